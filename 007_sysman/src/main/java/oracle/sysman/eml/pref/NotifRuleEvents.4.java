package oracle.sysman.eml.pref;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.auth.OSSOLogin;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.admin.rep.AdminUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;

public class NotifRuleEvents implements Constants
{
    static Class class$oracle$sysman$resources$NotifMsg;

    	public static EventResult updateUserPreferencesData(BajaContext ctx, Page page, PageEvent event)
	    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.updateUserPreferencesData(): IN");
				        }

		        HttpServletRequest request = ctx.getServletRequest();
		        Page p = new Page("pref/userPreferences");
		        boolean ok = true;
		        Exception ex = null;
		        // notification message resources
		        ResourceBundle notifMsg = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
                (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
                class$oracle$sysman$resources$NotifMsg).getName(), request);
		        String currentUser = NotifRulesPref.getCurrentOwner(ctx);
                        if(m_log.isDebugEnabled())
		            m_log.debug("CURRENT USER NAME FROM SESSION: "+currentUser);
		        String repositoryUserName = NotifRulesPref.getRepositoryUser(ctx);
		        if(m_log.isDebugEnabled())
		            m_log.debug("Repository User : "+repositoryUserName);
		        boolean isSuperUser = false;
		        if (currentUser.equalsIgnoreCase(repositoryUserName)) {
                        isSuperUser = true;
		        }
		        String pwd = event.getParameter("userPwd");
		        String confirmPwd = event.getParameter("userConfirmPwd");
		        String emailAddresses[] = null;
		        int length = 0;
                String userEmail = "";	// comma separated
                String lengthVal = event.getParameter("emailAddresses:length");
                if ((lengthVal != null) && (lengthVal.length() > 0))
                {
                        length = Integer.parseInt(lengthVal);
                }
                if (m_log.isDebugEnabled())
		            m_log.debug("length=" + length);
                ArrayList emailAddrOnlyList = new ArrayList();
                ArrayList emailFormatList = new ArrayList();
                HashSet uniqueEmails = new HashSet();	// used to check for duplicates
		        GenDataObjectList emailAddrList = new GenDataObjectList();
		        int valueIndex = 0;
		        for (int i=0; i<length; i++)
		        {
		                String emailAddr = event.getParameter("emailAddresses:emailAddr:" + i);
                        String format = event.getParameter("emailAddresses:format:" + i);
                        String selectedVal = event.getParameter("emailAddresses:selected:" + i);
		                if (m_log.isDebugEnabled())
		                        m_log.debug("emailAddr=" + emailAddr + " formatVal=" + format);
			            if ((emailAddr != null) && (emailAddr.trim().length() > 0))
			            {
			                    emailAddr = emailAddr.trim();

			                    // parse it into multiple rows
			                    StringTokenizer stk = new StringTokenizer(emailAddr, ", ;");
                                while ((stk != null) && (stk.hasMoreTokens()))
                                {
			                            String emailStr = stk.nextToken();

			                            // check for duplicate
			                            if (uniqueEmails.contains(emailStr.toUpperCase()))
			                            {
			                                    continue;
			                            }
			                            uniqueEmails.add(emailStr.toUpperCase());

			                            emailAddrOnlyList.add(emailStr);
			                            DictionaryData dd = new DictionaryData();
                                        dd.put("emailAddr", emailStr);
                                        // A format value of "0" maps to code 1 and the long
                                        // format; any other value, including a missing one, maps
                                        // to code 5 and the short format.
                                        if ((format != null) && (format.equals("0")))
                                        {
                                                emailFormatList.add(new Integer(1));
                                                dd.put("long", "true");
                                                dd.put("short", "false");
                                        }
                                        else
                                        {
                                                emailFormatList.add(new Integer(5));
                                                dd.put("long", "false");
                                                dd.put("short", "true");
                                        }
                                        // A row is marked selected only when the submitted
                                        // selection index equals this field's index i, so every
                                        // address parsed from that one field is marked selected
                                        // together.
                                        if ((selectedVal != null) && (selectedVal.equals("" + i)))
                                        {
                                                dd.put("selected", "true");
                                        }
                                        else
                                        {
                                                dd.put("selected", "false");
                                        }
                                        // The value is a running index over the rows actually
                                        // added, not the field index i, so it stays dense after
                                        // splitting and duplicate removal. For example, fields "a
                                        // b" and "c" give values 0, 1 and 2.
                                        dd.put("value", "" + valueIndex);
                                        emailAddrList.addItem(dd);
                                        valueIndex++;

                                        if (userEmail.trim().length() == 0)
                                        {
                                                userEmail = emailStr;
                                        }
                                        else
                                        {
                                                userEmail = userEmail + ", " + emailStr;
                                        }
                                }
                        }
                }
                request.setAttribute("emailAddrList", emailAddrList);
                if (m_log.isDebugEnabled())
                        m_log.debug("userEmail=" + userEmail);
                // The parallel arrays are sized from the deduplicated list, so emailAddresses[i]
                // and emailFormats[i] always describe the same address.
                length = emailAddrOnlyList.size();
                emailAddresses = new String[length];
                int[] emailFormats = new int[length];
                for (int i=0; i<length; i++)
                {
                        emailAddresses[i] = (String) emailAddrOnlyList.get(i);
                        emailFormats[i] = ((Integer) emailFormatList.get(i)).intValue();
                }

		        // With external authentication enabled, users of type "2" or "3" get a placeholder
		        // password so the password checks below pass for them; their real password is not
		        // entered on this form.
		        if (OSSOLogin.isExternAuthEnabled()) {
                        String emUserType = OSSOLogin.getUserType(request, currentUser);
                        if (emUserType != null && (emUserType.equals("2") || emUserType.equals("3"))) {
                            pwd = "dummy";
                            confirmPwd="dummy";
                        }
		        }
		        if (m_log.isDebugEnabled())
		            m_log.debug("user email from event parameter: " + userEmail);

        if (pwd == null) pwd = "";
        else pwd = pwd.trim();
        if (confirmPwd == null) confirmPwd = "";
        else confirmPwd = confirmPwd.trim();
        pwd = pwd.trim();
         // Validation and the update both use the password with splats removed, while the empty
         // check uses the trimmed raw input.
         String trueUserPwd = NotifRulesPref.removeSplats(pwd);
         String trueUserConfirmPwd = NotifRulesPref.removeSplats(confirmPwd);
        if (userEmail == null) userEmail = "";
        else userEmail = userEmail.trim();

                // Nothing is written unless the password and email checks pass; otherwise the else
                // branch sets the error flags for the form to redisplay.
                ok = !userPreferencesErrorOccurred(isSuperUser, pwd, trueUserPwd, trueUserConfirmPwd, userEmail);

		        ArrayList emailUsedList = null;
		        if (ok)
		        {
                // A one-element array lets tryUpdateUserPref report the gateway state back to this
                // method. It starts at "false", so the gateway warning is also shown if the call
                // leaves it unchanged.
                String resultArray[] = new String[1];	// [0] = "false" when the gateway is not set up
                resultArray[0] = "false";
                try
                {
                        emailUsedList = tryUpdateUserPref(ctx, currentUser, trueUserPwd, trueUserConfirmPwd, emailAddresses, emailFormats, resultArray, isSuperUser);
                }
                catch (Exception e)
                {
                        ex = e;
                }
		                if (m_log.isDebugEnabled())
		                        m_log.debug("emailUsedList=" + emailUsedList + " ex=" + ex);
		                if (ex == null)
		                {
		                        // A non-empty list from the update means some addresses are still
		                        // in use elsewhere; the user is sent to the delete confirmation
		                        // page with the pending lists instead of seeing a success message.
		                        if ((emailUsedList != null) && (emailUsedList.size() > 0))
		                        {
		                                // go to the special confirmation page
		                                Page confirmPage = new Page("pref/delEmailConfirm");
		                                if (m_log.isDebugEnabled())
		                                {
                                                  m_log.debug("emailUsedList=" + emailUsedList);
		                                  m_log.debug("emailAddrOnlyList=" + emailAddrOnlyList + " emailFormatList=" + emailFormatList);
		                                }
                                        request.setAttribute("emailUsedList", emailUsedList);
		                                request.setAttribute("emailAddrOnlyList", emailAddrOnlyList);
		                                request.setAttribute("emailFormatList", emailFormatList);
                                        if (m_log.isDebugEnabled())
		                            m_log.debug("NotifRuleEvents.updateUserPreferencesData(): OUT");
		                                // This early return skips the reload of the preferences
		                                // page at the end of the method.
		                                return doNull(ctx, confirmPage, event);
		                        }
	                    String okMessage = notifMsg.getString("PREF_DATA_UPDATED_MSG");
                      // show the gateway-not-setup message if the gateway device is not configured
                     if(resultArray[0].equals("false"))
                     {
                          okMessage = okMessage+notifMsg.getString("GATEWAY_NOT_SETUP_MSG");
                     }
		                request.setAttribute("updateSucceeded", "true");
		                request.setAttribute("updateSucceededMessage", okMessage);
		                }
		                else
		                {
		                     String str = "";

                              if (ex instanceof SQLException)
		                      {
			                            int sqlCode = ((SQLException) ex).getErrorCode();
			                            if (m_log.isDebugEnabled())
		                                       m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

			                            // Error code 988 is reported as an invalid password; every
			                            // other SQL error shows the generic internal error
			                            // followed by the driver message.
			                            if (sqlCode == 988)
			                            {
				                                    str = notifMsg.getString("PASSWORD_INVALID_ERR");
    			                            }
			                            else
			                            {
                                                    str = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
			                            }

		                      }

                              else{
                                  if (m_log.isDebugEnabled())
                                              m_log.debug("exception message: " + ex.getMessage());

		                              str = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();

		                      }

                              request.setAttribute("updateSucceeded", "false");
		                      request.setAttribute("updateFailedMessage", str);
		                }
        } //closing parentheses for if (ok)
		        else
		        {
				                boolean displayEmptyPassError = true;
				                boolean displayConfirmPassError = true;
				                if(m_log.isDebugEnabled())
					                        m_log.debug("Setting the error conditions and user pref value to the http servlet request ...");

		                  // Password errors apply only to users other than the repository user,
		                  // who has no password check here; the email check below applies to
		                  // everyone.
		                  if (!isSuperUser)
		                    {
				                // The password checks run in order and only the first failing one
				                // is flagged: empty, then invalid characters, then longer than 32
				                // characters.
				                if(pwd.length() == 0)
				                {
						                        request.setAttribute("showEmptyPwdError", Boolean.TRUE);
					                }
				                else if((trueUserPwd.length() > 0) && !AdminUtil.verifyName(trueUserPwd))
				                {
						                        request.setAttribute("showInvalidPwdError", Boolean.TRUE);
					                }
					                else if (trueUserPwd.length() > 32)
					                {
							                        request.setAttribute("showPwdTooLongError", Boolean.TRUE);
						                }
						                else
						                {
									                        displayEmptyPassError = false;
								                }

				                // The mismatch check runs on its own, so it can be flagged
				                // together with one of the password errors above.
				                if(!trueUserPwd.equals(trueUserConfirmPwd))
				                {
						                        request.setAttribute("showPwdMismatchError", Boolean.TRUE);
					                }
				                else{
						                        displayConfirmPassError = false;
					                }
				                }

				                        if (userEmailErrorOccurred(userEmail)) {
														request.setAttribute("invalidEmailAddressError", Boolean.TRUE);
					                }

				                // show the "******" placeholder for a blank password without errors
				                if (!displayEmptyPassError && trueUserPwd.trim().length() == 0)
				                {
						                        trueUserPwd = "******";
					                }
				                if (!displayConfirmPassError && trueUserConfirmPwd.trim().length() == 0)
				                {
						                        trueUserConfirmPwd = "******";
					                }
				                request.setAttribute("userPwd", trueUserPwd);
		                request.setAttribute("userConfirmPwd", trueUserConfirmPwd);
		                request.setAttribute("userEmail", userEmail);

		        }
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.updateUserPreferencesData(): OUT");
				        }

		        // Both the success path and the error path reload the preferences page, which
		        // reads the request attributes set above.
		        return doLoad(ctx, p, event);
		    }


	/**
     * Handles the button actions related to email addresses.
     */
    public static EventResult handleEmailAddrEvents(BajaContext ctx, Page page, PageEvent event)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.handleEmailAddrEvents(): IN");
				        }

		        Page retPage = page;
		        HttpServletRequest request = ctx.getServletRequest();
		        NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
								        (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
								        class$oracle$sysman$resources$NotifMsg).getName(), request);

		        // The rows are rebuilt from the submitted form fields, so the table shows current
		        // edits without a database read.
		        String lengthVal = event.getParameter("emailAddresses:length");
		        int length = 0;
		        if ((lengthVal != null) && (lengthVal.length() > 0))
		        {
				                length = Integer.parseInt(lengthVal);
				        }
		        String testEmailStr = "";
        GenDataObjectList emailAddrList = new GenDataObjectList(false);
		        if (m_log.isDebugEnabled())
		            m_log.debug("length=" + length);
		        int valueIndex = 0;
		        for (int i=0; i<length; i++)
		        {
		                String emailAddr = event.getParameter("emailAddresses:emailAddr:" + i);
		                String format = event.getParameter("emailAddresses:format:" + i);
				                String selectedVal = event.getParameter("emailAddresses:selected:" + i);
				                if (m_log.isDebugEnabled())
				                        m_log.debug("emailAddr=" + emailAddr + " formatVal=" + format + " selectedVal=" + selectedVal);
			                  // This set is created again for each input field, so duplicates are
			                  // removed only within one field; the same address in two fields
			                  // gives two rows.
			                  HashSet uniqueEmails = new HashSet();	// used to check for duplicates
                                if ((emailAddr != null) && (emailAddr.trim().length() > 0))
				                {
					                        emailAddr = emailAddr.trim();

					                        // parse it into multiple rows
					                        StringTokenizer stk = new StringTokenizer(emailAddr, ", ;");
				                        while ((stk != null) && (stk.hasMoreTokens()))
					                        {
						                                String emailStr = stk.nextToken();

						                                // check for duplicate
                                                        if (uniqueEmails.contains(emailStr.toUpperCase()))
                                                        {
                                                                continue;
                                                        }
                                                        uniqueEmails.add(emailStr.toUpperCase());

						                                DictionaryData dd = new DictionaryData();
				                                        dd.put("emailAddr", emailStr);
					                                if ((format != null) && (format.equals("0")))
					                                {
						                                        dd.put("long", "true");
						                                        dd.put("short", "false");
						                                }
						                                else
						                                {
							                                        dd.put("long", "false");
							                                        dd.put("short", "true");
							                                }
				                                // Selection is matched against the field index i;
				                                // all addresses split from the selected field are
				                                // treated as selected.
				                                if ((selectedVal != null) && (selectedVal.equals("" + i)))
				                                {
						                                        dd.put("selected", "true");
						                                        // On delete, selected rows are not added to the list
						                                        // and do not use up a value index, so the remaining
						                                        // rows stay numbered from 0 with no gaps.
						                                        if (event.getName().equals("delete"))
						                                        {
                                                                        // selected rows are dropped on delete
                                                                        continue;
                                                                }
                                                                if (event.getName().equals("testEmails"))
                                                                {
                                                                        // On a test action, the selected addresses are
                                                                        // collected into one comma-separated string.
                                                                        if (testEmailStr.length() == 0)
                                                                                testEmailStr = emailStr;
                                                                        else
                                                                                testEmailStr = testEmailStr + ", " + emailStr;
                                                                 }
					                                }
					                                else
					                                {
						                                        dd.put("selected", "false");
						                                }
				                                dd.put("value", "" + valueIndex);
        					                        emailAddrList.addItem(dd);
				                                valueIndex++;
                                        }
        				}
		        }
        request.setAttribute("emailAddrList", emailAddrList);

		        // Only the action flags are set here; the rebuilt list is the page's only row
		        // data, so the added or dropped rows come from the rebuild above.
		        if (event.getName().equals("addRows"))
		        {
				                request.setAttribute("addRowActionPerformed", Boolean.TRUE);
				        }
				        else if (event.getName().equals("delete"))
				        {
						                request.setAttribute("deleteActionPerformed", Boolean.TRUE);
						        }
				        else if (event.getName().equals("testEmails"))
				        {
						                // A test action goes to the test results page instead of
						                // redisplaying the current page.
						                retPage = new Page("testResults");
						                retPage.setProperty("testType", "testEmailDevice");
						        }

		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.handleEmailAddrEvents(): OUT");
				        }

		        return doLoad(ctx, retPage, event);
    }

	/**
     * Displays the detail page for the selected notification rule.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult viewNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.viewNotifRule(): IN");
				        }

		        String str = "";

		        // create the return url
		        String returnUrl = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		        // The selected index picks out the name and owner fields of the chosen table row.
		        // If no row is selected, the index is null and the parameter names end in "null".
		        String index = event.getParameter("notifRuleTable:selected");
		        String ruleNameStr = event.getParameter("notifRuleTable:notifRuleName:" + index);
		        String ruleOwnerStr = event.getParameter("notifRuleTable:notifRuleOwner:" + index);

		        if (m_log.isDebugEnabled())
		        {
		                m_log.debug("selectedIndex: " + index);
			                m_log.debug("ruleName: " + ruleNameStr);
			                m_log.debug("ruleOwner: " + ruleOwnerStr);
			                m_log.debug("returnUrl: " + returnUrl);
		        }
		        Page detailpage = new Page("pref/notifRuleDetail");
		        detailpage.setProperty("notifRuleName", ruleNameStr);
		        detailpage.setProperty("notifRuleOwner", ruleOwnerStr);
		        detailpage.setProperty("returnUrl", returnUrl);


		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.viewNotifRule(): OUT");
				        }

		        return doLoad(ctx, detailpage, event);
    } // End viewNotifRule.


	/**
     * Displays the Notification Rule Info page in create mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult createNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createNotifRule(): IN");
				        }

		        // The cached rule is cleared so the create page starts empty and does not show a
		        // rule loaded earlier.
		        NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");

		        Page infoPage = new Page("pref/notifRuleInfo");
		        infoPage.setProperty("mode", "create");

		        return doLoad(ctx, infoPage, event);
    } // End createNotifRule.


	/**
     * Displays the Notification Rule Info page, prefilled from the selected rule, in create mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult createLikeNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createLikeNotifRule(): IN");
				        }

                // The cache is cleared before createEditNotifRule loads the selected rule into it
                // again.
                NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");
		        return createEditNotifRule(ctx, page, event, "create");
    } // End createLikeNotifRule.


	/**
     * Displays the Notification Rule Info page for the selected rule in edit mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult editNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.editNotifRule(): IN");
				        }

				        NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");
				        return createEditNotifRule(ctx, page, event, "edit");
    } // End editNotifRule.


	/**
     * Loads the selected rule and displays the Notification Rule Info page in the given mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    private static EventResult createEditNotifRule(BajaContext ctx, Page page, PageEvent event, String mode)
    {
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createEditNotifRule(): IN");
				        }

		        Page retPage = null;
		        HttpServletRequest request = ctx.getServletRequest();
		        ResourceBundle notifMsg = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
				(class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
				class$oracle$sysman$resources$NotifMsg).getName(), request);


		        String currentUser = NotifRulesPref.getCurrentOwner(ctx);
                        if(m_log.isDebugEnabled())
		            m_log.debug("CURRENT USER NAME FROM SESSION: "+currentUser);

		        String index = event.getParameter("notifRuleTable:selected");
		        String ruleNameStr = event.getParameter("notifRuleTable:notifRuleName:" + index);
		        String ruleOwnerStr = event.getParameter("notifRuleTable:notifRuleOwner:" + index);
		        if (m_log.isDebugEnabled())
		        {
		                m_log.debug("selectedIndex: " + index);
			                m_log.debug("ruleName: " + ruleNameStr);
			                m_log.debug("ruleOwner: " + ruleOwnerStr);
			        }

			        // a user who is neither the rule owner nor privileged is not allowed to proceed
			        if (!(currentUser.equals(ruleOwnerStr)) && !(LoginUtil.isUserPrivileged(ctx)))
			        {
					                retPage = new Page("pref/notifRuleConfirmation");
					                retPage.setProperty("notifRuleName", ruleNameStr);
					                retPage.setProperty("notifRuleOwner", ruleOwnerStr);
					                retPage.setProperty("hasPrivileges", "false");
					                retPage.setProperty("operation", "edit");
					        }
			        else
			        {
				                // Loading the rule fills the rule cache as a side effect, and the
				                // create branch below reads from that cache. Any failure comes
				                // back as the returned exception rather than being thrown.
				                Exception ex = getNotifRuleDetailData(ctx, null, ruleNameStr, ruleOwnerStr, null, "editMode");
				                if (ex == null)
					                {
							                        retPage =  new Page("pref/notifRuleInfo");
							                        retPage.setProperty("mode", mode);
							                        if (mode.equals("create"))
							                        {
                                                            // For create-like, the copied rule keeps all its
                                                            // settings except the name, which is cleared so the
                                                            // user must enter a new one.
                                                            DictionaryData dd = (DictionaryData) NotifRulesPref.getCachedObject(ctx, "notifRuleCache");
							                            dd = (DictionaryData) dd.selectValue(null, "notifRuleInfo");
							                            dd.put("notifRuleName", "");
						                        }
					                }
					                else
					                {
											                        // On a load failure the user is returned to the rule
											                        // list page, with the failure message set as request
											                        // attributes.
											                        retPage = new Page("pref/configNotifRules");
											                        String what = notifMsg.getString("EDIT_RULE_DB_ERR");
											                        String message = "";

											                        if (ex instanceof SQLException)
											                        {
													                                int sqlCode = ((SQLException) ex).getErrorCode();
													                                if (m_log.isDebugEnabled())
													                                        m_log.debug("sqlCode: " + sqlCode);
													                                // Error codes 20204, 20300 and 20221 are shown as
													                                // specific messages with the owner, the rule name or
													                                // "SUPER_USER" filled into the message pattern; any
													                                // other error shows the internal error text.
													                                if (sqlCode == 20204)
													                                {
																                                        String substr[] = { ruleOwnerStr };
																                                        message = MessageFormat.format(notifMsg.getString("USER_DOES_NOT_EXIST_ERR_MSG"), (Object[]) substr);
																                                }
																                                else if (sqlCode == 20300)
																                                {
																		                                        String substr[] = { ruleNameStr };
																		                                        message = MessageFormat.format(notifMsg.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), (Object[]) substr);
																		                                }
																		                                else if (sqlCode == 20221)
																		                                {
																				                                        String substr[] = { "SUPER_USER" };
																				                                        message = MessageFormat.format(notifMsg.getString("INSUFFICIENT_PRIV_ERR_MSG"), (Object[]) substr);
																				                                }
																				                                else
																				                                {
																						                                        message = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
																						                                }
																						                        }
											                                else
											                                {
															                                        message = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
															                        }

										                        request.setAttribute("updateSucceeded", "false");
										                        request.setAttribute("updateMessage", what);
										                        request.setAttribute("updateFailedMessage", message);
										                }
				        }
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createEditNotifRule(): OUT");
				        }

		        return doLoad(ctx, retPage, event);
    } // End createEditNotifRule.
}
