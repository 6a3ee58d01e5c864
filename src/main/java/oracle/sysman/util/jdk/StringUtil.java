package oracle.sysman.util.jdk;

/** Conversions between bytes and their hexadecimal text (as RAW values are shown). */
public class StringUtil
{
    /**
     * Index i holds the digit for value i, so a nibble from 0 to 15 picks its upper-case
     * character.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringUtil() {}

    /** The bytes of a hexadecimal string such as "0A1B" (an odd length gets a leading 0). */
    public static byte[] asciiStringToByteArray(String s)
    {
        if (s == null) return null;
        s = s.trim();
        if (s.length() % 2 != 0) s = "0" + s;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new NumberFormatException("Not a hexadecimal string: " + s);
            // Example: "A5" gives (10 << 4) | 5 = 165, which is stored as the byte -91.
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    /** The upper-case hexadecimal text of the bytes. */
    public static String byteArrayToAsciiString(byte[] b)
    {
        if (b == null) return null;
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++)
            sb.append(HEX[(b[i] >> 4) & 0xF]).append(HEX[b[i] & 0xF]);
        return sb.toString();
    }
}
