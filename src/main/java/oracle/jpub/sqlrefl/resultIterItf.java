/*
 * Declares the row cursor over function results that resultIter implements: next() and close()
 * manage the rows, the getters read the current row, and the Integer getters can return null for a
 * SQL NULL.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

/**
 * The rows describing the result of one function.
 */
public interface resultIterItf
{
  boolean next() throws SQLException;
  void close() throws SQLException;
  String RESULT_TYPE_MOD() throws SQLException;
  String RESULT_TYPE_OWNER() throws SQLException;
  String RESULT_TYPE_NAME() throws SQLException;
  String RESULT_TYPE_SUBNAME() throws SQLException;
  String METHOD_NAME() throws SQLException;
  Integer METHOD_NO() throws SQLException;
  int SEQUENCE() throws SQLException;
  Integer DATA_LENGTH() throws SQLException;
  Integer DATA_PRECISION() throws SQLException;
  Integer DATA_SCALE() throws SQLException;
  int NCHAR_FORM_OF_USE() throws SQLException;
}
