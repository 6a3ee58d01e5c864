/*
 * Lists the remote crawlers named in the default config table, and deletes one crawler's config
 * through a PL/SQL procedure. readDBValues rebuilds the inherited m_sources list with one
 * RemoteCrawler for each matching row.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.context.isearch.admin.sources.DataSourceList;

public class RemoteCrawlerList extends DataSourceList
  implements RemoteCrawlerListInterface
{
  protected PreparedStatement  m_selectStatement;
  /**
   * Selects each crawler id other than -1 that has a CC_REMOTE_HOST row, together with that host
   * value.
   */
  private static final String  _select_default_remote_host = 
    "SELECT " + 
    "CCD_CW_ID" + "," + 
    "CCD_PVALUE" + 
    " FROM WK$CRAWLER_CONFIG_DEFAULT " + 
    "WHERE CCD_CW_ID != -1 and CCD_PNAME='CC_REMOTE_HOST'" ;
    	
  public RemoteCrawlerList()
  {
    super();
  }   

  public synchronized void readDBValues()
    throws Exception
  {
    ResultSet  rSet = null;
    try {
      m_selectStatement =
        m_connection.prepareStatement(RemoteCrawlerList._select_default_remote_host);

      rSet =  m_selectStatement.executeQuery();
      // The list is cleared only after the query succeeds, so a failed query keeps the previous
      // entries. Each new entry holds just its id and name.
      m_sources.clear();
 		  while (rSet.next() ) {
        RemoteCrawler  crawler = new RemoteCrawler();
        crawler.setRemoteCrawlerId(rSet.getInt(1));
        crawler.setRemoteCrawlerName(rSet.getString(2));
        m_sources.add(crawler);
      }
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      try {
        if (rSet != null)
          rSet.close();
        if (m_selectStatement != null)
          m_selectStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public synchronized void  removeRemoteCrawler(int crawlerID)
    throws Exception
  {
    CallableStatement call = null;
    try {
      // The id is written into the block as a quoted literal instead of being bound; for example,
      // 42 becomes '42'.
      call =
        m_connection.prepareCall(
          "BEGIN WK_CRW.DELETE_REMOTE_CRAWLER_CONFIG('" +
            (new Integer(crawlerID)).toString() + "'" +
          "); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      call.executeQuery();
      m_connection.commit();
    }
    catch (Exception e) {
      throw e;
    }
    finally
    {
      try
      {
        if (call != null)
          call.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
