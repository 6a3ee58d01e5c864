package com.dorbevel.server.http;

/** An HTTP error found while reading a request; the server answers it with the status code. */
public class HttpException extends Exception {

  /**
   * The HTTP status the server sends, for example 404.
   */
  private final int status;

  public HttpException(int status, String message) {
    super(message);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
