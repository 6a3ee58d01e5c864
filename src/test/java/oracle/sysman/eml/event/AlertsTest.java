/*
 * Seeds the repository with host targets, metrics and current severities through Console.sql, then
 * runs the alerts page's events as a Console.run script and checks the printed text. The output is
 * split into one piece per step. In both tests the first command's output is at index 2, and each
 * later command's output is at the next index, so the assertion indices follow the script's order.
 */
package oracle.sysman.eml.event;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** The alerts tab: list, sort, page, refresh, and selected alerts sent to the clear confirmation. */
class AlertsTest
{
    /**
     * Each script line starts with the class, then the method to call, then name=value parameters.
     * ALERTS adds the data method, the page and the allAlerts context that every step shares.
     */
    private static final String EV = "oracle.sysman.eml.event.EventData ";
    private static final String ALERTS = " data=oracle.sysman.eml.event.EventData.getAlerts page=monitoring/alerts page.ctxType=allAlerts";

    @Test
    void alertsAreListedSortedPagedRefreshedAndSelectedToClear() throws Exception
    {
        // HEXTORAW(TO_CHAR(1000 + X)) gives each of the 30 generated rows its own guid; X=1 gives
        // 1001. X also spaces their timestamps one minute apart, from 00:01 to 00:30 on the first
        // day, so all of them are older than the critical alert of the next day.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_display_name, type_meta_ver)"
                    + " VALUES (X'A1', 'h1', 'host', 'Host', '1.0')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_display_name, type_meta_ver)"
                    + " VALUES (X'A2', 'h2', 'host', 'Host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, statefull)"
                    + " VALUES (X'B1', 'host', 'Load', 'cpuUtil', 1)",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, statefull)"
                    + " VALUES (X'B2', 'host', 'LogFile', 'pattern', 0)",
                    // 30 warnings of the log file on h2 (a page holds 25), one critical load alert on h1
                    "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                    + " severity_code, message) SELECT HEXTORAW(TO_CHAR(1000 + X)), X'A2', X'B2', 'log' || X,"
                    + " TIMESTAMP '2026-01-01 00:00:00' + X * INTERVAL '1' MINUTE, 20, 'Pattern found ' || X FROM SYSTEM_RANGE(1, 30)",
                    "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                    + " severity_code, message) VALUES (X'C1', X'A1', X'B1', ' ', TIMESTAMP '2026-01-02 00:00:00', 25, 'CPU at 99%')");
        // doSort names column 3 in descending state. doGoto asks for the page that starts at row
        // 26. clearAlert posts rows 0 and 2 of the h2 table as selected.
        String out = Console.run(
            EV + "doLoad" + ALERTS + "\n"
            + EV + "doSort" + ALERTS + " value=3 state=descending\n"
            + EV + "doGoto" + ALERTS + " value=26\n"
            + EV + "doRefresh" + ALERTS + " searchName=h1\n"
            + EV + "doRefresh" + ALERTS + " searchName=h2\n"
            + EV + "clearAlert" + ALERTS + " page.search=h2 showSelection=true eventTable:selected:0=true eventTable:selected:2=true\n");
        String[] steps = out.split("\n== ");
        // newest first; the stateless alerts the user may operate on can be selected
        assertTrue(steps[2].contains("maxValue=31") && steps[2].contains("showSelection=true")
                   && steps[2].indexOf("msg=CPU at 99%") < steps[2].indexOf("msg=Pattern found 30,"), steps[2]);
        // The message column, asked for in descending state, comes back sorted ascending. The
        // comma after each number keeps "Pattern found 1," from matching inside "Pattern found
        // 10,".
        assertTrue(steps[3].contains("{key=message, sortable=ascending")
                   && steps[3].indexOf("msg=Pattern found 1,") < steps[3].indexOf("msg=Pattern found 10,"), steps[3]);
        // 31 alerts at 25 a page leave rows 26 to 31, so there are six targetName entries.
        // Splitting on the key gives one more piece than it has matches.
        assertEquals(6, steps[4].split("targetName=").length - 1, steps[4]);
        assertTrue(steps[5].contains("targetName=h1") && !steps[5].contains("targetName=h2"), steps[5]);
        assertTrue(steps[6].contains("maxValue=30") && !steps[6].contains("targetName=h1"), steps[6]);
        assertTrue(steps[7].contains("page: redirect\n") && steps[7].contains("  destination = monitoring/alertClearConfirm\n  pageName = monitoring/alerts"), steps[7]);
    }

    @Test
    void anOperatorOfATargetMaySelectItsAlertsOnly() throws Exception
    {
        // OPER1 is granted OPERATOR_TARGET on h5 only, and h6 has no grant. Both alerts use the
        // stateless Audit metric.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_display_name, type_meta_ver)"
                    + " VALUES (X'A5', 'h5', 'host', 'Host', '1.0')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_display_name, type_meta_ver)"
                    + " VALUES (X'A6', 'h6', 'host', 'Host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, statefull)"
                    + " VALUES (X'B5', 'host', 'Audit', 'pattern', 0)",
                    "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                    + " severity_code, message) VALUES (X'C5', X'A5', X'B5', 'a', TIMESTAMP '2026-02-01 00:00:00', 20, 'Audit h5')",
                    "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                    + " severity_code, message) VALUES (X'C6', X'A6', X'B5', 'a', TIMESTAMP '2026-02-01 00:00:00', 20, 'Audit h6')",
                    "INSERT INTO mgmt_priv_grants (grantee, priv_name, guid) VALUES ('OPER1', 'OPERATOR_TARGET', X'A5')");
        // The first refresh runs as the user the console starts with. The login step then reports
        // OPER1, and the last two refreshes run after it.
        String out = Console.run(EV + "doRefresh" + ALERTS + " searchName=h5\n"
            + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=oper1 password=oper1\n"
            + EV + "doRefresh" + ALERTS + " searchName=h5\n"
            + EV + "doRefresh" + ALERTS + " searchName=h6\n");
        String[] steps = out.split("\n== ");
        assertTrue(steps[2].contains("msDisabled=false") && steps[2].contains("showSelection=true"), steps[2]);
        assertTrue(steps[3].contains("OPER1 is logged in."), steps[3]);
        assertTrue(steps[4].contains("msg=Audit h5") && steps[4].contains("msDisabled=false")
                   && steps[4].contains("showSelection=true"), steps[4]);
        // For h6, where OPER1 holds no grant, the row is not enabled for selection and the table's
        // selection is off.
        assertTrue(steps[5].contains("msg=Audit h6") && !steps[5].contains("msDisabled=false")
                   && steps[5].contains("showSelection=false"), steps[5]);
    }
}
