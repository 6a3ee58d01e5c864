package oracle.context.isearch.admin.web;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;
import oracle.ultrasearch.util.HTMLUtil;
import oracle.ultrasearch.util.StreamUtil;

/**
 * Proxies HTML forms. It fetches a page, rewrites its form tags to submit through a given proxy
 * with the original name and action carried in hidden controls, and replays submissions to the
 * original action. It also stores forms and their controls in the database.
 */
public final class HTMLFormHandler
{

	// hidden form controls added to each proxied <form>:
	//     wk$sys__name   - original form name
	//     wk$sys__action - original (absolute) action URL
	//
   public static final String FCTRL_PRFX = "wk$sys__";
   /**
    * Request parameters with these names are taken as form metadata by harvestHTTPReqValue and are
    * not forwarded.
    */
   public static final String FCTRL_ACT = "wk$sys__action";
   public static final String FCTRL_NM = "wk$sys__name";

   private final static char[] FCTRL_HD =
		new String("\n<input name=").toCharArray();

   private final static char[] FCTRL_BD =
		new String(" type=\"hidden\" value=").toCharArray();

   // store and retrieve forms and their controls in the DB
	private final static String s_ADD_FORM_STMT =
		"BEGIN ? := WK_CRW.ADD_FORM(?,?,?,?,?); "
                + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	private final static String s_ADD_FORM_CTRL_STMT =
		"BEGIN WK_CRW.ADD_FORM_CTRL(?,?,?); "
                + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	/**
	 * Reads only the form rows; the controls added by ADD_FORM_CTRL are not loaded back.
	 */
	private final static String s_SELECT_FORM_STMT =
		"SELECT ID, NAME, URL, ACTION, SUC_URL from WK$FORM "
                + "WHERE DS_ID = ?";
	private final static String s_DELETE_FORM_STMT =
		"BEGIN WK_CRW.REMOVE_FORM(?); "
                + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

   // -- real work -----------------------------------------------------------

   public static boolean s_DEBUG = false;

   // -- following redirection, follow cookie stayed in Cookie Manager -------

   public static HttpURLConnection sendRequest(HttpURLConnection conn,
						HTMLForm frm,
                                                Writer w)
	throws IOException {
      // Sends the request and follows up to 10 redirects (301, 302, 307) by hand, carrying cookies
      // between hops. After 10 hops the last connection is returned even if it is still a
      // redirect.
      if ( AdminConstants.DEBUG || s_DEBUG ) {
	 dump(conn, w);
      }
      int responseCode = conn.getResponseCode(); // sends request
      String NewUrl = null;
      // local redirection
      for (int hops = 0;
           hops < 10 //workaround for cyclic redirections
           && (responseCode == HttpURLConnection.HTTP_MOVED_PERM
               || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
               || responseCode == 307);
           hops++, responseCode = conn.getResponseCode()) { // sends request
	 if (AdminConstants.DEBUG || s_DEBUG) {
	    dumpResp(conn, w);
         }
         // follow cookies
         frm.m_cm.processCookies(conn);
         String locn = conn.getHeaderField("Location");
         // Location may be relative, so it is resolved against the base of the URL just requested.
         NewUrl = absoluteURL(locn, HTMLUtil.guessBaseURL(conn.getURL()));
         conn.disconnect();
         // Each hop is a fresh connection using the default GET, so a POST body is not sent again.
         conn = (HttpURLConnection) (new URL(NewUrl)).openConnection();
	 if (hops == 0) {   // first redirect target is taken as success URL
	    frm.m_successURL = HTMLUtil.deArg(NewUrl);
         }
         // set cookies
         String cookies = (frm.m_cm).getCookies(new String(NewUrl));
         if (cookies != null)
            conn.setRequestProperty("Cookie", cookies);
         if (AdminConstants.DEBUG || s_DEBUG) {
	    dump(conn, w); // next hop
	 }
      }
      // Cookies set by the final response are kept too, before the caller reads the body.
      frm.m_cm.processCookies(conn); // Last hop
      if (AdminConstants.DEBUG || s_DEBUG) {
	 dumpResp(conn, w); // Last hop
      }
      return conn;
   }

   // -- get meta tag info ---------------------------------------------------

   // get Reader on the connection's input stream; the charset is taken from
   //   1) the given charset
   //   2) http-header Content-Type
   //   3) the <meta http-equiv="Content-Type"> tag
   //   4) ISO-8859-1 as default
   //

   public static Reader getReader(HttpURLConnection conn, String cs)
	throws IOException {
      // initial guess
      InputStream is = conn.getInputStream();
      if (cs == null) {
         String contentType = conn.getHeaderField("Content-Type");
	 cs = HTMLUtil.getCTCharset(contentType);
      }
      if (cs == null) {
	 Reader ir = null;
	 int[] mt = new int[3];
         int[] rs = new int[3];
         ByteArrayOutputStream altOStream = // text read so far
						new ByteArrayOutputStream(1000);
	 ByteArrayOutputStream tempStream =
						new ByteArrayOutputStream(100);
	 CharArrayWriter arrayWriter = new CharArrayWriter(100);
	 String[] taggy = new String[1];
	 // mt[1] is the one-byte look-ahead shared by the scanners; it is primed here with the first
	 // byte.
	 mt[1] = is.read();
	 while ( StreamUtil.strScan( "<meta", is, altOStream,
					    mt, true, false, true ) != null ) {
	    tempStream.reset();
	    StreamUtil.chScan( ">", is, tempStream, true, mt );
	    byte[] b = tempStream.toByteArray();
	    // The tag bytes are decoded as 7-bit ASCII, because the page encoding is not known yet.
	    ir = new InputStreamReader( new ByteArrayInputStream( b ),
						"ASCII7" );
	    arrayWriter.reset();
	    rs[1] = ir.read();
	    taggy[0] = "http-equiv";
	    String ckV = HTMLUtil.getElementAttribute(taggy, ir, arrayWriter, rs);
	    if (ckV == null || !ckV.equalsIgnoreCase("Content-Type")) {
	       // A meta tag that is not Content-Type is kept verbatim, so the page reaches the reader
	       // unchanged.
	       altOStream.write( b );
	       continue;
	    }
	    // A fresh reader is needed because the first attribute search consumed the bytes.
	    ir = new InputStreamReader( new ByteArrayInputStream( b ),
                                                "ASCII7" );
	    rs[1] = ir.read();
	    arrayWriter.reset();
	    taggy[0] = "content";
	    String contentType = HTMLUtil.getElementAttribute (taggy, ir, arrayWriter, rs);
	    cs = HTMLUtil.getCTCharset(contentType);
	    // a 16-bit charset cannot apply to a tag that was read as ASCII
	    if ( cs != null &&
		 ( cs.equalsIgnoreCase("unicode") ||
		   cs.equalsIgnoreCase("utf-16")  ) ) {
	       cs = null;
	    }
            altOStream.write( '>' );
	    ir.close();
	    // Only the first Content-Type meta tag counts.
	    break;
         }
         if ( mt[1] != -1 ) {   // the look-ahead char, unless the page has ended
            altOStream.write( mt[1] );
         }
         // push the scanned bytes back so the reader sees the whole page
         byte array[] = altOStream.toByteArray();
         is = new PushbackInputStream( is, Math.max( 1, array.length ) );
         ((PushbackInputStream) is).unread( array );
	 tempStream.close();
         altOStream.close();
      }
      if (cs == null) {
	 cs = "ISO-8859-1";
      }
      // Maps the charset name found in the page to a Java charset name before decoding.
      String jcs = HTMLUtil.getJavaCharset(cs);
      return ( new java.io.InputStreamReader(is, jcs) );
   }

   //______________________________________________________hacks

   /** Writes a hidden <input> control with the given name and value.
    */
   public static void addHiddenCtrl(String name, String value, Writer w)
	throws IOException {
      // Name and value are written as given, so callers add their own quotes: ("\"a\"", "\"b\"")
      // gives <input name="a" type="hidden" value="b">.
      w.write(FCTRL_HD); // "\n<input name=" 
      w.write( name.toCharArray() );
      w.write(FCTRL_BD); // " type=\"hidden\" value="
      w.write( value.toCharArray() );
      w.write( '>' );
   }

   /**
    ** 1. replace the action value with the proxy and keep the name
    ** 2. append the original name and absolute action as hidden controls
    */
   public static void 
   hackFormElement( Reader r, String wk_ctrl_proxy, String webSite, Writer w, int[] mt )
         throws IOException {
      // <form action="dsearch.jsp" method=get name="dstest">
      // <form action="MINE" method=get>
      // <form>   <- default
      String actionURL = null;
      String name = null;
      String temp  = null;
      String[] param = { "action", "name" };
      // Alter the current form tag to include hidden input stmts
      int count = param.length;
      // mt[2] is the index in param of the matched attribute (0 action, 1 name); -1 or
      // param.length ends the loop.
      while ( count > 0 ) {
         temp = HTMLUtil.getElementAttribute(param, r, w, mt);
         if ( mt[2] == -1 || mt[2] == param.length ) {
            break;
         }
         count--;
         if ( mt[2] == 1 ) { // name
            name = temp;
            // The name value is copied through unchanged and is also kept for the hidden control.
            if ( temp != null )
               w.write( temp.toCharArray() );
	    continue;
         }
         // An action attribute with no value leaves the tag as it is and adds no hidden controls.
         if ( temp==null ) {       // consider as <form> default
					   // return without <action=>
            return;
         }    // <action='a.cgi?key=val'>
         actionURL = temp;
	 // The proxy text replaces the action value as given, so it must carry its own quotes.
	 w.write( wk_ctrl_proxy.toCharArray() );
      }
      // A form with no action attribute gets no hidden controls.
      if ( actionURL == null ) {
	  return;
      }
      // Unless the scan already reached the end of the tag, the rest is copied up to '>' and a new
      // look-ahead char is read. The hidden inputs then follow the closing '>'.
      if ( mt[2] != param.length ) {
         StreamUtil.chScan('>', r, w, mt[1]);
         w.write('>');
         mt[1] = r.read();
      }
      if ( name != null ) {
         addHiddenCtrl("\"" + FCTRL_NM + "\"", name, w);
      }
      actionURL = absoluteURL( actionURL, webSite );
      addHiddenCtrl( "\"" + FCTRL_ACT + "\"", "\"" + actionURL + "\"", w);
   }
	
   public static String
   absoluteURL( String active, String webSite )
	throws IOException {
       // resolved against the page as a browser does: a root-relative path
       // replaces the page's path, a relative one joins its directory
       return new URL( new URL( webSite ), active ).toString();
   }
   //_________________________________main public processing code

   /**
    ** Fetch the source HTML, following redirections, and write a copy
    ** whose form tags are rewritten to submit to the given proxy.
    */
   public static void processPage(HTMLForm frm, 
			 String wk_ctrl_proxy,
			 Writer w)
	throws IOException {
       // m_originalURL must have been set through setURL before this call.
       URL url = new URL( frm.m_originalURL );
       HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
       // Redirects are followed in sendRequest so that cookies and the success URL are captured on
       // each hop.
       httpConn.setInstanceFollowRedirects(false);
       // pass frm through redirections
       httpConn = sendRequest(httpConn, frm, w);
       url = httpConn.getURL();
       // The form URL becomes the final URL after redirects, without its query string.
       frm.setURL( url.toString() );
       // A base URL set earlier is kept; otherwise it is guessed from the final URL.
       if ( frm.m_baseURL == null ) {
          frm.m_baseURL = HTMLUtil.guessBaseURL(url);
       }
       Reader r = getReader(httpConn, frm.m_charset);
       HTMLFormHandler.processPage(frm, r, wk_ctrl_proxy, w);
       httpConn.disconnect();
   }

   /**
    ** main method
    ** + copy source text, rewriting <form> tags
    ** + track <base> tags
    */
   public static void processPage(HTMLForm frm, 
			      Reader r, String wk_ctrl_proxy, Writer w)
	throws IOException {
      // add a <base> so relative links resolve against the original site
      HTMLUtil.addBaseURL("\""+frm.m_baseURL+"\"", w);
      w.write( '\n' );
      String[]    ckMeta = { "form", "base"};
      int[]       rs = new int[3];     // readerStats[3];
      // Primes the look-ahead char that the scanners share through rs[1].
      rs[1] = r.read();
      while ( StreamUtil.strScan( ckMeta, r, w, rs, true, false, true ) != null ) {
         if ( rs[0] != '<' ) {
            continue;
         }
         switch ( rs[2] ) { 
         case 0:  // "form"
	    hackFormElement(r, wk_ctrl_proxy, frm.m_baseURL, w, rs);
            break;
         case 1:   // "base"
            // A base tag in the page replaces the base URL used for later form actions.
            frm.m_baseURL = HTMLUtil.getBaseURL(r, w, rs);
            break;
         }
      }
   }

   // -- Run-time data-msg-passing methods ---------------------------------

   /**
    ** Collects the request parameters into the form: the wk$sys__ controls
    ** set action and name, all others are added URL-encoded to m_elements.
    */

   public static void harvestHTTPReqValue( HTMLForm frm, 
						HttpServletRequest req)
	throws IOException {
      String name = null;
      String[] values = null;
      String encodedName = null;
      Enumeration e = req.getParameterNames();
      while ( e.hasMoreElements() ) {
	 name = (String)e.nextElement();
	 // Only the first value is used. If m_action is already set, this parameter is forwarded as an
	 // ordinary field.
	 if (frm.m_action == null && FCTRL_ACT.equals(name)) {
	    // not appended to m_elements[]
	    frm.m_action = req.getParameterValues(name)[0];
	    continue;
	 }
	 if (frm.m_name == null && FCTRL_NM.equals(name)) {
	    // ditto ...
	    frm.m_name = req.getParameterValues(name)[0];
	    continue;
	 }
	 values = req.getParameterValues( name );
	 // encode without a charset uses the platform default encoding; "a b" becomes "a+b".
	 encodedName = URLEncoder.encode(name);
	 // A name with several values yields one pair per value.
	 for ( int i = 0; i < values.length; i++ ) {
	    Pair pair = new Pair();
            pair.first = encodedName;
	    pair.second = URLEncoder.encode(values[i]);
	    frm.m_elements.addElement(pair);
         }
      }
   }

   /** 
    ** Submits the proxied form to its original action and copies the
    ** response to w.
    */
   public static void
   submitFormRequest(HTMLForm frm, HttpServletRequest req, Writer w)
        throws IOException {
      URL url;
      PrintWriter pw = null;
      if ( AdminConstants.DEBUG || s_DEBUG ) {
	  pw = new PrintWriter(w);
	  dump(req, w);
      }
      // set m_action, m_elements
      harvestHTTPReqValue(frm, req);
      // This is an initial value; sendRequest replaces it with the first redirect target, if there
      // is one.
      frm.m_successURL = HTMLUtil.deArg( frm.m_action ); // initial guess
      boolean flgPOST = req.getMethod().equalsIgnoreCase("POST");
      StringWriter sw = null;
      if (!flgPOST) {
            sw = new StringWriter();
            sw.write( frm.m_action );
            // additional URL params
            if ( frm.m_action.indexOf('?') == -1 ) {
               sw.write( '?' );
            } else {
               sw.write( '&' );
            }
            frm.writeFormParams(sw);
            url = new URL( sw.toString() );
      } else {
            url = new URL( frm.m_action );
      }
      HttpURLConnection httpConn = (HttpURLConnection) (url.openConnection());
      httpConn.setInstanceFollowRedirects(false);
      // Output is enabled even for GET, but a body is written only for POST.
      httpConn.setDoOutput(true);
      httpConn.setRequestMethod(req.getMethod());
      // pass the client's header fields on, except its cookies
      Enumeration e = req.getHeaderNames();
      String key, value;
      while ( e.hasMoreElements() ) {
	 key = (String) e.nextElement();
	 // The client's cookies were sent for the proxy, so the form's cookie manager supplies them
	 // instead.
	 if ( key.equalsIgnoreCase("Cookie" )) {
	    continue;
	 }
         value = req.getHeader(key);
	 httpConn.setRequestProperty(key, value);
      }
      // Set cookies from the cookie manager
      String cookies = (frm.m_cm).getCookies(frm.m_action);
      if (cookies != null) {
	 httpConn.setRequestProperty("Cookie", cookies);
      }
      // Replaces the copied Host header, which named the proxy. The port is added only when the
      // URL gives one.
      int port = url.getPort();
      if (port == -1)
         httpConn.setRequestProperty("Host", url.getHost());
      else
         httpConn.setRequestProperty("Host",
                                     url.getHost() + ":" + url.getPort());
      if (flgPOST) {
         // Uses the platform default encoding; the URL-encoded pairs are plain ASCII.
         OutputStreamWriter ow =
				new OutputStreamWriter(httpConn.getOutputStream());
         frm.writeFormParams(ow);
         // Closing completes the body before the response is requested.
         ow.close();
      }
      httpConn = HTMLFormHandler.sendRequest( httpConn, frm, w );
      // Written first so that relative links in the response resolve against the final site.
      HTMLUtil.addBaseURL( HTMLUtil.guessBaseURL( httpConn.getURL() ), w );

      // Requires an existing session holding "adminConstants"; without one this line throws.
      AdminConstants ac = (AdminConstants)req.getSession( false ).getValue( "adminConstants" );
      try {
	 StreamUtil.copy( getReader(httpConn, frm.m_charset), w, null, -1);
      }
      catch ( IOException ie ) {
	 // When the body cannot be read, message 99505 with the HTTP status code is written instead.
	 StreamUtil.copy( new StringReader( ac.getMsg(99505,""+httpConn.getResponseCode()) ), w, null, -1 );
      }
   }

   //_______________________________________debugging only
   public static void dump(HttpServletRequest req, Writer w)
	throws IOException {
      String hv;
      Enumeration headers;
      w.write("\n<br>========= Dump HTTP Servlet req =========".toCharArray());
      String verb = req.getMethod();
      String url = HttpUtils.getRequestURL(req).toString();
      String qs = req.getQueryString();
      if (qs != null)
	 url += '?' + qs;
      url = "\n<br>| " + verb + ' ' + url + ' ' + req.getProtocol();
      w.write(url.toCharArray());
      headers = req.getHeaderNames();
      while (headers.hasMoreElements())
      {
	 String h = (String) headers.nextElement();
	 hv = req.getHeader(h);
	 w.write( ("\n<br>| "+ h + ": "+hv).toCharArray() );
      }
      // not header intrinsic
      w.write( "\n<br>".toCharArray() );
      if (verb.equalsIgnoreCase("POST")) {
	 boolean first = true;
	 url = null;
	 String name, value;
	 for ( Enumeration e = req.getParameterNames(); e.hasMoreElements(); ) {
	    name = (String)e.nextElement();
	    String[] values = req.getParameterValues( name );
	    for ( int i = 0; i < values.length; i++ ) {
	       value = name + '=' + values[i];
	       if (first) {
		  url = "\n<br>"+value;
		  first = false;
	       }
	       else {
		  url = '&' + value;
	       }
	       w.write( url.toCharArray() );
	    }
	 }
	 w.write( "\n<br>".toCharArray() );
      }
      w.write( "==========================================<br>".toCharArray() );
   }

   public static void dump(HttpURLConnection req, Writer w)
	throws IOException {
      String[] headers = { "Host",
			   "Connection",
			   "Accept",
			   "Referer",
			   "User-Agent",
			   "Accept-Language",
			   "USER-AGENT",
			   "PRAGMA",
			   "Accept-Encoding",
			   "Accept-Charset",
			   "Cookie",
			   "X-FORWARDED-FOR",
			   "VIA" };
      String hv, h;
      w.write("\n<br>=========== Dump HTTP request ============".toCharArray());
      String verb = req.getRequestMethod();
      String url = req.getURL().toString();
      url = "\n<br>| " + verb + ' ' + url + ' ';
      String resp = req.getHeaderField(0);
      // Reading header 0 sends the request. The status line "HTTP/1.1 200 OK" yields "HTTP/1.1".
      resp = resp.substring(0,resp.indexOf(' '));
      url += resp + ' ';
      w.write(url.toCharArray());
      for (int i = 0; i < headers.length; i++) {
	 h = headers[i];
	 hv = req.getRequestProperty(h);
	 if (hv != null) {
	    w.write( ("\n<br>| "+ h + ": "+hv).toCharArray() );
	 }
      }
      // not header intrinsic
      w.write( "\n<br>".toCharArray() );
      if (verb.equalsIgnoreCase("POST")) {
	 url="\n<br>| <JDK API does not give access to the POST data\n<br>";
	 w.write(url.toCharArray());
      }
      w.write( "==========================================<br>".toCharArray() );
      w.flush();
   }

   public static void dumpResp(HttpURLConnection resp, Writer w)
	throws IOException {
      String hv, h;
      w.write("\n<br>========== Dump HTTP response ============".toCharArray());
      String url = "\n<br>| " + resp.getURL();
      w.write(url.toCharArray());
      // Header 0 has a null key and holds the status line; the loop stops at the first missing
      // index.
      for (int i = 0; (hv = resp.getHeaderField(i)) != null; i++) {
	 h = resp.getHeaderFieldKey(i);
	 if (h == null) {
	    url = "\n<br>| " + hv;
	 } else {
	    url = "\n<br>| " + h + ": " + hv;
	 }
	 w.write(url.toCharArray());
      }
      w.write( "\n<br>====================================<br>".toCharArray() );
      w.flush();
   }

/**
 * Store the form information and all its params to the database.
 *
 * WK$FORM : attach with DS_ID
 * WK$FORM_CTRL : attach with the above
 *
 * @param conn JDBC connection
 * @param form form, that has all the params; its form id is set.
 * 
 */

public static void storeFormControlToDB(Connection conn, HTMLForm form)
    throws Exception
{
    if(AdminUtil.debug(1, 2))
    AdminUtil.err.println("=== HTMLFormHandler.storeFormControlToDB BEGIN");

    CallableStatement stmt = null;
    CallableStatement stmt2 = null;

    try {
        int formId = -1;

        if(AdminUtil.debug(2, 2))
            AdminUtil.err.println("  Execute " + s_ADD_FORM_STMT
            + "\n  dsid = " + form.m_dsId
            + "\n  form name = " + form.m_name
            + "\n  form URL = " + form.m_url
            + "\n  form action = " + form.m_action
            + "\n  success URL = " + form.m_successURL);

        stmt = conn.prepareCall(s_ADD_FORM_STMT);
        // Parameter 1 is the function result, which is the new form id.
        stmt.registerOutParameter(1, Types.INTEGER);
        stmt.setInt(2, form.m_dsId);
        stmt.setString(3, form.m_name);
        stmt.setString(4, form.m_url);
        stmt.setString(5, form.m_action);
        stmt.setString(6, form.m_successURL);
        stmt.execute();

        formId = stmt.getInt(1); // fetch out the newly generated fid
        // The id is stored back on the form so that deleteHTMLFormInDB can use it.
        form.m_formId = formId;
        if(AdminUtil.debug(1, 2))
            AdminUtil.err.println("  Form ID = " + formId);

        Vector params = form.m_elements;
        int size = 0;
        if (params != null) {
            size = params.size();
        }
        // A form with no elements stores only its form row.
        if (size > 0) {
            if(AdminUtil.debug(3, 2)) AdminUtil.err.println("\n      Form id = " + formId);
            // One call is reused for every control, with all three parameters rebound each time.
            stmt2 = conn.prepareCall(s_ADD_FORM_CTRL_STMT);
            for (int i = 0; i < size; i++) {
                Pair p = (Pair)params.elementAt(i);
                String name = (String)p.first;
                String value = (String)p.second;
                if(AdminUtil.debug(3, 2)) AdminUtil.err.println("\n      Value = " + value);
                stmt2.setInt(1, formId);
                stmt2.setString(2, name);
                stmt2.setString(3, value);
                stmt2.execute();
            }
        }
    }
    catch(SQLException ex) {
	ex.printStackTrace();
	// Nothing here rolls back the rows that earlier calls in this method stored.
	AdminObject.handleBackEndException(ex, conn, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
            if (stmt2 != null) {
                stmt2.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}   // storeFormControlToDB()


/**
 * Delete the form information and all its params from the database.
 *
 * @param conn JDBC connection
 * @param form form to delete, identified by its form id.
 * 
 */

public static void deleteHTMLFormInDB(Connection conn, HTMLForm form)
    throws Exception
{
    if(AdminUtil.debug(1, 2))
    AdminUtil.err.println("=== HTMLFormHandler.deleteHTMLFormInDB BEGIN");

    CallableStatement stmt = null;

    try {
        if(AdminUtil.debug(2, 2))
            AdminUtil.err.println("  Execute " + s_DELETE_FORM_STMT + "  form id = " + form.m_formId);

        stmt = conn.prepareCall(s_DELETE_FORM_STMT);
	// m_formId comes from storeFormControlToDB or readDSFormFromDB; -1 means no id was assigned.
	stmt.setInt(1, form.m_formId);
        stmt.execute();
    }
    catch(SQLException ex) {
	ex.printStackTrace();
	AdminObject.handleBackEndException(ex, conn, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}   // deleteHTMLFormInDB()


/**
 * Retrieve all forms of a data source from the database.
 *
 * @param conn JDBC connection
 * @param dsId data source id
 * @return Vector of forms read from the db, without their control params
 * 
 */

public static Vector readDSFormFromDB(Connection conn, int dsId)
    throws Exception
{
    if(AdminUtil.debug(1, 2))
    AdminUtil.err.println("=== HTMLFormHandler.readDSFormFromDB BEGIN"
	+ "\n  data source id = " + dsId);

    PreparedStatement stmt = null;
    ResultSet rs = null;
    Vector vec = new Vector();

    try {
        if(AdminUtil.debug(2, 2))
            AdminUtil.err.println("  Execute Stmt " + s_SELECT_FORM_STMT);

        stmt = conn.prepareStatement(s_SELECT_FORM_STMT);
        stmt.setInt(1, dsId);
        rs = stmt.executeQuery();

        while(rs.next()) {

            int formId = rs.getInt(1);
            String name = rs.getString(2);
            String formUrl = rs.getString(3);
            String formAction = rs.getString(4);
            String successUrl = rs.getString(5);
            if(AdminUtil.debug(3, 2))
                AdminUtil.err.println("  Result -->   formId =" + formId +
                "\n               form Name = " + name +
                "\n               form URL = " + formUrl +
                "\n               action URL = " + formAction +
                "\n               success URL = " + successUrl);
            // These forms keep m_dsId -1, no elements and a null m_originalURL; only the columns
            // read are set.
            HTMLForm form = new HTMLForm();
            form.m_formId = formId;
            form.m_url = formUrl;
            form.m_name = name;
            form.m_action = formAction;
            form.m_successURL = successUrl;

            vec.addElement(form);
        }

    }
    catch(SQLException ex) {
	ex.printStackTrace();
	AdminObject.handleBackEndException(ex, conn, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Empty when the data source has no forms.
    return vec;

}   // readDSFormFromDB()


// -- cmd line driver -------------------------------------------------------

   public static void main(String[] args) throws Exception {
      // Manual driver: it processes one page with debug dumps on and writes the result as UTF-8 to
      // a local file.
      s_DEBUG = true;
      PrintWriter pw = null;
      String formUrl = "http://formhost.example:7777/dataSet_form/form1.htm";
      String testfile_reply = "/tmp/v.htm";
      OutputStreamWriter w = new OutputStreamWriter( new FileOutputStream( testfile_reply ), "UTF-8" );
      pw = new PrintWriter(System.out);
      HTMLForm frm = new HTMLForm();
      frm.setURL(formUrl);
      HTMLFormHandler.processPage(frm, "\"my.html\"", w);
   }
}
