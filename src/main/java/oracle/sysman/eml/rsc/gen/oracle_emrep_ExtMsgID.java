/*
 * Gives each key of the oracle_emrep_ExtMsg bundles a Java constant, so callers can pass
 * oracle_emrep_ExtMsgID.since to getString instead of the literal "since". Every value here
 * matches a key in the base bundle. Every constant name copies its key's text and mixed case,
 * except target_count.
 */
package oracle.sysman.eml.rsc.gen;

public class oracle_emrep_ExtMsgID
{
   /**
    * Each field is a compile-time constant, so the compiler copies its value into the classes that
    * use it. A changed value reaches those classes only after they are recompiled too.
    */
   public static final String Response = "Response";
   public static final String Status = "Status";
   public static final String Message = "Message";
   public static final String Management_Servlet_Status = "Management_Servlet_Status";
   public static final String servicename = "servicename";
   public static final String since = "since";
   /**
    * Differs from Status above only in case. The base bundle maps it to Management Service Status
    * rather than Status.
    */
   public static final String status = "status";
   public static final String loaderror = "loaderror";
   /**
    * The base bundle lists this key twice, and its later text, which ends in (seconds), is the one
    * returned. The _de, _es, _fr and _it bundles give their own text without that unit.
    */
   public static final String load_run = "load_run";
   public static final String load_backlog = "load_backlog";
   public static final String load_directory = "load_directory";
   public static final String load_oldestfile = "load_oldestfile";
   public static final String notification_count = "notification_count";
   public static final String DBMS_Job_Status = "DBMS_Job_Status";
   public static final String jobName = "jobName";
   public static final String jobUpDown = "jobUpDown";
   public static final String jobInvalidTime = "jobInvalidTime";
   public static final String jobprocessing = "jobprocessing";
   public static final String jobthroughput = "jobthroughput";
   public static final String scheduled = "scheduled";
   public static final String lasterror = "lasterror";
   public static final String Notification_Performance = "Notification_Performance";
   public static final String notificationUpDown = "notificationUpDown";
   public static final String notificationprocessing = "notificationprocessing";
   public static final String notificationthroughput = "notificationthroughput";
   public static final String waiting = "waiting";
   public static final String delivery_avg = "delivery_avg";
   public static final String Job_Dispatcher_Performance = "Job_Dispatcher_Performance";
   public static final String joburl = "joburl";
   public static final String processing = "processing";
   public static final String throughput = "throughput";
   public static final String backlog = "backlog";
   public static final String Configuration = "Configuration";
   public static final String targetCount = "targetCount";
   public static final String userCount = "userCount";
   public static final String roleCount = "roleCount";
   public static final String groupCount = "groupCount";
   public static final String totalRepSpace = "totalRepSpace";
   public static final String usedRepSpace = "usedRepSpace";
   public static final String Targets_not_uploading = "Targets_not_uploading";
   public static final String targets = "targets";
   public static final String message = "message";
   public static final String Repository_sessions = "Repository_sessions";
   public static final String omsName = "omsName";
   public static final String sessionCount = "sessionCount";
   public static final String Duplicate_targets = "Duplicate_targets";
   public static final String target_Count= "target_Count";
   /**
    * Holds the same key string as target_Count, so either constant looks up the single
    * target_Count row, for example Target Count in the base bundle.
    */
   public static final String target_count= "target_Count";
   /**
    * This key and the five after it have rows only in the base bundle. A German, Spanish, French
    * or Italian lookup of any of them returns the English text through the parent chain.
    */
   public static final String Management_Loader_Status ="Management_Loader_Status" ;
   public static final String loadername ="loadername" ;
   public static final String loader_processing_hour ="loader_processing_hour" ;
   public static final String load_processing ="load_processing" ;
   public static final String Repository_Job_Dispatcher = "Repository_Job_Dispatcher";
   public static final String repository_job_backlog = "repository_job_backlog";
}
