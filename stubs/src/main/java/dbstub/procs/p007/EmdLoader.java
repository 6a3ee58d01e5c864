/*
 * Stand-in for the repository's loader package EMD_LOADER, as the management server's XML loader
 * calls it: an upload's start (the agent's duplicate targets and the deleted targets, as cursors)
 * and end (the targets' last load times), the loader's parameters (MGMT_OMS_PARAMETERS), the
 * metadata sets already loaded, and the per-agent upload lock (one holder at a time; a lock held
 * by another session is not granted when the timeout is 0).
 */
package dbstub.procs.p007;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import oracle.sql.RAW;

public class EmdLoader
{
  /** emd url -> {handle, holding session} */
  private static final Map<String, Object[]> s_locks = new HashMap<String, Object[]>();
  private static long s_nextHandle = 1;

  public static void startUpload(Connection conn, String emdUrl, String uploadTime, String preLoadProc,
                                 String postLoadProc, ResultSet[] duplicates, ResultSet[] deleted) throws SQLException
  {
    PreparedStatement dup = conn.prepareStatement(
      "SELECT RAWTOHEX(target_guid), detection_time, resolved_time FROM MGMT_DUPLICATE_TARGETS WHERE emd_url = ?");
    dup.setString(1, emdUrl);
    duplicates[0] = dup.executeQuery();
    deleted[0] = conn.prepareStatement(
      "SELECT RAWTOHEX(target_guid), delete_request_time, delete_complete_time FROM MGMT_TARGETS_DELETE").executeQuery();
  }

  /** Each array holds (target guid, collection time) pairs: the target's newest loaded data. */
  public static void endUpload(Connection conn, String emdUrl, String uploadTime, Object[] rawTimes,
                               Object[] rtRawTimes, Object[] e2eRawTimes) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "UPDATE MGMT_TARGETS SET last_load_time = GREATEST(NVL(last_load_time, ?), ?) WHERE target_guid = ?"))
    {
      for (Object[] list : new Object[][] {rawTimes, rtRawTimes, e2eRawTimes})
        for (int i = 0; list != null && i < list.length; i++)
        {
          Object[] pair = (Object[]) list[i];
          if (pair == null || pair[0] == null || pair[1] == null) continue;
          Timestamp ts = dbstub.Conv.timestampOf(pair[1]);
          ps.setTimestamp(1, ts);
          ps.setTimestamp(2, ts);
          ps.setBytes(3, new RAW(pair[0]).getBytes());
          ps.executeUpdate();
        }
    }
  }

  public static void initLoaderParams(Connection conn, String omsName, Object[] params) throws SQLException
  {
    updateLoaderParams(conn, omsName, params);
  }

  /** (name, value) pairs kept for this server in MGMT_OMS_PARAMETERS. */
  public static void updateLoaderParams(Connection conn, String omsName, Object[] params) throws SQLException
  {
    try (PreparedStatement del = conn.prepareStatement("DELETE FROM MGMT_OMS_PARAMETERS WHERE host_url = ? AND name = ?");
         PreparedStatement ins = conn.prepareStatement("INSERT INTO MGMT_OMS_PARAMETERS (host_url, name, value) VALUES (?, ?, ?)"))
    {
      for (int i = 0; params != null && i < params.length; i++)
      {
        Object[] nv = (Object[]) params[i];
        if (nv == null || nv[0] == null) continue;
        del.setString(1, omsName);
        del.setString(2, nv[0].toString());
        del.executeUpdate();
        ins.setString(1, omsName);
        ins.setString(2, nv[0].toString());
        ins.setString(3, nv[1] == null ? null : nv[1].toString());
        ins.executeUpdate();
      }
    }
  }

  public static void getLoadedMetadataSets(Connection conn, ResultSet[] sets) throws SQLException
  {
    sets[0] = conn.prepareStatement("SELECT target_type, type_meta_ver, table_name FROM MGMT_LOADED_METADATA_SETS")
      .executeQuery();
  }

  public static void endMetadataSet(Connection conn, String targetType, String typeMetaVer, String tableName)
    throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "MERGE INTO MGMT_LOADED_METADATA_SETS (target_type, type_meta_ver, table_name) KEY (target_type, type_meta_ver, table_name)"
           + " VALUES (?, ?, ?)"))
    {
      ps.setString(1, targetType);
      ps.setString(2, typeMetaVer);
      ps.setString(3, tableName);
      ps.executeUpdate();
    }
  }

  /** The handle of the agent's upload lock, or null when another session holds it. */
  public static void obtainLockForEmdUrl(Connection conn, String pEmdUrl, int pTimeoutSecs, String[] pLockHandle)
    throws SQLException
  {
    long until = System.currentTimeMillis() + Math.max(0, pTimeoutSecs) * 1000L;
    synchronized (s_locks)
    {
      while (true)
      {
        Object[] held = s_locks.get(pEmdUrl);
        if (held == null || held[1] == dbstub.Jdbc.unwrap(conn))
        {
          if (held == null)
            s_locks.put(pEmdUrl, held = new Object[] {"EMDURL" + (s_nextHandle++), dbstub.Jdbc.unwrap(conn)});
          pLockHandle[0] = (String) held[0];
          return;
        }
        long wait = until - System.currentTimeMillis();
        if (wait <= 0)
        {
          pLockHandle[0] = null;
          return;
        }
        try
        {
          s_locks.wait(wait);
        }
        catch (InterruptedException e)
        {
          throw new SQLException("lock request interrupted", "72000", 20000);
        }
      }
    }
  }

  /** Releases the lock of the handle: 0 released, 4 not held. */
  public static void releaseLockForEmdUrl(Connection conn, String pLockHandle, BigDecimal[] pLockReleased)
  {
    synchronized (s_locks)
    {
      for (Map.Entry<String, Object[]> e : s_locks.entrySet())
        if (e.getValue()[0].equals(pLockHandle))
        {
          s_locks.remove(e.getKey());
          s_locks.notifyAll();
          pLockReleased[0] = BigDecimal.ZERO;
          return;
        }
      pLockReleased[0] = BigDecimal.valueOf(4);
    }
  }
}
