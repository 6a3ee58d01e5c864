package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;

/**
 * Error code and message; both stay null when made with the no-argument constructor.
 */
public class Error {
  protected String m_code;
  protected String m_mesg;
	
  public Error() {
  }
	
  public Error(String s, String s1) {
    m_code = s;
    m_mesg = s1;
  }
	
  public String getMessage() {
    return m_mesg;
  }
	
  public void setMessage(String s) {
    m_mesg = s;
  }
	
  public String getCode() {
    return m_code;
  }
	
  public void setCode(String s) {
    m_code = s;
  }

  public void print(int tab, PrintWriter out) {
    out.println(PortalMetaData.indent(tab) + "error code=" + m_code + " message=" + m_mesg);
  }
}
