package oracle.sysman.eml.pref;

import java.util.Enumeration;

import oracle.cabo.servlet.Page;

/**
 * The order of the notification rule wizard's pages, and the move from one page to another:
 * general information, targets, availability states, metrics, metric indexes (key values),
 * notification methods, review.
 */
public class NotifRuleFlowEngine
{
  /**
   * The position in this array is the index that getNewPage takes. Inserting or reordering an
   * entry renumbers every later step of the wizard.
   */
  static final String[] PAGES = {
    "pref/notifRuleInfo",
    "pref/notifRuleTargets",
    "pref/notifRuleAvail",
    "pref/notifRuleMetrics",
    "pref/notifRuleIndexes",
    "pref/notifRuleActions",
    "pref/notifRuleReview"
  };

  /**
   * All members are static, and the private constructor keeps the class from being instantiated.
   */
  private NotifRuleFlowEngine() {}

  /**
   * The wizard page at index (0 for the first), carrying the current page's properties (the
   * rule being edited, the mode); an index outside the wizard keeps the current page.
   */
  public static Page getNewPage(Page current, int index)
  {
    String name = (index >= 0 && index < PAGES.length) ? PAGES[index] : current.getName();
    Page page = new Page(name);
    for (Enumeration e = current.getPropertyNames(); e.hasMoreElements(); ) {
      String property = (String) e.nextElement();
      page.setProperty(property, current.getProperty(property));
    }
    return page;
  }

}
