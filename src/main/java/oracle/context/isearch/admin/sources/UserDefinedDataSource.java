package oracle.context.isearch.admin.sources;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.DSTypeGreaterName;
import oracle.context.isearch.admin.sources.comparators.DSTypeLessName;

/**
 * A data source whose type name is supplied by the caller rather than fixed by the class.
 */
public class UserDefinedDataSource extends DataSource
                                   implements UserDefinedDataSourceInterface {

  /** Constructs a UserDefinedDataSource with the given details.
    * @param id the unique ID
    * @param name the name of the instance
    * @param type the type name of the data source
    */
  UserDefinedDataSource(int id, String name, String type) {
    super(id, name);
    m_type = type;
  }

  /** Constructs a UserDefinedDataSource without a type.
   * @param id the unique ID
   * @param name the name of the instance
   */
  UserDefinedDataSource(int id, String name) {
    super(id, name);
  }

  /** Default Constructor
   */
  UserDefinedDataSource() {
    super();  
  }

  /** Returns the type of this UserDefinedDataSource instance.
    * @return type type of UserDefinedDataSource instance.
    */
  public synchronized String getType() { return m_type; }

  /**
   * Returns the live set, so callers that change it change this data source as well.
   */
  public synchronized HashSet getParameters() {
    return m_parameters; }

  /** Returns the sorted parameters of this UserDefinedDataSource instance.
    * @param sortBy the order in which the parameters should be sorted
    * @return sortedIterator the sorted parameters of the UD object
    */
  public synchronized Iterator getSortedParameters(int sortBy) {
    Object[] orderedArray= m_parameters.toArray();

    // A value of 887 sorts with DSTypeGreaterName; any other value uses DSTypeLessName.
    if (sortBy== AdminConstants.SORT_DESCENDING)
      Arrays.sort( orderedArray, new DSTypeGreaterName());
    else
      Arrays.sort( orderedArray, new DSTypeLessName());
    // The iterator runs over a sorted copy, so removing through it throws, and changes to the set
    // after this call are not reflected.
    return Arrays.asList(orderedArray).iterator();
  }

  /**
   * @return the type ID
   */
  public synchronized int getTypeId() { return m_type_id; }

  /**
   * Sets the type ID
   */
  public synchronized void setTypeId(int type_id) { m_type_id = type_id; }

  /**
   * Sets the type
   */
  public synchronized void setType(String type) { m_type = type; }

  /**
     * Returns the string representation of the data source, includes only the oid, name and
     * type.
     *@return buffer string representation of data source
     */
  public synchronized String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("\t").append(this.getClass().getName()).append("\n");
    buffer.append("\t\t").append(this.getID()).append("\n");

    if (this.getName() != null)
        buffer.append("\t\t").append(this.getName()).append("\n");
    else buffer.append("\t\t").append("null").append("\n");

    if (m_type != null)
        buffer.append("\t\t").append(m_type.toString()).append("\n");
    else buffer.append("\t\t").append("null").append("\n");

    return buffer.toString();
  }

  /** The type of datasource the object can be.
   */
  protected String m_type;

  /** The unique id of the Type
   */
  protected int m_type_id;

  /** The Set of user parameters associated with this data source.
   */
  protected HashSet m_parameters = new HashSet();
}
