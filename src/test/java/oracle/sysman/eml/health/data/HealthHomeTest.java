/*
 * Builds the health home page's bean against a request and the repository connection, then gathers
 * what it produced into a DictionaryData that shows up in Console.run's output as name=value
 * pairs. The test first deletes and reinserts its fixed rows: a repository target and its member
 * database, two agents (one up, one down), two failover servers, metrics, one loader sample and
 * two current alerts. It then matches the printed dictionary as text.
 */
package oracle.sysman.eml.health.data;

import static org.junit.jupiter.api.Assertions.*;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.Console;
import oracle.sysman.emSDK.chart.SimpleChartDataSource;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;

import org.junit.jupiter.api.Test;

/** The management servers' and repository's health home: its bean fills the page from the repository. */
public class HealthHomeTest
{
    /** The health home JSP's bean prepares the request; the attributes the page shows. */
    public static DictionaryData home(HttpServletRequest request) throws Exception
    {
        // getSession(true) creates a session when the request has none, so the servlet context is
        // always reachable for the service lookup.
        javax.servlet.ServletContext context = request.getSession(true).getServletContext();
        ConnectionService repository = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class);
        // getData must run before anything is read. It receives the connection and a PageInfo for
        // /health/healthHome, and the reads below rely on it having set request attributes and
        // bean fields.
        HealthHomeBeanInfo bean = new HealthHomeBeanInfo(request);
        bean.getData(request, context, repository.getConnection(request),
                     new PageInfo(context, request, null, "/health/healthHome", null));
        DictionaryData shown = new DictionaryData();
        // Each name is first copied through String.valueOf, so an attribute the bean did not set
        // prints as null instead of being absent. The puts after the loop overwrite several of
        // these entries, so they must stay after it.
        String[] names = {"totalAgents", "agent", "availability", "dupTargets", "targetCount", "deletedTargets",
                          "alerttableData", "relAlerttableData", "errorMessage", "totalOms", "loaderRows"};
        for (int i = 0; i < names.length; i++)
            shown.put(names[i], String.valueOf(request.getAttribute(names[i])));
        // Each alerts table is flattened to text, for example "Management Repository: backlog
        // high; ", so the test can match rows by text.
        shown.put("alerttableData", messages(request.getAttribute("alerttableData")));
        shown.put("relAlerttableData", messages(request.getAttribute("relAlerttableData")));
        // These three values come from the bean's getters and field, not from request attributes.
        shown.put("totalAgents", bean.gettotalAgents());
        shown.put("totalOms", String.valueOf(bean.gettotalOms()));
        shown.put("errorMessage", String.valueOf(bean.errorMessage));
        // Only the chart's row count is kept. loaderChartData must be a SimpleChartDataSource the
        // bean has set, because a missing attribute makes getRows fail on null.
        shown.put("loaderRows",
                  String.valueOf(((SimpleChartDataSource) request.getAttribute("loaderChartData")).getRows().size()));
        return shown;
    }

    /** The target and message of each row of an alerts table. */
    private static String messages(Object table)
    {
        // The table must be a DataObjectList. Each row's targetName and message are read with a
        // null context and joined as "name: message; ", so an empty table gives an empty string
        // and two rows give "a: x; b: y; ".
        oracle.cabo.ui.data.DataObjectList rows = (oracle.cabo.ui.data.DataObjectList) table;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getLength(); i++)
            text.append(rows.getItem(i).selectValue(null, "targetName")).append(": ")
                .append(rows.getItem(i).selectValue(null, "message")).append("; ");
        return text.toString();
    }

    @Test
    void homeShowsTheRepositoryItsAgentsServersAndAlerts() throws Exception
    {
        // The deletes remove every row with the keys used below, whatever an earlier run left, so
        // the inserts start from a known set of rows.
        Console.sql("DELETE FROM MGMT_TARGET_MEMBERSHIPS WHERE COMPOSITE_GUID = X'7C01'",
            "DELETE FROM MGMT_CURRENT_SEVERITY WHERE SEVERITY_GUID IN (X'7C51', X'7C52')",
            "DELETE FROM MGMT_CURRENT_AVAILABILITY WHERE TARGET_GUID IN (X'7C01', X'7C03', X'7C04')",
            "DELETE FROM MGMT_DUPLICATE_TARGETS WHERE TARGET_GUID = X'7C02'",
            "DELETE FROM MGMT_METRICS_RAW WHERE TARGET_GUID = X'7C01'",
            "DELETE FROM MGMT_METRICS WHERE METRIC_GUID IN (X'7C81', X'7C82', X'7C83')",
            "DELETE FROM MGMT_FAILOVER_TABLE WHERE FAILOVER_ID IN (701, 702)",
            "DELETE FROM MGMT_TARGETS WHERE TARGET_GUID IN (X'7C01', X'7C02', X'7C03', X'7C04')",
            "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME) VALUES"
            + " (X'7C01', 'Management Repository', 'oracle_emrep', 'Repository')",
            "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME, HOST_NAME) VALUES"
            + " (X'7C02', 'emrep.db', 'oracle_database', 'Database', 'dbhost')",
            "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME, EMD_URL) VALUES"
            + " (X'7C03', 'dbhost:3872', 'oracle_emd', 'dbhost', 'http://dbhost:3872/emd/main')",
            "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) VALUES"
            + " (X'7C04', 'apphost:3872', 'oracle_emd', 'apphost')",
            "INSERT INTO MGMT_TARGET_MEMBERSHIPS (COMPOSITE_GUID, MEMBER_GUID) VALUES (X'7C01', X'7C02')",
            "INSERT INTO MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) VALUES (X'7C01', 1)",
            "INSERT INTO MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) VALUES (X'7C03', 1)",
            "INSERT INTO MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) VALUES (X'7C04', 0)",
            "INSERT INTO MGMT_DUPLICATE_TARGETS (TARGET_GUID, EMD_URL) VALUES (X'7C02', 'http://apphost:3872/emd/main')",
            "INSERT INTO MGMT_FAILOVER_TABLE (FAILOVER_ID, HOST_URL, LAST_TIME_STAMP) VALUES (701, 'oms1', CURRENT_TIMESTAMP)",
            "INSERT INTO MGMT_FAILOVER_TABLE (FAILOVER_ID, HOST_URL, LAST_TIME_STAMP) VALUES (702, 'oms2', CURRENT_TIMESTAMP - 1)",
            "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL) VALUES"
            + " (X'7C81', 'oracle_emrep', 'Loader', 'loader_processing_hour', 'Rows per hour')",
            "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL) VALUES"
            + " (X'7C82', 'oracle_emrep', 'Jobs', 'job_backlog', 'Backlog')",
            "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL) VALUES"
            + " (X'7C83', 'oracle_database', 'Response', 'Status', 'Status')",
            "INSERT INTO MGMT_METRICS_RAW (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, VALUE) VALUES"
            + " (X'7C01', X'7C81', 'all', CURRENT_TIMESTAMP - 0.1, 1200)",
            "INSERT INTO MGMT_CURRENT_SEVERITY (SEVERITY_GUID, TARGET_GUID, METRIC_GUID, COLLECTION_TIMESTAMP,"
            + " SEVERITY_CODE, MESSAGE) VALUES (X'7C51', X'7C01', X'7C82', CURRENT_TIMESTAMP, 25, 'backlog high')",
            "INSERT INTO MGMT_CURRENT_SEVERITY (SEVERITY_GUID, TARGET_GUID, METRIC_GUID, COLLECTION_TIMESTAMP,"
            + " SEVERITY_CODE, MESSAGE) VALUES (X'7C52', X'7C02', X'7C83', CURRENT_TIMESTAMP, 20, 'slow response')");
        // The script's single line calls home, and the returned dictionary is printed between
        // braces with entries separated by commas.
        String home = Console.run("oracle.sysman.eml.health.data.HealthHomeTest home\n");
        assertTrue(home.contains("errorMessage=null"), home);
        // one agent up and one down; the repository's agent is the one on its database's host
        assertTrue(home.contains("totalAgents=2") && home.contains("agent=dbhost:3872"), home);
        // the servers: the two registered and the started console's own
        assertTrue(home.contains("availability=1") && home.contains("dupTargets=1") && home.contains("totalOms=3"), home);
        // the repository's own alert and its database's alert land in separate tables
        assertTrue(home.matches("(?s).*[{ ]alerttableData=Management Repository: backlog high; [,}].*"), home);
        // The closing [,}] makes the match fail if the table printed a second row. The leading [{
        // ] in the previous pattern keeps alerttableData from matching inside relAlerttableData.
        assertTrue(home.matches("(?s).*relAlerttableData=emrep.db: slow response; [,}].*"), home);
        // One loader sample was inserted for the repository, and the chart holds one row for it.
        assertTrue(home.contains("loaderRows=1"), home);
    }
}
