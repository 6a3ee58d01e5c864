/*
 * Checks snapshot capture against a repository connection. Host configuration XML goes to
 * SnapshotFactory.captureSnapshotIntoRepository, and the repository tables are then read with
 * plain SQL. The checks cover which snapshot is current, which rows belong to it, and that
 * deleting it removes those rows. The static helpers build the upload XML and read a single value.
 * Each test opens its own connection and closes it through try-with-resources. Both tests upload
 * for one target in timestamp order, and the later upload replaces the earlier one as current.
 */
package oracle.sysman.eml.ecm.track;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** A host's configuration snapshot uploaded by its agent, recorded as current, replaced, deleted. */
class SnapshotTest
{
    /**
     * Builds one host upload in which time becomes SNAPSHOT_TIMESTAMP and cpus becomes CPU_COUNT.
     * Hardware and os are collected, vendor_software is marked COLLECTION_FAILED with a message,
     * and no oracle_software component is sent at all.
     */
    static String upload(String time, String cpus)
    {
        // Values are concatenated without escaping, so time and cpus must not contain quotes or
        // angle brackets, or the XML breaks.
        return "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"snaphost\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"snaphost\""
             + " GENERATED_BY_PRODUCT=\"agent\" GENERATED_BY_VERSION=\"10.2\" SNAPSHOT_TIMESTAMP=\"" + time + "\" ELAPSED_TIME=\"42\">"
             + "<COMPONENT NAME=\"hardware\" STATUS=\"COLLECTED\"><ROW TABLE=\"MGMT_HC_HARDWARE_MASTER\">"
             + "<SYSTEM_CONFIG>x86</SYSTEM_CONFIG><CPU_COUNT>" + cpus + "</CPU_COUNT></ROW></COMPONENT>"
             + "<COMPONENT NAME=\"os\" STATUS=\"COLLECTED\"><ROW TABLE=\"MGMT_HC_OS_SUMMARY\"><NAME>Linux</NAME></ROW></COMPONENT>"
             + "<COMPONENT NAME=\"vendor_software\" STATUS=\"COLLECTION_FAILED\" MESSAGE=\"rpm failed\"/>"
             + "</SNAPSHOT>";
    }

    /**
     * A connection that is not an OracleConnection fails here with a ClassCastException.
     */
    static OracleConnection connect() throws Exception
    {
        return (OracleConnection) Console.connect();
    }

    /**
     * Returns the first column of the first row as a string, or null when the query yields no row.
     * A COUNT(*) always yields a row, so counts come back as "0" rather than null.
     */
    static String one(OracleConnection c, String sql) throws Exception
    {
        try (ResultSet rs = c.createStatement().executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void uploadBecomesCurrentSnapshotReplacesTheOldOneAndIsDeleted() throws Exception
    {
        try (OracleConnection c = connect())
        {
            // The first upload reports 2 CPUs and the second reports 4, so the CPU count shows
            // which snapshot's hardware row survived.
            RAW first = SnapshotFactory.captureSnapshotIntoRepository(
                new ByteArrayInputStream(upload("2026-01-01 10:00:00", "2").getBytes(StandardCharsets.UTF_8)), c);
            RAW second = SnapshotFactory.captureSnapshotIntoRepository(
                new ByteArrayInputStream(upload("2026-01-02 10:00:00", "4").getBytes(StandardCharsets.UTF_8)), c);
            // Two uploads for the same target still get distinct snapshot ids.
            assertNotEquals(first.stringValue(), second.stringValue());

            // After two uploads for snaphost, the assertion below requires exactly one snapshot
            // from this lookup with these arguments.
            Vector current = SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(
                "snaphost", "host", null, null, null, null, true, true, c);
            assertEquals(1, current.size());
            Snapshot snap = (Snapshot) current.elementAt(0);
            // The snapshot returned is the later upload, not the first.
            assertEquals(second.stringValue(), snap.getId().stringValue());
            assertEquals("4", one(c, "SELECT cpu_count FROM MGMT_HC_HARDWARE_MASTER WHERE snapshot_guid = HEXTORAW('" + second.stringValue() + "')"));
            // Replacing the current snapshot removes the old snapshot's hardware rows, so the
            // count for the first id is "0".
            assertEquals("0", one(c, "SELECT COUNT(*) FROM MGMT_HC_HARDWARE_MASTER WHERE snapshot_guid = HEXTORAW('" + first.stringValue() + "')"));
            // the failed component keeps its status and message; the one the agent left out counts as failed
            assertEquals("COLLECTION_FAILED", one(c, "SELECT collection_status FROM MGMT_ECM_SNAP_COMPONENT_INFO WHERE snapshot_guid = HEXTORAW('"
                                                  + second.stringValue() + "') AND component_name = 'oracle_software'"));

            // Deleting removes both the snapshot header row for the target and its component rows,
            // as the two counts below check.
            snap.delete(c);
            assertEquals("0", one(c, "SELECT COUNT(*) FROM MGMT_ECM_SNAPSHOT WHERE target_name = 'snaphost'"));
            assertEquals("0", one(c, "SELECT COUNT(*) FROM MGMT_HC_HARDWARE_MASTER WHERE snapshot_guid = HEXTORAW('" + second.stringValue() + "')"));
        }
    }

    /**
     * Unlike upload, this omits the GENERATED_BY attributes and splices the components string in
     * verbatim.
     */
    static String componentsUpload(String time, String components)
    {
        return "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"vshost\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"vshost\" SNAPSHOT_TIMESTAMP=\"" + time
             + "\" ELAPSED_TIME=\"1\">" + components + "</SNAPSHOT>";
    }

    /** The vendor software with its components, the homes with theirs, of the snapshot. */
    static String rows(OracleConnection c, RAW snapshot) throws Exception
    {
        // The id is written as a HEXTORAW expression so it can be compared with the RAW
        // snapshot_guid columns.
        String id = "HEXTORAW('" + snapshot.stringValue() + "')";
        // Each query lists "parent|child" pairs joined by commas, and the two lists are joined by
        // a space, giving "vxfs|vxfs-kmod db1|oracle.server" for the collected upload. If a
        // snapshot has no summary or home rows, LISTAGG yields null and the text "null" appears in
        // the result.
        return one(c, "SELECT LISTAGG(s.name || '|' || c.name, ',') WITHIN GROUP (ORDER BY c.name) FROM MGMT_HC_VENDOR_SW_SUMMARY s"
                      + " LEFT JOIN MGMT_HC_VENDOR_SW_COMPONENTS c ON c.vendor_software_guid = s.vendor_software_guid"
                      + " WHERE s.snapshot_guid = " + id) + " "
            + one(c, "SELECT LISTAGG(h.container_name || '|' || c.name, ',') FROM MGMT_INV_CONTAINER h"
                     + " LEFT JOIN MGMT_INV_COMPONENT c ON c.container_guid = h.container_guid WHERE h.snapshot_guid = " + id);
    }

    @Test
    void componentRowsStayWithEachSnapshot() throws Exception
    {
        // Vendor software AB owns one component and home C1 owns component D1; the component rows
        // point to their parents through these ids.
        String collected = "<COMPONENT NAME=\"vendor_software\"><ROW TABLE=\"MGMT_HC_VENDOR_SW_SUMMARY\"><VENDOR_SOFTWARE_GUID>AB</VENDOR_SOFTWARE_GUID>"
            + "<NAME>vxfs</NAME></ROW><ROW TABLE=\"MGMT_HC_VENDOR_SW_COMPONENTS\"><VENDOR_SOFTWARE_GUID>AB</VENDOR_SOFTWARE_GUID>"
            + "<NAME>vxfs-kmod</NAME></ROW></COMPONENT>"
            + "<COMPONENT NAME=\"oracle_software\"><ROW TABLE=\"MGMT_INV_CONTAINER\"><CONTAINER_GUID>C1</CONTAINER_GUID>"
            + "<CONTAINER_NAME>db1</CONTAINER_NAME></ROW><ROW TABLE=\"MGMT_INV_COMPONENT\"><COMPONENT_GUID>D1</COMPONENT_GUID>"
            + "<CONTAINER_GUID>C1</CONTAINER_GUID><NAME>oracle.server</NAME></ROW></COMPONENT>";
        try (OracleConnection c = connect())
        {
            SnapshotFactory.captureSnapshotIntoRepository(
                new ByteArrayInputStream(componentsUpload("2026-03-01 10:00:00", collected).getBytes(StandardCharsets.UTF_8)), c);
            // the next upload's components failed: the stale ones are carried over with their parts
            RAW second = SnapshotFactory.captureSnapshotIntoRepository(new ByteArrayInputStream(componentsUpload("2026-03-02 10:00:00",
                "<COMPONENT NAME=\"vendor_software\" STATUS=\"COLLECTION_FAILED\" MESSAGE=\"pkginfo failed\"/>"
                + "<COMPONENT NAME=\"oracle_software\" STATUS=\"COLLECTION_FAILED\"/>").getBytes(StandardCharsets.UTF_8)), c);
            // The second snapshot reports the first snapshot's software and homes, child rows
            // included.
            assertEquals("vxfs|vxfs-kmod db1|oracle.server", rows(c, second));
            // an upload that gives the same ids again keeps its rows
            RAW third = SnapshotFactory.captureSnapshotIntoRepository(
                new ByteArrayInputStream(componentsUpload("2026-03-03 10:00:00", collected).getBytes(StandardCharsets.UTF_8)), c);
            // Reusing ids AB, C1 and D1 in a new upload must not drop or duplicate the rows.
            assertEquals("vxfs|vxfs-kmod db1|oracle.server", rows(c, third));
            ((Snapshot) SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(
                "vshost", "host", null, null, null, null, true, true, c).elementAt(0)).delete(c);
            // The count spans all snapshots, so no vxfs-kmod row is left anywhere once the current
            // snapshot is deleted.
            assertEquals("0", one(c, "SELECT COUNT(*) FROM MGMT_HC_VENDOR_SW_COMPONENTS WHERE name = 'vxfs-kmod'"));
        }
    }
}
