package com.dorbevel.server.http;

import java.io.IOException;

/** An I/O failure of an HTTP exchange, such as a request body that ends too early. */
public class HttpIOException extends IOException {

  /**
   * Carries only a message, with no cause.
   */
  public HttpIOException(String message) {
    super(message);
  }
}
