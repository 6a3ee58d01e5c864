package oracle.sysman.util.jdk;

/** Comparison of dot-separated version strings. */
public class VersionUtil
{
    private VersionUtil() {}

    /**
     * Compares two versions such as 9.2.0.1 and 10.1 number by number, a
     * missing number counting as 0: -1, 0 or 1 as v1 is lower than, equal to
     * or higher than v2. A null version is lower than any other.
     */
    public static int compareVersion(String v1, String v2)
    {
        if (v1 == null || v2 == null)
            return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }

    private static long number(String s)
    {
        // Only leading digits count. "2beta" gives 2, and "beta" or an empty part gives 0, so
        // "1.2beta" compares equal to "1.2".
        int end = 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
        // A run of digits beyond the long range makes parseLong throw NumberFormatException.
        return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
    }
}
