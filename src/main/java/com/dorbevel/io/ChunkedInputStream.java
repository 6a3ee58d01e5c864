package com.dorbevel.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an HTTP/1.1 "Transfer-Encoding: chunked" body: hex size lines (extensions after ';' ignored),
 * the chunk data, and the trailer after the last (zero) chunk. Reads end at the last chunk.
 */
public class ChunkedInputStream extends InputStream {

  private final InputStream in;
  /**
   * Zero means the next read must first parse a size line.
   */
  private int remaining; // bytes left in the current chunk
  private boolean eof;

  public ChunkedInputStream(InputStream in) {
    this.in = in;
  }

  public int read() throws IOException {
    byte[] b = new byte[1];
    // Goes through the array read so chunk bookkeeping stays in one place. Returns 0 to 255, or -1
    // after the last chunk.
    return read(b, 0, 1) < 0 ? -1 : (b[0] & 0xff);
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if(len == 0) {
      return 0;
    }
    if(remaining == 0 && !nextChunk()) {
      return -1;
    }
    // A read never crosses a chunk boundary. With 100 bytes left in the chunk, a request for 8192
    // returns at most 100.
    int n = in.read(b, off, Math.min(len, remaining));
    if(n < 0) {
      throw new IOException("Premature end of chunked data");
    }
    remaining -= n;
    if(remaining == 0) {
      // The CRLF after the data is consumed as soon as the chunk is used up, so the next nextChunk
      // starts at a size line.
      readLine(); // the CRLF after the chunk data
    }
    return n;
  }

  private boolean nextChunk() throws IOException {
    // After the zero chunk, every read returns -1 without touching the underlying stream.
    if(eof) {
      return false;
    }
    String line = readLine();
    if(line == null) {
      throw new IOException("Premature end of chunked data");
    }
    int semi = line.indexOf(';');
    String size = (semi >= 0 ? line.substring(0, semi) : line).trim();
    try {
      // The size is hex; e.g. "1a;name=x" gives 26.
      remaining = Integer.parseInt(size, 16);
    }
    catch(NumberFormatException e) {
      throw new IOException("Bad chunk size: " + line);
    }
    if(remaining == 0) {
      eof = true;
      // skip the trailer headers up to the empty line
      String trailer;
      while((trailer = readLine()) != null && trailer.length() > 0);
      // The trailer is read up to its empty line, so nothing of this body is left in the
      // underlying stream.
      return false;
    }
    return true;
  }

  /** A line without its CRLF, or null at end of input. */
  private String readLine() throws IOException {
    StringBuilder sb = new StringBuilder();
    int c;
    while((c = in.read()) >= 0 && c != '\n') {
      if(c != '\r') {
        sb.append((char) c);
      }
    }
    // A bare LF also ends a line, and CRs are dropped wherever they appear. A last line without LF
    // is still returned; null comes only when nothing was read.
    return c < 0 && sb.length() == 0 ? null : sb.toString();
  }
}
