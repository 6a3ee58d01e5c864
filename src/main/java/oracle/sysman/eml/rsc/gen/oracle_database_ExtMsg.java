/*
 * Supplies the default-locale text for database credential labels, alert messages and metric
 * display names as a java.util.ListResourceBundle. ResourceBundle.getBundle finds the class by its
 * fully qualified name and calls getContents when the first key is looked up. From then on,
 * getString answers from a lookup table built from the returned key and text pairs.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_database_ExtMsg extends ListResourceBundle
{
  /**
   * Returns the static table as is. Each row is a key followed by its text, and ListResourceBundle
   * requires both to be non-null, so a null in either slot makes the first lookup fail.
   */
  public Object[][] getContents(){
    return contents;
  }

  /**
   * Keys match as exact, case-sensitive strings, including numeric ones such as "3000". An unknown
   * key makes getString throw MissingResourceException once any parent bundle has also been
   * searched. Texts with {0}, {1}, {2} use java.text.MessageFormat slot syntax, and each \" puts a
   * literal quote into the text. For example, formatting 3501 with the arguments CPU, 90 and a.dbf
   * gives: Metrics "CPU" is at 90 for file "a.dbf".
   */
  static final Object[][] contents = {
    {"CREDS_DATABASE_USERNAME", "CREDS_DATABASE_USERNAME"},
    {"CREDS_DATABASE_PASSWORD", "CREDS_DATABASE_PASSWORD"},
    {"CREDS_DATABASE_ROLE", "CREDS_DATABASE_ROLE"},
    {"CREDS_DATABASE_HOSTTYPE_USERNAME", "Host user"},
    {"CREDS_DATABASE_HOSTTYPE_PASSWORD", "Host password"},
    {"CREDS_DATABASE_DBCREDS", "CREDS_DATABASE_DBCREDS"},
    {"CREDS_DATABASE_DBHOSTCREDS", "CREDS_DATABASE_DBHOSTCREDS"},
    {"CREDS_NORMAL_USER", "Normal Username"},
    {"CREDS_NORMAL_PASSWORD", "Normal Password"},
    {"CREDS_NORMAL_ROLE", "Normal Role"},
    {"CREDS_SYSDBA_USER", "SYSDBA Username"},
    {"CREDS_SYSDBA_PASSWORD", "SYSDBA Password"},
    {"CREDS_SYSDBA_ROLE", "SYSDBA Role"},
    {"CREDS_DATABASE_NORMAL", "CREDS_DATABASE_NORMAL"},
    {"CREDS_DATABASE_SYSDBA", "CREDS_DATABASE_SYSDBA"},
    {"CREDS_HOST_USER", "Host Username"},
    {"CREDS_HOST_PASSWORD", "Host Password"},
    {"CREDS_HOST", "Host Credentials"},
    {"3000", "Tablespace {0} is {1} full"},
    {"3001", "Add space to the tablespace"},
    {"3500", "Metrics \"{0}\" is at {1}"},
    {"3501", "Metrics \"{0}\" is at {1} for file \"{2}\""},
    {"3502", "Metrics \"{0}\" is at {1} for service \"{2}\""},
    {"3503", "Metrics \"{0}\" is at {1} for event class \"{2}\""},
    {"3504", "Run ADDM to get more performance analysis about your system."},
      {"3505", "Session {0} is blocking {1} other sessions"},
      {"3506", "Threshold is updated on metrics \"{0}\" for instance \"{1}\""},
      {"3507", "Check DBA_THRESHOLDS view to verify the result"},
      {"3508", "Threshold is updated on metrics \"Tablespace Space Usage\""},
      {"CLUSTER_DATABASE_INSTANCE","Cluster Database Instance"},
      {"instance_throughput_tabscanall_ps","Total Table Scans - pre10g (per second)"},
      {"instance_throughput_tabscanall_pt","Total Table Scans - pre10g (per transaction)"},
      {"instance_throughput_tabscansall_ps","Total Table Scan - Obsolete (per second)"},
      {"instance_throughput_tabscansall_pt","Total Table Scan - Obsolete (per transaction)"},
      {"instance_efficiency_pxdwngrd25_pt","Parallel Execution Downgraded 25% or more - Obsolete (per transaction)"},
      {"instance_efficiency_pxdwngrd25_pt_sht","PX Downgrade >=25% - Obsolete (per txn)"},
      {"instance_efficiency_pxdwngrd50_pt","Parallel Execution Downgraded 50% or more - Obsolete (per transaction)"},
      {"instance_efficiency_pxdwngrd50_pt_sht","PX Downgrade >=50% - Obsolete (per txn)"},
      {"instance_efficiency_pxdwngrd75_pt","Parallel Execution Downgraded 75% or more - Obsolete (per transaction)"},
      {"instance_efficiency_pxdwngrd75_pt_sht","PX Downgrade >=75% - Obsolete (per txn)"},
      {"instance_efficiency_pxdwngrd99_ps","Parallel Execution Downgraded - Obsolete (per second)"},
      {"instance_efficiency_pxdwngrd99_ps_sht","PX Downgrade - Obsolete - Obsolete (per sec)"},
      {"instance_efficiency_pxdwngrd99_pt","Parallel Execution Downgraded - Obsolete (per transaction)"},
      {"instance_efficiency_pxdwngrd99_pt_sht","PX Downgrade - Obsolete (per txn)"}
  };
}
