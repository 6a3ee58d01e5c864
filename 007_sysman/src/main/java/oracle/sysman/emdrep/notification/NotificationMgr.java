package oracle.sysman.emdrep.notification;

import java.util.Properties;

/**
 * Settings of notification delivery. Short (SMS-style) email: the maximum
 * length (em.notification.short_format_length, default 155) and the format
 * (em.notification.short_format): 0 puts level and target in the subject
 * and the rest in the text, 1 all in the text, 2 all in the subject.
 */
public class NotificationMgr
{
    public static final String SHORT_FORMAT_LEN_PROP = "em.notification.short_format_length";
    public static final String SHORT_FORMAT_PROP = "em.notification.short_format";

    private static int s_shortFormatLen = 155;
    private static int s_shortFormat = 0;

    private NotificationMgr() {}

    /** Takes the settings from the console configuration (emoms.properties). */
    public static synchronized void configure(Properties props)
    {
        s_shortFormatLen = intProp(props, SHORT_FORMAT_LEN_PROP, s_shortFormatLen, 10);
        int f = intProp(props, SHORT_FORMAT_PROP, s_shortFormat, 0);
        s_shortFormat = f > 2 ? 0 : f;
    }

    private static int intProp(Properties p, String key, int def, int min)
    {
        String v = p == null ? null : p.getProperty(key);
        if (v == null) return def;
        try { return Math.max(min, Integer.parseInt(v.trim())); }
        catch (NumberFormatException e) { return def; }
    }

    public static synchronized int getShortFormatLen() { return s_shortFormatLen; }
    public static synchronized int getShortFormat() { return s_shortFormat; }
}
