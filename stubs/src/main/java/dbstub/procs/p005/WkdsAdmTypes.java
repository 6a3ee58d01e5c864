/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), its user-defined source
 * part: source types (WK$DATA_SOURCE_TYPE, IDs from 101) with the crawler agent class that reads
 * them, the parameters a type declares (WK$DATA_SOURCE_PARAM) and the values a source of the
 * type gives them (WK$DATA_SOURCE_PARAM_VAL).
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkdsAdmTypes
{
  private WkdsAdmTypes() { }

  public static int newDsType(Connection conn, String name, String description, String agentClass, String jarFile) throws SQLException
  {
    return newDsType(conn, name, description, agentClass, jarFile, "CRAWLABLE");
  }

  /** A new type; its ID. The name must be given and unused. */
  public static int newDsType(Connection conn, String name, String description, String agentClass, String jarFile,
                              String operation) throws SQLException
  {
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23255", "type");
    if (P005.one(conn, "SELECT ST_ID FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE UPPER(ST_NAME) = UPPER(?)", name.trim()) != null)
      throw P005.error("WKG23250", name.trim());
    int id = ((Number) P005.one(conn, "SELECT GREATEST(NVL(MAX(ST_ID), 100), 100) + 1 FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_ID > 100")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$DATA_SOURCE_TYPE (ST_ID, ST_NAME, ST_DESCRIPTION, ST_CLASS, ST_JAR_FILE, ST_OPERATION) VALUES (?, ?, ?, ?, ?, ?)",
                id, name.trim(), description, agentClass, jarFile, operation);
    return id;
  }

  public static void updateDsType(Connection conn, int typeId, String name, String description, String agentClass, String jarFile) throws SQLException
  {
    userType(conn, typeId);
    P005.update(conn, "UPDATE WKSYS.WK$DATA_SOURCE_TYPE SET ST_NAME = ?, ST_DESCRIPTION = ?, ST_CLASS = ?, ST_JAR_FILE = ? WHERE ST_ID = ?",
                name, description, agentClass, jarFile, typeId);
  }

  /** Removes a type that no source uses, with its parameters. */
  public static void dropDsType(Connection conn, int typeId) throws SQLException
  {
    userType(conn, typeId);
    if (((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE DS_TYPE_ID = ?", typeId)).intValue() > 0)
      throw P005.error("WKG23256", String.valueOf(typeId));
    P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_ST_ID = ?", typeId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_ID = ?", typeId);
  }

  public static int addDsParam(Connection conn, int typeId, String name, String description, String encrypt) throws SQLException
  {
    userType(conn, typeId);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23255", "parameter");
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$PARAM_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$DATA_SOURCE_PARAM (PA_ID, PA_ST_ID, PA_NAME, PA_DESCRIPTION, PA_ENCRYPT) VALUES (?, ?, ?, ?, ?)",
                id, typeId, name.trim(), description, "Y".equalsIgnoreCase(encrypt) ? "Y" : "N");
    return id;
  }

  public static void dropDsParam(Connection conn, int typeId, int paramId) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_PA_ID = ?", paramId);
    if (P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_ID = ? AND PA_ST_ID = ?", paramId, typeId) == 0)
      throw P005.error("WKG20004", String.valueOf(paramId));
  }

  /** A new source of the type in the current instance; its ID. */
  public static int newDs(Connection conn, String name, int typeId, String lang) throws SQLException
  {
    if (P005.one(conn, "SELECT ST_ID FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_ID = ?", typeId) == null)
      throw P005.error("WKG20004", String.valueOf(typeId));
    int id = WkdsAdm.newDs(conn, name, typeId);
    if (lang != null) P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_DEFLANG = ? WHERE DS_ID = ?", lang, id);
    return id;
  }

  /** The source's value of one of its type's parameters. */
  public static void setParamValue(Connection conn, int dsId, int paramId, String value) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    if (P005.one(conn, "SELECT PA_ID FROM WKSYS.WK$DATA_SOURCE_PARAM P, WKSYS.WK$_DATA_SOURCE D WHERE P.PA_ST_ID = D.DS_TYPE_ID AND D.DS_ID = ? AND P.PA_ID = ?", dsId, paramId) == null)
      throw P005.error("WKG20004", String.valueOf(paramId));
    P005.update(conn, "MERGE INTO WKSYS.WK$DATA_SOURCE_PARAM_VAL (PV_DS_ID, PV_PA_ID, PV_VALUE) KEY (PV_DS_ID, PV_PA_ID) VALUES (?, ?, ?)", dsId, paramId, value);
  }

  private static void userType(Connection conn, int typeId) throws SQLException
  {
    if (typeId <= 100 || P005.one(conn, "SELECT ST_ID FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_ID = ?", typeId) == null)
      throw P005.error("WKG20004", String.valueOf(typeId));
  }
}
