package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import oracle.ultrasearch.util.Base64;
import oracle.ultrasearch.util.LRUCache;
import oracle.ultrasearch.util.Queue;

// This class provides authentication information for given hosts and realms.
// It uses a pool of PreparedStatement objects, each on its own DBMS
// connection.
public final class AuthManager {
  // Constants
  static final boolean S_DEBUG = false;
  static final boolean S_LOG_NUMBER_OF_CONNECTIONS = false;
  static final String DEBUG_HEADER = "AuthManager debug: "; // for debug dumps
  static final int S_GLOBAL_DS = -1;
  public static final int MAX_CONNECTIONS = 20; 

  // Internal data
  PreparedStatementPool m_stmtPool = null; // PreparedStatements
  PrintWriter m_log = null;        // log file stream
  PrintWriter m_syserr = null;     // file stream for unexpected exceptions
  CrawlerAgent m_agent = null;     // CrawlerAgent supplying credentials
  CrawlerErrorMessage m_err = new CrawlerErrorMessage(); // error messages
  Vector m_formList = null;        // forms: vector of FormData objects
  String[] m_formUrl = null;       // parent URLs for forms
  int m_lastLoginFormIdx = 0;      // index of current form worked on
  String m_user = null;            // the user name for the search
  int m_dsID = -1;                 // data source id for the search
  WebCrawler m_wc = WebCrawler.getInstance();

  Random m_rand = new Random();
  LRUCache m_httpAuthCache = new LRUCache(256); // cache authentication info

  public AuthManager(
    int dsID,
    String userName)
  {
    m_log = m_wc.getLogWriter();
    m_syserr = m_wc.getSystemErrWriter();
    m_agent = m_wc.getAgent();

    m_dsID = dsID;
    m_user = userName; // can be null

    // This query is to retrieve password info for a host+realm.
    // The password info is keyed by ds_id, so we cascade from more 
    // specific to less specific here.
    // Host and realm must be set on the PreparedStatement; the user,
    // if given, is bound as a third parameter.
    StringBuffer query = new StringBuffer();    
    // With a known user, USERNAME is a bind parameter instead of a selected column.
    // getHttpAuthInfo binds parameter 3 and reads column 2 to match this choice.
    if (m_user == null)  // if the user has not been specified
    {
      query.append("SELECT wk_util.deobfuscate('"); 
      query.append("798313");
      query.append("' || id, password) as PASSWORD, USERNAME FROM ");
      query.append("WK$HTTPAUTH WHERE (DS_ID=");
      query.append(m_dsID);
      query.append(" OR DS_ID = ");
      query.append(S_GLOBAL_DS);
	  query.append(") AND HOST=? AND REALM=? ORDER BY DS_ID DESC");
    }
    else // if the user has been specified
    {
      query.append("SELECT wk_util.deobfuscate('");
	  query.append("798313");
	  query.append("' || id, password) as PASSWORD FROM ");
      query.append("WK$HTTPAUTH WHERE (DS_ID=");
      query.append(m_dsID);
      query.append(" OR DS_ID = ");
      query.append(S_GLOBAL_DS);
      query.append(") AND HOST=? AND REALM=? AND USERNAME=?");
      query.append(" ORDER BY DS_ID DESC");
    }

    // Each pooled statement lives on its own connection, up to MAX_CONNECTIONS (20).
    m_stmtPool = new PreparedStatementPool(
      query.toString(), MAX_CONNECTIONS);

    m_formList = null;
  }

/*****************************************************************************
 * Initialize form-based login data from the crawler schema.
 * This method does not throw if it does not find tables or data in them; if
 * it throws, it throws for truly unexpected errors.
 *****************************************************************************/
  public void initFormData() throws WebCrawlerException
  {
    // check that there is an instance
    String instanceName = m_wc.getInstanceName();
    // With no instance name, no form data is loaded and m_formUrl stays null, so isLoginForm
    // always returns false.
    if (instanceName == null)
      return;

    final String sql =
        "select URL, ID, NAME, ACTION, SUC_URL from WK$FORM WHERE " +
        "(DS_ID=" + m_dsID + " OR DS_ID=" + S_GLOBAL_DS + ")" +
        " order by ID DESC,DS_ID DESC";
    final String ctlSql =
        "select CTRL, wk_util.deobfuscate('" +
        "798313" +
        "' || ID, VALUE) as VALUE from WK$FORM_CTRLS WHERE ID=? order by ID";

    Connection con = null;

    try
    {
      Properties jdbcs = m_wc.getJDBCSParams();
      try
      {
        con = DriverManager.getConnection(m_wc.getJdbcDataSource(), jdbcs);
      }
      catch (SQLException sqle)
      {
        String encClient;
        String chksmClient;
        // If the JDBC properties require network encryption or checksums, the connection must not
        // fall back to a plain user/password connect, so the first failure is rethrown.
        if ( ((encClient = 
               jdbcs.getProperty("oracle.net.encryption_client")) 
             != null && encClient.equalsIgnoreCase("REQUIRED"))
            || ((chksmClient = 
                 jdbcs.getProperty("oracle.net.crypto_checksum_client")) 
               != null && chksmClient.equalsIgnoreCase("REQUIRED")) )
        {
          throw sqle;
        }
        
        // Otherwise the connect is retried with only user name and password, leaving out the extra
        // properties.
        con = DriverManager.getConnection(m_wc.getJdbcDataSource(),
                                          m_wc.getJdbcUserName(), 
                                          m_wc.getJdbcPassword());
      }
    }
    catch (SQLException sqle)
    {
      m_log.println(m_err.getMsg(30090));
      throw new WebCrawlerException(sqle);
    }

    // Setting the instance to use for the connection
    try
    {
      Statement stmt = con.createStatement();
      String sqlUseInst = "BEGIN wk_adm.use_instance(" +
                     instanceName + 
                     "); EXCEPTION when others then wk_err.raise; END;";

      // A failure here is only logged; the form queries below still run on this connection.
      stmt.executeQuery(sqlUseInst);
    }
    catch (SQLException sqle)
    {
      // TODO: handle this well when it fails
      m_log.println(m_err.getMsg(30091, instanceName));
    }

    // Forms are appended. Each call adds rows to any list already loaded, and m_formUrl is rebuilt
    // to match.
    if (m_formList == null)
      m_formList = new Vector();
    
    try
    {
      // TODO: close the statements 

      ResultSet crs = null;
      Statement forms = con.createStatement();
      crs = forms.executeQuery(sql);
      while (crs.next())
      {
        FormData form = new FormData(crs.getString(1));

        form.m_id = crs.getInt(2);
        form.m_name = crs.getString(3);
        form.m_action = crs.getString(4);
        form.m_successUrlPrefix = crs.getString(5);

        m_formList.addElement(form);
      }

      crs.close();

      if (m_formList.size() > 0)
      {
        // m_formUrl[i] is the parent URL of m_formList element i. isLoginForm and initLoginForm
        // rely on the two staying in the same order.
        m_formUrl = new String[m_formList.size()];
        int idx = 0;
        PreparedStatement ctls = con.prepareStatement(ctlSql);
        Enumeration e = m_formList.elements();
        while (e.hasMoreElements())
        {
          FormData form = (FormData)e.nextElement();
          m_formUrl[idx++] = form.m_parent;
          
          // get the control data using the ID 
          ctls.setInt(1, form.m_id);

          ResultSet ctlrs = null;
          String ctl = null;
          String val = null;
          InputElement ctlData = null;
          ctlrs = ctls.executeQuery();
          while (ctlrs.next())
          {
            ctl = ctlrs.getString(1);
            val = ctlrs.getString(2);
            ctlData = new InputElement(ctl, val);
            form.m_control.addElement(ctlData);
          }
          ctlrs.close();
        }
        ctls.close();
      }

      con.close();
    }
    catch (SQLException sqle)
    {
      // ORA-00942 (table or view does not exist) is tolerated, so a schema without form tables
      // loads no forms. Any other SQL error is fatal.
      if (sqle.toString().indexOf("ORA-00942") == -1)
      {
        m_syserr.println(m_err.getMsg(30100,
                                 sqle.toString(),"AuthManager.initFormData"));
        throw new WebCrawlerException(
          m_err.getMsg(30179,
                       sqle.toString()+"; from AuthManager.initFormData"));
      }
      else if (m_wc.getInstanceName() != null) // drop through, OK if no tables
      {
        m_syserr.println(m_err.getMsg(30100,
                                 sqle.toString(),"AuthManager.initFormData"));
      }
    }
  }

  /****************************************************************************
   * getAuthResp: construct authentication header (Basic or Digest).
   * Search the WK$HTTPAUTH DBMS table for host+realm to get the password.
   * If not found, try use the CrawlerAgent interface.
   * Throw on DBMS or agent errors.
   *****************************************************************************/
  public String getAuthResp(
     String host, 
     String path,
     String httpMethod,
     int statusCode, 
     String wwwAuthHeader,
     String uri, 
     String authInfoHeader,  // can be null
     URLAccess access)
       throws WebCrawlerException 
  {
    int idx;
    boolean fDigest = false;
    StreamTokenizer st = null;
    String realm = null;
    String domain = null;
    String nonce = null;
    String opaque = null;
    boolean fStale = false;
    String algorithm = null;
    boolean fMD5Plain = true;
    String qop = null;
    String tokName;
    String tokValue;

    // The format for a header is:
    // WWW-Authenticate: Basic realm="whadduyawant"
    // WWW-Authenticate: Digest realm="whadduyawant",
    //   nonce="dcd98b7102dd2f0e8b11d0f600bfb0c093",
    //   opaque="5ccc069c403ebaf9f0171e9517f40e41"
    try
    {
      st = new StreamTokenizer(new StringReader(wwwAuthHeader));
      st.resetSyntax();
      // Every byte is a word character except quote, space and comma. So name=value stays one
      // token, and a quoted value comes back without its quotes.
      st.wordChars(0,255);
      st.quoteChar('"');
      st.whitespaceChars(' ',' ');
      st.whitespaceChars(',',',');

      // The first token is skipped without being checked. The loop then reads the scheme name and
      // its parameters.
      st.nextToken(); // first token is token-WWW-Authenticate
      while (st.nextToken() != StreamTokenizer.TT_EOF)
      {
        // Only tokens with '=' after the first character count as parameters. A bare token is
        // taken as a scheme name.
        if ((idx = st.sval.indexOf("=")) > 0)
        {
          // A name ending in '=' is followed by a quoted value, which the tokenizer returns as a
          // separate token, e.g. realm= "x". A missing value is reported as a parse error.
          if (idx == (st.sval.length()-1)) // token followed by space
          {
            tokName = st.sval.substring(0, st.sval.length() - 1); 
            if (st.nextToken() != StreamTokenizer.TT_EOF)
              tokValue = st.sval;
            else
              throw new WebCrawlerException("");
          }
          else
          {
            // Unquoted name=value forms split at the first '='.
            tokName = st.sval.substring(0, idx); 
            tokValue = st.sval.substring(idx+1, st.sval.length()); 
          }

          if (tokName.equalsIgnoreCase("realm"))
          {
            realm = tokValue; 
          }
          else if (tokName.equalsIgnoreCase("nonce"))
          {
            nonce = tokValue; 
          }
          else if (tokName.equalsIgnoreCase("stale"))
          {
            fStale = tokValue.equalsIgnoreCase("true");
          }
          else if (tokName.equalsIgnoreCase("qop"))
          {
            if (tokValue.equalsIgnoreCase("auth") ||
                tokValue.equalsIgnoreCase("auth-int"))
            {
              qop = tokValue; 
            }
            else if (("," + tokValue.replaceAll("\\s", "") + ",")
                       .toLowerCase().indexOf(",auth,") >= 0)
            {
              qop = "auth";
            }
            else
            {
              throw new WebCrawlerException(
                m_err.getMsg(30034, 
                             tokName + "=" + tokValue));
            }
          }
          else if (tokName.equalsIgnoreCase("algorithm"))
          {
            if (tokValue.equalsIgnoreCase("MD5-sess"))
            {
               fMD5Plain = false;
            }
            else if (!tokValue.equalsIgnoreCase("MD5"))
            {
              throw new WebCrawlerException(
                m_err.getMsg(30034, 
                             tokName + "=" + tokValue));
            }
            algorithm = tokValue; 
          }
          else if (tokName.equalsIgnoreCase("domain"))
          {
            domain = tokValue; 
          }
          else if (tokName.equalsIgnoreCase("opaque"))
          {
            opaque = tokValue; 
          }

        }
        else
        {
          // a further scheme name ends the digest challenge
          if (fDigest)
            break;

          if (st.sval.equalsIgnoreCase("digest"))
            fDigest = true;

          // we still did not see the realm
          realm = null;
        }
      }
    }
    catch (Exception e)
    {
      throw new WebCrawlerException(
        m_err.getMsg(30163, wwwAuthHeader, 
                     e.getMessage()));
    }

    // An empty or missing realm is treated as a bad header, because credentials are looked up by
    // host and realm.
    if ((realm == null) || (realm.length() == 0))
    {
      throw new WebCrawlerException(
        m_err.getMsg(30163, wwwAuthHeader, 
                     ""));
    }

    // if this is not a "stale nonce" case,
    // and we have already failed to authenticate once, then give up.
    // this is to prevent a recursive loop where we keep trying
    // when the user/password are wrong.
    if ((authInfoHeader != null) && !(fDigest && fStale))
    {
      throw new WebCrawlerException(
        m_err.getMsg(30200));
    }

    // Get the authentication info for the host+realm
    AuthInf authInf = getHttpAuthInfo(host, realm, path);
    if (authInf == null)
    {
      throw new WebCrawlerException(
        m_err.getMsg(30201));
    }

    // now construct the Authorization or Proxy-Authorization header.
    // The DBMS digest query result for a "host+realm is:
    // authInf.m_user; authInf.m_passwd
    // The challenge info from the server:
    // nonce, uri=URI, qop=auth, cnonce=CNONCE
    if (!fDigest)
    {
      if (authInf.m_basicResp == null)
      {
        String srv = authInf.m_user + ":" + authInf.m_passwd;
        // The encoded Basic response is cached per host and realm. The bytes use the platform
        // default charset.
        authInf.m_basicResp = new String(Base64.encode(srv.getBytes()));
      }

      // A 401 gets a server Authorization header; any other status gets Proxy-Authorization.
      if (statusCode == 401)
      {
        return "Authorization: Basic " + authInf.m_basicResp;
      }
      
      return "Proxy-Authorization: Basic " + authInf.m_basicResp;
    }
    // else
    // enter Digest case... now we operate on a MD5-plain
    // We need:
    // A1: MD5{<username>:<realm>:<password>}
    //      or
    // A1: MD5{MD5{<username>:<realm>:<password}:<nonce>:<cnonce>} (MD5-sess)
    // A2: MD5{<httpMethod>:<URI>}
    // Response: MD5{MD5{A1}:<nonce>:<nc>:<cnonce>:auth:MD5{A2}}
    else
    {
      String hash1 = null;
      String response = null;
      String nc = null;
      String cnonce = null;

      // Assign the MD5 Digest Stuff
      if (access.m_md == null)
      {
        try
        {
          access.m_md = MessageDigest.getInstance("MD5"); // always MD5
        }
        catch (NoSuchAlgorithmException e)
        {
          throw new WebCrawlerException(e.getMessage());
        }
      }
      // The MessageDigest is shared through the URLAccess and reused. A reset is needed so bytes
      // left over from an earlier use do not leak into this hash.
      access.m_md.reset();

      // Construct initial client nonce for client to keep
      byte[] buffer = new byte[8];
      // A fresh 8-byte client nonce (16 hex characters) is made on every call, even when qop is
      // absent and it is not sent.
      m_rand.nextBytes(buffer);
      cnonce = Base64.enHex(buffer);

      // The URI we get from the parsed URL has a "Query" appended to it.
      // For Digest, we must ignore that part since it will not
      // appear literally in the first line of the HTTP transaction...
      idx = uri.indexOf('?');
      // Everything from the first '?' is removed, e.g. "/a/b?x=1" becomes "/a/b". The trimmed
      // value is used both in hash2 and in the uri= field, so the two always match.
      if (idx >= 0)
      {
        uri = uri.substring(0,idx);
      }

      // Construct the request value for the WWW-Authorization header
      if (authInf.m_A1 == null)
      {
        // Construct hash1
        String srv = authInf.m_user + ":" + realm + ":" + authInf.m_passwd;

        access.m_md.update(srv.getBytes());
        // The A1 hash is cached in AuthInf per host and realm, so a later challenge from the same
        // realm skips rehashing the password.
        authInf.m_A1 = Base64.enHex(access.m_md.digest());
      }

      hash1 = authInf.m_A1;
      // For MD5-sess the session hash is computed from the cached A1 for this nonce only; the
      // cached AuthInf keeps the plain user:realm:password hash.
      if (!fMD5Plain)
      {
        hash1 = hash1 + ":" + nonce + ":" + cnonce;
        // In the MD5-sess case, the session value is hashed for this response
        hash1 = Base64.enHex(access.m_md.digest(hash1.getBytes()));
      }

      // Compute hash2
      String srv = httpMethod + ":" + uri;
      String hash2 = Base64.enHex(access.m_md.digest(srv.getBytes()));

      // Construct request, response, header
      // build response accumulatively due to MD5 update methods.
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(hash1);
      sbuf.append(":");
      sbuf.append(nonce);
      sbuf.append(":");
      // Without qop the response is MD5(hash1:nonce:hash2). With qop it also includes nc, cnonce
      // and qop, in that order.
      if (qop != null)
      {
        // The nonce count is always 1, because no count is kept between requests.
        nc = "00000001"; // nonce count
        sbuf.append(nc);
        sbuf.append(":");
        sbuf.append(cnonce);
        sbuf.append(":");
        sbuf.append(qop);
        sbuf.append(":");
      }
      sbuf.append(hash2);
      response = Base64.enHex(access.m_md.digest(sbuf.toString().getBytes()));

      // Now create header.
      sbuf = new StringBuffer();

      if (statusCode == 401)
      {
        sbuf.append("Authorization: Digest ");
      }
      else
      {
        sbuf.append("Proxy-Authorization: Digest ");
      }

      sbuf.append("username=\"");
      sbuf.append(authInf.m_user);
      sbuf.append("\", ");
      sbuf.append("realm=\"");
      sbuf.append(realm);
      sbuf.append("\", ");
      sbuf.append("nonce=\"");
      sbuf.append(nonce);
      sbuf.append("\", ");
      sbuf.append("uri=\"");
      sbuf.append(uri);
      sbuf.append("\", ");
      sbuf.append("response=\"");
      sbuf.append(response);
      sbuf.append("\"");
      if (algorithm != null)
      {
        sbuf.append(", algorithm=\"");
        sbuf.append(algorithm);
        sbuf.append("\"");
      }
      if (qop != null)
      {
        sbuf.append(", cnonce=\"");
        sbuf.append(cnonce);
        sbuf.append("\"");
        sbuf.append(", qop=\"");
        sbuf.append(qop);
        sbuf.append("\"");
        sbuf.append(", nc=\"");
        sbuf.append(nc);
        sbuf.append("\"");
      }
      if (opaque != null)
      {
        sbuf.append(", opaque=\"");
        sbuf.append(opaque);
        sbuf.append("\"");
      }

      return sbuf.toString();
    }
  }

/*****************************************************************************
 * getHttpAuthInfo: find name and password for host+realm.
 * Look in the in-memory LRU cache first, then in DBMS table WK$HTTPAUTH,
 * then ask the CrawlerAgent.
 *****************************************************************************/
  public AuthInf getHttpAuthInfo(
    String host, 
    String realm, 
    String path)
    throws WebCrawlerException
  {
    AuthInf authInf = null;
    
    if ((host == null) || (realm == null))
      return null;

    String key = new String(host + ":" + realm).toLowerCase();
    authInf = (AuthInf)m_httpAuthCache.get(key);
    if (authInf == null)
    {
      PreparedStatement stmt = null;
      try
      {
        stmt = m_stmtPool.get();

        stmt.setString(1, host);
        stmt.setString(2, realm);
        if (m_user != null)
          stmt.setString(3, m_user);
        ResultSet rs = stmt.executeQuery();
        // Only the first row is used. The query orders by DS_ID descending, so a row for this data
        // source wins over a global row (DS_ID -1) for the same host and realm.
        if (rs.next())
        {
          authInf = new AuthInf();
          authInf.m_realm = realm;
          authInf.m_passwd = rs.getString(1);
          // user name can be passed to AuthManager or be in the DBMS
          authInf.m_user = (m_user != null)? m_user : rs.getString(2);
          // A null password becomes "", so the Basic and Digest strings never contain "null".
          if (authInf.m_passwd == null)
            authInf.m_passwd = "";
        }
      }
      catch (SQLException sqle)
      {
        throw new WebCrawlerException(
          m_err.getMsg(30089, 
                       host, realm));
      }
      finally
      {
        // TODO: does "close" do a rollback as well?
        if (stmt != null)
        {
          // The statement goes back to the pool even when the query failed, so the pool does not
          // lose a unit for each error.
          m_stmtPool.put(stmt);
        }
      }

      if ((authInf == null) && (m_agent != null)) // nothing in the DBMS 
      {
        String cred = m_agent.getCredential(host, realm, path);

        if (cred != null) // the agent worked for us, cred is a string
        {
          authInf = new AuthInf();
          // cred format is <username>:<password>
          int idx = cred.indexOf(":");
          // The user part must be non-empty; a leading ':' or no ':' at all is rejected.
          // Everything after the first ':' is the password, e.g. "bob:a:b" gives user "bob" and
          // password "a:b".
          if (idx > 0)
          {
            authInf.m_user = cred.substring(0, idx);
            authInf.m_passwd = cred.substring(idx + 1);
          }
          else
          {
            throw new WebCrawlerException(
              m_err.getMsg(30122, 
                           cred, realm, host, path));
          }
        }
      }
      
      if (authInf != null)
      {
        m_httpAuthCache.put(key, authInf);
      }
    }

    return authInf;
  }

  public void setCrawlerAgent(CrawlerAgent agent)
  {
    m_agent = agent;
  }

  public boolean isLoginForm(URL url)
  {
    if (m_formUrl == null)
      return false;

    String uStr = url.toString();
    for (int i = 0; i < m_formUrl.length; i++)
    {
      // This is a prefix match, so any URL under a form's parent URL counts as a login page.
      if (uStr.startsWith(m_formUrl[i]))
        return true;
    }

    return false;
  }

  public void initLoginForm(String url, HtmlForm parser)
    throws WebCrawlerException
  {
    if (m_formUrl == null)
      throw new WebCrawlerException(
        m_err.getMsg(30100,
                     "initLoginForm called without calling isLoginForm first", 
                     "AuthManager.initLoginForm"));

    int idx = 0;
    for (idx = 0; idx < m_formUrl.length; idx++)
    {
      // The first matching prefix wins. Because forms are sorted by ID descending, a higher ID is
      // tried first when parent URLs overlap.
      if (url.startsWith(m_formUrl[idx]))
      {
        FormData form = (FormData)m_formList.get(idx);
        parser.setFormTarget(form.m_name, form.m_successUrlPrefix, 
                             form.m_action);

        Enumeration e = form.m_control.elements();
        InputElement ctl = null;
        while (e.hasMoreElements())
        {
          ctl = (InputElement)e.nextElement();
          parser.setControlValue(ctl.m_name, ctl.m_value);
        }

        break;
      }
    }

    // The loop breaks on a match, so idx reaches the array length only when no parent URL matched.
    if (idx == m_formUrl.length)
    {
      throw new WebCrawlerException(
        m_err.getMsg(30100,
              "Can not locate target form given parent URL:" + url, 
              "AuthManager.initLoginForm"));
    }
  }

  private static class AuthInf
  {
    String m_realm = null;
    String m_user = null;
    String m_passwd = null;
    String m_basicResp = null; // for Authorization: Basic
    String m_A1 = null;        // for Authorization: Digest
  }

/*****************************************************************************
 * FormData : form information from the crawler schema. 
 * There can be many forms in a parent URL; this contains the following form-
 * specific information:
 * o  m_parent       - URL containing the form.
 * o  m_name         - name
 * o  m_id           - form id in crawler schema
 * o  m_action       - form action.
 * o  m_successUrlPrefix - URI prefix to identify a successful return from the
 *                 form.
 * o  m_control      - form input controls. This is a vector of InputElement 
 * 
 *****************************************************************************/
  private static class FormData
  {
    String m_parent;
    String m_name; 
    int m_id; 
    String m_action;
    String m_successUrlPrefix;
    Vector m_control;

    FormData(String parent)
    {
      m_parent = parent;
      // These defaults remain only if the row's columns do not overwrite them; initFormData sets
      // all of them from the query.
      m_name = "UNKNOWN";
      m_id = -1;
      m_action = null;
      m_successUrlPrefix = null;
      m_control = new Vector();
    }
 
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("====================================================");
      sb.append("\n\tForm (" + m_name + ") Contents");
      sb.append("\n====================================================");
      sb.append("\n\tURL containing the form:\t" + m_parent);
      sb.append("\n\tName of the form:\t" + m_name);
      sb.append("\n\tForm action:\t\t" + m_action);
      sb.append("\n\tInput controls:");
      InputElement inElem = null;
      Enumeration e = m_control.elements();
      while (e.hasMoreElements())
      {
        inElem = (InputElement)e.nextElement();
        sb.append("\n\t" + inElem.toString());
      }
      sb.append("\n");
      return sb.toString();
    }        
  }
 
/*****************************************************************************
 * InputElement : storage for a HTML form element.
 *****************************************************************************/
  private static class InputElement
  {
    String m_name;
    String m_value;
    
    InputElement(String name, String value)
    {
      m_name = name;
      // A null control value is stored as "", so setControlValue is never passed null.
      if (value != null)
        m_value = value;
      else
        m_value = "";
    }
 
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Name = " + m_name);
      sb.append(", Value = " + "\"" + m_value + "\"");
      return sb.toString();
    }
  }

/*****************************************************************************
 * PreparedStatementPool
 *****************************************************************************/
  class PreparedStatementPool 
  {
    // the data members
    Queue m_queue = null;  // contains ready PreparedStatements
    int m_poolSize = 0;    // allocated number of units
    int m_maxPoolSize = 0; // max size of pool
    String m_qStr = null;  // PreparedStatement SQL string
    
    // run the instance USE command for connections, also.
    String m_sqlUseInst = null;

    public PreparedStatementPool(String qStr, int maxSize)
    {
      m_qStr = qStr;
      m_maxPoolSize = maxSize;
      m_queue = new Queue();

      m_sqlUseInst = "BEGIN wk_adm.use_instance(" + 
                     m_wc.getInstanceName() + 
                     "); EXCEPTION when others then wk_err.raise; END;";

      // register the driver that we will use for making the connection
      try
      {
        // A failure to load the driver is ignored here; it shows up later as a connection error in
        // get().
        Class impl = Class.forName(m_wc.getJdbcDriver());
        Driver d = (Driver)impl.newInstance();
        DriverManager.registerDriver(d);
      }
      catch (Exception e)
      {
        // we swallow this error and deal with it later when we start
        // using the connection to do any work...
        // don't care until then
      }
    }

    /**
     * get() runs inside the queue lock. The pool grows one connection at a time up to
     * m_maxPoolSize, and after that callers block until a statement is put back. Null is returned
     * only when the very first connection cannot be made.
     */
    PreparedStatement get()
    {
      synchronized(m_queue) 
      {
        //
        // If we have a connection handy, return it
        //
        if(m_queue.getCount() > 0) 
        {
          PreparedStatement ps = (PreparedStatement)m_queue.remove();

          return ps;
        }
        //
        // else, if we have space for a new connection, do so.
        //
        else if(m_poolSize < m_maxPoolSize)
        {
          Connection con = null;

          try
          {
            Properties jdbcs = m_wc.getJDBCSParams();
            try
            {
              con = DriverManager.getConnection(
                      m_wc.getJdbcDataSource(), jdbcs);
            }
            catch (SQLException sqle)
            {
              String encClient;
              String chksmClient;
              if ( ((encClient = 
                    jdbcs.getProperty("oracle.net.encryption_client")) 
                    != null && encClient.equalsIgnoreCase("REQUIRED"))
                 || ((chksmClient = 
                    jdbcs.getProperty("oracle.net.crypto_checksum_client")) 
                    != null && chksmClient.equalsIgnoreCase("REQUIRED")) )
              {
                throw sqle;
              }
        
              con = DriverManager.getConnection(m_wc.getJdbcDataSource(),
                                                m_wc.getJdbcUserName(), 
                                                m_wc.getJdbcPassword());
            }
          }
          catch (SQLException sqle)
          {
            m_log.println(m_err.getMsg(30090));
            if (m_poolSize > 0) {
              // When a new connection fails but statements already exist, the caller waits for one
              // of them instead of failing.
              return (PreparedStatement)m_queue.removeWithBlocking();
            }
            else {
              return null;
            }
          }

          // Setting the instance to use for the connection
          try
          {
            Statement usemCInstStmt = con.createStatement();
            
            usemCInstStmt.executeQuery(m_sqlUseInst);
            // The commit follows the instance selection and runs before the statement is prepared.
            con.commit();
          }
          catch (SQLException sqle)
          {
            // TODO: handle this well when it fails
            m_log.println(m_err.getMsg(30091, 
                                       m_wc.getInstanceName()));
          }

          try
          {
            PreparedStatement q = con.prepareStatement(m_qStr);

            // m_poolSize counts only statements that were prepared successfully. A failed connect
            // or prepare leaves it unchanged, so it can be tried again later.
            m_poolSize++;

            return q;
          }
          catch(SQLException sqle)
          {
            m_log.println(m_err.getMsg(30090));
            if (m_poolSize > 0) {
              return (PreparedStatement)m_queue.removeWithBlocking();
            }
            else {
              return null;
            }
          }
        }
        //
        // Pool size fixed and no connections available:
        // wait for a statement to be returned to the pool.
        //            
        else 
        {
          return (PreparedStatement)m_queue.removeWithBlocking();
        }
      }
    }
      
    public void put(PreparedStatement ps) 
    {
      // put() does not check the pool limit. Each statement must come from get() and be returned
      // exactly once, or the pool will hold more than m_poolSize units.
      m_queue.append(ps);
    }
  }
}
