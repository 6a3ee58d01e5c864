package oracle.sysman.emSDK.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

/**
 * Builds console URLs: a base URL followed by its query parameters. A UIX
 * URL names a console page (e.g. "monitoring/targetBaselines"), relative to
 * the console servlet, with the page's parameters.
 */
public class URLUtil
{
    /**
     * Not instantiable; every member is static.
     */
    private URLUtil() {}

    public static String encode(String s)
    {
        if (s == null) return null;
        // Form encoding as done by URLEncoder: a space becomes '+' and other reserved characters
        // become %XX of their UTF-8 bytes, so "a b/c" gives "a+b%2Fc". Every JVM supports UTF-8,
        // so the catch is not expected to run.
        try { return URLEncoder.encode(s, "UTF-8"); }
        catch (UnsupportedEncodingException e) { throw new IllegalStateException(e.toString()); }
    }

    public static String decode(String s)
    {
        if (s == null) return null;
        // Decodes '+' back to a space, so decode(encode(s)) gives s back.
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
        // A base that already carries a query is continued with '&'. For example, "page?x=1" with
        // {y=2} gives "page?x=1&y=2".
        char sep = sb.toString().indexOf('?') >= 0 ? '&' : '?';
        // The separator returned by the first map carries over, so encodedParams continues with
        // '&' once any parameter has been written.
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
            // An entry with a null key is dropped. A null value is written as an empty one, giving
            // "k=".
            if (e.getKey() == null) continue;
            String v = e.getValue() == null ? "" : e.getValue().toString();
            sb.append(sep).append(encode ? encode(e.getKey().toString()) : e.getKey().toString())
              .append('=').append(encode ? encode(v) : v);
            sep = '&';
        }
        return sep;
    }

    /** The URL of a console page with its parameters (params encoded here, encodedParams as given). */
    public static String getUixURL(BajaContext context, String pageName, Map params, Map encodedParams)
    {
        // context is not used, so this gives the same result as getURL(pageName, params,
        // encodedParams).
        return getURL(pageName, params, encodedParams);
    }

    /** The URL of the page with its properties as parameters. */
    public static String getUixURL(BajaContext context, Page page)
    {
        // LinkedHashMap keeps the properties in the order the page enumerates them. A null
        // enumeration gives the bare page name.
        Map props = new java.util.LinkedHashMap();
        for (java.util.Enumeration e = page.getPropertyNames(); e != null && e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            props.put(name, page.getProperty(name));
        }
        return getURL(page.getName(), props, null);
    }

    /** The same URL, for a page served by a JSP (the response may encode the session into it). */
    public static String getUixURL(HttpServletRequest request, HttpServletResponse response,
                                   ServletContext context, String pageName, Map params, Map encodedParams)
    {
        String url = getURL(pageName, params, encodedParams);
        // Without a response the URL is returned as built, with no session added.
        return response == null ? url : response.encodeURL(url);
    }

    /** A URL of base with params (added for the console pages). */
    public static String getURL(String base, Map params)
    {
        return getURL(base, params, null);
    }
}
