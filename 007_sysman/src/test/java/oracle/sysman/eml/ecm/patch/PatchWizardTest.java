package oracle.sysman.eml.ecm.patch;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.eml.Console;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;

import org.junit.jupiter.api.Test;

import patchstub.PatchService;

/** A patch found on the patch service, applied to a database through the patch wizard: the patch job is submitted. */
class PatchWizardTest
{
    private static final String SHOW = "oracle.sysman.eml.Console show page=ecm/patch/patchWiz_";
    private static final String NEXT = " handler=oracle.sysman.eml.ecm.patch.PatchWizardHandler.stepNext";
    private static final String DATA = " data=oracle.sysman.eml.ecm.patch.";

    @Test
    void searchSelectTargetCredentialsApplyScheduleAndFinishSubmitsThePatchJob() throws Exception
    {
        PatchService aru = new PatchService("aruuser", "arupw");
        try
        {
            aru.addPatch(4711001, 9100, 9481, 8041, 46, 0, "10.1.0.4", "Patch", 2097152, "secret");
            aru.addPatch(4711002, 9101, 9481, 8041, 23, 0, "10.1.0.4", "Patch", 1024, null);
            Console.sql(
                "MERGE INTO MGMT_ARU_PRODUCTS KEY (PRODUCT_ID) VALUES (9481, 'RDBMS Server', 'oracle_database')",
                "MERGE INTO MGMT_ARU_RELEASES KEY (RELEASE_ID) VALUES (8041, '10.1.0.4')",
                "MERGE INTO MGMT_ARU_PRODUCT_RELEASE_MAP KEY (PRODUCT_ID, RELEASE_ID) VALUES (9481, 8041)",
                "MERGE INTO MGMT_ARU_PLATFORMS KEY (PLATFORM_ID) VALUES (46, 'Linux x86', 'Linux', '32')",
                "MERGE INTO MGMT_ARU_LANGUAGES KEY (LANGUAGE_ID) VALUES (0, 'American English')",
                "MERGE INTO MGMT_PARAMETERS KEY (PARAMETER_NAME) VALUES ('Patch_Search_URL', '" + aru.getUrl() + "')",
                "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) KEY (TARGET_GUID)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000001'), 'pwhost', 'host', 'pwhost')",
                "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME, HOST_NAME) KEY (TARGET_GUID)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'pwdb', 'oracle_database', 'Database Instance', 'pwhost')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000001'), 'OS', 'Linux')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'OracleHome', '/u01/db10g')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'Version', '10.1.0.4.0')",
                "MERGE INTO MGMT_ECM_SNAPSHOT (SNAPSHOT_GUID, SNAPSHOT_TYPE, TARGET_NAME, TARGET_TYPE, IS_CURRENT) KEY (SNAPSHOT_GUID)"
                + " VALUES (HEXTORAW('5A0000000000000000000000000000F1'), 'host_configuration', 'pwhost', 'host', 'Y')",
                "DELETE FROM MGMT_HC_OS_SUMMARY WHERE SNAPSHOT_GUID = HEXTORAW('5A0000000000000000000000000000F1')",
                "INSERT INTO MGMT_HC_OS_SUMMARY (SNAPSHOT_GUID, NAME, ADDRESS_LENGTH_IN_BITS)"
                + " VALUES (HEXTORAW('5A0000000000000000000000000000F1'), 'Linux', '32-bit')");
            try (Connection c = Console.connect())
            {
                CredentialManager.getInstance().setARUCredentials(c, "aruuser", "arupw");
                TargetsSql.setTargetCredentials(c, "pwhost", "host", "SYSMAN", "oracle", "orapw", "/u01/db10g");
            }

            String out = Console.run(
                "oracle.sysman.eml.Console show handler=oracle.sysman.eml.ecm.patch.PatchWizardHandler.createNew"
                + " data=oracle.sysman.eml.ecm.patch.PatchData.getPageTitle name=getPageTitle\n"
                + SHOW + "Patch" + DATA + "PatchData.returnCaller\n"
                + SHOW + "Patch handler=oracle.sysman.eml.ecm.patch.PatchSearchHandler.search product=9481 release=8041"
                + " platform=46 language=0" + DATA + "PatchSearchHandler.getResults\n"
                // next with no patch selected in the results table
                + SHOW + "Patch" + NEXT + " value=2 blockStart=0\n"
                + SHOW + "Patch" + NEXT + " value=2 resultsTable:selected=0 blockStart=0" + DATA + "ShuttleData.populateTargetShuttle\n"
                + SHOW + "Targets" + NEXT + " value=3 targetShuttle:trailing:items=pwdb targetShuttle:leading:items= pwPatch=secret"
                + DATA + "PatchData.populateCredentialsTable\n"
                + SHOW + "Credentials" + NEXT + " value=4 credentialsTable:length=1 credentialsTable:username:0=oracle"
                + " credentialsTable:password:0=**********" + DATA + "PatchData.populateOperationData\n"
                + SHOW + "Operation" + NEXT + " value=5 applyPatch=true" + DATA + "PatchData.getJobData\n"
                + SHOW + "Schedule" + NEXT + " value=6 jobName=patch_pwdb jobDesc=apply scheduleType=immediate"
                + DATA + "PatchData.populateSummaryData\n"
                + SHOW + "Summary handler=oracle.sysman.eml.ecm.patch.PatchWizardHandler.finish\n");
            String[] steps = out.split("== Console.show");
            // the search finds the Linux patch only
            assertTrue(steps[3].contains("patchId=4711001") && !steps[3].contains("4711002")
                       && steps[3].contains("patchPlatform=Linux x86"), steps[3]);
            assertTrue(steps[4].contains("page=ecm/patch/patchWiz_Patch{") && steps[4].contains("Msghdr noselect: Noselect")
                       && steps[4].contains("messageField=tabledata"), steps[4]);
            assertTrue(steps[5].contains("page=ecm/patch/patchWiz_Targets{") && steps[5].contains("targetName=pwdb"), steps[5]);
            // the password protected patch opens with its password; the stored home credentials are shown
            assertTrue(steps[6].contains("page=ecm/patch/patchWiz_Credentials{") && steps[6].contains("username=oracle"), steps[6]);
            assertTrue(steps[7].contains("page=ecm/patch/patchWiz_Operation{") && steps[7].contains("selPatch=4711001"), steps[7]);
            assertTrue(steps[9].contains("page=ecm/patch/patchWiz_Summary{") && steps[9].contains("status=success")
                       && steps[9].contains("applyText=Applytext: Argument patch,"), steps[9]);
            assertTrue(steps[10].contains("page=ecm/ecmConfirmJobMsg{") && steps[10].contains("jobType=Patch"), steps[10]);

            try (Connection c = Console.connect())
            {
                assertEquals("PatchDatabaseTargets", one(c, "SELECT job_type FROM MGMT_JOB WHERE job_name = 'patch_pwdb'"));
                assertEquals("pwhost host", one(c, "SELECT t.target_name || ' ' || t.target_type FROM MGMT_JOB_TARGET t, MGMT_JOB j"
                                                   + " WHERE j.job_name = 'patch_pwdb' AND t.job_id = j.job_id"));
                String params = "SELECT p.parameter_value FROM MGMT_JOB_PARAMETER p, MGMT_JOB j WHERE j.job_name = 'patch_pwdb'"
                                + " AND p.job_id = j.job_id AND p.parameter_name = ";
                assertEquals("4711001", one(c, params + "'patch_id'"));
                assertEquals("/u01/db10g", one(c, params + "'dest_home'"));
                assertEquals("secret", one(c, params + "'ARU_PASSWORD'"));
                assertEquals("4711001", one(c, "SELECT patch_id FROM MGMT_PATCH_CACHE WHERE aru_id = 9100"));
            }
        }
        finally
        {
            aru.stop();
        }
    }

    private static String one(Connection c, String sql) throws Exception
    {
        try (ResultSet rs = c.createStatement().executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
