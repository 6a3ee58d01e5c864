package oracle.sysman.eml.ecm.cloneHome;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.eml.mntr.Constants;

/**
 * This class deals with the job submission required to clone an Oracle Home.
 */
public class HomeCloneJob implements Constants
{
  //============================================================
  // Constants
  //============================================================
  public static final String CLONE_INSTALLATION_JOB_TYPE = "CloneInstallation";
  public static final String CLONE_1012AS_INSTALLATION_JOB_TYPE = "Clone1012ASInstallation";

  /**
   * Parameters names required to submit this job that are internal to this class only.
   * Note that other parameter names are in ParamNames below.
   */
  private interface InternalParamNames
  {
    public final static String SOURCE_TARGET_TYPE = "sourceTargetType";
    public final static String DEST_PARAMS = "destParams";
    public final static String DEST_PARAMS_SECURE = "destParamsSecure";
    // Path to the central Cloner Stage
    public final static String CLONER_STAGE_PATH = "clonerStagePath";
    public final static String AD_HOC_CLONABLE = "adHocClonable";

    // Boolean indicating if any of the dest homes
    // are remote from the source host
    public final static String SOME_DESTS_REMOTE = "someDestsRemote";
    // Boolean flags indicating if the corresponding
    // clone dest home is remote from the source host
    public final static String DEST_IS_REMOTE_FLAGS = "destIsRemoteFlags";

    //- listExcludedFiles - Boolean indicating if excluded files are to be listed.

    public final static String LIST_EXCLUDED_FILES = "listExcludedFiles";

    public final static String CHECK_FOR_OMS_PRE_CLONER = "checkForOmsPreCloner";

    //- clonerStageInHome - Boolean indicating if the Cloner Stage is in the Oracle home.

    public final static String CLONER_STAGE_IN_HOME = "clonerStageInHome";

    public final static String TRY_FTP_COPY = "tryFtpCopy";
  }

  /**
   * Parameters names required to submit this job.
   * Some names specific to this class are in InternalParamNames above.
   */
  public interface ParamNames
  {
    //- sourceTargetName - String. The source target to clone-from.

    public static final String SOURCE_TARGET_NAME = "sourceTargetName";

    //- sourceHomeLocation - String. The Oracle Home path on the host being cloned.

    public static final String SOURCE_HOME_LOCATION = "sourceHomeLocation";

    //- sourceScratchLocation - String. The scratch directory on the source.

    public static final String SOURCE_SCRATCH_LOCATION = "sourceScratchLocation";

    //- sourceExcludes - List (Array) of Strings. The subdirectory list from the source Oracle Home to exclude from the clone archive.

    public static final String SOURCE_EXCLUDES = "sourceExcludes";

    //- destHomeNames - Array of Strings. The Oracle Home names of the clone destinations.

    public static final String DEST_HOME_NAMES = "destHomeNames";

    //- destHomeLocations - Array of Strings. The Oracle Home paths of the clone destinations.

    public static final String DEST_HOME_LOCATIONS = "destHomeLocations";

    //- destScratchLocations - Array of Strings. The directories used to stage clone archives for each destination.

    public static final String DEST_SCRATCH_LOCATIONS = "destScratchLocations";
  }

  //============================================================
  // Private member variables
  //============================================================
  private Connection m_conn = null;

  private String m_jobName = null;
  private String m_description = null;
  private String [] m_targetNames = null;

  private Parameter[] m_jobParams = null;
  // Parameters specified individually for each clone destination
  //  - may be null.
  private Parameter[] m_destParams = null;
  // Parameters specified individually for each clone
  // destination that are flagged secure
  // - may be null.
  private Parameter[] m_destParamsSecure = null;

  private String m_destOuiPlatformId = null;
  private boolean m_adHocClonable = false;
  // The type of Oracle home being cloned
  private String  m_homeType      = null;

  // True if the Cloner Stage is in the Oracle home
  private boolean m_clonerStageInHome = false;
  private ServletContext m_servletContext = null;
  private boolean m_is_iAS1012 = false;

  //============================================================
  // Constructor
  //============================================================
  /**
   * Create a HomeCloneJob (setup different parameters for job submission)
   *
   * @param conn The repository connection
   * @param jobName The name of the job
   * @param description The job description
   * @param targetNames An array of target names for the job. This can also be an array of length 1.
   * @param jobParams An array of parameters that will be passed into the job definition (a string[] type parameter should be specified as a String[])
   * @param destParams An array of Job Parameters specified individually for
   * each clone destination.  May be null.
   * @param destParamsSecure An array of secure Job Parameters specified
   * individually for each clone destination.  May be null.
   * @param destOuiPlatformId The OUI platform id of the destination
   * @param adHocClonable Determine whether this clone can be run later as an
   * Adhoc job.
   * @param homeType The type of Oracle home being cloned from.
   * @param clonerStageCount A positive count means the Cloner Stage is in the Oracle home
   * @param servletContext Used to read configuration properties
   * @param is1012iAS To decide which type of job should be used
   */
  public HomeCloneJob(Connection conn,
                      String jobName,
                      String description,
                      String [] targetNames,
                      Parameter[] jobParams,
                      Parameter[] destParams,
                      Parameter[] destParamsSecure,
                      String destOuiPlatformId,
                      boolean adHocClonable,
                      String homeType,
                      int clonerStageCount,
                      ServletContext servletContext,
                      boolean is1012iAS)
  {
    m_conn = conn;
    m_jobName = jobName;
    m_description = description;
    m_targetNames = targetNames;
    m_jobParams = jobParams;
    m_destParams = destParams;
    m_destParamsSecure = destParamsSecure;
    m_destOuiPlatformId = destOuiPlatformId;
    m_adHocClonable = adHocClonable;
    m_homeType = homeType;
    // Any positive stage count, for example 1 or 3, means the Cloner Stage is in the home. Zero or
    // a negative count means it is not.
    m_clonerStageInHome = (clonerStageCount > 0);
    m_servletContext = servletContext;
    m_is_iAS1012 = is1012iAS;

    // Any non-empty home type makes the clone ad hoc clonable
    if (!m_adHocClonable && (null != m_homeType) && !m_homeType.equals("")) {
      m_adHocClonable = true;
    }
  }

  //============================================================
  // Static Methods
  //============================================================
  /**
   * Determine if the specified destination Oracle home is under the specified
   * source Oracle home, which indicates that the destination is remote (on a
   * different host) from the source.
   */
  public static boolean destIsUnderSource(String sourceHome, String destHome)
  {
    // A null or empty path on either side means "not under", so the destination is treated as
    // local.
    if ((null == sourceHome) || sourceHome.equals("") || (null == destHome) || destHome.equals("")) {
      return false;
    }

    // The trailing separator stops a sibling path from matching as a prefix. For example,
    // "/u01/home2/" does not start with "/u01/home/". A destination equal to the source does count
    // as under it. getAbsolutePath does not resolve ".." or symbolic links.
    String canonicalSourceHome = new File(sourceHome).getAbsolutePath() + File.separator;

    return (new File(destHome).getAbsolutePath() + File.separator).startsWith(canonicalSourceHome);
  }

  //============================================================
  // Public Methods
  //============================================================
  /**
   * Call JobManager to schedule the job
   *
   * @param schedule The schedule for the job which must not be null.
   */
  public String[] schedule(Schedule schedule) throws SQLException
  {
    // The job type depends only on the 10.1.2 iAS flag. The targets and parameters are built the
    // same way for both types.
    Target[] targets = getJobTargets();
    Parameter[] params = getJobParams();
    if (m_is_iAS1012){
      return JobManager.instance().scheduleJob(m_conn,
                                                               m_jobName,
                                                               CLONE_1012AS_INSTALLATION_JOB_TYPE,
                                                               m_description,
                                                               targets,
                                                               params,
                                                               schedule);
    }
    else
    return JobManager.instance().scheduleJob(m_conn,
                                                             m_jobName,
                                                             CLONE_INSTALLATION_JOB_TYPE,
                                                             m_description,
                                                             targets,
                                                             params,
                                                             schedule);
  }

  /**
   * Submit the job
   */
  public String[] submit() throws SQLException
  {
    Target[] targets = getJobTargets();
    Parameter[] params = getJobParams();
    // Same job-type choice as in schedule, but the job is submitted without a schedule.
    if (m_is_iAS1012){
      return JobManager.instance().submitJob(m_conn,
                                                             m_jobName,
                                                             CLONE_1012AS_INSTALLATION_JOB_TYPE,
                                                             m_description,
                                                             targets,
                                                             params);
    }
    else
    return JobManager.instance().submitJob(m_conn,
                                                             m_jobName,
                                                             CLONE_INSTALLATION_JOB_TYPE,
                                                             m_description,
                                                             targets,
                                                             params);
  }

  //============================================================
  // Private Methods
  //============================================================
  /**
   * Returns an array of target names to include in the job.
   */
  private Target[] getJobTargets()
  {
    // Every target is sent with type "host". m_targetNames must not be null.
    Target[] targets = new Target[m_targetNames.length];
    for(int i = 0; i < targets.length; i++)
    {
      targets[i] = new Target(m_targetNames[i], "host");
    }
    return targets;
  }

  /**
   * Returns an array of parameters to include in the job.
   */
  private Parameter[] getJobParams()
  {
    String clonerStagePath = null;

    // If the central stage path cannot be found, the CLONER_STAGE_PATH parameter is simply left
    // out, and the array size below accounts for that.
    try {
      clonerStagePath =
        (new CentralClonerStage(m_homeType, m_destOuiPlatformId)).getPath();
    }
    catch (Throwable ex) {
      // Ignore and proceed
    }

    // Copy the given job parameters, remembering 'sourceTargetName',
    // 'sourceHomeLocation' and 'destHomeLocations'
    int jobParamsSize =
      m_jobParams.length + 1 + (null != clonerStagePath ? 1 : 0) + 1 + 1 + 1 + 1 + 1 + 1 + 1 +
      ((null != m_destParams) && (0 < m_destParams.length) ? 1 : 0) + ((null != m_destParamsSecure) && (0 < m_destParamsSecure.length) ? 1 : 0);
    Parameter[] jobParams = new Parameter[jobParamsSize];

    String   sourceTargetName = "";
    String   sourceHomeLocation = "";
    String[] destHomeLocations = null;

    int index = 0;

    // The index is declared outside the loop so the internal parameters are appended right after
    // the copied ones.
    for (; index < m_jobParams.length; ++index) {
      Parameter oldParam = m_jobParams[index];
      int       paramType = oldParam.getParamType();

      // 1: scalar parameter
      if (1 == paramType) {
        // A null scalar value is copied as "", and a null vector as an empty array, below.
        jobParams[index] =
          new Parameter
            (oldParam.getName(),
             (null !=  oldParam.getScalarValue() ? oldParam.getScalarValue() : ""));

        if (ParamNames.SOURCE_TARGET_NAME.equals(oldParam.getName())) {
          sourceTargetName = oldParam.getScalarValue();
        }
        else if (ParamNames.SOURCE_HOME_LOCATION.equals(oldParam.getName())) {
          sourceHomeLocation = oldParam.getScalarValue();
        }
      }
      // 0: vector parameter
      else if (0 == paramType) {
        jobParams[index] =
          new Parameter
            (oldParam.getName(),
             (null != oldParam.getVectorValues() ? oldParam.getVectorValues() : new String[0]));

        if (ParamNames.DEST_HOME_LOCATIONS.equals(oldParam.getName())) {
          destHomeLocations = oldParam.getVectorValues();
        }
      }
    }

    jobParams[index++] =
      new Parameter
        (InternalParamNames.SOURCE_TARGET_TYPE,
         "host");

    if (null != clonerStagePath) {
      jobParams[index++] =
        new Parameter
          (InternalParamNames.CLONER_STAGE_PATH,
           clonerStagePath);
    }

    jobParams[index++] =
      new Parameter
        (InternalParamNames.AD_HOC_CLONABLE,
         "" + m_adHocClonable);

    boolean   someDestsRemote = false;
    // One flag per target, by position. destHomeLocations is read at the same positions, so it
    // must have at least as many entries as m_targetNames.
    String[]  destIsRemoteFlags = new String[m_targetNames.length];
    boolean   allPreMidClonable = true;

    for (int index2 = 0; index2 < m_targetNames.length; ++index2) {
      // A destination on the source host is remote only if its home path lies under the source
      // home path. Destinations on any other host are always remote.
      if (m_targetNames[index2].equals(sourceTargetName)) {
        // Set the destination remote flag to true or false depending on whether
        // or not the destination Oracle home is under the source Oracle home
        if (null != destHomeLocations &&
            null != sourceHomeLocation && !sourceHomeLocation.equals("") &&
            null != destHomeLocations[index2] && !destHomeLocations[index2].equals("") &&
            destIsUnderSource(sourceHomeLocation, destHomeLocations[index2])) {
          destIsRemoteFlags[index2] = "true";
          someDestsRemote = true;
        }
        else {
          destIsRemoteFlags[index2] = "false";
          // At least one clone destination is local
          allPreMidClonable = false;
        }
      }
      else {
        // Any destinations on a target other than the source
        // are considered remote
        destIsRemoteFlags[index2] = "true";
        someDestsRemote = true;
      }
    }

    jobParams[index++] =
      new Parameter
        (InternalParamNames.DEST_IS_REMOTE_FLAGS,
         destIsRemoteFlags);

    jobParams[index++] =
      new Parameter
        (InternalParamNames.SOME_DESTS_REMOTE,
         "" + someDestsRemote);

    // List excluded files when any destination is local, or when the
    // destination platform id is neither 912 nor 208
    boolean listExcludedFiles = false;

    // m_destOuiPlatformId must be non-null on this path. Excluded files are not listed only when
    // every destination is remote and the platform id is "912" or "208".
    if (allPreMidClonable) {
      listExcludedFiles =
        (! m_destOuiPlatformId.equals("912") && ! m_destOuiPlatformId.equals("208"));
    }
    else {
      listExcludedFiles = true;
    }

    jobParams[index++] =
      new Parameter
        (InternalParamNames.LIST_EXCLUDED_FILES,
         "" + listExcludedFiles);

    jobParams[index++] =
      new Parameter
        (InternalParamNames.CHECK_FOR_OMS_PRE_CLONER,
         "" + false);

    jobParams[index++] =
      new Parameter
        (InternalParamNames.CLONER_STAGE_IN_HOME,
         "" + m_clonerStageInHome);

    ConfigManager cm = ConfigManager.getInstance(m_servletContext);

    jobParams[index++] =
      new Parameter(InternalParamNames.TRY_FTP_COPY,
                    cm.getProperty("oracle.sysman.eml.ecm.clone.tryFtpCopy", "false"));

    String  paramsStringBuffer = null;

    // Create concatenated name-value pairs out of parameters (if any)
    // specified separately for each clone destination
    if ((null != m_destParams) && (0 < m_destParams.length)) {
      // Produces "name1,value1,name2,value2,...". Values are escaped so that commas inside them do
      // not split pairs, but names are not escaped. A null scalar value throws in
      // encodeParamValue.
      paramsStringBuffer = m_destParams[0].getName() + "," + encodeParamValue(m_destParams[0].getScalarValue());

      for (int index2 = 1; index2 < m_destParams.length; ++index2) {
        paramsStringBuffer = paramsStringBuffer + "," + m_destParams[index2].getName() + "," + encodeParamValue(m_destParams[index2].getScalarValue());
      }

      jobParams[index++] =
        new Parameter
          (InternalParamNames.DEST_PARAMS,
           paramsStringBuffer);
    }

    String paramsSecureStringBuffer = null;

    // Create concatenated name-value pairs out of secure parameters (if any)
    // specified separately for each clone destination
    if ((null != m_destParamsSecure) && (0 < m_destParamsSecure.length)) {
      // Same pair format as DEST_PARAMS, kept in a separate parameter for the secure values.
      paramsSecureStringBuffer = m_destParamsSecure[0].getName()
        + "," + encodeParamValue(m_destParamsSecure[0].getScalarValue());

      for (int index2 = 1; index2 < m_destParamsSecure.length; ++index2) {
        paramsSecureStringBuffer = paramsSecureStringBuffer + "," + m_destParamsSecure[index2].getName() + "," + encodeParamValue(m_destParamsSecure[index2].getScalarValue());
      }

      jobParams[index++] =
        new Parameter
          (InternalParamNames.DEST_PARAMS_SECURE,
           paramsSecureStringBuffer);
    }

    return jobParams;
  }

  /**
   * Escapes a parameter value for the 'paramName1,paramValue1,paramName2,paramValue2,...'
   * format: a ',' or a single quote gets a preceding backslash, and a backslash
   * gets three more backslashes.
   */
  private String encodeParamValue(String paramValue)
  {
    StringBuffer encodedParamValue = new StringBuffer();

    // paramValue must not be null. An empty value encodes to "".
    for (int index = 0; index < paramValue.length(); ++index) {
      if ('\\' == paramValue.charAt(index)) {
        // A single backslash becomes four, because three are appended here and the original
        // follows. For example, a,b'c\ encodes as a\,b\'c\\\\.
        encodedParamValue.append("\\\\\\");
      }
      else if (',' == paramValue.charAt(index)) {
        encodedParamValue.append('\\');
      }
      else if ('\'' == paramValue.charAt(index)) {
        encodedParamValue.append('\\');
      }

      // The original character is appended in every case, after any escape added above.
      encodedParamValue.append(paramValue.charAt(index));
    }

    return "" + encodedParamValue;
  }
}
