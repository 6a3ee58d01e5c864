/*
 * Records a home as the active EM location by setting DEFAULT in the home's emloc.properties to
 * the home's canonical path. Any other keys the file already holds are kept, and the canonical
 * home is returned.
 */
package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Marks a home as the active EM location: its sysman/config/emloc.properties
 * gets DEFAULT=&lt;the home's path&gt;.
 */
public class EmLocationMarker
{
    static final String MARKER_FILE = "sysman/config/emloc.properties";
    static final String LOC_PROP = "DEFAULT";

    private final File m_home;

    public EmLocationMarker(File home)
    {
        m_home = home;
    }

    /** @return the home now marked active */
    public File setActiveEmLocation() throws IOException, InvalidOraHomeException, EmOuiException
    {
        if (m_home == null || !m_home.isDirectory())
            throw new InvalidOraHomeException("Not a home: " + m_home);
        // The canonical form is absolute and has links and . or .. parts resolved, and that is the
        // path both written and returned.
        File home = m_home.getCanonicalFile();
        File marker = new File(home, MARKER_FILE);
        if (!marker.getParentFile().isDirectory())
            throw new InvalidOraHomeException("No sysman/config directory in " + home);
        Properties p = new Properties();
        // Loading the file first keeps its other entries; a file that cannot be read fails here
        // with a plain IOException.
        if (marker.exists())
        {
            try (FileInputStream in = new FileInputStream(marker)) { p.load(in); }
        }
        p.setProperty(LOC_PROP, home.getPath());
        // Opening and writing are both inside this try, so either failure becomes an
        // EmOuiException; the file is rewritten whole.
        try (FileOutputStream out = new FileOutputStream(marker))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new EmOuiException("Cannot write " + marker + ": " + e.getMessage());
        }
        return home;
    }
}
