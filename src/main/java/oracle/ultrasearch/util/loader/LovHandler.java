/*
 * Loads list-of-values entries from the parsed XML into the database. loadToDB stores the
 * connection and walks every lov element: it resolves the lov's search attribute to an id, then
 * each default or data_source child (with a data source id), then each lov_values or
 * lov_display_names group, sending one stored-procedure call per entry. All lookups and the lazily
 * prepared call statement use the shared m_conn, so loadToDB must set it first. SQL errors are
 * printed and the walk moves on, but an unknown attribute or data source name stops the JVM with
 * status 1.
 */
package oracle.ultrasearch.util.loader;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * Loads to database list of values entries from XML LOV schema files.
*/
public class LovHandler extends Handler
{
  // Some operations accept lov ds id parameter; use following default.
  protected static final int     DEFAULT_LOV_DS_ID   = -1;

  // Used to load lov entries
  protected CallableStatement    m_addLovStmt;  


  /**
    * Creates instance of this class.
    */
  public LovHandler()
  {
    // The embedded schema text is passed to Handler's constructor as a byte stream, encoded by
    // getBytes() in the platform default charset.
    super(new ByteArrayInputStream(lov_schema.getBytes()));    // super's constructor
  }

  /**
    * Loads to db.
    */
  public void loadToDB(Connection conn)
  {
    // Must be stored before addLovs, because every id lookup and the statement preparation read
    // m_conn.
    m_conn = conn;

    // The two messages bracket the whole load; addLovs reports its own SQL errors, so the closing
    // message prints even if some entries failed.
    System.out.println(m_utilErr.getMsg(40204)); 
    addLovs();
    System.out.println(m_utilErr.getMsg(40206));
  }

  /**
    * Gets search attribute id.
    */
  protected int getSearchAttrId(String attrName, 
                                String attrType) throws SQLException
  {
    int      attrId = 0;
    int     typeId = 0;

    // Maps the schema's type names to datatype ids: "string" gives 1, "number" gives 2, "date"
    // gives 3; any other text leaves 0, so the query then matches only a row with id 0.
    if(attrType.equals("string"))
      typeId = 1;
    else if (attrType.equals("number"))
      typeId = 2;
    else if (attrType.equals("date"))
      typeId = 3;

    PreparedStatement getIdStmt = 
      m_conn.prepareStatement(
        "select att_id from wk$search_attr where " +
        "att_uname = ? and " +
        "  att_datatype_id = ? ");  
    // The name is upper-cased before matching att_uname, so "Author" with type "string" looks up
    // AUTHOR with datatype 1.
    getIdStmt.setString(1,attrName.toUpperCase());
    getIdStmt.setInt(2,typeId);
    ResultSet rs = getIdStmt.executeQuery();
 
    // Only the first matching row is used; with no row the message 40106 is printed with the name
    // and the process exits with status 1, so nothing later in the file is loaded.
    if (rs.next())
      attrId = rs.getInt(1);
    else
    {
      System.out.println(m_utilErr.getMsg(40106, attrName));
      System.exit(1);
    }

    rs.close();
    getIdStmt.close();
    return attrId;
  }

  /**
    * Gets datasource id
    */
  protected int getDsId(String dsName) throws SQLException
  {
    int      dsId = 0;
 
    // Unlike the attribute lookup, the data source name is matched exactly as written, with no
    // case change.
    PreparedStatement getIdStmt = m_conn.prepareStatement
      ("select ds_id from wk$data_source where ds_name = ?");
      getIdStmt.setString(1,dsName);
      ResultSet rs = getIdStmt.executeQuery();

    // No matching row prints message 40107 with the name and exits with status 1; the first row
    // wins if several match.
    if (rs.next())
      dsId = rs.getInt(1);
    else
    {
      System.out.println(m_utilErr.getMsg(
        40107, dsName));
      System.exit(1);
    }
    rs.close();
    getIdStmt.close();
    return dsId;
  }

  /**
    * Adds lovs.
    */
  private void addLovs()
  {
    XMLNode       lov;
    NamedNodeMap  ins_attr;             // instance attributs

        // Get all lov nodes.
    NodeList lov_list = m_doc.getElementsByTagName("lov");

    // Each lov is handled on its own; an SQLException while resolving its attribute id is printed
    // and the loop goes on to the next lov.
    for (int i=0; i < lov_list.getLength(); i++)
    {       // for every lov take root attributes and add lov
      lov = (XMLNode)lov_list.item(i);       // element in 'i' position of list
      ins_attr = lov.getAttributes();
      // Both attributes are declared required by the schema; getNodeValue on these attribute nodes
      // yields their text.
      XMLNode    srch_attr_name = 
        (XMLNode)ins_attr.getNamedItem("search_attr_name");
      XMLNode    srch_attr_type = 
        (XMLNode)ins_attr.getNamedItem("search_attr_type");

      try
      {
        addAttrLov(lov, getSearchAttrId(srch_attr_name.getNodeValue(), 
                                  srch_attr_type.getNodeValue()));
      }
      catch (SQLException e)
      {
        System.out.println (e.getMessage());
      }
    }
  }

  /**
    * Based on attribute id, add lov attribute;
    * assume that search attribute name specified
    * in <lov> entry exists in wk$search_attr table.
    */
  private void addAttrLov(XMLNode lov, int attrId)
  {
    XMLNode    ds, attr;
    NamedNodeMap  ins_attr;

    ins_attr = lov.getAttributes();
    NodeList children = lov.getChildNodes();

    // Children are read in document order, so defaults and data sources are loaded in the order
    // they appear in the file.
    for (int j=0; j<children.getLength(); j++)
    {       // handle default lov values and all datasource specific values
      attr = (XMLNode)children.item(j);
      // Whitespace text and comment nodes between elements are skipped; only element children are
      // dispatched.
      if(attr.getNodeType() != Node.ELEMENT_NODE) continue;
      // Default values are stored under DEFAULT_LOV_DS_ID (-1) instead of a real data source id.
      if (attr.getNodeName().equals("default")) 
        addAttrDSLov(attr,attrId,DEFAULT_LOV_DS_ID);
      else if (attr.getNodeName().equals("data_source"))
      {
        // The data source is named by its required name attribute, which getDsId turns into an id.
        ds = (XMLNode)attr.getAttributes().getNamedItem("name");
        try 
        {
          // An SQLException from this data source's lookup is printed and the loop continues with
          // the next child.
          addAttrDSLov(attr,attrId,getDsId(ds.getNodeValue()));
        }
        catch (SQLException e)
        {
          System.out.println (e.getMessage());
        }
      }
    }
  }

  /**
    * Adds list of values for attribute/datasource.
    */
  private void addAttrDSLov(XMLNode     attrDS, 
                            int        attrId,
                            int        dsId)
  {
    NodeList children = attrDS.getChildNodes();
    XMLNode attr;

    for (int j=0; j<children.getLength(); j++)    
    {       // look for lovs to add/update
      attr = (XMLNode)children.item(j);
      if(attr.getNodeType() != Node.ELEMENT_NODE) continue;
      // lov_values entries carry no language; lov_display_names passes its lang attribute, such as
      // "fr-FR", so display names are stored per language.
      if(attr.getNodeName().equals("lov_values"))
        addLovEntries(attr, attrId, dsId);
      else if (attr.getNodeName().equals("lov_display_names"))
        addLovEntries(attr, 
                      attrId, 
                      dsId, 
                      ((XMLNode)attr.getAttributes().
                         getNamedItem("lang")).getNodeValue());
    }
  }

  /**
   * A null lang tells the full overload to bind nulls for the language and display name
   * parameters.
   */
  private void addLovEntries(XMLNode lovs,int attrId, int dsId)
  {
    addLovEntries(lovs, attrId, dsId, null);
  }

  /**
    * Adds list of values to database.
    */
  private void addLovEntries(XMLNode   lovs,
                             int       attrId, 
                             int       dsId, 
                             String    lang)
  {
    XMLNode    lov;

    NodeList children = lovs.getChildNodes();

    try
    {
        for (int j = 0; j<children.getLength(); j++)
        {
          lov = (XMLNode)children.item(j);
          if(lov.getNodeType() != Node.ELEMENT_NODE) continue;
          NamedNodeMap    nnm = lov.getAttributes();
          XMLNode         val = (XMLNode)nnm.getNamedItem("value");

          // The call is prepared on the first entry ever loaded and kept in the field, so every
          // later group reuses it and only rebinds parameters 1 to 5.
          if (m_addLovStmt == null)
          {
            m_addLovStmt = m_conn.prepareCall
              ("begin wk_meta.set_lov_entry(?, ?, ?, ?, ?, 0); " +
               " EXCEPTION when others then wk_err.raise; end;");
          }
          m_addLovStmt.setInt(1,attrId);
          m_addLovStmt.setInt(2,dsId);
          m_addLovStmt.setString(3,val.getNodeValue());

          // With a language, parameters 4 and 5 get lang and display_name; for entry value "red",
          // display_name "Rouge" under lang "fr-FR" the call gets (attrId, dsId, "red", "fr-FR",
          // "Rouge").
          if (lang != null)
          {  // for display lov list pick up display name as well
            XMLNode   dis = (XMLNode)nnm.getNamedItem("display_name");
            m_addLovStmt.setString(4, lang);
            m_addLovStmt.setString(5, dis.getNodeValue());
          }
          else
          {
            m_addLovStmt.setString(4,null);
            m_addLovStmt.setString(5,null);
          }
          m_addLovStmt.executeQuery();
        }
      // One commit per lov_values or lov_display_names group, after all its entries; a failing
      // entry jumps to the catch, so the rest of that group is skipped and this commit is not
      // reached.
      m_conn.commit();
    }catch (SQLException e)
    {
        System.out.println (e.getMessage());
    }

  }

  // Lov schema.
protected static String         lov_schema = 
  "<?xml version = \"1.0\" encoding = \"UTF-8\"?> " +
  "<!--Generated by XML Authority. Conforms to w3c " +
  "http://www.w3.org/2001/XMLSchema-->" +
  "<xsd:schema xmlns:xsd = \"http://www.w3.org/2001/XMLSchema\" " +
  "        elementFormDefault = \"qualified\"> " +
  " <xsd:element name = \"lov_list\"> " +
  "   <xsd:complexType> " +
  "     <xsd:sequence> " +
  "       <xsd:element name = \"lov\" maxOccurs = \"unbounded\"> " +
  "         <xsd:complexType> " +    
  "           <xsd:sequence> " +
  "             <xsd:element name = \"default\" minOccurs = \"0\"> " +
  "               <xsd:complexType> " +
  "                 <xsd:sequence> " +
  "                   <xsd:element name = \"lov_values\" minOccurs = \"0\"> " +
  "                     <xsd:complexType> " +
  "                       <xsd:sequence> " +
  "                         <xsd:element name = \"entry\" maxOccurs = \"unbounded\"> " +
  "                           <xsd:complexType> " +
  "                             <xsd:attribute name = \"value\" use = \"required\" type = " +
  "\"xsd:string\"/> " +
  "                           </xsd:complexType> " +
  "                         </xsd:element> " +
  "                       </xsd:sequence> " +
  "                     </xsd:complexType> " +
  "                   </xsd:element> " +
  "                   <xsd:element name = \"lov_display_names\" minOccurs = " +
  "\"0\" maxOccurs = \"unbounded\"> " +
  "                     <xsd:complexType> " +
  "                       <xsd:sequence> " +
  "                         <xsd:element name = \"entry\" maxOccurs = \"unbounded\"> " +
  "                           <xsd:complexType> " +
  "                             <xsd:attribute name = \"value\" use = \"required\" type = " +
  "\"xsd:string\"/> " +
  "                               <xsd:attribute name = \"display_name\" use = \"required\" type = " +
  "\"xsd:string\"/> " +
  "                           </xsd:complexType> " +
  "                         </xsd:element> " +
  "                       </xsd:sequence> " +   
  "                       <xsd:attribute name = \"lang\" use = \"required\"> " +
  "                         <xsd:simpleType> " +
  "                           <xsd:restriction base = \"xsd:string\"> " +
  "                             <xsd:length value = \"5\"/> " +
  "                               <xsd:pattern value = " +
  "\"[a-zA-Z]{2}\\-[a-zA-Z]{2}\"/> " +
  "                           </xsd:restriction> " +
  "                         </xsd:simpleType> " +
  "                       </xsd:attribute> " +
  "                     </xsd:complexType> " +
  "                   </xsd:element> " +
  "                 </xsd:sequence> " +
  "               </xsd:complexType> " +
  "             </xsd:element> " +
  "             <xsd:element name = \"data_source\" minOccurs = \"0\" " +
  "maxOccurs = \"unbounded\"> " +
  "               <xsd:complexType> " +
  "                 <xsd:sequence> " +
  "                   <xsd:element name = \"lov_values\" minOccurs = " +
  "\"0\"> " +
  "                     <xsd:complexType> " +
  "                       <xsd:sequence> " +
  "                         <xsd:element name = \"entry\" maxOccurs = " +
  "\"unbounded\"> " +
  "                           <xsd:complexType> " +
  "                             <xsd:attribute name = \"value\" use " +
  "= \"required\" type = \"xsd:string\"/> " +
  "                           </xsd:complexType> " +
  "                         </xsd:element> " +
  "                       </xsd:sequence> " +
  "                     </xsd:complexType> " +
  "                   </xsd:element> " +
  "                   <xsd:element name = \"lov_display_names\" " +
  "minOccurs = \"0\"> " +
  "                     <xsd:complexType> " +
  "                       <xsd:sequence> " +
  "                         <xsd:element name = \"entry\" maxOccurs = " +
  "\"unbounded\"> " +
  "                           <xsd:complexType> " +
  "                             <xsd:attribute name = \"value\" use = " +
  "\"required\" type = \"xsd:string\"/> " +
  "                             <xsd:attribute name = \"display_name\" " +
  "use = \"required\" type = \"xsd:string\"/> " +
  "                           </xsd:complexType> " +
  "                         </xsd:element> " +
  "                       </xsd:sequence> " +   
  "                       <xsd:attribute name = \"lang\" use = " +
  "\"required\"> " +
  "                         <xsd:simpleType> " +
  "                           <xsd:restriction base = \"xsd:string\"> " +
  "                             <xsd:length value = \"5\"/> " +
  "                               <xsd:pattern value = " +
  "\"[a-zA-Z]{2}\\-[a-zA-Z]{2}\"/> " +
  "                           </xsd:restriction> " +
  "                         </xsd:simpleType> " +
  "                       </xsd:attribute> " +
  "                     </xsd:complexType> " +
  "                   </xsd:element> " +
  "                 </xsd:sequence> " +
  "                 <xsd:attribute name = \"name\" use = \"required\" type = " +
  "\"xsd:string\"/> " +
  "               </xsd:complexType> " +
  "             </xsd:element> " +
  "           </xsd:sequence> " +
  "           <xsd:attribute name = \"search_attr_name\" use = " +
  "\"required\" type = \"xsd:string\"/> " +
  "           <xsd:attribute name = \"search_attr_type\" use = " +
  "\"required\"> " +
  "             <xsd:simpleType> " +
  "               <xsd:restriction base = \"xsd:string\"> " +
  "                 <xsd:enumeration value = \"string\"/> " +
  "                   <xsd:enumeration value = \"number\"/> " +
  "                     <xsd:enumeration value = \"date\"/> " +
  "               </xsd:restriction> " +
  "             </xsd:simpleType> " +
  "           </xsd:attribute> " +
  "         </xsd:complexType> " +
  "       </xsd:element> " +
  "     </xsd:sequence> " +
  "   </xsd:complexType> " +
  " </xsd:element></xsd:schema>";
}
