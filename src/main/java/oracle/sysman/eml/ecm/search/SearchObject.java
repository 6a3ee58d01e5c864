package oracle.sysman.eml.ecm.search;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;

/** The state of a search page kept in the HTTP session: the rows (SearchDataObject) its last search found. */
public class SearchObject
{
  /**
   * Every getHandle call in one session returns the object stored under this name.
   */
  private static final String SESSION_KEY = "ECM_searchObject";

  private ArrayList m_lookupResults;

  /** The session's search state, made on first use. */
  public static SearchObject getHandle(HttpSession session)
  {
    SearchObject search = (SearchObject) session.getAttribute(SESSION_KEY);
    if (search == null)
    {
      search = new SearchObject();
      session.setAttribute(SESSION_KEY, search);
    }
    return search;
  }

  /** The rows found, or null before any search. */
  public ArrayList getLookupResults()
  {
    return m_lookupResults;
  }

  public void setLookupResults(ArrayList results)
  {
    // The list is kept, not copied, so later changes to it show in getLookupResults.
    m_lookupResults = results;
  }
}
