/*
 * Exercises the preferred-credentials pages end to end by feeding text scripts to an
 * EventScriptHost, which starts the console, logs a user in and calls page events. start prepares
 * the shared state that every test reads: a temporary home holding copied config files, an
 * in-memory H2 database holding targets and users, and an Agent that knows one host login. Results
 * are checked in the printed page output and by reading the saved credentials back through
 * CredsUtil or SQL. Because the database outlives each connection, the tests that save credentials
 * each log in as their own console user, so one test's rows do not disturb another's assertions.
 */
package oracle.sysman.eml.creds;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import agentstub.Agent;

import oracle.cabo.servlet.host.EventScriptHost;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.CredsBeanInterface;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.svlt.PageInfo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The preferred-credentials pages, driven through the UI host as a console user does, on the database stand-in. */
class PrefCredsTest
{
    /**
     * A static TempDir gives one directory for the whole class, so the home built in start serves
     * every test.
     */
    @TempDir
    static Path s_home;
    /**
     * The values these properties had before start, restored in restore; null means the property
     * was unset.
     */
    private static String s_oldDb, s_oldHome;
    private static Agent s_agent;
    /**
     * The host of the latest run; tests use its session to fetch beans that a script created with
     * useBean.
     */
    private static EventScriptHost s_lastHost;

    /** Runs the script in a new session of the console user, on a started console; returns what the host printed. */
    static String run(String user, String script) throws Exception
    {
        // Output is captured as UTF-8 bytes and decoded with the same charset, so non-ASCII page
        // text comes back intact.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EventScriptHost host = new EventScriptHost(new PrintStream(bytes, true, "UTF-8"));
        // The script always begins with console startup and a login; the password pw matches the
        // one each console user is created with in start.
        host.run(new StringReader("oracle.sysman.emSDK.svlt.ConsoleStartup startFromRequest\n"
            + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=" + user + " password=pw\n" + script));
        // Kept only after the script has finished, so the session a test reads is the one the
        // script just used.
        s_lastHost = host;
        return bytes.toString("UTF-8");
    }

    /** The user opens the page of a target type, submits the form with these cells (name=value ...) and sees the page again. */
    static String submit(String user, String type, String event, String cells) throws Exception
    {
        // A search first loads the page for the type, and getSetCredsData renders it; doLoad then
        // posts the event with the cells, and a second getSetCredsData prints the result message.
        // The ### separators in cell names are sent percent-encoded: DBCredsNormal###UserName
        // becomes DBCredsNormal%23%23%23UserName.
        return run(user, "oracle.sysman.eml.creds.SetPrefCreds saveCreds event=search targetType=" + type + "\n"
            + "oracle.sysman.eml.creds.SetPrefCreds getSetCredsData\n"
            + "oracle.sysman.eml.creds.SetPrefCreds doLoad event=" + event + " targetType=" + type + " "
            + cells.replace("###", "%23%23%23") + "\n"
            + "oracle.sysman.eml.creds.SetPrefCreds getSetCredsData\n");
    }

    /** The credentials the user keeps for the target, as CredsUtil reads them for other pages. */
    static String creds(String target, String type, String set, String user) throws Exception
    {
        // Opens as the repository owner, so it can read the rows of any console user.
        try (Connection c = dbstub.Db.open("SYSMAN", "sysman"))
        {
            String[] creds = CredsUtil.getCreds(c, target, type, set, user);
            // Values are joined with commas, for example user, password and role give
            // "oracle,welcome,normal"; null means nothing is saved for that set.
            return creds == null ? null : String.join(",", creds);
        }
    }

    @BeforeAll
    static void start() throws Exception
    {
        // The config files are copied from the working directory's home/sysman/config; Files.copy
        // would fail on an existing file, which cannot occur in a fresh temporary directory.
        Path config = Files.createDirectories(s_home.resolve("sysman/config"));
        for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
            Files.copy(new File("home/sysman/config", f).toPath(), config.resolve(f));
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows
        // inserted here stay visible to each later helper and page.
        s_oldDb = System.setProperty("stubs.db.url", "jdbc:h2:mem:creds007;DB_CLOSE_DELAY=-1");
        // The console finds its configuration under ORACLE_HOME, which now points at the temporary
        // home.
        s_oldHome = System.setProperty("ORACLE_HOME", s_home.toString());
        System.setProperty("oracle.sysman.profiling", "true"); // a hung service must not end the test JVM
        // The agent accepts oracle/secret; host1's EMD_URL below points at it, so host credential
        // tests on host1 are checked through this agent.
        s_agent = new Agent();
        s_agent.putHostUser("oracle", "secret");
        // Its password dbsnmp is what the valid database test logs in with, and any other password
        // fails.
        dbstub.Db.open("DBSNMP", "dbsnmp").close(); // the monitored database's own user
        for (String user : new String[] {"VIEWER", "DBA1", "DBA2", "DBA3", "HOSTADM", "HOSTADM2", "OHADM"})
            dbstub.Db.open(user, "pw").close(); // the console users (repository users)
        // db1 lives on host1; host2 has no agent URL, but it still counts as a host target on the
        // overview page.
        sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) VALUES (X'01', 'db1', 'oracle_database', 'host1')");
        sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME, EMD_URL) VALUES (X'02', 'host1', 'host', 'host1', '" + s_agent.getUrl() + "')");
        sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) VALUES (X'03', 'host2', 'host', 'host2')");
        // MachineName, Port and SID describe db1 for connecting to it when its credentials are
        // tested.
        sql("INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (X'01', 'MachineName', '127.0.0.1')");
        sql("INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (X'01', 'Port', '1521')");
        sql("INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (X'01', 'SID', 'db1')");
        sql("INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (X'02', 'MachineName', 'host1')");
        // This OracleHome value is the target name the installation home test submits.
        sql("INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (X'02', 'OracleHome', '/u01/app/oracle')");
    }

    @AfterAll
    static void restore()
    {
        s_agent.stop();
        // An unset property is cleared rather than set, so later tests see the same properties as
        // before this class ran.
        if (s_oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", s_oldDb);
        if (s_oldHome == null) System.clearProperty("ORACLE_HOME"); else System.setProperty("ORACLE_HOME", s_oldHome);
    }

    static void sql(String sql) throws Exception
    {
        try (Connection c = dbstub.Db.open("SYSMAN", "sysman"); PreparedStatement ps = c.prepareStatement(sql))
        {
            ps.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row as text, or null when the query returns no rows.
     */
    static String query(String sql) throws Exception
    {
        try (Connection c = dbstub.Db.open("SYSMAN", "sysman"); PreparedStatement ps = c.prepareStatement(sql))
        {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void overviewCountsTargetsAndCredentialsPerType() throws Exception
    {
        try (Connection c = dbstub.Db.open("SYSMAN", "sysman"))
        {
            // Saves host credentials for VIEWER on host2 directly and commits, so the page's own
            // connection sees them: hosts then show 1 of 2 targets with credentials, and databases
            // show 0 of 1.
            CredentialManager.getInstance().setTargetCredentials(c, new TargetCredRecord[] {
                new TargetCredRecord("host2", "host", "VIEWER", "HostCredsNormal", new CredRowRecord[] {
                    new CredRowRecord("HostUserName", "oracle"), new CredRowRecord("HostPassword", "pw")})});
            c.commit();
        }
        String out = run("VIEWER", "oracle.sysman.eml.creds.PrefCredsHome getPrefCredsData\n");
        assertTrue(out.contains("{defaultSet=No, dest=setCredentials?targetType=host, setIcon=/app/images/setcredentials.gif,"
                                + " targetType=host, targetsWithCreds=1, totalTargets=2}"), out);
        assertTrue(out.contains("dest=setCredentials?targetType=oracle_database, setIcon=/app/images/setcredentials.gif,"
                                + " targetType=Database, targetsWithCreds=0, totalTargets=1}"), out);
        assertTrue(out.contains("errorOccurred=false"), out);
    }

    @Test
    void databaseCredentialsAreSavedFromThePageAndReadBack() throws Exception
    {
        // Gives db1 its own normal credentials and also fills the default table for the database
        // host set, which db1 then inherits because it has no host credentials of its own.
        String out = submit("DBA1", "oracle_database", "apply",
            "explicitTable:targetName:0=db1 explicitTable:targetType:0=oracle_database explicitTable:targetHost:0=host1"
            + " explicitTable:DBCredsNormal###UserName:0=scott explicitTable:DBCredsNormal###Password:0=tiger"
            + " defaultTable:DBHostCreds###HostUserName:0=oracle defaultTable:DBHostCreds###HostPassword:0=welcome");
        assertTrue(out.contains("infoData=The credentials were saved."), out);
        // The third value, normal, is stored along with the user and password, although the form
        // sent no role.
        assertEquals("scott,tiger,normal", creds("db1", "oracle_database", "DBCredsNormal", "DBA1"));
        // no credentials of its own for the host set: the user's default for databases
        assertEquals("oracle,welcome", creds("db1", "oracle_database", "DBHostCreds", "DBA1"));
        // new values replace the saved ones
        submit("DBA1", "oracle_database", "apply",
            "explicitTable:targetName:0=db1 explicitTable:targetType:0=oracle_database explicitTable:targetHost:0=host1"
            + " explicitTable:DBCredsNormal###UserName:0=adams explicitTable:DBCredsNormal###Password:0=lion");
        assertEquals("adams,lion,normal", creds("db1", "oracle_database", "DBCredsNormal", "DBA1"));
    }

    @Test
    void hostCredentialsAreSavedFromThePageAndReadBack() throws Exception
    {
        // host1 gets its own credentials, and the defaults go to every host without its own: here
        // host2.
        String out = submit("HOSTADM", "host", "apply",
            "explicitTable:targetName:0=host1 explicitTable:targetType:0=host explicitTable:targetHost:0=host1"
            + " explicitTable:HostCredsNormal###HostUserName:0=oracle explicitTable:HostCredsNormal###HostPassword:0=secret"
            + " defaultTable:HostCredsNormal###HostUserName:0=nobody defaultTable:HostCredsNormal###HostPassword:0=guest");
        assertTrue(out.contains("infoData=The credentials were saved."), out);
        assertEquals("oracle,secret", creds("host1", "host", "HostCredsNormal", "HOSTADM"));
        assertEquals("nobody,guest", creds("host2", "host", "HostCredsNormal", "HOSTADM"));
        // The default is kept once, as a single enterprise row for the user, yet host2 reads it
        // back as its credentials.
        assertEquals("1", query("SELECT COUNT(*) FROM MGMT_ENTERPRISE_CREDENTIALS WHERE USER_NAME = 'HOSTADM'"));
    }

    @Test
    void installationHomeCredentialsAreSavedFromThePageAndReadBack() throws Exception
    {
        // For installation homes the target name is the home's path; the + in Installation+home
        // stands for a space, as in form encoding.
        String out = submit("OHADM", "oracle_home", "apply",
            "explicitTable:targetName:0=/u01/app/oracle explicitTable:targetType:0=Installation+home"
            + " explicitTable:targetHost:0=host1"
            + " explicitTable:DBOHCreds###OHUserName:0=oracle explicitTable:DBOHCreds###OHPassword:0=secret"
            + " defaultTable:DBOHCreds###OHUserName:0=orainst defaultTable:DBOHCreds###OHPassword:0=inst");
        assertTrue(out.contains("infoData=The credentials were saved."), out);
        // useBean builds a PageBean with the script's request and stores it in the session under
        // "home".
        run("OHADM", "useBean home oracle.sysman.eml.creds.PrefCredsTest$PageBean $request\n");
        PageBean home = (PageBean) s_lastHost.getSession().getAttribute("home");
        home.target = "host1";
        home.type = "host";
        // The home is found through its host target plus the home path as container; loading then
        // gives the explicit row, not the defaults.
        home.container = "/u01/app/oracle";
        home.set = "DBOHCreds";
        CredsUtil.loadCreds(home);
        assertEquals("oracle", home.user);
        assertEquals("secret", home.password);
        // A null target name reads the user's default for the type, which is what the default
        // table saved.
        assertEquals("orainst,inst", creds(null, "oracle_home", "DBOHCreds", "OHADM"));
    }

    @Test
    void savingWithAnEmptyUserNameShowsItsMessage() throws Exception
    {
        // The user name cell is empty while the password is set; a partly filled row is refused
        // for the whole target.
        String out = submit("DBA2", "oracle_database", "apply",
            "explicitTable:targetName:0=db1 explicitTable:targetType:0=oracle_database explicitTable:targetHost:0=host1"
            + " explicitTable:DBCredsNormal###UserName:0= explicitTable:DBCredsNormal###Password:0=tiger");
        assertTrue(out.contains("errorData=Enter every credential of a target, or none. Not saved for: db1"), out);
        assertNull(creds("db1", "oracle_database", "DBCredsNormal", "DBA2"));
    }

    @Test
    void testLogsIntoTheDatabaseThroughTheDriver() throws Exception
    {
        // The event carries the row's target name, type and host, joined by ###, so the page knows
        // which row to test.
        String row = "explicitTable:targetName:0=db1 explicitTable:targetType:0=oracle_database explicitTable:targetHost:0=host1";
        String out = submit("DBA3", "oracle_database", "test###db1###oracle_database###host1",
            row + " explicitTable:DBCredsNormal###UserName:0=dbsnmp explicitTable:DBCredsNormal###Password:0=dbsnmp");
        // dbsnmp/dbsnmp is the database user created in start, so this login succeeds.
        assertTrue(out.contains("infoData=The credentials of db1 are valid."), out);
        out = submit("DBA3", "oracle_database", "test###db1###oracle_database###host1",
            row + " explicitTable:DBCredsNormal###UserName:0=dbsnmp explicitTable:DBCredsNormal###Password:0=wrong");
        // A wrong password fails with the database's logon error code in the message.
        assertTrue(out.contains("errorData=dbsnmp could not log in to db1: ORA-01017"), out);
        // a test saves nothing
        assertNull(creds("db1", "oracle_database", "DBCredsNormal", "DBA3"));
        // a connect string without a port is passed on as given
        assertEquals("dbhost/orcl", CredsUtil.formDescriptor("dbhost/orcl"));
    }

    @Test
    void testChecksHostCredentialsThroughTheAgent() throws Exception
    {
        String row = "explicitTable:targetName:0=host1 explicitTable:targetType:0=host explicitTable:targetHost:0=host1";
        // The agent set up in start knows oracle/secret, so the first check passes and the guessed
        // password is refused by the agent.
        String out = submit("HOSTADM2", "host", "test###host1###host###host1",
            row + " explicitTable:HostCredsNormal###HostUserName:0=oracle explicitTable:HostCredsNormal###HostPassword:0=secret");
        assertTrue(out.contains("infoData=The credentials of host1 are valid."), out);
        out = submit("HOSTADM2", "host", "test###host1###host###host1",
            row + " explicitTable:HostCredsNormal###HostUserName:0=oracle explicitTable:HostCredsNormal###HostPassword:0=guess");
        assertTrue(out.contains("errorData=oracle could not log in to host1: Login incorrect for oracle"), out);
    }

    /** Another page's bean that asks for the credentials of a target (as a JSP page declares it). */
    public static class PageBean implements CredsBeanInterface
    {
        /**
         * Built in the constructor from the request's servlet context, for the page path
         * /database/login.
         */
        private final PageInfo m_info;
        /**
         * Package-visible so tests set the target and set directly and read back what CredsUtil
         * loads.
         */
        String target, type, container, set, user, password;
        int role;
        /**
         * Both start as true, so getSavePrefCreds reports that this page wants its credentials
         * saved.
         */
        boolean dbLogin = true, save = true;

        /**
         * Takes the request so useBean in a script can construct the bean with $request.
         */
        public PageBean(HttpServletRequest request)
        {
            m_info = new PageInfo(request.getSession().getServletContext(), request, null, "/database/login", null);
        }

        public PageInfo getPageInfo() { return m_info; }
        public String getCredTarget() { return target; }
        public String getCredType() { return type; }
        public String getCredContainerTarget() { return container; }
        public String getCredSet() { return set; }
        public void setCredSet(String credSet) { set = credSet; }
        public String getUserName() { return user; }
        public String getPassword() { return password; }
        public boolean getDBLogin() { return dbLogin; }
        public int getSelectedRole() { return role; }
        public void setSelectedRole(int r) { role = r; }
        public boolean getSavePrefCreds() { return save; }
        public void setUserName(String userName) { user = userName; }
        public void setSecretPassword(String pw) { password = pw; }
    }

    @Test
    void anotherPageSavesLoadsMatchesAndDeletesItsCredentials() throws Exception
    {
        // Two beans in one session: one saves and matches credentials, the other loads them.
        run("PAGEUSER", "useBean login oracle.sysman.eml.creds.PrefCredsTest$PageBean $request\n"
            + "useBean shown oracle.sysman.eml.creds.PrefCredsTest$PageBean $request\n");
        HttpSession session = s_lastHost.getSession();
        PageBean login = (PageBean) session.getAttribute("login");
        login.target = "db1";
        login.type = "oracle_database";
        login.set = "DBCredsSYSDBA";
        // Role 2 with the SYSDBA set is stored as the third value sysdba, as the next assertion
        // shows.
        login.role = 2;
        login.user = "sys";
        login.password = "change_on_install";
        CredsUtil.saveCreds(login);
        assertEquals("sys,change_on_install,sysdba", creds("db1", "oracle_database", "DBCredsSYSDBA", "PAGEUSER"));
        // The bean's own values equal what was just saved, so they match.
        assertTrue(CredsUtil.matchCreds(login));

        PageBean shown = (PageBean) session.getAttribute("shown");
        shown.target = "db1";
        shown.type = "oracle_database";
        shown.set = "DBCredsSYSDBA";
        // Loading fills user, password and role from the saved row: role comes back as 2 from
        // sysdba.
        CredsUtil.loadCreds(shown);
        assertEquals("sys", shown.user);
        assertEquals("change_on_install", shown.password);
        assertEquals(2, shown.role);
        assertEquals(3, CredsUtil.getCreds(shown).m_values.length);
        // A changed password no longer equals the saved one, so the match fails.
        shown.password = "other";
        assertFalse(CredsUtil.matchCreds(shown));

        try (Connection c = dbstub.Db.open("SYSMAN", "sysman"))
        {
            // Deletion goes straight through CredsUtil on a repository connection and is
            // committed, so the bean's lookup and the SQL count afterwards both see nothing left.
            CredsUtil.deleteCredentials(c, "db1", "oracle_database", "DBCredsSYSDBA", "PAGEUSER");
            c.commit();
        }
        assertNull(CredsUtil.getCreds(shown));
        assertEquals("0", query("SELECT COUNT(*) FROM MGMT_TARGET_CREDENTIALS WHERE USER_NAME = 'PAGEUSER'"));
    }
}
