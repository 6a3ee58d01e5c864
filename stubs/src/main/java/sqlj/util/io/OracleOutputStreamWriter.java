// Stand-in for the sqlj translator's output writer (sqlj.util.io.OracleOutputStreamWriter): an
// OutputStreamWriter for a named Java encoding (the platform default when it is null).
package sqlj.util.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class OracleOutputStreamWriter extends OutputStreamWriter
{
  public OracleOutputStreamWriter(OutputStream out, String encoding)
    throws UnsupportedEncodingException
  {
    super(out, encoding == null ? java.nio.charset.Charset.defaultCharset().name() : encoding);
  }
}
