package oracle.sysman.emdrep.dbjava.loader;

import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * The insert and update statements the loader keeps for one table and one
 * set of columns (sorted), and how many rows were bound since the last
 * execution. The update exists only when the table has key and non-key
 * columns among them.
 */
public class TableStatements
{
    public String tableName;
    public ArrayList sortedColumnList = new ArrayList();
    public String insertString;
    public String updateString;
    public PreparedStatement insertPS;
    public PreparedStatement updatePS;
    /**
     * False unless the columns include both key and non-key ones, since an update needs columns to
     * set and key columns to match.
     */
    public boolean isUpdatePossible;
    public int executeCount;
}
