package oracle.context.isearch.admin.util;

import java.io.PrintStream;
import java.util.Locale;

import oracle.context.isearch.admin.config.AdminConstants;

/**
 * Debug output of the administration tool and small helpers. Debug messages go to {@link #err};
 * callers test AdminConstants.DEBUG or {@link #debug} before printing.
 */
public final class AdminUtil
{
    /** Where debug messages go. */
    public static PrintStream err = System.err;

    /**
     * Private because the class holds only static members and is never instantiated.
     */
    private AdminUtil()
    {
    }

    /**
     * Prints unconditionally; callers check the debug flags themselves.
     */
    public static void printDebugMsg(String msg)
    {
        err.println(msg);
    }

    /**
     * Prints the message when debugging of that type (AdminConstants.s_UIX_DEBUG or s_JAVA_DEBUG)
     * is on at that level (s_DEBUG_LEVEL_HIGH 1 .. s_DEBUG_LEVEL_LOW 3), or when AdminConstants.DEBUG
     * is set.
     */
    public static void printDebugMsg(String msg, int level, int type)
    {
        if (AdminConstants.DEBUG || debug(level, type))
            err.println(msg);
    }

    /**
     * True when the debug level set for the type (uix or java) reaches the message's level: a
     * level-1 message shows from debug level 1 on, a level-3 message only at level 3.
     */
    public static boolean debug(int level, int type)
    {
        // Any type other than s_UIX_DEBUG uses the java level.
        int setLevel = (type == AdminConstants.s_UIX_DEBUG)
            ? AdminConstants.s_uixDebugLevel
            : AdminConstants.s_javaDebugLevel;
        // A set level of 0 turns the type off. With set level 2, messages of levels 1 and 2 print
        // and level 3 does not.
        return setLevel > 0 && level <= setLevel;
    }

    /**
     * The name of a locale as a user of another locale reads it, e.g. "German (Switzerland)" for
     * de_CH shown in English.
     */
    public static String getDisplayLocaleString(Locale locale, Locale inLocale)
    {
        // A null display locale falls back to the JVM default.
        if (inLocale == null)
            inLocale = Locale.getDefault();
        String language = locale.getDisplayLanguage(inLocale);
        String country = locale.getDisplayCountry(inLocale);
        return (country == null || country.length() == 0)
            ? language : language + " (" + country + ")";
    }
}
