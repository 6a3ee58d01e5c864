/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

import java.util.Date;
import java.util.Vector;

/** A one-off (interim) patch of a home: id, description, time, rollback, the components it patches, bugs, files. */
public class OiiiInstallOneoffInvEntry
{
    /** The id of a one-off patch. */
    public static class OneoffID
    {
        private final String m_id;

        OneoffID(String id) { m_id = id; }
        public String getID() { return m_id; }
    }

    OneoffID m_id;
    String m_description;
    boolean m_rollbackable;
    Date m_timestamp;
    final Vector m_compatBaseComps = new Vector();
    final Vector m_bugs = new Vector();
    final Vector m_files = new Vector();

    public OneoffID getID() { return m_id; }
    public String getDescription() { return m_description; }
    public boolean isRollbackable() { return m_rollbackable; }
    public Date getTimestamp() { return m_timestamp; }
    /** The components it applies to (OiiiCompIdOhPair). */
    public Vector getCompatBaseComps() { return m_compatBaseComps; }
    /** Bug numbers (String). */
    public Vector getBugs() { return m_bugs; }
    /** OiiiFileMapFileEntry. */
    public Vector getFilesPatched() { return m_files; }
}
