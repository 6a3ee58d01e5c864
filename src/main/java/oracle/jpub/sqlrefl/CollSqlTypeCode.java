/*
 * Reads the TYPECODE column of a query result as a string, row by row.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The iterator for a query with one column defined:
 * <ul><li>TYPECODE</li></ul>
 */
class CollSqlTypeCode extends ResultSetIterImpl implements NamedIterator
{
    public CollSqlTypeCode (RTResultSet resultSet) throws SQLException
    { super (resultSet) ; }
    
    /**
     * Runs after super(resultSet), so the column is found by name once per iterator.
     */
    private int typecodeIndex = findColumn("TYPECODE");
    public String TYPECODE () throws SQLException
    { return getResultSet().getString(typecodeIndex); }
}
