package oracle.sysman.eml.ecm.track;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.comm.ecm.trk.ObjectDescriptionBuilderInterface;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricGetException;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.MetricResultSet;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * This class provides some utility methods used by Track classes.
 *
 */
public class TrackUtilities extends BaseTrackUtilities
{
    private final static Category s_log = 
      Category.getInstance( TrackUtilities.class.getName() );
  
    /**
     * The entity used in HTML to produce a single non-breakable whitespace character.
     */
    public static final String NON_BREAKING_SPACE = "&nbsp;";

    /**
     * The size of the non breakable whitespace added to the longest string when
     * computing the padding.
     */
    public static final int NON_BREAKING_SIZE = 6;

    /**
     * The starting non breaking HTML element.
     */
    public static final String NON_BREAKING_START_TAG = "<nobr>";

    /**
     * The ending non breaking HTML element.
     */
    public static final String NON_BREAKING_END_TAG = "</nobr>";

    /**
     * The space character.
     */
    public static final String SPACE = " ";
    
    /**
     * The tag used to store session id value inside the user session.
     */    
    public static final String SESSION_ID = "ECM_SESSION_ID";
    
    /**
     * The default metric timeout value
     */
     public static final int NO_METRIC_TIMEOUT = -1 ;
    /**
     * The unknown type value used by executeCallableStatement().
     */
    public static final int UNKNOWN_TYPE = 0;

    /**
     * The types for use by executeCallableStatement() and executePreparedStatement()
     */
    public static final int STRING_TYPE = 1;
    
    public static final int INTEGER_TYPE = 2;
    
    public static final int LONG_TYPE = 3;
    
    public static final int TIMESTAMP_TYPE = 4;
    
    public static final int RAW_TYPE = 5;
    
    public static final int CURSOR_TYPE = 6;
    
    public static final int BATCH_SIZE = 30;
    
    /**
     * Get metric information from the Agent.
     * 
     * @param   p_emdClient               the agent client used to retrieve the metric value.
     * @param   p_targetName              The name of the target for which the metric should be retrieved.
     * @param   p_targetType              the type of the target
     * @param   p_metricName              the name of the metric
     * @param   p_keyValues               a (possibly null) Vector containing NVPairs used to determine key values  
     * @return                            a String array of size 2 with the values of the first ValueRow.
     *                                    The first column is <code>value[0]</code> and the second column is
     *                                    <code>value[1]</code>.
     * @exception                         RemoteAccessException if the agent invocation has failed
     */
     public static String[] getMetric(EMDClient p_emdClient, String p_targetName, 
                                        String p_targetType, String p_metricName, 
                                        Vector p_keyValues)
       throws RemoteAccessException
     {
       return getMetric(p_emdClient, p_targetName, p_targetType, p_metricName, p_keyValues,
                        NO_METRIC_TIMEOUT);
     }
     
    /**
    * Get metric information from the Agent.
    * 
    * @param   p_emdClient               the agent client used to retrieve the metric value.
    * @param   p_targetName              The name of the target for which the metric should be retrieved.
    * @param   p_targetType              The type of the target ('host', 'oracle_database' etc.)
    * @param   p_metricName              The name of the metric ('FileInventory', 'FileProperties', 'CompareFiles' etc.)
    * @param   p_keyValues               a (possibly null) Vector containing NVPairs used to determine key values
    * @param   p_timeOut                 a value which lets user specify time out for metric
    *
    * @return                            a String array of size 2 with the values of the first ValueRow.
    *                                    The first column is <code>value[0]</code> and the second column is
    *                                    <code>value[1]</code>.
    * @exception                         RemoteAccessException if the agent invocation has failed
    */
    public static String[] getMetric(EMDClient p_emdClient, String p_targetName, 
                                       String p_targetType, String p_metricName, 
                                       Vector p_keyValues, int p_timeOut)
      throws RemoteAccessException
    {
      MetricQuery query = new MetricQuery(p_targetType, p_targetName, p_metricName);
      
      // If key values are specified, add them to query
      if (p_keyValues != null)
      {
        int size = p_keyValues.size();
  
        for(int i = 0; i < size; i++)
        {
          query.addNVProperty((NVProperty) p_keyValues.elementAt(i));          
        }
      }
      
      // The default is NO_METRIC_TIMEOUT ( -1 )
      query.setMetricTimeout( p_timeOut );
      
      // Call agent and get result object
      MetricResult result = null;
      
      try
      {
        result = p_emdClient.getMetric(query, false);      
      }
      catch(MetricGetException mge)
      {
        s_log.error("ECM: Encountered MetricGetException with code {"
                  + mge.getErrCode() + "} and message {"
                  + mge.getErrMsg() + "} when retrieving metric "
                  + p_metricName + " for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType );

        throw new RemoteAccessException(mge.getErrMsg());
      }
      catch(NoSuchTargetException nste)
      {
        s_log.error("ECM: Encountered MetricGetException when retrieving metric "
                  + p_metricName + " for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType
                  + ": {" + nste.getErrMsg() + "}");
        String[] parms = {nste.getErrMsg()};
        
        throw new RemoteAccessException("No such Target.", 
                  TrackResourceBundle.class.getName(),
                  "NO_SUCH_TARGET", 
                  parms,
                  null);
      }
      catch(NoSuchMetricException nsme)
      {
        s_log.error("ECM: Encountered NoSuchMetricException when retrieving metric "
                  + p_metricName + " for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType
                  + ": {" + nsme.getErrMsg() + "}");
        String[] parms = {nsme.getErrMsg()};
        
        throw new RemoteAccessException("No such Target.", 
                  TrackResourceBundle.class.getName(),
                  "NO_SUCH_METRIC", 
                  parms,
                  null);
      }
      catch(CommException ce)
      {
        s_log.error("ECM: Encountered CommException when retrieving metric "
                  + p_metricName + " for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType
                  + ": {" + ce.getMessage() + "}");
        String[] parms = {p_targetName};
        
        throw new RemoteAccessException("Unable to communicate with Management Agent.", 
                 TrackResourceBundle.class.getName(),
                 "COMMUNICATION_PROBLEM", 
                 parms,
                 null);
      }
      catch(Throwable t)
      {
        // Throwable to catch all remaining exceptions
        s_log.error("ECM: Encountered the following problem when retrieving metric "
                  + p_metricName + " for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType + ": "
                  + "{" + t.getMessage() + "} "
                  + getMessageAndStackTrace(t) );
        throw new RemoteAccessException(t.getMessage());
      }
  
      if (null == result)
      {
        throw new RemoteAccessException();
      }
      
      // Get value rows
      Vector valueRows = result.getValueRows();
      
      if (valueRows == null || valueRows.size() < 1)
      {
        throw new RemoteAccessException();
      }
      
      ValueRow valueRow = (ValueRow) valueRows.elementAt(0);
      
      String[] values = new String[2];
      
      values[0] = valueRow.getValue(0);
      
      if (values[0] == null)
      {
        throw new RemoteAccessException();
      }
      
      try {
        values[1] = valueRow.getValue(1);
      } catch (Throwable tt) {
        // Ignore, metrics don't have to have two columns
      }
      
      return values;
    }
    
    
    
    /**
     * Collect information related to a specific target and metric, and load the collection.
     * 
     * @param   p_emdClient               the agent client used to perform the collection.
     * @param   p_targetName              The name of the target for which the metric should be collected.
     * @param   p_targetType              the type of the target
     * @param   p_metricName              the name of the metric
     * 
     * @exception                         RemoteAccessException if the agent invocation has failed
     */
    public static void doCollection(EMDClient p_emdClient, String p_targetName,
                                    String p_targetType, String p_metricName)     
      throws RemoteAccessException
    {
      // Create query
      MetricQuery query = new MetricQuery(p_targetType, p_targetName, p_metricName);
      
      // Call agent and get result object
      MetricResultSet collectionsResultSet = null;
      
      Vector queryList = new Vector(1);
      queryList.add(query);
      
      try
      {
        collectionsResultSet = p_emdClient.collectDefinedColls(queryList);     
      }
      catch(CommException ce)
      {
        s_log.error("ECM: Encountered CommException when performing a collection of "
                + p_metricName + " collection for target with (internal) name "
                + p_targetName + " and of (internal) type " + p_targetType
                + ": " + getMessageAndStackTrace(ce));

        String[] parms = {p_targetName};
        
        throw new RemoteAccessException("Encountered the following error while communicating with Management Agent: " +
                                          p_targetName,
                            TrackResourceBundle.class.getName(),
                            "COMMUNICATION_PROBLEM", 
                            parms,
                            null);
      }
      
      try
      {
        // We are assuming the only thing we got back is the result we want
        collectionsResultSet.getResult(0);
      }
      catch(Exception e)
      {
        s_log.error("ECM: Encountered an exception while performing a collection and loading of "
                  + p_metricName + " collection for target with (internal) name "
                  + p_targetName + " and of (internal) type " + p_targetType
                  + ": " + getMessageAndStackTrace(e));
        String[] parms = {e.getMessage()};
        
        throw new RemoteAccessException("Encountered the following problem during collection and loading process: " +
                                          parms[0],
                            TrackResourceBundle.class.getName(),
                            "REMOTE_COLLECTION_PROBLEM", 
                            parms,
                            null);
      }
      
      // We don't care about the result of the collection.
    }
    
    
    
    /**
     * Executes a CallableStatement whose input and return parameters are addressed by their position.
     * 
     * @param   p_repConn            the repository connection used to access the repository.
     * @param   p_sql                the string representing the SQL of the CallableStatement.
     * @param   p_paramsType         the types of the input parameters
     * @param   p_paramsList         the values of the input parameters
     * @param   p_paramPositions     the positions of the input parameters
     * @param   p_returnTypes        the types of the return parameters
     * @param   p_returnPositions    the positions of the return parameters
     * @return                       the values of the return parameters, or null if there are none.
     */
    public static Object[] executeCallableStatement(OracleConnection p_repConn, String p_sql,
                                                    int[] p_paramsType, Object[] p_paramsList,
                                                    int[] p_paramPositions,
                                                    int[] p_returnTypes, int[] p_returnPositions)
                           throws SQLException, RepositoryOperationException
    {
      if (p_repConn == null)
      {
        String message =
          EcmUIUtil.getResourceString((HttpServletRequest)null, TrackResourceBundle.class.getName(),
                                      "REP_CONN_MISSING", null);
        throw new RepositoryOperationException(message);
      }
      
      OracleCallableStatement cstmt = null;
      Object[] ret = null;
      boolean cursorReturned = false;
      
      try
      {
        cstmt = (OracleCallableStatement)p_repConn.prepareCall(p_sql);
        
        setStatementInputParameters(cstmt, p_paramsType, p_paramPositions, p_paramsList);
        setStatementReturnParameters(cstmt, p_returnTypes, p_returnPositions);
        
        cstmt.execute();
        
        if (p_returnTypes != null)
        {
          ret = getStatementReturnValues(cstmt, p_returnTypes, p_returnPositions);
          for (int i = 0; ret != null && i < ret.length; i++)
            cursorReturned = cursorReturned || ret[i] instanceof ResultSet;
        }
        // A returned cursor is read through this statement, so the statement stays open until the
        // caller closes the cursor.
        if (cursorReturned)
          cstmt.closeOnCompletion();
      }
      finally
      {
        if (!cursorReturned)
          JDBCUtil.close(cstmt);
      }
      
      return ret;
    }
    
    
    
    /**
     * Executes a CallableStatement whose input parameters are set in the PreparedStatement style and
     * which returns at most one value, placed right after the input parameters.
     * 
     * @param   p_repConn            the repository connection used to access the repository.
     * @param   p_sql                the string representing the SQL of the CallableStatement.
     * @param   p_paramsType         the types of the input parameters
     * @param   p_paramsList         the values of the input parameters
     * @param   p_returnType         the type of the return value, UNKNOWN_TYPE if nothing is returned
     * @return                       the returned value, if any.
     */
    public static Object executeCallableStatement(OracleConnection p_repConn, String p_sql,
                                                  int[] p_paramsType, Object[] p_paramsList,
                                                  int p_returnType)
                         throws SQLException, RepositoryOperationException
    {
      if (p_repConn == null)
      {
        throw new RepositoryOperationException("Repository Connection missing.",
                            TrackResourceBundle.class.getName(),
                            "REP_CONN_MISSING", 
                            null,
                            null);
      }
      
      OracleCallableStatement cstmt = null;
      Object ret = null;
      
      try
      {
        cstmt = (OracleCallableStatement)p_repConn.prepareCall(p_sql);
        
        setStatementParameters(cstmt, p_paramsType, p_paramsList);
        
        if (p_returnType != UNKNOWN_TYPE)
        {
          switch (p_returnType)
          {
            case STRING_TYPE:
              cstmt.registerOutParameter(p_paramsList.length + 1, Types.VARCHAR);
              break;
            case INTEGER_TYPE:
              cstmt.registerOutParameter(p_paramsList.length + 1, Types.INTEGER);
              break;
            case LONG_TYPE:
              cstmt.registerOutParameter(p_paramsList.length + 1, Types.NUMERIC);
              break;
            case TIMESTAMP_TYPE:
              cstmt.registerOutParameter(p_paramsList.length + 1, Types.TIMESTAMP);
              break;
            case RAW_TYPE:
              cstmt.registerOutParameter(p_paramsList.length + 1, OracleTypes.RAW);
              break;
          }
        }
        
        cstmt.execute();
        
        if (p_returnType != UNKNOWN_TYPE)
        {
          switch (p_returnType)
          {
            case STRING_TYPE:
              ret = cstmt.getString(p_paramsList.length + 1);
              break;
            case INTEGER_TYPE:
              if (cstmt.getString(p_paramsList.length + 1) != null)
              {
                ret = new Integer(cstmt.getInt(p_paramsList.length + 1));
              }
              else
              {
                ret = null;
              }
              break;
            case LONG_TYPE:
              if (cstmt.getString(p_paramsList.length + 1) != null)
              {
                ret = new Long(cstmt.getLong(p_paramsList.length + 1));
              }
              else
              {
                ret = null;
              }
              break;
            case TIMESTAMP_TYPE:
              ret = cstmt.getTimestamp(p_paramsList.length + 1);
              break;
            case RAW_TYPE:
              ret = cstmt.getRAW(p_paramsList.length + 1);
              break;
          }
        }
      }
      finally
      {
        JDBCUtil.close(cstmt);
      }
      
      return ret;
    }
    
    
    
    /**
     * Executes a PreparedStatement. In batch mode every row of p_paramRows is bound and executed using
     * Oracle update batching and the total number of updated rows is returned. Otherwise the first row
     * supplies the query parameters and the selected rows are returned.
     * 
     * @param   p_repConn            the repository connection used to access the repository.
     * @param   p_sql                the string representing the SQL to be used in building the PreparedStatement that
     *                               will be actually executed.
     * @param   p_paramsType         the types of the input parameters
     * @param   p_paramRows          the ArrayList that contains an array of objects for every row we are going to insert in the order
     *                               defined by p_paramsType.
     * @param   p_returnTypes        the types of the return parameters
     * @param   p_returnSize         the size of the returned values. Applicable only to STRING i.e. VARCHAR2 columns.
     * @param   p_batch              flag that signals if we are committing multiple rows or not.
     * @return                       the list of the results, if any. For every row we get the array containing elements
     *                               defined in p_returnTypes.
     */
    public static ArrayList executePreparedStatement(OracleConnection p_repConn, String p_sql, 
                                                     int[] p_paramsType, ArrayList p_paramRows,
                                                     int[] p_returnTypes, int[] p_returnSize,
                                                     boolean p_batch)
                            throws SQLException, RepositoryOperationException
    {
      if (p_repConn == null)
      {
        throw new RepositoryOperationException("Repository Connection missing.",
                            TrackResourceBundle.class.getName(),
                            "REP_CONN_MISSING", 
                            null,
                            null);
      }
      
      OraclePreparedStatement pstmt = null;
      OracleResultSet rs = null;
      ArrayList list = new ArrayList();
      
      try
      {
        pstmt = (OraclePreparedStatement)p_repConn.prepareStatement(p_sql);
        
        if (p_batch)
        {
          int results = 0;
          
          if (p_paramRows != null)
          {
            //calling this method will set a batch to be executed when the particular prepared statement
            // reaches this batch size 
            pstmt.setExecuteBatch(BATCH_SIZE);
            int numRows = p_paramRows.size();
            
            // if numRows is 0, Use executeUpdate() to update the last batch
            if(numRows == 0)
            {
              results += pstmt.executeUpdate();
            }
            else
            {
              // For every row add all elements
              for (int i = 0; i < numRows; i++)
              {
                Object[] params = (Object[])p_paramRows.get(i);
                
                setStatementParameters(pstmt, p_paramsType, params);
                
                results += pstmt.executeUpdate();
              }
            }

            // Use sendBatch() to explicitly update the last batch
            results += pstmt.sendBatch();
          }
          
          // Return the total number of rows updated
          list.add(new Integer(results));
          return list;
        }
        
        // Only the first row is used for a query
        if (p_paramRows != null)
        {
          Object[] params = (Object[])p_paramRows.get(0);
          
          setStatementParameters(pstmt, p_paramsType, params);
        }
        
        rs = null;
        int numColumns = 0;
        
        if (p_returnTypes != null)
        {
          // Define the type of every returned column
          numColumns = p_returnTypes.length;
          
          for (int i=0;i<numColumns; i++)
          {
            switch (p_returnTypes[i])
            {
              case STRING_TYPE:
                pstmt.defineColumnType(i+1, Types.VARCHAR, p_returnSize[i]);
                break;
              case INTEGER_TYPE:
                pstmt.defineColumnType(i+1, Types.INTEGER);
                break;
              case LONG_TYPE:
                pstmt.defineColumnType(i+1, Types.NUMERIC);
                break;
              case TIMESTAMP_TYPE:
                pstmt.defineColumnType(i+1, Types.TIMESTAMP);
                break;
              case RAW_TYPE:
                pstmt.defineColumnType(i+1, OracleTypes.RAW);
                break;
            }
          }
        }
        
        rs = (OracleResultSet)pstmt.executeQuery();
        
        if (rs == null || p_returnTypes == null)
        {
          // No results returned
          return null;
        }
        
        while(rs.next())
        {
          Object[] retElems = new Object[numColumns];
          
          for (int i=0;i<numColumns; i++)
          {
            switch (p_returnTypes[i])
            {
              case STRING_TYPE:
                retElems[i] = rs.getString(i+1);
                break;
              case INTEGER_TYPE:
                if (rs.getString(i+1)!=null)
                {
                  retElems[i] = new Integer(rs.getInt(i+1));
                }
                else
                {
                  retElems[i] = null;
                }
                break;
              case LONG_TYPE:
                if (rs.getString(i+1)!=null)
                {
                  retElems[i] = new Long(rs.getLong(i+1));
                }
                else
                {
                  retElems[i] = null;
                }
                break;
              case TIMESTAMP_TYPE:
                retElems[i] = rs.getTimestamp(i+1);
                break;
              case RAW_TYPE:
                retElems[i] = rs.getRAW(i+1);
                break;
            }
          }
          
          // Add this result to the list
          list.add(retElems);
        }
      }
      finally
      {
        // Close result set and statement if they are not closed
        JDBCUtil.close(pstmt, rs);
      }
      
      if (list.isEmpty())
      {
        return null;
      }
        
      return list;
    }
    
    
    
    /**
     * Sets the return parameters for the CallableStatement in the CallableStatement style.
     * 
     * @param   p_cstmt              an OracleCallableStatement
     * @param   p_returnTypes        the types of the return parameters
     * @param   p_returnPositions    the list of the actual position of all the return parameters
     * @exception                    SQLException in case of failure
     */
    
    private static void setStatementReturnParameters(OracleCallableStatement p_cstmt,
                                                     int[] p_returnTypes, int[] p_returnPositions)
        throws SQLException
    {
      if (p_returnTypes != null)
      {
        for (int i=0; i < p_returnTypes.length; i++)
        {
          switch (p_returnTypes[i])
          {
            case STRING_TYPE:
              p_cstmt.registerOutParameter(p_returnPositions[i],Types.VARCHAR);
              break;
            case INTEGER_TYPE:
              p_cstmt.registerOutParameter(p_returnPositions[i],Types.INTEGER);
              break;
            case LONG_TYPE:              
              p_cstmt.registerOutParameter(p_returnPositions[i],Types.NUMERIC);
              break;
            case TIMESTAMP_TYPE:              
              p_cstmt.registerOutParameter(p_returnPositions[i],Types.TIMESTAMP);
              break;
            case RAW_TYPE:
              p_cstmt.registerOutParameter(p_returnPositions[i],OracleTypes.RAW);
              break;
            case CURSOR_TYPE:
              p_cstmt.registerOutParameter(p_returnPositions[i], OracleTypes.CURSOR);
              break;
          }
        }
      }
    }
    
    
    
    /**
     * Sets the input parameters for the CallableStatement in the CallableStatement style.
     * 
     * @param   p_cstmt              an OracleCallableStatement where the parameters are going to be set.
     * @param   p_paramsType         the types of the input parameters
     * @param   p_paramPositions     the list of the actual position of all the input parameters
     * @param   p_paramsList         the actual list containing all the values of the parameters
     * @exception                    SQLException in case of failure
     */
    
    private static void setStatementInputParameters(OracleCallableStatement p_cstmt,
                                                    int[] p_paramsType, int[] p_paramPositions,
                                                    Object[] p_paramsList)
        throws SQLException
    {
      if (p_paramsType != null && p_paramPositions != null && p_paramsList != null && p_cstmt != null)
      {
        int paramsListLength = p_paramsList.length;
        
        for (int i =0; i< paramsListLength; i++)
        {
          switch (p_paramsType[i])
          {
            case STRING_TYPE:
              p_cstmt.setString(p_paramPositions[i], (String)p_paramsList[i]);
              break;
            case INTEGER_TYPE:
              if (p_paramsList[i]!=null)
              {
                p_cstmt.setInt(p_paramPositions[i], ((Integer)p_paramsList[i]).intValue());
              }
              else
              {
                p_cstmt.setNull(p_paramPositions[i], Types.INTEGER);
              }
              break;
            case LONG_TYPE:
              if (p_paramsList[i]!=null)
              {
                p_cstmt.setLong(p_paramPositions[i], ((Long)p_paramsList[i]).longValue());
              }
              else
              {
                // When writing a null long value, the java method setNull expects numeric types and not those used for decimals and big decimals.
                p_cstmt.setNull(p_paramPositions[i], Types.NUMERIC);
              }
              break;
            case TIMESTAMP_TYPE:
              p_cstmt.setTimestamp(p_paramPositions[i], (Timestamp)p_paramsList[i]);
              break;
            case RAW_TYPE:
              p_cstmt.setRAW(p_paramPositions[i], (RAW)p_paramsList[i]);
              break;
          }
        }
      }
    }
    
    
    
    /**
     * Gets the return values after executing the CallableStatement in the CallableStatement style. Note that the parameters
     * are addressed using their POSITION in the PreparedStatement rather than their name.
     * 
     * @param   p_cstmt              an OracleCallableStatement
     * @param   p_returnTypes        the types of the return parameters
     * @param   p_returnPositions    the ORDERED list of the position of all the parameters to be returned.
     * @exception                    SQLException in case of failure
     */
    
    private static Object[] getStatementReturnValues(OracleCallableStatement p_cstmt,
                                                     int[] p_returnTypes, int[] p_returnPositions)
        throws SQLException
    {
      Object[] ret = null;
      
      if (p_returnTypes != null && p_returnPositions != null)
      {
        ret = new Object[p_returnPositions.length];
        
        for (int i=0; i < p_returnTypes.length; i++)
        {
          switch (p_returnTypes[i])
          {
            case STRING_TYPE:
              ret[i] = p_cstmt.getString(p_returnPositions[i]);
              break;
            case INTEGER_TYPE:
              if (p_cstmt.getString(p_returnPositions[i])!=null)
              {
                int res = p_cstmt.getInt(p_returnPositions[i]);
                ret[i] = new Integer(res);
              }
              else
              {
                ret[i] = null;
              }
              break;
            case LONG_TYPE:
              if (p_cstmt.getString(p_returnPositions[i])!=null)
              {
                long res = p_cstmt.getLong(p_returnPositions[i]);
                ret[i] = new Long(res);
              }
              else
              {
                ret[i] = null;
              }
              break;
            case TIMESTAMP_TYPE:
              ret[i] = p_cstmt.getTimestamp(p_returnPositions[i]);
              break;
            case RAW_TYPE:
              ret[i] = p_cstmt.getRAW(p_returnPositions[i]);
              break;
            case CURSOR_TYPE:
              ret[i] = (ResultSet)p_cstmt.getObject(p_returnPositions[i]);
              break;
          }
        }
      }
      
      return ret;
    }
    
    
    
    /**
     * Sets the prepared statement parameters in the standard PreparedStatement style.
     * 
     * @param   p_pstmt              an OraclePreparedStatement where the parameters are going to be set.
     * @param   p_paramsType         the types of the input parameters
     * @param   p_paramsList         the actual list containing all the values of the parameters
     * @exception                    SQLException in case of failure
     */
    
    private static void setStatementParameters(OraclePreparedStatement p_pstmt,
                                               int[] p_paramsType, Object[] p_paramsList)
        throws SQLException
    {
      if (p_paramsList != null && p_pstmt != null)
      {
        int paramsListLength = p_paramsList.length;
        
        for (int i=0; i<paramsListLength; i++)
        {
          switch (p_paramsType[i])
          {
            case STRING_TYPE:
              p_pstmt.setString(i+1, (String)p_paramsList[i]);
              break;
            case INTEGER_TYPE:
              if (p_paramsList[i]!=null)
              {
                p_pstmt.setInt(i+1, ((Integer)p_paramsList[i]).intValue());
              }
              else
              {
                p_pstmt.setNull(i+1, Types.INTEGER);
              }
              break;
            case LONG_TYPE:
              if (p_paramsList[i]!=null)
              {
                p_pstmt.setLong(i+1, ((Long)p_paramsList[i]).longValue());
              }
              else
              {
                p_pstmt.setNull(i+1, Types.NUMERIC);
              }
              break;
            case TIMESTAMP_TYPE:
              p_pstmt.setTimestamp(i+1, (Timestamp)p_paramsList[i]);
              break;
            case RAW_TYPE:
              p_pstmt.setRAW(i+1, (RAW)p_paramsList[i]);
              break;
          }
        }
      }
    }
    
    
    
    /**
     * This method checks the validity of the supplied snapshot in the repository.
     * 
     * @param   p_repConn            the repository connection applied to the execution of the statement.
     * @param   p_snapshotId         the GUID of the snapshot whose validity is going to be checked.
     * @return                       true in case the snapshot is stale.
     */
    public static boolean isSnapshotStale(OracleConnection p_repConn, String p_snapshotId)
                          throws RepositoryOperationException
    {
      String sql = " SELECT 1 FROM MGMT_ECM_SNAPSHOT WHERE snapshot_guid = HEXTORAW(?) ";
      
      ArrayList params = new ArrayList(1);
      params.add(new Object[] {p_snapshotId});
      ArrayList list = null;
      
      try
      {
        list = executePreparedStatement(p_repConn, sql,
                                        new int[] {STRING_TYPE}, params,
                                        new int[] {INTEGER_TYPE}, new int[] {0},
                                        false);
      }
      catch(SQLException sqle)
      {
        String[] parms = {sqle.getMessage()};
        throw new RepositoryOperationException("SQLException: Snapshot Stale check failed.",
                            TrackResourceBundle.class.getName(),
                            "STALE_CHECK_FAILED", 
                            parms,
                            null);
      }
      
      return (list == null);
    }
    
    
    
    //=====================================================================
    /**
     * This method exercises the Oracle Hextoraw() function, given an (hex)-string snapshot and
     * returns the equivalent RAW data representation.
     * 
     * @param   p_repConn            the repository connection used by convertHexToRaw() to access the repository.
     * @param   p_snapshotId         the hexstring snpashot that we want to convert into a raw snapshot_guid
     * @return                       the RAW value of the supplied hexstring.
     * @throws  RepositoryOperationException  in case of failure
     */
    public static RAW convertHexToRaw(OracleConnection p_repConn, String p_snapshotId)
                     throws RepositoryOperationException
    {
      ArrayList params = new ArrayList(1);
      params.add(new Object[] {p_snapshotId});
      ArrayList arr = null;
      
      try
      {
        arr = executePreparedStatement(p_repConn, " SELECT HEXTORAW(?) FROM DUAL ",
                                       new int[] {STRING_TYPE}, params,
                                       new int[] {RAW_TYPE}, new int[] {0}, 
                                       false);
      }
      catch(SQLException sqle)
      {
        String[] parms = {sqle.getMessage()};
        throw new RepositoryOperationException("SQLException: HEX to RAW conversion failed.",
                            TrackResourceBundle.class.getName(),
                            "HEX_TO_RAW_FAILED", 
                            parms,
                            null);
      }
      
      Object[] components = (Object[])arr.get(0);
      return (RAW)components[0];
    }
    
    
    
    /**
     * This method accepts any String and the size of an object and truncates the string in order to
     * fit into the object.
     * 
     * @param   p_original          the original String
     * @param   p_maxSize           the maximum size that we want to use for storing the string
     * @return                      the truncated string
     */
    public static String truncate(String p_original, int p_maxSize)
    {
      if (p_original != null && p_original.length() > p_maxSize)
      {
        return p_original.substring(0,p_maxSize);
      }
      return p_original;
    }
    
    /**
     * Truncates the supplied string to accomodate the supplied maximum size limit. Truncation is performed where needed
     * and according to the supplied boolean parameter value. Information about the object that involves the text to be
     * truncated, if supplied, is used during log message creation. In case of failure a RepositoryOperationException
     * is thrown.
     * If the supplied String is null and the repository allows this value, the method returns null without verifying 
     * the size.
     * 
     * @param   p_whatToPutInTheRepository    The string that must be inserted in the repository.
     * @param   p_maxSizeAllowedInRepository  Value used as the screen size of the data to be inserted in the repository.
     * @param   p_allowTruncation             Boolean flag used to decide if truncation is needed or not.
     * @param   p_stringDescription           The string representing some information to be used in the log message.
     * @param   p_objectDescrBuilder          The interface implementation used to retrieve information about the object that
     *                                        we want to insert the text into. This information is used during logging.
     *                                        If not used this parameter must be passed as null.
     * @param   p_isStringPermittedToBeNull   The boolean flag that tells wether this string argument may be null during insertion.
     * @return  The string truncated according with the supplied parameters.
     */
     
    public static String fitIntoRepository(String p_whatToPutInTheRepository, int p_maxSizeAllowedInRepository,
                                           boolean p_allowTruncation, String p_stringDescription,
                                           ObjectDescriptionBuilderInterface p_objectDescrBuilder,
                                           boolean p_isStringPermittedToBeNull)
        throws RepositoryOperationException                                           
    {
      String res = null;  // The return value
      
      if (!p_isStringPermittedToBeNull && p_whatToPutInTheRepository == null)
      {
        String objectDescription = "";
        
        if (p_objectDescrBuilder == null)
          objectDescription = "";
        else
          objectDescription = 
                  "Cannot save " + p_stringDescription + " into repository for: " + 
                   p_objectDescrBuilder.shortObjectDescription() + ". " + 
                   BaseTrackUtilities.getLineSeparator();
        
        String message =
          objectDescription + p_stringDescription + " is null contrary to repository constraints that disallow this.";
          
        s_log.error("ECM: " + message 
                         + BaseTrackUtilities.getLineSeparator()
                         + getStackTrace(null));
        throw new RepositoryOperationException(message);
      }
          
      if (p_whatToPutInTheRepository != null && 
          p_whatToPutInTheRepository.length() > p_maxSizeAllowedInRepository)
      {
        if (p_allowTruncation)
        {
          if (s_log.isEnabledFor(Priority.WARN))
          {
            s_log.warn("ECM: Truncated " + p_stringDescription + " (" + p_whatToPutInTheRepository + 
                             ") while inserting it into repository " +
                             ((p_objectDescrBuilder == null)?(""):("for: " + p_objectDescrBuilder.shortObjectDescription())));
          }
          
          res = p_whatToPutInTheRepository.substring(0, p_maxSizeAllowedInRepository - 3) + "...";
        }
        else
        {
          // Cannot truncate the data. Writing into the repository has to be avoided since it will fail. So
          // this method will throw an exception.
          
          String message =
            (p_objectDescrBuilder == null)?
              (""):
              ("Cannot save " + p_stringDescription + " into repository for: " + 
               p_objectDescrBuilder.shortObjectDescription() + ". " + 
               BaseTrackUtilities.getLineSeparator());
          
          // Continue building it.
          message +=
            p_stringDescription + " (" + p_whatToPutInTheRepository + ") exceeds maximum size (" +
            p_maxSizeAllowedInRepository + ") imposed by repository " +
            "constraints and cannot be truncated.";
          
          s_log.error("ECM: " + message 
                       + BaseTrackUtilities.getLineSeparator()
                       + getStackTrace(null));
          
          // If writing into a varchar2 column is attempted starting with a string whose length
          // exceeds the maximum allowed in the repository an exception is thrown
          throw new RepositoryOperationException(message);
        }
      }
      else
      {
        // We are here either if we don't have to truncate the string or simply because
        // the Java String object reference is null or it can contain null strings.
        res = p_whatToPutInTheRepository;
      }
      
      return res;
    }

    
    
    /**
     * Converts a time supplied as Timestamp into the time appropriate for UI
     * display.                                                            
     *                                                                       
     * @param   p_request                the servletRequest used to produce the proper Locale
     * @param   p_timeValue              the time value as Timestamp
     * @return                           either the time displayed as 'N/A' if the value is
     *                                   not valid, or appropriately adjusted for
     *                                   the client and localized format.
     */   
    public static String convertValidTimetoUIFormat(HttpServletRequest p_request, Timestamp p_timeValue)
    {
      if (p_timeValue == null)
      {
        return EcmUIUtil.getResourceString(p_request, TrackResourceBundle.class.getName(),
                                           "NA", null);
      }
      
      return( NLSUtil.getFormattedDate( NLSUtil.getClientLocale( p_request), p_timeValue ));
    }
    
    
    
    /**
     * Converts a time supplied as String into the time appropriate for UI  
     * display.                                                           
     *                                                                      
     * @param   p_request                the servletRequest used to produce the proper Locale
     * @param   p_time                   the time value as String
     * @return                           the time formatted for the client's locale
     */
    public static String convertTimetoUIFormat(HttpServletRequest p_request, String p_time) 
      throws ParseException
    {
      Timestamp ts = convertStringToTS(p_time);
      
      return (NLSUtil.getFormattedDate( NLSUtil.getClientLocale( p_request), ts));
    }
    
    /**
     * Converts a time supplied as String into the time used in log messages.
     *                                                                      
     * @param   p_time                   the time value as String
     * @return                           the time formatted for the English locale
     */
    public static String getTimeToLog(String p_time) 
      throws ParseException
    {
      Timestamp ts = convertStringToTS(p_time);
      
      return (NLSUtil.getFormattedDate( Locale.ENGLISH, ts));
    }

    
    
    /**
     *
     * This method returns the maximum length of the String passed contained in the list.
     *
     * @param  p_list   A list with Strings
     * @return          The length of the longest String + the non breaking size
     */
    public static int computeMaxLength(ArrayList p_list)
    {
      int maxLength = 0;

      int listSize = p_list.size();

      for (int i=0; i < listSize; i++)
      {
        int currentLength = ((String)p_list.get(i)).length();

        if (maxLength < currentLength)
        {
          maxLength = currentLength;
        }
      }

      return maxLength + NON_BREAKING_SIZE;
    }
    
    
    
    /**
     *
     * This method appends non breaking space to the end of string until it matches p_maxLength.
     *
     * @param  p_maxLength The length we want to fit into
     * @param  fileName    A String less then p_maxLength
     * @return             A String who's length matches p_maxLength
     */
    public static String appendSpaces(int p_maxLength, String fileName)
    {
      int inLength = fileName.length();
      
      if (inLength > p_maxLength)
      {
        return fileName;
      }

      int numSpacesNeeded = p_maxLength - inLength;

      for (int i = 0; i < numSpacesNeeded; i++)
      {
        fileName = fileName + NON_BREAKING_SPACE;
      }

      return fileName;
    }
    
    
    
    /**
     *
     * This method appends non breaking space to the end of string until it matches p_maxLength.
     *
     * @param  p_maxLength The length we want to fit into
     * @param  p_buffer    A StringBuffer of size less then p_maxLength
     * @return             A String who's length matches p_maxLength
     */
    public static String appendSpaces(int p_maxLength, StringBuffer p_buffer)
    {
      int inLength = p_buffer.length();

      if (inLength > p_maxLength)
      {
        return p_buffer.toString();
      }

      int numSpacesNeeded = p_maxLength - inLength;

      for (int i = 0; i < numSpacesNeeded; i++)
      {
        p_buffer.append(NON_BREAKING_SPACE);
      }

      return p_buffer.toString();
    }
    
    
    
    /**
     *
     * This method creates a String consisting of non breaking spaces and files names cust off and intended
     * to kept together.
     *
     * @param  p_maxSpaces The length after which a string will be padded using non breaking spaces.
     * @param  p_fileName  A String less then p_maxSpaces
     * @param  p_prepend   A String showing some character we want to add to the padded string, i.e. single white space.
     * @return             A String who's length matches p_maxSpaces followed by white space.
     */
    public static String createPaddedString(int p_maxSpaces, String p_fileName, String p_prepend)
    {
      String fileName = p_prepend;
      fileName = fileName + NON_BREAKING_START_TAG;
      
      p_fileName = p_fileName + NON_BREAKING_SPACE;

      p_fileName = appendSpaces(p_maxSpaces, p_fileName);

      fileName = fileName + p_fileName;
      
      fileName = fileName + NON_BREAKING_SPACE;
      fileName = fileName + NON_BREAKING_END_TAG;
      fileName = fileName + SPACE;

      return fileName;
    }
    
    
    
    /**
     *
     * This method creates a String consisting of non breaking spaces and files names cust off and intended
     * to kept together and appends it to the supplied StringBuffer
     *
     * @param  p_maxSpaces The length after which a string will be padded using non breaking spaces.
     * @param  p_fileName  A string to be appended and pad according to the size of the longest string in the list.
     * @param  p_buffer    The StringBuffer to which the string padded is appended.
     */
    public static void appendPaddedString(int p_maxSpaces, String p_fileName, StringBuffer p_buffer)
    {
      p_fileName += NON_BREAKING_SPACE;
      StringBuffer temp = new StringBuffer(p_fileName);

      p_buffer.append(NON_BREAKING_START_TAG);
      p_buffer.append(appendSpaces(p_maxSpaces, temp));
      p_buffer.append(NON_BREAKING_SPACE);
      p_buffer.append(NON_BREAKING_END_TAG);
      p_buffer.append(SPACE);
    }
    
    
    
    /**
     * Resolves the servlet context and request from the BajaContext, then delegates to the
     * ServletContext overload so all three getConnection variants end in the same
     * ConnectionService path.
     */
    static public OracleConnection getConnection(BajaContext p_context) 
      throws RepositoryOperationException
    {
      ServletContext servletCtx = getServletContext(p_context);
      HttpServletRequest servletReq = p_context.getServletRequest();
      
      return getConnection(servletCtx, servletReq);
    }
    
    /**
     * Returns the servlet context of the supplied BajaContext.
     *
     * @param p_context the BajaContext whose ServletConfig service is used
     * @return the servlet context
     */
    public static ServletContext getServletContext(BajaContext p_context)
    {
      // We need a servlet context so we can access the connection service.
      // This is accomplished through the ServletConfig object.
      ServletConfig servletConfig = (ServletConfig) p_context.getService(ServletConfig.class, null);

      return servletConfig.getServletContext();
    }
    
    /**
     * Gets a repository connection through the ConnectionService registered in the servlet context.
     *
     * @param p_servletCtx the servlet context holding the ConnectionService
     * @param p_servletReq HttpServletRequest instance reference, may be null
     */    
    static public OracleConnection getConnection(ServletContext p_servletCtx,
                                                 HttpServletRequest p_servletReq)
      throws RepositoryOperationException
    {
      // Get connection and catch connection errors. Use the ConnectionService
      ConnectionService service = 
        (ConnectionService)ServiceUtil.getService(p_servletCtx, ConnectionService.class.getName());
      return getConnection(service, p_servletReq);
    }



    /**
     * Gets a repository connection from the supplied ConnectionService. Without a request a private
     * connection is used.
     *
     * @param p_service the ConnectionService
     * @param p_servletReq HttpServletRequest instance reference, may be null
     */
    static public OracleConnection getConnection(ConnectionService p_service, HttpServletRequest p_servletReq)
      throws RepositoryOperationException
    {

      // Get connection and catch connection errors.
      OracleConnection connection = null;

      try
      {
        if (p_servletReq != null)
        {
          connection = (OracleConnection)p_service.getConnection(p_servletReq);
        }
        else
        {
          connection = (OracleConnection)p_service.getPrivateConnection();
        }
      }
      catch (SQLException e)
      {
        throw new RepositoryOperationException("SQLException: Repository Connection failed.",
                                               TrackResourceBundle.class.getName(),
                                               "GETCONNECTION_FAILED",
                                               null,
                                               null);
        
      }

      if (connection == null)
      {
        throw new RepositoryOperationException("SQLException: Repository Connection failed.",
                                               TrackResourceBundle.class.getName(),
                                               "GETCONNECTION_FAILED",
                                               null,
                                               null);
      }

      return (OracleConnection)connection;

    }
    
    /**
     * This method is used to generate filename url string used in GoTo link for comparing
     * the file contents.<br>
     *
     * @param  p_sub_category full file name.
     * @param  p_file_num index number corresponding to compared files. 0 for left and 1 for right file
     * @return the filename url.
     */

    public static String getCompareFileNameURL(String p_sub_category, int p_file_num)
    {
      String file_name_url = "";

      if(p_sub_category == null)
        return file_name_url;

    
      if(p_file_num == 0)
      {
        file_name_url = "$firstCompareFile=" + p_sub_category; 
      }
      else if(p_file_num == 1)
      {
        file_name_url = "$secondCompareFile=" + p_sub_category;
      }       

      return file_name_url;
              
    }
    
    
    /**
     * Gets (creates if needed and stores in the user session) the session id in form of a RAW value.
     * 
     * @param   p_repConn            the repository connection used by getSessionId() to access the repository.
     * @param   p_session            the HttpSession containing the key used to store the session id.
     * @return                       the RAW value that represents the session id.
     */
    public static RAW getSessionId(OracleConnection p_repConn, HttpSession p_session)
                      throws RepositoryOperationException
    {
      RAW sessionId = null;

      synchronized (p_session)
      {
       sessionId = (RAW)p_session.getAttribute(SESSION_ID);

       if (sessionId == null)
       {
            ArrayList list = null;
            
            try
            {
              // Get session gid
              String sql = "SELECT SYS_GUID() FROM DUAL";
              list = executePreparedStatement(p_repConn, sql, null, null,
                                              new int[] {RAW_TYPE}, new int[] {0},
                                              false);
            }
            catch (SQLException sqle)
            {
              String[] parms = {sqle.getMessage()};
              throw new RepositoryOperationException("SQLException: Cannot generate session id.",
                                                    TrackResourceBundle.class.getName(),
                                                    "CANNOT_GENERATE_SESSID",
                                                    parms,
                                                    null);

            }
            catch (RepositoryOperationException roe)
            {
              String[] parms = {roe.getMessage()};              
              throw new RepositoryOperationException("SQLException: Cannot generate session id.",
                                                    TrackResourceBundle.class.getName(),
                                                    "CANNOT_GENERATE_SESSID",
                                                    parms,
                                                    null);

            }

            if (list == null || list.size() <= 0)
            {
              // We don't have session ID !
              String ignore = EcmUIUtil.getResourceString((HttpServletRequest)null,
                                                          TrackResourceBundle.class.getName(),
                                                          "NO_NEW_IDS_AVAIL", null);
              String[] parms = {ignore};
              throw new RepositoryOperationException("SQLException: Cannot generate session id.",
                                                     TrackResourceBundle.class.getName(),
                                                     "CANNOT_GENERATE_SESSID",
                                                     parms,
                                                     null);
            }

            // Only one RAW object
            sessionId = (RAW) ((Object[])list.get(0))[0];
            p_session.setAttribute(SESSION_ID, sessionId);
          }
      }
      return sessionId;
    }
    
    //================================================================
    /**
     * This method returns the component_name, collection_status, collection_message in the form of a ArrayList of Object array. 
     * Each array of objects outlines values for one row in the ResultSet.
     *
     * @param   p_BaseContext  The bajacontext used to obtain the proper connection
     * @param   p_snapshotGuidHexString   The snapshotGuid of interest
     * @return                 An ArrayList of objects that contains Arrays of Objects related to Component info results
     */
    public static ArrayList getSnapshotComponentsInfo(BajaContext p_BaseContext, String p_snapshotGuidHexString)
                      throws RepositoryOperationException, SQLException
    {
      // Create the list used to store objects later used by executePreparedStatement().
      // In this case the PreparedStatement has only one input parameter.
      ArrayList list = new ArrayList(1);
      list.add(new Object[] {p_snapshotGuidHexString});

      ArrayList rsList = executePreparedStatement(getConnection(p_BaseContext),
                           " SELECT component_name, collection_status, collection_message "+
                           " FROM MGMT_ECM_SNAP_COMPONENT_INFO"+
                           " WHERE snapshot_guid = HEXTORAW(?) ",
                           new int[] {STRING_TYPE}, list,
                           new int[] {STRING_TYPE, STRING_TYPE, STRING_TYPE},
                           new int[] {40,          2048,        2048},
                           false);
      
      return rsList;
    }


    //================================================================
    /**
     * This method returns the collection_status, collection_message for a given component in the form 
     * of a ArrayList of Object array. 
     * Each array of objects outlines values for one row in the ResultSet.
     *
     * @param   p_BaseContext  The bajacontext used to obtain the proper connection
     * @param   p_snapshotGuidHexString   The snapshotGuid of interest
     * @param   p_componentName           The name of the component of interest
     * @return                 An ArrayList of objects that contains Arrays of Objects related to Component info results
     */
    public static ArrayList getSnapshotComponentInfo(BajaContext p_BaseContext, String p_snapshotGuidHexString,
                                                    String p_componentName)
                      throws RepositoryOperationException, SQLException
    {
      ArrayList list = new ArrayList(1);
      list.add(new Object[] {p_snapshotGuidHexString, p_componentName});

      ArrayList rsList = executePreparedStatement(getConnection(p_BaseContext),
                           " SELECT collection_status, collection_message "+
                           " FROM MGMT_ECM_SNAP_COMPONENT_INFO"+
                           " WHERE snapshot_guid = HEXTORAW(?) and component_name = ? ",
                           new int[] {STRING_TYPE, STRING_TYPE}, list,
                           new int[] {STRING_TYPE, STRING_TYPE},
                           new int[] {2048,        2048},
                           false);
      
      return rsList;
    }

    
    
    //================================================================
    /**
     * This method returns the name of the container found at the supplied location in the supplied snapshot.
     *
     * @param   p_BaseContext  The bajacontext used to obtain the proper connection
     * @param   p_snapshotGuidHexString   The snapshotGuid of interest
     * @param   p_containerLocation       The location of the container
     * @return                 The container name, or null if no container is found
     */
    public static String getContainerName(BajaContext p_BaseContext, String p_snapshotGuidHexString, String p_containerLocation)
                      throws RepositoryOperationException, SQLException
    {
      // Create the list used to store objects later used by executePreparedStatement().
      // In this case the PreparedStatement has two input parameters.
      ArrayList list = new ArrayList(1);
      list.add(new Object[] {p_snapshotGuidHexString, p_containerLocation});

      // select container_name from mgmt_inv_container
      // where snapshot_guid = [snapshot ID] and container_location = [location];
      ArrayList rsList = executePreparedStatement(getConnection(p_BaseContext),
                           " select home.container_name from MGMT_INV_CONTAINER home"+
                           "    where  home.snapshot_guid = HEXTORAW(?) and"+
                           "           home.container_location = ? ",
                           new int[] {STRING_TYPE, STRING_TYPE}, list,
                           new int[] {STRING_TYPE},
                           new int[] {64},
                           false);
      String containerName = null;
      if (rsList != null)
      {
        Object[] result = (Object[])rsList.get(0);
        containerName = (String)result[0];
      }

      return containerName;
    }


    //================================================================
    /**
     * This method returns the container name and location for a particular snapshot and location
     *
     * @param   p_BaseContext  The bajacontext used to obtain the proper connection
     * @param   p_snapshotGuidHexString   The snapshotGuid of interest
     * @param   p_containerLocation       The location of the container, compared case-insensitively
     * @return a String array containing the container name and location
     */
    public static String[] getContainerNameAndLocation(BajaContext p_BaseContext, String p_snapshotGuidHexString, String p_containerLocation)
                           throws RepositoryOperationException, SQLException
    {
      String[] containerNameAndLocation = new String[]{null, null};
      // Create the list used to store objects later used by executePreparedStatement().
      // In this case the PreparedStatement has two input parameters.
      ArrayList list = new ArrayList(1);
      list.add(new Object[] {p_snapshotGuidHexString, p_containerLocation});

      ArrayList rsList = executePreparedStatement(getConnection(p_BaseContext),
                           " select home.container_name, home.container_location from MGMT_INV_CONTAINER home"+
                           "    where  home.snapshot_guid = HEXTORAW(?) and"+
                           "           upper(home.container_location) = upper(?) ",
                           new int[] {STRING_TYPE, STRING_TYPE}, list,
                           new int[] {STRING_TYPE, STRING_TYPE},
                           new int[] {64, 128},
                           false);
      if (rsList != null)
      {
        Object[] result = (Object[])rsList.get(0);
        containerNameAndLocation[0] = (String)result[0];
        containerNameAndLocation[1] = (String)result[1];
      }

      return containerNameAndLocation;
    }

    
    /**
     * This method retrieves information about the top level Oracle Products included in an ECM 
     * snapshot
     * @param  p_BaseContext       The base context instance
     * @param  p_snapshotID        The snapshotid
     * @param  p_targetName        The Host target name
     * @param  p_targetType        The Host target type
     * @return                     An ArrayList object whose rows are arrays containing name, external name, version,
     *                             base version, container location, container name, timestamp, count and
     *                             the advisory flag.
     */
    public static ArrayList getInstalledOracleProductsInfo(BajaContext p_BaseContext,
                                                           String p_snapshotID,  
                                                           String p_targetName, String p_targetType)
                      throws RepositoryOperationException, SQLException
    {
      ArrayList list = new ArrayList(1);
      list.add(new Object[] {p_targetName, p_targetType, p_snapshotID});

      // The version is the patch version when there is one, the component version otherwise.
      // has_advisory is 1 when a critical patch advisory violation exists for the Oracle home.
      ArrayList rsList = executePreparedStatement(getConnection(p_BaseContext),
                          " SELECT comp.name, comp.external_name, "+
                          " decode(patch.version, NULL, comp.version, patch.version) as version, "+
                          " comp.version as base_version, "+
                          " cont.container_location, cont.container_name, comp.TIMESTAMP, "+
                          " count(*), "+
                          " decode(advisory.home_location, NULL, 0, 1) as has_advisory "+
                          " FROM "+
                          " MGMT_INV_COMPONENT comp, MGMT_INV_CONTAINER cont, MGMT_INV_VERSIONED_PATCH patch, "+
                          "(SELECT unique hrv.column_value as home_location "+
                          "FROM mgmt_policy_rule p, mgmt_policy_violations v, mgmt_policy_violation_rows r, "+
                          "mgmt_policy_violation_values hrv, mgmt_targets t "+
                          "WHERE  t.target_name = ? AND t.target_type = ? "+
                          "AND p.author = 'Oracle' AND p.target_type = 'host' "+
                          "AND p.category = 'Configuration' "+
                          "AND p.rule_name = 'Critical Patch Advisories for Oracle Homes' "+
                          "AND p.rule_id = v.rule_id "+
                          "AND v.target_guid = t.target_guid "+
                          "AND v.violation_id = r.violation_id "+
                          "AND nvl(r.ignored_flag,'N') <> 'Y' "+
                          "AND r.row_Id = hrv.row_id "+
                          "AND hrv.column_name = 'HOME_LOCATION' ) advisory "+
                          " WHERE comp.is_top_level = 'Y' "+
                          "    and comp.component_guid = patch.component_guid(+) "+
                          "    and comp.container_guid = cont.container_guid "+
                          "    and cont.snapshot_guid = HEXTORAW(?)  "+
                          "    and cont.container_location = advisory.home_location(+) "+
                          "  GROUP BY comp.name, comp.external_name, "+
                          "           decode(patch.version, NULL, comp.version, patch.version), "+
                          "           comp.version, cont.container_location, cont.container_name, "+
                          "           comp.TIMESTAMP, advisory.home_location ",
                           new int[] {STRING_TYPE, STRING_TYPE, STRING_TYPE}, list,
                           new int[] {STRING_TYPE, STRING_TYPE, STRING_TYPE, STRING_TYPE, STRING_TYPE, STRING_TYPE, TIMESTAMP_TYPE, INTEGER_TYPE, INTEGER_TYPE},
                           new int[] {128,         128,         64,           64,           128,                 64,              0,              0,           0},
                           false);
      
      return rsList;
    }
 
    /**
     * This method performs the statement execution within the PreparedStatement style with the method executePreparedStatement().
     * After this operation it performs a check to see if the snapshot used during the query execution is stale or not.
     * If this last one is true an exception is thrown due to possible inconsistencies between what we retrieved from the
     * repository and what we should actually expect to retrieve.
     * The explanation of the parameters is the same found with the method executePreparedStatement().
     *  
     * @param   p_repConn              the repository connection used to access the repository.
     * @param   p_sql                  the string representing the SQL to be used in building the PreparedStatement that
     *                                 will be actually executed.
     * @param   p_paramsType           the types of the input/return parameters
     * @param   p_paramRows            the ArrayList that contains an array of objects for every row we are going to insert in the order
     *                                 defined by p_paramsType.
     * @param   p_returnTypes          the types of the return parameters
     * @param   p_returnSize           the size of the returned values. Applicable only to STRING i.e. VARCHAR2 columns.
     * @param   p_batch                flag that signals if we are committing multiple rows or not.
     * @param   p_snapshot_guid        the snapshot_guid of the current snapshot (that may be stale) that will be used for the checks.
     * @return                         the list of the results, if any. For every row we get the array containing elements
     *                                 defined in p_returnTypes.
     * @exception                      SnapshotStaleException if the snapshot with id p_snapshot_guid is stale.
     */
    public static ArrayList executePreparedStatementWithStaleSnapshotCheck(OracleConnection p_repConn,
                      String p_sql, int[] p_paramsType, ArrayList p_paramRows,
                      int[] p_returnTypes, int[] p_returnSize,
                      boolean p_batch, String p_snapshot_guid)
             throws SQLException, RepositoryOperationException, SnapshotStaleException
    {
      ArrayList list = executePreparedStatement(p_repConn, p_sql, p_paramsType, p_paramRows,
                                                p_returnTypes, p_returnSize, p_batch); 
      if ((list == null) || ((list != null) && (list.size() == 0)))
      {
        // Couple circumstances may have caused this.
        // 1. Snapshot is stale
        // 2. Intersection between the components selected in the left side wrt the ones in the right side is null.
        // Therefore checks are needed to rule out the first case
        if (isSnapshotStale(p_repConn, p_snapshot_guid))
        {
          // Snapshot is stale. Possible overlapping may have occurred. No use to continue.
          throw(new SnapshotStaleException("Snapshot is Stale. Underlying snapshot may have been overwritten.", 
                             TrackResourceBundle.class.getName(),
                             "STALE_SNAPSHOT", null, null));
        }
      }
      
      return list;
    }
    
    
    public static int getHostCountInRepository(ServletContext servletCtx, HttpServletRequest servletReq)
                     throws Exception
    {
      int hostCount = 0;
      String sql = "select count(*) from mgmt_targets where target_type = 'host'";
      OracleConnection repConn = getConnection(servletCtx, servletReq);
      ArrayList list = executePreparedStatement(repConn, sql, null, null, new int[] {INTEGER_TYPE}, new int[] {0}, false);
      repConn = null;
      if (list != null)
      {
        Object[] result = (Object[])list.get(0);
        hostCount = ((Integer)result[0]).intValue();
      }
      return hostCount;
    }

}
