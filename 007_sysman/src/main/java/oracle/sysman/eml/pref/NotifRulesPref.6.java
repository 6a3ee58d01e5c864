package oracle.sysman.eml.pref;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.sec.auth.OSSOLogin;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.notification.Email;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRulesPref implements Constants {

  /**
   * Builds the confirmation page data for deleting or editing a notification rule from the decoded
   * page properties. The privilege flag and the operation decide which message key is set.
   */
  public static DataObject getNotifRuleInfoForEditDelete(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME =
        "NotifRulesPref.getNotifRuleInfoForEditDelete(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    Page page = BajaRenderingContext.getPage(ctx);

    String ruleName  = PageUtil.getDecodedProperty(page, "notifRuleName");
    String ruleOwner = PageUtil.getDecodedProperty(page, "notifRuleOwner");

    String privCheck = PageUtil.getDecodedProperty(page, "hasPrivileges");

    String operation = PageUtil.getDecodedProperty(page, "operation");

    DictionaryData dictData = new DictionaryData();

    ResourceBundle commonBundle =
        NLSUtil.getBundle(CommonResourceBundle.class.getName(), httpRequest);

    ResourceBundle bundle =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    if (m_log.isDebugEnabled()) {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("ruleOwner: " + ruleOwner);
      m_log.debug("hasPrivileges: " + privCheck);
      m_log.debug("operation: " + operation);
    }

    dictData.put("notifRuleName", ruleName);
    dictData.put("notifRuleOwner", ruleOwner);
    dictData.put("hasPrivileges", privCheck);
    dictData.put("operation", operation);
    dictData.put("browserTitle",
        "Oracle Enterprise Manager - Confirmation");
    dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
        commonBundle.getString("CONFIRMATION")));

    // Only the exact string "true" grants the privilege. A null or any other value falls into the
    // no-privilege branch and gets the owner-naming messages.
    if (privCheck != null && privCheck.equals("true")) {
      if (operation != null && operation.equals("delete")) {
        Object[] arrayData = {ruleName};
        String confirmMsg =
            MessageFormat.format(bundle.getString("DELETE_RULE_CONF_MSG"),
                arrayData);
        dictData.put("deleteRuleConfMsg", confirmMsg);
      }
    } else {
      if (operation != null && operation.equals("delete")) {
        Object[] arrayData = {ruleName, ruleOwner};
        String deleteRuleNoPrivMsg =
            MessageFormat.format(bundle.getString("DELETE_RULE_NO_PRIV_MSG"),
                arrayData);
        dictData.put("deleteRuleNoPrivMsg", deleteRuleNoPrivMsg);
      } else if (operation != null && operation.equals("edit")) {
        Object[] arrayData = {ruleName, ruleOwner};
        String editRuleNoPrivMsg =
            MessageFormat.format(bundle.getString("EDIT_RULE_NO_PRIV_MSG"),
                arrayData);
        dictData.put("editRuleNoPrivMsg", editRuleNoPrivMsg);
      }
    }

    // A return URL is only offered for an edit refused for lack of privilege, and only when the
    // detail-page destination is non-blank. This needs privCheck to be exactly "false", so a null
    // privCheck gets no return URL.
    if (privCheck != null && privCheck.equals("false") && operation != null
        && operation.equals("edit")) {
      String returnURL = getNotifRuleDetailPageDest(ctx, ruleName, ruleOwner);
      if (returnURL != null && returnURL.trim().length() > 0) {
        dictData.put("returnUrl", returnURL);
      }
    }

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    return dictData;
  }

  /**
   * Builds the general preferences page data. The email list comes from the repository on a plain
   * load, or from the request after an add, remove, test or validation error.
   */
  public static DataObject getUserPreferencesData(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME = "NotifRulesPref.getUserPreferencesData(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    Page page = BajaRenderingContext.getPage(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    DictionaryData dictData = new DictionaryData();

    String userPwd    = "";
    String userCPwd   = "";
    String userEmail  = "";

    ArrayList<String> arrList = new ArrayList<String>();
    ArrayList<Integer> emailTypeList = new ArrayList<Integer>();

    // These stay 0 when the query fails, so the logged elapsed time is then meaningless.
    long startTime = 0;
    long endTime = 0;

    ResourceBundle bundle =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    String currentOwner = getCurrentOwner(bCtx);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: "
          + currentOwner);

    String repositoryUser = getRepositoryUser(bCtx);
    if (m_log.isDebugEnabled())
      m_log.debug("Repository User : " + repositoryUser);

    // The comparison ignores case, so user names that differ only in letter case count as the
    // repository user.
    if (currentOwner.equalsIgnoreCase(repositoryUser)) {
      dictData.put("isRepositoryUser", "true");
    } else {
      dictData.put("isRepositoryUser", "false");
    }

    dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest, bundle
        .getString("GENERAL_HDR")));
    dictData.put("revertDest", PageUtil
        .getDestination(BajaUtil.getServletContextPath(bCtx,
            "pref/userPreferences"), null, null));
    dictData.put("emailAddressInlineMsg", bundle
        .getString("EMAIL_ADDRESS_INLINE_MSG"));

    GenDataObjectList emailAddrList = new GenDataObjectList(false);

    if (!userPreferencesErrorOccurred(httpRequest)) {

      String updateSucceeded =
          (String) httpRequest.getAttribute("updateSucceeded");

      if (updateSucceeded != null && updateSucceeded.equals("true")) {

        String updateMessage =
            (String) httpRequest.getAttribute("updateSucceededMessage");
        if (updateMessage == null)
          updateMessage = "";

        // Only the gateway-not-set-up notice is carried onto the page after a successful update;
        // other success messages are not shown here.
        if (updateMessage.equals(bundle.getString("GATEWAY_NOT_SETUP_MSG"))) {
          dictData.put("updateSucceeded", "true");
          dictData.put("updateSucceededMessage", updateMessage);
        }

      } else if (updateSucceeded != null && updateSucceeded.equals("false")) {

        String updateFailedMsg =
            (String) httpRequest.getAttribute("updateFailedMessage");
        if (updateFailedMsg == null)
          updateFailedMsg = "";

        String updateMessage = (String) httpRequest.getAttribute("updateMessage");
        // A blank or missing failure message falls back to the generic localized update-failed
        // text.
        if (updateMessage == null || updateMessage.trim().length() == 0)
          updateMessage = bundle.getString("UPDATE_FAILED_MSG");

        dictData.put("updateSucceeded", "false");
        dictData.put("updateMessage", updateMessage);
        dictData.put("updateFailedMessage", updateFailedMsg);
      }

      // Passwords are never read back for display; show a mask instead
      userPwd = "******";
      userCPwd = "******";

      String userEmailTest = (String) httpRequest.getAttribute("userEmail");
      if (m_log.isDebugEnabled())
        m_log.debug("userEmailTest: " + userEmailTest);

      Boolean testActionPerformed =
          (Boolean) httpRequest.getAttribute("testActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("testActionPerformed: "
            + testActionPerformed);

      Boolean addRowActionPerformed =
          (Boolean) httpRequest.getAttribute("addRowActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("addRowActionPerformed: "
            + addRowActionPerformed);

      Boolean deleteActionPerformed =
          (Boolean) httpRequest.getAttribute("deleteActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("deleteActionPerformed: "
            + deleteActionPerformed);

      boolean emailTxtBoxName = false;
      if (addRowActionPerformed != null && addRowActionPerformed == true) {
        emailTxtBoxName = true;
        dictData.put("showApplyMessage", "true");
        dictData.put("applyMessage", bundle.getString("ADD_EMAIL_MSG"));
      }

      boolean deleted = false;
      if (deleteActionPerformed != null && deleteActionPerformed == true) {
        deleted = true;
        dictData.put("showApplyMessage", "true");
        dictData.put("applyMessage", bundle.getString("REMOVE_EMAIL_MSG"));
      }

      // The stored addresses are read from the repository only on a plain page load. After an add,
      // remove or test action, the list the user is editing is taken from the request so unsaved
      // edits are not lost.
      if (!emailTxtBoxName && !deleted
          && (testActionPerformed == null || testActionPerformed == false)) {

        OracleConnection con = null;
        OracleCallableStatement s = null;

        ConnectionService connSrv =
            (ConnectionService) ServiceUtil.getService(bCtx,
                ConnectionService.class.getName());

        String query = "";
        ResultSet rs = null;

        try {
          String select =
              "begin mgmt_preferences.get_user_pref_email(?); end; ";
          query = select;

          if (m_log.isDebugEnabled())
            m_log.debug("Query: " + query);

          con = (OracleConnection) connSrv.getConnection(bCtx
              .getServletRequest());

          startTime = System.currentTimeMillis();

          s = (OracleCallableStatement) con.prepareCall(query);

          s.clearParameters();
          // The procedure returns the user's addresses through an OUT ref cursor bound to
          // parameter 1.
          s.registerOutParameter(1, OracleTypes.CURSOR);
          s.execute();
          rs = s.getCursor(1);

          // Columns are looked up by name once, before the loop, and read by index for every row.
          int ind1 = rs.findColumn("email_address");
          int ind2 = rs.findColumn("type");

          while (rs != null && rs.next()) {
            String emailAddress = rs.getString(ind1);
            // Rows with a blank address are skipped before either list is appended, so both lists
            // stay the same length.
            if (emailAddress == null
                || emailAddress.trim().length() == 0)
              continue;

            arrList.add(emailAddress);
            int temp = rs.getInt(ind2);
            emailTypeList.add(new Integer(temp));
          }

          userEmail = convertArrayListToString(arrList, ",");

          endTime = System.currentTimeMillis();

        } catch (Exception e) {
          m_log.error(e.getMessage(), e);

        } finally {
          // Closes the connection, statement and cursor on both success and failure.
          JDBCUtil.close(con, s, rs);
        }

        // arrList and emailTypeList are filled together, one entry per non-blank address, so index
        // i matches in both. Type 1 marks the long format and any other type the short format.
        // Every row starts selected, and "value" is the row index, e.g. "0", "1", "2" for three
        // addresses.
        for (int i = 0; i < arrList.size(); i++) {
          DictionaryData data = new DictionaryData();
          data.put("emailAddr", arrList.get(i));
          data.put("value", i + "");
          data.put("selected", "true");
          if (emailTypeList.get(i).intValue() == 1) {
            data.put("long", "true");
            data.put("short", "false");
          } else {
            data.put("long", "false");
            data.put("short", "true");
          }
          emailAddrList.addItem(data);
        }

        if (m_log.isDebugEnabled()) {
          m_log.debug("No.of milliseconds for executing query: "
              + (endTime - startTime));
          m_log.debug("userEmail from repository: " + userEmail);
        }

      } else { // generated from Remove/Add Button case and Test email case

        // get the list from request only
        emailAddrList =
            (GenDataObjectList) httpRequest.getAttribute("emailAddrList");

        // Add-row appends one empty, selected, long-format row. Its "value" is the current length,
        // e.g. "3" when three rows already exist, so it continues the index sequence.
        if (emailTxtBoxName == true) {

          DictionaryData data = new DictionaryData();
          data.put("emailAddr", "");
          data.put("value", emailAddrList.getLength() + "");
          data.put("long", "true");
          data.put("short", "false");
          data.put("selected", "true");
          emailAddrList.addItem(data);
        }

        if (m_log.isDebugEnabled())
          m_log.debug("list.getLength()="
              + emailAddrList.getLength());
      }

    } else {
      // When validation failed, the values the user entered are echoed back, trimmed and with null
      // turned into "", so the form can be corrected without retyping. The address list also comes
      // from the request.
      getUserPreferencesErrorData(ctx, dictData);

      String tempPassword =
          (String) httpRequest.getAttribute("userPwd");
      String tempConfirmPassword =
          (String) httpRequest.getAttribute("userConfirmPwd");
      String tempPrimaryEmail =
          (String) httpRequest.getAttribute("userEmail");

      if (tempPassword == null)
        tempPassword = "";
      else
        tempPassword = tempPassword.trim();

      if (tempConfirmPassword == null)
        tempConfirmPassword = "";
      else
        tempConfirmPassword = tempConfirmPassword.trim();

      if (tempPrimaryEmail == null)
        tempPrimaryEmail = "";
      else
        tempPrimaryEmail = tempPrimaryEmail.trim();

      userPwd = tempPassword;
      userCPwd = tempConfirmPassword;
      userEmail = tempPrimaryEmail;

      if (m_log.isDebugEnabled())
        m_log.debug("userEmail: " + userEmail);

      emailAddrList =
          (GenDataObjectList) httpRequest.getAttribute("emailAddrList");
    }

    dictData.put("userName", currentOwner);
    dictData.put("userPwd", userPwd);
    dictData.put("userConfirmPwd", userCPwd);
    dictData.put("userEmail", userEmail);

    // sso related data
    if (OSSOLogin.isExternAuthEnabled()) {
      String userType = OSSOLogin.getUserType(httpRequest, currentOwner);

      // User type "2" gets an SSO password-change link pointing back to this request URL. Type "3"
      // is marked "euser", and every other type is marked "oms". These keys are only set when
      // external authentication is enabled.
      if (userType.equals("2")) {
        dictData.put("authType", "sso");
        dictData.put("changeSsoPasswdLink", OSSOLogin.
                                            getChangePasswordUrl(ctx,
                                                                 httpRequest.
                                                                 getRequestURL()
                                                                 .toString()));
      } else if(userType.equals("3")) {
        dictData.put("authType", "euser");
      } else {
        dictData.put("authType", "oms");
      }
    }

    dictData.put("emailAddresses", emailAddrList);

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "OUT");

    return dictData;
  }

  /**
   * Runs a test email to each address in the request's list and returns one message row per
   * address, or a single error row.
   */
  public static DataObject getTestEmailsData(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME = "NotifRulesPref.getTestEmailsData(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    Page page = BajaRenderingContext.getPage(ctx);

    DictionaryData dictData = new DictionaryData();

    // This stays 0 if testing throws, so the logged duration can be negative in that case.
    long endTime = 0;

    ResourceBundle bundle =
        NLSUtil.getBundle(CommonResourceBundle.class.getName(), httpRequest);

    ResourceBundle bundle1 =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    String errorHeader = bundle.getString("ERROR");
    String successHeader = bundle1.getString("TEST_RESULTS_MSG");

    GenDataObjectList list = new GenDataObjectList(false);

    DictionaryData data = new DictionaryData();

    int successNum = 0;
    int failNum = 0;

    {
      String type = PageUtil.getDecodedProperty(page, "testType");
      // A missing or blank testType property aborts page rendering with an unchecked exception.
      if (type == null || type.trim().length() == 0) {
        throw new RuntimeException(
            "Incorrect test type for getting test emtp gateway data");
      }

      GenDataObjectList emailAddrList =
          (GenDataObjectList) httpRequest.getAttribute("emailAddrList");

      if (m_log.isDebugEnabled())
        m_log.debug("emailAddrList: " + emailAddrList);

      // Element 0 is the comma-joined display string, and element 1 is the array of individual
      // addresses that are tested.
      Object[] array = NotifRuleEvents.emailListToString(emailAddrList);

      String userEmails = (String) array[0];
      String[] allEmails = (String[]) array[1];

      if (m_log.isDebugEnabled()) {
        m_log.debug("testType: " + type);
        m_log.debug("userEmails: " + userEmails);
      }

      dictData.put("testType", "testEmailDevice");
      dictData.put("userEmail", userEmails);

      // With no addresses there is nothing to test, so an error page is returned before any
      // connection is opened.
      if (allEmails.length == 0) {

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            errorHeader));
        dictData.put("header", errorHeader);
        dictData.put("messageType", "error");
        dictData.put("testSucceeded", "false");

        // no need to loop over the emails as string has no emails
        data = new DictionaryData();
        data.put("errMsg", bundle1.getString("NO_EMAIL_ADDRESS_SPECIFIED"));
        list.addItem(data);

        dictData.put("testFailedList", list);
        return dictData;
      }

      ConnectionService connSrv =
          (ConnectionService) ServiceUtil.getService(bCtx,
              ConnectionService.class.getName());

      Connection conn = null;

      ArrayList<String> arrList = new ArrayList<String>();
      Exception excp = null;

      long startTime = System.currentTimeMillis();

      try {

        // A private connection is used for the test. The finally block always closes it, whether
        // or not the tests succeed.
        conn = connSrv.getPrivateConnection();

        Email emailObj = Email.getInstance(conn);

        int size = allEmails.length;
        // Each address is tested in order and its result is appended to arrList at the same index,
        // so arrList.get(i) and allEmails[i] refer to the same address when the results are
        // rendered below.
        for (int i = 0; i < size; i++) {
          String result = emailObj.testEmailAddress(allEmails[i]);

          if (result == null) {
            failNum++;
            arrList.add("");
          } else {
            successNum++;
            arrList.add(result);
          }
        }

        endTime = System.currentTimeMillis();

      } catch (InstantiationException ie) {
        excp = ie;
        m_log.error("Failed to test email: " + ie.getMessage(),
            ie);
      } catch (SQLException e) {
        excp = e;
        m_log.error("Failed to test email: " + e.getMessage(),
            e);
      } finally {
        JDBCUtil.close(conn);
      }

      if (m_log.isDebugEnabled())
        m_log.debug("No.of milliseconds for executing query: "
            + (endTime - startTime));

      // An instantiation or SQL failure replaces the per-address results with a single
      // internal-error entry that carries the exception text.
      if (excp != null) {

        if (m_log.isDebugEnabled()) {
          m_log.debug("exception message: " + excp.getMessage());
        }

        String errMsg =
            bundle1.getString("INTERNAL_ERR_MSG") + "\n"
                + excp.getMessage();

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            errorHeader));
        dictData.put("header", errorHeader);
        dictData.put("messageType", "error");
        dictData.put("testSucceeded", "false");

        dictData.put("testMessage", bundle1.getString("TEST_FAILED"));
        data = new DictionaryData();
        data.put("errMsg", errMsg);
        list.addItem(data);

        dictData.put("testFailedList", list);

      } else {

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            successHeader));
        dictData.put("header", successHeader);
        dictData.put("messageType", "confirmation");

        dictData.put("testSucceeded", "false");
        int size = arrList.size();

        // Each result is matched to its address by index, which relies on arrList holding exactly
        // one entry per address in allEmails order.
        for (int i = 0; i < size; i++) {
          if (m_log.isDebugEnabled()) {
            m_log.debug("errorMessage[" + i + "]: "
                + arrList.get(i));
          }

          String errorMessage = (String) arrList.get(i);
          if (errorMessage == null)
            errorMessage = "";
          else
            errorMessage = errorMessage.trim();

          // A non-blank result string is shown as the failure text for that address; a blank or
          // null result is shown as a success with the "mail received" note.
          if (errorMessage.length() > 0) {
            String tmpMsg = bundle1.getString("TEST_FAILED_WITH_MSG");
            data = new DictionaryData();
            data.put("errMsg", allEmails[i] + ": " + tmpMsg + ": " + "\""
                + errorMessage + "\"");
            list.addItem(data);
          } else {
            String tmpMsg = bundle1.getString("TEST_SUCCEEDED");
            data = new DictionaryData();
            data.put("errMsg", allEmails[i] + ": " + tmpMsg + " - "
                + bundle1.getString("TEST_MAIL_RECEIVED"));
            list.addItem(data);
          }
        }

        dictData.put("testFailedList", list);
      }

      if (m_log.isDebugEnabled())
        m_log.debug(METHODNAME + "OUT");

      return dictData;
    }
  }

}
