/*
 * Drives one rule, Tbsp, through the create wizard and its view, then through an edit that makes
 * it public, the public list, create-like and delete. All of it runs as one event line after
 * another in a single Console.run, against a database target, its tablespace metric and a
 * threshold seeded first. Each line names the event or prefs method, the data method, the page and
 * the form fields, and the n-th line's output is steps[n+1]. A second test asks for the create
 * page's data again and checks that the form is kept.
 */
package oracle.sysman.eml.pref;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Notification rules: the create wizard, the lists (mine and public), view, edit, create-like and delete. */
class NotifRulesTest
{
    private static final String EV = "oracle.sysman.eml.pref.NotifRuleEvents ";
    private static final String DATA = " data=oracle.sysman.eml.pref.NotifRulesPref.";
    private static final String PREF = "oracle.sysman.eml.pref.NotifRulesPref ";
    private static final String ROW = " notifRuleTable:selected=0 notifRuleTable:notifRuleName:0=Tbsp notifRuleTable:notifRuleOwner:0=SYSMAN";
    /**
     * A metric choice is the target type, metric and column joined by '|'. The metric list and the
     * selection both use this id.
     */
    private static final String METRIC = "oracle_database|problemTbsp|pctUsed";

    @Test
    void ruleGoesThroughTheWizardAndIsViewedEditedCopiedAndDeleted() throws Exception
    {
        // The target is merged, and the metric and threshold rows are deleted before insertion, so
        // a rerun finds no duplicate. The two metric rows share one GUID: the pctUsed row names
        // tbsp as its key column, and the tbsp row supplies that column's label. The threshold
        // gives db1 the key value USERS.
        Console.sql("MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME) KEY (TARGET_GUID)"
                    + " VALUES (X'7001', 'db1', 'oracle_database', 'Database')",
            "DELETE FROM MGMT_METRICS WHERE METRIC_GUID = X'7011'",
            "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, METRIC_LABEL, COLUMN_LABEL,"
            + " KEY_COLUMN) VALUES (X'7011', 'oracle_database', 'problemTbsp', 'pctUsed', 'Tablespace', 'Used %', 'tbsp')",
            "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, METRIC_LABEL, COLUMN_LABEL)"
            + " VALUES (X'7011', 'oracle_database', 'problemTbsp', 'tbsp', 'Tablespace', 'Tablespace name')",
            "DELETE FROM MGMT_METRIC_THRESHOLDS WHERE METRIC_GUID = X'7011'",
            "INSERT INTO MGMT_METRIC_THRESHOLDS (TARGET_GUID, METRIC_GUID, KEY_VALUE, WARNING_THRESHOLD)"
            + " VALUES (X'7001', X'7011', 'USERS', '80')",
            // the owner's address: the rule sends no e-mail ("send me e-mail" stays unticked)
            "MERGE INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, EMAIL_ADDRESS) KEY (DEVICE_NAME, PROFILE_NAME)"
            + " VALUES ('dba@example.com', 'SYSMAN', 1, 'dba@example.com')");
        // Nineteen lines. '+' is read as a space, so the second line posts a blank name, which is
        // refused before the third line gives Tbsp. makePublicCheckbox=on on the edit line is what
        // turns the rule public.
        String out = Console.run(
            EV + "createNotifRule" + DATA + "getNotifRuleInfoData page=pref/configNotifRules\n"
            + EV + "updateNotifRuleInfo" + DATA + "getNotifRuleInfoData page=pref/notifRuleInfo page.mode=create"
            + " notifRuleName=+ itemTypeChoice=oracle_database typeRadioButton=1\n"
            + EV + "updateNotifRuleInfo" + DATA + "getTargetsDetailData page=pref/notifRuleInfo page.mode=create"
            + " notifRuleName=Tbsp notifRuleDesc=Space itemTypeChoice=oracle_database typeRadioButton=1\n"
            + EV + "getNewSelectionData" + DATA + "getAvailStatesData page=pref/notifRuleTargets page.mode=create"
            + " event=goto value=3 selectTarget:trailing:items=db1\n"
            + EV + "getNewAvailData" + DATA + "getMetricsDetailData page=pref/notifRuleAvail page.mode=create"
            + " event=goto value=4 Down=4\n"
            + EV + "getNewMetricSelectionData" + DATA + "getSelectedMetricsData page=pref/notifRuleMetrics page.mode=create"
            + " event=goto value=5 selectMetrics:trailing:items=" + METRIC + "\n"
            + PREF + "getAvailableIndexesData page=pref/notifRuleIndexSearch page.type=oracle_database"
            + " page.metric=problemTbsp page.metricColumn=pctUsed\n"
            + EV + "getNewIndexSelectionData" + DATA + "getActionsDetailData page=pref/notifRuleIndexes page.mode=create"
            + " event=goto value=6\n"
            + EV + "getNewActionsData" + DATA + "getNotifRuleReviewData page=pref/notifRuleActions page.mode=create"
            + " event=goto value=7\n"
            + EV + "getNewReviewData" + DATA + "getMyNotifRules page=pref/notifRuleReview page.mode=create event=OK\n"
            + EV + "viewNotifRule data=oracle.sysman.eml.pref.NotifRuleEvents.getNotifRuleDetailData page=pref/configNotifRules" + ROW + "\n"
            + EV + "editNotifRule" + DATA + "getNotifRuleInfoData page=pref/configNotifRules" + ROW + "\n"
            + EV + "updateNotifRuleInfo" + DATA + "getTargetsDetailData page=pref/notifRuleInfo page.mode=edit"
            + " notifRuleName=Tbsp notifRuleDesc=Space2 makePublicCheckbox=on itemTypeChoice=oracle_database typeRadioButton=1\n"
            + EV + "getNewSelectionData page=pref/notifRuleTargets page.mode=edit event=goto value=7 selectTarget:trailing:items=db1\n"
            + EV + "getNewReviewData" + DATA + "getMyNotifRules page=pref/notifRuleReview page.mode=edit event=OK\n"
            + PREF + "getPublicNotifRules page=pref/notifRules\n"
            + EV + "createLikeNotifRule" + DATA + "getNotifRuleInfoData page=pref/configNotifRules" + ROW + "\n"
            + EV + "confirmDelete" + DATA + "getNotifRuleInfoForEditDelete page=pref/configNotifRules" + ROW + "\n"
            + EV + "deleteNotifRule" + DATA + "getMyNotifRules page=pref/notifRuleConfirmation event=Yes"
            + " page.notifRuleName=Tbsp page.notifRuleOwner=SYSMAN\n");
        // The run deletes the rule itself. The seeded target, metric and threshold rows stay, and
        // the merge and the deletes before insertion allow for them on the next run.
        Console.sql("DELETE FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = 'dba@example.com'");
        String[] steps = out.split("\n== ");
        assertTrue(steps[2].contains("createmode=true") && steps[2].contains("availID=oracle_database"), steps[2]);
        // a rule without a name is refused with its message, on the same page
        assertTrue(steps[3].contains("message=The rule's name is missing.")
                   && steps[3].contains("page: pref/notifRuleInfo\n  infoPageVisited = true"), steps[3]);
        assertTrue(steps[4].contains("rowitem=[{available=db1}]"), steps[4]);
        assertTrue(steps[5].contains("page: pref/notifRuleAvail\n  mode = create"), steps[5]);
        // The metrics page offers the pctUsed column by its id and label, together with its key
        // column.
        assertTrue(steps[6].contains("availID=" + METRIC + ", available=Used %, keyColumn=tbsp"), steps[6]);
        assertTrue(steps[7].contains("keyColumn=tbsp") && steps[7].contains("selID=" + METRIC), steps[7]);
        // The index search shows the key column's label, taken from the second metric row, and the
        // threshold's key value.
        assertTrue(steps[8].contains("colLabel=Tablespace name") && steps[8].contains("kval=USERS"), steps[8]);
        assertTrue(steps[10].contains("selectedTargets=[{available=db1}]") && steps[10].contains("notifRuleName=Tbsp"), steps[10]);
        // Finishing the wizard lists the rule with its description, not public.
        assertTrue(steps[11].contains("notifRuleDesc=Space, notifRuleName=Tbsp") && steps[11].contains("publicChecked=false"), steps[11]);
        // The view shows the Down state posted on the availability page, no notifyees and the
        // chosen target.
        assertTrue(steps[12].contains("{availName=Down, availValue=Yes}") && steps[12].contains("hasNotifyees=false")
                   && steps[12].contains("selectedTargets=[{available=db1}]"), steps[12]);
        assertTrue(steps[13].contains("editmode=true") && steps[13].contains("notifRuleDesc=Space,"), steps[13]);
        assertTrue(steps[16].contains("notifRuleDesc=Space2, notifRuleName=Tbsp") && steps[16].contains("publicChecked=true"), steps[16]);
        assertTrue(steps[17].contains("notifRuleDesc=Space2, notifRuleName=Tbsp"), "public: " + steps[17]);
        // Create-like copies the description but leaves the name empty.
        assertTrue(steps[18].contains("createmode=true") && steps[18].contains("notifRuleDesc=Space2, notifRuleName=,"), steps[18]);
        assertTrue(steps[19].contains("deleteRuleConfMsg=Do you really want to delete the notification rule Tbsp?"), steps[19]);
        // Only the text from the rows list on is searched, so the rule's name appearing earlier in
        // the output does not count.
        assertFalse(steps[20].substring(steps[20].indexOf("row=[")).contains("notifRuleName=Tbsp"), steps[20]);
    }

    /**
     * Asking again for the create page's data, on the info page itself, keeps the wizard's form:
     * the output shows create mode and no cache loss.
     */
    @Test
    void createPageShownAgainKeepsItsForm() throws Exception
    {
        String out = Console.run(EV + "createNotifRule" + DATA + "getNotifRuleInfoData page=pref/configNotifRules\n"
            + PREF + "getNotifRuleInfoData page=pref/notifRuleInfo page.mode=create\n");
        String[] steps = out.split("\n== ");
        // steps[3] is the second line's output.
        assertTrue(steps[3].contains("createmode=true") && !steps[3].contains("cacheLossOccurred"), steps[3]);
    }
}
