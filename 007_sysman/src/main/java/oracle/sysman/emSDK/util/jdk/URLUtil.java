package oracle.sysman.emSDK.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds console URLs: a base URL followed by its query parameters.
 */
public class URLUtil
{
    private URLUtil() {}

    public static String encode(String s)
    {
        if (s == null) return null;
        try { return URLEncoder.encode(s, "UTF-8"); }
        catch (UnsupportedEncodingException e) { throw new IllegalStateException(e.toString()); }
    }

    public static String decode(String s)
    {
        if (s == null) return null;
        try { return URLDecoder.decode(s, "UTF-8"); }
        catch (UnsupportedEncodingException e) { throw new IllegalStateException(e.toString()); }
    }

    /**
     * The URL with the parameters of both maps appended as a query string:
     * the values of params are encoded here, those of encodedParams are
     * taken as already encoded. Either map may be null.
     */
    public static String getURL(String base, Map params, Map encodedParams)
    {
        StringBuffer sb = new StringBuffer(base == null ? "" : base);
        char sep = sb.toString().indexOf('?') >= 0 ? '&' : '?';
        sep = append(sb, params, true, sep);
        append(sb, encodedParams, false, sep);
        return sb.toString();
    }

    private static char append(StringBuffer sb, Map params, boolean encode, char sep)
    {
        if (params == null) return sep;
        for (Iterator it = params.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getKey() == null) continue;
            String v = e.getValue() == null ? "" : e.getValue().toString();
            sb.append(sep).append(encode ? encode(e.getKey().toString()) : e.getKey().toString())
              .append('=').append(encode ? encode(v) : v);
            sep = '&';
        }
        return sep;
    }
}
