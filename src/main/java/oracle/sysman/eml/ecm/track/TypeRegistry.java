/*
 * Holds the console's one snapshot type, host_configuration, and its four component types, each
 * with the repository tables its rows go to. Everything is built once by the private constructor
 * of a lazily made singleton. The snapshot type goes to the base registry through
 * registerSnapshotType, and component types stay in a map read by getSnapshotComponentType.
 */
package oracle.sysman.eml.ecm.track;

import java.util.HashMap;

import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.eml.ecm.track.cc.data.persistence.SchemaMapping;

/**
 * The console's snapshot types: the host configuration snapshot and its components, each with
 * the repository tables its rows go to.
 */
public class TypeRegistry extends BaseTypeRegistry
{
  public static final String HOST_CONFIGURATION = "host_configuration";

  private static TypeRegistry s_instance;

  /**
   * Internal component name to its ComponentType.
   */
  private final HashMap m_componentTypes = new HashMap();

  /** A kind of snapshot component: internal and display names and its tables. */
  public static class ComponentType
  {
    private final String m_internalName;
    private final String m_externalName;
    private final String[] m_tables;

    ComponentType(String internalName, String externalName, String[] tables)
    {
      m_internalName = internalName;
      m_externalName = externalName;
      m_tables = tables;
    }

    public String getInternalName() { return m_internalName; }
    public String getExternalName() { return m_externalName; }
    public String[] getTables() { return m_tables; }
  }

  private static class SnapshotType implements SnapshotTypeInterface
  {
    private final String m_name;
    private final String[] m_components;

    SnapshotType(String name, String[] components)
    {
      m_name = name;
      m_components = components;
    }

    public String getInternalName() { return m_name; }
    public String[] getComponentTypes() { return m_components; }
  }

  private TypeRegistry()
  {
    // Within each array, the order is the read order in SnapshotComponent.loadFromRepository. A
    // table without a SNAPSHOT_GUID column only yields rows holding an id found in tables listed
    // before it, so a table must come after the tables whose ids it holds.
    addComponentType("hardware", "Hardware", new String[] {
      SchemaMapping.HC_SYSTEM_SUMMARY_TABLE_NAME, SchemaMapping.HC_HARDWARE_MASTER_TABLE_NAME,
      SchemaMapping.HC_CPU_DETAILS_TABLE_NAME, SchemaMapping.HC_IOCARD_DETAILS_TABLE_NAME,
      SchemaMapping.HC_NIC_DETAILS_TABLE_NAME });
    addComponentType("os", "Operating System", new String[] {
      SchemaMapping.HC_OS_SUMMARY_TABLE_NAME, SchemaMapping.HC_OS_PROPERTIES_TABLE_NAME,
      SchemaMapping.HC_OS_COMPONENTS_TABLE_NAME, SchemaMapping.HC_FS_MOUNT_DETAILS_TABLE_NAME });
    addComponentType("vendor_software", "Other Software", new String[] {
      SchemaMapping.HC_VENDOR_SOFTWARE_SUMMARY_TABLE_NAME,
      SchemaMapping.HC_VENDOR_SOFTWARE_COMPONENTS_TABLE_NAME });
    addComponentType("oracle_software", "Installed Software", new String[] {
      "MGMT_INV_CONTAINER", "MGMT_INV_COMPONENT", "MGMT_INV_PATCHSET", "MGMT_INV_PATCH",
      "MGMT_INV_VERSIONED_PATCH", "MGMT_INV_COMPONENT_PATCH", "MGMT_INV_PATCHED_FILE",
      "MGMT_INV_PATCH_FIXED_BUG", "MGMT_INV_DEPENDENCY_RULE" });
    // The order of these names fixes the component indices that SnapshotFactory.indexOf returns:
    // hardware 0, os 1, vendor_software 2, oracle_software 3. Each name must match a key given to
    // addComponentType above.
    registerSnapshotType(new SnapshotType(HOST_CONFIGURATION,
      new String[] {"hardware", "os", "vendor_software", "oracle_software"}));
  }

  private void addComponentType(String name, String externalName, String[] tables)
  {
    m_componentTypes.put(name, new ComponentType(name, externalName, tables));
  }

  /**
   * Synchronized, so two first callers cannot each build a registry.
   */
  public static synchronized TypeRegistry getInstance()
  {
    if (s_instance == null)
      s_instance = new TypeRegistry();
    return s_instance;
  }

  /** The component type of that internal name, or null. */
  public ComponentType getSnapshotComponentType(String internalName)
  {
    return (ComponentType) m_componentTypes.get(internalName);
  }
}
