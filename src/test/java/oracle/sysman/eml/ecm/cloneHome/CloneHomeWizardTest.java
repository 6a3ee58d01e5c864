/*
 * Clicks through the clone-home wizard in Console.run scripts, against a repository and a local
 * agent set up once for the class. hosts writes a source home on disk with its clone parameter
 * list, and starts an agent that knows one host user. It then inserts two host targets sharing
 * that agent's URL, with their snapshots, OS rows and the source home's inventory. toDestinations
 * and destRow build the script from the wizard's start through the destinations step. Each test
 * appends its own steps and splits the output into steps; the job test also reads the submitted
 * job back through one.
 */
package oracle.sysman.eml.ecm.cloneHome;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.eml.Console;

import agentstub.Agent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The clone-home wizard clicked through: a home of a source host, checked there and on the
 * destination host by their agent, its clone variables set, submitted as a clone job.
 */
public class CloneHomeWizardTest
{
  /**
   * JUnit fills this static temporary directory before BeforeAll runs and deletes it after the
   * class.
   */
  @TempDir
  static Path s_dir;
  static Agent s_agent;
  static String s_home, s_work, s_dest, s_destWork;

  @BeforeAll
  static void hosts() throws Exception
  {
    Path home = Files.createDirectories(s_dir.resolve("u01/db1"));
    // The home gets a binary and the cloner archive, both filled with zero bytes.
    Files.write(Files.createDirectories(home.resolve("bin")).resolve("oracle"), new byte[5000]);
    Files.write(Files.createDirectories(home.resolve("clone/cloner")).resolve("cloner.zip"), new byte[100]);
    // One parameter per line after the header, columns split by '|' as the header names them;
    // SYS_PASSWORD is the only secure one, which puts it in destParamsSecure rather than
    // destParams.
    Files.write(home.resolve("clone/params.lst"), ("# name|qualified name|type|secure|default|description\n"
        + "ORACLE_SID|oracle.server:ORACLE_SID|0|false|orcl|Instance name\n"
        + "LISTENER_PORT|oracle.server:LISTENER_PORT|2|false|1521|Listener port\n"
        + "SYS_PASSWORD|oracle.server:SYS_PASSWORD|0|true||SYS password\n").getBytes("UTF-8"));
    s_home = home.toString();
    s_work = Files.createDirectories(s_dir.resolve("work")).toString();
    // The destination home is left uncreated; only its parent u02 exists.
    s_dest = s_dir.resolve("u02/db1_clone").toString();
    Files.createDirectories(s_dir.resolve("u02"));
    s_destWork = Files.createDirectories(s_dir.resolve("dwork")).toString();
    // One agent serves both hosts, since both targets get its URL as emd_url; it logs in only the
    // user oracle with password pw.
    s_agent = new Agent();
    s_agent.putHostUser("oracle", "pw");
    s_agent.setInventory(Files.createDirectories(s_dir.resolve("oraInventory")).toString());
    String url = s_agent.getUrl();
    // Each host's current snapshot has a 64-bit Linux OS row; the container row lists the home at
    // s_home as clonable, with one top-level component at 10.1.0.3.0, shown in the source table.
    Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url)"
                + " VALUES (X'C1000000000000000000000000000001', 'clonesrc', 'host', 'clonesrc', '" + url + "')",
                "INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url)"
                + " VALUES (X'C1000000000000000000000000000002', 'clonedst', 'host', 'clonedst', '" + url + "')",
                "INSERT INTO mgmt_ecm_snapshot (snapshot_guid, snapshot_type, target_name, target_type, is_current)"
                + " VALUES (X'C1000000000000000000000000000011', 'host_configuration', 'clonesrc', 'host', 'Y')",
                "INSERT INTO mgmt_ecm_snapshot (snapshot_guid, snapshot_type, target_name, target_type, is_current)"
                + " VALUES (X'C1000000000000000000000000000012', 'host_configuration', 'clonedst', 'host', 'Y')",
                "INSERT INTO mgmt_hc_os_summary (snapshot_guid, name, address_length_in_bits)"
                + " VALUES (X'C1000000000000000000000000000011', 'Linux', '64-bit')",
                "INSERT INTO mgmt_hc_os_summary (snapshot_guid, name, address_length_in_bits)"
                + " VALUES (X'C1000000000000000000000000000012', 'Linux', '64-bit')",
                "INSERT INTO mgmt_inv_container (container_guid, snapshot_guid, container_name, container_location,"
                + " container_type, oui_platform, is_clonable) VALUES (X'C1000000000000000000000000000021',"
                + " X'C1000000000000000000000000000011', 'OraDb1', '" + s_home + "', 'O', 46, 'Y')",
                "INSERT INTO mgmt_inv_component (component_guid, container_guid, name, version, external_name, is_top_level)"
                + " VALUES (X'C1000000000000000000000000000031', X'C1000000000000000000000000000021', 'oracle.server',"
                + " '10.1.0.3.0', 'Oracle Database', 'Y')");
  }

  @AfterAll
  static void stop()
  {
    // Runs once after all tests; the temporary directory is left to JUnit.
    s_agent.stop();
  }

  static final String EV = "oracle.sysman.eml.ecm.cloneHome.CloneHomeHandler ";
  static final String DATA = " data=oracle.sysman.eml.ecm.cloneHome.CloneHomeData.";
  static final String WIZ = " page=ecm/cloneHome/cloneWiz_";

  /**
   * Script values are split on spaces and URL-decoded, so paths are encoded: a space becomes '+',
   * and decoding turns it back.
   */
  static String enc(String s) throws Exception
  {
    return URLEncoder.encode(s, "UTF-8");
  }

  /** From the wizard's start to the destinations step, then the destination row given. */
  static String toDestinations(String destRow) throws Exception
  {
    // Five lines: start a new wizard, list the source homes, pick row 0 of the source table, give
    // the source's working directory and host login, then send destRow on the destinations step,
    // which fetches the clone parameters. Each stepNext names the page it leaves after WIZ and the
    // step it goes to in value.
    return EV + "createNew event=createNew" + DATA + "returnCaller\n"
      + "oracle.sysman.eml.ecm.cloneHome.CloneHomeData populateSrcTable" + WIZ + "SourceHome page.init=srcFirst\n"
      + EV + "stepNext" + WIZ + "SourceHome event=goto value=2 selectSrcTable:selected=0 blockStart=1"
      + DATA + "populateSrcSettings\n"
      + EV + "stepNext" + WIZ + "SourceSettings event=goto value=3 workingDir=" + enc(s_work)
      + " exFiles= username=oracle password=pw retainWorkingDir=false" + DATA + "populateDestTable\n"
      + EV + "stepNext" + WIZ + "SelectDestination event=goto value=4 blockStart=1 selectDestTable:length=5 "
      + destRow + DATA + "getCustomizeParams\n";
  }

  static String destRow(String host, String password, String workingDir) throws Exception
  {
    // Fills row 0 of the destination table; the home goes to s_dest under the name OraDb1_clone.
    return "selectDestTable:directory:0=" + enc(s_dest) + " selectDestTable:home:0=OraDb1_clone"
      + " selectDestTable:host:0=" + host + " selectDestTable:username:0=oracle selectDestTable:password:0=" + password
      + " selectDestTable:workingDir:0=" + enc(workingDir);
  }

  static String one(Connection c, String sql) throws Exception
  {
    // Returns the first column of the first row, or null when the query finds no row.
    try (ResultSet rs = c.createStatement().executeQuery(sql))
    {
      return rs.next() ? rs.getString(1) : null;
    }
  }

  @Test
  void homeIsClonedToTheDestinationHostByASubmittedJob() throws Exception
  {
    String out = Console.run(toDestinations(destRow("clonedst", "pw", s_destWork))
      + EV + "stepNext" + WIZ + "CustomizeParams event=goto value=5 ORACLE_SID=orcl2 LISTENER_PORT=1522"
      + " SYS_PASSWORD=s3cret" + DATA + "populateScheduleData\n"
      + EV + "stepNext" + WIZ + "Schedule event=goto value=6 jobName=CLONE_DB1 jobDesc=db1+to+clonedst"
      + " scheduleType=immediate" + DATA + "populateReviewData\n"
      + EV + "submitJob" + WIZ + "Review event=submit\n");
    // Splitting on "== " instead of "\n== " leaves an empty element before the first header, so
    // the START lines are steps[1] and steps[2], toDestinations' first line is steps[3], and
    // submitJob is steps[10].
    String[] steps = out.split("== ");
    // the source home from the repository; its host and the destination checked by the agent
    assertTrue(steps[4].contains("locHome=" + s_home + " (OraDb1)") && steps[4].contains("products=Oracle Database 10.1.0.3.0"),
               steps[4]);
    assertTrue(steps[6].contains("page: ecm/cloneHome/cloneWiz_SelectDestination\n"), steps[6]);
    // the home's clone variables, asked of the source host's agent
    assertTrue(steps[7].contains("page: ecm/cloneHome/cloneWiz_CustomizeParams\n") && steps[7].contains("name=LISTENER_PORT")
               && steps[7].contains("secret=true"), steps[7]);
    assertTrue(steps[9].contains("page: ecm/cloneHome/cloneWiz_Review\n"), steps[9]);
    assertTrue(steps[10].contains("page: ecm/ecmConfirmJobMsg\n") && steps[10].contains("  jobType = CloneInstallation"), steps[10]);
    // The submitted job is found in the repository by its name, CLONE_DB1.
    try (Connection c = Console.connect())
    {
      String job = "(SELECT job_id FROM mgmt_job WHERE job_name = 'CLONE_DB1')";
      assertEquals("CloneInstallation", one(c, "SELECT job_type FROM mgmt_job WHERE job_name = 'CLONE_DB1'"));
      assertEquals("clonedst", one(c, "SELECT target_name FROM mgmt_job_target WHERE job_id = " + job));
      assertEquals("clonesrc", one(c, "SELECT parameter_value FROM mgmt_job_parameter WHERE parameter_name = 'sourceTargetName'"
                                      + " AND job_id = " + job));
      assertEquals(s_dest, one(c, "SELECT parameter_value FROM mgmt_job_parameter WHERE parameter_name = 'destHomeLocations'"
                                  + " AND job_id = " + job));
      // Only the non-secure parameters, as qualified name and value pairs in params.lst order:
      // ORACLE_SID, then LISTENER_PORT.
      assertEquals("oracle.server:ORACLE_SID,orcl2,oracle.server:LISTENER_PORT,1522",
                   one(c, "SELECT parameter_value FROM mgmt_job_parameter WHERE parameter_name = 'destParams' AND job_id = " + job));
      // SYS_PASSWORD, marked secure in params.lst, is stored apart in destParamsSecure.
      assertEquals("oracle.server:SYS_PASSWORD,s3cret",
                   one(c, "SELECT parameter_value FROM mgmt_job_parameter WHERE parameter_name = 'destParamsSecure' AND job_id = " + job));
    }
  }

  @Test
  void destinationsStayWhenTheSameSourceIsChosenAgain() throws Exception
  {
    // After going back from the parameters step to step 1 and choosing the same source row again,
    // steps[10] is the destinations page reached a second time; it must still list clonedst.
    String out = Console.run(toDestinations(destRow("clonedst", "pw", s_destWork))
      + EV + "stepNext" + WIZ + "CustomizeParams event=goto value=1" + DATA + "populateSrcTable\n"
      + EV + "stepNext" + WIZ + "SourceHome event=goto value=2 selectSrcTable:selected=0 blockStart=1"
      + DATA + "populateSrcSettings\n"
      + EV + "stepNext" + WIZ + "SourceSettings event=goto value=3 workingDir=" + enc(s_work)
      + " exFiles= username=oracle password=pw retainWorkingDir=false" + DATA + "populateDestTable\n");
    String[] steps = out.split("== ");
    assertTrue(steps[10].contains("page: ecm/cloneHome/cloneWiz_SelectDestination\n") && steps[10].contains("host=clonedst"),
               steps[10]);
  }

  @Test
  void destinationWithoutWorkingDirectoryOrWhoseUserTheHostRefusesIsNotTaken() throws Exception
  {
    // The destinations step sent again on its own; the row is appended to it.
    String step = "oracle.sysman.eml.ecm.cloneHome.CloneHomeHandler stepNext" + WIZ
      + "SelectDestination event=goto value=4 blockStart=1 selectDestTable:length=5 ";
    // toDestinations' own step already sends the row with no working directory (steps[7], not
    // asserted); steps[8] repeats it, and steps[9] gives a working directory but the wrong
    // password.
    String out = Console.run(toDestinations(destRow("clonedst", "pw", ""))
      + step + destRow("clonedst", "pw", "") + "\n" + step + destRow("clonedst", "wrong", s_destWork) + "\n");
    String[] steps = out.split("== ");
    // The empty working directory keeps the page up with the error tied to row 0's workingDir
    // field, though the message counts rows from 1.
    assertTrue(steps[8].contains("page: ecm/cloneHome/cloneWiz_SelectDestination")
               && steps[8].contains("result messageField = selectDestTable:workingDir:0")
               && steps[8].contains("Missing data: Row 1 lacks these values: Working directory;"), steps[8]);
    // the destination host's agent does not log the user in
    assertTrue(steps[9].contains("page: ecm/cloneHome/cloneWiz_SelectDestination")
               && steps[9].contains("clonedst: Login incorrect for oracle"), steps[9]);
  }
}
