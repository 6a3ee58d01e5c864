/*
 * Keeps an index optimization schedule in an IndexOptimizationJob and runs PL/SQL blocks that
 * drop, create and optimize the index over the connection inherited from AdminObject. The schedule
 * setters change only the job held in memory, and readDBValues and writeDBValues hand loading and
 * saving to that job. The three procedure methods call initConnection first and act only when
 * m_commit_policy is 0; otherwise they return false without touching the database. Every instance
 * method is synchronized, so one instance's job and connection are used by one thread at a time.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.schedules.Frequency;
import oracle.context.isearch.admin.schedules.FrequencyInterface;
import oracle.context.isearch.admin.schedules.IndexOptimizationJob;
import oracle.context.isearch.admin.util.AdminObject;

public class IndexManager
  extends AdminObject
  implements IndexManagerInterface
{
  /**
   * Created in the constructor and not reassigned in this class, so the setters and the read and
   * write methods all act on the same job.
   */
  protected IndexOptimizationJob m_job;

  /**
   * Each block passes any database error to WK_ERR.RAISE, so a failure reaches Java as an
   * SQLException.
   */
  private static final String _drop_index_stmt =
    "BEGIN WK_DDL.DROP_INDEX; EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final String _create_index_stmt =
    "BEGIN WK_DDL.CREATE_INDEX; EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final String _ctx_index_optmize_stmt =
    "BEGIN CTX_INDEX_OPTIMIZE(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


  public IndexManager()
  {
    super();
    m_job = new IndexOptimizationJob();
  }


  public synchronized void setMaxtime(boolean no_max, long maxtime)
  {
    // When no_max is true the given maxtime is discarded: setMaxtime(true, 888) stores unlimited
    // with a maxtime of 0, while setMaxtime(false, 999) stores a limit of 999.
    if (!no_max)
    {
      m_job.setHasUnlimitedMaxtime(false);
      m_job.setMaxtime(maxtime);
    }
    else
    {
      m_job.setHasUnlimitedMaxtime(true);
      m_job.setMaxtime(0L);
    }
  }

  public synchronized void setFrequency(FrequencyInterface frequency)
  {
    m_job.setFrequency(frequency);
  }

  public synchronized String toString()
  {
    StringBuffer result = new StringBuffer();
    result.append(getClass().getName()).append("\n");
    result.append(m_job.toString());
    return result.toString();
  }       

  public synchronized void writeDBValues()
    throws Exception
  {
    m_job.writeToDatabase();
  }

  public synchronized void readDBValues()
    throws Exception
  {
    m_job.readFromDatabase();
  }

  protected synchronized boolean dropIndex()
    throws Exception
  {    
    CallableStatement call = null;

    initConnection();
    // With any other commit policy nothing is prepared or executed, and control falls through to
    // return false.
    if (m_commit_policy == 0) 
    {
      try {
        call =
          m_connection.prepareCall(IndexManager._drop_index_stmt);
        // By JDBC rules, execute returns true only when the first result is a result set, so both
        // the commit and the returned flag follow that value.
        boolean result = call.execute();
        if (result)
          m_connection.commit();
        return result;
      }
      catch (SQLException e)
      {
        // If the handler returns normally, the finally block closes the statement and the method
        // reaches the final return false.
        handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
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
    return false;
  }

  protected synchronized boolean createIndex()
    throws Exception
  {    
    CallableStatement call = null;

    initConnection();
    if (m_commit_policy == 0) 
    {
      try {
        call =
          m_connection.prepareCall(IndexManager._create_index_stmt);
        boolean result = call.execute(); 
        if (result)
          m_connection.commit();
        return result;
      }
      catch (SQLException e)
      {
        handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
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
    return false;
  }

  protected synchronized boolean optimizeIndex(String _index_name)
    throws Exception
  {
    initConnection();
    CallableStatement call = null;

    if (m_commit_policy == 0) 
    {
      try
      {
        call =
          m_connection.prepareCall(IndexManager._ctx_index_optmize_stmt);
        // The index name is passed to CTX_INDEX_OPTIMIZE as given, as the block's only argument.
        call.setString(1, _index_name);
        boolean result = call.execute(); 
        if (result)
          m_connection.commit();
        return result;
      }
      catch (SQLException e)
      {
        handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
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
    return false;
  }

  /**
   * Manual exercise: loads the settings, then prints the object after each change and write; the
   * last setMaxtime(true, 888) stores a maxtime of 0.
   */
  public static void main(String argv[])
  {
    try
    {
      IndexManager m = new IndexManager();
      m.readFromDatabase();
      System.out.println(m);

      m.setFrequency(new Frequency("DD2222"));
      System.out.println(m);

      m.setMaxtime(true, 0);
      m.writeToDatabase();
      System.out.println(m);

      m.setMaxtime(false, 999);
      m.writeToDatabase();
      System.out.println(m);

      m.setFrequency(new Frequency("DD2222"));
      m.setMaxtime(true, 888);
      m.writeToDatabase();
      System.out.println(m);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
