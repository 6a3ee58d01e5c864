package oracle.sysman.eml.ecm.cloneHome;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The cloning tool staged on the management server for one kind of home and one platform:
 * directory $ORACLE_HOME/sysman/admin/cloner/&lt;home type&gt;/&lt;platform id&gt; holding the
 * tool as cloner.zip and, in versions.lst, the home versions it can clone (one a line). The
 * clone job copies it to the destination hosts.
 */
public class CentralClonerStage
{
  public static final String ZIP = "cloner.zip";
  public static final String VERSIONS = "versions.lst";

  private final File m_dir;

  public CentralClonerStage(String homeType, String ouiPlatformId)
  {
    // Without the ORACLE_HOME system property the path is resolved against ".", giving
    // ./sysman/admin/cloner/<home type>/<platform id>.
    String home = System.getProperty("ORACLE_HOME", ".");
    m_dir = new File(new File(new File(new File(new File(home, "sysman"), "admin"), "cloner"), homeType),
                     String.valueOf(ouiPlatformId));
  }

  public String getPath()
  {
    // Fails when the directory is missing, so a caller only ever gets the path of a stage that
    // exists.
    if (!m_dir.isDirectory())
      throw new IllegalStateException("No cloner stage " + m_dir);
    return m_dir.getPath();
  }

  /** Bytes the tool needs on a host: its zip plus what the zip expands to. */
  public long getZipPlusExpandedSize()
  {
    File zip = new File(m_dir, ZIP);
    // File.length is 0 for a missing zip. Opening it below then throws, and that error is rethrown
    // unchecked.
    long size = zip.length();
    try {
      ZipFile z = new ZipFile(zip);
      try {
        for (Enumeration e = z.entries(); e.hasMoreElements(); ) {
          long entry = ((ZipEntry) e.nextElement()).getSize();
          // ZipEntry.getSize is -1 when the size is not recorded. Such entries, and empty ones,
          // add nothing, so the total covers only the recorded sizes.
          if (entry > 0)
            size += entry;
        }
      } finally {
        z.close();
      }
    } catch (IOException e) {
      // The IOException becomes an unchecked IllegalStateException, and only its message is kept.
      throw new IllegalStateException("Cannot read the cloner " + zip + ": " + e.getMessage());
    }
    return size;
  }

  /** Whether the tool can clone every version named (separated by commas or blanks). */
  public boolean supportsVersions(String versions)
  {
    Set known = new HashSet();
    File list = new File(m_dir, VERSIONS);
    // Without versions.lst the known set stays empty. Any named version then gives false, while a
    // string holding no tokens gives true.
    if (list.isFile()) {
      try {
        BufferedReader in = new BufferedReader(new FileReader(list));
        try {
          for (String line = in.readLine(); line != null; line = in.readLine())
            if (line.trim().length() > 0)
              known.add(line.trim());
        } finally {
          in.close();
        }
      } catch (IOException e) {
        // A read failure counts as "not supported" instead of propagating.
        return false;
      }
    }
    // Tokens are split on commas and blanks and must equal a trimmed line exactly, so "a, b" needs
    // both "a" and "b" listed.
    for (StringTokenizer st = new StringTokenizer(versions, ", "); st.hasMoreTokens(); )
      if (!known.contains(st.nextToken()))
        return false;
    return true;
  }
}
