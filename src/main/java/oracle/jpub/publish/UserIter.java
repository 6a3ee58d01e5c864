/*
 * Named SQLJ iterator over a result set with one String column, USER; the constructor resolves the
 * column index once and each USER() call reads by position.
 */
package oracle.jpub.publish;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class UserIter extends ResultSetIterImpl implements NamedIterator {
  public UserIter(RTResultSet resultSet) throws SQLException {

    super(resultSet); USERNdx = findColumn("USER");
  }

  private int USERNdx;

  public String
 USER() throws SQLException {

    return getResultSet().getString(USERNdx);
  }
}
