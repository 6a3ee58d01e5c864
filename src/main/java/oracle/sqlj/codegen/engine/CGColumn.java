package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

/**
 * An item in the list of columns being selected by a query.
 */
public class CGColumn extends CGExpr
{
  // position of this column; 0 when the column is accessed by name
  private int m_count = 0;

  // the owner of this element
  private CGIterElem   m_iterElem;

  // the field for this column (if there is one)
  private CGField            m_field = null;

  // a CGExpr for indexing this column within a call to a getter
  private CGExpr     m_index;

  // the unparser for this column's type
  private Unparser            m_unparser;


  /**
   * Constructor for a name-positioned iterator column.
   */
  public CGColumn( CGIterElem iterElem, String member, JSClass type )
  {
    m_string = member;
    m_type  = type;
    m_iterElem = iterElem;
  }

  /**
   * The constructor for pos-positioned iterators also takes the
   * column position.
   */
  public CGColumn( CGIterElem iterElem, String member, JSClass type, int count )
  {
    this( iterElem, member, type );
    m_count = count;
  }

  /**
   * Return the CGExpr indexing this column, creating it on first use:
   * a "<name>Ndx" identifier for named columns, otherwise the position.
   */
  private CGExpr getIndex()
  {
    if (m_index == null)
    {
      // A count of 0 marks a column accessed by name, so member ename gets the identifier enameNdx
      // and column 3 gets the literal 3; the result is cached.
      if (m_count == 0)
        m_index = new CGIdentifier(m_string+"Ndx", JSClass.int_TYPE);
      else
        m_index = new CGInteger(m_count);
    }

    return m_index;
  }

  /**
   * Return the index field for this column, creating it on first use
   */
  public CGField getIndexField()
  {
    if (m_field == null)
    {
      // The field is named after the index text and initialised from findColumn, e.g. enameNdx =
      // findColumn("ename").
      m_field = new CGField(getIndex().toString(),
                            JSClass.int_TYPE,
                            new CGIdentifier("findColumn(" + CGExpr.stringify(m_string) + ")",
                                             JSClass.int_TYPE));
    }

    return m_field;
  }

  /**
   * Return the name of this column
   */
  public String getName()
  {
    return m_string;
  }

  /**
   * If this column involves a custom user type,
   * get the map to use for it.
   */
  private CGExpr getTypeMap()
  {
    // A type map is passed only when the iterator has a SQL map for this column's class; otherwise
    // the getter gets null.
    if (m_iterElem.getSqlMapOf(getTypeClass())!=null)
      return m_iterElem.getTypeMap();
    else
      return null;
  }

  /**
   * Create the right unparser for the underlying type of this column.
   */
  private Unparser getUnparser()
  {
    if (m_unparser == null)
    {
      // Built once from the column type and the iterator's type map, then reused.
      m_unparser = CGUnparser.getUnparser(m_type, m_iterElem.getTheTypeMap());
    }
    return m_unparser;
  }

  public boolean isConstant()
  {
    // A column value is only known when a row is read, never at generation time.
    return false;
  }

  public String returnColumn(CGExpr source)
  {
    // Produces the getter expression that reads this column from source at its index.
    return getUnparser().returner(source, getIndex(), m_type, getTypeMap());
  }
}
