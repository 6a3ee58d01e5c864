/*
 * Holds one crawler data source's identity, type, default language, ACL policy and last crawl
 * statistics in memory, and moves them to and from the database through m_connection inherited
 * from AdminObject. The read methods run a SELECT or PL/SQL call and copy each returned value into
 * a field through its setter. The write methods call a WKDS_ADM procedure and commit. Every
 * database method follows the same order: prepare, bind, execute, commit, pass any SQLException to
 * handleBackEndException, then close the statement in finally. Most methods are synchronized on
 * the instance, so a refresh and the getters for the same fields do not interleave, and the data
 * source id must be set before any database call because it is the key for every statement.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashSet;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NullDatasourceNameException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class DataSource extends AdminObject implements DataSourceInterface
{
	/**
	 * Parameter 1 is the VARCHAR return value and parameter 2 the data source id; the EXCEPTION
	 * block re-raises through WK_ERR.RAISE, so a backend error reaches JDBC as an SQLException.
	 */
	private static final String _GEN_SCHED_LOGNAME_STMT =
	"BEGIN ? := wk_crw.gen_sched_logname(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


	/**
	 * Fourteen placeholders: 1 is the return status, 2 the id, 3 the timeout, and 4 to 14 are out
	 * values; the old-version text has thirteen and lacks the non-indexable count in position 14.
	 */
	private static final String _GET_CRAWLER_STAT_STMT = 
	"BEGIN ? := wk_crw.get_crawler_statistics(?,?,?,?,?,?,?,?,?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

	private static final String _GET_CRAWLER_STAT_STMT_OLD_VERSION = 
	"BEGIN ? := wk_crw.get_crawler_statistics(?,?,?,?,?,?,?,?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


	protected String m_default_lang, m_name, m_displayName, m_type;

	protected int m_id, m_type_id;

	/**
	 * Only the two-argument constructor sets this to "NOT_SYNC"; the no-argument constructor
	 * leaves it null.
	 */
	protected String m_synchronizationState;

	protected static HashSet m_data_source_types;

	// for crawler statistics
	protected Timestamp m_crawlerStatStartTime = null;
	protected Timestamp m_crawlerStatFinishTime = null;
	/**
	 * -1 marks a counter that getCrawlerStatistics has not filled yet, and the two timestamps stay
	 * null until then.
	 */
	protected int m_crawlerStatDocsToFetch = -1;
	protected int m_crawlerStatDocsFetched = -1;
	protected int m_crawlerStatFetchFailed = -1;
	protected int m_crawlerStatDocsRejected = -1;
	protected long m_crawlerStatDocsIndexed = -1;
	protected long m_crawlerStatTimeIndexing = -1;
	protected int m_crawlerStatConversionFailed = -1;
	protected long m_crawlerStatTotalDocSize = -1;
	protected int m_crawlerStatStatus = -1;
	/**
	 * Bound as parameter 3 of the statistics call; setCrawlerStatTimeout changes it for later
	 * calls.
	 */
	protected int m_crawlerStatTimeout = 30;

	/**
	 * Filled only when isDatabaseVersion904 is true, so against an older database it keeps its
	 * earlier value, -1 at first.
	 */
	protected int m_crawlerStatDocsNonIndexable = -1;

	public DataSource(int id, String name)
	{
		m_id = id;
		m_name = name;
		m_synchronizationState = "NOT_SYNC";
	}

	/**
	 * Leaves the id at 0 and the name and state at null, so setID must be called before any
	 * database method.
	 */
	public DataSource()
	{
	}


	/**
	*   Returns the synchronization state of the datasource    
	*/

	synchronized public String getSynchronizationState()
	{
		return m_synchronizationState;
	}

	
	/**
	 * Returns the log name that wk_crw.gen_sched_logname builds for dsid, read from out parameter
	 * 1 after the call and commit. If an SQLException is passed to handleBackEndException and
	 * control returns here, the method returns null.
	 */
	synchronized public String getScheduleLogfileName(int dsid) throws Exception
	{
		if(AdminConstants.DEBUG)
			System.err.println("=== getScheduleLogfileName("+dsid+") BEGIN ===");
		ResultSet resultSet = null;
		String statementStr= _GEN_SCHED_LOGNAME_STMT;

		if(AdminConstants.DEBUG)
			System.err.println("Execute "+statementStr);

		String result_log_name = null;
		CallableStatement getLogNameStatement = null;

		try 
		{
			getLogNameStatement = m_connection.prepareCall(statementStr);
			getLogNameStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			getLogNameStatement.setInt(2, dsid);
			// The value comes from the registered out parameter on the statement, not from the
			// result set.
			resultSet = getLogNameStatement.executeQuery();
			m_connection.commit();
			result_log_name = getLogNameStatement.getString(1);
		} 
		catch (SQLException ex) 
		{
			if(AdminConstants.DEBUG)
			{
				System.err.println("BEGIN ? = wk_crw.gen_sched_logname(?); END");
				System.err.println("datasource id ="+ dsid);
				System.err.println("Exception ="+ex);
			}
			handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally 
		{
			try 
			{
				// Close failures are printed and swallowed so that they cannot replace the
				// returned log name or the exception already being handled.
				if (resultSet != null) 
					resultSet.close();

				if (getLogNameStatement != null) 
				{
					getLogNameStatement.close();
					if(AdminConstants.DEBUG)
						System.err.println("Close getLogNameStatement");
				}
			} 
			catch (Exception ex) 
			{
				if(AdminConstants.DEBUG)
					System.err.println("Close getLogNameStatement Exception "+ex);

				ex.printStackTrace();
			}
		}

		return result_log_name;
	}

	
	/**
	* Calls wk_crw.get_crawler_statistics and stores the returned
	* statistics in this object.
	*/
	synchronized public void getCrawlerStatistics() throws Exception
	{		
		if(AdminConstants.DEBUG)
			System.err.println("=== getCrawlerStatistics BEGIN ===");
		ResultSet resultSet = null;
		String statementStr= null;

		if(AdminConstants.DEBUG)
		{
			// In debug mode this only picks the text to print; the statement that actually runs is
			// chosen again in the try block.
			if (isDatabaseVersion904()){
				statementStr = _GET_CRAWLER_STAT_STMT;
				System.err.println("Execute "+statementStr);
			}
			else
			{
				statementStr = _GET_CRAWLER_STAT_STMT_OLD_VERSION;
				System.err.println("Execute "+statementStr);
			}
		}


		CallableStatement statStatement = null;
		if(AdminConstants.DEBUG)
			System.err.println("Param 1 = " + m_id);
		if(AdminConstants.DEBUG)
			System.err.println("Param 2 = " + m_crawlerStatTimeout);

		try 
		{
			// The version is tested here, at registration and at read-back, and all three tests
			// must agree; for example, preparing the fourteen-placeholder text without registering
			// parameter 14 would leave an out parameter unset.
			if (isDatabaseVersion904())
				statStatement = m_connection.prepareCall(_GET_CRAWLER_STAT_STMT);
			else
				statStatement = m_connection.prepareCall(_GET_CRAWLER_STAT_STMT_OLD_VERSION);

			// The return status is read back into m_crawlerStatStatus and is exposed by
			// getCrawlerStatReturnStatus.
			statStatement.registerOutParameter(1, java.sql.Types.INTEGER);
			statStatement.setInt(2, m_id);
			statStatement.setInt(3, m_crawlerStatTimeout);

			// register the rest outs
			statStatement.registerOutParameter(4, java.sql.Types.DATE);
			// Registered as DATE but read with getTimestamp, so the fields hold Timestamp values.
			statStatement.registerOutParameter(5, java.sql.Types.DATE);
			statStatement.registerOutParameter(6, java.sql.Types.INTEGER);
			statStatement.registerOutParameter(7, java.sql.Types.INTEGER);
			statStatement.registerOutParameter(8, java.sql.Types.INTEGER);
			statStatement.registerOutParameter(9, java.sql.Types.INTEGER);
			// Positions 10, 11 and 13 are BIGINT and are read with getLong into the three long
			// fields; the others fit in int.
			statStatement.registerOutParameter(10, java.sql.Types.BIGINT);
			statStatement.registerOutParameter(11, java.sql.Types.BIGINT);
			statStatement.registerOutParameter(12, java.sql.Types.INTEGER);
			statStatement.registerOutParameter(13, java.sql.Types.BIGINT);
			
			if (isDatabaseVersion904())
				statStatement.registerOutParameter(14, java.sql.Types.INTEGER); //m_crawlerStatDocsNonIndexable
			resultSet = statStatement.executeQuery();

			// Fields are overwritten only after execution succeeds, so on an SQLException every
			// statistic keeps its previous value.
			m_crawlerStatStatus = statStatement.getInt(1);
			m_crawlerStatStartTime = statStatement.getTimestamp(4);
			m_crawlerStatFinishTime = statStatement.getTimestamp(5);
			m_crawlerStatDocsToFetch = statStatement.getInt(6);
			
			m_crawlerStatDocsFetched = statStatement.getInt(7);
			m_crawlerStatFetchFailed = statStatement.getInt(8);
			m_crawlerStatDocsRejected = statStatement.getInt(9);
			m_crawlerStatDocsIndexed = statStatement.getLong(10);
			
			m_crawlerStatTimeIndexing = statStatement.getLong(11);
			m_crawlerStatConversionFailed = statStatement.getInt(12);
			m_crawlerStatTotalDocSize = statStatement.getLong(13);
						
			if (isDatabaseVersion904())
				m_crawlerStatDocsNonIndexable = statStatement.getInt(14);

			m_connection.commit();
		} 
		catch (SQLException ex) 
		{
			if(AdminConstants.DEBUG)
			{
				 System.err.println("wk_crw.get_crawler_statistics");
				 System.err.println("EXCEPTION "+ex);
				 
			}

			handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally 
		{
			try 
			{
				if (resultSet != null) 
					 resultSet.close();

				if (statStatement != null)  
					statStatement.close();
			} 
			catch (Exception ex) 
			{
				if (AdminConstants.DEBUG)
					System.err.println ("Close Statement Exception "+ex);
				ex.printStackTrace();
			}
		}
	}


	/**
	*	Gets the id of the datasourse  
	*/
	synchronized public int getID(){
		return m_id;
	}

	
	synchronized public void setID(int id)
	{
		m_id = id;
	}

	
	synchronized public void setDefaultLang(String defaultLang)
	{
		m_default_lang = defaultLang ;
	}

	
	synchronized public String getDefaultLang()
	{
		return m_default_lang ;
	}

	
	/**
	*   Returns the name of the datasource 
	*/

	synchronized public String getName()
	{
		return m_name;
	}

	
	/**
	*   Returns the display name of the datasource 
	*/

	synchronized public String getDisplayName()
	{
		return m_displayName;
	}

	
	synchronized public void setTypeId(int typeId)
	{
		m_type_id= typeId;
	}

	
	synchronized public int getTypeId()
	{
		return  m_type_id ;
	}

	
	synchronized public void setType(String type )
	{
		m_type = type ;
	}

	
	synchronized public String getType()
	{
		return  m_type ;
	}

	
	synchronized public void setName(String name)
	{
		m_name = name;
	}

	
	synchronized public void setDisplayName(String displayName){
		m_displayName= displayName ;
	}


	/**
	 * Package-private, so only code in this package can change the state returned by
	 * getSynchronizationState.
	 */
	synchronized void setSynchronizationState(String synchronizationState)
	{
		m_synchronizationState= synchronizationState ;
	}	

	
	synchronized public Timestamp getCrawlerStatStartTime(){ return m_crawlerStatStartTime;}
	synchronized public Timestamp getCrawlerStatFinishTime(){ return m_crawlerStatFinishTime;}
	synchronized public int getCrawlerStatDocsToFetch(){ return m_crawlerStatDocsToFetch;}
	synchronized public int getCrawlerStatDocsFetched(){ return m_crawlerStatDocsFetched;}
	synchronized public int getCrawlerStatFetchFailed(){ return m_crawlerStatFetchFailed;}
	synchronized public int getCrawlerStatDocsRejected(){ return m_crawlerStatDocsRejected;}
	synchronized public long getCrawlerStatDocsIndexed(){ return m_crawlerStatDocsIndexed;}
	synchronized public int getCrawlerStatDocsNonIndexable(){ return m_crawlerStatDocsNonIndexable;}
	synchronized public long getCrawlerStatTimeIndexing(){ return m_crawlerStatTimeIndexing;}
	synchronized public int getCrawlerStatConversionFailed(){ return m_crawlerStatConversionFailed;}
	public long getCrawlerStatTotalDocSize(){ return m_crawlerStatTotalDocSize;}
	synchronized public int getCrawlerStatReturnStatus(){ return m_crawlerStatStatus;}
	synchronized public int getCrawlerStatTimeout(){ return m_crawlerStatTimeout;}
	synchronized public void setCrawlerStatTimeout(int sec){  m_crawlerStatTimeout = sec;}

	/**
	 * Defaults to 1 until readACLPolicy or setACLPolicy replaces it.
	 */
	protected int m_aclPolicy = 1;
	protected String m_type_operation;


	/**
	 * The data source id is appended to this text as a literal instead of being bound as a
	 * parameter.
	 */
	final static String s_GET_ACL_SQL = 
	"SELECT DSP_VALUE FROM WK$DS_PROPERTY WHERE DSP_NAME = 'ACL_POLICY' AND DSP_DSID = ";

	synchronized public void setACLPolicy(int policy)
	{
		m_aclPolicy = policy;
	}


	synchronized public int getACLPolicy()
	{
		return m_aclPolicy;
	}

	
	synchronized public String getTypeOperation()
	{
		return m_type_operation;
	}

	
	synchronized public void setTypeOperation(String operation)
	{
		m_type_operation = operation;
	}

	
	synchronized public void readACLPolicy() throws Exception
	{
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		AdminUtil.printDebugMsg("\n=== DataSource.readACLPolicy BEGIN ",1,2);
		// For example, id 42 gives "... AND DSP_DSID = 42".
		String selectACLStatement = s_GET_ACL_SQL + getID();
		AdminUtil.printDebugMsg("     Execute Statement : "+selectACLStatement,2,2);
		try 
		{
			statement = m_connection.prepareStatement(selectACLStatement);
			resultSet = statement.executeQuery();

			if (resultSet != null)
			{
				// Each row overwrites the policy, so the last row wins, and no row leaves the
				// current value. A null or non-numeric DSP_VALUE makes Integer.parseInt throw
				// NumberFormatException, which is not an SQLException and so bypasses
				// handleBackEndException.
				while (resultSet.next())
				{
					String aclPolicy = resultSet.getString(1);
					setACLPolicy(Integer.parseInt(aclPolicy));
					AdminUtil.printDebugMsg("     ACL Policy= "+aclPolicy,3,2);
				}
			}
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally 
		{
			try 
			{
				if (statement != null) 
					statement.close();
			} 
			catch (Exception ex3) 
			{
				ex3.printStackTrace();
			}
		}
	}


	/**
	 * Bind 1 is the data source id and bind 2 the policy number.
	 */
	protected final static String s_UPDATE_ACL_STMT = 
	"begin wkds_adm.update_ds_property(?, WKDS_ADM.ACL_POLICY, ?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


	/**
	* Updates the ACL policy of this data source in the database.
	*/
	public void updateACLPolicy(int aclPolicy)
	throws Exception
	{
		AdminUtil.printDebugMsg("=== DataSource.updateACLPolicy BEGIN ",1, 2);
		PreparedStatement statement = null;
		try
		{
			// Only this method calls initConnection before using m_connection.
			initConnection();
			String updateACLStatement = s_UPDATE_ACL_STMT;
			AdminUtil.printDebugMsg("     Execute Statement : "+updateACLStatement+"        Data source id = "+getID()+"        ACL Policy = "+aclPolicy,2,2);

			statement = m_connection.prepareCall(updateACLStatement);
			statement.setInt(1, getID());

			// Only 3, 2 and 1 bind the second parameter, each as itself; any other value leaves it
			// unbound before execute.
			switch (aclPolicy)
			{
				case 3:
					statement.setInt(2, 3);
					break;

				case 2:
					statement.setInt(2, 2);
					break;

				case 1:
					statement.setInt(2, 1);
					break;
			}
			statement.execute();
			// The in-memory m_aclPolicy is not changed here; call setACLPolicy or readACLPolicy to
			// bring it in line with the database.
			m_connection.commit();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			handleBackEndException(ex,m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if ( statement != null )
					statement.close();
			}
			catch ( Exception ex2 )
			{
				ex2.printStackTrace();
			}
		}  
	}


	/**
	 * Joins each source to its type row and returns the name, type name, type id, default language
	 * and type operation for the bound ds_id.
	 */
	final static String s_SELECT_SOURCE_CONFIG_SQL =
	"select ds_name, st_name, source.ds_type_id , DS_DEFLANG, type.ST_OPERATION from wk$data_source source , wk$data_source_type type where source.ds_type_id = type.st_id and ds_id = ?";

	
	synchronized public void readSourceConfigInfo() throws Exception
	{
		AdminUtil.printDebugMsg("== DataSource.readSourceConfigInfo BEGIN",1,2);
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try 
		{
			AdminUtil.printDebugMsg("Execute Query "+s_SELECT_SOURCE_CONFIG_SQL+"\n data source id = "+getID(),2,2);

			statement = m_connection.prepareStatement(s_SELECT_SOURCE_CONFIG_SQL);
			statement.setInt(1,getID());

			resultSet = statement.executeQuery();

			if (resultSet != null)
			{
				// As in readACLPolicy, the last row wins and an empty result leaves all five
				// fields unchanged.
				while (resultSet.next())
				{
					String dataSourceName = resultSet.getString(1);
					String type = resultSet.getString(2);
					int dataSetTypeId = resultSet.getInt(3);
					String defLang = resultSet.getString(4);
					String typeOperation = resultSet.getString(5);

					AdminUtil.printDebugMsg("== Result Set == \n  Source Name "+dataSourceName+"\n  Source Type = "+type+"\n  Source Type Operation = "+typeOperation+
					"\n  Source Type Id = "+dataSetTypeId,3,2);

					setName(dataSourceName);
					setType(type);
					setTypeId(dataSetTypeId);
					setDefaultLang(defLang);
					setTypeOperation(typeOperation);


				}
			}
		} 
		catch (SQLException ex) 
		{
			AdminUtil.printDebugMsg("Exception "+ex);
			ex.printStackTrace();
			handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally 
		{
			try 
			{
				if (resultSet != null) 
					resultSet.close();
				if (statement != null) 
					statement.close();
			} 
			catch (Exception ex3) 
			{
				ex3.printStackTrace();
			}
		}
	}

	
	protected final static String s_RENAME_DS_STMT = 
	"BEGIN WKDS_ADM.RENAME_DS(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

	
	/**
	* Renames this data source in the database.
	*/
	public void renameDataSource(String newName)
	throws Exception
	{
		AdminUtil.printDebugMsg("== DataSource.renameDataSource BEGIN",1, 2);
		PreparedStatement pstmt = null;
		try
		{
			AdminUtil.printDebugMsg("  Execute "+s_RENAME_DS_STMT+"\n  ds_id = "+getID()+"\n  newName = "+newName,2,2);
			// Null, empty and blank names are rejected before any database call; "   " trims to ""
			// and fails. The exception is not an SQLException, so it passes the catch, and finally
			// closes nothing because pstmt is still null.
			if (newName == null || newName.trim().equals(""))
				throw new NullDatasourceNameException();

			pstmt = m_connection.prepareCall(s_RENAME_DS_STMT);
			pstmt.setInt (1,  this.getID());
			pstmt.setString(2,  newName);

			pstmt.executeQuery();

			// The in-memory name changes before the commit, so if the commit throws, the object
			// already holds the new name.
			setName(newName);

			m_connection.commit();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			handleBackEndException(ex,m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if ( pstmt != null )
					pstmt.close();
			}
			catch ( Exception ex2 )
			{
				ex2.printStackTrace();
			}
		}

	}


	protected final static String s_SET_DS_LANG_STMT =
	"BEGIN WKDS_ADM.SET_DS_LANGUAGE(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	
	/**
	 * Sets the language through WKDS_ADM.SET_DS_LANGUAGE without changing m_default_lang; lang is
	 * passed to the procedure as given, with no null or blank check.
	 */
	public void updateDefaultLang(String lang)
	throws Exception
	{
		
		AdminUtil.printDebugMsg("== DataSource.updateDefaultLang BEGIN",1, 2);
		PreparedStatement pstmt = null;
		try
		{

			AdminUtil.printDebugMsg("    Execute "+s_SET_DS_LANG_STMT+"\n    ds_id = "+getID()+"\n     lang = "+lang,1, 2);

			pstmt = m_connection.prepareCall(s_SET_DS_LANG_STMT);
			pstmt.setInt (1,  this.getID());
			pstmt.setString(2,  lang);

			pstmt.executeQuery();


			// A commit follows the call, as in the other write methods, so the language change is
			// made permanent before the statement is closed.
			m_connection.commit();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			handleBackEndException(ex,m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if ( pstmt != null )
					pstmt.close();
			}
			catch ( Exception ex2 )
			{
				ex2.printStackTrace();
			}
		}

	}
}
