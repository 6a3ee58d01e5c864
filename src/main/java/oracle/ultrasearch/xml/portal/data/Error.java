/*
 * Holds an error code and message and prints them on one line.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;

public class Error {
  protected String m_code;
  protected String m_mesg;
	
  public Error() {
  }
	
  public Error(String code, String message) {
    m_code = code;
    m_mesg = message;
  }
	
  public String getMessage() {
    return m_mesg;
  }
	
  public void setMessage(String message) {
    m_mesg = message;
  }
	
  public String getCode() {
    return m_code;
  }
	
  public void setCode(String code) {
    m_code = code;
  }

  public void print(int tab, PrintWriter out) {
    out.println(PortalMetaData.indent(tab) + "error code=" + m_code + " message=" + m_mesg);
  }
}
