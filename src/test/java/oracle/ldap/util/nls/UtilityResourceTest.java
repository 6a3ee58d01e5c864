/*
 * Loads the utility message bundle for German and French and fills a placeholder with
 * MessageFormat. It also checks that Korean, which has no bundle of its own, gets the base texts.
 * That lookup uses a no-fallback control, so the JVM's default locale cannot change the result.
 */
package oracle.ldap.util.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class UtilityResourceTest {
    private static final String NAME = "oracle.ldap.util.nls.UtilityResource";

    @Test
    void localeBundleTranslatesAndFormatsPlaceholders() {
        ResourceBundle de = ResourceBundle.getBundle(NAME, Locale.GERMAN);
        // The German text has a placeholder that MessageFormat fills with "-host".
        assertEquals("Erforderlicher Parameter fehlt. Angabe: -host",
                MessageFormat.format(de.getString("PARAMETER_MANDATORY_MISSING"), "-host"));
        // The key contains a space, and the expected text carries an accented character as a
        // Unicode escape.
        assertEquals("Infos de param\u00e9trage non fournies",
                ResourceBundle.getBundle(NAME, Locale.FRENCH).getString("NOT PROVISIONED"));
        // a locale without its own bundle falls back to the base (English) texts
        assertEquals("Provisioning Status for OID",
                MessageFormat.format(ResourceBundle.getBundle(NAME, new Locale("ko"),
                        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT)).getString("USER_PROVISIONING_STATUS_FOR_APP"), "OID"));
    }
}
