/*
 * Holds constants for codes, keys, units and version strings, plus two kinds of state: static
 * fields shared by every instance (LDAP and HTTP settings, install type, database version, debug
 * flags) and instance fields for login mode, backend version, locale, resource bundle, page size
 * and date style. Message methods read keys of the form WKG plus a number from the bundle that
 * setLocale loads, so translated text follows the latest setLocale call on that instance. Elapsed
 * times, byte sizes, day names and type names get their labels from that same bundle. Version
 * checks strip the dots to gate on a numeric parse, then compare the dotted strings component by
 * component. The two language tables are filled lazily on first read, in a form chosen by the
 * static DatabaseVersion.
 */
package oracle.context.isearch.admin.config;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.comparators.HashTableValueLessString;
import oracle.context.isearch.admin.users.CaboLogin;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

/**
This class has information about all the constants used in adminaccesscode
*/
public final class AdminConstants  
{
    public static final int    s_GLOBAL_ID                          = -1;
     
    public static final String s_USER_DEFINED                       = "user_defined";
    public static final String s_DS_NAME                            = "DS_NAME";    
    public static final String s_ST_NAME                            = "ST_NAME";
    public static final String s_ST_OPERATION                       = "ST_OPERATION";
    public static final String s_YES                                = "yes";
    public static final String s_DESCENDING                         = "descending";
    public static final String s_ASCENDING                          = "ascending";
    /**
     * Debug levels run from 1 for HIGH to 3 for LOW, so a smaller number means a higher level.
     */
    public static final int    s_DEBUG_LEVEL_HIGH                   = 1;
    public static final int    s_DEBUG_LEVEL_MED                    = 2;
    public static final int    s_DEBUG_LEVEL_LOW                    = 3;

    public static final int	   s_UIX_DEBUG		            	= 1;
    public static final int	   s_JAVA_DEBUG		            	= 2;
    
    public static final String s_SEARCHABLE				= "SEARCHABLE";
    public static final String s_CRAWLABLE                              = "CRAWLABLE";


    public  static final String s_ORACLE_JNDI_PREFIX                    = "java:comp/env/eis/oracle";

    // ACL_CALLBACK_PARAMETER NAMES 
    public static final String s_PNAME                                  = "p_name";
    public static final String s_PDESC                                  = "p_desc";
    public static final String s_PCLASS                                 = "p_class";
    public static final String s_POPERATION                             = "p_operation";
    public static final String s_PJARFILE                               = "p_jarfile";

    // ACL types
    public  static final int s_NO_ACL                               = 1;
    public  static final int s_ACL_FROM_ULTRASEARCH                 = 2;
    public  static final int s_ACL_FROM_DATASOURCE                  = 3;
    public  static final String s_Y					= "Y";
    public  static final String s_N					= "N";
    public  static final String s_JNDI_LOCATION				= "jndi location";
    public  static final String s_T 					= "T";
    public  static final String s_F 					= "F";
    public  static final String s_JDBC_THIN_DRIVER                      = "jdbc:oracle:thin:@";

    public  static final String s_ENABLED                               = "ENABLED";
    public  static final String s_DISABLED                              = "DISABLED";
    public  static final String s_SELECTED	                        = "SELECTED";
    public  static final String s_EMPTY                                 = "";
    public  static final String s_ONDEMAND                              = "ONDEMAND";
    /**
     * Compared case-insensitively against the install type in isOCSInstall; private because only
     * this class reads it.
     */
    private static final String s_OCS                                   = "ocs";
    private static final String s_IAS                                   = "ias";
    /**
     * The product is computed in int arithmetic and fits, since 1024^3 is 1073741824, below
     * Integer.MAX_VALUE; it is then widened to long. convertByteWithUnit divides by these three
     * units.
     */
    public  static final long   s_GB                                    = 1024*1024*1024;
    public  static final long   s_MB                                    = 1024*1024;
    public  static final long   s_KB                                    = 1024;
    public  static final String s_LAUNCHING				= "LAUNCHING";		
    public  static final String s_EXECUTING				= "EXECUTING";    
    public  static final String s_FEDERATOR                             = "federator";
    public  static final String s_FEDERATED                             = "federated";
    public  static final String s_PORTAL				= "portal";
    public  static final String s_ORACLE_SOURCE                         = "oracle";
    public  static final String s_USER                                  = "user";
    public  static final String  s_WEB                                  = "web";
    public  static final String  s_TABLE                                = "table";
    public  static final String  s_FILE                                 = "file";
    public  static final String  s_EMAIL                                = "email";
    public  static final String  s_GLOBAL                               = "global";    
    public  static final String  s_GROUP                                = "group";    
    public  static final String s_ACE_ARR                               = "WKSYS.ACL_ACES";
    public  static final String s_ACE_TYPE                              = "WKSYS.ACL_ACE";

    /**
     * These static fields are not final, so every instance and thread sees the same value and the
     * last assignment wins.
     */
    public static String dasBaseURL;
    public static String dasUserLOV;
    public static String dasGroupLOV;
    public static String s_dasLOVDomain;
    public static String s_ldapHost                = null;
    public static String s_ldapPort                = null;
    public static String s_ldapUsername            = null;
    public static String s_ldapUserpwd             = null;
		// EM host and port used to build the online help URL
    public static String httpHost = null;
    public static String httpPort = null;

	// JSP/servlet response buffer size
	public static final int s_JSP_BUFFER_SIZE  = 16000;  
	
	public static final int STRING_TYPE = 1;
	public static final int NUMBER_TYPE = 2;
	public static final int DATE_TYPE   = 3;

	
	/**
	 * Date style codes stored in m_format_style; setDateFormatLocalePref chooses between them and
	 * getFormatedTime maps each one to a Locale.
	 */
	public static final int CHINESE_STYLE     = 1;
	public static final int DEFAULT_STYLE     = 0;

		/**
		 * Static even though setInstallType is an instance method, so setting it through any
		 * instance changes what isOCSInstall sees for every caller.
		 */
		static String m_installType = null;
		
		// format style for the date string in the ui
		// DEFAULT_STYLE is the default
		protected int m_format_style = DEFAULT_STYLE;
		
		// number of records in one page
		protected int m_block_size = 20;
		
    	public static String JSP_SRC_HOME = "";

    /**
     * Non-final statics. VERSION_10_1_0 is copied from UltraSearchVersionNumber once, when the
     * class is initialized, so reassigning UltraSearchVersionNumber later does not change it.
     */
    public static String UltraSearchVersionNumber           = "10.1.0";
    public static String VERSION_904                        = "9.0.4";
    public static String VERSION_10_1_0                     = UltraSearchVersionNumber;
    public static String VERSION_10_1_0_3                   = "10.1.0.3";
    public static String s_EXTERNAL_VERSION                 = "10.1.0.5.0";
    /**
     * Static and null by default. initLanguages and initStdAdminLanguages read it to choose bare
     * language codes (for 9.0.4 or 10.1.0) or language-country codes (any other value, null
     * included).
     */
    public static String DatabaseVersion;
    /**
     * Per-instance backend version read by the one-argument isVersion; null until
     * setFullBackendVersion is called.
     */
    protected String m_fullBackendVersion;
    
    /**
     * Global switch for the printDebugMsg calls throughout this class; being static, it turns
     * tracing on or off for every instance at once.
     */
    public static boolean DEBUG = false;
    public static int s_uixDebugLevel = 0;
    public static int s_javaDebugLevel = 0;

    public static final int   EVERY_TRANSACTION    = 0;

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static final int END_OF_SESSION = 1;
    public static final int ON_EXPLICIT_EVENT = 2;

    /**
     * Created with new Integer, so each is its own object: a boxed 999 from autoboxing or
     * Integer.valueOf equals NEED_TO_ADD by equals but not by ==.
     */
    public static final Integer NEED_TO_ADD = new Integer(999);
    public static final Integer NEED_TO_REMOVE = new Integer(998);
    public static final Integer SYNCED = new Integer(997);

    public static final int NUM_PRIMARY_KEY_COLUMNS = 8;

    public static final String SYNCHRONIZATION_STATE_NOT_SYNC = "NOT_SYNC";

    // TABLESRC_CONTENT_TYPE
    public static final String TABLESRC_CONTENT_PLAINTEXT = "PLAINTEXT";
    public static final String TABLESRC_CONTENT_HTML = "HTML";
    public static final String TABLESRC_CONTENT_BINARY_OR_MIXED = "BINARY";

    public static final int SORT_ASCENDING = 888;
    public static final int SORT_DESCENDING = 887;

    public static final boolean VALIDATE = true;

    public static final String DEFAULT_FREQUENCY = "DY1423";

    public static final String SCHEDULE_STATE_UNKNOWN = "UNKNOWN";

    // BackendException kinds
    public static final int BACKEND_EXCEPTION_FUNCTION_CALL = 10001;
    public static final int BACKEND_EXCEPTION_PROCEDURE_CALL = 10002;
    public static final int BACKEND_EXCEPTION_SELECT_STATEMENT = 10003;

    public static final int VALIDATION_SUCCESS = 10004;
    public static final int VALIDATION_FAILURE = 10005;

    public static final int MESSAGE_TYPE_ERROR = 10006;
    public static final int MESSAGE_TYPE_GENERAL = 10007;

    /**
     * Value of m_loginMode that makes isEmdUserLogin true, which in turn switches getOnlineHelpDir
     * to an absolute URL built from httpHost and httpPort.
     */
    public static final String s_EMD_LOGIN_MODE    = "EMD_LOGIN";
 		public static String iASBreadCrumb             = null;
 		public static String portalBreadCrumb          = null;
 		
    //Login Mode
    public static final String s_SSO_LOGIN_MODE    = "SSO_LOGIN";
    /**
     * Set by setLoginMode and tested by the three login predicates; null, or any value other than
     * the two mode constants, counts as a database user login.
     */
    protected String m_loginMode           = null;
 	
    // EM Oracle Home
    protected String m_emOracleHome        = null;
    
    // DC Section
    protected String m_jdbcConnStr         = null;
    protected String m_dbAppDN             = null;
    protected String m_midAppDN            = null;

		/**
		 * These accessors store and return the directory and connection values unchanged, with no
		 * checks.
		 */
		public String getMidAppDN(){
				return m_midAppDN;
		}
		
		public void setMidAppDN(String appDN){
				m_midAppDN = appDN;
		}
    
		public String getDBAppDN(){
				return m_dbAppDN;
		}
		
		public void setDBAppDN(String appDN){
				m_dbAppDN = appDN;
		}
		
		public String getJDBCConnStr(){
				return m_jdbcConnStr;
		}
		
		public void setJDBCConnStr(String jdbcConnStr){
				m_jdbcConnStr = jdbcConnStr;
		}
		
    /**
     * Writes the static m_installType, so the value is shared by all instances rather than kept
     * per object.
     */
    public void setInstallType(String installType)
    {
    	AdminConstants.m_installType = installType;
    }
		
    /**
     * Returns true only when the install type equals ocs, ignoring case; a null from both the
     * field and the lookup gives false.
     */
    public static boolean isOCSInstall()
    {
    	String installType = AdminConstants.m_installType;
    	boolean isOcs = false;
    	
	  	if (AdminConstants.DEBUG)
  			AdminUtil.printDebugMsg("=== isOCSInstall Begin === installType=>" + installType);
    			
    	// The looked-up value stays in a local and is not written back to m_installType, so each
    	// call made while the field is null repeats the lookup.
    	if (installType == null)
    	{
    		// install type not set yet, look it up
    		installType = CaboLogin.lookupInstallType();
    	}
    	
    	// equalsIgnoreCase lets OCS, Ocs and ocs all match; the null test keeps a failed lookup
    	// from throwing here.
    	if ((installType != null) && (installType.equalsIgnoreCase(AdminConstants.s_OCS)))
   			isOcs = true;
  		   			
    	if (AdminConstants.DEBUG)
    		AdminUtil.printDebugMsg("isOCSInstall ?" + isOcs);
    			
    	return isOcs;
    }

    /**
     * Static variant that reads the backend version from the session attribute database_version
     * through getValue, the older name for getAttribute, so session must not be null; returns
     * whether that version is at or above target_version.
     */
    public static boolean isVersion(String target_version, HttpSession session)
    {    	    	
    	String backend_version =  (String)session.getValue("database_version");
    	
    	// The version format = x.y.z.s; we need to remove the periods since
    	// the check is done using integers
    	int intVer = 0;
    	int targetVer = Integer.parseInt(target_version.replaceAll("\\.", ""));
    	
    	try
    	{
    		// The backend is parsed only when a dot appears after the first character; a null,
    		// dotless or unparsable version leaves intVer at 0, and parse errors are swallowed.
    		if ((backend_version != null) && (backend_version.indexOf(".") > 0))
   				intVer = Integer.parseInt(backend_version.replaceAll("\\.", ""));
   		}
   		catch (Exception e)
   		{}
   		
    	if (DEBUG)
    	{
	    	AdminUtil.printDebugMsg("backend Version = " + intVer);
    		AdminUtil.printDebugMsg("target Version = " + targetVer);
    	}
    	
    	if (intVer > 0 ? versionAtLeast(backend_version, target_version) : intVer >= targetVer) 
    		return true;
  	
    	return false;
    	
    } // isVersion(String, HttpSession)
    
    /**
     * Same comparison as the static isVersion, but the backend version is whatever
     * setFullBackendVersion last stored. If that value is null, the result is true only when the
     * target encodes to 0 or less.
     */
    public boolean isVersion(String target_version)
    {    	    	
    	String backend_version =  getFullBackendVersion();
    	
    	// The version format = x.y.z.s; we need to remove the periods since
    	// the check is done using integers
    	int intVer = 0;
    	// As in the static variant, the target is parsed outside the try, so a malformed target
    	// throws NumberFormatException from here.
    	int targetVer = Integer.parseInt(target_version.replaceAll("\\.", ""));
    	
    	try
    	{
	    	// Same gate: a null stored version, one without a dot past index 0, or one that fails
	    	// to parse leaves intVer at 0.
	    	if ((backend_version != null) && (backend_version.indexOf(".") > 0))
   				intVer = Integer.parseInt(backend_version.replaceAll("\\.", ""));
   		}
   		catch (Exception e)
   		{}
   		
    	if (DEBUG)
    	{
	    	AdminUtil.printDebugMsg("backend Version = " + intVer);
    		AdminUtil.printDebugMsg("target Version = " + targetVer);
    	}
    	
    	if (intVer > 0 ? versionAtLeast(backend_version, target_version) : intVer >= targetVer)  
    		return true;
  	
    	return false;
    	
    } // isVersion(String)

    // Compares dotted versions component by component; missing or empty components count as 0.
    private static boolean versionAtLeast(String backend, String target)
    {
    	// By the time this runs, both strings have parsed as integers once their dots were
    	// removed, so their components parse as well. split drops trailing empty strings, and
    	// empty inner parts from doubled dots count as 0.
    	String[] b = backend.split("\\.");
    	String[] t = target.split("\\.");
    	for (int i = 0; i < Math.max(b.length, t.length); i++)
    	{
    		int bv = (i < b.length && b[i].length() > 0) ? Integer.parseInt(b[i]) : 0;
    		int tv = (i < t.length && t[i].length() > 0) ? Integer.parseInt(t[i]) : 0;
    		if (bv != tv)
    			return bv > tv;
    	}
    	// Every component matched, so an equal version counts as at least the target.
    	return true;
    }
    
    /**
     * Stores the mode unchecked; the login predicates compare it with equals, so letter case
     * matters.
     */
    public void setLoginMode(String loginMode)
    { 
	  	if (AdminConstants.DEBUG)
  			AdminUtil.printDebugMsg(" setLoginMode =>" + loginMode); 		
  		  		
 	  	this.m_loginMode = loginMode;  
    }  

    /**
     * Case-sensitive match against EMD_LOGIN; a null mode gives false.
     */
    public boolean isEmdUserLogin()
    { 
   		if ((m_loginMode != null) && (m_loginMode.equals(s_EMD_LOGIN_MODE)))
   				return true;
   		return false;
    }  

    
    /**
     * Synchronized on this instance; because Java monitors are reentrant, isDatabaseUserLogin can
     * call it while already holding the lock.
     */
    public synchronized boolean isSSOUserLogin()
    { 
   		if ((m_loginMode != null) && (m_loginMode.equals(s_SSO_LOGIN_MODE)))
   				return true;
   		return false;  
    }  
    
    /**
     * Derived rather than stored: true whenever the mode is null or matches neither SSO_LOGIN nor
     * EMD_LOGIN.
     */
    public synchronized boolean isDatabaseUserLogin()
    { 
    	if (isSSOUserLogin() || isEmdUserLogin())
   				return false;
   				
   		return true;
    }
    
    public synchronized void setEMDOracleHome(String oraHome)
    { 
 	  	this.m_emOracleHome = oraHome;  
    } 
    
    public synchronized String getEMDOracleHome()
    { 
   		return m_emOracleHome;  
    } 
    
    public void setFullBackendVersion(String version)
    { 
 	  	this.m_fullBackendVersion = version;  
    }   
    
    public String getFullBackendVersion()
    { 
   		return this.m_fullBackendVersion;  
    }       
    
      // Default Locale as US
      public Locale userLocale         = new Locale("en","US");
      // User Preferences for locale
      Locale userLocalePref            = null;
      /**
       * An instance field despite the s_ prefix. It must stay declared after userLocale, since
       * field initializers run in source order and ResourceBundle.getBundle throws
       * NullPointerException for a null locale; it also throws MissingResourceException when no
       * bundle for the base name exists.
       */
      protected  ResourceBundle s_resBun        = ResourceBundle.getBundle("oracle.context.isearch.IsearchResBun",userLocale);

    /**
    Get the locale of this session.
    @return String
    */
    public  String getLocale() {
        String locale = "";
        
        // A null userLocale yields an empty string; a two-letter country gives language-country,
        // so zh_HK becomes zh-HK, while an empty country gives the language alone, such as fr.
        if (userLocale == null)
        { }
        else if (userLocale.getCountry() != null && userLocale.getCountry().length()==2)
            locale=userLocale.getLanguage()+"-"+userLocale.getCountry();
        else
            locale=userLocale.getLanguage();

        return locale;
      }
    		
    /**
    Get the help directory based on the locale
    @return String
    */
    public  String getOnlineHelpDir()
    {
      		// The locale comes back in hyphen form, such as zh-TW, which is the same form as the
      		// values in the admin language table it is matched against below.
      		String locale = getLocale(); 
      		// Relative default; the EM branch replaces it with an absolute URL on httpHost and
      		// httpPort, and the locale step then appends a suffix to whichever base was chosen.
      		String helpDir = "../../ohw/help";

      		if (isEmdUserLogin())
      		{
      			helpDir = "http://"+ httpHost +":"+
                    httpPort+"/ultrasearch/ohw/help";
      		}
      		
      		// Eg locale= en-US 
      		if ((locale != null) && (!locale.startsWith("en")))
      		{
      				// Lookup the local codes
      				Iterator en = getAdminLanguages();
      				
      				// Only an entry whose value equals the locale exactly changes helpDir; the
      				// loop runs through every entry without stopping at a match.
      				while (en.hasNext()) 
      				{
      						// Each entry is a Pair whose first is the message id string and whose
      						// second is the language code, as put by initStdAdminLanguages.
      						Pair language = (Pair) en.next();
      						
      						String lang_key = (String) language.first;
      						String lang_value = (String) language.second;
      						
      						if ( locale.equals(lang_value))
      						{
      								// Chinese entries keep their region because the directory name
      								// carries it: zh-TW becomes _zh_TW/ after the base.
      								int loc = lang_value.indexOf("-");
      								
      								// For eg, lang=zh-HK, the directory structure is
      								// zh_HK
      								if ((loc > 0) && lang_value.startsWith("zh"))
      								{
      										// append zh
      										helpDir = helpDir+"_"+lang_value.substring(0,loc);
      										
      										// append _HK
      										helpDir += "_"+lang_value.substring(loc+1,lang_value.length());
      										helpDir += "/";
      								}
      								else
      								{
      										// Any other match keeps only the first two letters, so
      										// pt-BR gives _pt/ and ja-JP gives _ja/, dropping the
      										// region.
      										helpDir = helpDir+"_"+lang_value.substring(0,2)+"/";
      								}
      						}
      				}
      		}
      		else
      		{
      				// Locales starting with en use the base directory with no language suffix.
      				helpDir = helpDir +"/";
      		}

      		return helpDir;
   	}

    
  /**
    Get the bl_size
    @return int m_block_size 
    */
    public  int getBlockSize() 
    {
    	return  m_block_size;
    }
/**
    Set the block size
    @param block_size the block size
    */
    public  void setBlockSize(int block_size) 
    {
    	// Replaces the default of 20; the value is stored as given.
    	m_block_size = block_size;
    }


  /**
    Get the m_format_style
    
    @return int m_format_style 
    */
    public  int getDateFormatLocalePref() 
    {
    	return  m_format_style;
    }   

/**
    Set the preferred date formatting
    based on the preferred locale
    
    @param resBun the preferred locale
    */
    public  void setDateFormatLocalePref(String resBun) 
    {
    	// Any value starting with zh, including zh-CN and zh-TW, selects CHINESE_STYLE, which
    	// getFormatedTime maps to the zh_HK locale; null or any other value resets to
    	// DEFAULT_STYLE.
    	if ((resBun != null) && resBun.startsWith("zh"))
    		m_format_style = CHINESE_STYLE; // zh_HK  (Hong Kong) as of now
    	else
    		m_format_style = DEFAULT_STYLE;
    }    


    public void setLocale(String locale)
    {
        // Splits at the first hyphen: pt-BR gives Locale(pt, BR) and fr gives Locale(fr) with an
        // empty country. A null argument throws NullPointerException here, before any field
        // changes.
        int loc = locale.indexOf("-");
        if (loc == -1)
            userLocale = new Locale(locale,"");
        else
            userLocale = new Locale(locale.substring(0,loc),
                                    locale.substring(loc+1));

      // Reloading the bundle is what makes later getMessage and getMsg calls use the new language;
      // the date style is left alone, since setDateFormatLocalePref sets that.
      s_resBun        = ResourceBundle.getBundle("oracle.context.isearch.IsearchResBun",userLocale);
     }

    /**
    * Returns string for messageID
    */
    
    public String getMessage(int mesg_id) 
    {
      // Keys are WKG followed by the decimal id, so 92224 reads WKG92224; a missing key makes
      // getString throw MissingResourceException.
      return (s_resBun.getString("WKG" + mesg_id));     
    }

    public String getMsg(int messageId, Object p1)
    {
    	// Wraps the single argument so the pattern's {0} is filled; MessageFormat also turns a
    	// doubled single quote into one.
    	Object[] str_array = new Object[1];
    	str_array[0] = p1;
    	
    	String pattern = s_resBun.getString("WKG" + messageId);
    	String retStr = MessageFormat.format(pattern, str_array); 
      return retStr;
    }

    public String getMsg(int messageId, Object p1, Object p2)
    {
    	// Fills {0} and {1} in the pattern in argument order.
    	Object[] str_array = new Object[2];
    	str_array[0] = p1;
    	str_array[1] = p2;
    	
    	String pattern = s_resBun.getString("WKG" + messageId);
    	String retStr = MessageFormat.format(pattern, str_array);  
      return retStr;
    }

    
    
    /**
    * Returns string for messageID, given an array of parameters
    */    
    public String getMessage(int mesg_id, Object p1, Object p2, Object p3, Object p4, Object p5) 
    {
      // With all five arguments null the raw pattern is returned unformatted, so placeholders and
      // quote escapes stay as written in the bundle; otherwise every placeholder is filled and a
      // null argument prints as null.
      if ((p1 == null) && (p2 == null) && (p3 == null) && (p4 == null) && (p5 == null))  
      {
        return (s_resBun.getString("WKG" + mesg_id));     
      }
      else
      {
        MessageFormat form = new MessageFormat(s_resBun.getString("WKG" + mesg_id));
        Object positionItems[]  = {p1,p2,p3,p4,p5};
        
        return form.format(positionItems);
      }// else if something in parameters array
        
    }
            
        /**
        * Returns string for messageID translated value
        */
    public String getMessage(String mesg_id) 
    {
      // Takes the full bundle key, without the WKG prefix that the int variants add.
      return (s_resBun.getString(mesg_id));     
    }

    public String getDbMessage(String messageId)
    { 
        // Any failure, a missing key or a malformed pattern alike, is caught and the key itself is
        // returned, so callers get either the formatted text or messageId back.
        try 
        {
            // Formats with five null arguments, so placeholders {0} to {4} print as null and quote
            // escapes are resolved.
            MessageFormat form = new MessageFormat(s_resBun.getString(messageId));
            Object positionItems[]  = {null,null,null,null,null};
            String retVal = null;
            
            retVal = form.format(positionItems);
            
            return retVal;
        } 
        catch (Exception e) 
        {
            // Do nothing just return the default string
            return messageId;
        }
    }

    	/**
    	 * Case-insensitive lookup of a source type name; WEBDB and PORTAL share message 92800, an
    	 * unknown type comes back unchanged, and null gives null.
    	 */
    	public  String getTranslatedType(String type)
    	{ 
    				// type = WEB | FILE | TABLE | EMAIL | WEBDB | PORTAL
    				
    				String tmp = type;
    				int mesg_id=0;
    				
    				if (type == null)   return null;
    				
    				if (type.equalsIgnoreCase("WEB"))					
    						mesg_id = 21303;  
    				else if (type.equalsIgnoreCase("TABLE"))
    						mesg_id = 21302;
    				else if (type.equalsIgnoreCase("EMAIL"))
    						mesg_id = 21307;
    				else if (type.equalsIgnoreCase("FILE"))
    						mesg_id = 90100;
    				else if (type.equalsIgnoreCase("WEBDB"))
    						mesg_id = 92800;
    				else if (type.equalsIgnoreCase("PORTAL"))
    						mesg_id = 92800;
    				else
    						return tmp;
    						
    				tmp = getMessage(mesg_id);
    				
    				return tmp;
    	}
    
    /**
     * Same scheme for attribute types: STRING, NUMBER and DATE map to messages in any letter case,
     * other text is returned unchanged and null stays null.
     */
    public  String getTranslatedAttrType(String attr)
    {
  			// Attr Type = STRING; DATE; NUMBER
  			
  			int mesg_id=0;
  			String tmp = attr;
  	
  			if (attr == null)   return null;
  			
    		if (attr.equalsIgnoreCase("STRING"))					
  					mesg_id = 92652;  
    		else if (attr.equalsIgnoreCase("NUMBER"))
  					mesg_id = 92654;
    		else if (attr.equalsIgnoreCase("DATE"))
  					mesg_id = 92653;
    		else 
  					return tmp;
  					
  			tmp = getMessage(mesg_id);
  			return tmp;
    }


		/**
		 * Chooses the formatting locale from m_format_style and stores it in userLocalePref before
		 * the null check, so even a null timeIn updates that field; a style other than the two
		 * constants leaves the previous userLocalePref in place.
		 */
		public String getFormatedTime(Timestamp timeIn)
		{  
		
		  if (DEBUG)
		      AdminUtil.printDebugMsg("m_format_style "+  m_format_style);

				switch (m_format_style)
				{
		      	case DEFAULT_STYLE:
		        userLocalePref  = userLocale;
		        break; 
		      case CHINESE_STYLE:
		        userLocalePref  = (new Locale("zh","HK"));   // Hardcode for rt use
		        break;
		      default:
		    		
		    }
		 
		   if (DEBUG)
		    {
		       AdminUtil.printDebugMsg("userLocalePref =" + userLocalePref);
		       AdminUtil.printDebugMsg("userLocale =" + userLocale);
		    }
		    
		    // A null timestamp yields an empty string rather than an exception.
		    if (timeIn == null)
		    {
		    	return "";
		    }
		    
		    // MEDIUM style for both date and time, so the layout and month names follow
		    // userLocalePref, such as zh_HK under CHINESE_STYLE.
		    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
		                                                           DateFormat.MEDIUM,
		                                                           userLocalePref );

		    String strTime = dateFormat.format(timeIn);
		    return strTime;
    }


    		/**
    		 * Splits a count of seconds into hours, minutes and seconds, each followed by its
    		 * translated unit label.
    		 */
    		public String getElapsedTime(long timeInSecs)
    		{
    			if (DEBUG  )	AdminUtil.printDebugMsg(" === getElapsedTime BEGIN ===");
    			if (DEBUG  )	AdminUtil.printDebugMsg(" convert "+timeInSecs +" secs to ");
    			
    			int hr=0,min=0,sec=0;
    			String time = null;
    			
    			// Example 3725: 3725 % 60 gives 5 seconds, 3725 / 60 is 62 and 62 % 60 gives 2
    			// minutes, and 62 / 60 gives 1 hour.
    			sec = (int) timeInSecs % 60;
    			min = (int)(timeInSecs / 60) % 60;
    			hr =  (int)((timeInSecs / 60) / 60) % 60;
    			
    			// hours minute second
    			time = hr +" "+ getMessage(92224) +" "+min+ " "+getMessage(92228)+
    					" "+sec+" " +getMessage(92225);
    			
    			if (DEBUG  )	AdminUtil.printDebugMsg(" Hour:Min:Sec format =>"+ time);
    			
    			return time;
    		}    			
    			
    		/**
    		 * Picks the largest of GB, MB and KB whose quotient is at least 1 and appends that
    		 * unit's label; division truncates, so 1610612736 bytes (1.5 GB) prints as 1, and 1023
    		 * bytes falls through to the byte label.
    		 */
    		public  String convertByteWithUnit(long numOfBytes)
    		{
    			if (DEBUG  )	AdminUtil.printDebugMsg(" === API converteByteWithUnit BEGIN === ");
    			if (DEBUG  )	AdminUtil.printDebugMsg(" convert "+numOfBytes +" bytes to ");
    			
    			String retStr="";
    			
    			// Zero and negative counts give quotients of 0 or less at every step and end in
    			// the plain byte branch, so -2048 prints as -2048 with the byte label.
    			if ((numOfBytes / s_GB)  > 0)
    					retStr = (numOfBytes / s_GB) + " " +getMessage(98945);
    			else if ((numOfBytes / s_MB)  > 0)
    					retStr = (numOfBytes / s_MB)  + " " +getMessage(92222);
    			else if ((numOfBytes / s_KB) > 0)
    					retStr = (numOfBytes / s_KB) + " " +getMessage(92232);
    			else
    					retStr = (numOfBytes) + " " +getMessage(92231);
    					
    			if (DEBUG)  AdminUtil.printDebugMsg(retStr);
    					
          return retStr;
      }
      
    	/**
    	 * Only full English day names match, in any letter case; an abbreviation such as Sun
    	 * returns null, and a null daystr throws NullPointerException at the first comparison.
    	 */
    	public String getTranslatedDay(String daystr)
    	{
    			int mesg_id = -1;
    			
    			// Look for just the whole word of days instead of first 3 letters
    			if (daystr.equalsIgnoreCase("Sunday"))
    			{
    					mesg_id = 10415;
    			}
    			else if (daystr.equalsIgnoreCase("Monday"))
    			{
    					mesg_id = 10416;
    			}
    			else if (daystr.equalsIgnoreCase("Tuesday"))
    			{
    					mesg_id = 10417;
    			}
    			else if (daystr.equalsIgnoreCase("Wednesday"))
      		{
    					mesg_id = 10418;
    			}
    			else if (daystr.equalsIgnoreCase("Thursday"))
    			{
    					mesg_id = 10419;
    			}	
    			else if (daystr.equalsIgnoreCase("Friday"))
    			{
    					mesg_id = 10420;
    			}		
    			else if (daystr.equalsIgnoreCase("Saturday"))
    			{
    					mesg_id = 10421;
    			}
    			else
    			{
    					return null;
    			}
    			
    			return getMessage(mesg_id);
    	}
    	
    	/**
    	 * Keyed by the message id as a string; each value is a Pair of that id and a language
    	 * code. Both tables start empty and are filled on first read by the getters below.
    	 */
    	protected Hashtable m_languages = new Hashtable(); 
    	protected Hashtable m_admin_languages = new Hashtable();    	 	
      
      public Iterator getLanguages() 
      {
        // Filled only while empty, so once filled, a later change to DatabaseVersion leaves the
        // table as it is unless initLanguages is called again.
        if ( (m_languages != null) && (m_languages.size() <= 0) ) 
           initLanguages();

        // Sorts a copy of the values with HashTableValueLessString and returns an iterator over
        // that copy, so iterating never touches the table itself.
        ArrayList languages = new ArrayList(m_languages.values());
        Collections.sort(languages,new HashTableValueLessString()); 
        return languages.iterator(); 
      }

      public Iterator getAdminLanguages() 
      {
        // Same lazy fill as getLanguages, for the ten-entry admin table that getOnlineHelpDir
        // searches.
        if ( (m_admin_languages != null) && (m_admin_languages.size() <= 0) ) 
            initStdAdminLanguages();

        ArrayList languages = new ArrayList(m_admin_languages.values());
        Collections.sort(languages,new HashTableValueLessString());
        return languages.iterator();
      }

      private void initStdAdminLanguages() 
      {
         // A DatabaseVersion of 9.0.4 or 10.1.0 selects bare codes such as fr and ko; any other
         // value, null included, selects language-country codes such as fr-FR and ko-KR. Both
         // branches use the same ten keys.
         if ( (DatabaseVersion != null) && (DatabaseVersion.equals(VERSION_904) ||
               DatabaseVersion.equals(VERSION_10_1_0)) ) 
          {
            m_admin_languages.put(Integer.toString(24000), new Pair(Integer.toString(24000),"en"));
            m_admin_languages.put(Integer.toString(24015),new Pair(Integer.toString(24015),"fr"));
            m_admin_languages.put(Integer.toString(24017),new Pair(Integer.toString(24017),"de"));
            m_admin_languages.put(Integer.toString(24023), new Pair(Integer.toString(24023),"it"));
            m_admin_languages.put(Integer.toString(24039),new Pair(Integer.toString(24039),"es"));
            m_admin_languages.put(Integer.toString(24003), new Pair(Integer.toString(24003),"pt-BR")); 
            m_admin_languages.put(Integer.toString(24036), new Pair(Integer.toString(24036),"zh-CN")); 
            m_admin_languages.put(Integer.toString(24042), new Pair(Integer.toString(24042),"zh-TW"));
            m_admin_languages.put(Integer.toString(24025), new Pair(Integer.toString(24025),"ko"));     
            
             m_admin_languages.put(Integer.toString(24024), new Pair(Integer.toString(24024), "ja"));
          } 
          else 
          {
            m_admin_languages.put(Integer.toString(24000), new Pair(Integer.toString(24000),"en-US"));
            m_admin_languages.put(Integer.toString(24015),new Pair(Integer.toString(24015),"fr-FR"));
            m_admin_languages.put(Integer.toString(24017),new Pair(Integer.toString(24017),"de-AT"));
            m_admin_languages.put(Integer.toString(24023), new Pair(Integer.toString(24023),"it-IT"));
            m_admin_languages.put(Integer.toString(24039),new Pair(Integer.toString(24039),"es-ES"));
            m_admin_languages.put(Integer.toString(24003), new Pair(Integer.toString(24003),"pt-BR")); 
            m_admin_languages.put(Integer.toString(24036), new Pair(Integer.toString(24036),"zh-CN")); 
            m_admin_languages.put(Integer.toString(24042), new Pair(Integer.toString(24042),"zh-TW"));
            m_admin_languages.put(Integer.toString(24025), new Pair(Integer.toString(24025),"ko-KR"));   
            m_admin_languages.put(Integer.toString(24024), new Pair(Integer.toString(24024),"ja-JP"));  
         }
      
    }

      /**
       * Public and not guarded by the empty test, so a direct call repeats the fill; both branches
       * put the same 27 keys, so a repeat overwrites every value rather than adding entries.
       */
      public void initLanguages() {


        // Same version test as initStdAdminLanguages; the first ten entries match the admin table
        // in each branch, followed by seventeen more languages.
        if ( (DatabaseVersion != null) && (DatabaseVersion.equals(VERSION_904) ||
              DatabaseVersion.equals(VERSION_10_1_0)) ) 
        {
          m_languages.put(Integer.toString(24000), new Pair(Integer.toString(24000),"en"));
          m_languages.put(Integer.toString(24015),new Pair(Integer.toString(24015),"fr"));
          m_languages.put(Integer.toString(24017),new Pair(Integer.toString(24017),"de"));
          m_languages.put(Integer.toString(24023), new Pair(Integer.toString(24023),"it"));
          m_languages.put(Integer.toString(24039),new Pair(Integer.toString(24039),"es"));
          m_languages.put(Integer.toString(24003), new Pair(Integer.toString(24003),"pt-BR")); 
	   m_languages.put(Integer.toString(24036), new Pair(Integer.toString(24036),"zh-CN")); 
          m_languages.put(Integer.toString(24042), new Pair(Integer.toString(24042),"zh-TW"));     
          m_languages.put(Integer.toString(24025), new Pair(Integer.toString(24025),"ko"));     
          m_languages.put(Integer.toString(24024), new Pair(Integer.toString(24024),"ja"));          
          m_languages.put(Integer.toString(24008), new Pair(Integer.toString(24008),"cs"));
          m_languages.put(Integer.toString(24009),new Pair(Integer.toString(24009),"da"));
          m_languages.put(Integer.toString(24010),new Pair(Integer.toString(24010),"nl"));
          m_languages.put(Integer.toString(24014),new Pair(Integer.toString(24014),"fi"));
          m_languages.put(Integer.toString(24018), new Pair(Integer.toString(24018),"el"));
          m_languages.put(Integer.toString(24020),new Pair(Integer.toString(24020),"hu"));         
          m_languages.put(Integer.toString(24031), new Pair(Integer.toString(24031),"no")); 
          m_languages.put(Integer.toString(24035), new Pair(Integer.toString(24035),"ru"));
          m_languages.put(Integer.toString(24037), new Pair(Integer.toString(24037),"sk")); 
	   m_languages.put(Integer.toString(24040), new Pair(Integer.toString(24040),"sv"));    
          m_languages.put(Integer.toString(24001), new Pair(Integer.toString(24001),"ar"));
          m_languages.put(Integer.toString(24019), new Pair(Integer.toString(24019),"iw")); 
          m_languages.put(Integer.toString(24032), new Pair(Integer.toString(24032),"pl"));
          m_languages.put(Integer.toString(24034), new Pair(Integer.toString(24034),"ro")); 
          m_languages.put(Integer.toString(24043), new Pair(Integer.toString(24043),"tr")); 
           m_languages.put(Integer.toString(24041), new Pair(Integer.toString(24041),"th")); 
	   m_languages.put(Integer.toString(24033), new Pair(Integer.toString(24033),"pt"));    
        } 
        else 
        {
          m_languages.put(Integer.toString(24000), new Pair(Integer.toString(24000),"en-US"));
          m_languages.put(Integer.toString(24015),new Pair(Integer.toString(24015),"fr-FR"));
          m_languages.put(Integer.toString(24017),new Pair(Integer.toString(24017),"de-AT"));
          m_languages.put(Integer.toString(24023), new Pair(Integer.toString(24023),"it-IT"));
          m_languages.put(Integer.toString(24039),new Pair(Integer.toString(24039),"es-ES"));
          m_languages.put(Integer.toString(24003), new Pair(Integer.toString(24003),"pt-BR")); 
	   m_languages.put(Integer.toString(24036), new Pair(Integer.toString(24036),"zh-CN")); 
          m_languages.put(Integer.toString(24042), new Pair(Integer.toString(24042),"zh-TW"));     
          m_languages.put(Integer.toString(24025), new Pair(Integer.toString(24025),"ko-KR"));     
          m_languages.put(Integer.toString(24024), new Pair(Integer.toString(24024),"ja-JP"));          
          m_languages.put(Integer.toString(24008), new Pair(Integer.toString(24008),"cs-CZ"));
          m_languages.put(Integer.toString(24009),new Pair(Integer.toString(24009),"da-DK"));
          m_languages.put(Integer.toString(24010),new Pair(Integer.toString(24010),"nl-NL"));
          m_languages.put(Integer.toString(24014),new Pair(Integer.toString(24014),"fi-FI"));
          m_languages.put(Integer.toString(24018), new Pair(Integer.toString(24018),"el-GR"));
          m_languages.put(Integer.toString(24020),new Pair(Integer.toString(24020),"hu-HU"));         
          m_languages.put(Integer.toString(24031), new Pair(Integer.toString(24031),"no-NO")); 
          m_languages.put(Integer.toString(24035), new Pair(Integer.toString(24035),"ru-RU"));
          m_languages.put(Integer.toString(24037), new Pair(Integer.toString(24037),"sk-SK")); 
	   m_languages.put(Integer.toString(24040), new Pair(Integer.toString(24040),"sv-FI"));    
          m_languages.put(Integer.toString(24001), new Pair(Integer.toString(24001),"ar-IN"));
          m_languages.put(Integer.toString(24019), new Pair(Integer.toString(24019),"iw-IL")); 
          m_languages.put(Integer.toString(24032), new Pair(Integer.toString(24032),"pl-PL"));
          m_languages.put(Integer.toString(24034), new Pair(Integer.toString(24034),"ro-RO")); 
          m_languages.put(Integer.toString(24043), new Pair(Integer.toString(24043),"tr-TR")); 
           m_languages.put(Integer.toString(24041), new Pair(Integer.toString(24041),"th-TH")); 
	   m_languages.put(Integer.toString(24033), new Pair(Integer.toString(24033),"pt-PT")); 
        }
      }

	/**
	 * Must run before any content is written to the response, because the servlet API throws
	 * IllegalStateException from setBufferSize once content has been written.
	 */
	public void setHttpServletResponseBufferSize(HttpServletResponse response)
	{		
		response.setBufferSize(s_JSP_BUFFER_SIZE);
	}
}
