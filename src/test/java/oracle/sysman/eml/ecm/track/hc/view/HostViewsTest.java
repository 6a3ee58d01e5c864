/*
 * Checks the host configuration view pages through an EventScriptHost. The console is started and
 * the sysman user logged in, then a target row and two snapshots are written over JDBC. A script
 * of view-handler calls runs next, and its printed output is split into one step per call and
 * checked by index. The test method points the repository URL and ORACLE_HOME at a temporary home
 * that holds copies of the config files, and puts back both earlier values in finally. In the
 * second upload the vendor software collection fails, and the pages must still show the earlier
 * software rows.
 */
package oracle.sysman.eml.ecm.track.hc.view;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.cabo.servlet.host.EventScriptHost;
import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.ecm.track.SnapshotFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A host's uploaded configuration viewed on the hardware, operating system and vendor software pages, through
 * the UI host from the console's start and login.
 */
class HostViewsTest
{
    /**
     * Ends with a dot so handler class names can be appended directly.
     */
    private static final String VIEW = "oracle.sysman.eml.ecm.track.hc.view.";
    private static final String DATA = " data=oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility.getSessionData";

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so the copied
     * config never outlives the test.
     */
    @TempDir
    Path m_home;

    /**
     * The I/O cards are listed sda before eth, so the hardware page's name ordering is visible in
     * the output. vendorSoftware is spliced in as the last component.
     */
    static String upload(String time, String vendorSoftware)
    {
        return "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"hvhost\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"hvhost\""
            + " SNAPSHOT_TIMESTAMP=\"" + time + "\" ELAPSED_TIME=\"5\">"
            + "<COMPONENT NAME=\"hardware\"><ROW TABLE=\"MGMT_HC_SYSTEM_SUMMARY\"><HOSTNAME>hv1.example.com</HOSTNAME></ROW>"
            + "<ROW TABLE=\"MGMT_HC_HARDWARE_MASTER\"><SYSTEM_CONFIG>x86_64</SYSTEM_CONFIG><CPU_COUNT>8</CPU_COUNT></ROW>"
            + "<ROW TABLE=\"MGMT_HC_IOCARD_DETAILS\"><NAME>sda</NAME></ROW><ROW TABLE=\"MGMT_HC_IOCARD_DETAILS\"><NAME>eth</NAME></ROW>"
            + "<ROW TABLE=\"MGMT_HC_NIC_DETAILS\"><NAME>eth0</NAME><INET_ADDRESS>127.0.0.1</INET_ADDRESS></ROW></COMPONENT>"
            + "<COMPONENT NAME=\"os\"><ROW TABLE=\"MGMT_HC_OS_SUMMARY\"><NAME>Linux</NAME><VENDOR_NAME>tux</VENDOR_NAME><BASE_VERSION>6.1</BASE_VERSION>"
            + "<DISTRIBUTOR_VERSION>Debian 12</DISTRIBUTOR_VERSION></ROW>"
            + "<ROW TABLE=\"MGMT_HC_OS_PROPERTIES\"><NAME>shmmax</NAME><TYPE>kernel</TYPE><VALUE>4096</VALUE></ROW>"
            + "<ROW TABLE=\"MGMT_HC_FS_MOUNT_DETAILS\"><RESOURCE_NAME>/dev/sda1</RESOURCE_NAME><TYPE>ext4</TYPE><MOUNT_LOCATION>/</MOUNT_LOCATION></ROW>"
            + "<ROW TABLE=\"MGMT_HC_OS_COMPONENTS\"><NAME>glibc</NAME><TYPE>package</TYPE><VERSION>2.36</VERSION></ROW></COMPONENT>"
            + vendorSoftware + "</SNAPSHOT>";
    }

    @Test
    void hardwareOperatingSystemAndVendorSoftwareOfTheCurrentSnapshot() throws Exception
    {
        // The config and recv directories are created under the temporary home before the console
        // starts, since startup reads its configuration from there.
        Path config = Files.createDirectories(m_home.resolve("sysman/config"));
        Files.createDirectories(m_home.resolve("sysman/recv"));
        // Copies from a path relative to the working directory; run from elsewhere, the copy fails
        // with NoSuchFileException.
        for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
            Files.copy(new File("home/sysman/config", f).toPath(), config.resolve(f));
        // setProperty returns the previous value, which the finally block uses to restore the
        // property.
        String oldDb = System.setProperty("stubs.db.url", "jdbc:h2:mem:hostviews007;DB_CLOSE_DELAY=-1");
        String oldHome = System.setProperty("ORACLE_HOME", m_home.toString());
        System.setProperty("oracle.sysman.profiling", "true"); // a hung service must not end the test JVM
        try
        {
            views();
        }
        finally
        {
            // A previous value of null means the property was unset, so it is cleared; setProperty
            // rejects a null value.
            if (oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", oldDb);
            if (oldHome == null) System.clearProperty("ORACLE_HOME"); else System.setProperty("ORACLE_HOME", oldHome);
        }
    }

    private void views() throws Exception
    {
        // With autoflush on, everything the host prints is in the buffer by the time it is read.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        EventScriptHost host = new EventScriptHost(new PrintStream(printed, true, "UTF-8"));
        // Startup and login must run before any view handler, in this order.
        host.run(new StringReader("oracle.sysman.emSDK.svlt.ConsoleStartup startFromRequest\n"
                                  + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=sysman password=sysman\n"));
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman"))
        {
            c.createStatement().executeUpdate("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE)"
                                              + " VALUES (HEXTORAW('0123456789ABCDEF0123456789ABCDEF'), 'hvhost', 'host')");
            // The first upload carries vendor software zlib with id AA and its library component
            // libz 1.2.3.
            SnapshotFactory.captureSnapshotIntoRepository(new ByteArrayInputStream(upload("2026-02-01 08:00:00",
                "<COMPONENT NAME=\"vendor_software\"><ROW TABLE=\"MGMT_HC_VENDOR_SW_SUMMARY\"><VENDOR_SOFTWARE_GUID>AA</VENDOR_SOFTWARE_GUID>"
                + "<NAME>zlib</NAME><VENDOR_NAME>gnu</VENDOR_NAME><VERSION>1.2</VERSION><INSTALLED_LOCATION>/usr</INSTALLED_LOCATION></ROW>"
                + "<ROW TABLE=\"MGMT_HC_VENDOR_SW_COMPONENTS\"><VENDOR_SOFTWARE_GUID>AA</VENDOR_SOFTWARE_GUID><NAME>libz</NAME><TYPE>library</TYPE>"
                + "<VERSION>1.2.3</VERSION></ROW></COMPONENT>").getBytes(StandardCharsets.UTF_8)), (OracleConnection) c);
            // the next upload's vendor software failed: the earlier one is shown, with its components
            SnapshotFactory.captureSnapshotIntoRepository(new ByteArrayInputStream(upload("2026-02-02 08:00:00",
                "<COMPONENT NAME=\"vendor_software\" STATUS=\"COLLECTION_FAILED\" MESSAGE=\"rpm failed\"/>")
                .getBytes(StandardCharsets.UTF_8)), (OracleConnection) c);
        }
        // Discards the startup and login output so steps[0] is the first view call.
        printed.reset();
        // Seven calls give steps 0 to 6. The calls for nohost and for a package named nosuch
        // exercise the error page.
        host.run(new StringReader(
            VIEW + "HardwareViewEventHandler viewHardwarePageDetails" + DATA + " page=ecm/track/hc/view/hardware page.target=hvhost\n"
            + VIEW + "VendorSoftwareViewEventHandler viewVendorSoftwarePageDetails" + DATA + " page=ecm/track/hc/view/vendorSoftware"
            + " page.target=hvhost softwareName=zlib vendorName=gnu softwareVersion=1.2 installedLocation=/usr\n"
            + VIEW + "HardwareViewEventHandler viewHardwarePageDetails" + DATA + " page=ecm/track/hc/view/hardware page.target=nohost\n"
            + VIEW + "OSViewEventHandler viewGeneralPageDetails" + DATA + " page=ecm/track/hc/view/osGeneral page.target=hvhost\n"
            + VIEW + "OSViewEventHandler viewFileSystemsPageDetails" + DATA + " page=ecm/track/hc/view/osFileSystems page.target=hvhost\n"
            + VIEW + "OSViewEventHandler viewComponentPageDetails" + DATA + " page=ecm/track/hc/view/osComponents page.target=hvhost"
            + " osComponentType=package\n"
            + VIEW + "VendorSoftwareViewEventHandler viewVendorSoftwarePageDetails" + DATA + " page=ecm/track/hc/view/vendorSoftware"
            + " page.target=hvhost softwareName=nosuch vendorName=gnu softwareVersion=1.2\n"));
        // Splitting on "\n== " yields one element per handler call, in script order.
        String[] steps = printed.toString("UTF-8").split("\n== ");
        // The target is shown as "target (hostname)", with the host name taken from the system
        // summary row.
        assertTrue(steps[0].contains("targetName=hvhost (hv1.example.com)") && steps[0].contains("numberOfCPUs=8")
                   && steps[0].contains("systemConfiguration=x86_64") && steps[0].contains("title=Hardware"), steps[0]);
        // the I/O devices come sorted by name
        assertTrue(steps[0].indexOf("ioDeviceName=eth") < steps[0].indexOf("ioDeviceName=sda")
                   && steps[0].contains("nicInetAddress=127.0.0.1"), steps[0]);
        // The vendor software page groups components under a header naming their type and shows
        // each as "name version".
        assertTrue(steps[1].contains("title=Other Software") && steps[1].contains("zlib")
                   && steps[1].contains("header{text=Components of type library} [rawText{text=libz 1.2.3}]"), steps[1]);
        // "Linux 6.1" joins the operating system name with its base version.
        assertTrue(steps[3].contains("osDistributorVersion=Debian 12") && steps[3].contains("shmmax") && steps[3].contains("Linux 6.1")
                   && steps[3].contains("title=Operating System"), steps[3]);
        // the sub tabs: the operating system's own, then one per component type
        assertTrue(steps[3].contains("link{text=General, ") && steps[3].contains("link{text=File Systems, ")
                   && steps[3].contains("link{text=package, "), steps[3]);
        assertTrue(steps[4].contains("/dev/sda1") && steps[4].contains("ext4"), steps[4]);
        // Only components whose type matches osComponentType, here package, are listed.
        assertTrue(steps[5].contains("osComponentHeader=Components of type package") && steps[5].contains("glibc 2.36"), steps[5]);
        // the component page's tab is the one selected
        assertTrue(steps[5].contains("selectedIndex=2"), steps[5]);
        // An unknown host leads to the error page, whose return page is the hardware page the
        // request came from.
        assertTrue(steps[2].contains("page: ecm/error") && steps[2].contains("returnPage = ecm/track/hc/view/hardware")
                   && steps[2].contains("errorMessage = The host's configuration could not be shown."), steps[2]);
        // a package the snapshot does not hold
        assertTrue(steps[6].contains("page: ecm/error") && steps[6].contains("The host's configuration holds no such software package."), steps[6]);
    }
}
