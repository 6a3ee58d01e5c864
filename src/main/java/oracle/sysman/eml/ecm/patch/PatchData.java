package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.PagedDataObjectList;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.ecm.DateTimePageHandler;
import oracle.sysman.eml.ecm.patch.repaccess.ARUSearchCriteriaSql;
import oracle.sysman.eml.ecm.patch.repaccess.ParametersSql;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.search.SearchDataObject;
import oracle.sysman.eml.ecm.search.SearchObject;
import oracle.sysman.eml.ecm.track.util.SnapshotUrls;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.Formatter;
import oracle.sysman.eml.ecm.util.TableDOL;
import oracle.sysman.eml.ecm.util.VectorDOL;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The PatchData class provides data to Patch wizard pages in order
 * to populate their content.
 */
public class PatchData {

	// private constants
	private static final long S_RDBMS_SERVER = 9481;
	/**
	 * Returns the sort state (the event's "state") only for the column whose key equals the
	 * event's "value". Other columns, and renders without a sort event, get null.
	 */
	private static final DataObject _SORT_COLUMN_HEADER = new
		DataObject() {
			public Object selectValue(RenderingContext rc, Object value) {
				EventResult result =
					EventResult.getEventResult(BajaRenderingContext.getBajaContext(rc));
				if (result != null &&
					result.getProperty("value")!= null &&
					value.equals(result.getProperty("value")))
					return result.getProperty("state");
				else
					return null;
			}
		};

	// private variables
	private static String SQL_TARGETS_BY_HOME = 
		"select  homes.host, homes.dir, tgts.target_type, tgts.target_name "+        
		"from\tmgmt_targets\t\t\t\ttgts, "+ 
		"mgmt_target_properties\t\tprops, "+ 
		"(   select distinct h.target_name\t\tas host, "+ 
		"p.property_value\t\tas dir "+ 
		"from   mgmt_targets\t\t\t\tt, "+ 
		"mgmt_targets\t\t\t\th, "+ 
		"mgmt_target_properties\tp "+ 
		"where  h.target_name = t.host_name and"+  
		"\t   h.target_type = 'host' and"+ 
		"\t   t.target_guid = p.target_guid and"+ 
		"\t   p.property_name = 'OracleHome') homes "+ 
		"where\ttgts.host_name = homes.host and"+ 
		"\t\tprops.property_value = homes.dir and"+ 
		"\t\ttgts.target_guid = props.target_guid "+ 
		"order by   homes.host, homes.dir, tgts.target_type" ;

	// the hosts with their operating system (host search of the add multiple hosts page)
	private static String SQL_HOSTS =
		"select t.target_name, p.property_value "+
		"from mgmt_targets t left outer join mgmt_target_properties p "+
		"on p.target_guid = t.target_guid and p.property_name = ? "+
		"where t.target_type = ? "+
		"order by t.target_name";

	/**
	 * Filled on first use by setLinkforApplyPatch and reused after that.
	 */
	static Class servletContextClass;

	/**
	 * Returns the Patch Wizard URL link for the target and
	 * target type of the current page.
	 *
	 * @param rc     Rendering context
	 * @param name   Name of the DataObject whose value to return
	 * @param attrs  Attributes bag. This includes component properties,
	 *               including event context.
	 *
	 * @return the Patch Wizard URL link in a DataObject.
	 */
	public static DataObject setLinkforApplyPatch(RenderingContext rc, String name,
												  String attrs) {
		DictionaryData dataObject = new DictionaryData();
		Page page = BajaRenderingContext.getPage(rc);
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		ServletContext servletContext =
			(ServletContext)bajaContext.getService(servletContextClass == null ? (servletContextClass = loadClass("javax.servlet.ServletContext")) : servletContextClass,
												   null);

		String target = page.getProperty("target");

		HttpServletRequest request = bajaContext.getServletRequest();

		String type = page.getProperty("type");
		HashMap map = new HashMap(3);
		// All three values are URL encoded. Setting init to "targetFirst" makes getTitle start a
		// new wizard in the target-first sequence when the first page is shown.
		map.put("target", URLUtil.encode(target));
		map.put("type", URLUtil.encode(type));
		map.put("init", URLUtil.encode("targetFirst"));
		IntegrationManager integrationMgr =
			IntegrationManager.getInstance(servletContext);
		dataObject.put("applyPatch",
					   integrationMgr.getPageURL(servletContext, request,
												 "PATCH_WIZARD", map));
		return dataObject;
	}

	/**
	 *  Returns the train step information of the current wizard page.
	 *
	 *  @return DataObject containing the information for validation
	 *  of each step.  For example: skipValidate, trainIndex, stepOfIndex,
	 *  maxValue, and finalStep
	 */
	public static DataObject getWizardStep(RenderingContext rc, String name,
										   String attrs) {
		DictionaryData dataObject = new DictionaryData();
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		Boolean skipValidate = Boolean.TRUE;
		String trainStep = null;
		String stepOfIndex = null;
		String maxValue = null;

		String actPage = page.getName();

		PatchWizardObject.getHandle(sess);
		// trainIndex is 0-based and stepOfIndex is 1-based, out of a maxValue of 6. A page not
		// listed here leaves both null.
		if (actPage.equals("ecm/patch/patchWiz_Patch")) {
			skipValidate = Boolean.TRUE;
			trainStep = "0";
			stepOfIndex = "1";
		} else if (actPage.equals("ecm/patch/patchWiz_Targets")) {
			skipValidate = Boolean.TRUE;
			trainStep = "1";
			stepOfIndex = "2";
		} else if (actPage.equals("ecm/patch/patchWiz_Dest")) {
			skipValidate = Boolean.TRUE;
			trainStep = "1";
			stepOfIndex = "2";
		} else if (actPage.equals("ecm/patch/patchAddMultipleHosts")) {
			skipValidate = Boolean.TRUE;
			trainStep = "1";
			stepOfIndex = "2";
		} else if (actPage.equals("ecm/patch/patchWiz_Credentials")) {
			skipValidate = Boolean.TRUE;
			trainStep = "2";
			stepOfIndex = "3";
		} else if (actPage.equals("ecm/patch/patchWiz_Operation")) {
			skipValidate = Boolean.TRUE;
			trainStep = "3";
			stepOfIndex = "4";
		} else if (actPage.equals("ecm/patch/patchWiz_Schedule")) {
			// Only the schedule page has skipValidate false, so only its fields are validated.
			skipValidate = Boolean.FALSE;
			trainStep = "4";
			stepOfIndex = "5";
		} else if (actPage.equals("ecm/patch/patchWiz_Summary")) {
			skipValidate = Boolean.TRUE;
			trainStep = "5";
			stepOfIndex = "6";
			dataObject.put("finalStep", "true");
		}
		maxValue = "6";
		dataObject.put("skipValidate", skipValidate);
		dataObject.put("trainIndex", trainStep);
		dataObject.put("stepOfIndex", stepOfIndex);
		dataObject.put("maxValue", maxValue);
		dataObject.put("status", "success");
		return (dataObject);
	}

	/**
	 *  Returns the scheduled date and time, or the current ones if
	 *  nothing is scheduled yet.
	 *
	 *  @return DataObject   containing all the date and time information
	 */
	public static DataObject getDateTime(RenderingContext rc, String name,
										 String attrs) {
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		String dateTip = null;
		String timeTip = null;
		String currentDate = null;
		String currentTime = null;

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);
		// Stored as the date, one space, then the time. Null means nothing is scheduled yet, so
		// the current locale date and time are shown.
		String executeTime = patchWizObj.getExecuteTime();

		DictionaryData dataObject = new DictionaryData();

		dateTip = Formatter.getDateTip(bajaContext);
		dataObject.put("dateTip", dateTip);
		timeTip = Formatter.getTimeTip(bajaContext);
		dataObject.put("timeTip", timeTip);

		try {
			if (executeTime == null) {
				currentDate = Formatter.getLocaleDate(rc);
				currentTime = Formatter.getLocaleTime(rc);
				dataObject.put("currentDate", currentDate);
				dataObject.put("currentTime", currentTime);
			} else {
				//split the execute time into date and time information
				int sep = executeTime.indexOf(" ");
				// Splits at the first space, so only the time part may contain further spaces. A
				// value with no space throws, and the error message below is returned.
				String date = executeTime.substring(0, sep);
				String time = executeTime.substring(sep + 1);
				dataObject.put("currentDate", date);
				dataObject.put("currentTime", time);
			}
		} catch (Throwable t) {
			// Any failure replaces the whole result with an error message object, dropping the
			// tips added above.
			Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
			ResourceBundle rb =
				NLSUtil.getBundle(patchResourceBundle.getName(),
								  bajaContext.getServletRequest());
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_GETDATETIME"),
													  rb.getString("ERRMSG_GETDATETIME"),
													  t);
		}
		return (dataObject);
	}

	/**
	 * Populates data objects that help to fill in the fields,
	 * labels, and instructions for the apply/stage info page.
	 *
	 * @param rc    RenderingContext
	 * @param name  Name of the DataObject whose value to return
	 * @param attrs Attributes bag. This includes component properties,
	 *              including event context.
	 * @return DataObject containing the arguments used to populate
	 *         the page individual fields.
	 */
	public static DataObject populateOperationData(RenderingContext rc,
												   String name, String attrs) {
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		DictionaryData dataObject = new DictionaryData();
		Connection connxn =
			EcmSessionUtil.getConnection(rc, bajaContext);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), bajaContext.getServletRequest());

		String stagePatchInstr = null;
		String lblApply = null;
		String applyVal = patchWizObj.getOpApply();
		// Stage is always the opposite of apply; anything other than "true" counts as stage.
		String stageVal =
			applyVal.equals("true") ? "false" : "true";
		String scriptInstr = null;
		String script = null;

		if (patchWizObj.getIsEMD()) {

			stagePatchInstr = rb.getString("HDR_APPLYPATCHINSTR");
			lblApply = rb.getString("LBL_APPLYPATCH");
			String platformType = patchWizObj.getDefaultPlatformType();
			// A missing platform type is treated as unix. Only the exact string "windows" skips
			// the script fields.
			if (platformType == null ||
				!platformType.equals("windows")) {
				dataObject.put("platform", "unix");
				scriptInstr = patchWizObj.getApplyScriptInstr(rb);
				script =
						patchWizObj.getApplyScript(rb, false);
				dataObject.put("scriptInstr", scriptInstr);
				dataObject.put("script", script);
				String defAgentScript = patchWizObj.getDefAgentScript();
				// Null counts as the default script, as it does in capturePatchStepParameters.
				if (defAgentScript == null ||
					defAgentScript.equals("true")) {
					dataObject.put("defAgentScript", "true");
				} else {
					dataObject.put("customAgentScript", "true");
				}
			} else {
				dataObject.put("platform", "windows");
			}
		} else {
			stagePatchInstr = rb.getString("HDR_STAGEPATCHINSTR");
			lblApply = rb.getString("LBL_RUNSCRIPT");
			scriptInstr = patchWizObj.getApplyScriptInstr(rb);
			script =
					patchWizObj.getApplyScript(rb, false);
			dataObject.put("scriptInstr", scriptInstr);
			dataObject.put("script", script);
		}
		dataObject.put("stagePatchInstr", stagePatchInstr);
		dataObject.put("isApply", applyVal);
		dataObject.put("isStage", stageVal);
		dataObject.put("lblApply", lblApply);

		ARUPatchData arData = patchWizObj.getARUPatchToApply();
		String bugNo = Long.toString(arData.getBugNo());

		dataObject.put("selPatch", bugNo); // selected patch to be applied

		// destination list displayed on up to 5 lines

		Vector destinationVector = patchWizObj.getDestinationList();
		String destLine = null;
		// At most five names, followed by "..." when there are more (see getTargetList).
		int numberOfLines = 5;
		// display configured destination
		destLine = getTargetList(bajaContext, destinationVector, numberOfLines);


		dataObject.put("selTargets", destLine); //selected targets to patch


		// Passed to the page as the string "true" or "false".
		dataObject.put("isEMD",
					   patchWizObj.getIsEMD().toString());
		dataObject.put("targetType",
					   patchWizObj.getDisplayTargetType(connxn,
														patchWizObj.getPatchTargetType()));


		return (dataObject);
	}

	/**
	 * Gathers data values that fill in the fields and
	 * labels for the summary page.
	 */
	public static DataObject populateSummaryData(RenderingContext rc,
												 String name, String attrs) {
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		Connection connxn =
			EcmSessionUtil.getConnection(rc, bajaContext);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), bajaContext.getServletRequest());

		DictionaryData dataObject = new DictionaryData();
		try {
			
			dataObject.put("jobType", rb.getString("JOBTYPE_PATCH"));
			String scheduled =
						DateTimePageHandler.getExecuteDisplayTime(bajaContext,
																  "ecm/patch/patchWiz_Schedule");
			dataObject.put("scheduled", scheduled);
			dataObject.put("jobName", patchWizObj.getPatchJobName());
			dataObject.put("desc", patchWizObj.getPatchJobDesc());
			dataObject.put("sequence", patchWizObj.getWizardSequence());

			String stageBundleName = "";
			String applyBundleName = "";
			String arg0 = "";
			String patchType;

			// the space requirement is increased for patches of the
			// RDBMS server product
			ARUPatchData arData = patchWizObj.getARUPatchToApply();
			// Lower-cased for the message argument. The RDBMS space check below ignores case, but
			// the patch or patchset text further down needs an exact match with JOBTYPE_PATCH.
			patchType = arData.getType().toLowerCase();
			String patchNo = Long.toString(arData.getBugNo());
			long productNo = arData.getProduct();
			String messageText = "";

			// Staging is estimated at three times the patch size: a 10 MB patch (10485760 bytes)
			// gives 31457280 bytes, shown as 30 MB.
			long sizeInBytes = arData.getSize() * 3L;
			long lengthOfPatchDoesCopies = 0;
			long indicitiveLengthOfCompressedFiles = 33666048L;
			lengthOfPatchDoesCopies = sizeInBytes;

			// Integer division rounds down, so anything under 1 MB gives 0 and is shown in bytes
			// instead.
			long sizeInMB =
				lengthOfPatchDoesCopies / 1048576L;
			long extraPatchSizeInBytes = sizeInBytes;
			long extraPatchSizeInMB = sizeInMB;

			/*
			 * Additional space needed for patches of the RDBMS server
			 */
			if (patchType.equalsIgnoreCase(rb.getString("JOBTYPE_PATCH")) &&
				productNo == S_RDBMS_SERVER) {
				// Adds twice the fixed 33666048 bytes. For the 10 MB patch above that is 31457280
				// + 67332096 = 98789376 bytes, shown as 94 MB.
				extraPatchSizeInBytes =
						sizeInBytes + indicitiveLengthOfCompressedFiles * 2;
				extraPatchSizeInMB =
						extraPatchSizeInBytes / 1048576L;
			}

			// messageText is always "", so the label is a space followed by the bug number.
			String pwLabel =
				messageText + " " + patchNo;
			String pgBundleName = null;
			// PW_INMEG is used from 1 MB up; below that, PW_INBYTES shows the exact byte count.
			if (sizeInMB > 0) {
				Object arg[] = new Object[1];
				arg[0] = Long.toString(sizeInMB);
				stageBundleName = java.text.MessageFormat.format(rb.getString("PW_INMEG"),
																 arg);
			} else {
				Object arg[] = new Object[1];
				arg[0] = Long.toString(sizeInBytes);
				stageBundleName = java.text.MessageFormat.format(rb.getString("PW_INBYTES"),
																 arg);
			}

			if (extraPatchSizeInMB > 0) {
				Object arg[] = new Object[1];
				arg[0] = Long.toString(extraPatchSizeInMB);
				applyBundleName = java.text.MessageFormat.format(rb.getString("PW_INMEG"),
																 arg);
			} else {
				Object arg[] = new Object[1];
				arg[0] = Long.toString(extraPatchSizeInBytes);
				applyBundleName = java.text.MessageFormat.format(rb.getString("PW_INBYTES"),
																 arg);
			}

			// display the arg according to patch or patchset selection
			if (arData.getType().equals(rb.getString("JOBTYPE_PATCH"))) {
				arg0 = rb.getString("ARG_PATCH");
				// Instruction for Stage the Patch
				Object arg[] = new Object[1];
				arg[0] = arg0;
				Object textArg[] = arg;
				dataObject.put("stageText",
							   java.text.MessageFormat.format(rb.getString("PW_STAGETEXT"),
															  textArg));
				// Instruction for Apply the Patch
				dataObject.put("applyText",
							   java.text.MessageFormat.format(rb.getString("PW_APPLYTEXT"),
															  textArg));
			} else {
				arg0 = rb.getString("ARG_PATCHSET");
				// Instruction for Stage the Patch

				Object arg[] = new Object[1];
				arg[0] = arg0;
				Object textArg[] = arg;
				dataObject.put("stageText",
							   java.text.MessageFormat.format(rb.getString("PW_STAGETEXT"),
															  textArg));
				// Instruction for Apply the Patch
				dataObject.put("applyText",
							   java.text.MessageFormat.format(rb.getString("PW_APPLYTEXT"),
															  textArg));

			}


			dataObject.put("stageSpace", stageBundleName);
			dataObject.put("applySpace", applyBundleName);
			String tType =
				ARUSearchCriteriaSql.getTargetType(connxn, arData.getProduct());
			if (tType.toLowerCase().equals("Unknown"))
				tType = "Unknown";
			String pf =
				ARUSearchCriteriaSql.getPlatformName(connxn, arData.getPlatform());
			String processor = 
				TargetsSql.platformBitLen(connxn,pf);
			// Only exactly "64" counts as 64 bit; "32", "ALL" or anything else gives false.
			boolean isProcessor64Bit = processor.equals("64");
			dataObject.put("is64Bit",
					  String.valueOf(isProcessor64Bit));
			String rl = arData.getRelease();
			dataObject.put("targetType",
						   patchWizObj.getDisplayTargetType(connxn, tType));
			dataObject.put("platform", pf);
			dataObject.put("release", rl);
			Vector destinationVector = patchWizObj.getDestinationList();
			String destLine = null;
			// Every destination is listed here, unlike the five shown on the operation and job
			// pages.
			int numberOfLines = destinationVector.size();
			// display all the configured destinations
			destLine =
					getTargetList(bajaContext, destinationVector, numberOfLines);


			String patchDetails = "";
			// Only the first destination decides which message is used: a null target name there
			// means host and directory destinations. An empty list throws and yields the error
			// message.
			PatchDestinationObject destObj =
				(PatchDestinationObject)destinationVector.elementAt(0);
			/*
			 * If a host and directory was specified then the first
			 * destination object will have no target.
			 */
			if (destObj.getTargetName() == null) {

				pgBundleName = rb.getString("PW_SUMMARYPATCHDETAILSDIRHOST");
			} else {
				pgBundleName = rb.getString("PW_SUMMARYPATCHDETAILSTARGETS");
			}
			String dirString = patchWizObj.getSubDirectory(rb);
			String op = getOpArg(bajaContext, patchWizObj);

			// Both detail messages receive the arguments in positions 0 to 4, so reordering them
			// changes the text.
			Object argStrings[] = new Object[5];
			argStrings[0] = op;
			argStrings[1] = patchType;
			argStrings[2] = pwLabel;
			argStrings[3] = destLine; // destination targets or host and oracle home
			argStrings[4] = dirString;
			patchDetails =
					java.text.MessageFormat.format(pgBundleName, argStrings);


			String applyChecked = "";
			// op is the localized PW_APPLY or PW_STAGE text, compared here without regard to case.
			if (op.equalsIgnoreCase("apply")) {
				applyChecked = rb.getString("OPT_YES");
			} else {
				applyChecked = rb.getString("OPT_NO");
			}
			dataObject.put("isApply", applyChecked);

			dataObject.put("status", "success");

			dataObject.put("patchDetails", patchDetails);
		} catch (Throwable t) {
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_POPULATESUMMARYDATA"),
													  rb.getString("ERRMSG_POPULATESUMMARYDATA"),
													  t);
		}

		return (dataObject);
	}

	/**
	 * Fills the DOL (data object list) for the target table
	 * in the summary page.
	 */
	public static DataObject populateSummaryTargetTable(RenderingContext rc,
														String name,
														String attrs) {
		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		Connection connxn = EcmSessionUtil.getConnection(rc, bajaContext);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), bajaContext.getServletRequest());

		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);

		patchWizObj.getARUPatchToApply();
		Vector destinationVector = patchWizObj.getDestinationList();

		LoginUtil.getUserName(bajaContext);

		boolean atLeastOneDatabaseDisplayed;
		boolean atLeastOneListenerDisplayed;

		String destinationTargetName;
		String destinationHostName;

		atLeastOneDatabaseDisplayed = false;
		atLeastOneListenerDisplayed = false;


		int sz = destinationVector.size();
		String[] targetNamesInHomeDir = new String[sz];
		String[] listenerNamesInHomeDir = new String[sz];
		Vector displayedHomes = new Vector();


		// Create the table to hold the results

		TableDOL targetTable =
			new TableDOL(sz); // just fill as many as needed

		NLSUtil.getClientLocale(bajaContext.getServletRequest());
		
		// retrieve targets and listeners for each of the home 
		new TargetsSql();
		// One query up front rather than one per destination. Keys are host, home and target type
		// joined with no separator.
		Map targetsByHome = 
			getAllTargetsByHome(connxn);
		
		try {
			if (destinationVector != null) {
				for (int i = 0; i < sz; i++) {
					PatchDestinationObject destObj =
						(PatchDestinationObject)destinationVector.elementAt(i);
					destinationTargetName = destObj.getTargetName();
					destinationHostName = destObj.getHostName();
					String key = destinationHostName+ 
                          destObj.getOracleHome()+destObj.getTargetType();
					// Falls back to the destination's own target name when the home has no target
					// of that type.
					targetNamesInHomeDir[i] = 
						(String)(targetsByHome.get(key));
					if(targetNamesInHomeDir[i] == null)
						targetNamesInHomeDir[i] = destinationTargetName;
					key = destinationHostName+ 
                          destObj.getOracleHome()+"oracle_listener";
					listenerNamesInHomeDir[i] = 
						(String)(targetsByHome.get(key));
					// Only the first destination of each host and home pair makes a row, so its
					// target and listener names are the ones shown.
					String hostPlusDirectoryKey = 
						new StringBuffer().append(destinationHostName).append(destObj.getOracleHome()).toString();
					// one row per host and oracle home
					if (!displayedHomes.contains(hostPlusDirectoryKey)) {
						displayedHomes.add(hostPlusDirectoryKey);
						DictionaryData dataItem = new DictionaryData();
						dataItem.put("targetHome", destObj.getOracleHome());
						dataItem.put("homeDest",
									 getHomeDest(bajaContext, destinationHostName,
												 destObj.getOracleHome()));

						// Because of the fallback above, this is null only when the destination
						// has no target name either.
						if (targetNamesInHomeDir[i] != null) {
							atLeastOneDatabaseDisplayed = true;
							dataItem.put("databaseImage",
										 EcmSessionUtil.getImageContextPath(rc,
																			"/ecm/images/oracle_sysman_database.gif"));
							dataItem.put("addTargets",
										 targetNamesInHomeDir[i]);
						} else {
							dataItem.put("addTargets", "");
						}
						if (listenerNamesInHomeDir[i] != null) {
							atLeastOneListenerDisplayed = true;
							dataItem.put("listenerImage",
										 EcmSessionUtil.getImageContextPath(rc,
																			"/ecm/images/oracle_sysman_listener.gif"));
							dataItem.put("addListeners",
										 listenerNamesInHomeDir[i]);
						} else {
							dataItem.put("addListeners", "");
						}
						dataItem.put("hostName", destinationHostName);
						dataItem.put("hostDest",
									 getHostDest(bajaContext,
												 destinationHostName));
						targetTable.addItem(dataItem);
					}
				}
				// A column is hidden only when no row had a database or listener; otherwise the
				// flag stays unset.
				if (atLeastOneDatabaseDisplayed == false) {
					dataObject.put("renderDBTargets", Boolean.FALSE);
				}
				if (atLeastOneListenerDisplayed == false) {
					dataObject.put("renderListeners", Boolean.FALSE);
				}
			}
			dataObject.put("tableTargetData", targetTable);
		} catch (Throwable t) {
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_POPULATESUMMARYTARGETTABLE"),
													  rb.getString("ERRMSG_POPULATESUMMARYTARGETTABLE"),
													  t);
		}
		return (dataObject);
	}

	/**
	 * Populates DataObject associated with the destination
	 * table displayed on the directory hosts page.
	 */
	public static DataObject populateDestTable(RenderingContext rc,
											   String name, String attrs) {

		DataObject dataObject = new DictionaryData();
		int rowNumber = 0;
		Page page = BajaRenderingContext.getPage(rc);

		String p2 = page.getProperty("rowNum");

		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		if (p2 != null) {
			try {
				// rowNum is 1-based; a value that is not a number falls back to the first row.
				rowNumber = Integer.parseInt(p2) - 1;
			} catch (Exception e) {
				rowNumber = 0;
			}
		}

		dataObject = loadDest(rowNumber, rc);

		return (dataObject);
	}

	/**
	 * Loads the host and directory table of the destination page.
	 * Saved rows that have a host or a directory are kept and are
	 * followed by empty rows for new entries.
	 */
	public static DataObject loadDest(int p, RenderingContext rc) {

		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		EcmSessionUtil.getConnection(rc, bajaContext);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		patchWizObj.getARUPatchToApply();
		LoginUtil.getUserName(bajaContext);

		// 10 rows per page; min keeps this block size for the paged list below.
		TableDOL hdTable = new TableDOL(10);
		int min = hdTable.getBlockSize();
		int nRows = 0;

		// a page property tells whether extra rows were requested
		boolean addOne = false;
		String addRow = null;
		addRow = page.getProperty("addDestRow");
		if (addRow != null) {
			if (addRow.equals("true")) {
				addOne = true;
				// Reset immediately so a later render of the same page does not add rows again.
				page.setProperty("addDestRow", "false");
			}
		}

		int numberOfRowsInState = 0;
		ArrayList versions;

		try {
			numberOfRowsInState = patchWizObj.getHostDirRowCount();
			versions = patchWizObj.getHostDirList();
			int noRows = 0;

			if (versions != null && versions.size() > 0) {
				nRows = versions.size();

				// Blank rows after the saved ones: 10 when no count is kept yet, or when the count
				// is still 10 with fewer than 10 saved rows; otherwise the larger of the kept
				// count and the saved rows. For example, 3 saved rows with count 0 give 10; count
				// 15 with 12 rows gives 15.
				if (numberOfRowsInState == 0 ||
					(numberOfRowsInState == 10 && nRows < 10)) {
					noRows = 10;
				} else if (numberOfRowsInState > nRows) {
					noRows = numberOfRowsInState;
				} else {
					noRows = nRows;
				}
				if (addOne) {
					// Each add request adds ten more blank rows.
					noRows += 10; // add extra lines
				}

				hdTable = new TableDOL(noRows);
				for (int j = 0; j < versions.size(); j++) {
					DictionaryData oneObject = (DictionaryData)versions.get(j);
					String hostName =
						(String)oneObject.selectValue(null, "hostName");
					String directory =
						(String)oneObject.selectValue(null, "directory");
					// rows without host and directory are dropped
					if (hostName != null && hostName.length() > 0 ||
						directory != null && directory.length() > 0) {
						hdTable.addItem(oneObject);
					}
				}
			} else {
				hdTable = new TableDOL(10);
				noRows = 10;
			}

			// empty rows for new entries
			for (int j = 0; j < noRows; j++) {
				DictionaryData oneObject = new DictionaryData();
				oneObject.put("hostName", "");
				oneObject.put("directory", "");
				hdTable.addItem(oneObject);
			}

			// the first row of the current page
			int firstRow =
				Integer.parseInt(page.getProperty("rowNum") != null ? page.getProperty("rowNum") : "1") - 1;
			// firstRow is the 0-based form of the 1-based rowNum, so with no rowNum the table
			// opens at its first row. A non-number here throws and yields the error message.
			dataObject.put("tableData",
						   new PagedDataObjectList(hdTable,min,firstRow));
			hdTable.getMax();

			dataObject.put(UIConstants.VALUE_ATTR.getAttributeName(),
						   Integer.toString(firstRow + 1));

			dataObject.put(UIConstants.BLOCK_SIZE_ATTR.getAttributeName(),
						   Integer.toString(min));
			dataObject.put(UIConstants.MAX_VALUE_ATTR.getAttributeName(),
			Integer.toString(noRows));

			dataObject.put("status",
						   "success");
			// Saved so the next load keeps this many blank rows, including any that were added.
			patchWizObj.setHostDirRowCount(noRows);
		} catch (Throwable oof) {
			Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
			ResourceBundle rb =
				NLSUtil.getBundle(patchResourceBundle.getName(),
								  bajaContext.getServletRequest());
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_POPULATEHOSTDIRTABLE"),
													  rb.getString("ERRHDR_POPULATEHOSTDIRTABLE"),
													  oof);
		}
		return dataObject;
	}

	/**
	 * Returns whether targets are shown on the credentials page,
	 * the destination location label and the credentials message.
	 */
	public static DataObject getShowTargets(RenderingContext rc, String name,
											String attrs) {

		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), bajaContext.getServletRequest());

		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		ARUPatchData arData = patchWizObj.getARUPatchToApply();
		String destLoc = "";
		String bugNo = null;

		if (arData != null)
			bugNo = Long.toString(arData.getBugNo());
		String diskLocation = patchWizObj.getSubDirectory(rb);
		// getTitle records which step-2 page was used. The destination page means a staging
		// directory and no target list.
		if (patchWizObj.getWizStep2().equals("ecm/patch/patchWiz_Dest")) {
			dataObject.put("showTargets",
						   "false");
			destLoc = rb.getString("PW_STAGINGDIR");
		} else {
			dataObject.put("showTargets",
						   "true");
			destLoc = rb.getString("PW_ORACLEHOME");
		}

		Object credentialsArgs[];
		// Argument 0 is the patch's sub-directory and argument 1 is the location label.
		Object arg3[] = new Object[2];
		arg3[0] = diskLocation;
		arg3[1] = destLoc;
		credentialsArgs = arg3;
		String credentialsMessageText =
			java.text.MessageFormat.format(rb.getString("PW_CREDMSG"),
										   credentialsArgs);

		dataObject.put("destLoc",
					   destLoc);
		dataObject.put("credMsg",
					   credentialsMessageText);
		return dataObject;
	}

	/*
	 * The purpose of this method is to Form the Credentials Table to display
	 * for various target in various platform.
	 *
	 */
	public static DataObject populateCredentialsTable(RenderingContext rc,
													  String name,
													  String attrs) {

		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext =
			BajaRenderingContext.getBajaContext(rc);
		EventResult evtRes = EventResult.getEventResult(bajaContext);
		Page page = BajaRenderingContext.getPage(rc);
		Connection connxn = EcmSessionUtil.getConnection(rc, bajaContext);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		TableDOL credentialsTableDOL;

		try {
			PatchWizardObject patchWizObj =
				PatchWizardObject.getHandle(sess);
			credentialsTableDOL = patchWizObj.getCredsTableDOL();

			// Built once and kept in the wizard state, so the sort order survives paging. It is
			// rebuilt only when that state holds none.
			if (credentialsTableDOL == null) {
				credentialsTableDOL =
						initCredsTable(bajaContext, connxn, patchWizObj);
				patchWizObj.setCredsTableDOL(credentialsTableDOL);
			}


			/*
			 * Sort events are processed below; the sort state is
			 * kept in the page properties for the sort icon arrows.
			 */

			if (evtRes != null) {
				Object stateObj =
					evtRes.getProperty("state");
				Object valueObj =
					evtRes.getProperty("value");
				// A state in the event means a click on a column header: it is stored on the page
				// and the whole table is sorted. Without one, the stored state only sets the icon
				// under SORT_<value>.
				if (stateObj != null) {
					// new sort activity
					page.setProperty("value",
									 (String)valueObj);
					page.setProperty("state",
									 (String)stateObj);
					credentialsTableDOL.sort(rc);
				} else {
					// update sort icons if needed
					String upVal =
						page.getProperty("value");
					String upDown =
						page.getProperty("state");
					if (upVal != null) {
						String key =
							new StringBuffer().append("SORT_").append(upVal).toString();
						dataObject.put(key, upDown);
					}
				}
			}

			// rowNum is 1-based, so rowNum 11 shows items 10 to 19. A non-number throws and yields
			// the error message.
			int rowNumber = 1;
			int showRows = 1;
			String rowPara = page.getProperty("rowNum");
			if (rowPara != null)
				rowNumber = Integer.parseInt(rowPara);
			showRows = rowNumber - 1;

			// Display 10 items per page
			int PGSZ = 10;
			// show all rows when no paging is wanted
			if (rowNumber == -2577) {
				// A rowNum of -2577 asks for every row on a single page.
				showRows = 0;
				PGSZ = credentialsTableDOL.getMax();
			}
			// The display table object
			TableDOL credTableToShow;
			credTableToShow = new TableDOL(PGSZ);

			// load enough for one page
			int lastItem =
				(showRows + PGSZ > credentialsTableDOL.getMax()) ? credentialsTableDOL.getMax() :
				showRows + PGSZ;
			// Capped at the table size: with 23 rows, a page starting at item 20 shows items 20 to
			// 22.
			for (int j = showRows; j < lastItem; j++) {
				credTableToShow.addItem(credentialsTableDOL.getItem(j));
			} // end for

			dataObject.put("tableData",
						   credTableToShow);

			dataObject.put(UIConstants.VALUE_ATTR.getAttributeName(),
						   Integer.toString(showRows + 1));
			dataObject.put(UIConstants.BLOCK_SIZE_ATTR.getAttributeName(),
						   Integer.toString(PGSZ));
			dataObject.put(UIConstants.MAX_VALUE_ATTR.getAttributeName(),
						   Integer.toString(credentialsTableDOL.getMax()));
		} catch (Throwable t) {
			
			Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
			ResourceBundle rb =
				NLSUtil.getBundle(patchResourceBundle.getName(),
								  bajaContext.getServletRequest());
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_POPULATECREDENTIALSTABLE"),
													  rb.getString("ERRMSG_POPULATECREDENTIALSTABLE"),
													  t);
		}

		return dataObject;
	}

	/**
	 * This method initializes a table with credentials
	 * using the targets in the destination table. We use
	 * the stored credentials when available; else blank value.
	 *
	 * @param context   Baja context
	 * @param connxn    repository connection
	 * @param wizardObj the patch wizard state of the session
	 */
	public static TableDOL initCredsTable(BajaContext context,
											Connection connxn,
											PatchWizardObject wizardObj) {
		Vector destinationVector = wizardObj.getDestinationList();
		int sz = destinationVector.size();

		TableDOL credstable;					
		DictionaryData dataObject;

		final int TABLE_SIZE = 10;
		Vector dirDisplayedForHost = new Vector();
		credstable = new TableDOL(TABLE_SIZE);
		int credsIndex = 0;

		String userName = LoginUtil.getUserName(context);

	    // retrieve targets and listeners for each of the home 
		new TargetsSql();
		Map targetsByHome = null;
		
		targetsByHome = getAllTargetsByHome(connxn);

		// one row for each host and oracle home
		if (destinationVector != null) {
			Vector destinationHostNames = new Vector();
			Vector destinationDirectories = new Vector();
			Vector destinationTargetType = new Vector();
			Vector destinationTargetName = new Vector();
			for (int i = 0; i < sz; i++) {
				PatchDestinationObject destObj = (PatchDestinationObject)destinationVector.elementAt(i);
				String targetNameStripped = destObj.getTargetName();
				
				if(targetNameStripped == null)
					targetNameStripped= "";
				String targetType = destObj.getTargetType();
				String hostPlusDirectoryKey = 
					new StringBuffer().append(destObj.getHostName()).append(destObj.getOracleHome()).toString();
				// One credentials row per distinct host and home pair. The first destination there
				// sets the row's target type and name.
				if (!dirDisplayedForHost.contains(hostPlusDirectoryKey)) {
					dirDisplayedForHost.add(hostPlusDirectoryKey);
					destinationHostNames.add(destObj.getHostName());
					destinationDirectories.add(destObj.getOracleHome());
					destinationTargetType.add(targetType);
					destinationTargetName.add(targetNameStripped);
				}
			} // for each node
			Vector targetCredsVector = new Vector();
			int size = destinationHostNames.size();
			try{
				String[] destinationHostNamesArr = new String[size];
				String[] destinationDirectoriesArr = new String[size];
			
				// Stored credentials are fetched for all pairs in one call, in the same order as
				// the arrays. A failure leaves the vector empty.
				targetCredsVector = 
					TargetsSql.getTargetCredentials(connxn,context,	
												(String[])destinationHostNames.toArray(destinationHostNamesArr),
												 (String[])destinationDirectories.toArray(destinationDirectoriesArr),
												 userName);
		    } catch(Exception e) {}
			for (int k = 0; k < size; k++) {
				String dest = (String)destinationHostNames.get(k);
				String homeDirectory = (String)destinationDirectories.get(k);
				String tyPE = (String)destinationTargetType.get(k);
				String targetName = (String)destinationTargetName.get(k);
				
				dataObject = new DictionaryData();
				dataObject.put("targetHost", dest);
				dataObject.put("hostDest", getHostDest(context, dest));
				dataObject.put("targetHome", homeDirectory);
				dataObject.put("homeDest", 
								getHomeDest(context, dest, homeDirectory));
				dataObject.put("targetName", targetName);
				// Uses the same host, home and type key as getAllTargetsByHome. With no match, the
				// row shows the destination's target name, or "" if it has none.
				String key  = dest+homeDirectory+tyPE;
				String dbName = null;
				if(targetsByHome != null)
					dbName = (String)targetsByHome.get(key);				
				if(dbName == null)
					dbName = targetName;
				dataObject.put("targetsName", dbName);							
				dataObject.put("username",""); 	
				// Row indexes run 0, 1, 2... in table order and are assigned before any sorting.
				dataObject.put("usernameIdx",Integer.toString(credsIndex++));
				dataObject.put("password",""); 	
				dataObject.put("hiddenpassword",""); 
				String[] oneCredArr = (String[]) targetCredsVector.get(k);
				if(oneCredArr[0] != null && oneCredArr[0].length() > 0)
					dataObject.put("username",oneCredArr[0]); 
				// A stored password is kept in hiddenpassword while only ten asterisks are shown.
				// An empty stored value leaves both blank.
				if(oneCredArr[1] != null && oneCredArr[1].length() > 0) {
					dataObject.put("hiddenpassword",oneCredArr[1]); 
					dataObject.put("password","**********"); 
				}
				credstable.addItem(dataObject);
			}
		}
		return credstable;
	}

	/**
	 * Returns a DataObject for the patch job and
	 * patch job description.
	 * @param rc   Rendering context
	 * @param name Name of the DataObject whose value to return
	 * @param attrs Attributes bag
	 * @return Patch job DataObject
	 */
	public static DataObject getJobData(RenderingContext rc, String name,
										String attrs) {
		DictionaryData dataObject = new DictionaryData();
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);

		String patchJobName = "";
		String patchJobDesc = "";

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);

		// Both values are generated when either is missing, which also replaces the one that was
		// kept. Otherwise the kept values are shown and stored back unchanged.
		if (patchWizObj.getPatchJobDesc() == null ||
			patchWizObj.getPatchJobName() == null) {

            String stage = "";
			String bugNo = "";
			ARUPatchData arData = patchWizObj.getARUPatchToApply();
			bugNo = Long.toString(arData.getBugNo());
			bugNo = stage + bugNo;
			Vector destinationVector = patchWizObj.getDestinationList();
			String destLine = null;
			int numberOfLines = 0;
			// The description names at most five destinations, followed by "..." when there are
			// more.
			if (destinationVector.size() > 5)
				numberOfLines = 5;
			else
				numberOfLines = destinationVector.size();
			destLine =
					getTargetList(bajaContext, destinationVector, numberOfLines);


			Class patchResourceBundle =
					loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
			ResourceBundle rb =
				NLSUtil.getBundle(patchResourceBundle.getName(),
								  bajaContext.getServletRequest());

			// PW_JOBNAME gets the current locale date and time as its only argument.
			Object argStrings[] = new Object[1];
			argStrings[0] =
					Formatter.getLocaleDateTime(rc);
			patchJobName =
					java.text.MessageFormat.format(rb.getString("PW_JOBNAME"),
												   argStrings);

			String op = getOpArg(bajaContext, patchWizObj);
			argStrings = new Object[3];
			argStrings[0] = op;
			argStrings[1] = bugNo;
			argStrings[2] = destLine;
			patchJobDesc =
					java.text.MessageFormat.format(rb.getString("PW_JOBDESC"),
												   argStrings);
		} else {
			patchJobName = patchWizObj.getPatchJobName();
			patchJobDesc = patchWizObj.getPatchJobDesc();
		}

		dataObject.put("jobName",
					   patchJobName);
		dataObject.put("jobDesc",
					   patchJobDesc);

		patchWizObj.setPatchJobName(patchJobName);
		patchWizObj.setPatchJobDesc(patchJobDesc);

		return (dataObject);
	}

	/**
	 * Returns the comma separated names of the first destinations,
	 * followed by "..." when there are more.
	 */
	public static String getTargetList(BajaContext bajaContext,
									   Vector destinationVector,
									   int numberOfLines) {

		String destLine = "";
		// The count is capped at the list size, which is read before the null check, so the list
		// must not be null. Names are joined with ", ", and a shortened list ends in ", ...":
		// seven targets a to g with five lines give "a, b, c, d, e, ...".
		if (numberOfLines > destinationVector.size())
			numberOfLines = destinationVector.size();
		if (destinationVector != null) {
			for (int i = 0; i < numberOfLines; i++) {
				PatchDestinationObject destObj =
					(PatchDestinationObject)destinationVector.elementAt(i);
				String destinationTargetName = destObj.getTargetName();
				String destinationHostName = destObj.getHostName();
				String destinationHomeDirectory = destObj.getOracleHome();
				String tmpString = "";
				// A destination with no target is a host and directory destination, shown through
				// LBL_DEST with its host and home.
				if (destinationTargetName == null) {
					Class patchResourceBundle =
							loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
					ResourceBundle rb =
						NLSUtil.getBundle(patchResourceBundle.getName(),
										  bajaContext.getServletRequest());
					Object args[] = new Object[2];
					args[0] = destinationHostName;
					args[1] = destinationHomeDirectory;
					tmpString =
							java.text.MessageFormat.format(rb.getString("LBL_DEST"),
														   args);
				} else
					tmpString = destinationTargetName;
				destLine =
						new StringBuffer().append(destLine).append(tmpString).toString();
				if ((destinationVector.size() - 1) > i)
					destLine =
							new StringBuffer().append(destLine).append(", ").toString();
			}
		}
		if (destinationVector.size() > numberOfLines)
			destLine = new StringBuffer().append(destLine).append("...").toString();

		return destLine;
	}


	/**
	 * this returns the page which the user was on prior to getting
	 * into the patch wizard. Multiple page entries into the wizard
	 * are considered.
	 *
	 * @param rc    Rendering context
	 * @param name  Name of the DataObject whose value to return
	 * @param attrs Attributes bag
	 * @return DataObject with the calling page
	 */
	public static DataObject returnCaller(RenderingContext rc, String name,
										  String attrs) {
		DictionaryData dataObject = new DictionaryData();
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		Page page = BajaRenderingContext.getPage(rc);
		page.getName();

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);
		// Recorded only once per wizard, and never from a page whose path contains "patchWiz", so
		// moving between wizard pages keeps the page the user came from. Until one is recorded,
		// calledFrom is left out.
		if (patchWizObj.getReturnURL() == null) {
			String pagestr = EcmSessionUtil.getPreviousPage(rc);
			if (pagestr.indexOf("patchWiz") == -1) {
				patchWizObj.setReturnURL(pagestr);
				dataObject.put("calledFrom",
							   pagestr);
			}
		} else
			dataObject.put("calledFrom",
						   patchWizObj.getReturnURL());

		return (dataObject);
	}

	/**
	 * this returns the page which the user was on prior to getting
	 * into the patch readme page.
	 *
	 * @param rc    Rendering context
	 * @param name  Name of the DataObject whose value to return
	 * @param attrs Attributes bag
	 * @return DataObject with the calling page
	 */
	public static DataObject returnReadmeCaller(RenderingContext rc,
												String name, String attrs) {
		DictionaryData dataObject = new DictionaryData();
		EcmSessionUtil.getHttpSession(rc);
		Page page = BajaRenderingContext.getPage(rc);
		page.getName();

		// Not stored: each call reports the page just before this one.
		String pagestr = EcmSessionUtil.getPreviousPage(rc);

		dataObject.put("calledFrom",
					   pagestr);


		return (dataObject);
	}

	/**
	 * Returns a DictionaryData object with a boolean attr
	 * showing the patch type.
	 * @param rc       Rendering context
	 * @param name     Name of DataObject whose value to return
	 * @param attrs    Attributes Bag
	 * @return DictionaryData object
	 */
	public static DataObject setPatchType(RenderingContext rc, String name,
										  String attrs) {

		DictionaryData dataObject = new DictionaryData();

		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		String patchType = patchWizObj.getPatchTargetType();

		// Null counts as a database patch. Any other unlisted type sets none of s0, s1 and s2.
		if (patchType == null || patchType.equals("oracle_database")) {
			dataObject.put("s0",
						   "true");
		} else if (patchType.equals("oracle_emd")) {
			dataObject.put("s1",
						   "true");
		} else if (patchType.equals("oracle_ias")) {
			dataObject.put("s2",
						   "true");
		}
		return (dataObject);
	}

	/**
	 * Returns the page title according to the current page selection.
	 * @param rc         Rendering context
	 * @param name       Name of DataObject whose value is to be returned
	 * @param attrs      Attributes Bag
	 * @return DataObject DictionaryData object
	 */
	public static DataObject getPageTitle(RenderingContext rc, String name,
										  String attrs) {
		boolean caching = true;
		// Only the header title call skips the init handling, so a single render does not start a
		// new wizard twice.
		if (attrs.equals("getHeaderTitle"))
			caching = false;

		String pageTitle = getTitle(rc, caching);

		String title = EcmSessionUtil.getFullOEMPageTitle(rc, pageTitle);
		DictionaryData dataObject = new DictionaryData();
		dataObject.put("pageTitle",
					   title);
		dataObject.put("pageHeader",
					   pageTitle);
		return dataObject;
	}

	/**
	 * Returns the directory header text and, if set, the default
	 * directory.
	 * @param rc         Rendering context
	 * @param name       Name of DataObject whose value is to be returned
	 * @param attrs      Attributes Bag
	 * @return DataObject DictionaryData object
	 */
	public static DataObject getDefaultDirectory(RenderingContext rc,
												 String name, String attrs) {
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		PatchWizardObject patchWizObj = PatchWizardObject.getHandle(sess);
		DictionaryData dataObject = new DictionaryData();

		String bugNo = "";
		ARUPatchData arData = patchWizObj.getARUPatchToApply();
		if (arData != null)
			bugNo = Long.toString(arData.getBugNo());

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(),
							  bajaContext.getServletRequest());

		String dir = patchWizObj.getSubDirectory(rb);
		String text = "";
		Object args[] = null;
		args = new Object[1];
		args[0] = dir;
		text = java.text.MessageFormat.format(rb.getString("PW_ALLADDED"),
											  args);
		String directoryHeader = text;
		dataObject.put("dirHdr",
					   directoryHeader);
		// defDir is left out when no default directory is set.
		if (patchWizObj.getDefaultDirectory() != null) {
			String defaultDir = patchWizObj.getDefaultDirectory();
			dataObject.put("defDir",
						   defaultDir);
		}

		return (dataObject);
	}

	/**
	 * Returns the host search results of the add multiple hosts page
	 * (tabledata). On the page's first showing (INIT) the repository's
	 * hosts with their operating system become the search's lookup
	 * results, the hosts already selected marked.
	 */
	public static DataObject populateMultiHostTable(RenderingContext rc,
													String name, String attrs) {
		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		SearchObject searchObj = SearchObject.getHandle(sess);
		Vector selected = PatchWizardObject.getHandle(sess).getSelectedHosts();
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			// Hosts are read on the first showing, or when the search holds no results. INIT is
			// cleared so later renders reuse the stored results and their selection marks.
			if ("true".equals(page.getProperty("INIT")) ||
				searchObj.getLookupResults() == null) {
				page.setProperty("INIT", null);
				ArrayList hosts = new ArrayList();
				statement =
					EcmSessionUtil.getConnection(rc, bajaContext).prepareStatement(SQL_HOSTS);
				// The left outer join keeps hosts that have no OS property; their operating system
				// is then null.
				statement.setString(1, "OS");
				statement.setString(2, "host");
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					Map row = new HashMap();
					row.put("LBL_HOSTNAME", resultSet.getString(1));
					row.put("LBL_OPERATINGSYSTEM", resultSet.getString(2));
					// Marked by exact host name against the hosts already chosen. The marks are
					// fixed at the time the list is read.
					row.put("IS_SELECTED",
							String.valueOf(selected.contains(resultSet.getString(1))));
					hosts.add(new SearchDataObject(row, searchObj));
				}
				searchObj.setLookupResults(hosts);
			}
			ArrayList hosts = searchObj.getLookupResults();
			TableDOL hostTable = new TableDOL(hosts.size());
			for (int i = 0; i < hosts.size(); i++)
				hostTable.addItem((DataObject)hosts.get(i));
			dataObject.put("tabledata", hostTable);
			dataObject.put("status", "success");
		} catch (Throwable t) {
			ResourceBundle rb =
				NLSUtil.getBundle(loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle").getName(),
								  bajaContext.getServletRequest());
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_POPULATEHOSTDIRTABLE"),
													  rb.getString("ERRHDR_POPULATEHOSTDIRTABLE"), t);
		} finally {
			JDBCUtil.close(statement, resultSet);
		}
		return dataObject;
	}

	/**
	 * Returns the title of the current wizard page. On the first
	 * page an "init" page property starts a new wizard session.
	 *
	 * @param rc           Rendering context
	 * @param doCaching    When false, the "init" page property is ignored.
	 * @return String      Title of the wizard page.
	 */
	public static String getTitle(RenderingContext rc, boolean doCaching) {

		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(),
							  bajaContext.getServletRequest());
		// The title is the wizard header, ": ", then the step name. A page not listed below gets
		// only the prefix.
		String myTitle =
			new StringBuffer().append(rb.getString("PW_HDR_PATCHWIZARD")).append(": ").toString();

		Page page = BajaRenderingContext.getPage(rc);
		String actPage = page.getName();

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);

		String initVal = page.getProperty("init");
		if (!doCaching)
			initVal = null;

		// The wizard state starts afresh only on the first page, and only with a non-empty init.
		// The sequence below is then set on that new state.
		if (actPage.equals("ecm/patch/patchWiz_Patch")) {
			if (initVal != null && initVal.length() > 0)
				patchWizObj = PatchWizardObject.createNew(sess);
		}

		// Any other init value leaves the sequence as it was.
		if (initVal != null && initVal.equals("targetFirst"))
			patchWizObj.setWizardSequence("targetFirst");
		else if (initVal != null && initVal.equals("patchFirst"))
			patchWizObj.setWizardSequence("patchFirst");
		if (actPage.equals("ecm/patch/patchWiz_Patch"))
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_SELPATCH")).toString();
		else if (actPage.equals("ecm/patch/patchWiz_Targets") ||
				 actPage.equals("ecm/patch/patchWiz_Dest")) {
			// Records which of the two step-2 pages was used; getShowTargets relies on this.
			patchWizObj.setWizStep2(actPage);
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_SELTARGETS")).toString();
		} else if (actPage.equals("ecm/patch/patchWiz_Credentials"))
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_SETCREDENTIALS")).toString();
		else if (actPage.equals("ecm/patch/patchWiz_Operation"))
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_STAGEORAPPLY")).toString();
		else if (actPage.equals("ecm/patch/patchWiz_Schedule")) {

			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_SCHEDULE")).toString();
		} else if (actPage.equals("ecm/patch/patchWiz_Summary"))
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_SUMMARY")).toString();
		else if (actPage.equals("ecm/patch/patchAddMultipleHosts"))
			myTitle =
					new StringBuffer().append(myTitle).append(rb.getString("PW_ADDMULTHOSTS")).toString();

		return myTitle;
	}

	/**
	 * Returns DataObject that contains wizard sequence.
	 * @param  rc          Rendering context
	 * @param  name        Name of DataObject
	 * @param  attrs      Attribute bag
	 * @return DataObject
	 */
	public static DataObject getWizardSequence(RenderingContext rc,
											   String name, String attrs) {
		DictionaryData dataObject = new DictionaryData();
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);

		String wizardSequence = patchWizObj.getWizardSequence();
		// The sequence name itself becomes the key, so the page tests for "targetFirst" or
		// "patchFirst".
		dataObject.put(wizardSequence,
					   "true");
		return dataObject;
	}

	/**
	 * Return data being used to populate the
	 * train labels or steps along the top of the
	 * wizard.
	 *
	 * @param rc         Rendering context
	 * @param name       Name of DataObject whose value is to be returned
	 * @param attrs      Attributes Bag
	 * @return DataObject patch train labels
	 */
	public static DataObject populateTrainLabels(RenderingContext rc,
												 String name, String attrs) {

		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		VectorDOL trainDOL = new VectorDOL();

		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);

		PatchWizardObject.getHandle(sess);
		String disabled = "false";

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(),
							  bajaContext.getServletRequest());

		DictionaryData someData = new DictionaryData();
		// On the add multiple hosts page, every step except Select Targets is disabled.
		if (page.getName().equals("ecm/patch/patchAddMultipleHosts"))
			disabled = "true";
		else
			disabled = "false";

		someData.put("step",
					 rb.getString("PW_SELPATCH"));
		someData.put("disabled",
					 disabled);
		trainDOL.addItem(someData);

		someData = new DictionaryData();
		someData.put("step",
					 rb.getString("PW_SELTARGETS"));
		someData.put("disabled",
					 "false");
		trainDOL.addItem(someData);

		someData = new DictionaryData();
		someData.put("step",
					 rb.getString("PW_SETCREDENTIALS"));
		someData.put("disabled",
					 disabled);
		trainDOL.addItem(someData);

		someData = new DictionaryData();
		someData.put("step",
					 rb.getString("PW_STAGEORAPPLY"));
		someData.put("disabled",
					 disabled);
		trainDOL.addItem(someData);

		someData = new DictionaryData();
		someData.put("step",
					 rb.getString("PW_SCHEDULE"));
		someData.put("disabled",
					 disabled);
		trainDOL.addItem(someData);

		someData = new DictionaryData();
		someData.put("step",
					 rb.getString("PW_SUMMARY"));
		someData.put("disabled",
					 disabled);
		trainDOL.addItem(someData);

		dataObject.put("trainSteps",
					   trainDOL);
		return dataObject;
	}

	/**
	 * Returns the selected patch, target and target type shown
	 * on the wizard pages.
	 */
	public static DataObject getSequenceInfo(RenderingContext rc, String name,
											 String attrs) {
		DictionaryData dataObject = new DictionaryData();
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
		Page page = BajaRenderingContext.getPage(rc);
		HttpSession sess = EcmSessionUtil.getHttpSession(rc);
		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle(sess);
		Connection connxn = EcmSessionUtil.getConnection(rc, bajaContext);

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), bajaContext.getServletRequest());

		PageUtil.decodePageProperties(page);

		try {

			// Patch information is loaded

			ARUPatchData arData = patchWizObj.getARUPatchToApply();
			// A bug number of 0 means no patch has been chosen yet, so the patch part is skipped.
			if (arData != null && arData.getBugNo() != 0) {
				String bugNo = Long.toString(arData.getBugNo());
				String release = arData.getRelease();
				String platform =
					ARUSearchCriteriaSql.getPlatformName(connxn, arData.getPlatform());
				
				
				String pwInfo = arData.getARUPassword();
				if (pwInfo != null) {
					dataObject.put("pwPatch",
								   pwInfo);
				}
				// Compared lower-cased. The protected marker is appended to bugNo before both the
				// download link and selPatch are built from it.
				if (arData.getStatus().toLowerCase().equals("password protected")) {
					dataObject.put("isPWProtected",
								   Boolean.TRUE.toString());
					bugNo =
							new StringBuffer().append(bugNo).append(rb.getString("PW_PWPROTECTED")).toString();
				}
				// Construct the ARU search link
				String link =
					ParametersSql.getParameterValue(connxn, "Patch_Search_URL");
				// The base is the repository parameter Patch_Search_URL, the same parameter
				// ARUConnection takes its URL from.
				dataObject.put("aruLink",
							   new StringBuffer().append(link).append("/ARU/Download/get_form?aru=").append(bugNo).toString());

				if (bugNo != null) {
					dataObject.put("selPatch",
								   bugNo);
				}
				if (release != null) {
					dataObject.put("release",
								   release);
				}
				if (platform != null) {
					String platSetting =
						TargetsSql.platformBitLen(connxn,platform);

					dataObject.put("platform",
								   platform);
					// ALL is shown as "32 OR 64". Only exactly "32" or "64" sets the bit tips.
					if (platSetting.equalsIgnoreCase("ALL"))
						platSetting = "32 OR 64";

					Object addresSettingsArr[] = new Object[1];
					addresSettingsArr[0] = platSetting;
					dataObject.put("addrSize",
							       java.text.MessageFormat.format(rb.getString("MSG_BITDISPLAY"),
														addresSettingsArr));
					if (platSetting.equals("32")) {
						dataObject.put("show32BitTip",
									   "true");
						dataObject.put("show64BitTip",
									   "false");
					} else if (platSetting.equals("64")) {

						dataObject.put("show32BitTip",
									   "false");
						dataObject.put("show64BitTip",
									   "true");
					}
				}

			}

			// Selected Target section on 1st page:

			TargetsSql targetToPatch = null;

			targetToPatch = patchWizObj.getTargetToPatch();
			if (targetToPatch != null) {
				String target2Display = targetToPatch.getTargetName();

				if (target2Display != null) {
					dataObject.put("selTarget",
								   target2Display);
				}
			}

			// target Type construct:

			String targetType =
				patchWizObj.getDisplayTargetType(connxn, patchWizObj.getPatchTargetType());

			if (targetType != null) {

				Object arg[] = new Object[1];
				arg[0] = targetType;
				Object textArg[] = arg;

				dataObject.put("targetTypeOpt",
							   java.text.MessageFormat.format(rb.getString("OPT_TARGETTYPETARGETS"),
															  textArg));


				dataObject.put("targetType",
							   targetType);
			}
		} catch (Throwable t) {
			
			dataObject =
					EcmSessionUtil.createErrorMessage(rb.getString("ERRHDR_GETSEQUENCEINFO"),
													  rb.getString("ERRMSG_GETSEQUENCEINFO"),
													  t);
			// On failure, status is "failure" and any partial data is dropped.
			dataObject.put("status",
						   "failure");
			return dataObject;
		}

		dataObject.put("status",
					   "success");
		return dataObject;
	}


	/**
	 * Helper function for building display text for
	 * "apply" parameter.
	 *
	 * @param context  BajaContext
	 * @param wizObj   PatchWizardObject where stage/apply selection is checked
	 * @return String based on whether the patch should be applied or staged.
	 */
	private static String getOpArg(BajaContext context,
								   PatchWizardObject wizObj) {

		String applyChecked = wizObj.getOpApply();
		String opArg = "";

		Class patchResourceBundle =
				loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle");
		ResourceBundle rb =
			NLSUtil.getBundle(patchResourceBundle.getName(), context.getServletRequest());

		// Only exactly "true" means apply; anything else means staging.
		if (applyChecked.equals("true")) {
			opArg = rb.getString("PW_APPLY");
		} else {
			opArg = rb.getString("PW_STAGE");
		}
		return opArg;
	}


	/**
	 * Returns the destination targets that are among the database
	 * targets of the given Oracle home.
	 *
	 * @param connxn            repository connection
	 * @param oracleHome        the Oracle home
	 * @param destinationVector the patch destinations
	 * @return the comma separated target names, "" for a blank home,
	 *         or null if none matches
	 */
	private static String getTargetsInOracleHome(Connection connxn,
												 String oracleHome,
												 Vector destinationVector) {

		// A blank home returns "" at once, before any query. oracleHome must not be null.
		if (oracleHome.trim().length() == 0)
			return "";

		String associatedTargetNames = null;
		String dbTargets = null;
		try {
			dbTargets = TargetsSql.getdbTargets(connxn, oracleHome);

			if (dbTargets != null) {
				StringTokenizer oracleTargetTokens =
					new StringTokenizer(dbTargets, ",");
				while (oracleTargetTokens.hasMoreTokens()) {
					String currentTarget =
						oracleTargetTokens.nextToken();
					for (int destinationIndex = 0;
						 destinationIndex < destinationVector.size();
						 destinationIndex++) {
						PatchDestinationObject curDestination =
							(PatchDestinationObject)destinationVector.elementAt(destinationIndex);
						String curDestTarget =
							curDestination.getTargetName();
						// Names are compared after trimming. Each repository target is added once,
						// at its first matching destination, so the result follows the
						// repository's order. Any failure returns whatever was gathered up to that
						// point.
						if (currentTarget.trim().equals(curDestTarget.trim())) {
							if (associatedTargetNames == null) {
								associatedTargetNames = currentTarget;
								break;
							} else {
								associatedTargetNames =
										new StringBuffer().append(associatedTargetNames).append(", ").append(currentTarget).toString();
								break;
							}
						}
					}
				}
			}
		} catch (Exception x) {
		}
		return associatedTargetNames;
	}

	/**
	 * Returns the link to the overview page of a host.
	 */
	private static String getHostDest(BajaContext bajaContext,
									  String hostName) {
		String hostPage = "monitoring/hostOverview";
		HashMap map = new HashMap();
		map.put("target", hostName);
		map.put("ctxType", "AllTargets");
		map.put("type", "host");
		return EcmSessionUtil.getServletContextPath(bajaContext,
					URLUtil.getUixURL(bajaContext, hostPage, map, null));
	}

	/**
	 * Returns the link to the summary page of the host of an
	 * Oracle home.
	 */
	private static String getHomeDest(BajaContext bajaContext,
									  String hostName, String oracleHome) {
		// The Oracle home is not part of the link: every home on a host links to the same host
		// summary page.
		return SnapshotUrls.getSummaryPageURL(bajaContext, hostName, "host",
											  null, null);
	}

	public static DataObject getSortColumnHeader(RenderingContext rc,
												 String name, String attrs) {
		return _SORT_COLUMN_HEADER;
	}

	/**
	 * Returns the names of all targets keyed by host, oracle home
	 * and target type. Names with the same key are joined by commas.
	 *
	 * @param connxn   - the repository connection
	 * @return map keyed by host, home and type, or null if the query fails.
	 */
	private static Map getAllTargetsByHome(Connection connxn) 
	{
		PreparedStatement statement = null;	
		ResultSet resultSet = null;
		Map result = new HashMap();
		try {
			// The query lists each target whose OracleHome property equals a home found on the
			// same host. Its ORDER BY on host, home and type keeps the rows of one key together,
			// and the loop relies on that.
			statement = 
				connxn.prepareStatement(SQL_TARGETS_BY_HOME);
			resultSet = 
				statement.executeQuery();	
			String lastHost = null;
			String lastHome = null;
			String lastType = null;			
			String lastLabel = null;
			String targetName = null;
			String type = null;
			String host = null;			
			String home = null;
			while (resultSet.next()) {
				host   = resultSet.getString(1);				
				home   = resultSet.getString(2);				
				type   = resultSet.getString(3);
				targetName  = resultSet.getString(4);
				// When the key matches the previous row, the name is appended: db1 and db2 of one
				// type in one home give "db1, db2".
				if (home.equals(lastHome) && host.equals(lastHost) &&
					type.equals(lastType))
				{
					lastLabel += ", " + targetName;
				} else {
					if (lastHost != null)
					{
						// Keys join host, home and type with no separator, so callers must build
						// them the same way.
						result.put(lastHost + lastHome + lastType, lastLabel);
					}
					lastHost = host;
					lastHome = home;
					lastType = type;					
					lastLabel = targetName;
				}
			}
			// The last group is stored after the loop ends.
			if (lastHost != null)
			{
				result.put(lastHost +lastHome  + lastType, lastLabel);
			}
		} catch (Exception ex) {
			// Any failure gives null rather than a partial map.
			result = null;
		} finally {
			JDBCUtil.close(statement, resultSet);
		}     
		return result;
	}

   /**
	 * Keeps the script changes and the patch step parameters when the
	 * user switches between the default and a custom agent patch script.
	 *
	 * @param bajaContext BajaContext
	 * @param page Page object
	 * @param event the page event
	 * @return EventResult
	 */
	public static EventResult toggleBetweenDefAndCustomAgentPatchScript(BajaContext bajaContext, 
                                                                        Page page, 
                                                                        PageEvent event) {
		// Script edits are saved before the step parameters are captured from the same event.
		PatchWizardHandler.preserveScriptChanges(bajaContext, event);

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle((bajaContext.getServletRequest().getSession()));
		
		capturePatchStepParameters(event,patchWizObj);

		return new EventResult(page);
	}

   /**
	 * Keeps the script changes and the patch step parameters when the
	 * user switches between staging and applying the patch.
	 *
	 * @param bajaContext BajaContext
	 * @param page Page object
	 * @param event the page event
	 * @return EventResult
	 */
	public static EventResult toggleBetweenStageAndApply(BajaContext bajaContext, 
                                                         Page page, 
                                                         PageEvent event) {
		PatchWizardHandler.preserveScriptChanges(bajaContext, event);

		PatchWizardObject patchWizObj =
			PatchWizardObject.getHandle((bajaContext.getServletRequest().getSession()));
		
		capturePatchStepParameters(event,patchWizObj);

		return new EventResult(page);
	}        
        
	 /**
	 * Repopulates session objects using anychanges made to the
	 * patch step parameters.
	 * @param evt The PageEvent.
	 * @param patchObject the PatchWizardObject.
	 */
	 public static void capturePatchStepParameters(PageEvent evt, 
						                           PatchWizardObject patchObject){

		String applyScript, defAgentScript;

		// Only agent patches keep these values; for other patches the event's values are ignored.
		if(patchObject.getIsEMD()){
				defAgentScript = evt.getParameter("defaultAgentApplyPatch");
				// An absent defaultAgentApplyPatch counts as the default script, as in
				// populateOperationData.
				if(defAgentScript == null)
					defAgentScript = "true";				
				patchObject.setDefAgentScript(defAgentScript);
				applyScript = evt.getParameter("script");			
				// The script is stored exactly as sent, null included.
				patchObject.setApplyScript(applyScript);
		}
	}

	/**
	 * Loads the named class.
	 *
	 * @param className Name of the class to load.
	 * @return Class object that has been loaded.
	 */
	static Class loadClass(String className) {
		Class result;
		try {
			result = Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Turned into an Error: the catch Throwable blocks in this class also catch it, but
			// elsewhere it propagates unchecked.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
		return result;
	}

}
