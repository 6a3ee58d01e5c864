package oracle.sysman.emSDK.creds;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * A page bean that asks the user for credentials of a target (or of a location it contains)
 * and can save them as the user's preferred credentials.
 */
public interface CredsBeanInterface
{
  PageInfo getPageInfo();

  String getCredTarget();

  String getCredType();

  String getCredContainerTarget();

  String getCredSet();

  void setCredSet(String credSet);

  String getUserName();

  String getPassword();

  boolean getDBLogin();

  int getSelectedRole();

  void setSelectedRole(int role);

  /**
   * Whether the entered credentials are to be kept as the user's preferred credentials.
   */
  boolean getSavePrefCreds();

  void setUserName(String userName);

  /** Sets the password without showing it on the page. */
  void setSecretPassword(String password);
}
