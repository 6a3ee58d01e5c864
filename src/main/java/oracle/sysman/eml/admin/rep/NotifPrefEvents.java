/*
 * Event handlers for the notification-method setup pages: the mail gateway form, the OS command,
 * PL/SQL procedure and SNMP trap device forms, the device list with sorting and paging, and the
 * delete and test flows. Each public handler reads event parameters and the page's mode property,
 * then validates them with the private check methods. Valid input goes to a private method that
 * runs one mgmt_preferences procedure and returns the exception instead of throwing it; invalid
 * input is reported as error flags in request attributes for the page to render. SQL error codes
 * from those calls are turned into localized messages from the NotifMsg bundle. State that lasts
 * across requests lives in caches reached through NotifRulesPref and NotifPrefData: handlers reset
 * them before writes and refill them with the entered values when a form must be shown again.
 * Every public handler other than doNull ends by returning doNull's result for the page it chose.
 */
package oracle.sysman.eml.admin.rep;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.notification.Email;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.pref.Constants;
import oracle.sysman.eml.pref.NotifRulesPref;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Has only static members, so no handler keeps state on an instance; each one works only on the
 * context, page and event it is given and on the shared caches.
 */
public class NotifPrefEvents implements Constants, RepConstants
{
	/**
	 * Logger for this class, created once when the class loads; the class object comes from the
	 * lazily filled notifPrefEventsClass field.
	 */
	private static final Category m_log = Category.getInstance(NotifPrefEvents.notifPrefEventsClass == null ?
				(NotifPrefEvents.notifPrefEventsClass = loadClass("oracle.sysman.eml.admin.rep.NotifPrefEvents"))
				: NotifPrefEvents.notifPrefEventsClass);

	// Default constructor
	public NotifPrefEvents()
	{
		super();
	}   /* NotifPrefEvents */

	// Handles the initial page visit and the redirect to the display from any other event.
    public static EventResult doNull(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doNull(): IN");

		// Ends as either the error-page result or a plain result for the page passed in; it is
		// never returned null.
		EventResult retResult = null;
		Page retPage = null;

		String pageName[] = null;
		String name = page.getName();

		// Picks the page properties to check: the three device setup pages need mode and the
		// detail page needs deviceName and deviceType. For any other page the list stays null and
		// is passed to checkParams as is.
		if (name.equals("admin/rep/programDeviceSetup") || name.equals("admin/rep/plsqlDeviceSetup") || name.equals("admin/rep/snmpDeviceSetup"))
			pageName = new String[] { "mode" };
		else if (name.equals("admin/rep/notifDeviceDetail"))
			pageName = new String[] { "deviceName", "deviceType" };

		MessageData md = new MessageData();
		// When checkParams returns true, the user gets the error page carrying the messages it
		// gathered in md instead of the requested page, and help is not set up on that path.
		if (PageUtil.checkParams(page, pageName, md))
		{
			retPage = new Page("error");
			UIEventResult eresulthelp = new UIEventResult(retPage);
			eresulthelp.setDataProvider(md.toDataProvider());
			retResult = eresulthelp;
		}
		else
		{
			// The help topic follows the page name, so it matches whichever page the calling
			// handler decided to return, not the page the event came from.
			setupHelp(context, page);
			retResult = new EventResult(page);
		}
		return retResult;
	}   /* doNull */

	public static EventResult doSort(BajaContext context, Page page, PageEvent event) throws Throwable
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSort(): IN");

		EventResult retResult = null;

		// The same cache name is used by doGoto, doRefresh and deleteDevice, so all of them act on
		// one cached device list.
		String cacheName = NotifPrefData.getNotifDevicesSetupCacheName();
		if (m_log.isDebugEnabled()) m_log.debug("cacheName: " + cacheName);

		String sortByText = event.getParameter("value");
		String sortState = event.getParameter("state");

		// The cached object is a DictionaryData whose row entry holds the GenDataObjectList shown
		// in the table; it is null when nothing has been cached yet.
		DictionaryData dd = (DictionaryData)NotifRulesPref.getCachedObject(context, cacheName);

		if (dd != null)
		{
			if (m_log.isDebugEnabled()) m_log.debug("Cached data for notif devices setup page found. Sorting based on cached data ...");

			// The column comes from the text of the header the user clicked. ascending is the
			// negation of NotifPrefData.getSortState for the state the table sent.
			int columnIndex = NotifPrefData.getSortColumn(sortByText);
			boolean ascending = !NotifPrefData.getSortState(sortState);
			if (m_log.isDebugEnabled()) m_log.debug("columnIndex: " + columnIndex + ", ascending: " + ascending + ", sortValue: " + sortByText + ", sortState: " + sortState);

			GenDataObjectList genDataObjList = (GenDataObjectList)dd.selectValue(null, "row");
			// A blank or missing state uses the list's one-argument sort and leaves the direction
			// to GenDataObjectList; otherwise the computed direction is passed.
			if (sortState == null || "".equals(sortState.trim()))
				genDataObjList.sort(columnIndex);
			else
				genDataObjList.sort(columnIndex, ascending);

			// After a re-sort the view goes back to the first row, because the old offset would
			// point at different rows in the new order.
			genDataObjList.setStart(0);

			// The navigation values are 1-based for the page: minValue is 1 and value is start
			// plus one, so right after the reset above value is 1; maxValue and blockSize are
			// copied from the list.
			dd.put("blockSize", "" + genDataObjList.getBlockSize());
		  	dd.put("minValue", "1");
		  	dd.put("maxValue", "" + genDataObjList.getMax());
		  	dd.put("value", ""+ (genDataObjList.getStart()+1));
		  	// The column entry is reloaded from the list after sorting so it matches the new row
		  	// order.
		  	dd.put("column", genDataObjList.getColumnData());
		}
		else
		{
			if (m_log.isDebugEnabled()) m_log.debug("Cached data for notif devices setup page not found. Setting values to page property ...");

			// With no cached list there is nothing to sort now, so the raw sort request is stored
			// on the page unchanged as value and state.
			page.setProperty("value", sortByText);
			page.setProperty("state", sortState);
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSort(): OUT");
		return doNull(context, page, event);
	}	/* doSort */

	/**
	 * Moves the cached list's visible block to the 1-based row number sent in value; for example
	 * value 26 becomes setStart(25), and value is then written back as getStart()+1.
	 */
	public static EventResult doGoto(BajaContext context, Page page, PageEvent event) throws Throwable
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doGoto");

		EventResult retResult = null;

		String startStr = event.getParameter("value");
		// value must be a decimal integer; otherwise parseInt throws NumberFormatException, which
		// the throws clause lets leave the method.
		int start = Integer.parseInt(startStr);

    	if (m_log.isDebugEnabled()) m_log.debug("start: " + start);

		String cacheName = NotifPrefData.getNotifDevicesSetupCacheName();
		if (m_log.isDebugEnabled()) m_log.debug("cacheName: " + cacheName);

		//get the latest cache
		DictionaryData dd = (DictionaryData)NotifRulesPref.getCachedObject(context, cacheName);

		if (dd != null)
		{
		    GenDataObjectList genDataObjList = (GenDataObjectList)dd.selectValue(null, "row");
			// A cache without a row list is left alone and the page is just shown again.
			if (genDataObjList == null)
				return doNull(context, page, event);

		  	// Values of 0 or below are ignored, since subtracting one would give a negative
		  	// offset; the page is then shown without moving.
		  	if (start > 0)
		  	{
		    	genDataObjList.setStart(start-1);

		    	dd.put("blockSize", "" + genDataObjList.getBlockSize());
		    	dd.put("minValue", "1");
		    	dd.put("maxValue", "" + genDataObjList.getMax());
		    	// value is read back from the list after setStart rather than echoed from the
		    	// request, so the bar shows the start the list actually holds.
		    	dd.put("value", ""+ (genDataObjList.getStart()+1));
		  	}
		}

		return doNull(context,page,event);
	}	/* doGoto */

	/**
	 * Drops the cached device list so the next display does not reuse it, then shows the devices
	 * setup page whatever page the event came from.
	 */
	public static EventResult doRefresh(BajaContext context, Page page, PageEvent pageEvent)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doRefresh(): IN");

		Page retPage = page;

		String cacheName = NotifPrefData.getNotifDevicesSetupCacheName();
		if (m_log.isDebugEnabled()) m_log.debug("Resetting cache: " + cacheName);
		NotifRulesPref.resetCachedObject(context, cacheName);

		retPage = new Page("admin/rep/notifDevicesSetup");
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doRefresh(): OUT");

		return doNull(context, retPage, pageEvent);
	}	/* doRefresh */

	/**
	 * Validates the mail gateway form and writes it through updateGatewayDataToRep, reporting the
	 * outcome in the request attributes updateSucceeded and updateMessage. If validation fails it
	 * sets one flag per faulty field and puts the trimmed input back on the request. The devices
	 * setup page is returned in both cases.
	 */
	public static EventResult updateGatewayData(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updateGatewayData(): IN");

		Page retPage = null;
		EventResult retResult = null;
		ResourceBundle msgBundle = null;
		HttpServletRequest request = context.getServletRequest();
	    retPage = new Page("admin/rep/notifDevicesSetup");
		boolean updateSuccessful = true;

		// The NotifMsg class is resolved once and kept in notifMsgClass; the bundle itself is
		// fetched through NLSUtil with the current request on every call.
		msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpMailGateway = event.getParameter("notifPrefMailGateway");
		// The parameter notifPrefMailAddress is held here as tmpMailAddressPwd; it is the same
		// value that updateGatewayDataToRep sends as the second procedure argument.
		String tmpMailAddressPwd = event.getParameter("notifPrefMailAddress");
		String tmpMailName = event.getParameter("notifPrefMailName");

		if (m_log.isDebugEnabled()) m_log.debug("mail gateway from event parameter: " + tmpMailGateway);
		if (m_log.isDebugEnabled()) m_log.debug("mail address pwd from event parameter: " + tmpMailAddressPwd);
		if (m_log.isDebugEnabled()) m_log.debug("mail name from event parameter: " + tmpMailName);

		// Null parameters become empty strings and every value is trimmed before validation, so
		// input made only of spaces counts as empty.
		String mailGateway = tmpMailGateway == null ? "" : tmpMailGateway.trim();
		String mailAddressPwd = tmpMailAddressPwd == null ? "" : tmpMailAddressPwd.trim();
		String mailName = tmpMailName == null ? "" : tmpMailName.trim();

		// mailServerErrorOccurred accepts a form with all three fields blank, so clearing every
		// field goes on to the update with empty values; a partly filled form or a malformed
		// gateway list stops here.
		if (mailServerErrorOccurred(mailGateway, mailAddressPwd, mailName))
			updateSuccessful = false;

		if (updateSuccessful)
		{
		    // The setup page cache is dropped before the write is tried, so it is dropped even
		    // when the update then fails.
		    NotifPrefData.resetNotifDevicesSetupDataCache(context);
			Exception ex = updateGatewayDataToRep(context, page, event);

			if (ex == null)
			{
				request.setAttribute("updateSucceeded", "true");
				request.setAttribute("updateMessage", msgBundle.getString("UPDATE_SUCCEEDED_MSG"));
			}
			else
			{
				String errMsg = "";

				// Only an SQLException has a vendor error code; any other exception falls through
				// to the generic internal-error text followed by its message.
				if (ex instanceof SQLException)
				{
					int sqlCode = ((SQLException)ex).getErrorCode();
					if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

					// Code 20221 shows the INSUFFICIENT_PRIV_ERR_MSG template filled with
					// SUPER_USER as its only argument; any other SQL code gets the internal-error
					// text, a newline and the driver message.
					if (sqlCode == 20221)
					{
						String[] args = new String[1];
						args[0] = "SUPER_USER";
						String templateStr = msgBundle.getString("INSUFFICIENT_PRIV_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else
						errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}
				else
				{
					if (m_log.isDebugEnabled()) m_log.debug("exception message: " + ex.getMessage());
					errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}

				request.setAttribute("updateSucceeded", "false");
				// On a failed write the text goes in updateMessage, the same key used for success;
				// the device handlers put failure text in updateFailedMessage instead.
				request.setAttribute("updateMessage", errMsg);
			}
		}
		else
		{
			if (m_log.isDebugEnabled()) m_log.debug("Setting the mail server error properties to the http servlet request ...");

			// An empty gateway and a malformed gateway are exclusive flags, and the format check
			// only runs when something was entered.
			if (mailGateway.length() == 0)
				request.setAttribute("showEmptyMailGatewayError", Boolean.TRUE);
			else if (mailGatewayNameErrorOccurred(mailGateway))
				request.setAttribute("showInvalidMailGatewayError", Boolean.TRUE);

			// The name and address flags are set independently, so several fields can be flagged
			// in one request.
			if (mailName.length() == 0)
				request.setAttribute("showEmptyMailNameError", Boolean.TRUE);

			if (mailAddressPwd.trim().length() == 0)
			   request.setAttribute("showEmptyMailAddressError", Boolean.TRUE);

			// The trimmed values go back on the request under the same names as the form
			// parameters.
			request.setAttribute("notifPrefMailGateway", mailGateway);
		    request.setAttribute("notifPrefMailAddress", mailAddressPwd);
		    request.setAttribute("notifPrefMailName", mailName);
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updateGatewayData(): OUT");
		return doNull(context, retPage, event);
	}	/* updateGatewayData */

	/**
	 * Creates or edits an OS command device, type 2. The command text is split into program and
	 * arguments by parseScriptParameters before the write. Validation, parse and duplicate-name
	 * failures return to programDeviceSetup with the mode kept and the entered values cached; the
	 * other outcomes go to the devices list with a message.
	 */
	public static EventResult doSetupOsCommandDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupOsCommandDevice(): IN");

		Page retPage = null;
		EventResult retResult = null;
		ResourceBundle msgBundle = null;
		HttpServletRequest request = context.getServletRequest();
	    retPage = new Page("admin/rep/notifDevicesSetup");
		boolean updateSuccessful = true;
		boolean duplicateNameError = false;

		msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpOsCommand = event.getParameter("osCommandName");
		// Type 2 is the OS command type; it chooses the display name cached with the form data and
		// the per-type cache reset below.
		int deviceType = 2;

		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		// mode is read from the page, not from the event, and it decides both the success message
		// and the edit flag sent to the database.
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("osCommandName: " + tmpOsCommand);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
		String osCommand = tmpOsCommand == null ? "" : tmpOsCommand.trim();
		// scriptName starts as the whole command and is replaced by the parsed program only when
		// parsing succeeds.
		String scriptName = osCommand;
		String[] scriptParameter = null;
		String mode = tmpMode == null ? "" : tmpMode.trim();

		// The check fails for a blank name, a name containing a pipe character, or a blank
		// command; the specific flags are set further down in the failure branch.
		if (osCommandSetupErrorOccurred(deviceName, osCommand))
		{
			updateSuccessful = false;

			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/programDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);
	    }
		else
		{
			try
			{
				// Example: the command /bin/prog -a "x y" z parses to the program /bin/prog with
				// the arguments -a, x y and z.
				Object[] lists = parseScriptParameters(osCommand);
				scriptName = (String)lists[0];
				scriptParameter = (String[])lists[1];
			}
			catch(RuntimeException re)
			{
				updateSuccessful = false;

  				// since update was not successful, will have to display the fields from
		    	// the online table. if we go to notifDevicesSetup, not the values are retained.
			    // so we need to go back to the page where the user first entered his values
		    	retPage = new Page("admin/rep/programDeviceSetup");
				// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
			    retPage.setProperty("mode", mode);

		    	// This flag is set only on the parse path; the branch at the end that sets field
		    	// flags and caches values is not reached here, because updateSuccessful is already
		    	// false and that branch belongs to the validation check.
		    	request.setAttribute("showInvalidCommandError", Boolean.TRUE);
			}
    	}

	    if (updateSuccessful)
		{
		    // Both the type 2 device cache and the setup list cache are reset before writing, so
		    // neither is reused after this attempt, whether it succeeds or not.
		    NotifPrefData.resetDeviceDataCache(context, deviceType);
			NotifPrefData.resetNotifDevicesSetupDataCache(context);
			// The parsed program and argument array are passed in, while name, description and
			// mode are read again from the event and page inside the write method.
			Exception ex = updateOsCommandDataToRep(context, page, event, scriptName, scriptParameter);

			if (ex == null)
			{
				String updateMsg = msgBundle.getString("UPDATE_SUCCEEDED_MSG");
				// Only create mode gets CREATE_NOTIF_DEVICE_SUCCESS_MSG filled with the device
				// name; edit and any other mode show the plain UPDATE_SUCCEEDED_MSG.
				if ("create".equals(mode))
				{
					String[] msgArgs = new String[1];
					msgArgs[0] = deviceName;

					String msgTemplate = msgBundle.getString("CREATE_NOTIF_DEVICE_SUCCESS_MSG");
					updateMsg = MessageFormat.format(msgTemplate, msgArgs);
				}

				request.setAttribute("updateSucceeded", "true");
				request.setAttribute("updateMessage", updateMsg);
			}
			else
			{
				String errMsg = "";

				if (ex instanceof SQLException)
				{
					int sqlCode = ((SQLException)ex).getErrorCode();
					if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

					// Codes handled: 20221 gives the privilege message with SUPER_USER, 20236
					// marks a duplicate name, and 20237 gives DEVICE_DOES_NOT_EXIST_ERR_MSG with
					// the device name; any other code gets the internal-error text with the driver
					// message.
					if (sqlCode == 20221)
					{
						String[] args = new String[1];
						args[0] = "SUPER_USER";
						String templateStr = msgBundle.getString("INSUFFICIENT_PRIV_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else if (sqlCode == 20236)
						duplicateNameError = true;
					else if (sqlCode == 20237)
					{
						String[] args = new String[1];
						args[0] = deviceName;
						String templateStr = msgBundle.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else
						errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}
				else
				{
					if (m_log.isDebugEnabled()) m_log.debug("exception message: " + ex.getMessage());
					errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}

				// A duplicate name is the only database error that sends the user back to this
				// form with the entered values cached; no SQL message is shown in that case.
				if (duplicateNameError)
				{
					// since update was not successful, will have to display the fields from
			    	// the online table. if we go to notifDevicesSetup, not the values are retained.
				    // so we need to go back to the page where the user first entered his values
			    	retPage = new Page("admin/rep/programDeviceSetup");
					// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
				    retPage.setProperty("mode", mode);

					request.setAttribute("showDuplicateDeviceNameError", Boolean.TRUE);
					// The full command as typed, not the parsed program, is cached, so the field
					// is refilled with what the user entered.
					NotifPrefData.cacheCommandData(context, deviceName, deviceTypeDName, deviceDesc, osCommand, null);
				}
				else
				{
				    // For every other failure the user lands on the devices list with
				    // updateSucceeded false and the text in updateFailedMessage.
				    request.setAttribute("updateSucceeded", "false");
					request.setAttribute("updateFailedMessage", errMsg);
				}
			}
		}
		else
		{
			if (m_log.isDebugEnabled()) m_log.debug("Setting the command setup error properties to the http servlet request ...");

			// These flags follow osCommandSetupErrorOccurred: empty name, name containing a pipe,
			// and empty command. The two name flags are exclusive, and the command flag is set on
			// its own.
			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			if (osCommand.length() == 0)
				request.setAttribute("showEmptyCommandNameError", Boolean.TRUE);

			// The entered values are cached so the setup page returned with the error flags can
			// show them again.
			NotifPrefData.cacheCommandData(context, deviceName, deviceTypeDName, deviceDesc, osCommand, null);
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupOsCommandDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* doSetupOsCommandDevice */

	/**
	 * Same flow as the OS command handler for a PL/SQL procedure device, type 4, but with no
	 * argument parsing: the trimmed procedure name is checked and written as entered.
	 */
	public static EventResult doSetupPlsqlDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupPlsqlDevice(): IN");

		Page retPage = null;
		EventResult retResult = null;
		ResourceBundle msgBundle = null;
		HttpServletRequest request = context.getServletRequest();
	    retPage = new Page("admin/rep/notifDevicesSetup");
		boolean updateSuccessful = true;
		boolean duplicateNameError = false;
		boolean invalidProcedureError = false;

		msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpProcName = event.getParameter("plsqlProcName");
		int deviceType = 4;

		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("plsqlProcName: " + tmpProcName);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
        String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
        String procName = tmpProcName == null ? "" : tmpProcName.trim();
		String mode = tmpMode == null ? "" : tmpMode.trim();

		// Validation needs a name that is not blank and has no pipe character, and a procedure
		// name that is not blank.
		if (plsqlProcSetupErrorOccurred(deviceName, procName))
		{
			updateSuccessful = false;

			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/plsqlDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);
	    }

		if (updateSuccessful)
		{
		    NotifPrefData.resetDeviceDataCache(context, deviceType);
			NotifPrefData.resetNotifDevicesSetupDataCache(context);
			// The procedure name, name, description and mode are read again from the event and
			// page inside the write method.
			Exception ex = updatePlsqlProcDataToRep(context, page, event);

			if (ex == null)
			{
				String updateMsg = msgBundle.getString("UPDATE_SUCCEEDED_MSG");
				if ("create".equals(mode))
				{
					String[] msgArgs = new String[1];
					msgArgs[0] = deviceName;

					String msgTemplate = msgBundle.getString("CREATE_NOTIF_DEVICE_SUCCESS_MSG");
					updateMsg = MessageFormat.format(msgTemplate, msgArgs);
				}

				request.setAttribute("updateSucceeded", "true");
				request.setAttribute("updateMessage", updateMsg);
			}
			else
			{
				String errMsg = "";

				if (ex instanceof SQLException)
				{
					int sqlCode = ((SQLException)ex).getErrorCode();
					if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

					// Besides the codes the OS command handler knows, 20233 marks the procedure as
					// invalid; like a duplicate name, it sends the user back to the form rather
					// than to the list.
					if (sqlCode == 20221)
					{
						String[] args = new String[1];
						args[0] = "SUPER_USER";
						String templateStr = msgBundle.getString("INSUFFICIENT_PRIV_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else if (sqlCode == 20236)
						duplicateNameError = true;
					else if (sqlCode == 20233)
						invalidProcedureError = true;
					else if (sqlCode == 20237)
					{
						String[] args = new String[1];
						args[0] = deviceName;
						String templateStr = msgBundle.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else
						errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}
				else
				{
					if (m_log.isDebugEnabled()) m_log.debug("exception message: " + ex.getMessage());
					errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}

				if (duplicateNameError)
				{
					// since update was not successful, will have to display the fields from
			    	// the online table. if we go to notifDevicesSetup, not the values are retained.
				    // so we need to go back to the page where the user first entered his values
			    	retPage = new Page("admin/rep/plsqlDeviceSetup");
					// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
				    retPage.setProperty("mode", mode);

					request.setAttribute("showDuplicateDeviceNameError", Boolean.TRUE);
					NotifPrefData.cachePlsqlProcData(context, deviceName, deviceTypeDName, deviceDesc, procName, null);
				}
				else if (invalidProcedureError)
				{
					// since update was not successful, will have to display the fields from
			    	// the online table. if we go to notifDevicesSetup, not the values are retained.
				    // so we need to go back to the page where the user first entered his values
			    	retPage = new Page("admin/rep/plsqlDeviceSetup");
					// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
				    retPage.setProperty("mode", mode);

					// An invalid procedure is shown on the form with the entered values cached,
					// the same way as a duplicate name.
					request.setAttribute("showInvalidProcedureError", Boolean.TRUE);
					NotifPrefData.cachePlsqlProcData(context, deviceName, deviceTypeDName, deviceDesc, procName, null);
				}
				else
				{
					// Privilege, not-found and unknown errors reach the devices list with
					// updateFailedMessage set.
					request.setAttribute("updateSucceeded", "false");
					request.setAttribute("updateFailedMessage", errMsg);
				}
			}
		}
		else
		{
			if (m_log.isDebugEnabled()) m_log.debug("Setting the command setup error properties to the http servlet request ...");

			// Same field flags as the OS command form, with showEmptyPlsqlNameError for a blank
			// procedure name.
			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			if (procName.length() == 0)
				request.setAttribute("showEmptyPlsqlNameError", Boolean.TRUE);

			NotifPrefData.cachePlsqlProcData(context, deviceName, deviceTypeDName, deviceDesc, procName, null);
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupPlsqlDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* doSetupPlsqlDevice */

	/**
	 * Creates or edits an SNMP trap device, type 3. A blank port becomes 162 and a blank community
	 * becomes public before validation. The host name must not be blank and the port must parse as
	 * a number from 0 to 65535.
	 */
	public static EventResult doSetupSnmpDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupSnmpDevice(): IN");

		Page retPage = null;
		EventResult retResult = null;
		ResourceBundle msgBundle = null;
		HttpServletRequest request = context.getServletRequest();
	    retPage = new Page("admin/rep/notifDevicesSetup");
		boolean updateSuccessful = true;
		boolean duplicateNameError = false;

		msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpHostName = event.getParameter("snmpHostName");
		String tmpPort = event.getParameter("snmpPort");
		String tmpCommunity = event.getParameter("snmpCommunity");
		int deviceType = 3;

		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("snmpHostName: " + tmpHostName);
    		m_log.debug("snmpPort: " + tmpPort);
    		m_log.debug("snmpCommunity: " + tmpCommunity);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
        String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
        String hostName = tmpHostName == null ? "" : tmpHostName.trim();
		// A port that is not blank is kept as typed, without trimming, so it must parse exactly as
		// given; a blank one becomes 162.
		tmpPort = (tmpPort == null || tmpPort.trim().length() == 0) ? "162" : tmpPort;
		tmpCommunity = (tmpCommunity == null || tmpCommunity.trim().length() == 0) ? "public" : tmpCommunity;
		String mode = tmpMode == null ? "" : tmpMode.trim();

		// snmpSetupErrorOccurred checks the port first and reports an out-of-range number as an
		// error before it looks at the name or host.
		if (snmpSetupErrorOccurred(deviceName, hostName, tmpPort))
		{
			updateSuccessful = false;

			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/snmpDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);
	    }

		if (updateSuccessful)
		{
		    NotifPrefData.resetDeviceDataCache(context, deviceType);
			NotifPrefData.resetNotifDevicesSetupDataCache(context);
			// The write method reads the port and community from the event again and applies the
			// same defaults there.
			Exception ex = updateSnmpDataToRep(context, page, event);

			if (ex == null)
			{
				String updateMsg = msgBundle.getString("UPDATE_SUCCEEDED_MSG");
				if ("create".equals(mode))
				{
					String[] msgArgs = new String[1];
					msgArgs[0] = deviceName;

					String msgTemplate = msgBundle.getString("CREATE_NOTIF_DEVICE_SUCCESS_MSG");
					updateMsg = MessageFormat.format(msgTemplate, msgArgs);
				}

				request.setAttribute("updateSucceeded", "true");
				request.setAttribute("updateMessage", updateMsg);
			}
			else
			{
				String errMsg = "";

				if (ex instanceof SQLException)
				{
					int sqlCode = ((SQLException)ex).getErrorCode();
					if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

					if (sqlCode == 20221)
					{
						String[] args = new String[1];
						args[0] = "SUPER_USER";
						String templateStr = msgBundle.getString("INSUFFICIENT_PRIV_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else if (sqlCode == 20236)
						duplicateNameError = true;
					else if (sqlCode == 20237)
					{
						String[] args = new String[1];
						args[0] = deviceName;
						String templateStr = msgBundle.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG");
						errMsg = MessageFormat.format(templateStr, args);
					}
					else
						errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}
				else
				{
					if (m_log.isDebugEnabled()) m_log.debug("exception message: " + ex.getMessage());
					errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}

				if (duplicateNameError)
				{
					// since update was not successful, will have to display the fields from
			    	// the online table. if we go to notifDevicesSetup, not the values are retained.
				    // so we need to go back to the page where the user first entered his values
			    	retPage = new Page("admin/rep/snmpDeviceSetup");
					// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
				    retPage.setProperty("mode", mode);

					request.setAttribute("showDuplicateDeviceNameError", Boolean.TRUE);
					// The port and community after defaulting are cached, so a field left blank
					// comes back as 162 or public.
					NotifPrefData.cacheSnmpData(context, deviceName, deviceTypeDName, deviceDesc, hostName, tmpPort, tmpCommunity, null);
				}
				else
				{
					request.setAttribute("updateSucceeded", "false");
					request.setAttribute("updateFailedMessage", errMsg);
				}
			}
		}
		else
		{
			if (m_log.isDebugEnabled()) m_log.debug("Setting the snmp setup error properties to the http servlet request ...");

			// Same name flags as the other device forms; the port and host flags below are set
			// independently of them.
			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			// isSnmpPortValid accepts the same 0 to 65535 range; it is called again here to set
			// the port flag on its own, apart from the name and host flags.
			if (!isSnmpPortValid(tmpPort))
				request.setAttribute("showInvalidSnmpPortError", Boolean.TRUE);

			if (hostName.length() == 0)
				request.setAttribute("showEmptySnmpHostNameError", Boolean.TRUE);

			NotifPrefData.cacheSnmpData(context, deviceName, deviceTypeDName, deviceDesc, hostName, tmpPort, tmpCommunity, null);
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doSetupSnmpDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* doSetupSnmpDevice */

	/**
	 * Discards the cached OS command device data, type 2, and returns to the devices list without
	 * writing anything.
	 */
	public static EventResult doCancelOsCommandSetup(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelOsCommandSetup(): IN");

		Page retPage = null;

		int deviceType = 2;
	    retPage = new Page("admin/rep/notifDevicesSetup");
		String cacheName = NotifPrefData.getDeviceCacheName(deviceType);
		if (m_log.isDebugEnabled()) m_log.debug("cacheName: " + cacheName);
		NotifRulesPref.resetCachedObject(context, cacheName);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelOsCommandSetup(): OUT");
		return doNull(context, retPage, event);
	}	/* doCancelOsCommandSetup */

	/**
	 * Discards the cached PL/SQL device data, type 4, and returns to the devices list without
	 * writing anything.
	 */
	public static EventResult doCancelPlsqlSetup(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelPlsqlSetup(): IN");

		Page retPage = null;

		int deviceType = 4;
	    retPage = new Page("admin/rep/notifDevicesSetup");
		String cacheName = NotifPrefData.getDeviceCacheName(deviceType);
		if (m_log.isDebugEnabled()) m_log.debug("cacheName: " + cacheName);
		NotifRulesPref.resetCachedObject(context, cacheName);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelPlsqlSetup(): OUT");
		return doNull(context, retPage, event);
	}	/* doCancelPlsqlSetup */

	/**
	 * Discards the cached SNMP device data, type 3, and returns to the devices list without
	 * writing anything.
	 */
	public static EventResult doCancelSnmpSetup(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelSnmpSetup(): IN");

		Page retPage = null;

		int deviceType = 3;
	    retPage = new Page("admin/rep/notifDevicesSetup");
		String cacheName = NotifPrefData.getDeviceCacheName(deviceType);
		if (m_log.isDebugEnabled()) m_log.debug("cacheName: " + cacheName);
		NotifRulesPref.resetCachedObject(context, cacheName);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.doCancelSnmpSetup(): OUT");
		return doNull(context, retPage, event);
	}	/* doCancelSnmpSetup */

	/**
	 * Opens the setup form for the chosen device kind in create mode. A missing or unknown choice
	 * leaves the devices list as the target, and that page also gets mode set to create.
	 */
	public static EventResult createDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.createDevice(): IN");

    	Page retPage = new Page("admin/rep/notifDevicesSetup");
		String typeId = event.getParameter("createTypeChoice");

		if (m_log.isDebugEnabled()) m_log.debug("typeId: " + typeId);

		if ("oscommand".equals(typeId))
			retPage = new Page("admin/rep/programDeviceSetup");
		else if ("plsql".equals(typeId))
			retPage = new Page("admin/rep/plsqlDeviceSetup");
		else if ("snmp".equals(typeId))
			retPage = new Page("admin/rep/snmpDeviceSetup");

		retPage.setProperty("mode", "create");

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.createDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* createDevice */

	/**
	 * Reads the selected row index from devicesTable:selected and uses it to build the per-row
	 * parameter names; for example, index 3 reads devicesTable:deviceName:3 and
	 * devicesTable:deviceType:3.
	 */
	public static EventResult viewDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.viewDevice(): IN");

    	Page retPage = null;

		String selectedIndex = event.getParameter("devicesTable:selected");
		String deviceName = event.getParameter("devicesTable:deviceName:" + selectedIndex);
		String deviceType = event.getParameter("devicesTable:deviceType:" + selectedIndex);
		// Missing values become empty strings, which doNull then passes to checkParams as the
		// detail page's required properties.
		deviceName = deviceName == null ? "" : deviceName;
		deviceType = deviceType == null ? "" : deviceType;

		if (m_log.isDebugEnabled())
    	{
    		m_log.debug("selectedIndex: " + selectedIndex);
    		m_log.debug("deviceName: " + deviceName);
    		m_log.debug("deviceType: " + deviceType);
    	}

		retPage = new Page("admin/rep/notifDeviceDetail");
    	retPage.setProperty("deviceName", deviceName);
    	retPage.setProperty("deviceType", deviceType);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.viewDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* viewDevice */

	public static EventResult createLikeDevice(BajaContext context, Page page, PageEvent event)
	{
		return createLikeEditDevice(context, page, event, "create");
	}	/* createLikeDevice */

	public static EventResult editDevice(BajaContext context, Page page, PageEvent event)
	{
		return createLikeEditDevice(context, page, event, "edit");
	}	/* editDevice */

	/**
	 * Opens the setup form that matches the selected row's numeric type (2, 4 or 3) in the given
	 * mode. The name and the raw type string go on the request, and reVisit is set to false on the
	 * page.
	 */
	private static EventResult createLikeEditDevice(BajaContext context, Page page, PageEvent event, String mode)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.createLikeEditDevice(): IN");

		int deviceType = 2;
		HttpServletRequest request = context.getServletRequest();
    	Page retPage = new Page("admin/rep/programDeviceSetup");

		String selectedIndex = event.getParameter("devicesTable:selected");
		String deviceName = event.getParameter("devicesTable:deviceName:" + selectedIndex);
		String tmpDeviceType = event.getParameter("devicesTable:deviceType:" + selectedIndex);
		deviceName = deviceName == null ? "" : deviceName;
		tmpDeviceType = tmpDeviceType == null ? "" : tmpDeviceType;

		if (m_log.isDebugEnabled())
    	{
    		m_log.debug("selectedIndex: " + selectedIndex);
    		m_log.debug("deviceName: " + deviceName);
    		m_log.debug("deviceType: " + tmpDeviceType);
    	}

		try
		{
			// An absent type is the empty string here, so parseInt throws and the catch sets -1;
			// like any other unknown type, that keeps the OS command form chosen as the default.
			deviceType = Integer.parseInt(tmpDeviceType);
		}
		catch(Exception ex)
		{
			deviceType = -1;
		}

		if (deviceType == 2)
			retPage = new Page("admin/rep/programDeviceSetup");
		else if (deviceType == 4)
			retPage = new Page("admin/rep/plsqlDeviceSetup");
		else if (deviceType == 3)
			retPage = new Page("admin/rep/snmpDeviceSetup");

		// mode is create for createLikeDevice and edit for editDevice; the setup handlers later
		// send 1 to the database only for edit.
		retPage.setProperty("mode", mode);
		retPage.setProperty("reVisit", "false");
		request.setAttribute("deviceName", deviceName);
		request.setAttribute("deviceType", tmpDeviceType);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.createLikeEditDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* createLikeEditDevice */

	/**
	 * Shows the delete confirmation page for the selected row, passing its name and raw type
	 * string as request attributes; the programDeviceSetup page created first is always replaced.
	 */
	public static EventResult confirmDeleteDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.confirmDeleteDevice(): IN");

		HttpServletRequest request = context.getServletRequest();
    	Page retPage = new Page("admin/rep/programDeviceSetup");

		String selectedIndex = event.getParameter("devicesTable:selected");
		String deviceName = event.getParameter("devicesTable:deviceName:" + selectedIndex);
		String deviceType = event.getParameter("devicesTable:deviceType:" + selectedIndex);
		deviceName = deviceName == null ? "" : deviceName;
		deviceType = deviceType == null ? "" : deviceType;

		if (m_log.isDebugEnabled())
    	{
    		m_log.debug("selectedIndex: " + selectedIndex);
    		m_log.debug("deviceName: " + deviceName);
    		m_log.debug("deviceType: " + deviceType);
    	}

		retPage = new Page("admin/rep/notifDeviceDelConfirm");
		request.setAttribute("deviceName", deviceName);
		request.setAttribute("deviceType", deviceType);

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.confirmDeleteDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* confirmDeleteDevice */

	/**
	 * Deletes a device once the user confirms, then shows the devices list with a success or
	 * failure message in request attributes.
	 */
	public static EventResult deleteDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.deleteDevice(): IN");

		Page retPage = null;
		EventResult retResult = null;
		HttpServletRequest request = context.getServletRequest();

		ResourceBundle combinedBundle = NLSUtil.getBundle((commonResourceBundleClass == null ? commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle") : commonResourceBundleClass).getName(), request);
		ResourceBundle msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String deviceName = event.getParameter("deviceName");
		String deviceType = event.getParameter("deviceType");
		deviceName = deviceName == null ? "" : deviceName;
		deviceType = deviceType == null ? "" : deviceType;

		if (m_log.isDebugEnabled())
    	{
    		m_log.debug("deviceName: " + deviceName);
    		m_log.debug("deviceType: " + deviceType);
    	}

		retPage = new Page("admin/rep/notifDevicesSetup");

		// Only an event named Yes deletes anything; any other event name skips the delete and just
		// shows the devices list with no message.
		if (event.getName().equals("Yes"))
		{
			// deleteNotifDevice reads deviceName and deviceType from the event again and picks the
			// procedure by type.
			Exception ex = deleteNotifDevice(context, page, event);

			if (ex == null)
			{
				String[] args = new String[1];
				args[0] = deviceName;
				String templateStr = msgBundle.getString("DELETE_NOTIF_DEVICE_SUCCESS_MSG");

				request.setAttribute("updateSucceeded", "true");
				request.setAttribute("updateMessage", MessageFormat.format(templateStr, args));

				// After a successful delete only the setup list cache is reset; the per-type
				// device caches are left as they are.
				String cacheName = NotifPrefData.getNotifDevicesSetupCacheName();
				cacheName = cacheName == null ? "" : cacheName;
				if (m_log.isDebugEnabled()) m_log.debug("Resetting cache: " + cacheName);
				NotifRulesPref.resetCachedObject(context, cacheName);
			}
			else
			{
				String updateText = "";
				String updateMessage = "";
				// A failure carries a fixed heading in updateText and the detail in updateMessage.
				// Codes 20221 and 20237 get the privilege and not-found messages; anything else
				// gets the internal-error text with the exception message.
				updateText = msgBundle.getString("DELETE_NOTIF_DEVICE_DB_ERR");

				if (ex instanceof SQLException)
				{
					int sqlCode = ((SQLException)ex).getErrorCode();
					if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

					if (sqlCode == 20221)
					{
						String[] args = new String[1];
						args[0] = "SUPER_USER";
						String templateStr = msgBundle.getString("INSUFFICIENT_PRIV_ERR_MSG");
						updateMessage = MessageFormat.format(templateStr, args);
					}
					else if (sqlCode == 20237)
					{
						String[] args = new String[1];
						args[0] = deviceName;
						String templateStr = msgBundle.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG");
						updateMessage = MessageFormat.format(templateStr, args);
					}
					else
						updateMessage = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}
				else
				{
					if (m_log.isDebugEnabled()) m_log.debug("exception message: " + ex.getMessage());
					updateMessage = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
				}

				request.setAttribute("updateSucceeded", "false");
				request.setAttribute("updateText", updateText);
				request.setAttribute("updateMessage", updateMessage);
			}
		}

		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.deleteDevice(): OUT");
		return doNull(context, retPage, event);
	}	/* deleteDevice */

	/**
	 * Sends the mail gateway form values to the testResults page with testType testEmailGateway;
	 * nothing is validated or written here.
	 */
	public static EventResult testSmtpGateways(BajaContext context, Page page,PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("IN");

		HttpServletRequest request = context.getServletRequest();
		Page retPage = new Page("testResults");

	    String tmpTestValue = event.getParameter("notifPrefMailGateway");
	    String tmpMailName = event.getParameter("notifPrefMailName");
	    String tmpMailAddress = event.getParameter("notifPrefMailAddress");

    	String testValue = tmpTestValue == null ? "" : tmpTestValue.trim();
    	String mailName = tmpMailName == null ? "" : tmpMailName.trim();
    	// The address always ends in one space: a null parameter becomes a single space, and any
    	// value is trimmed and then given one trailing space.
    	String mailAddress = tmpMailAddress == null ? " " : (tmpMailAddress.trim() + " ");

		if (m_log.isDebugEnabled())
		{
    		m_log.debug("testType: testEmailGateway");
    		m_log.debug("testValue: " + testValue);
    		m_log.debug("mailName: " + mailName);
    		m_log.debug("mailAddress: " + mailAddress);
		}

	    retPage.setProperty("testType", "testEmailGateway");
	    request.setAttribute("testValue", testValue);
	    request.setAttribute("notifPrefMailName", mailName);
	    request.setAttribute("notifPrefMailAddress", mailAddress);

		if (m_log.isDebugEnabled()) m_log.debug("OUT");

		return doNull(context, retPage, event);
	}	/* testSmtpGateways */

	/**
	 * Prepares a test run of an OS command. With valid input, testResults gets testType
	 * testProgram, the program as testValue and the parsed arguments as testParams. Validation or
	 * parse failures instead return to programDeviceSetup with the same error flags the save
	 * handler uses.
	 */
	public static EventResult testProgram(BajaContext context, Page page,PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("IN");

		Page retPage = new Page("testResults");
		HttpServletRequest request = context.getServletRequest();

		ResourceBundle msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpOsCommand = event.getParameter("osCommandName");
		int deviceType = 2;
		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("osCommandName: " + tmpOsCommand);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
		String osCommand = tmpOsCommand == null ? "" : tmpOsCommand.trim();

		String scriptName1 = osCommand;
		String[] scriptParameter1 = null;
		String mode = tmpMode == null ? "" : tmpMode.trim();

		// testType is set before validation, but on failure retPage is replaced by the setup page,
		// so the property stays on the page that is no longer returned.
		retPage.setProperty("testType", "testProgram");

		if (osCommandSetupErrorOccurred(deviceName, osCommand))
		{
			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/programDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);

			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			if (osCommand.length() == 0)
				request.setAttribute("showEmptyCommandNameError", Boolean.TRUE);
	    }
		else
		{
			try
			{
				Object[] lists = parseScriptParameters(osCommand);
				scriptName1 = (String)lists[0];
				scriptParameter1 = (String[])lists[1];
			}
			catch(RuntimeException re)
			{
    			// since update was not successful, will have to display the fields from
		    	// the online table. if we go to notifDevicesSetup, not the values are retained.
			    // so we need to go back to the page where the user first entered his values
		    	retPage = new Page("admin/rep/programDeviceSetup");
				// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
			    retPage.setProperty("mode", mode);

		    	request.setAttribute("showInvalidCommandError", Boolean.TRUE);
			}
    	}

		// testValue and mode are set on every path; after a failure testValue holds the whole
		// trimmed command, because scriptName1 was never replaced.
		request.setAttribute("testValue", scriptName1);
	    request.setAttribute("mode", mode);

		// testParams is set only when parsing succeeded; otherwise scriptParameter1 is still null.
		if (scriptParameter1 != null)
			request.setAttribute("testParams", scriptParameter1);

		// The entered values are cached whatever the outcome of the checks above.
		NotifPrefData.cacheCommandData(context, deviceName, deviceTypeDName, deviceDesc, osCommand, null);

		if (m_log.isDebugEnabled()) m_log.debug("OUT");

		return doNull(context, retPage, event);
	}	/* testProgram */

	/**
	 * Prepares a test of a PL/SQL procedure device: testResults with testType testPlSql and the
	 * trimmed procedure name as testValue, or the plsqlDeviceSetup form with error flags when
	 * validation fails.
	 */
	public static EventResult testPlSql(BajaContext context, Page page,PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("IN");

		Page retPage = new Page("testResults");
		HttpServletRequest request = context.getServletRequest();

		ResourceBundle msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpProcName = event.getParameter("plsqlProcName");
		int deviceType = 4;
		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("plsqlProcName: " + tmpProcName);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
    	String procName = tmpProcName == null ? "" : tmpProcName.trim();
		String mode = tmpMode == null ? "" : tmpMode.trim();

		retPage.setProperty("testType", "testPlSql");

		if (plsqlProcSetupErrorOccurred(deviceName, procName))
		{
			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/plsqlDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);

			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			if (procName.length() == 0)
				request.setAttribute("showEmptyPlsqlNameError", Boolean.TRUE);
	    }

		// The procedure name and mode go on the request and the form values are cached on both
		// paths.
		request.setAttribute("testValue", procName);
	    request.setAttribute("mode", mode);

		NotifPrefData.cachePlsqlProcData(context, deviceName, deviceTypeDName, deviceDesc, procName, null);

		if (m_log.isDebugEnabled()) m_log.debug("OUT");

		return doNull(context, retPage, event);
	}	/* testPlSql */

	/**
	 * Prepares a test of an SNMP host: the defaulted host, port and community go to testResults
	 * with testType testSnmpHost, or the snmpDeviceSetup form is shown with error flags when
	 * validation fails.
	 */
	public static EventResult testSnmpHost(BajaContext context, Page page,PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("IN");

		Page retPage = new Page("testResults");
		HttpServletRequest request = context.getServletRequest();

		ResourceBundle msgBundle = NLSUtil.getBundle((notifMsgClass == null ? notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg") : notifMsgClass).getName(), request);

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpHostName = event.getParameter("snmpHostName");
		String tmpPort = event.getParameter("snmpPort");
		String tmpCommunity = event.getParameter("snmpCommunity");
		int deviceType = 3;
		String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
		String tmpMode = page.getProperty("mode");

	    if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
    		m_log.debug("deviceDesc: " + tmpDeviceDesc);
    		m_log.debug("snmpHostName: " + tmpHostName);
    		m_log.debug("snmpPort: " + tmpPort);
    		m_log.debug("snmpCommunity: " + tmpCommunity);
			m_log.debug("deviceTypeDName: " + deviceTypeDName);
    		m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
    	String hostName = tmpHostName == null ? "" : tmpHostName.trim();
	    // Unlike the save handler, the port and community are trimmed here, so a port typed with
	    // surrounding spaces passes validation in this handler.
	    tmpPort = (tmpPort == null || tmpPort.trim().length() == 0) ? "162" : tmpPort.trim();
	    tmpCommunity = (tmpCommunity == null || tmpCommunity.trim().length() == 0) ? "public" : tmpCommunity.trim();
		String mode = tmpMode == null ? "" : tmpMode.trim();

		retPage.setProperty("testType", "testSnmpHost");

		if (snmpSetupErrorOccurred(deviceName, hostName, tmpPort))
		{
			// since update was not successful, will have to display the fields from
	    	// the online table. if we go to notifDevicesSetup, not the values are retained.
		    // so we need to go back to the page where the user first entered his values
	    	retPage = new Page("admin/rep/snmpDeviceSetup");
			// we need the mode too, so it can be viewed in the DeviceSetup where the user originally entered.
		    retPage.setProperty("mode", mode);

			if (deviceName.length() == 0)
				request.setAttribute("showEmptyDeviceNameError", Boolean.TRUE);
			else if (deviceName.indexOf("|") != -1)
				request.setAttribute("showInvalidDeviceNameError", Boolean.TRUE);

			if (!isSnmpPortValid(tmpPort))
				request.setAttribute("showInvalidSnmpPortError", Boolean.TRUE);

			if (hostName.length() == 0)
				request.setAttribute("showEmptySnmpHostNameError", Boolean.TRUE);
	    }

	    // Host, port and community are placed on the request and cached on every path, including
	    // after a validation failure.
	    request.setAttribute("testValue", hostName);
	    request.setAttribute("snmpPort", tmpPort);
	    request.setAttribute("snmpCommunity", tmpCommunity);
	    request.setAttribute("mode", mode);

	    NotifPrefData.cacheSnmpData(context, deviceName, deviceTypeDName, deviceDesc, hostName, tmpPort, tmpCommunity, null);

		if (m_log.isDebugEnabled()) m_log.debug("OUT");

		return doNull(context, retPage, event);
	}	/* testSnmpHost */

	/**
	 * Returns from a gateway test to the devices setup page. It sets testActionPerformed and puts
	 * the trimmed gateway and name, plus the address with one trailing space, back on the request,
	 * built the same way as in testSmtpGateways.
	 */
	public static EventResult returnToGatewaySetup(BajaContext context, Page page,PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("IN");

		HttpServletRequest request = context.getServletRequest();
		Page retPage = new Page("admin/rep/notifDevicesSetup");

		String tmpMailGateway = event.getParameter("notifPrefMailGateway");
	    String tmpMailName = event.getParameter("notifPrefMailName");
	    String tmpMailAddress = event.getParameter("notifPrefMailAddress");

	    String mailGateway = tmpMailGateway == null ? "" : tmpMailGateway.trim();
	    String mailName = tmpMailName == null ? "" : tmpMailName.trim();
	    String mailAddress = tmpMailAddress == null ? " " : (tmpMailAddress.trim() + " ");

		if (m_log.isDebugEnabled()) m_log.debug("testType: testEmailGateway");
	    if (m_log.isDebugEnabled()) m_log.debug("testValue: " + mailGateway);
	    if (m_log.isDebugEnabled()) m_log.debug("mailName: " + mailName);
	    if (m_log.isDebugEnabled()) m_log.debug("mailAddress: " + mailAddress);

    	request.setAttribute("testActionPerformed", Boolean.TRUE);
  	    request.setAttribute("notifPrefMailGateway", mailGateway);
  	    request.setAttribute("notifPrefMailName", mailName);
  	    request.setAttribute("notifPrefMailAddress", mailAddress);

		if (m_log.isDebugEnabled()) m_log.debug("OUT");

		return doNull(context, retPage, event);
	}	/* returnToGatewaySetup */

	/**
	 * Writes the mail gateway list, address and name in one call to
	 * mgmt_preferences.update_mail_gateway_data, commits, and then tells the Email notifier that
	 * the gateways changed. It returns null on success or the exception that stopped it, and does
	 * not throw for database errors.
	 */
	private static Exception updateGatewayDataToRep(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updateGatewayDataToRep(): IN");

		Exception ex = null;
		String tmpMailGateway = event.getParameter("notifPrefMailGateway");
		String tmpMailAddress = event.getParameter("notifPrefMailAddress");
		String tmpMailName = event.getParameter("notifPrefMailName");

		if (m_log.isDebugEnabled())
		{
			m_log.debug("mailGateway: " + tmpMailGateway);
			m_log.debug("mailAddress: " + tmpMailAddress);
			m_log.debug("mailName: " + tmpMailName);
		}

		String mailGateway = tmpMailGateway == null ? "" : tmpMailGateway.trim();
		String mailAddress = tmpMailAddress == null ? "" : tmpMailAddress.trim();
		String mailName = tmpMailName == null ? "" : tmpMailName.trim();

		//split the multiple mail gateways by using ", " as delimiters & then update the DB table.
		String[] gateways = NotifRulesPref.convertStringToStringArray(mailGateway,", ", true);

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		// The connection service is looked up by class name from the context on each call; the
		// connection it gives is closed in finally.
		ConnectionService con = (ConnectionService)ServiceUtil.getService(context,
			(connectionServiceClass == null ? connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService") : connectionServiceClass).getName()
		);

		boolean committed = false;

		long stTimestamp = 0;
		long endTimestamp = 0;

		try
		{
			String query = "begin mgmt_preferences.update_mail_gateway_data(?,?,?); end; ";
			if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

			conn = (OracleConnection)con.getConnection(context.getServletRequest());

			stTimestamp = System.currentTimeMillis();

			cstmt = (OracleCallableStatement)conn.prepareCall(query);
			cstmt.clearParameters();

			// The gateway names are bound as one SQL array of type SMP_EMD_STRING_ARRAY; the
			// descriptor is looked up on the same connection that runs the call.
			ArrayDescriptor desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
			cstmt.setARRAY(1, new ARRAY(desc, conn, gateways));
			cstmt.setString(2, mailAddress);
			cstmt.setString(3, mailName);
			cstmt.execute();

			conn.commit();
			// committed is set right after the commit, so a later failure in the Email
			// notification does not roll back in finally; that failure still sets ex, and the
			// caller then shows an error although the data was saved.
			committed = true;

			ex = null;
			endTimestamp = System.currentTimeMillis();

			//notify that the mail gateways were updated
			Email email = Email.getInstance(conn);
			// The notifier is told only after the commit, so it never hears of gateway data that
			// was rolled back.
			email.gatewaysUpdated();
		}
		catch(java.lang.InstantiationException ie)
		{
		}
		catch(Exception e)
		{
			ex = e;
			m_log.error(e.getMessage(), e);
		}
		finally
		{
			// Rollback happens only if the commit was not reached; the connection and statement
			// are closed on every path.
			if (!committed)
				JDBCUtil.forceTransactionRollback(conn);
			JDBCUtil.close(conn, cstmt);
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("No.of milliseconds for executing query: " + (endTimestamp - stTimestamp));
			m_log.debug("NotifPrefEvents.updateGatewayDataToRep(): OUT");
		}

		return ex;
	}	/* updateGatewayDataToRep */

	/**
	 * Creates or updates an OS command device through mgmt_preferences.edit_program_device. The
	 * program and argument array come from the caller, already split, while name, description and
	 * mode are read again from the event and page.
	 */
	private static Exception updateOsCommandDataToRep(BajaContext context, Page page, PageEvent event, String osCommandName, String[] commandParams)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updateOsCommandDataToRep(): IN");

		Exception ex = null;
		int mode_same_as_edit = 0;

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpOsCommand = osCommandName;
		String[] tmpCommandParams = commandParams;
		String tmpMode = page.getProperty("mode");

		if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
			m_log.debug("deviceDesc: " + tmpDeviceDesc);
			m_log.debug("osCommandName: " + tmpOsCommand);
			m_log.debug("commandParams: " + tmpCommandParams);
			m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
		String scriptName = tmpOsCommand == null ? "" : tmpOsCommand.trim();
		String mode = tmpMode == null ? "" : tmpMode.trim();

		// Only mode edit sends 1 as the fifth argument; create and any other mode send 0.
		if (mode.equals("edit"))
			mode_same_as_edit = 1;

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		ConnectionService con = (ConnectionService)ServiceUtil.getService(context,
			(connectionServiceClass == null ? connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService") : connectionServiceClass).getName()
		);

		boolean dbCallFailed = true;
		long stTimestamp = 0;
		long endTimestamp = 0;

		try
		{
			String query = "begin mgmt_preferences.edit_program_device(?,?,?,?,?); end; ";
			if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

			conn = (OracleConnection)con.getConnection(context.getServletRequest());

			stTimestamp = System.currentTimeMillis();

			cstmt = (OracleCallableStatement)conn.prepareCall(query);
			cstmt.clearParameters();
			cstmt.setString(1, deviceName);
			cstmt.setString(2, deviceDesc);
			cstmt.setString(3, scriptName);

			// The arguments are bound as an EMDSYSTEM_ARGS array; a command with no arguments
			// gives a zero-length array, because the parser always returns one.
			ArrayDescriptor desc = ArrayDescriptor.createDescriptor("EMDSYSTEM_ARGS", conn);
			cstmt.setARRAY(4, new ARRAY(desc, conn, commandParams));

			cstmt.setInt(5, mode_same_as_edit);
			cstmt.execute();
			conn.commit();
			ex = null;

			endTimestamp = System.currentTimeMillis();
			// dbCallFailed is cleared only after the commit; an exception at any earlier step
			// leaves it true, so finally rolls back before closing.
			dbCallFailed = false;
		}
		catch(Exception e)
		{
			ex = e;
			m_log.error(e.getMessage(), e);
		}
		finally
		{
			if (dbCallFailed)
				JDBCUtil.forceTransactionRollback(conn);
			JDBCUtil.close(conn, cstmt);
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("No.of milliseconds for executing query: " + (endTimestamp - stTimestamp));
			m_log.debug("NotifPrefEvents.updateOsCommandDataToRep(): OUT");
		}

		return ex;
	}	/* updateOsCommandDataToRep */

	/**
	 * Runs mgmt_preferences.edit_plsql_device with the name, description, trimmed procedure name
	 * and the edit flag (1 for edit mode, else 0), commits on success and rolls back otherwise.
	 */
	private static Exception updatePlsqlProcDataToRep(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updatePlsqlProcDataToRep(): IN");

		Exception ex = null;
		int mode_same_as_edit = 0;

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpProcName = event.getParameter("plsqlProcName");
		String tmpMode = page.getProperty("mode");

		if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
			m_log.debug("deviceDesc: " + tmpDeviceDesc);
			m_log.debug("plsqlProcName: " + tmpProcName);
			m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
		String procName = tmpProcName == null ? "" : tmpProcName.trim();
		String mode = tmpMode == null ? "" : tmpMode.trim();

		if (mode.equals("edit"))
			mode_same_as_edit = 1;

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		ConnectionService con = (ConnectionService)ServiceUtil.getService(context,
			(connectionServiceClass == null ? connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService") : connectionServiceClass).getName()
		);

		boolean dbCallFailed = true;
		long stTimestamp = 0;
		long endTimestamp = 0;

		try
		{
			// The statement is built and logged after the connection is obtained; a failure to
			// connect still reaches the rollback and close in finally with conn possibly null.
			String query = "begin mgmt_preferences.edit_plsql_device(?,?,?,?); end; ";
			conn = (OracleConnection)con.getConnection(context.getServletRequest());

			stTimestamp = System.currentTimeMillis();

			if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

			cstmt = (OracleCallableStatement)conn.prepareCall(query);
			cstmt.clearParameters();
			cstmt.setString(1, deviceName);
			cstmt.setString(2, deviceDesc);
			cstmt.setString(3, procName);
			cstmt.setInt(4, mode_same_as_edit);
			cstmt.execute();
			conn.commit();
			ex = null;

			endTimestamp = System.currentTimeMillis();
			dbCallFailed = false;
		}
		catch(Exception e)
		{
			ex = e;
			m_log.error(e.getMessage(), e);
		}
		finally
		{
			if (dbCallFailed)
				JDBCUtil.forceTransactionRollback(conn);
			JDBCUtil.close(conn, cstmt);
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("No.of milliseconds for executing query: " + (endTimestamp - stTimestamp));
			m_log.debug("NotifPrefEvents.updatePlsqlProcDataToRep(): OUT");
		}

		return ex;
	}	/* updatePlsqlProcDataToRep */

	/**
	 * Runs mgmt_preferences.edit_snmp_device with the port bound as an integer, commits on success
	 * and rolls back otherwise, returning the exception or null.
	 */
	private static Exception updateSnmpDataToRep(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.updateSnmpDataToRep(): IN");

		Exception ex = null;
		int mode_same_as_edit = 0;
		int defaultSnmpPort = 162;

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceDesc = event.getParameter("deviceDesc");
		String tmpHostName = event.getParameter("snmpHostName");
		String tmpPort = event.getParameter("snmpPort");
		String tmpCommunity = event.getParameter("snmpCommunity");
		String tmpMode = page.getProperty("mode");

		if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + tmpDeviceName);
			m_log.debug("deviceDesc: " + tmpDeviceDesc);
			m_log.debug("snmpHostName: " + tmpHostName);
			m_log.debug("snmpPort: " + tmpPort);
			m_log.debug("snmpCommunity: " + tmpCommunity);
			m_log.debug("mode: " + tmpMode);
		}

		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName.trim();
		String deviceDesc = tmpDeviceDesc == null ? "" : tmpDeviceDesc.trim();
		String hostName = tmpHostName == null ? "" : tmpHostName.trim();
		// A blank port becomes 162 again here, because the value is re-read from the event rather
		// than taken from the caller.
		tmpPort = (tmpPort == null || tmpPort.trim().length() == 0) ? "162" : tmpPort;
		int port = defaultSnmpPort;
		try
		{
			// A port that fails to parse falls back to 162 instead of failing the call; the caller
			// has already rejected such values when it validated the same untrimmed text.
			port = Integer.parseInt(tmpPort);
		}
		catch(Exception ex1)
		{
			port = defaultSnmpPort;
		}
		// The community defaults to public when blank and is otherwise sent untrimmed.
		tmpCommunity = (tmpCommunity == null || tmpCommunity.trim().length() == 0) ? "public" : tmpCommunity;
		String mode = tmpMode == null ? "" : tmpMode.trim();

		if (mode.equals("edit"))
			mode_same_as_edit = 1;

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		ConnectionService con = (ConnectionService)ServiceUtil.getService(context,
			(connectionServiceClass == null ? connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService") : connectionServiceClass).getName()
		);

		boolean dbCallFailed = true;
		long stTimestamp = 0;
		long endTimestamp = 0;

		try
		{
			String query = "begin mgmt_preferences.edit_snmp_device(?,?,?,?,?,?); end; ";
			conn = (OracleConnection)con.getConnection(context.getServletRequest());

			stTimestamp = System.currentTimeMillis();

			if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

			cstmt = (OracleCallableStatement)conn.prepareCall(query);
			cstmt.clearParameters();
			cstmt.setString(1, deviceName);
			cstmt.setString(2, deviceDesc);
			cstmt.setString(3, hostName);
			cstmt.setInt(4, port);
			cstmt.setString(5, tmpCommunity);
			cstmt.setInt(6, mode_same_as_edit);
			cstmt.execute();
			conn.commit();
			ex = null;

			endTimestamp = System.currentTimeMillis();
			dbCallFailed = false;
		}
		catch(Exception e)
		{
			ex = e;
			m_log.error(e.getMessage(), e);
		}
		finally
		{
			if (dbCallFailed)
				JDBCUtil.forceTransactionRollback(conn);
			JDBCUtil.close(conn, cstmt);
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("No.of milliseconds for executing query: " + (endTimestamp - stTimestamp));
			m_log.debug("NotifPrefEvents.updateSnmpDataToRep(): OUT");
		}

		return ex;
	}	/* updateSnmpDataToRep */

	/**
	 * Deletes a device by name with the delete procedure for its type: 2 uses
	 * delete_program_device_data, 4 delete_plsql_device_data and 3 delete_snmp_device_data. Any
	 * other type, including an unparsable one mapped to -1, returns null without opening a
	 * connection.
	 */
	private static Exception deleteNotifDevice(BajaContext context, Page page, PageEvent event)
	{
		if (m_log.isDebugEnabled()) m_log.debug("NotifPrefEvents.deleteNotifDevice(): IN");

		Exception ex = null;
		boolean dbCallFailed = true;

		String tmpDeviceName = event.getParameter("deviceName");
		String tmpDeviceType = event.getParameter("deviceType");

		int deviceType = 2;
		// The name is passed untrimmed, exactly as the confirmation page sent it.
		String deviceName = tmpDeviceName == null ? "" : tmpDeviceName;
		tmpDeviceType = tmpDeviceType == null ? "" : tmpDeviceType;

		if (m_log.isDebugEnabled())
		{
			m_log.debug("deviceName: " + deviceName);
			m_log.debug("deviceType: " + tmpDeviceType);
		}

		try
		{
			deviceType = Integer.parseInt(tmpDeviceType);
		}
		catch(Exception ex1)
		{
			deviceType = -1;
		}

		String message = "";
		String query;

		if (deviceType == 2) // 2 = os program
			query = "begin mgmt_preferences.delete_program_device_data(?); end; ";
		else if (deviceType == 4) // 4 = plsql
			query = "begin mgmt_preferences.delete_plsql_device_data(?); end; ";
		else if (deviceType == 3) // 3 = snmp trap
			query = "begin mgmt_preferences.delete_snmp_device_data(?); end; ";
		else
			return null;

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		ConnectionService con = (ConnectionService)ServiceUtil.getService(context,
			(connectionServiceClass == null ? connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService") : connectionServiceClass).getName()
		);

		long stTimestamp = 0;
		long endTimestamp = 0;

		try
		{
			//get connection object
			conn = (OracleConnection)con.getConnection(context.getServletRequest());

			stTimestamp = System.currentTimeMillis();

			if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

			cstmt = (OracleCallableStatement)conn.prepareCall(query);
			cstmt.clearParameters();
			// The single bind argument is the device name; the type only chose the procedure
			// above.
			cstmt.setString(1, deviceName);
			cstmt.execute();
			conn.commit();
			ex = null;

			endTimestamp = System.currentTimeMillis();
			dbCallFailed = false;
		}
		catch(Exception e)
		{
			ex = e;
			m_log.error(e.getMessage(), e);
		}
		finally
		{
			if (dbCallFailed)
				JDBCUtil.forceTransactionRollback(conn);
			JDBCUtil.close(conn, cstmt);
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("No.of milliseconds for executing query: " + (endTimestamp - stTimestamp));
			m_log.debug("NotifPrefEvents.deleteNotifDevice(): OUT");
		}

		return ex;
	}	/* deleteNotifDevice */

	/**
	 * Returns true for a partly filled form or a malformed gateway list. Examples: all three blank
	 * gives false; gateway and name set but address blank gives true; all set with gateway a;b
	 * gives true from the gateway check.
	 */
	private static boolean mailServerErrorOccurred(String mailGateway, String mailAddress, String mailName)
	{
		mailGateway = mailGateway == null ? "" : mailGateway;
		mailAddress = mailAddress == null ? "" : mailAddress;
		mailName = mailName == null ? "" : mailName;

		if (mailGateway.trim().length() == 0 && mailAddress.trim().length() == 0 && mailName.trim().length() == 0)
			return false;
		else if (mailGateway.trim().length() == 0 || mailAddress.trim().length() == 0 || mailName.trim().length() == 0)
			return true;

		// Reached only when all three fields are filled, so the length test here is always true
		// and the result depends on the gateway format check.
		if (mailGateway.trim().length() > 0 && mailGatewayNameErrorOccurred(mailGateway))
			return true;

		return false;
	}	/* mailServerErrorOccurred */

	/**
	 * A gateway list is malformed when it is blank, starts or ends with a comma, or has a
	 * semicolon between non-empty parts. Example: m1,m2 passes, ,m1 fails and m1;m2 fails.
	 * StringTokenizer skips empty tokens, so m1; gives one token and is accepted.
	 */
	private static boolean mailGatewayNameErrorOccurred(String mailGateway)
	{
		mailGateway = mailGateway == null ? "" : mailGateway;

		if (m_log.isDebugEnabled()) m_log.debug("mailGateway: " + mailGateway);

		if (mailGateway.trim().length() == 0)
			return true;
		else if (mailGateway.trim().length() > 0)
		{
			String tmpGateway = mailGateway.trim(); // test for ','

			if (tmpGateway.startsWith(",") || tmpGateway.endsWith(","))
				return true;

			StringTokenizer str = new StringTokenizer(tmpGateway, ";"); // test for ';'
			if (str.countTokens() > 1)
				return true;
		}
		return false;
	}	/* mailGatewayNameErrorOccurred */

	/**
	 * Invalid when the name is blank or contains a pipe character, or the command is blank; the
	 * pipe check uses the name as given, with no trimming.
	 */
	private static boolean osCommandSetupErrorOccurred(String deviceName, String osCommandName)
	{
		deviceName = deviceName == null ? "" : deviceName;
		osCommandName = osCommandName == null ? "" : osCommandName;

		if (deviceName.trim().length() == 0 || deviceName.indexOf("|") != -1 || osCommandName.trim().length() == 0)
			return true;
		else
			return false;
	}	/* osCommandSetupErrorOccurred */

	/**
	 * Same rule as for OS commands, applied to the PL/SQL procedure name instead of the command.
	 */
	private static boolean plsqlProcSetupErrorOccurred(String deviceName, String plsqlProcName)
	{
		deviceName = deviceName == null ? "" : deviceName;
		plsqlProcName = plsqlProcName == null ? "" : plsqlProcName;

		if (deviceName.trim().length() == 0 || deviceName.indexOf("|") != -1 || plsqlProcName.trim().length() == 0)
			return true;
		else
			return false;
	}	/* plsqlProcSetupErrorOccurred */

	/**
	 * The port is checked first: a number outside 0 to 65535 returns true at once, and a value
	 * that does not parse, including null, sets invalidSnmpPort. The name and host then get the
	 * same blank and pipe checks as the other device types.
	 */
	private static boolean snmpSetupErrorOccurred(String deviceName, String snmpHostName, String snmpPort)
	{
		deviceName = deviceName == null ? "" : deviceName;
		snmpHostName = snmpHostName == null ? "" : snmpHostName;
		boolean invalidSnmpPort = false;
		int port = 0;

		try
		{
			port = Integer.parseInt(snmpPort);
			if (port < 0 || port > 65535) // 2^16 - 1
				return true;
		}
		catch(Exception ex)
		{
			invalidSnmpPort = true;
		}

		if (deviceName.trim().length() == 0 || deviceName.indexOf("|") != -1 || snmpHostName.trim().length() == 0 || invalidSnmpPort)
			return true;
		else
			return false;
	}	/* snmpSetupErrorOccurred */

	/**
	 * True only for a string that is not blank and parses as an int from 0 to 65535; for example
	 * 162 and 0 are valid, while 70000 and -1 are not. Leading or trailing spaces make parseInt
	 * fail, so the result is false.
	 */
	private static boolean isSnmpPortValid(String port)
	{
		if (port == null || port.trim().length() == 0)
			return false;

		try
		{
			int portNumber = Integer.parseInt(port);
			if (portNumber < 0 || portNumber > 65535) // 2^16 - 1
				return false;
			else
				return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}	/* isSnmpPortValid */

	// This method parses a string which represents the script parameters.
	//	inputString="/usr/local/opt/program -a aa1 -b bb1 \"-c cc1 \" \"-d dd1 dd2 \" ee1 \"-e \" "  (-a... ee1 indicates parameters for script to run);
	//	return Object[2] where [0] indicates the actual program to be executed and [1] indicates the parameters for this program (String[]).

	// This method depends on the delimiter ' ' surrounding parameters and ' "' and '" ' surrounding combo parameters (appended with spaces).
	// Exception occur if the string doesn't follow this rule.

	private static Object[] parseScriptParameters(String inputString)
	{
		// Example trace for /bin/prog -a "x y" z: the padded input has the space-quote at 13 and
		// the quote-space at 18. The text before the quote yields /bin/prog and -a, the quoted
		// part adds x y, and the rest yields z, so the result is the program /bin/prog with the
		// arguments -a, x y and z.
		ArrayList parameterList = new ArrayList();
		StringTokenizer str;
		int j,m,n;
		// add spaces to the two ends so we can detect if there's a double quote
		inputString = " " + inputString + " ";

		// Each pass handles the unquoted words before one quoted group plus that group, then drops
		// them; the first pass that finds no quote tokenizes the rest and leaves the loop.
		while (inputString.length()>0){
			if (inputString.indexOf("\"")>=0){
				j=inputString.indexOf(" \"");
				n=inputString.indexOf("\" ");
				// j below zero means no quote has a space before it; j+2 greater than n means no
				// closing quote-space follows the opening one, for example when n is -1 or a
				// quote-space comes first. Both throw.
				if (j < 0 || j+2 > n) throw new RuntimeException("double quotes not matching");
				String str1 = inputString.substring(0, j+1); // get rid of last space
				// make sure there's no extra double quotes to spoil
				m = str1.indexOf("\"");
				// The text before the opening quote must hold no quote of its own, or the pair
				// found does not belong together.
				if (m!=-1){
					throw new RuntimeException("extra double quote");
				}
				str = new StringTokenizer(str1," ");

				while(str != null && str.hasMoreTokens()){
					parameterList.add(str.nextToken());
				}
				// An empty quoted pair, where n is exactly j+2, adds nothing; otherwise the text
				// between the quotes becomes one argument with its inner spaces kept.
				if (j+2<n){
					parameterList.add(inputString.substring(j+2,n));
				}
				// The rest starts at the space after the closing quote, so the next space-quote
				// search still finds a space before any following quoted group.
				inputString = inputString.substring(n+1); // get rid of last space
			}else{
				str = new StringTokenizer(inputString," ");

				while(str != null && str.hasMoreTokens()){
					parameterList.add(str.nextToken());
				}

				break;
			}
		}
		Object[] retur = new Object[2];
		// The first token is the program. With no tokens at all, get(0) throws
		// IndexOutOfBoundsException, which callers catch as a RuntimeException; their
		// blank-command check normally stops that case earlier.
		retur[0] = (String)parameterList.get(0);

		// All tokens after the first become the argument array, which is zero-length when only a
		// program was given.
		String[] params = new String[parameterList.size()-1];
		for(int i = 0, cnt = parameterList.size()-1; i < cnt; i++)
		{
			params[i] = (String)parameterList.get(i+1);
		}
		retur[1] = params;
		return retur;
	}	/* parseScriptParameters */

	/**
	 * Maps the five setup and detail page names to help topics; any other page, such as
	 * testResults or error, sets an empty topic.
	 */
	private static void setupHelp(BajaContext context, Page page)
	{
		String helpTopic = "";
		String pageName = page.getName();

		if (m_log.isDebugEnabled()) m_log.debug("setting help for page: " + pageName);

		if (pageName.equals("admin/rep/notifDevicesSetup"))
			helpTopic = "oem_admin_cs_cfg_notifications";
		else if (pageName.equals("admin/rep/programDeviceSetup"))
			helpTopic = "oem_admin_cs_add_os_command";
		else if (pageName.equals("admin/rep/plsqlDeviceSetup"))
			helpTopic = "oem_admin_cs_add_plsql";
		else if (pageName.equals("admin/rep/snmpDeviceSetup"))
			helpTopic = "oem_admin_cs_add_snmp";
		else if (pageName.equals("admin/rep/notifDeviceDetail"))
			helpTopic = "oem_admin_cs_view_method";

		Help.setHelpTopic(context, helpTopic);
	}	/* setupHelp */

    /**
     * Resolves a class by name for the lazily filled Class fields below and turns
     * ClassNotFoundException into NoClassDefFoundError, so callers need no checked handling.
     */
    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

	/**
	 * Each of these is null until first used, then filled by loadClass and reused through the
	 * check-then-assign expressions in this class.
	 */
	static Class notifPrefEventsClass;
	static Class notifMsgClass;
	static Class commonResourceBundleClass;
	static Class connectionServiceClass;
}	// end class NotifPrefEvents
