/*
 * Runs TargetInstaller in a child JVM through ToolRun against an agent home built fresh in a
 * temporary folder before each test. The home holds targets.xml with one host, plus
 * emd.properties, integration, admin, classpath and time zone files. It also holds small shell
 * scripts for emctl and emtgtctl that log their calls to files there. Each test runs commands and
 * reads the files back. The areas covered are targets, merges of links, admin properties and
 * classpath entries, time zones and the repository URL, the central agent list, and a load of
 * targets into an H2 database.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.util.crypt.Crypt;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TargetInstaller run as a command on an agent home laid out here (emctl and emtgtctl are small scripts). */
class TargetInstallerTest
{
    /**
     * JUnit gives each test its own temporary folder, so every test starts from the same home.
     */
    @TempDir Path tmp;
    File home;

    @BeforeEach
    void layOutHome() throws Exception
    {
        // The canonical home is the form passed as ORACLE_HOME and written into the scripts, so
        // paths the tool reports are spelled like those built here.
        home = tmp.toFile().getCanonicalFile();
        write("sysman/emd/targets.xml",
              "<Targets>\n  <Target TYPE=\"host\" NAME=\"h1\">\n    <Property NAME=\"a\" VALUE=\"1\"/>\n  </Target>\n</Targets>\n");
        // agentSeed 4242 is the key the target passwords are encrypted with; the tests decrypt and
        // encrypt with the same "4242".
        write("sysman/config/emd.properties", "agentSeed=4242\nagentVersion=10.2.0.1\nREPOSITORY_URL=http://localhost:4889/em/upload\n");
        write("sysman/config/emomsintg.xml", "<integration>\n  <link name=\"a\" url=\"/a\"/>\n</integration>\n");
        write("sysman/config/iasadmin.properties", "# admin\nx=1\n");
        write("sysman/config/classpath.lst", "/lib/a.jar\n");
        write("sysman/admin/supportedtzs.lst", "# zones\nEurope/Paris\n");
        // emctl prints EMHOME:<home> for getemhome and appends one line to reload.log for each
        // reload, so the tests can count reloads.
        script("bin/emctl", "case \"$1\" in getemhome) echo \"EMHOME:" + home + "\";; reload) echo reload >> " + home
               + "/reload.log;; esac");
        // emtgtctl logs every argument list, and for -getreposurl prints the repository URL with
        // no newline.
        script("bin/emtgtctl", "echo \"$@\" >> " + home + "/emtgtctl.log\n"
               + "case \"$*\" in *-getreposurl*) printf http://localhost:4889/em/upload;; esac");
    }

    private File write(String path, String text) throws Exception
    {
        // Creates parent folders as needed and returns the file, so script can mark it executable.
        File f = new File(home, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private void script(String path, String body) throws Exception
    {
        // The shebang and the executable bit make the script run under /bin/sh when the tool calls
        // it.
        write(path, "#!/bin/sh\n" + body + "\n").setExecutable(true);
    }

    private String read(String path) throws Exception
    {
        File f = new File(home, path);
        // A missing file reads as "", so a check on a log that was never written compares with
        // empty text.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private ToolRun run(String... args) throws Exception
    {
        // The home reaches the tool as the ORACLE_HOME system property, not as an environment
        // variable.
        return ToolRun.run(TargetInstaller.class, new String[] {"-DORACLE_HOME=" + home}, null, null, args);
    }

    @Test
    void addListModifyDeleteTargets() throws Exception
    {
        // The password is marked ENCRYPTED but given in clear text, with & escaped as &amp;.
        File tgt = write("new.xml", "<Target TYPE=\"oracle_database\" NAME=\"db1\">"
                         + "<Property NAME=\"Port\" VALUE=\"1521\"/>"
                         + "<Property NAME=\"password\" VALUE=\"pw&amp;1\" ENCRYPTED=\"TRUE\"/></Target>");
        ToolRun r = run("addtarget", tgt.getPath());
        assertEquals(0, r.exit, r.err);
        String xml = read("sysman/emd/targets.xml");
        assertTrue(xml.contains("NAME=\"h1\"") && xml.contains("NAME=\"db1\""), xml);
        // After the add the clear text must be gone, replaced by hex ciphertext. Decrypting that
        // with seed 4242 gives pw&1 with the entity unescaped.
        assertFalse(xml.contains("pw&amp;1"), xml);
        Matcher m = Pattern.compile("NAME=\"password\" VALUE=\"([0-9A-F]+)\" ENCRYPTED=\"TRUE\"").matcher(xml);
        assertTrue(m.find(), xml);
        assertEquals("pw&1", new Crypt().decrypt(m.group(1), "4242"));
        // One reload.log line means exactly one reload after the successful add.
        assertEquals("reload\n", read("reload.log"));

        // Adding the same target a second time fails with exit code 1.
        r = run("addtarget", tgt.getPath());
        assertEquals(1, r.exit);
        assertTrue(r.err.contains("already exists"), r.err);

        r = run("listtargets");
        // listtargets prints one [name, type] line per target, in file order.
        assertEquals("[h1, host]\n[db1, oracle_database]\n", r.out, r.err);

        write("mod.xml", "<Target TYPE=\"oracle_database\" NAME=\"db1\"><Property NAME=\"Port\" VALUE=\"1522\"/></Target>");
        // The modify replaces the whole target: Port becomes 1522, and password is gone because
        // mod.xml lacks it.
        assertEquals(0, run("modifytarget", new File(home, "mod.xml").getPath()).exit);
        xml = read("sysman/emd/targets.xml");
        assertTrue(xml.contains("VALUE=\"1522\"") && !xml.contains("password"), xml);

        r = run("deletetarget", "oracle_database", "db1");
        assertEquals(0, r.exit, r.err);
        xml = read("sysman/emd/targets.xml");
        // an agent of 10.1.0.5 or later keeps a deleted target, marked with status 2
        assertTrue(Pattern.compile("<Target TYPE=\"oracle_database\" NAME=\"db1\"[^>]* STATUS=\"2\"").matcher(xml).find(), xml);
        // The host h1 must carry no STATUS attribute after the delete.
        assertFalse(Pattern.compile("NAME=\"h1\"[^>]* STATUS").matcher(xml).find(), xml);

        // Deleting db1 again, once it has status 2, fails with exit code 1.
        r = run("deletetarget", "oracle_database", "db1");
        assertEquals(1, r.exit);
    }

    @Test
    void mergesConsoleAdminAndClasspathEntries() throws Exception
    {
        // Links are merged by name. a is already present and must not be doubled, while b is
        // added.
        File add = write("intg.xml", "<integration><link name=\"b\" url=\"/b\"/><link name=\"a\" url=\"/a\"/></integration>");
        assertEquals(0, run("console", add.getPath()).exit);
        String xml = read("sysman/config/emomsintg.xml");
        // Splitting with limit -1 keeps trailing pieces, so the number of pieces minus one counts
        // the matches.
        assertEquals(1, xml.split("name=\"a\"", -1).length - 1, xml);
        assertTrue(xml.contains("name=\"b\""), xml);

        // The existing x=1 is kept over x=2. "y = 3 # three" is stored as y=3, without the spaces
        // or the trailing comment.
        File admin = write("admin.txt", "x=2\ny = 3 # three\n");
        assertEquals(0, run("admin", admin.getPath()).exit);
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(home, "sysman/config/iasadmin.properties"))) { p.load(in); }
        assertEquals("1", p.getProperty("x"));
        assertEquals("3", p.getProperty("y"));

        // A line with no "=" makes the admin command fail with exit code 1.
        write("bad.txt", "novalue\n");
        ToolRun r = run("admin", new File(home, "bad.txt").getPath());
        assertEquals(1, r.exit);

        // The second add of the same entry changes nothing, so the file lists each jar once.
        assertEquals(0, run("classpath", "/lib/b.jar").exit);
        assertEquals(0, run("classpath", "/lib/b.jar").exit);
        assertEquals("/lib/a.jar\n/lib/b.jar\n", read("sysman/config/classpath.lst").replace("\r", ""));
    }

    @Test
    void timeZoneRepositoryUrlAndActiveLocation() throws Exception
    {
        // updateTZ appends agentTZRegion with the child JVM's user.timezone to emd.properties.
        ToolRun r = ToolRun.run(TargetInstaller.class,
                                new String[] {"-DORACLE_HOME=" + home, "-Duser.timezone=Europe/Paris"}, null, null,
                                "updateTZ");
        assertEquals(0, r.exit, r.err);
        assertTrue(read("sysman/config/emd.properties").endsWith("agentTZRegion=Europe/Paris\n"));

        // Asia/Kolkata is not in supportedtzs.lst, which lists only Europe/Paris, so
        // getSupportedTZ prints UTC.
        r = ToolRun.run(TargetInstaller.class,
                        new String[] {"-DORACLE_HOME=" + home, "-Duser.timezone=Asia/Kolkata"}, null, null,
                        "getSupportedTZ");
        assertEquals("UTC", r.out.trim());

        // without a home argument the default home (ORACLE_HOME) is used
        r = run("getreposurl");
        assertEquals(0, r.exit, r.err);
        // The URL is the text that the emtgtctl script prints for -getreposurl.
        assertEquals("http://localhost:4889/em/upload", r.out.trim());

        // No ORACLE_HOME is given here; emLocOverride names the folder whose emloc.properties
        // receives a DEFAULT entry.
        r = ToolRun.run(TargetInstaller.class, new String[] {"-DemLocOverride=" + home}, null, null, "setactiveem");
        assertEquals(0, r.exit, r.err);
        assertTrue(read("sysman/config/emloc.properties").contains("DEFAULT="), read("sysman/config/emloc.properties"));
    }

    @Test
    void centralAgentList() throws Exception
    {
        File central = new File(home, "central");
        // The central home has its own emtgtctl, logging to central.log.
        script("central/bin/emtgtctl", "echo \"$@\" >> " + home + "/central.log");
        ToolRun r = run("addcentralagent", central.getPath());
        assertEquals(0, r.exit, r.err);
        // The list file must start with the added home's path.
        assertTrue(read("sysman/emd/centralagents.lst").startsWith(central.getPath()), read("sysman/emd/centralagents.lst"));
        assertEquals(central.getPath(), run("listcentralagents").out.trim());

        assertEquals(0, run("removecentralagent", central.getPath()).exit);
        assertEquals("", run("listcentralagents").out.trim());
    }

    @Test
    void addTargetsToRepositoryLoadsTheAgentsTargets() throws Exception
    {
        // The host carries MachineName, and db1 carries a password encrypted with seed 4242 and a
        // membership in h1. gone has status 2.
        write("sysman/emd/targets.xml", "<Targets>\n"
              + "  <Target TYPE=\"host\" NAME=\"h1\"><Property NAME=\"MachineName\" VALUE=\"h1.example\"/></Target>\n"
              + "  <Target TYPE=\"oracle_database\" NAME=\"db1\">"
              + "<Property NAME=\"password\" VALUE=\"" + new Crypt().encrypt("pw", "4242") + "\" ENCRYPTED=\"TRUE\"/>"
              + "<CompositeMembership><MemberOf TYPE=\"host\" NAME=\"h1\"/></CompositeMembership></Target>\n"
              + "  <Target TYPE=\"oracle_database\" NAME=\"gone\" STATUS=\"2\"/>\n</Targets>\n");
        // An H2 file database in Oracle mode under the home. The tool gets it through
        // -Dstubs.db.url, and the test reads results from it.
        String db = "jdbc:h2:file:" + new File(home, "repo").getPath() + ";MODE=Oracle";
        ToolRun r = ToolRun.run(TargetInstaller.class, new String[] {"-DORACLE_HOME=" + home, "-Dstubs.db.url=" + db},
                                null, null, "addTargetsToRepository", "jdbc:oracle:thin:sysman/pw@localhost:1521:emrep", "true");
        assertEquals(0, r.exit, r.err);
        try (Connection c = DriverManager.getConnection(db, "SYS", ""))
        {
            ResultSet rs = c.createStatement().executeQuery(
                "select t.target_name, t.host_name, p.property_value from mgmt_targets t "
                + "left join mgmt_target_properties p on p.target_guid = t.target_guid order by 1");
            // Ordered by name there are exactly two rows, db1 then h1; gone, with status 2, is not
            // loaded. db1's password is stored decrypted as pw, and h1's host name comes from
            // MachineName.
            assertTrue(rs.next());
            assertEquals("db1", rs.getString(1));
            assertEquals("pw", rs.getString(3));
            assertTrue(rs.next());
            assertEquals("h1", rs.getString(1));
            assertEquals("h1.example", rs.getString(2));
            assertFalse(rs.next());
            rs = c.createStatement().executeQuery("select count(*) from mgmt_target_memberships");
            rs.next();
            // The single membership row is db1 in h1.
            assertEquals(1, rs.getInt(1));
        }

        // a home with central agents may not upload
        write("sysman/emd/centralagents.lst", "/central\n");
        r = ToolRun.run(TargetInstaller.class, new String[] {"-DORACLE_HOME=" + home, "-Dstubs.db.url=" + db},
                        null, null, "addTargetsToRepository", "jdbc:oracle:thin:sysman/pw@localhost:1521:emrep", "true");
        // Exit code 10 is what a home with a non-empty centralagents.lst gives for this command.
        assertEquals(10, r.exit);
    }

    @Test
    void unknownCommandPrintsUsage() throws Exception
    {
        ToolRun r = run("frobnicate");
        // An unknown command exits with 1 and prints the usage on standard error.
        assertEquals(1, r.exit);
        assertTrue(r.err.startsWith("Usage: TargetInstaller"), r.err);
    }
}
