/*
 * Mirrors the optimization-job row of WK$JOB_INFO whose JI_TYPE is 3, the value of
 * JobInterface.OPTIMIZE_FULL, and drives that job through WK_JOB stored procedures on the
 * inherited m_connection. readDBValues fills the fields from the row, and the setters change them
 * in memory. writeDBValues sends the interval and max time back through WK_JOB.CHANGE_JOB, while
 * changeJobStatus, runJobImmediate and checkOptimizationProcess call other WK_JOB procedures. Each
 * database method commits on success, passes an SQLException to handleBackEndException, then
 * closes its statement or result set. A read must precede a write, since writeDBValues acts only
 * when m_type is 3, and in this class only readDBValues sets it.
 */
package oracle.context.isearch.admin.schedules;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;

public class IndexOptimizationJob extends AdminObject 
	implements JobInterface
{
	/**
	 * Job type read from JI_TYPE; it stays 0 until readDBValues finds a row, and writeDBValues
	 * makes no call unless it is 3.
	 */
	protected int 		  m_type;
	protected FrequencyInterface m_frequency;
	/**
	 * Max run time from JI_MAXTIME; a 0 read from the database marks the job as unlimited.
	 */
	protected long	  	  m_maxtime;
	protected int	  	    m_job_no;
	protected int			    m_new_job_no;
	/**
	 * When true, writeDBValues sends SQL NULL as the max time instead of m_maxtime.
	 */
	protected boolean	  	m_unlimited;
	/**
	 * Job ID from JI_ID, written as text into the PL/SQL blocks of changeJobStatus and
	 * runJobImmediate.
	 */
	protected int			    m_inx_opt_id;
	protected String		  m_inx_error_code;
	protected String      m_status;
	protected Timestamp		m_start_time;
	protected Timestamp		m_finish_time;
	



	
	public synchronized void setFrequency(FrequencyInterface freq )
	{
		m_frequency=freq;
	}
		
	public synchronized FrequencyInterface getFrequency()
	{
		return m_frequency;
	}

	public synchronized void setMaxtime(long maxtime)
	{
		m_maxtime=maxtime;
	}

	public synchronized void setInxErrorCode(String errorCode)
	{
		m_inx_error_code=errorCode;
	}

	public synchronized String getInxErrorCode()
	{	
		return m_inx_error_code;
	}

	public synchronized long getMaxtime()
	{
		return m_maxtime;
	}

	public synchronized String getIndexingStatus()
	{
		return m_status;
	}

	public synchronized Timestamp getIndexStartTime()
	{
		return m_start_time;
	}

	public synchronized Timestamp getIndexFinishTime()
	{
		return m_finish_time;
	}

	public synchronized int getJobNo()
	{
		return m_job_no;
	}

	public synchronized int getNewJobNo()
	{
		return m_new_job_no;
	}

	public synchronized boolean getHasUnlimitedMaxtime()
	{
		return m_unlimited;
	}

	public synchronized void  setNewJobNo(int jobNo)
	{
		m_new_job_no=jobNo;
	}

	public synchronized void  setHasUnlimitedMaxtime(boolean unlimited)
	{
		m_unlimited=unlimited;
	}

	public synchronized int getType()
	{
		return m_type;
	}

	public synchronized int getID()
	{
		return m_inx_opt_id;
	}
	
	/**
	 * Reports only type, frequency, the unlimited flag and max time, each on its own tab-indented
	 * line after the class name.
	 */
	public synchronized String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append(this.getClass().getName());
		sb.append("\n\t m_type=").append(m_type);
		sb.append("\n\t m_frequency=").append(m_frequency);
		sb.append("\n\t m_unlimited=").append(new Boolean(m_unlimited).toString());
		sb.append("\n\t m_maxtime=").append(m_maxtime);

		return sb.toString();
	}

	/**
	 * Builds an anonymous PL/SQL block calling wk_job.enable_job or wk_job.disable_job with this
	 * job's ID. Matching is exact and case-sensitive, so only "ENABLE" and "DISABLE" produce a
	 * procedure call. For ID 42 and "ENABLE" the block is BEGIN wk_job.enable_job(42); EXCEPTION
	 * WHEN OTHERS THEN WK_ERR.RAISE; END;.
	 */
	public synchronized void changeJobStatus(String action) throws Exception
	{
	
		if (AdminConstants.DEBUG)
		{
			System.err.println(" === changeJobStatus BEGIN ===");
		}

		CallableStatement cstmt = null;
		String sql="";

		if (action!=null)
		{
			if (action.equals("ENABLE"))
			{
				sql= "BEGIN wk_job.enable_job("
		    			+getID()
					+"); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
			}
			else if(action.equals("DISABLE"))
			{
				sql= "BEGIN wk_job.disable_job("
		    			+getID()
			    		+"); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
			}
		}

		if (AdminConstants.DEBUG)
    		{
			System.err.println(" Execute SQL :"+sql);
   		}

		try
		{
			cstmt = m_connection.prepareCall(sql);
			cstmt.execute();
			m_connection.commit();
		}
		catch(SQLException se)
		{
			if (AdminConstants.DEBUG)
    			{
				System.err.println(" Exception "+se);
    			}
			handleBackEndException(se, m_connection, 
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				// The null check covers prepareCall failing before cstmt is assigned; close errors
				// are only printed so they do not replace the outcome of the call.
				if (cstmt != null)
				{
					cstmt.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" === changeJobStatus END ===");
		}
   	}

	/**
	 * Binds the ID, the frequency's text and the max time to WK_JOB.CHANGE_JOB. On an object whose
	 * m_type is not 3 it returns without any call. When it does call, m_frequency must be
	 * non-null, because its toString supplies the second argument.
	 */
	public synchronized void writeDBValues() throws Exception
	{
		
		if (AdminConstants.DEBUG)
		{
			System.err.println(" === writeDBValues BEGIN ===");
		}

		CallableStatement cstmt = null;

		String sql="BEGIN WK_JOB.CHANGE_JOB(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

		if (AdminConstants.DEBUG)
    {
		System.err.println(" Execute SQL :"+sql);
    }

		if (AdminConstants.DEBUG)
    {
		System.err.println(" Param 1 = "+m_inx_opt_id);
		}

		if (AdminConstants.DEBUG)
    {
		System.err.println(" Param 2 = "+m_frequency);
    }

		try
		{
			cstmt = m_connection.prepareCall(sql);
			if (m_inx_opt_id != -999 && m_type== 3)
			{
				cstmt.setInt(1, m_inx_opt_id);
				cstmt.setString(2, m_frequency.toString());

				// Unlimited jobs pass SQL NULL; otherwise m_maxtime is bound as is, so m_unlimited
				// false with m_maxtime 0 sends 0, which readDBValues later reads back as
				// unlimited.
				if (m_unlimited==true)
				{
					if (AdminConstants.DEBUG)
        {
					System.err.println(" Param 3 = null");
        }
					cstmt.setNull(3, Types.INTEGER);
				}
				else
				{
					if (AdminConstants.DEBUG)
          {
					System.err.println(" Param 3 = "+m_maxtime);
          }
					cstmt.setLong(3, m_maxtime);
				}

				cstmt.execute();
				m_connection.commit();
			}
		}
		catch(SQLException e)
		{
			if (AdminConstants.DEBUG)
      {
			System.err.println(" Exception "+e);
      }
			handleBackEndException(e, m_connection, 
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (cstmt != null)
				{
					cstmt.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" === writeDBValues END ===");
		}
	}


	/**
	 * Loads the first row of the JI_TYPE = 3 query into the fields; with no row, every field keeps
	 * its previous value. The statement is prepared once and cached in queryJobStatement, and only
	 * the result set is closed here.
	 */
	public synchronized void readDBValues() throws Exception
	{
		if (AdminConstants.DEBUG)
		{
			System.err.println(" === readDBValues BEGIN ===");
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" Execute SQL :"+_select_index_opt_job);
		}
		
		ResultSet rs = null;

		if (AdminConstants.DEBUG)
    		{
		System.err.println(" Execute SQL :"+_select_index_opt_job);
    		}

		try
		{
			if (queryJobStatement == null)
			{
				queryJobStatement = m_connection.prepareStatement(_select_index_opt_job);
			}

			rs = queryJobStatement.executeQuery();
			if (rs.next())
			{
				m_inx_opt_id = rs.getInt(1);
				m_type	 = rs.getInt(2);
				// Wraps the JI_INTERVAL text in a new Frequency, replacing any frequency set
				// earlier.
				m_frequency = new Frequency(rs.getString(3));
				m_maxtime   = rs.getLong(4);
				m_job_no    = rs.getInt(5);
				m_status    = rs.getString(6);
				m_start_time= rs.getTimestamp(7);
				m_finish_time= rs.getTimestamp(8);
				setInxErrorCode(rs.getString(9));

				if (AdminConstants.DEBUG)
        			{
				System.err.println("JI_ID = "+m_inx_opt_id);
				System.err.println("JI_TYPE = "+m_type);
				System.err.println("JI_INTERVAL = "+m_frequency);
				System.err.println("JI_MAXTIME = "+m_maxtime);
				System.err.println("JOB_NO = "+m_job_no);
				System.err.println("STATUS = "+m_status);
				System.err.println("Start Time = "+m_start_time);
				System.err.println("Finish Time = "+m_finish_time);
				System.err.println("JI_ERROR = "+getInxErrorCode());
        			}

				// getLong returns 0 for SQL NULL, so both a NULL and a stored 0 in JI_MAXTIME make
				// the job unlimited; a stored 120 gives m_unlimited false with m_maxtime 120.
				if (m_maxtime == 0)
				{
					m_unlimited=true;
				}
				else
				{
					m_unlimited=false;
				}
			}
	
		}
		catch(SQLException e)
		{
			if (AdminConstants.DEBUG)
      {
			System.err.println(" Exception "+e);
      }
			handleBackEndException(e, m_connection, 
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" === readDBValues END ===");
		}

	}

	/**
	 * Invokes the job immediately through wk_job.invoke
	 */
	public  void runJobImmediate(int jobNumber) throws Exception
	{
		if (AdminConstants.DEBUG)
		{
			System.err.println(" === runJobImmediate("+jobNumber+") BEGIN ===");
		}

		CallableStatement cstmt = null;

		// The job number comes first and this job's ID second, both written into the block as
		// text. The method is not synchronized, so it can run alongside a synchronized call on the
		// same object and connection.
		String sql = "BEGIN wk_job.invoke("
    			+jobNumber+","+getID()
	    		+"); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		if (AdminConstants.DEBUG)
    		{
		System.err.println(" Execute SQL "+sql);
    		}

		try
		{
			cstmt = m_connection.prepareCall(sql);
			cstmt.executeQuery();
			m_connection.commit();
        	}
		catch(SQLException e)
		{
			if (AdminConstants.DEBUG)
      {
			System.err.println(" Exception "+e);
      }
			handleBackEndException(e, m_connection,
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);

		}
		finally
		{
			try
			{
				if (cstmt != null)
				{
					cstmt.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" === runJobImmediate END ===");
		}
	}

	/**
	 * Re-reads JI_ERROR for the type-3 row, stores it with setInxErrorCode and returns the stored
	 * value; with no row, the previously held error code is returned unchanged.
	 */
	public String getInxOptErrorCode() throws Exception
	{
		ResultSet rs=null;
		PreparedStatement ps=null;
	
		String sql="SELECT JI_ERROR FROM WK$JOB_INFO WHERE JI_TYPE =3";
		
		if (AdminConstants.DEBUG)
  {
		System.err.println(" === getInxOptErrorCode BEGIN ===");
  }
 
		if (AdminConstants.DEBUG)
  {
		System.err.println(" Execute SQL : "+sql);
  }  
			
		try
		{
			ps = m_connection.prepareCall(sql);
			rs=ps.executeQuery();
 			if ( rs.next())
			{
				setInxErrorCode(rs.getString(1));
				if (AdminConstants.DEBUG)
    {
				System.err.println(" setInxErrorCode "+getInxErrorCode());
    }
			}
			m_connection.commit();
		}
		catch(SQLException e)
		{
			if (AdminConstants.DEBUG)
    {
			System.err.println(" Exception "+e);
    }
			handleBackEndException(e, m_connection, 
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if(ps !=null)
				{
				   ps.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	return getInxErrorCode();
	}

	/**
	 * Calls wk_job.check_optimization_process with no arguments and commits; it reads and writes
	 * no field of this object.
	 */
	public void checkOptimizationProcess() throws Exception{
		
		if (AdminConstants.DEBUG)
		{
			System.err.println(" === checkOptimizationProcess BEGIN ===");
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" Execute SQL "+_check_optimization_process_stmt);
		}
		
		CallableStatement cstmt = null;
		
		try
		{
			cstmt = m_connection.prepareCall(_check_optimization_process_stmt);
			cstmt.executeQuery();
			m_connection.commit();
        	}
		catch(SQLException e)
		{
			if (AdminConstants.DEBUG)
      {
			System.err.println(" Exception "+e);
      }
			handleBackEndException(e, m_connection, 
		    				      AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (cstmt != null)
				{
					cstmt.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (AdminConstants.DEBUG)
		{
			System.err.println(" === checkOptimizationProcess END ===");
		}
	}

	/**
	 * Loads through the inherited readFromDatabase, then prints frequency, the unlimited flag and
	 * max time. An exception is only printed, so the fields still print with whatever values they
	 * hold.
	 */
	public static void main(String[] args) 
	{
		IndexOptimizationJob crawlerJob = new IndexOptimizationJob();
		// get data from DB
		try 
		{
			crawlerJob.readFromDatabase();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		// write data to console
		System.out.println("\t Index Opt Job Frequency = " + crawlerJob.getFrequency()); 
		System.out.println("\t Index Opt Job getHasUnlimitedMaxtime = " + crawlerJob.getHasUnlimitedMaxtime());
		System.out.println("\t Index Opt Job getMaxtime = " + crawlerJob.getMaxtime());
	}


	/**
	 * Prepared lazily by readDBValues and reused on every later read; nothing in this class closes
	 * it.
	 */
	PreparedStatement queryJobStatement = null;
	private static final String _select_index_opt_job =
			"SELECT " +
			"JI_ID, JI_TYPE, JI_INTERVAL, JI_MAXTIME, JI_JOB_NO, " +
			"JI_PROCESS_STATUS, JI_PROCESS_START, JI_PROCESS_END, " +
			"JI_ERROR " +
			"FROM WK$JOB_INFO WHERE JI_TYPE = 3";

	private static final String _check_optimization_process_stmt = 
			"BEGIN wk_job.check_optimization_process; " +
			"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

}
