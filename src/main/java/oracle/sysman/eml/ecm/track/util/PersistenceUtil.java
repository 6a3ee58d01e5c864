/*
 * Static helpers that read snapshot data from the repository. Four of them go through
 * TrackUtilities.executePreparedStatementWithStaleSnapshotCheck, passing the snapshot GUID string
 * both as the bind value and as the stale-check argument. appendCommonSnapshotHeader and
 * getTargetName query the display target name and start timestamp. getRAWSnapshotGuid either
 * converts a hex GUID string to a RAW or falls back to getSnapshotGuid, which asks a PL/SQL
 * function for the current host or file GUID. Query results come back as a list of Object[] rows,
 * and these helpers read row 0 by column position.
 */
package oracle.sysman.eml.ecm.track.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public final class PersistenceUtil
{
  /**
   * Cached TrackResourceBundle class, loaded on first use inside getRAWSnapshotGuid and used only
   * for its name.
   */
  static Class trackResourceBundleClass;

  /**
   * Runs the given query with the snapshot GUID as its only bind and reads row 0. Column 0 is the
   * target name, and column 1 is a Timestamp that NLSUtil formats for the request. A non-null
   * predefinedTargetName replaces the queried name, but the query still runs so the timestamp can
   * be read. Results go under the key names the caller passes.
   */
  public static void appendCommonSnapshotHeader(BajaContext bajaCtx, OracleConnection conn, DictionaryData outputValues,
      String sqlQuery, String snapshotGuidString, String predefinedTargetName, String targetNameKeyName, String capturedTimeKeyName)
      throws SQLException, ParseException, SnapshotStaleException, RepositoryOperationException
  {
    /**
     * The snapshot GUID is the single bind value of the query.
     */
    ArrayList valuesToBean = new ArrayList(1);

    Object[] temp = { snapshotGuidString };

    valuesToBean.add(temp);

    ArrayList dateOfHostConfigurationCollectionAndTargetNameInfo = TrackUtilities
        .executePreparedStatementWithStaleSnapshotCheck(conn, sqlQuery, new int[] { 1 }
            , valuesToBean, new int[] { 1, 4 }, new int[]
        { 4000, 0 }, false, snapshotGuidString);

    if (predefinedTargetName == null)
      outputValues.put(targetNameKeyName, ((Object[]) dateOfHostConfigurationCollectionAndTargetNameInfo
          .get(0))[0]);
    else
      outputValues.put(targetNameKeyName, predefinedTargetName);
    outputValues.put(capturedTimeKeyName, NLSUtil.getFormattedDate(bajaCtx,
        (Timestamp) ((Object[]) dateOfHostConfigurationCollectionAndTargetNameInfo.get(0))[1]));
  }

  /**
   * Runs the same query as the snapshot header but returns only the display target name, or null
   * when the helper returns null.
   */
  public static String getTargetName(OracleConnection conn, String snapshotGuidString)
      throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    String sqlQuery = " SELECT" + " s.display_target_name," + " s.start_timestamp " + " FROM"
        + " MGMT_ECM_SNAPSHOT s " + " WHERE s.snapshot_guid = HEXTORAW(?) ";

    ArrayList valuesToBean = new ArrayList(1);

    Object[] temp = { snapshotGuidString };

    valuesToBean.add(temp);

    ArrayList dateOfHostConfigurationCollectionAndTargetNameInfo = TrackUtilities
        .executePreparedStatementWithStaleSnapshotCheck(conn, sqlQuery, new int[] { 1 }
            , valuesToBean, new int[] { 1, 4 }, new int[]
        { 4000, 0 }, false, snapshotGuidString);

    String returnString = null;

    if (dateOfHostConfigurationCollectionAndTargetNameInfo != null)
      returnString = (String) ((Object[]) dateOfHostConfigurationCollectionAndTargetNameInfo
          .get(0))[0];
    return returnString;
  }

  /**
   * Runs a caller-supplied query whose only bind is the snapshot GUID and returns column 0 of the
   * first row as a String.
   */
  public static String executeQueryReturningSingleStringResultForASnapshot(
      OracleConnection conn, String sqlQuery, String snapshotGuidString)
      throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList valuesToBean = new ArrayList(1);

    Object[] temp = { snapshotGuidString };

    valuesToBean.add(temp);

    ArrayList tmpReturnValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
        conn, sqlQuery, new int[] { 1 }
        , valuesToBean, new int[] { 1 }
        , new int[] { 4000
        }, false,
        snapshotGuidString);

    Object[] tmpInputValues = (Object[]) tmpReturnValues.get(0);
    return (String) tmpInputValues[0];
  }

  /**
   * Calls host_config_comparison.get_curr_host_or_file_guid with hostName and currentGuid as
   * binds. Nothing is called, and null is returned, when both hostName and currentGuidParam are
   * null. A SQLException from the call also yields null instead of propagating.
   */
  public static RAW getSnapshotGuid(OracleConnection conn, String hostName, String hostType,
      String hostVersion, String currentGuidParam, RAW currentGuid) throws SQLException,
      RepositoryOperationException
  {
    RAW newGuid = null;
    if ((hostName != null) || (currentGuidParam != null))
    {
      ResultSet rs = null;
      try
      {
        String callString = "begin ? := host_config_comparison."
            + "get_curr_host_or_file_guid( ?, ? ); end;";

        int[] bindTypes =
        { 1, 5
        };

        Object[] bindVals =
        { hostName, currentGuid
        };

        int[] outTypes =
        { 2, 3
        };

        int[] returnTypes =
        { 5
        };

        Object[] tmpValues = TrackUtilities.executeCallableStatement(conn, callString, bindTypes,
            bindVals, outTypes, returnTypes, new int[] { 1
        });

        // Element 0 of the returned array is the function's result, read as a RAW.
        newGuid = (RAW) tmpValues[0];
      } catch (java.sql.SQLException se)
      {
        return null;
      } finally
      {
        JDBCUtil.close(rs);
      }
    }
    return newGuid;
  }

  /**
   * The same list first holds the single bind row and is then replaced by the query result: one
   * Object[] row per product, with five columns.
   */
  public static ArrayList getVendorSoftwareProductsList(OracleConnection conn, String snapshotGuidString)
      throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList returnValues = new ArrayList(1);

    Object[] temp = { snapshotGuidString };

    returnValues.add(temp);

    returnValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(conn, SqlConstants.getVendorSoftwareProductsListStmt
        , new int[] { 1 }, returnValues, new int[] { 1, 1, 1, 1, 1 }, new int[] { 4000, 4000, 4000, 4000, 0 }, false, snapshotGuidString);
    return returnValues;
  }

  /**
   * A non-empty snapshotGuid string is converted from hex. Otherwise, when snap1FromFile is empty
   * or null, the current GUID is looked up with targetName as the host name together with
   * currentGuidParam. A non-empty snap1FromFile with no GUID throws SnapshotStaleException with
   * the STALE_FILE_SNAPSHOT text. A null result throws RepositoryOperationException, so callers
   * never receive null.
   */
  public static RAW getRAWSnapshotGuid(OracleConnection conn, String snapshotGuid, String targetName, String targetType,
      String currentGuidParam, String snap1FromFile) throws RepositoryOperationException, SQLException, SnapshotStaleException
  {
    RAW use;
    if ((snapshotGuid == null) || (snapshotGuid.equals("")))
    {
      if ((snap1FromFile == null) || (snap1FromFile.equals("")))
        use = getSnapshotGuid(conn, targetName, targetType, currentGuidParam, null, null);
      else
      {
        // The message is looked up with a null request.
        String sampleMessage = EcmUIUtil.getResourceString((HttpServletRequest) null, ((trackResourceBundleClass == null) ? (trackResourceBundleClass = loadClass("oracle.sysman.eml.ecm.resources.TrackResourceBundle")) : trackResourceBundleClass).getName(), "STALE_FILE_SNAPSHOT", null);
        throw new SnapshotStaleException(sampleMessage);
      }
    }
    else use = TrackUtilities.convertHexToRaw(conn, snapshotGuid);

    if (use == null)
    {
      // The fixed English message is passed together with the bundle name and the
      // HOSTCONFIG_NOT_FOUND key.
      String exMsg = "Host Configuration not found.";
      throw new RepositoryOperationException(exMsg, ((trackResourceBundleClass == null) ? (trackResourceBundleClass = loadClass("oracle.sysman.eml.ecm.resources.TrackResourceBundle")) : trackResourceBundleClass).getName(), "HOSTCONFIG_NOT_FOUND", null,
      null);
    }

    return use;
  }
  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError in the same way as the view handler's
   * loadClass.
   */
  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

}
