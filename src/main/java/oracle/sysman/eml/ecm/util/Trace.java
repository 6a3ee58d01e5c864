package oracle.sysman.eml.ecm.util;

import org.apache.log4j.Category;

/** The configuration-management pages' log. */
public class Trace
{
  /**
   * All messages go to one category, so one logger level controls the output of every page.
   */
  private static final Category s_log = Category.getInstance("oracle.sysman.eml.ecm");

  private Trace() {}

  public static void println(String message)
  {
    if (s_log.isDebugEnabled())
      s_log.debug(message);
  }

  /** Logs an exception that a page handles itself, with its stack. */
  public static void displayException(Throwable t)
  {
    // Logged at error level whatever the debug setting, with the throwable so its stack is kept.
    s_log.error(t.getMessage(), t);
  }
}
