package oracle.sysman.util.jdk;

import java.net.MalformedURLException;
import java.net.URL;

/** URL helpers. */
public class URLUtil
{
    private URLUtil() {}

    /** The URL of the given text. */
    public static URL getURL(String url) throws MalformedURLException
    {
        // A null url throws NullPointerException from trim, not MalformedURLException.
        return new URL(url.trim());
    }
}
