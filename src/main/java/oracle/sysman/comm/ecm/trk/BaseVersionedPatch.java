/*
 * Records one installer patch set of a component: the constructor binds the component, init fills
 * the nine descriptive values at once, and printXML writes them as a single PATCHSET element.
 */
package oracle.sysman.comm.ecm.trk;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * An installer (versioned) patch set applied to a component: it raises the
 * component's effective version.
 */
public class BaseVersionedPatch
{
    /**
     * The element name that printXML writes.
     */
    public static final String TAG = "PATCHSET";

    private final BaseInventoryComponent m_component;
    /**
     * These fields stay null until init runs; calling init again replaces all of them.
     */
    private String m_patchId;
    private String m_version;
    private String m_minDeinstallerVersion;
    private String m_timestamp;
    private String m_baseVersion;
    private String m_baseMinDeinstallerVersion;
    private String m_installerVersion;
    private String m_installLocation;
    private String m_languages;

    public BaseVersionedPatch(BaseInventoryComponent component)
    {
        m_component = component;
    }

    public void init(String patchId, String version, String minDeinstallerVersion, String timestamp,
                     String baseVersion, String baseMinDeinstallerVersion, String installerVersion,
                     String installLocation, String languages)
    {
        m_patchId = patchId;
        m_version = version;
        m_minDeinstallerVersion = minDeinstallerVersion;
        m_timestamp = timestamp;
        m_baseVersion = baseVersion;
        m_baseMinDeinstallerVersion = baseMinDeinstallerVersion;
        m_installerVersion = installerVersion;
        m_installLocation = installLocation;
        m_languages = languages;
    }

    public BaseInventoryComponent getBaseComponent() { return m_component; }
    public String getId() { return m_patchId; }
    public String getVersion() { return m_version; }
    public String getBaseVersion() { return m_baseVersion; }
    public String getTimestamp() { return m_timestamp; }

    public void printXML(XmlPrintWriter out, int[] homeMapping)
    {
        // Writes one self-closing element on a single line at the writer's current indent, so
        // nothing nests under it; the attributes come out in the order of these calls.
        out.printIndent();
        out.print("<" + TAG);
        out.printAttr("ID", m_patchId);
        out.printAttr("VER", m_version);
        out.printAttr("DEINST_VER", m_minDeinstallerVersion);
        out.printAttr("TIMESTAMP", m_timestamp);
        out.printAttr("BASE_VER", m_baseVersion);
        out.printAttr("BASE_DEINST_VER", m_baseMinDeinstallerVersion);
        out.printAttr("ACT_INST_VER", m_installerVersion);
        out.printAttr("INST_LOC", m_installLocation);
        out.printAttr("LANGS", m_languages);
        // Closes the element started by the print above; any change to the attribute calls must
        // stay between these two lines.
        out.println("/>");
    }
}
