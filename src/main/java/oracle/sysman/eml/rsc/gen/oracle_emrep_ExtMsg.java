/*
 * Holds the base English text for repository and management-service status labels as a
 * java.util.ListResourceBundle, one row per key. When loaded through ResourceBundle.getBundle
 * under its base name, it is the parent of the _de, _es, _fr and _it classes in this package, so
 * any key those tables do not list is answered from here. The constants in oracle_emrep_ExtMsgID
 * name its keys.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_emrep_ExtMsg extends ListResourceBundle
{
  /**
   * Gives ListResourceBundle the table it turns into a key-to-text map on the first lookup; the
   * array is returned unchanged.
   */
  public Object[][] getContents(){
    return contents;
  }


  /**
   * Keys differ by case: Status gives Status, while status gives Management Service Status, and
   * Message and message are separate rows. load_run is listed twice. ListResourceBundle stores the
   * pairs in order, so the later row wins and getString("load_run") returns the text ending in
   * (seconds).
   */
  static final Object[][] contents = {
    {"Response" , "Response"}, 
    {"Status" , "Status"}, 
    {"Message" , "Message"}, 
    {"Management_Servlet_Status" , "Active Management Servlets"},
    {"servicename" , "Management Service Name"},
    {"since" , "Status since"},
    {"status" , "Management Service Status"},
    {"loaderror" , "Last Load Error"},
    {"load_run" , "Total Loader Runtime in the Last Hour"},
    {"load_backlog" , "Files Pending Load"},
    {"load_directory" , "Loader Directory"},
    {"load_oldestfile" , "Oldest Loader File"},
    {"notification_count" , "Notifications Processed"},
    {"DBMS_Job_Status" , "DBMS Job Status"},
    {"jobName" , "DBMS Job Name"},
    {"jobUpDown" , "DBMS Job UpDown"},
    {"jobInvalidTime" , "DBMS Job Bad Schedule " },
    {"jobprocessing" , "DBMS Job Processing Time, % of Last Hour"},
    {"jobthroughput" , "Throughput Per Second"},
    {"scheduled" , "Next Scheduled Runtime"},
    {"lasterror" , "Last Error"},
    {"Notification_Performance" , "Notification Performance"},
    {"notificationUpDown" , "Notification UpDown"},
    {"notificationprocessing" , "Notification Processing Time, % of Last Hour"},
    {"notificationthroughput" , "Throughput Per Second"},
    {"waiting" , "Notifications Waiting"},
    {"delivery_avg" , "Notification Delivery Time"},
    {"Job_Dispatcher_Performance" , "Job Dispatcher Performance"},
    {"joburl" , "Job Dispatcher Management Service"},
    {"processing" , "Job Dispatcher Processing Time, % of Last Hour"},
    {"throughput" , "Steps Per Second" },
    {"backlog" , "Job Dispatcher Job Step Average Backlog" },
    {"Configuration" , "Configuration"}, 
    {"targetCount" , "Number of Targets"},
    {"userCount" , "Number of Users"},
    {"roleCount" , "Number of Roles"},
    {"groupCount" , "Number of Groups"},
    {"totalRepSpace" , "Total Repository Tablespace"},
    {"usedRepSpace" , "Repository Tablespace Used"},
    {"Targets_not_uploading" , "Targets not providing data"},
    {"targets" , "Targets not providing data"},
    {"message" , "Message"},
    {"Repository_sessions" , "Repository Sessions" },
    {"omsName" , "Management Service Name" },
    {"sessionCount" , "Session Count" },
    {"Duplicate_targets" , "Duplicate Targets"},
    {"target_Count", "Target Count"},
    {"Management_Loader_Status", "Active Loader Status"} ,
    {"loadername", "Loader Name"},
    {"loader_processing_hour", "Loader Throughput (rows per hour)"},
    {"load_run", "Total Loader Runtime in the Last Hour (seconds)"},
    {"load_processing", "Loader Throughput (rows per second)"},
    {"Repository_Job_Dispatcher", "Repository Job Dispatcher"},
    {"repository_job_backlog", "Job Dispatcher Job Step Average Backlog"}
  };  

}
