package oracle.sysman.resources.eml.creds;

import java.util.ListResourceBundle;

/** English texts of the preferred-credentials pages, under the keys the console code reads. */
public class PrefCredsMsg extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"NO_AGENT_ERROR", "No agent monitors this target, so its host credentials cannot be checked."},
    {"CLUSTER_INSTANCE", "Cluster instance"},
    {"CLUSTER_TARGET", "Cluster target"},
    {"CLUSTER_TARGET_PLURAL", "Cluster targets"},
    {"CONNECT_ATTEMPT_ERROR2", "Connect attempt error2: {0}"},
    {"CONNECT_ERROR2", "Connect error2: {0}"},
    {"CREDS_INTRO", "Credentials intro"},
    {"CREDS_SAVE_SUCCESS", "Credentials save success"},
    {"CREDS_VERIFIED2", "Credentials verified2"},
    {"DB_DEFAULT_CREDS_TIP", "Database default credentials tip"},
    {"DB_RAC_EXPLICIT_CREDS_TIP", "Database cluster database explicit credentials tip"},
    {"DB_RAC_TARGET", "Database cluster database target"},
    {"DB_RAC_TARGET_LC", "database cluster database target"},
    {"DB_RAC_TARGET_LC_PLURAL", "database cluster database targets"},
    {"DB_RAC_TARGET_PLURAL", "Database cluster database targets"},
    {"DB_TARGET", "Database target"},
    {"DB_TARGET_LC", "database target"},
    {"DB_TARGET_LC_PLURAL", "database targets"},
    {"DB_TARGET_PLURAL", "Database targets"},
    {"DEFAULT_CREDS_INTRO", "Default credentials intro"},
    {"EXPLICIT_CREDS_INTRO", "Explicit credentials intro"},
    {"EXPLICIT_CREDS_INTRO_SA", "Explicit credentials intro sa"},
    {"GENERAL_ERROR", "General error"},
    {"HOST", "Host"},
    {"HOST_CLUSTER", "Host cluster"},
    {"HOST_CLUSTER_EXPLICIT_CREDS_TIP", "Host cluster explicit credentials tip"},
    {"HOST_CLUSTER_TARGET", "Host cluster target"},
    {"HOST_CLUSTER_TARGET_LC", "host cluster target"},
    {"HOST_CLUSTER_TARGET_LC_PLURAL", "host cluster targets"},
    {"HOST_CLUSTER_TARGET_PLURAL", "Host cluster targets"},
    {"HOST_DEFAULT_CREDS_TIP", "Host default credentials tip"},
    {"HOST_TARGET", "Host target"},
    {"HOST_TARGET_LC", "host target"},
    {"HOST_TARGET_LC_PLURAL", "host targets"},
    {"HOST_TARGET_PLURAL", "Host targets"},
    {"MISSING_VALUES_ERROR", "Missing values error"},
    {"NAME", "Name"},
    {"NO_CHANGES_ERROR", "No changes error"},
    {"NO_CONNECT_DESC_ERROR", "No connect description error: {0}"},
    {"NO_CREDS_ERROR", "No credentials error"},
    {"NO_CRED_SETS", "No cred sets"},
    {"NO_TARGETS_FOUND", "No targets found"},
    {"ORACLE_HOME_DEFAULT_CREDS_TIP", "Installation home default credentials tip"},
    {"ORACLE_HOME_EXPLICIT_CREDS_TIP", "Installation home explicit credentials tip"},
    {"ORACLE_HOME_TARGET", "Installation home target"},
    {"ORACLE_HOME_TARGET_LC", "oracle home target"},
    {"ORACLE_HOME_TARGET_LC_PLURAL", "oracle home targets"},
    {"ORACLE_HOME_TARGET_PLURAL", "Installation home targets"},
    {"PREF_CREDS_TITLE", "Pref credentials title"},
    {"RAC_TARGET", "Cluster database target"},
    {"RAC_TARGET_PLURAL", "Cluster database targets"},
    {"SCOPE", "Scope"},
    {"SET_CREDS_TITLE", "Set credentials title"},
    {"SQL_ERROR", "Sql error"},
    {"TARGET_CREDS_TITLE", "Target credentials title"},
    {"TEST", "Test"},
    {"TYPE_CLASS_ERROR", "Type class error"},
    {"TYPE_ERROR", "Type error"},
    {"TYPE_MAP_ERROR", "Type map error"},
  };
}
