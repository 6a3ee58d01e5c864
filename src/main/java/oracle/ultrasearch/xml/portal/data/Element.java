/*
 * Builds XML tag text from a name, an optional text value and attribute pairs kept in insertion
 * order. One call gives the whole element, or the open and close tags can be taken apart so
 * content can be written between them.
 */
package oracle.ultrasearch.xml.portal.data;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ultrasearch.util.data.Pair;

public class Element {
  public Vector m_vect = new Vector();
  public String m_value;
  public String m_name;
	
  public Element(String name, String value) {
    m_name = name;
    m_value = value;
  }

  public void addAttribute(String name, String value) {
    m_vect.addElement(new Pair(name, value));
  }

  /**
   * Name "a", attribute href="x" and value "t" give <a href="x">t</a>. A null value gives the
   * self-closing <a href="x"/>.
   */
  public String getEntireTag() {
    StringBuffer sb = new StringBuffer();

    sb.append("<").append(m_name);
    Enumeration e = m_vect.elements();
    while(e.hasMoreElements()) {
      Object o = e.nextElement();
      if(o != null) {
        Pair p = (Pair)o;
        sb.append(" ").append(p.first).append("=\"").append(p.second).append("\"");
      }
    }
    if(m_value != null) {
      sb.append(">").append(m_value).append("</").append(m_name).append(">");
    }
    else
      sb.append("/>");
    return sb.toString();
  }

  /**
   * Always ends with ">", even with no value, so the caller supplies the body and the close tag.
   */
  public String getOpenTag() {
    StringBuffer sb = new StringBuffer();

    sb.append("<").append(m_name);
    Enumeration e = m_vect.elements();
    while(e.hasMoreElements()) {
      Object o = e.nextElement();
      if(o != null) {
        Pair p = (Pair)o;
        sb.append(" ").append(p.first).append("=\"").append(p.second).append("\"");
      }
    }
    sb.append(">");
    return sb.toString();
  }

  public String getCloseTag() {
    StringBuffer sb = new StringBuffer();

    sb.append("</").append(m_name).append(">");
    return sb.toString();
  }

}
