package oracle.sysman.eml.ecm.track.hc;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.cabo.ui.beans.nav.SubTabBarBean;
import oracle.sysman.eml.ecm.resources.HCResourceBundle;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;

/** The sub tabs of a host configuration page: {label (bundle key or text), URL} each, shown as a sub tab bar of links. */
public class SubTabInfo
{
  public static final String SELECTED_SUB_TAB = "ecmSelectedSubTab";

  private final String[][] m_tabs;

  private SubTabInfo(String[][] tabs)
  {
    // Each row is copied so that setSubTabURL does not change the caller's arrays.
    m_tabs = new String[tabs.length][];
    for (int i = 0; i < tabs.length; i++)
      m_tabs[i] = (String[]) tabs[i].clone();
  }

  public static SubTabInfo createSubTabInfo(String[][] tabs)
  {
    return new SubTabInfo(tabs);
  }

  public int getNumberOfSubTabs() { return m_tabs.length; }

  public String getSubTabURL(int index) { return m_tabs[index][1]; }

  public void setSubTabURL(int index, String url) { m_tabs[index][1] = url; }

  /** The bar: one link per tab, its text in the request's language. */
  public UINode getSubTabBar(HttpServletRequest request)
  {
    SubTabBarBean bar = new SubTabBarBean();
    for (int i = 0; i < m_tabs.length; i++)
    {
      // Every label, including a component's display name, is passed as a bundle key.
      LinkBean link = new LinkBean(EcmUIUtil.getResourceString(request, HCResourceBundle.class.getName(), m_tabs[i][0], null));
      link.setAttributeValue("destination", m_tabs[i][1]);
      bar.addIndexedChild(link);
    }
    return bar;
  }

  /**
   * Selects the tab of the page the event is on (for a component page, the tab of the event's
   * component type) and keeps its index in the session, so that a cancel returns to it.
   */
  public static void setSelectedSubTabIndex(BajaContext context, PageEvent event, SubTabBarBean bar)
  {
    // Without a bar, nothing is selected or kept in the session.
    if (bar == null)
      return;
    String page = event.getPage() == null ? null : event.getPage().getName();
    String type = event.getParameter("osComponentType");
    // Falls back to the first tab when no URL matches.
    int selected = 0;
    for (int i = 0; i < bar.getIndexedChildren().size(); i++)
    {
      String dest = String.valueOf(((LinkBean) bar.getIndexedChildren().get(i)).getAttributeValue("destination"));
      // Matches "/<page>?" so that a page name which is a prefix of another does not match. For
      // example, page "os" does not match "/osDetail?".
      boolean samePage = page != null && dest.indexOf("/" + page + "?") >= 0;
      // Without a component type, the page's first tab wins. With one, the URL must also carry
      // osComponentType=<type>.
      if (samePage && (type == null || type.length() == 0 || dest.indexOf("osComponentType=" + type) >= 0))
      {
        selected = i;
        break;
      }
    }
    bar.setAttributeValue("selectedIndex", Integer.valueOf(selected));
    // getSession(true) keeps the index even when no session exists yet.
    context.getServletRequest().getSession(true).setAttribute(SELECTED_SUB_TAB, Integer.valueOf(selected));
  }
}
