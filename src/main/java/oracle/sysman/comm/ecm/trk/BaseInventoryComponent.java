package oracle.sysman.comm.ecm.trk;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.apache.log4j.Category;

/**
 * An inventory component stores information about name, version, installer version,
 * deinstaller version, installation location, languages, dependencies, and patches. It also
 * keeps references to the home (<HOME> ...</HOME> in inventories), versioned patch (if
 * present), oneoff patches and files that component uses.
 *
 *
 */public class BaseInventoryComponent implements InventoryComponentInterface, ComparatorInterface
{
  private static final Category s_log = Category.getInstance(BaseInventoryComponent.class.getName());

  public final static String TAG = "COMP";

  public final static String NAME = "NAME";
  public final static String VERSION = "VER";
  public final static String INSTALLATION_LOCATION = "INST_LOC";
  public final static String INSTALLER_VERSION = "ACT_INST_VER";
  public final static String MIN_DEINSTALLER_VER = "DEINST_VER";
  public final static String TIMESTAMP = "TIMESTAMP";
  public final static String LANGUAGES = "LANGS";
  public final static String IS_TOP_LEVEL = "IS_TOP_LEVEL";
  public final static String HOME_INDEX = "HOME_IDX";

  public final static String DEPENDEE_TAG = "DEP";
  public final static String DEPENDEE_NAME = "NAME";
  public final static String DEPENDEE_VERSION = "VER";
  public final static String DEPENDEE_HOME_INDEX = "HOME_IDX";
  public final static String DEPENDEE_LIST = "DEP_LIST";

  public final static String ONE_OFF_PATCH_TAG = "PATCHED_BY_ONE_OFF";
  public final static String ONE_OFF_PATCH_ID = "ID";
  public final static String ONE_OFF_PATCH_HOME_IDX = "HOME_IDX";

  public final static String PATCHED_FILE_TAG = "COMP_FILE";
  public final static String PATCHED_FILENAME = "NAME";

  public final static String EXTERNAL_NAME = "EXT_NAME";
  public final static String DESCRIPTION = "DESC";

  protected String m_name = null;
  protected String m_version = null;
  protected String m_installationLocation = null;
  protected String m_installerVersion = null;
  protected String m_minDeinstallerVersion = null;
  /**
   * Kept as text in the format used by BaseTrackUtilities. validate() checks that it parses and
   * clears it if it does not.
   */
  protected String m_timestamp = null;   // timestamp is kept as a string
  protected String m_languages = null;
  protected String m_externalName = null;
  protected String m_description = null;
  /**
   * A value of -1 means no home index has been given. A component in this state cannot be printed
   * with a home mapping.
   */
  protected int m_homeIndex = -1;  // where was it installed?

  private ArrayList m_dependees = null; // ArrayList of BaseInventoryComponent objects
  private ArrayList m_referencers = null; // ArrayList of BaseInventoryComponent objects

  protected boolean m_isTopLevel = false; // is it installed directly by the installer (true), or as a dependee of another component (false)

  private BaseHome m_home = null; // we need to connect this component to the home to know where this component lives
  // there could be only one home per component
  private BaseVersionedPatch m_versionedPatch = null; // component can be patched by only one inventory versioned patch
  private ArrayList m_oneOffPatches = null; // there can be multiple oneoffs
  private ArrayList m_patchedFiles = null; // there can be multiple patched files
  private ArrayList m_bugs = null; // there can be multiple bugs

  private BaseInventoryComponents m_allComponents = null; // keeps the reference to the collection of all inventory components


  public static String UNKNOWN = "UNKNOWN";


/** Construct a BaseInventoryComponent object
   *
   * @param _homeIndex Home index
   * @param _name Internal name
   * @param _version Version
   */
  public BaseInventoryComponent(int _homeIndex, String _name, String _version)
  {
    m_homeIndex = _homeIndex;
    m_name = _name;
    m_version = _version;
  }


  /**
   * Initialize
   *
   * @param _installationLocation
   * @param _installerVersion
   * @param _minDeinstallerVersion
   * @param _languages
   * @param _isTopLevel
   * @param _description
   * @param _externalName
   * @param _timestamp
   */
  public void init(String _installationLocation, String _installerVersion,
             String _minDeinstallerVersion, String _languages, boolean _isTopLevel, String _description,
                   String _externalName, String _timestamp)
   {
    m_installationLocation = _installationLocation;
    m_installerVersion = _installerVersion;
    m_minDeinstallerVersion = _minDeinstallerVersion;
    m_languages = _languages;
    m_timestamp = _timestamp;
    // setTopLevel() is used here instead of a direct assignment so that the home registration side
    // effect runs when a home is already attached.
    if(_isTopLevel)
      setTopLevel(true);
    else
      setTopLevel(false);
    setDescription(_description);
    setExternalName(_externalName);
  }


 /**
  * Adds dependee to the list of dependee components
  * @param _dependee Dependee component
  */
  public void addDependee(BaseInventoryComponent _dependee)
  {
    if(_dependee == null)
       return;

    if(m_dependees ==null)
      m_dependees = new ArrayList(1);

    m_dependees.add(_dependee);

    // Each dependee records this component as a referencer, so the graph can be walked both ways.
    // Adding the same dependee twice adds it twice to both lists, because neither list checks for
    // duplicates.
    _dependee.addReferencer(this); // keep the bidirectional dependency graph linked

    return;
  }


  /**
   * Adds a component that refers to this component in its dependees list.
   * This method is called by addDependee
   * @param _referencer: referencing component
   */
  private void addReferencer(BaseInventoryComponent _referencer)
  {
    if (m_referencers == null)
      m_referencers = new ArrayList(1);

    m_referencers.add(_referencer);
  }

  /**
   * Tells component name
   * @return Component internal name
   */
  public String getName()
  {
    return m_name;
  }


  /**
   * Tells patched version
   * @return Patched version
   */
  public String getPatchedVersion()
  {
    // return inventory versioned patch version, if present,
    // else return component version
    if (m_versionedPatch != null)
      return m_versionedPatch.getVersion();
    else
      return m_version;
  }


  /**
   * Tells current component version
   * @return Current component version
   */
  public String getVersion()
  {
    return m_version;
  }


  /**
   * Where did it install itself?
   * @return Installation (root path) location
   */
  public String getInstallationLocation()
  {
    return m_installationLocation;
  }


  /**
   * Which version of installer was used to install component?
   * @return installer version
   */
  public String getInstallerVersion()
  {
    return m_installerVersion;
  }


  /**
   * Tells minimum version of deinstaller required for this component not to break its prerequisite list
   * @return Minimum deinstaller version
   */
  public String getMinDeinstallerVersion()
  {
    return m_minDeinstallerVersion;
  }


  /**
   * Tells timestamp when component was installed
   * @return Timestamp
   */
  public String getTimestamp()
  {
    return m_timestamp;
  }


  /**
   * Tells languages used by the component to resolve named language references
   * @return Languages
   */
  public String getLanguages()
  {
    return m_languages;
  }


  /**
   * Tells external name ( "CRS" instead of "crs")
   * @return External name
   */
  public String getExternalName()
  {
    return m_externalName;
  }


  /**
   * Sets external name (for example, "CRS" instead of "crs")
   * @param _eName External name.
   */
  public void setExternalName(String _eName)
  {
    m_externalName = _eName;
  }


  /**
   * Tell human-readable description
   * @return Component description
   */
  public String getDescription()
  {
    return m_description;
  }


  /**
   * Sets component description.
   * @param _description Component description
   */
  public void setDescription(String _description)
  {
    m_description = _description;
  }


  /**
   * Tells index of the home where this component was installed
   * @return Index
   */
  public int getHomeIndex()
  {
    return m_homeIndex;
  }


  /**
   * Tells a list of dependees that were used when this component was installed
   * @return List of dependees
   */
  public ArrayList getDependees()
  {
    // The list getters return null rather than an empty list while nothing has been added. They
    // return the live list, not a copy.
    return m_dependees;
  }

  /**
   * Tells a list of components that refer to this component as its dependee
   * @return List of referencers
   */
  public ArrayList getReferencers()
  {
    return m_referencers;
  }


  /**
   * Is this component a top level component?
   * @return true, if it is; false, if it is not
   */
  public boolean isTopLevel()
  {
    return m_isTopLevel;
  }


  /**
   * Sets whether this component is top level.
   * @param _topLevel true, if it is; false, if it is not
   */
  public void setTopLevel(boolean _topLevel)
  {
    m_isTopLevel = _topLevel;
    // register this component as top level with its home
    if ( (m_home != null) && (_topLevel) )
      m_home.setTopLevel(this);

    return;
  }


  /**
   * Tells home in which this component has been installed
   * @return Home
   */
  public BaseHome getBaseHome()
  {
    return m_home;
  }


  /**
   * Sets home in which this component has been installed.
   * Should be equal to the home pointed by the index
   * @param _home Home
   */
  public void setHome(BaseHome _home)
  {
    m_home = _home;
  }


  /**
   * Tells inventory versioned (OUI) patch applied to this component.
   * @return Inventory versioned patch
   */
  public BaseVersionedPatch getBaseVersionedPatch()
  {
    return m_versionedPatch;
  }


  /**
   * Sets inventory versioned (OUI) patch applied to this component.
   * @param _versionedPatch Inventory versioned patch
   */
  public void setVersionedPatch(BaseVersionedPatch _versionedPatch)
  {
    m_versionedPatch = _versionedPatch;
  }


  /**
   * Adds a bug attributed to this component.
   * @param _bug Bug to add.
   */
   void addBug(BaseBug _bug)
   {
     // A bug is accepted only if it already names this component through equals(). Otherwise it is
     // silently ignored, so the bug's component must be set before this is called.
     if( (_bug == null) || (!(this.equals(_bug.getBaseComponent()))) )
     {
       return;
     }
     if(m_bugs == null)
      m_bugs = new ArrayList(1);
     m_bugs.add(_bug);
  }


 /**
  * Tells bugs attributed to this component.
  * @return Attributed bugs, if any; null if there are none
  */
  public ArrayList getBugs()
  {
    return m_bugs;
  }

  /* -----------------------------------------------------------------------------*/
  /*                                                                     INTERFACE*/
  /* -----------------------------------------------------------------------------*/


  /**
   * Prints in XML format
   * @param _xmlWriter XML print writer
   * @param _homeMapping given homeMapping, it may contain a mapping to new homeIndexes;
   *  when given, the lists are printed sorted
   */
  public void printXML(XmlPrintWriter _xmlWriter, int[] _homeMapping)
  {
    _xmlWriter.printIndent();

    _xmlWriter.print( "<" + TAG );
    _xmlWriter.printAttr( NAME, m_name );
    _xmlWriter.printAttr( VERSION, m_version );
    _xmlWriter.printAttr( INSTALLATION_LOCATION, m_installationLocation );
    _xmlWriter.printAttr( INSTALLER_VERSION, m_installerVersion );
    _xmlWriter.printAttr( MIN_DEINSTALLER_VER, m_minDeinstallerVersion );
    _xmlWriter.printAttr( TIMESTAMP, m_timestamp );
    _xmlWriter.printAttr( LANGUAGES, m_languages );
    // A non-null mapping must cover every home index in use. An index of -1 or one past the
    // array's end throws ArrayIndexOutOfBoundsException, and the same holds for dependee and
    // one-off patch home indexes below.
    _xmlWriter.printAttr( HOME_INDEX, _homeMapping == null ? m_homeIndex : _homeMapping[m_homeIndex] );
    if(isTopLevel())
      _xmlWriter.printAttr(IS_TOP_LEVEL, "Y");
    else
      _xmlWriter.printAttr(IS_TOP_LEVEL, "N");
     _xmlWriter.println('>');


    _xmlWriter.indentIn();

    _xmlWriter.printIndent();
    _xmlWriter.print("<" + EXTERNAL_NAME + ">");
    _xmlWriter.printPCData(m_externalName);
    _xmlWriter.println("</" + EXTERNAL_NAME + '>');
    _xmlWriter.printIndent();
    _xmlWriter.print("<" + DESCRIPTION + ">");
    _xmlWriter.printPCData(m_description);
    _xmlWriter.println("</" + DESCRIPTION + '>');

    ArrayList depList = null;
    int sz = 0;

    _xmlWriter.printIndent();
     // The dependee list element is always written, even when it is empty, while one-off patch and
     // patched-file elements appear only when present.
     _xmlWriter.println( '<' + DEPENDEE_LIST + '>' );
    if(m_dependees != null)
    {
      _xmlWriter.indentIn();
      depList = m_dependees;
      // A mapping switches the output to sorted order so that renumbered inventories print in a
      // stable order. Without a mapping the lists keep their insertion order.
      if(_homeMapping != null)
        depList = GenericComparator.sort(m_dependees);
      sz = depList.size();

      for(int depI=0; depI < sz; depI++)
      {
        BaseInventoryComponent depComp = (BaseInventoryComponent)depList.get(depI);
        _xmlWriter.printIndent();
        _xmlWriter.print( "<" + DEPENDEE_TAG );
        _xmlWriter.printAttr( DEPENDEE_NAME, depComp.getName());
        _xmlWriter.printAttr( DEPENDEE_VERSION, depComp.getVersion());
        _xmlWriter.printAttr( DEPENDEE_HOME_INDEX,  _homeMapping == null ? depComp.getHomeIndex() : _homeMapping[depComp.getHomeIndex()]);
        _xmlWriter.println("/>");
      }
      _xmlWriter.indentOut();
    }
    _xmlWriter.printIndent();
    _xmlWriter.println( "</" + DEPENDEE_LIST + '>' );

    // The versioned patch is written by the patch itself, using the same home mapping.
    if(m_versionedPatch != null)
      m_versionedPatch.printXML(_xmlWriter, _homeMapping);

    if( m_oneOffPatches != null)
    {
      /* mapping is used when sorting */
      ArrayList patchList = m_oneOffPatches;
      if(_homeMapping != null)
        patchList = GenericComparator.sort(m_oneOffPatches);
      sz = patchList.size();

      for(int patchI=0; patchI < sz; patchI++)
      {
        BaseOneOffPatch oneoff = (BaseOneOffPatch)patchList.get(patchI);
        _xmlWriter.printIndent();
        _xmlWriter.print( "<" + ONE_OFF_PATCH_TAG );
        _xmlWriter.printAttr( ONE_OFF_PATCH_ID, oneoff.getId());
        // The one-off patch must have a home. A patch whose getBaseHome() is null makes this line
        // throw NullPointerException.
        _xmlWriter.printAttr(ONE_OFF_PATCH_HOME_IDX, _homeMapping == null ? oneoff.getBaseHome().getIndex() : _homeMapping[oneoff.getBaseHome().getIndex()]);
        _xmlWriter.println("/>");
      }
    }
    if( m_patchedFiles != null)
    {
      ArrayList pFilesList = m_patchedFiles;
      if(_homeMapping != null)
        pFilesList = GenericComparator.sort(m_patchedFiles);
      sz = pFilesList.size();

      for(int patchedI=0; patchedI < sz; patchedI++)
      {
        _xmlWriter.printIndent();
        _xmlWriter.print( "<" + PATCHED_FILE_TAG );
        _xmlWriter.printAttr( PATCHED_FILENAME, ((BasePatchedFile)pFilesList.get(patchedI)).getFileName());
        _xmlWriter.println("/>");
      }
    }

    _xmlWriter.indentOut();

    _xmlWriter.printIndent();
    _xmlWriter.println( "</" + TAG + '>' );


    // Flushes after each component so that the output is complete even if a later component fails.
    _xmlWriter.flush();
  }



  /**
   * Tells the collection of all inventory component that exist in the inventory.
   * This is very useful for inventory-wide operations.
   * The method may return null object if BaseInventoryComponents object has not been explicitly set.
   * @return Collection of all inventory components
   */
  public BaseInventoryComponents getAllBaseComponents()
  {
    return m_allComponents;
  }


  /**
   * Sets the collection of all inventory components.
   * @param _allComponents Collection of all inventory components
   * Note: if this method is not called, getAllBaseComponents will return null object.
   */
  void setAllComponents(BaseInventoryComponents _allComponents)
  {
    m_allComponents = _allComponents;
  }


   /* -----------------------------------------------------------------------------*/
  /*                                                                    INTERNALS */
  /* -----------------------------------------------------------------------------*/


 /**
  * Creates BaseVersionedPatch object.
  * Subclasses may override this method to create their own versioned patch objects.
  * @return Created BaseVersionedPatch object.
  */
  protected BaseVersionedPatch createBaseVersionedPatch()
  {
    return new BaseVersionedPatch(this);
  }


  /**
   * Adds inventory versioned (OUI) patch to the component.
   * @param _patchId Patch id
   * @param _effectiveVersion Effective version
   * @param _baseVersion Base version
   * @param _baseMinDeinstVer Base minimum deinstaller version
   * @param _installerVersion Installer version
   * @param _minDeinstallerVersion Minimum deinstaller version
   * @param _installLoc Installation location
   * @param _languages Languages
   * @param _installTimestamp Installation timestamp
   * @return Inventory versioned patch
   */
  public BaseVersionedPatch addVersionedPatch(String _patchId, String _effectiveVersion,
                                          String _baseVersion, String _baseMinDeinstVer,
                                          String _installerVersion, String _minDeinstallerVersion,
                                          String _installLoc, String _languages,
                                          Timestamp _installTimestamp) throws IllegalArgumentException {
      // The base minimum deinstaller version, the location, the languages and the timestamp may be
      // null. Only these five are required.
      if(_patchId == null || _effectiveVersion == null || _baseVersion == null
         || _installerVersion == null || _minDeinstallerVersion == null)
            throw new IllegalArgumentException("Internal Error: encountered an attempt to add an invalid inventory versioned (OUI) patch");

      // There is at most one versioned patch per component. A second call re-initialises the
      // existing object instead of replacing it, so references held by callers stay valid.
      if(m_versionedPatch == null)
        m_versionedPatch = createBaseVersionedPatch();

      m_versionedPatch.init (_patchId, _effectiveVersion, _minDeinstallerVersion,
          BaseTrackUtilities.convertTSToString(_installTimestamp),
          _baseVersion, _baseMinDeinstVer,
          _installerVersion, _installLoc, _languages);

      return m_versionedPatch;
  }


  /**
   * Tells oneoff patches.
   * @return Oneoff patches
   */
  public ArrayList getOneOffPatches()
  {
    return m_oneOffPatches;
  }


  /**
   * Tells patched files.
   * @return Patched files
   */
  public ArrayList getPatchedFiles()
  {
    return m_patchedFiles;
  }


  public String compareKey(int _sortLevel)
  {
    // m_externalName may be null before validate() runs, which gives a key starting with "null".
    return m_externalName + " " + m_version + " " + ( (m_home==null) ? null : m_home.getLocation() );
  }


  /**
   * Tells short object description
   * @return Object description
   */
  public String shortObjectDescription()
  {
    StringBuffer result = new StringBuffer("Inventory Component: ");

    result.append("internal name: <" + (m_name == null ? "" : m_name) + ">; ");
    result.append("version: <" + (m_version == null ? "" : m_version) + ">; ");
    BaseHome home = getBaseHome();
      if (home == null)
        result.append("component home is unknown; ");
      else
        result.append("component home location: <" + (home.getLocation() == null ? "" : home.getLocation()) + ">; ");
    result.append("external name: <" + (m_externalName == null ? "" : m_externalName) + ">; ");
    result.append("timestamp: <" + (m_timestamp == null ? "" : m_timestamp) + ">; ");
    result.append("is top level?: <" + m_isTopLevel + ">; ");
    result.append("description: <" + (m_description == null ? "" : m_description) + ">");

    return result.toString();
  }

  /**
   * Tells object description lists
   * @return Object description list
   */

   public ArrayList objectDescriptionLists()
  {
    // The capacity of 7 is only a hint. Five label/list pairs are added, and each list may be
    // null.
    ArrayList descriptions = new ArrayList(7);

    descriptions.add(new Object[] { "Dependees", m_dependees});
    descriptions.add(new Object[] { "Referencers", m_referencers});
    descriptions.add(new Object[] { "Oneoff patches", m_oneOffPatches});
    descriptions.add(new Object[] { "Patched files", m_patchedFiles});
    descriptions.add(new Object[] { "Bugs", m_bugs});

    return descriptions;
  }



  /**
  * Adds one-off patch to the list of patches associated with this component
  * @param _patch Patch
  */
 public void addPatch(PatchInterface _patch)
 {
   if(_patch == null)
      return;

   if(m_oneOffPatches == null)
    m_oneOffPatches = new ArrayList(1);

   // The cast means only BaseOneOffPatch instances are accepted, and any other PatchInterface
   // throws ClassCastException. The patch is then linked back to this component.
   m_oneOffPatches.add((BaseOneOffPatch)_patch);
   ((BaseOneOffPatch)_patch).addComponent(this);

 }


  /**
   * Adds patched file to the list of patched files associated with this component
   * @param _patchedFile File, patched by this component
   */
  public void addPatchedFile(PatchedFileInterface _patchedFile)
  {
    if(_patchedFile == null)
      return;
    if(m_patchedFiles == null)
      m_patchedFiles = new ArrayList(1);
    // As with one-off patches, only BasePatchedFile is accepted. The file is then linked back to
    // this component, and duplicates are not checked.
    m_patchedFiles.add((BasePatchedFile)_patchedFile);
    ((BasePatchedFile)_patchedFile).addComponent(this);
  }


  /**
  * Tells Inventory Container where this object sits.
  * @return Inventory Container.
  */
  public InventoryContainerInterface getContainer()
  {
    return getBaseHome();
  }

  String validate()
  {
    String problems = null;

    // validate() repairs as well as reports. Blank name, version and external name are replaced by
    // UNKNOWN, so a second call reports nothing for them.
    if(m_name == null || "".equals(m_name))
    {
      m_name = UNKNOWN;
      // Builds a comma-separated list. The first problem starts from an empty string and each
      // later one is preceded by ", ", e.g. "unknown version, unknown languages".
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown internal name";
    }
    if(m_version == null || "".equals(m_version))
    {
      m_version = UNKNOWN;
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown version";
    }
    if(m_externalName == null || "".equals(m_externalName))
    {
      m_externalName = UNKNOWN;
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown external name";
    }

    // Languages and installation location are only reported and are never replaced. A null value
    // and an empty value get different messages.
    if(m_languages == null)
    {
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown languages";
    }
    else if( m_languages.length() == 0 )
    {
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown / empty languages";
    }


    if(m_installationLocation == null)
    {
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown installation location";
    }
    else if( m_installationLocation.length() == 0 )
    {
      problems = (problems == null)?"":problems + ", ";
      problems += "unknown / empty installation location";
    }

    // A timestamp that cannot be parsed is dropped, so later XML output omits the bad value. A
    // null timestamp is not reported at all.
    if(m_timestamp != null)
    {
        try{
            BaseTrackUtilities.convertStringToTS(m_timestamp);
        }catch(ParseException e)
        {
          problems = (problems == null)?"":problems + ", ";
          problems += "timestamp \"" + m_timestamp + "\" is invalid";
          m_timestamp = null;
        }
    }

    // The log entry carries the full object description, while the returned text carries only the
    // short one. Null means no problems were found.
    if(problems != null)
      s_log.warn("ECM: " + problems + " for the following component: " + BaseTrackUtilities.buildObjectDescription(this) );

    return problems == null ? null : problems + " for the following component: " + this.shortObjectDescription();
  }

}
