/*
 * Repository table names for the hardware, operating system and vendor software components, listed
 * by TypeRegistry. SnapshotComponent puts these strings as they are into its INSERT and SELECT
 * statements, so each must name an existing table.
 */
package oracle.sysman.eml.ecm.track.cc.data.persistence;

/**
 * Names of the repository tables that hold the host configuration (hardware, operating system and
 * vendor software) captured with each snapshot.
 */
public class SchemaMapping
{
  /**
   * First in TypeRegistry's hardware list, so loadFromRepository reads it before the other
   * hardware tables.
   */
  public static final String HC_SYSTEM_SUMMARY_TABLE_NAME = "MGMT_HC_SYSTEM_SUMMARY";
  public static final String HC_HARDWARE_MASTER_TABLE_NAME = "MGMT_HC_HARDWARE_MASTER";
  public static final String HC_CPU_DETAILS_TABLE_NAME = "MGMT_HC_CPU_DETAILS";
  public static final String HC_IOCARD_DETAILS_TABLE_NAME = "MGMT_HC_IOCARD_DETAILS";
  public static final String HC_NIC_DETAILS_TABLE_NAME = "MGMT_HC_NIC_DETAILS";
  public static final String HC_FS_MOUNT_DETAILS_TABLE_NAME = "MGMT_HC_FS_MOUNT_DETAILS";
  public static final String HC_OS_SUMMARY_TABLE_NAME = "MGMT_HC_OS_SUMMARY";
  public static final String HC_OS_PROPERTIES_TABLE_NAME = "MGMT_HC_OS_PROPERTIES";
  public static final String HC_OS_COMPONENTS_TABLE_NAME = "MGMT_HC_OS_COMPONENTS";
  public static final String HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME = "MGMT_HC_VENDOR_SW_SUMMARY";
  public static final String HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME = "MGMT_HC_VENDOR_SW_COMPONENTS";
}
