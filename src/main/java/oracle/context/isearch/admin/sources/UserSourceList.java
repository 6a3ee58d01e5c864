/*
 * Loads data sources from the wk$ tables into one Vector that callers read through getSourceList,
 * using one of two queries chosen by list type. Callers set the list type, sort field and sort
 * order first, then call readDBValues, which builds the SQL, empties the Vector and refills it row
 * by row. Plain rows become UserDefinedDataSource entries, and portal rows become PortalDataSource
 * entries gathered into one nested Vector per portal id. Every accessor is synchronized on the
 * instance, so a read never interleaves with a setter.
 */
package oracle.context.isearch.admin.sources;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class UserSourceList extends DataSourceList
{
  /**
   * Holds a mix of UserDefinedDataSource objects and Vectors of PortalDataSource objects, so
   * readers must check each element's type.
   */
  protected Vector m_source_list = new Vector();
  protected String m_sort_order = "";
  protected String m_sort_field = "DS_NAME";
  /**
   * Only "user_defined", in any case, selects the user query; null or any other value makes
   * isOracleSourceList return true.
   */
  protected String m_list_type = "user_defined";

  /**
   * Eight columns from two halves: type-5 sources outer-joined to wk$portal, so a portal with no
   * source still yields a row with null source columns, and type-6 sources that have a 'jndi
   * location' parameter, given portal id 0 and a null portal name.
   */
  final static String s_SELECT_ORACLE_SOURCE_SQL =
  "(  select T.ds_id, T.ds_name, T.st_name, T.ds_type_id, T.ds_deflang, T.ST_OPERATION, p.pt_id, p.pt_name  from wk$portal p,       (select s.ds_id, ds_name, st_name, s.ds_type_id , DS_DEFLANG, tp.ST_OPERATION, p.pt_id        from wk$data_source s, wk$data_source_type tp, wk$portal_ds_map p        where s.ds_type_id = tp.st_id and tp.st_id = 5 and s.ds_id = p.ds_id) T  where p.pt_id = T.pt_id(+) ) UNION(  select s.ds_id, ds_name, st_name, s.ds_type_id , DS_DEFLANG, t.ST_OPERATION,  0, null  from wk$data_source s, wk$data_source_type t  where s.ds_type_id = t.st_id and t.st_id = 6 and s.ds_id in  (select v.PV_DS_ID   from WK$DATA_SOURCE_PARAM_VAL v, WK$DATA_SOURCE_PARAM p  where v.pv_pa_id = p.pa_id   and p.pa_st_id = 6   and p.PA_NAME = 'jndi location'))";

  /**
   * Six columns, for source types with id 100 or more; the portal columns 7 and 8 exist only in
   * the other query.
   */
  final static String s_SELECT_USER_SOURCE_SQL =
  "select ds_id, ds_name, st_name, source.ds_type_id , DS_DEFLANG, type.ST_OPERATION  from wk$data_source source , wk$data_source_type type  where source.ds_type_id = type.st_id    and type.st_id >= 100 ";

  public synchronized Vector getSourceList()
  {
    return m_source_list;
  }

  public synchronized String getSortOrder()
  {
     return m_sort_order;
  }
  public synchronized String getSortField()
  {
     return m_sort_field;
  }

  public synchronized boolean isOracleSourceList()
  {
       if ((m_list_type != null)&&
              (m_list_type.equalsIgnoreCase("user_defined")))
        return false;

       return true;
   }


  public synchronized void setSortOrder(String order)
  {
     if ((order != null)&&
         (order.equals("ascending")))
     {
         m_sort_order = " DESC ";
     }
     else
     {
         // Any other value, null included, leaves the suffix empty, so ORDER BY uses the
         // database's default direction.
         m_sort_order = "";
     }
  }

  public synchronized void setSortField(String sortField)
  { m_sort_field = sortField;}
  public synchronized void setListType(String listType)
  { m_list_type = listType;}

  ///////////////////////////////////////////////////////
  //
  // Reads either the user defined sources or the Oracle
  // sources (portal and database sources). Portal sources
  // are grouped into one Vector per portal id.
  //
  ///////////////////////////////////////////////////////
  public synchronized void readDBValues() throws Exception
  {

    AdminUtil.printDebugMsg("== UserSourceList : readDBValues() BEGINS", 1, 2);

    String sql = null;

    if (!isOracleSourceList()) {
      sql = s_SELECT_USER_SOURCE_SQL ;
    }
    else {
      sql = s_SELECT_ORACLE_SOURCE_SQL;
    }

    // The sort field is pasted into the SQL text, so ORDER BY is added only if isSortColumn
    // accepts its trimmed form. Example: "DS_NAME" with an empty order gives "... ORDER BY
    // DS_NAME".
    if ((getSortField() != null)&&
        (isSortColumn(getSortField().trim())))
      sql = sql + " ORDER BY "
                   + getSortField()
                   + getSortOrder();


    AdminUtil.printDebugMsg("*** execute SQL " + sql, 2, 2);

    // Emptied in place rather than replaced, so a Vector already returned by getSourceList shows
    // the new rows.
    if (m_source_list != null) m_source_list.removeAllElements();


    try {
      readSourceStatement = m_connection.prepareStatement(sql);
      rs = readSourceStatement.executeQuery();

      AdminUtil.printDebugMsg("*** Result set ", 2, 2);

      // Portal rows are grouped by portal id, keeping each portal's group Vector so rows for one
      // portal join the same group even when they do not arrive together.
      int l_portal_id = 0;
      Hashtable l_portal_groups = new Hashtable();
      if (rs != null)
      {

        while (rs.next())
        {
          int ds_id       = rs.getInt(1);
          String ds_name  = rs.getString(2);
          String st_name  = rs.getString(3);
          int  ds_type_id = rs.getInt(4);
          String ds_lang  = rs.getString(5);

          String s_type_operation = rs.getString(6);

          if (AdminConstants.DEBUG)
          {
              AdminUtil.printDebugMsg("  ==> Data source id =" + ds_id +
                   "\n       Data source Name =" + ds_name  +
                   "\n       Type Name =" + st_name +
                   "\n       Type Id =" + ds_type_id +
                   "\n       Default lang =" + ds_lang +
                   "\n       Type operation = " + s_type_operation ,
                   3, 2);
          }

          UserDefinedDataSource source = new UserDefinedDataSource(ds_id, ds_name, st_name);
          source.setTypeId(ds_type_id);
          source.setDefaultLang(ds_lang);

          if (s_type_operation != null)
              source.setTypeOperation(s_type_operation);

          String portal_name = null;
          if (isOracleSourceList())
          {
              // Column 8 exists only when isOracleSourceList is true; a non-null portal name sends
              // the row into portal grouping below.
              portal_name = rs.getString(8);

              // A null source name comes from a portal with no source. Only the PortalDataSource
              // built below gets "CRAWLABLE", because the UserDefinedDataSource has already taken
              // the original value.
              if (ds_name == null)
                  s_type_operation = "CRAWLABLE";

              if (AdminConstants.DEBUG)
              {
                  AdminUtil.printDebugMsg("  ==> Portal Name = " + portal_name);
              }
          }

          // Rows whose type name is WEBDB in any case, or that carry a portal name, are grouped;
          // all other rows go into the list as single entries.
          if (((st_name != null)&&
                (st_name.equalsIgnoreCase("WEBDB")))||
                   (portal_name != null))
          {

              int portal_id = rs.getInt(7);
              PortalDataSource dbsource = new PortalDataSource(portal_id, ds_id, ds_name, ds_lang);
              dbsource.setTypeOperation(s_type_operation);
              dbsource.setPortalName(portal_name);

              if (AdminConstants.DEBUG)
              {
                  AdminUtil.printDebugMsg("       Portal name = "  + portal_name +
                         "\n   Portal id = " + portal_id +
                         "\n   l_portal_id =" + l_portal_id);
              }

              // Example: portal ids arriving as 3, 4, 3 give two list entries, because the third
              // row finds portal 3's group in the table. The group for 3 then holds two sources
              // and the group for 4 holds one.
              Vector l_group = (Vector)l_portal_groups.get(new Integer(portal_id));
              if (l_group != null)
              {
                  l_group.addElement(dbsource);
              }
              else if (portal_id != l_portal_id)
              {
                  Vector tmp_vector = new Vector();
                  tmp_vector.addElement(dbsource);

                  l_portal_id = portal_id;
                  l_portal_groups.put(new Integer(portal_id), tmp_vector);
                  m_source_list.addElement(tmp_vector);
              }
              else
              {
                 ((Vector)m_source_list.lastElement()).addElement(dbsource);
              }
          }
          else
            m_source_list.addElement(source);

        } // while
      }
    }
    catch(SQLException sqe)
    {
    AdminUtil.printDebugMsg("Exception " + sqe);
  
    sqe.printStackTrace();
    AdminObject.handleBackEndException(sqe, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }finally {
      // Runs on both paths; the fields still point at the closed objects until the next call
      // reassigns them.
      try {
        if ( readSourceStatement != null ) {
          readSourceStatement.close();
        }

        if (rs != null) {
          rs.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * These are fields rather than locals, so the synchronized readDBValues is what stops two reads
   * from sharing them.
   */
  PreparedStatement readSourceStatement = null;
  ResultSet rs = null;

  /**
   * Accepts a column position made only of digits, such as "2", or an identifier with at most one
   * qualifier, such as "T.ds_name". Text with a space, quote or semicolon, such as "ds_name desc",
   * is rejected.
   */
  private static boolean isSortColumn(String field)
  {
    return field.matches("\\d+") ||
           field.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");
  }

}
