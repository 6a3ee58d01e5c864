/*
 * Reflects a PL/SQL table type by finding its element type in the ALL_ARGUMENTS dictionary view.
 * makeElementType calls elementTypeIter, which reads argument rows through PlsqlTableCompIter into
 * PlsqlTableCompInfo snapshots. It takes the row that follows the collection's own row within the
 * same subprogram as the element, then re-emits the chosen values through a one-row SELECT FROM
 * DUAL that PlsqlTableTypeIter reads. makeElementType registers that element through
 * SqlType.addPlsqlDBType and keeps its length, precision and scale. Every query uses the
 * connection and execution-context limits of the SQLJ default context, so that context has to be
 * installed before reflection runs.
 */
package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Options;
import oracle.jpub.publish.Publisher;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.NamedIterator;
import sqlj.runtime.SQLNullException;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/** Reflection class for PL/SQL Table Type.
 */
public class PlsqlTableType extends SqlCollectionType
{
    /**
     * Package that owns the table type; when null or empty, elementTypeIter searches ALL_ARGUMENTS
     * with no package filter.
     */
    private String m_packageName; 

    /**
     * The third superclass argument is fixed at true, whereas SqlArrayType lets its callers choose
     * that argument.
     */
    public PlsqlTableType(SqlName sqlName, int typeCode, String m_packageName, SqlType elemType)
    {
	super(sqlName, typeCode, true, elemType);
	this.m_packageName = m_packageName;
    }

    /**
     * Drains the iterator into PlsqlTableCompInfo snapshots, one per row, and passes the array to
     * SqlType.reorder, which gets each snapshot's SEQUENCE() through sequencedInfo. Returns null
     * rather than an empty array when no rows came back, and elementTypeIter turns that into an
     * error. The iterator is left open for the caller to close.
     */
    private PlsqlTableCompInfo [] getPlsqlTableCompInfo(PlsqlTableCompIter iter) throws SQLException
    {
	Vector v = new Vector();

	while (iter.next())
	{
	    PlsqlTableCompInfo c = new PlsqlTableCompInfo(iter);
	    v.addElement(c);
	}

	if (v.size() == 0)
	    return null;

	PlsqlTableCompInfo [] methodArguments = new PlsqlTableCompInfo[v.size()];
	for (int i = 0; i < v.size(); i++)
	    methodArguments[i] = (PlsqlTableCompInfo) v.elementAt(i);

	return (PlsqlTableCompInfo[]) SqlType.reorder (methodArguments);
    }


    /**
     * Locates the element type and returns it as a one-row iterator. It reads the argument rows,
     * finds the row whose owner and subname match this type, and takes the next row of the same
     * subprogram as the element. It then derives the element's name and echoes the values back
     * through a SELECT FROM DUAL. Throws SQLException when no such pair of rows exists.
     */
    protected SqlCollectionType.SqlCollectionTypeIterItf elementTypeIter() throws SQLException
    {
	PlsqlTableTypeIter resultSet = null;
	SqlName sqlName = getSqlName();
	String schemaName = sqlName.getSchemaName();
	// For the stripping below: only the part before the first dot is removed, so PKG.NUM_TAB
	// becomes NUM_TAB and A.B.C becomes B.C.
	String collectionTypeName = sqlName.getTypeName();

	// Strip the prefix delimited by "." from the type name.
	if (collectionTypeName.indexOf('.') >= 0)
	    collectionTypeName = collectionTypeName.substring(collectionTypeName.indexOf('.')+1);

	if (Options.DEBUG()) 
		System.out.println("[PlsqlTableType] elementTypeIter: "+schemaName+","+collectionTypeName+", "+m_packageName);

	final String COMP_SQL =
	    "SELECT PACKAGE_NAME, \n      \t\t\t  TYPE_OWNER, \n\t\t\t  TYPE_SUBNAME, \n\t\t\t  OBJECT_NAME, \n      \t\t\t  TYPE_NAME, \n\t\t\t  DATA_TYPE, \n\t\t\t  SEQUENCE, \n\t\t\t  OVERLOAD,"+
	    "\n\t\t\t  DATA_LENGTH,"+
	    "\n\t\t\t  DATA_PRECISION,"+
	    "\n\t\t\t  DATA_SCALE\n                 FROM ALL_ARGUMENTS";
	// Same columns as COMP_SQL, restricted to one package; the single placeholder takes
	// m_packageName.
	final String COMP_SQL_ALT = 
	    "SELECT PACKAGE_NAME, \n      \t\t\t  TYPE_OWNER, \n\t\t\t  TYPE_SUBNAME, \n\t\t\t  OBJECT_NAME, \n      \t\t\t  TYPE_NAME, \n\t\t\t  DATA_TYPE, \n\t\t\t  SEQUENCE, \n\t\t\t  OVERLOAD,"+
	    "\n\t\t\t  DATA_LENGTH,"+
	    "\n\t\t\t  DATA_PRECISION,"+
	    "\n\t\t\t  DATA_SCALE\n                 FROM ALL_ARGUMENTS \n\t         WHERE PACKAGE_NAME =  ?";

	PlsqlTableCompIter compIt = null;

	// An empty package name counts as no package, so the unfiltered COMP_SQL runs instead.
	if (m_packageName != null && m_packageName.length() > 0)
	{
	    Options.debug_codecover();
	    try
	    {
		// Get connection and statement from context, and 
		// execute a query.
		PreparedStatement stmt = null;
		Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
		ExecutionContext ec = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getExecutionContext();

		stmt = conn.prepareStatement (COMP_SQL_ALT);

		// apply the execution context information to the statement
		if (ec.getMaxRows() != 0)
		    stmt.setMaxRows(ec.getMaxRows());
		// Zero in the execution context means no setting, so only nonzero limits override the
		// statement's defaults.
		if (ec.getMaxFieldSize() != 0)           
		    stmt.setMaxFieldSize(ec.getMaxFieldSize());
		if (ec.getQueryTimeout() != 0)           
		    stmt.setQueryTimeout(ec.getQueryTimeout());
		if (ec.getFetchSize() != 0)     
		    stmt.setFetchSize(ec.getFetchSize());
		if (ec.getFetchDirection() != 0)
		    stmt.setFetchDirection(ec.getFetchDirection());

		stmt.setString(1, m_packageName);
		ResultSet rs = null;

		rs = stmt.executeQuery();
		compIt = new PlsqlTableCompIter(new JdbcRTResultSet(rs, stmt, null));
	    }
	    finally
	    {
	    }
	}
	else
	{
	    Options.debug_codecover();
	    try
	    {
		// Get connection and statement from context, and 
		// execute a query.
		PreparedStatement stmt = null;
		Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
		ExecutionContext ec = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getExecutionContext();

		stmt = conn.prepareStatement (COMP_SQL);

		// apply the execution context information to the statement
		if (ec.getMaxRows() != 0)
		    stmt.setMaxRows(ec.getMaxRows());
		if (ec.getMaxFieldSize() != 0)           
		    stmt.setMaxFieldSize(ec.getMaxFieldSize());
		if (ec.getQueryTimeout() != 0)           
		    stmt.setQueryTimeout(ec.getQueryTimeout());
		if (ec.getFetchSize() != 0)     
		    stmt.setFetchSize(ec.getFetchSize());
		if (ec.getFetchDirection() != 0)
		    stmt.setFetchDirection(ec.getFetchDirection());

		ResultSet rs = null;

		rs = stmt.executeQuery();
		compIt = new PlsqlTableCompIter(new JdbcRTResultSet(rs, stmt, null));
	    }
	    finally
	    {
	    }
	}

	// All rows are read into memory before the scan, which lets the iterator be closed right away.
	PlsqlTableCompInfo [] methodArguments = getPlsqlTableCompInfo (compIt);
	compIt.close();

	String previous_object_name = null;
	int i;

	// Two-phase scan. Until a match, a row whose TYPE_OWNER equals the schema and whose
	// TYPE_SUBNAME equals the stripped type name records its OBJECT_NAME. After that, the first
	// later row with the same OBJECT_NAME stops the loop, and i indexes it as the element row.
	// Example: rows (F, owner S, subname NUM_TAB) then (F, DATA_TYPE NUMBER) stop at the second.
	// Only the first matching row counts.
	for (i = 0; methodArguments != null && i < methodArguments.length; i++)
	    /* case overload is below: */
	    if (previous_object_name != null && previous_object_name.equals (methodArguments[i].OBJECT_NAME))
		break;
	    /* case return type: */
	    else if (previous_object_name == null && schemaName != null && 
		     schemaName.equals(methodArguments[i].TYPE_OWNER) &&
		     collectionTypeName != null &&
		     collectionTypeName.equals(methodArguments[i].TYPE_SUBNAME))
		previous_object_name = methodArguments[i].OBJECT_NAME;

	// Running off the end covers both cases: no matching row at all, or a match with no later row
	// of the same subprogram.
	if (methodArguments == null || i >= methodArguments.length)
	    throw new SQLException("Error reflecting element type for collection type "+collectionTypeName);
     
	String     elemTypeName;

	// Name precedence is TYPE_NAME.TYPE_SUBNAME, then TYPE_SUBNAME, then TYPE_NAME, then
	// DATA_TYPE. Example: PKG and REC give PKG.REC, and two null names with DATA_TYPE VARCHAR2
	// give VARCHAR2.
	if (methodArguments[i].TYPE_NAME != null && methodArguments[i].TYPE_SUBNAME != null)
	  elemTypeName   = methodArguments[i].TYPE_NAME+"."+methodArguments[i].TYPE_SUBNAME;
	else if (methodArguments[i].TYPE_SUBNAME != null)
	  elemTypeName   = methodArguments[i].TYPE_SUBNAME;
	else if (methodArguments[i].TYPE_NAME != null)
	  elemTypeName   = methodArguments[i].TYPE_NAME;
	else
	  elemTypeName   = methodArguments[i].DATA_TYPE;

	// The dictionary spelling PL/SQL BOOLEAN is reduced to BOOLEAN before it serves as a type
	// name.
	if (elemTypeName != null && elemTypeName.equals("PL/SQL BOOLEAN"))
	    elemTypeName = "BOOLEAN";

	// DATA_TYPE doubles as the type modifier; the DUAL query keeps it only for the REF, record,
	// table and varray kinds.
	String     elemTypeMod    = methodArguments[i].DATA_TYPE;
	String     elemSchemaName = methodArguments[i].TYPE_OWNER;
	int        elemTypeSequence = methodArguments[i].SEQUENCE;
	String     elemPackageName = methodArguments[i].PACKAGE_NAME;
	String     elemMethodName = methodArguments[i].OBJECT_NAME;
	Integer    elemMethodNo = methodArguments[i].OVERLOAD;
	Integer    elemTypeLength    = methodArguments[i].DATA_LENGTH;
	Integer    elemTypePrecision = methodArguments[i].DATA_PRECISION;
	Integer    elemTypeScale     =  methodArguments[i].DATA_SCALE;

	// Reads no table: each column echoes a bound value, so the values chosen in Java come back as
	// a one-row result set in the shape PlsqlTableTypeIter reads. The CASE passes REF, PL/SQL
	// RECORD, PL/SQL TABLE, TABLE and VARRAY through and turns any other data type into the ELSE
	// literal. Placeholders 3 to 7 all carry the modifier because each WHEN has its own
	// placeholder.
	final String COMP_SQL_GET_ELEM_TYPE =
	    "SELECT ( ? ) AS ELEM_TYPE_NAME, \n\t\t\t  ( ? ) AS ELEM_TYPE_OWNER, "+
	    "\n\t\t\t  (CASE WHEN ( ? )='REF' THEN 'REF'"+
	    "\n\t\t\t        WHEN ( ? )='PL/SQL RECORD' THEN 'PL/SQL RECORD'"+
	    "\n\t\t\t        WHEN ( ? )='PL/SQL TABLE' THEN 'PL/SQL TABLE'"+
	    "\n\t\t\t        WHEN ( ? )='TABLE' THEN 'TABLE'"+
	    "\n\t\t\t        WHEN ( ? )='VARRAY' THEN 'VARRAY'"+
	    "\n\t\t\t        ELSE '' END) AS ELEM_TYPE_MOD,"+
	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_SEQUENCE,"+
	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_PACKAGE_NAME,"+
	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_METHOD_NAME,"+
	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_METHOD_NO,"+
       	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_LENGTH,"+
       	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_PRECISION,"+
       	    "\n\t\t\t  ( ? ) AS ELEM_TYPE_SCALE\n                     FROM DUAL";

	try
	{
	  // Get connection and statement from context, and 
	  // execute a query.
	  Options.debug_codecover();
	  PreparedStatement stmt = null;
	  Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
	  ExecutionContext ec = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getExecutionContext();

	  stmt = conn.prepareStatement (COMP_SQL_GET_ELEM_TYPE);

	  // apply the execution context information to the statement
	  if (ec.getMaxRows() != 0)
	    stmt.setMaxRows(ec.getMaxRows());
	  if (ec.getMaxFieldSize() != 0)           
	    stmt.setMaxFieldSize(ec.getMaxFieldSize());
	  if (ec.getQueryTimeout() != 0)           
	    stmt.setQueryTimeout(ec.getQueryTimeout());
	  if (ec.getFetchSize() != 0)     
	    stmt.setFetchSize(ec.getFetchSize());
	  if (ec.getFetchDirection() != 0)
	    stmt.setFetchDirection(ec.getFetchDirection());

	  // Bind positions must follow the SELECT list; shifting one value misaligns every later
	  // column.
	  stmt.setString(1, elemTypeName);
	  stmt.setString(2, elemSchemaName);
	  stmt.setString(3, elemTypeMod);
	  stmt.setString(4, elemTypeMod);
	  stmt.setString(5, elemTypeMod);
	  stmt.setString(6, elemTypeMod);
	  stmt.setString(7, elemTypeMod);
	  stmt.setInt(8, elemTypeSequence);
	  stmt.setString(9, elemPackageName);
	  stmt.setString(10, elemMethodName);
	  // A null overload, length, precision or scale is bound as an INTEGER null, so the echoed
	  // column reads back as SQL NULL and the iterator returns Java null.
	  if (elemMethodNo == null)
	      stmt.setNull(11, Types.INTEGER);
	  else
	      stmt.setInt(11, elemMethodNo.intValue());
          if (elemTypeLength == null)
              stmt.setNull(12, Types.INTEGER);
          else
              stmt.setInt(12, elemTypeLength.intValue());
          if (elemTypePrecision == null)
              stmt.setNull(13, Types.INTEGER);
          else
              stmt.setInt(13, elemTypePrecision.intValue());
          if (elemTypeScale == null)
              stmt.setNull(14, Types.INTEGER);
          else
              stmt.setInt(14, elemTypeScale.intValue());


	  ResultSet rs = null;

	  rs = stmt.executeQuery();
	  // Returned unread; makeElementType reads its single row and closes it.
	  resultSet = new PlsqlTableTypeIter(new JdbcRTResultSet(rs, stmt, null));
	}
	finally
	{
	}
	if (Options.DEBUG()) 
        {
	    System.out.print("[PlsqlTableType] elementTypeIter returns: "+schemaName+":"+m_packageName+":"+collectionTypeName+" ");
	    System.out.print(elemSchemaName+",");
	    System.out.print(elemPackageName+",");
	    System.out.print(elemTypeName+",");
	    System.out.print(elemTypeMod+",");
	    System.out.println(elemMethodName);
	}

	return resultSet;

    }


    /**
     * Named iterator over ALL_ARGUMENTS rows. Column positions are looked up by name once, when
     * the iterator is built, so the order of the SELECT list does not matter.
     */
    static class PlsqlTableCompIter extends ResultSetIterImpl 
    implements NamedIterator
    {
	private int PACKAGE_NAMENdx       = findColumn("PACKAGE_NAME");
	private int TYPE_OWNERNdx       = findColumn("TYPE_OWNER");
	private int TYPE_NAMENdx       = findColumn("TYPE_NAME");
	private int TYPE_SUBNAMENdx       = findColumn("TYPE_SUBNAME");
	private int OBJECT_NAMENdx     = findColumn("OBJECT_NAME");
	private int DATA_TYPENdx    = findColumn("DATA_TYPE");
	private int SEQUENCENdx    = findColumn("SEQUENCE");
	private int OVERLOADNdx    = findColumn("OVERLOAD");
	private int DATA_LENGTHNdx  = findColumn("DATA_LENGTH");
	private int DATA_PRECISIONNdx = findColumn("DATA_PRECISION");
	private int DATA_SCALENdx   = findColumn("DATA_SCALE");



	public PlsqlTableCompIter(RTResultSet resultSet) throws SQLException {
	    super(resultSet);
	}

	public String PACKAGE_NAME() throws SQLException
	{
	    return getResultSet().getString(PACKAGE_NAMENdx);
	}

	public String TYPE_OWNER() throws SQLException 
	{
	    return getResultSet().getString(TYPE_OWNERNdx);
	}

	public String TYPE_NAME() throws SQLException 
	{
	    return getResultSet().getString(TYPE_NAMENdx);
	}

	public String TYPE_SUBNAME() throws SQLException 
	{
	    return getResultSet().getString(TYPE_SUBNAMENdx);
	}


	public String OBJECT_NAME() throws SQLException 
	{
	    return getResultSet().getString(OBJECT_NAMENdx);	   
	}


	public String DATA_TYPE() throws SQLException 
	{
	    return getResultSet().getString(DATA_TYPENdx);	   
	}


	/**
	 * SEQUENCE may not be NULL: a SQL NULL raises SQLNullException instead of quietly returning 0.
	 */
	public int SEQUENCE() throws SQLException 
	{
	    int _res = getResultSet().getInt(SEQUENCENdx);
	    if (getResultSet().wasNull()) 
		throw new SQLNullException();
	    else
		return _res;
	}


	/**
	 * getInt yields 0 for SQL NULL, so wasNull is checked afterwards to return null instead;
	 * DATA_LENGTH, DATA_PRECISION and DATA_SCALE follow the same pattern.
	 */
	public Integer OVERLOAD() throws SQLException 
	{
	    Integer _res = new Integer(getResultSet().getInt(OVERLOADNdx));
	    if (getResultSet().wasNull()) 
		return null;
	    else
		return _res;
	}


	public Integer DATA_LENGTH() throws SQLException 
	{
	    Integer _res = new Integer(getResultSet().getInt(DATA_LENGTHNdx));
	    if (getResultSet().wasNull()) 
		return null;
	    else
		return _res;
	}


	public Integer DATA_PRECISION() throws SQLException 
	{
	    Integer _res = new Integer(getResultSet().getInt(DATA_PRECISIONNdx));
	    if (getResultSet().wasNull()) 
		return null;
	    else
		return _res;
	}


	public Integer DATA_SCALE() throws SQLException 
	{
	    Integer _res = new Integer(getResultSet().getInt(DATA_SCALENdx));
	    if (getResultSet().wasNull()) 
		return null;
	    else
		return _res;
	}


    }


    /**
     * Reads the one-row DUAL result built in elementTypeIter and implements
     * SqlCollectionTypeIterItf, so it can be returned as that method's result; columns are found
     * by their aliases.
     */
    static class PlsqlTableTypeIter extends ResultSetIterImpl 
    implements SqlCollectionTypeIterItf, NamedIterator
    {
	private int ELEM_TYPE_NAMENdx       = findColumn("ELEM_TYPE_NAME");
	private int ELEM_TYPE_OWNERNdx       = findColumn("ELEM_TYPE_OWNER");
	private int ELEM_TYPE_MODNdx       = findColumn("ELEM_TYPE_MOD");
	private int ELEM_TYPE_PACKAGE_NAMENdx       = findColumn("ELEM_TYPE_PACKAGE_NAME");
	private int ELEM_TYPE_METHOD_NAMENdx    = findColumn("ELEM_TYPE_METHOD_NAME");
	private int ELEM_TYPE_METHOD_NONdx  = findColumn("ELEM_TYPE_METHOD_NO");
	private int ELEM_TYPE_SEQUENCENdx = findColumn("ELEM_TYPE_SEQUENCE");
       	private int ELEM_TYPE_LENGTHNdx    = findColumn("ELEM_TYPE_LENGTH");
       	private int ELEM_TYPE_PRECISIONNdx    = findColumn("ELEM_TYPE_PRECISION");
       	private int ELEM_TYPE_SCALENdx= findColumn("ELEM_TYPE_SCALE");

	public PlsqlTableTypeIter(RTResultSet resultSet) throws SQLException {
	    super(resultSet);
	}

	public String ELEM_TYPE_NAME() throws SQLException
	{
	    return getResultSet().getString(ELEM_TYPE_NAMENdx);
	}

	public String ELEM_TYPE_OWNER() throws SQLException 
	{
	    return getResultSet().getString(ELEM_TYPE_OWNERNdx);
	}

	public String ELEM_TYPE_MOD() throws SQLException 
	{
	    return getResultSet().getString(ELEM_TYPE_MODNdx);
	}

	public String ELEM_TYPE_PACKAGE_NAME() throws SQLException 
	{
	    return getResultSet().getString(ELEM_TYPE_PACKAGE_NAMENdx);
	}

	public String ELEM_TYPE_METHOD_NAME() throws SQLException 
	{
	    return getResultSet().getString(ELEM_TYPE_METHOD_NAMENdx);	   
	}

	public Integer ELEM_TYPE_METHOD_NO() throws SQLException 
	{
	    Integer _res = new Integer(getResultSet().getInt(ELEM_TYPE_METHOD_NONdx));
	    if (getResultSet().wasNull()) 
		return null;
	    else
		return _res;
	}

	/**
	 * Throws SQLNullException on NULL; elementTypeIter binds a plain int at this position, so that
	 * query cannot produce a NULL here.
	 */
	public int ELEM_TYPE_SEQUENCE() throws SQLException 
	{
	    int _res = getResultSet().getInt(ELEM_TYPE_SEQUENCENdx);
	    if (getResultSet().wasNull()) 
		throw new SQLNullException();
	    else
		return _res;
	}

       	public Integer ELEM_TYPE_LENGTH() throws SQLException
       	{
       	    Integer _res = new Integer(getResultSet().getInt(ELEM_TYPE_LENGTHNdx));
       	    if (getResultSet().wasNull()) 
       		return null;
       	    else
       		return _res;
       	}

       	public Integer ELEM_TYPE_PRECISION() throws SQLException
       	{
       	    Integer _res = new Integer(getResultSet().getInt(ELEM_TYPE_PRECISIONNdx));
       	    if (getResultSet().wasNull()) 
       		return null;
       	    else
       		return _res;
       	}

       	public Integer ELEM_TYPE_SCALE() throws SQLException
       	{
       	    Integer _res = new Integer(getResultSet().getInt(ELEM_TYPE_SCALENdx));
       	    if (getResultSet().wasNull()) 
       		return null;
       	    else
       		return _res;
       	}

    }


    /** Information from ALL_ARGUMENTS. */
    class PlsqlTableCompInfo implements SqlType.sequencedInfo
    {
	String PACKAGE_NAME; 
	String TYPE_OWNER; 
	String TYPE_NAME; 
	String TYPE_SUBNAME; 
	String OBJECT_NAME; 
	String DATA_TYPE; 
	int    SEQUENCE;
	Integer OVERLOAD;
	Integer DATA_LENGTH;
	Integer DATA_PRECISION;
	Integer DATA_SCALE;


	/**
	 * Copies every column of the iterator's current row, so the snapshot stays valid after the
	 * iterator moves on or closes. A NULL SEQUENCE fails here through SQLNullException.
	 */
	PlsqlTableCompInfo(PlsqlTableCompIter comp_iter) throws SQLException
	{
	    PACKAGE_NAME = comp_iter.PACKAGE_NAME();
	    TYPE_OWNER = comp_iter.TYPE_OWNER();
	    TYPE_NAME = comp_iter.TYPE_NAME();
	    TYPE_SUBNAME = comp_iter.TYPE_SUBNAME();
	    OBJECT_NAME = comp_iter.OBJECT_NAME();
	    DATA_TYPE = comp_iter.DATA_TYPE();
	    SEQUENCE = comp_iter.SEQUENCE();
	    OVERLOAD = comp_iter.OVERLOAD();
	    DATA_LENGTH = comp_iter.DATA_LENGTH();
	    DATA_PRECISION = comp_iter.DATA_PRECISION();
	    DATA_SCALE = comp_iter.DATA_SCALE();
	}

	/**
	 * Provides the sequence number that SqlType.sequencedInfo requires, so SqlType.reorder can
	 * handle these snapshots.
	 */
	public int SEQUENCE() throws SQLException
	{
	    return SEQUENCE;
	}

    }	

    public boolean hasConversion()
    {
	return true;
    }

    /**
     * Builds the element type from the first row of elementTypeIter and registers it through
     * SqlType.addPlsqlDBType, passing this type along. Returns null when that iterator has no row.
     */
    protected SqlType makeElementType() throws SQLException, JPubException
    {
	PlsqlTableTypeIter iter = null;
	SqlType elemType = null;
	
	try
	{
            iter = (PlsqlTableTypeIter) elementTypeIter();
            if (iter.next())
            {
		String elemTypeName = iter.ELEM_TYPE_NAME();	
		String elemTypeOwner = iter.ELEM_TYPE_OWNER();	
		String elemTypeMod   = iter.ELEM_TYPE_MOD();
		String elemTypePackageName = iter.ELEM_TYPE_PACKAGE_NAME();
		String elemMethodName = iter.ELEM_TYPE_METHOD_NAME();
		Integer elemMethodNo = iter.ELEM_TYPE_METHOD_NO();
		int elemTypeSequence = iter.ELEM_TYPE_SEQUENCE();	
		// Length, precision and scale are not passed to addPlsqlDBType; they are kept in this
		// object's m_elemType fields instead.
		m_elemTypeLength    = iter.ELEM_TYPE_LENGTH();	
		m_elemTypePrecision = iter.ELEM_TYPE_PRECISION();	
		m_elemTypeScale     = iter.ELEM_TYPE_SCALE();
		elemType = SqlType.addPlsqlDBType(elemTypeOwner, elemTypeName, null, elemTypeMod, false, elemTypePackageName, elemMethodName, elemMethodNo, elemTypeSequence, this);

		if (Options.DEBUG())
		{
		    System.out.print("[PlsqlTable] makeElementType: ");
		    System.out.print("elemSchemaName=<"+elemTypeOwner+">, ");
		    System.out.print("elemTypeName=<"+elemTypeName+">, ");
		    System.out.print("elemTypeName=<"+elemTypePackageName+">, ");
		    System.out.print("elemMethod=<"+elemMethodName+">, ");
		    System.out.print("elemTypeMod=<"+elemTypeMod+">, ");
		    System.out.print("elemTypeSequence=<"+elemTypeSequence+"> ");
		    System.out.println("result=<"+elemType.getSqlName().getSchemaName()+","+elemType.getSqlName().getTypeName()+", "+elemType.getSqlName().getTargetTypeName()+">");
		}
	    }
	} 
	catch (SQLException ex) 
	{
	    // With no Publisher the error propagates. With one, the error is reported there and the
	    // method carries on, returning SqlType.UNKNOWN_TYPE unless an element type was already
	    // built.
	    Publisher publisher = Publisher.getPublisher();
	    if (publisher == null)
		throw ex;
	    publisher.handleException(ex);
	    if (elemType == null)
		elemType = SqlType.UNKNOWN_TYPE;
	}
	finally
	{
	    // Closes the DUAL iterator whether or not reading succeeded, and ignores a close failure
	    // so it cannot replace the result. If elementTypeIter itself threw, iter is still null and
	    // nothing is closed.
	    if (iter != null)
		try {iter.close();} catch (SQLException ex){}
	}
	return elemType;
    }


}
