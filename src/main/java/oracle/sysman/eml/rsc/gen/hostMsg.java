package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * Base bundle of the host target type (loaded by name as eml.rsc.gen.hostMsg): the titles of its
 * credential set columns, named by their display NLS ids in MGMT_CREDENTIAL_SET_COLUMNS.
 */
public class hostMsg
  extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key and its String title; a null in either makes the first lookup throw.
   */
  static final Object[][] contents =
  {
    {"HostCredsNormal_HostUserName_cred", "User name"},
    {"HostCredsNormal_HostPassword_cred", "Password"},
  };
}
