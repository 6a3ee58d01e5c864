/*
 * Holds only static final constants shared by the patch, search, history and policy pages: page
 * names, table and session keys, image paths, default labels, lookup defaults and shell command
 * templates. The class has no methods and no mutable state of its own, so each value is fixed at
 * class load. ShuttleData reads the status, error and target-list keys and the generic platform id
 * from it when it builds the target shuttle result. S_WIZARDPATCHSEQ fixes the page order of the
 * scheduling wizard, and S_PAGE_CRITICALPATCH is derived from S_PAGE_CRITICAL_PATCH.
 */
package oracle.sysman.eml.ecm.patch;

public class PatchConsts
{
  // Tracking Products Page Constants

  public static final String S_PAGE_HIST_KERNELPARAM   = "ecm/track/history/historyOSKernel";
  /**
   * History and search page names here are relative paths with no leading slash and no file
   * extension, unlike S_PAGE_SEARCH_SQLQUERY and the missing-config pages further down.
   */
  public static final String S_PAGE_HIST_PACKAGES      = "ecm/track/history/historyOSComponents";
  public static final String S_PAGE_HIST_PATCHES       = "ecm/track/history/historyOSPatches";
  public static final String S_PAGE_HIST_ORACLEOTHER   = "ecm/track/history/historyOracleOther";
  public static final String S_PAGE_HIST_ORACLESOFTWARE = "ecm/track/history/historyOracleSoftware";
  public static final String S_PAGE_HIST_ORACLEHARDWARE = "ecm/track/history/historyOracleHardware";
  public static final String S_PAGE_HIST_FILESYSTEMS   = "ecm/track/history/historyFileSystems";
  public static final String S_PAGE_HIST_HOSTCONFIG    = "ecm/track/history/historyHostConfig";
  public static final String S_PAGE_SEARCH_FSHOST       = "ecm/search/searchFileSysOnHosts";
  public static final String S_PAGE_SEARCH_INTPATCHHOMES = "ecm/search/searchIntPatchesInHomes";
  public static final String S_PAGE_SEARCH_OSHWSUMMARIES
    = "ecm/search/searchOSHWSummaries";
  public static final String S_PAGE_SEARCH_OTHERSW      = "ecm/search/searchOtherSWOnHosts";
  public static final String S_PAGE_SEARCH_PATCHSETSHOMES
    = "ecm/search/searchPatchsetsInHomes";
  public static final String S_PAGE_SEARCH_CONFIGHOSTS  = "ecm/search/searchConfigOnHosts";

  // Custom Search Related Constants

  public static final String S_PAGE_SEARCH_CONFIG       = "ecm/search/searchConfiguration";
  public static final String S_PAGE_SEARCH_PRODUCTS     = "ecm/search/searchOracleProducts";
  public static final String S_PAGE_SEARCH_ONEOFF       = "ecm/search/searchOneOffPatches";
  public static final String S_PAGE_SEARCH_INITORA      = "ecm/search/searchinitoraSettings";
  public static final String S_PAGE_SEARCH_OSCOMP       = "ecm/search/searchOSComponents";
  public static final String S_PAGE_SEARCH_OSPATCH      = "ecm/search/searchOSPatches";
  public static final String S_PAGE_SEARCH_KERNELPARAM  = "ecm/search/searchKernelParamSettings";
  public static final String S_PAGE_SEARCH_KERNELCHANGE
    = "ecm/search/searchKernelParamChanges";

  /**
   * Unlike the relative page names around it, this value starts with a slash and carries the .jsp
   * extension, so it cannot be handled in the same way as the other S_PAGE_SEARCH names.
   */
  public static final String S_PAGE_SEARCH_SQLQUERY     = "/ecm/sql/sqlQuery.jsp";
  /**
   * Both missing-config pages start with a slash but, unlike the SQL query page, have no
   * extension.
   */
  public static final String S_PAGE_MISSING_CONFIG
                                 = "/ecm/track/missingConfig";
  public static final String S_PAGE_MISSING_CONFIG_VIEW
                                 = "/ecm/track/missingConfigView";

  // Policy Related constants
  
  public static final String S_PAGE_SEARCH_POLICY_DB_ROLLUP = "ecm/search/searchPolicyOnDatabases";
  public static final String S_PAGE_SEARCH_POLICY_DB_DETAILS = "ecm/search/searchPolicyDetailsOnDatabases";
  public static final String S_PAGE_SEARCH_POLICY_HOST_ROLLUP = "ecm/search/searchPolicyOnHosts";
  public static final String S_PAGE_SEARCH_POLICY_HOST_DETAILS = "ecm/search/searchPolicyDetailsOnHosts";
  public static final String S_PAGE_SEARCH_POLICY_LIBRARY = "ecm/search/searchPolicyRules";
  
  // patch page
  public static final String S_PAGE_CRITICAL_PATCH = "ecm/patch/critical/patchAdvisories";

  /* Variables */
  public static final long   l_PLATFORM_SUNOS64 = 23L;
  public static final long   l_PLATFORM_SUNOS32 = 453L;
  /**
   * Platform ids are longs so they can be compared with == against ARUPatchData.getPlatform(). In
   * ShuttleData a patch whose platform equals l_PLATFORM_GENERIC passes the platform check for any
   * target, while any other id must equal the platform id looked up for the target.
   */
  public static final long   l_PLATFORM_GENERIC = 2000L;
  public static final long   l_PLATFORM_NLSGENERIC = 1234L;

  // Tracking Products Images
  public static final String S_IMG_WARNING    = "/ecm/images/warningind_status.gif";
  /**
   * Image constants start with a slash, so they name the same resource whichever page renders
   * them.
   */
  public static final String S_IMG_ERROR      = "/ecm/images/criticalind_status.gif";
  public static final String S_IMG_OK         = "/ecm/images/okind_status.gif";
  public static final String S_IMG_DB         = "/ecm/images/oracle_sysman_database.gif";
  public static final String S_IMG_LSTNR      = "/ecm/images/oracle_sysman_listener.gif";
  public static final String S_IMG_TELNET     = "/ecm/images/telnet.gif";
  public static final String S_TELNET_URL     = "telnet://";
  public static final String S_HAS64BIT       = "has64bit";
  /**
   * Target names in the shuttle are cut at the first "(" and trimmed in ShuttleData, so a name
   * wrapped with this prefix and suffix, such as "orcl ( host1 )", is reduced to "orcl" before it
   * is looked up.
   */
  public static final String S_PREFIX_TARGETDATA   = " ( ";
  public static final String S_SUFFIX_TARGETDATA   = " )";

  public static final String S_IMG_CONFIRM          = "/ecm/images/confirmicon_pagetitle.gif";

  /**
   * Plain concatenation with no separator gives ecm/patch/critical/patchAdvisoriesCriticalPatch,
   * so the suffix extends the last path segment rather than adding a new one.
   */
  public static final String S_PAGE_CRITICALPATCH = S_PAGE_CRITICAL_PATCH + "CriticalPatch";
  public static final String S_PAGE_CONFIGPARAMS  = "ecm/patch/patchConfigParams";
  public static final String S_PAGE_STAGERESULTS  = "ecm/patch/patchStageResults";

  public static final String S_PAGE_VIEWCRITERIA  = "ecm/patch/patchViewCriteria";
  public static final String S_PAGE_DEST          = "ecm/patch/patchWiz_Dest";
  public static final String S_PAGE_MULTIHOST     = "ecm/patch/patchAddMultipleHosts";
  public static final String S_PAGE_CACHEADD      = "ecm/patch/patchCacheAdd";
  public static final String S_PAGE_CACHETABLE    = "ecm/patch/patchCacheTable";
  public static final String S_PAGE_CONFDEL       = "ecm/ecmConfirmDelete";
  public static final String S_PAGE_CONFJOB       = "ecm/ecmConfirmJob";
  /**
   * CD_CMD and APPLY_CMD at the end spell this directory name literally, so changing this value
   * alone leaves those templates pointing at the old directory.
   */
  public static final String S_EMDEPOT            = "EMStagedPatches";

  // Schedule Patching Wizard Pages

  public static final String S_PAGE_PATCH        = "ecm/patch/patchWiz_Patch";
  public static final String S_PAGE_TARGETS      = "ecm/patch/patchWiz_Targets";
  public static final String S_PAGE_CREDENTIALS  = "ecm/patch/patchWiz_Credentials";
  
  /**
   * Declared after the credentials page, yet S_WIZARDPATCHSEQ lists the stage-or-apply page before
   * this schedule page; the array, not the order of declaration, gives the flow.
   */
  public static final String S_PAGE_SCHEDULE     = "ecm/patch/patchWiz_Schedule";
  public static final String S_PAGE_STAGEORAPPLY = "ecm/patch/patchWiz_Operation";
  /**
   * In S_WIZARDPATCHSEQ this summary page sits at index 5, the last of six pages, and the patch
   * page sits at index 0.
   */
  public static final String S_PAGE_SUMMARY      = "ecm/patch/patchWiz_Summary";

  // Order Page References correctly for Page Flow
  public static final String S_WIZARDPATCHSEQ[] =
                                 { S_PAGE_PATCH,
                                   S_PAGE_TARGETS,
                                   S_PAGE_CREDENTIALS,
                                   S_PAGE_STAGEORAPPLY,
                                   S_PAGE_SCHEDULE,
                                   S_PAGE_SUMMARY };

  // Table Entry Keys
  public static final String S_PATCHID          = "patchId";
  public static final String S_PATCHTYPE        = "patchType";
  public static final String S_PATCHRELEASE     = "patchRelease";
  public static final String S_PATCHPRODUCT     = "patchProduct";
  public static final String S_PATCHPLATFORM    = "patchPlatform";
  public static final String S_PATCHDESCRIPTION = "patchDescription";
  public static final String S_BUGLIST          = "bugList";
  public static final String S_PATCHIDURL       = "patchIdURL";
  public static final String S_BUGFIXURL        = "bugfixNumberURL";
  public static final String S_PATCHENTRYDATE   = "patchEntryDate";
  public static final String S_DESTINATION      = "destination";
  public static final String S_IMAGE            = "image";
  public static final String S_PATCHGGUID       = "guid";

  /**
   * ShuttleData reads the first shuttle item with the literal "targetName" rather than this
   * constant, so changing this value would not change that lookup.
   */
  public static final String S_TARGETNAME       = "targetName";
  public static final String S_TARGETTYPE       = "targetType";
  public static final String S_TARGETPLATFORM   = "targetPlatform";
  public static final String S_TARGETRELEASE    = "targetRelease";

  public static final String S_TABLEDATA        = "tabledata";
  public static final String S_SELECTED         = "selected";
  public static final String S_TARGETHOST       = "targetHost";
  public static final String S_HOSTDEST         = "hostDest";
  public static final String S_TARGETHOME       = "targetHome";
  public static final String S_HOMEDEST         = "homeDest";
  public static final String S_TARGETSNAME      = "targetsName";
  public static final String S_USERNAME         = "username";
  public static final String S_UNIDX            = "usernameIdx";
  public static final String S_PASSWORD         = "password";
  public static final String S_HIDDENPASSWORD   = "hiddenpassword";
  public static final String S_SKIPTARGET       = "skipTarget";
  public static final String S_JOBNAME          = "jobName";
  public static final String S_JOBDESC          = "jobDesc";
  /**
   * ShuttleData sets S_STATUS to S_SUCCESS or S_FAILURE in its result; on failure it also fills
   * S_ERRHDR and S_ERRMSG from the resource bundle, with the exception message appended to the
   * error text.
   */
  public static final String S_STATUS           = "status";
  public static final String S_FAILURE          = "failure";
  public static final String S_SUCCESS          = "success";
  public static final String S_ERRHDR           = "errhdr";
  public static final String S_ERRMSG           = "errmsg";
  /**
   * Booleans are kept as lower-case text, so a value such as "True" does not equal S_TRUE under
   * String.equals.
   */
  public static final String S_TRUE             = "true";
  public static final String S_FALSE            = "false";
  public static final String S_VALUE_KEY        = "value";
  public static final String S_STATE_KEY        = "state";
  public static final String S_ASC              = "ascending";
  public static final String S_DESC             = "descending";
  public static final String S_SORT_VALUE       = "sortValue";
  public static final String S_SORT_STATE       = "sortState";
  public static final String S_NOW              = "now";
  public static final String S_SELPATCH         = "selPatch";
  public static final String S_CHOICETARGETS    = "choiceTargets";
  /**
   * ShuttleData stores the selected and choice target lists under these two keys; when the chosen
   * targets fail the platform and release check it clears both and rebuilds the choice list.
   */
  public static final String S_SELECTEDTARGETS  = "selectedTargets";
  public static final String S_CHOICEADMINS     = "choiceAdmins";
  public static final String S_SELECTEDADMINS   = "selectedAdmins";
  /**
   * These two labels differ only by the "set" suffix, so a prefix test such as
   * startsWith(S_TYPEPATCH) would match both.
   */
  public static final String S_TYPEPATCH        = "Patch";
  public static final String S_TYPEPATCHSET     = "Patchset";
  public static final String S_DOVERIFY         = "doVerify";
  public static final String S_EXECUTETIME      = "executeTime";
  /**
   * Joined with a patch id, for example 5555, the prefix gives PATCH_5555.
   */
  public static final String S_PATCHPREFIX      = "PATCH_";

  // Table
  public static final String S_CACHETABLE       = "CacheTable";
  public static final String S_HISTORYTABLE     = "HistoryTable";
  public static final String S_SUMMARYTABLE        = "SummaryTable";

  // Object
  public static final String S_PATCHWIZARDOBJECT    = "patchWizardObject";
  public static final String S_PATCHCRITERIAOBJECT  = "PatchCriteriaObject";
  public static final String S_PATCHREGISTEROBJECT  = "patchRegisterObject";
  public static final String S_PATCHSEARCHOBJECT    = "patchSearchObject";
  public static final String S_PATCHADD             = "patchSQLObject";

  // Patch Manager Policy Key
  public static final String S_RULENAME        = "ruleName";
  public static final String S_RULEDESC        = "ruleDesc";
  public static final String S_EFFDATE         = "eDate";
  public static final String S_EFFTIME         = "eTime";
  public static final String S_UNTILDATE       = "uDate";
  public static final String S_FREQINDEX       = "freq";
  public static final String S_INTERVALVAL     = "intVal";
  public static final String S_INTERVALTYPE    = "intType";
  public static final String S_DOW             = "dayofWeek";
  public static final String S_DOM             = "dayofMonth";
  public static final String S_RULECREATOR     = "ruleCreator";
  public static final String S_RULELASTMOD     = "ruleLastMod";
  public static final String S_RULEADMINS      = "ruleAdmins";

  // Search Keys
  public static final String S_SEARCH_ADV      = "advanced";
  public static final String S_SEARCH_SIMPLE   = "simple";
  public static final String S_ANY             = "any";

  // Messages

  public static final String S_SELECT_A_PRODUCT_FIRST
                                       = "select a product first";
  /**
   * These messages are literal English strings rather than resource-bundle keys, unlike the error
   * texts ShuttleData reads from its bundle.
   */
  public static final String S_SELECT_A_PLATFORM
                                       = "select a platform";
  public static final String S_SELECT_A_PRODUCT_FAMILY
                                       = "select a product family";
  public static final String S_SELECT_A_PRODUCT_FAMILY_FIRST
                                       = "select a product family first";
  public static final String S_UNKNOWN_TYPE
                                       = "Unknown";

  // Target Type Constants
  public static final String S_TTYPE_HOST             = "host";
  public static final String S_TTYPE_ORACLEDB         = "oracle_database";
  public static final String S_TTYPE_ORACLELSNR       = "oracle_listener";
  public static final String S_TTYPE_ORACLEEMD        = "oracle_emd";
  public static final String S_TTYPE_IAS              = "oracle_ias";

  public static final String S_PSTATUS_PWPROTECTED
                               = "password protected";
  public static final String S_DEF_DB_FAMILY
                               = "Oracle Database";
  public static final String S_DEF_DB_PRODUCT
                               = "RDBMS Server";

  public static final String S_DEF_AGENT_FAMILY
                               = "Oracle System Management Products";
  public static final String S_DEF_AGENT_PRODUCT
                               = "Intelligent Agent";

  /**
   * Family and product share the same text here, unlike the database and agent pairs above.
   */
  public static final String S_DEF_IAS_FAMILY
                               = "Oracle Application Server Products (iAS)";
  public static final String S_DEF_IAS_PRODUCT
                               = "Oracle Application Server Products (iAS)";

  // Tuning Parameters

  public static final String S_PATCH_CACHE_MAX    = "300";
  public static final String S_METALINK_URL       = "http://updates.oracle.com";
  public static final String S_METALINK_AUTH_URL
                               =  "http://metalink.oracle.com/metalink/plsql/ml2_gui.startup";
  public static final String S_METALINK_USERNAME  = "";
  public static final String S_METALINK_PASSWORD  = "";

  // ARU Lookup defaults
  public static final String S_DEFAULT_ARU_PLATFORM             = "453";
  /**
   * Lookup defaults are kept as decimal text, so they have to be parsed, for example with
   * Long.parseLong, before they can be compared with long ids such as l_PLATFORM_GENERIC.
   */
  public static final String S_DEFAULT_ARU_PRODUCTFAMILY        = "9480";
  public static final String S_DEFAULT_ARU_PRODUCT              = "9481";
  public static final String S_DEFAULT_ARU_LANGUAGE             = "0";

  /**
   * The Unix form finds Perl through $PERL_BIN and the script under $EMDROOT; the Windows form
   * below quotes each %VAR% path so that a folder with spaces stays one argument.
   */
  public static final String S_DEF_APPLY_COMMAND_UNIX
                               = "$PERL_BIN/perl $EMDROOT/sysman/admin/scripts/osm/ecmApplyOPatch.pl apply -silent";
  public static final String S_DEF_APPLY_COMMAND_WIN
                               = "\"%PERL_BIN%\\perl\" \"%EMDROOT%\\sysman\\admin\\scripts\\osm\\ecmApplyOPatch.pl\" apply -silent";

  // Composite target properties
  public static final String COMPOSITE_TARGET_NAME_PROPERTY = "composite_target_name";
  public static final String COMPOSITE_TARGET_TYPE_PROPERTY = "composite_target_type";

  // Misc
  public static final String VARCHAR2_TABLE_NAME  = "VARCHAR2_TABLE";

  /**
   * The patch id appears twice in the path: with PATCH_ID 5555 the Unix form gives cd
   * $ORACLE_HOME/EMStagedPatches/5555/5555. In the Windows form, /d makes cmd switch drive as well
   * when ORACLE_HOME is on another drive.
   */
  public static final String CD_CMD_UNIX = "cd $ORACLE_HOME/EMStagedPatches/$PATCH_ID/$PATCH_ID";
  public static final String CD_CMD_WIN = "cd /d \"%ORACLE_HOME%\\EMStagedPatches\\%PATCH_ID%\\%PATCH_ID%\" ";

  /**
   * emdpatch.pl is a relative name, so it is found only if the working directory holds it, as the
   * directory CD_CMD_UNIX enters does. Output and errors (2>&1) are appended to
   * applyPatch_5555.log one level up, and the trailing & puts the job in the background so the
   * shell returns at once.
   */
  public static final String APPLY_CMD_UNIX = "$PERL_BIN/perl -w emdpatch.pl $PATCH_ID >> $ORACLE_HOME/EMStagedPatches/$PATCH_ID/applyPatch_$PATCH_ID.log 2>&1 &";
  /**
   * The Windows form redirects only standard output and has no trailing &, so the command runs in
   * the foreground and error output is not written to the log.
   */
  public static final String APPLY_CMD_WIN = "\"%PERL_BIN%\\perl\" \"emdpatch.pl\" \"%PATCH_ID%\" >> \"%ORACLE_HOME%\\EMStagedPatches\\%PATCH_ID%\\applyPatch_%PATCH_ID%.log\"";

  
}
