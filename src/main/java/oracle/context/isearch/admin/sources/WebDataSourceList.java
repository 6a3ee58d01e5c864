/*
 * Keeps three cached views of web sources (all, ungrouped and unscheduled), each an id-keyed map
 * plus a collection inherited from DataSourceList. readDBValues refills the main view from the
 * base web query and then rebuilds the two filtered views. createWebSource calls the NEW_WEB_DS
 * database function and adds the new source to all three views without a reread. Renames call
 * RENAME_DS once isValidName has checked the name against the main view, then commit. Database
 * errors go to AdminObject.handleBackEndException rather than being handled here.
 */
package oracle.context.isearch.admin.sources;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.DatasourceAlreadyExistsException;
import oracle.context.isearch.admin.exception.InvalidDatasourceNameException;
import oracle.context.isearch.admin.exception.InvalidWebsourceURLException;
import oracle.context.isearch.admin.exception.NullDatasourceNameException;
import oracle.context.isearch.admin.util.AdminObject;

public class WebDataSourceList extends DataSourceList implements WebDataSourceListInterface
{
  /**
   *
   * This method creates the web source in the database and adds it
   * to the cached source lists.
   *
   * @param source the helper holding the name of the new source
   * @return the id of the new source, or -1 if it was not created
   **/

  public synchronized int createWebSource (WebDataSourceHelperInterface source) throws Exception
  {

    if (AdminConstants.DEBUG)
      System.err.println("================= createWebSource begin ========================");


    if (AdminConstants.DEBUG)
       System.err.println("Execute PL/SQL API: BEGIN ? := WKDS_ADM.NEW_WEB_DS(?); " +
  "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END; " + "PARAMETER=" +
  source.getName());

    CallableStatement cstmt = null;

    try
    {

      // Parameter 1 receives the function's return value, which is the id the database assigns to
      // the new source.
      cstmt = m_connection.prepareCall ("BEGIN ? := WKDS_ADM.NEW_WEB_DS(?); " +
  "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

      // param 1 , output, dsid
      cstmt.registerOutParameter (1, Types.INTEGER);

      // param 2, name
      cstmt.setString(2, source.getName());

      // send it
      cstmt.executeQuery();

      // and get the value back
      int id = -1;
      id = cstmt.getInt(1);

      // create
      WebDataSource createdSource = new WebDataSource (id, source.getName());

      // A new source belongs to no group and no schedule yet, so it goes into all three views and
      // they stay in step without a reread; its URL is left null.
      Integer nid = new Integer (id);
      m_sourcesByID.put(nid, createdSource);
      m_sources.add(createdSource);
      m_ungrouped_sourcesByID.put(nid, createdSource);
      m_ungrouped_sources.add(createdSource);
      m_unscheduled_sourcesByID.put(nid, createdSource);
      m_unscheduled_sources.add(createdSource);
      return id;
    }
    catch (SQLException sqe)
    {
      if (AdminConstants.DEBUG)
        System.err.println("EXCEPTION " + sqe);
      // If the handler returns instead of throwing, control falls past the try block and the
      // method returns -1.
      AdminObject.handleBackEndException(sqe, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);

    } finally {
      try {
        if (cstmt != null) {
          cstmt.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
    // Reached only on the failure path, because success returns inside the try block.
    if (AdminConstants.DEBUG)
      System.err.println("================= createWebSource end ========================");


    return -1;
  }


  public synchronized void updateDataSource(int ds_id, WebDataSourceHelperInterface wdshi)
                      throws Exception
  {

    String sql = "BEGIN WKDS_ADM.RENAME_DS(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    PreparedStatement pstmt = null;
    String ds_name;
    try
    {
      // prepareCall returns a CallableStatement, used here through its PreparedStatement type
      // because only input parameters are bound.
      pstmt = m_connection.prepareCall (sql);

      // The source comes from the main view, so the id must have been loaded by readDBValues or
      // added by createWebSource.
      WebDataSource webDS = (WebDataSource) m_sourcesByID.get(new Integer(ds_id));
      ds_name = wdshi.getName();

      // check if already exists
      if ((ds_name != null)&&
           (!ds_name.equals(webDS.getName())))
      {
          // isValidName throws on a blank or already-used name rather than returning false.
          if (isValidName(ds_name) == true)
          {

              ds_name = ds_name.trim();

              pstmt.setInt(1, ds_id);
              pstmt.setString(2, ds_name);
              webDS.setName(ds_name);
              pstmt.executeQuery();
          }
          else
            throw new InvalidDatasourceNameException(ds_name);

      }

      m_connection.commit();

    }
    catch ( SQLException sqe)
    {
        AdminObject.handleBackEndException(sqe, m_connection,  AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Always renames, and updates the cached name only after RENAME_DS has run, then commits.
   */
  public void renameDataSource(int id, String name) throws Exception
  {
    PreparedStatement pstmt = null;
    try
    {
        pstmt = m_connection.prepareCall("BEGIN WKDS_ADM.RENAME_DS(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
        WebDataSource csToRename = (WebDataSource) m_sourcesByID.get( new Integer(id) );

        if (isValidName(name) == true)
        {
            name = name.trim();

            pstmt.setInt(1, id);
            pstmt.setString(2, name);
            pstmt.executeQuery();

            csToRename.setName(name);
            m_connection.commit();
        }
        else
            throw new InvalidDatasourceNameException(name);
    }
    catch (SQLException e)
    {
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * Returns true or throws. A null or blank name raises NullDatasourceNameException, and an exact,
   * case-sensitive match with any name in the main view raises DatasourceAlreadyExistsException.
   * Example: with "docs" cached, "Docs" passes and "docs" does not.
   */
  protected boolean isValidName( String name ) throws DatasourceAlreadyExistsException,  NullDatasourceNameException
  {

    if (name == null)
      throw new NullDatasourceNameException();
    else if (name.trim().equals(""))
      throw new NullDatasourceNameException();

    for( Enumeration enume = m_sourcesByID.keys(); enume.hasMoreElements(); )
    {
      WebDataSource ds = (WebDataSource)m_sourcesByID.get( (Integer)enume.nextElement() );
      if( ds.getName().equals(name) )
      {
        throw new DatasourceAlreadyExistsException(name);
      }
    }

    return true;
  }
  /**
   * Checks only that java.net.URL can parse the string; "index.html" has no protocol, so it raises
   * InvalidWebsourceURLException.
   */
  protected boolean isValidURL( String urlString ) throws InvalidWebsourceURLException
  {
    URL url = null;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      throw new InvalidWebsourceURLException(urlString);
    }
    return true;
  }

  public synchronized void readDBValues() throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("WebDataSourceList : readDBValues()");
    try
    {
      // Prepared once and kept in a field, so later reads reuse the same statement.
      if (readSourceStatement == null)
      {
            readSourceStatement = m_connection.prepareStatement(_select_web_ds_list);
      }
      if (AdminConstants.DEBUG)
        System.err.println("Execute SQL " +_select_web_ds_list);

      ResultSet rs = readSourceStatement.executeQuery();
      // Cleared only after the query has run, so a query that fails leaves the previous view
      // intact.
      m_sourcesByID.clear();
      m_sources.clear();

      while (rs.next())
      {
        int id = rs.getInt(1);
        String name = rs.getString(2);
        String sl = rs.getString(3); //getting the language, simply to check
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet ID=" + id);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet ID=" + name);
        WebDataSource ds = new WebDataSource(id, name);
        m_sourcesByID.put(new Integer(id), ds);
        m_sources.add(ds);
      }

    }
    catch (SQLException e)
    {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);

    }
    // Also refreshes the ungrouped and unscheduled caches, even when the main read failed.
    readUngroupedDataSources();
    readUnscheduledDataSources();
  }

  /**
   * Rebuilds the ungrouped view. The base query already ends in a WHERE clause, so the extra
   * condition is joined with "and" and excludes ids listed in wk$group_ds_mapping.
   */
  protected void readUngroupedDataSources() throws Exception
  {
    PreparedStatement pStmt = null;
    String query = _select_web_ds_list
                +" and ds_id NOT IN (select unique(ds_id) from wk$group_ds_mapping)";

    try
    {
      // Prepared fresh on each call and closed in the finally block.
      pStmt = m_connection.prepareStatement(query);
      ResultSet rs = pStmt.executeQuery();

      m_ungrouped_sourcesByID.clear();
      m_ungrouped_sources.clear();

      while (rs.next())
      {
        int id = rs.getInt(1);
        String name = rs.getString(2);
        String sl = rs.getString(3); //getting the language, simply to check
        WebDataSource ds = new WebDataSource(id, name);
        Integer Id = new Integer(id);
        m_ungrouped_sourcesByID.put(Id, ds);
        m_ungrouped_sources.add(ds);
      }
    }
    catch (SQLException e)
    {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (pStmt != null) {
          pStmt.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rebuilds the unscheduled view from web sources that have no row in wk$sched_mapping, in the
   * same way as the ungrouped view.
   */
  protected void readUnscheduledDataSources() throws Exception
  {
    String query = _select_web_ds_list
                +" and ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)";

    try
    {
      // Prepared on the first call and reused after that, so the query text built above matters
      // only the first time.
      if (unscheduledSourceStatement == null)
      {
        unscheduledSourceStatement = m_connection.prepareStatement(query);
      }
      ResultSet rs = unscheduledSourceStatement.executeQuery();

      m_unscheduled_sourcesByID.clear();
      m_unscheduled_sources.clear();

      while (rs.next())
      {
        int id = rs.getInt(1);
        String name = rs.getString(2);
        String sl = rs.getString(3); //getting the language, simply to check
        WebDataSource ds = new WebDataSource(id, name);
        m_unscheduled_sourcesByID.put(new Integer(id), ds);
        m_unscheduled_sources.add(ds);
      }
    }
    catch (SQLException e)
    {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
  }

  /* API test sample for illustrating correct usage. */
  public static void main(String[] args)
  {
    try
    {
      WebDataSourceList wdsl = new WebDataSourceList();

      //now we perform an initial read
      System.out.println( "Reading from database  ... " );
      wdsl.readFromDatabase();

      // print out the current state
      System.out.println( "Number of web sources = " + wdsl.getDataSourceCount() );
      Iterator iter = wdsl.getSourcesByName(AdminConstants.SORT_ASCENDING);
      while (iter.hasNext())
      {
          DataSourceInterface dshi =
              (DataSourceInterface)iter.next();
          System.out.println("\tid=" + dshi.getID() +
                             ", name=" + dshi.getName());
      }

      // create new websources
      System.out.println( "Creating new web source ... " );
      WebDataSourceHelperInterface wdshi = new WebDataSourceHelper();
      // One helper object is reused; createWebSource reads its name on each call, which gives
      // sources test_websource_0 through test_websource_29.
      for(int i = 0; i < 30; i++)
      {
          wdshi.setName("test_websource_"+i);
          wdsl.createWebSource( wdshi );
      }

      // print out the current state again, BEFORE read from DB!
      System.out.println( "BEFORE READ FROM DB Number of web sources = " + wdsl.getDataSourceCount() );
      iter = wdsl.getSourcesByName(AdminConstants.SORT_ASCENDING);
      while (iter.hasNext())
      {
          DataSourceInterface dshi =
              (DataSourceInterface)iter.next();
          System.out.println("\tid=" + dshi.getID() +
                             ", name=" + dshi.getName());
      }

      System.out.println("AFTER READ FROM DB Number of web sources = " + wdsl.getDataSourceCount());
      iter = wdsl.getSourcesByName(AdminConstants.SORT_ASCENDING);
      while (iter.hasNext())
      {
          DataSourceInterface dshi =
              (DataSourceInterface)iter.next();
          System.out.println("\tid=" + dshi.getID() +
                             ", name=" + dshi.getName());
      }


    }
    catch( Exception e) { e.printStackTrace(); }
  }

  /**
   * Kept across calls so that readDBValues and readUnscheduledDataSources each prepare their
   * statement only once per instance.
   */
  PreparedStatement readSourceStatement = null;
  PreparedStatement unscheduledSourceStatement = null;

  private static final String _create_web_source_stmt =
  "BEGIN ? := WKDS_ADM.NEW_WEB_DS(?); " +
  "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * Selects the id, name and default language of every source whose type name is WEB; the readers
   * use columns 1 and 2 to build each source.
   */
  private static final String _select_web_ds_list =
  "select ds_id, ds_name, ds_deflang from wk$data_source source , "+
  "wk$data_source_type type where source.ds_type_id = type.st_id and "+
  "type.st_name = 'WEB'";


}
