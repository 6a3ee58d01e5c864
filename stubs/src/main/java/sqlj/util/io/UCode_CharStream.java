// Stand-in for the sqlj translator's Unicode character stream (sqlj.util.io.UCode_CharStream):
// reads the whole input (bytes in the given encoding, or a Reader) and serves it to a token
// manager. Unicode escapes \\uXXXX are decoded as in Java source.
package sqlj.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import sqlj.framework.error.ErrorLog;
import sqlj.framework.error.JSError;

public class UCode_CharStream implements CharStream
{
  private char[] m_buf;
  private int[] m_line, m_col;
  private int m_len;
  private int m_pos = 0;        // next character to read
  private int m_tokenStart = 0;

  public UCode_CharStream(InputStream in, String encoding, ErrorLog log)
    throws UnsupportedEncodingException
  {
    this(encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding), log);
  }

  public UCode_CharStream(Reader in, ErrorLog log)
  {
    StringBuilder sb = new StringBuilder();
    try
    {
      char[] b = new char[4096];
      int n;
      while ((n = in.read(b)) > 0)
        sb.append(b, 0, n);
    }
    catch (IOException e)
    {
      if (log != null)
        log.addEntry(new JSError(e.toString()));
    }
    String text = unescape(sb.toString());
    m_buf = text.toCharArray();
    m_len = m_buf.length;
    m_line = new int[m_len + 1];
    m_col = new int[m_len + 1];
    int line = 1, col = 1;
    for (int i = 0; i <= m_len; i++)
    {
      m_line[i] = line;
      m_col[i] = col;
      if (i < m_len && m_buf[i] == '\n') { line++; col = 1; }
      else col++;
    }
  }

  private static String unescape(String s)
  {
    if (s.indexOf("\\u") < 0)
      return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u')
      {
        int j = i + 1;
        while (j < s.length() && s.charAt(j) == 'u') j++;
        if (j + 4 <= s.length())
        {
          try
          {
            sb.append((char) Integer.parseInt(s.substring(j, j + 4), 16));
            i = j + 3;
            continue;
          }
          catch (NumberFormatException e) { }
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  public char readChar() throws IOException
  {
    if (m_pos >= m_len)
    {
      m_pos = m_len + 1;   // one past the end, so that backup(1) after EOF is balanced
      throw new java.io.EOFException();
    }
    return m_buf[m_pos++];
  }

  public char BeginToken() throws IOException
  {
    m_tokenStart = m_pos;
    return readChar();
  }

  public void backup(int amount)
  {
    m_pos = Math.max(m_tokenStart, Math.min(m_pos, m_len + 1) - amount);
  }

  public String GetImage()
  {
    return new String(m_buf, m_tokenStart, Math.min(m_pos, m_len) - m_tokenStart);
  }

  public int getBeginLine()   { return m_line[Math.min(m_tokenStart, m_len)]; }
  public int getBeginColumn() { return m_col[Math.min(m_tokenStart, m_len)]; }
  public int getEndLine()     { return m_line[Math.max(0, Math.min(m_pos, m_len) - 1)]; }
  public int getEndColumn()   { return m_col[Math.max(0, Math.min(m_pos, m_len) - 1)]; }
}
