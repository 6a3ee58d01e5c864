package oracle.sysman.eml.ecm.track.hc.view;

/** Column headers (keys of HCResourceBundle) of the host configuration view pages' tables, and the operating system page's fixed sub tabs. */
public interface ViewConstants
{
  String[] HW_CPU_COLUMN_HEADER = {"HC_CPU_SPEED", "HC_VENDOR", "HC_PROM_REVISION", "HC_ECACHE", "HC_IMPLEMENTATION", "HC_MASK"};
  String[] HW_IO_DEVICE_COLUMN_HEADER = {"HC_NAME", "HC_VENDOR", "HC_BUS_TYPE", "HC_FREQUENCY", "HC_PROM_REVISION"};
  String[] HW_NIC_COLUMN_HEADER = {"HC_NAME", "HC_INET_ADDRESS", "HC_MTU", "HC_BROADCAST_ADDRESS", "HC_MASK", "HC_FLAGS",
                                   "HC_MAC_ADDRESS", "HC_HOST_ALIASES"};
  /**
   * Three headers, matched by position to the labels in OSViewEventHandler._getOSProperties.
   */
  String[] OS_PROPERTIES_COLUMN_HEADER = {"HC_NAME", "HC_SOURCE", "HC_VALUE"};
  String[] OS_FILE_SYSTEMS_COLUMN_HEADER = {"HC_RESOURCE_NAME", "HC_TYPE", "HC_MOUNT_LOCATION", "HC_MOUNT_OPTIONS"};
  /**
   * Each row is {bundle key, page}. The row count decides where component tabs start in the sub
   * tab bar: two here.
   */
  String[][] OS_VIEW_SUB_TABS = {{"HC_OS_GENERAL", "ecm/track/hc/view/osGeneral"},
                                  {"HC_OS_FILE_SYSTEMS", "ecm/track/hc/view/osFileSystems"}};
}
