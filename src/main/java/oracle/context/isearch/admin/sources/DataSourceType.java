package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public final class DataSourceType  extends DataSource {

  // -- instance members -----------------------------------------
  protected String      m_type_operation;       /* operation performed by this data source type */
  protected int         m_type_id;              /* id of this type in the database*/
  protected String      m_name;                 /* name of the data source type */
  protected String      m_description;          /* description of the data source type */
  protected String      m_java_class_name;      /* java class name of this data source type */
  protected String      m_jar_file_name;        /* jar file name of this data source type */
  protected Vector      m_parameters            /* vector of parameters */
                            = new Vector();

  // -- instance methods -----------------------------------------

  /**
   * constructs a DataSourceType object
   * @param type_id id of the type
   * @param name name of the type
   */
  DataSourceType(int type_id, String name)
  {
    super();
    m_type_id = type_id;
    // The type id is also stored as the inherited m_id, which is what getID and toString report;
    // setTypeId later changes only m_type_id, so the two can drift apart.
    m_id = type_id;
    m_name =  name;
  }

  public DataSourceType()
  {
    super();
  }

  /**
   * get method for the vector of parameters
   * @return parameters vector
   */
  public synchronized Vector getParameters()
  {
    return m_parameters;
  }

  /**
   * set method for the vector of parameters
   * @param parameters vector
   */
  public synchronized void setParameters(Vector parameters)
  {
    // Stores the caller's Vector itself, so later changes by the caller, and the clearing done by
    // readDBValues, show through both references.
    m_parameters = parameters;
  }

  /**
   * get method for jarfile
   * @return jarfile name
   */
  public synchronized String getJarFileName()
  {
    return m_jar_file_name;
  }

  /**
   * get method for java class name
   * @return java class name
   */
  public synchronized String getJavaClassName()
  {
    return m_java_class_name;
  }

  /**
   * get method to retrieve the description of the type
   * @return description
   */
  public synchronized String getDescription()
  {
    return m_description;
  }

  /**
   * get method to retrieve the type name
   * @returns name :- type name
   */
  public synchronized String getName()
  {
    return m_name;
  }

  /**
   * same as getName
   */
  public synchronized String getType()
  {
    // Returns the same field as getName.
    return m_name;
  }

  /**
   * get method for type operation (crawling, searching, etc) related to
   * this data source type
   * @return type operation
   */
  public synchronized String getTypeOperation()
  {
    return m_type_operation;
  }

  /**
   * set method for type operation (crawling, searching, etc)related to
   * the object data source type
   * @param type operation
   */
  public synchronized void setTypeOperation(String type_operation)
  {
    m_type_operation = type_operation;
  }

  /**
   * get method for m_type_id
   */
  public synchronized int getTypeId()
  {
    return m_type_id;
  }

  /**
   * set method for type id
   * @param type id
   */
  public synchronized void setTypeId(int type_id)
  {
    m_type_id = type_id;
  }

  /**
   * set method to set the  name field
   * @param name :- name of type
   */
  public synchronized void setName(String name)
  {
    m_name = name;
  }

  /**
   * set method to set the description of the type
   * @param description :- description of type
   */
  synchronized void setDescription(String description)
  {
    m_description = description;
  }

  /**
   * set method for the java class name of the object instantiated for this type
   * @param java_class_name
   */
  public synchronized void setJavaClassName(String java_class_name)
  {
    m_java_class_name = java_class_name;
  }

  /**
   * set method for the jarfile needs to be included in the CLASSPATH for instantiating the
   * objects for this type
   * @param jar_file_name
   */
  public synchronized void setJarFileName(String jar_file_name)
  {
    m_jar_file_name = jar_file_name;
  }

  /**
   * translate the type operation String to AdminUI locale language before
   * displaying it.
   */
  static public String translateTypeOperation(AdminConstants ad, String operation) {
    String to;
    to = operation;
    // Only the exact upper-case strings "CRAWLABLE" and "SEARCHABLE" are translated; null or any
    // other value is returned unchanged.
    if (operation!=null && operation.equals("CRAWLABLE")) {
      to = ad.getMessage(98154);
    } else if (operation!=null && operation.equals("SEARCHABLE")) {
      to = ad.getMessage(98155);
    }
    return to;
  }

  /**
   * Adds a parameter to the given data source type in the database
   *
   * @param   int             type id
   * @param   String          parameter name
   * @param   String          parameter description
   * @param   String          parameter encryption flag
   * @return  id returned by the PL/SQL call
   */
  public synchronized int addParameter(
      int type_id,
      String name,
      String desc,
      String encrypt) throws Exception{

    if(AdminConstants.DEBUG) 
       System.err.println("================= addParameter begin ========================");
     
    CallableStatement stmt = null;
    int id = 0;

    String add_ds_param_stmt = _add_ds_param_stmt;
    if(AdminConstants.DEBUG) System.err.println("EXECUTE PL/SQL API: " + _add_ds_param_stmt);           
    try {
      stmt = m_connection.prepareCall(add_ds_param_stmt);
      stmt.registerOutParameter(1,Types.INTEGER);
      stmt.setInt(2,type_id);
      stmt.setString(3,name);
      stmt.setString(4,desc);
      stmt.setString(5,encrypt);
      // The out parameter at index 1 is read only after execution; bind order must match the
      // placeholders in _add_ds_param_stmt, with index 1 as the returned id and 2 to 5 as the
      // inputs.
      stmt.executeQuery();
      id = stmt.getInt(1);
    } catch (SQLException ex) {
      if(AdminConstants.DEBUG) System.err.println("EXCEPTION "+ex);
      // If handleBackEndException returns without throwing, the method goes on and returns 0 as
      // the id.
      AdminObject.handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (Exception e) {e.printStackTrace();}
    }
    if(AdminConstants.DEBUG) System.err.println("================= addParameter end ========================");
    // Returns 0 when the call fails and the error handler does not throw, so callers cannot tell
    // that case from a real id of 0.
    return id;
  }

  /**
   * Deletes the parameter from the data source type.
   * @param   int             type id
   * @param   int             parameter id
   */
  public synchronized void removeParameter(
      int type_id,
      int param_id) throws Exception
  {
    if(AdminConstants.DEBUG) System.err.println("================= removeParameter begin ========================");

    CallableStatement stmt = null;
    String drop_ds_param_stmt = _drop_ds_param_stmt;

    if(AdminConstants.DEBUG) System.err.println("EXECUTE PL/SQL API: " + _drop_ds_param_stmt);
    try {
      stmt = m_connection.prepareCall(drop_ds_param_stmt);
      // Bind order follows _drop_ds_param_stmt: type id first, then parameter id.
      stmt.setInt(1,type_id);
      stmt.setInt(2,param_id);
      stmt.executeQuery();
    } catch (SQLException ex) {
      if(AdminConstants.DEBUG) System.err.println("EXCEPTION "+ex);
      // Failures share the error code 10003 with addParameter and readDBValues.
      AdminObject.handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (Exception e) {e.printStackTrace();}
    }
    return;
  }

  /**
   * Read values needed by DataSourceType from the database
   * @param none
   * @return void
   */
  public synchronized void readDBValues() throws Exception
  {
    AdminUtil.printDebugMsg("=== DataSourceType.readDBValues BEGIN ", 1, 2);
    // The type id is concatenated into the SQL text instead of bound; it is an int, so only digits
    // and a sign can reach the query.
    String get_params_stmt = "select pa_id, pa_name, pa_description, pa_encrypt "
                           + "from wk$data_source_param "
                           + "where pa_st_id = " + getTypeId();

    AdminUtil.printDebugMsg("     execute SQL " + get_params_stmt, 2, 2);
    // The list is emptied in place rather than replaced, so a Vector handed out earlier by
    // getParameters sees the reload. If setParameters stored null, nothing is cleared here and the
    // first row would throw a NullPointerException at addElement.
    if (m_parameters != null) {
      m_parameters.removeAllElements();
    }

    // The statement and result set are instance fields, not locals, so two overlapping reads on
    // one object would share them; the method is synchronized, which keeps calls on the same
    // instance from interleaving.
    try
    {
      readSourceStatement = m_connection.prepareStatement(get_params_stmt);
      rs = readSourceStatement.executeQuery();
      int id = -1;
      String param_name = null;
      String param_desc = null;
      String param_encrypt = null;
      boolean true_false = false;

      if (rs != null)
        while (rs.next())
        {
          id = rs.getInt(1);
          param_name = rs.getString(2);
          param_desc = rs.getString(3);
          param_encrypt = rs.getString(4);
          // Only "Y" or "y" marks a parameter as encrypted; null, "N" or any other value reads as
          // not encrypted.
          if (param_encrypt != null && param_encrypt.equalsIgnoreCase("Y"))
            true_false = true;
          else
            true_false = false;

          // TypeParameter is an inner class, so each instance keeps a reference to this
          // DataSourceType.
          TypeParameter param = new TypeParameter(id, param_name, param_desc, true_false );
          AdminUtil.printDebugMsg("     Param ID= " + id, 3, 2);
          AdminUtil.printDebugMsg("     Param NAME = " + param_name, 3, 2);
          AdminUtil.printDebugMsg("     Param description = " + param_desc, 3, 2);
          AdminUtil.printDebugMsg("     Param encrypt = " + param_encrypt, 3, 2);
          m_parameters.addElement(param);
        }
    } catch (SQLException exception)  {
      exception.printStackTrace();
      AdminObject.handleBackEndException(exception, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        // The statement is closed before its result set; closing a statement also closes its
        // result set under JDBC, so the second close acts on an already closed object.
        if (readSourceStatement != null) readSourceStatement.close();
        if (rs != null) rs.close();
      } catch (Exception e) {e.printStackTrace();}
    }
  }

  /**
   * Returns a String containing the attributes of this object
   * @return  string
   */
  public synchronized String toString()
  {
    StringBuffer ret = new StringBuffer();
    ret.append("\t").append(this.getClass().getName()).append("\n");
    ret.append("\t\t").append(this.getID()).append("\n");
    if (getName() != null)
      ret.append("\t\t").append(this.getName()).append("\n");
    else
      ret.append("\t\t").append("null").append("\n");
    // Null name and description print as the text "null", so every entry always spans four lines.
    if (m_description != null)
      ret.append("\t\t").append(m_description.toString()).append("\n");
    else
      ret.append("\t\t").append("null").append("\n");
    return ret.toString();
  }

  /**
   * Holds one parameter row; the value field is never set from the database here and stays null
   * until setParamValue is called.
   */
  public class TypeParameter
  {
    int _parameter_id;
    String _parameter_name;
    String _parameter_desc;
    boolean _parameter_encrypt;
    String _parameter_value;

    public TypeParameter() {}
    public TypeParameter(int param_id, String param_name, String param_desc, boolean param_encrypt)
    {
      _parameter_id = param_id;
      _parameter_name = param_name;
      _parameter_desc = param_desc;
      _parameter_encrypt = param_encrypt;
    }
    public int getParamId() { return _parameter_id;}
    public String getName() { return _parameter_name;}
    public String getDesc() { return _parameter_desc;}
    public boolean getEncrypt() { return _parameter_encrypt;}
    public String getParamValue()  { return _parameter_value; }

    public void setParamValue(String val) {_parameter_value = val;}
    public void setName(String name) {_parameter_name = name;}
    public void setDesc(String desc) {_parameter_desc = desc;}
    public void setParamId(int id) {_parameter_id = id;}
    public void setEncrypt(boolean encrypt) {_parameter_encrypt = encrypt;}
  }

  // -- data members -------------------------------------------------
  PreparedStatement readSourceStatement = null;
  ResultSet rs = null;

  // Constants
  private static final String _add_ds_param_stmt =
"BEGIN ? := WKDS_ADM.ADD_DS_PARAM(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final String _drop_ds_param_stmt =
"BEGIN WKDS_ADM.DROP_DS_PARAM(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

} // END of DataSourceType
