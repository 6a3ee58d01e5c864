/*
 * Static helpers of the tracking code: timestamps turned to and from one fixed text format,
 * exception text built from messages and stack traces, and a multi-line description walked from
 * ObjectDescriptionBuilderInterface objects.
 */
package oracle.sysman.comm.ecm.trk;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Helpers of the configuration tracking code: timestamps as text, messages, object descriptions. */
public class BaseTrackUtilities
{
    /** The text form of timestamps in snapshots. */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    protected BaseTrackUtilities() {}

    public static String getLineSeparator()
    {
        return System.getProperty("line.separator", "\n");
    }

    public static String convertTSToString(Timestamp ts)
    {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state
        // between calls; fractional seconds are dropped and the JVM's default time zone is used.
        return ts == null ? null : new SimpleDateFormat(TIMESTAMP_FORMAT).format(ts);
    }

    public static Timestamp convertStringToTS(String text) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT);
        // Parsing is not lenient, so an out-of-range field such as month 13 raises ParseException
        // instead of rolling over; text after the seconds is still ignored.
        format.setLenient(false);
        return new Timestamp(format.parse(text).getTime());
    }

    public static Timestamp convertDateToTS(Date date)
    {
        return date == null ? null : new Timestamp(date.getTime());
    }

    public static String formatMessage(String pattern, Object[] args)
    {
        // With null args the pattern is returned as is, so braces and quotes stay literal;
        // otherwise the pattern "Home {0}" with args {"h1"} gives "Home h1".
        return args == null ? pattern : MessageFormat.format(pattern, args);
    }

    public static String getMessageAndStackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        // A null message appears as the text null.
        return t.getMessage() + getLineSeparator() + sw;
    }

    /** The stack trace of t, or of the calling code when t is null. */
    public static String getStackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        (t == null ? new Throwable("Stack trace") : t).printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** The object's short description followed by each of its lists, one related object a line. */
    public static String buildObjectDescription(ObjectDescriptionBuilderInterface describable)
    {
        StringBuffer sb = new StringBuffer(describable.shortObjectDescription());
        ArrayList lists = describable.objectDescriptionLists();
        for (int i = 0; lists != null && i < lists.size(); i++)
        {
            Object[] pair = (Object[]) lists.get(i);
            ArrayList items = (ArrayList) pair[1];
            // A null or empty list is skipped together with its label.
            if (items == null || items.isEmpty()) continue;
            sb.append(getLineSeparator()).append("  ").append(pair[0]).append(':');
            for (int j = 0; j < items.size(); j++)
            {
                Object item = items.get(j);
                // Items that are not describable are printed with String.valueOf, so a null item
                // shows as null.
                sb.append(getLineSeparator()).append("    ").append(
                    item instanceof ObjectDescriptionBuilderInterface
                        ? ((ObjectDescriptionBuilderInterface) item).shortObjectDescription() : String.valueOf(item));
            }
        }
        return sb.toString();
    }
}
