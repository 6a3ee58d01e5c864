package com.dorbevel.server.http;

import com.dorbevel.util.SystemUtils;

/** Settings of request dispatch with parameters in the dispatch URL. */
public class GetParametersRequestDispatcher {

  /**
   * When true, javax.servlet.include.query_string gives the original request's query string, as
   * older servers did, instead of the include URL's.
   */
  public static final boolean OLD_INCLUDE_QUERY_STRING =
      SystemUtils.getSystemBoolean("http.include.old.query.string", false);

  /**
   * The class only holds the setting, read once when it loads (false unless set), and is never
   * instantiated.
   */
  private GetParametersRequestDispatcher() {
  }
}
