/*
 * Describes one attribute: its name, type, data type, display text and an optional map from values
 * to display values. The int and string type constants pair codes 1 to 9 with names, and
 * AttributeKey converts between them. print writes all of it on one line.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Hashtable;

public class AttributeInfo {
  protected String m_name;
  protected String m_type;
  protected String m_datatype;
  protected String m_display;
  /**
   * Stays null until the first addLovEntry, so null means the attribute has no value list.
   */
  protected Hashtable m_lov = null;

  /**
   * Codes 1 to 8 count as valid in AttributeKey.isValidType, and 9 stands for any unrecognised
   * type.
   */
  public static final int TEXT_TYPE_INT = 1;
  public static final int NUMBER_TYPE_INT = 2;
  public static final int DATE_TYPE_INT = 3;
  public static final int URL_TYPE_INT = 4;
  public static final int PLSQL_TYPE_INT = 5;
  public static final int BOOLEAN_TYPE_INT = 6;
  public static final int FILE_TYPE_INT = 7;
  public static final int OTHER_TYPE_INT = 8;
  public static final int UNDEFINED_TYPE_INT = 9;

  public static final String TEXT_TYPE_STRING = "text";
  public static final String NUMBER_TYPE_STRING = "number";
  public static final String DATE_TYPE_STRING = "date";
  public static final String URL_TYPE_STRING = "url";
  public static final String PLSQL_TYPE_STRING = "plsql";
  public static final String BOOLEAN_TYPE_STRING = "boolean";
  public static final String FILE_TYPE_STRING = "file";
  public static final String OTHER_TYPE_STRING = "other";
  public static final String UNDEFINED_TYPE_STRING = "undefined";

  public static final String DISPLAY_URL_NAME = "display_url";
  public static final String UPDATEDATE_NAME = "wwsbr_updatedate_";

  public void setName(String name) {
    m_name = name;
  }

  public void setType(String type) {
    m_type = type;
  }

  public void setDataType(String dataType) {
    m_datatype = dataType;
  }

  public void setDisplay(String display) {
    m_display = display;
  }

  /**
   * Hashtable rejects a null value or display value. A value added twice keeps its later display
   * value.
   */
  public void addLovEntry(String value, String displayvalue) {
    if(m_lov == null)
      m_lov = new Hashtable();
    m_lov.put(value, displayvalue);
  }

  public String getName() {
    return m_name;
  }

  public String getType() {
    return m_type;
  }

  public String getDataType() {
    return m_datatype;
  }

  public String getDisplay() {
    return m_display;
  }

  public void print(int tab, PrintWriter out) {
    // The value list appears only when present, in Hashtable's toString form.
    out.println(PortalMetaData.indent(tab) + "attribute name=" + m_name + " type=" + m_type
                + " datatype=" + m_datatype + " display=" + m_display
                + (m_lov == null ? "" : " lov=" + m_lov));
  }
}
