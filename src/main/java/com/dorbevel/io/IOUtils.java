package com.dorbevel.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers of the web server. */
public class IOUtils {

  private IOUtils() {
  }

  /** Reads the stream to its end. */
  public static byte[] getContent(InputStream in) throws IOException {
    // Reads to the end of the stream into memory, with no size limit. An empty stream gives an
    // empty array.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    while((n = in.read(buffer)) >= 0) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
