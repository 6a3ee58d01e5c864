/*
 * Handles the login event for the search administration pages. It reads request parameters and
 * cookies, decides whether the login is a database-user, SSO or EMD login, opens a JDBC connection
 * and stores it in the HTTP session, then reads the backend version. Login is the entry point. It
 * calls isLoginUseSSO and getEmdUserName to pick the mode, then verifyLoginInfo, which chooses
 * credentials, calls openConnection and loads instance data, then verifyVersion. On success it
 * returns an EventResult named "switch_instance"; otherwise it returns the page's own result
 * carrying a message. State is shared through session keys such as "adminConstants",
 * "administrators", "instanceManager", "connection" and "username", and through static
 * AdminConstants fields that every session sees.
 */
package oracle.context.isearch.admin.users;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.internet.MimeUtility;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.ConnectionConfig;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;
import oracle.ias.repository.SchemaManager;
import oracle.ldap.util.Util;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Has only static members, so it holds no per-user state of its own; every method works on the
 * HttpSession passed in or taken from the request, and on static fields of AdminConstants.
 */
public class CaboLogin
{
  
  /**
	 * WKSYS's proxy user account. Used to connect to WKSYS.
	 */
	private static final String s_WKPROXY = "WKPROXY";
  /** Name of the DataObject that supplies data */
  private static final String _DATA_OBJECT_NAME = "TextData";

  /** Namespace of the data */
  private static final String _DATA_NAMESPACE =
  "http://bali.us.oracle.com/cabo/marlin";

  /**
   * Registers a null DataObject under the namespace and name constants, so the page's data binding
   * finds an entry but gets no data from it.
   */
  public static DataProvider getDataProvider()
  {
    // If you want static data here, create a DataObject and
    // put it here instead of null

    DataObject data = null;
    TableDataProvider provider = new TableDataProvider();
    provider.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, data);
    return provider;
  }

  /** 
     *  EventResult Properties
     */
  private static final Object _DEBUG_FLAG_KEY = "debugFlagKey";
  /**
   * Only the page result carries these keys. _LOGIN_SUCCESS_KEY ends up false whenever that result
   * is returned, because the one path that sets success returns a different EventResult.
   */
  private static final Object _LOGIN_SUCCESS_KEY = "loginSuccessKey";
  private static final Object _LOGIN_TEST_KEY = "testKey";
  private static final Object _LOGIN_TEST1_KEY = "test1Key";
  private static final Object _MSG_KEY = "msgKey";
  private static final Object _HELP_URL_KEY = "helpUrlKey";

  //
  // Login
  //
  public static EventResult Login( BajaContext bajaContext ,
                                   Page page ,
                                   PageEvent event ) throws Exception
  {
    // Handles every request to the login page, not just the Login event. Without a Login event,
    // and with no SSO or EMD remote user, it only prepares messages and the help URL for
    // rendering. When a login is attempted and succeeds, it returns a new EventResult; any failure
    // ends up as a _MSG_KEY or "ERROR_KEY" property on the page result.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("==== CaboLogin: Login BEGIN");

    HttpServletRequest l_request;
    HttpSession l_session;
    AdminConstants l_adminConstants;
    Administrators l_administrators;
    boolean l_login_success = false;
    EventResult l_eResult = null;
    EventResult l_celc = null;

    String l_emd_host = null;
    String l_emd_port = null;
    String l_ias_name = null;
    String l_portal_instance = null;
    String l_error_msg_key = null;

    l_request = bajaContext.getServletRequest();
    // getSession(false) never creates a session. When none exists, a fresh AdminConstants is used
    // only for messages, and l_administrators stays null.
    l_session = l_request.getSession(false);
    l_adminConstants = (l_session == null) ? new AdminConstants() : (AdminConstants) l_session.getValue("adminConstants");
    l_administrators = (l_session == null) ? null : (Administrators) l_session.getValue("administrators");
    
    l_login_success = false;

    l_emd_host = AdminObject.requestGetParameter( l_request,"emdHost");
    l_emd_port = AdminObject.requestGetParameter( l_request,"emdPort");
    l_ias_name = AdminObject.requestGetParameter( l_request,"iasName");
    l_portal_instance = AdminObject.requestGetParameter( l_request,"portalInstance");
    l_error_msg_key = AdminObject.requestGetParameter( l_request,"p_error_msg");
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg("p_error_msg_key = "+l_error_msg_key);
    

    // Retrieve the locale from cookie and set it in AdminConstants
    //
    CaboLogin.setLocaleFromCookie(l_request);

    // Get toggle debug flag
    //
    String l_debug_flag = AdminObject.requestGetParameter( l_request,"p_debug");
    // DEBUG is static and shared by all requests. Once it is true this block is skipped, so
    // p_debug=Y can switch debugging on but no later request switches it off; while it is false,
    // each request sets it from its own p_debug value.
    if (!AdminConstants.DEBUG) {
        if ((l_debug_flag !=null) && (l_debug_flag.equalsIgnoreCase("Y"))) 
            AdminConstants.DEBUG=true;
        else
            AdminConstants.DEBUG=false;
    }

    // Get java level debugging
    //
    String l_java_debug = AdminObject.requestGetParameter(l_request, "p_java_debug");
    // The level is taken only while it is below 1. For example, p_java_debug=3 sets it to 3 and
    // later requests cannot change it, while p_java_debug=0 sets 0 and leaves it open to a later
    // value. A non-numeric value leaves the level unchanged.
    if ((AdminConstants.s_javaDebugLevel < 1) && (l_java_debug != null)) {
        try {
            AdminConstants.s_javaDebugLevel = Integer.parseInt(l_java_debug);
        } catch ( Exception e ) {
             //just ignore if the value was not what we expected
        }  
        
    }

    
    // These values are stored only when a session exists and the parameter is present, so an
    // absent parameter keeps the earlier session value; setEMRequiredInfo later reads
    // "portalInstance" and "iasName" from here.
    if ( l_session != null && l_emd_host != null )
        l_session.putValue("emdHost",l_emd_host);

    if ( l_session != null && l_emd_port != null )
        l_session.putValue("emdPort",l_emd_port);
    
    if ( l_session != null && l_ias_name != null )
        l_session.putValue("iasName",l_ias_name);

    if ( l_session != null && l_portal_instance != null )
        l_session.putValue("portalInstance",l_portal_instance);

    if (AdminConstants.DEBUG) {
        AdminUtil.printDebugMsg( "Portal related parameters");
        AdminUtil.printDebugMsg("emdHost ="+l_emd_host);
	     AdminUtil.printDebugMsg("emdPort ="+l_emd_port);
	     AdminUtil.printDebugMsg("iasName ="+l_ias_name);
	     AdminUtil.printDebugMsg("portalInstance ="+l_portal_instance);
    }

    // The install type is read from the configuration on every request. With no session it lands
    // on a throwaway AdminConstants.
    String installType = lookupInstallType();
    l_adminConstants.setInstallType(installType);
    
    // This result re-renders the same page and is returned on every path except a successful
    // login.
    l_eResult = new EventResult(page);
    
    String l_updatePDAButtonClicked = null;
    
    try {
    	
    	//   An error message key passed in the request is shown
    	//   on the login page.
	    //
    	if ( l_error_msg_key != null && l_error_msg_key.length() > 0 )
    	{
    	    // With no session the passed key is ignored and message 98017 is shown. With a session
    	    // the key must parse as an integer; a non-numeric key throws NumberFormatException,
    	    // which the outer catch turns into an "ERROR_KEY" property.
    	    String l_error_msg="";
	    // l_error_msg_key != null right now...
    	    if (l_session == null) {
	      if (AdminConstants.DEBUG)
		  AdminUtil.printDebugMsg("session == null , redirect to login screen");
	      l_error_msg =  l_adminConstants.getMessage( 98017 );
	      
	    } else {
	      if (AdminConstants.DEBUG)
		  AdminUtil.printDebugMsg("session != null");
	      l_error_msg = l_adminConstants.getMessage( Integer.parseInt(l_error_msg_key) );	
	      if (AdminConstants.DEBUG)
		  AdminUtil.printDebugMsg("l_error_msg = "+l_error_msg );
	    }
    	    
    	    l_eResult.setProperty( _MSG_KEY , l_error_msg );
    	}

    	// Debug flag support
    	//

	if ( l_debug_flag != null)
	    l_eResult.setProperty( _DEBUG_FLAG_KEY , l_debug_flag );


   	// check to see if this is an sso login. If so then we want
	//   to bypass what is in the login page and take the sso user info
	//   and log in.
	//
	boolean fSSOMode = CaboLogin.isLoginUseSSO( l_request ); 
	if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("isLoginUseSSO "+fSSOMode);

	// The EMD name is looked up only outside SSO mode, so when both apply, the SSO login takes
	// precedence.
	String l_emd_loginname = null;
	if (!fSSOMode) {
		// get any emd username
		//
		l_emd_loginname = CaboLogin.getEmdUserName( l_request );  
	}
	if (AdminConstants.DEBUG)
		AdminUtil.printDebugMsg("getEmdUserName "+l_emd_loginname);
	
	if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("event == "+event );
	// l_emd_loginname is used to distinguish between emd login and db user login

	if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_emd_remoteuser == "+l_emd_loginname);
	// && binds tighter than ||, so a login is attempted for an explicit Login event, for any SSO
	// request or for any EMD request. An SSO or EMD user is therefore logged in on first arrival
	// without submitting the form.
	if ((event != null) && (event.getName()!=null) && ( event.getName().equals("Login"))
		|| fSSOMode || l_emd_loginname != null)
	{
        	// retrieve username, password
		// verify both aren't null
    		//
	
		String l_errormesg = null;

		if (AdminConstants.DEBUG)
			AdminUtil.printDebugMsg("before verifyLoginInfo");

	    	// verifyLoginInfo returns null on success. In that case the session already holds the
	    	// connection, the username and the instance data it read.
	    	l_errormesg = CaboLogin.verifyLoginInfo(l_request, fSSOMode, l_emd_loginname);
	    	if ( l_errormesg != null )
	    	{
    			//  got error in verifying username or password
    			//  go back to login screen and display msg for that
	        	// 
	        	if (AdminConstants.DEBUG)
				AdminUtil.printDebugMsg("set msgKey in result "+l_errormesg);
	    		l_eResult.setProperty( _MSG_KEY , l_errormesg );
	    	} 
		else 
		{
	        	// Only EMD logins need the portal host, port and breadcrumb URLs that
	        	// setEMRequiredInfo stores in AdminConstants.
	        	if ( l_emd_loginname != null )
	        		CaboLogin.setEMRequiredInfo( bajaContext );

	    		// update connection-dependant instance data...
	    		//
            		try {
				// A failure here is printed but does not block the login; l_errormesg stays null
				// and the flow continues to the instance manager check.
				l_administrators.setSession(l_session);  //  initialize memory data...
                		l_administrators.alterDBSession( l_adminConstants.getLocale() );
            		} catch (Exception e) {
				if (AdminConstants.DEBUG)
                    	    AdminUtil.printDebugMsg(" Exception "+e);
				e.printStackTrace();
            		}

	    		// Also update admin config values...
	    		//
			InstanceManagerJSPHelper l_imh;

            		try {
				// The instance manager is placed in the session by openConnection. If it is
				// missing or its privilege check throws, message 99514 is recorded, and that also
				// skips the version check below.
				l_imh = (InstanceManagerJSPHelper)l_session.getValue("instanceManager");  //  initialize memory data...
				l_imh.setSession(l_session);  //  initialize memory data...
				l_imh.hasSuperUserPrivilege(null);
			    
            		} catch (Exception e) {
				if (AdminConstants.DEBUG)
                    	    AdminUtil.printDebugMsg(" Exception "+e);
				e.printStackTrace();

				l_errormesg = l_adminConstants.getMessage(99514);
            		}

			// One final check for database version.
			//
	    		if ( l_errormesg == null )
	    			l_errormesg = CaboLogin.verifyVersion( l_request );
	    		// verifyVersion returns null when it completes. If it throws, the outer catch
	    		// reports the backend error instead of this message path.
	    		if ( l_errormesg == null )
	    		{
	    			//   SUCCESSFULLY LOGGED IN
	    			//   switch to the instance page
	    			//
				l_login_success = true;
				// The success result names the next page and carries none of the message, help URL
				// or success properties set on l_eResult.
				l_celc = new EventResult( "switch_instance" );
				
				if (AdminConstants.DEBUG)
				    AdminUtil.printDebugMsg("*** Login Successful !!! ***");
				return l_celc;
	    		} 
			else 
	    		{
	    			//  version check failed, don't allow to log in...
	    			//  go back to login screen and display
	    			//  msg
	        		//
	        		l_eResult.setProperty( _MSG_KEY , l_errormesg );
	    		}
	    	} // end success or not checking user-password
    	
    	} // end logging in via user-password or sso
    }
    catch ( Exception e )
    {
    	if (AdminConstants.DEBUG)
    		AdminUtil.printDebugMsg("Exception "+e);
    	
    	// "ERROR_KEY" is a plain string key, separate from _MSG_KEY, so the page can show backend
    	// exceptions apart from login messages.
    	l_eResult.setProperty( "ERROR_KEY" , AdminObject.getBackEndErrorString(e) );
    }

    // set help url
    //
    l_eResult.setProperty( _HELP_URL_KEY , l_adminConstants.getOnlineHelpDir() );

    // Reached only on non-success paths, so the Boolean stored here is always false.
    l_eResult.setProperty( _LOGIN_SUCCESS_KEY , new Boolean( l_login_success ) );
    return l_eResult;
  }

  public static String verifyVersion( HttpServletRequest request ) throws Exception
  {
    // Needs a session that holds "administrators" and "adminConstants"; called without a session
    // it throws a NullPointerException on the first getValue.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboLogin.verifyVersion BEGIN");

    HttpSession l_session;
    Administrators l_administrators;
    AdminConstants l_adminConstants;
    String l_db_version;
    String l_errormesg = null;
    
    l_session = request.getSession(false);
    l_administrators = (Administrators) l_session.getValue("administrators");
    l_adminConstants = (AdminConstants) l_session.getValue("adminConstants");
    
    l_administrators.setSession( l_session );

    // The plain version goes into a static field shared by all sessions and into this session
    // under "database_version".
    l_db_version = l_administrators.getPlsqlVersion();
    AdminConstants.DatabaseVersion = l_db_version;
    l_session.putValue("database_version", AdminConstants.DatabaseVersion );
    
    try {
      // The detailed version (argument 1) is optional. If fetching it fails, only a debug line is
      // written and the previous full version stays in AdminConstants.
      l_adminConstants.setFullBackendVersion( l_administrators.getPlsqlVersion(1) );
    } catch (Exception e) {
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("administrators.getPlsqlVersion(1) exception");
    }
 
    if (AdminConstants.DEBUG) {
        AdminUtil.printDebugMsg("Midtier internal version => "+AdminConstants.UltraSearchVersionNumber);
        AdminUtil.printDebugMsg("Database internal version => "+l_db_version);
    }
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_errormesg= "+l_errormesg);
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboLogin.verifyVersion END");
    
    return l_errormesg;
  }

  /**
   * Retrieve the connection string for JDBC. 
   * <p/>
   * First, this routine reads the connection string from ConnectionConfig (ultrasearch.properties).
   * <p/>
   * If it is missing or not a JDBC URL and the repository API is available, a connection string 
   * is built using the oracle.ias.repository.SchemaManager class: for an OCS install from the OID
   * entries of the midtier application entity, otherwise from the connect descriptor of the WKSYS schema.
   * <p/>
   * @return String connection string
   */
  public static String getDBConnectString() {
    
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "===== getDBConnectString BEGIN ===== " );
   
    ConnectionConfig config = ConnectionConfig.instance();
    SchemaManager l_schemaManager = null;
    InitialDirContext l_context = null;
    Attribute l_attr = null;
    String l_midtier_dn = null;
    String l_db_app_entity_dn = null;
    // The configured "connection.url" is trimmed so that surrounding spaces do not defeat the
    // "jdbc" prefix test below.
    String connect_string = config.getString("connection.url");
    
    if (connect_string != null)
      connect_string = connect_string.trim();
    
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "JDBC connect string (ultrasearch.properties) = "+connect_string );
    try
    {
      // Without the SchemaManager class on the classpath, the configured value is returned as is,
      // even when it is null.
      if (CaboLogin.isRepAPIAvailable())
      {
        // A value beginning with "jdbc" is returned unchanged. A null value, or one such as a bare
        // host descriptor, is rebuilt from repository data.
        if ((connect_string == null) || (!connect_string.startsWith("jdbc")))
        {      
          if (AdminConstants.isOCSInstall()) // Midtown
          {
            l_schemaManager = new SchemaManager();
            String instanceName = l_schemaManager.getInstanceName();
            // The midtier entry's DN is the instance name from SchemaManager placed in front of a
            // fixed directory path.
            String UCS_VAR = ",cn=Midtier Instances,cn=UltraSearch,cn=Portal,cn=Products,cn=OracleContext";
            l_midtier_dn = "orclApplicationCommonName="+instanceName+UCS_VAR;
            
            if (AdminConstants.DEBUG) {
              AdminUtil.printDebugMsg( "Proxy as Midtier entity. "+l_midtier_dn );
            } 
            l_context = l_schemaManager.connectAs(l_midtier_dn);
            String dbAppDN = null;
            
            // Three lookups are chained. The midtier entry's first "seealso" value gives the
            // database application DN, that entry's first "seealso" gives the database entity DN,
            // and that entity's "orclnetdescstring" becomes the connect descriptor.
            l_attr = l_context.getAttributes(l_midtier_dn).get("seealso");
            if (l_attr != null)
            {         
              dbAppDN = (String)(l_attr.get(0));
              if (AdminConstants.DEBUG) 
                AdminUtil.printDebugMsg( "DB app DN => " + dbAppDN );
            }        
          
            l_attr = l_context.getAttributes(dbAppDN).get("seealso");
            if (l_attr != null)
            {           
              l_db_app_entity_dn = (String)(l_attr.get(0));
            }
            
            l_attr = l_context.getAttributes(l_db_app_entity_dn).get("orclnetdescstring");
            if (l_attr != null)
            {                 
              String orcl_net_desc_string = (String)(l_attr.get(0));              
              // The descriptor is appended after "jdbc:oracle:thin:@"; if the attribute is absent,
              // connect_string keeps the configured value.
              connect_string = "jdbc:oracle:thin:@"+orcl_net_desc_string;
              
              if (AdminConstants.DEBUG) 
                AdminUtil.printDebugMsg("JDBC conn string (OID Lookup)=>"+orcl_net_desc_string);
            }
          }
          else // For Midtier Companion
          {
            l_schemaManager = new SchemaManager();
             
            String baseSchemaName = null;
            // The descriptor is resolved for the schema that SchemaManager maps to "WKSYS", and
            // getDBConnect is called with 1 for that schema.
            baseSchemaName = l_schemaManager.getSchema("WKSYS");
            
            if(AdminConstants.DEBUG)
              AdminUtil.printDebugMsg(" baseSchemaName = "+baseSchemaName);
            
            String jdbcConnStr = l_schemaManager.getDBConnect(baseSchemaName,1);                          
            connect_string = "jdbc:oracle:thin:@"+jdbcConnStr;
            
            if (AdminConstants.DEBUG) 
              AdminUtil.printDebugMsg( " JDBC connect string (obtained via repAPI) = " + jdbcConnStr );            
          }
        }
      }
    }
    catch(Exception e)
    {
      // Any lookup failure is only printed, and the value read from the configuration, possibly
      // null, is returned.
      e.printStackTrace();
    }
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "==== JDBC connect String => " + connect_string );
    return connect_string;  
  }
  
  public static boolean isDBUp( HttpSession p_session )
  {
    // Tests whether the database is reachable by looking up the WKPROXY password and opening, then
    // closing, a connection as WKPROXY through a new InstanceManager bound to this session. The
    // result is true exactly when none of these steps throws.
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "=== API isDBUp BEGIN" );
    boolean result = false;
    try 
    {  
      String l_wkproxy_pwd = getWKPROXYPwd();
      
      InstanceManager s_manager = new InstanceManager();
      s_manager.setSession( p_session );
      Connection conn = s_manager.getSchemaConnection(s_WKPROXY , l_wkproxy_pwd);
      
      if (conn != null)
          conn.close();
      result = true;
    }
    catch(Exception e)
    {
      result = false;
      if (AdminConstants.DEBUG) 
        e.printStackTrace();
    }
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "=== API isDBUp END, return =>"+result );
    return result;
  }
  
  static String getWKPROXYPwd() throws Exception
  {
    // Finds the WKPROXY password in one of two ways, chosen by AdminConstants.isOCSInstall:
    // through directory entries reached via the midtier entity, or through
    // SchemaManager.getDBPassword. Exceptions from either path reach the caller, and
    // verifyLoginInfo turns them into message 10701.
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "=== API getWKPROXYPwd BEGIN" );
   
    String l_wkproxy_pwd = null;
    SchemaManager l_sm = new SchemaManager();
    InitialDirContext l_context = null;  
      
    if (AdminConstants.isOCSInstall())
    {
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "OCS Install" );
      
      // Retrieve the appEntity DN using proxyAs at Midtier's entity level. Assume it's Midtown
      
      String instanceName = l_sm.getInstanceName();
      // This is the same midtier entity DN that getDBConnectString builds, so both methods read
      // the same directory entries.
      String midtierEntityDN = "orclApplicationCommonName="+instanceName+",cn=Midtier Instances,cn=UltraSearch,cn=Portal,cn=Products,cn=OracleContext";        
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "Proxy as Midtier entity. "+midtierEntityDN );
 
      l_context = l_sm.connectAs(midtierEntityDN);
      
      Attribute l_attr = null;
      String  dbAppEntityDN = null;
      String  wkproxy_pwd = null;

      // The first "seealso" value is taken as the database application DN, and the password entry
      // below is located under it.
      l_attr = l_context.getAttributes(midtierEntityDN).get("seealso");
      if (l_attr != null)
      {
        dbAppEntityDN = (String)(l_attr.get(0));
        if (AdminConstants.DEBUG) 
          AdminUtil.printDebugMsg( "DB app DN => " + dbAppEntityDN );
      }      
    
      if (AdminConstants.DEBUG)
      {
        AdminUtil.printDebugMsg( "midtier App Entity DN =>" + midtierEntityDN );
        AdminUtil.printDebugMsg( "DB App Entity DN =>" + dbAppEntityDN);    
      }

      if(AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg("Trying to proxy as midtier app entity...");

      // A second connectAs with the same DN returns a fresh context before the password lookup;
      // the result replaces the earlier context.
      l_context = l_sm.connectAs(midtierEntityDN); // Assume ok...
        
      if(AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg("Lookup DB_Properties attribute");

      // The password is the first value of "orclpasswordattribute" on the "DB_Properties" resource
      // entry under the database application DN. If the attribute is missing, the method returns
      // null.
      l_attr = l_context.getAttributes("orclresourcename=DB_Properties,"+dbAppEntityDN).get("orclpasswordattribute");
      if (l_attr != null)
      {
        wkproxy_pwd = (String)(l_attr.get(0));
        
        if(AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("Obtain wkproxy pwd (lookup OID) ");
        
        l_wkproxy_pwd = wkproxy_pwd;
      }
    }
    else // Midtier Companion
    {
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "AS Install" );
      
      // In this branch the password comes from SchemaManager.getDBPassword; the context from
      // connectAs("") is not used further.
      l_context = l_sm.connectAs("");
      l_wkproxy_pwd = l_sm.getDBPassword(s_WKPROXY);

      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("Obtain wkproxy pwd (via rep API) ");
    }
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "=== API getWKPROXYPwd END ===" );
    return l_wkproxy_pwd;
  }
  
  /**
   * Connect to the database specified in ConnectionConfig.
   * <p>
   * Before attempting to obtain a connection, this routine tries to invoke getDBConnectString,
   * in order to make sure that the connect string is still valid. 
   * <p>
   * @param httpsession javax.servlet.http.HttpSession
   * @param username database user name
   * @param password database user password
   * @throws Exception
   * @return <code>oracle.context.isearch.admin.util.Pair</code>
   */
  public static Pair openConnection(HttpSession httpsession, String username, String password) throws Exception
  {
    if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("=== CaboLogin.openConnectionBEGIN ===");
    ConnectionConfig config=null;
    String l_driver = null;
    String l_connect_string = null;
    Connection l_conn = null;
    String l_return_string = null;
    boolean l_success = false;
    
    boolean l_already_registered = false;
    AdminConstants l_adminConstants;
    
    config = ConnectionConfig.instance();
    // The driver class name is compared later with the class names of registered drivers, so it
    // must match them exactly apart from the surrounding spaces trimmed here.
    l_driver = config.getString("connection.driver");
    
    if (l_driver != null)
        l_driver = l_driver.trim();
    
    // Requires a session that already holds "adminConstants". This local reference is used for all
    // messages in this call, even after the session entry is replaced further down.
    l_adminConstants = (AdminConstants) httpsession.getValue("adminConstants");
    l_conn =  (Connection) httpsession.getValue("connection");
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg("openConnection: existing conn = "+l_conn);    

    try {
        // The "domain" entry goes into a static field shared by every session; a failure is
        // printed only when DEBUG is on.
        AdminConstants.s_dasLOVDomain = config.getString("domain") ;
        if (AdminConstants.DEBUG) 
            AdminUtil.printDebugMsg("  DAS LOV Domain " + AdminConstants.s_dasLOVDomain,    
                            1, 2) ;
    } catch (Exception ne) {
        if (AdminConstants.DEBUG) ne.printStackTrace();
    }  
    
    try
    {
      // LDAP settings are copied into static AdminConstants fields only for database-user logins,
      // so SSO and EMD logins leave the earlier values in place.
      if (l_adminConstants.isDatabaseUserLogin())
      {
          String l_lhost = null;
          String l_lport = null;
          String l_lusername = null;
          String l_luserpwd = null;
          // Ldap connection specification, may be needed in the future
         
          l_lhost = config.getString("ldap_host");
          l_lport = config.getString("ldap_port");
          l_lusername = config.getString("ldap_username");
          l_luserpwd = config.getString("ldap_userpwd");
              
          //   set values to Constants
          AdminConstants.s_ldapHost 		= l_lhost ;
          AdminConstants.s_ldapPort 		= l_lport ;
          AdminConstants.s_ldapUsername 	= l_lusername ;
          AdminConstants.s_ldapUserpwd 	= l_luserpwd ;
            
          if (AdminConstants.DEBUG) 
              AdminUtil.printDebugMsg( "Ldap host = " + AdminConstants.s_ldapHost 
                        + "\n Ldap port = " + AdminConstants.s_ldapPort 
                        + "\n Ldap user name = " + AdminConstants.s_ldapUsername);
      }
    } 
    catch ( Exception ne )
    {
        if (AdminConstants.DEBUG) ne.printStackTrace();
    }       
    
    try  
    {
      // Clean up stuff... (in case connection used to be open)
      //
      if( l_conn != null )
      {
    		// Reopening closes the previous connection and drops the cached objects tied to it
    		// from the session. Fresh Administrators and AdminConstants objects are then stored.
    		// Because "instanceManager" is removed here, a new helper is created below.
    		l_conn.close();
    		httpsession.removeValue("metaTags");
    		httpsession.removeValue("instance");
    		httpsession.removeValue("tableColumnMapping");
    		httpsession.removeValue("crawlerSettings");
    		httpsession.removeValue("indexOptimizationJob");
    		httpsession.removeValue("scheduleList");
    		httpsession.removeValue("ScheduleList");
    		httpsession.removeValue("dataGroupList");
    		httpsession.removeValue("dataSourceList");
    		httpsession.removeValue("userDefinedSourceTypeList");
    		httpsession.removeValue("dataSourceTypeList");
    		httpsession.removeValue("fileDataSourceList");
    		httpsession.removeValue("fileUrls");
    		httpsession.removeValue("tableDataSourceList");
    		httpsession.removeValue("webDataSourceList");
    		httpsession.removeValue("l_web_source_list");
    		httpsession.removeValue("administrators");
    		httpsession.removeValue("instanceManager");
    		httpsession.removeValue("mimeSettings");
    		httpsession.removeValue("portalMimeSettings");
    		httpsession.removeValue("proxySettings");
    		httpsession.removeValue("seedUrls");
    		httpsession.removeValue("globalTdsHelper");
    		httpsession.removeValue("frequencyHelper");
    		httpsession.removeValue("tdsHelper");
    		httpsession.removeValue("globalSearchAttrHelper");
    		httpsession.removeValue("connection");
    		httpsession.removeValue("instanceManager");
    
    		// reinitialize Administrators and AdminConstants
    		// This may be useful when database version < local version,
    		// and then upgraded, then connect back again.
    		//
    		httpsession.putValue("administrators", new Administrators() );
    		httpsession.putValue("adminConstants", new AdminConstants() );
    		l_conn = null;
      } 
      
      // 
      // check to see whether the connect string is valid.
      //
      try {
		// The connect string is resolved again on every call, so a change in the configuration or
		// repository takes effect at the next login.
		l_connect_string = CaboLogin.getDBConnectString();
        
        if (CaboLogin.isRepAPIAvailable())
        {           
          // The directory DAS base, user-list and group-list URLs go into static AdminConstants
          // fields. Any failure in this lookup is printed and does not stop the connection
          // attempt.
          SchemaManager l_sm = new SchemaManager();
          SchemaManager l_s = null;
          if ( l_adminConstants.isEmdUserLogin() )
            l_s = new SchemaManager();
          else 
            l_s = new SchemaManager();
          InitialDirContext l_context = l_s.connectAs("");
			
          String baseUrl = Util.getDASUrl(l_context, Util.DASURL_BASE);
          String userLOV = Util.getDASUrl(l_context, Util.DASURL_USER_LOV);
          String groupLOV = Util.getDASUrl(l_context, Util.DASURL_GROUP_LOV);
            
          AdminConstants.dasBaseURL = baseUrl;
          AdminConstants.dasUserLOV = userLOV;
          AdminConstants.dasGroupLOV = groupLOV;
          AdminUtil.printDebugMsg( " baseUrl = "+baseUrl
                                      +"\n  userLOV = "+userLOV
                                      +"\n  groupLOV = "+groupLOV, 
                                       2,
                                       2) ;
        }
			
      }
      catch (Exception ee)
      {
		ee.printStackTrace();
      } 
  
      Pair result;
      
      // Create InstanceManagerJSPHelper object, if it hasn't been
      // created yet.
      //
      InstanceManagerJSPHelper imh;
      // An existing helper is reused so that data it holds survives a plain re-login; it is
      // created only when the session has none.
      Object im = httpsession.getValue("instanceManager");
      if ( im != null ) {
	
	  imh = (InstanceManagerJSPHelper)im;
      
      } else {
	
	  imh = new InstanceManagerJSPHelper();
	  httpsession.putValue("instanceManager", imh);
      }
      //
      // check if the JDBC driver was already registered.
      //

      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "Invoking java.sql.DriverManager.getDrivers()");
        // The drivers are compared by class name so that repeated logins do not register a second
        // instance of the configured driver with DriverManager.
        Enumeration drivers = DriverManager.getDrivers();
      
        while (drivers.hasMoreElements())
        {
          if (l_driver.equals(drivers.nextElement().getClass().getName()))
          {
              l_already_registered = true;
              break;
          }
        }
        
        
        if (AdminConstants.DEBUG) 
          AdminUtil.printDebugMsg( "l_already_registered = "+l_already_registered );
      //
      // Register driver if its not yet registered.
      //
      if (l_already_registered == false)
      {
          // The driver is created by reflection from the configured class name, so a wrong name
          // throws here and is rethrown to the caller by the final catch.
          DriverManager.registerDriver((Driver) Class.forName(l_driver).newInstance());        
      }
      
      //
      // connect as the given user
      // To check user name , password correctness
      //
      if (AdminConstants.DEBUG)
			AdminUtil.printDebugMsg("check user name, password correctness");
       
      // These are Oracle Net client property names. Any of them found in the configuration is
      // passed with the connection properties.
      String oracleNetEncryptionTypes      = "oracle.net.encryption_types_client";
      String oracleNetEncryptionClient     = "oracle.net.encryption_client";
      String oracleNetChecksumTypes        = "oracle.net.crypto_checksum_types_client";
      String oracleNetChecksumClient       = "oracle.net.crypto_checksum_client";
           
      Properties props = new Properties();
      String [] keys = { oracleNetEncryptionClient, oracleNetEncryptionTypes,
                               oracleNetChecksumClient, oracleNetChecksumTypes};
      String result_key = null;
      String keyValue = null;
      boolean isClientEncryptionRequested = false;
      // Copies each of the four keys that the configuration defines. Encryption counts as required
      // when the encryption or checksum client key is "REQUIRED", in any case. For example,
      // encryption_client=REQUIRED sets the flag, while a setting of only the types keys leaves it
      // false.
      for (int i = 0; i < keys.length; i++)
      {
        result_key = keys[i];
        keyValue = config.get(result_key);
        if (keyValue != null)
        {
          props.put(result_key, keyValue);
          if ((isClientEncryptionRequested == false) 
                   && ( (result_key.equalsIgnoreCase(oracleNetEncryptionClient)
                          || (result_key.equalsIgnoreCase(oracleNetChecksumClient)))
                         && (keyValue.equalsIgnoreCase("REQUIRED")))){
            isClientEncryptionRequested = true;
          }
        }
      }

          
      props.put("user", username);
      props.put("password", password);

      try 
      {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg( " try to open connection " + l_connect_string);

        // The first attempt uses the network security properties. If it fails while encryption is
        // required, the SQLException is rethrown and becomes an error message below; otherwise the
        // connection is retried with just the user name and password.
        l_conn = DriverManager.getConnection(l_connect_string, props);
        if (isClientEncryptionRequested) 
        {
           // No exception thrown. Secure connection has been set up.
           AdminUtil.printDebugMsg(l_adminConstants.getMessage(11230));
        }
      }
      catch(SQLException e)
      {
        if (isClientEncryptionRequested)
        {
          throw e;
        }
        else
        {
          if (AdminConstants.DEBUG) 
            AdminUtil.printDebugMsg ("getting secure connection failed:\n"+e);

          l_conn = DriverManager.getConnection(l_connect_string, username, password);
          AdminUtil.printDebugMsg(l_adminConstants.getMessage(11231));
        }
      }

      // initialization of admin
      // store connection object in as session object for future use.
      //
      httpsession.putValue( "connection" , l_conn	);
    
      imh.setSession( httpsession );
    
      l_success = true;
    } // end of try 
    catch ( SQLException e )
    {
      e.printStackTrace();
      if ( e != null )
      {
        // Error 1017 maps to message 23119, and error 17002 maps to message 98010, which includes
        // the connect string. Any other code shows the driver's own message text. Exceptions that
        // are not SQLExceptions are rethrown rather than mapped.
        int error_code = e.getErrorCode();
        String message = e.getMessage();

        if (AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg( "Error code"+error_code );
          AdminUtil.printDebugMsg( "Message "+message );
        }

        switch (error_code)
        {
          case 1017:
            l_return_string = l_adminConstants.getMessage(23119, null, null, null, null, null);
			break;

          case 17002:
            l_return_string = l_adminConstants.getMessage(98010, l_connect_string, null, null, null, null);
			break;

          default:
            l_return_string = message;
			break;
        }
      }

      e.printStackTrace();
    } 
    catch ( Exception e )
    {
    	throw e;
    }
    Pair success;
    // Callers read the Pair by its first element: (TRUE, Connection) on success, or (FALSE,
    // message String) on failure. The message can be null if the SQLException had no text.
    if ( l_success )
    	success = new Pair( Boolean.TRUE , l_conn);
    else
    	success = new Pair( Boolean.FALSE , l_return_string );

    return success;
  }
  
  //
  //  This function detect if we are requested an sso login
  //  If so, we will not need to render login.xml
  // 
  public static boolean isLoginUseSSO( HttpServletRequest request ) throws AdminException
  {
    // SSO mode needs both a non-empty remote user and a non-empty OSSO-USER-GUID header. A remote
    // user arriving without the GUID header counts as no SSO user.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.isLoginUseSSO BEGIN" );
    
    HttpSession l_session;
    AdminConstants l_adminConstants;
    boolean l_sso_mode;
    String l_sso_nickname;
    
    l_sso_mode = false;
    l_session = request.getSession(false);
    // With no session the login mode set below lands on a throwaway AdminConstants, and "is_sso"
    // is not stored anywhere.
    l_adminConstants = (l_session == null) ? new AdminConstants() : (AdminConstants) l_session.getValue("adminConstants");

    //   remote user is really the sso nickname
    //
    try 
    {
        l_sso_nickname = request.getRemoteUser();
        
        // Without an SSO user GUID there is no SSO user
        String l_userGUID = request.getHeader("OSSO-USER-GUID");
      
        if (l_userGUID == null || l_userGUID.equals("")) {
          l_sso_nickname = null;
        }
        
        if ( l_sso_nickname != null )
        {
			// The nickname may arrive MIME-encoded, so it is decoded first. Any exception while
			// reading or decoding it is treated as no SSO user.
			l_sso_nickname = CaboLogin.mimeDecode( l_sso_nickname );
        }
    } 
    catch (Exception e) 
    {
        l_sso_nickname = null;
    }
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "l_sso_nickname "+l_sso_nickname );
    
    if ((l_sso_nickname!=null) && (!l_sso_nickname.equals("")) )
    {
        l_sso_mode = true;
        if ( l_session != null )
            l_session.putValue("is_sso",new String(""+l_sso_mode));
	    // This login mode is what later code reads to tell an SSO session from a database-user
	    // session.
	    l_adminConstants.setLoginMode( "SSO_LOGIN"  );
    }
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "CaboLogin.isLoginUseSSO END. l_sso_mode= "+l_sso_mode);
    return l_sso_mode;
  }

  //  
  //  If it does exist, return in plain text.
  // 
  public static String getEmdUserName( HttpServletRequest request ) throws AdminException
  {
    // Returns the user part of the remote user only for requests under the "/emd" context path
    // whose remote user has the form permission/user with the permission "enterprise-manager". In
    // every other case it returns null.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.getEmdUserName BEGIN" );
    
    HttpSession l_session;
    
    String l_emd_remoteuser;
    String l_context_path;
    
    l_emd_remoteuser = null;
    l_session = request.getSession(false);
    
    //   remote user is really ultrasearch_emd login
    //
    try {
        l_emd_remoteuser = request.getRemoteUser();
        
        if (l_emd_remoteuser != null) {

            l_context_path = request.getContextPath();
            if (l_context_path != null) {
                l_context_path = 
                    CaboLogin.mimeDecode( l_context_path );
            }
            
            if (!l_context_path.equals("/emd")) {
                
                //   not emd routing...
                l_emd_remoteuser = null;
                
            } else {
                
                // Splitting at the first "/" means "enterprise-manager/ADMIN1" yields "ADMIN1". A
                // value with no "/" leaves the permission null, so it is rejected.
                l_emd_remoteuser = mimeDecode(l_emd_remoteuser);
                //
                //  it's /emd deploy point
                //  remoteuser has the form <permission>/<user>
                
                final String l_DELIM = "/";
                int i = l_emd_remoteuser.indexOf(l_DELIM);
                String l_permission =null; 
                if (i > -1) {
                    l_permission = l_emd_remoteuser.substring( 0, i );
                    l_emd_remoteuser = l_emd_remoteuser.substring( i + 1 );
                } 

                if ( l_permission != null &&
                        l_permission.equals("enterprise-manager") ) {
                    
                    // The accepted EMD user name is kept in the session for later pages.
                    l_session.putValue("ultrasearch_emd_username", l_emd_remoteuser);
                    
                } else {
                    
                    //  not an enterprise-manager login...
                    //
                    l_emd_remoteuser = null;
                }
            }
        } 
    } catch (Exception e) {
        // keep what has been determined so far
    }
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.getEmdUserName END. l_emd_remoteuser = "+l_emd_remoteuser );
    
    return l_emd_remoteuser;
  }


  //
  //  We will retrieve the locale info from cookie and set it in AdminConstants.
  //
  public static void setLocaleFromCookie(HttpServletRequest request) throws AdminException
  {
    // With no session the locale is set on a throwaway AdminConstants, so it does not persist.
    HttpSession l_session = request.getSession(false);
    AdminConstants l_adminConstants = (l_session == null) ? new AdminConstants() : (AdminConstants)l_session.getValue("adminConstants");
    
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.setLocaleFromCookie BEGIN" );
    
    String lk_ilang = null;
    String ll_iso_lang = "en-US";  // default to English
    
    Cookie[] cookie_set = request.getCookies();
    
    final String IIS_ILANG = "MyLang";

    int cnt = (cookie_set != null)?cookie_set.length:0;
    
    // Every cookie named "MyLang" is applied in turn, so the last one in the array decides the
    // locale. ll_iso_lang only feeds the debug output and stays "en-US" when no such cookie
    // exists.
    for (int i = 0; i < cnt; i++)
    {
      Cookie c = cookie_set[i];
      if ( c.getName().equals( IIS_ILANG ) )
      {
        lk_ilang = c.getValue();
        // Set it in AdminConstants
        l_adminConstants.setLocale( lk_ilang );
        ll_iso_lang = lk_ilang;
      }
    }
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "CaboLogin.setLocaleFromCookie Locale " + ll_iso_lang);
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "CaboLogin.setLocaleFromCookie END" );
  }


  //
  // This function verifyLoginInfo returns null in case of success, 
  // or else return the error message in string.
  //
  //
  public static String verifyLoginInfo(HttpServletRequest request, boolean b_is_sso_login, String p_emd_remoteuser) throws Exception
  {  
    // On success the session holds the connection, the username and the instance data. Failures
    // return a message from AdminConstants or the text from openConnection; a missing session
    // always gives message 98017.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.verifyLoginInfo BEGIN" );

    HttpSession l_session;
    Administrators l_administrators;
    AdminConstants l_adminConstants;
    String l_username = null;
    String l_password = null;
    String l_errormesg = null;
    InstanceManagerJSPHelper l_imh = null;
    Pair l_conn_result = null;
    
    l_session = request.getSession(false);
    l_adminConstants = (l_session == null) ? new AdminConstants() : (AdminConstants) l_session.getValue("adminConstants");
    l_administrators = (l_session == null) ? null : (Administrators) l_session.getValue("administrators");
    
    if ( l_session == null )
      return l_adminConstants.getMessage(98017);

    // SSO and EMD users never type database credentials; they connect as WKPROXY with the password
    // looked up by getWKPROXYPwd. If that lookup fails, message 10701 is recorded, but the
    // connection step below still runs and can replace it.
    if ( b_is_sso_login || p_emd_remoteuser != null )
    {
      try
      {
        // Obtain the WKPROXY password via Rep. API
	// and log in as WKPROXY
	//
	l_username = "WKPROXY";
	l_password = getWKPROXYPwd();
      }
      catch (Exception e)
      {
        // Some exception could be thrown from connecting as Midtier entity
        l_errormesg = l_adminConstants.getMessage(10701);
        e.printStackTrace();
      } 
    }
    else
    {
      l_username = AdminObject.requestGetParameter( request,"username");
      l_password = AdminObject.requestGetParameter( request,"password");
      
    
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "m_username "+l_username );
      
      // The password is stored exactly as entered, before the upper-casing below.
      l_session.putValue("login_password", l_password);
    
      if ( l_username != null )
      {
        // Both values are upper-cased before connecting, so a form entry of "scott" is sent as
        // "SCOTT".
        l_username = l_username.toUpperCase();
      }
      
      if ( l_password != null ) 
      {
        l_password = l_password.toUpperCase();
      }
      
      l_session.getValue("m_previous_page");
      
      //   check that username field is not empty
      //
      if ( l_username == null )
      {
    	  // Only a missing parameter is caught here; an empty string passes this check and fails
    	  // later at connection time.
    	  return l_adminConstants.getMessage(40011);
      } 
      else if ( l_password == null )
      {
        // 
        // check that password field is filled
        //
    	  return l_adminConstants.getMessage(40012);
      }
      
      if (( l_username == null ) && ( l_password == null ))
      {
        l_session.invalidate();
      }
    }
      
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "m_username "+l_username );
    
    try
    {
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "before openConnection" );
      // A database-user login always reconnects. An SSO or EMD login reconnects only when the
      // session has no connection or the SSO identity differs from the stored one; otherwise
      // l_conn_result stays null, and the method returns without reloading anything.
      if ( !b_is_sso_login && p_emd_remoteuser == null)
        l_conn_result = openConnection( l_session , l_username , l_password );
      else
      {
        // Only open a new connection if it's a different middle tier login. 
        // If the middle tier credentials are the same, we'll assume that they are still valid
        // so we'll leave the existing connection in place
        if (l_session.getValue("connection") == null || !ssoCredentialsSameAsAppCredentials( request ))
        {
          l_conn_result = openConnection( l_session , l_username , l_password );            
        }
      }
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "l_conn_result "+l_conn_result );
      
      if( l_conn_result != null)
      {
	      Boolean l_success = (Boolean) l_conn_result.first;
	      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg ("l_success "+l_success);
          
	      // Success depends only on the Boolean in the Pair; the connection itself is already in
	      // the session, placed there by openConnection.
	      if ( l_success.equals( Boolean.TRUE ) )
	      {  
			if ( l_session.getValue("instanceManager") != null ) {
			
				l_imh = (InstanceManagerJSPHelper)l_session.getValue("instanceManager");  //  initialize memory data...
			}
			
		    // Final verification against local and database version.
		    CaboLogin.verifyVersion( request );
			
			//
	     		// store username as session variable
		    //
			
	     		//   check for presence of sso login
		    
	    		if ( ! b_is_sso_login ) 
			{
	    			// A database login stores the upper-cased form user name. An EMD login stores
	    			// the EMD user and records whether it is IAS_ADMIN with a successful
	    			// iasAdminLogin; any other EMD user gets false.
	    			if (p_emd_remoteuser == null )
				{
	    				if (AdminConstants.DEBUG)
						AdminUtil.printDebugMsg("putValue username (database) "+l_username);
		    		l_session.putValue( "username" , l_username );
		  		} 
				else
				{
			    		if (AdminConstants.DEBUG)
						AdminUtil.printDebugMsg("putValue username (emd) "+p_emd_remoteuser);
					
			    		l_session.putValue( "username" , p_emd_remoteuser );
		    			// For IAS_ADMIN session to be writable...
			  		
		    			boolean iasadmin = false;
		    			if (p_emd_remoteuser.equalsIgnoreCase("IAS_ADMIN")) { 
		    				iasadmin = l_imh.iasAdminLogin();
		    			}
		    			l_session.putValue("ultrasearch_emd_login_succeeded", new Boolean(iasadmin)	);
	    			}
	    		} 
			else 
				storeSsoUserInfo(request);
			
			// The instance data is read into the helper that openConnection placed in the session.
			l_session.putValue("read_write_policy", new Integer(0) );
		
			//
			// read all the instance-related information 
			// into memory.
			//
	    		l_imh.readFromDatabase();
       
	      } else {
	  
		     if (AdminConstants.DEBUG) 
	             AdminUtil.printDebugMsg( "fail to create connection object" );
		     
		      // get error message here
		     l_errormesg = (String)l_conn_result.second;
	      }
      }
    }
    catch (Exception e)
    {
      // Any exception in the connection or loading steps, including a driver failure rethrown by
      // openConnection, is reported to the user as message 23119.
      l_errormesg = l_adminConstants.getMessage(23119);
      e.printStackTrace();
    }
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "l_error_msg= "+l_errormesg );
    
    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg( "CaboLogin.verifyLoginInfo END" );
    return l_errormesg;
  }
  

  /**
   * Decodes RFC 2047 encoded words through MimeUtility. Plain text comes back unchanged, an
   * unsupported charset leaves the input as is, and null returns null.
   */
  public static String mimeDecode( String p_string )
  {
    if ( p_string != null ) 
    {
      try
      {
        p_string = MimeUtility.decodeText( p_string );
      }
      catch ( UnsupportedEncodingException ee ) { }
    }
    
    return p_string;
  }
  
  /**
   * Returns the trimmed "install_type" configuration value, or null when it is absent or the
   * configuration cannot be read.
   */
  public static String lookupInstallType() {
    
	  if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "=== lookupInstallType BEGIN" );
    
    String result = null;   
    try
    {
      ConnectionConfig config = ConnectionConfig.instance();
      result = config.getString("install_type");
      if (result != null)
        result = result.trim();
    }
    catch(Exception e)
    {
      // Ignore
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg ("Can not determine InstallType !!");
    }

    if (AdminConstants.DEBUG) 
      AdminUtil.printDebugMsg ("InstallType ==> "+result);
    return result;
  }
  
  public static boolean ssoCredentialsSameAsAppCredentials( HttpServletRequest request )
  {
    // Compares the SSO remote user and the OSSO-SUBSCRIBER header with the session's "username"
    // and "subscribername". Two nulls count as equal. Without a GUID header both request values
    // are treated as null, so a session holding no username and no subscriber still matches.
    HttpSession session = request.getSession( false );
    String sso_remote_user = request.getRemoteUser();
    String sso_subscriber_name = request.getHeader( "OSSO-SUBSCRIBER" );
    
    String userGUID = request.getHeader("OSSO-USER-GUID");
    if (userGUID == null || userGUID.equals("")) {
      sso_remote_user = null;
      sso_subscriber_name = null;
    }
    
    String user_name = CaboLogin.getSessionStringValue( session , "username" );
    String subscriber_name = CaboLogin.getSessionStringValue( session , "subscribername" );
    // For example, with session username "U1" and no subscriber, a request with remote user "U1",
    // a GUID and no subscriber header gives true, while remote user "U2" gives false.
    boolean same_user = (user_name == null) ? (sso_remote_user == null) : user_name.equals(sso_remote_user);
    boolean same_subscriber = (subscriber_name == null) ? (sso_subscriber_name == null) : subscriber_name.equals(sso_subscriber_name);
    if(same_user && same_subscriber)
      return true;
    else
      return false;
  }
  
  public static void storeSsoUserInfo( HttpServletRequest request ) throws Exception
  {
    // Needs an existing session. It copies the SSO identity headers into the session and then logs
    // the user in through the instance manager when both a user and a subscriber are known.
    HttpSession session = request.getSession( false );
    String sso_remote_user = request.getRemoteUser();
    String sso_user_dn = request.getHeader( "OSSO-USER-DN" );
    String sso_subscriber_name = request.getHeader( "OSSO-SUBSCRIBER" );
    String sso_subscriber_dn = request.getHeader( "OSSO-SUBSCRIBER-DN" );
    // Store password into session for later use
    String password = AdminObject.requestGetParameter( request,"password");
    session.putValue("login_password", password);
    
    String userGUID = request.getHeader("OSSO-USER-GUID");
    // Without a GUID header the user and subscriber names are dropped, but the two DN headers
    // below are still stored if present.
    if (userGUID == null || userGUID.equals("")) {
      sso_remote_user = null;
      sso_subscriber_name = null;
    }
    
    if ( sso_remote_user != null )
    {
      sso_remote_user = CaboLogin.mimeDecode( sso_remote_user );
      
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "putValue username (sso) "+sso_remote_user );
      
      session.putValue("username",sso_remote_user);            
    }

    if ( sso_user_dn != null ) 
    {
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "putValue sso_user_dn "+sso_user_dn );
      
      session.putValue("sso_user_dn",sso_user_dn);
    }
        
    if ( sso_subscriber_name != null )
    {
	sso_subscriber_name = CaboLogin.mimeDecode( sso_subscriber_name );
	
	if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "putValue subscribername (sso) "+sso_subscriber_name );
    
    	session.putValue("subscribername",sso_subscriber_name);
    }
    
    if ( sso_subscriber_dn != null )
    {
	
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "putValue sso_subscriber_dn "+sso_subscriber_dn );
    
      session.putValue("sso_subscriber_dn",sso_subscriber_dn);
    }
    
    boolean sso_login_succeeded = false;
    InstanceManagerJSPHelper l_imh = null;
    // The instance manager login runs only when both names are present. Its Boolean result is kept
    // under "sso_login_succeeded", and the password passed to it is the one just stored in the
    // session.
    if ( (sso_remote_user != null) && (sso_subscriber_name != null) )
    {
      if ( session.getValue("instanceManager") != null ) 
      {
        l_imh = (InstanceManagerJSPHelper)session.getValue("instanceManager");  //  initialize memory data...
      }
				
      sso_login_succeeded = l_imh.login(sso_remote_user, sso_user_dn, sso_subscriber_name, sso_subscriber_dn, (String) session.getValue("login_password"));
	    
      session.putValue("sso_login_succeeded", new Boolean(sso_login_succeeded));
    }
  }
  
  public static String getSessionStringValue( HttpSession session , String key)
  {
    // Returns null for a null session, a null key or a missing value; a stored value that is not a
    // String throws ClassCastException.
    if ((session != null) && (key != null))
    {
      Object value = session.getValue(key);
      if (value == null)
        return null;
      else
        return (String)value;
    }
    else
    {
      return null;
    }
  }
  
  public static void setEMRequiredInfo( BajaContext bajaContext )
  {
    // Fills AdminConstants with what EMD pages need. The first block sets the EMD login mode and
    // the portal HTTP host and port from the EMD target; the second builds the iAS and portal
    // breadcrumb URLs. Each block catches its own exceptions, so a failure in the first does not
    // stop the second.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg( "CaboLogin.setEMRequiredInfo BEGIN" );
    
    HttpServletRequest request = null;
    HttpSession      session = null;
    try
    {
      request = bajaContext.getServletRequest();
      session = request.getSession( false );
      AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
      adminConstants.setLoginMode( "EMD_LOGIN"  );
    
      // Retrieve Portal related host, port info...
      //
	    
      String l_portal_instance;
      EMDClient emdClient = EMDClient.getLocalInstance();
      l_portal_instance = (String)session.getValue("portalInstance");
      
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg("l_portalInstance = "+ l_portal_instance );

      // The portal target is found by the "portalInstance" value that Login stored in the session
      // from the request parameter.
      TargetInstance oracle_portalTarget = emdClient.getTarget("oracle_portal", l_portal_instance );  
      AdminConstants.httpHost = oracle_portalTarget.getProperty("HTTPMachine");
      AdminConstants.httpPort = oracle_portalTarget.getProperty("HTTPPort");
      
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "httpHost = "+AdminConstants.httpHost +"\n httpPort = "+AdminConstants.httpPort );
	
    }
    catch ( Exception ae )
    {
      ae.printStackTrace();
    }  

    // Needed for iAS & Portal Bread Crumb
    //
    try
    {
      String p_farm = AdminObject.requestGetParameter(request, "farm");
      String p_cluster = AdminObject.requestGetParameter(request, "cluster");
      String l_ias_name = (String)session.getValue("iasName");
      String l_portal_instance = (String)session.getValue("portalInstance");
      
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg( "farm = "+p_farm+"\ncluster = "+p_cluster
                                    +"\niAS instance name = "+l_ias_name
                                    +"\n Portal instance = "+l_portal_instance );

      // The same "doLoad" event map is used for both URLs. Farm and cluster are added to the
      // target maps only when the request supplies them.
      Map cxthash = new HashMap(1);
      cxthash.put( "event", "doLoad" );
      Map targethash = new HashMap(4);
      targethash.put( "target", l_ias_name );
      targethash.put( "type", "oracle_ias" );
      
      if ( p_farm != null )
         targethash.put( "farm", p_farm );
      if ( p_cluster != null )
         targethash.put( "cluster", p_cluster );

      String url_1 = 
         URLUtil.getUixURL ( bajaContext, "/emd/console/ias/applicationServer", targethash, cxthash );
	    AdminConstants.iASBreadCrumb = url_1;
	    
      // The portal URL names the iAS instance as its context target through "ctxType1" and
      // "ctxName1", so the breadcrumb links back through the application server.
      targethash = new HashMap(6);
	    targethash.put( "target", l_portal_instance );
	    targethash.put( "type", "oracle_portal" );
	    targethash.put( "ctxType1", "oracle_ias" );
	    targethash.put( "ctxName1", l_ias_name );
	    if ( p_farm != null )
         targethash.put( "farm", p_farm );
      if ( p_cluster != null )
         targethash.put( "cluster", p_cluster );

      String url_2 = 
         URLUtil.getUixURL ( bajaContext, "/emd/console/ias/oracle_portal/portalInstance", targethash, cxthash );
      AdminConstants.portalBreadCrumb = url_2;

      if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg ( " iASBreadCrumb -> "+AdminConstants.iASBreadCrumb
                                    +"\n portalBreadCrumb -> "+AdminConstants.portalBreadCrumb); 
    
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Reports whether the SchemaManager class can be loaded. getDBConnectString and openConnection
   * use this to skip repository lookups when the class is not on the classpath.
   */
  public static boolean isRepAPIAvailable()
  {
    boolean available = false;
    try
    {
      String types8i = "oracle.ias.repository.SchemaManager";
      Class.forName(types8i);
      available = true;
    }
    catch (Exception ee)
    {
      available = false;
    }
    return available;
  }
  
}
