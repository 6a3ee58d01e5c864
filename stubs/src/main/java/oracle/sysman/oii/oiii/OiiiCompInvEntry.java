/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/** A component entry of a home's inventory: its id, external name, description, languages, dependees, top level or not. */
public class OiiiCompInvEntry
{
    final OiiiCompInstallID m_id;
    String m_name;
    String m_description;
    final Vector m_languages = new Vector();
    final Vector m_dependees = new Vector();
    boolean m_topLevel;

    public OiiiCompInvEntry(OiiiCompInstallID id)
    {
        m_id = id;
    }

    public OiiiCompInstallID getCompInstallID() { return m_id; }
    public OiiiVersion getVersion() { return m_id.getVersion(); }
    public String getName() { return m_name; }
    public String getDescription() { return m_description; }
    public Vector getLanguages() { return m_languages; }
    /** The components it depends on (OiiiCompIdOhPair). */
    public Vector getDependees() { return m_dependees; }
    public boolean isTopLevel() { return m_topLevel; }
}
