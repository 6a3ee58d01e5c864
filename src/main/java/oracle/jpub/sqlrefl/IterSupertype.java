/*
 * Reads the SUPERTYPE_NAME and SUPERTYPE_OWNER columns of a query result as strings, with both
 * column positions resolved by name once at construction.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The iterator for a query with two columns defined:
 * <ul><li>SUPERTYPE_NAME</li></ul>
 * <ul><li>SUPERTYPE_OWNER</li></ul>
 */
public class IterSupertype extends ResultSetIterImpl implements NamedIterator
{
    public IterSupertype(RTResultSet resultSet) throws SQLException
    {
        super(resultSet);
    }
    
    /**
     * Set after super(resultSet) has run, so the name is resolved against the wrapped result set.
     */
    private int supertypeNameIndex = findColumn("SUPERTYPE_NAME");

    public String SUPERTYPE_NAME() throws SQLException
    {
        return getResultSet().getString(supertypeNameIndex);
    }

    private int supertypeOwnerIndex = findColumn("SUPERTYPE_OWNER");  

    public String SUPERTYPE_OWNER() throws SQLException
    {
        return getResultSet().getString(supertypeOwnerIndex);
    }
}
