/*
 * Declares a row cursor over method parameters: next() moves between rows, each getter reads one
 * column of the current row, and close() ends the cursor, so getters belong after next() and
 * before close().
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

/**
 * The rows describing the parameters of one method.
 */
public interface paramIterItf
{
  boolean next() throws SQLException;
  void close() throws SQLException;
  String PARAM_NAME() throws SQLException;
  int PARAM_NO() throws SQLException;
  String PARAM_MODE() throws SQLException;
  String PARAM_TYPE_MOD() throws SQLException;
  String PARAM_TYPE_OWNER() throws SQLException;
  String PARAM_TYPE_NAME() throws SQLException;
  String PARAM_TYPE_SUBNAME() throws SQLException;
  String METHOD_NAME() throws SQLException;
  /**
   * The Integer return type can carry a SQL NULL as null, which an int getter cannot.
   */
  Integer METHOD_NO() throws SQLException;
  int SEQUENCE() throws SQLException;
  Integer DATA_LENGTH() throws SQLException;
  Integer DATA_PRECISION() throws SQLException;
  Integer DATA_SCALE() throws SQLException;
  int NCHAR_FORM_OF_USE() throws SQLException;
}
