package oracle.sysman.emSDK.conf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * A failure reported by the emtgtctl tool. parseException reads the tool's
 * output: a line of the form "...Exception: message" carries the message,
 * else the whole output (trimmed) is the message.
 */
public class TgtctlException extends Exception
{
    /**
     * Zero for every exception built by parseException, which passes no code.
     */
    private final int m_errorCode;

    public TgtctlException(String message)
    {
        this(0, message);
    }

    public TgtctlException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }

    public static TgtctlException parseException(String output)
    {
        // Null output still gives an exception, with an empty message.
        if (output == null)
            return new TgtctlException("");
        try
        {
            BufferedReader r = new BufferedReader(new StringReader(output));
            // The first line holding the marker wins. For example, "x.FooException: bad name"
            // gives "bad name".
            for (String line; (line = r.readLine()) != null;)
            {
                int i = line.indexOf("Exception:");
                if (i >= 0)
                    return new TgtctlException(line.substring(i + "Exception:".length()).trim());
            }
        }
        catch (IOException e)
        {
            // reading a String does not fail
        }
        // No line carried the marker, so the whole output becomes the message.
        return new TgtctlException(output.trim());
    }
}
