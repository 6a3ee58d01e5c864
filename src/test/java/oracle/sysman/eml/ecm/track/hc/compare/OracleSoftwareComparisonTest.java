/*
 * Runs the installed-software comparison of two hosts end to end. Each host's inventory is
 * captured as a snapshot. A script of event-handler calls is then given to Console.run, and its
 * printed output, split on "\n== ", is checked by position. upload turns {table, column=value ...}
 * arrays into snapshot XML, comp builds one component row, and capture stores an upload and
 * returns the snapshot id as hex. The script's calls depend on their order: the product lists are
 * filled, a product is picked on each host, components, patch sets and interim patches are
 * compared, and a final call with an unknown host checks the error page.
 */
package oracle.sysman.eml.ecm.track.hc.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.Console;
import oracle.sysman.eml.ecm.track.SnapshotFactory;

import org.junit.jupiter.api.Test;

/** The installed software of two hosts compared: their products listed, one chosen on each, its components and patches compared. */
class OracleSoftwareComparisonTest
{
    /**
     * The trailing space lets a method name be appended right after the class name.
     */
    private static final String SHOW = "oracle.sysman.eml.ecm.track.hc.compare.OracleSoftwareComparisonDetailsEventHandler ";
    /**
     * DATA and the page constants start with a space so they can be appended to a script line as
     * further key=value arguments.
     */
    private static final String DATA = " data=oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility.getSessionData";
    private static final String LIST = " page=ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison";
    private static final String DETAILS = " page=ecm/track/hc/compare/selectedOracleComponentsComparisonDetails";

    /** A host's snapshot upload with its installed software: {table, column=value ...} rows. */
    private static String upload(String host, String[][] rows)
    {
        // Every row goes inside a single oracle_software component, and every host gets the same
        // snapshot timestamp.
        StringBuilder s = new StringBuilder("<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"" + host + "\" TARGET_TYPE=\"host\""
            + " DISPLAY_TARGET_NAME=\"" + host + "\" SNAPSHOT_TIMESTAMP=\"2026-03-01 09:00:00\" ELAPSED_TIME=\"5\"><COMPONENT NAME=\"oracle_software\">");
        for (String[] row : rows)
        {
            s.append("<ROW TABLE=\"").append(row[0]).append("\">");
            for (int i = 1; i < row.length; i++)
            {
                // The split limit of 2 keeps any '=' inside a value. A cell without '=' leaves cv
                // with one element, and cv[1] then throws ArrayIndexOutOfBoundsException.
                String[] cv = row[i].split("=", 2);
                // Column names become element names and values are written without escaping, so
                // values must not contain '<' or '&'.
                s.append('<').append(cv[0]).append('>').append(cv[1]).append("</").append(cv[0]).append('>');
            }
            s.append("</ROW>");
        }
        return s.append("</COMPONENT></SNAPSHOT>").toString();
    }

    /**
     * Puts the component's columns into the row layout that upload expects, with the table name
     * first; every component gets the same TIMESTAMP.
     */
    private static String[] comp(String guid, String home, String name, String version, String external, String top)
    {
        return new String[] {"MGMT_INV_COMPONENT", "COMPONENT_GUID=" + guid, "CONTAINER_GUID=" + home, "NAME=" + name, "VERSION=" + version,
                             "EXTERNAL_NAME=" + external, "IS_TOP_LEVEL=" + top, "TIMESTAMP=2026-01-15 12:00:00"};
    }

    /**
     * Opens and closes its own connection for each capture, so each upload is stored independently
     * of the others.
     */
    private static String capture(String xml) throws Exception
    {
        try (OracleConnection c = (OracleConnection) Console.connect())
        {
            return SnapshotFactory.captureSnapshotIntoRepository(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), c).stringValue();
        }
    }

    @Test
    void productsOfTwoHostsComparedByComponentsPatchSetsAndInterimPatches() throws Exception
    {
        // MERGE keyed on TARGET_GUID lets a rerun against the same repository update the two host
        // targets instead of failing on an existing key.
        Console.sql("MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) KEY (TARGET_GUID) VALUES (HEXTORAW('C0A0000000000000000000000000000A'), 'cmpA', 'host')",
                    "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) KEY (TARGET_GUID) VALUES (HEXTORAW('C0B0000000000000000000000000000B'), 'cmpB', 'host')");
        // a1 is cmpA's only home; b1 and b2 are cmpB's database home and client home.
        String a1 = "C0A10000000000000000000000000000", b1 = "C0B10000000000000000000000000000", b2 = "C0B20000000000000000000000000000";
        String a = capture(upload("cmpA", new String[][] {
            {"MGMT_INV_CONTAINER", "CONTAINER_GUID=" + a1, "CONTAINER_NAME=dbhome1", "CONTAINER_LOCATION=/u01/db"},
            comp("C0A10000000000000000000000000011", a1, "oracle.server", "10.2.0.1.0", "Database", "Y"),
            comp("C0A10000000000000000000000000012", a1, "oracle.rdbms", "10.2.0.1.0", "RDBMS", "N"),
            comp("C0A10000000000000000000000000013", a1, "oracle.netclient", "10.2.0.1.0", "Net Client", "N"),
            comp("C0A10000000000000000000000000014", a1, "oracle.rsf", "10.2.0.1.0", "Support Files", "N"),
            // the server needs the RDBMS and the net client; the RDBMS needs the support files
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0A10000000000000000000000000011", "DEPENDEE_GUID=C0A10000000000000000000000000012"},
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0A10000000000000000000000000011", "DEPENDEE_GUID=C0A10000000000000000000000000013"},
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0A10000000000000000000000000012", "DEPENDEE_GUID=C0A10000000000000000000000000014"},
            {"MGMT_INV_PATCHSET", "CONTAINER_GUID=" + a1, "EXTERNAL_NAME=Patch Set 1", "VERSION=10.2.0.3.0"},
            {"MGMT_INV_PATCH", "CONTAINER_GUID=" + a1, "ID=111"},
            {"MGMT_INV_PATCH", "CONTAINER_GUID=" + a1, "ID=222"}}));
        // cmpB differs from cmpA in these ways: RDBMS is at 10.2.0.2.0, SQL Plus replaces the net
        // client, Patch Set 1 is at another version, Patch Set 2 exists only here, and patch 222
        // is shared while 333 is new. A separate client home adds a second top-level product.
        String b = capture(upload("cmpB", new String[][] {
            {"MGMT_INV_CONTAINER", "CONTAINER_GUID=" + b1, "CONTAINER_NAME=dbhome2", "CONTAINER_LOCATION=/u02/db"},
            {"MGMT_INV_CONTAINER", "CONTAINER_GUID=" + b2, "CONTAINER_NAME=client", "CONTAINER_LOCATION=/u02/client"},
            comp("C0B10000000000000000000000000011", b1, "oracle.server", "10.2.0.1.0", "Database", "Y"),
            comp("C0B10000000000000000000000000012", b1, "oracle.rdbms", "10.2.0.2.0", "RDBMS", "N"),
            comp("C0B10000000000000000000000000014", b1, "oracle.rsf", "10.2.0.1.0", "Support Files", "N"),
            comp("C0B10000000000000000000000000015", b1, "oracle.sqlplus", "10.2.0.1.0", "SQL Plus", "N"),
            comp("C0B00000000000000000000000000021", b2, "oracle.client", "10.2.0.1.0", "Client", "Y"),
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0B10000000000000000000000000011", "DEPENDEE_GUID=C0B10000000000000000000000000012"},
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0B10000000000000000000000000012", "DEPENDEE_GUID=C0B10000000000000000000000000014"},
            {"MGMT_INV_DEPENDENCY_RULE", "REFERENCER_GUID=C0B10000000000000000000000000012", "DEPENDEE_GUID=C0B10000000000000000000000000015"},
            {"MGMT_INV_PATCHSET", "CONTAINER_GUID=" + b1, "EXTERNAL_NAME=Patch Set 1", "VERSION=10.2.0.4.0"},
            {"MGMT_INV_PATCHSET", "CONTAINER_GUID=" + b1, "EXTERNAL_NAME=Patch Set 2", "VERSION=1.0"},
            {"MGMT_INV_PATCH", "CONTAINER_GUID=" + b1, "ID=222"},
            {"MGMT_INV_PATCH", "CONTAINER_GUID=" + b1, "ID=333"}}));

        // the pages carry the hosts, their snapshots and the comparison's id (as the redirects' URLs do)
        String comparison = " firstCompareTarget=cmpA secondCompareTarget=cmpB fguid=" + a + " sguid=" + b + " compGUID=C0C00000000000000000000000000001";
        // Each script line names a class and a method and passes key=value arguments. The step
        // indices checked below follow these lines' positions, so inserting or reordering a line
        // shifts every index.
        String out = Console.run(
            SHOW + "goToPageForlistingOracleProductsForBothHosts page=ecm/track/hc/compare/start page.firstCompareTarget=cmpA"
            + " page.secondCompareTarget=cmpB page.compGUID=C0C00000000000000000000000000001\n"
            + SHOW + "getOracleProductsForBothHostsBeingCompared" + DATA + LIST + " event=getOracleProductsForBothHostsBeingCompared" + comparison + "\n"
            // the user picks the first host's database and the second host's (its second product)
            + SHOW + "goToPageForComparingSelectedOracleProducts" + LIST + comparison
            + " firstHostOracleSoftwareProductsListTable%3Aselected=0 secondHostOracleSoftwareProductsListTable%3Aselected=1\n"
            + SHOW + "compareSelectedOracleComponents" + DETAILS + " event=compareSelectedOracleComponents" + comparison
            + " firstTargetRelatedTableSelectedIndex=0 secondTargetRelatedTableSelectedIndex=1\n"
            + "oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility getSessionData" + DETAILS + "\n"
            + SHOW + "goToPageForlistingOracleProductsForBothHosts page=ecm/track/hc/compare/start page.firstCompareTarget=cmpA"
            + " page.secondCompareTarget=nohost\n");
        // Splitting on "\n== " puts each step's output in its own element, in script order.
        String[] steps = out.split("\n== ");
        // the hosts' current snapshots are found by name
        assertTrue(steps[2].contains("listOfOracleProductsOnBothHostsForComparison?") && steps[2].contains("event=getOracleProductsForBothHostsBeingCompared")
                   && steps[2].contains("fguid=" + a) && steps[2].contains("sguid=" + b), steps[2]);
        // A product is shown as its external name and version, and its location as "path (home
        // name)".
        assertTrue(steps[3].contains("firstHostOracleSoftwareProductsListTable=[{") && steps[3].contains("product=Database 10.2.0.1.0")
                   && steps[3].contains("installedLocation=/u01/db (dbhome1)") && steps[3].contains("noProductExists=false"), steps[3]);
        // On cmpB the client product is listed before the dbhome2 database, which is why selecting
        // index 1 on the second host picks the database.
        assertTrue(steps[3].indexOf("product=Client 10.2.0.1.0") < steps[3].lastIndexOf("installedLocation=/u02/db (dbhome2)"), steps[3]);
        // The chosen indices are passed through into the details redirect, 0 for cmpA and 1 for
        // cmpB.
        assertTrue(steps[4].contains("selectedOracleComponentsComparisonDetails?") && steps[4].contains("event=compareSelectedOracleComponents")
                   && steps[4].contains("firstTargetRelatedTableSelectedIndex=0") && steps[4].contains("secondTargetRelatedTableSelectedIndex=1"), steps[4]);
        assertTrue(steps[5].contains("page: redirect\n") && steps[5].contains("selectedOracleComponentsComparisonDetails?"), steps[5]);
        // This step holds the comparison details that the checks below inspect.
        String shown = steps[6];
        // the components the databases need (transitively): the net client only on cmpA, the RDBMS in another
        // version, SQL Plus only on cmpB; the support files are the same and not listed
        assertTrue(shown.contains("{lhs=10.2.0.1.0, name=Net Client, result=Only on cmpA"), shown);
        // The RDBMS is 10.2.0.1.0 on cmpA and 10.2.0.2.0 on cmpB, so the result is Different,
        // shown with the matching image.
        assertTrue(shown.contains("{lhs=10.2.0.1.0, name=RDBMS, result=Different, resultImage=/ecm/images/compareDifferent.gif")
                   && shown.contains("rhs=10.2.0.2.0"), shown);
        assertTrue(shown.contains("name=SQL Plus, result=Only on cmpB") && !shown.contains("Support Files"), shown);
        // patch sets of the two homes: another version of one, one only on cmpB
        assertTrue(shown.contains("oraclePatchSetsComparisonsListTable=[{lhs=10.2.0.3.0, name=Patch Set 1") && shown.contains("rhs=10.2.0.4.0")
                   && shown.contains("name=Patch Set 2, result=Only on cmpB") && shown.contains("rhs=1.0"), shown);
        // interim patches found on one side only
        assertTrue(shown.contains("lhsOnlyPatchList=<nobr>111") && shown.contains("rhsOnlyPatchList=<nobr>333") && !shown.contains("<nobr>222"), shown);
        // Interim patches are headed by cmpA's home location, and the second location names
        // dbhome2 because the picked product lives there.
        assertTrue(shown.contains("lhsOnlyPatchListHeader=Interim patches of /u01/db") && shown.contains("secondHostOracleComponentLocation=/u02/db (dbhome2)"), shown);
        // a host without a snapshot: the error page, back to the page the comparison came from
        assertTrue(steps[7].contains("page: ecm/error\n") && steps[7].contains("  errorMessage = Error showing the comparison details.")
                   && steps[7].contains("  returnPage = ecm/track/hc/compare/start"), steps[7]);
    }
}
