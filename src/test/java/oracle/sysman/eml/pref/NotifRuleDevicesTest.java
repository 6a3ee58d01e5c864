/*
 * Feeds notification-rule console events through Console.run, one event per line, against a rule
 * and devices seeded with Console.sql, and checks the text each event leaves. Each line holds the
 * event class and method, the data method and page, then form fields as name=value. Splitting the
 * output on "\n== " puts the n-th line's result in steps[n+1]. The deletes run before any
 * assertion, so a failing assertion does not skip the cleanup.
 */
package oracle.sysman.eml.pref;

import static org.junit.jupiter.api.Assertions.*;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** A rule's notification methods: devices and e-mail configured for a rule, devices assigned to rules. */
class NotifRuleDevicesTest
{
    private static final String EV = "oracle.sysman.eml.pref.NotifRuleEvents ";
    /**
     * Appended right after the method name, this opens the data= field, and the data method's name
     * follows it directly.
     */
    private static final String DATA = " data=oracle.sysman.eml.pref.NotifRulesPref.";
    /**
     * These form fields select row 0 of the rule table as the rule Disk owned by SYSMAN.
     */
    private static final String ROW = " notifRuleTable:selected=0 notifRuleTable:notifRuleName:0=Disk notifRuleTable:notifRuleOwner:0=SYSMAN";

    @Test
    void devicesAndEmailAreConfiguredForARuleAndDevicesAssignedToRules() throws Exception
    {
        // MERGE with KEY updates a row left over from an earlier run instead of failing on the
        // duplicate key, so the seed can run again. One device has a PROGRAM and the other an
        // EMAIL_ADDRESS.
        Console.sql("MERGE INTO MGMT_NOTIFY_RULES (RULE_NAME, OWNER, DESCRIPTION, TARGET_TYPE) KEY (RULE_NAME, OWNER) VALUES ('Disk', 'SYSMAN', 'Disks', 'host')",
            "MERGE INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, PROGRAM) KEY (DEVICE_NAME, PROFILE_NAME) VALUES ('siren', 'SYSMAN', 2, '/bin/true')",
            "MERGE INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, EMAIL_ADDRESS) KEY (DEVICE_NAME, PROFILE_NAME) VALUES ('ops@example.com', 'SYSMAN', 1, 'ops@example.com')");
        // Ten lines run in order. The first configures the rule's methods, and the second saves
        // them with e-mail ticked and siren assigned as name|type. The next lines view the rule,
        // open the assign page, post row Disk|SYSMAN|siren|2|true and view again. The last lines
        // save once more without emailCheckbox, view the rule and reopen the configure page.
        String out = Console.run(
            EV + "configureDevices" + DATA + "getConfigDevicesData page=pref/configNotifRules" + ROW + "\n"
            + EV + "doConfigDevices" + DATA + "getMyNotifRules page=pref/configNotifRuleDevices page.notifRuleName=Disk page.notifRuleOwner=SYSMAN page.returnUrl=/em/console/pref/configNotifRules emailCheckbox=on devices:length=1 devices:assign:0=siren|2\n"
            + EV + "viewNotifRule data=oracle.sysman.eml.pref.NotifRuleEvents.getNotifRuleDetailData page=pref/configNotifRules" + ROW + "\n"
            + EV + "assignDevices" + DATA + "getAssignDevicesToRulesData page=pref/configNotifRules\n"
            + EV + "doAssignData" + DATA + "getMyNotifRules page=pref/assignDevicesToRules event=Ok HG:length=1 HG:assign:0=Disk|SYSMAN|siren|2|true\n"
            + EV + "viewNotifRule data=oracle.sysman.eml.pref.NotifRuleEvents.getNotifRuleDetailData page=pref/configNotifRules" + ROW + "\n"
            // e-mail unticked: the address is no notifyee any more
            + EV + "configureDevices" + DATA + "getConfigDevicesData page=pref/configNotifRules" + ROW + "\n"
            + EV + "doConfigDevices" + DATA + "getMyNotifRules page=pref/configNotifRuleDevices page.notifRuleName=Disk page.notifRuleOwner=SYSMAN page.returnUrl=/em/console/pref/configNotifRules devices:length=1 devices:assign:0=siren|2\n"
            + EV + "viewNotifRule data=oracle.sysman.eml.pref.NotifRuleEvents.getNotifRuleDetailData page=pref/configNotifRules" + ROW + "\n"
            + EV + "configureDevices" + DATA + "getConfigDevicesData page=pref/configNotifRules" + ROW + "\n"
            );
        Console.sql("DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = 'Disk'",
                    "DELETE FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = 'Disk'",
                    "DELETE FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME IN ('siren', 'ops@example.com')");
        String[] steps = out.split("\n== ");
        assertTrue(steps[2].contains("emailAddress=ops@example.com") && steps[2].contains("deviceID=siren|2")
                   && steps[2].contains("page: pref/configNotifRuleDevices\n"), steps[2]);
        assertTrue(steps[3].contains("page: pref/configNotifRules"), steps[3]);
        // the device and the rule's e-mail address (the owner's) are its notifyees now
        assertTrue(steps[4].contains("notifDevices=[{deviceDesc=, deviceName=siren, deviceType=2")
                   && steps[4].contains("notifyees=[{available=SYSMAN}]"), steps[4]);
        // The assign page's row id joins rule, owner, device name, type and flag with '|', the
        // same form the doAssignData line posts back.
        assertTrue(steps[5].contains("rowId=Disk|SYSMAN|siren|2|true"), steps[5]);
        assertTrue(steps[6].contains("page: pref/configNotifRules"), steps[6]);
        assertTrue(steps[7].contains("hasDevices=false, hasNotifyees=true") && steps[7].contains("notifDevices=[]"), steps[7]);
        // Once saved with e-mail unticked, the owner is no longer a notifyee and the view says no
        // e-mail goes out. The configure page then shows the box unticked.
        assertTrue(steps[10].contains("hasNotifyees=false") && steps[10].contains("sendEmailMsg=The rule sends no e-mail."), steps[10]);
        assertTrue(steps[11].contains("sendEmail=false"), steps[11]);
    }

    @Test
    void assigningReportsOnlyMethodsThatDoNotExist() throws Exception
    {
        Console.sql("INSERT INTO MGMT_NOTIFY_RULES (RULE_NAME, OWNER, TARGET_TYPE) VALUES ('Cpu busy', 'SYSMAN', 'host')",
            "INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, PROGRAM) VALUES ('bell', 'SYSMAN', 2, '/bin/true')",
            "INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, PROGRAM) VALUES ('horn', 'SYSMAN', 2, '/bin/true')");
        // Two lines: open the assign page, then save it with OK. The second line stops after
        // 'Cpu+busy|SYSMAN|' so each use appends device|type|flag. '+' is read as a space,
        // matching the rule named 'Cpu busy'.
        String assign = EV + "assignDevices" + DATA + "getAssignDevicesToRulesData page=pref/configNotifRules\n"
            + EV + "doAssignData" + DATA + "getMyNotifRules page=pref/assignDevicesToRules event=Ok HG:length=1 HG:assignCheckbox:0=Cpu+busy|SYSMAN|";
        // horn is deleted while the assignment page is open
        String out = Console.run(assign + "bell|2|false\n" + assign.substring(0, assign.indexOf('\n') + 1)
            + "oracle.sysman.eml.admin.rep.NotifPrefEvents deleteDevice page=admin/rep/notifDeviceDelConfirm event=Yes deviceName=horn deviceType=2\n"
            + assign.substring(assign.indexOf('\n') + 1) + "horn|2|false\n");
        // Only bell is removed here, since the run itself deletes horn.
        Console.sql("DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = 'Cpu busy'", "DELETE FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = 'Cpu busy'",
                    "DELETE FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = 'bell'");
        String[] steps = out.split("\n== ");
        assertTrue(steps[3].contains("page: pref/configNotifRules") && steps[3].contains("notifRuleName=Cpu busy")
                   && !steps[3].contains("do not exist"), steps[3]);
        // steps[6] is the save with horn after its deletion, while steps[3] was the save with
        // bell.
        assertTrue(steps[6].contains("These notification methods do not exist and were not assigned: horn"), steps[6]);
    }
}
