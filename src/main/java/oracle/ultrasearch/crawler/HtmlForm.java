/*
 * Reads an HTML page from a Reader, records each form's method, resolved action URL, name and
 * text, hidden, checkbox, radio and password inputs, then builds the request data a crawler sends
 * to log in. init must run first; it picks the page's base URL from a head BASE tag and collects
 * every form. It also makes the first form the submit target. setFormTarget and setControlValue
 * then choose the form and fill its fields, and getAction, getSubmitMethod and getSubmitData
 * produce the URL, method and body. Attribute values pass between scanAttribute and its callers
 * through the shared field m_attrValue.
 */
package oracle.ultrasearch.crawler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ultrasearch.util.StreamUtil;

/**
 * HtmlForm class parses HTML form elements and its input fields for web crawler's login processing.
 * It provides methods for setting form elements, and generates user/password data for 
 * submission to a web server.
 */
public final class HtmlForm
{
  /**
   * Method codes are indexes into FORM_METHOD, so GET_METHOD and POST_METHOD must stay 0 and 1.
   */
  public static final int NOT_DEFINED=-1;
  public static final int GET_METHOD = 0;
  public static final int POST_METHOD=1;
  /**
   * Each entry ends with a space and is returned as is by getSubmitMethod.
   */
  public static final String[] FORM_METHOD={"GET ", "POST "};

  // scan flags for StreamUtil and scan states for scanAttribute
  private static final boolean PRECEED_BY_ANY_CHAR = false;
  private static final boolean PRECEED_BY_WHITESPACE = true;
  private static final boolean TRAILED_BY_WHILE_SPACE = true;
  private static final boolean TRAILED_BY_ANY_CHAR = false;
  private static final boolean NO_PRESERVE_TOKEN = false;
  private static final int SCAN_EQUAL_SIGN=1;
  private static final int SCAN_QUOTED_VALUE_START=2;
  private static final int SCAN_VALUE_START=3;
  private static final int SCAN_VALUE_END=4;
  private static final int SCAN_DONE=5;
  /**
   * Placeholder name for a form with neither a name nor an id attribute. setFormTarget(null) looks
   * up the form with this name.
   */
  private static final String ANONYMOUS="<WK$NO_NAMED_FORM>";

  /**
   * Holds one parsed form. The constructor's defaults stand until processFormElement finds method,
   * action, name or id attributes.
   */
  private static class FormData
  {
    String m_parent;
    String m_name;   // Form name, or ANONYMOUS if none  
    String m_id;     // Form attribute; same as Form name;
    int    m_method;   // Form method: POST vs GET
    String m_action; // Form action URL
    String m_enctype;
    String m_successUrlPrefix; // the URL prefix string expected after successful login
    /**
     * InputElement entries in page order, which is also the order of the pairs in the submitted
     * body.
     */
    Vector m_control;
    /**
     * Set through setError while the form is parsed. setFormTarget refuses such a form and throws
     * m_processError.
     */
    boolean m_isFormProcessError;
    String  m_processError;

    FormData(String parent)
    {
      m_parent=parent;
      m_name=ANONYMOUS;
      m_id=ANONYMOUS;
      m_method = GET_METHOD;
      m_action=null;
      m_enctype="application/x-www-form-urlencoded";
      m_successUrlPrefix=null;
      m_control=new Vector();
      m_isFormProcessError=false;
      m_processError = null;
    }

    public String toString()
    {
      StringBuffer strbuf=new StringBuffer();
      strbuf.append("\n\t====================================================");
      strbuf.append("\n\tForm ("+m_name+") Contents");
      strbuf.append("\n\t====================================================");      
      strbuf.append("\n\tURL containing the form: "+m_parent);
      strbuf.append("\n\tURL prefix expected after successful login: "+m_successUrlPrefix);
      strbuf.append("\n\tName of the form:\t"+ m_name );
      strbuf.append("\n\tForm action:\t\t"+ m_action );
      strbuf.append("\n\tForm method:\t\t"+FORM_METHOD[m_method]);
      strbuf.append("\n\tInput controls:");

      for(Enumeration e=m_control.elements(); e.hasMoreElements();)
      {
        InputElement inputCtrl=(InputElement)e.nextElement();
        strbuf.append("\n\t"+inputCtrl.toString());
      }
      strbuf.append( "\n" );
      return strbuf.toString();
    }

    public void setError(String err)
    {
      m_isFormProcessError=true;
      m_processError=err;
    }
  }

  /**
   * One submittable input control, with its name and value stored URL-encoded.
   */
  private static class InputElement
  {
    String m_name;
    String m_type;
    String m_value;
    boolean m_hidden;
    boolean m_submit; // false for check_box and radio button

    // name & value are URL encoded here
    InputElement(String name, String type, String value)
    {
      // Encoding makes the name match the request body form, so setControlValue callers must pass
      // the encoded name, e.g. "user name" becomes "user+name".
      try
      {
        m_name=URLEncoder.encode(name, "UTF8");
        m_type=type.toLowerCase();
        m_submit=true;
        m_hidden=false;

        if(value!=null) m_value=URLEncoder.encode(value, "UTF8");
      }
      catch(UnsupportedEncodingException ex)
      {
        m_name=ex.toString();
        m_value=ex.toString();
      }

      // Hidden fields keep their page value in setControlValue. Checkboxes and radios are left out
      // of the body until a value is set.
      if(m_type.equals("hidden")) m_hidden=true;
      else if(m_type.equals("checkbox") || m_type.equals("radio")) m_submit=false;
    }

    // Note: the value should be URL encoded
    public void setValue(String val)
    {
      m_value=val;

      // Setting a value on a checkbox or radio counts as checking it, so genEntityBody includes it
      // from then on.
      if(m_type.equals("checkbox") || m_type.equals("radio")) m_submit=true;
    }

    public String toString()
    {
      StringBuffer strbuf=new StringBuffer();
      try
      {
        strbuf.append("Name = "+URLDecoder.decode(m_name, "UTF8"));
      }
      catch(UnsupportedEncodingException ex)
      {
        strbuf.append("Name = "+m_name);
      }
      strbuf.append(", Type = "+m_type);
      return strbuf.toString();
    }

  } // End InputElement class

  private PrintWriter m_log;
  private boolean m_debug;
  private URL m_baseURL;
  private String m_urlName;    // url containing form(s) (from the crawler)
  private Vector m_formList;   // object list of all forms for a URL
  private FormData m_formTarget=null; // the form whose info should be generated for submit
  private String m_loginForm;  // the form name to be submitted for login 
  /**
   * Ends with "Content-length: " so getSubmitData can append the body length and a blank line
   * directly.
   */
  private String m_entityHeader; // Entity Header for POST method and 
  private String m_entityBody;
  private int m_entityLength;
  /**
   * Result slot written by scanAttribute. It is only meaningful right after a call that returned
   * true, and it may be null for an empty value.
   */
  private String m_attrValue;  // value of a scanned attribute of an HTML tag

  private static CrawlerErrorMessage s_err = new CrawlerErrorMessage();
  public static final String DEBUG_HEADER = "HtmlForm debug: ";

  public HtmlForm(PrintWriter log, boolean debug)
  {
    m_log=log;
    m_formList = new Vector();
    m_debug = debug;
    m_entityHeader="Content-type: application/x-www-form-urlencoded\r\nContent-length: ";
    m_entityBody="";
  }

  public String toString()
  {
    StringBuffer strbuf=new StringBuffer();
    strbuf.append("\n\tList of forms for \""+m_urlName+"\"");

    if(m_formList!=null)
    {
      for(Enumeration e=m_formList.elements();e.hasMoreElements();)
      {
        FormData form=(FormData)e.nextElement();
        strbuf.append(form.toString());
      }
    }
    else strbuf.append("\nNo HTML form found");

    strbuf.append( "\n" );
    return strbuf.toString();
  } // End toString()

  /**
   * Parses the whole page. It resolves the base URL, then loops over every form section and builds
   * a FormData from the form tag and the input tags after it. On success it closes the caller's
   * reader. Any IO failure, a bad start URL or a page with no form becomes a WebCrawlerException.
   */
  public void init(String startURL, Reader urlReader) throws WebCrawlerException
  {
    m_urlName=startURL;
    
    try
    {
      // The page URL is the fallback base when no usable BASE tag exists, and it must parse before
      // anything is read.
      m_baseURL = new URL( startURL );
    }
    catch(MalformedURLException ue )
    {
      throw new WebCrawlerException( s_err.getMsg( 
          30179, 
          ue.toString()+"; from \""+startURL+"\"") );
    }

    int[] pending = new int[2];

    try
    {
      /* INITIALIZE BASE URL */
      m_baseURL = getBaseURL( m_baseURL, urlReader );
      if( m_debug )
      {
        m_log.println( DEBUG_HEADER + "m_baseURL= " + m_baseURL.toString() );
      }

      /* GET HTML FORM */
      String formSection = getHtmlSection( "<form ","</form>", urlReader );
      // A page without even one complete form section is an error. Later calls that find no
      // further form just end the loop.
      if(formSection==null)
      {
        if(m_debug) m_log.println(DEBUG_HEADER + "formSection is null for "+startURL);
        throw new WebCrawlerException( s_err.getMsg( 
            30179,
            "unable to find any HTML form from \""+startURL+"\"") );
      }
      
      while(formSection!=null)
      {
        StringReader formReader = new StringReader( formSection );
        // Reads the form tag's attribute text. processFormControl continues on the same
        // formReader, so only inputs after the form tag are seen.
        String formElements=getTagSection( "<form", formReader );
        FormData tmpForm = new FormData(startURL);

        processFormElement( tmpForm, m_baseURL, formElements );
        processFormControl( tmpForm, formReader );

        m_formList.addElement( tmpForm );
        // Defaults the target to the first form so that setControlValue and getSubmitData work
        // without setFormTarget.
        if( m_formList.size() == 1 ) m_formTarget=tmpForm; // for getSubmitData

        if( m_debug )
        {
          m_log.println(DEBUG_HEADER + "\n"+tmpForm.toString()); 
        }
        formSection=getHtmlSection( "<form ","</form>", urlReader );
      }
      // Reached only when parsing succeeds. On an IOException the reader is left open.
      urlReader.close();
    }
    catch(IOException ioe )
    {
      throw new WebCrawlerException( s_err.getMsg( 
          30179, 
          ioe.toString()+"; from \""+startURL+"\"") );
    }
  } // End init()

  /**
   * Sets the value of the first control in the target form whose encoded name equals name. It
   * throws when there is no target, when no control matches, or when name or val is null.
   */
  public void setControlValue(String name, String val) throws WebCrawlerException
  {
    if(m_debug) 
      m_log.println(DEBUG_HEADER + "setControlValue: controlName=" + name );

    if( name!=null && val!=null)
    {
      if( m_formTarget == null )
      {
        throw new WebCrawlerException( s_err.getMsg( 
            30188, 
            m_urlName) );
      }

      boolean controlNotFound=true;
      for(Enumeration e=m_formTarget.m_control.elements();e.hasMoreElements();)
      {
        InputElement inputCtrl=(InputElement)e.nextElement();
        // The comparison is against the URL-encoded name, exact and case-sensitive.
        if(inputCtrl.m_name.equals( name))
        {
          if(m_debug) m_log.println(DEBUG_HEADER + "control found:"+inputCtrl.m_name);
          controlNotFound=false;
          // Hidden fields that already carry a value keep it. A hidden field without a value can
          // be filled.
          if(inputCtrl.m_hidden && inputCtrl.m_value!=null);
          else inputCtrl.setValue(val);
          break;
        }
      }

      if( controlNotFound )
      {
        throw new WebCrawlerException( s_err.getMsg( 
              30180, name) );
      }
    }
    else
    {
      throw new WebCrawlerException( s_err.getMsg( 
              30100,
              "null control name or value",
              "HtmlForm.setControlValue" ) );
    }
  } // End setControlValue()

  // This method should be called before getSubmitData()
  public void setFormTarget(String targetForm, String UrlAfterLogin, String action)
              throws WebCrawlerException
  {
    String targetFormName=targetForm;

    if(m_debug) m_log.println(DEBUG_HEADER + "setFormTarget: formName="+targetForm
                                           + ", action=" + action);
    // An unnamed form is selected by passing null, and no post-login URL is needed for it. A named
    // form must also have a non-null UrlAfterLogin.
    if(targetForm==null) targetFormName=ANONYMOUS;
    else
    {
      if( UrlAfterLogin == null )
      {
        throw new WebCrawlerException( s_err.getMsg( 
              30100,
              "null UrlAfterLogin value",
              "HtmlForm.setFormTarget" ) );
      }
    }

    // The target is cleared before the search, so a failed lookup leaves no target and later
    // getAction or getSubmitData calls throw.
    m_formTarget=null;
    if(m_formList != null && m_formList.size()>0)
    {
      for(Enumeration e=m_formList.elements();e.hasMoreElements();)
      {
        FormData form=(FormData)e.nextElement();
        if(form.m_name.equals( targetFormName))
        {
          m_formTarget=form;          // for getSubmitData
          m_loginForm=targetFormName;
          break;
        }
      }
    }

    if( m_formTarget == null )
    {
      throw new WebCrawlerException( s_err.getMsg( 
              30182, 
              targetFormName,m_urlName) );
    }

    // A form whose action was missing or unusable is rejected here, not during init.
    if( m_formTarget.m_isFormProcessError )
    {
      throw new WebCrawlerException( m_formTarget.m_processError );
    }

    m_formTarget.m_successUrlPrefix = UrlAfterLogin;

    // A caller-supplied action replaces the parsed one as given, without resolving it against the
    // base URL.
    if(action != null ) m_formTarget.m_action = action;
  } // End setFormTarget()

  public URL getAction() throws WebCrawlerException
  {
    if(m_formTarget==null)
    {
      throw new WebCrawlerException( s_err.getMsg( 
              30188, 
              m_urlName) );
    }

    String action = null; // default
        
    switch( m_formTarget.m_method )
    {
    case GET_METHOD:
      action = m_formTarget.m_action + "?"
               + genEntityBody(false); //not masked
      break;
    case POST_METHOD:
      action = m_formTarget.m_action;
      break;
    // action stays null here, and new URL(null) throws MalformedURLException, which is reported as
    // a WebCrawlerException below.
    default:
      m_log.println(s_err.getMsg( 30100, 
                                  "invalid m_method value: "+m_formTarget.m_method,
                                  "HtmlForm.getSubmitData" ) );
    }

    try
    {
      return new URL( action );
    }
    catch(MalformedURLException ue )
    {
      throw new WebCrawlerException( s_err.getMsg( 
          30179, 
          ue.toString()+"; from \""+action+"\"") );
    }
  }

  /*
   *   Method: POST GET HEAD PUT DELETE etc.
   *   Header: Content-type  MIME type application/x-www-form-urlencoded
   *   Header: Content-Length
   *   Blank Line
   *   Entity Body :  Name1=Value1&Name2=Value2&...
   */
  public String getSubmitMethod()
  {
    // Returns null until a target exists.
    return m_formTarget != null ? FORM_METHOD[m_formTarget.m_method] : null;
  }

  public String getSubmitFormName()
  {
    return m_loginForm;
  }
  
  public String getSuccessUrlPrefix()
  {
    return m_formTarget == null? null : m_formTarget.m_successUrlPrefix;
  }

  /*
   * Generate form data entity for GET or POST method 
   * @return <code>String</code> - Form data entity
   * @throws <code>WebCrawlerException</code>
   */
  public String getSubmitData(boolean maskVal) throws WebCrawlerException
  {
    // Rebuilds m_entityBody and m_entityLength on each call. With maskVal every value shows as
    // "***" for logging. Without it the result is raw request data.
    if(m_debug) m_log.println(DEBUG_HEADER + "getSubmitData called");

    if(m_formTarget==null)
    {
      throw new WebCrawlerException( s_err.getMsg( 
              30188, 
              m_urlName) );
    }
    
    String submitData = null;
    // The length counts characters. This equals the byte count only when all names and values are
    // URL-encoded ASCII.
    m_entityBody=genEntityBody(maskVal);
    m_entityLength=m_entityBody.length();
        
    switch( m_formTarget.m_method )
    {
    case GET_METHOD:
      // For GET the fields travel in the URL from getAction, so the unmasked data is just the
      // blank line that ends the headers.
      if(maskVal)
      {
        StringBuffer strbuf=new StringBuffer();
        strbuf.append("\t====================================================");
        strbuf.append("\n\t"+FORM_METHOD[m_formTarget.m_method]+" "+m_formTarget.m_action);
        strbuf.append("\n\t"+m_entityBody);
        strbuf.append("\n\t====================================================");
        strbuf.append( "\n" );
        submitData = strbuf.toString();
      }
      else submitData = "\r\n";
      break;
    case POST_METHOD:
      if(maskVal)
      {
        StringBuffer strbuf=new StringBuffer();
        strbuf.append("\t====================================================");
        strbuf.append("\n\t"+m_entityBody);
        strbuf.append("\n\t====================================================");
        strbuf.append( "\n" );
        submitData = strbuf.toString();
      }
      else
      {
        // With user=bob and pwd=secret the body "user=bob&pwd=secret" has 19 characters. The
        // result is then the Content-type header, "Content-length: 19", a blank line and the body.
        submitData = m_entityHeader +
                     m_entityLength + "\r\n\r\n" +
                     m_entityBody;
      }
      break;
    default:
      m_log.println(s_err.getMsg( 30100, 
                                  "invalid m_method value: "+m_formTarget.m_method,
                                  "HtmlForm.getSubmitData" ) );
      submitData="\r\n";
    }

    return submitData;
  } // End getSubmitData()
    
  // Generate form's data entity for GET or POST method
  private String genEntityBody(boolean maskVal) throws WebCrawlerException
  {
    // Joins name=value pairs of submittable controls with "&" in page order. A null value becomes
    // an empty string. Unchecked checkboxes and radios are skipped.
    if( m_formTarget == null )
    {
      throw new WebCrawlerException( s_err.getMsg( 
            30188, 
            m_urlName) );
    }

    StringBuffer entityBody = new StringBuffer();
    int counter=0;
    for(Enumeration e=m_formTarget.m_control.elements();e.hasMoreElements();)
    {
      InputElement inputCtrl=(InputElement)e.nextElement();

      // counter counts only the controls included so far, so "&" goes before every pair except the
      // first one written.
      if(inputCtrl.m_submit)
      {
        if(maskVal)
        {
          if(++counter > 1)
            entityBody.append("&"+inputCtrl.m_name+"="+"***");
          else
            entityBody.append(inputCtrl.m_name+"="+"***");
        }
        else
        {
          if(++counter > 1)
            entityBody.append("&"+inputCtrl.m_name+"="+(inputCtrl.m_value==null ? "" : inputCtrl.m_value));
          else
            entityBody.append(inputCtrl.m_name+"="+(inputCtrl.m_value==null ? "" : inputCtrl.m_value));
        }
      }
    }

    return entityBody.toString();
  }

  /**
   * Fills method, action, name and id from the form tag's attribute text. An unknown method keeps
   * the GET default. A missing or unusable action is recorded with setError and does not throw.
   */
  private void processFormElement(FormData tmpForm, URL baseUrl, String formElements) throws WebCrawlerException
  {
    if(m_debug) m_log.println(DEBUG_HEADER + "formElements = "+formElements);

    // look for METHOD
    if( scanAttribute( formElements, " method") && m_attrValue != null)
    {
      // The comparison ignores case, so method=post and method=Post both select POST.
      if( m_attrValue.toUpperCase().equals("POST") )
      {
        tmpForm.m_method = POST_METHOD;
      }
      else if( m_attrValue.toUpperCase().equals("GET") )
      {
        tmpForm.m_method = GET_METHOD;
      }
    }

    String action = null;
      
    // look for ACTION
    if( scanAttribute( formElements, " action") && m_attrValue != null)
    {
      action = m_attrValue;

      String lcAction = m_attrValue.toLowerCase();
      URL fullActionUrl = null;

      // Absolute actions are used as written. These protocols are rejected, and other values are
      // resolved against the base URL.
      if( lcAction.startsWith("http"))
      {
        try
        {
          fullActionUrl = new URL( action );
        }
        catch(MalformedURLException ue )
        {
          tmpForm.setError( s_err.getMsg( 
                  30179,
                  "Unsupported form action URL from \""+formElements+"\"") );
        }

      }
      else if( lcAction.startsWith("mailto:")
             ||lcAction.startsWith("javascript:")
             ||lcAction.startsWith("telnet:")
             ||lcAction.startsWith("ftp:")
             ||lcAction.startsWith("news:")
             )
      {
        tmpForm.setError( s_err.getMsg( 
                30179,
                "Unsupported form action URL protocol from \""+formElements+"\"") );
      }
      else if( action.startsWith("/") )
      {
        try
        {
          fullActionUrl =
                  new URL( m_baseURL , action );
        }
        catch(MalformedURLException ue )
        {
          tmpForm.setError( s_err.getMsg( 
                  30179,
                  "Unsupported form action URL from \""+formElements+"\"") );
        }
      }
      // Some actions are defined based on the "URL of login page",
      // such as "../search/print?id=123456".  This kind of relative
      // paths need to be resolved against the "URL of login page", 
      // not the Base URL.
      else
      {
        try
        {
          String urlStr = m_baseURL.toString();
          int pos1 = urlStr.indexOf( '?' ); // passed as parameter to the
                                            // login page
          if(pos1 > 0 && urlStr.lastIndexOf('/') > pos1)
          {
            // ignore anything after "/" + "?" char if presented
            pos1 = urlStr.substring(0,pos1).lastIndexOf("/");
            // pos1 now indexes the last '/' before the query, so substring(0,pos1+1) keeps the
            // trailing slash that makes the URL act as a directory.
            URL loginUrl = new URL(urlStr.substring(0,pos1+1));
            fullActionUrl = new URL(loginUrl, action);
          }
          else
          {
            // This is normally the case
            fullActionUrl = new URL( m_baseURL , action );
          }
        }
        catch(MalformedURLException ue )
        {
          tmpForm.setError( s_err.getMsg( 
                  30179,
                  "Unsupported form action URL from \""+formElements+"\"") );
        }
      }

      // falls back to the lower-cased action when it could not be resolved
      action = fullActionUrl == null ? lcAction : fullActionUrl.toString();
    }
    else
    {
      // action stays null here and is stored as null in the form.
      tmpForm.setError( s_err.getMsg( 30179,
              "Missing form action attribute from \""+formElements+"\"") );
    }

    // On any error above, the stored action is the lower-cased attribute text, or null when the
    // attribute was missing.
    tmpForm.m_action = action;
    
    // look for NAME
    if(scanAttribute(formElements, " name") && m_attrValue != null)
    {
      tmpForm.m_name = m_attrValue;
    }

    // look for ID
    if(scanAttribute(formElements, " id") && m_attrValue != null)
    {
      // id is read after name, so when both are present the id becomes the form's name used by
      // setFormTarget.
      tmpForm.m_id = m_attrValue;
      tmpForm.m_name = m_attrValue;
    }
    
  } // End processFormElement()

  /**
   * Reads every input tag left in the form section. Only hidden, text, checkbox, radio and
   * password inputs that have a non-empty name are kept, and each one becomes an InputElement.
   */
  private void processFormControl(FormData tmpForm, Reader formReader) throws WebCrawlerException
  {
    // <input type="hidden" name="___32214_ID" value="49280">
    String inputCtrls=getTagSection("<input",formReader);
    if(m_debug && inputCtrls==null) m_log.println(DEBUG_HEADER+"no input control exist");

    while(inputCtrls!=null)
    {
      String ctrlName = null;
      String ctrlValue = null;
      String type = null;

      // A missing or empty type counts as text, and the type is lower-cased before it is compared.
      if(scanAttribute(inputCtrls, " type") && m_attrValue != null)
        type=m_attrValue.toLowerCase();
      else type="text"; //default

      // types : text, hidden, checkbox, radio, password, image, button
      if(type.equals("hidden")
         ||type.equals("text")
         ||type.equals("checkbox")
         ||type.equals("radio")
         ||type.equals("password") )
      {
        // Unnamed controls are skipped, because a pair without a name cannot be submitted.
        if(scanAttribute(inputCtrls, " name") && m_attrValue != null)
        {
          ctrlName=m_attrValue;

          // An empty value (value="") leaves m_attrValue null, so ctrlValue is null and the
          // control is later submitted as "name=".
          if(scanAttribute(inputCtrls, " value") )
            ctrlValue=m_attrValue; //type=text, value could be null
          
          // The raw name and value are URL-encoded inside the constructor.
          InputElement inputE = new InputElement(ctrlName, type, ctrlValue);
          tmpForm.m_control.addElement(inputE);
          if(m_debug)
          {
            m_log.println(DEBUG_HEADER+"control added: name="+ctrlName+", type="+type+
                               ", value=\""+ctrlValue+"\"");
          }
        }
        else
        {
          if(m_debug) m_log.println(DEBUG_HEADER+"control ignored= "+inputCtrls);
        }
      }
      else
      {
        if(m_debug) m_log.println(DEBUG_HEADER+"control ignored= "+inputCtrls);
      }

      // Each call resumes the shared formReader after the previous tag's '>'. The loop ends when
      // no further "<input" is found.
      inputCtrls=getTagSection("<input",formReader);
    } // while

  } // End processFormControl()

/*
 * Scan HTML element's attribute (name/value) pair
 * PARAMS:
 *   @param tagStr : tag element or tag section
 *   @param attr   : attr name for scanning
 * RETURN:
 *   @return boolean
 *   @exception WebCrawlerException
 */
  private boolean scanAttribute(String tagStr, String attr) throws WebCrawlerException
  {
    // A small state machine that finds attr in tagStr and writes its value to m_attrValue. It
    // returns true only if it reaches SCAN_DONE. The search ignores case, but the value is cut
    // from the original text so its case is kept.
    int scanState=SCAN_EQUAL_SIGN;
    int startLoc=0,endLoc=0;
    String actualAttr = attr;
    attr=attr.toLowerCase(); //attr.toLowerCase()
    String actualTag = tagStr;
    tagStr=tagStr.toLowerCase(); //tag.toLowerCase()
    int tagLen=actualTag.length();
    // This finds the first match only, so callers pass attr with a leading space, as in " name".
    int posLoc=tagStr.indexOf(attr);

    if(posLoc==-1)
    {
      if(attr.equals("type")) // default value
      {
        m_attrValue = "text";
        return true;
      }
      return false;
    }

    // posLoc now points just past the attribute name. Whitespace is allowed before '='.
    posLoc += actualAttr.length();
    // skip blanks after NAME, to encounter '='
    while(scanState != SCAN_DONE && (posLoc<tagLen || scanState==SCAN_VALUE_END ))
    {
      // The loop may run one step with posLoc equal to tagLen in SCAN_VALUE_END, so a value that
      // ends at the end of the text is still stored.
      switch(scanState)
      {
      case SCAN_EQUAL_SIGN:
        // After '=', startLoc is set to the first value character, which is past the opening quote
        // if there is one.
        if(tagStr.charAt( posLoc ) == '=')
        {
          // In name="user", posLoc moves onto the quote, startLoc points at 'u', and the closing
          // quote later sets endLoc, giving "user".
          if(tagStr.charAt(posLoc+1) == '"')
          {
            posLoc++;
            scanState=SCAN_QUOTED_VALUE_START;
          }
          else scanState=SCAN_VALUE_START;

          startLoc=posLoc+1;
        }
        else if(!Character.isWhitespace(tagStr.charAt( posLoc )))
        {
          // Any other character before '=' (for example a bare "checked") means this was not a
          // name=value pair.
          m_log.println( s_err.getMsg( 30179, 
               "Unable to find \'=\' for attribute "+"\""+actualAttr+"\""+" from Form specification: " + actualTag) );
          return false;
        }
        break;
      case SCAN_QUOTED_VALUE_START:
        // A quoted value runs to the next double quote and can contain spaces. Single quotes are
        // not treated as delimiters.
        if( actualTag.charAt( posLoc ) == '"' )
        {
          scanState=SCAN_VALUE_END;
          endLoc=posLoc;
        }
        break;
      case SCAN_VALUE_START:
        // An unquoted value ends at whitespace, or at the end of the text when it is the last
        // attribute. For example, name=user at the end of the text gives endLoc = tagLen.
        if( Character.isWhitespace(actualTag.charAt( posLoc )))
        {
          scanState=SCAN_VALUE_END;
          endLoc=posLoc;
        }
        else if(posLoc + 1 == tagLen)
        {
          scanState=SCAN_VALUE_END;
          endLoc=posLoc+1;
        }
        break;
      case SCAN_VALUE_END:
        {
          // An empty value such as name="" stores null, yet the method still returns true, so
          // callers test m_attrValue as well.
          if(startLoc==endLoc)
            m_attrValue=null;
          else
            m_attrValue = actualTag.substring( startLoc, endLoc );
          scanState=SCAN_DONE;
        }
        break;
      case SCAN_DONE:
        break;
      default:
        throw new WebCrawlerException( s_err.getMsg( 30100, 
                                       "Invalid scanState value:"+scanState,
                                       "HtmlForm.scanAttribute" ) );
      } // switch

      posLoc++;
    } // while

    // If the text runs out before the value ends (for example an unclosed quote), the result is
    // false and m_attrValue keeps its previous content.
    return ( scanState == SCAN_DONE );
  } // End scanAttribute()

  /*
   * Get required HTML section
   */
  private String getHtmlSection(String sectionStart, String sectionEnd, Reader inputReader) throws WebCrawlerException
  {
    // pending carries one character of look-ahead shared by the two StreamUtil scans, so the end
    // scan resumes where the start scan stopped.
    int[] pending = new int[2];
    try
    {
      String section;

      // A new look-ahead character is read on each call, so consecutive calls on one reader
      // continue forward through the stream.
      pending[1]=inputReader.read();

      // A null result from the scan means sectionStart was not found before the reader ran out.
      if( StreamUtil.strScan( sectionStart, inputReader, pending, PRECEED_BY_ANY_CHAR, NO_PRESERVE_TOKEN ) != null )
      {
        StringWriter strWrt = new StringWriter();
        // The returned text starts with sectionStart, followed by what the end scan copies into
        // strWrt.
        strWrt.write(sectionStart);

        // Without a matching end token the section is dropped, so an unclosed form is not parsed.
        if( StreamUtil.strScan( sectionEnd, inputReader, strWrt, pending, PRECEED_BY_ANY_CHAR, TRAILED_BY_ANY_CHAR, NO_PRESERVE_TOKEN ) != null )
        {
          section = strWrt.toString();
        }
        else
        {
          if(m_debug) m_log.println(DEBUG_HEADER + "can not find endTag:"+sectionEnd);
          section = null;
        }
      }
      else
      {
        if(m_debug) m_log.println(DEBUG_HEADER + "can not find startTag:"+"\""+sectionStart+"\"");
        section = null;
      }

      return section;
    }
    catch(IOException ioe )
    {
      throw new WebCrawlerException( s_err.getMsg( 
          30179, 
          ioe.toString()+"; from scanning \""+sectionStart+"\"") );
    }
  } //End getHtmlSection()

  /*
   * Get required HTML element (e.g. input start tag -- <input type="hidden" name=... >
   */
  private String getTagSection( String tagStart, Reader inputReader) throws WebCrawlerException
  {
    // Returns the text after tagStart up to the next '>', which is the tag's attribute text for
    // scanAttribute, or null if either the tag or '>' is missing.
    int[] pending = new int[2];
    try
    {
      // The look-ahead character read here is passed on to chScan, so the copy starts at the right
      // position.
      pending[1]=inputReader.read();
      if( StreamUtil.strScan(tagStart, inputReader, pending, PRECEED_BY_ANY_CHAR, TRAILED_BY_WHILE_SPACE)==null )
      {
        return null;
      }

      StringWriter strWrt = new StringWriter();

      // A -1 result means the reader ended before '>', and the partial tag is discarded.
      if( StreamUtil.chScan( '>',inputReader,strWrt,pending[1] )==-1 )
      {
        return null;
      }
      
      String tag = strWrt.toString();
      return tag;
    }
    catch(IOException ioe )
    {
      throw new WebCrawlerException( s_err.getMsg( 
          30179, 
          ioe.toString()+"; from scanning \""+tagStart+"\"") );
    }
  } // End getTagSection()

/**
 * Scan the &lt;HEAD&gt; section for the &lt;BASE&gt; element.
 * If &lt;BASE&gt; is found then return it as a URL, else return the current
 * url.
 */
  private URL getBaseURL( URL url, Reader urlReader) throws WebCrawlerException
  {
    // This consumes the reader through "</head>", so init's form search starts after the head
    // section.
    String headSection = getHtmlSection("<head>","</head>", urlReader );
    String baseElement = null;
    URL    baseURL = null;

    // When there is no head, the reader is reset for the form search, which requires it to support
    // reset.
    if( headSection != null )
    {
      baseElement = getTagSection( "<base", new StringReader( headSection) );
    }
    else
    {
      try
      {
        // A reader that cannot reset throws here, and init reports it as a WebCrawlerException.
        urlReader.reset();
        return url;
      }
      catch(IOException ioe )
      {
        throw new WebCrawlerException( s_err.getMsg( 
            30179, 
            ioe.toString()+"; from getBaseURL reset source reader") );
      }
    }

    // Without a BASE tag, or with an empty or missing href, the page URL stays the base.
    baseURL = url; //default

    if( baseElement != null )
    {
      // get base href= value
      if(scanAttribute(baseElement, " href" ) && m_attrValue != null )
      {
        try
        {
          // Only an absolute href is accepted. A relative one throws MalformedURLException, which
          // is ignored, and the page URL is kept.
          baseURL = new URL( m_attrValue );
        }
        catch(MalformedURLException ue )
        {
          //ignore exception
        }

      } //if
    } //if

    return baseURL;
  } // End getBaseURL()

}
