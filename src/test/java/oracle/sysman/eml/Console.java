package oracle.sysman.eml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.cabo.servlet.host.EventScriptHost;

/**
 * Test data of the console pages: its own in-memory repository on the database stand-in and a copy
 * of the shipped home. run starts the console in the UI host (ConsoleStartup), logs SYSMAN in and
 * runs the script's lines.
 */
public final class Console
{
    /**
     * Every script starts with these two lines, so the console is started and SYSMAN is logged in
     * before the caller's lines run; the trailing newline lets the script follow directly.
     */
    public static final String START = "oracle.sysman.emSDK.svlt.ConsoleStartup startFromRequest\n"
        + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=sysman password=sysman\n";
    private static Path s_home;

    private Console() {}

    public static String run(String script) throws Exception
    {
        // Both properties are set before the script runs and put back in the finally, even when
        // the script throws, so later tests see the values they had before.
        String other = repository();
        String otherHome = System.setProperty("ORACLE_HOME", home().toString());
        try
        {
            return EventScriptHost.runScript(START + script);
        }
        finally
        {
            restore(other);
            // setProperty returns null when the property was unset; setting null back would throw,
            // so the property is cleared instead.
            if (otherHome == null)
                System.clearProperty("ORACLE_HOME");
            else
                System.setProperty("ORACLE_HOME", otherHome);
        }
    }

    /** A copy of the shipped home, with the receiver's folder. */
    private static synchronized Path home() throws Exception
    {
        // Built once per JVM and shared by every run; synchronized so parallel callers cannot
        // create two copies.
        if (s_home == null)
        {
            System.setProperty("oracle.sysman.profiling", "true"); // a hung service must not end the test JVM
            s_home = Files.createTempDirectory("console007");
            Path config = Files.createDirectories(s_home.resolve("sysman/config"));
            Files.createDirectories(s_home.resolve("sysman/recv"));
            for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
                Files.copy(new File("home/sysman/config", f).toPath(), config.resolve(f));
        }
        return s_home;
    }

    /** Points the database stand-in at the console's repository; the URL it pointed at before. */
    private static String repository()
    {
        String other = System.getProperty("stubs.db.url");
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
        // closes, so data written by one run or by sql() is still there for the next.
        System.setProperty("stubs.db.url", "jdbc:h2:mem:console007;DB_CLOSE_DELAY=-1");
        return other;
    }

    private static void restore(String other)
    {
        if (other == null)
            System.clearProperty("stubs.db.url");
        else
            System.setProperty("stubs.db.url", other);
    }

    /** Lets the next sender read the mail settings again (they are kept for the whole server). */
    public static void forgetMailSettings()
    {
        // Any failure is swallowed so this can sit in a finally without hiding the test's own
        // result.
        try
        {
            oracle.sysman.emdrep.notification.Email.getInstance(null).gatewaysUpdated();
        }
        catch (Exception e)
        {
            // none were read
        }
    }

    /** A connection to the repository (the caller closes it). */
    public static java.sql.Connection connect() throws Exception
    {
        String other = repository();
        try
        {
            // The old URL is restored as soon as the connection is open; the connection itself
            // stays open for the caller.
            return java.sql.DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
        }
        finally
        {
            restore(other);
        }
    }

    /** Runs statements on the repository (test data). */
    public static void sql(String... statements) throws Exception
    {
        String other = repository();
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep",
                                                                          "sysman", "sysman");
             java.sql.Statement st = c.createStatement())
        {
            // Statements run in order on one statement object; the first failure stops the rest,
            // and the URL is still restored.
            for (int i = 0; i < statements.length; i++)
                st.execute(statements[i]);
        }
        finally
        {
            restore(other);
        }
    }
}
