package oracle.sysman.emSDK.nav;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.cabo.servlet.Page;

/**
 * The navigation context that console pages hand on to the pages they link to: the page
 * properties whose names start with "ctx" (ctxType, ctxName …), which say from where the user
 * came (e.g. a group or all targets).
 */
public class ContextUtil
{
  public static final String PREFIX = "ctx";

  private ContextUtil() {}

  /** The context properties of a page; empty, never null. */
  public static Map getContext(Page page)
  {
    Map context = new HashMap();
    if (page == null)
      return context;
    // Keeps only properties whose names start with ctx and whose values are non-null: ctxType is
    // kept, type is not.
    for (Enumeration e = page.getPropertyNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      if (name.startsWith(PREFIX) && page.getProperty(name) != null)
        context.put(name, page.getProperty(name));
    }
    return context;
  }

  /** Copies a context into the parameters of a link. */
  public static void setContext(Map params, Map context)
  {
    // A null context adds nothing. Context keys replace link parameters of the same name.
    if (context != null)
      params.putAll(context);
  }

  /** Copies a context into the properties of the page to go to. */
  public static void setContext(Page page, Map context)
  {
    if (context == null)
      return;
    for (Iterator i = context.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry) i.next();
      // Null values are skipped. Keys and values are set in their String.valueOf form.
      if (e.getValue() != null)
        page.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
    }
  }
}
