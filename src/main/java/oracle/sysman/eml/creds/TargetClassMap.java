package oracle.sysman.eml.creds;

import javax.servlet.http.HttpServletRequest;

/**
 * The preferred-credentials page class of each target type: databases (single instance and
 * cluster), hosts (and clusters), installation homes; any other type gets the default page.
 */
public class TargetClassMap
{
  private TargetClassMap() {}

  /**
   * A null type returns null, not the default page. Matching is exact and case-sensitive, so any
   * other spelling gets DefaultTarget.
   */
  public static TargetImpl getTargetImpl(String targetType, HttpServletRequest request, String user)
  {
    if (targetType == null)
      return null;
    if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
      return new DatabaseTarget(request, user);
    if (targetType.equals("host") || targetType.equals("cluster"))
      return new HostTarget(request, user);
    if (targetType.equals(CredsUtil.ORACLE_HOME_TYPE))
      return new OracleHomeTarget(request, user);
    return new DefaultTarget(request, user);
  }
}
