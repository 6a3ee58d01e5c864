/*
 * Carries an error code and an optional nested exception. The constructors that take a code turn a
 * message id back into its error code and build a default text from the CrawlerErrorMessage
 * catalogue. getStatusCode picks the value to store for the URL, and toString(url) formats the
 * catalogue message for that URL, with the nested message added on a tab-indented line. messageId
 * maps codes to message ids, and codeOf reverses it by searching the CODES table.
 */
package oracle.ultrasearch.crawler;

/**
 * An error met while crawling a URL or setting the crawler up. The error code is an HTTP status
 * (BADREQUEST .. VERSION), a crawler code (950 and up), a small process exit code (1..7) or a
 * message id (30000 and up). A nested exception may carry the cause.
 */
public class WebCrawlerException extends Exception
{
  // HTTP answers, the code is the HTTP status
  public static final int BADREQUEST   = 400;
  public static final int UNAUTHORIZED = 401;
  public static final int PAYMENT      = 402;
  public static final int FORBIDDEN    = 403;
  public static final int NOTFOUND     = 404;
  public static final int METHOD       = 405;
  public static final int NOTACPTABLE  = 406;
  public static final int PROXYAUTH    = 407;
  public static final int REQTIMEOUT   = 408;
  public static final int CONFLICT     = 409;
  public static final int GONE         = 410;
  public static final int URITOOLARGE  = 414;
  public static final int SERVERERROR  = 500;
  public static final int NOTIMPLEMENT = 501;
  public static final int BADGATEWAY   = 502;
  public static final int UNAVAILABLE  = 503;
  public static final int GWAYTIMEOUT  = 504;
  public static final int VERSION      = 505;

  // crawler codes; 951, 952, 955, 956 and 957 are URL table states set by the callers
  public static final int CANNOTREAD   = 958;
  public static final int HTTPERROR    = 960;
  public static final int BADREDIRECT  = 961;
  public static final int LOCNOTFOUND  = 962;
  public static final int HEADERERROR  = 963;
  public static final int OUTOFMEMORY  = 964;
  public static final int BROKENDATA   = 965;
  public static final int CONNREFUSE   = 966;
  public static final int UNKNOWN_HOST = 967;
  public static final int BAD_HOST     = 968;
  public static final int STOPPED      = 969;
  public static final int FILTERERROR  = 970;
  public static final int NOFILTER     = 971;
  public static final int EMPTY_DOC    = 972;
  public static final int BINARY_AS_TEXT = 973;
  public static final int INVALID_DISPLAY_URL = 974;
  public static final int JDBC_MISSING = 975;
  public static final int CONNMGR_FAIL_INIT_CACHE = 976;
  public static final int PORTAL_XMLURL_FAIL = 980;
  public static final int PORTAL_RETURNED_ERROR = 981;
  public static final int PORTAL_NODE_NODISPLAYURL = 982;
  public static final int PORTAL_NODE_MULTIPLE_LANG = 983;
  public static final int PORTAL_NODE_FAILCONVERT_SQLDATE = 984;

  /** status kept in the URL table for errors that have no status of their own */
  public static final int GENERIC_STATUS = 999;

  private int m_errorCode;
  private WebCrawlerException m_nested;

  /**
   * A message id is accepted too: new WebCrawlerException(30173) gets code CANNOTREAD (958) and
   * the catalogue text for 30173.
   */
  public WebCrawlerException(int errorCode)
  {
    super(defaultText(errorCode));
    m_errorCode = codeOf(errorCode);
  }

  /**
   * The code is 0, so getStatusCode gives 999, and toString(url) gives "url: message".
   */
  public WebCrawlerException(String message)
  {
    super(message);
    m_errorCode = 0;
  }

  /**
   * The code is copied only from a WebCrawlerException cause, and m_nested stays null, so
   * getStatusCode never looks at the cause.
   */
  public WebCrawlerException(Exception cause)
  {
    super(cause.toString(), cause);
    m_errorCode = (cause instanceof WebCrawlerException)
      ? ((WebCrawlerException) cause).m_errorCode : 0;
  }

  public WebCrawlerException(int errorCode, WebCrawlerException nested)
  {
    // The nested message goes on a new tab-indented line under the default text.
    super(defaultText(errorCode) + (nested == null ? "" : "\n\t" + nested.getMessage()));
    m_errorCode = codeOf(errorCode);
    m_nested = nested;
  }

  public WebCrawlerException(String message, WebCrawlerException nested)
  {
    super(message + (nested == null ? "" : "\n\t" + nested.getMessage()));
    // Takes the nested exception's code, or 0 when there is none.
    m_errorCode = nested == null ? 0 : nested.m_errorCode;
    m_nested = nested;
  }

  public int getErrorCode()
  {
    return m_errorCode;
  }

  /**
   * The status stored for the URL: the HTTP status or crawler code, else the nested
   * exception's, else 999.
   */
  public int getStatusCode()
  {
    // 400..599 are HTTP statuses and 950..999 are crawler codes. Exit codes, message ids and 0
    // fall through. Example: code 0 with a nested 404 gives 404, and with no nested exception it
    // gives 999.
    if ((m_errorCode >= 400 && m_errorCode < 600) || (m_errorCode >= 950 && m_errorCode < 1000))
      return m_errorCode;
    if (m_nested != null)
      return m_nested.getStatusCode();
    return GENERIC_STATUS;
  }

  /** The message for this error about the given URL. */
  public String toString(String url)
  {
    // A code of 30000 or more is used as its own message id. These are ids that codeOf found no
    // error code for.
    int msgId = messageId(m_errorCode);
    if (msgId != 0)
    {
      String s = CrawlerErrorMessage.getMsg(msgId, url);
      // The nested message is built recursively for the same URL, so a chain of exceptions yields
      // one tab-indented line each.
      return (m_nested == null) ? s : s + "\n\t" + m_nested.toString(url);
    }
    // Codes without a catalogue message, such as 0, STOPPED or an exit code, use the plain
    // message.
    return url + ": " + getMessage();
  }

  /**
   * These are the codes that codeOf can recover from a message id. HTTPERROR, HEADERERROR and
   * URITOOLARGE share 30024, and only HTTPERROR is listed, so 30024 becomes HTTPERROR.
   */
  private static final int[] CODES = {
    OUTOFMEMORY, BROKENDATA, LOCNOTFOUND, BADREDIRECT, UNAUTHORIZED, NOTFOUND, BADREQUEST,
    FORBIDDEN, PAYMENT, METHOD, NOTACPTABLE, PROXYAUTH, REQTIMEOUT, CONFLICT, GONE, SERVERERROR,
    NOTIMPLEMENT, BADGATEWAY, UNAVAILABLE, GWAYTIMEOUT, VERSION, HTTPERROR, CONNREFUSE, NOFILTER,
    EMPTY_DOC, INVALID_DISPLAY_URL, BINARY_AS_TEXT, CANNOTREAD, PORTAL_XMLURL_FAIL,
    PORTAL_NODE_NODISPLAYURL, PORTAL_NODE_MULTIPLE_LANG, PORTAL_NODE_FAILCONVERT_SQLDATE,
    PORTAL_RETURNED_ERROR };

  /** the error code a message id stands for (30173 is CANNOTREAD), else the value given */
  private static int codeOf(int code)
  {
    // Values below 30000 are taken as error codes as they are.
    if (code < 30000) return code;
    for (int i = 0; i < CODES.length; i++)
      if (messageId(CODES[i]) == code) return CODES[i];
    // An id with no matching code, such as 30500, is kept and later serves as its own message id.
    return code;
  }

  /** message id of an error code, or 0 */
  private static int messageId(int code)
  {
    if (code >= 30000) return code;
    switch (code)
    {
      case OUTOFMEMORY:  return 30003;
      case BROKENDATA:   return 30004;
      case LOCNOTFOUND:  return 30005;
      case BADREDIRECT:  return 30006;
      case UNAUTHORIZED: return 30007;
      case NOTFOUND:     return 30008;
      case BADREQUEST:   return 30009;
      case FORBIDDEN:    return 30010;
      case PAYMENT:      return 30011;
      case METHOD:       return 30012;
      case NOTACPTABLE:  return 30013;
      case PROXYAUTH:    return 30014;
      case REQTIMEOUT:   return 30015;
      case CONFLICT:     return 30016;
      case GONE:         return 30017;
      case SERVERERROR:  return 30018;
      case NOTIMPLEMENT: return 30019;
      case BADGATEWAY:   return 30020;
      case UNAVAILABLE:  return 30021;
      case GWAYTIMEOUT:  return 30022;
      case VERSION:      return 30023;
      // These three codes share one message.
      case HTTPERROR:
      case HEADERERROR:
      case URITOOLARGE:  return 30024;
      case CONNREFUSE:   return 30025;
      case NOFILTER:     return 30081;
      case EMPTY_DOC:    return 30106;
      case INVALID_DISPLAY_URL: return 30112;
      case BINARY_AS_TEXT: return 30126;
      case CANNOTREAD:   return 30173;
      case PORTAL_XMLURL_FAIL: return 31001;
      case PORTAL_NODE_NODISPLAYURL: return 31002;
      case PORTAL_NODE_MULTIPLE_LANG: return 31004;
      case PORTAL_NODE_FAILCONVERT_SQLDATE: return 31009;
      case PORTAL_RETURNED_ERROR: return 31013;
      // 0 means the code has no catalogue message.
      default: return 0;
    }
  }

  private static String defaultText(int code)
  {
    int msgId = messageId(code);
    // Without a message id the text is just "crawler error 958"-style.
    if (msgId == 0)
      return "crawler error " + code;
    try
    {
      // The URL is empty here, since the constructor has none, while toString(url) fills it in
      // later.
      return CrawlerErrorMessage.getMsg(msgId, "");
    }
    catch (RuntimeException e)
    {
      // A RuntimeException from the catalogue lookup falls back to the plain text, so it does not
      // escape the constructor.
      return "crawler error " + code;
    }
  }
}
