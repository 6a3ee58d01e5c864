package com.dorbevel.server.http;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * The request body: first the body bytes that were read with the header (still in the request's
 * buffer), then the connection; at most length bytes, or to the end when length is -1.
 */
public class DorbevelServletInputStream extends ServletInputStream {

  /** Body bytes handed out so far. */
  public int bytesRead;
  private final DorbevelHttpServletRequest request;
  private final InputStream in;
  private final int length;

  public DorbevelServletInputStream(DorbevelHttpServletRequest request, InputStream in, int length) {
    this.request = request;
    this.in = in;
    this.length = length;
  }

  public int read() throws IOException {
    byte[] b = new byte[1];
    // The & 0xff keeps byte 0xff apart from the -1 end marker.
    return read(b, 0, 1) <= 0 ? -1 : (b[0] & 0xff);
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if(length >= 0) {
      if(bytesRead >= length) {
        return -1;
      }
      // With length 100, 90 read and len 4096, at most 10 bytes are read.
      len = Math.min(len, length - bytesRead);
    }
    if(len == 0) {
      return 0;
    }
    int n;
    // One call takes either buffered bytes or connection bytes, never both, so it may return fewer
    // than len.
    if(request.inputStartPos < request.inputEndPos) {
      n = Math.min(len, request.inputEndPos - request.inputStartPos);
      System.arraycopy(request.getInput(), request.inputStartPos, b, off, n);
      request.inputStartPos += n;
    }
    else {
      // Without a connection, only the buffered bytes exist.
      if(in == null) {
        return -1;
      }
      n = in.read(b, off, len);
      if(n < 0) {
        return -1;
      }
    }
    bytesRead += n;
    return n;
  }

  public int available() throws IOException {
    int buffered = request.inputEndPos - request.inputStartPos;
    // While buffered bytes remain, only those are reported.
    int a = buffered > 0 ? buffered : in == null ? 0 : in.available();
    return length >= 0 ? Math.min(a, length - bytesRead) : a;
  }
}
