/*
 * Supplies the English texts of notification delivery messages as a ListResourceBundle; several
 * texts end in a space or a colon and space, so a value such as a device name follows them.
 */
package oracle.sysman.emdrep.notification;

import java.util.ListResourceBundle;

/** Messages of notification delivery, in English. */
public class NotificationResourceBundle extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        {"NO_DEVICE", "No such notification device: "},
        {"EMAIL_NOT_SENT", "Email not sent to "},
        {"NO_SEVERITY", "no severity with GUID "},
        {"NO_MAIL_GATEWAY", "No mail server is set up for notifications."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
