package oracle.ultrasearch.util;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is responsible for getting error messages.
 * It also handles the
 * NLS message support.
 * If the message ID is between 40100~40199, ie, the message
 * is an error message, then when get the message, we need to
 * prefix the "WKG-", otherwise we don't.
 *
 */
public class UtilErrorMessage {
  public static final String PRODUCT = "Product";
  public static final String CPYRIGHT = "Copyright";

  /**
   * Message ids for errors - begin
   */
  public static final int ARG_NOT_FOUND       = 40100; // argument not found
  /**
   * All ids from 40100 up to, but not including, USAGE count as errors in isError and get the
   * "WKG-" prefix.
   */
  public static final int DB_CONN_FAILED      = 40101; // database connection failed
  public static final int INTERNAL_ERROR      = 40102; // Internal error
  public static final int INVALID_LOADER_TYPE = 40103; // Invalid loader type
  public static final int PARSER_EXCEPTION    = 40104; // Parser Exception
  public static final int CREATE_URL_FAILED   = 40105; // Cannot create url
  public static final int INVALID_SEARCH_ATTR = 40106; // Invalid search attribute name
  public static final int INVALID_DATA_SOURCE = 40107; // Invalid datasource name
  /**
   * Message ids for errors - end
   */

  /**
   * Message nos for usage, ie, Help messages - begin
   */
  public static final int USAGE               = 40200;
  /**
   * Message nos for usage, ie, Help messages - end
   */
  /**
   * Message nos for information - begin
   */
  public static final int PARSE_START         = 40201;
  public static final int PARSE_SUCCEED       = 40202;
  public static final int START_LOAD_DOC      = 40203;
  public static final int START_LOAD_LOV      = 40204;
  public static final int END_LOAD_DOC        = 40205;
  public static final int END_LOAD_LOV        = 40206;
  /**
   * Message nos for information - end
   */

  private ResourceBundle s_resBun;

  /**
   * A locale-specific bundle replaces the default one for this instance only; other instances
   * keep their own bundle.
   */
  public UtilErrorMessage(Locale locale) {
    if (locale != null) {
	s_resBun = ResourceBundle.getBundle(
           "oracle.ultrasearch.util.UtilResBun", locale);
    }  // end if
  }  // end constructor

  public UtilErrorMessage() {
  }  // end constructor

  {
    // The default-locale bundle is loaded for each instance before any constructor body runs,
    // so the no-argument constructor finds s_resBun non-null and the locale constructor may replace it.
    s_resBun = ResourceBundle.getBundle(
            "oracle.ultrasearch.util.UtilResBun", Locale.getDefault());
  }  // end initializer

  private boolean isError(int msgId) {

    if (msgId >= ARG_NOT_FOUND &&
        msgId < USAGE)
      return true;
    else
      return false;
  }  // end isError

  /**
   * Looks up a raw key with no "WKG" prefix and no formatting. A missing key throws
   * MissingResourceException.
   */
  public String getMsg(String msg) {
    return s_resBun.getString(msg);
  }  // end getMsg

  /**
   * Resource keys are "WKG" plus the id, for example "WKG40104". Error ids also get a visible
   * "WKG-40104: " prefix.
   */
  public String getMsg(int msgId) {
    if (isError(msgId))
      return "WKG-" + msgId + ": " +
              s_resBun.getString("WKG" + msgId);
    else
      return s_resBun.getString("WKG" + msgId);
  }  // end getMsg

  public String getMsg(int msgId, String arg) {

    // The bundle text is a MessageFormat pattern. A single quote in it must be doubled, or it
    // starts a quoted section that hides the following placeholders.
    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {arg};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, String)

  public String getMsg(int msgId, int arg) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {new Integer(arg)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, int)

  public String getMsg(int msgId, long arg) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {new Long(arg)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, long)


  /**
   * @param msgId the message ID
   * @return String the message
   */
  public String getMsg(int msgId, double arg) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {new Double(arg)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, double)

  public String getDateMsg(int msgId, long arg) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    // arg is milliseconds since the epoch, wrapped in a Date so the pattern can format it as a
    // date.
    Object msgArray[] = {new Date(arg)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getDateMsg(int, long)

  /**
   * @param msgId the message ID
   * @return String the message
   */
  public String getMsg(int msgId, double arg0, int arg1) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {new Double(arg0), new Integer(arg1)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, double, int)

  public String getMsg(int msgId,
                               String arg0, String arg1) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {arg0, arg1};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, String, String)

  public String getMsg(int msgId, int arg0, int arg1) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {new Integer(arg0), new Integer(arg1)};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, int, int)

  public String getMsg(int msgId,
                               String arg0, String arg1, String arg2) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {arg0, arg1, arg2};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, String, String, String)

  public String getMsg(int msgId,
                               String arg0, String arg1, String arg2, String arg3) {

    MessageFormat msgFormat =
            new MessageFormat(s_resBun.getString("WKG" + msgId));
    Object msgArray[] = {arg0, arg1, arg2, arg3};
    if (isError(msgId))
      return "WKG-" + msgId + ": " + msgFormat.format(msgArray);
    else
      return msgFormat.format(msgArray);
  }  // end getMsg(int, String, String, String, String)

}
