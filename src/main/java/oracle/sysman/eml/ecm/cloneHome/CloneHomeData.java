/*
 * Supplies the data for each page of a multi-step clone wizard through static callbacks. Each
 * callback takes the rendering context, reads or updates the CloneHomeObject held in the HTTP
 * session, and returns a DictionaryData whose keys the page binds to. The session object is the
 * state shared between steps: the source table and selection, the destination table, the custom
 * parameter values, and the job name and description are written by one callback and read by later
 * ones. Most callbacks build their localized bundle before the try block. On
 * InvalidHandleException or any other Throwable they return the error object from
 * EcmSessionUtil.createErrorMessage instead of page data. The helpers at the end pad and strip
 * destination rows, choose space status images and re-run prerequisite checks for the review step.
 */
package oracle.sysman.eml.ecm.cloneHome;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.PagedDataObjectList;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.DateTimePageHandler;
import oracle.sysman.eml.ecm.cloneHome.repaccess.CloneHomeSql;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.Formatter;
import oracle.sysman.eml.ecm.util.TableDOL;
import oracle.sysman.eml.ecm.util.VectorDOL;

/**
 * Has no instance state. Its static fields are the shared sort-header object and the two lazily
 * filled Class caches, and all wizard state lives in the session's CloneHomeObject.
 */
public class CloneHomeData
{
  /***************************************************************************
   * _SORT_COLUMN_HEADER 
   *       holds the contents of the callback handler for when values 
   *       of the sort arrow columns are to be determined
   ***************************************************************************/
  private static final DataObject _SORT_COLUMN_HEADER = new DataObject()
  {
    // Called with a column key as valueObj. Returns the event's state only for the column whose
    // key equals the sort event's value, so only that column gets a sort state and every other
    // column gets null. With no event result, or an event without a value, every column gets null.
    // valueObj must be non-null whenever the event carries a value, because equals is called on
    // it.
    public Object selectValue(RenderingContext context, Object valueObj)
    { 
      BajaContext myContext = BajaRenderingContext.getBajaContext(context);
      EventResult eventResult = EventResult.getEventResult(myContext);
      if (eventResult != null &&
          eventResult.getProperty("value") != null &&
          valueObj.equals(eventResult.getProperty("value")))
      {
        return eventResult.getProperty("state");
      }
      else
      {
        return null;
      }  
    }
  };

  /**
   * Lazily filled cache for the class whose name locates the clone wizard bundle. The first
   * callback that finds it null calls loadClass and stores the result, and later calls reuse it.
   * Only the class name is passed on to NLSUtil.getBundle.
   */
  static Class cloneHomeResourceBundleClass = null;
  /**
   * Same kind of cache for the patch bundle class, filled on first use in getCustomizeParams.
   */
  static Class patchResourceBundleClass     = null;

  /**************************************************************************
  * Clone Home Wizard getWizardStep callback method
  ***************************************************************************/
  public static DataObject getWizardStep(RenderingContext context,
                                         String currentURI,
                                         String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    Page page     = BajaRenderingContext.getPage(context);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    BajaContext myBajaContext = 
      BajaRenderingContext.getBajaContext(context);
    // Resolved before the try block, so a NoClassDefFoundError from loadClass is not turned into
    // an error message here. The bundle is looked up by class name together with the servlet
    // request.
    ResourceBundle resource = 
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    // All three stay -1 when the page name matches none of the wizard pages below, and they are
    // still written into the result, as "-1".
    int step        = -1;          // trainIndex + 1
    int maxStep     = -1;          // total number of wizard train stops 
    int trainIndex = -1;          // will be the value of the progress indicator stop
    // Stored as the "skipValidate" entry. The source home, source settings, working-directory and
    // schedule pages set it to FALSE. The destination, customize-parameters and review pages, and
    // any unmatched page, keep TRUE.
    Boolean iconFlag = Boolean.TRUE;

    try 
    {
      // Working-directory mode replaces the two source pages, home and settings, with the single
      // working-directory page, so the wizard has one stop fewer. Steps are computed relative to
      // maxStep, so the later pages keep the same distance from the end in both modes.
      boolean isFromWorkingDir = 
        CloneHomeObject.getHandle(httpSession).isCloneFromWorkingDir();

      if (isFromWorkingDir == true)  // source location has been specified 
                                     // as a working directory so skip 
                                     // source location pages
      {
        maxStep = 5;
      }
      else                         // source location has not been 
                                   // specified as a working directory 
      {
        maxStep = 6;
      }

      // Each page maps to a 1-based step and a 0-based train index one lower. Working-directory
      // mode (maxStep 5): WorkingDir gives step 1, index 0; SelectDestination step 2, index 1;
      // Review step 5, index 4. Normal mode (maxStep 6): SourceHome step 1, SourceSettings step 2,
      // SelectDestination step 3, Review step 6, index 5.
      String pageName = page.getName();
      // Source Home Stage
      if (pageName.equals("ecm/cloneHome/cloneWiz_SourceHome"))
      {
        step = maxStep - 5;
        trainIndex = maxStep - 6;  
        iconFlag = Boolean.FALSE;
      }
      else if (pageName.equals("ecm/cloneHome/cloneWiz_SourceSettings")) 
      {
        step = maxStep - 4;
        trainIndex = maxStep-5;
        iconFlag = Boolean.FALSE;
      }  
      else if (pageName.equals("ecm/cloneHome/cloneWiz_WorkingDir"))
      {
        // Uses the same offsets as the settings page. With maxStep 5, maxStep - 4 = 1 and maxStep
        // - 5 = 0, which makes this page the first stop.
        step = maxStep - 4;
        trainIndex = maxStep - 5;
        iconFlag = Boolean.FALSE;
      }
      // Select Destination Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_SelectDestination"))
      {
        step = maxStep - 3;
        trainIndex = maxStep - 4;
      }
      // Customize Parameters Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_CustomizeParams"))
      {
        step = maxStep - 2;
        trainIndex = maxStep - 3;
      }
      // Schedule Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_Schedule"))
      {
        step = maxStep - 1;
        trainIndex = maxStep - 2;
        iconFlag = Boolean.FALSE;
      }
      // Review Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_Review"))
      {
        step = maxStep;
        trainIndex = maxStep - 1;
        // marks the last step of the wizard
        result.put("finalStep","true");
      }
      // The three counters are converted to strings before they are stored, while skipValidate is
      // stored as the Boolean itself.
      result.put("skipValidate",iconFlag);
      result.put("trainIndex",Integer.toString(trainIndex));
      result.put("stepOfIndex",Integer.toString(step));
      result.put("maxValue",Integer.toString(maxStep));
    }
    catch (InvalidHandleException invhan)
    {
      // The status entry goes into the original result, but the variable is then replaced by the
      // object that createErrorMessage builds. That replacement is what the caller receives.
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
        resource.getString("ERRHDR_INVALIDSESSION")
        , resource.getString("ERRMSG_INVALIDSESSION")
        , invhan
        );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
        resource.getString("ERRHDR_RETURNCALLER")
        , resource.getString("ERRMSG_RETURNCALLER")
        , ex
      );
    }
    return result;
  }

  /**************************************************************************
  * Clone Home Wizard returnCaller callback method
  ***************************************************************************/
  public static DataObject returnCaller(RenderingContext context,
                                        String currentURI,
                                        String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());
    try
    {
        // The return URL is captured once per session handle. The first call records the previous
        // page, and later calls return that stored URL even though the previous page changes as
        // the user moves between steps.
        CloneHomeObject handle = CloneHomeObject.getHandle(httpSession);
        if (handle.getReturnURL() == null )
        {
          String prevUrl = EcmSessionUtil.getPreviousPage(context);
          handle.setReturnURL(prevUrl);
          result.put("calledFrom", prevUrl);
        }
        else
        {
           result.put("calledFrom", handle.getReturnURL());
        }
    }
    catch (InvalidHandleException invhan)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                         resource.getString("ERRHDR_RETURNCALLER")
                       , resource.getString("ERRMSG_RETURNCALLER")
                       , ex
                       );
    }
    return result;
  }
  /**************************************************************************
  * Clone ORACLE_HOME Wizard 
  * getTitle button callback method
  *
  * @method getHeaderTitle - returns the additional title appended to
  *         each wizard page
  ***************************************************************************/
  public static DataObject getHeaderTitle(
                                        RenderingContext context
                                      , String idStr
                                      , String localeName
                                    )
  {
    // idStr and localeName are not used; the title depends only on the current page and the
    // session handle.
    DictionaryData result = new DictionaryData();
    // Generate the page title without the standard title
    result = getTitle(context,false);

    return result;
  }

 /************************************************************************
   * Clone ORACLE_HOME Wizard getPageTitle callback method
   *
   * @method getPageTitle - generates and returns the needed content for
   * each step's page title.
   ***************************************************************************/
  public static DataObject getPageTitle(RenderingContext context,
                                       String currentURI,
                                       String OMSConnect)

  {
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);

    String initFlag = BajaRenderingContext.getPage(context).getProperty("init");
    if ((initFlag != null) && initFlag.equals("srcFirst"))
    {
      // a page value of srcFirst starts the wizard over, so clean up the session
      CloneHomeObject.cleanup(httpSession);
    }

    // Generate the page title including the standard title
    DictionaryData result = new DictionaryData();
    // getTitle runs after any cleanup triggered above, so it reads the handle from the session in
    // its state after cleanup.
    result = getTitle(context,true);
    return result;
  }

  /************************************************************************
   * this method is called by the desktop callbacks getHeaderTitle and getPageTitle.
   ***************************************************************************/
  public static DictionaryData getTitle(RenderingContext context,
                                        boolean addStandardTitle)
  {
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);

    ResourceBundle resource = 
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());
                                                                                            
    DictionaryData result = new DictionaryData();
    // Ends up in the result only through the try path. If getHandle throws, the whole result is
    // replaced by the invalid-session error.
    String pageTitle = "";
    
    Page page = BajaRenderingContext.getPage(context);
    String pageName = page.getName();
    try 
    {
      // The handle's value is not read here. The effect of the call is that an invalid session
      // throws InvalidHandleException, and the title becomes the invalid-session error.
      CloneHomeObject handle = CloneHomeObject.getHandle(httpSession);

      // Start with the "Clone Wizard" header
      pageTitle = resource.getString("PAGE_HDR_CLONEWIZARD") + ": ";
      // Source Home Stage
      if (pageName.equals("ecm/cloneHome/cloneWiz_SourceHome"))
      {
        pageTitle += resource.getString("STEP_PAGE_SOURCEHOME");
      }
      else if (pageName.equals("ecm/cloneHome/cloneWiz_SourceSettings"))
      {
        pageTitle += resource.getString("STEP_PAGE_SOURCESETTINGS");
      }
      // Select Destination Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_SelectDestination"))
      {
        pageTitle += resource.getString("STEP_PAGE_DESTINATION");
      }
      // Customize Parameters Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_CustomizeParams"))
      {
        pageTitle += resource.getString("STEP_PAGE_CUSTOMIZEPARAMS");
      }
      // Schedule Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_Schedule"))
      {
        pageTitle += resource.getString("STEP_PAGE_SCHEDULE");
      }
      // Review Stage
      else if (pageName.equals("ecm/cloneHome/cloneWiz_Review"))
      {
        pageTitle += resource.getString("STEP_PAGE_REVIEW");
      }
      // getHeaderTitle passes false and getPageTitle passes true, so only the page title is
      // wrapped by getFullOEMPageTitle.
      if (addStandardTitle == true)
      {
        pageTitle = EcmSessionUtil.getFullOEMPageTitle(context, pageTitle);
      }
      result.put("pageTitle", pageTitle);
    }
    catch (InvalidHandleException invhan)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
        resource.getString("ERRHDR_GETTITLE")
        , resource.getString("ERRMSG_GETTITLE")
        , ex
        );
    }
    return result;
  }

  /************************************************************************
   * Clone ORACLE_HOME Wizard populateTrainLabels callback method
   ***************************************************************************/
  public static DataObject populateTrainLabels(RenderingContext context,
                                                     String currentURI,
                                                     String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    // Holds one row per train stop, with the label under "step". Row order is stop order, so it
    // must match the step numbering in getWizardStep: 5 rows in working-directory mode and 6
    // otherwise.
    VectorDOL trainSteps = new VectorDOL();

    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());
    try
    {
      CloneHomeObject handleObject = CloneHomeObject.getHandle(httpSession);
      // Add the working directory step, or the source home steps if the
      // user did not choose a working directory
      if (handleObject.isCloneFromWorkingDir() == true)
      {
        DictionaryData trainRow = new DictionaryData();
        trainRow.put("step", resource.getString("STEP_PAGE_WORKINGDIRECTORY") );
        trainSteps.addItem(trainRow);
      }
      else
      {  
        DictionaryData trainRow = new DictionaryData();
        trainRow.put("step", resource.getString("STEP_PAGE_SOURCEHOME") );
        trainSteps.addItem(trainRow);
        trainRow = new DictionaryData();
        trainRow.put("step", resource.getString("STEP_PAGE_SOURCESETTINGS") );
        trainSteps.addItem(trainRow);
      }
      // Add Select Destination Home Step to the Table
      DictionaryData trainRow = new DictionaryData();
      trainRow.put("step", resource.getString("STEP_PAGE_DESTINATION") );
      trainSteps.addItem(trainRow);

      // Add Customize Parameters Step to the Table
      trainRow = new DictionaryData();
      trainRow.put("step", resource.getString("STEP_PAGE_CUSTOMIZEPARAMS") );
      // Only the customize-parameters row carries a "disabled" entry; its value comes from the
      // session handle.
      trainRow.put("disabled" , handleObject.getParamStepDisabled());
      trainSteps.addItem(trainRow);

      // Add Schedule Destination Home Step to the Table
      trainRow = new DictionaryData();
      trainRow.put("step", resource.getString("STEP_PAGE_SCHEDULE") );
      trainSteps.addItem(trainRow);

      // Add Review Destination Home Step to the Table
      trainRow = new DictionaryData();
      trainRow.put("step", resource.getString("STEP_PAGE_REVIEW") );
      trainSteps.addItem(trainRow);

      // Final addition to the result set
      result.put("trainSteps", trainSteps);
    }
    catch (InvalidHandleException invhan) 
    {
      // Only InvalidHandleException is handled here. Any other exception, such as a
      // MissingResourceException for an absent key, leaves this method.
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    } 
    return result;
  } // populateTrainLabels

  /**
   * Returns a list whose index 0 is a return code string, where "0" means success. A non-empty
   * cached variable list short-circuits to the one-element list ["0"] without contacting the
   * source. Otherwise SourceEnvironment.getCloneParams returns [code, error type, error message,
   * CloneVariableList]. On code 0 the variables are cached on the handle, so later visits reuse
   * them.
   */
  private static ArrayList getCloneParamList
    (
    CloneHomeObject handleObject
      , BajaContext myBajaContext
    )
  {
    String                   retCode;
    String                   errType;
    String                   errMsg;
    CloneVariableList        cloneVariableList;
    ArrayList                paramInfo;

    // A null cached list and an empty one both fall through to a fresh fetch.
    if ((cloneVariableList = handleObject.getCloneVariables())!= null)
    {
      if (cloneVariableList.size() > 0)
      {
        paramInfo = new ArrayList();
        paramInfo.add("0");
        return paramInfo;
      }
    }
    CloneFromObject cloneFrom = handleObject.getCloneFrom();

    String host = cloneFrom.getHost();
    String emdURL = cloneFrom.getEmdURL();
    String locName = cloneFrom.getLocation();
    String pcrType = cloneFrom.getPlatform();
    String username = cloneFrom.getUsername();
    String password = cloneFrom.getPassword();
    String workingDir = cloneFrom.getWorkingDir();
    String excludeFiles = cloneFrom.getExcludeFiles();

    // The user's locale from the request context is passed along with the source's emdURL,
    // location, platform and credentials.
    Locale userLocale = myBajaContext.getLocaleContext().getLocale();

    paramInfo = 
      SourceEnvironment.getCloneParams(emdURL, pcrType, locName, username, password, userLocale);
    retCode = (String)paramInfo.get(0);
    errType = (String)paramInfo.get(1);
    errMsg = (String)paramInfo.get(2);
    // parseInt throws NumberFormatException if the code is not numeric. getCustomizeParams reports
    // that through its generic Throwable handler.
    if (Integer.parseInt(retCode) == 0)
    {
      cloneVariableList = (CloneVariableList)paramInfo.get(3);
      handleObject.setCloneVariables(cloneVariableList);
    }
    return paramInfo;
  } // getCloneParamList

  public static DataObject getCustomizeParams(RenderingContext context,
                                              String currentURI,
                                              String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    NLSUtil.getBundle((patchResourceBundleClass == null ? patchResourceBundleClass = loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle") : patchResourceBundleClass).getName(), myBajaContext.getServletRequest());

    // These defaults are used by the Throwable handler. A failed parameter fetch replaces errMsg
    // with the detailed message returned by the fetch.
    String errHdr = resource.getString("ERRHDR_GETCUSTOMIZEPARAMS");
    String errMsg = resource.getString("ERRMSG_GETCUSTOMIZEPARAMS");
    String errType = "";

    try
    {
      CloneHomeObject handleObject = CloneHomeObject.getHandle(httpSession);
      errType = "warning"; 

      ArrayList paramInfo = getCloneParamList(handleObject, myBajaContext);
      // An empty list and code "0" both lead to the success path. A nonzero code returns a failure
      // result built directly from errHdr and the fetch's own message and type, without calling
      // createErrorMessage.
      if (!paramInfo.isEmpty() &&
          (Integer.parseInt((String)paramInfo.get(0)) != 0))
      {
        errType = (String)paramInfo.get(1);
        errMsg = (String)paramInfo.get(2);
        //use the detailed message returned with the parameters
        result.put("status", "failure");
        result.put("errHdr", errHdr);
        result.put("errMsg", errMsg);
        result.put("errType", errType);

        return result;
      }

      result.put("status", "success");
      // getAllParams reads the variables that getCloneParamList cached, so it must run after that
      // call has succeeded.
      result.put("rows", getAllParams(resource, handleObject)); 
    }
    catch (InvalidHandleException invhan)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(errHdr, errMsg, ex);
    }

    return result;
  }

  /**
   * Builds one display row per cached CloneVariable, in list order, and records each variable's
   * type by name on the handle. Requires a non-null cached variable list. A GetParamsException, as
   * declared, is reported by getCustomizeParams through its Throwable handler.
   */
  private static TableDOL getAllParams (ResourceBundle bundle, 
                                        CloneHomeObject handleObject) 
    throws GetParamsException
  {
    TableDOL paramsList = new TableDOL ();
    HashMap currentParamTypes = new HashMap ();
    CustomParam currentParam = null;

    String currentName = null;
    String currentDesc = null;
    String currentValue = null;

    int currentType = 0;

    CloneVariableList cloneVariable_List = handleObject.getCloneVariables();
    boolean isRacHome = handleObject.getIsRacHome();
    HashMap listOfParams_NewValues = handleObject.getCustParamValues();

    for(int i=0; i<cloneVariable_List.size() ; i++)
    {
      CloneVariable cloneVar = (CloneVariable)cloneVariable_List.get(i);

      currentName = cloneVar.getName();
      currentDesc = cloneVar.getDescription();
      currentValue = cloneVar.getValue();
      currentType = cloneVar.getType();
      boolean isSecure = cloneVar.isSecure();

      // For a clustered home, a variable whose fully qualified name contains CLUSTER_NODES takes
      // the host of the first destination row, when that row exists. Its type is reset to 0, so it
      // is built with the typed constructor below.
      if (isRacHome == true)
      {
        String fqName = cloneVar.getFullyQualifiedName();
        if (fqName.indexOf("CLUSTER_NODES") != -1)  // CLUSTER_NODES
        {
          DataObject dataobj = handleObject.getCloneDestTableDOL().getItem(0);
          if (dataobj != null)  // default to first in list
          {
            currentValue = ((String)dataobj.selectValue(
                            null, "host")); 
            currentType = 0;
          }
        }
      } 

      //Check if the cust Params are already set for this bean.
      //If yes, then get that Param Value.
      //If No, then get the Value from the default params.
      if (!listOfParams_NewValues.isEmpty())
      {
        String newVal =(String)listOfParams_NewValues.get(currentName);
        String hiddenPassword = (String) ("**********");
        if (newVal != null)
        {
          if (isSecure == true)
          {
            currentValue = hiddenPassword;
          }
          else
          {
            currentValue = newVal;
          }
        }
      }

      // Types are keyed by variable name, so for two variables with the same name only the last
      // type remains. The finished map replaces the handle's previous one after the loop.
      currentParamTypes.put (currentName, Integer.toString(currentType));

      // Type 1 uses the three-argument constructor, which takes no bundle, type or secure flag.
      // Every other type passes all of them.
      if (currentType == 1)
      {
        currentParam = new CustomParam (currentName, currentDesc, currentValue); 
      }
      else 
      {
        currentParam = new CustomParam (bundle, currentName, currentDesc, 
                currentValue, currentType, isSecure); 
      }

      paramsList.addItem (currentParam.getCustomParam());
    } 

    handleObject.setCustParamTypes (currentParamTypes);

    // Return the list of parameters
    return paramsList;
  } 

  /**
   * Returns the same shared callback object for every column and locale. The per-column answer is
   * computed only when the page calls its selectValue.
   */
  public static DataObject getSortColumnHeader(RenderingContext context, String idStr, String localeName)
  {
    return _SORT_COLUMN_HEADER;
  }

  /**
   * Copies the host credentials stored for the current console user, source host and location into
   * the session's CloneFromObject. A null or empty user name or password in the lookup leaves the
   * existing value in place. An SQLException from the lookup propagates to the caller.
   */
  public static void getSourceHostCredentials(RenderingContext context,
                                              CloneHomeObject handleObject)
  throws SQLException
  {
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Connection connection = EcmSessionUtil.getConnection(context,bajaContext);

    CloneFromObject cloneFrom = handleObject.getCloneFrom();
    String home     = cloneFrom.getHome(true);
    String location = cloneFrom.getLocation();

    // look up the stored host credentials for the source location
    String userName = LoginUtil.getUserName(bajaContext);

    // The returned array is read by index, 0 for the user name and 1 for the password.
    String[] targetCredentials = TargetsSql.getTargetCredentials(connection,
                    cloneFrom.getHost(),
                    "host", userName, location);

    if ((targetCredentials[0] != null) && (targetCredentials[0].length() > 0))
    {
      cloneFrom.setUsername(targetCredentials[0]);
    }
    if ((targetCredentials[1] != null) && (targetCredentials[1].length() > 0))
    {
      cloneFrom.setPassword(targetCredentials[1]);
    }
  }

  public static DataObject populateSrcSettings(RenderingContext context,
                                               String currentURI,
                                               String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    Connection connection = null;
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    EventResult eventResult = EventResult.getEventResult(myBajaContext);
    Page page     = BajaRenderingContext.getPage(context);

    connection = EcmSessionUtil.getConnection(context,myBajaContext);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);

    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    try
    {
      CloneHomeObject handleObject = CloneHomeObject.getHandle(httpSession);
      CloneFromObject cloneFrom = handleObject.getCloneFrom();
      String srcHost        = null;
      String srcLoc         = null;
      // A working directory chosen earlier wins; otherwise the handle's default working directory
      // is shown.
      String workingDir     = cloneFrom.getWorkingDir();
      if (workingDir == null)
      {
        workingDir = handleObject.getDefWorkingDir();
      }
      String excludeFiles   = cloneFrom.getExcludeFiles();
      String username = cloneFrom.getUsername();
      String password = cloneFrom.getPassword();

      srcHost = cloneFrom.getHost();
      srcLoc = cloneFrom.getLocation();

      cloneFrom.getRetainWorkingDir();

      // Each field is put only when non-null, so the page sees a missing key rather than a null
      // value.
      if (srcHost != null)
      {
        result.put("srcHost", srcHost);
      }
      if (srcLoc != null)
      {
        result.put("srcLoc", srcLoc);
      }
      if (workingDir != null)
      {
        result.put("workingDir", workingDir);
      }
      if (excludeFiles != null)
      {
        result.put("exFiles", excludeFiles);
      }

      // The stored-credential lookup runs only when neither user name nor password has been set,
      // so values from an earlier visit are not overwritten. Both are re-read afterwards.
      if ( username == null && password == null )
      {
        getSourceHostCredentials(context,handleObject);
        // cloneFrom could have been changed by getSourceHostCredentials
        username = cloneFrom.getUsername();
        password = cloneFrom.getPassword();
      }
        
      if ( username != null )
      {
        result.put("username", username);
      }
      // The real password never goes into page data. A non-empty password is shown as the fixed
      // mask, and a null or empty one adds no key.
      if ( password != null && password.length() > 0 )
      {
        result.put("password", "**********");
      }
      // the retain/delete selection is fixed here, not taken from cloneFrom
      boolean retain = false;
      result.put("retainSelect",new Boolean(retain).toString());
      result.put("deleteSelect",new Boolean(!retain).toString());

      // The working-directory instruction receives the existing-working-directory message as its
      // {0} argument.
      String existsWorkingDirMsg = resource.getString("MSG_EXISTS_WORKINGDIR");
      String instructions = MessageFormat.format(resource.getString("INSTR_WORKINGDIR"), new Object[] {existsWorkingDirMsg});
      result.put("wdirInstr", instructions);
    }
    catch (InvalidHandleException invhan)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure");
      result = EcmSessionUtil.createErrorMessage(
       resource.getString("ERRHDR_POPULATESOURCESETTINGS")
         , resource.getString("ERRMSG_POPULATESOURCESETTINGS")
       , ex
      );
    }


    return result;
  }

  /**
   * Finds the first row whose trimmed host equals hostName and whose trimmed directory equals
   * locHome. Returns ROWINDEX and a 1-based BLOCKSTART for blocks of 25 rows. Every row visited
   * must have non-null host, locHome and directory values, because all three are trimmed. With no
   * match the result is ROWINDEX "0" and BLOCKSTART "1".
   */
  public static HashMap setSelectedHome(TableDOL  srcTable, String hostName, String locHome)
  {
    int selected     = 0; 
    int blockStart   = 0;
    int max          = srcTable.getMax();
    int blockSize    = 25;
    int selectedHere = 0;

    for (int i=0; i < max; i++) 
    {
      DataObject row = (DataObject) srcTable.getItem(i);
      String rowLocation = ((String)row.selectValue(null,"locHome")).trim();
      String rowLocHome = ((String)row.selectValue(null,"directory")).trim();
      if (hostName.equals(((String)row.selectValue(null,"host")).trim()) && 
          locHome.equals(rowLocHome))
      {
        selected = i;
        // Within the first block the index is returned unchanged: i = 3 gives ROWINDEX "3" and
        // BLOCKSTART "1". Beyond it, the loop finds the block j holding i and returns the position
        // within it plus one. With max 60 and i = 30, pages = 2 and j = 1 matches since 30 < 50,
        // giving ROWINDEX 30 - 25 + 1 = "6" and BLOCKSTART "2".
        if (selected < blockSize)
        {
          selectedHere     = selected;
          blockStart = 0;
        }
        else
        {
         int pages = max / blockSize;
         for (int j=0; j <= pages; j++)
         {
          if (selected < (j+1)*blockSize)
          {
           selectedHere = selected - (blockSize * j) + 1;
           blockStart = j;
           break;
          }
         }
        }
        break;
      }
    }

    HashMap map = new HashMap();
    map.put ("ROWINDEX", Integer.toString(selectedHere));
    map.put ("BLOCKSTART", Integer.toString(blockStart + 1));

    return map;
  }

  public static DataObject populateSrcTable(RenderingContext context,
                                            String currentURI,
                                            String OMSConnect)
  {
    DictionaryData table = new DictionaryData();
    Connection  connection  = null;
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    EventResult eventResult = EventResult.getEventResult(myBajaContext);
    Page page     = BajaRenderingContext.getPage(context);

    connection = EcmSessionUtil.getConnection(context,myBajaContext);

    ResourceBundle resource =
    NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());
    String rowNum = "0";
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    PagedDataObjectList pagedList = null;
    TableDOL tableData   = new TableDOL();

    String blockStart = "1";

    try
    {
      CloneHomeObject handle = (CloneHomeObject)
          CloneHomeObject.getHandle(httpSession);

      CloneFromObject cloneFrom = handle.getCloneFrom();

      // The "init" property selects the mode. "srcFirst" or "true" re-queries clonable homes with
      // the page's search type and value, then stores the list and search terms in the session. A
      // missing or other value re-renders from the session list.
      String refresh = page.getProperty("init");
      String searchBy= page.getProperty("searchType");
      String searchVal  = page.getProperty("searchValue");
      if (refresh == null)
      {
        refresh = "false";
      }

      if (refresh.equals("srcFirst") || refresh.equals("true"))
      {
        tableData = CloneHomeSql.getClonableHomes
            (connection, myBajaContext, searchBy, searchVal);

        // select the home if it has been provided.
        String hostName = page.getProperty("hostName");
        // When the page names a host, the matching row is preselected, with searchVal used as the
        // directory to match.
        if (hostName != null)
        {
          HashMap map = setSelectedHome(tableData, hostName, searchVal);
          rowNum = (String) map.get ("ROWINDEX");
          blockStart = (String) map.get ("BLOCKSTART");
        }

        // Set block size to max num rows
        if (tableData.getMax() > 0)
        {
          // A block size equal to the row count keeps every row in one TableDOL block, and paging
          // by 10 is left to PagedDataObjectList. An empty result keeps its default block size.
          tableData.setBlockSize(tableData.getMax());
        }

        handle.setCloneSrcTableDOL(tableData);
        handle.setSearchBy(searchBy);
        handle.setSearchVal(searchVal);
      }
      else 
      { 
        // page re-render: reuse the list kept in the session
        if (page.getProperty("rowNum") != null)
        {
          // On re-render, the page's rowNum becomes the 1-based start of the paged view.
          blockStart = page.getProperty("rowNum");
        }
        if (cloneFrom != null)
        {
          // The stored selection is restored only when the page's rowNum equals the block start
          // stored on cloneFrom, and a missing rowNum compares as 0. Otherwise the selected value
          // stays "0".
          String selectedIdx = cloneFrom.getSelectedIdx();
          int blockStartIdx = cloneFrom.getBlockStart();
          // if block start != rowNum, then we'll leave the selected row
          // unselected
          int blockVal = 0;
          String tempBlockVal = page.getProperty("rowNum");
          if (tempBlockVal != null) 
          {
            blockVal = Integer.parseInt(tempBlockVal);
          }
          if (blockVal == blockStartIdx)
            rowNum = selectedIdx;
        }
      }

      // The search terms echoed to the page always come from the session. On the query path they
      // equal the values just stored; on re-render they are the last search.
      searchBy= handle.getSearchBy();
      searchVal  = handle.getSearchVal();
      if (searchBy != null && searchBy.length() > 0)
      {
        table.put ("searchType", searchBy);
      }
      if (searchVal != null && searchVal.length() > 0)
      {
        table.put ("searchValue", searchVal);
      }

      // If the session has no source table, only the search terms are returned, with no status and
      // no tableData.
      tableData = handle.getCloneSrcTableDOL();
      if (tableData != null )
      {
        tableData.setBlockSize(tableData.getMax());
        Object state = null;
        Object value = null;
        // Within an event, state and value together mean a sort request, and the session list is
        // sorted in place. Otherwise a sort remembered on the page is passed back as
        // SORT_<column>.
        if (eventResult != null)
        {
          state = eventResult.getProperty("state");
          value = eventResult.getProperty("value");
          if ((state != null) && (value != null))
          {
            // both state and value set means a sort event
            tableData.sort(context);
          }
          else
          {
            value = page.getProperty("value");
            if ( value != null)
            {
              String keyName = "SORT_" + (String) value;
              value = page.getProperty("state");
              if (value != null) 
              {
                table.put(keyName, (String) value);
              }
            }
          }
        }
        else
        {
        // Without an event result, the homes are queried again with the session's search terms.
        // This fresh list is displayed but not stored on the handle.
        tableData = CloneHomeSql.getClonableHomes
            (connection, myBajaContext, searchBy, searchVal);
        }

        table.put("blockStart",blockStart);
        // blockStart is 1-based and becomes the 0-based start of a 10-row page: "11" starts at row
        // index 10. A non-numeric value throws and ends in the generic error.
        pagedList = new PagedDataObjectList(tableData, 10, Integer.parseInt(blockStart) - 1);
        if (pagedList != null)
        {
          table.put("tableData", pagedList); 
          table.put("selected", rowNum);
        }
        // These three entries give the navigation bar its current start, page size and total row
        // count.
        table.put(UIConstants.VALUE_ATTR.getAttributeName(), blockStart);
        table.put(UIConstants.BLOCK_SIZE_ATTR.getAttributeName(), "10");
        table.put(UIConstants.MAX_VALUE_ATTR.getAttributeName(), Integer.toString(tableData.getMax()));
        table.put(  "status", "success"   );
      }
    }
    catch (InvalidHandleException invhan)
    {
      table.put(  "status", "failure"   );
      table = EcmSessionUtil.createErrorMessage(
                 resource.getString("ERRHDR_INVALIDSESSION")
               , resource.getString("ERRMSG_INVALIDSESSION")
               , invhan
               );
    }
    catch (Throwable ex)
   {
      table.put(  "status", "failure"   );
      table = EcmSessionUtil.createErrorMessage(
                           resource.getString("ERRHDR_POPULATECLONESRCTABLE")
         , resource.getString("ERRMSG_POPULATECLONESRCTABLE")
         , ex
      );
    }

    return table;
  }

  public static DataObject populateDestTable(RenderingContext context,
                                             String currentURI,
                                             String OMSConnect)
  {
    DictionaryData result = new DictionaryData();
    Connection  connection  = null;
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    EventResult eventResult = EventResult.getEventResult(myBajaContext);
    Page page     = BajaRenderingContext.getPage(context);

    connection = EcmSessionUtil.getConnection(context,myBajaContext);
    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);

    TableDOL tableData = new TableDOL(10);

    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    boolean racHomeFlag = false;
    int numBlankRow = 0;

    // "addDestRow" equal to "true" marks a save-and-add request, which appends one blank row to an
    // existing table.
    String saveTableOperation = page.getProperty("addDestRow");
    boolean saveTable = false;
    if ((saveTableOperation != null) &&
        (saveTableOperation.equals("true")))
    {
      saveTable = true;
    }

    try
    {
      CloneHomeObject handle = CloneHomeObject.getHandle(httpSession);
      // A non-zero row count means the destination table already lives in the session. Zero means
      // a first visit, and the table is built from the source selection.
      if (handle.getCloneDestRowCount() != 0) 
      {
        if (saveTable) 
          numBlankRow = 1; // always add one after save

        // The rows are gathered into a new TableDOL that refers to the same row objects. Blank
        // rows can then be appended before the table is written back to the session.
        tableData = new TableDOL();

        TableDOL sessionTableData = handle.getCloneDestTableDOL();
        // copy the rows of the session table into a new table
        for (int i=0; i < sessionTableData.getMax(); i++)
        {
          tableData.addItem(sessionTableData.getItem(i));
        }

        racHomeFlag = handle.getIsRacHome();
        // Non-clustered tables are padded to at least 5 rows, and this overrides the single save
        // row. Two existing rows plus a save gives 3 blank rows and 5 in all; seven rows plus a
        // save gives 1 blank row and 8 in all. Clustered homes get only the save row.
        if (!racHomeFlag )  // non clustered oracle homes only
        {
          if (tableData.getMax() < 5) 
          {     
            // only added for nonclustered homes
            numBlankRow = 5 - tableData.getMax();
          }
        } 
      }
      else 
      { 
        // the handle has no pre-existing size, so have to add initial rows

        if (racHomeFlag = handle.getIsRacHome()) 
        {
          // racHomeFlag was assigned inside the if condition, so the flag is set and tested in one
          // step.
          numBlankRow = 0;  // clustered oracle homes get no blank rows
        }
        else
        {
          numBlankRow = 4;  // non clustered oracle homes only
        }

        // The capacity covers the first row plus the blanks. A first visit yields 5 rows (1
        // filled, 4 blank) for a non-clustered home, and only the filled row for a clustered one.
        // initFirstRow needs a non-empty source table in the session.
        tableData = new TableDOL(numBlankRow+1); 
        initFirstRow(tableData, handle);
      }
      if (numBlankRow > 0)
      {
        addBlankLines(tableData, numBlankRow);
      }  

      // sort on a table event
      if (eventResult != null)
      {
        Object state = eventResult.getProperty("state");
        Object value = eventResult.getProperty("value");
        if (state != null)
        {
          // For an ascending sort the blank rows are stripped, the remaining rows are sorted, and
          // the same number of blank rows is appended again, so they stay at the bottom. Any other
          // state sorts the table with the blanks included.
          if ("ascending".equals(state))
          {
            int numCurrBlank = removeBlankLines(tableData);
            tableData.sort(context);
            addBlankLines(tableData, numCurrBlank);
          }
          else
          {
            tableData.sort(context);
          }
        }
        else
        {
          value = page.getProperty("value");
          state = page.getProperty("state");
          if ( value != null)
          {
            String keyName = "SORT_" + (String) value;
            result.put(keyName, state);
          }
        }
      }

      // rowNum is 1-based, and the default "1" shows the first page. The paged list starts at
      // index rowNum - 1 and shows 10 rows per page.
      String rowNum = "1";
      if (page.getProperty("rowNum") != null)
      {
        rowNum = page.getProperty("rowNum");
      }
      int rowNumValue = Integer.parseInt(rowNum);
      int maxRows = tableData.getMax();

      result.put("blockStart",rowNum);

      // The table, blank rows included, is written back to the session before paging.
      // populateReviewData later reads this same table.
      handle.setCloneDestTableDOL(tableData);
      PagedDataObjectList pagedTable = new PagedDataObjectList(tableData, 10, rowNumValue-1);

      result.put("tableData", pagedTable); 

      result.put (UIConstants.VALUE_ATTR.getAttributeName(), 
                  Integer.toString(rowNumValue));
      result.put (UIConstants.BLOCK_SIZE_ATTR.getAttributeName(), "10");
      result.put (UIConstants.MAX_VALUE_ATTR.getAttributeName(), 
                  Integer.toString(maxRows));

      CloneFromObject cloneObject = handle.getCloneFrom();
      // Status "success" is set only when the session has a source object; without one the result
      // has table data but no status.
      if (cloneObject != null )
      {
        result.put(  "srcHost", cloneObject.getHost());
        result.put(  "srcLoc", cloneObject.getLocHome());
        result.put(  "status", "success"   );
      }

      if (handle.getIsRacHome() == true)
      {
        result.put("isRacHome", "true");
      } 
      else 
      {
        result.put("isRacHome", "false");
      }

      String workingDirMsg = resource.getString("MSG_EXISTS_WORKINGDIR");
      // The tip receives the same existing-working-directory message as its {0} argument.
      String instructions = MessageFormat.format(resource.getString("TIP_WORKINGDIR"), new Object[] {workingDirMsg});
      result.put("tip", instructions);
    }
    catch (InvalidHandleException invhan)
    {
      result.put(  "status", "failure"   );
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put(  "status", "failure"   );
      result = EcmSessionUtil.createErrorMessage(
           resource.getString("ERRHDR_POPULATECLONEDESTTABLE")
         , resource.getString("ERRMSG_POPULATECLONEDESTTABLE")
         , ex
      );
    }

    return result;
  }

  public static DataObject populateScheduleData(
                                     RenderingContext context,
                                     String currentURI,
                                     String OMSConnect)
  {

    DictionaryData result = new DictionaryData();

    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    ResourceBundle resource = 
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    String jobName = "";
    String jobDesc = "";

    try
    {
      CloneHomeObject handleObject = 
        CloneHomeObject.getHandle(httpSession);

       // A name and description already on the handle are reused only when both are set; otherwise
       // both are regenerated. Neither is stored back on the handle here.
       if ((handleObject.getJobDesc() != null) &&
        (handleObject.getJobName() != null))
      {
        jobName = handleObject.getJobName();
        jobDesc = handleObject.getJobDesc();
      }
      else
      {
        String formattedDateTime = "";
        String home     = "";
        String src_loc  = "";
        String src_host = "";

        CloneFromObject cloneFrom = handleObject.getCloneFrom();
        home = cloneFrom.getHome(true);
        src_loc = cloneFrom.getLocation();
        src_host = cloneFrom.getHost();

        // The source is described through NAME_HOMEONHOST with {0} location, {1} home and {2}
        // host. The job description combines that text with the handle's destination list.
        home = MessageFormat.format(resource.getString("NAME_HOMEONHOST"), 
                        new Object[] {src_loc, home, src_host});

        String destList = handleObject.getDestList();

        formattedDateTime = Formatter.getLocaleDateTime(context);
        // The job name embeds the date and time from Formatter.getLocaleDateTime, so a regenerated
        // name changes from one visit to the next.
        jobName = MessageFormat.format(resource.getString("NAME_JOBNAME"), 
                        new Object[] {formattedDateTime});
        jobDesc = MessageFormat.format(resource.getString("NAME_JOBDESC"), 
                        new Object[] {home, destList});
      }
      result.put("jobName", jobName);
      result.put("jobDesc", jobDesc);
      result.put(   "status", 
                    "success"  );
    }
    catch (InvalidHandleException invhan)
    {
      result.put(   "status", 
                    "failure"   );
      result = EcmSessionUtil.createErrorMessage(
        resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
    {
      result.put("status", "failure"   );
      result = EcmSessionUtil.createErrorMessage(
         resource.getString("ERRHDR_POPULATESCHEDULEDATA")
        , resource.getString("ERRMSG_POPULATESCHEDULEDATA")
       , ex
      );
    }

    return result;
  }

  /**
   * Removes every row whose six input fields are all empty strings and returns how many were
   * removed. A null in any of those fields throws NullPointerException. Example: five rows where
   * only row 0 is filled returns 4 and leaves one row.
   */
  public static int removeBlankLines(TableDOL tableData)
  {
    int cnt = 0;
    int i = tableData.getMax();
    // Walking from the end means removing row i never shifts a row that has not yet been visited.
    while (i != 0)
    {
      i--;
      DataObject dataObj = tableData.getItem(i);
      String dir = (String) dataObj.selectValue (null, "directory");
      String home = (String) dataObj.selectValue (null, "home");
      String host = (String) dataObj.selectValue (null, "host");
      String username = (String) dataObj.selectValue (null, "username");
      String password = (String) dataObj.selectValue (null, "password");
      String wrkDir = (String) dataObj.selectValue (null, "workingDir");
      if (dir.equals("") && home.equals("") && host.equals("") &&
          username.equals("") && password.equals("") && wrkDir.equals(""))
      {
        cnt++;
        tableData.removeItem(i);
      }
    }
    return cnt;
  }

  /**
   * Returns true as soon as a row's trimmed host differs from the first row's. Returns false when
   * all rows share one host or there is only one row. Requires at least one row with a non-null
   * host, because row 0 is read unconditionally.
   */
  private static boolean moreThanOneHostIsClonable(TableDOL cloneSrcTableDOL)
  {
    String lastHost, nextHost;
    int max = cloneSrcTableDOL.getMax();

    DataObject dataObj = cloneSrcTableDOL.getItem(0);
    lastHost = ((String)dataObj.selectValue (null, "host")).trim();
    for (int i=1; i < max; i++)
    {
      dataObj = (DataObject) cloneSrcTableDOL.getItem(i);
      nextHost = ((String)dataObj.selectValue (null, "host")).trim();
      if (!lastHost.equals(nextHost))
        return true;  
    }
    return false;
  }

  private static void initFirstRow(TableDOL tableData, CloneHomeObject handle)
  {
    // the first row takes the source location and home from cloneFrom;
    // the host is only filled in when a single host is clonable

    CloneFromObject cloneFrom = handle.getCloneFrom();
    // Appends the default first destination row. Credentials and working directory are copied from
    // the source, and the space and message columns start empty.
    String dir      = cloneFrom.getLocation();  
    String src      = cloneFrom.getHome(true); 
    String hostname = "";

    // if there is more than 1 clonable host, the host stays blank
    TableDOL sourceTable = handle.getCloneSrcTableDOL();
    if (!moreThanOneHostIsClonable(sourceTable)) 
    {
      hostname = cloneFrom.getHost();
      // Example: location "db1" and home "H1" become "db1_1" and "H1_1" on the single-host path.
      dir      = dir + "_1";
      src      = src + "_1";
    } 

    // The row uses the same ten keys as rows from addBlankLines and setSpaceData, so code reading
    // destination rows can treat them alike.
    DictionaryData row = new DictionaryData();
    row.put("directory",dir);
    row.put("home",src);
    row.put("host",hostname);
    row.put("username", cloneFrom.getUsername());
    row.put("password", cloneFrom.getPassword());
    row.put("workingDir", cloneFrom.getWorkingDir());
    row.put("spaceHome","");
    row.put("spaceWorkDir","");
    // always add a row that has no messages about error
    row.put("messages","");
    row.put("hiddenpassword", "");

     tableData.addItem(row);
  }

  /**
   * Appends blankRows rows with all ten keys set to empty strings. These are the rows that
   * removeBlankLines recognizes and populateReviewData skips. Zero or a negative count adds
   * nothing.
   */
  public static void addBlankLines(TableDOL tableData, int blankRows)
  {
    for (int j=0; j < blankRows; j++)  
    {
      DictionaryData row = new DictionaryData();
      row.put("directory","");
      row.put("home","");
      row.put("host","");
      row.put("username","");
      row.put("password","");
      row.put("workingDir","");
      row.put("spaceHome","");
      row.put("spaceWorkDir","");
      row.put("messages","");
      row.put("hiddenpassword","");
      tableData.addItem(row);
    }
  }

  /**
   * Replaces the row at index sum with a new row that keeps the original's input fields and
   * hiddenpassword and takes the given space and message values. The original row object itself is
   * not modified.
   */
  static void setSpaceData
    (
    TableDOL tableData
  , DataObject row
  , int sum
  , String spaceHome
  , String spaceWorkDir
  , String messages
  )
  {
    /*************************************************************************
     * set new Data
     **************************************************************************/
    DataObject rowObj = row;
    DictionaryData dataRow = new DictionaryData();
    dataRow.put("directory", rowObj.selectValue(null,"directory"));
    dataRow.put("home", rowObj.selectValue(null,"home"));
    dataRow.put("host",  rowObj.selectValue(null,"host"));
    dataRow.put("username",  rowObj.selectValue(null,"username"));
    dataRow.put("password",  rowObj.selectValue(null,"password"));
    dataRow.put("workingDir",  rowObj.selectValue(null,"workingDir"));
    dataRow.put("spaceHome", spaceHome);
    dataRow.put("spaceWorkDir", spaceWorkDir);
    dataRow.put("messages", messages);
    dataRow.put("hiddenpassword", rowObj.selectValue(null,"hiddenpassword"));

    tableData.setItem(dataRow, sum);
  }

  /**
   * Returns the ok image only when available space is strictly greater than required; equal or
   * less gives the warning image. Example: required 100 and available 100 give the warning image.
   * Both values must be in the same unit.
   */
  private static String getStatusImg(long requiredSpace, long availableSpace)
  {
    String image = "/ecm/images/warningind_status.gif"; 
    if ( availableSpace > requiredSpace)
    {
      image = "/ecm/images/okind_status.gif";
    }
    return image; 
  }

  /**
   * Re-runs the source prerequisite check only if the source still carries messages from an
   * earlier check. Returns the check's ERRMSGS entry, or null when there were no earlier messages
   * or the check returned an empty or null map.
   */
  private static String reCheckSourcePrereq(
                  Connection  connection
                  , BajaContext myBajaContext
                  , CloneHomeObject handleObject
                  , CloneFromObject cloneFrom)
  {
    String errorMsgs = null;

    HashMap result = null;

    String msgs = cloneFrom.getMessages();

    if ((msgs != null) && (msgs.length() > 0))
    {
      // The last check had reported a problem, so check again
      result = CloneHomeHandler.checkSrcPrereq(handleObject, myBajaContext);
      if ((result != null) && (result.size() > 0))
      {
        errorMsgs = (String) result.get("ERRMSGS");
      } 
    }
    return errorMsgs;
  }

  /**
   * Re-runs the check for destination row i only when that row has non-empty messages. Any
   * exception, including one raised by a null result map, is swallowed and yields null, so one
   * failing row does not stop the review page.
   */
  private static String reCheckDestPrereq(
                  Connection  connection
                  , BajaContext myBajaContext
                  , CloneHomeObject handleObject
                  , TableDOL tableData, int i)
  {
    String errorMsgs = null;
    HashMap result = null;

    DataObject aDataRow = tableData.getItem(i);
    String msgs = (String) aDataRow.selectValue(null, "messages");
    if (msgs != null && msgs.length() > 0)
    {
      try
      {
        result = CloneHomeHandler.checkDestPrereq(handleObject, myBajaContext, aDataRow, connection, tableData, i);
        errorMsgs = (String) result.get("ERRMSGS");
      }
      catch(Exception ex)
      {
        // a failed check leaves no messages
      }
    }

    return errorMsgs;
  }

  public static DataObject populateReviewData(
                                             RenderingContext context,
                                             String currentURI,
                                             String OMSConnect)
  {

    DictionaryData result = new DictionaryData();
    Connection  connection  = null;
    BajaContext myBajaContext = BajaRenderingContext.getBajaContext(context);
    EventResult eventResult = EventResult.getEventResult(myBajaContext);
    Page page     = BajaRenderingContext.getPage(context);

    connection = EcmSessionUtil.getConnection(context,myBajaContext);

    ResourceBundle resource =
      NLSUtil.getBundle((cloneHomeResourceBundleClass == null ? cloneHomeResourceBundleClass = loadClass("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle") : cloneHomeResourceBundleClass).getName(), myBajaContext.getServletRequest());

    HttpSession httpSession = EcmSessionUtil.getHttpSession(context);

    try
    {
      CloneHomeObject handleObject = 
        CloneHomeObject.getHandle(httpSession);

      CloneFromObject cloneFrom = handleObject.getCloneFrom();
     
      String home     = "";
      String src_host = "";
      String instructions = null;
      String srcWorkingDirAvailable = null;
      String spaceNeeded          = null;
      String backupArchived       = null;
      String workingDirNeeded       = null;
      long   archivedDirVal         = 0;

      home     = cloneFrom.getLocHome();
      src_host = cloneFrom.getHost();

      cloneFrom.getBitLength();

      instructions = MessageFormat.format(resource.getString("INSTR_REV"), 
                        new Object[] {home, src_host});

      // Space figures are divided by 1024 and rounded up with (x + 1023) / 1024: 1025 gives 2,
      // 1024 gives 1 and 0 gives 0.
      long srcWorkingDirVal     = 
          (handleObject.getCloneSourceWorkDirAvailable() + 1023) / 1024; 

      srcWorkingDirAvailable    = new Long(srcWorkingDirVal).toString();

      long homeSpaceNeeded  =
          (handleObject.getCloneHomeSpaceReq() + 1023) / 1024; 

      spaceNeeded         = new Long(homeSpaceNeeded).toString();

      spaceNeeded     = MessageFormat.format(resource.getString("LBL_INMEG"), 
                                        new Object[] {spaceNeeded});

      // Archive space counts only when cloning to a different host. With archive 2048 and stage
      // 1500, a different host gives archivedDirVal 2 and archivedSpaceNeeded 2 + 2 = 4; the same
      // host gives 0 and 2.
      long archivedSpaceNeeded = 0;
      if ( cloneFrom.getCloneToDiffHostFlag() )
      {
        archivedSpaceNeeded =
                (handleObject.getCloneArchiveSpaceReq() + 1023) / 1024; 
      }
      // the source working directory only needs the archive space
      archivedDirVal = archivedSpaceNeeded;

      // Adding the destination stage space makes this the figure that each destination working
      // directory is compared against below.
      archivedSpaceNeeded += 
                (handleObject.getCloneDestClonerStageSpaceReq() + 1023) / 1024; 

      backupArchived     = new Long(archivedSpaceNeeded).toString();

      backupArchived     = MessageFormat.format(resource.getString("LBL_INMEG"), 
                                        new Object[] {backupArchived});

      String workingDirSpace = new Long(archivedDirVal).toString();

      workingDirNeeded     = MessageFormat.format(resource.getString("LBL_INMEG"), 
                                        new Object[] {workingDirSpace});

      result.put("instr", instructions);
      result.put("wdirSpaceNeeded", workingDirNeeded);
      result.put("wdirSpaceAvail", workingDirSpace);

      // Add the source Rows...
      DictionaryData row = new DictionaryData();
      row.put("host", cloneFrom.getHost());
      row.put("locHome", cloneFrom.getLocHome());

      // The source row's status compares the source working directory's rounded available space
      // with archivedDirVal.
      row.put("wdirseverityImage", 
                      EcmSessionUtil.getImageContextPath(context, getStatusImg(archivedDirVal, srcWorkingDirVal)));
      row.put("wdirspace", srcWorkingDirAvailable);
      // Warnings are attached only when the recheck returns messages.
      String myWarnings = reCheckSourcePrereq(connection,
                                           myBajaContext,
                                           handleObject, cloneFrom);
      if (myWarnings != null)
      {
        row.put("warnings", myWarnings);
      }
      TableDOL srcTable = new TableDOL();
      srcTable.addItem(row);
      result.put("srctableData", srcTable ); 

      result.put("spaceNeeded", spaceNeeded ); 
      result.put("archSpaceNeeded", backupArchived ); 
      // The schedule time is looked up by the schedule page's name.
      result.put("schedDate", DateTimePageHandler.getExecuteDisplayTime(myBajaContext, "ecm/cloneHome/cloneWiz_Schedule") );
      result.put( "platform", cloneFrom.getPlatform() );
      result.put( "jobDesc", handleObject.getJobDesc());
      result.put( "jobName", handleObject.getJobName());

      TableDOL destTable = new TableDOL();
      TableDOL tableData = handleObject.getCloneDestTableDOL();
      for (int i=0; i < tableData.getMax(); i++)
      {
        DataObject aDataRow = (DataObject) tableData.getItem(i);

        String directory = (String) aDataRow.selectValue(null, "directory");
        String home2     = (String) aDataRow.selectValue(null, "home");
        String host      = (String) aDataRow.selectValue(null, "host");
        String username      = (String) aDataRow.selectValue(null, "username");
        String hiddenpassword = (String) aDataRow.selectValue(null, "hiddenpassword");
        String workingDir     = (String) aDataRow.selectValue(null, "workingDir");
        String homeSpace     = (String) aDataRow.selectValue(null, "spaceHome");
        String spaceWorkDir = (String) aDataRow.selectValue(null, "spaceWorkDir");
        long   availUnit = 0;
        long    wdirUnit = 0;
        
        // Rows missing directory, home or host, including every padded blank row, are left out of
        // the review. A row that passes must hold numeric spaceHome and spaceWorkDir strings,
        // because parseLong throws otherwise and the whole page becomes an error.
        if (!directory.equals("") &&
            !home2.equals("") &&
            !host.equals(""))
        {
          row = new DictionaryData();
          // Shown as the location followed by the home in parentheses, for example "db1_1 (H1_1)".
          directory += " (" + home2 + ")";
          row.put("host", host);
          row.put("locHome", directory);
          String severityImg = "";
          String workingDirImgStr = "";

          String availableUnit = null;
          availUnit = (Long.parseLong(homeSpace) + 1023) / 1024; 
          availableUnit = new Long(availUnit).toString();
          // The home status compares the row's rounded available space with the source home's
          // rounded requirement. The working-directory status below uses archivedSpaceNeeded.
          severityImg    = getStatusImg(homeSpaceNeeded, availUnit);
          if ( severityImg.equals("/ecm/images/criticalind_status.gif") )
          {
            availableUnit = resource.getString("MSG_UNKNOWN");
          }

          String workingDirUnit = null;
          wdirUnit = (Long.parseLong(spaceWorkDir) + 1023) / 1024; 
          workingDirUnit = new Long(wdirUnit).toString();
          workingDirImgStr    = getStatusImg(archivedSpaceNeeded, wdirUnit);

          if ( workingDirImgStr.equals("/ecm/images/criticalind_status.gif") )
          {
            workingDirUnit = resource.getString("MSG_UNKNOWN");
          }

          row.put("severityImage", 
                      EcmSessionUtil.getImageContextPath(context, severityImg));
          row.put("space",  availableUnit);


          row.put("wdirseverityImage", 
                      EcmSessionUtil.getImageContextPath(context, workingDirImgStr));
          row.put("wdirspace",  workingDirUnit);
          
          // The recheck receives the session table and the row's index in it, not its position in
          // destTable, which differ once blank rows are skipped.
          myWarnings = reCheckDestPrereq(
                          connection, 
                          myBajaContext, 
                          handleObject, 
                          tableData, 
                          i);

          if ((myWarnings != null))
          {
            row.put("warnings", myWarnings);
          }

          destTable.addItem(row); 
        } 
      }

      // Check to see if sort values are available
      Object state = null;
      Object value = null;
      // Within an event, only one that has a state sorts the review rows; otherwise a sort
      // remembered on the page is echoed as SORT_<column>. With no event result, nothing is sorted
      // or echoed.
      if (eventResult != null)
      {
        state = eventResult.getProperty("state");
        value = eventResult.getProperty("value");
        if (state != null)
        { 
          destTable.sort(context);
        }
        else
        {
          value = page.getProperty("value");
          state = page.getProperty("state");
          if ( value != null)
          {
            String keyName = "SORT_" + (String) value;
            result.put(keyName, state);
          }
        }
      }

      int rowNumValue = 1;
      String rowNum = "1";
      if (page.getProperty("rowNum") != null)
      {
        rowNum = page.getProperty("rowNum");
      }
      // The page's 1-based rowNum becomes a 0-based offset for the paged list and is converted
      // back for VALUE_ATTR: "11" gives offset 10 and value "11".
      rowNumValue = Integer.parseInt(rowNum);
      // adjust row num
      rowNumValue = rowNumValue - 1;

      PagedDataObjectList pagedDestTable = null;
      if (destTable != null)
      {
        pagedDestTable = new PagedDataObjectList(destTable, 10, rowNumValue);
      }
      if ( pagedDestTable != null)
      {
        result.put( "tableData", pagedDestTable);
      }
      result.put (UIConstants.VALUE_ATTR.getAttributeName(), 
                  Integer.toString(rowNumValue+1));
      result.put (UIConstants.BLOCK_SIZE_ATTR.getAttributeName(), 
                Integer.toString(10));
      if (destTable != null)
      {
        result.put (UIConstants.MAX_VALUE_ATTR.getAttributeName(), 
                    Integer.toString(destTable.getMax()));
      }

      result.put(  "status", "success"   );
    }
    catch (InvalidHandleException invhan)
    {
      result.put(  "status", "failure"   );
      result = EcmSessionUtil.createErrorMessage(
                            resource.getString("ERRHDR_INVALIDSESSION")
                          , resource.getString("ERRMSG_INVALIDSESSION")
                          , invhan
                          );
    }
    catch (Throwable ex)
{
  result.put(  "status", "failure"   );
  result = EcmSessionUtil.createErrorMessage(
      resource.getString("ERRHDR_POPULATEREVIEWDATA")
    , resource.getString("ERRMSG_POPULATEREVIEWDATA")
    , ex
);
}

    return result;
  }

  static Class loadClass(String cls)
  {
    try
    {
      // Class.forName also initializes the class. A missing class is rethrown as
      // NoClassDefFoundError, which is an Error, and it leaves any callback whose bundle lookup
      // triggered it, because those lookups happen before the try blocks.
      return Class.forName(cls);
    }
    catch(ClassNotFoundException e)
    {
     throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
