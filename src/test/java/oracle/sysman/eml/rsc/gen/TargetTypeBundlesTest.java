package oracle.sysman.eml.rsc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

/** The target-type bundles resolve every key their ID class names, in every locale shipped. */
class TargetTypeBundlesTest {
    private static final String PKG = "oracle.sysman.eml.rsc.gen.";
    /**
     * Without a fallback to the JVM default locale, a missing translation is not hidden by the
     * machine's own locale; the parent chain down to the root bundle still applies.
     */
    private static final ResourceBundle.Control NO_FALLBACK =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);
    private static final Locale[] LOCALES = {Locale.ROOT, Locale.GERMAN, new Locale("es"), Locale.FRENCH,
            Locale.ITALIAN, Locale.JAPANESE, Locale.KOREAN, new Locale("pt", "BR"), Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE};

    private static void assertResolves(String bundle, Class<?> ids) throws Exception {
        for (Locale locale : LOCALES) {
            ResourceBundle rb = ResourceBundle.getBundle(PKG + bundle, locale, NO_FALLBACK);
            // Each public static field of the ID class holds a key; a key missing from the
            // locale's bundle and from all its parents throws instead of returning.
            for (Field f : ids.getFields())
                assertFalse(rb.getString((String) f.get(null)).isEmpty(), bundle + " " + locale + " " + f.getName());
        }
    }

    @Test
    void everyDeclaredKeyResolvesInEachLocale() throws Exception {
        assertResolves("oracle_databaseMsg", oracle_databaseMsgID.class);
        assertResolves("oracle_emrep_ExtMsg", oracle_emrep_ExtMsgID.class);
        // a translated key comes from the locale's bundle, an untranslated one from the English base
        ResourceBundle de = ResourceBundle.getBundle(PKG + "oracle_emrep_ExtMsg", Locale.GERMAN, NO_FALLBACK);
        assertEquals("Antwort", de.getString(oracle_emrep_ExtMsgID.Response));
        assertEquals(ResourceBundle.getBundle(PKG + "oracle_emrep_ExtMsg", Locale.ROOT, NO_FALLBACK)
                .getString(oracle_emrep_ExtMsgID.loadername), de.getString(oracle_emrep_ExtMsgID.loadername));
        // the RAC and extension bundles add their own keys next to the base ones
        assertFalse(ResourceBundle.getBundle(PKG + "rac_databaseMsg", Locale.ROOT).getString("rac_database_name").isEmpty());
        assertFalse(ResourceBundle.getBundle(PKG + "oracle_database_ExtMsg", Locale.ROOT).getString("CREDS_HOST").isEmpty());
    }
}
