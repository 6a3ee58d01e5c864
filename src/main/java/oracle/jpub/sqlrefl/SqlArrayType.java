/*
 * Reflects an array collection type: its JDBC type code is fixed to java.sql.Types.ARRAY, and
 * isArray reports true.
 */
package oracle.jpub.sqlrefl;

import java.sql.Types;

/** Reflection class for an Array type.
 */
public class SqlArrayType extends SqlCollectionType
{
    public SqlArrayType(SqlName sqlName, boolean isFinalType, SqlType elemType)
    {
	super(sqlName, Types.ARRAY, isFinalType, elemType);
    }

    public boolean isArray()
    {
	return true;
    }
}
