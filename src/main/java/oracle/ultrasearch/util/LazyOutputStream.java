package oracle.ultrasearch.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>LazyOutputStream</code> is an <code>OutputStream</code> that
 * delays the creation of the underlying file it writes to.
 *
 */
public class LazyOutputStream extends OutputStream
{

  /**
   * Creates a new stream instance.
   * @param fileName name of the file to eventually write to
   */
  public LazyOutputStream( String fileName )
  {
    m_fileName = fileName;
    m_buf      = new ByteArrayOutputStream( );
    // Writes are held in memory until switchToFile; if the stream is closed first, nothing reaches
    // disk.
    m_out      = m_buf;
  }

  /**
   * Sets up the underlying file to be written.
   * <p>
   * All data up to this point is flushed out to the underlying
   * file.  Subsequent calls to the underlying stream will directly
   * write out to the file.  Without a file name, standard output
   * is used instead.
   *
   * @throws IOException
   *   Unexpected I/O error
   */
  public void switchToFile( ) throws IOException
  {
    if ( null == m_fileName )
    {
      // With no file name, output goes to System.out, which close only flushes.
      m_out = System.out;
    }
    else
    {
      m_out = new FileOutputStream( m_fileName );
    }
    m_buf.writeTo( m_out );
    m_buf.close( );
    m_buf = null;
  }

  /**
   * Closes the stream to the underlying file.
   *
   * @throws IOException
   *   Unexpected I/O error
   */
  public void close( ) throws IOException
  {
    if ( m_out == System.out )
    {
      m_out.flush( );
    }
    else
    {
      m_out.close( );
    }
  }

  /**
   * Flushes any pending data to the underlying file without closing it.
   *
   * @throws IOException
   *   Unexpected I/O error
   */
  public void flush( ) throws IOException
  {
    m_out.flush( );
  }

  /**
   * Writes a single byte to the underlying file.
   *
   * @param b byte to write.
   *
   * @throws IOException
   *   Unexpected I/O error
   */
  public void write( int b ) throws IOException
  {
    m_out.write( b );
  }

  // ------------ PRIVATE ------------

  private String              m_fileName;
  private OutputStream        m_out;
  private ByteArrayOutputStream m_buf;
}
