package oracle.context.isearch.admin.web;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.comparators.HashTableValueLessString;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

/**
 *  This class wrap PATH_EXCLUTION and PATH_INCLUTION 
 */

public class PathControl extends AdminObject implements PathControlInterface
{
   ///////////////////////////////////////////////////////////////////////////
   //                             STATIC VARIABLES                          //
   ///////////////////////////////////////////////////////////////////////////
   
   /**
    * debug flag
    */
   protected final static boolean DEBUG = true;

   /**
    * Hashtable containing all exclusion/inclusion rules per host.
    * This state incorporate the information loaded from the DB.
    *  key = host name
    *  value = Pair(hostname, second) where second is
    *                HashMap (key = path or port, value = Pair(type, rule))
    */
   protected Hashtable m_pathList = new Hashtable();
   
   /**
    * HashSet of exclusion rules for the current datasourceId
    */
   protected HashSet m_exclusionList = new HashSet();

   /**
    * HashSet of exclusion rules for the current datasourceId
    */
   protected HashSet m_db_exclusionList = new HashSet();

   /**
    * HashSet of inclusion rules for the current datasourceId
    */
   protected HashSet m_inclusionList = new HashSet();

   /**
    * HashSet of inclusion rules for the current datasourceId
    */
   protected HashSet m_db_inclusionList = new HashSet();

   /** 
    * Default web source id.
    */
   protected int m_default_websource_id = 0;

   /**
    * Common crawler id
    */
   protected int m_common_crawler_id = -1;

   /**
    * Current datasource id
    */
   protected int m_dataSourceId;

   ///////////////////////////////////////////////////////////////////////////
   //                                SQL Statements                         //
   ///////////////////////////////////////////////////////////////////////////

   private static final String _select_path_info =
      "SELECT CC_PNAME, CC_PVALUE " +
      "FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? " +
      "AND (CC_PNAME='CC_PATH_INCLUSION' OR CC_PNAME='CC_PATH_EXCLUSION' " +
      "OR CC_PNAME='CC_PORT_INCLUSION' OR CC_PNAME='CC_PORT_EXCLUSION') " +
      "ORDER BY CC_PNAME";                    
      
   /**
    * Add Inclusion rule for port rule
    */
   private static final String s_ADD_PORT_INC_STMT =
      "BEGIN WKDS_ADM.ADD_PORT_INC(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
      
   /**
    * Add Exclusion Rule for port rule
    */
   private static final String s_ADD_PORT_EXC_STMT =
      "BEGIN WKDS_ADM.ADD_PORT_EXC(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
      
   /**
    * Delete Exclusion Rule for Port Rule
    */
   private static final String s_DELETE_PORT_EXC_STMT =
      "BEGIN WKDS_ADM.DELETE_PORT_EXC(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
   
   /**
    * Delete Inclusion Rule for port rule
    */
   private static final String s_DELETE_PORT_INC_STMT =
      "BEGIN WKDS_ADM.DELETE_PORT_INC(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
 
   /**
    * Delete all rules for a specific host
    */
   private static final String s_DELETE_HOST_RULES_STMT =
      "BEGIN WKDS_ADM.delete_host_rules(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
      
   // Various values for types
   static final String s_ADD = "ADD";
   static final String s_DELETE = "DELETE";
   static final String s_INCLUSION = "INCLUSION";    
   static final String s_EXCLUSION = "EXCLUSION";    
   public static final  String s_CC_PATH_INCLUSION =  "CC_PATH_INCLUSION";
   public static final  String s_CC_PATH_EXCLUSION =  "CC_PATH_EXCLUSION";
   public static final  String s_CC_PORT_INCLUSION =  "CC_PORT_INCLUSION";
   public static final  String s_CC_PORT_EXCLUSION =  "CC_PORT_EXCLUSION";
   
   
   ///////////////////////////////////////////////////////////////////////////
   //                              PUBLIC METHODS                           //
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set a specific data source id. The data source 
    * id must exist before method is executed.
    *
    * @param p_dataSourceId data source id
    */
   public void setDataSourceId(int p_dataSourceId)
   {
      // Every query and call uses this id as CC_CW_ID or as the first procedure argument, so it
      // must be set before any other method is used.
      m_dataSourceId = p_dataSourceId;
   }

   /**
    * Set the connection
    */
   public void setConnection()
   {
      // This must run before any database method, since they all use m_connection directly.
      initConnection();
   }
   
   /**
    * Helper method (calls <code>addPath</code>)<P>
    *
    * Add an exclusion path into the list. All exclusion path list 
    * is stored as String. Exclusion path are used to determine 
    * whether a document's URL should be crawled or not. Exclusion list
    * is applied after inclusion list is applied. If there is a collision
    * then exclusion takes precedence and th URL is not crawled.
    *
    * @param p_path exclusion path
    * @exception Exception if path is invalid
    * @see #addInclusionPath
    */
   public synchronized void addExclusionPath(String p_path) throws Exception
   {
      // "EXC" selects the procedure WKDS_ADM.ADD_PATH_EXC.
      addPath(p_path, "EXC");
   }

   /**
    * Helper method (calls <code>addPath</code>)<P>
    *
    * Add an inclusion path into the list. All inclusion path list 
    * is stored as String. Inclusion path are used to determine 
    * whether a document's URL should be crawled or not. Inclusion list
    * is applied before exclusion list is applied. If there is a collision
    * then exclusion takes precedence and the URL is not crawled. 
    *
    * @param p_path inclusion path
    * @exception Exception if path is invalid
    * @see #addExclusionPath
    */
   public synchronized void addInclusionPath(String p_path) throws Exception
   {
      // "INC" selects the procedure WKDS_ADM.ADD_PATH_INC.
      addPath(p_path, "INC"); 
   }
   
   /**
    * Add path (used by <code>addInclusionPath</code> and <code>addExclusionPath</code>
    */
   protected synchronized void addPath(String p_path, String inc_or_exc) throws Exception
   {
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("PathControl.addPath BEGIN");

      CallableStatement stmt = null;

      try
      {
         // Add the rule into the database
         String stmtStr =    "BEGIN WKDS_ADM.ADD_PATH_" + inc_or_exc + "(?,?);" +
                      " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
         
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("Execute stmt =>"+stmtStr+"\n  data source id ="+m_dataSourceId+"  path ="+p_path);
         
         stmt = m_connection.prepareCall(stmtStr);
         stmt.setInt(1, m_dataSourceId);
         stmt.setString(2, p_path);
         stmt.execute();
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);     
      }
      finally
      {
         // Statement close errors are only printed, so a failed close never hides the original
         // result or exception.
         try
         {
            if (stmt != null) stmt.close();
         }
         catch (Exception ex1)
         {
            ex1.printStackTrace();
         }                  
      }
   }

   /**
    * Get an iterator of all path and port rules.
    * Data are always loaded from DB.
    *
    * @exception Exception if error
    * @see #getInclusionPath, #getExclusionPath
    * 
    * Returns Iterator of Pair(host, HashMap)
    *   where HashMap has key = path and value = Pair(pathType, pathExpr)
    *                    pathType = message code of the rule type
    *                    pathExpr = path or URL expression...
    *
    */
    
   public synchronized Iterator getAllPath() throws Exception
   {
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("=== PathControl.getAllPath BEGIN ",1,2);

      String name = null;
      String path = null;
      String host = null;
      String value = null;

      PreparedStatement stmt = null;
      ResultSet result = null;
 
      // Clean out state - we always go to the db
      m_pathList.clear(); 

      try
      {
         String stmtStr = _select_path_info;

         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  Execute sql = "+stmtStr+"\n  data source id = "+m_dataSourceId,2,2);
                 
         stmt = m_connection.prepareStatement(stmtStr);
         stmt.setInt(1, m_dataSourceId);
        
         result = stmt.executeQuery();
         if (result != null)
         {
            while (result.next())
            {
               // getString can return null, and trim() would then throw NullPointerException. Both
               // columns must be non-null for every selected row.
               name = result.getString(1).trim();     //  CC_PNAME
               value = result.getString(2).trim();   //  CC_PVALUE
               
               if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  Result CC_PNAME = "+name+"\n" +
                     "       CC_PVALUE = "+value,3,2);
               
               if (name.startsWith("CC_PATH"))
               {
                  // CC_PATH values take the form host, host:port... or host/path. With neither ':'
                  // nor '/', the whole value is the host and the rule covers its root "/".
                  int path_index = value.indexOf('/');
                  int port_index = value.indexOf(':');
                  
                  if ((path_index == -1) && (port_index == -1))
                  {
                     host = value;
                     path = "/";
                  }
                  else if (port_index > 0)
                  {     // host:port 
                     host = value.substring(0, port_index);   // get the host name
                     path = value.substring(port_index);   // get the path
                  }
                  else
                  {     // host/path
                     host = value.substring(0, path_index);   // get the host name
                     path = value.substring(path_index);   // get the path
                  }
               }
               else if (name.startsWith("CC_PORT"))
               {
                  // CC_PORT values are taken to be host:port. The port text after the colon
                  // becomes the map key. A value with no ':' gives index1 == -1, and
                  // substring(0,-1) throws StringIndexOutOfBoundsException, which the SQLException
                  // handler does not catch.
                  int index1 = value.indexOf(":");
                  host = value.substring(0,index1);
                  path = value.substring(index1+1);
               }

               // Get the pair (rules) of this host
               Pair h_pair = (Pair)m_pathList.get(host);
               HashMap path_rules; 
               if (h_pair == null)
               {
                  // Create a new map
                  path_rules = new HashMap();
                   
                  m_pathList.put(host, new Pair(host, path_rules));
               }
               else
               {
                  path_rules = (HashMap)h_pair.second;
               }
               
               // The first element of each Pair is the message code that callers show as the rule
               // type. 91003 and 91004 are path inclusion and exclusion, and 98047 and 98048 are
               // port inclusion and exclusion.
               if (name.equals("CC_PATH_INCLUSION"))
               {
                  path_rules.put(path, new Pair("91003",path));  
               }
               else if (name.equals("CC_PATH_EXCLUSION"))
               {
                  path_rules.put(path, new Pair("91004",path));
               }
               else if (name.equals("CC_PORT_INCLUSION"))
               {
                  path_rules.put(path, new Pair("98047",path));  
               }
               else if (name.equals("CC_PORT_EXCLUSION"))
               {
                  path_rules.put(path, new Pair("98048",path));
               }
            }
         }
      }
      catch (SQLException ex2)
      {
         ex2.printStackTrace();
         handleBackEndException(ex2, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally
      {
         try
         {
            if (result != null) result.close();
            if (stmt != null) stmt.close();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      
      // The iterator walks a copied, sorted list, so callers can't change m_pathList through it.
      // Entries are Pair(host, HashMap).
      ArrayList sortedList = new ArrayList(m_pathList.values());
      Collections.sort(sortedList, new HashTableValueLessString());

      return sortedList.iterator();
   }
   
   /**
    * Helper method calls <code>getPath(p_path, "CC_PATH_INCLUSION")</code><P>
    *
    * Get an iterator of the inclusion path
    *
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #getAllPath, #getExclusionPath
    */
   public synchronized Iterator getInclusionPath(String p_path) throws Exception
   {
      return getPath(p_path, "CC_PATH_INCLUSION");
   }

   /**
    * Helper method calls <code>getPath(p_path, "CC_PATH_EXCLUSION")</code><P>
    *
    *
    * Get an iterator of the exclusion path
    *
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #getAllPath, #getInclusionPath
    */
   public synchronized Iterator getExclusionPath(String p_path) throws Exception
   {
      return getPath(p_path, "CC_PATH_EXCLUSION");
   }
   
   /**
    * Get an iterator of path string for inclusion or exclusion path for a p_host
    *
    * @param p_host host
    * @param p_pathName either CC_PATH_INCLUSION or CC_PATH_EXCLUSION 
    * @exception Exception if error
    * @see #getAllPath, #getInclusionPath, #getExclusionPath
    */
   public synchronized Iterator getPath(String p_host, String p_pathName) throws Exception
   {
      
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("=== PathControl.getPath("+p_host+" ,"+p_pathName+") BEGIN ",1,2);
      
      HashMap path_exc = new HashMap();     // only path_exc or path_inc 
      String name = null;                   // CC_PNAME
      String value = null;                  // CC_PVALUE;
      String host_sep = ":";
      
      PreparedStatement stmt = null;
      ResultSet result = null;
      
      try
      {
         boolean is_path_set = false;      // true - CC_PATH_*
            
         // Path rules may also be separated from the host by '/'
         if (p_pathName.startsWith("CC_PATH"))
         {
            is_path_set =  true;
         }
         
         // Read from the database
         String stmtStr =
           "SELECT CC_PNAME, CC_PVALUE "
           + "FROM WK$CRAWLER_CONFIG " 
           + " WHERE CC_CW_ID=? "
           + "AND CC_PNAME=? AND "
           + " (CC_PVALUE LIKE ? or CC_PVALUE LIKE ?)"
           + " ORDER BY CC_PNAME";
         
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  Execute sql "+stmtStr,2,2);
        
         stmt = m_connection.prepareStatement(stmtStr);
         stmt.setInt(1, this.m_dataSourceId);
         stmt.setString(2, p_pathName);
         // Two LIKE patterns match the host followed by either ':' or '/'. A plain "host" row with
         // neither separator is never returned. p_host is a bind value, so '%' or '_' inside it
         // still act as LIKE wildcards.
         stmt.setString(3, p_host + ":%");
         stmt.setString(4, p_host + "/%");

         result = stmt.executeQuery();
         while (result.next())
         {
            name = result.getString(1).trim();     // CC_PNAME 
            value = result.getString(2).trim();    // CC_PVALUE
            
            // For CC_PATH rows, a ':' takes precedence, so the returned text keeps the leading
            // ":port". Only when there is no ':' does the split fall back to the first '/', and
            // the '/' is kept.
            int index = value.indexOf(host_sep);
            if (is_path_set)
            {
               if ( index == -1 ) index = value.indexOf("/");
            }
            else 
            {
               // host_sep is always ":", so for CC_PORT rows the index moves past the colon and
               // only the port text is returned. For example, "h.example:80" gives "80".
               if (host_sep != null && host_sep.equals(":")) 
                  index++; 
            }
            
            if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  result = "+value+"\n  host index = "+index,3,2);
            
            // An index of 0 or less (no separator found, or a value that starts with one) and an
            // index at the end of the string (nothing after the separator) are skipped, so empty
            // strings are never returned.
            if (index > 0 && index<value.length())
            {
               String temp = value.substring(index);
               // The map is keyed by the returned text, so duplicate paths for a host appear only
               // once.
               path_exc.put(temp,temp); 
            }
         }
      }
      catch (SQLException ex2)
      {
         ex2.printStackTrace();
         handleBackEndException(ex2, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally
      {
         try
         {
            if (result != null) result.close();
            if (stmt != null) stmt.close();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }

      ArrayList sortedList = new ArrayList(path_exc.values());
      // The result is sorted with String natural ordering, so ":8080/x" sorts before "/a" because
      // ':' comes after '/' only in code-point terms; order is purely by character code.
      Collections.sort(sortedList);

      return sortedList.iterator();
      
   }
   
   /**
    * Helper method calls <code>removePath(p_path, "EXC")</code><P>
    *
    * Remove path from the list.
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #removeInclusionPath
    */
   public synchronized void removeExclusionPath(String p_path) throws Exception
   {
      removePath(p_path, "EXC"); 
   }


   /**
    * Helper method calls <code>removePath(p_path, "INC")</code><P>
    *
    * Remove path from the list.
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #removeExclusionPath
    */
   public synchronized void removeInclusionPath(String p_path) throws Exception
   {
      removePath(p_path, "INC");
   }
      
   /**
    * Remove path (used by <code>removeInclusionPath</code> and <code>removeExclusionPath</code>
    */
   public synchronized void removePath(String p_path, String inc_or_exc) throws Exception
   {
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("PathControl.removePath BEGIN");
      
      CallableStatement stmt = null;
      
      try
      {
      
         // Delete the rule from the database
         String stmtStr =    "BEGIN WKDS_ADM.DELETE_PATH_" + inc_or_exc + "(?,?);" +
                      " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
         
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("Execute stmt =>"+stmtStr+"\n  data source id ="+m_dataSourceId+"  path ="+p_path);
         
         stmt = m_connection.prepareCall(stmtStr);
         stmt.setInt(1, m_dataSourceId);
         stmt.setString(2, p_path);
         stmt.execute();
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);     
      }
      finally
      {
         try
         {
            if (stmt != null) stmt.close();
         }
         catch (Exception ex1)
         {
            ex1.printStackTrace();
         }                  
      } 
   }
   
   /**
    * Deletes all inclusion and exclusion rules for a host
    * 
    * @param p_host host
    * @exception Exception if error
    */
   public synchronized void deleteAllRulesForHost(String p_host) throws Exception 
   {
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("=== PathControl.deleteAllRulesForHost BEGIN ",1,2);
     
      CallableStatement stmt = null;
      try
      {
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    execute " + s_DELETE_HOST_RULES_STMT+
                     "\n  ds id = "+m_dataSourceId+"\n  host = "+p_host,2,2);
         // This removes every path and port rule for the host in a single PL/SQL call, under the
         // current m_dataSourceId.
         stmt = m_connection.prepareCall(s_DELETE_HOST_RULES_STMT);
         stmt.setInt(1, m_dataSourceId);
         stmt.setString(2, p_host);
         
         stmt.execute();
         
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
         handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);     
      }
      finally
      {
         try
         {
            if (stmt != null) stmt.close();
         }
         catch (Exception ex1)
         {
            ex1.printStackTrace();
         }                  
      }                                  
   }
   
   /**
    * Process the port rules for a host/port combination<P>
    *
    * Delete/add a port rule to the database.
    * 
    * @param p_host host 
    * @param p_port port 
    * @param p_action ADD | DELETE
    * @param p_rule INCLUSION | EXCLUSION
    * @exception Exception if error
    */
   public synchronized void processPortRulesForHost(String p_host, int p_port, String p_action,
                           String p_rule) throws Exception
   {
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("=== PathControl.processPortRulesForHost BEGIN ",1,2);
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    p_host = "+p_host+"\n  p_port = "+p_port+
                     "\n  p_action = "+p_action+"\n  p_rule = "+p_rule+"\n  data source id = "+m_dataSourceId,1,2);
      
        CallableStatement stmt = null;
        String stmtStr = null;
       
        try
        {
       
            // Any action other than ADD or DELETE, any rule other than INCLUSION or EXCLUSION, or
            // a null for either leaves stmtStr null. In that case nothing runs and no error is
            // raised.
            if (p_action != null)
            {
                    if (p_action.equals(s_ADD))
                    {
                        if (p_rule != null)
                        {
                            if (p_rule.equals(s_INCLUSION))
                                stmtStr = s_ADD_PORT_INC_STMT;
                            else if (p_rule.equals(s_EXCLUSION))
                                stmtStr = s_ADD_PORT_EXC_STMT;                         
                        }
                    }  
                    else if (p_action.equals(s_DELETE))
                    {
                        if (p_rule != null)
                        {
                            if (p_rule.equals(s_INCLUSION))
                                stmtStr = s_DELETE_PORT_INC_STMT;
                            else if (p_rule.equals(s_EXCLUSION))
                                stmtStr = s_DELETE_PORT_EXC_STMT;                         
                        }
                    }
            }
            
            if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    Execute statement "+stmtStr,2,2);
            
            if (stmtStr != null)
            {
                    stmt = m_connection.prepareCall(stmtStr);
                    // The three bind positions match the (?,?,?) of every port statement: data
                    // source id, host, then port as an int.
                    stmt.setInt(1, m_dataSourceId);
                    stmt.setString(2, p_host);
                    stmt.setInt(3, p_port);
                    stmt.execute();
            }
       }
       catch (SQLException ex)
       {
            ex.printStackTrace();
            handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);     
       }
       finally
       {
            try
            {
                    if (stmt != null) stmt.close();
            }
            catch (Exception ex1)
            {
                    ex1.printStackTrace();
            }                  
       }
      
   } 

   ///////////////////////////////////////////////////////////////////////////
   //                              PRIVATE METHODS                          //
   ///////////////////////////////////////////////////////////////////////////
   
   /**
    * Read values from DB
    */
   protected synchronized void readDBValues() throws Exception
   {
   
      // This passes a null exception with code 10003 on every call, so no values are actually read
      // here. Its effect depends entirely on handleBackEndException.
      handleBackEndException(null, // exception
          m_connection,            // connection
          AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);   
   }

   /**
    * Update values from DB
    */
   protected synchronized void writeDBValues() throws Exception
   {
      try
      {
         // Writing is done only by delegating to readDBValues. Any SQLException it throws is
         // reported as a write failure with code 10002.
         readDBValues();
      }
      catch (SQLException ex)
      {
         handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
      }  
   }



   ///////////////////////////////////////////////////////////////////////////
   //                                  MAIN                                 //
   ///////////////////////////////////////////////////////////////////////////
   
   public static void main(String args[])
   {
      try
      {
         AdminConstants.DEBUG = true;
         PathControl pc = new PathControl();
         
         pc.initConnection();
         pc.setDataSourceId(43);

         Iterator exc;
         
          Iterator itr = pc.getAllPath();
          while ( itr.hasNext() )
          {
              // getAllPath yields Pair(host, HashMap) entries. The map values are Pair objects,
              // not Strings.
              Pair p = (Pair)itr.next();
              HashMap map = (HashMap)p.second;
              
              ArrayList list = new ArrayList(map.values());
              Collections.sort(list,new HashTableValueLessString());
              Iterator rules = list.iterator();
              while ( rules.hasNext() )
              {   String pa = (String)rules.next();
              }
          }
          
         
          exc = pc.getInclusionPath("www.host-one.example");
         while ( exc.hasNext() )
         {
            String p = (String)exc.next();
         }
         
         exc =  pc.getExclusionPath("www.host-two.example");

         while ( exc.hasNext() )
         {
            String p = (String)exc.next();
         }
        

      }
      catch (java.lang.Exception ex)
      {

         ex.printStackTrace();
      }
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      
      // Only the four HashSets are printed. m_pathList and the ids are left out.
      sb.append(this.getClass().getName() + "\n");
      sb.append("PathControl.class state ..."+"\n");

      sb.append("\tm_exclusionList = "+m_exclusionList+"\n");
      sb.append("\tm_db_exclusionList = "+m_db_exclusionList+"\n");
      sb.append("\tm_inclusionList = "+m_inclusionList+"\n");
      sb.append("\tm_db_inclusionList = "+m_db_inclusionList+"\n");
      
      return sb.toString();

   }
   
}
