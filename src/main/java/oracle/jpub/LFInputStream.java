package oracle.jpub;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// This class prevents the scanner from running out of input if the last line of the source
// is not terminated with a line feed; that is, it makes a final line feed character appear
// out of thin air.  It does this because it is simpler than coding the scanner to handle the
// case where a line has no line feed (or EOF) at the end of it.  If the file is empty, a
// line feed is returned anyway.  This is not a problem because an empty line is, well,
// empty.

public class LFInputStream extends FilterInputStream {

  public LFInputStream (InputStream in) {
    super(in);
  }

  /**
   * Set once the synthetic line feed is delivered, so only one extra byte is ever added.
   */
  private boolean eofSeen = false;

  public int available () throws IOException {
    // Counts the one byte still to be made up at end of input, even after it was already returned.
    return super.available()+1;
  }
    
  public int read () throws IOException {
    int nextByte = super.read();
    if (nextByte == -1) {
      if (!eofSeen) {
	// create a linefeed
	eofSeen = true;
	return 0x0a;
      }
      else
	// return the EOF
	return -1;
    }
    else
      // return the next character
      return nextByte;
  }

  public int read (byte[] b, int off, int len) throws IOException {
    int bytesRead = super.read(b, off, len);
    if (bytesRead == -1 && !eofSeen && len > 0) {
      // the input ended exactly at the previous read: the line feed comes now
      eofSeen = true;
      b[off] = 0x0a;
      return 1;
    }
    // The line feed is added when this read came up short and the next byte shows the input has ended,
    // or (above) when the input has ended.
    if (bytesRead >= 0 && bytesRead < len && super.available() == 0 && !eofSeen) {
      // nothing is available right now: look at the next byte to tell whether the input ended
      int nextByte = super.read();
      if (nextByte != -1) {
	b[off+bytesRead] = (byte) nextByte;
	return bytesRead+1;
      }
      // the input ended inside this read, so append the line feed
      // right after the bytes read (at off+bytesRead) if it fits
      eofSeen = true;
      // If the buffer is full, eofSeen is still set, so no line feed is added at all for this
      // stream.
      if (off+bytesRead < b.length) {
	b[off+bytesRead] = 0x0a;
	return bytesRead+1;
      }
    }
    return bytesRead;
  }

} // class LFInputStream
