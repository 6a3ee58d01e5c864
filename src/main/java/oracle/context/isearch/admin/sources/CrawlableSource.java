/*
 * Holds a crawlable data source's type, authentication lists, attribute mappings, crawler
 * settings, document types and access control entries, each behind accessors synchronized on the
 * instance. The access control list moves between memory and the database through two PL/SQL calls
 * on the inherited connection. readUltraSearchACLFromDB fetches a WKSYS.ACL_ACES collection for
 * this source's id and hands it to readACEValues, which rebuilds m_aceList. setUltraSearchACL asks
 * convertACEValues to turn m_aceList into WKSYS.ACL_ACE structs and stores them. Both directions
 * use the same five-attribute order: GUID, principal format, collection type, privilege,
 * permission.
 */
package oracle.context.isearch.admin.sources;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.web.MimeSettings;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**===========================================================================
 * Encapsulates a data source.
 ==============================================================================*/
public class CrawlableSource extends DataSource
{
  ///////////////////////////////////
  ///               MEMBERS       ///
  ///////////////////////////////////

  protected DataSourceType       m_dsType;

  protected Vector               m_bAuthList;
  protected Vector               m_fAuthList;
  protected Vector               m_attrMappingsLst;

  protected CrawlerSettings             m_crawlerSettings = null;

  /**
   * Starts as an empty Vector, so readACEValues can clear and fill it before any setter runs;
   * setACEList replaces this reference with whatever the caller passes.
   */
  protected Vector              m_aceList = new Vector();

  protected MimeSettings         m_docTypes = null;

  /**
   * Written as the permission attribute of every struct that convertACEValues builds, whatever
   * permission each entry holds.
   */
  private static final String  s_READ_PERMISSION = 
    "<read-properties/><read-contents/>";

  /**
   * Parameter 1 receives the generated ACL as a collection and parameter 2 is the data source id;
   * any error inside the block is handed to WK_ERR.RAISE.
   */
  protected static final String s_GET_GEN_ACL_STMT=
  "begin ? := wk_acl.get_generated_acl(?); EXCEPTION WHEN OTHERS THEN " +
  "WK_ERR.RAISE; END;";


  
  // Sets generated ACL for a data source.
  protected static final String s_SET_GEN_ACL_STMT=
         "begin wk_acl.set_generated_acl(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";



  //////////////////////////////////////
  ///        CONSTRUCTORS           ///
  //////////////////////////////////////

  CrawlableSource()
  {
  
  }

  public synchronized MimeSettings getDocTypes()
  {
    return m_docTypes;
  }

  public synchronized void setDocTypes(MimeSettings docTypes)
  {
    this.m_docTypes = docTypes;
  }
  public synchronized DataSourceType getDataSourceType()
  {
    return m_dsType;
  }

  public synchronized void setDataSourceType(DataSourceType dsType)
  {
    this.m_dsType = dsType;
  }


  public synchronized Vector getBasicAuthList()
  {
    return m_bAuthList;
  }

  /**
   * Stores the caller's Vector itself, not a copy, so later changes by the caller show up here;
   * the getters likewise return the live list.
   */
  public synchronized void setBasicAuthList(Vector bAuthList)
  {
    this.m_bAuthList = bAuthList;
  }

  public synchronized Vector getFormAuthList()
  {
    return m_fAuthList;
  }

  /**
   * Replaces the list that readACEValues clears and refills and that convertACEValues reads;
   * convertACEValues treats a null list as empty.
   */
  public synchronized void setACEList(Vector aceList)
  {
    this.m_aceList = aceList;
  }
  public synchronized Vector getACEList()
  {
    return m_aceList;
  }

  public synchronized void setFormAuthList(Vector fAuthList)
  {
    this.m_fAuthList = fAuthList;
  }

  public synchronized Vector getAttrMapList()
  {
    return m_attrMappingsLst;
  }

  public synchronized void setAttrMapList(Vector attrMapLst)
  {
    this.m_attrMappingsLst = attrMapLst;
  }


  /**
   * Returns null until setCrawlingParams is called, since the field starts null.
   */
  public synchronized CrawlerSettings getCrawlingParams()
  {
    return m_crawlerSettings;
  }

  public synchronized void setCrawlingParams(CrawlerSettings cParams)
  {
    this.m_crawlerSettings = cParams;
  }

  //----------------------------------------------
  //
  // Reads ACE values and populates m_aceList.
  //
  //----------------------------------------------

  void readACEValues(Array aceValues) throws SQLException
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== CrawlableSource.readACEValues BEGIN", 1, 2);

    // getArray returns the collection elements as an Object array, and each non-null element is
    // cast to a Struct below.
    Object[] values = (Object[])aceValues.getArray();

    // Remove previously set element values from the ACE list.
    m_aceList.removeAllElements();

    for(int i = 0; i < values.length; i++)
    { 
      if (AdminConstants.DEBUG)  
        AdminUtil.printDebugMsg("=== Array element " + i, 2, 2);

      // A null collection element produces no entry, so the list can be shorter than the array.
      if (values[i] != null)
      {
        AccessControlEntry ace = new AccessControlEntry();
        Struct struct = (Struct)values[i];

        Object[] attrList = struct.getAttributes();
        int tot = attrList.length;

        for (int j = 0; j < tot; j++) 
        {
          if (attrList[j] != null) 
          {
            // Attributes are read as strings; a non-string attribute would throw
            // ClassCastException.
            String value = (String) attrList[j];

            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("  position "+j+"->  "+value, 3, 2);
            // The attribute position decides the setter; positions past 4 are ignored, and a null
            // attribute leaves that field unset. Example: attributes {g, f, null, p, r} give GUID
            // g, format f, privilege p, permission r and no collection type.
            switch (j) 
            {
              case 0: ace.setGUID(value); break;
              case 1 : ace.setPrincipalFormat(value); break;
              case 2 : ace.setCollectionType(value); break;
              case 3 : ace.setPrivilege(value); break;
              case 4 : ace.setPermission(value);break;
            }
          }
        }
        m_aceList.addElement(ace);
      }
    }
  }


  //----------------------------------------------------
  //
  // Get the generated ACL from ultra search.
  //
  //----------------------------------------------------

  public synchronized void readUltraSearchACLFromDB() throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== readUltraSearchACLFromDB BEGIN", 1, 2);

    CallableStatement getGenAclStmt = null;

    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("  Execute statement " + s_GET_GEN_ACL_STMT + "\n" +
                              "   data source id = " + getID(), 2, 2);

    try
    {
      getGenAclStmt = m_connection.prepareCall(s_GET_GEN_ACL_STMT);

      // The out parameter names the SQL collection type so the driver can return it as a
      // java.sql.Array.
      getGenAclStmt.registerOutParameter(
                                1, java.sql.Types.ARRAY, "WKSYS.ACL_ACES");
      getGenAclStmt.setInt(2,getID());
      getGenAclStmt.execute();

      Array aceValues = getGenAclStmt.getArray(1);
      // Because readACEValues clears m_aceList first, a successful call replaces the current
      // entries rather than appending to them.
      readACEValues(aceValues);
    }
    catch(SQLException e) 
      {
        e.printStackTrace();
        // SQL errors are printed and passed to handleBackEndException rather than rethrown here,
        // so whether the caller sees an exception depends on that method.
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
    finally
    {
      try
      {
        // Closing in finally releases the statement on failure too; an error while closing is only
        // printed.
        if (getGenAclStmt != null)
          getGenAclStmt.close();
      }
      catch(Exception e) {e.printStackTrace();}
    }

  }

  //----------------------------------------------------
  //
  // Convert ACE values in object array
  // form to the struct format.
  //
  //----------------------------------------------------

  public synchronized Object[] convertACEValues() throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== CrawlableSource.convertACEValues BEGIN", 1, 2);

    Object[] setArray =  null;

    int tot = 0;

    Vector aceList = getACEList();
    if (aceList != null)
      tot = aceList.size();

    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("     Array size " + tot, 2, 2);

    // With a null or empty list nothing is built and null is returned.
    if (tot > 0)
    {
      setArray = new Object[tot];
      // The descriptor is looked up once per call and shared by every struct built in the loop.
      StructDescriptor structDesc = 
                  StructDescriptor.createDescriptor("WKSYS.ACL_ACE",
                                                     m_connection);
      for(int i = 0; i < aceList.size(); i++)
      {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("  ===> process row " + i);

        AccessControlEntry ace = (AccessControlEntry)aceList.elementAt(i);

        String guid = ace.getGUID();
        String principalFormat = ace.getPrincipalFormat();
        String collectionType = ace.getCollectionType();
        String privilege = ace.getPrivilege();
        String permission = s_READ_PERMISSION;

        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("  ACE STRUCT" +
                      "   guid = " + guid +
                      "  Principal format = " + principalFormat +
                      "  collection type = " + collectionType +
                      "  privilege = " + privilege +
                      "  permission = " + permission);

        // Values follow the attribute order of WKSYS.ACL_ACE, the same order readACEValues
        // decodes, and the entry's own permission is replaced by s_READ_PERMISSION. Example: a
        // list of two entries yields an array of two STRUCTs, each ending with the read
        // permission.
        Object [] vals = new Object[] {guid,
                                       principalFormat,
                                       collectionType,
                                       privilege,
                                       s_READ_PERMISSION};
        setArray[i] = new STRUCT(structDesc, m_connection, vals);
      }
    }

    return setArray;
  }

  //-----------------------------------------------
  //
  // Set the generated ACL for a data source.
  //
  //-----------------------------------------------

  public synchronized void setUltraSearchACL() throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== CrawlableSource.setUltraSearchACL BEGIN", 1, 2);

    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("  execute " + s_SET_GEN_ACL_STMT + "\n" +
                              "  data source id = " + getID(), 2, 2);

    CallableStatement setGenAclStmt = null;

    try
    {
      setGenAclStmt = m_connection.prepareCall(s_SET_GEN_ACL_STMT);

      // The collection descriptor lets the driver build an ARRAY of type WKSYS.ACL_ACES from the
      // struct array.
      ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor(
                                           "WKSYS.ACL_ACES", m_connection);

      // Parameter 1 is the data source id and parameter 2 the collection, matching the
      // placeholders in s_SET_GEN_ACL_STMT.
      setGenAclStmt.setInt(1, getID());

      Object[] vals = convertACEValues();
      setGenAclStmt.setArray(2,new ARRAY(arrayDesc, m_connection, vals));
      setGenAclStmt.execute();
    }
    catch(SQLException e) 
      {
        e.printStackTrace();
        // Failures are reported with the same select-statement code that the read path uses.
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
    finally
    {
      try
      {
        if (setGenAclStmt != null)
          setGenAclStmt.close();
      }
      catch(Exception e) {e.printStackTrace();}
    }
  }

  ///////////////////////////////////
  //        TMP TEST FUNCTION      //
  ///////////////////////////////////

  public static void main(String args[])
  {

    Array aceList = null;

    try
    {
      System.out.println("Begin Testing");
      // Loads and registers the Oracle JDBC driver by reflection before a connection is opened.
      DriverManager.registerDriver(
              (Driver)Class.forName("oracle.jdbc.driver.OracleDriver").
                                                         newInstance());

       Connection connection = DriverManager.getConnection(
                          "jdbc:oracle:thin:@dbhost.example:5521:ade3","WKSYS","<password>");
       Array array = null;
       // Prepares the store call from s_SET_GEN_ACL_STMT, whatever the variable name suggests.
       CallableStatement getGenAclStmt = connection.prepareCall(s_SET_GEN_ACL_STMT);

      ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor(
                                            "WKSYS.ACL_ACES", connection);

      // Prints the collection descriptor's type code, name, element type name and maximum length,
      // showing that the database type resolves.
      int typeCode = arrayDesc.getArrayType();
      String name = arrayDesc.getName();
      String internalName = arrayDesc.getBaseName();
      long max = arrayDesc.getMaxLength();

      System.out.println("Array Name " + name);
      System.out.println("Array Type" + typeCode);
      System.out.println("Base Name " + internalName);
      System.out.println("Max length " + max);

      Object[] vals = new Object[1];

      // Sample values given in the five-attribute ACL_ACE order.
      Object[] attrs = {"name", "GUID", "F", "T", "read"};

      StructDescriptor structDesc = 
                  StructDescriptor.createDescriptor("WKSYS.ACL_ACE",
                                                     connection);

      name = structDesc.getName();
      int len = structDesc.getLength();
      ResultSetMetaData data = structDesc.getMetaData();

      System.out.println("Struct Name " + name);
      System.out.println("Length " + len);
      System.out.println("Meta Data " + data);

      // Builds one struct and prints its attributes back, showing how the values are held after
      // conversion.
      STRUCT aceStruct = new STRUCT(structDesc, connection, attrs);
      Object[] a = aceStruct.getAttributes();

      for(int i = 0; i < a.length; i++)
        System.out.println(a[i]);

      vals[0] = aceStruct;

      // Stores a one-element ACL for data source id 5 through the same two parameters that
      // setUltraSearchACL binds.
      getGenAclStmt.setInt(1, 5);
      getGenAclStmt.setArray(2,new ARRAY(arrayDesc, connection, vals));
      getGenAclStmt.execute();

      getGenAclStmt.close();
    }

    catch(Exception e)
    {
      // Any failure in the run, from driver loading to the call itself, is only printed.
      e.printStackTrace();
    }
  }
}
