package oracle.sysman.eml.ecm.track.util;

import oracle.sysman.eml.ecm.track.cc.data.persistence.SchemaMapping;

/**
 * This class maintains the constants which have the queries/sql statements.
 */
public class SqlConstants
{

  
  /**
   * Display expression for the operating system summary.
   */
  private static final String OS_SUMMARY_DISPLAY_STR = " os.name " + 
      "|| ' '|| os.base_version " + 
      "||  decode(os.update_level, null,'',' '|| os.update_level)" +
      "|| decode ( os.address_length_in_bits, null, '', '" + 
      " (' || os.address_length_in_bits || ')')" ;

  /**
   * Display expression for the hardware summary.
   */
  private static final String HARDWARE_SUMMARY_DISPLAY_STR = " hw.system_config " +
  		"||  decode(hw.cpu_count, null,'', ', '|| hw.cpu_count || ' CPUs') " + 
  		"|| ','"+
  		"|| decode(hw.memory_size_in_mb, null,'',' '|| hw.memory_size_in_mb ||' MB Memory')" ;

  
  // ----------------------------------------------------------
  // Queries for Current Snapshots
  // ==> Get Snapshot GUID from Targets
  // ----------------------------------------------------------

  /**
   * Query to get the current snapshot given the target (name, type) and snapshot type.
   */
  public static final String getCurrentSnapshotGUID = 
    "SELECT snapshot_guid from mgmt_ecm_snapshot s, mgmt_targets t " +
    " where " +
    "     s.target_name = ? and " +
    "     s.target_type = ? and " +
    "     s.snapshot_type = ? and " +
    "    s.is_current = 'Y' and " +
    "     s.target_name = t.target_name and " +
    "     s.target_type = t.target_type ";

  /**
   * Query to get the file contents GUID given the file name and session id.
   */
  public static final String getFileSnapshotGUID = 
    "SELECT file_contents_guid from MGMT_ECM_LOADED_FILES s " +
    " where " +
    "    s.filename = ? and " +
    "    s.session_id = ?";


  /**
   * Query to get the snapshot GUIDs of a target (name, type).
   */
  public static final String getSnapshotGUIDFromTargetData = 
    " SELECT s.snapshot_guid " + 
    " FROM MGMT_ECM_SNAPSHOT s " + 
    " WHERE s.target_name = ? " + 
    "   AND s.target_type = ?";

  // ----------------------------------------------------------
  // Display Snapshot Page specific Queries
  // ----------------------------------------------------------  
  
  /**
   * Query to get the snapshot header details (target name, start time).
   */
  public static final String getSnapshotPageInfoHeaderStmt = 
    " SELECT s.display_target_name, s.start_timestamp " + 
    " FROM MGMT_ECM_SNAPSHOT s " + 
    " WHERE s.snapshot_guid = HEXTORAW(?) ";
  
  /**
   * Query to get the operating system summary details.
   */
  public static final String getOSSummaryDisplayStringStmt =
    new StringBuffer().append(
        " SELECT " + 
          OS_SUMMARY_DISPLAY_STR + " FROM ").append(
        SchemaMapping.HC_OS_SUMMARY_TABLE_NAME).append(
    " os WHERE snapshot_guid = HEXTORAW(?) ").toString();

 
  /**
   * Query to get the hardware summary details.
   */
  public static final String getHWSummaryDisplayStringStmt =
    new StringBuffer().append(
        " SELECT " + HARDWARE_SUMMARY_DISPLAY_STR +
        " FROM ").append(SchemaMapping.HC_HARDWARE_MASTER_TABLE_NAME).append(
    " hw WHERE snapshot_guid = HEXTORAW(?)  ").toString();

  /**
   * Query to get the list of top level oracle products with name, version, 
   *  and number of items installed in that version.
   */
  public static final String getTopLevelOracleProductsListStmt =     " SELECT comp.external_name,  nvl(patch.version, comp.version)," +
    "count(*) " + 
    "FROM MGMT_INV_COMPONENT comp," +
    "MGMT_INV_CONTAINER cont," +
    "MGMT_INV_VERSIONED_PATCH patch " + 
    " WHERE comp.is_top_level = 'Y' " + 
    " and comp.component_guid = patch.component_guid(+) " + 
    " and comp.container_guid = cont.container_guid " + 
    " and cont.snapshot_guid = HEXTORAW(?) " +
    " GROUP BY comp.external_name," +
    "        nvl(patch.version, comp.version)";
    
/**
 * Query to get the list of top level oracle products with top level ID, top level 
 * ID version and the name 
 */
public static final String getOracleSoftwareTopLevelProductsListForComparisonPagesStmt = 
  " SELECT comp.component_guid , " +
    "cont.container_location, " + 
    "comp.name, " +
    " comp.version, " +
    "comp.external_name|| ' ' || nvl(patch.version, comp.version),  " +
    "cont.container_location||' ('||cont.container_name||')', " +
    "comp.TIMESTAMP  " +
    "FROM MGMT_INV_COMPONENT comp , " +
    "MGMT_INV_CONTAINER cont, " +
    "MGMT_INV_VERSIONED_PATCH patch  " +
    "WHERE comp.is_top_level = 'Y' " +
    "    and comp.component_guid = patch.component_guid(+) " +
    "    and comp.container_guid = cont.container_guid " +
    "    and cont.snapshot_guid = HEXTORAW(?)  " +
    " ORDER BY 1, 2, 3, 4 ";

/**
 * Query to get the list of vendor software products with name, version,  
 * and number of items installed in that version.
 */
public static final String getVendorSoftwareProductsListStmt = 
  new StringBuffer().append(
    " SELECT s.name, s.vendor_name, s.version, s.installed_location, " +
    "count(*), s.installation_date " + " FROM ").append(
    SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME).append(" s ").append(
    " WHERE s.snapshot_guid = HEXTORAW(?) ").append(
    " GROUP BY s.name, s.vendor_name, s.version, " +
    "s.installed_location, s.installation_date").toString();

/**
 * Query to get the count of OS components(libraries, drivers, etc) with non null 
 * version, of a specific type like Library, Driver for specific operating system.
 */
public static final String getCountOfOSComponentsWithNonNullVersionStmt = 
    new StringBuffer().append(
      "SELECT count(*) " +
      " FROM ").append(SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME).append(
      " WHERE snapshot_guid = HEXTORAW(?) ").append(
      " and type = ?").append(" and version is not null").toString();	  

//------------------------------------------------------------------------
//  OS Components Comparison Page Specific Query
//------------------------------------------------------------------------

/**
 * Query to get the OS Components details.
 */
public static final String getOSComponentsInfoStmt = 
  new StringBuffer().append(
    "SELECT name, type, version, description, snapshot_guid FROM ").append(
    SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME).toString(); 

/**
 * Query to get the Vendor Software components details.
 */
public static final String getVendorSoftwareComponentsInfoStmt = 
  new StringBuffer().append("SELECT name, type, version, vendor_software_guid FROM ").append(
    SchemaMapping.HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME).toString(); 

  
//------------------------------------------------------------------------
//  Online/Offline page -Page Specific Query
//------------------------------------------------------------------------
  /**
   * Query to get all the dependees of a component.
   * This query has a  'start with'  and  'Connect by'
   * So to  pick the " dependee_guid" based on referencer_guid passed
   * it will loop thru all the continues hierarchy data 
   */ 
  public static final String getDependeesForOracleComponent = 
       "select unique " + 
       "  component.name, " + 
       "  ecm_util.CONCAT_COMPONENT_VERSION(component.name, " + 
       "                                    component.container_guid) version, "+
       "  component.external_name, " + 
       "  component_home.container_location, " + 
       "  component_home.snapshot_guid " + 
       "from " + 
       "  mgmt_inv_component component, " + 
       "  ( " + 
       "    SELECT UNIQUE relationship.dependee_guid " +  
       "    FROM mgmt_inv_dependency_rule relationship " + 
       "    START WITH relationship.referencer_guid = "+
       "    ( SELECT component_guid "+
       "      FROM mgmt_inv_component r, mgmt_inv_container rh " + 
       "      WHERE rh.snapshot_guid = :b1 " + 
       "        AND rh.container_location = :b4 "+
       "        AND rh.container_guid = r.container_guid "+
       "        AND r.name = :b2 "+
       "        AND r.version = :b3) "+
       "    CONNECT BY relationship.referencer_guid = PRIOR relationship.dependee_guid "+
       "  ) rel , "+
       "  mgmt_inv_container component_home where component.component_guid = rel.dependee_guid "+
       "  and component.container_guid = component_home.container_guid ";             	
                              
   /**
    * Query to get the components dependency for online/offline mode components.
    * Picks one level of dependents 
    */
   public static final String getDependeesOneLevelBelowTheOracleComponent = 
           "" +
           " SELECT" +              
           "    c2.external_name as name," +
           "    c2.external_name  as external_name," +
           "    decode(p.version, NULL, c2.version, p.version) as version," +
           "    h1.snapshot_guid  as snapshot_guid, h1.container_location as location,"+
           "    c1.name as name1, c1.version as version1 " +        
           " FROM MGMT_INV_DEPENDENCY_RULE d, MGMT_INV_COMPONENT c1, " +
           "MGMT_INV_COMPONENT c2, " +
           "MGMT_INV_CONTAINER h1, MGMT_INV_CONTAINER h2, " +
           "MGMT_INV_VERSIONED_PATCH p " +
           " WHERE" +
           "    c1.container_guid = h1.container_guid" +
           "    AND c2.container_guid = h2.container_guid" +
           "    AND c2.component_guid = d.referencer_guid" +
           "    AND c1.component_guid = d.dependee_guid" +
           "    AND c2.component_guid = p.component_guid (+) ";  
                             
 /**
 * Query to get the Oracle Product Patch sets
 */
public static final String getOraclePatchSetsInContainerForComparison = 
  " SELECT home.snapshot_guid as snapshot_guid, " +
  " home.container_location as location, " +
  " p.external_name as name, p.version as version  " + 
  " FROM MGMT_INV_PATCHSET p, MGMT_INV_CONTAINER home  " +
  " WHERE p.container_guid = home.container_guid ";

   /**
    * Query to get the Oracle Product one off patches
    */
   public static final String getOracleInterimPatchesInContainerForComparison = 
     " SELECT home.snapshot_guid as snapshot_guid, " +
     " home.container_location as location, p.id as patch_id" +
     " FROM MGMT_INV_PATCH p, MGMT_INV_CONTAINER home " +
     " WHERE p.container_guid = home.container_guid ";
   

   /**
 * Query to get the list of vendor software products.
 */
public static final String getVendorSoftwareProductsListForComparisonPagesStmt = 
  new StringBuffer().append(
    " SELECT s.vendor_software_guid, s.name || ' ' || s.version, s.vendor_name, " +
    "s.installed_location, " +
    " to_char(s.installation_date,'YYYY-MM-DD HH:MI:SS' )" + " FROM ").append(
    SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME).append(" s ").append(
    " WHERE s.snapshot_guid = HEXTORAW(?) ").append(" ORDER BY 1, 2, 3, 4").toString();

//------------------------------------------------------------------------
//  Operating System Tab Specific Query
//------------------------------------------------------------------------

  /**
   * Query to get the general OS information (distributer version, etc) from 
   * the OS summary table.
   */
  public static final String getOSGeneralInfoStmt = 
    new StringBuffer().append("select distributor_version, max_swap_space_in_mb from ").append(
        SchemaMapping.HC_OS_SUMMARY_TABLE_NAME ).append(" where snapshot_guid = HEXTORAW(?)").toString();
  
  /**
   * Query to get the OS properties details.
   */
  public static final String getOSPropertiesStmt = 
    new StringBuffer().append("select name, type, value from ").append(
        SchemaMapping.HC_OS_PROPERTIES_TABLE_NAME ).append(" where snapshot_guid = HEXTORAW(?)").toString();
  
  /**
   * Query to get the target name.
   */
  public static final String getTargetNameStmt = 
      "select display_target_name from MGMT_ECM_SNAPSHOT where snapshot_guid = HEXTORAW(?)";

  /**
   * Query to get the OS vendor name.
   */
  public static final String getOSVendorNameStmt = 
    new StringBuffer().append(
        "select vendor_name from ").append( SchemaMapping.HC_OS_SUMMARY_TABLE_NAME ).append(
        " where snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the OS Components details for a specific component type
   */
  public static final String getOSComponentsStmt = 
    new StringBuffer().append("select name, version from ").append(
    		SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME ).append(" where ").append(
        "snapshot_guid = HEXTORAW(?) and type = ? order by name").toString();

  /**
   * Query to get the count of each OS component type (Library, Driver, etc.)
   */
  public static final String getCountOfEachOSComponentTypeStmt = 
    new StringBuffer().append(
      "select type, count(*) as count from ").append(SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME).append(
      " where snapshot_guid = HEXTORAW(?) group by type").toString();

  /**
   * Query to get the OS components types.
   */
  public static final String getOSComponentTypesStmt = 
    new StringBuffer().append(
      "SELECT distinct type " + " FROM ").append( SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME).append(
      " WHERE snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the OS filesystems details
   */
  public static final String getOSFileSystemsStmt = 
    new StringBuffer().append(
      "SELECT resource_name, type, mount_location, mount_options FROM ").append(
      SchemaMapping.HC_FS_MOUNT_DETAILS_TABLE_NAME).append(" WHERE snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the count of vendor software components with a specific type
   * and non-null version.
   */
  public static final String getCountOfVendorSoftwareComponentsWithNonNullVersionStmt = 
    new StringBuffer().append(
        "SELECT count(*) " + " FROM ").append( SchemaMapping.HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME).append(
            " WHERE vendor_software_guid = HEXTORAW(?) ").append( 
                " and type = ?").append( " and version is not null").toString();

//------------------------------------------------------------------------
//  Host Configuration Page Specific Query
//------------------------------------------------------------------------

  /**
   * Query to get the host hardware general information (system configuration, 
   * memory, etc) from the hardware summary table.
   */
  public static final String getGeneralHWInfoStmt = 
    new StringBuffer().append(
      "select system_config," + " machine_architecture, vendor_name," +
      " memory_size_in_mb, local_disk_space_in_gb," + " clock_freq_in_mhz, cpu_count," +
      " cpu_board_count, iocard_count," + " fan_count, power_supply_count" +
      " from ").append(SchemaMapping.HC_HARDWARE_MASTER_TABLE_NAME).append(" where snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the collected snapshot machine's host name.
   */
  public static final String getCollectedHostNameInfoStmt = 
    new StringBuffer().append(
      "select hostname " + " from ").append(
      SchemaMapping.HC_SYSTEM_SUMMARY_TABLE_NAME).append( " where snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the collected snapshot machine's CPU details.
   */
  public static final String getCPUInfoStmt = 
    new StringBuffer().append(
      "select freq_in_mhz, vendor_name," +
      " revision, ecache_in_mb, impl, " +			
      " mask from ").append( SchemaMapping.HC_CPU_DETAILS_TABLE_NAME).append(
      " where snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the collected snapshot machine's IO device details.
   */
  public static final String getIODeviceInfoStmt = 
    new StringBuffer().append("select name, vendor_name," +
        " bus, freq_in_mhz, revision" + " from ").append(
        SchemaMapping.HC_IOCARD_DETAILS_TABLE_NAME).append( " where snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the collected snapshot machine's NIC details.
   */
  public static final String getNICInfoStmt = 
    new StringBuffer().append(
        "select name, inet_address, max_transfer_unit," +
        " broadcast_address, mask, flags, mac_address, hostname_aliases" +
        " from ").append( SchemaMapping.HC_NIC_DETAILS_TABLE_NAME).append(
        " where snapshot_guid = HEXTORAW(?)").toString();


//------------------------------------------------------------------------
//  Vendor Specific Software Components Tab Specific Queries
//------------------------------------------------------------------------

  /**
   * Query to get the vendor software GUID given its name, vendor, version,
   * installed location and snapshot.
   */
  public static final String getVendorSoftwareGUIDStmt = 
    new StringBuffer().append(
      "select vendor_software_guid from ").append(
      SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME).append(" where name = ?").append(
      " and vendor_name = ?").append( " and version = ?").append( 
          " and installed_location = ?").append(
      " and snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the vendor software GUID when the installed location 
   * information is null.
   */
  public static final String getVendorSoftwareGUIDStmtNoInstLoc = 
    new StringBuffer().append(
      "select vendor_software_guid from ").append( SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME).append(
        " where name = ?").append( " and vendor_name = ?").append( " and version = ?").append( 
                  " and installed_location is null").append(" and snapshot_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the vendor software components types.
   */
  public static final String getVendorSoftwareComponentTypesStmt =
    new StringBuffer().append(
      "SELECT distinct type " + " FROM ").append(SchemaMapping.HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME).append(
      " WHERE vendor_software_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the vendor software components details.
   */
  public static final String getVendorSoftwareComponentDetailsStmt = 
    new StringBuffer().append( 
      "select name, vendor_name, version from ".substring(0, 0) + "select name, version from ").append( SchemaMapping.HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME).append(
      " where type = ? and vendor_software_guid = HEXTORAW(?)").toString();

  /**
   * Query to get the vendor software summary details.
   */
  public static final String getVendorSoftwareSummaryDetailsStmt = 
    new StringBuffer().append( 
      "select name, vendor_name, version from ").append( SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME).append(
      " where vendor_software_guid = HEXTORAW(?) and snapshot_guid = HEXTORAW(?)").toString();


  /**
   * Get all the top level Oracle products installed on a host
   */
  public static final String getInstalledOracleProductsInfo = 
    " SELECT comp.name, comp.external_name, " + 
    " decode(patch.version, NULL, comp.version, patch.version) as version, " +
    " comp.version as base_version, " +
    " cont.container_location, cont.container_name, " + 
    " comp.TIMESTAMP, " + 
    " count(*), " +
    " decode(advisory.home_location, NULL, 0, 1) as has_advisory " + 
    " FROM " +
    " MGMT_INV_COMPONENT comp, MGMT_INV_CONTAINER cont, MGMT_INV_VERSIONED_PATCH patch, " +
    // identifies Oracle Homes that have compliance violations 
    "(SELECT unique hrv.column_value as home_location FROM " + 
    "mgmt_policy_rule p, mgmt_policy_violations v, mgmt_policy_violation_rows r, " +
    "mgmt_policy_violation_values hrv, mgmt_targets t " +
    "WHERE  t.target_name = ? AND t.target_type = ? AND " + // bind var: target name, type
    "p.author = 'Oracle' AND p.target_type = 'host' AND " + 
    "p.category = 'Configuration' AND " +
    "p.rule_name = 'Critical Patch Advisories for Oracle Homes' AND " +  
    "p.rule_id = v.rule_id AND v.target_guid = t.target_guid AND " + 
    "v.violation_id = r.violation_id AND nvl(r.ignored_flag,'N') <> 'Y' AND " + 
    "r.row_Id = hrv.row_id AND hrv.column_name = 'HOME_LOCATION' " +
    ") advisory " +
    " WHERE comp.is_top_level = 'Y' " +
    "    and comp.component_guid = patch.component_guid(+) " +
    "    and comp.container_guid = cont.container_guid " +
    "    and cont.snapshot_guid = HEXTORAW(?)  " + 
    "    and cont.container_location = advisory.home_location(+) " +
    "  GROUP BY comp.name, comp.external_name, " + 
    "           decode(patch.version, NULL, comp.version, patch.version), " + 
    "           comp.version, cont.container_location, cont.container_name, " + 
    "           comp.TIMESTAMP, advisory.home_location ";


  /**
      * Query to get the hardware summary information.
    */
public static final String getHardwareInfo = 
  new StringBuffer().append(
    " SELECT s.system_config, s.vendor_name, s.cpu_count, s.memory_size_in_mb " +
    " FROM ").append(
    SchemaMapping.HC_HARDWARE_MASTER_TABLE_NAME).append(
    " s WHERE s.snapshot_guid = HEXTORAW(?) ").toString();




/*
 * Queries to get the Oracle Components, patches, rules 
 */
public static final String getContainerName =
  " select home.container_name from MGMT_INV_CONTAINER home " +
  "   where  home.snapshot_guid = HEXTORAW(?) and " +
  "          home.container_location = ? " ; 

/**
 * Matches the home location case-insensitively by upper-casing both the stored location and the
 * bound value, so the bound location may differ from the stored one in letter case. Bind 1 is the
 * snapshot GUID as a hex string, which HEXTORAW turns into a RAW, and bind 2 is the home location.
 * Because the match ignores case, two homes whose locations differ only in case both come back.
 * Callers should expect more than one row. The stored location is returned alongside the name so
 * the caller gets the exact spelling from the table, for use with the case-sensitive queries
 * below.
 */
public static final String getContainerNameAndLocation =
  " select home.container_name, home.container_location from MGMT_INV_CONTAINER home " +
  "   where  home.snapshot_guid = HEXTORAW(?) and " +
  "          upper(home.container_location) = upper(?) " ; 




public static final String getOracleTopLevelProductsInContainer = 
  " SELECT " + 
  "   p.name, " +
  "   p.external_name, " + 
  "   decode(patch.version, NULL, p.version, patch.version) as version, " + 
  "   p.version as base_version, " + 
  "   p.description, " +
  "   p.installer_version, p.min_deinstaller_version, " +
  "   p.timestamp, p.INSTALLED_LOCATION, c.container_location " + 
  " FROM MGMT_INV_CONTAINER c, MGMT_INV_COMPONENT p, MGMT_INV_VERSIONED_PATCH patch " +
  " WHERE " +
  "   p.is_top_level='Y' " + 
  "   AND c.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid
  "   AND c.container_location = ? " + // bind var 2: home location
  "   AND c.container_guid = p.container_guid " + 
  "   AND p.component_guid = patch.component_guid(+) ";


/**
 * Lists the patch sets installed in one home. The bind order is snapshot GUID as hex, then the
 * home location, which is matched exactly, including case.
 */
public static final String getOraclePatchSetsInContainer = 
  " SELECT p.name,p.external_name, p.version, p.description, " + 
  "   p.installer_version, p.min_deinstaller_version, p.timestamp " + 
  "   FROM MGMT_INV_PATCHSET p, MGMT_INV_CONTAINER home " + 
  "   WHERE home.snapshot_guid = HEXTORAW(?) and home.container_location = ? and " +
  "         p.container_guid = home.container_guid ";

/**
 * Lists the interim (one-off) patches of one home. The bind order is snapshot GUID as hex, then
 * the home location, matched exactly. is_rollbackable is returned as stored.
 */
public static final String getOracleInterimPatchesInContainer = 
  " SELECT p.id, p.timestamp, p.description, p.is_rollbackable " + 
  " FROM MGMT_INV_PATCH p, MGMT_INV_CONTAINER home " + 
  " WHERE home.snapshot_guid = HEXTORAW(?) and home.container_location = ? and " +
  "       p.container_guid = home.container_guid ";

/**
 * Lists the interim patches applied to one component. The link runs through the component-patch
 * table, and the patch, the component and the home must all share one container. The bind order is
 * snapshot GUID as hex, home location, component name and component version. The location must
 * match exactly, including case.
 */
public static final String getOracleInterimPatchesForComponent = 
  " SELECT p.id, p.timestamp, p.description, p.is_rollbackable " + 
  " FROM MGMT_INV_PATCH p, MGMT_INV_CONTAINER home, MGMT_INV_COMPONENT comp, " + 
  "MGMT_INV_COMPONENT_PATCH cp " +
  " WHERE " + 
  "       home.snapshot_guid = HEXTORAW(?) " + 
  "       AND home.container_location = ? " +
  "       AND comp.name= ? " + 
  "       AND comp.version = ? " +
  "       AND comp.container_guid = home.container_guid " + 
  "       AND p.container_guid = home.container_guid " +
  "       AND p.container_guid = comp.container_guid " +
  "       AND cp.patch_guid = p.patch_guid " + 
  "       AND comp.component_guid = cp.component_guid ";

/**
 * Returns the components that the named component depends on, one level deep. The named component
 * is c1, the referencer in the dependency rule, and each dependee is returned as c2. The bind
 * order is snapshot GUID as hex, home location, component name and component version. Only c1's
 * home is tied to the snapshot and location. The dependee's home h2 is joined only through its
 * container GUID, so a dependee in any container is returned, together with its own container
 * location. The outer join on p keeps dependees that have no versioned patch; they report their
 * base version.
 */
public static final String getDependeesForComponent = 

  " SELECT " + 
  "   c2.name, " + 
  "   c2.external_name, " + 
  "   decode(p.version, NULL, c2.version, p.version) as version, " + 
  "   c2.version as base_version, " + 
  "   c2.description, " + 
  "   c2.installer_version, c2.min_deinstaller_version, " + 
  "   c2.timestamp, c2.INSTALLED_LOCATION,h2.container_location " + 
  "  FROM " + 
  "   mgmt_inv_dependency_rule d, MGMT_INV_COMPONENT c1, MGMT_INV_COMPONENT c2, " + 
  "MGMT_INV_CONTAINER h1, MGMT_INV_CONTAINER h2, MGMT_INV_VERSIONED_PATCH p " + 
  " WHERE " + 
  "   h1.snapshot_guid = HEXTORAW(?) " + // bind var 1 : snapshot_guid
  "   AND h1.container_location = ? " + // bind var 2 : home location
  "   AND c1.name = ? " + // bind var 3 : component name
  "   AND c1.version = ? " + // bind var 4 : component version
  "   AND c1.container_guid = h1.container_guid " + 
  "   AND c2.container_guid = h2.container_guid " +
  "   AND c1.component_guid = d.referencer_guid " +
  "   AND c2.component_guid = d.dependee_guid " +
  "   AND c2.component_guid = p.component_guid (+) " ;


/**
 * Mirror of getDependeesForComponent with the roles of the dependency rule swapped. The named
 * component c1 is the dependee here, and each component that references it is returned as c2. The
 * bind order is the same: snapshot GUID as hex, home location, name and version. Swapping the
 * referencer_guid and dependee_guid conditions is the only difference between the two queries, so
 * keep the select lists aligned if either one changes.
 */
public static final String getReferencersForComponent = 

  " SELECT " + 
  "   c2.name, " + 
  "   c2.external_name, " + 
  "   decode(p.version, NULL, c2.version, p.version) as version, " + 
  "   c2.version as base_version, " + 
  "   c2.description, " + 
  "   c2.installer_version, c2.min_deinstaller_version, " + 
  "   c2.timestamp, c2.INSTALLED_LOCATION, h2.container_location " + 
  " FROM " + 
  "   mgmt_inv_dependency_rule d, MGMT_INV_COMPONENT c1, MGMT_INV_COMPONENT c2, " + 
  "MGMT_INV_CONTAINER h1, MGMT_INV_CONTAINER h2, MGMT_INV_VERSIONED_PATCH p " + 
  " WHERE " + 
  "   h1.snapshot_guid = HEXTORAW(?) " + // bind var 1 : snapshot_guid
  "   AND h1.container_location = ? " + // bind var 2 : home location
  "   AND c1.name = ? " + // bind var 3 : component name
  "   AND c1.version = ? " + // bind var 4 : component version
  "   AND c1.container_guid = h1.container_guid " + 
  "   AND c2.container_guid = h2.container_guid " +
  "   AND c2.component_guid = d.referencer_guid " +
  "   AND c1.component_guid = d.dependee_guid " +
  "   AND c2.component_guid = p.component_guid (+) " ;



public static final String getOraclePatchSetsForComponent = 
  " select   c.external_name, " + 
  "         decode(ps.version, NULL, c.version, ps.version) as version, " +
  "         v.name, v.external_name, " + 
  "         v.version, v.timestamp, " +
  "         ps.name, ps.external_name, " + 
  "         ps.version, " + 
  "         ps.timestamp" + 
  "    from MGMT_INV_COMPONENT c, MGMT_INV_CONTAINER home, MGMT_INV_PATCHSET ps, MGMT_INV_VERSIONED_PATCH v " + 
  "   where " + 
  "         c.component_guid = v.component_guid (+) and " + 
  "         v.patchset_guid  = ps.patchset_guid (+) and " + 
  "         home.snapshot_guid = HEXTORAW(?) and " + // bind var 1 : snapshot_guid 
  "         home.container_location = ? and " + // bind var 2 : home location 
  "         c.name = ? and " + // bind var 3 : component name 
  "         c.version = ? and " +  // bind var 4 : component version
  "         c.container_guid = home.container_guid " ;



/**
 * Lists the components that a one-off patch touches, linked through the component-patch table.
 * Both the patch and the component must sit in the same home, the one selected by binds 1 and 2.
 * Bind 3 is the one-off patch id. The outer join keeps components that have no versioned patch;
 * for those the version falls back to the base version. No DISTINCT is applied, so a component
 * with several versioned patch rows repeats.
 */
public static final String getOracleComponentsAffectedByOneOff = 
  "   SELECT " + 
  "    c.name, " +
  "   c.external_name, " +
  "   decode(patch.version, NULL, c.version, patch.version) as version, " +
  "   c.version as base_version, " +
  "   c.description, " +
  "   c.installer_version, c.min_deinstaller_version, " +
  "   c.timestamp, c.INSTALLED_LOCATION, home.container_location " +
  "FROM MGMT_INV_CONTAINER home, MGMT_INV_PATCH p, MGMT_INV_COMPONENT c, " + 
  "MGMT_INV_VERSIONED_PATCH patch, MGMT_INV_COMPONENT_PATCH pc " + 
  " WHERE " + 
  "   home.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid
  "   AND home.container_location = ? " + // bind var 2: home location 
  "   AND p.id = ? " + // bind var 3: oneoff patch id
  "   AND home.container_guid = c.container_guid " +
  "   AND home.container_guid = p.container_guid " + 
  "   AND c.component_guid = patch.component_guid(+) " +
  "   AND pc.patch_guid = p.patch_guid " + 
  "   AND pc.component_guid = c.component_guid ";



/**
 * DISTINCT is needed because the joins through the component-patch link and the outer-joined
 * versioned patch repeat each fixed bug once per affected component, and again per patch row. For
 * example, a one-off touching 3 components that fixes 2 bugs yields 6 joined rows and 2 distinct
 * bug numbers. The bind order is snapshot GUID as hex, home location and one-off patch id.
 */
public static final String getBugsFixedByOneOff = 
  " SELECT distinct b.bug_number " + 
  " FROM MGMT_INV_CONTAINER home, MGMT_INV_PATCH p, MGMT_INV_PATCH_FIXED_BUG b, " + 
  "MGMT_INV_COMPONENT c, MGMT_INV_VERSIONED_PATCH patch, MGMT_INV_COMPONENT_PATCH pc " + 
  " WHERE " + 
  "   home.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid
  "   AND home.container_location = ? " + // bind var 2: home location 
  "   AND p.id = ? " + // bind var 3: oneoff patch id
  "   AND home.container_guid = c.container_guid " +
  "   AND home.container_guid = p.container_guid " + 
  "   AND c.component_guid = patch.component_guid(+) " +
  "   AND b.patch_guid = p.patch_guid " + 
  "   AND pc.patch_guid = p.patch_guid " + 
  "   AND pc.component_guid = c.component_guid ";



/**
 * DISTINCT collapses the repeats caused by the component and versioned-patch joins, so each
 * patched file name and version pair appears once, however many components the one-off touches.
 * The bind order is snapshot GUID as hex, home location and one-off patch id.
 */
public static final String getFilesAffectedByOneOff = 
  " SELECT distinct f.file_name, f.version " + 
  " FROM MGMT_INV_CONTAINER home, MGMT_INV_PATCH p, MGMT_INV_PATCHED_FILE f, " + 
  "MGMT_INV_COMPONENT c, MGMT_INV_VERSIONED_PATCH patch, MGMT_INV_COMPONENT_PATCH pc "+
  " WHERE " + 
  "   home.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid
  "   AND home.container_location = ? " + // bind var 2: home location 
  "   AND p.id = ? " + // bind var 3: oneoff patch id
  "  AND home.container_guid = c.container_guid " +
  "   AND home.container_guid = p.container_guid " + 
  "   AND c.component_guid = patch.component_guid(+) " +
  "   AND f.patch_guid = p.patch_guid " + 
  "   AND pc.patch_guid = p.patch_guid " + 
  "   AND pc.component_guid = c.component_guid ";



/**
 * Returns one interim patch by id within a home. The bind order is snapshot GUID as hex, home
 * location and patch id. The select list matches getOracleInterimPatchesInContainer, so the same
 * row reader can serve both.
 */
public static final String getOneOffDetails = 
  "  SELECT p.id, p.timestamp, p.description, p.is_rollbackable " +
  "   FROM MGMT_INV_PATCH p, MGMT_INV_CONTAINER home " + 
  "   WHERE home.snapshot_guid = HEXTORAW(?) " +
  "    AND home.container_location = ? " + 
  "    and p.id = ? " + 
  "    and p.container_guid = home.container_guid ";



/**
 * The bind order is snapshot GUID as hex, home location, patch set name and patch set version.
 * Components are limited to the home selected by binds 1 and 2. The decode prefers the versioned
 * patch version over the component version.
 */
public static final String getPatchSetPatches = 
  " SELECT vp.name, " + 
  "        vp.external_name, " + 
  "        vp.version, " + 
  "        c.name, " + 
  "        c.external_name, " + 
  "        decode(vp.version, NULL, c.version, vp.version) as version, " +
  "        c.version as base_version, " + 
  "        c.description, " + 
  "        c.installer_version, " + 
  "        c.min_deinstaller_version, " + 
  "        c.timestamp, c.INSTALLED_LOCATION " +
  "   FROM MGMT_INV_VERSIONED_PATCH vp, MGMT_INV_CONTAINER home, MGMT_INV_PATCHSET patchset, MGMT_INV_COMPONENT c " + 
  "   WHERE home.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid 
  "    AND home.container_location = ? " + // bind var 2: home location 
  "    and patchset.name = ? " + // bind var 3: patch set name
  "    and patchset.version = ? " + // bind var 4: patch set version 
  "    and patchset.container_guid = home.container_guid " + 
  "    and vp.patchset_guid = patchset.patchset_guid " + 
  "    and vp.component_guid = c.component_guid " + 
  "    and c.container_guid = home.container_guid ";



/**
 * The versioned patch is inner-joined here, unlike getComponentDetails, so a component with no
 * versioned patch row returns no rows at all. The bind order is snapshot GUID as hex, home
 * location, component name and component version.
 */
public static final String getPatchSetPatchDetails = 
  " SELECT " + 
  "    c.name, c.external_name, " + 
  "    decode(vp.version, NULL, c.version, vp.version) as version, " +
  "    c.version as base_version, " + 
  "    vp.name, " + 
  "    vp.external_name, " + 
  "    vp.version, vp.description, vp.languages, vp.installed_location, " + 
  "    vp.timestamp, vp.INSTALLER_VERSION, vp.MIN_DEINSTALLER_VERSION " + 
  "  FROM MGMT_INV_VERSIONED_PATCH vp, MGMT_INV_CONTAINER home, MGMT_INV_COMPONENT c " +
  "   WHERE " + 
  "       home.snapshot_guid = HEXTORAW(?) " + // bind var 1: snapshot_guid 
  "    AND home.container_location = ? " + // bind var 2: home location 
  "    and c.name = ? " + // bind var 3: component name
  "    and c.version = ? " + // bind var 4: component version 
  "    and vp.component_guid = c.component_guid " + 
  "    and c.container_guid = home.container_guid ";



/**
 * Returns the details of one patch set, matched by exact name and exact version within the home.
 * The bind order is snapshot GUID as hex, home location, patch set name and patch set version.
 */
public static final String getPatchSetDetails = 
  " SELECT p.external_name, " + 
  "       p.description, " + 
  "       p.installer_version, " + 
  "       p.min_deinstaller_version, " + 
  "       p.timestamp" + 
  "   FROM MGMT_INV_PATCHSET p, MGMT_INV_CONTAINER home" + 
  "   WHERE p.container_guid = home.container_guid " +
  " and         home.snapshot_guid = HEXTORAW(?) and" + // bind var 1: snapshot_guid 
  "         home.container_location = ? and" + // bind var 2: home location 
  "         p.name = ? and" +   // bind var 3: patch set name 
  "         p.version =  ? "; // bind var 4: patch set version 

/**
 * The outer join on the versioned patch keeps the component row when it has no patch. In that case
 * the version shown is the component's own version. The container name of the home is returned
 * with the details. The bind order is snapshot GUID as hex, home location, component name and
 * component version. Several versioned patch rows give several result rows.
 */
public static final String getComponentDetails = 
  "  select c.external_name, " + 
  "         decode(vp.version, NULL, c.version, vp.version) as version, " +
  "         c.description, " + 
  "         c.timestamp, " + 
  "         c.languages, " + 
  "         c.installed_location, " + 
  "         c.INSTALLER_VERSION, c.MIN_DEINSTALLER_VERSION, home.container_name " + 
  " from MGMT_INV_COMPONENT c, MGMT_INV_CONTAINER home, MGMT_INV_VERSIONED_PATCH vp " + 
  " where " + 
  "       home.snapshot_guid = HEXTORAW(?) and " + // bind var 1: snapshot_guid 
  "       home.container_location = ? and " +  // bind var 2: home location
  "       c.name = ? and " +  // bind var 3: component name
  "       c.version = ? and " +  // bind var 4: component version
  "       c.component_guid = vp.component_guid (+) and " + 
  "       c.container_guid = home.container_guid ";

  
}
