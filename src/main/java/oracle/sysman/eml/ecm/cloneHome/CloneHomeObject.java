package oracle.sysman.eml.ecm.cloneHome;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import oracle.sysman.eml.ecm.cloneHome.repaccess.CloneHomeSql;
import oracle.sysman.eml.ecm.util.TableDOL;

/**
 * State of the clone home wizard, kept in the HTTP session.
 */
public class CloneHomeObject implements Cloneable
{
  public static final String S_PLATFORM_TYPE_UNIX    = "unix";
  public static final String S_PLATFORM_TYPE_WINDOWS = "windows";

  private String m_retURL = null;

  private CloneFromObject m_selCloneFrom;
  private String m_defaultPlatformType = null;
  //table of source homes
  private TableDOL m_srcHomes;
  //search by name or item
  private String m_searchBy = "";
  private String m_searchVal = "";
  //number of rows in the clone dest table
  private int m_cloneDestTableRowCount = 0;
  private TableDOL m_destHomes;       //table of dest homes
  private String m_ccatHostList = "";  //comma seperated list of hostslist
  //job name and job description
  private String m_jobName = null;
  private String m_jobDesc = null;
  private long m_cloneHomeSpaceReq = 0;
  private long m_cloneArchiveSpaceReq = 0;
  private long m_sourceWorkDirAvail = 0;
  private int m_clonerStageCount = 0;
  private long m_destClonerStageSpaceReq = 0;
  private HashMap m_custParamTypes;
  private HashMap m_custParamValues;
  private CloneVariableList m_cloneVariables;
  private boolean m_paramStepDisabled = false;

  private boolean m_cloneFromWorkingDir = false;
  private boolean m_sourceIsRacHome = false;
  private boolean m_is1012iAS = false;

  /**
   * Constructor
   */
  public CloneHomeObject()
  {
    m_destHomes = new TableDOL();
    m_srcHomes = new TableDOL();

    // All collections are created up front, so their getters return non-null values until a setter
    // replaces them.
    m_custParamTypes = new HashMap();
    m_custParamValues = new HashMap();

    m_cloneVariables = new CloneVariableList();
  }

  /**
   * Create a new CloneHomeObject
   * @param session
   * @return
   */
  public static CloneHomeObject createNew(HttpSession session) throws InvalidHandleException
  {
    if (session == null)
    {
      throw new InvalidHandleException("Session expired");
    }
    CloneHomeObject chObj = new CloneHomeObject();
    // The same key string appears in createNew, getHandle and cleanup, and all three must match.
    // Otherwise getHandle would not find the object that createNew stored, and cleanup would not
    // remove it.
    String key = "CLONE_cloneHomeWizardObject";
    // Removes any earlier wizard state first, so a new wizard always starts from a fresh object
    // and never inherits selections from a previous run in the same session.
    CloneHomeObject.cleanup(session);
    session.setAttribute(key, chObj);
    return chObj;
  }

  /**
   * Get handle to CloneHomeObject. if it does not exist
   * then create one
   * @param session
   * @return
   */
  public static CloneHomeObject getHandle(HttpSession session) throws InvalidHandleException
  {
    if (session == null)
    {
      throw new InvalidHandleException("Session expired");
    }
    String key = "CLONE_cloneHomeWizardObject";
    CloneHomeObject chObj = (CloneHomeObject) session.getAttribute(key);
    if (chObj == null)
    {
      // A missing session attribute is not an error: the first access in a session creates and
      // stores the wizard state.
      chObj = CloneHomeObject.createNew(session);
    }
    return chObj;
  }

  /**
   * Cleanup existing CloneHomeObject
   * @param session
   */
  public static void cleanup(HttpSession session)
  {
    String key = "CLONE_cloneHomeWizardObject";
    // The session must not be null here. Unlike createNew and getHandle, this method does not
    // check it.
    session.removeAttribute(key);
  }

  public String getReturnURL()
  {
    return m_retURL;
  }

  public void setReturnURL(String retURL)
  {
    m_retURL = retURL;
  }

  /**
   * Set the searchBy parameter
   * @param sb
   */
  public void setSearchBy(String sb)
  {
    m_searchBy = sb;
  }

  /**
   * Set the searchVal
   * @param dv
   */
  public void setSearchVal(String dv)
  {
    m_searchVal = dv;
  }

  /**
   * Get the selected clone source
   * @return CloneFromObject
   */

  public CloneFromObject getCloneFrom()
  {
    return m_selCloneFrom;
  }

  public void setCloneFrom(Connection conn,
                             int selectedIdx,
                             int blockStart,
                             String locHome,
                             String host,
                             String platform,
                             String bitLength,
                             String targets,
                             String products,
                             String emdURL,
                             String ouiPlatform,
                             String homeKind,
                             String adHocClonable,
                             String productVersions)
  {
    m_selCloneFrom = new CloneFromObject( selectedIdx,
                                            blockStart,
                                            locHome,
                                            host,
                                            platform,
                                            bitLength,
                                            targets,
                                            products,
                                            emdURL,
                                            ouiPlatform,
                                            homeKind,
                                            adHocClonable,
                                            productVersions);
    // Only this overload sets the default platform type. The overload that takes a CloneFromObject
    // leaves the previous value untouched.
    m_defaultPlatformType = getPlatformType(conn, host);
  }

  /**
   * Set CloneFrom from a CloneFromObject
   * @param cfo -> CloneFromObject
   */
  public void setCloneFrom(CloneFromObject cfo)
  {
    m_selCloneFrom = cfo;
  }

  /**
   * Set number of rows in clone dest table
   * @param rowCount ->the number of rows in destHomes TableDoL
   */
  public void setCloneDestRowCount(int rowCount)
  {
    m_cloneDestTableRowCount = rowCount;
  }

  /**
   * Retrieve number of rows in clone dest table
   */
  public int getCloneDestRowCount()
  {
    return m_cloneDestTableRowCount;
  }
  /**
   * Get the CloneDestTableDOL
   * return TableDol, or null if it is empty
   */
  public TableDOL getCloneDestTableDOL()
  {
    // Returns null rather than an empty table, so callers must null-check before using the result.
    if (m_destHomes.getLength() == 0) return null;

    return m_destHomes;
  }

  /**
   * Set the CloneDestTableDOL. This method
   * is use when the user wants to persist the current
   * destination home list
   * @param dol ->destination home list
   */
  public void setCloneDestTableDOL(TableDOL dol)
  {
    // The held table instance is kept and refilled, not replaced. Passing null therefore leaves it
    // empty, and any reference to it obtained earlier sees the new rows.
    m_destHomes.clear();
    if (dol != null)
    {
      // The copy loop runs up to getMax(), not getLength().
      for (int i = 0; i < dol.getMax(); i++)
      {
        m_destHomes.addItem(dol.getItem(i));
      }
    }
  }

  /**
   * Set the list of destinations
   * @param dl -> Comma Seperated list of destinations
   */
  public void setDestList(String dl)
  {
    m_ccatHostList = dl;
  }

  /**
   * Set the job Name
   * @param jn -> JobName
   */
  public void setJobName(String jn)
  {
    m_jobName = jn;
  }

  /**
   * Set the Job Description
   * @param jd -> job Description
   */
  public void setJobDesc(String jd)
  {
    m_jobDesc = jd;
  }

  /**
   * Get the CloneSrcTableDOL
   * return TableDol, or null if it is empty
   */
  public TableDOL getCloneSrcTableDOL()
  {
    if (m_srcHomes.getLength() == 0) return null;

    return m_srcHomes;
  }

  /**
   * Set the CloneSrcTableDOL. This method
   * is use when the user wants to persist the current
   * source home list
   * @param dol ->source home list
   */
  public void setCloneSrcTableDOL(TableDOL dol)
  {
    // Same refill pattern as the destination table: the instance is kept, and a null argument
    // empties it.
    m_srcHomes.clear();

    if (dol != null)
    {
      for (int i = 0; i < dol.getMax(); i++)
      {
        m_srcHomes.addItem(dol.getItem(i));
      }
    }
  }

  /**
   * Set the cloneHomeSpaceReq
   * @param chsr -> cloneHomeSpaceReq
   */
  public void setCloneHomeSpaceReq(long chsr)
  {
    m_cloneHomeSpaceReq = chsr;
  }

  /**
   * Retrieve the CloneHomeSpaceReq
   */
  public long getCloneHomeSpaceReq()
  {
    return m_cloneHomeSpaceReq;
  }

  /**
   * Set the cloneArchiveSpaceReq
   * @param rh -> cloneArchiveSpaceReq
   */
  public void setCloneArchiveSpaceReq(long rh)
  {
    m_cloneArchiveSpaceReq = rh;
  }

  /**
   * Retrieve the max available space on the work dir
   */
  public long getCloneSourceWorkDirAvailable()
  {
	  return m_sourceWorkDirAvail;
  }

   /**
    * Set the max available space in the shared Work Dir
    */
  public void setCloneSourceWorkDirAvailable(long ma)
  {
    m_sourceWorkDirAvail = ma;
  }

  /**
   * Retrieve the estimated Cloner Stage space requirement
   */
  public long getCloneDestClonerStageSpaceReq()
  {
	  return m_destClonerStageSpaceReq;
  }

  /**
   * Set the estimated Cloner Stage space requirement
   */
  public void setCloneDestClonerStageSpaceReq(long rh)
  {
    m_destClonerStageSpaceReq = rh;
  }

  /**
   * Retrieve the Cloner Stage count
   */
  public int getClonerStageCount()
  {
	  return m_clonerStageCount;
  }

  /**
   * Set the Cloner Stage count
   */
  public void setClonerStageCount(int rh)
  {
    m_clonerStageCount = rh;
  }

  /**
   * Retrieve the cloneArchiveSpaceReq
   */
  public long getCloneArchiveSpaceReq()
  {
    return m_cloneArchiveSpaceReq;
  }

  /**
   * Retrieve the platform Type
   */
  public String getDefPlatformType()
  {
	  return m_defaultPlatformType;
  }

  /**
   * Retrieve the working directory
   */
  public String getDefWorkingDir()
  {
	  // The default platform type must already be set through the Connection overload of
	  // setCloneFrom. Until then the field is null and this call throws NullPointerException. Any
	  // value other than "unix" yields the Windows path.
	  return (m_defaultPlatformType.equals(S_PLATFORM_TYPE_UNIX))?"/tmp":"C:\\temp";
  }

  /**
   * Logic to determine the platform type
   */
  private String getPlatformType(Connection conn, String host)
  {
    String platformType = CloneHomeSql.getPlatformType(conn, host);
    // The match is a case-insensitive prefix. For example, "Windows NT" maps to windows. A null
    // value, or any name not starting with WINDOWS, falls through to unix.
    if ((platformType != null) && (platformType.toUpperCase().startsWith("WINDOWS")))
    {
      return S_PLATFORM_TYPE_WINDOWS;
    }
    // assume unknown is unix
    return S_PLATFORM_TYPE_UNIX;
  }

  /**
   * get search by keyword
   */
  public String getSearchBy()
  {
    return m_searchBy;
  }

  /**
   * get search by value
   */
  public String getSearchVal()
  {
    return m_searchVal;
  }

  /**
   * Return Job Name
   */
  public String getJobName()
  {
    return m_jobName;
  }

  /**
   * Return job description
   */
  public String getJobDesc()
  {
    return m_jobDesc;
  }
  /**
   * return comma seperated list of destination host targets
   */
  public String getDestList()
  {
    return m_ccatHostList;
  }

  /**
   * Retrieve the custParmTypes HashMap
   * @return custParamTypes -> HashMap
   */
  public HashMap getCustParamTypes()
  {
    return m_custParamTypes;
  }

  /**
   * Sets the custom parameters
   * @param custParamTypes -> HashMap
   */
  public void setCustParamTypes(HashMap custParamTypes)
  {
    // HashMap.clone makes a shallow copy, so later puts or removes on the caller's map do not show
    // up here, although the keys and values themselves are shared. A null argument throws
    // NullPointerException.
    m_custParamTypes = (HashMap)custParamTypes.clone();
  }

  /**
   * Retrieve the custom parameter values
   */
  public HashMap getCustParamValues()
  {
    return m_custParamValues;
  }

  /**
   * Set the Custom parameter values
   */
  public void setCustParamValues(HashMap custParamValues)
  {
    // Shallow copy, as in setCustParamTypes. A null argument throws NullPointerException.
    m_custParamValues = (HashMap)custParamValues.clone();
  }

  /**
   * Retrieve the CloneVariableList
   */
  public CloneVariableList getCloneVariables()
  {
    return m_cloneVariables;
  }

  /**
   * Sets the CloneVariableList; null clears the current list
   */
  public void setCloneVariables(CloneVariableList cloneVariables)
  {
    // Null clears the current list in place instead of dropping it, so getCloneVariables keeps
    // returning the same instance rather than null.
    if(cloneVariables == null)
   {
    if(m_cloneVariables != null)
    	 m_cloneVariables.clear();
    }
  else
  {
     m_cloneVariables = cloneVariables;
  }
}

  /**
   * Sets the Param Step Disabled indicator on or off
   */
  public void setParamStepDisabled(boolean paramStepDisabled)
  {
    m_paramStepDisabled = paramStepDisabled;
  }

  /**
   * Returns the Param Step Disabled indicator as a string
   */
  public String getParamStepDisabled()
  {
    // Returns the text "true" or "false", not a boolean.
    return (new Boolean(m_paramStepDisabled)).toString();
  }

  /**
   * @return Returns the cloneFromWorkingDir.
   */
  public boolean isCloneFromWorkingDir()
  {
	return m_cloneFromWorkingDir;
  }

  /**
   * @param cloneFromWorkingDir The cloneFromWorkingDir to set.
   */
  public void setCloneFromWorkingDir(boolean cloneFromWorkingDir)
  {
	m_cloneFromWorkingDir = cloneFromWorkingDir;
  }

  public void setIsRacHome(boolean s)
  {
    m_sourceIsRacHome = s;
  }

  public boolean getIsRacHome()
  {
    return m_sourceIsRacHome;
  }

  public void set1012iASSelected(boolean s)
  {
    m_is1012iAS = s;
  }

  public boolean get1012iASSelected()
  {
    return m_is1012iAS;
  }

}
