package oracle.ultrasearch.crawler;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.util.zip.Checksum;

/**
 * FilterReader with a Checksum
 */
public class CheckedFilterReader extends FilterReader
{
  private Checksum m_checksum = null;
  
  /**
   * Constructor with checksum
   *
   * @param underlying The underlying reader runs the I/O.
   * @param checksum The checksum to be used for the filtered reader.
   */
  public CheckedFilterReader(Reader underlying,
                             Checksum checksum) 
  {
    super(underlying);
    m_checksum = checksum;
  }

  /**
   * Reset this reader and checksum for reuse.
   *
   */
  public void reset()throws IOException
  {
    // FilterReader.reset rewinds the underlying reader only if it supports mark; the checksum
    // restarts from zero either way.
    super.reset();
    m_checksum.reset();
  }
  
  /**
   * Read a character from the underlying reader and update checksum.
   *
   */
  public int read() throws IOException
  {
    // End of stream (-1) is not fed to the checksum.
    int ret = super.read();
    if (ret != -1)
      m_checksum.update(ret);
    return ret;
  }
  
  /**
   * Read an array of characters (into buffer) from the underlying reader and 
   * update checksum.
   *
   * @param buffer The target buffer to hold the characters read.
   */
  public int read(char[] buffer) throws IOException
  { 
    // Goes through the three-argument read so those characters are checksummed once.
    return (this.read(buffer, 0, buffer.length));
  }

  /**
   * Read the given number of characters (len) starting from offset into the 
   * target buffer and update checksum.
   *
   * @param buffer The target buffer to hold the characters read.
   * @param off Offset from the beginning of buffer to put the characters read.
   * @param len The number of characters to read.
   */
  public int read(char[] buffer, int off, int len) throws IOException
  {
    // Only the characters actually read are checksummed; -1 at end of stream makes the loop a
    // no-op.
    int bytesRead = super.read(buffer, off, len);
    for (int ii = 0; ii < bytesRead; ii++)
      m_checksum.update((int)buffer[off + ii]);
    return bytesRead;
  }
  
  /**
   * Get the associated checksum object.
   *
   */
  public Checksum getChecksum()
  {
    return m_checksum;
  }
}
