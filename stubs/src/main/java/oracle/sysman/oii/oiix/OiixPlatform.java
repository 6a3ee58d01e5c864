/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
    private OiixPlatform() {}

    /** The installer's number of this platform: 912 Windows, 46 Linux, 453 Solaris, 2 HP-UX, 610 AIX, 87 other Unix, 0 unknown. */
    public static int getCurrentPlatform()
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) return 912;
        if (os.startsWith("linux")) return 46;
        if (os.startsWith("sunos") || os.startsWith("solaris")) return 453;
        if (os.startsWith("hp-ux")) return 2;
        if (os.startsWith("aix")) return 610;
        if (os.startsWith("mac") || os.indexOf("bsd") >= 0) return 87;
        return 0;
    }
}
