/*
 * Loads the rows of the WK$CHARSET table, sorted by name, into an in-memory vector of pairs, each
 * holding an encoding and its message id. readDBValues clears and refills that vector through the
 * inherited connection. getCharacterSetList hands the same vector to callers.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminReadOnlyObject;
import oracle.context.isearch.admin.util.Pair;

/**
 *
 * <p>Title: ORACLE ISEARCH CONFIGURATION TOOL</p>
 *
 *  This class wraps reading from the WK$CHARSET table.
 * It inherits from AdminReadOnlyObject and so gives reading
 * from database feature
 */
public class CharacterSetList
    extends AdminReadOnlyObject
  implements CharacterSetListInterface {


  /**
   * Each element is a Pair whose first value is the encoding and whose second is the message id,
   * in the query's order.
   */
  Vector m_charset_list = new Vector();

  /**
   * Returns the field itself rather than a copy, so callers see the list change when it is
   * refilled.
   */
  public Vector getCharacterSetList() {
    return m_charset_list;
  }

  private final static String _select_charset =
      "SELECT ENCODING, MSG_ID FROM WK$CHARSET ORDER BY NAME";
  public CharacterSetList() {
  }

  /**
   * Synchronized so that two refills cannot interleave their clearing and adding on the shared
   * vector.
   */
  public synchronized void readDBValues() throws Exception {
    // reads wk$charset table content into (encoding, message id) pairs

    if (AdminConstants.DEBUG)
      System.err.println(" Exec " + _select_charset);
    PreparedStatement stmt = null;
    ResultSet rset = null;

    try {

      // Clearing first makes a reread replace the old entries instead of appending to them; if the
      // query then fails, the list is left empty or partly filled.
      m_charset_list.removeAllElements();
      stmt = m_connection.prepareStatement(_select_charset);

      rset = stmt.executeQuery();

      while (rset.next()) {

        String _charset = rset.getString(1);
        String _name = rset.getString(2);

        m_charset_list.addElement(new Pair(_charset, _name));

      }
    }
    catch (SQLException e) {
      // 10003: error reading the character sets
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      // This block reports the SQLException but does not rethrow it.
      e.printStackTrace();
    }
    finally {
      // Closes the result set before its statement, and failures while closing are only printed.
      try {
        if (rset != null)
          rset.close();
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  public static void main(String[] args) {
    try {

      CharacterSetList charsetlist =
          new CharacterSetList();
      charsetlist.readFromDatabase();

      System.out.println("Initial reading :\n" + charsetlist);

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
