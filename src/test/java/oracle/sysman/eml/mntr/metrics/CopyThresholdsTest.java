/*
 * Sets up two hosts that share a Swap metric with two columns: cp1 has only a swapUtil threshold,
 * while cp2 has swapUtil and pagesIn. It then drives the manage-metrics, edit-thresholds and
 * copy-from pages through one Console.run script. The output is split per step, with the first
 * command's output at index 2. The assertions follow the flow: cp2 is chosen, the summary shows
 * which thresholds both targets have and which only cp2 has, the copy is confirmed, and the edit
 * page is loaded again.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Manage metrics; copy thresholds from another target: choose the target, see what differs (summary), confirm. */
public class CopyThresholdsTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject ";

    @Test
    void chosenTargetIsComparedWithTheEditedThresholds() throws Exception
    {
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CC01', 'cp1', 'host', '1.0')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver) VALUES (X'CC02', 'cp2', 'host', '1.0')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'CC05', 'host', 'Swap', 'swapUtil', 'Swap used (%)', 'Swap', 0, ' ', 0)",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label, metric_label,"
                    + " metric_type, key_column, num_keys) VALUES (X'CC06', 'host', 'Swap', 'pagesIn', 'Pages in', 'Swap', 0, ' ', 0)",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CC01', X'CC05', 'Swap', ' ', '70', '90')",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CC02', X'CC05', 'Swap', ' ', '60', '80')",
                    "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, warning_threshold, critical_threshold)"
                    + " VALUES (X'CC02', X'CC06', 'Swap', ' ', '100', '200')");
        // The copy pages carry the edited target, its type and the copyFrom mode as page
        // parameters. Both the summary step and the confirm step reuse them.
        String page = " page=monitoring/copyMetricThresholds page.target=cp1 page.type=host page.copyMode=copyFrom";
        // editThresholdsVia posts the edit page's rows as emt:field:row with form-encoded values,
        // so '+' is a space: Swap+used is the label, and kv '+' matches the ' ' key_value of the
        // stored rows. Row 0 changes swapUtil from 70/90 to 75/95.
        String out = Console.run(
            EV + "getManageMetricsData"
            + " page=monitoring/manageMetrics page.target=cp1 page.type=host\n"
            + EV + "manageMetricsVia page=monitoring/manageMetrics page.target=cp1 page.type=host event=editThresholds\n"
            + EV + "doLoad data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getEditMetricThresholdsData"
            + " page=monitoring/editMetricThresholds page.target=cp1 page.type=host\n"
            + EV + "editThresholdsVia page=monitoring/editMetricThresholds page.target=cp1 page.type=host event=copyFrom"
            + " emt:mg:0=cc05 emt:ml:0=Swap+used emt:kv:0=+ emt:eo:0=0 emt:dr:0=false emt:wt:0=75 emt:ct:0=95"
            // cp1 has no Pages-in threshold: its row on the edit page has neither value
            + " emt:mg:1=cc06 emt:ml:1=Pages+in emt:kv:1=+ emt:eo:1=0 emt:dr:1=false emt:wt:1= emt:ct:1=\n"
            + EV + "getMetricDiffCounts" + page + " copyRadioButton=1 selectedTargetName=cp2\n"
            + EV + "copyThresholds" + page + " tgtChoice=cp2 copyRadioButton=1"
            + " data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getCopyThresholdsConfData\n"
            + EV + "copyAllOrCommonOnly page=monitoring/copyMetricThresholdsConf target=cp1 type=host copyMode=copyFrom"
            + " selectCopyOption=copyAll\n"
            + EV + "doLoad data=oracle.sysman.eml.mntr.metrics.MetricThresholdsDataObject.getEditMetricThresholdsData"
            + " page=monitoring/editMetricThresholds page.target=cp1 page.type=host\n");
        String[] steps = out.split("== ");
        // manage metrics lists the target's thresholds and goes on to edit them
        assertTrue(steps[3].contains("mc=swapUtil") && steps[3].contains("wt=70") && steps[3].contains("ml=Pages in"), steps[3]);
        assertTrue(steps[4].contains("page: monitoring/editMetricThresholds\n"), steps[4]);
        // The summary page names cp2 as the chosen target, the same one posted as tgtChoice.
        assertTrue(steps[8].contains("page: monitoring/copyMetricThresholdsConf\n") && steps[8].contains("  selectedTarget = cp2"), steps[8]);
        // cp2's Pages-in threshold is the one cp1 lacks; Swap used is on both
        assertTrue(steps[8].contains("commonMetricList=[{metricLabel=Swap used (%) }]")
                   && steps[8].contains("sourceMetricList=[{metricLabel=Pages in }]") && steps[8].contains("sourceTargetName=cp2")
                   && steps[8].contains("showDestTgtMetList=false"), steps[8]);
        // confirmed: cp2's values replace the edited ones on the edit page, to be saved there
        assertTrue(steps[9].contains("redirect /em/console/monitoring/editMetricThresholds?type=host&target=cp1"), steps[9]);
        // The reload shows cp2's 60/80 for swapUtil. Neither the stored 70/90 nor the posted 75/95
        // appears.
        assertTrue(steps[10].contains("mg=cc05") && steps[10].contains("wt=60") && steps[10].contains("ct=80")
                   && steps[10].contains("updateSucceeded=true"), steps[10]);
    }
}
