/*
 * Holds the state of a multi-step patch-applying wizard in the HTTP session under one fixed
 * attribute key. Callers read and update the same object through getHandle, or replace it through
 * createNew, which removes the old attribute first. Pages store the chosen patch, search criteria,
 * selected targets, host/directory rows and job details in it. Setting the patch derives the
 * target type and the TYPE_ORACLEEMD flag, and adding a destination records the host's platform.
 * Those two values then choose which resource-bundle templates build the staging subdirectory, the
 * apply script and its instructions. Family and language choice lists are loaded once and cached,
 * while platforms are reloaded on every request.
 */
package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.patch.repaccess.ARUSearchCriteriaSql;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.patch.util.PatchResourceBundle;
import oracle.sysman.eml.ecm.util.Formatter;
import oracle.sysman.eml.ecm.util.TableDOL;
import oracle.sysman.eml.ecm.util.VectorDOL;

 /**
 *  Back end object for patching wizard
 *
 *  Maintains state of Applying a Patch when User selects wizard
 *  through steps.
 *
 *  This object is kept in the session and is obtained through
 *  two main methods : getHandle() and createNew().
 */
public class PatchWizardObject {
 /**
  * Target type strings. setPatchTargetType compares the chosen type with TYPE_ORACLEEMD to set
  * m_isEMD.
  */
 public static final String TYPE_ORACLEDATABASE = "oracle_database";
 public static final String TYPE_IAS             = "oracle_ias";
 public static final String TYPE_ORACLEEMD      = "oracle_emd";

  /**
   * Values for m_wizardSequence; a new wizard object starts with PATCHFIRST.
   */
  public static final String PATCHFIRST = "patchFirst";
  public static final String TARGETFIRST = "targetFirst";
  public static final String INIT = "init";
  /**
   * Selected Target Type patch will be applied on
   */
  private String m_patchTargetType = null;
  /**
   * Display name last resolved by getDisplayTargetType; it is returned unchanged when that method
   * has no type to resolve.
   */
  private String m_patchDisplayTargetType = null;
  /**
   * User selected platform type ("windows", "unix")
   */
  public static final String S_PLATFORM_TYPE_UNIX = "unix";
  /**
   * The only two values getPlatformType produces: host platforms whose name starts with "Windows"
   * map to the windows value, and every other platform maps to unix.
   */
  public static final String S_PLATFORM_TYPE_WINDOWS = "windows";


  /**
   * Set to true by createNew and reset by getHandle on an existing object; read through
   * isNewContext.
   */
  private boolean m_isNewContext = false;
  /**
   * Patches picked on the lookup page. setARULookupPatches(null) empties this list in place
   * instead of replacing it.
   */
  private ArrayList m_ARULookupPatches;
  /**
   * Derived in setPatchTargetType. It also supplies the default for getOpApply and selects the
   * emdpatch branch of getDefaultScript.
   */
  private Boolean m_isEMD = Boolean.FALSE;
  /**
   * Patch index and block start are kept as strings exactly as the pages pass them.
   */
  private String m_patchIdx = null;
  private String m_patchBlockStart = null;
  private String m_retURL = null;

  /**
   * PatchDestinationObject entries appended by the addDestination overloads without any duplicate
   * check; clearDestinations empties this list together with the credentials and the platform
   * type.
   */
  private Vector m_selDestinations;
  /**
   * Selected targets. getselTargets reports an empty list as null, and setselTargets(null) empties
   * this instance in place.
   */
  private VectorDOL m_selectedTargets;
  private VectorDOL m_choiceTargets;
  /**
   * Rows are DictionaryData entries read by containsHostDirRow through their "hostName" and
   * "directory" keys.
   */
  private ArrayList m_hostDirTableEntries;
  /**
   * Set separately through setHostDirRowCount, not computed from the size of the row list.
   */
  private int m_hostDirTableRowCount = 0;
// choice entries for the search page
  private VectorDOL m_familyChoiceDOL;
  private VectorDOL m_platformChoiceDOL;
  private VectorDOL m_languageChoiceDOL;

  private String m_patchJobName = null;
  private String m_patchJobDesc = null;
  /**
   * Holds a "true"/"false" string; getOpApply fills it from m_isEMD the first time it is read
   * while it is null.
   */
  private String m_isApply = null;
  /**
   * When TRUE, getDefaultScript appends the one-off apply command after the formatted non-EMD
   * script.
   */
  private Boolean m_isOPatch = Boolean.TRUE;
  /**
   * Raw time string; getExecuteDisplayTime converts it for display only and leaves the stored
   * value unchanged.
   */
  private String m_executeTime = null;

  /**
   * Set by setARUPatchToApply. A null argument stores an empty ARUPatchData here instead of null.
   */
  private ARUPatchData m_ARUpatchToApply;
  // Aru Search Criteria ..for storing search fields ...
  private HashMap m_searchCriteria;
  // This is the target selected for patching from Target Home page
  // The patch to apply might not be compatible with this selected
  // target which is used as a default initial selection in target page.
  private TargetsSql m_targetToPatch;
  /**
   * Starts as PATCHFIRST until setWizardSequence changes it.
   */
  private String m_wizardSequence = PATCHFIRST;
  private String m_searchType = null;
  // Realtime Script
  private String m_applyScript = null;
  /**
   * Starts as "success" until setSummaryStatus replaces it.
   */
  private String m_finishStatus = "success";
  /**
   * Page path of the second step, filled lazily by getWizStep2.
   */
  private String m_wizStep2 = null;

// Vector<String>
  private Vector m_selectedHosts;
  private String m_defaultDirectory;
  /**
   * Either "windows" or "unix", taken from a destination host. It stays null until a destination
   * with a host is added, and clearDestinations resets it. The script and subdirectory builders
   * treat null the same as unix.
   */
  private String m_defaultPlatformType = null;
  private boolean m_cacheUpdate = true;
  // These are the credentials associated with target
  private TableDOL m_creds;
  /**
   * Plain flag with no logic attached in this code.
   */
  private boolean m_isNewCreds = false;
  /**
   * Filled lazily by getDefAgentScript.
   */
  private String m_isDefAgentScript = null;

  /**
   * Maps an augmented target key to its position, stored as a string, in m_choiceAllTargets. The
   * key-based addDestination uses it to find the target.
   */
  private DictionaryData m_targetsOrder;
  /**
   * Full list of target choices, indexed by the positions recorded in m_targetsOrder.
   */
  private Vector m_choiceAllTargets;


  // Constructor
  public PatchWizardObject(){
                // All the array/list structures are instantiated
		super();
                // Every collection is created here, so the getters can call getLength or size on
                // these fields without checking for null.
                m_ARULookupPatches = new ArrayList();
		m_creds = new TableDOL();
		m_selDestinations = new Vector();
                m_selectedTargets = new VectorDOL();
                m_choiceTargets = new VectorDOL();
		m_hostDirTableEntries = new ArrayList();
		m_familyChoiceDOL = new VectorDOL();
		m_platformChoiceDOL = new VectorDOL();
		m_languageChoiceDOL = new VectorDOL();
                m_searchCriteria = new HashMap();
		m_selectedHosts = new Vector();
                m_targetsOrder = new DictionaryData();
                m_choiceAllTargets = new Vector();
	}

  // creates a new session object and stores it in the session
  static public PatchWizardObject createNew(HttpSession session){
	// The new object starts with empty collections and the field defaults. Any earlier wizard in
	// the session is discarded by the cleanup call below.
	PatchWizardObject wizard = new PatchWizardObject();
	String sessionKey = "PATCH_patchWizardObject";
	cleanup(session);
	session.setAttribute(sessionKey, wizard);
	// The flag is kept per wizard object, so it only describes this session's wizard. It stays
	// set until the next getHandle on this session resets it.
	wizard.m_isNewContext = true;
	return(wizard);
  }

  public boolean isNewContext(){
	return(m_isNewContext);
  }

  public void setCacheUpdate(boolean m) {
	m_cacheUpdate = m;
  }

  public boolean getCacheUpdate() {
	return(m_cacheUpdate);
  }

  /**
   * Returns the wizard stored in the session, or creates and stores one through createNew when the
   * attribute is missing, for example on the first visit or after cleanup.
   */
  static public PatchWizardObject getHandle(HttpSession session) {
	// find the session object if it exists..
	PatchWizardObject wizard;
	String sessionKey = "PATCH_patchWizardObject";

	wizard = (PatchWizardObject)session.getAttribute(sessionKey);
	// getHandle clears the flag on an existing object. So isNewContext is true only when this
	// call, or the last createNew on this session, built a fresh object.
	if (wizard != null) {
	  wizard.m_isNewContext = false;
	}
	// If it doesn't exist create a new one
	if (wizard == null) {
	  wizard = createNew(session);
	}
	return (wizard);
  }
  // We need the orderedList of Targets
  // which will be reset everytime the targets search is changed
  // targetName is the augmented targetName e.g. target:host:type
  public void setTargetIndex(String targetName, int idx) {
     // A later put with the same key overwrites the position. Example:
     // setTargetIndex("db1:hostA:oracle_database", 3) stores "3", and getTargetIndex on that key
     // then returns 3.
     m_targetsOrder.put(targetName,Integer.toString(idx));
  }
  // Find the position of this object in the target list

  public int getTargetIndex(String targetKey) {
     // Position of the target selected in the target page of the wizard
     int idx = -1;
     // A key that was never indexed yields null here and so gives -1.
     String val = (String)m_targetsOrder.selectValue(null, targetKey);
     if (val == null) {
      // the key doesn't exist return -1
      return(idx);
     }
     idx = Integer.parseInt(val);
     return(idx);
  }

  public void setChoiceAllTargets(Vector targets) {
     // The previous vector is emptied in place before the reference is replaced, so any other
     // holder of that vector sees it empty.
     if (m_choiceAllTargets != null) {
       m_choiceAllTargets.clear();
     }
     m_choiceAllTargets = targets;
  }
  public Vector getChoiceAllTargets() {
    return(m_choiceAllTargets);
  }
  /**
   * After this call, the next getHandle on the session builds a fresh wizard.
   */
  static public void cleanup(HttpSession session){
     String sessionKey = "PATCH_patchWizardObject";
     session.removeAttribute(sessionKey);
  }

  public String getPatchTargetType() {
    return(m_patchTargetType);
  }

  /**
   * Resolves a display name for the given type, or for the selected target type when type is null.
   * "Unknown" is passed through without a repository lookup. When both are null, the last cached
   * name is returned, which may still be null.
   */
  public String getDisplayTargetType(Connection conn, String type) {
    // fall back to the selected target type
    String tgtType = (type != null) ? type : m_patchTargetType;
    if (tgtType != null) {
     if(tgtType.equals("Unknown")) { 
         m_patchDisplayTargetType = "Unknown";
     } else {
       m_patchDisplayTargetType = TargetsSql.getTargetDisplayName(conn, tgtType);    
     }
    }
    return(m_patchDisplayTargetType);
  }
  public String getWizardSequence() {
    return(m_wizardSequence);
  }

  // Selected Target type e.g. oracle_database
  public void setPatchTargetType(String type) {
     m_patchTargetType = type;
     // Recomputed on every call, so the flag always follows the latest type; the type must be
     // non-null because equals is called on it.
     m_isEMD =
           new Boolean (m_patchTargetType.equals(
               PatchWizardObject.TYPE_ORACLEEMD));
  }

  // A list of patches selected by user
  // from previous page of the wizard
  public ArrayList getARULookupPatches() {
     return(m_ARULookupPatches);
   }

   public void setARULookupPatches(ArrayList patches) {
      // clear the old patches
      if (patches == null) {
       if (m_ARULookupPatches != null ) {
	m_ARULookupPatches.clear();
       }
      } else {
       m_ARULookupPatches = patches;
      }
   }
// Index of the patchlist that is being processed by the wizard
  public String getPatchIdx() {
    return(m_patchIdx);
  }
  // patchblock patch in ARULookupPatch of the patch list.
  public String getPatchStart() {
    return(m_patchBlockStart);
  }
  public void setPatchIdx(String idx) {
    m_patchIdx = idx;
  }
  public void setPatchStart(String idx) {
    m_patchBlockStart = idx;
  }

  public String getReturnURL() {
    return(m_retURL);
  }
  public void setReturnURL(String url) {
    m_retURL = url;
  }
  // Wizard Sequence
  public void setWizardSequence(String wizSeq) {
    m_wizardSequence = wizSeq;
  }
// For selected targets.
  public VectorDOL getselTargets()
  {
       // An empty selection is reported as null rather than as an empty list, so callers must
       // check for null.
       if(m_selectedTargets.getLength() == 0)
       {
            return null;
       }
       return m_selectedTargets;
  }

  public ArrayList getHostDirList()
  {
       // An empty row list is also reported as null.
       if(m_hostDirTableEntries.size() == 0)
       {
            return null;
       }
       return m_hostDirTableEntries;
  }
  public void setHostDirRowCount(int cnt) {
     m_hostDirTableRowCount = cnt;
  }
  public int getHostDirRowCount() {
    return(m_hostDirTableRowCount);
  }

  public void setHostDirList(ArrayList dirList)
  {
       // Null clears the current list in place; a non-null list is stored by reference.
       if(dirList == null)
       {
          m_hostDirTableEntries.clear();
       }
       else
       {
                 m_hostDirTableEntries = dirList;
       }
  }

  /**
   * Follows the same null-clears and otherwise-replace rule as setHostDirList.
   */
  public void setselTargets(VectorDOL tgts)
  {
       if(tgts == null)
       {
          m_selectedTargets.clear();
       }
       else
       {
                 m_selectedTargets = tgts;
       }
  }

  public VectorDOL getchcTargets()
  {
       if(m_choiceTargets.getLength() == 0)
       {
            return null;
       }
       return m_choiceTargets;
  }

  public void setchcTargets(VectorDOL tgts)
  {
       if(tgts == null)
       {
          m_choiceTargets.clear();
       }
       else
       {
          m_choiceTargets = tgts;
       }
  }

  public String getPatchJobName()
  {
     return(m_patchJobName);
  }

  public void setPatchJobName(String p)
  {
     // Surrounding whitespace is trimmed, so "  Nightly  " is stored as "Nightly"; null is stored
     // as null.
     if(p!=null)
     {
        p = p.trim();
        m_patchJobName = p;
     }
     else
     {
       m_patchJobName = p;
     }
  }

  public String getPatchJobDesc()
  {
     return(m_patchJobDesc);
  }

  public void setPatchJobDesc(String p)
  {
     if(p!=null)
     {
        p = p.trim();
        m_patchJobDesc = p;
     }
     else
     {
       m_patchJobDesc = p;
     }
  }
  public String getSearchType()
  {
     return(m_searchType);
  }

  public void setSearchType(String p)
  {
    m_searchType = p;
  }
  public String getExecuteTime()
  {
    return(m_executeTime);
  }
  public String getExecuteDisplayTime(BajaContext bc)
  {
    // Formatter turns the stored string into a short date and short time, and NLSUtil then formats
    // that text for the request context.
    String dispTime = Formatter.toShortDateShortTime(bc,m_executeTime);
    return (NLSUtil.getFormattedDate(bc, dispTime));
  }
  public void setExecuteTime(String t)
  {
    m_executeTime = t;
  }
  // Returns ARUPatch that is being applied
  public ARUPatchData getARUPatchToApply() {
    return(m_ARUpatchToApply);
  }

  // Returns target that is being patched
  public TargetsSql getTargetToPatch() {
    return(m_targetToPatch);
  }
// Set ARU Patch that is being applied.
  public void setARUPatchToApply(Connection c,ARUPatchData patch) {
    // The patch's product is looked up first to set the target type, and through it m_isEMD,
    // before the patch itself is stored.
    if (patch != null) {
    setPatchTargetType(ARUSearchCriteriaSql.getTargetType(c,patch.getProduct()));
    m_ARUpatchToApply = patch;
    } else {
      // The target type and m_isEMD are left unchanged in this case.
      m_ARUpatchToApply = new ARUPatchData();
    }
  }
// Set Target that is being patched.
  public void setTargetToPatch(Connection c, TargetsSql target) {
    // Adds a destination using the target's own home and refreshes m_defaultPlatformType from its
    // host, then records it as the target to patch.
    addDestination(c,target,null);
    m_targetToPatch = target;

  }
// Set Date value
  public String setItemSearchCriteria(String key, Date d) {
     // Stores a Date under the key in the same map that also holds the trimmed string criteria.
     return((String)m_searchCriteria.put(key,d));
  }

  public VectorDOL getProductFamilyAll(Connection c) {
   // Loaded from the repository only while the cache is empty, so later calls return the same list
   // without a query.
   if (m_familyChoiceDOL.getLength() == 0) {
      m_familyChoiceDOL = ARUSearchCriteriaSql.getProductFamilyAll(c);
     }
   return(m_familyChoiceDOL);
  }

  public VectorDOL getPlatformsAll(Connection cxn, boolean isPlatformFromPatch) {
    // always refresh the platform choice based on user selected patches
     m_platformChoiceDOL = ARUSearchCriteriaSql.getPlatformsAll(cxn, isPlatformFromPatch);
    return(m_platformChoiceDOL);
  }

  public VectorDOL getLanguagesAll(Connection c) {
    return (getLanguagesAll(c, true));
  }

  public VectorDOL getLanguagesAll(Connection c, boolean all_platforms) {
    // all_platforms only takes effect on the load that fills the empty cache; later calls ignore
    // it.
    if (m_languageChoiceDOL.getLength() == 0) {
       m_languageChoiceDOL = ARUSearchCriteriaSql.getLanguagesAll(c, all_platforms);
    }
    return(m_languageChoiceDOL);
  }

  public HashMap getSearchCriteria() {
     return(m_searchCriteria);
  }

  public String getItemSearchCriteria(String key) {
      String value = (String)m_searchCriteria.get(key);
      return(value);
  }

  /**
   * Trims the value before storing it and returns whatever was stored under the key before.
   */
  public String setItemSearchCriteria(String key, String value) {
      // trim the input value
      if (value != null) {
	value = value.trim();
      }
      return((String)m_searchCriteria.put(key,value));
  }
  public String removeItemSearchCriteria(String key) {
      return((String)m_searchCriteria.remove(key));
  }

  public void setSearchCriteria(String searchType,
                                String bugNo,String product_family,String product,
                                String productName, String platform,
                                String language, String release, String releaseName,
                                String since, String until)
  {
      // Every field is stored even when null, so a null argument overwrites any earlier value
      // under that key.
      if(searchType != null) { searchType = searchType.trim();}
      m_searchCriteria.put("searchType",searchType);
      if(bugNo != null) { bugNo = bugNo.trim();}
      m_searchCriteria.put("bugNo",bugNo);
      if (product_family != null) {product_family = product_family.trim();}
      m_searchCriteria.put("product_family",product_family);
      if (product != null) {product = product.trim();}
      m_searchCriteria.put("product",product);
      if (productName != null) {productName = productName.trim();}
      m_searchCriteria.put("productName",productName);
      if (platform != null) { platform = platform.trim();}
      m_searchCriteria.put("platform",platform);
      if (language != null) { language = language.trim();}
      m_searchCriteria.put("language",language);
      if (release != null) { release = release.trim();}
      m_searchCriteria.put("release",release);
      if (releaseName != null) {releaseName = releaseName.trim();}
      // Unlike the other fields, the release name goes through ARUPatchData.stripPrefix before it
      // is stored.
      m_searchCriteria.put("releaseName",ARUPatchData.stripPrefix(releaseName));
      // Get the start and end dates here
      if (since != null) { since = since.trim();}
      m_searchCriteria.put("since",since);
      if (until != null) { until = until.trim();}
      m_searchCriteria.put("until",until);
  }
  public void clearSearchCriteria() {
      if (m_searchCriteria != null) {
           m_searchCriteria.clear();
      }
  }

  public Boolean getIsEMD() { return(m_isEMD);}

  public Boolean getIsOPatch() {
      return(m_isOPatch);
 }

  public String getOpApply() {
    // Defaults once to "true" or "false" from m_isEMD; later changes to the target type do not
    // update a value that is already set.
    if (m_isApply == null) {
      m_isApply = m_isEMD.toString();
    }
    return (m_isApply);
  }
  public void setOpApply(String ans) {
    m_isApply = ans;
  }

  public String getSummaryStatus(){
      return m_finishStatus;
  }


  public void setSummaryStatus(String status)
  {
       m_finishStatus = status;
  }

  /**
   * Falls back to PatchResourceBundle for the default locale when no bundle is passed.
   */
  public String  getSubDirectory(ResourceBundle rb) {
      String  sDir = null;
      if(rb == null) {
		rb =
                  (ResourceBundle)ResourceBundle.getBundle(
                          PatchResourceBundle.class.getName(),Locale.getDefault());
      }
      // Requires a patch to have been set. Long.toString keeps the digits unchanged, whereas
      // passing a Long to MessageFormat would insert locale grouping such as 1,234,567.
      String bugNo = Long.toString(m_ARUpatchToApply.getBugNo());
      // The template receives {0} = "EMStagedPatches" and {1} = the bug number.
      Object arguments[] = {"EMStagedPatches",bugNo};
      // Only "windows" selects the Windows template; "unix" and null both select the Unix one.
      if (m_defaultPlatformType != null &&
             m_defaultPlatformType.equals(S_PLATFORM_TYPE_WINDOWS)) {
        sDir = rb.getString("DEF_SUBDIR_WIN");
      } else {
        sDir =  rb.getString("DEF_SUBDIR_UNIX");
      }
      return(MessageFormat.format(sDir,arguments));

  }

  /**
   * Fills the bundle's apply-command template, with {0} replaced by a perl call of
   * ecmApplyOPatch.pl in the environment-variable syntax of the host platform.
   */
  private String getOneOffCommand(ResourceBundle rb) {
    String oneoffCommand = null;
      if(rb == null) {
		rb = (ResourceBundle)ResourceBundle.getBundle(
                          PatchResourceBundle.class.getName(),Locale.getDefault());
      }
      Object arguments[] = new Object[1];
      if (m_defaultPlatformType != null &&
             m_defaultPlatformType.equals(S_PLATFORM_TYPE_WINDOWS)) {
       oneoffCommand = rb.getString("DEF_APPLY_COMMAND_WIN");
       arguments[0] = "\"%PERL_BIN%\\perl\" \"%EMDROOT%\\sysman\\admin\\scripts\\osm\\ecmApplyOPatch.pl\" apply -silent";
      } else {
        oneoffCommand =  rb.getString("DEF_APPLY_COMMAND_UNIX");
        arguments[0] = "$PERL_BIN/perl $EMDROOT/sysman/admin/scripts/osm/ecmApplyOPatch.pl apply -silent";
      }
      return  (MessageFormat.format(oneoffCommand, arguments));
  }

  /**
   * For TYPE_ORACLEEMD patches, returns a fixed staging-and-apply script without using the bundle.
   * For other patches, formats the bundle script with the subdirectory and can append the one-off
   * command.
   */
  private String getDefaultScript(ResourceBundle rb){
       String scr = null;
       String status = "";
     if(rb == null) {
		rb  =
           (ResourceBundle)ResourceBundle.getBundle(
                         PatchResourceBundle.class.getName(),Locale.getDefault());
     }
       // Computed before the EMD check, so a patch must be set even though the EMD branch does not
       // use the result.
       String subDir = getSubDirectory(rb);
       Object[] arguments = {subDir};
       if (m_isEMD.booleanValue()) {
         if (m_defaultPlatformType != null &&
               m_defaultPlatformType.equals(S_PLATFORM_TYPE_WINDOWS)) {
        // "cd /d" also changes drive. The perl run appends its output to a log file under the
        // staged patch directory.
        status = ("cd /d \"%ORACLE_HOME%\\EMStagedPatches\\%PATCH_ID%\\%PATCH_ID%\" \n")+
                  ("\"%PERL_BIN%\\perl\" \"emdpatch.pl\" \"%PATCH_ID%\" \">>\" "
                 +"\"%ORACLE_HOME%\\EMStagedPatches\\%PATCH_ID%\\applyPatch_%PATCH_ID%.log\"");
        } else {
          // The Unix variant appends both stdout and stderr to the log and runs perl in the
          // background.
          status = "cd $ORACLE_HOME/EMStagedPatches/$PATCH_ID/$PATCH_ID\n"
                    +"$PERL_BIN/perl -w emdpatch.pl $PATCH_ID >> $ORACLE_HOME/EMStagedPatches/$PATCH_ID/applyPatch_$PATCH_ID.log 2>&1 &";
        }
        return(status);
       }
       // Non-EMD path: the bundle script template gets {0} = the staging subdirectory.
       if (m_defaultPlatformType != null &&
             m_defaultPlatformType.equals(S_PLATFORM_TYPE_WINDOWS)) {
        scr =  rb.getString("DEF_SCRIPT_WIN");
     } else  {
        scr = rb.getString("DEF_SCRIPT_UNIX");
     }

       //Format the default script
       status = MessageFormat.format(scr,arguments);
       // The one-off command is appended directly after the formatted script text.
       if (this.getIsOPatch()) {    
         status = status + getOneOffCommand(rb);         
       }
       return(status);
  }

  public String getApplyScript(ResourceBundle rb, boolean isdefault){
     // Passing isdefault = true regenerates the default script but keeps any edited script stored
     // for later calls.
     if (m_applyScript != null && isdefault == false) {
       return(m_applyScript);
     } else {
       return(getDefaultScript(rb));
     }
  }

  // Instructions to user about running script
  public String getApplyScriptInstr(ResourceBundle rb) {
       String status = null;
       Object[] arguments = new Object[1];
       if(rb == null) {
		rb =
                  (ResourceBundle)ResourceBundle.getBundle(
                        PatchResourceBundle.class.getName(),Locale.getDefault());
       }
       // The {0} placeholder receives the localized name of the shell that matches the host
       // platform.
       String fileMsg = rb.getString("PW_SCRIPTMSG");
       if (m_defaultPlatformType != null &&
             m_defaultPlatformType.equals(S_PLATFORM_TYPE_WINDOWS)) {
          arguments[0]= rb.getString("PW_CMDSHELL");
      } else {
          arguments[0]= rb.getString("PW_BOURNESHELL");
     }
     status = MessageFormat.format(fileMsg,arguments);
     return(status);
  }

  public void setApplyScript(String applyScript) {
    m_applyScript = applyScript;
  }

  public void setWizStep2(String step) {
    m_wizStep2 = step;
  }

  public String getWizStep2() {
     // Defaults to the targets page when no step has been set.
     if (m_wizStep2 == null) {
      setWizStep2("ecm/patch/patchWiz_Targets");
     }
    return(m_wizStep2);
  }


  public Vector getDestinationList() {
     return(this.m_selDestinations);
  }

  public void removeDestination(PatchDestinationObject pdo){
     // Removal relies on PatchDestinationObject equality, and only the first matching entry is
     // removed.
     if(m_selDestinations.contains(pdo)) {
       m_selDestinations.remove(pdo);
     }
  }

  /**
   * Looks up the target through m_targetsOrder and m_choiceAllTargets, so setChoiceAllTargets and
   * setTargetIndex must already have run with the same list. The platform type is set only when
   * still null, so the first host added decides it.
   */
  public void addDestination(Connection c, String targetKey) {
      String targetName = null;
      String targetHost = null;
      String targetOracleHome = null;
      String targetType = null;

      // Fetch the target
     // targetKey = targetName:hostName:targetType
    int idx = getTargetIndex(targetKey);
    // getTargetIndex returns -1 for an unknown key, so the key must have been indexed first.
    TargetsSql targ = (TargetsSql)m_choiceAllTargets.elementAt(idx);
    targetOracleHome = targ.getOracleHome();
    targetHost = targ.getHostName();
    targetType = targ.getTargetType();
      if (targ != null) {
        targetName = targ.getHiddenTargetName();
        targetHost = targ.getHostName();
        targetType = targ.getTargetType();
        // Just in case of E&S targets processing
        if (targetOracleHome == null || targetOracleHome.length() == 0) {
	    targetOracleHome = targ.getOracleHome();
        }
       if (targetHost != null && targetHost.length() > 0) {
          // Lookup failures are ignored and leave the platform type null, which the script
          // builders treat as unix.
          if (m_defaultPlatformType == null) {
              try {
               m_defaultPlatformType = getPlatformType(c,targetHost);
              } catch(Exception e1) {}
          }
       }
      }
      // The destination uses the hidden target name rather than getTargetName.
      PatchDestinationObject pdo =
             new PatchDestinationObject(targetName,targetHost,null,
                                        targetOracleHome,targetType);
      m_selDestinations.add(pdo);
  }

  /**
   * Unlike the key-based overload, this overwrites m_defaultPlatformType each time, so the last
   * host added decides the platform.
   */
  public void addDestination(Connection c,TargetsSql target, String home) {
      String targetName = null;
      String targetHost = null;
      String targetOracleHome = home;
      String targetType = null;

      // A null target still adds a destination, with every field null except the home argument.
      if (target != null) {
       targetName = target.getTargetName();
       targetHost = target.getHostName();
       targetType = target.getTargetType();

       // A non-empty home argument takes priority over the target's own home.
       if (home == null || home.length() == 0) {
         targetOracleHome = target.getOracleHome();
       } else {
         targetOracleHome = home;
       }
       if (targetHost != null && targetHost.length() > 0) {
          try {
             // If the lookup throws, the previous platform type is kept.
             m_defaultPlatformType = getPlatformType(c,targetHost);
          } catch(Exception e1) {}
       }
      }
       PatchDestinationObject pdo =
             new PatchDestinationObject(targetName,targetHost,null,
                                        targetOracleHome,targetType);
      m_selDestinations.add(pdo);
  }

  /**
   * Builds a host-type target with no name and adds it through the TargetsSql overload, which also
   * refreshes the platform type from this host.
   */
  public void addDestination(Connection c, String host, String home) {
      // A connection-backed TargetsSql that only carries the host and home values set on the next
      // lines.
      TargetsSql target = new TargetsSql(c);
      target.setTargetName(null);
      target.setTargetType("host");
      target.setHostName(host);
      target.setOracleHome(home);
      addDestination(c,target,home);
 }
      // Checks the host, directory  has already been scheduled in a patch
      public  static boolean containsHostDirRow (PatchWizardObject pwo,
                                                   String hostName,
                                                   String dir) {
        // Returns true only when some row's host and directory both equal the arguments exactly,
        // with case-sensitive matching. An empty list (reported as null) and rows lacking either
        // key never match.
        boolean contains = false;
        ArrayList pdList = pwo.getHostDirList();
          if (pdList != null) {
             for (int i = 0 ; i < pdList.size(); i++) {
               DictionaryData idx = (DictionaryData)pdList.get(i);
               String curHost = (String)idx.selectValue(null,"hostName");
               String curDir  = (String)idx.selectValue(null,"directory");
               // Rows without a host or directory are skipped rather than compared.
               if (curHost == null || curDir == null) { continue; }
               if (curHost.equals(hostName) && curDir.equals(dir)) {
                 contains = true;
                 break;
               }
             } //end of for
       }
      return(contains);
      }

      /**
       * Clearing also drops the credentials and the platform type, so the next addDestination
       * recomputes the platform.
       */
      public void clearDestinations() {
         if (m_selDestinations != null ) {
          m_selDestinations.clear();
         }
         if (m_creds != null) {
           m_creds.clear();
         }
         // Resetting to null lets the key-based addDestination set the platform again from its
         // first host.
         if (m_defaultPlatformType != null) {
	   m_defaultPlatformType=null;
         }
      }

      public Vector getSelectedHosts() {
        return(m_selectedHosts);
      }

      /**
       * Keeps m_selectedHosts free of duplicates by equals; a null host clears the whole list.
       */
      public void setSelectedHost(String host) {
         if (host == null) {
            m_selectedHosts.clear();
         } else if (m_selectedHosts.contains(host) == false){
            m_selectedHosts.add(host);
	 }
      }
      public void removeSelectedHost(String host) {
            if (m_selectedHosts.contains(host) == true){
              m_selectedHosts.remove(host);
	    }
      }

      // getters and setters for default directory

      public String getDefaultDirectory() {
        return(m_defaultDirectory);
      }

      public void setDefaultDirectory(String dir) {
         m_defaultDirectory = dir;
      }

      // platform type of the host: "windows" or "unix"
      public static String getPlatformType(Connection c,String host) {
         // Only names starting with "Windows", case-sensitive, give "windows"; "windows" in lower
         // case, any other name, or null all give "unix".
         String plat = TargetsSql.getPlatformType(c,host);
         if (plat != null && plat.startsWith("Windows") ) {
           plat = S_PLATFORM_TYPE_WINDOWS;
         } else {
           plat = S_PLATFORM_TYPE_UNIX;
         }
        return (plat);
      }

      public boolean isNewCreds() {
          return(this.m_isNewCreds);
      }

      public void setIsNewCreds(boolean isNew) {
         this.m_isNewCreds = isNew;
      }
       // Getter & setter for Credentials
      public TableDOL getCredsTableDOL()
      {
       // Empty credentials are reported as null.
       if(m_creds.getLength() == 0)
       {
            return null;
       }
       return m_creds;
      }

      public void setCredsTableDOL(TableDOL credentials)
      {
       // Copies items into the existing TableDOL instead of keeping the argument; a null argument
       // leaves the stored credentials untouched.
       if (credentials != null) {
         m_creds.clear();
         for (int i = 0; i<credentials.getMax(); i++) {
           m_creds.addItem(credentials.getItem(i));
         }
       }
      }

      public String getDefAgentScript() {
        // Defaults to "true" until setDefAgentScript stores another answer.
        if (m_isDefAgentScript == null) {
           // First time user is going to re-map or arrived at the scripts page
           m_isDefAgentScript = "true";
        }
        return(m_isDefAgentScript);
      }
      public void setDefAgentScript(String ans) {
         m_isDefAgentScript = ans;
      }
      /**
       * Null until a destination with a host has been added, and again after clearDestinations.
       */
      public String getDefaultPlatformType() {
        return(m_defaultPlatformType);
      }

}
