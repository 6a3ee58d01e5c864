/*
 * Drives one Filesystems metric of host h1 through the key-column filter pages and checks that it
 * ends with /var at 40/15 in place of /home. The repository gets a default row (key ' ', 20/5) and
 * a /home row, and the stub agent gets a matching collection. Eight commands then go out in one
 * Console.run, one per line: load, add filters, rearrange, apply the new order, remove, save
 * filters, save thresholds and reload. The row and key helpers build the posted fields of the two
 * tables.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import agentstub.Agent;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Key-column filters of a metric's thresholds: filters added, rearranged and removed on the key column page, then saved. */
class KeyColumnFiltersTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject ";
    private static final String PAGE = " page=monitoring/editMetricThresholds page.target=h1 page.type=host";
    /**
     * Loads the edit-thresholds page data; saveFilters strips the PAGE part off it and posts
     * KEYPAGE instead.
     */
    private static final String EDIT = " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getEditMetricThresholdsData" + PAGE;
    private static final String KEY = " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getEditKeyColumnData";

    /**
     * Builds the posted fields of row i of the emt table; mg is always b1, the lowercase hex of
     * metric GUID X'B1', and wt and ct carry the warning and critical values as in the repository
     * rows.
     */
    private static String row(int i, String ml, String kv, String eo, String wt, String ct, String sv, String ic, String ds,
                              String dkc, String dr)
    {
        return " emt:mg:" + i + "=b1 emt:ml:" + i + "=" + ml + " emt:kv:" + i + "=" + kv + " emt:eo:" + i + "=" + eo
            + " emt:wt:" + i + "=" + wt + " emt:ct:" + i + "=" + ct + " emt:sv:" + i + "=" + sv + " emt:ic:" + i + "=" + ic
            + " emt:ds:" + i + "=" + ds + " emt:dkc:" + i + "=" + dkc + " emt:dr:" + i + "=" + dr;
    }

    /**
     * Row 0 is the metric with an empty key, row 1 the /home filter at 30/10 and row 2 All others;
     * values are form-encoded, so Available+(%25) reads Available (%).
     */
    private static final String ROWS = row(0, "Available+(%25)", "", "0", "20", "5", "false", "false", "false", "false", "true")
        + row(1, "/home", "/home", "1", "30", "10", "true", "true", "true", "false", "false")
        + row(2, "All+others", "", "0", "20", "5", "true", "true", "true", "true", "false");

    private static final String KEYPAGE = " page=monitoring/editKeyColumn page.target=h1 page.type=host page.metricName=Filesystems"
        + " page.metricColumn=pctAvailable page.no=1";

    /**
     * Builds row i of editKeyColumnTable; ml copies kv while metricLabelVal takes label, so the
     * two can differ, and %3E is an encoded >.
     */
    private static String key(int i, String kv, String label, String eo, String wt, String ct)
    {
        String p = " editKeyColumnTable:";
        return p + "mn:" + i + "=Filesystems" + p + "mc:" + i + "=pctAvailable" + p + "mt:" + i + "=0" + p + "kc:" + i + "=mountPoint"
            + p + "kv:" + i + "=" + kv + p + "ml:" + i + "=" + kv + p + "metricLabelVal:" + i + "=" + label + p + "cn:" + i + "=Filesystems"
            + p + "eo:" + i + "=" + eo + p + "mg:" + i + "=b1" + p + "tg:" + i + "=a1" + p + "co:" + i + "=%3E" + p + "ov:" + i + "=0"
            + p + "wt:" + i + "=" + wt + p + "ct:" + i + "=" + ct + p + "no:" + i + "=1" + p + "sv:" + i + "=true" + p + "ic:" + i + "=true"
            + p + "hc:" + i + "=true" + p + "ds:" + i + "=true" + p + "dkc:" + i + "=false" + p + "dr:" + i + "=false" + p + "nk:" + i + "=1";
    }

    @Test
    void filtersAreAddedRearrangedRemovedAndSaved() throws Exception
    {
        // Its URL goes into the target's emd_url below so the console reaches this agent; it is
        // stopped in finally even when an assertion fails.
        Agent agent = new Agent();
        try
        {
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'A1', 'h1', 'host', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_type,"
                        + " key_column, num_keys) VALUES (X'B1', 'host', 'Filesystems', 'pctAvailable', 'Available (%)', 0, 'mountPoint', 1)",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                        + " VALUES (X'A1', X'B1', 'Filesystems', ' ', '20', '5')",
                        "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, eval_order, warning_threshold,"
                        + " critical_threshold) VALUES (X'A1', X'B1', 'Filesystems', '/home', 1, '30', '10')");
            // The condition mirrors the repository's default 20/5 thresholds under the same
            // collection name.
            agent.putTargetCollection("host", "h1", "<TargetCollection TYPE=\"host\" NAME=\"h1\"><CollectionItem NAME=\"Filesystems\">"
                                      + "<MetricColl NAME=\"Filesystems\"><Condition COLUMN_NAME=\"pctAvailable\" WARNING=\"20\" CRITICAL=\"5\""
                                      + " OPERATOR=\"1\"/></MetricColl></CollectionItem></TargetCollection>");
            // addFilters picks row 0 through emt:selected=0. In removeFilter, selected=0 points at
            // row 0, and row 1 goes out with empty kv and ml, only its label holding /var, yet
            // step 6 still expects kv=/var.
            String out = Console.run(EV + "doLoad" + EDIT + "\n"
                + EV + "addFilters" + KEY + PAGE + " emt:selected=0" + ROWS + "\n"
                // the key column page: a new filter /var put first, then /home removed
                + EV + "rearrangeFilters data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getRearrangeKeyColumnsData"
                + KEYPAGE + " beginIndex=1 endIndex=1" + key(0, "/home", "/home", "1", "30", "10") + key(1, "/var", "/var", "2", "40", "15") + "\n"
                + EV + "doRearrangeFilters" + KEY + KEYPAGE.replace("editKeyColumn", "rearrangeKeyColumns") + " isTextInput:leading:items=/var;/home\n"
                + EV + "removeFilter" + KEY + KEYPAGE + " beginIndex=1 endIndex=1 editKeyColumnTable:selected=0"
                + key(0, "/home", "/home", "1", "30", "10") + key(1, "", "/var", "2", "40", "15") + "\n"
                + EV + "saveFilters" + EDIT.replace(PAGE, "") + KEYPAGE + " beginIndex=1 endIndex=1"
                + key(0, "/var", "/var", "1", "40", "15") + "\n"
                + EV + "saveThresholds" + PAGE + " event=Submit" + row(0, "Available+(%25)", "", "1", "20", "5", "false", "false", "false", "false", "true")
                + row(1, "/var", "/var", "0", "40", "15", "true", "true", "true", "false", "false")
                + row(2, "All+others", "", "1", "20", "5", "true", "true", "true", "true", "false") + "\n"
                + EV + "doLoad" + EDIT + "\n");
            // Splits at each line break followed by "== "; the commands' outputs follow from
            // steps[2] in the order sent, so addFilters is steps[3] and the final doLoad is
            // steps[9].
            String[] steps = out.split("\n== ");
            assertTrue(steps[3].contains("page: monitoring/editKeyColumn\n") && steps[3].contains("kv=/home"), steps[3]);
            // The rearrange page lists both filters as items whose availID and available are the
            // key value, still in the posted order.
            assertTrue(steps[4].contains("rowitem=[{availID=/home, available=/home}, {availID=/var, available=/var}]"), steps[4]);
            assertTrue(steps[5].contains("page: monitoring/editKeyColumn\n")
                       && steps[5].indexOf("kv=/var") < steps[5].indexOf("kv=/home"), steps[5]);
            assertTrue(steps[6].contains("kv=/var") && !steps[6].contains("kv=/home"), steps[6]);
            // saveFilters answers with the thresholds data, holding /var and flagged as succeeded.
            assertTrue(steps[7].contains("kv=/var") && steps[7].contains("updateSucceeded=true"), steps[7]);
            assertTrue(steps[8].contains("page: redirect\n  destination = /em/console/monitoring/manageMetrics"), steps[8]);
            // The reload shows /var at 40/15 and no /home, so the removal and the new filter
            // reached the repository.
            assertTrue(steps[9].contains("ct=15") && steps[9].contains("kv=/var") && steps[9].contains("wt=40")
                       && !steps[9].contains("kv=/home"), steps[9]);
        }
        finally
        {
            agent.stop();
        }
    }
}
