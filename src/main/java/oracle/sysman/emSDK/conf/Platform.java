package oracle.sysman.emSDK.conf;

/**
 * The installer's number for the platform this JVM runs on: 912 Windows,
 * 46 Linux, 453 Solaris, 2 HP-UX, 610 AIX, 87 other Unix systems (macOS,
 * BSD); 0 when the operating system is not known.
 */
public class Platform
{
    public static final int WINDOWS = 912;
    public static final int LINUX = 46;
    public static final int SOLARIS = 453;
    public static final int HPUX = 2;
    public static final int AIX = 610;
    public static final int OTHER_UNIX = 87;

    private Platform() {}

    public static int getCurPlatform()
    {
        // A missing os.name gives "" and so 0. Matching is on a lower-cased prefix, except the
        // "bsd" test, which matches anywhere in the name.
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) return WINDOWS;
        if (os.startsWith("linux")) return LINUX;
        if (os.startsWith("sunos") || os.startsWith("solaris")) return SOLARIS;
        if (os.startsWith("hp-ux")) return HPUX;
        if (os.startsWith("aix")) return AIX;
        if (os.startsWith("mac") || os.indexOf("bsd") >= 0) return OTHER_UNIX;
        return 0;
    }
}
