package oracle.context.isearch.admin.web;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

import oracle.context.isearch.admin.util.Pair;

public final class HTMLForm
{
  public int m_dsId       = -1;
  /**
   * These ids start at -1, which marks them as not yet assigned.
   */
  public int m_formId     = -1;
  // noForm      == HTML-form not yet retrieved
  // dispForm    == HTML-form retrieved - user may fill
  // verifyForm  == HTML-form data submitted - should be verified
  public String m_state   = s_NO_FORM;

  /**
   * NO_FORM - No form has yet been parsed. HTMLForm contains only default values.
   */
  public static final String s_NO_FORM = "noForm";
  /**
   * DISP_FORM - A form has been parsed, but the data for them have not yet been inintialized by the user.
   */
  public static final String s_DISP_FORM = "dispForm";
  /**
   * VERIFY_FORM - A form has been parsed, but the data entered are not verified or accepted
   * yet
   */
  public static final String s_VERIFY_FORM = "verifyForm";


  String      m_originalURL = null;
  String      m_url = null;
  public String      m_charset = null;
  public String      m_baseURL = null;
  public String      m_name = null;;
  public String      m_action = null;
  public String      m_successURL= null;
  public Vector      m_elements= new Vector();
  public CookieManager m_cm= new CookieManager();

  public void setURL (String url) {
    m_originalURL = url;
    // The query string is dropped from m_url but kept in m_originalURL; "a?x=1" gives m_url "a". A
    // '?' at index 0 is not stripped, and a null url throws.
    int queryStart = url.indexOf('?');
    if ( queryStart>0 )
      m_url = url.substring(0, queryStart);
    else
      m_url = url;
    return;
  }

  public String getURL () {
    return m_url;
  }

  public String toString ()
  {
    StringBuffer sb = new StringBuffer(150);
    sb.append("\n|============== HTMLForm content =============");
    sb.append("\n| m_dsId:  ").append(m_dsId);
    sb.append("\n| m_formId:  ").append(m_formId);
    sb.append("\n| m_state:  ").append(m_state);
    sb.append("\n| m_charset:  ").append(m_charset);
    sb.append("\n| m_baseURL:  ").append(m_baseURL);
    sb.append("\n| m_originalURL:  ").append(m_originalURL);
    sb.append("\n| m_url:  ").append(m_url);
    sb.append("\n| m_name:  ").append(m_name);
    sb.append("\n| m_action:  ").append(m_action);
    sb.append("\n| m_successURL:  ").append(m_successURL);
    sb.append("\n| m_cm:  ").append(m_cm);
    sb.append("\n| m_elements:  ");
    String elements = "";
    // Elements are rendered through writeFormParams; on an IOException the error text is added and
    // the element text stays empty.
    if(m_elements != null)
    {
      StringWriter sw = new StringWriter();
      try
      {
        writeFormParams(sw);
        elements = sw.toString();
      } 
      catch(IOException e)
      {
        sb.append("\n| ").append(e.toString());
      }
    }
    sb.append(elements);
    sb.append("\n|==============================================\n");

    return sb.toString();
  }

  public void writeFormParams(Writer w) throws IOException
  {
    if (m_elements == null) return;
    
    int nbr = m_elements.size();   

    // An empty list writes nothing and skips the flush.
    if(nbr == 0) return;

    Pair p_val=null;
    p_val = (Pair)m_elements.elementAt(0);
    // Names and values are written raw, with no URL encoding; pairs ("a","1"),("b","2") give
    // "a=1&b=2". Each element must be a Pair of Strings.
    w.write(((String)p_val.first).toCharArray());
    w.write('=');
    w.write(((String)p_val.second).toCharArray());
      
    for (int i=1; i<nbr; i++)
    {
      w.write('&');

      p_val = (Pair)m_elements.elementAt(i);
      w.write(((String)p_val.first).toCharArray());
      w.write('=');
      w.write(((String)p_val.second).toCharArray());
    }
    w.flush();
    return;
  }

}
