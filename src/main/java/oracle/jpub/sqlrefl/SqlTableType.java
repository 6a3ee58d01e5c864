/*
 * Collection type that reports itself as a table and passes a fixed code and its element type to
 * SqlCollectionType.
 */
package oracle.jpub.sqlrefl;

public class SqlTableType extends SqlCollectionType
{
    public SqlTableType(SqlName name, boolean default_type_mapping, SqlType element_type)
    {
        super(name, 1995, default_type_mapping, element_type);
    }

    public boolean isTable()
    {
        return true;
    }
}
