/* Database stand-in for part 003: SQL functions of the server that H2 lacks and the crawler's
   SQL uses: SUBSTRB (substring counted in bytes of the database character set, UTF-8 here). */
package dbstub.procs.p003;

import java.nio.charset.StandardCharsets;

public class Builtins
{
  /** the characters of s within bytes start .. start+len-1 (1-based); no partial characters */
  public static String substrb(String s, int start, int len)
  {
    if (s == null || len <= 0) return null;
    StringBuilder out = new StringBuilder();
    // Unlike Oracle's SUBSTRB, a start of 0 is not taken as 1, and a negative start is not counted
    // back from the end.
    int pos = 1;
    for (int i = 0; i < s.length();)
    {
      int cp = s.codePointAt(i);
      String ch = new String(Character.toChars(cp));
      int n = ch.getBytes(StandardCharsets.UTF_8).length;
      if (pos >= start && pos + n - 1 <= start + len - 1) out.append(ch);
      else if (pos > start + len - 1) break;
      pos += n;
      i += Character.charCount(cp);
    }
    return out.length() == 0 ? null : out.toString();
  }
}
