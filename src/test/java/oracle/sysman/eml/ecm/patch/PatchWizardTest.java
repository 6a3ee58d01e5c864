/*
 * Runs the patch wizard end to end against a local patch service and the console's repository.
 * service starts the patch service and stores what it serves in the repository: release, platform
 * and language, plus its URL, its sign-in and the Linux host pwhost. Each test then registers its
 * own patches and targets, runs the wizard from search to finish in one Console.run script, and
 * reads the submitted job back through one. The first test applies a password-protected patch to a
 * database; the second stages a patch whose product has no target type on two hosts chosen through
 * the host search.
 */
package oracle.sysman.eml.ecm.patch;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.eml.Console;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;

import org.junit.jupiter.api.Test;

import patchstub.PatchService;

/**
 * A patch found on the patch service, applied to a database, or staged on hosts and a directory, through the patch
 * wizard: the patch job is submitted.
 */
class PatchWizardTest
{
    private static final String WIZ = "oracle.sysman.eml.ecm.patch.PatchWizardHandler ";
    /**
     * A stepNext line: the page name left is appended, then value gives the step to go to.
     */
    private static final String NEXT = WIZ + "stepNext page=ecm/patch/patchWiz_";
    /**
     * The data class and method are appended to this package prefix.
     */
    private static final String DATA = " data=oracle.sysman.eml.ecm.patch.";

    @Test
    void searchSelectTargetCredentialsApplyScheduleAndFinishSubmitsThePatchJob() throws Exception
    {
        // Stopped in finally, so the service is shut down even when an assertion fails.
        PatchService aru = service();
        try
        {
            // Patch 4711001 is on platform 46, which service records as Linux x86, and needs the
            // password secret; 9100 is the id MGMT_PATCH_CACHE keys it under at the end.
            aru.addPatch(4711001, 9100, 9481, 8041, 46, 0, "10.1.0.4", "Patch", 2097152, "secret");
            // Same product and release but platform 23, so the search for platform 46 leaves it
            // out.
            aru.addPatch(4711002, 9101, 9481, 8041, 23, 0, "10.1.0.4", "Patch", 1024, null);
            // Product 9481 maps to the target type oracle_database, so the targets step offers
            // pwdb, a database on pwhost whose OracleHome property becomes the job's dest_home.
            Console.sql(
                "MERGE INTO MGMT_ARU_PRODUCTS KEY (PRODUCT_ID) VALUES (9481, 'RDBMS Server', 'oracle_database')",
                "MERGE INTO MGMT_ARU_PRODUCT_RELEASE_MAP KEY (PRODUCT_ID, RELEASE_ID) VALUES (9481, 8041)",
                "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TYPE_DISPLAY_NAME, HOST_NAME) KEY (TARGET_GUID)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'pwdb', 'oracle_database', 'Database Instance', 'pwhost')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'OracleHome', '/u01/db10g')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000002'), 'Version', '10.1.0.4.0')");
            try (Connection c = Console.connect())
            {
                // Stored credentials for pwhost and the home /u01/db10g, which the credentials
                // step then shows.
                TargetsSql.setTargetCredentials(c, "pwhost", "host", "SYSMAN", "oracle", "orapw", "/u01/db10g");
            }

            // The first Next has no result selected and must stay on the patch page. pwPatch
            // carries the protected patch's password. The credentials step sends back the masked
            // password the page shows for stored credentials.
            String out = Console.run(search(9481)
                // next with no patch selected in the results table
                + NEXT + "Patch value=2 blockStart=0\n"
                + NEXT + "Patch value=2 resultsTable:selected=0 blockStart=0" + DATA + "ShuttleData.populateTargetShuttle\n"
                + NEXT + "Targets value=3 targetShuttle:trailing:items=pwdb targetShuttle:leading:items= pwPatch=secret"
                + DATA + "PatchData.populateCredentialsTable\n"
                + NEXT + "Credentials value=4 credentialsTable:length=1 credentialsTable:username:0=oracle"
                + " credentialsTable:password:0=**********" + DATA + "PatchData.populateOperationData\n"
                + NEXT + "Operation value=5 applyPatch=true" + DATA + "PatchData.getJobData\n"
                + NEXT + "Schedule value=6 jobName=patch_pwdb jobDesc=apply scheduleType=immediate"
                + DATA + "PatchData.populateSummaryData\n"
                + WIZ + "finish page=ecm/patch/patchWiz_Summary\n");
            // One element per script line, the two START lines first: search's three lines are
            // steps[2] to steps[4], and finish is steps[11].
            String[] steps = out.split("\n== ");
            // the search finds the Linux patch only
            assertTrue(steps[4].contains("patchId=4711001") && !steps[4].contains("4711002")
                       && steps[4].contains("patchPlatform=Linux x86"), steps[4]);
            assertTrue(steps[5].contains("page: ecm/patch/patchWiz_Patch\n") && steps[5].contains("No patch selected: Select a patch in the search results.")
                       && steps[5].contains("result messageField = tabledata"), steps[5]);
            assertTrue(steps[6].contains("page: ecm/patch/patchWiz_Targets\n") && steps[6].contains("targetName=pwdb"), steps[6]);
            // the password protected patch opens with its password; the stored home credentials are shown
            assertTrue(steps[7].contains("page: ecm/patch/patchWiz_Credentials\n") && steps[7].contains("username=oracle"), steps[7]);
            assertTrue(steps[8].contains("page: ecm/patch/patchWiz_Operation\n") && steps[8].contains("selPatch=4711001"), steps[8]);
            assertTrue(steps[10].contains("page: ecm/patch/patchWiz_Summary\n") && steps[10].contains("status=success")
                       && steps[10].contains("applyText=Apply: stage the patch on each destination and apply it there.,"), steps[10]);
            assertTrue(steps[11].contains("page: ecm/ecmConfirmJobMsg\n") && steps[11].contains("  jobType = Patch"), steps[11]);

            try (Connection c = Console.connect())
            {
                // The stored job type is PatchDatabaseTargets, although the confirmation page
                // shows Patch; its one target is the database's host pwhost.
                assertEquals("PatchDatabaseTargets", one(c, "SELECT job_type FROM MGMT_JOB WHERE job_name = 'patch_pwdb'"));
                assertEquals("pwhost host", one(c, "SELECT t.target_name || ' ' || t.target_type FROM MGMT_JOB_TARGET t, MGMT_JOB j"
                                                   + " WHERE j.job_name = 'patch_pwdb' AND t.job_id = j.job_id"));
                String params = "SELECT p.parameter_value FROM MGMT_JOB_PARAMETER p, MGMT_JOB j WHERE j.job_name = 'patch_pwdb'"
                                + " AND p.job_id = j.job_id AND p.parameter_name = ";
                assertEquals("4711001", one(c, params + "'patch_id'"));
                assertEquals("/u01/db10g", one(c, params + "'dest_home'"));
                assertEquals("secret", one(c, params + "'ARU_PASSWORD'"));
                // the script goes to the staged patch and runs the apply command
                assertEquals("cd $ORACLE_HOME/EMStagedPatches/4711001/4711001\n" + PatchConsts.S_DEF_APPLY_COMMAND_UNIX + "\n",
                             one(c, params + "'patch_script'"));
                // The service's patch is cached by its id 9100 under patch id 4711001.
                assertEquals("4711001", one(c, "SELECT patch_id FROM MGMT_PATCH_CACHE WHERE aru_id = 9100"));
            }
        }
        finally
        {
            aru.stop();
        }
    }

    @Test
    void patchOfAProductWithNoTargetTypeStagedOnHostsFromTheHostSearchSubmitsTheStagingJob() throws Exception
    {
        PatchService aru = service();
        try
        {
            // Product 9482, Linux x86, without a password.
            aru.addPatch(4711003, 9102, 9482, 8041, 46, 0, "10.1.0.4", "Patch", 4096, null);
            // The type 'Unknown' matches no target, and pwhost2 runs SunOS while the patch is for
            // Linux.
            Console.sql(
                "MERGE INTO MGMT_ARU_PRODUCTS KEY (PRODUCT_ID) VALUES (9482, 'Universal Installer', 'Unknown')",
                "MERGE INTO MGMT_ARU_PRODUCT_RELEASE_MAP KEY (PRODUCT_ID, RELEASE_ID) VALUES (9482, 8041)",
                "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) KEY (TARGET_GUID)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000003'), 'pwhost2', 'host', 'pwhost2')",
                "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
                + " VALUES (HEXTORAW('5A000000000000000000000000000003'), 'OS', 'SunOS')");
            String out = Console.run(search(9482)
                + NEXT + "Patch value=2 resultsTable:selected=0 blockStart=0" + DATA + "ShuttleData.populateTargetShuttle\n"
                // the host and directory page instead of the targets
                + "oracle.sysman.eml.ecm.patch.PatchData populateDestTable page=ecm/patch/patchWiz_Dest\n"
                + WIZ + "doAddMultipleHosts page=ecm/patch/patchWiz_Dest selectDestTable:length=1"
                + " selectDestTable:hostName:0=pwhost selectDestTable:directory:0=/u01/stage" + DATA + "PatchData.populateMultiHostTable\n"
                + WIZ + "doTableAdd page=ecm/patch/patchAddMultipleHosts resultsTable:length=2"
                + " resultsTable:HOST_NAME_KEY:0=pwhost resultsTable:HOST_NAME_KEY:1=pwhost2 resultsTable:selected=0,1"
                + " defDir=/u01/stage" + DATA + "PatchData.populateDestTable\n"
                + NEXT + "Dest value=3 selectDestTable:length=2 selectDestTable:hostName:0=pwhost"
                + " selectDestTable:directory:0=/u01/stage selectDestTable:hostName:1=pwhost2 selectDestTable:directory:1=/u01/stage"
                + DATA + "PatchData.populateCredentialsTable\n"
                + NEXT + "Credentials value=4 credentialsTable:length=2 credentialsTable:username:0=oracle"
                + " credentialsTable:password:0=pw1 credentialsTable:username:1=oracle credentialsTable:password:1=pw2"
                + DATA + "PatchData.populateOperationData\n"
                + NEXT + "Operation value=5" + DATA + "PatchData.getJobData\n"
                + NEXT + "Schedule value=6 jobName=stage_hosts jobDesc=stage scheduleType=immediate"
                + DATA + "PatchData.populateSummaryData\n"
                + WIZ + "finish page=ecm/patch/patchWiz_Summary\n");
            // Here search is again steps[2] to steps[4], the selection steps[5], and finish
            // steps[13].
            String[] steps = out.split("\n== ");
            // no target has the product's type: the hosts come from the host search, the typed row kept
            assertTrue(steps[5].contains("page: ecm/patch/patchWiz_Targets\n") && steps[5].contains("choiceTargets=[]"), steps[5]);
            // The host search lists both hosts with their OS property, neither preselected.
            assertTrue(steps[7].contains("page: ecm/patch/patchAddMultipleHosts\n")
                       && steps[7].contains("{IS_SELECTED=false, LBL_HOSTNAME=pwhost, LBL_OPERATINGSYSTEM=Linux}")
                       && steps[7].contains("{IS_SELECTED=false, LBL_HOSTNAME=pwhost2, LBL_OPERATINGSYSTEM=SunOS}"), steps[7]);
            // pwhost was typed already: added once, with the duplicate notice
            assertTrue(steps[8].contains("page: ecm/patch/patchWiz_Dest\n") && steps[8].contains("text=Destination already listed: A host and directory already in the list were not added again.")
                       && steps[8].contains("tableData=[{directory=/u01/stage, hostName=pwhost}, {directory=/u01/stage,"
                                            + " hostName=pwhost2}, {directory=, hostName=}"), steps[8]);
            // the SunOS host is warned of for the Linux patch; a credentials row per host and directory
            assertTrue(steps[9].contains("page: ecm/patch/patchWiz_Credentials\n") && steps[9].contains("Patch 4711003 is for Linux x86, but the host runs on ")
                       && steps[9].contains("targetHome=/u01/stage, targetHost=pwhost2"), steps[9]);
            // The summary lists each directory and host pair in the order of the destinations
            // table.
            assertTrue(steps[12].contains("patchDetails=Stage patch 4711003 in the directories /u01/stage on pwhost, /u01/stage on pwhost2; the patch is staged in EMStagedPatches/4711003/4711003."), steps[12]);
            assertTrue(steps[13].contains("page: ecm/ecmConfirmJobMsg\n"), steps[13]);

            try (Connection c = Console.connect())
            {
                String job = "FROM MGMT_JOB j, MGMT_JOB_PARAMETER p WHERE j.job_name = 'stage_hosts' AND p.job_id = j.job_id"
                             + " AND p.parameter_name = ";
                // MAX folds the join with the patch_id parameter row into one value.
                assertEquals("StageDatabasePatchTargets", one(c, "SELECT MAX(j.job_type) " + job + "'patch_id'"));
                // LISTAGG ordered by target name keeps the two job targets in a fixed order.
                assertEquals("pwhost host, pwhost2 host", one(c, "SELECT LISTAGG(t.target_name || ' ' || t.target_type, ', ')"
                                                                 + " WITHIN GROUP (ORDER BY t.target_name) FROM MGMT_JOB_TARGET t, MGMT_JOB j"
                                                                 + " WHERE j.job_name = 'stage_hosts' AND t.job_id = j.job_id"));
                // One dest_home value per destination, ordered by value_index.
                assertEquals("/u01/stage /u01/stage", one(c, "SELECT LISTAGG(p.parameter_value, ' ') WITHIN GROUP (ORDER BY p.value_index) "
                                                             + job + "'dest_home'"));
                assertEquals("host", one(c, "SELECT p.parameter_value " + job + "'patch_target_type'"));
            }
        }
        finally
        {
            aru.stop();
        }
    }

    /**
     * The patch service with the patch lists (release 10.1.0.4, Linux x86, American English), the console's
     * sign-in to it, and the Linux host pwhost (32-bit, in its current snapshot).
     */
    private static PatchService service() throws Exception
    {
        // This sign-in must match the pair stored below through CredentialManager.
        PatchService aru = new PatchService("aruuser", "arupw");
        // MERGE with KEY updates rows left by an earlier test instead of failing on duplicates,
        // and H2's DB_CLOSE_DELAY=-1 keeps the in-memory repository between runs. The OS summary
        // row has no KEY clause to merge on, so it is deleted and inserted again.
        Console.sql(
            "MERGE INTO MGMT_ARU_RELEASES KEY (RELEASE_ID) VALUES (8041, '10.1.0.4')",
            "MERGE INTO MGMT_ARU_PLATFORMS KEY (PLATFORM_ID) VALUES (46, 'Linux x86', 'Linux', '32')",
            "MERGE INTO MGMT_ARU_LANGUAGES KEY (LANGUAGE_ID) VALUES (0, 'American English')",
            "MERGE INTO MGMT_PARAMETERS KEY (PARAMETER_NAME) VALUES ('Patch_Search_URL', '" + aru.getUrl() + "')",
            "MERGE INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME) KEY (TARGET_GUID)"
            + " VALUES (HEXTORAW('5A000000000000000000000000000001'), 'pwhost', 'host', 'pwhost')",
            "MERGE INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) KEY (TARGET_GUID, PROPERTY_NAME)"
            + " VALUES (HEXTORAW('5A000000000000000000000000000001'), 'OS', 'Linux')",
            "MERGE INTO MGMT_ECM_SNAPSHOT (SNAPSHOT_GUID, SNAPSHOT_TYPE, TARGET_NAME, TARGET_TYPE, IS_CURRENT) KEY (SNAPSHOT_GUID)"
            + " VALUES (HEXTORAW('5A0000000000000000000000000000F1'), 'host_configuration', 'pwhost', 'host', 'Y')",
            "DELETE FROM MGMT_HC_OS_SUMMARY WHERE SNAPSHOT_GUID = HEXTORAW('5A0000000000000000000000000000F1')",
            "INSERT INTO MGMT_HC_OS_SUMMARY (SNAPSHOT_GUID, NAME, ADDRESS_LENGTH_IN_BITS)"
            + " VALUES (HEXTORAW('5A0000000000000000000000000000F1'), 'Linux', '32-bit')");
        try (Connection c = Console.connect())
        {
            // Stores the pair the console signs in to the patch service with.
            CredentialManager.getInstance().setARUCredentials(c, "aruuser", "arupw");
        }
        return aru;
    }

    /** The script's start: a new wizard, opened from the console, searching the product's patches. */
    private static String search(int product)
    {
        // Three lines: createNew with the page title, the console's return point, then the search
        // for the product at release 8041, platform 46 and language 0 from service's tables.
        return WIZ + "createNew"
               + " data=oracle.sysman.eml.ecm.patch.PatchData.getPageTitle name=getPageTitle\n"
               + "oracle.sysman.eml.ecm.patch.PatchData returnCaller page=ecm/patch/patchWiz_Patch\n"
               + "oracle.sysman.eml.ecm.patch.PatchSearchHandler search page=ecm/patch/patchWiz_Patch product=" + product
               + " release=8041 platform=46 language=0" + DATA + "PatchSearchHandler.getResults\n";
    }

    private static String one(Connection c, String sql) throws Exception
    {
        // Returns the first column of the first row, or null when the query finds no row.
        try (ResultSet rs = c.createStatement().executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
