/*
 * Reads the FINAL, INSTANTIABLE and INCOMPLETE columns of a query result as strings; each column's
 * position is looked up by name once, when the iterator is built, and reused for every row.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The iterator for a query with columns defined:
 * <ul><li>FINAL</li></ul>
 * <ul><li>INSTANTIABLE</li></ul>
 * <ul><li>INCOMPLETE</li></ul>
 */
public class IterModifier extends ResultSetIterImpl implements
        NamedIterator
{
    public IterModifier(RTResultSet resultSet) throws SQLException
    {
        super(resultSet);
    }

    /**
     * Initialized after super(resultSet) returns, so the lookup sees the wrapped result set.
     */
    private int finalIndex = findColumn("FINAL");
    
    public String FINAL() throws SQLException
    {
        return getResultSet().getString(finalIndex);
    }
    
    private int instantiableIndex = findColumn("INSTANTIABLE");
    
    public String INSTANTIABLE() throws SQLException
    {
        return getResultSet().getString(instantiableIndex);
    }
    
    private int incompleteIndex = findColumn("INCOMPLETE");
    
    public String INCOMPLETE() throws SQLException
    {
        return getResultSet().getString(incompleteIndex);
    }
}
