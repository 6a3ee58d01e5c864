package oracle.ultrasearch.util;

/** Base64 (RFC 2045) and hexadecimal encodings, as used for HTTP Basic and Digest answers. */
public class Base64
{
  private static final char[] ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  private static final char[] HEX = "0123456789abcdef".toCharArray();

  /** the Base64 form of data, with '=' padding */
  public static char[] encode(byte[] data)
  {
    // Four characters for every started group of 3 bytes, so 5 bytes give 8 characters.
    char[] out = new char[((data.length + 2) / 3) * 4];
    int o = 0;
    for (int i = 0; i < data.length; i += 3)
    {
      int b0 = data[i] & 0xff;
      int b1 = (i + 1 < data.length) ? data[i + 1] & 0xff : 0;
      int b2 = (i + 2 < data.length) ? data[i + 2] & 0xff : 0;
      out[o++] = ALPHABET[b0 >> 2];
      out[o++] = ALPHABET[((b0 & 3) << 4) | (b1 >> 4)];
      // Missing bytes count as zero bits and their places become '='. "Ma" encodes as "TWE=".
      out[o++] = (i + 1 < data.length) ? ALPHABET[((b1 & 15) << 2) | (b2 >> 6)] : '=';
      out[o++] = (i + 2 < data.length) ? ALPHABET[b2 & 63] : '=';
    }
    return out;
  }

  /** lower-case hexadecimal of data, two digits a byte */
  public static String enHex(byte[] data)
  {
    char[] out = new char[data.length * 2];
    for (int i = 0; i < data.length; i++)
    {
      // Masking after the shift drops the sign bits, so the byte -1 gives "ff".
      out[2 * i] = HEX[(data[i] >> 4) & 15];
      out[2 * i + 1] = HEX[data[i] & 15];
    }
    return new String(out);
  }
}
