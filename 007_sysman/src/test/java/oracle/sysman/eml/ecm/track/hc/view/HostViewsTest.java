package oracle.sysman.eml.ecm.track.hc.view;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.Console;
import oracle.sysman.eml.ecm.track.SnapshotFactory;

import org.junit.jupiter.api.Test;

/** A host's uploaded configuration viewed on the hardware, operating system and vendor software pages. */
class HostViewsTest
{
    private static final String SHOW = "oracle.sysman.eml.ecm.track.hc.view.";
    private static final String DATA = " data=oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility.getSessionData";

    @Test
    void hardwareOperatingSystemAndVendorSoftwareOfTheCurrentSnapshot() throws Exception
    {
        Console.sql("MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) KEY (TARGET_GUID) VALUES (HEXTORAW('0123456789ABCDEF0123456789ABCDEF'), 'hvhost', 'host')");
        String upload = "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"hvhost\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"hvhost\""
            + " SNAPSHOT_TIMESTAMP=\"2026-02-01 08:00:00\" ELAPSED_TIME=\"5\">"
            + "<COMPONENT NAME=\"hardware\"><ROW TABLE=\"MGMT_HC_SYSTEM_SUMMARY\"><HOSTNAME>hv1.example.com</HOSTNAME></ROW>"
            + "<ROW TABLE=\"MGMT_HC_HARDWARE_MASTER\"><SYSTEM_CONFIG>x86_64</SYSTEM_CONFIG><CPU_COUNT>8</CPU_COUNT></ROW>"
            + "<ROW TABLE=\"MGMT_HC_IOCARD_DETAILS\"><NAME>sda</NAME></ROW><ROW TABLE=\"MGMT_HC_IOCARD_DETAILS\"><NAME>eth</NAME></ROW>"
            + "<ROW TABLE=\"MGMT_HC_NIC_DETAILS\"><NAME>eth0</NAME><INET_ADDRESS>127.0.0.1</INET_ADDRESS></ROW></COMPONENT>"
            + "<COMPONENT NAME=\"os\"><ROW TABLE=\"MGMT_HC_OS_SUMMARY\"><NAME>Linux</NAME><VENDOR_NAME>tux</VENDOR_NAME><BASE_VERSION>6.1</BASE_VERSION>"
            + "<DISTRIBUTOR_VERSION>Debian 12</DISTRIBUTOR_VERSION></ROW>"
            + "<ROW TABLE=\"MGMT_HC_OS_PROPERTIES\"><NAME>shmmax</NAME><TYPE>kernel</TYPE><VALUE>4096</VALUE></ROW>"
            + "<ROW TABLE=\"MGMT_HC_FS_MOUNT_DETAILS\"><RESOURCE_NAME>/dev/sda1</RESOURCE_NAME><TYPE>ext4</TYPE><MOUNT_LOCATION>/</MOUNT_LOCATION></ROW>"
            + "<ROW TABLE=\"MGMT_HC_OS_COMPONENTS\"><NAME>glibc</NAME><TYPE>package</TYPE><VERSION>2.36</VERSION></ROW></COMPONENT>"
            + "<COMPONENT NAME=\"vendor_software\"><ROW TABLE=\"MGMT_HC_VENDOR_SW_SUMMARY\"><VENDOR_SOFTWARE_GUID>AA</VENDOR_SOFTWARE_GUID>"
            + "<NAME>zlib</NAME><VENDOR_NAME>gnu</VENDOR_NAME><VERSION>1.2</VERSION><INSTALLED_LOCATION>/usr</INSTALLED_LOCATION></ROW>"
            + "<ROW TABLE=\"MGMT_HC_VENDOR_SW_COMPONENTS\"><VENDOR_SOFTWARE_GUID>AA</VENDOR_SOFTWARE_GUID><NAME>libz</NAME><TYPE>library</TYPE><VERSION>1.2.3</VERSION></ROW>"
            + "</COMPONENT></SNAPSHOT>";
        try (OracleConnection c = (OracleConnection) Console.connect())
        {
            SnapshotFactory.captureSnapshotIntoRepository(new ByteArrayInputStream(upload.getBytes(StandardCharsets.UTF_8)), c);
        }
        String out = Console.run(
            SHOW + "HardwareViewEventHandler viewHardwarePageDetails" + DATA + " page=ecm/track/hc/view/hardware page.target=hvhost\n"
            + SHOW + "VendorSoftwareViewEventHandler viewVendorSoftwarePageDetails" + DATA + " page=ecm/track/hc/view/vendorSoftware page.target=hvhost"
            + " softwareName=zlib vendorName=gnu softwareVersion=1.2 installedLocation=/usr\n"
            + SHOW + "HardwareViewEventHandler viewHardwarePageDetails" + DATA + " page=ecm/track/hc/view/hardware page.target=nohost\n"
            + SHOW + "OSViewEventHandler viewGeneralPageDetails" + DATA + " page=ecm/track/hc/view/osGeneral page.target=hvhost\n"
            + SHOW + "OSViewEventHandler viewFileSystemsPageDetails" + DATA + " page=ecm/track/hc/view/osFileSystems page.target=hvhost\n"
            + SHOW + "OSViewEventHandler viewComponentPageDetails" + DATA + " page=ecm/track/hc/view/osComponents page.target=hvhost osComponentType=package\n");
        String[] steps = out.split("\n== ");
        assertTrue(steps[2].contains("targetName=hvhost (hv1.example.com)") && steps[2].contains("numberOfCPUs=8")
                   && steps[2].contains("systemConfiguration=x86_64"), steps[2]);
        // the I/O devices come sorted by name
        assertTrue(steps[2].indexOf("ioDeviceName=eth") < steps[2].indexOf("ioDeviceName=sda")
                   && steps[2].contains("nicInetAddress=127.0.0.1"), steps[2]);
        assertTrue(steps[3].contains("zlib") && steps[3].contains("libz 1.2.3"), steps[3]);
        assertTrue(steps[5].contains("osDistributorVersion=Debian 12") && steps[5].contains("shmmax") && steps[5].contains("Linux 6.1"), steps[5]);
        assertTrue(steps[6].contains("/dev/sda1") && steps[6].contains("ext4"), steps[6]);
        assertTrue(steps[7].contains("glibc 2.36"), steps[7]);
        // the component page's tab is the one selected
        assertTrue(steps[7].contains("selectedIndex=2"), steps[7]);
        assertTrue(steps[4].contains("page: ecm/error\n") && steps[4].contains("  returnPage = ecm/track/hc/view/hardware"), steps[4]);
    }
}
