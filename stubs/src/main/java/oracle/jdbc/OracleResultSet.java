/*
 * Stand-in for the oracle.jdbc.OracleResultSet interface of the database's JDBC driver (outside
 * code): java.sql.ResultSet plus the typed getters that return oracle.sql values, written as
 * default methods over getObject.
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.sql.*;

/**
 * Each typed getter reads the column through getObject and converts it with dbstub.Conv instead of
 * reading native column data; a result set without a statement passes a null connection.
 */
public interface OracleResultSet extends ResultSet
{
  default Datum getOracleObject(int i) throws SQLException { return dbstub.Conv.toDatum(getObject(i), Datum.class, getStatement() == null ? null : getStatement().getConnection()); }
  default Datum getOracleObject(String name) throws SQLException { return getOracleObject(findColumn(name)); }
  default NUMBER getNUMBER(int i) throws SQLException { return (NUMBER) dbstub.Conv.toDatum(getObject(i), NUMBER.class, null); }
  default NUMBER getNUMBER(String name) throws SQLException { return getNUMBER(findColumn(name)); }
  default DATE getDATE(int i) throws SQLException { return (DATE) dbstub.Conv.toDatum(getObject(i), DATE.class, null); }
  default DATE getDATE(String name) throws SQLException { return getDATE(findColumn(name)); }
  default CHAR getCHAR(int i) throws SQLException { return (CHAR) dbstub.Conv.toDatum(getObject(i), CHAR.class, null); }
  default CHAR getCHAR(String name) throws SQLException { return getCHAR(findColumn(name)); }
  default RAW getRAW(int i) throws SQLException { return (RAW) dbstub.Conv.toDatum(getObject(i), RAW.class, null); }
  default RAW getRAW(String name) throws SQLException { return getRAW(findColumn(name)); }
  default TIMESTAMP getTIMESTAMP(int i) throws SQLException { return (TIMESTAMP) dbstub.Conv.toDatum(getObject(i), TIMESTAMP.class, null); }
  default TIMESTAMP getTIMESTAMP(String name) throws SQLException { return getTIMESTAMP(findColumn(name)); }
  default BLOB getBLOB(int i) throws SQLException { return (BLOB) dbstub.Conv.toDatum(getObject(i), BLOB.class, getStatement() == null ? null : getStatement().getConnection()); }
  default BLOB getBLOB(String name) throws SQLException { return getBLOB(findColumn(name)); }
  default CLOB getCLOB(int i) throws SQLException { return (CLOB) dbstub.Conv.toDatum(getObject(i), CLOB.class, getStatement() == null ? null : getStatement().getConnection()); }
  default CLOB getCLOB(String name) throws SQLException { return getCLOB(findColumn(name)); }
  default BFILE getBFILE(int i) throws SQLException { return (BFILE) dbstub.Conv.toDatum(getObject(i), BFILE.class, getStatement() == null ? null : getStatement().getConnection()); }
  default BFILE getBFILE(String name) throws SQLException { return getBFILE(findColumn(name)); }
  default ARRAY getARRAY(int i) throws SQLException { return (ARRAY) dbstub.Conv.toDatum(getObject(i), ARRAY.class, getStatement() == null ? null : getStatement().getConnection()); }
  default ARRAY getARRAY(String name) throws SQLException { return getARRAY(findColumn(name)); }
  default STRUCT getSTRUCT(int i) throws SQLException { return (STRUCT) dbstub.Conv.toDatum(getObject(i), STRUCT.class, getStatement() == null ? null : getStatement().getConnection()); }
  default STRUCT getSTRUCT(String name) throws SQLException { return getSTRUCT(findColumn(name)); }
  default REF getREF(int i) throws SQLException { return (REF) dbstub.Conv.toDatum(getObject(i), REF.class, null); }
  default ROWID getROWID(int i) throws SQLException { return (ROWID) dbstub.Conv.toDatum(getObject(i), ROWID.class, null); }
  default ResultSet getCursor(int i) throws SQLException { return (ResultSet) getObject(i); }
  default ResultSet getCursor(String name) throws SQLException { return getCursor(findColumn(name)); }
  /**
   * This stub always passes 0 as the factory's sqlType, where the driver passes the column's type
   * code.
   */
  default Object getCustomDatum(int i, CustomDatumFactory factory) throws SQLException { return factory.create(getOracleObject(i), 0); }
  default Object getORAData(int i, ORADataFactory factory) throws SQLException { return factory.create(getOracleObject(i), 0); }
  default Object getORAData(String name, ORADataFactory factory) throws SQLException { return getORAData(findColumn(name), factory); }
}
