/*
 * Checks the by-day view of Filesystems/pctAvailable on host h1, built only from repository rows
 * with no agent. It covers average, low, high and current values per mount point, then a sort, a
 * detail view of /home and a clear-alert request. Four commands go out in one Console.run, and
 * their outputs follow from steps[2] on.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Metric detail: average, low, high and last values per key over a period, sort, details, clear an alert. */
class MetricDetailTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.MetricColumnDataObject ";
    private static final String PAGE = " page=monitoring/metricDetail page.target=h1 page.type=host page.metric=Filesystems"
        + " page.metricColumn=pctAvailable page.pageType=byDay";
    /**
     * Loads the averages table; doLoad and doSort both post it, while showDetails and clearAlert
     * post only PAGE.
     */
    private static final String AVG = " data=oracle.sysman.eml.mntr.metrics.MetricColumnDataObject.getAvgValueData" + PAGE;

    @Test
    void valuesPerKeyAreAveragedSortedShownAndTheirAlertCleared() throws Exception
    {
        // The metric's key column mountPoint is described by B0. / has no threshold row and no
        // alert, so it shows critical=Not defined, while /home has thresholds 25/10 and a
        // severity-20 alert.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'A1', 'h1', 'host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, key_column, num_keys)"
                    + " VALUES (X'B1', 'host', 'Filesystems', 'pctAvailable', 'Available (%)', 'mountPoint', 1)",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, column_type)"
                    + " VALUES (X'B0', 'host', 'Filesystems', 'mountPoint', 'Mount point', 1)",
                    // /home: 40, 30, 20 (the first two days before the last day); /: 80, 70
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/home', TIMESTAMP '2026-01-01 00:00:00', 90, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/home', TIMESTAMP '2026-01-03 06:00:00', 40, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/home', TIMESTAMP '2026-01-03 12:00:00', 30, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/home', TIMESTAMP '2026-01-03 18:00:00', 20, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/', TIMESTAMP '2026-01-03 12:00:00', 80, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'A1', X'B1', '/', TIMESTAMP '2026-01-03 18:00:00', 70, NULL)",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'A1', X'B1', 'Filesystems', '/home', '25', '10')",
                    "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
                    + " severity_code, message) VALUES (X'C1', X'A1', X'B1', '/home', TIMESTAMP '2026-01-03 18:00:00', 20, 'Only 20% available')");
        // doSort posts value=5 with state=descending; showDetails names the selected row's key,
        // /home; clearAlert marks row 0 as selected with showSelection=true.
        String out = Console.run(
            EV + "doLoad" + AVG + "\n"
            + EV + "doSort" + AVG + " value=5 state=descending\n"
            + EV + "showDetails" + PAGE + " mcTable:selected=0 mcTable:keyValue:0=/home\n"
            + EV + "clearAlert" + PAGE + " showSelection=true mcTable:selected:0=true\n");
        String[] steps = out.split("\n== ");
        // the day up to the last collection: /home's reading two days before is left out
        assertTrue(steps[2].contains("{average=75, critical=Not defined, currentValue=70, hiWatermark=80, keyValue=/,")
                   && steps[2].contains("{average=30, critical=10, currentValue=20, hasSeverity=true, hiWatermark=40,"
                                        + " keyValue=/home, loWatermark=20")
                   && steps[2].contains("severityCode=20") && steps[2].contains("showSelection=true"), steps[2]);
        // Worked values: /home keeps 40, 30 and 20, giving an average of 30, a low of 20, a high
        // of 40 and a last value of 20; / keeps 80 and 70, giving an average of 75, a high of 80
        // and a last value of 70. Before sorting, / comes ahead of /home.
        assertTrue(steps[2].indexOf("keyValue=/,") < steps[2].indexOf("keyValue=/home,"), steps[2]);
        // After doSort with state=descending the order flips, putting /home ahead of /.
        assertTrue(steps[3].indexOf("keyValue=/home,") < steps[3].indexOf("keyValue=/,"), steps[3]);
        // showDetails opens the detail page for the selected key /home.
        assertTrue(steps[4].contains("page: monitoring/metricDetail\n") && steps[4].contains("  keyValue = /home"), steps[4]);
        // clearAlert answers with a redirect to the alert clear confirmation page.
        assertTrue(steps[5].contains("page: redirect\n  destination = monitoring/alertClearConfirm"), steps[5]);
    }
}
