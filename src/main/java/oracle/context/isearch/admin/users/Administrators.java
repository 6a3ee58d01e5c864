/*
 * Keeps the in-memory lists of search administrators and super users and answers lookups against
 * them. readDBValues clears both lists and refills them from one of two sources: directory group
 * members returned as PL/SQL OUT arrays in SSO mode on a 904 database, or the admin list tables
 * otherwise. It also reads the hosting-mode flag. Each entry gets a mid-tier ID from the shared
 * static counter and is indexed by that ID. The grant and revoke methods only call WK_ADM
 * procedures and commit, so the lists show those changes only after readDBValues runs again.
 * getOIDInfo and getOIDUserName resolve user and group names, DNs and GUIDs through the directory.
 */
package oracle.context.isearch.admin.users;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.naming.directory.InitialDirContext;
import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.users.comparators.AdministratorGreaterName;
import oracle.context.isearch.admin.users.comparators.AdministratorLessName;
import oracle.context.isearch.admin.users.comparators.SuperUserGreaterName;
import oracle.context.isearch.admin.users.comparators.SuperUserLessName;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.gss.util.NLSLocale;
import oracle.ias.repository.SchemaManager;
import oracle.ldap.util.Group;
import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.RootOracleContext;
import oracle.ldap.util.User;
import oracle.ldap.util.Util;

//***************************************************************************
//   NAME
//     Administrators
//
//   DESCRIPTION
//     Controls the collection of available "SuperUsers" and "Administrators" configured for iSearch
//
//***************************************************************************
public class Administrators extends AdminObject
{
  ///////////////////////////////////////////////////////////////////////
  // ========== Members ==========
  ///////////////////////////////////////////////////////////////////////

  // Collections
  protected Vector  m_administrators = new Vector();
  /**
   * Both lists are emptied and refilled only by readDBValues; the add and remove methods never
   * touch them.
   */
  protected Vector  m_superusers     = new Vector();

  // Lookup tables
  protected Hashtable m_administratorsByID = new Hashtable();
  /**
   * Keyed by the Integer mid-tier ID from getNewMidtierID, not by the database user id, so a key
   * is only valid for entries built by a read that issued it.
   */
  protected Hashtable m_superusersByID = new Hashtable();


  /**
   * SQL collection type name passed to registerOutParameter for every OUT array read in
   * readDBValues.
   */
  private static final String STRING_ARR = "WKSYS.STRING_ARR";
  private static final String NUMBER_ARR = "WKSYS.NUMBER_ARR";
  private static final String DATE_ARR = "WKSYS.DATE_ARR";
  private static final String META_ARR = "WKSYS.META_ARR";

  /**
   * Set only by readDBValues from the HOSTING_MODE row of WK$SYS_CONFIG; stays false until a read
   * has run.
   */
  private boolean hosting_mode = false;

  /**
   * Used by alterDBSession to turn a Java Locale into NLS language and territory names.
   */
  public NLSLocale  m_NLSLocale = NLSLocale.getInstance();
  /**
   * Prepared on the first call to getSubscriberNameByUserId and reused on later calls; no method
   * here closes it.
   */
  protected 
    CallableStatement l_get_subscribername_statement = null;

  ///////////////////////////////////////////////////////////////////////
  // ========== Implementation / Internal Utilities ==========
  ///////////////////////////////////////////////////////////////////////

  public synchronized String
  getHostingMode()
  {
    // Reports the flag as "Y" or "N", so callers see the value from the most recent readDBValues.
    if (hosting_mode)
	return "Y";
    else
	return "N";
  }

  // Simple Accessors
  public synchronized int getAdministratorCount()
  {
    return m_administrators.size();
  }

  public synchronized int getSuperUserCount()
  {
    return m_superusers.size();
  }

 ///////////////////////////////////////////////////////////////////////

  public synchronized boolean isSuperUser(String user, boolean isEnterpriseUser)
  {
    // Linear scan of the super user list. A match needs an exact, case-sensitive name and the same
    // enterprise flag, so a database user and an enterprise user with the same name are treated as
    // different people. Entries with a null name never match.
    Enumeration en = m_superusers.elements();
    while (en.hasMoreElements())
    {
      SuperUser nextUser = (SuperUser)en.nextElement();
      if (nextUser.getUsername() != null && nextUser.getUsername().equals(user) && nextUser.isEnterpriseUser() == isEnterpriseUser)
        return true;
    }
    return false;
  }

  // Checks whether the given user is a superuser that may grant the
  // admin/superuser role to other users.
  public synchronized boolean isSuperUserWithGrant(String user,boolean isEnterpriseUser)
  {
    // Same matching rules as isSuperUser, with the extra condition that the entry was loaded with
    // the "G" option.
    Enumeration en = m_superusers.elements();
    while (en.hasMoreElements())
    {
      SuperUser nextUser = (SuperUser)en.nextElement();
      if (nextUser.getUsername() != null && nextUser.getUsername().equals(user) && nextUser.isEnterpriseUser() == isEnterpriseUser && nextUser.canGrant())
        return true;
    }
    return false;
  }

  public synchronized boolean isAdministrator(String user,boolean isEnterpriseUser)
  {
    // Applies the same name and enterprise-flag matching as isSuperUser, but to the administrator
    // list.
    Enumeration en = m_administrators.elements();
    while (en.hasMoreElements())
    {
      Administrator nextUser = (Administrator)en.nextElement();
      if (nextUser.getUsername() != null && nextUser.getUsername().equals(user) && nextUser.isEnterpriseUser() == isEnterpriseUser)
        return true;
    }
    return false;
  }

  // Checks whether the given user is an administrator that may grant the
  // admin/superuser role to other users.
  public synchronized boolean isAdministratorWithGrant(String user,boolean isEnterpriseUser)
  {
    // Matches only administrators whose option was "G" when readDBValues loaded them.
    Enumeration en = m_administrators.elements();
    while (en.hasMoreElements())
    {
      Administrator nextUser = (Administrator)en.nextElement();
      if (nextUser.getUsername() != null && nextUser.getUsername().equals(user) && nextUser.isEnterpriseUser() == isEnterpriseUser && nextUser.canGrant())
        return true;
    }
    return false;
  }

 ///////////////////////////////////////////////////////////////////////

  public synchronized Administrator getAdministrator(int iInternalID)
  {
    // The lookup key is the mid-tier ID, for example 1003, not the database user id. An unknown ID
    // gives null.
    Object oAdmin = m_administratorsByID.get(new Integer(iInternalID));
    if (oAdmin != null)
      return ((Administrator)oAdmin);
    else
      return null;
  }
  public synchronized SuperUser getSuperUser(int iInternalID)
  {
    // Same lookup as getAdministrator against the super user table; returns null for an unknown
    // ID.
    Object oSuper = m_superusersByID.get(new Integer(iInternalID));
    if (oSuper != null)
      return ((SuperUser)oSuper);
    else
      return null;
  }
  ///////////////////////////////////////////////////////////////////////

  // Sorted Iterator; 887 selects the greater-first order
  public synchronized Iterator getAdministratorsByName(int iSortDirection)
  {
    // Sorts a snapshot array, so later changes to the list do not affect the iterator. Any
    // direction other than SORT_DESCENDING sorts ascending. The iterator comes from a fixed-size
    // Arrays.asList view, so its remove throws UnsupportedOperationException.
    Object[] adminobjects = m_administrators.toArray();
    if (iSortDirection == AdminConstants.SORT_DESCENDING)
       Arrays.sort(adminobjects, new AdministratorGreaterName());
    else
       Arrays.sort(adminobjects, new AdministratorLessName());
    return java.util.Arrays.asList(adminobjects).iterator();
  }

  // Sorted Iterator; 887 selects the greater-first order
  public synchronized Iterator getSuperUsersByName(int iSortDirection)
  {
    // Snapshot-and-sort as in getAdministratorsByName, using the super user comparators.
    Object[] superobjects = m_superusers.toArray();
    if (iSortDirection == AdminConstants.SORT_DESCENDING)
       Arrays.sort(superobjects, new SuperUserGreaterName());
    else
       Arrays.sort(superobjects, new SuperUserLessName());
    return java.util.Arrays.asList(superobjects).iterator();
  }
 ///////////////////////////////////////////////////////////////////////

  // Add methods
  public synchronized void addAdministrator( String name, String dn, int type, String option, String subscriberName ) throws Exception
  {
    if(AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("Administrators.addAdministrator BEGIN\n  is SSO Mode ? "+isSSOMode()+"\n  user name = "+name+"\n  user dn = "+dn);
    CallableStatement cstmt=null;
    String g_user_info = null;
    try {
      // Chooses the identifier the procedure receives. In SSO mode on a 904 database it is the DN.
      // Otherwise it is the plain user name.
      if (isSSOMode() && isDatabaseVersion904()){
        g_user_info = dn;
        // A null or empty DN is resolved from the user name through the directory, using the
        // subscriber passed in. If getOIDInfo returns null, that null is what the procedure
        // receives.
        if(dn == null || dn.length() < 1 )
        {
          g_user_info = getOIDInfo(getSession(), 
                      "user", 
                      name, 
                      "Dn",
		      subscriberName);
        }
      }
      else
        g_user_info = name;

      if(AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("Execute Stmt => BEGIN WK_ADM.GRANT_SYSADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;\n  1. user info  = "+g_user_info+"\n  2. user type = "+type+"\n  3. option = "+option+"\n  4. subscriber = " + subscriberName);
      // Prepared on every call and closed in the finally block. Parameters are user info, user
      // type, grant option and subscriber name, in that order.
      cstmt=m_connection.prepareCall("BEGIN WK_ADM.GRANT_ADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      cstmt.setString(1, g_user_info);
      cstmt.setInt(2, type);
      // A null option is bound as SQL NULL of type VARCHAR, because setString cannot carry a typed
      // null.
      if(option == null)
	      cstmt.setNull(3, Types.VARCHAR);
      else
      	  cstmt.setString(3, option);
      cstmt.setString(4, subscriberName);
      cstmt.executeQuery();
      // Commits the grant on the shared connection. m_administrators is not updated, so call
      // readDBValues to see the new administrator.
      m_connection.commit();
    }
    catch(SQLException e)
    {
        e.printStackTrace();
      // SQL errors go to handleBackEndException. Any other exception is printed and rethrown
      // unchanged.
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }

    if(AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("END Method Administrators.addAdministrator");
  }

  public synchronized void addSuperUser( String name, String dn, int type, String option, String subscriberName ) throws Exception
  {
    if(AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("Administrators.addSuperUser BEGIN\n  is SSO Mode ? "+isSSOMode()+"\n  user name = "+name+"\n  user dn = "+dn);
    CallableStatement cstmt=null;
    String g_user_info = null;
    try {
      // Resolves the identifier exactly as addAdministrator does, then calls GRANT_SYSADMIN
      // instead of GRANT_ADMIN.
      if (isSSOMode() && isDatabaseVersion904()){
        g_user_info = dn;
        if(dn == null || dn.length() < 1 )
        {
          g_user_info = getOIDInfo(getSession(), 
                      "user", 
                      name, 
                      "Dn",
		      subscriberName);
        }
      }
      else
      	g_user_info = name;

      if(AdminConstants.DEBUG)
      	AdminUtil.printDebugMsg("Execute Stmt => BEGIN WK_ADM.GRANT_SYSADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;\n  1. user info  = "+g_user_info+"\n  2. user type = "+type+"\n  3. option = "+option + "\n  4. subscriber name = "+subscriberName);
      // The four parameters bind in the same order as for GRANT_ADMIN. The commit after the call
      // leaves m_superusers unchanged until the next readDBValues.
      cstmt=m_connection.prepareCall("BEGIN WK_ADM.GRANT_SYSADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      cstmt.setString(1, g_user_info);
      cstmt.setInt(2, type);
      if(option == null)
	      cstmt.setNull(3, Types.VARCHAR);
      else
      	  cstmt.setString(3, option);
      cstmt.setString(4, subscriberName);
      cstmt.executeQuery();
      m_connection.commit();
    }
    catch(SQLException e)
    {
      e.printStackTrace();
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }
  }

  // get the corresponding information from OID database
  // 
  // According to the input info (user or group and its name/guid), the corresponding
  // information will be returned.
  // e.g.
  //   You give an user's name, you want to get the user's guid from OID database. Then
  //   this method will return the guid of the input user.
  public static String getOIDInfo(HttpSession session, 
                               String type,
			       String name,
 			       String detail,
			       String subscriber_dn) throws Exception{
      // Directory lookup shared by the grant methods. type chooses user or group, and detail
      // ("Dn", "Guid", "Name") chooses which value comes back.
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("Administrators.getOIDInfo BEGIN type = "+type+
			" name = "+name+" userDetail = "+detail+
			" subscriber DN = "+subscriber_dn);
	String l_return_value = null;
      AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");

      // If the repository API is not available, no lookup is done and the method returns null.
      if(CaboLogin.isRepAPIAvailable())
      {
        try{
            SchemaManager manager = new SchemaManager();
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("trying to get InitialDirContext");
            InitialDirContext context = manager.connectAs("");
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("Creating a RootOracleContext object");

            // The root context wraps the directory connection so a subscriber, and then users and
            // groups under it, can be resolved.
            RootOracleContext rootctx = new RootOracleContext(context);
              oracle.ldap.util.Subscriber sub = null;
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("Creating Subscriber object");
              // if have not obtained the subscriber's dn, then get the subscriber from session
	  if(subscriber_dn == null)
          {
	    // With no subscriber DN passed in, the session's instSubscriberDn takes precedence over
	    // sso_subscriber_dn.
	    String sso_subscriber_dn = (String)session.getValue("sso_subscriber_dn");
            String subscriberDN = (String)session.getValue("instSubscriberDn");
            if (subscriberDN != null)
              subscriber_dn = subscriberDN;
            else 
              subscriber_dn = sso_subscriber_dn;
          }
    	        if(AdminConstants.DEBUG)
                     AdminUtil.printDebugMsg("Subscriber Dn => "+subscriber_dn);
            // With a subscriber DN, the subscriber is looked up by DN. Otherwise the directory's
            // default subscriber is used.
            if (subscriber_dn != null)
	      sub = rootctx.getSubscriber(context,Util.IDTYPE_DN, subscriber_dn, null);
            else
              // no subscriber dn known, use the default subscriber
              sub = rootctx.getSubscriber(context,Util.IDTYPE_DEFAULT, null,  null);
            // type chooses between "user" and "group", and detail chooses the detail.
            // A combination not handled here returns null.
            String req_type =type;
            // A null type, or a type other than "user" or "group", leaves the result null.
            if(req_type!=null){
	      if(req_type.equals("user")){
		oracle.ldap.util.User oracle_user = null;
	        String req_user_detail=detail;
	        String user_info=name;
		// For "Dn" and "Guid", name is a simple user name. For "Name", it is a GUID.
		if(req_user_detail != null){
		  // For "Dn" and "Guid" the user is found by simple name, and the chosen attribute is read
		  // from it.
		  if( req_user_detail.equals("Dn")){
		    oracle_user = sub.getUser(context,Util.IDTYPE_SIMPLE,user_info,null);
		    String info =  oracle_user.getDN(context);
		    l_return_value = info;
		  }
	          else if(req_user_detail.equals("Guid")){
		    oracle_user = sub.getUser(context,Util.IDTYPE_SIMPLE,user_info,null);
		    String info =  oracle_user.getGUID(context);	
		    l_return_value = info;
	          }
	          else if(req_user_detail.equals("Name")){
		    // For "Name" the name parameter must hold a GUID. The matching user's nickname is then
		    // read through getOIDUserName.
		    oracle_user = sub.getUser(context,Util.IDTYPE_GUID,user_info,null);
		    String userinfo = getOIDUserName(context , sub, oracle_user);
		    l_return_value = userinfo;
	          }
		}
	      }
	      else if(req_type.equals("group")){
		Group oracle_group = null;
	        String req_group_detail=detail;
	        String group_info=name;
		PropertySetCollection pc =null;		
		String attri[] = new String[1];
		// For groups, "Guid" looks the group up by simple name and asks for orclguid. "Name" looks
		// it up by GUID and asks for cn.
		if(req_group_detail.equals("Guid")){
                  oracle_group = sub.getGroup(context,Util.IDTYPE_SIMPLE, group_info,null);
                  attri[0] = "orclguid"; //orclguid is the group's guid;
		}
                else if( req_group_detail.equals("Name")){
                  oracle_group = sub.getGroup(context,Util.IDTYPE_GUID, group_info,null);
                  attri[0] = "cn"; //cn is the group's common name;
		}
                // Only the single requested attribute is fetched, so its value is the first value
                // of the first property of the first property set.
                pc = oracle_group.getProperties(context,attri,false);
                Util.printResults(pc);
                String info = (String)pc.getPropertySet(0).getProperty(0).getValue(0);
		l_return_value = info;
              }
	    }	        
        }
        catch(Exception e){
          e.printStackTrace();
          // Directory failures are printed and rethrown, so callers such as addAdministrator abort
          // before calling the procedure.
          throw e;
        }
      }
      if(AdminConstants.DEBUG)
        AdminUtil.printDebugMsg(" getOIDInfo return => "+l_return_value);

      return l_return_value;
  }

  protected static String getOIDUserName( InitialDirContext context, oracle.ldap.util.Subscriber sub, User oracle_user )
  {
    if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("Administrators.getOIDUserName BEGIN");
    String userName = null;
    try
    {
        // Reads the subscriber's common settings to learn which attribute holds a user's nickname.
        PropertySetCollection pc_od = sub.getExtendedProperties( context, 
                   oracle.ldap.util.Subscriber.EXTPROPTYPE_COMMON,
                   new String[]{
                      "orclcommonnicknameattribute", 
                      "orclcommonusersearchbase" 
                   }, null ); 
               String l_nickNameAttr = null;
        try
        {
    	     // A NullPointerException here means the subscriber has no such common entry. It is
    	     // caught, and the attribute name stays null.
    	     l_nickNameAttr = (String)pc_od.getPropertySet( 0 ).getProperty( "orclcommonnicknameattribute" ).getValue( 0 );

	     if(AdminConstants.DEBUG)
	         AdminUtil.printDebugMsg("Nickname Attribute => "+l_nickNameAttr);
        }
        catch( NullPointerException e )
        {
          e.printStackTrace();
          if(AdminConstants.DEBUG)
	      AdminUtil.printDebugMsg("Subscriber missing common attributes in common entry");
        }

        // Reads the attribute named by the subscriber's nickname setting from the user entry. Its
        // first value becomes the user name.
        PropertySetCollection pc_oc = oracle_user.getProperties(context,new String[]{l_nickNameAttr});
  
        userName = (String) pc_oc.getPropertySet(0).getProperty(
        				l_nickNameAttr).getValue(0);
    }
    catch (Exception e){
	// Any failure is printed and swallowed, so the caller gets null rather than an exception.
	e.printStackTrace();
    }
      if(AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("User name => "+userName);
    return userName;
  }

  public synchronized void setDBLocale( String locale ) throws AdminException
  {
    CallableStatement cstmt=null;
    String sql=null;
    try
    {
      // Stores the locale string under the LOCALE system setting through WK_CRW and commits it.
      sql = "BEGIN WK_CRW.SET_SYSINFO('LOCALE',?);EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE;  END;";
      cstmt = m_connection.prepareCall(sql );
      cstmt.setString(1, locale);
      cstmt.executeQuery();
      m_connection.commit();
    }
    catch(SQLException e)
    {
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }
  }

  //############################################################
  //
  //   NAME
  //     alterDBSession
  //
  //   DESCRIPTION
  //     stores the user's locale settings (NLS language and territory)
  //     with the server connection session
  //
  //############################################################/
  public synchronized void alterDBSession( String locale ) throws AdminException
  {
    PreparedStatement prepLang = null;
    PreparedStatement prepTerr = null;
    Locale loc=null;
    // Splits at the first hyphen only. "en-US" gives language "en" and country "US", while
    // "zh-Hant-TW" gives "zh" and "Hant-TW". A value without a hyphen, such as "fr", gets an empty
    // country. locale must not be null.
    int index = locale.indexOf("-");
    if (index == -1)
      loc = new Locale(locale,"");
    else
     loc = new Locale(locale.substring(0,index),locale.substring(index+1));

    // Either NLS name may be null; a null name skips the ALTER SESSION for that part.
    String lang =m_NLSLocale.getNLSLanguage(loc);
    String territory=m_NLSLocale.getNLSTerritory(loc);

    try
      {
        // Both statements are built before the null checks, but each runs only when its name is
        // non-null.
        String l_session_sql_lang = "ALTER SESSION SET NLS_LANGUAGE='"+lang+"'";
        String l_session_sql_territory = "ALTER SESSION SET NLS_TERRITORY='"+territory+"'";

        if( lang != null )
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(" Execute "+l_session_sql_lang);
          prepLang = m_connection.prepareStatement(l_session_sql_lang);
          prepLang.execute();
        }
        if( territory != null )
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(" Execute "+l_session_sql_territory);
          prepTerr = m_connection.prepareStatement(l_session_sql_territory);
          prepTerr.execute();
        }

        // ALTER SESSION settings last for the life of this connection's session.
        m_connection.commit();
      }
      catch( SQLException e )
      {
        e.printStackTrace();
        handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
      }
      finally {
        try{
          if( prepLang != null ) prepLang.close();
          if( prepTerr != null ) prepTerr.close();
        }catch(Exception e){e.printStackTrace();}
      }
  }

  ///////////////////////////////////////////////////////////////////////
  // Remove Methods
  public synchronized void removeAdministrator( String adminName, int userType, String subscriberName ) throws AdminException
  {
    // The name is passed as given, with no DN lookup as in addAdministrator. The in-memory list
    // keeps the entry until readDBValues runs again.
    initConnection();
    CallableStatement cstmt=null;
    try{
      cstmt=m_connection.prepareCall("BEGIN WK_ADM.REVOKE_ADMIN(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      cstmt.setString(1, adminName);
      cstmt.setInt(2, userType);
      cstmt.setString(3, subscriberName);
      cstmt.executeQuery();
      m_connection.commit();
    }
    catch(SQLException e)
    {
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }
  }

  /**
   * Same flow as removeAdministrator, calling REVOKE_SYSADMIN.
   */
  public synchronized void removeSuperUser( String adminName, int userType, String subscriberName ) throws AdminException
  {
    initConnection();
    CallableStatement cstmt=null;
    try{
        cstmt=m_connection.prepareCall("BEGIN WK_ADM.REVOKE_SYSADMIN(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      cstmt.setString(1, adminName);
      cstmt.setInt(2, userType);
      cstmt.setString(3, subscriberName);
      cstmt.executeQuery();
      m_connection.commit();
    }
    catch(SQLException e)
    {
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }
  }
  
  public synchronized String getSubscriberNameByUserId(int p_userid) throws Exception
  {
      String l_subscriber_name=null;      
      if(AdminConstants.DEBUG)
      	AdminUtil.printDebugMsg(" === Method Administrators.getSubscriberNameByUserId BEGIN ===");	
      if(AdminConstants.DEBUG)
	     AdminUtil.printDebugMsg(" p_userid = "+p_userid);	
      try{
      	String l_strSQLsub = "BEGIN ? := WK_ADM.USERID_TO_SUBSCRIBER(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
      	if(AdminConstants.DEBUG)
      		AdminUtil.printDebugMsg(" Execute SQL :"+l_strSQLsub);
        // the statement is prepared once and reused on later calls
        if(l_get_subscribername_statement == null)
          l_get_subscribername_statement =m_connection.prepareCall(l_strSQLsub);
      	// The OUT parameter is registered again on every call to the cached statement, before the
      	// user id is bound.
      	l_get_subscribername_statement.registerOutParameter(1, Types.VARCHAR);
  	   l_get_subscribername_statement.setInt(2, p_userid );
       l_get_subscribername_statement.executeQuery();
       // If a SQLException reaches handleBackEndException and that call returns, the method
       // returns null.
       l_subscriber_name = l_get_subscribername_statement.getString(1);
      	if(AdminConstants.DEBUG)
      		AdminUtil.printDebugMsg(" l_subscriber_name="+l_subscriber_name);	
        }
        catch(SQLException e){
	  	   handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
       	if(AdminConstants.DEBUG)
      		AdminUtil.printDebugMsg(" Exception "+e);}
	
	return l_subscriber_name;
  }
  
   
   
  public boolean isSSOMode(){
    
    // SSO mode is on only when the session attribute is_sso equals "true", ignoring case. A
    // missing attribute means off.
    String is_sso = (String)m_session.getValue("is_sso");
    if(is_sso == null)
      return false;
    else if(is_sso.equalsIgnoreCase("true"))
      return true;
    else
      return false;
  }

  protected synchronized void readDBValues() throws Exception
  {
      if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg(" === Method Administrators.readDBValues BEGIN ===");
    initConnection();
    
    PreparedStatement prepAdmin=null;
    PreparedStatement prepSuper=null;
    PreparedStatement prep=null;
    ResultSet rset=null; 
    CallableStatement oid_cstmt = null;
    
    // Both lists are cleared up front, so a failed read leaves them partly filled or empty.
    m_administrators.clear();
    m_superusers.clear();
    try{
      String l_strSQL = null;
      // SSO mode on a 904 database reads members from the directory through PL/SQL. Every other
      // case reads the admin list tables.
      if (isSSOMode() && isDatabaseVersion904() ){
        String strSQL = "BEGIN "+ 
		// set the OID Context (dn, password, subscriber dn)
		" WK_ADM.SET_OID_CONTEXT(?,?,?); " +
		" WK_LDAP.GET_INST_ADMIN_GROUP_MEMBERS(?,?,?); " +
		" WK_LDAP.GET_SUPER_USER_GROUP_MEMBERS(?,?,?,?); " +
		" exception when wk_def.isearch_error then wk_err.raise;"+
                "END;";

        if(AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("Execute SQL (SSO mode): "+strSQL);
        oid_cstmt=m_connection.prepareCall(strSQL);
        // OID context: user dn, password, subscriber dn
	    oid_cstmt.setString(1, (String)m_session.getValue("sso_user_dn"));
	    oid_cstmt.setString(2, (String)m_session.getValue("login_password"));
	    oid_cstmt.setString(3, (String)m_session.getValue("sso_subscriber_dn"));

        // registerOutParameter for inst admin ids
        oid_cstmt.registerOutParameter(4, Types.ARRAY, STRING_ARR);
        oid_cstmt.registerOutParameter(5, Types.ARRAY, STRING_ARR);
        oid_cstmt.registerOutParameter(6, Types.ARRAY, STRING_ARR);

        // registerOutParameter for super user ids
        oid_cstmt.registerOutParameter(7, Types.ARRAY, STRING_ARR);
        oid_cstmt.registerOutParameter(8, Types.ARRAY, STRING_ARR);
        oid_cstmt.registerOutParameter(9, Types.ARRAY, STRING_ARR);
        oid_cstmt.registerOutParameter(10, Types.ARRAY, STRING_ARR);
        
        // Execute the statement
        oid_cstmt.execute();

        // Read the OUT arrays (administrators: dn;name;option)
        int l_var_array_index = 4;
	Array l_group_dn_array = oid_cstmt.getArray(l_var_array_index++);
	Array l_group_name_array = oid_cstmt.getArray(l_var_array_index++);
	Array l_group_guid_array = oid_cstmt.getArray(l_var_array_index++);
        String[] group_dn = (String[])l_group_dn_array.getArray(); 
        String[] group_name = (String[])l_group_name_array.getArray(); 
        String[] group_guid = (String[])l_group_guid_array.getArray(); 
        // The three arrays are read in parallel by index, and the loop length comes from the DN
        // array.
        for(int i = 0;i<group_dn.length;i++){
          if(AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("DN "+group_dn[i]);
          if(AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("Name"+group_name[i]);
          if(AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("Option "+group_guid[i]);
          int intern_id = getNewMidtierID();
          Integer keyi = new Integer(intern_id);
          boolean option_for_grant = false;
          // Only the exact option "G" grants the right to grant. Null or any other value leaves it
          // false.
          if(group_guid[i]!=null && group_guid[i].equals("G")){
            option_for_grant = true;
          }
          // Every entry loaded from the directory is given true for the third constructor
          // argument.
          Administrator administrator = new Administrator (group_dn[i],group_name[i],true,option_for_grant,intern_id);
          m_administrators.add(administrator);
          m_administratorsByID.put(keyi, administrator);
        }

        // super users (dn;name;option;subscriber)
        int l_var_index = l_var_array_index++;
	Array l_group_sub_dn_array = oid_cstmt.getArray(l_var_index++);
	Array l_group_sub_name_array = oid_cstmt.getArray(l_var_index++);
	Array l_group_sub_guid_array = oid_cstmt.getArray(l_var_index++);
	Array l_group_sub_subscriber_array = oid_cstmt.getArray(l_var_index++);
        String[] group_sub_dn = (String[])l_group_sub_dn_array.getArray(); 
        String[] group_sub_name = (String[])l_group_sub_name_array.getArray(); 
        String[] group_sub_guid = (String[])l_group_sub_guid_array.getArray(); 
        String[] group_sub_subscriber = (String[])l_group_sub_subscriber_array.getArray(); 

        for(int i = 0;i<group_sub_dn.length;i++){
              if(AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("DN "+group_sub_dn[i]);
              if(AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("Name"+group_sub_name[i]);
              if(AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("Option "+group_sub_guid[i]);
              if(AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("Subscriber "+group_sub_subscriber[i]);
              int intern_id = getNewMidtierID();
              Integer keyi = new Integer(intern_id);
              boolean option_for_grant = false;
              if(group_sub_guid[i]!=null && group_sub_guid[i].equals("G")){
                option_for_grant = true;
              }
              SuperUser superuser = new SuperUser(group_sub_dn[i],group_sub_name[i],true,option_for_grant,intern_id);
              // The subscriber comes from the fourth super user array, parameter 10.
              superuser.setSubscriberName(group_sub_subscriber[i]);
              m_superusers.add(superuser);
              m_superusersByID.put(keyi, superuser);
	}
      }
      else
      {
        l_strSQL ="SELECT IA_INST_ID, IA_USER, IA_USERID, IA_OPTIONS FROM WK$INST_ADMIN_LIST";
	// Before 904, SSO mode keeps only rows with a negative user id and non-SSO mode keeps only
	// rows with a non-negative id. On 904 every row is read.
	if(!isDatabaseVersion904()){
          if (isSSOMode())
	        l_strSQL = l_strSQL+" WHERE IA_USERID < 0";
          else
	        l_strSQL = l_strSQL+" WHERE IA_USERID >= 0";
        }
	if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg(" Execute SQL "+l_strSQL);
        prepAdmin= m_connection.prepareStatement(l_strSQL);
        rset = prepAdmin.executeQuery();
        while( rset.next() )
        {
        String name = rset.getString(2);
          int id = rset.getInt(3);
          String option_given=rset.getString(4);
          boolean canGrant = false;
          if(option_given !=null && option_given.equals("G"))
          {
            canGrant=true;
          }
          Administrator administrator = null;
          int intern_id = getNewMidtierID();
          Integer keyi = new Integer(intern_id);

          // A negative database user id marks an enterprise user. For example, id -5 gives true
          // and id 12 gives false.
          administrator = new Administrator(id,name, id < 0,canGrant, intern_id );
          // Before 904, each row costs an extra procedure call to fetch its subscriber name.
          if(!isDatabaseVersion904())
            administrator.setSubscriberName( getSubscriberNameByUserId(id));
          m_administrators.add(administrator);
          m_administratorsByID.put(keyi, administrator);
        }
	// The column order differs from the administrator query: the user id is column 1 here.
	l_strSQL = "SELECT SP_USERID, SP_USER, SP_OPTIONS FROM WK$SYS_ADMIN_LIST";
	
	if(!isDatabaseVersion904()){
          if (isSSOMode())
	        l_strSQL = l_strSQL+" WHERE SP_USERID < 0";
          else
	        l_strSQL = l_strSQL+" WHERE SP_USERID >= 0";
	}	
	if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg(" Execute SQL - "+l_strSQL);
        prepSuper= m_connection.prepareStatement(l_strSQL);
        rset = prepSuper.executeQuery();
        while( rset.next() )
        {
          String name = rset.getString(2);
          int id = rset.getInt(1);
          
          String option_given=rset.getString(3);
          boolean canGrant = false;
          if(option_given !=null &&	option_given.equals("G"))
          {
            canGrant=true;
          }
	
          SuperUser superuser = null;
          int intern_id = getNewMidtierID();
          Integer keyi = new Integer(intern_id);
          superuser = new SuperUser(id,name,(id < 0),canGrant, intern_id );
          if(!isDatabaseVersion904())
            superuser.setSubscriberName( getSubscriberNameByUserId(id));
          m_superusers.add(superuser);
          m_superusersByID.put(keyi, superuser);
        }
      }

      // get hosting mode value
      l_strSQL = "SELECT SC_VALUE FROM WK$SYS_CONFIG WHERE SC_NAME='HOSTING_MODE'";
      if (AdminConstants.DEBUG)
        System.out.println(" Execute SQL "+l_strSQL);
      prep = m_connection.prepareStatement(l_strSQL);
      rset = prep.executeQuery();
      String l_hosting_value = null;
      while (rset.next()) {

      l_hosting_value = rset.getString(1);
      }
      if (l_hosting_value.equals("DISABLED")) hosting_mode = false;
      else hosting_mode = true;
    }
    catch(SQLException e){
      if (AdminConstants.DEBUG) 
        AdminUtil.printDebugMsg(" Exception "+e);
      handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
    }finally {
      // Closes whatever was opened. rset only refers to the last result set assigned to it.
      try{
        if( rset != null ) rset.close();
        if( prepSuper != null ) prepSuper.close();
        if( prepAdmin != null ) prepAdmin.close();
        if( oid_cstmt != null ) oid_cstmt.close();
        if( prep != null ) prep.close();
      }catch(Exception e){e.printStackTrace();}
    }
      if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg(" === Method Administrators.readDBValues END ===");
  }

  protected synchronized void writeDBValues() throws Exception 
  {
    // The collection cannot be written back as a whole. Changes go through the grant and revoke
    // methods.
    throw new UnsupportedMethodException();
  }

  // Returns the Database PL/SQL version.
  //
  // Optional Params:
  //   0    - short version
  //   1    - full version
  //
  public synchronized String getPlsqlVersion() throws Exception { return getPlsqlVersion(0); }
  /**
   * iLevel 0 calls wk_util.get_version and 1 calls get_full_version. The version comes back as a
   * VARCHAR OUT parameter.
   */
  public synchronized String getPlsqlVersion(int iLevel) throws Exception 
  {
    CallableStatement cstmt=null;
    String sVersion = null;
    String l_ds_stmt = null;
    try{
      if(iLevel == 0 )
        l_ds_stmt = _get_plsql_version;
      else if (iLevel == 1)
        l_ds_stmt  = _get_full_plsql_version;
	if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("Executing "+l_ds_stmt);
    cstmt=m_connection.prepareCall(l_ds_stmt); 
      cstmt.registerOutParameter(1, Types.VARCHAR);
    cstmt.executeQuery();
    sVersion = cstmt.getString(1);
    m_connection.commit();
    }
    catch(SQLException e)
    {
    handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
    }finally {
      try{if( cstmt != null ) cstmt.close();}catch(Exception e){e.printStackTrace();}
    }

    return sVersion;
  }

  ///////////////////////////////////////////////////////////////////////
  // ========== Members ==========
  ///////////////////////////////////////////////////////////////////////
  static protected int m_sequence = 1000;


  ///////////////////////////////////////////////////////////////////////
  // ========== statics ==========
  ///////////////////////////////////////////////////////////////////////
  private static final  String
  _userid_to_subscriber_stmt =  "BEGIN ? := WK_ADM.USERID_TO_SUBSCRIBER(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
   
  /**** UTIL Statements ****/
  private static final  String
  _get_plsql_version =  "BEGIN ? := wk_util.get_version(); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final  String
  _get_full_plsql_version =  "BEGIN ? := wk_util.get_full_version(); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**** Admin Statements ****/
  private static final  String
  s_GRANT_SYSADMIN =  "BEGIN WK_ADM.GRANT_SYSADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final  String
  s_GRANT_SYSADMIN_902 =  "BEGIN WK_ADM.GRANT_SYSADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final  String
  s_GRANT_ADMIN = "BEGIN WK_ADM.GRANT_ADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  private static final  String
  s_GRANT_ADMIN_902 = "BEGIN WK_ADM.GRANT_ADMIN(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * The static counter is shared by all instances and starts at 1000. Each call returns the
   * current value, then increments it, so the first call gives 1000 and the next 1001. Static
   * synchronization keeps two threads from receiving the same ID.
   */
  public static synchronized int getNewMidtierID()
  {
    return m_sequence++;
  }
  
  /**
   * These equal the detail strings that getOIDInfo compares against.
   */
  public static final String s_DN = "Dn";
  public static final String s_GUID = "Guid";
  public static final String s_NAME = "Name"; 
}/* EOF Administrators class */
