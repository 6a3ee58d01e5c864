/*
 * Lists and deletes user-defined metrics of host h1; the list combines the stub agent's collection
 * items with current values and alerts from the repository. Four commands go out in one
 * Console.run: load the list, Delete on row users, Yes on the confirmation page, and reload;
 * steps[2] to steps[5] hold their outputs. At the end the agent's collection is checked to show
 * that the delete reached the agent too.
 */
package oracle.sysman.eml.mntr.metrics;

import static org.junit.jupiter.api.Assertions.*;

import agentstub.Agent;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** User-defined metrics of a host: the list (agent's collections, repository values) and delete. */
class UserDefinedMetricsTest
{
    private static final String EV = "oracle.sysman.eml.mntr.metrics.UserDefinedMetricsDataObject ";
    private static final String PAGE = " page.target=h1 page.type=host";
    private static final String LIST = " data=oracle.sysman.eml.mntr.metrics.UserDefinedMetricsDataObject.getUserDefinedMetrics"
        + " page=monitoring/userDefinedMetrics" + PAGE;

    /**
     * Builds one agent CollectionItem for a user-defined metric: the item and its ID property both
     * carry name, and valuetype carries type, which is NUMBER or STRING below.
     */
    private static String udm(String name, String type)
    {
        return "<CollectionItem NAME=\"" + name + "\"><MetricColl NAME=\"UDM\"><ItemProperty NAME=\"ID\">" + name
            + "</ItemProperty><ItemProperty NAME=\"valuetype\">" + type + "</ItemProperty></MetricColl></CollectionItem>";
    }

    @Test
    void userDefinedMetricsAreListedAndDeleted() throws Exception
    {
        Agent agent = new Agent();
        try
        {
            // users has the numeric value 42 under the NumValue metric and an alert with severity
            // 20; motd has the string hello under StrValue and no alert.
            Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver, emd_url)"
                        + " VALUES (X'A1', 'h1', 'host', '1.0', '" + agent.getUrl() + "')",
                        "INSERT INTO mgmt_current_availability (target_guid, current_status) VALUES (X'A1', 1)",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column) VALUES (X'B1', 'host', 'UDM', 'NumValue')",
                        "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column) VALUES (X'B2', 'host', 'UDM', 'StrValue')",
                        "INSERT INTO mgmt_current_metrics (target_guid, metric_guid, key_value, collection_timestamp, value)"
                        + " VALUES (X'A1', X'B1', 'users', TIMESTAMP '2026-01-01 10:00:00', 42)",
                        "INSERT INTO mgmt_current_metrics (target_guid, metric_guid, key_value, collection_timestamp, string_value)"
                        + " VALUES (X'A1', X'B2', 'motd', TIMESTAMP '2026-01-01 10:00:00', 'hello')",
                        "INSERT INTO mgmt_current_severity (severity_guid, target_guid, metric_guid, key_value, severity_code)"
                        + " VALUES (X'C1', X'A1', X'B1', 'users', 20)");
            agent.putTargetCollection("host", "h1", "<TargetCollection TYPE=\"host\" NAME=\"h1\">" + udm("users", "NUMBER")
                                      + udm("motd", "STRING") + "</TargetCollection>");
            // Delete posts the selected row's name and type and leads to the confirmation page;
            // Yes on that page names the metric only through page.metric.
            String out = Console.run(
                EV + "doLoad" + LIST + "\n"
                + EV + "handleButtonEvent data=oracle.sysman.eml.mntr.metrics.UserDefinedMetricsDataObject.getDelConfirmDataObject"
                + " page=monitoring/userDefinedMetrics" + PAGE + " event=Delete userDefinedMetricsTable:selected=0"
                + " userDefinedMetricsTable:metricName:0=users userDefinedMetricsTable:metricType:0=NUMBER\n"
                + EV + "handleButtonEvent page=monitoring/userDefinedMetricsDelConfirm" + PAGE + " page.metric=users event=Yes\n"
                + EV + "doLoad" + LIST + "\n");
            String[] steps = out.split("\n== ");
            // Severity code 20 is shown with the label Warning; users takes its last value from
            // the numeric value column, and motd from the string column.
            assertTrue(steps[2].contains("currentSeverityCode=20, currentSeverityLabel=Warning, lastKnownValue=42")
                       && steps[2].contains("metricName=users") && steps[2].contains("lastKnownValue=hello"), steps[2]);
            assertTrue(steps[3].contains("page: monitoring/userDefinedMetricsDelConfirm\n  metric = users")
                       && steps[3].contains("metricName=users"), steps[3]);
            // Yes answers with a redirect back to the list page.
            assertTrue(steps[4].contains("page: redirect\n  destination = monitoring/userDefinedMetrics"), steps[4]);
            assertTrue(steps[5].contains("metricName=motd") && !steps[5].contains("metricName=users"), steps[5]);
            String collection = agent.getTargetCollection("host", "h1");
            // motd is kept at the agent while users is gone, so only the selected item was
            // removed.
            assertTrue(collection.contains("motd") && !collection.contains("users"), collection);
        }
        finally
        {
            agent.stop();
        }
    }
}
