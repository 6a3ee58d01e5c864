/*
 * Reads the Enterprise Manager repository for the patch wizard. It finds candidate targets for a
 * patch or patchset, resolves platforms, bit lengths, hosts and Oracle Homes, and reads or stores
 * Oracle Home and ARU credentials. Most static helpers take the caller's Connection, bind
 * positional parameters into one of the SQL constants below, read the first row or every row, and
 * close statement and result set in a finally block. Instances act as target value objects filled
 * through the setters, and also cache Oracle Home credentials per instance in credentialsMap.
 */
package oracle.sysman.eml.ecm.patch.repaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.creds.ContainerCredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.patch.PatchWizardObject;
import oracle.sysman.eml.ecm.patch.util.PatchResourceBundle;
import oracle.sysman.eml.ecm.util.Trace;
import oracle.sysman.util.jdbc.JDBCUtil;

public
class TargetsSql
{
/**
 * Connection passed to the one-argument constructor; the static helpers below take their own
 * Connection argument instead of reading this field.
 */
protected Connection currConn = null;

/**
 * Target fields start as empty strings, so an object that was never filled, such as the one
 * getTargetByName returns when no row matches, yields "" from its getters rather than null.
 */
private String m_targetName = "";
/**
 * Holds the plain target name, while m_targetName may carry the "( ... )" decorations that
 * getTargetsAll appends for display.
 */
private String m_hiddenTargetName = "";
private String m_targetType = "";
private String m_targetPlatform = "";
private String m_targetRelease = "";
private String m_hostName = "";
/**
 * Address size as read from the targets view; getTargetsAll compares it with "64" to decide the
 * bit-length decoration.
 */
private String m_targetBitLen = "";
private String m_oracleHome = "";
/**
 * Set only by getTargetsAll from the IS_PATCHED column, and only when the wizard has an ARU patch
 * selected.
 */
private boolean m_isPatched = false;

/**
 * Column and set names of the Oracle Home credential set; the credential readers compare rows
 * against the same literals, so these values must stay in step for stored credentials to be read
 * back.
 */
private static final String S_OHUSERNAME = "OHUsername";
private static final String S_OHPASSWORD = "OHPassword";
private static final String S_OHCREDSET  = "OHCreds";

/**
 * Cache keyed "targetName:homeLocation", null until getCredential runs with reload set; it belongs
 * to this instance, so separate instances never share loaded credentials.
 */
private HashMap credentialsMap = null;

//----------------------------------
// Various SQL's used to prepareStatement
//----------------------------------

// =============================
// General purpose SQL's
//==============================

private static final String selectProductTargetDisplayName   = "SELECT UNIQUE t.type_display_name " +
                                                               "FROM mgmt_targets t, mgmt_aru_products m " +
                                                               "WHERE (t.target_type = m.em_target_type) " +
                                                               "  AND (m.product_id = ?) ";

/**
 * UNIQUE collapses repeated display names of one target type; callers read only the first row.
 */
private static final String selectTargetDisplayName          = "SELECT UNIQUE type_display_name " +
                                                               "FROM mgmt_targets " +
                                                               "WHERE (target_type = ?) ";

/**
 * Lists every target in the view with no filter, returning name, type, platform, version and
 * address size.
 */
private static final String selectAllTargets                 = "SELECT target_name, target_type, platform,version, address_size " +
                                                               "FROM em$ecm_targets_view ";

/**
 * Uses LIKE, so a bound name containing % or _ can match several targets; getTargetByName keeps
 * only the first row, and its column order is the order the setters there read.
 */
private static final String selectTargetbyName               = "SELECT target_name, target_type, platform, version, host, oracle_home " +
                                                               "FROM em$ecm_targets_view " +
                                                               "WHERE (target_name LIKE ?) ";

/**
 * Refers to alias t, so it fits only queries that alias the targets view as t, as both ALL_TARGETS
 * queries do.
 */
private static final String orderByClause                    = " ORDER BY t.target_name ";

/**
 * Calls a repository function with host name and home location and returns its single result as
 * one column from DUAL.
 */
private static final String getListeners                     = "SELECT ECM_UTIL.HOST_HOME_LSNR_LIST(?,?) "+
                                                               "FROM DUAL ";

/**
 * Same function pattern as above with a third argument, the target type to list within that host
 * and home.
 */
private static final String getdbTargets                     = "SELECT ECM_UTIL.HOST_HOME_TARGET_LIST(?,?,?) "+
                                                               "FROM DUAL ";

/**
 * Exact match on both name and type, unlike the LIKE lookup used by selectTargetbyName.
 */
private static final String getEmdURL                        = "SELECT emd_url " +
                                                               "FROM MGMT_TARGETS " +
                                                               "WHERE (target_name = ?) " +
                                                               "AND (target_type = ?) ";

/**
 * Accepts either the internal host target name or its display name, so callers bind the same value
 * twice and get back the internal name.
 */
private static final String getTargetName                    = "SELECT tgt.target_name " +
                                                               "FROM mgmt_targets tgt " +
                                                               "WHERE (tgt.target_type = 'host') " +
                                                               "  AND (tgt.target_name = ? OR tgt.display_name = ?) ";

/**
 * Binds host name, home location and patch id in that order; any returned row means the patch is
 * recorded in that home.
 */
private static final String get_Patch_hasbeenPatched         = "SELECT patch_id " +
                                                               "FROM mgmt$software_patches_in_homes " +
                                                               "WHERE (host_name = ?) " +
                                                               "  AND (home_location = ?) " +
                                                               "  AND (patch_id = ?) ";

/**
 * Same shape as the patch check, but matches a patchset by its name instead of an id.
 */
private static final String get_Patchset_hasbeenPatched      = "SELECT name " +
                                                               "FROM mgmt$software_patchsets " +
                                                               "WHERE (host_name = ?) " +
                                                               "  AND (home_location = ?) " +
                                                               "  AND (name = ?) ";

/**
 * Reads the OS property of a host target by joining properties to targets on target_guid.
 */
private static final String getPlatformType                  = "SELECT tp.property_value " +
                                                               "FROM mgmt_target_properties tp, mgmt_targets tgt " +
                                                               "WHERE (tp.property_name = 'OS') " +
                                                               "  AND (tgt.target_type = 'host') " +
                                                               "  AND (tgt.target_name = ?) " +
                                                               "  AND (tgt.target_guid = tp.target_guid) ";

/**
 * Maps a host to an ARU platform id by using its current host_configuration snapshot and its OS
 * property; the bit-length match is a prefix test, so an em_os_bitlength such as "64" matches an
 * address_length_in_bits value that starts with it.
 */
private static final String getHostPlatform_forSelectedHost  = "SELECT p.platform_id " +
                                                               "FROM mgmt_targets t, mgmt_ecm_snapshot s, "+
                                                               "     mgmt_hc_os_summary os, mgmt_aru_platforms p, "+
                                                               "    mgmt_target_properties prop "+
                                                               "WHERE t.target_type = 'host' "+
                                                               "  AND t.target_name = s.target_name "+
                                                               "  AND s.snapshot_type = 'host_configuration' "+
                                                               "  AND s.target_type = 'host' "+
                                                               "  AND s.is_current = 'Y' "+
                                                               "  AND s.snapshot_guid = os.snapshot_guid "+
                                                               "  AND prop.target_guid = t.target_guid "+
                                                               "  AND prop.property_name = 'OS' "+
                                                               "  AND p.em_os_name = prop.property_value "+
                                                               "  AND os.address_length_in_bits LIKE p.em_os_bitlength || '%' "+
                                                               "  AND (t.target_name = ?) ";

/**
 * Lists host names and home locations from current host snapshots whose inventory containers
 * report the bound OUI platform.
 */
private static final String getAllHostHome_forSelectedPlatform = "SELECT t.target_name as host_name, "+
                                                                 "     c.container_location as home_location "+
                                                                 "FROM mgmt_targets t, mgmt_ecm_snapshot s, mgmt_inv_container c "+
                                                                 "WHERE t.target_type = 'host' "+
                                                                 "  AND s.target_name = t.target_name "+
                                                                 "  AND s.is_current = 'Y' "+
                                                                 "  AND s.snapshot_type = 'host_configuration' "+
                                                                 "  AND s.snapshot_guid = c.snapshot_guid "+
                                                                 "  AND (c.oui_platform = ?) ";

/**
 * Single-row lookup of a platform name by numeric ARU platform id.
 */
private static final String getHostPlatformName              = "SELECT platform_name FROM mgmt_aru_platforms WHERE (platform_id = ?) ";

/**
 * The '%' is appended after the bound value, so binding "Unknown" excludes every platform whose OS
 * name starts with that word.
 */
private static final String getKnownPlatform                 = "SELECT platform_name FROM mgmt_aru_platforms WHERE (em_os_name NOT LIKE ? || '%') ";

/**
 * The returned OS name may be "ALL", which getTargetsAll treats as matching every platform.
 */
private static final String getOSname                        = "SELECT em_os_name FROM mgmt_aru_platforms WHERE (platform_name = ?) ";

/**
 * Same view and key as the target queries, returning only the address size of one name and type
 * pair.
 */
private static final String getAddressSize                   = "SELECT ADDRESS_SIZE FROM EM$ECM_TARGETS_VIEW WHERE (TARGET_NAME = ?) AND (TARGET_TYPE = ?) ";

/**
 * Returns the bit length recorded for a platform name; platformBitLen passes it through unchanged.
 */
private static final String getOSbitLength                   = "SELECT em_os_bitlength FROM mgmt_aru_platforms WHERE (platform_name = ?) ";


// ===================================================
// SQL to find possible targets
//====================================================
private static final String ALL_TARGETS_PATCHSET_SQL         =
                                 "SELECT unique "+
                                 "t.target_name  as TARGET_NAME, "+
                                 "t.target_type  as TARGET_TYPE, "+
                                 "t.platform     as PLATFORM, "+
                                 "t.version      as VERSION, "+
                                 "t.address_size as ADDRESS_SIZE, "+
                                 "t.host as HOST, "+
                                 "t.oracle_home as HOME_LOCATION, "+
                                 "decode( p.name, null, 'N', 'Y') " +
                                 "      as IS_PATCHED "+
                                 "FROM em$ecm_targets_view t, mgmt$software_patchsets p "+
                                 "WHERE t.host = p.host_name (+) "+
                                 "AND t.oracle_home = p.home_location (+) "+
                                 "AND ? = p.name (+) ";

/**
 * The outer joins keep every target; p.patch_id is non-null only when the target's host and home
 * contain the bound patch id, which makes IS_PATCHED 'Y', otherwise 'N'. The patchset query above
 * has the same shape but matches p.name. Bind 1 of either is always the patch to look for.
 */
private static final String ALL_TARGETS_PATCH_SQL         =
                                 "SELECT unique "+
                                 "t.target_name  as TARGET_NAME, "+
                                 "t.target_type  as TARGET_TYPE, "+
                                 "t.platform     as PLATFORM, "+
                                 "t.version      as VERSION, "+
                                 "t.address_size as ADDRESS_SIZE, "+
                                 "t.host as HOST, "+
                                 "t.oracle_home as HOME_LOCATION, "+
                                 "decode( p.patch_id, null, 'N', 'Y') " +
                                 "      as IS_PATCHED "+
                                 "FROM em$ecm_targets_view t, mgmt$software_patches_in_homes p "+
                                 "WHERE t.host = p.host_name (+) "+
                                 "AND t.oracle_home = p.home_location (+) "+
                                 "AND ? = p.patch_id (+) ";

/**
 * Appended after either ALL_TARGETS query and starts with AND for that reason; its four binds are
 * type, platform substring, address-size substring and version prefix, in that order. An empty
 * bound value leaves a '%' || ? || '%' pattern as '%%'.
 */
private static final String ALL_TARGETS_WHERE_SQL  =
                                 "AND (t.target_type = ?) "+
                                 "AND (t.platform LIKE '%' || ? || '%') "+
                                 "AND (t.address_size LIKE '%' || ? || '%') "+
                                 "AND (t.version LIKE ? || '%') ";

// =============================================================
// Credential handling
//==============================================================
private static final String GET_TARGET_CREDENTIALS =
                                 "BEGIN ? := MGMT_ECM_POLICY.get_target_credentials(?,?,?); END; ";



//--------------------------------------------------------
// Constructor
//--------------------------------------------------------
public  TargetsSql(Connection conn )
{
  currConn = conn;
}

public TargetsSql()
{

}

/**
 * Derives Release "Series" (e.g. 10.1.0) from Release (e.g. 10.1.0.3)
 * @param release Release e.g. 10.1.0.3
 * @return Release "series" e.g. 10.1.0
 */
public static String getSeriesFromRelease(String release){
  
  // Remains null unless the release contains at least three dots.
  String series = null;
  if (release != null && release.trim().length() > 0){
    int dotIndex=0, oldDotIndex = 0, dotCount=0;
    
    oldDotIndex=0;
    while(dotIndex!=-1){
      dotIndex=release.indexOf('.', oldDotIndex);
      if (dotIndex == -1) continue;
      dotCount++; if (dotCount==3) break;
      oldDotIndex=dotIndex+1;
    }
    
    // Only the part before the third dot is kept, so "10.1.0.3.1" also yields "10.1.0".
    if (dotCount==3) series = release.substring(0, dotIndex).trim();
    
  }
  
  return series;
  
}
/**
 * Function to get all listeners in an Oracle home
 *
 * @param String tgtName
 */
static public String getListeners(Connection conn, String tgtName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getListeners;
  String theListeners = null;

  // Host and home come from the first target whose name matches tgtName; an unknown name leaves
  // both as empty strings, and those are bound as they are. The lookup closes its own statement
  // before this one is prepared.
  TargetsSql homeTargets = getTargetByName( conn, tgtName );

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, homeTargets.getHostName());
    pStmt.setString(2, homeTargets.getOracleHome());

    rs=pStmt.executeQuery();

    // The function returns a single value, so only the first row is read; null is returned when no
    // row comes back.
    if ((rs != null)     &&
        (rs.next())         )
    {
      theListeners = rs.getString(1);
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return( theListeners );
}

/**
 * Function to get all Database instances targets in an Oracle home
 *
 * @param String targetName
 */
static public String getdbTargets(Connection conn, String tgtName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getdbTargets;
  String theTargets = null;

  // Host, home and type are all taken from the first target matching tgtName.
  TargetsSql homeTargets = getTargetByName( conn, tgtName );

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, homeTargets.getHostName());
    pStmt.setString(2, homeTargets.getOracleHome());
    // Passes the given target's own type, so the function lists targets of that same type in the
    // home.
    pStmt.setString(3, homeTargets.getTargetType());

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      theTargets = rs.getString(1);
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return( theTargets );
}

/**
 * Function to get all listener a target name
 *
 * @param String targetName
 */
static public String getListenerTargets(Connection conn, String tgtName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  // Reuses the getdbTargets SQL but fixes the type to "oracle_listener", so it lists listener
  // targets of the home whatever the given target's type is.
  String sql = getdbTargets;
  String theTargets = null;

  TargetsSql homeTargets = getTargetByName( conn, tgtName );

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString( 1, homeTargets.getHostName() );
    pStmt.setString( 2, homeTargets.getOracleHome() );
    pStmt.setString( 3, "oracle_listener" );

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      theTargets = rs.getString(1);
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return( theTargets );
}

/**
 * Function to create a TargetsSql class from a target name
 *
 * @param String targetName
 */
static public TargetsSql getTargetByName(Connection conn, String tName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = selectTargetbyName;
  TargetsSql theTarget=null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString( 1, tName );

    rs=pStmt.executeQuery();
    // Created before the row is read, so the caller gets a non-null object even when nothing
    // matches, and its fields then keep their "" defaults.
    theTarget = new TargetsSql( conn );

    if ((rs != null)     &&
        (rs.next())         )
    {
      // Name and hidden name get the same column here; only getTargetsAll makes them differ.
      theTarget.setTargetName(rs.getString(1));
      theTarget.setHiddenTargetName(rs.getString(1));
      theTarget.setTargetType(rs.getString(2));
      theTarget.setTargetPlatform(rs.getString(3));
      theTarget.setTargetRelease(rs.getString(4));
      theTarget.setHostName(rs.getString(5));
      theTarget.setOracleHome(rs.getString(6));
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return theTarget;
}

/**
 * Function to get a list of platforms that have patches
 *
 * @return Platform names, each followed by "; "
 */
static public String getKnownPlatforms(Connection conn)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getKnownPlatform;
  String Unknown = "Unknown";
  String knownPlatforms = "";

  try
  {
    pStmt=conn.prepareStatement(sql);
    // The bound value is used as a prefix pattern by getKnownPlatform, filtering out OS names that
    // begin with "Unknown".
    pStmt.setString( 1, Unknown );

    rs=pStmt.executeQuery();

    while((rs != null)     &&
          (rs.next())         )
    {
      String foundPlatform=rs.getString(1);
      // Two rows "A" and "B" give "A; B; ", including the trailing separator; no rows give an
      // empty string.
      knownPlatforms = knownPlatforms + foundPlatform + "; ";
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return( knownPlatforms );
}


/**
 * Function to see if a passed in platform is supported
 *
 * @param platformName
 * @return OS that platform maps to or Unknown if platform not supported
 */
static public String platformSupported(Connection conn, String platformName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql =  getOSname;
  // Returned unchanged when the name is null or blank or when no platform row matches;
  // getTargetsAll treats "Unknown" as the signal to skip its query.
  String OS = "Unknown";

  if ((platformName != null) && (platformName.trim().length() > 0))
  {
   try
   {
     pStmt=conn.prepareStatement(sql);
     pStmt.setString( 1, platformName );

     rs=pStmt.executeQuery();

     if ((rs != null)     &&
         (rs.next())         )
     {
      //Note that the OS could be "ALL" in which case we don't need to do
      // any additional checking for bit length
      OS = rs.getString(1);
     }
   }
   finally
   {
     JDBCUtil.close(pStmt,rs);
   }
  }
  return OS;
}

/**
 * Function to return the bit length of OS for targets
 *
 * @param String targetName
 * @param String targetType
 * @return String
 */
static public String getKnownTargetBitLen(Connection conn, String tName, String tType)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql =  getAddressSize;
  String bitLen = "Unknown";

  // Both name and type must be non-blank; otherwise no query runs and "Unknown" is returned.
  if ( (tName != null) && (tName.trim().length() > 0) &&
       (tType != null) && (tType.trim().length() > 0) )
  {
   try
   {
     pStmt=conn.prepareStatement(sql);
     pStmt.setString( 1, tName );
     pStmt.setString( 2, tType );

     rs=pStmt.executeQuery();

     if ((rs != null)     &&
         (rs.next())         )
     {
      bitLen = rs.getString(1);
     }
   }
   catch(SQLException e) {
   }
   finally
   {
     JDBCUtil.close(pStmt,rs);
   }
  }
  return bitLen;
}

/**
 * Function to return the bit length of OS for platform
 *
 * @param platformName
 * @return bitlength or Unknown if platform not supported
 */
static public String platformBitLen(Connection conn, String platformName)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql =  getOSbitLength;
  // Same contract as getKnownTargetBitLen: "Unknown" is returned for a blank name, for no matching
  // row, or for a caught SQLException.
  String bitLen = "Unknown";

  if ((platformName != null) && (platformName.trim().length() > 0))
  {
   try
   {
     pStmt=conn.prepareStatement(sql);
     pStmt.setString( 1, platformName );

     rs=pStmt.executeQuery();

     if ((rs != null)     &&
         (rs.next())         )
     {
      bitLen = rs.getString(1);
     }
   }
   catch(SQLException e) {
   }
   finally
   {
     JDBCUtil.close(pStmt,rs);
   }
  }
  return bitLen;
}
/**
 * Loads targets for all patch and patchsets
 *
 * @return Vector Vector of targets
 */
static public Vector getTargetsAll(DictionaryData metaData,
                                   BajaContext context,
                                   PatchWizardObject pwObj,
                                   Connection conn,
                                   String targetFor,
                                   String targetType,
                                   String targetOS,
                                   String targetRelease)
throws Throwable
{
  String targetName="", targetName_hidden="";
  Vector vTarget = new Vector();
  String targetOSLDecoded = "";
  String targetBitLen = "";
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  StringBuffer sql = null;
  // Incremented after every bind, so positions follow the SQL pieces in the order they were
  // concatenated: patch first, then the WHERE binds.
  int param = 1;
  // Incremented only when a target is added to vTarget, so the index given to setTargetIndex
  // equals that target's position in the returned Vector.
  int checker = 0;
  String SQL_NamedBind_ALL_TARGETS_SQL = null;
  ResourceBundle PatchResourceBundle = null;

  // The bundle is resolved from the request's locale; the decoration texts below come from it.
  PatchResourceBundle = NLSUtil.getBundle(PatchResourceBundle.class.getName(), context.getServletRequest());

  // targetFor must be non-null; "Patch" chooses the patch-id join, and any other value chooses the
  // patchset-name join.
  if (targetFor.equals("Patch"))
    SQL_NamedBind_ALL_TARGETS_SQL = ALL_TARGETS_PATCH_SQL;
  else
    SQL_NamedBind_ALL_TARGETS_SQL = ALL_TARGETS_PATCHSET_SQL;

  // Builds one of three SQL shapes: all four filters, type only, or no filter. The bind section
  // below must follow the same branches, or placeholder counts and bind counts will differ.
  if ( (targetType != null) &&
       (targetOS != null)   &&
       (targetRelease != null)  )
  {
      // Resolved only for the full-filter shape; in the other shapes targetOSLDecoded stays "", so
      // the "Unknown" test below passes and the query still runs.
      targetOSLDecoded = platformSupported( conn, targetOS );
      targetBitLen = platformBitLen( conn, targetOS );

      sql = new StringBuffer(SQL_NamedBind_ALL_TARGETS_SQL + ALL_TARGETS_WHERE_SQL);
  }
  else if ( targetType != null )
  {
      sql = new StringBuffer(SQL_NamedBind_ALL_TARGETS_SQL + "AND (t.target_type = ?) ");
  }
  else sql = new StringBuffer(SQL_NamedBind_ALL_TARGETS_SQL);

  // The order clause uses alias t, which both ALL_TARGETS queries define.
  sql.append(orderByClause);

  try
  {
    pStmt=conn.prepareStatement(sql.toString());

    String srcOfPatch = " ";
    
    if(pwObj.getARUPatchToApply() != null)
    {
      srcOfPatch = Long.toString(pwObj.getARUPatchToApply().getBugNo());
    }
    // The first placeholder of both join SQLs takes the ARU bug number as a decimal string, or a
    // single space when the wizard has no ARU patch selected.
    pStmt.setString(param++, srcOfPatch);

    // Do not run the query if no OS selected!

    if ( !targetOSLDecoded.equalsIgnoreCase("Unknown") )
    {
      // For OS "ALL" pattern match for all OS names and bit lengths
      if ( targetOSLDecoded.equalsIgnoreCase("ALL") )
      {
          // For an "ALL" platform both values are cleared, so the platform and address-size
          // patterns become '%%', and the bit-length decoration below never applies because "" is
          // neither "32" nor "64".
          targetBitLen = "";
          targetOSLDecoded = "";
      }

      // Binds
      if ( (targetType != null) &&
           (targetOS != null)   &&
           (targetRelease != null) &&
           (targetFor != null) )
      {
        // Binds in the same order as ALL_TARGETS_WHERE_SQL: type, OS name, address size, release.
        pStmt.setString(param++, targetType);
        pStmt.setString(param++, targetOSLDecoded);

        // allow for both "32" and "X86 32-bit
        if (targetBitLen.equals("32"))
        {
          // A "32" platform binds an empty size, so the address-size pattern matches any value;
          // any other length, such as "64", must appear as a substring of address_size.
          pStmt.setString(param++, "");
        }
        else
        {
          pStmt.setString(param++, targetBitLen);
        }

        // Handling for "any release" for Patches

        String matchedRelease = targetRelease;

        if (targetRelease.equalsIgnoreCase("any")) matchedRelease = "%";
        else if (targetFor.equalsIgnoreCase("Patchset")) {

          String seriesFromRelease = getSeriesFromRelease(targetRelease);
          if (seriesFromRelease != null)
            matchedRelease=new StringBuffer().append(seriesFromRelease).append(".").toString();

        }

        pStmt.setString(param++, matchedRelease);
      }
      else if ( targetType != null )
      {
        // Mirrors the type-only SQL shape, which has exactly one filter placeholder.
        pStmt.setString(param++, targetType);
      }

      // Runs only inside the not-Unknown branch, so an unsupported platform returns an empty
      // Vector without touching the database further.
      rs=pStmt.executeQuery();

      while((rs != null) && (rs.next()))
      {
        boolean relMatch = true;

        // Columns are read in the select-list order: name, type, platform, version, address size,
        // host, home.
        TargetsSql foundTarget = new TargetsSql(conn);
        targetName = rs.getString(1);
        targetName_hidden = targetName;
        foundTarget.setTargetType(rs.getString(2));
        foundTarget.setTargetPlatform(rs.getString(3));
        foundTarget.setTargetRelease(rs.getString(4));
        foundTarget.setTargetBitLen(rs.getString(5));
        foundTarget.setHostName(rs.getString(6));
        foundTarget.setOracleHome(rs.getString(7));
        
        if (targetFor.equalsIgnoreCase("Patchset"))
        {
            if (foundTarget.getTargetRelease().compareTo(targetRelease) >= 0) relMatch = false;
        }

        if (relMatch == true)
        {
          // IS_PATCHED (column 8) is consulted only when an ARU patch is selected; otherwise the
          // flag keeps its default of false.
          if(pwObj.getARUPatchToApply() != null)
          {
            if (srcOfPatch != null)
            {
              String isPatched = rs.getString(8);
              if (isPatched != null)
              {
                if (isPatched.equals("Y"))
                  foundTarget.setTargetIsPatched(true);
                else
                  foundTarget.setTargetIsPatched(false);
              }
              else foundTarget.setTargetIsPatched(false);
            }
          }

        String decAppl="", decBit="";

        if (foundTarget.getTargetIsPatched())
        {
          // The "applied" decoration is text from the resource bundle, so its wording depends on
          // locale.
          decAppl = PatchResourceBundle.getString("XPATCHAPPLIED");
        }

        // If the OS resolves to a specific OS with a 32-bit or 64-bit length
        // and the target is 64-bit then decorate it.
        if ( (!targetOSLDecoded.equalsIgnoreCase("ALL")) &&
             ( (targetBitLen.equals("32")) || (targetBitLen.equals("64")) )  )
        {
          // A target is decorated only when the chosen platform resolved to 32 or 64 bits and the
          // target's own address size is "64"; metaData then records the platform's bit length
          // under "has64bit".
          if (foundTarget.getTargetBitLen().equals("64") )
          {
            Object[] bitOSargs = {"64"};
            decBit = MessageFormat.format(PatchResourceBundle.getString("N_BITOS"), bitOSargs);
            metaData.put("has64bit", targetBitLen);
          }
        }

        // With both decorations, "db1" becomes "db1 ( applied, 64 )" using the bundle texts; with
        // only the bit decoration it becomes "db1 ( 64 )", and with neither it is left as it is.
        if ( (decAppl.length()>0) || (decBit.length()>0))
           {
            targetName = targetName + " ( " + decAppl;
            if ( (decAppl.length()>0) && (decBit.length()>0) ) targetName = targetName + ", ";
            targetName = targetName + decBit + " )";
           }

        foundTarget.setTargetName(targetName);
        foundTarget.setHiddenTargetName(targetName_hidden);

        // Keyed by the undecorated name, so the wizard can find the position from the plain target
        // name.
        pwObj.setTargetIndex(targetName_hidden, checker++);
        vTarget.addElement(foundTarget);
        }
      }
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
    return vTarget;
}

//--------------------------------------------------------
// Interface section
//--------------------------------------------------------
public String    getTargetName( ){ return m_targetName; }
public String    getHiddenTargetName( ){ return m_hiddenTargetName; }

public String    getHostName( ){ return m_hostName; }
public String    getOracleHome( ){ return m_oracleHome; }

public String    getTargetType( ){ return m_targetType; }

public String    getTargetPlatform( ){ return m_targetPlatform; }

public String    getTargetRelease ( )
{ String targRel = m_targetRelease;
  if (m_targetRelease.length() > 7)
  { int index = m_targetRelease.lastIndexOf('.');
    if (index!=-1)
      targRel = m_targetRelease.substring(0, index);
  }
  return targRel;
}
public String    getTargetBitLen( ){ return m_targetBitLen; }

public void      setTargetName(String tName){m_targetName = tName;}
public void      setHiddenTargetName(String tName){m_hiddenTargetName = tName;}

public void      setTargetIsPatched( boolean patched ){ m_isPatched = patched; }

public boolean   getTargetIsPatched(){ return( m_isPatched ); }

public void      setHostName( String hname ){ m_hostName = hname; }
public void      setOracleHome( String ohome ){ m_oracleHome = ohome; }

public void      setTargetType( String tType ){ m_targetType = tType; }

public void      setTargetRelease(String tRelease){m_targetRelease = tRelease;}

public void      setTargetPlatform( String tPlatform ){ m_targetPlatform = tPlatform; }

public void      setTargetBitLen(String tBitLength){m_targetBitLen = tBitLength;}

/**
 * Get Credentials for a given target
 *
 * @param targetName Name of target with the given credential set
 * @param targetType Type of target credential is for
 * @param homeLocation Oracle Home associated with the credential set
 * @param userName of user to get credentials for.
 *
 * @return String array containing the following:
 *              [0] = Oracle Home user name
 *              [1] = Oracle Home password
 */

static public String[] getTargetCredentials( Connection conn, String targetName, String targetType, String homeLocation, String userName )
    throws SQLException
{
  CredentialManager cm = CredentialManager.getInstance();
  ContainerCredRecord credential = null;
  String[] values = new String[2];

  // Reads the "OHCreds" set, the same set name that setTargetCredentials stores under S_OHCREDSET.
  credential = cm.getContainerCredentials( conn, targetName, targetType, userName, "OHCreds", homeLocation );

  if (credential != null)
  {
     CredRowRecord[] creds = credential.m_values;

     if (creds != null)
     {
       // Entries are matched by column name, so row order does not matter; the result always has
       // length 2, and a missing column leaves its slot null.
       for (int ii=0; ii < creds.length; ii++)
       {
         if (creds[ii].m_credentialSetColumn.equals( "OHUsername"))
         {
           values[0] = creds[ii].m_credentialValue;
         }
         else if (creds[ii].m_credentialSetColumn.equals( "OHPassword"))
         {
           values[1] = creds[ii].m_credentialValue;
         }
       }
     }
  }

  return( values );
}

/**
 * Get Credentials for a given list of targets
 *
 * @param targetNames Array of names of targets to check credentials for
 * @param targetTypes Type of targets to check
 * @param credSet OH Credential set to read information from
 *
 * @return  Vector a Vector of String arrays.  Each array consists of:
 *              String[0] = userName
 *              String[1] = password
 */

static public Vector getTargetCredentials( Connection conn, BajaContext context, String[] targetNames, String[] targetTypes, String credSet )
    throws SQLException
{
  String sql =  GET_TARGET_CREDENTIALS;
  OracleCallableStatement pStmt=null;;
  ResultSet rs=null;
  Vector targetCred = new Vector();

  // The database function receives the logged-in console user taken from the request context.
  String userName = LoginUtil.getUserName( context );

  try
  {
    // Both the name array and the type array are bound as the VARCHAR2_TABLE collection type, so
    // that type must exist for this connection's schema.
    ArrayDescriptor descTargets = ArrayDescriptor.createDescriptor("VARCHAR2_TABLE", conn );
    ARRAY newTargets = new ARRAY(descTargets, conn, targetNames);
    ARRAY newTargetsType = new ARRAY(descTargets, conn, targetTypes);

    pStmt=(OracleCallableStatement)conn.prepareCall(sql);

    // Register the return type of the stored function
    pStmt.registerOutParameter(1, OracleTypes.CURSOR);

    //Set the Parameters
    pStmt.setArray( 2, newTargets );
    pStmt.setArray( 3, newTargetsType );
    pStmt.setString( 4, userName );
    pStmt.execute();
    // The function's return value, registered as a cursor at position 1, is read back as a
    // ResultSet after execute.
    rs=(ResultSet)pStmt.getObject(1);

    int ii = 0;
    while((rs != null)     &&
          (rs.next())         )
    {
      // One username/password pair is added per cursor row, in cursor order; the pairs are not
      // keyed by target.
      String[] userCred = new String[2];

      userCred[0] = rs.getString( 1 );   // Username
      userCred[1] = rs.getString( 2 );   // Password

      targetCred.add( userCred );
    }
  }
  catch( Exception e )
  {
    // Every exception, including SQLException, is caught and traced, so the caller receives
    // whatever pairs were read before the failure, possibly an empty Vector.
    Trace.println("PATCH DEBUG: " + e.getMessage() );
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }

  return( targetCred );
}



/**
 * Set Credentials for a given target
 *
 * @param targetName Name of target to set credential
 * @param targetType Type of target credential is for
 * @param userName of user to set credentials for.
 * @param oraUsername Oracle Home user name
 * @param oraPassword Oracle Home password
 * @param homeLocation Oracle Home associated with the credential set
 */

static public void setTargetCredentials( Connection conn, String targetName, String targetType, String userName, String oraUsername, String oraPassword, String homeLocation )
    throws SQLException
{
  CredentialManager cm = CredentialManager.getInstance();

  CredRowRecord[] newCreds = new CredRowRecord[2];
  // Row names must equal the literals that the readers compare against, which is why the shared
  // constants are used here.
  newCreds[0] = new CredRowRecord(S_OHUSERNAME, oraUsername);
  newCreds[1] = new CredRowRecord(S_OHPASSWORD, oraPassword);

  ContainerCredRecord[] credential = new ContainerCredRecord[1];
  credential[0] = new ContainerCredRecord(targetName, targetType, homeLocation, userName, S_OHCREDSET, newCreds);

  cm.setContainerCredentials( conn, credential );
  // Commits the caller's connection, which also commits any other pending work on it.
  conn.commit();
}


/**
 * Set Credentials for a given list of targets
 *
 * @param targetNames      Array of names of targets to set credentials
 * @param targetType       Type of targets to set credentails for
 * @param userName         OMS username
 * @param oracle_username  Array of oracle homes user names
 * @param oracle_password  Array of oracle homes passwords
 * @param homeLocation     Array of oracle home names to set credentials
 */

static public void setTargetCredentials( Connection conn, Vector targetNames, String targetType, String userName, Vector oracle_username, Vector oracle_password, Vector homeLocation )
    throws SQLException
{
  CredentialManager cm = CredentialManager.getInstance();
  String oraUserName="";
  String oraPassword="";
  String homeName="";
  String targetName="";

  // The four Vectors are read in parallel by index, so each must hold at least targetNames.size()
  // String elements; entry ii of every Vector describes the same target.
  int tCount = targetNames.size();
  ContainerCredRecord[] tCredArray = new ContainerCredRecord[tCount];

  for (int ii=0; ii < tCount; ii++)
  {
    oraUserName = (String)oracle_username.get(ii);
    oraPassword = (String)oracle_password.get(ii);
    homeName = (String)homeLocation.get(ii);
    targetName = (String)targetNames.get(ii);

    CredRowRecord[] newCreds = new CredRowRecord[2];
    newCreds[0] = new CredRowRecord(S_OHUSERNAME, oraUserName);
    newCreds[1] = new CredRowRecord(S_OHPASSWORD, oraPassword);

    ContainerCredRecord tempCredArray = new ContainerCredRecord(targetName, targetType, homeName, userName, S_OHCREDSET, newCreds);
    tCredArray[ii] = tempCredArray;
  }

  // All records are stored in a single call and then committed together.
  cm.setContainerCredentials( conn, tCredArray );
  conn.commit();
}


/**
 * Get Metalink Credentials
 *
 * @return String array containing the following:
 *              [0] = Metalink user name
 *              [1] = Metalink password
 */

static public String[] getMetalinkCredentials( Connection conn )
    throws SQLException
{
  CredentialManager cm = CredentialManager.getInstance();
  String[] credValues = new String[2];


    // When no ARU credentials are stored, both entries of the returned array stay null.
    String[] aruCredentials = cm.getARUCredentials( conn );

    if (aruCredentials != null)
    {
      credValues[0] = aruCredentials[0];
      credValues[1] = aruCredentials[1];
    }

  return( credValues );
}

/**
 * Save Metalink credentials in DB, or delete them if both are blank
 *
 * @param userName Metalink user
 * @param passWord Metalink password
 *
 */

static public void setMetalinkCredentials( Connection conn, String userName, String passWord)
    throws SQLException
{
  CredentialManager cm = CredentialManager.getInstance();

  // Deletes only when both values are null or blank; if just one is blank, the pair is still saved
  // as given.
  if( (userName == null || userName.trim().length()==0) && (passWord == null || passWord.trim().length() == 0 ) )
  {
    cm.deleteARUCredentials( conn );
  } 
  else
  {
    cm.setARUCredentials( conn, userName, passWord );
  }
  conn.commit();
}

/**
 * Determines a platform name from a host platform id.
 *
 * @para Connection
 * @para long - id of the platform
 * @return String of platform name
 */
static public String getHostPlatformName(Connection conn, long targetPlatformID)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getHostPlatformName;
  String hostPlatName =null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setLong(1, targetPlatformID);

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      hostPlatName = rs.getString(1);
    }

  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return hostPlatName;
}


/**
 * Get targets platform ID
 *
 * @param Connection
 * @param String - name of target to check
 * @return long - target platform ID, or -1 if not found
 */
static public long getHostPlatformId(Connection conn, String targetName)
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getHostPlatform_forSelectedHost;
  // Stays -1 when the host has no current snapshot or no platform mapping, which callers can test
  // for.
  long platformID =-1L;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, targetName);

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      platformID = rs.getLong(1);
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return( platformID );
}


/**
 * Determines if there is a managed EMD
 *
 * @para Connection
 * @para String - name of host
 * @para String - host target type
 * @return String of EMD url
 */
static public String locateEMD(Connection conn, String tgtName, String tgtType)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getEmdURL;
  // Stays null when no row matches or when a SQLException is caught below.
  String emdURL =null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, tgtName);
    pStmt.setString(2, tgtType);
    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      emdURL = rs.getString(1);
    }

  }
  catch(SQLException e) {
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
  return emdURL;
}


/**
 * Get Product target display Name
 *
 * @param Connection
 * @param long - product id
 * @return String - display name for product target
 */
static public String getTargetDisplayName(Connection conn, long prodID)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = selectProductTargetDisplayName;
  String targetName =null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setLong(1, prodID);

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      targetName = rs.getString(1);
    }

  }
  catch (SQLException e) {
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }

  // Both display-name lookups turn a missing row or a caught SQLException into "Unknown" instead
  // of null.
  if (targetName == null) targetName = "Unknown";

  return targetName;
}

/**
 * Get target display Name
 *
 * @param Connection
 * @param String - target type name in repository
 * @return String - display name for product target
 */
static public String getTargetDisplayName(Connection conn, String tgtName)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = selectTargetDisplayName;
  String targetName =null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, tgtName);

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      targetName = rs.getString(1);
    }

  }
  catch(SQLException e) {
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }

  if (targetName == null) targetName = "Unknown";

  return targetName;
}


/**
 * Get Host Existence
 *
 * @param Connection
 * @param String - host target to check
 * @return String - host exists
 */
static public String getHostExists(Connection conn, String hostName)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getTargetName;
  String theTarget = null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    // Both placeholders take hostName, so a display name is accepted and the internal target name
    // is returned.
    pStmt.setString(1, hostName);
    pStmt.setString(2, hostName);
    rs=pStmt.executeQuery();

    // Returns null when no host matches or when the query fails, since the exception is swallowed.
    if (rs.next())
      theTarget = rs.getString(1);
  }
  catch(SQLException e) {
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }

  return theTarget;

}


/**
 * Get Platform Type (LINUX, SOLARIS, WIN etc)
 *
 * @param Connection
 * @param String - host target to check
 * @return String - host platform
 */
static public String getPlatformType(Connection conn, String hostName)
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = getPlatformType;
  String platformType = null;

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, hostName);
    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      // Returns the host's OS property value, or null when absent or on a caught SQLException.
      platformType = rs.getString(1);
    }

  }
  catch(SQLException e) {
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }

  return platformType;
}

/**
 * Checks whether a patch or patchset has been applied to the target's home
 *
 * @param Connection
 * @param String - targetname
 * @param String - Patch Name
 * @param String - Patch Type (Patch, Patchset)
 * @return Boolean - has been Patched
 */
static public boolean getTargetIsPatched(Connection conn, String targetName, String patchName, String patchType )
throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql = null;
  String homeLocation = null;
  String hostName = null;
  String intPatchOrPatchSet = null;
  TargetsSql  homes = null;

  // A "Patch" compares patch_id and a "Patchset" compares the patchset name; the patchName value
  // goes into the matching column.
  if (patchType.equalsIgnoreCase("Patch")) sql = get_Patch_hasbeenPatched;
  else if (patchType.equalsIgnoreCase("Patchset"))  sql = get_Patchset_hasbeenPatched;

  intPatchOrPatchSet = null;
  // Host and home come from the first target matching targetName; an unknown target leaves both as
  // empty strings.
  homes = getTargetByName(conn, targetName);

  hostName = homes.getHostName();
  homeLocation = homes.getOracleHome();

  try
  {
    pStmt=conn.prepareStatement(sql);
    pStmt.setString(1, hostName);
    pStmt.setString(2, homeLocation);
    pStmt.setString(3, patchName);

    rs=pStmt.executeQuery();

    if ((rs != null)     &&
        (rs.next())         )
    {
      intPatchOrPatchSet = rs.getString(1);
    }
  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }


  // Any returned row counts as applied; the column value itself is only checked against null.
  if (intPatchOrPatchSet != null) return( true );
  else return( false );
}


// ================================================================
// Determines the Oracle Homes and Hosts that are impacted by this
// patch and stores them, with a row count of at least 10, in the
// wizard object.
//==============================================================
static public void setPatchHomesImpacted(Connection conn, PatchWizardObject pwobj,
                                         long patchPlatform, long patchID, long patchRelease,
                                        long patchProduct, long patchType, long patchLanguage,
                                        String patchPattern)
   throws SQLException
{
  PreparedStatement pStmt=null;
  ResultSet rs=null;
  String sql;

  // Find all the homes and hosts affected by the proposed patch
  sql = "select "+
        "unique ahp.host_name,  "+
        "ahp.home_location, "+
        "ahp.home_location_display, "+
        "case when p.patch_type = 'Patchset' then null "+
        "when ahp.prereq_release is not null then r.release_name "+
        "else null "+
        "end, "+
        "hv.last_date "+
        "from mgmt_targets t, "+
        "mgmt_bug_adv_home_patch ahp, "+
        "mgmt_bug_available_patch p, "+
        "mgmt_bug_patch_platform pp, "+
        "mgmt_aru_releases r, "+
        "(select v.target_guid, max(vr.last_date) as last_date "+
        "from mgmt_policy_rule p, "+
        "mgmt_policy_violations v, "+
        "mgmt_policy_violation_rows vr "+
        "where p.author = 'Oracle' "+
        "and p.target_type = 'host' "+
        "and p.category = 'Configuration' "+
        "and p.rule_name = 'Critical Patch Advisories for Oracle Homes' "+
        "and p.rule_id = v.rule_id "+
        "and v.violation_id = vr.violation_id "+
        "group by v.target_guid) hv "+
        "where p.ap_guid = pp.ap_guid "+
        "and p.patch_id = ? "+
        "and pp.platform_id = ? "+
        "and p.product_id = ? "+
        "and p.release_id = ? "+
        "and p.language_id = ? "+
        "and p.patch_type = ? "+
        "and ahp.patch_guid = pp.patch_guid "+
        "and ahp.host_name = t.target_name "+
        "and hv.target_guid = t.target_guid "+
        "and r.release_id = p.release_id ";

  ArrayList impactedHomes = new ArrayList();

  String hostName="HOST";

  try
  {
    pStmt=conn.prepareStatement(sql);
    // Binds follow the placeholder order in the SQL (id, platform, product, release, language,
    // type), which differs from the order of the method's parameters.
    pStmt.setLong( 1, patchID );
    pStmt.setLong( 2, patchPlatform );
    pStmt.setLong( 3, patchProduct );
    pStmt.setLong( 4, patchRelease );
    pStmt.setLong( 5, patchLanguage );
    pStmt.setLong( 6, patchType );

    rs=pStmt.executeQuery();

    while ((rs != null)     &&
           (rs.next())         )
    {
      // Only host name and home location are copied, under the keys "hostName" and "directory",
      // which consumers of the wizard list read.
      hostName = rs.getString(1);
      String homeLocation = rs.getString(2);
      DictionaryData homeData = new DictionaryData();
      homeData.put("hostName", hostName);
      homeData.put("directory", homeLocation);
      impactedHomes.add(homeData);
    }
    // The list is stored even when it is empty, replacing any earlier list in the wizard object.
    pwobj.setHostDirList(impactedHomes);

    int dirRowCount = impactedHomes.size();

    // The row count has a floor of 10: 3 homes give 10, and 15 homes give 15.
    if (dirRowCount < 10) dirRowCount = 10;

    pwobj.setHostDirRowCount(dirRowCount);

  }
  finally
  {
    JDBCUtil.close(pStmt,rs);
  }
}

public String[] getTargetCredentials( Connection conn, String targetName, String targetType, String userName, String homeLocation, boolean refresh )
    throws SQLException
{
  // Unlike the static five-argument version, this one takes userName before homeLocation, and it
  // reads from the instance cache, which is reloaded only when refresh is true.
  ContainerCredRecord  credential = getCredential( conn, targetName, targetType, homeLocation, S_OHCREDSET, userName, refresh );
  String[] values = new String[2];

  if (credential != null)
  {
     CredRowRecord[] creds = credential.m_values;

     if (creds != null)
     {
       // Matched by column name, which matters because the cache query sorts OHPassword before
       // OHUsername.
       for (int ii=0; ii < creds.length; ii++)
       {
         if (creds[ii].m_credentialSetColumn.equals( "OHUsername"))
         {
           values[0] = creds[ii].m_credentialValue;
         }
         else if (creds[ii].m_credentialSetColumn.equals( "OHPassword"))
         {
           values[1] = creds[ii].m_credentialValue;
         }
       }
     }
  }

  return( values );
  }


public ContainerCredRecord getCredential( Connection conn, String targetName, String targetType, String homeLocation, String credSetName, String userName, boolean reloadCreds )
  throws SQLException
  {
    PreparedStatement pStmt=null;
    ResultSet rs=null;

    // Values are decrypted in SQL, and a null value stays null; ordering keeps all rows of one
    // target and home together, sorted by column name.
    String sqlCredentials =
    "SELECT credential_set_column, decode(credential_value, null, null, decrypt(credential_value)) \"VALUE\", t.target_name target_name, tc.container_location home_location " +
    "FROM MGMT_CONTAINER_CREDENTIALS tc, MGMT_CREDENTIALS2 c, MGMT_TARGETS t " +
    "WHERE t.target_guid=tc.target_guid AND tc.credential_guid=c.credential_guid " +
    "AND t.target_type=? " +
    "AND tc.credential_set_name=? " +
    "AND tc.user_name=?  " +
    "ORDER BY target_name, home_location, credential_set_column";

    try{

       // With reload set, the whole cache for this type, set and user is rebuilt; otherwise the
       // existing map, or none, is used for the lookup.
       if (reloadCreds)
      {
          credentialsMap = new HashMap();

           pStmt = conn.prepareStatement( sqlCredentials );
           pStmt.setString( 1, targetType );
           pStmt.setString( 2, credSetName );
           // A null user is looked up as "<SYSTEM>"; any other name is upper-cased before binding.
           pStmt.setString( 3, userName == null ? "<SYSTEM>" : userName.toUpperCase() );

           rs=pStmt.executeQuery();

           String currentCredSetId = "start", previousCredSetId = "start";
           String targetId = "";

           // Rows are grouped per "target:home"; a record is stored once a group has both name/value pairs
           java.util.Vector row = new java.util.Vector();
           while (rs != null && rs.next())
           {
               // Key built from the row's target name and home, e.g. "db1:/u01/home", which is the
               // same format used for the lookup below.
               targetId = new StringBuffer().append(rs.getString(3)).append(":").
               append(rs.getString(4)).toString();
               row.add(rs.getString(1));
               row.add(rs.getString(2));
               currentCredSetId = targetId;

               // With two columns per target and home, the first row of a group leaves row size 2
               // and continues; the second row makes size 4 with a new key, so the group is
               // stored, and previousCredSetId and the buffer are then reset.
               if (previousCredSetId.equals(currentCredSetId) || row.size() < 4) {
                 continue;
               }
               CredRowRecord[] values  =   extractCredRows( row );

               // The record is built from the method's own arguments, not the row's target and
               // home; only the map key comes from the row.
               ContainerCredRecord ccr =   new ContainerCredRecord( targetName, targetType,
                                                                    homeLocation, userName,
                                                                    credSetName, values );
               credentialsMap.put(targetId, ccr);
               previousCredSetId = currentCredSetId;
               row = new java.util.Vector();

           }
      }
    } finally {
         JDBCUtil.close(pStmt,rs);
     }

     if (credentialsMap != null) {
      // Returns null when the cache was never loaded or holds no entry for this target and home.
      return (ContainerCredRecord)credentialsMap.get(new StringBuffer().append(targetName).append(":").append(homeLocation).toString());
     } else {
      return null;
    }
  }
/**
  * Extract Credential Records
  *
  * @param row vector of alternating credential column names and values
  *
  * @return the first two credential records
  */

private CredRowRecord[] extractCredRows( Vector row )
  {
  CredRowRecord[] user = new CredRowRecord[2];

  // With fewer than four entries, both slots of the returned array stay null; otherwise the first
  // two name/value pairs are used and any later entries are ignored.
  if( row != null  &&  row.size() >= 4 ) {
      String name =  (String)row.get(0);
      String val  =  (String)row.get(1);
      user[0]     =  new CredRowRecord( name, val );
      name        =  (String)row.get(2);
      val         =  (String)row.get(3);
      user[1]     =  new CredRowRecord( name, val );
      }
  return user;
  }

}
