package oracle.context.isearch;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Writes a crawler configuration (the keyword lines the crawler process reads) to a stream,
 * such as the standard input of a crawler process being started, and closes it so the reader
 * sees its end. The configuration text comes as the launch request has it, lines separated by
 * line breaks.
 */
public class GenerateConfig
{
  public static void writeConfig(OutputStream out, String config) throws IOException
  {
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
    // Both CR and LF are delimiters, so CRLF, CR and LF endings split alike, and blank lines yield
    // no token.
    StringTokenizer st = new StringTokenizer(config, "\r\n");
    while (st.hasMoreTokens())
    {
      String line = st.nextToken().trim();
      if (line.length() > 0) pw.print(line + "\n");
    }
    pw.flush();
    // PrintWriter reports write failures only through checkError, so a failed write becomes an
    // exception here.
    if (pw.checkError()) throw new IOException("could not write the crawler configuration");
    pw.close();
  }
}
