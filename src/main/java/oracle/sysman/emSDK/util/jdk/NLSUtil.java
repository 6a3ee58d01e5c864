package oracle.sysman.emSDK.util.jdk;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;

/**
 * Locale helpers of the console: the client's locale is the one its browser
 * asks for (the request's locale), else the server's default.
 */
public class NLSUtil
{
    private NLSUtil() {}

    public static Locale getClientLocale(ServletRequest request)
    {
        // A null request or locale falls back to the server's default locale.
        Locale l = request == null ? null : request.getLocale();
        return l == null ? Locale.getDefault() : l;
    }

    /** The named message bundle in the client's locale. */
    public static ResourceBundle getBundle(String name, ServletRequest request)
    {
        return ResourceBundle.getBundle(name, getClientLocale(request));
    }

    public static ResourceBundle getBundle(String name, Locale locale)
    {
        return ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale);
    }

    /** Date and time in the medium style of the locale. */
    public static String getFormattedDate(Locale locale, Date date)
    {
        // A new DateFormat on each call, because DateFormat instances are not thread-safe.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                locale == null ? Locale.getDefault() : locale).format(date);
    }

    public static String getFormattedDate(ServletContext context, ServletRequest request, Date date)
    {
        return getFormattedDate(getClientLocale(request), date);
    }

    public static Locale getClientLocale(BajaContext context)
    {
        return getClientLocale(context.getServletRequest());
    }

    public static ResourceBundle getBundle(String name, BajaContext context)
    {
        return getBundle(name, context.getServletRequest());
    }

    public static ResourceBundle getBundle(String name, RenderingContext context)
    {
        return getBundle(name, BajaRenderingContext.getBajaContext(context));
    }

    /** Date and time in the medium style of the request's locale (added for the console pages). */
    public static String getFormattedDate(BajaContext context, Date date)
    {
        return getFormattedDate(getClientLocale(context), date);
    }

    public static String getFormattedDate(RenderingContext context, Date date)
    {
        return getFormattedDate(BajaRenderingContext.getBajaContext(context), date);
    }

    /**
     * A time given as "yyyy-mm-dd hh:mm:ss" in the medium style of the request's locale; other
     * text (already formatted) is returned as it is (added for the console pages).
     */
    public static String getFormattedDate(BajaContext context, String time)
    {
        if (time == null)
            return null;
        try
        {
            // The text must be in the timestamp escape format (with optional fraction) after
            // trimming. Anything else, such as an already formatted date, comes back unchanged.
            return getFormattedDate(context, java.sql.Timestamp.valueOf(time.trim()));
        }
        catch (IllegalArgumentException notATimestamp)
        {
            return time;
        }
    }
}
