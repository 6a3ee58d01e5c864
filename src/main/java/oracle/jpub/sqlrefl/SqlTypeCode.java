/*
 * Named iterator over a result set that has a TYPECODE column, returning that column of the
 * current row as a string. The column index is looked up once, by name, when the iterator is
 * built.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class SqlTypeCode extends ResultSetIterImpl implements NamedIterator
{
    public SqlTypeCode(RTResultSet rs) throws SQLException
    {
        super(rs);
    }

    /**
     * Field initializers run after super(rs), so findColumn already sees the result set.
     */
    private int TYPECODENdx = findColumn("TYPECODE");
    public String TYPECODE() throws SQLException
    {
        return getResultSet().getString(TYPECODENdx);
    }
}
