/*
 * Keeps the email data sources cached in the inherited lists in step with the database through the
 * inherited JDBC connection. readDBValues reloads every email source and then refreshes the
 * ungrouped and unscheduled subsets, while the create, delete and update methods call stored
 * procedures and leave the cache for a later reload. When isDatabaseVersion904() is false, a
 * default email source is created once through a database function, and its id is cached in
 * default_ds_id and shared by createEmailSource and updateEmailDataSource. Mail crawler settings
 * are written with the user and password URL-encoded as UTF-8, and the getters read them back from
 * the crawler config table, decoding those two. Most public methods are synchronized on the
 * instance, so they run one at a time on the cached id and the connection.
 */
package oracle.context.isearch.admin.sources;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class EmailDataSourceList
extends DataSourceList
{
  /**
   * Becomes true once default_ds_id holds the id returned by the default-source function; nothing
   * in this class sets it back to false.
   */
  boolean default_ds_id_valid = false;
  /**
   * Meaningful only while default_ds_id_valid is true.
   */
  int default_ds_id;
    /** Sql statements **/
    private static final String s_UPDATE_EMAIL_SRC_NAME =
      "BEGIN WKDS_ADM.UPDATE_EMAIL_LIST(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * The URL column holds the mailing list address; readDBValues passes it to EmailDataSource as
     * the email address.
     */
    private static final String s_SELECT_EMAL_SRCS =
      "select ds_id, ds_name, DS_SRC_URL from wk$data_source ds, wk$data_source_type type where ds.DS_TYPE_ID = type.st_id and type.st_name = 'EMAIL' and ds.DS_SRC_URL is not null";

    private static final String s_SELECT_DSIDS =
	"select ds_id from WK$DATA_SOURCE where DS_SRC_URL = ?";

  /**
   * The function result is bound to OUT parameter 1 as an INTEGER, which is how the new default
   * source id reaches Java.
   */
  private static final String s_NEW_DEFAULT_EMAIL =
   "BEGIN ? := WKDS_ADM.NEW_DEFAULT_EMAILDS('DEFAULT_EMAIL_DS','ENGLISH'); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    private static final String s_SELECT_DS_ID =
  "select ds_id from wk$data_source where ds_src_url = ?";

    /**
     * The parameters are the default source id, the email address and the source name, in that
     * order.
     */
    private static final String s_NEW_EMAIL_DS =
	"BEGIN WKDS_ADM.ADD_EMAIL_LIST(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    private static final String s_UPDATE_EMAIL_DS =
	"BEGIN WKDS_ADM.UPDATE_EMAIL_DS(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * This two-parameter form takes no default source id and is used only when
     * isDatabaseVersion904() is true.
     */
    private static final String s_NEW_EMAIL_DS_904 =
    "BEGIN WKDS_ADM.ADD_EMAIL_LIST(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


    /**
     * Default constructor
     */
    public EmailDataSourceList()
    {
	super();
    }

    /**
     * This function will create a new email source and add it to the list of email sources
     *
     * @param sourceName is a string that represents the name of the source
     * @param emailAddr is a string that represents the email source
     */
    synchronized public int createEmailSource(String sourceName, String emailAddr)
	throws Exception
    {
	// Stays -1 if the lookup by address after the insert returns no row.
	int    ds_id = -1;
	CallableStatement cstmt = null;
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("* EmailDataSourceList.createEmailSource BEGIN *", 1, 2);
	}
	// create email source
	try {
	    if (isDatabaseVersion904()) {
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute" + s_NEW_EMAIL_DS_904 + "\n" +
					    "  1=> email addr = " + emailAddr + "\n" +
					    "  2=> source name = " + sourceName,
					    2, 2);
		}
		cstmt = m_connection.prepareCall(s_NEW_EMAIL_DS_904);
		cstmt.setString(1, emailAddr);
		cstmt.setString(2,sourceName);
	    }
	    else {
		// The default source is created only on the first call of this instance; later calls reuse
		// the cached id.
		if (!default_ds_id_valid) {
		  if (AdminConstants.DEBUG) {
		      AdminUtil.printDebugMsg("Create default EMAIL source " + s_NEW_DEFAULT_EMAIL,
					      2, 2);
		  }
		  cstmt = m_connection.prepareCall(s_NEW_DEFAULT_EMAIL);
		  cstmt.registerOutParameter (1, Types.INTEGER);
		  cstmt.executeQuery ();
		  default_ds_id = cstmt.getInt (1);
		  default_ds_id_valid = true;
		}
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute" + s_NEW_EMAIL_DS + "\n" +
					    "  1=> default ds id = " + default_ds_id + "\n" +
					    "  2=> email addr = " + emailAddr + "\n" +
					    "  3=> source name = " + sourceName,
					    2, 2);
		}
		cstmt = m_connection.prepareCall(s_NEW_EMAIL_DS);
		cstmt.setInt(1, default_ds_id);
		cstmt.setString(2, emailAddr);
		cstmt.setString(3,sourceName);
	    }
	    cstmt.execute();
	    // The procedure returns no id, so the new source's id is found by selecting on the address
	    // that was just added.
	    cstmt = m_connection.prepareCall(s_SELECT_DS_ID);
	    cstmt.setString(1,emailAddr);
	    ResultSet rset = cstmt.executeQuery();
	    if (rset != null) {
		// Each row overwrites ds_id, so the last row wins; if two sources share one address, the
		// id returned depends on row order, which the query leaves unset.
		while (rset.next()) {
		    ds_id = rset.getInt(1);
		}
	    }
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    // The SQLException goes to AdminObject.handleBackEndException together with the connection
	    // and a code marking a select statement.
	    AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	}
	finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (Exception ignore) { ignore.printStackTrace(); }
	}
	return ds_id;
    }

    /**
     * This function will delete a mailing list
     */
     synchronized public void deleteMailingList(String sourceName)
	throws Exception
     {
	CallableStatement cstmt = null;
	try {
	    cstmt = m_connection.prepareCall("BEGIN WKDS_ADM.DELETE_EMAIL_LIST(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
	    // The id comes from the in-memory list by name, so readDBValues must have loaded it; an
	    // unknown name passes -1 to the procedure.
	    int ds_id = getDataSourceID(sourceName);
	    cstmt.setInt(1, ds_id);
	    cstmt.setString(2, sourceName);
	    cstmt.executeQuery();
	    // Committed here, so the deletion is durable as soon as the call returns.
	    m_connection.commit();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (Exception ignore) { ignore.printStackTrace(); }
	}
    }

    synchronized public void updateEmailSourceName(EmailDataSource source)
	throws Exception {
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("* EmailDataSourceList.updateEmailSourceName BEGIN *", 1, 2);
	}
	CallableStatement cstmt = null;
	try {
	    cstmt = m_connection.prepareCall("BEGIN WKDS_ADM.UPDATE_EMAIL_LIST(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
	    int ds_id = source.getID();
	    String ds_name = source.getName();
	    String email_addr = source.getEmailAddr();
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("  Execute " + "BEGIN WKDS_ADM.UPDATE_EMAIL_LIST(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;" + "\n" +
					      "  ds id = " + ds_id + "\n  ds name = " + ds_name + 
					      "\n  email addr = " + email_addr, 2, 2);
	    }
	    // The binding order is id, address, name, which differs from the order the getters are
	    // called in.
	    cstmt.setInt(1, ds_id);
	    cstmt.setString(2, email_addr);
	    cstmt.setString(3,ds_name);
	    cstmt.executeQuery();
	    m_connection.commit();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (Exception ignore) { ignore.printStackTrace(); }
	}
    }


    /**
     * This function will update the archive and password info in an email source.
     */
    synchronized public void updateEmailSettings(String email_user, String email_passwd, String email_serv, String email_archive)
	throws Exception {
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("* EmailDataSourceList.updateEmailSettings BEGIN *");
	}
	CallableStatement cstmt = null;
	try {
	    if (AdminConstants.DEBUG) {
		// The password is shown masked, so the debug output never contains it.
		AdminUtil.printDebugMsg("Execute Stmt => " + "BEGIN WKDS_ADM.UPDATE_EMAIL_DS(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;" +
					      "\n   username = " + email_user +
					      "\n   passwd = " + "********" +
					      "\n   server = " + email_serv +
					      "\n   archive = " + email_archive);
	    }
	    cstmt = m_connection.prepareCall("BEGIN WKDS_ADM.UPDATE_EMAIL_DS(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
	    try{
		// The user and password are stored URL-encoded; for example "a b@x" is stored as
		// "a+b%40x", and getDataSourceUsername/getDataSourcePassword decode it back.
		cstmt.setString(1, URLEncoder.encode(email_user,"UTF8"));
		cstmt.setString(2, URLEncoder.encode(email_passwd,"UTF8"));
	    }catch(UnsupportedEncodingException e) {
		// The one-argument URLEncoder.encode uses the platform default encoding, so the stored
		// text may differ from the UTF-8 form for non-ASCII characters.
		cstmt.setString(1, URLEncoder.encode(email_user));
		cstmt.setString(2, URLEncoder.encode(email_passwd));
		AdminUtil.printDebugMsg("Unsupported Encoding Exception: "+e.toString());
	    }
	    // Server and archive are stored as given and read back unchanged by getDataSourceServer
	    // and getDataSourceArchive.
	    cstmt.setString(3, email_serv);
	    cstmt.setString(4, email_archive);
	    cstmt.executeQuery();
	    m_connection.commit();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (Exception ignore) { ignore.printStackTrace(); }
	}
    }

    synchronized public void updateEmailDataSource(String email_user, String email_passwd, String email_serv, String email_archive)
	throws Exception {
	// In this case the call goes to the four-parameter procedure in updateEmailSettings; otherwise
	// the five-parameter one with the default source id is used.
	if (isDatabaseVersion904()) {
	  updateEmailSettings(email_user, email_passwd, email_serv, email_archive);
	}
	else {
	  CallableStatement cstmt = null;
	  try {
	      // Use the connection stored in the session
	      m_connection = (Connection) m_session.getValue("connection");
	      if (!default_ds_id_valid) {
		// Creates the default source once, as createEmailSource does, and shares the same cached
		// id and flag with it.
		cstmt = m_connection.prepareCall("BEGIN ? := WKDS_ADM.NEW_DEFAULT_EMAILDS('DEFAULT_EMAIL_DS','ENGLISH'); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
		cstmt.registerOutParameter (1, Types.INTEGER);
		cstmt.executeQuery ();
		default_ds_id = cstmt.getInt (1);
		default_ds_id_valid = true;
	      }
	      cstmt = m_connection.prepareCall("BEGIN WKDS_ADM.UPDATE_EMAIL_DS(?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
	      cstmt.setInt(1, default_ds_id);
	      // The user and password are passed as given here, without the URL encoding that
	      // updateEmailSettings applies.
	      cstmt.setString(2, email_user);
	      cstmt.setString(3, email_passwd);
	      cstmt.setString(4, email_serv);
	      cstmt.setString(5, email_archive);
	      cstmt.executeQuery();
	      m_connection.commit();
	  } catch (SQLException sqle) {
	      sqle.printStackTrace();
	      AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	  }
	finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	     } catch (Exception ignore) { ignore.printStackTrace(); }
	 }
       }
    }

    /**
     * Looks up one crawler setting by parameter name; it returns "" when no row matches, and also
     * after a handled SQLException if the handler returns.
     */
    synchronized protected String getCrawlerConfig(String configName) throws Exception {
	PreparedStatement pstmt = null;
	try {
	    pstmt = m_connection.prepareStatement("select CC_PVALUE from WK$CRAWLER_CONFIG where CC_PNAME = ?");
	    pstmt.setString(1, configName);
	    ResultSet rset = pstmt.executeQuery();
	    // Only the first matching row is read.
	    if (rset.next()) {
		String ret_val = rset.getString(1);
		return ret_val;
	    }
	    else {
		return new String("");
	    }
	} catch (SQLException sqle) {
            sqle.printStackTrace();
            AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
		if (pstmt != null) {
		    pstmt.close();
		}
	    } catch (Exception ignore) { ignore.printStackTrace(); }
	}
	return new String("");
    }

    synchronized public String getDataSourceUsername()
	throws Exception {
      try{
	// Decodes what updateEmailSettings encoded, for example "a+b%40x" becomes "a b@x"; a missing
	// setting gives "", which decodes to "".
	return URLDecoder.decode(getCrawlerConfig("MAIL_USER"),"UTF8");
      }catch(UnsupportedEncodingException e) {
        AdminUtil.printDebugMsg("Unsupported Encoding Exception: "+e.toString());
	// Falls back to the platform default decoding, which matches the fallback used when encoding.
	return URLDecoder.decode(getCrawlerConfig("MAIL_USER"));
      }
    }

    synchronized public String getDataSourcePassword()
	throws Exception {
      try{
	return URLDecoder.decode(getCrawlerConfig("MAIL_PASSWORD"),"UTF8");
      }catch(UnsupportedEncodingException e) {
        AdminUtil.printDebugMsg("Unsupported Encoding Exception: "+e.toString());
	return URLDecoder.decode(getCrawlerConfig("MAIL_PASSWORD"));
      }
    }

    synchronized public String getDataSourceServer()
	throws Exception {
	// Returned raw, because the server value is stored without encoding.
	return getCrawlerConfig("MAIL_SERVER");
    }

    synchronized public String getDataSourceArchive()
	throws Exception {
	return getCrawlerConfig("MAIL_ARCHIVE");
    }

    /**
     * This function will return the id of a DataSource with name=name.
     * @return the id, or -1 if no source has that name
     */
    public int getDataSourceID(String name) {
	// A linear scan of the cached sources by ID; the first source whose name equals the given one
	// wins, and a null name never matches, so it gives -1.
	Iterator it = m_sourcesByID.values().iterator();
        while (it.hasNext()) {
            EmailDataSource ds = (EmailDataSource) it.next();
	    if (ds.getName() != null && name != null) {
		if (ds.getName().equals(name)) {
		    return ds.getID();
		}
	    }
        }
	return -1;
    }

    /**
     * This function will return the string representation of a data source name
     */
    public String getDataSourceName(int id) {
        // Looks up the cached source by its boxed id; an unknown id gives an empty string rather
        // than null.
        EmailDataSource source =  (EmailDataSource) m_sourcesByID.get(new Integer(id));
        if (source != null) {
            return source.getName();
        }
        return new String("");
    }

    /**
     * Return a string that represents the mailing list.
     */
    public String getMailingListDesc(int id) {
        // Returns the address taken from the URL column, or "" for an unknown id.
        EmailDataSource source =  (EmailDataSource) m_sourcesByID.get(new Integer(id));
        if (source != null) {
            return source.getEmailAddr();
        }
        return new String("");
    }

    /**
     * This function will read the values from the database
     */
    synchronized public void readDBValues()
	throws Exception {
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("* EmailDataSourceList.readDBValues BEGIN *", 1, 2);
	}
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	try {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("  Execute "+s_SELECT_EMAL_SRCS, 2, 2);
	    }
	    pstmt = m_connection.prepareStatement(s_SELECT_EMAL_SRCS);
            // The query runs before the lists are cleared, so if it throws, the previously loaded
            // sources stay in place.
            rset = pstmt.executeQuery();
            // Both structures are cleared together, and each row is added to both, which keeps the
            // map by id and the list holding the same sources.
            m_sourcesByID.clear();
            m_sources.clear();
	    int ds_id;
	    String ds_name;
	    String ds_url;
            Object key = null;
            while (rset.next()) {
		ds_id = rset.getInt(1);
		ds_name = rset.getString(2);
		ds_url = rset.getString(3);
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("   data source id = " + ds_id +
					  "\n      source Name = " + ds_name +
					  "\n      email Addr = " + ds_url,
					  2, 2);
		}
		// The arguments are id, name and address, the address being the URL column.
		EmailDataSource source = new EmailDataSource(ds_id,ds_name,ds_url);
		m_sourcesByID.put(new Integer (ds_id),source);
		m_sources.add(source);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                 }
            } catch (Exception ignore) { ignore.printStackTrace(); }
	}
	// Runs even when the main query failed, so the ungrouped and unscheduled lists are refreshed
	// independently.
	readUngroupedDataSources();
	readUnscheduledDataSources();
    }

    protected void readUngroupedDataSources() throws Exception {

      int ds_id;
      String ds_url;
      EmailDataSource source;
      PreparedStatement pstmt = null;
      ResultSet rset = null;

      // Selects EMAIL sources that have no entry in the group mapping table; unlike the main
      // query, it does not filter out null URLs in SQL.
      String select = "select ds_id, ds_src_url " +
		      "from wk$data_source source " +
		      ", wk$data_source_type type " +
		      "where source.ds_type_id = type.st_id and " +
		      "type.st_name = 'EMAIL' and " +
		      "ds_id NOT IN (select unique(ds_id) from wk$group_ds_mapping)";

      try{

	pstmt = m_connection.prepareStatement(select);

	rset = pstmt.executeQuery();

	// Cleared only after the query succeeds, so a failed query leaves the previous ungrouped list
	// intact.
	m_ungrouped_sourcesByID.clear();
	m_ungrouped_sources.clear();

	while (rset.next()) {
	    ds_id = rset.getInt(1);
	    ds_url = rset.getString(2);
	    
	    // Rows with a null URL are skipped in Java instead of in the query.
	    if(ds_url != null) {
              // The URL is passed in the second constructor position, where readDBValues passes
              // the name, and the third argument is null.
              source = new EmailDataSource(ds_id,ds_url,null);
		    m_ungrouped_sourcesByID.put(new Integer (ds_id),source);
		    m_ungrouped_sources.add(source);
		}
	  }
      }
      catch (SQLException sqle) {
            sqle.printStackTrace();
            AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                 }
            } catch (Exception ignore) { ignore.printStackTrace(); }
	}
    }

    protected void readUnscheduledDataSources() throws Exception {

      int ds_id;
      String ds_url;
      EmailDataSource source;
      PreparedStatement pstmt = null;
      ResultSet rset = null;

      // Selects EMAIL sources whose id does not appear as sm_ds_id in the schedule mapping table.
      String select = "select ds_id, ds_src_url " +
		      "from wk$data_source source " +
		      ", wk$data_source_type type " +
		      "where source.ds_type_id = type.st_id and " +
		      "type.st_name = 'EMAIL' and " +
		      "ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)";

      try{
	pstmt = m_connection.prepareStatement(select);

	rset = pstmt.executeQuery();

	// As with the ungrouped lists, both structures are cleared together, and only after the query
	// has run.
	m_unscheduled_sourcesByID.clear();
	m_unscheduled_sources.clear();

	while (rset.next()) {
	    ds_id = rset.getInt(1);
	    ds_url = rset.getString(2);
	    
	    if(ds_url != null) {
              // Built in the same way as the ungrouped entries: the URL in the second position and
              // null as the third argument.
              source = new EmailDataSource(ds_id,ds_url,null);
		    m_unscheduled_sourcesByID.put(new Integer (ds_id),source);
		    m_unscheduled_sources.add(source);
		}
	  }
      }
      catch (SQLException sqle) {
            sqle.printStackTrace();
            AdminObject.handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                 }
            } catch (Exception ignore) { ignore.printStackTrace(); }
	}
    }   

    /**
     * A console driver: it builds a list without a session or connection, calls the inherited
     * readFromDatabase, then prints the source count and the names in ascending order.
     */
    public static void main(String argv[]) {
        try {
            EmailDataSourceList dslist = new EmailDataSourceList();
            System.out.println("Reading from database  ... ");
            dslist.readFromDatabase();
            System.out.println("Number of web sources = " + dslist.getDataSourceCount());
            // The iterator comes from the inherited getSourcesByName, sorted with the
            // SORT_ASCENDING constant.
            Iterator it = dslist.getSourcesByName(AdminConstants.SORT_ASCENDING);
            while (it.hasNext()) {
                DataSourceInterface source = (DataSourceInterface) it.next();
                System.out.println("\tid=, name=" + source.getName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
