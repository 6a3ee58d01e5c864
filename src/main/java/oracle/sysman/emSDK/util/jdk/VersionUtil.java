package oracle.sysman.emSDK.util.jdk;

import java.io.InputStream;
import java.util.Properties;

/**
 * Versions of the product's packages: the package's implementation version
 * when its jar declares one, else the entry for that package in the
 * version.properties file beside this class.
 */
public class VersionUtil
{
    private static Properties s_versions;

    private VersionUtil() {}

    public static String getVersion(String packageName)
    {
        // getPackage returns null for a package this class loader has not defined. A jar without
        // an implementation version also falls back to the file.
        Package p = Package.getPackage(packageName);
        if (p != null && p.getImplementationVersion() != null)
            return p.getImplementationVersion();
        return versions().getProperty(packageName);
    }

    private static synchronized Properties versions()
    {
        // Loaded once, under the class lock. A missing or unreadable file leaves an empty set, and
        // it is not read again, so every later lookup returns null.
        if (s_versions == null)
        {
            s_versions = new Properties();
            try (InputStream in = VersionUtil.class.getResourceAsStream("version.properties"))
            {
                if (in != null) s_versions.load(in);
            }
            catch (java.io.IOException e)
            {
                // no version file: no versions known
            }
        }
        return s_versions;
    }

    /**
     * Compares two dot-separated versions number by number (missing numbers
     * count as 0): negative, 0 or positive as v1 is lower, equal or higher.
     */
    public static int compareVersions(String v1, String v2)
    {
        return oracle.sysman.util.jdk.VersionUtil.compareVersion(v1, v2);
    }
}
