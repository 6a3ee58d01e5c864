/*
 * Static helpers that close JDBC resources quietly, roll back a connection, and build Oracle ARRAY
 * and STRUCT values from Object arrays for binding. Every close overload funnels into the
 * three-argument form, which skips nulls and ignores SQLException. getArray and getStruct return
 * null for null input, while setArray and setStruct instead bind a typed SQL NULL. The private
 * constructor keeps the class from being instantiated.
 */
package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 *  Useful static methods for JDBC activities.
 *
 */
public class JDBCUtil
{
	/**
	 *  Calls close on unClosedRS
	 */
	public static final void close(ResultSet unClosedRS)
	{
		// Absent objects are passed as null, which the three-argument form skips.
		close(null, null, unClosedRS);
	}

	/**
	 *  Calls close on unClosedSt
	 */
	public static final void close(Statement unClosedSt)
	{
		close(null, unClosedSt, null);
	}

	/**
	 *  Calls close on unClosedCN
	 */
	public static final void close(Connection unClosedCN)
	{
		close(unClosedCN, null, null);
	}

	/**
	 *  Calls close on unClosedSt and unClosedCN
	 */
	public static final void close(Connection unClosedCN, Statement unClosedSt)
	{
		close(unClosedCN, unClosedSt, null);
	}

	/**
	 *  Calls close on unClosedRS and unClosedSt
	 */
	public static final void close(Statement unClosedSt, ResultSet unClosedRS)
	{
		close(null, unClosedSt, unClosedRS);
	}

	/**
	 *  Calls close on unClosedRS, unClosedSt and unClosedCN - may be null args
	 */
	public static final void close(Connection unClosedCN, Statement unClosedSt,
					ResultSet unClosedRS)
	{
		// Closes in order result set, statement, connection, so each object is closed before the
		// one it came from.
		if (unClosedRS != null)
		{
			try
			{
				// A SQLException is swallowed so the statement and connection still get closed;
				// runtime exceptions are not caught and stop the remaining closes.
				unClosedRS.close();
			}
			catch (SQLException ex) {}
		}

		if (unClosedSt != null)
		{
			try
			{
				unClosedSt.close();
			}
			catch (SQLException ex) {}
		}

		if (unClosedCN != null)
		{
			try
			{
				unClosedCN.close();
			}
			catch (SQLException ex) {}
		}
	}

	/**
	 * A null connection is ignored, and a failing rollback is swallowed, so callers get no signal
	 * that it did not succeed.
	 */
	public static final void forceTransactionRollback(Connection p_conn)
	{
		if (p_conn != null)
		{

			// roll back the transaction
			try
			{
				p_conn.rollback();
			}
			catch (SQLException sqle)
			{
			}

		}
	}

	public static ARRAY getArray( Connection conn, String objectType, 
                                      Object[] elements) throws SQLException
	{
		// Null input gives null without looking up a descriptor; an empty array still builds a
		// zero-element ARRAY.
		if ( elements == null )
			return null;
		// The descriptor is looked up by objectType on conn on every call, so an unknown type name
		// fails here with SQLException.
		ArrayDescriptor arrDesc = ArrayDescriptor.createDescriptor(objectType, conn);
		return new ARRAY(arrDesc, conn, elements);
	}

	public static void setArray( Connection conn, OraclePreparedStatement ps, 
                                     int index, String objectType, Object[]elements) 
                                     throws SQLException
	{
		ARRAY arr = null;
		if ( elements == null )
		{
          		// The type name goes with the NULL, because Types.ARRAY alone does not say which
          		// collection type is bound.
          		ps.setNull( index, java.sql.Types.ARRAY, objectType);
		}
		else
		{
               		arr = getArray( conn, objectType, elements);
               		ps.setARRAY( index, arr);
		}
	}

	public static STRUCT getStruct(Connection conn, String objectType, Object[] values) throws SQLException
	{
		if ( values == null )
			return null;
		// As in getArray, objectType is resolved on conn at each call; values must match the
		// STRUCT's attributes in order and count.
		StructDescriptor desc = StructDescriptor.createDescriptor(objectType,
								conn);
		return new STRUCT(desc, conn, values);
	}

	public static void setStruct( Connection conn, OraclePreparedStatement ps,
                                      int index, String objectType, Object[] values) 
                                      throws SQLException
	{
		if ( values == null )
		{
       			// Typed NULL, as in setArray, because Types.STRUCT alone does not say which object
       			// type is bound.
       			ps.setNull( index, java.sql.Types.STRUCT, objectType);
		}
		else
		{
               		STRUCT st = getStruct( conn, objectType, values);
               		ps.setSTRUCT( index, st);
		}
	}

    /*************************************************************
    * Should be no public constructor for this class
    **************************************************************/
    private JDBCUtil()
   	{

   	}
}
