package com.dorbevel.server.http;

/** A request forwarded over AJP; it keeps the URI as the front server received it, still encoded. */
public class AJPHttpServletRequest extends DorbevelHttpServletRequest {

  /**
   * Kept still encoded so the parser can compare decoded bytes with the escapes of this URI. May
   * be null.
   */
  private final String unparsedURI;

  public AJPHttpServletRequest(String unparsedURI) {
    this.unparsedURI = unparsedURI;
  }

  public String getUnparsedURI() {
    return unparsedURI;
  }
}
