/*
 * Runs the configuration tool as a separate program against an emoms.properties file written into
 * a temporary home, then reads the file back to check what the tool changed. -setPasswd reads a
 * password from input and stores it encrypted. -encryptPasswd encrypts plain repository and proxy
 * values in place. Each check decrypts with Crypt using the seed property the tool wrote beside
 * the values.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Properties;

import oracle.sysman.util.crypt.Crypt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest
{
    /**
     * Keys of the repository password, its seed and its encrypted flag; decrypting the PWD value
     * with the SEED value must give back the plain text.
     */
    static final String PWD = "oracle.sysman.eml.mntr.emdRepPwd";
    static final String SEED = "oracle.sysman.eml.mntr.emdRepPwdSeed";
    static final String ENC = "oracle.sysman.eml.mntr.emdRepPwdEncrypted";

    @TempDir Path tmp;

    /**
     * Writes the properties to sysman/config/emoms.properties under the temporary directory, the
     * layout the tool is pointed at with -DORACLE_HOME, and returns the file so the test can
     * reload what the tool left there.
     */
    private File emoms(Properties p) throws Exception
    {
        File dir = new File(tmp.toFile(), "sysman/config");
        // The result of mkdirs is not needed: a directory that already exists is fine.
        dir.mkdirs();
        File f = new File(dir, "emoms.properties");
        try (FileOutputStream out = new FileOutputStream(f)) { p.store(out, null); }
        return f;
    }

    private static Properties load(File f) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) { p.load(in); }
        return p;
    }

    @Test
    void setPasswdStoresThePasswordEncryptedWithANewSeed() throws Exception
    {
        Properties p = new Properties();
        p.setProperty("oracle.sysman.eml.mntr.emdRepUser", "sysman");
        File f = emoms(p);

        // The password is given as input with a trailing newline; on a non-zero exit the tool's
        // error output becomes the failure message.
        ToolRun r = ToolRun.run(ConfigManager.class, new String[] {"-DORACLE_HOME=" + tmp}, "s3cret\n", null,
                                "-setPasswd");
        assertEquals(0, r.exit, r.err);
        Properties q = load(f);
        assertEquals("TRUE", q.getProperty(ENC));
        assertNotEquals("s3cret", q.getProperty(PWD));
        // The stored seed must be the one that decrypts the stored value, and the unrelated user
        // property must survive the rewrite unchanged.
        assertEquals("s3cret", new Crypt().decrypt(q.getProperty(PWD), q.getProperty(SEED)));
        assertEquals("sysman", q.getProperty("oracle.sysman.eml.mntr.emdRepUser"));
    }

    @Test
    void setPasswdWithEmptyInputIsRefusedWithAMessage() throws Exception
    {
        emoms(new Properties());
        // Empty input with the directory passed as EMSTATE: exit code 1 and the message on the
        // error stream are expected.
        ToolRun r = ToolRun.run(ConfigManager.class, new String[] {"-DEMSTATE=" + tmp}, "", null, "-setPasswd");
        assertEquals(1, r.exit);
        assertTrue(r.err.contains("Password may not be empty."), r.err);
    }

    @Test
    void encryptPasswdEncryptsPlainPasswordsInPlace() throws Exception
    {
        Properties p = new Properties();
        p.setProperty("oracle.sysman.eml.mntr.emdRepUser", "sysman");
        p.setProperty(PWD, "plain");
        p.setProperty(ENC, "FALSE");
        p.setProperty("proxyUser", "pu");
        p.setProperty("proxyPwd", "plain");
        File f = emoms(p);

        // ENC says FALSE, so all four values (repository password, proxy user and proxy password)
        // count as plain and are encrypted under the one seed this run writes.
        ToolRun r = ToolRun.run(ConfigManager.class, new String[] {"-DORACLE_HOME=" + tmp}, null, null,
                                "-encryptPasswd");
        assertEquals(0, r.exit, r.err);
        Properties q = load(f);
        String seed = q.getProperty(SEED);
        Crypt c = new Crypt();
        assertEquals("plain", c.decrypt(q.getProperty(PWD), seed));
        assertEquals("pu", c.decrypt(q.getProperty("proxyUser"), seed));
        assertEquals("plain", c.decrypt(q.getProperty("proxyPwd"), seed));
        // equal passwords do not show as equal cipher text
        assertNotEquals(q.getProperty(PWD), q.getProperty("proxyPwd"));
        assertEquals("TRUE", q.getProperty("proxyPropsEncrypted"));

        // a second run leaves encrypted values as they are
        ToolRun.run(ConfigManager.class, new String[] {"-DORACLE_HOME=" + tmp}, null, null, "-encryptPasswd");
        // Compares against the cipher text read after the first run, so the repository password
        // must not be encrypted a second time.
        assertEquals(q.getProperty(PWD), load(f).getProperty(PWD));
    }

    @Test
    void encryptPasswdEncryptsProxyValuesWithoutARepositoryPassword() throws Exception
    {
        // Only proxy properties exist: they are still encrypted and a seed is written, but no
        // repository password property is created.
        Properties p = new Properties();
        p.setProperty("proxyUser", "pu");
        p.setProperty("proxyPwd", "pp");
        File f = emoms(p);

        ToolRun r = ToolRun.run(ConfigManager.class, new String[] {"-DORACLE_HOME=" + tmp}, null, null,
                                "-encryptPasswd");
        assertEquals(0, r.exit, r.err);
        Properties q = load(f);
        assertEquals("pu", new Crypt().decrypt(q.getProperty("proxyUser"), q.getProperty(SEED)));
        assertNull(q.getProperty(PWD));
    }
}
