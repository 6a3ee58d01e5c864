package oracle.sysman.emSDK.util.performance;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * A log4j logger for timings: log(start, end, what, count) writes one info
 * line with the elapsed milliseconds. getInstance makes the named logger a
 * PerformanceLog.
 */
public class PerformanceLog extends Logger
{
    /**
     * Passed to getLogger, so a logger first requested through getInstance is created as a
     * PerformanceLog. A logger of the same name created earlier by plain log4j keeps its own
     * class.
     */
    private static final LoggerFactory FACTORY = new LoggerFactory()
    {
        public Logger makeNewLoggerInstance(String name)
        {
            return new PerformanceLog(name);
        }
    };

    protected PerformanceLog(String name)
    {
        super(name);
    }

    public static Category getInstance(String name)
    {
        return Logger.getLogger(name, FACTORY);
    }

    /**
     * Wall-clock milliseconds, which is the unit log expects for its start and end times.
     */
    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    public void log(long startTime, long endTime, String what, int count)
    {
        // For example, start 1000, end 1250, "load" and count 3 give "load: 250 ms (3)". A count
        // of 0 or less leaves out the parentheses.
        info(what + ": " + (endTime - startTime) + " ms" + (count > 0 ? " (" + count + ")" : ""));
    }
}
