package oracle.sysman.emSDK.conf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.CompositeTarget;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.util.jdk.FileUtil;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.emSDK.xml.XmlUtil;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TargetInstaller
{
  // Constants
  public static final int DECRYPTLEVEL_90x = 0;
  public static final int DECRYPTLEVEL_400 = 1;
  public static final int DECRYPTLEVEL_401 = 2;
  public static final boolean HIDE_ENCRYPTED_DATA = true;
  public static final boolean DONT_HIDE_ENCRYPTED_DATA = false;

  public static final int CUR_DECRYPTLEVEL = DECRYPTLEVEL_401;

  // Constants
  private static final String ORACLE_HOSTNAME = "ORACLE_HOSTNAME";
  private static final String EMLOC_PROP = "emLocOverride";
  private static final String EM_ORACLE_HOME = "ORACLE_HOME";
  private static final String EM_EMHOME = "EMHOME";

  public static final int MAJOR = 0;
  public static final int MINOR = 1;
  public static final int MICRO = 2;
  public static final int ALL = 4;
  private static final String REPOS_URL_PROP = "REPOSITORY_URL";

  private static final String CONSOLE_CONFIG_WEBAPP_LOC =
    "sysman/webapps/emd/WEB-INF/config/consoleConfig.xml";
  private static final String CONSOLE_CONFIG_LOC = "sysman/config/emomsintg.xml";
  private static final String CONSOLE_CONFIG_SN_LOC = "sysman/config/emiasconsoleintg.xml";
  private static final String IAS_ADMIN_PROP_LOC = "sysman/config/iasadmin.properties";
  private static final String TARGETS_LOC = "sysman/emd/targets.xml";
  private static final String TMP_DIR = System.getProperty("java.io.tmpdir");
  private static final String CLASSPATH_LST_LOC = "sysman/config/classpath.lst";
  public static final String CPATH_SEPARATOR = File.pathSeparator;

  public static final String EM_CONFIG_INSTALL_JAR =
    "emConfigInstall.jar";
  private static final String EM_MARKER_FILE =
    "sysman/config/emloc.properties";
  private static final String EM_LOC_PROP = "DEFAULT";

  private static final String CENTRAL_AGENTS_LIST_LOC = "sysman/emd/centralagents.lst";
  private static final String EMTGTCTL_EXEC_LOC = "bin/emtgtctl";

  private static final String EMCTL_EXEC_LOC = "bin/emctl";

  private static final String EMD_PROPERTIES_LOC = "sysman/config/emd.properties";

  // Backup of emd.properties made while updating the agent time zone
  private static final String EMD_PROPERTIES_TZBAK = "sysman/config/emd.properties.tzbak";

  // This file contains time zones supported
  private static final String EMD_SUPPORTED_TZS =
    "sysman/admin/supportedtzs.lst";

  // This file is used to map the default time zone of the agent
  // to a time zone that is compatible with oms.
  private static final String EMD_TZ_MAPPINGS =
    "sysman/admin/tzmappings.lst";

  private static Properties m_emdProps = null;

  private File m_myOracleHome = null;

  private static ResourceBundle s_resBundle = null;
  private static final Category s_log = Category.getInstance("emSDK.config");
  private static String s_batExtension = "";

  private static final String TARGETS_TAGNAME = "Targets";
  private static final String ADMIN_FILE_COMMENT = "#";
  private static final String ADMIN_ENTRY_DELIM = "=";
  private static final String CONSOLE = "console";
  private static final String CONSOLE_SN = "consolesn";
  private static final String CONSOLE_WEBAPP = "consolewebapp";
  private static final String SET_ACTIVE_EM = "setactiveem";
  private static final String GET_REPOS_URL = "getreposurl";
  private static final String ADMIN = "admin";
  private static final String TARGETS = "targets";
  private static final String ADD_TARGET = "addtarget";
  private static final String ADD_TARGETS = "addtargets";
  private static final String LIST_TARGET = "listtargets";
  private static final String LIST_TARGET_FULLY = "listtargetsfully";
  private static final String REMOVE_TARGET = "deletetarget";
  private static final String UPDATE_TZ = "updateTZ";
  private static final String GET_TZ = "getTZ";
  private static final String GET_SUPPORTED_TZ = "getSupportedTZ";
  private static final String RELOAD_TARGETS = "reload";
  private static final String CLASSPATH = "classpath";
  private static final String REGISTER_CENTRAL_AGENT = "registercentralagent";
  private static final String REGISTER_CENTRAL_AGENT_WITH_904 = "regcentralagentwith904";
  private static final String UNREGISTER_CENTRAL_AGENT = "unregistercentralagent";
  private static final String ADD_CENTRAL_AGENT = "addcentralagent";
  private static final String SET_CENTRAL_AGENTS = "setcentralagents";
  private static final String REMOVE_CENTRAL_AGENT = "removecentralagent";
  private static final String LIST_CENTRAL_AGENTS = "listcentralagents";
  private static final String MODIFY_TARGET = "modifytarget";
  private static final String GET_LOCAL_HOST = "getlocalhost";
  private static final String ADD_TARGETS_TO_REPOSITORY = "addTargetsToRepository";
  
  static 
  {
    // Platform code 912 is the one whose scripts carry a .bat suffix and that is run through "cmd
    // /c" in the reload methods.
    if(Platform.getCurPlatform() == 912)
      s_batExtension = ".bat";
    // log4j is configured with a basic appender at WARN only when the host application has set up
    // no appender of its own.
    if(!Category.getRoot().getAllAppenders().hasMoreElements())
    {
      BasicConfigurator.configure();
      Category.getRoot().setPriority(Priority.WARN);
    }
    s_resBundle = ResourceBundle.getBundle(EmConfigMsg.class.getName(), Locale.getDefault());
  }

  public TargetInstaller() throws IOException, InvalidOraHomeException
  {
    this(null);
  }

  TargetInstaller(String oraHome) throws IOException, InvalidOraHomeException
  {
    m_myOracleHome = getMyOracleHome(oraHome);

    // Clearing EMHOME makes getAgentState run emctl for the explicit home instead of reusing a
    // value cached by an earlier call.
    if(oraHome != null)
      System.getProperties().remove(EM_EMHOME);
  }

  /**
   * Sets the active EM(EMHome) location by creating a "emloc.properties"
   * file under Oracle Home.
   * @return File representing the new EMHome if successful.
   * @throws IOException if problems writing up the marker file 
   * @throws InvalidOraHomeException if the home is not a valid Oracle Home
   */
  public static File setActiveEMLocation()
       throws IOException, InvalidOraHomeException, EmOuiException
  {
    return setActiveEMLocation(null);
  }

  /**
   * Sets the active EM(EMHome) location by creating a "emloc.properties"
   * file under Oracle Home.
   * @param oraHome Path to agent Oracle Home where to write file.
   * @return File representing the new EMHome if successful.
   * @throws IOException if problems writing up the marker file 
   * @throws InvalidOraHomeException if the home is not a valid Oracle Home
   */
  public static File setActiveEMLocation(String oraHome)
       throws IOException, InvalidOraHomeException, EmOuiException
  {
    TargetInstaller tgtInstaller = new TargetInstaller(oraHome);
    File inventoryFileDir = null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      return tgtInstaller.setActiveEMLocationPriv();
    } finally
    {
      fileUnlock();
    }
  }

  private File setActiveEMLocationPriv()
       throws IOException, InvalidOraHomeException, EmOuiException
  {
    return (new EmLocationMarker(m_myOracleHome)).setActiveEmLocation();
  }

  /**
   * Copies the targets.xml, console config, iasadmin.properties and
   * classpath.lst files from one EM location to another.
   * @param sourceHome String path to the Oracle Home the files are copied to.
   * @param targetHome String path to the Oracle Home the files are copied from.
   * @throws IOException If problems accessing config files
   */
  public static void copyEMLocFiles(String sourceHome, String targetHome)
         throws IOException
  {

    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      _copyEMLocFiles(sourceHome, targetHome);
    } finally
    {
      fileUnlock();
    }
  }

  /**
   * This method will return the state of the agent; either non-upgraded or upgraded
   * @param home The home path where the agent (non-upgraded) is located.
   * @return String The EMHome where the agent's state exists.
   */
  public static String getAgentState(String home) 
  {
    return getAgentState(home, true);
  }
  /**
   * This method will return the state of the agent; either non-upgraded or upgraded
   * @param home The home path where the agent (non-upgraded) is located.
   * @param emHomeSetting setting EMHome system property or not.
   * @return String The EMHome where the agent's state exists.
   */
  private static String getAgentState(String home, boolean emHomeSetting) 
  {
    String agentState = null;

    // EMHOME doubles as a process-wide cache: every path below stores its result there, so later
    // calls with any home return the first answer.
    if(emHomeSetting)
    {
      agentState = System.getProperty(EM_EMHOME);
      // If EMHOME property has been set, return it
      if(agentState != null && agentState.length() != 0)
        return agentState;
    }
    // If emctl is not present, then just return the home.
    if(!(new File(home, EMCTL_EXEC_LOC + s_batExtension)).exists())
    {
      System.setProperty(EM_EMHOME, home);
      return home;
    }
    // Run emctl to get the agent state.
    StringBuffer buffer = new StringBuffer();
    String agentCmd[] = {home + "/" + EMCTL_EXEC_LOC + s_batExtension, "getemhome"};

    int result;
    try
    {
      result = Util.runOSCommand(agentCmd, null, buffer);
    } catch (IOException ex) {
      System.setProperty(EM_EMHOME, home);
      return home;
    }
    if(result != 0)
    {
      System.setProperty(EM_EMHOME, home);
      return home;
    }
    // Output should be of the form : EMHOME:/path/name 
    try
    {
      BufferedReader reader = new BufferedReader(new StringReader(buffer.toString()));
      String curLine = null;
      String delim = EM_EMHOME;
      int index;
      while((curLine=reader.readLine()) != null)
      {
        if(curLine.startsWith(delim))
        {
           // The last line that starts with EMHOME wins. The value starts one character after the
           // prefix, so "EMHOME:/a/b" gives "/a/b".
           agentState = curLine.substring(delim.length()+1, curLine.length());
        }
      }
    }
    catch (Exception ex)
    {
      System.setProperty(EM_EMHOME, home);
      return home;
    }
    
    if(agentState != null && agentState.length() != 0)
      System.setProperty(EM_EMHOME, agentState);
    else
      System.setProperty(EM_EMHOME, home);
 
    return (agentState != null && agentState.length() != 0) ? agentState : home;
  }

  private static void _copyEMLocFiles(String sourceHome,
                                     String targetHome)
        throws IOException
  {
    if(sourceHome == null || targetHome == null)
      return;
    File srcFile = new File(sourceHome);
    File targetFile = new File(targetHome);

    // Copying onto itself is skipped, since opening the output stream would truncate the very file
    // being read.
    if(srcFile.getCanonicalFile().equals(targetFile.getCanonicalFile()))
      return;
    String files[] =
    {
      TARGETS_LOC, CONSOLE_CONFIG_LOC, CONSOLE_CONFIG_SN_LOC, CONSOLE_CONFIG_WEBAPP_LOC,
      IAS_ADMIN_PROP_LOC, CLASSPATH_LST_LOC
    };
    for(int i = 0; i < files.length; i++)
    {
      // The naming is reversed here: files are read from targetHome and written over sourceHome.
      File targetConfigFile = new File(targetFile, files[i]);
      File srcConfigFile = new File(srcFile, files[i]);
      System.out.println("copy \n\t" +
        targetConfigFile + "\nto \n\t" + srcConfigFile);

      // No need to throw error for file that does not exist in Target
      if(!targetConfigFile.exists())
        continue;
      FileOutputStream fos = null;
      try
      {
        fos = new FileOutputStream(srcConfigFile);
        FileUtil.appendFile(fos, targetConfigFile, 1024);
      } finally
      {
        if(fos != null)
        {
          try
          {
            fos.close();
          } catch(IOException ie)
          {
          }
        }
      }
    }
  }

  /**
   * Sets the activeEMlocation to any EM specified by emHome
   * @param emHome String which is the EMHome to be set.
   */
  public static void setEmLoc(String emHome) throws IOException
  {
    TargetInstaller tgtInstaller = null;
    try
    {
      tgtInstaller =
        new TargetInstaller((String)null);
    }catch(InvalidOraHomeException ie)
    {
      throw new IOException(ie.getMessage());
    }
    tgtInstaller.setEmLocPriv(emHome);
  }

  private void setEmLocPriv(String emHome)
       throws IOException
  {
    // The files are copied from the current home into emHome before the marker is changed. A null
    // emHome is passed through, and _copyEMLocFiles then does nothing.
    copyEMLocFiles(emHome, getEmLocPriv());
    switch(Platform.getCurPlatform())
    {
      case 2:
      case 46:
      case 87:
      case 453:
      case 610:
      case 912:
        setLocInFile(m_myOracleHome, EM_MARKER_FILE, emHome);
        break;
      default:
        System.out.println(getMessage("BAD_PLATFORM"));
    }
  }

  /**
   * This method is called to obtain the oracle home location of the
   * the current agent. Return null in the event of an error.
   */
  public static String getEmLoc()
  {
    TargetInstaller tgtInstaller = null;
    try
    {
      tgtInstaller =
        new TargetInstaller((String)null);
    }
    catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
      {
        s_log.error(ie.getMessage(), ie);
      }
      return null;
    }
    try
    {
      fileLock();
    } catch (IOException e)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(getMessage("NO_LOCK", new String[] {e.getMessage()}));
      return null;
    }
    try
    {
      return tgtInstaller.getEmLocPriv();
    } finally
    {
      fileUnlock();
    }
  }

  private String getEmLocPriv()
  {
    String path = null;
    try
    {
      path = m_myOracleHome.getCanonicalPath();
    } catch(IOException ie)
    {
      if(s_log.isEnabledFor(Priority.WARN))
        s_log.warn("Exception getting oracle home :" + ie.getMessage());
    }
    return path;
  }

  /**
   * This method will remove any reference of a remote EM home which is
   * specified in the emloc.properties file.
   * By default, the EM Oracle home will be used as the EM location.
   */
  public static void removeEmLoc()
       throws IOException
  {
    setEmLoc(null);
  }

  /**
   * Computes the Oracle Home location
   * Note that it will expect EMLOC_PROP to point to home otherwise
   * it will expect  to derive the home by walking
   * up the directory hierarchy based on the classpath in which
   * the jar is available
   * @param home user specified home
   * @return File path representing Oracle home
   */
  private static File getMyOracleHome(String home)
       throws InvalidOraHomeException
  {
    // emLocOverride takes precedence over the argument, then ORACLE_HOME. Only when both are empty
    // is the home derived from the classpath.
    String emLocProp = System.getProperty(EMLOC_PROP);
    String from = "argument";
    if(emLocProp != null && emLocProp.length() > 0)
    {
      home = emLocProp;
      from = EMLOC_PROP;
    }

    // Set when the home has to be derived from the class path
    boolean useEMCPHome = false;

    if(home == null || home.length() == 0)
    {
      home = System.getProperty(EM_ORACLE_HOME);
      from = EM_ORACLE_HOME;
    }
    if(home == null || home.length() == 0)
    {
      home = System.getProperty("java.class.path");
      // The classpath fallback works only when it is a single entry that names
      // emConfigInstall.jar. The home is then two directories above the jar, for example
      // /oh/lib/emConfigInstall.jar gives /oh.
      if(home == null ||
         home.length() == 0 ||
         home.indexOf(CPATH_SEPARATOR) != -1 ||
         home.indexOf(EM_CONFIG_INSTALL_JAR) == -1)
        throw new InvalidOraHomeException(getMessage("NO_ORAHOME_INJAR"));
      useEMCPHome = true;
    }

    File oraHome = new File(home);
    if(!oraHome.exists())
      throw new InvalidOraHomeException(
        getMessage("BAD_ORAHOME", new String[] { from, home }));
    File parentFile;
    if(useEMCPHome)
    {
      if((parentFile = oraHome.getParentFile()) == null ||
         (oraHome = parentFile.getParentFile()) == null)
        throw new InvalidOraHomeException(getMessage("NO_ORAHOME_INJAR"));
    }
    return oraHome;
  }

  private static String getMyOracleHomePath(String home)
         throws IOException, InvalidOraHomeException
  {
    String emHomePath = null;
    File emHome = null;
    if(home == null)
    {
      emHome = getMyOracleHome(null);
      if(emHome != null)
        emHomePath = emHome.getCanonicalPath();
    } else
      emHomePath = home;
    if(emHomePath == null || emHomePath.length() == 0)
      throw new InvalidOraHomeException(
        getMessage("NO_ORAHOME",
        new String[] { EM_ORACLE_HOME, EM_CONFIG_INSTALL_JAR }));

    return emHomePath;
  }

  private static void setLocInFile(File home, String fileLoc,
                                   String emHome)
    throws IOException
  {
    File locFile = new File(home, fileLoc);
    Properties props = loadPropsFromFile(locFile);
    if(emHome == null)
      props.remove(EM_LOC_PROP);
    else
      props.setProperty(EM_LOC_PROP, emHome);
    storePropsToFile(locFile, props);
  }

  private static String parseLocFromFile(File home, String fileLoc,
                                         String backupLoc)
  {
    String emLoc = null;
    try
    {
      File locFile = new File(home, fileLoc);
      if(!locFile.exists())
      {
        locFile = new File(home, backupLoc);
        if(!locFile.exists())
          return null;
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(getMessage("USING_BACKUP_FILE", new String[]{
                                 backupLoc, fileLoc }));
      }
      Properties props = loadPropsFromFile(locFile);
      emLoc = props.getProperty(EM_LOC_PROP);
    } catch(IOException ioe)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ioe.getMessage(), ioe);
    }
    return emLoc;
  }

  /**
   * Adds the target with the specified metadata
   * @param tgtInstance the target
   * @throws TargetAdditionException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTarget(TargetInstance tgtInstance)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    addTarget(tgtInstance, null);
  }

  /**
   * Adds the target to given EM instance
   * @param tgtInstance  the target
   * @param oracleHome EM instance that should be used for installation
   * @throws TargetAdditionException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTarget(TargetInstance tgtInstance, String oracleHome)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    addTarget(tgtInstance, oracleHome, false);
  }

  /**
   * Adds the target to given EM instance . In case a target with the same name and
   * type pair exists then it updates the target metadata based on the
   * force option
   * @param tgtInstance  the target
   * @param oracleHome EM instance that should be used for installation
   * @param force If true and target with same name and type pair exist
   *              update the target metadata
   * @throws TargetAdditionException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTarget(TargetInstance tgtInstance, String oracleHome, boolean force)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetAdditionException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.addTargetInt(tgtInstance, force);
    } finally
    {
      fileUnlock();
    }
  }
  
  /**
   * Adds the target(s) described in the target metadata file
   * @param tgtFile the target metadata file
   * @throws TargetAdditionException the specific error code indicates possible
                      correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTargetFromFile(String tgtFile)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    addTargetFromFile(tgtFile, null, false);
  }

  /**
   * Adds the target to given EM instance
   * @param tgtFile the target metadata file
   * @param oracleHome EM instance that should be used for installation
   * @throws TargetAdditionException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTargetFromFile(String tgtFile, String oracleHome)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    addTargetFromFile(tgtFile, oracleHome, false);
  }

  /**
   * Adds the target to given EM instance . In case a target with the same name and
   * type pair exists then it updates the target metadata based on the
   * force option
   * @param tgtFile the target metadata file
   * @param oracleHome EM instance that should be used for installation
   * @param force If true and target with same name and type pair exist
   *              update the target metadata
   * @throws TargetAdditionException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void addTargetFromFile(String tgtFile, String oracleHome, boolean force)
                    throws TargetAdditionException, InvalidOraHomeException,
                           IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);

    TargetInstance tgtInstance = tgtInstaller.parseTargetFromFile(tgtFile);

    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetAdditionException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.addTargetInt(tgtInstance, force);
    } finally
    {
      fileUnlock();
    }
  }

  /**
   * If a target by that name and type pair does not exist it will be added, else the
   * definition of the target will be replaced by the new definition
   * @param newTgt the target with the new metadata
   * @throws TargetAdditionException details in ErrorCode
   */

  private void addTargetInt(TargetInstance newTgt, boolean force)
          throws TargetAdditionException
  {
    String curHome = getEmLocPriv();
    String emHome = null;
    if(curHome == null)
      throw new TargetAdditionException(1,
        getMessage("NO_EMLOC"));
    emHome = getAgentState(curHome);
    File targetsFile = new File(emHome, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetAdditionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    Vector vtgtInstances = null;
    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetAdditionException(3,
        getMessage("TGT_PARSE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    // If a target by that name and type does not exist then we add it to the
    // list else we replace it

    int tgtIndex = searchTarget(vtgtInstances, newTgt.getType(), newTgt.getName());
    // A target with no live match is appended. An existing one is replaced only with force,
    // otherwise error 4 is raised and nothing is written.
    if(tgtIndex < 0)
    {
      newTgt.setManual(true);
      vtgtInstances.addElement(newTgt);
    }
    else if(force)
    {
      newTgt.setManual(true);
      vtgtInstances.setElementAt(newTgt, tgtIndex);
    }
    else
       throw new TargetAdditionException(4,
        getMessage("DUP_TGT", new String[]{newTgt.getType(),
        newTgt.getName(), targetsFile.getPath()}));

    try
    {
      saveTargetsXml(vtgtInstances, targetsFile);
    } catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetAdditionException(5,
        getMessage("TGT_SAVE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }

    //If we are overwriting the target, we need to explicitly delete it from CH
    try
    {
      // The delete on the central homes runs only after targets.xml has been saved, so a
      // central-agent failure leaves the local file already updated. It returns error 8 to the
      // caller.
      if(tgtIndex >= 0)
        deleteTargetFromCentralHomes(emHome,newTgt.getType(),newTgt.getName());
    }
    catch(Exception e)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(e,e);
      throw new TargetAdditionException(8, e.getMessage());
    }
    addTargetToCentralHomes(emHome, newTgt);
  }

  /**
   * Modify the target metadata. It should throw error in case the target does not exist
   * @param tgtInstance  the target
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws TargetModificationException the specific errorcode indicates possible
       correction
   * @throws IOException file access error during installation
   */
  public static final void modifyTarget(TargetInstance tgtInstance)
                    throws TargetModificationException, InvalidOraHomeException,
                           IOException
  {
    modifyTarget(tgtInstance, null);
  }
  /**
   * Modifies the target described in the target metadata file
   * @param tgtFile the target metadata file
   * @throws TargetModificationException the specific error code indicates
                      possible correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void modifyTargetFromFile(String tgtFile)
                    throws TargetModificationException, InvalidOraHomeException,
                           IOException
  {
    modifyTargetFromFile(tgtFile, null);
  }

  /**
   * Modify the target metadata. It should throw error in case the target does not exist
   * @param tgtInstance  the target
   * @param oracleHome EM instance that should be used for modification
   * @throws TargetModificationException the specific error code indicates possible
       correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void modifyTarget(TargetInstance tgtInstance, String oracleHome)
                    throws TargetModificationException, InvalidOraHomeException,
                           IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetModificationException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.modifyTargetInt(tgtInstance);
    } finally
    {
      fileUnlock();
    }
  }

  /**
   * Modifies the target to given EM instance
   * @param tgtFile the target metadata file
   * @param oracleHome EM instance that should be used for modification
   * @throws TargetModificationException the specific error code indicates
                      possible correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void modifyTargetFromFile(String tgtFile, String oracleHome)
                    throws TargetModificationException, InvalidOraHomeException,
                           IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    TargetInstance tgtInstance = tgtInstaller.parseTargetFromFile(tgtFile);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetModificationException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.modifyTargetInt(tgtInstance);
    } finally
    {
      fileUnlock();
    }
  }

  /**
   * Modify the target metadata. It should throw error in case the target does not exist
   * @param newTgt  the target
   * @throws TargetModificationException the specific error code indicates possible
       correction
   */

  private void modifyTargetInt(TargetInstance newTgt)
          throws TargetModificationException
  {
    String curHome = getEmLocPriv();
    String emHome = null;
    if(curHome == null)
      throw new TargetModificationException(1,
        getMessage("NO_EMLOC"));
    emHome = getAgentState(curHome);
    File targetsFile = new File(emHome, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetModificationException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    Vector vtgtInstances = null;
    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetModificationException(3,
        getMessage("TGT_PARSE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    int tgtIndex = searchTarget(vtgtInstances, newTgt.getType(), newTgt.getName());
    if(tgtIndex < 0)
    {
      throw new TargetModificationException(14,
        getMessage("TGT_ABSENT", new String[]{newTgt.getType(),
          newTgt.getName(), targetsFile.getPath()}));
    }
    // Every added or modified target is flagged as manual before it is saved.
    newTgt.setManual(true);
    vtgtInstances.setElementAt(newTgt, tgtIndex);

    try
    {
      saveTargetsXml(vtgtInstances, targetsFile);
    } catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetModificationException(5,
        getMessage("TGT_SAVE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    try
    {
      // tgtIndex is always 0 or more here because of the check above, so the central copy is
      // always deleted before it is added again.
      if(tgtIndex >= 0)
        deleteTargetFromCentralHomes(emHome,newTgt.getType(),newTgt.getName());
      addTargetToCentralHomes(emHome, newTgt);
    }
    catch(Exception e)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(e,e);
      throw new TargetModificationException(8, e.getMessage());
    }
  }


  private void addTargetToCentralHomes(String curHome, TargetInstance newTgt) 
          throws TargetAdditionException
  {
    // No put is performed if centralagents.lst does not exist.
    File centAgentsLstFile = new File(curHome, CENTRAL_AGENTS_LIST_LOC);

    if(!centAgentsLstFile.exists())
        return;

    int centralAgentsLength = 0;
    try
    {
      Vector centralAgentsVect = parseCentralAgentsListPriv(centAgentsLstFile);
      Vector statusAndIDVect = getCentralAgentsPushStatusAndID(centAgentsLstFile);

      if(centralAgentsVect != null)
        centralAgentsLength = centralAgentsVect.size();

      TargetInstance preparedTgt = null;
      for(int counter = 0; counter < centralAgentsLength; counter++)
      {
        String tempTok = null;
        String tempPID = null;
        StringTokenizer plainEnc = null;

        // This assumes statusAndIDVect is index-aligned with centralAgentsVect. Both are built
        // from the same file by skipping the same comment lines and stopping at the same first
        // blank line.
        String statAndIDToken = (String)statusAndIDVect.elementAt(counter);
        if(statAndIDToken.equals(""))
          continue;
        StringTokenizer delimAfterPush = null;

        delimAfterPush = new StringTokenizer(statAndIDToken, "|");

        // Only entries in the form push|id, two tokens, are pushed. Entries without an ID come
        // back as "" from getCentralAgentsPushStatusAndID and are skipped earlier.
        if(delimAfterPush.countTokens() == 2)
        {
          tempTok = delimAfterPush.nextToken();
          tempPID = delimAfterPush.nextToken();

          // The first token is the push flag. "TRUE" (any case) selects the pull-model copy with
          // encrypted properties removed, and anything else sends the full target.
          Boolean tok = (Boolean.valueOf(tempTok));
          newTgt.setParentAgentHomeID(tempPID);
          newTgt.setParentOracleHome(getEmLocPriv());
          newTgt.setParentAgentHome(curHome);
          if(tok.booleanValue())
          {
              // The stripped clone is made once and reused for every push-mode central agent. It
              // takes the parent fields that were set on newTgt before the first clone.
              if(preparedTgt == null)
              {
                 preparedTgt = (TargetInstance)newTgt.clone();
                 TargetProperties newTgtProps = preparedTgt.getProperties();
                 // The properties are removed from the object returned by the clone's
                 // getProperties. Whether newTgt shares that object depends on how
                 // TargetInstance.clone copies it.
                 Enumeration eleObjs = newTgtProps.encryptedElements();
                 while(eleObjs.hasMoreElements())
                 {
                   //Strip off encrypted objects for pull model.
                   TargetProperty eleObj = (TargetProperty)eleObjs.nextElement();
                   newTgtProps.removeProperty(eleObj.getName());
                 }
                 preparedTgt.setProperties(newTgtProps);
             }
             addSingleTargetToCentralHome((String)centralAgentsVect.elementAt(
             counter), preparedTgt, curHome);
           }
           else
            addSingleTargetToCentralHome((String)centralAgentsVect.elementAt(
            counter), newTgt, curHome);
        }
      }
    } catch(Exception ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetAdditionException(8,
          getMessage("CMDEXEC_FAILED",
          new String[] { centAgentsLstFile.getPath(), ex.getMessage() }));
    }
  }


  private void deleteTargetFromCentralHomes(String curHome, String type, String name)
          throws TargetDeletionException
  {
    int centralAgentsLength = 0;
    // No delete is performed if the centralagents.lst file is not available.
    File centralAgentsFile = new File(curHome, CENTRAL_AGENTS_LIST_LOC);

    if(!centralAgentsFile.exists())
      return;
    try
    {
      Vector centralAgentsVect = parseCentralAgentsListPriv(centralAgentsFile);
      if(centralAgentsVect != null)
        centralAgentsLength = centralAgentsVect.size();

      for(int counter = 0; counter < centralAgentsLength; counter++)
      {
         deleteSingleTargetFromCentralHomePriv( (String)centralAgentsVect.elementAt(
             counter), curHome,type, name);
      }
    } catch(IOException ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetDeletionException(8,
          getMessage("CMDEXEC_FAILED", new String[] { centralAgentsFile.getPath(), ex.getMessage() }));
    }
  }


  /**
   * Adds a list of targets to targets.xml. If a target by name and type pair exists
   * Then it gets replace based on the value of the force flag.
   * @param newTgts a list of targets
   * @param force if true existing target gets replaced
   */
  private void addTargetInt(Vector newTgts, boolean force)
          throws TargetAdditionException
  {
    if(newTgts == null)
      return;
    File targetsFile = null;
    String curHome = getEmLocPriv();
    String emHome = null;
    if(curHome == null)
      throw new TargetAdditionException(1,
        getMessage("NO_EMLOC"));
    emHome = getAgentState(curHome);
    targetsFile = new File(emHome, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetAdditionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    Vector vtgtInstances = null;
    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetAdditionException(3,
        getMessage("TGT_PARSE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    // For each tgt that does not exist verify before adding to the vector
    TargetInstance newTgt = null;
    ArrayList cadpullTargets = new ArrayList();

    // With force, existing targets of the same name and type are removed
    // so that they get replaced by the new definitions
    int totalTargets = newTgts.size();
    for(int counter = 0; counter < totalTargets; counter++)
    {
      newTgt = (TargetInstance)newTgts.elementAt(counter);
      String name = newTgt.getName();
      String type = newTgt.getType();
      int tgtIndex = searchTarget(vtgtInstances, newTgt.getType(), newTgt.getName());
      if( tgtIndex >= 0 && force )
      {
        vtgtInstances.removeElementAt(tgtIndex);
        cadpullTargets.add(newTgt);
      }
    }

    for(int counter = 0; counter < totalTargets; counter++)
    {
      newTgt = (TargetInstance)newTgts.elementAt(counter);

      // Without force, a duplicate is silently skipped, unlike the single-target addTargetInt,
      // which throws error 4. A duplicate inside newTgts itself is added only once, because the
      // first copy is found on the second lookup.
      if(!targetExists(vtgtInstances, newTgt))
      {
        newTgt.setManual(true);
        vtgtInstances.addElement(newTgt);
      }
    }
    try
    {
      saveTargetsXml(vtgtInstances, targetsFile);
    } catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetAdditionException(5,
        getMessage("TGT_SAVE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }

    /* Doing the CadPull */

    // We need to explicitly delete the targets only which are being overwritten
    int sizeOfCadPullList = cadpullTargets.size();
    // Only targets that replaced an existing entry are deleted from the central homes first.
    // Brand-new targets have nothing to remove there.
    for(int counter = 0; counter < sizeOfCadPullList; counter++)
    {
      TargetInstance cadPullTgt = (TargetInstance)cadpullTargets.get(counter);
      try
      {
        deleteTargetFromCentralHomes(emHome, cadPullTgt.getType(),cadPullTgt.getName());
      }
      catch(Exception e)
      {
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(e,e);
        throw new TargetAdditionException(8, e.getMessage());
      }
    }

    // Every target now in targets.xml is pushed to the central agents, not only the new ones.
    // Targets that were already there are pushed again.
    int totalTgts = vtgtInstances.size();
    for(int counter = 0; counter < totalTgts; counter++)
    {
      TargetInstance pullTgt = (TargetInstance)(vtgtInstances.elementAt(counter));
      addTargetToCentralHomes(emHome, pullTgt);
    }
  }

  /**
   * Prepares TargetInstance from a file
   * @param fileName name of the file containing target metadata
   * @return TargetInstance from a file
   * @throws IOException file access error during installation
   */
  private TargetInstance parseTargetFromFile(String fileName)
                          throws IOException
  {
    TargetInstance ti = null;
    FileInputStream fis = null;
    Vector fileTargets = null;
    try
    {
      fis = new FileInputStream(fileName);
      TargetsHandler tgtsHandler = new TargetsHandler();
      InputSource ispc = new InputSource(fis);
      XMLReader xmlReader = XmlUtil.createXMLReader(new File(fileName));
      xmlReader.setContentHandler(tgtsHandler);
      xmlReader.parse(ispc);
      ti = (TargetInstance)tgtsHandler.getParsedObjects().get("Target");
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new IOException(getMessage("TGT_PARSE_ERR",
        new String[] { fileName, ie.getMessage() }));
    } finally
    {
      if(fis != null)
        try
        {
          fis.close();
        } catch(Exception ex)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
           s_log.error(ex.getMessage(),ex);
        }
    }
    if(ti == null)
      throw new IOException(getMessage("NO_TARGET",new String[]{fileName}));
    return ti;
  }

  /**
   * Adds Targets from file into targets.xml , merging them with existing targets of same name/type or optionally saving them
   * @param fileName name of the file containing target metadata
   * @param targetHome EM instance that should be used for installation
   * @throws TargetAdditionException the specific error code indicates possible correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static void addFileToTargetsXml(File fileName, String targetHome)
          throws TargetAdditionException,InvalidOraHomeException, IOException
  {
    addFileToTargetsXml(fileName, targetHome, false);
  }

  /**
   * Adds Targets from file into targets.xml , either merging them with existing targets of same name/type or saving them
   * @param fileName name of the file containing target metadata
   * @param targetHome EM instance that should be used for installation
   * @param force If true and target with same name and type pair exist
   *              update the target metadata
   * @throws TargetAdditionException the specific error code indicates possible correction
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static void addFileToTargetsXml(File fileName, String targetHome, boolean force)
          throws TargetAdditionException,InvalidOraHomeException, IOException
  {
    if(!fileName.exists())
      throw new TargetAdditionException(2,
                                        getMessage("NO_TGTS_FILE", new String[]{fileName.getPath()}));
    //first lock the file
    try
      {
        fileLock();
      } catch(IOException ex) {
                                if(s_log.isEnabledFor(Priority.ERROR))
                                s_log.error(ex, ex);
                                throw new TargetAdditionException(
                                          getMessage("NO_LOCK", new String[] { ex.getMessage() }));
                              }
    try
      {
        Vector newTgts=null;
        TargetInstaller tgtInstaller = new TargetInstaller(targetHome);
        try
          {
            newTgts = tgtInstaller.parseTargetsXml(fileName, true);
          }catch(Exception ie)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(ie, ie);
          throw new TargetAdditionException(3,
                                            getMessage("TGT_PARSE_ERR",
                                                       new String[] { fileName.getPath(), ie.getMessage() }));
        }

        //finally update targets.xml. Throw exception if targets.xml cannot be updated for all or none
        if (newTgts!=null && newTgts.size()!=0)
          tgtInstaller.addTargetInt(newTgts,force);
      }
    finally
      {
        fileUnlock();
      }
  }

  /**
   * Lists all targets in metadata
   * @return array of present targets
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final TargetInstance[] listTargets(String filterType, int tgtsXmlType)
                             throws TargetListException, InvalidOraHomeException,
                                    IOException
  {
    if(tgtsXmlType == MINOR)
      return listTargets(filterType, (String)null, true);
    else
      return listTargets(filterType, (String)null, false);
  }

  /**
   *
   * @param filterType
   * @return
   * @throws TargetListException
   * @throws InvalidOraHomeException
   * @throws IOException
   */
  public static final TargetInstance[] listTargets(String filterType)
                             throws TargetListException, InvalidOraHomeException,
                                    IOException
  {
    return listTargets(filterType, (String)null);
  }
  /**
   *
   * @param filterType
   * @param oracleHome
   * @return
   * @throws TargetListException
   * @throws InvalidOraHomeException
   * @throws IOException
   */
  public static final TargetInstance[] listTargets(String filterType,
                                            String oracleHome)
                             throws TargetListException, InvalidOraHomeException,
                                    IOException
  {
    return listTargets(filterType, oracleHome, true);
  }

  /**
   * Lists all targets of given filter type
   * @param filterType filter type of targets of interest
   * @return array of present targets
   * @throws TargetListException listing error
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final TargetInstance[] listTargets(String filterType,
                                            String oracleHome, boolean skipProp)
                             throws TargetListException, InvalidOraHomeException,
                                    IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    }catch(IOException e)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(e, e);
      throw new TargetListException(
        getMessage("NO_LOCK", new String[] { e.getMessage() }));
    }
    try
    {
      return tgtInstaller.listAllTargets(filterType, skipProp);
    }finally
    {
      fileUnlock();
    }
  }

  /*
   * Lists all targets of given filter type
   * @param filterType filter type of targets of interest
   * @return array of present targets
   * @throws TargetListException listing error
   */
  private TargetInstance[] listAllTargets(String filterType, boolean skipProps)
          throws TargetListException
  {
    String curHome = null;
    File emHome = null;
    curHome = getEmLocPriv();
    if(curHome == null)
      throw new TargetListException(1,
        getMessage("NO_EMLOC"));
    String agentState = getAgentState(curHome);
    emHome = new File(agentState, TARGETS_LOC);

    if(!emHome.exists())
      throw new TargetListException(2,
        getMessage("NO_TGTS_FILE", new String[]{emHome.getPath()}));

    Vector vTgts=null;
    // First read targets using XMLReader.

    try
    {
        // When the XML parse fails, the file is read through the emtgtctl of the agent state
        // instead. Both error messages are kept when that fails as well.
        vTgts = parseTargetsXml(emHome, skipProps);
    }catch( Exception e)
    {
      // If XMLReader does not work, then we use emtgtctl.
      if(s_log.isEnabledFor(Priority.DEBUG))
        s_log.debug("Reading targets.xml using emtgtctl");
      try
      {
        vTgts = getTargetsUsingEmtgtctl(agentState);
      }
      catch(Exception f)
      {
        throw new TargetListException(3,
            getMessage("TGT_PARSE_ERR",
            new String[] { emHome.getPath(), e.getMessage() + " : " + f.getMessage() }));
      }
    }

    // parseTargetsXml can return null when the handler yields no list. The emtgtctl fallback may
    // be null too, and both become an empty array.
    if(vTgts == null)
    {
      return new TargetInstance[0];
    }
    if(filterType == null)
    {
      TargetInstance [] vectTgt = new TargetInstance [vTgts.size()];
      vTgts.toArray(vectTgt);
      return vectTgt;
    }
    // Apply the type filter.
    int totalElements = vTgts.size();
    Vector vec = new Vector();
    int counter = 0;
    for(int index = 0; index < totalElements; index++)
    {
      TargetInstance tgtInst = (TargetInstance )vTgts.elementAt(index);
      String type = tgtInst.getType();
      // The type filter ignores case, whereas searchTarget matches type exactly.
      if(filterType.equalsIgnoreCase(type))
      {
        vec.addElement(tgtInst);
      }
    }

    TargetInstance [] vectTgt =new TargetInstance [vec.size()];
    vec.toArray(vectTgt);
    return vectTgt;
  }

  /**
   * Deletes target A target of given type and name is removed
   * @param targetType type of the target to be removed
   * @param targetName name of the target to be removed
   * @throws TargetDeletionException target to be deleted  is absent in metadata
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void deleteTarget(String targetType, String targetName)
                    throws TargetDeletionException, InvalidOraHomeException
                           ,IOException
  {
    deleteTarget(targetType, targetName, (String)null);
  }

  /**
   * Deletes target A target of given type and name is removed
   * @param targetType type of the target to be removed
   * @param targetName name of the target to be removed
   * @param oracleHomePath EM instance that should be used for target deletion
   * @throws TargetDeletionException the error type indicates possible
       corrective action
   * @throws InvalidOraHomeException target installer's home is invalid
   * @throws IOException file access error during installation
   */
  public static final void deleteTarget(String targetType, String targetName,
                                        String oracleHomePath)
                    throws TargetDeletionException, InvalidOraHomeException
                           ,IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHomePath);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetDeletionException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.deleteTargetInt(targetType, targetName);
    } finally
    {
      fileUnlock();
    }
  }

  /*
   * Deletes target A target of given type and name is removed
   * @param targetType type of the target to be removed
   * @param targetName name of the target to be removed
   * @throws TargetDeletionException target to be deleted  is absent in metadata
   */

  private void deleteTargetInt(String targetType, String targetName)
          throws TargetDeletionException
  {

    String curHome = getEmLocPriv();
    String emHome = null;
    if(curHome == null)
      throw new TargetDeletionException(1,
        getMessage("NO_EMLOC"));
    emHome = getAgentState(curHome);
    File targetsFile = new File(emHome, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetDeletionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    Vector vtgtInstances = null;
    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetDeletionException(3,
        getMessage("TGT_PARSE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    int tgtIndex = searchTarget(vtgtInstances, targetType, targetName);
    if(tgtIndex < 0)
      throw new TargetDeletionException(4,
        getMessage("TGT_ABSENT",
        new String[] { targetType, targetName, targetsFile.getPath() }));
    TargetInstance delTgt = (TargetInstance)vtgtInstances.elementAt(tgtIndex);
    removeCompositeTarget(vtgtInstances, tgtIndex);
    collapseTargets(vtgtInstances);
    try
    {
      saveTargetsXml(vtgtInstances, targetsFile);
    } catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetDeletionException(5,
        getMessage("TGT_SAVE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }

    deleteTargetFromCentralHomes(emHome,targetType,targetName);
  }


  private int searchTarget(Vector vTgts, String type, String name)
  {
    int nTgts = ( vTgts!=null ? vTgts.size() : 0 );
    for(int index = 0; index < nTgts; index++)
    {
      TargetInstance ti = (TargetInstance)vTgts.elementAt(index);
      // Status 2 marks a deleted target
      if(ti.getName().equals(name)
             && ti.getType().equals(type) && ti.getStatus() != 2)
      {
        return index;
      }
    }
    return -1;
  }

  private static void collapseTargets(Vector vTgts)
  {
    collapse(vTgts);
  }


  private static void collapse(Collection col)
  {
    if(col == null)
      return;
    for(Iterator itr = col.iterator(); itr.hasNext();)
    {
      if(itr.next() == null)
        itr.remove();
    }
  }

  /**
   * Compares two given version strings. Assumes the format of versions would be
   *  major.minor.micro.  For example, the agent version is 4.os.pls.micro.
   * Compares the complete (4 levels) version string by default
   * @param v1 version specified as major.minor.micro.pls
   * @param v2 version specified as major.minor.micro.pls
   * @return 1 if v1 is newer, 0 if both are identical, -1 if v1 is older
   * @throws NumberFormatException if either string is not numeric
   */
  public static final int compareVersions(String v1, String v2)
         throws NumberFormatException
  {
    return compareVersions(v1, v2, ALL);
  }

  /**
   * Compares two given version strings. Assumes the format of
   * versions would be major.minor.micro.  For example, the agent
   * version is 4.os.pls.micro.
   * @param v1 version specified as major.minor.micro.pls
   * @param v2 version specified as major.minor.micro.pls
   * @param compareLevel 0 for major, 1 for minor, 2 for micro
   * @return 1 if v1 is newer, 0 if both are identical, -1 if v1 is older
   * @throws NumberFormatException if either string is not numeric
   */
  public static final int compareVersions(String v1, String v2, int compareLevel)
         throws NumberFormatException
  {
    if(v1 == null || v1.length() < 1 || v2 == null || v2.length() < 1)
      throw new NumberFormatException("Empty version string " +
                                      "(" + v1 + "," + v2 + ")");
    final int verNums[] = getVersions(v1);
    final int verNums2[] = getVersions(v2);
    // getVersions leaves -1 in unfilled slots, so a -1 in slot 0 means the string had no numeric
    // component at all, for example ".".
    if(verNums[0] == -1 || verNums2[0] == -1)
      throw new NumberFormatException(
        "Illegal version strings (" + v1 + "," + v2 + ")");
    // A level outside 0..4 falls back to MICRO, which compares the first three components only.
    // ALL is 4 and uses all five slots that getVersions fills.
    if(compareLevel < MAJOR || compareLevel > ALL)
      compareLevel = MICRO;

    int index = 0;
    int myReturn = 0;

    while(index <= compareLevel &&
      verNums[index] != -1 && verNums2[index] != -1)
    {
      if(verNums[index] != verNums2[index])
      {
        myReturn = (verNums[index] > verNums2[index] ? 1 : -1);
        break;
      }
      index++;
    }

    if(myReturn == 0 && index <= compareLevel)
    {
      if(verNums[index] != -1)
      {
        while(index <= compareLevel && verNums[index] == 0) index++;
        if(index <= compareLevel && verNums[index] > 0)
          myReturn = 1;
      } else
      {
        while(index <= compareLevel && verNums2[index] == 0) index++;
        if(index <= compareLevel && verNums2[index] > 0)
          myReturn = -1;
      }
    }
    return myReturn;
  }

  private static int[] getVersions(String version)
         throws NumberFormatException
  {
    // Only the first five dot-separated components are read and any later ones are ignored. Unused
    // slots stay at -1, which compareVersions treats as the end of the version.
    final int verCount = 5;
    int verNums[] = new int[verCount];
    for(int i = 0; i < verCount; i++)
      verNums[i] = -1;

    StringTokenizer tokenizer = new StringTokenizer(version, ".", false);
    String newToken, newTokenLC;
    int index = 0;
    while(index < verCount && tokenizer.hasMoreTokens())
    {
      newToken = tokenizer.nextToken();
      // A non-numeric component such as "os" makes parseInt throw NumberFormatException straight
      // out to the caller.
      verNums[index++] = Integer.parseInt(newToken); //throws NumberFormatException
    }
    return verNums;
  }

  private boolean is10105Agent()
  {
    String currentVersion = null;
    boolean is10105 = false;
    try
    {
      Properties emdProps=readEMDPRoperties(getEmLocPriv());
      currentVersion=emdProps.getProperty("agentVersion");
    } catch(Exception ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex.getMessage(), ex);
    }
    if(currentVersion!=null && compareVersions(currentVersion,
     "10.1.0.5")>=0)
    {
            is10105=true;
    }
    return is10105;
  }

  private void removeCompositeTarget(Vector vtis, int tgtIndex)
  {
    TargetInstance ti = (TargetInstance)vtis.elementAt(tgtIndex);
    if(ti == null) return;
    String cname = ti.getName();
    String ctype = ti.getType();
    int totalTgts = vtis.size();
    if(!is10105Agent())
      vtis.set(tgtIndex, null);
    else
        ti.setStatus(2);
    // Recurses on the outer vtis, so elements nulled by deeper calls are skipped here through the
    // null check. The loop bound totalTgts is fixed before any change, which holds because entries
    // are only nulled or re-flagged, never removed, until collapseTargets runs.
    for(int index = 0; index < totalTgts; index++)
    {
      TargetInstance iTgt = (TargetInstance)vtis.elementAt(index);
      if(iTgt == null) continue;
      Vector vcomps = iTgt.getMemberships();
      if(vcomps == null) continue;
      int ncomps = vcomps.size();
      for(int compIndex = 0; compIndex < ncomps; compIndex++)
      {
        CompositeTarget compTgt = (CompositeTarget)vcomps.elementAt(compIndex);
        String compName = compTgt.getName();
        String compType = compTgt.getType();
        if(compName.equals(cname) && compType.equals(ctype))
        {
          // Removing the membership and breaking right after keeps compIndex valid, since the
          // vector has just shrunk by one.
          vcomps.remove(compIndex);
          // A composite whose last member was just removed is itself removed, recursively, so
          // deleting one target can cascade up a chain of composites.
          if(vcomps.size() == 0)
          {
            removeCompositeTarget(vtis, index);
          }
          break;
        }
      }
    }
  }

  /**
   * Parses Vector of TargetInstance from a given file
   * @param totalFile file containing a target instances xml
   * @return vector of targets
   * @throws IOException file access error during installation
   */

  private Vector parseTargetsXml(File totalFile, boolean skipProps) throws Exception
  {

    // First parse the all the targets from the local oracle Home
    FileInputStream fis = new FileInputStream(totalFile);
    String agentHome = null;
    String emHome = null;
    Vector vtis = null;
    try
    {
      emHome = getEmLocPriv();
      TargetsHandler tgtsHandler = new TargetsHandler();
      // With skipProps, encrypted properties are read without decryption, which is the setting
      // used for every read that is then written back.
      if(skipProps)
        tgtsHandler.setAutoEncrypt(false, null);
      else
      {
        agentHome = getAgentVersion(emHome);
        // CUR_DECRYPTLEVEL is the constant DECRYPTLEVEL_401, so only the seed path runs. The
        // agentHome variable ends up holding the seed that is passed as the decryption key.
        switch(CUR_DECRYPTLEVEL)
        {
          case DECRYPTLEVEL_401:agentHome = getAgentSeed(emHome);
          break;
          default:throw new Exception("Decryption is not implemented");
        }
        tgtsHandler.setAutoEncrypt(true, agentHome);
      }
      Vector retval = new Vector();
      InputSource ispc = new InputSource(fis);
      XMLReader xmlReader = XmlUtil.createXMLReader(totalFile);
      xmlReader.setContentHandler(tgtsHandler);
      xmlReader.parse(ispc);
      vtis = tgtsHandler.getTargets(); //throws Exception
    }finally
    {
      try
      {
        fis.close();
      } catch(Exception ex)
      {
        if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(ex.getMessage(), ex);
      }
    }
    return vtis;
  }



  /**
   * Checks whether a target of the same name and type exists
   * @param vTgts
   * @param newTgt
   * @return
   */
  private boolean targetExists(Vector vTgts, TargetInstance newTgt)
  {
    if(newTgt == null) return false;
    String name = newTgt.getName();
    int tgtIndex = searchTarget(vTgts, newTgt.getType(), name);
    return tgtIndex >= 0;
  }
  /**
   * Saves Vector of TargetInstance to a given file
   * @param vTgts
   * @param targetsFile
   * @throws IOException file access error during installation
   */
  private void saveTargetsXml(Vector vTgts, File targetsFile) throws IOException
  {
    // The targets are written to targets.xml.bak first and only renamed over the real file once no
    // write error is reported, so a failed write leaves targets.xml as it was.
    File backupFile = new File(targetsFile.getPath() + ".bak");
    FileOutputStream fos = new FileOutputStream(backupFile);
    XmlPrintWriter xpw = new XmlPrintWriter(fos, true);
    String pHomePath=null;
    pHomePath=getEmLocPriv();
    pHomePath=getAgentState(pHomePath);
    try
    {
      writeTargets(vTgts, xpw, false, pHomePath);
    } finally
    {
      xpw.close();
    }
    if(xpw.checkError())
      throw new IOException(
        getMessage("FILE_NOT_WRITEABLE", new String[]{backupFile.getPath()}));
    fileRename(backupFile, targetsFile);
  }

  private static void dumpTargetsXml(Vector vTgts, String oracleHome) throws IOException
  {
    XmlPrintWriter xpw = new XmlPrintWriter(System.out, true);
    String pHomePath = getAgentState(oracleHome, false);
    // writeTargets returns true on error, not on success.
    boolean isErr = writeTargets(vTgts, xpw, false, pHomePath);
    if(isErr)
      throw new IOException(getMessage("FILE_NOT_WRITEABLE", new String[]{"stdout"}));
  }

  private static boolean writeTargets(Vector vTgts, XmlPrintWriter xpw,
                                      boolean hideEncData, String pHomePath)
          throws IOException
  {
    if(pHomePath != null)
    {
      // Sets the process-wide encryption key from the agentSeed in the agent state's
      // emd.properties before any property is printed.
      String seed = getAgentSeedNoCache(pHomePath);
      TargetProperty.setEncryptionKey(seed);
    }
    boolean retval;
    xpw.setDontEncrypt(hideEncData);
    xpw.startTag("Targets");
    xpw.println();
    xpw.printXml(vTgts);
    xpw.endTag("Targets");
    xpw.flush();
    retval = xpw.checkError();
    return retval;
  }

  /**
   * Adds the contents of file to consoleConfig.xml.
   * @param consoleConfigFile file containing new contents
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfig(String consoleConfigFile) throws ConsoleConfigException,
                                    IOException, InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_LOC,
      (short)0, null);
  }

  /**
   * Adds the contents of file to consoleConfig.xml. Applies to given EM instance
   * @param consoleConfigFile file containing new contents
   * @param oracleHome agent home to which console config has to be placed
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfig(String consoleConfigFile, String oracleHome)
                    throws ConsoleConfigException, IOException,
                           InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_LOC,
      (short)0, oracleHome);
  }
  /**
   * Adds the contents of file to consoleConfig.xml.
   * @param consoleConfigFile file containing new contents
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfigSN(String consoleConfigFile) throws ConsoleConfigException,
                                          IOException, InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_SN_LOC,
      (short)1, null);
  }

  /**
   * Adds the contents of file to consoleConfig.xml. Applies to given EM instance
   * @param consoleConfigFile file containing new contents
   * @param oracleHome agent home to which console config has to be placed
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfigSN(String consoleConfigFile, String oracleHome) throws ConsoleConfigException,
                                          IOException, InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_SN_LOC,
      (short)1, oracleHome);
  }

  /**
   * Adds the contents of file to console webapp consoleConfig.xml.
   * @param consoleConfigFile file containing new contents
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfigWebapp(String consoleConfigFile) throws ConsoleConfigException,
                          IOException, InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_WEBAPP_LOC,
      (short)2, null);
  }

  /**
   * Adds the contents of file to consoleConfig.xml. Applies to given EM instance
   * @param consoleConfigFile file containing new contents
   * @param oracleHome agent home to which webapp console config has to be placed
   * @throws ConsoleConfigException error parsing console xml or new contents file
   * @throws InvalidOraHomeException configuration write location is invalid
   * @throws IOException encountered exception while updating config file
   */
  public static void addToConsoleConfigWebapp(String consoleConfigFile, String oracleHome) throws ConsoleConfigException,
                          IOException, InvalidOraHomeException
  {
    addToConsoleConfig(consoleConfigFile, CONSOLE_CONFIG_WEBAPP_LOC,
      (short)2, oracleHome);
  }

  private static void addToConsoleConfig(String consoleConfigFile,
                                         String dtdLoc, short fileClass,
                                         String eMLoc)
          throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(eMLoc);
    // First lock the file!
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.addToConsoleConfigPriv(consoleConfigFile, dtdLoc, fileClass);
    } finally
    {
      fileUnlock();
    }
  }

  private void addToConsoleConfigPriv(String consoleConfigFile, String dtdLoc,
                                      short fileClass)
          throws ConsoleConfigException, IOException
  {
    String curHome = getEmLocPriv();
    if(curHome == null)
      throw new FileNotFoundException(getMessage("NO_EMLOC"));
    File configFile = new File(curHome, dtdLoc);
    if(!configFile.exists())
      throw new FileNotFoundException(
        getMessage("NO_CONFIG_FILE", new String[]{configFile.getPath()}));
    File addContentsFile = new File(consoleConfigFile);
    if(!addContentsFile.exists())
      throw new FileNotFoundException(
        getMessage("FILE_NOT_FOUND", new String[]{addContentsFile.getPath()}));
    ConsoleConfigEditor ccEditor = new ConsoleConfigEditor();
    ccEditor.mergeToConsoleConfig(configFile,
                                  addContentsFile, fileClass);
  }

  /**
   * Adds Admin properties from file into iasadmin.properties
   * @param adminPropsFile name of the file containing admin properties
   * @throws FileNotFoundException
   * @throws AdminException
   * @throws IOException
   * @throws InvalidOraHomeException
   */
  public static final void addToAdminFromFile(String adminPropsFile)
                    throws AdminException, IOException, InvalidOraHomeException
  {
    addToAdminFromFile(adminPropsFile, (String)null);
  }

  /**
   * Adds Admin properties from file into iasadmin.properties. Applies to given
   * EM instance.
   * @param adminPropsFile name of the file containing admin properties
   * @param oracleHome EM instance to which properties must be added
   * @throws FileNotFoundException
   * @throws AdminException
   * @throws IOException
   * @throws InvalidOraHomeException
   */
  public static final void addToAdminFromFile(String adminPropsFile,
                                              String oracleHome)
                    throws AdminException, IOException, InvalidOraHomeException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      tgtInstaller.addToAdminFromFilePriv(adminPropsFile);
    } finally
    {
      fileUnlock();
    }
  }

  private final void addToAdminFromFilePriv(String adminPropsFile)
          throws AdminException, IOException
  {
    String curHome = getEmLocPriv();
    if(curHome == null)
      throw new FileNotFoundException(getMessage("NO_EMLOC"));
    File adminFile = new File(curHome, IAS_ADMIN_PROP_LOC);
    if(!adminFile.exists())
      throw new FileNotFoundException(
        getMessage("NO_ADMIN_FILE", new String[]{adminFile.getPath()}));
    Hashtable adminPropsTable = new Hashtable();
    Vector newEntries = parseAdminFile(adminPropsFile, adminPropsTable);

    insertAdminEntries(adminFile, newEntries, adminPropsTable);
  }

  private Vector parseAdminFile(String adminPropsFile,Hashtable adminPropsTable)
          throws AdminException, IOException
  {
    BufferedReader reader = new BufferedReader(new FileReader(adminPropsFile));
    Vector entries = new Vector();
    String line = null;
    int adminEntriesChecker = -1;
    try
    {
      while((line = reader.readLine()) != null)
      {
        // Anything after '#' is dropped, even inside a value. A line with no '=' or a leading '='
        // raises INVALID_ENTRY.
        adminEntriesChecker = line.indexOf(ADMIN_FILE_COMMENT);
        if(adminEntriesChecker >= 0)
          line = line.substring(0, adminEntriesChecker);
        line = line.trim();
        if(line.length() == 0) continue;

        adminEntriesChecker = line.indexOf(ADMIN_ENTRY_DELIM);
        if(adminEntriesChecker <= 0)
        {
          throw new AdminException(getMessage("INVALID_ENTRY",
                                              new String[]{line,
                                              adminPropsFile}));
        }
        String key = line.substring(0, adminEntriesChecker).trim();
        String old = (String)adminPropsTable.put(key,
          line.substring(adminEntriesChecker +
          ADMIN_ENTRY_DELIM.length()).trim());
        // A key repeated inside the input file is an error, rather than the last value winning.
        if(old != null)
        {
          throw new AdminException(getMessage("DUPLICATE_ENTRY",
                                              new String[]{line,
                                              adminPropsFile}));
        }
        entries.add(key);
      }
    } finally
    {
      try
      {
        reader.close();
      }catch(IOException e)
      {
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(e.getMessage(), e);
      }
    }
    return entries;
  }

  private void insertAdminEntries(File destFile, Vector keyList,
                                  Hashtable adminPropsTable)
          throws AdminException, IOException
  {
    File backupFile =
      new File(destFile.getAbsolutePath() + ".bak");
    IOException ioEx = null;
    BufferedWriter writer = null;
    String line = null;
    int tempCheck = -1;
    String endOfLine = System.getProperty("line.separator");
    writer = new BufferedWriter(new FileWriter(backupFile));
    try
    {
      // Write old contents
      BufferedReader reader = new BufferedReader(new FileReader(destFile));
      String key = null;
      try
      {
        while((line = reader.readLine()) != null)
        {
          // Every existing line is copied unchanged. Keys that already exist in the file are then
          // removed from the table, so existing values are never overwritten.
          writer.write(line + endOfLine);
          tempCheck = line.indexOf(ADMIN_FILE_COMMENT);
          if(tempCheck >= 0)
            line = line.substring(0, tempCheck);
          line = line.trim();
          if(line.length() == 0) continue;
          tempCheck = line.indexOf(ADMIN_ENTRY_DELIM);
          if(tempCheck <= 0)
          {
            throw new AdminException(getMessage("INVALID_ENTRY",
                                                new String[]{line,
                                                destFile.getPath()}));
          }
          key = line.substring(0, tempCheck).trim();
          if((String)adminPropsTable.get(key) != null)
            adminPropsTable.remove(key);
        }
      }finally
      {
        try
        {
          reader.close();
        }catch(IOException e)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(e.getMessage(), e);
        }
      }

    }finally
    {
      try
      {
        writer.close();
      }catch(IOException ioe)
      {
        ioEx = ioe;
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(ioe.getMessage(), ioe);
      }
    }
    if(ioEx!= null)
      throw ioEx;

    writer = new BufferedWriter(new FileWriter(backupFile, true));
    try
    {
      // New entries are appended in the order they appeared in the input file. keyList keeps that
      // order, which the Hashtable alone would lose.
      for(int i = 0; i < keyList.size(); i++)
      {
        String key = (String)keyList.get(i);
        String value = (String)adminPropsTable.get(key);
        if(value != null)
          writer.write(key + ADMIN_ENTRY_DELIM + value + endOfLine);

      }
    }finally
    {
      try
      {
        writer.close();
      }catch(IOException ioe)
      {
        ioEx = ioe;
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(ioe.getMessage(), ioe);
      }
    }
    if(ioEx != null)
      throw ioEx;
    fileRename(backupFile, destFile);
  }

  /**
   * Adds Classpath entries from String into classpath.lst
   * @param newCPEntry name of the entry
   * @throws FileNotFoundException
   * @throws ClasspathLstException
   * @throws IOException
   * @throws InvalidOraHomeException
   */

  public static final void addToClasspathLst(String newCPEntry)
                    throws ClasspathLstException, FileNotFoundException,
                           IOException, InvalidOraHomeException
  {
    addToClasspathLst(newCPEntry, (String)null);
  }
  /**
   * Adds Classpth entries from String into classpath.lst. Applicable
   * to given EM instance
   * @param newCPEntry name of the entry
   * @param oracleHome EM instance to which entries must be added
   * @throws FileNotFoundException
   * @throws ClasspathLstException
   * @throws IOException
   * @throws InvalidOraHomeException
   */

  public static final void addToClasspathLst(String newCPEntry,
                                             String oracleHome)
                    throws ClasspathLstException, FileNotFoundException,
                           IOException, InvalidOraHomeException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      tgtInstaller.addToClasspathLstPriv(newCPEntry);
    } finally
    {
      fileUnlock();
    }
  }

  private void addToClasspathLstPriv(String newCPEntry)
    throws ClasspathLstException, FileNotFoundException, IOException
  {

    String curHome = getEmLocPriv();
    if(curHome == null)
      throw new FileNotFoundException(getMessage("NO_EMLOC"));
    File classpathFile = new File(curHome, CLASSPATH_LST_LOC);
    if(!classpathFile.exists())
      throw new FileNotFoundException(
        getMessage("NO_CLASSPATH_FILE", new String[]{classpathFile.getPath()}));

    insertClasspathEntry(classpathFile, newCPEntry);
  }

  private void insertClasspathEntry(File destFile, String newCPEntry)
    throws ClasspathLstException, IOException
  {
    File backupFile =
      new File(destFile.getAbsolutePath() + ".bak");
    IOException ioEx = null;
    BufferedWriter writer = null;
    String line = null;
    String endOfLine = System.getProperty("line.separator");
    boolean entryFound = false;
    writer = new BufferedWriter(new FileWriter(backupFile));
    try
    {
      // Write old contents
      BufferedReader reader = new BufferedReader(new FileReader(destFile));
      try
      {
        while((line = reader.readLine()) != null)
        {
          writer.write(line + endOfLine);
          // Matching is exact and case-sensitive against whole lines, so the entry is appended
          // only when no identical line is present.
          if (line.equals(newCPEntry))
            entryFound = true;
        }
        if (entryFound==false)
          writer.write(newCPEntry + endOfLine);
      }finally
      {
        try
        {
          reader.close();
        }catch(IOException e)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(e.getMessage(), e);
        }
      }

    }finally
    {
      try
      {
        writer.close();
      }catch(IOException ioe)
      {
        ioEx = ioe;
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(ioe.getMessage(), ioe);
      }
    }
    if(ioEx!= null)
      throw ioEx;
    fileRename(backupFile, destFile);
  }

  /**
   * Reloads the agent to reflect the new targets.
   * @throws InvalidOraHomeException
   */
  public static final int reloadTargets(String oracleHome)
         throws TargetReloadException, InvalidOraHomeException, IOException
  {
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetReloadException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      tgtInstaller.reloadTargetsPriv();
      /*
       * Reload the targets cluster by calling emracutil.     
       */ 
      return tgtInstaller.reloadTargetsCluster(null);
    } finally
    {
      fileUnlock();
    }
  }
  
  private final int  reloadTargetsCluster(String oracleHome)
  throws TargetReloadException
  {
  	// When emracutil is not present, or cannot be checked, cluster reload is skipped and 0 is
  	// returned.
  	String emHome  = (oracleHome == null ? getEmLocPriv() : oracleHome);
  	
	if(emHome == null)
	 throw new TargetReloadException(3, getMessage( "NO_EMLOC"));
  	
	String targetsFile = emHome + File.separator + "sysman" + File.separator + "emd" + File.separator + "targets.xml";
	 
	String emracUtil = emHome + File.separator + "bin"+ File.separator + "emracutil" +  s_batExtension;
	
	String command[] = null;
	
	if(Platform.getCurPlatform() == 912)
	{
		command = new String[] { "cmd", "/c", emracUtil + " reload " + targetsFile };
	}
	else
	{
		command = new String[] { emracUtil, "reload" , targetsFile};
	}
	
	File emracFile = new File ( emracUtil) ;
	
	try
	{
	  
		if(!emracFile.exists())
			return 0;
	}
	catch(SecurityException e)
	{
		return 0;
	}
	
	StringBuffer cmdOut = null;
	
	int result = 0;
	
	try
	{
		cmdOut = new StringBuffer();
		result = Util.runOSCommand(command, null, cmdOut);	  
	}catch(IOException ex)
	{
		if(s_log.isEnabledFor(Priority.ERROR))
			s_log.error(ex, ex);
		throw new TargetReloadException(1,
								 getMessage("CMDEXEC_FAILED",
								 new String[] {Util.getCmdLine(command), ex.getMessage()}));
	}
	
	if(result != 0)
	{
		throw new TargetReloadException(1,
								   getMessage("CMDEXEC_FAILED",
								   new String[] {Util.getCmdLine(command), cmdOut.toString()}));
	}
	
	return result;
  }

  private final int reloadTargetsPriv()
          throws TargetReloadException
  {
    String curHome = getEmLocPriv();
    if(curHome == null)
      throw new TargetReloadException(3,
        getMessage("NO_EMLOC"));
    String command[] = null;
    if(Platform.getCurPlatform() == 912)
      command = new String[]
        {"cmd", "/c", curHome + "/" + EMCTL_EXEC_LOC + " reload"};
    else
      command = new String[]
        {curHome + "/" + EMCTL_EXEC_LOC, "reload" };
    StringBuffer cmdOut = new StringBuffer();
    int result = 0;
    try
    {
      result = Util.runOSCommand(command, null, cmdOut);
    } catch(IOException ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetReloadException(1,
        getMessage("CMDEXEC_FAILED",
        new String[] { Util.getCmdLine(command), ex.getMessage() }));
    }
    if(result != 0)
      throw new TargetReloadException(1,
        getMessage("CMDEXEC_FAILED",
        new String[] { Util.getCmdLine(command), cmdOut.toString() }));
    return result;
  }

  private static void updateAgentTimeZone(String eMLoc)
          throws FileNotFoundException, IOException, AgentConfigException
  {
    String warning = null;
    String emHome = getMyOracleHomePath(eMLoc);
    String agentState = getAgentState(emHome);
    Calendar calendar = null;
    FileReader fReader = null;
    BufferedReader bReader = null;
    String tzId = null;
    int dst = 0;
    boolean propExists = false;
    boolean defaultTZ = false;
    TimeZone agentTZ = TimeZone.getDefault();
    tzId = agentTZ.getID();
    int gmtTime = agentTZ.getRawOffset()/1000;
    Calendar date= Calendar.getInstance();
    int era = date.get(Calendar.ERA);
    int year = date.get(Calendar.YEAR);
    int month = date.get(Calendar.MONTH);
    int day = date.get(Calendar.DATE);
    int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
    int millisecs = date.get(Calendar.MILLISECOND);
    // getOffset for today includes daylight saving, so the fallback offset reflects the current
    // season and not the raw offset in gmtTime.
    int dstTime = agentTZ.getOffset(era, year, month, day, dayOfWeek, millisecs)/1000;
    StringBuffer tzStr = null;

    // Check for supported time zones.
    if(!isSupportedTZ(emHome, tzId))
    // Map it to a supported time zone
      tzId = mapToSupportedTZ(emHome,tzId);

    // If it is not supported, use a GMT offset.
    if(!isSupportedTZ(emHome, tzId))
    {
      boolean neg = false;
      if( dstTime < 0 )
      {
        neg = true;
        dstTime = -dstTime;
      }
      // Seconds become minutes, then hours and minutes, zero padded. For example, -16200 s gives
      // 270 min, which is written as "-04:30".
      int temp = dstTime/60;
      int hours = temp/60;
      int mins = temp%60;
      tzStr = new StringBuffer();
      if(neg)
        tzStr.append("-");
      else
        tzStr.append("+");

      if( hours < 10)
         tzStr.append("0");
      tzStr.append(hours)
           .append(":");
      if( mins < 10)
        tzStr.append("0");
      tzStr.append(mins);
      tzId = tzStr.toString();
    }

    // Locate emd.properties in the agent state
    File emdPropsFile = new File(agentState,EMD_PROPERTIES_LOC);

    if(!emdPropsFile.exists())
      throw new FileNotFoundException(
        getMessage("NO_ADMIN_FILE", new String[]{emdPropsFile.getPath()}));

    //Rename the emd.properties to emd.properties.tzbak

    File emdPropsBakFile = new File(agentState,EMD_PROPERTIES_TZBAK);
    // emd.properties is first moved to .tzbak and a new file is written line by line from it.
    // Every existing agentTZRegion line is dropped and one new one is appended at the end.
    fileRename(emdPropsFile, emdPropsBakFile);

    File newEMDPropsFile = new File(agentState,EMD_PROPERTIES_LOC);
    // Create File Readers
    BufferedReader reader = new BufferedReader(new FileReader( emdPropsBakFile ));
    // Create File Writers
    PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter( newEMDPropsFile )));
    String line = null;
    String prop = "agentTZRegion";
    while((line = reader.readLine()) != null)
    {
      if(line.startsWith(prop+"="))
      {
        continue;
      }
      else
      {
        writer.println(line);
        if(line.startsWith(REPOS_URL_PROP))
         propExists = true;
      }
    }

    // If the timezone ID needs to be updated by the customer,set this to the
    // default, choose correct timezone option
    if(defaultTZ && propExists)
      tzId = "<YourTZRegion>";

    writer.print(prop+"=");
    writer.println(tzId);
    writer.flush();
    reader.close();
    writer.close();

    //If it is a default setting, throw an exception to instruct the user
    if (warning != null && propExists)
       throw new AgentConfigException(warning);
  }

  private static boolean isSupportedTZ(String emHome,
                                       String tzId)
       throws FileNotFoundException, IOException
  {
    FileReader fReader = null;
    BufferedReader bReader = null;
    String line = null;
    boolean isSupported = false;
    File supportedTZsFile = new File(emHome,EMD_SUPPORTED_TZS);
    if(!supportedTZsFile.exists())
      throw new FileNotFoundException(
        getMessage("NO_ADMIN_FILE",
        new String[]{supportedTZsFile.getPath()}));
    // valid file
    fReader = new FileReader(supportedTZsFile);
    bReader = new BufferedReader(fReader);
    while((line = bReader.readLine()) != null)
    {
      // Only lines that start with '#' are comments. A line is matched only when it is exactly
      // equal to the ID, with no trimming.
      if(line.startsWith("#"))
        continue;
       
      if(line.equals(tzId))
      {
       isSupported =  true;
       break;
      }
    }
    if(bReader != null)
      bReader.close();
    return isSupported;
  }

  private static String mapToSupportedTZ(String emHome,
                                         String tzId)
       throws FileNotFoundException, IOException
  {
    Properties tzMappings = null;
    FileInputStream fIStream = null;
    String line = null;
    String mappedTZ = null;
    File tzMappingsFile = new File(emHome,EMD_TZ_MAPPINGS);

    if( !tzMappingsFile.exists() )
      return tzId;

    tzMappings = new Properties();
    tzMappings.load(new FileInputStream(tzMappingsFile));
    // An unmapped ID maps to itself. A missing mappings file returns the ID unchanged.
    mappedTZ = tzMappings.getProperty(tzId,tzId);
    return mappedTZ;
  }  

  static void printTimeZone()
  {
    TimeZone agentTZ = TimeZone.getDefault();
    String tzId = agentTZ.getID();
    System.out.println(tzId);
  }

  private static void printSupportedTimeZone(String eMHome)
          throws FileNotFoundException, IOException
  {
    TimeZone agentTZ = TimeZone.getDefault();
    String tzId = agentTZ.getID();
    String emHome = getMyOracleHomePath(eMHome);
    // Check for supported time zones.
    if(!isSupportedTZ(emHome, tzId))
    // Map it to a supported time zone
      tzId = mapToSupportedTZ(emHome, tzId);
    // For any time zone that is not supported, just
    // say UTC.
    if(!isSupportedTZ(emHome,tzId))
      tzId = "UTC";
    System.out.println(tzId);
  }

  private static final void fileLock()
    throws IOException
  {
    Util.fileLock();
  }

  private static final void fileUnlock()
  {
    Util.fileUnlock();
  }

  public static void main(String args[])
  {
    // printUsage exits the JVM, so the args[0] read below is reached only when at least one
    // argument was given.
    if(args.length < 1)
      printUsage();
    String emHomeVariable = args[0];
    String paramValue = null;
    if(args.length > 1)
      paramValue = args[1];
    String oracleHome = null;
    try
    {
      if(emHomeVariable.equalsIgnoreCase(CONSOLE))
      {
        if(args.length > 2)
        oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addToConsoleConfig(paramValue, CONSOLE_CONFIG_LOC,
          (short)0, oracleHome);
      }
      else if(emHomeVariable.equalsIgnoreCase(CONSOLE_SN))
      {
        if(args.length > 2)
          oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addToConsoleConfig(paramValue, CONSOLE_CONFIG_SN_LOC,
          (short)1, oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(CONSOLE_WEBAPP))
      {
        if(args.length > 2)
          oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addToConsoleConfig(paramValue, CONSOLE_CONFIG_WEBAPP_LOC,
          (short)2, oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(ADMIN))
      {
        if(args.length > 2)
        oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addToAdminFromFile(paramValue, oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(ADD_TARGET) ||
               emHomeVariable.equalsIgnoreCase(TARGETS) ||
               emHomeVariable.equalsIgnoreCase(ADD_TARGETS))
      {
           boolean force = false;
           String tgtFile = null;
           String tgtFileFormat = null;
           String args2 = null;
           int i = 1;
           // The -f or -force flag may appear only right after the command. After it comes the
           // target file, then an optional home.
           if(args.length>i && (args[i].equalsIgnoreCase("-f") || args[i].equalsIgnoreCase("-force")))
           {
            force = true;
            i++;
           }
           if(args.length>i)
            tgtFile = args[i];
           else
            printUsage();
           i++;
           if(args.length>i)
            oracleHome = args[i];
           if(emHomeVariable.equalsIgnoreCase(ADD_TARGETS))
           {
												addFileToTargetsXml(new File(tgtFile),oracleHome,force);
           }
           else
           {
										addTargetFromFile(tgtFile, oracleHome, force);
           }
	   reloadTargets(oracleHome);
      } else if (emHomeVariable.equalsIgnoreCase(MODIFY_TARGET))
      {
        if(args.length > 2)
          oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        modifyTargetFromFile(paramValue, oracleHome);
        reloadTargets(oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(LIST_TARGET))
      {
        if(args.length > 1)
          oracleHome = args[1];
        TargetInstance tgtInstances[] = listTargets(null, oracleHome);
        for( int index = 0; index < tgtInstances.length; index++)
        {
          System.out.println( "["+
             tgtInstances[index].getName() + ", " +
             tgtInstances[index].getType()+ "]");
        }
      }else if(emHomeVariable.equalsIgnoreCase(LIST_TARGET_FULLY))
      {
        // With two arguments, the same value is used as both home and dump home. With three, they
        // are given separately.
        if(args.length < 2)
          printUsage();
        else if(args.length == 3 )
        {
          oracleHome = args[1];
          paramValue = args[2];
        }
        else
         oracleHome = paramValue = args[1];
        TargetInstance tgtInstances[] =
          listTargets(null, oracleHome, false);
        Vector targetList = new Vector( tgtInstances.length);
        for( int index = 0; index < tgtInstances.length; index++)
        {
          targetList.addElement(tgtInstances[index]);
        }
        dumpTargetsXml(targetList, paramValue);
      }else if(emHomeVariable.equalsIgnoreCase(REMOVE_TARGET))
      {
        if(args.length < 3)
          printUsage();
        String targetType = args[1];
        String targetName = args[2];
        if(args.length > 3)
          oracleHome = args[3];
        deleteTarget(targetType,targetName, oracleHome);
        reloadTargets(oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(RELOAD_TARGETS))
      {
        if(args.length > 1)
          oracleHome = args[1];
        reloadTargets(oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(UPDATE_TZ))
      {
        if(args.length > 1)
          oracleHome = args[1];
        updateAgentTimeZone(oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(GET_TZ))
      {
        printTimeZone();
      }else if(emHomeVariable.equalsIgnoreCase(GET_SUPPORTED_TZ))
      {
        if(args.length > 1)
          oracleHome = args[1];
        printSupportedTimeZone(oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(SET_ACTIVE_EM))
      {
        setActiveEMLocation();
      }else if(emHomeVariable.equalsIgnoreCase(GET_REPOS_URL))
      {
        if(args.length > 1)
          oracleHome = args[1];
        System.out.println(getRepositoryURL(getMyOracleHomePath(oracleHome)));
      }else if(emHomeVariable.equalsIgnoreCase(CLASSPATH))
      {
        if(args.length > 2)
        oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addToClasspathLst(paramValue, oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(ADD_CENTRAL_AGENT))
      {
        if(args.length > 2)
        oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        addCentralAgentHome(paramValue,oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(REGISTER_CENTRAL_AGENT_WITH_904))
      {
        if(args.length != 3)
          printUsage();  
        registerWith904ForCentralMonitoring(args[1],args[2]);
      }else if(emHomeVariable.equalsIgnoreCase(REGISTER_CENTRAL_AGENT))
      {
        if(args.length != 4)
          printUsage();  
        registerForCentralMonitoring(args[1],args[2],args[3]);
      }else if(emHomeVariable.equalsIgnoreCase(UNREGISTER_CENTRAL_AGENT))
      {
        if(args.length != 4)
          printUsage();  
        unregisterForCentralMonitoring(args[1],args[2],args[3],null,true);
      }else if(emHomeVariable.equalsIgnoreCase(REMOVE_CENTRAL_AGENT))
      {
        if(args.length > 2)
        oracleHome = args[2];
        if(paramValue == null)
          printUsage();
        removeCentralAgentHome(paramValue,oracleHome);
      }else if(emHomeVariable.equalsIgnoreCase(SET_CENTRAL_AGENTS))
      {
        if(paramValue == null)
          printUsage();
        Vector centralHomes = new Vector();
        for (int index=1; index<args.length; index++)
          centralHomes.addElement(args[index]);
        setCentralAgentHomes(centralHomes);
      }else if(emHomeVariable.equalsIgnoreCase(LIST_CENTRAL_AGENTS))
      {
        listCentralAgentHomes(paramValue);
      }else if(emHomeVariable.equalsIgnoreCase(ADD_TARGETS_TO_REPOSITORY))
      {
        if(paramValue == null || args.length < 3 ||
          (!args[2].equalsIgnoreCase("true") && !args[2].equalsIgnoreCase("false")))
          printUsage();  
        boolean isPlainText = (args[2].equalsIgnoreCase("true") ? true : false);
        try
        {
          String centralAgentHomes[] = getCentralAgentHomes();
          // Repository upload is refused when this home has central agents configured, exiting
          // with reason 10.
          if(centralAgentHomes != null)
            throw new RepositoryUploadException(10, 
                getMessage("INVALID_CENTRAL_AGENT_HOME"));
          addTargetsToRepository(paramValue, isPlainText);
        }
        catch(RepositoryUploadException ex)
        {
          System.err.println(ex.getMessage());
          System.exit(ex.getExceptionReason());
        }
        catch(Throwable e)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(e, e);
          System.err.println(e.getMessage());
          System.exit(1);
        } 
      }else if(emHomeVariable.equalsIgnoreCase(GET_LOCAL_HOST))
      {
        System.out.println(getLocalHost(false));
      }
       else
      {
        printUsage();
      }
    } catch(Exception ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex,ex);
      System.err.println(ex.getMessage());
      System.exit(1);
    }
    System.exit(0);
  }

  private static void printUsage()
  {
    System.err.println(getMessage("USAGE"));
    System.exit(1);
  }
  
  static String getMessage(String key)
  {
    return getMessage(key, (Object [])null);
  }

  static String getMessage(String key, String subKey)
  {
    return getMessage(key, new String [] {subKey});
  }

  static String getMessage(String key, String subKey, String subKey2)
  {
    return getMessage(key, new String [] {subKey, subKey2});
  }

  static String getMessage(String key, String subKey, String subKey2, String subKey3)
  {
    return getMessage(key, new String [] {subKey, subKey2, subKey3});
  }
  static String getMessage(String key, Object subStrings[])
  {
    String temp = null, retStr=null;
    try
    {
      temp = s_resBundle.getString(key);
    }catch(MissingResourceException ex)
    {
      return key + " : " + ex.getMessage();
    }
    if(subStrings != null)
     retStr=MessageFormat.format(temp, subStrings);
    else
     retStr=temp;
    return retStr;
  }

  public static Properties loadPropsFromFile(File propFile) throws IOException
  {
    Properties props = new Properties();
    FileInputStream fIStream = new FileInputStream(propFile);
    try
    {
      props.load(fIStream);
    } finally
    {
      try
      {
        fIStream.close();
      }catch(IOException e)
      {
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(e.getMessage(), e);
      }
    }
    return props;
  }

  public static void storePropsToFile(File storeFile, Properties props)
         throws IOException
  {
    IOException ioEx = null;
    File backupFile =
      new File(storeFile.getPath() + ".bak");
    // The properties are stored to a .bak file and renamed into place, so a failed write does not
    // truncate the original file.
    FileOutputStream fOStream = new FileOutputStream(backupFile);
    try
    {
      props.store(fOStream, null);
    } finally
    {
      try
      {
        fOStream.close();
      }catch(IOException e)
      {
        ioEx = e;
        if(s_log.isEnabledFor(Priority.ERROR))
          s_log.error(e.getMessage(), e);
      }
    }
    if(ioEx != null)
      throw ioEx;
    fileRename(backupFile, storeFile);
  }

  public static void fileRename(File from, File to)
         throws IOException, SecurityException
  {
    // renameTo may fail when the destination exists on some platforms, so the destination is
    // deleted and the rename tried once more. If it is deleted but the retry fails, the
    // destination is lost.
    boolean succeeded =  from.renameTo(to);
    // For some Operating systems, must explicitly delete destination
    if(!succeeded && to.exists() )
    {
      if(to.delete())
        succeeded = from.renameTo(to);
    }
    if(!succeeded)
      throw new IOException(
        getMessage("CANNOT_RENAME_FILE", new String[] {to.getPath()}));
  }

  /* Replaces the list of central agent homes. Targets are removed from
   * central homes no longer listed and added to newly listed ones.
   */
  public static void setCentralAgentHomes(Vector centralHomes)
                throws CentralHomeAdditionException, IOException,
                       InvalidOraHomeException, TargetDeletionException
  {
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      TargetInstaller tgtInstaller = new TargetInstaller();
      tgtInstaller.setCentralAgentHomesPriv(centralHomes, null);
    } finally
    {
      fileUnlock();
    }
  }

  /* Replaces the list of central agent homes for the given EM home.
   * Targets are removed from central homes no longer listed and added to
   * newly listed ones.
   */

  public static void setCentralAgentHomes(Vector centralHomes, String emHome)
                throws CentralHomeAdditionException, IOException,
                       InvalidOraHomeException, TargetDeletionException
  {
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      TargetInstaller tgtInstaller = new TargetInstaller(emHome);
      tgtInstaller.setCentralAgentHomesPriv(centralHomes, emHome);
    } finally
    {
      fileUnlock();
    }
  }

  private void setCentralAgentHomesPriv(Vector centralHomes,
                                        String oracleHome)
          throws CentralHomeAdditionException, IOException,
                 InvalidOraHomeException, TargetDeletionException
  {
    int existingSize = 0;
    TargetInstaller tgtInstaller =
      new TargetInstaller(oracleHome);
    String centralHomesLocal[] = null;
    Vector centralHomesVec = null;
    int sizeOfnew = centralHomes.size();
    Vector intersection = new Vector();
    Vector destfrEdit = new Vector();
    Vector chFrEdit = new Vector();
    Vector chFrAdd = new Vector();
    Vector chDetailsVec = new Vector();
    String tDetails = null;
    boolean truth = true;
    String emHome = null;
    String curHome = tgtInstaller.getEmLocPriv();
    if(curHome == null)
      throw new CentralHomeAdditionException(
        1, getMessage("NO_EMLOC"));
    emHome = getAgentState(curHome);
    File chFile = new File(emHome, CENTRAL_AGENTS_LIST_LOC);

    // With no centralagents.lst yet, every requested home is treated as new.
    if(!chFile.exists())
    {
      chFrAdd = centralHomes;
    }
    else
    {
      centralHomesVec = parseCentralAgentsListPriv(chFile);
      chDetailsVec = getCentralAgentsPushStatusAndID(chFile);
      if(centralHomesVec != null)
        existingSize = centralHomesVec.size();
      for(int i = 0; i < existingSize; i++)
      {
        String tempStr = null;
        tempStr = (String)centralHomesVec.elementAt(i);

//Do not do similar check under windows since home paths are not case sensitive.
        if( (Platform.getCurPlatform() != 912 &&
          centralHomes.contains(tempStr)) || (Platform.getCurPlatform()
          == 912 && vectorContains(centralHomes,tempStr)))
        {
          chFrEdit.add(tempStr);

          // This relies on chDetailsVec being aligned with centralHomesVec, so the stored push|id
          // of a kept home is written back unchanged.
          tDetails = (String)chDetailsVec.elementAt(i);

          destfrEdit.add(tDetails);
        }
        else
          intersection.add(tempStr);
        tempStr = null;
      }


      for(int j = 0; j < sizeOfnew; j++)
      {
        String tempStror = (String)centralHomes.elementAt(j);

//Do not do similar check under windows since home paths are not case sensitive.
        if( (Platform.getCurPlatform() != 912 &&
            !chFrEdit.contains(tempStror)) || (Platform.getCurPlatform()
          == 912 && (!vectorContains(chFrEdit,tempStror))))
          chFrAdd.addElement(tempStror);
        tempStror = null;
      }

    }
    int sizeofIntersect = intersection.size();

     // Delete targets from central agents which were not selected by user now
    for(int i = 0; i < sizeofIntersect; i++)
    {

      String chStr = (String)intersection.elementAt(i);

      tgtInstaller.deleteTargetsFromCentralHome((String)
        intersection.elementAt(i));
    }
    String  pID= null;

    Vector resolutionID = new Vector();
      // Add targets to new central agents added by user now.
    for(int j = 0; j < chFrAdd.size(); j++)
    {
        // The resolution ID is the current time in milliseconds. Two homes added within the same
        // millisecond get the same ID.
        String phUID=getParentHomeUID((String)chFrAdd.elementAt(j));
        resolutionID.add(phUID);
        // A return of -1, where emtgtctl is missing from either home, is ignored, and the home is
        // still recorded with push status FALSE.
        int retVal = tgtInstaller.addTargetsToCentralAgentHome((String)
                                  chFrAdd.elementAt(j),phUID);
        phUID = null;
    }
      // The file is rewritten from scratch and not through a .bak and rename. Kept homes come
      // first with their old status, then new homes as home|FALSE|id.
      PrintWriter prt = new PrintWriter(new FileOutputStream(chFile), false);
    //write out existing central agents name and their push status
    StringBuffer tempBuf = null;
    for(int i = 0; i < chFrEdit.size(); i++)
    {
      tempBuf = new StringBuffer((String)chFrEdit.elementAt(i));
      tempBuf.append("|");
      tempBuf.append((String)destfrEdit.elementAt(i));
      prt.println(tempBuf.toString());
      prt.flush();
    }
    // wite out the central agents name and their push status.
    // adding to the list does not apply for previously added agents.
    int index = 0;
    for(int i = 0; i < chFrAdd.size(); i++)
    {
        index = i;
        tempBuf = new StringBuffer((String)chFrAdd.elementAt(index));
        tempBuf.append("|");
        tempBuf.append("FALSE");
        // Append the resolution ID
        tempBuf.append("|");
        tempBuf.append((String)resolutionID.elementAt(index));
        prt.println(tempBuf.toString());
        prt.flush();
    }

    prt.close();
  }

  /*This method gets a unique ID to identify a user's home*/
  private static String getParentHomeUID(String oraHome)
  {
    return Long.toString(System.currentTimeMillis());
  }


  /* This method is used to delete all targets added by a parent agent in the
     * central agent home. Targets whose parent agent home matches the given
     * home are removed; composites are removed recursively.
     */

  private String deleteTargetsBelongingToProduct(String emHome,
                                                 String parentOraHome)
          throws TargetDeletionException
  {

    TargetInstance ti = null;

    String childHome = null;

    String parentHomeID = null;

    String parentOracleHome = null;

    String curPath = getEmLocPriv();
    String agentState = getAgentState(curPath);

    File targetsFile = new File(agentState, TARGETS_LOC);

    if(!targetsFile.exists())
      throw new TargetDeletionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));

    Vector vtgtInstances = null;

    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    } catch (Exception ie)
    {
      if (s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetDeletionException(3,
                                        getMessage("TGT_PARSE_ERR",
                                                     new String[]
                                                     {
                                                     targetsFile.getPath(),
                                                     ie.getMessage()}));
    }

    int nTgts = (vtgtInstances != null ? vtgtInstances.size() : 0);

    for (int index = 0; index < nTgts; index++)
    {
      ti = (TargetInstance) vtgtInstances.elementAt(index);

      // The parent home ID is taken from the first non-null target whether or not it matches
      // parentOraHome. The caller treats null as nothing to unregister.
      if (parentHomeID == null && ti != null)
        parentHomeID = ti.getParentAgentHomeID();

      childHome = null;

      if (ti != null)
      {
        childHome = ti.getParentAgentHome();

        // If childHome matches parent Agent home
        // delete target.
        if (childHome != null && equalPathNames(childHome, parentOraHome))
          removeCompositeTarget(vtgtInstances, index);
      }
    }

    collapseTargets(vtgtInstances);

    try
    {
      saveTargetsXml(vtgtInstances, targetsFile);
    } catch (Exception ie)
    {
      if (s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetDeletionException(5,
                                        getMessage("TGT_SAVE_ERR",
                                                     new String[]
                                                     {
                                                     targetsFile.getPath(),
                                                     ie.getMessage()}));
    }
    return parentHomeID;
  }


  /*This method is used to unregister make the central Agent
    To skip targets of a perticular parent agent**/

  public static void unregisterForCentralMonitoring(String dstPath,
                                                    String agentPath,
                                                    String parentPath,
                                                    String parentHomeID,
                                                    boolean deleteTargets)
    throws TgtctlException, IOException, TargetDeletionException
  {
    TargetInstaller targDl = null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      if (deleteTargets)
       {
          targDl = new TargetInstaller(dstPath);
          parentHomeID = targDl.deleteTargetsBelongingToProduct(agentPath,
            parentPath);
      }

      // With deleteTargets false and no ID passed in, no emtgtctl unregister is run.
      if (parentHomeID == null)   //Nothing to unregister
        return;

      StringBuffer cmdOut = null;
      int retVal = 0;
      cmdOut = new StringBuffer() ;

      String[] cmdAll = {"-EMDROOT",agentPath,"-EMHOME",parentPath,"-deletecentralagent",dstPath,parentHomeID};

      retVal = executeEmtgtctl(agentPath, cmdAll, null, cmdOut);
      if( retVal  != 0)
      {
        throw new TgtctlException(retVal, cmdOut.toString());
      }
    } finally
    {
      fileUnlock();
    }
  }

  /*This method is used to register make the central Agent
    To skip targets of a perticular parent agent**/

  public static void registerWith904ForCentralMonitoring(String centAgentPath, String agentPath)
    throws TgtctlException, IOException
  {
    Vector centAgentVec = new Vector();
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    File centAgentFile = new File(agentPath , CENTRAL_AGENTS_LIST_LOC);
    try
    {
      if (centAgentFile.exists())
      {
        String line = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(centAgentFile)));
        // As in the other list readers, the first blank line ends the read. The new path is
        // appended even if it is already listed, and the file is rewritten without the |status|id
        // suffix.
        while ((line=in.readLine())!=null && !line.trim().equals(""))
        {
          if (line.trim().charAt(0) == '#' ||
              line.trim().equals(""))
            continue;
          centAgentVec.add(line.trim());
        }
        in.close();
      }
      centAgentVec.add(centAgentPath);
      PrintWriter out = new PrintWriter(new FileOutputStream(centAgentFile), false);
      for (int index=0; index<centAgentVec.size(); index++)
      {
        out.println((String)centAgentVec.elementAt(index));
        out.flush();
      }
      out.close();
    } finally
    {
      fileUnlock();
    }
  }

public static void registerForCentralMonitoring(String dstPath,
                                                    String agentPath,
                                                    String parentPath)
    throws TgtctlException, IOException
  {
    StringBuffer cmdOut = null;
    int retVal = 0;
    cmdOut = new StringBuffer();
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      String[] cmdAll = {"-EMDROOT",agentPath,"-EMHOME",parentPath,"-addcentralagent",dstPath};

      retVal = executeEmtgtctl(agentPath, cmdAll, null, cmdOut);
      if( retVal  != 0)
      {
        throw new TgtctlException( retVal, cmdOut.toString());
      }
    } finally
    {
      fileUnlock();
    }
  }

  public static void addCentralAgentHome(String newCentralHome)
    throws CentralHomeAdditionException, IOException, InvalidOraHomeException, TargetDeletionException
  {

    addCentralAgentHome(newCentralHome, null);
  }


  public static void addCentralAgentHome(String newCentralHome,
                                         String oracleHome)
          throws CentralHomeAdditionException, IOException,
                 InvalidOraHomeException, TargetDeletionException
  {
    String centralChList[] = null;
    Vector centralListVector = null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      TargetInstaller tgtInstaller = new TargetInstaller(oracleHome);
      centralChList = tgtInstaller.getCentralAgentHomesPriv(oracleHome);

      centralListVector = stringArrToVect(centralChList);
      if( !vectorContains(centralListVector,newCentralHome) )
      {
        centralListVector.addElement(newCentralHome);
        tgtInstaller.setCentralAgentHomesPriv(centralListVector, oracleHome);
      }
    } finally
    {
      fileUnlock();
    }
  }

  private static boolean equalPathNames(String first, String second)
  {
    boolean truth = true;
    if (Platform.getCurPlatform() == 912)
      truth= first.equalsIgnoreCase(second);
    else
      truth= first.equals(second);
    return truth;
  }

  private static boolean vectorContains(Vector vec, String delStr)
  {
    boolean truth =true;
    if (Platform.getCurPlatform() == 912)
    {
      int length=vec.size();
      for (int index=0; index<length; index++)
      {
        truth=((String)vec.elementAt(index)).equalsIgnoreCase(delStr);
         if (truth)
           return true;
      }
      return false;
    }
    else
        truth = vec.contains(delStr);
    return truth;
  }

  private static void vectorRemove(Vector vec, String delStr)
  {
    boolean truth;
    if (Platform.getCurPlatform() == 912)
    {
      int length=vec.size();
      for (int index=0; index<length; index++)
      {
        truth=((String)vec.elementAt(index)).equalsIgnoreCase(delStr);
        if (truth)
        {
          vec.remove(index);
          return;
        }
      }
    }
    else
        vec.remove(delStr);
  }

  public static void removeCentralAgentHome(String centralHome)
    throws CentralHomeAdditionException, IOException, InvalidOraHomeException, TargetDeletionException
  {

    removeCentralAgentHome(centralHome, null);
  }


  public static void removeCentralAgentHome(String centralHome,
                                         String oracleHome)
          throws CentralHomeAdditionException, IOException,
                 InvalidOraHomeException, TargetDeletionException
  {
    String centralChList[] = null;
    Vector centralListVector = null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      TargetInstaller tgtInstaller = new TargetInstaller(oracleHome);
      centralChList = tgtInstaller.getCentralAgentHomesPriv(oracleHome);

      centralListVector = stringArrToVect(centralChList);
      if( vectorContains(centralListVector,centralHome) )
      {
        vectorRemove(centralListVector, centralHome);
        tgtInstaller.setCentralAgentHomesPriv(centralListVector, oracleHome);
      }
    } finally
    {
      fileUnlock();
    }
  }

  public static void listCentralAgentHomes()
                throws IOException, InvalidOraHomeException
  {
    listCentralAgentHomes(null);
  }

  public static void listCentralAgentHomes(String emHome)
                throws IOException, InvalidOraHomeException
  {
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] {ex.getMessage()}));
    }
    try
    {
      TargetInstaller tgtInstaller = new TargetInstaller(emHome);
      String centralAgentList[] = tgtInstaller.getCentralAgentHomesPriv(emHome);
      int length = (centralAgentList != null ? centralAgentList.length : 0);
      for (int index=0; index < length; index++)
        System.out.println(centralAgentList[index]);
    } finally
    {
      fileUnlock();
    }
  }

  private static Vector stringArrToVect(String[] arr)
  {
    Vector vec = new Vector();
    int cLights = (arr != null ? arr.length : 0);
    for (int index = 0; index < cLights; index++)
    {
      vec.addElement(arr[index]);
    }
    return vec;
  }

  private int addTargetsToCentralAgentHome(String centralAgentPath,
                                            String resolutionID)
    throws TargetDeletionException
  {
    String emHome = null;
    String curPath = getEmLocPriv();
    int retVal = 0;
    String agentState = getAgentState(curPath);
    File targetsFile = new File(agentState, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetDeletionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    File emtgtctl = new File(curPath, EMTGTCTL_EXEC_LOC+s_batExtension);
    File centralEmtgtctl = new File(centralAgentPath, EMTGTCTL_EXEC_LOC+s_batExtension);
    if(!(emtgtctl.exists() && centralEmtgtctl.exists()))
    {
      if (s_log.isEnabledFor(Priority.WARN))
        s_log.warn("Warning: one of following could not be found:" +
                   emtgtctl.getName() +
                   "," +
                   centralEmtgtctl.getName());
      return -1;
    }
    Vector vtgtInstances = null;
    // First read targets using XMLReader.

    try
    {
        vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch( Exception e)
    {
      // If XMLReader does not work, then we use emtgtctl.
      if(s_log.isEnabledFor(Priority.DEBUG))
        s_log.debug("Reading targets.xml using emtgtctl");
      try
      {
        vtgtInstances = getTargetsUsingEmtgtctl(agentState);
      }
      catch(Exception f)
      {
        throw new TargetDeletionException(3,
            getMessage("TGT_PARSE_ERR",
            new String[] { targetsFile.getPath(), e.getMessage() + " : " + f.getMessage() }));
      }
    }
    if(vtgtInstances != null)
    {
      int nTgts = vtgtInstances.size();
      for(int index = 0; index < nTgts; index++)
      {
        TargetInstance delTgt = (TargetInstance)vtgtInstances.elementAt(index);
        String delTgtName = delTgt.getName();
        String delTgtType = delTgt.getType();
        String cmdLine = curPath + "/" + EMTGTCTL_EXEC_LOC+s_batExtension;
        cmdLine = cmdLine + " -EMDROOT " + curPath + " -getput " + delTgtName +
                " " + delTgtType + " " + agentState + " " + centralAgentPath + " " +resolutionID;
        StringBuffer cmdOut = new StringBuffer();
        String[] cmdAll = {"-EMDROOT",curPath,"-EMHOME",agentState,
                "-getput" ,delTgtName,delTgtType,agentState,centralAgentPath,resolutionID};
        try
        {
          retVal = executeEmtgtctl(curPath, cmdAll, null, cmdOut);
        } catch(IOException ex)
        {
          if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(ex, ex);
          throw new TargetDeletionException(6,
            getMessage("CMDEXEC_FAILED",
            new String[] { cmdLine, ex.getMessage() }));
        }
        if(retVal != 0)
        {
          throw new TargetDeletionException(6,
            getMessage("CMDEXEC_FAILED", new String[] { cmdLine, cmdOut.toString() }));
        }
      }
     }
     return retVal;
  }

  /*This method is used to delete a target from a central agent*/

  private void deleteTargetsFromCentralHome(String centralHome)
          throws TargetDeletionException
  {
    String curPath = getEmLocPriv();
    String agentState = getAgentState(curPath);
    File targetsFile = new File(agentState, TARGETS_LOC);
    if(!targetsFile.exists())
      throw new TargetDeletionException(2,
        getMessage("NO_TGTS_FILE", new String[]{targetsFile.getPath()}));
    Vector vtgtInstances = null;
    try
    {
      vtgtInstances = parseTargetsXml(targetsFile, true);
    }catch(Exception ie)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ie, ie);
      throw new TargetDeletionException(3,
        getMessage("TGT_PARSE_ERR",
        new String[] { targetsFile.getPath(), ie.getMessage() }));
    }
    for(int index = 0; index < vtgtInstances.size(); index++)
    {
      TargetInstance delTgt = (TargetInstance)vtgtInstances.elementAt(index);

      String delTgtName = delTgt.getName();
      String delTgtType = delTgt.getType();

      deleteSingleTargetFromCentralHomePriv(centralHome,agentState,delTgtType,delTgtName);
    }

  }

  public static void deleteSingleTargetFromCentralHome(String centralAgentPath, String emHome,
                                                       String targetType, String targetName)
          throws TargetDeletionException
  {
    TargetInstaller tgtInstaller = null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetDeletionException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      try
      {
        tgtInstaller = new TargetInstaller(emHome);
      }
      catch (Exception e)
      {}
      // A home that is not valid makes this delete a silent no-op, because construction errors are
      // swallowed above.
      if (tgtInstaller != null)
        tgtInstaller.deleteSingleTargetFromCentralHomePriv(centralAgentPath,
          emHome, targetType, targetName);

    } finally
    {
      fileUnlock();
    }
  }

  private void deleteSingleTargetFromCentralHomePriv(String centralAgentPath,String emHome, String targetType, String targetName)
          throws TargetDeletionException
  {   
    int retVal = 0;

    String cmdLine = centralAgentPath + "/" + EMTGTCTL_EXEC_LOC+s_batExtension;
    cmdLine = cmdLine + " -EMDROOT " + centralAgentPath + " -delete " + targetName +
      " " + targetType + " " + emHome;

    StringBuffer cmdOut = new StringBuffer();

    try
    {
      retVal = executeEmtgtctl(centralAgentPath, new String[]{
                               "-delete", targetName, targetType,
                               emHome}, null, cmdOut);
    } catch(IOException ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetDeletionException(6,
                                        getMessage("CMDEXEC_FAILED",
                                        new String[] { cmdLine, ex.
                                        getMessage() }));
    }
    if(retVal != 0)
    {
      throw new TargetDeletionException(6,
        getMessage("CMDEXEC_FAILED",
                   new String[] { cmdLine, cmdOut.toString()}));
    }

  }

  private void addSingleTargetToCentralHome(String centralHome,
                                            TargetInstance tgtInst, String agentState)
    throws TargetAdditionException
  {
    if(centralHome == null)
    {
      throw new TargetAdditionException("CentralHome is null");
    }
    if(tgtInst == null)
    {
      throw new TargetAdditionException("Target Instance is null");
    }
    if(agentState == null)
    {
      throw new TargetAdditionException("Agent state Home is null");
    }
    String curPath = getEmLocPriv();
    if(curPath == null)
      throw new TargetAdditionException(1,
        getMessage("NO_EMLOC"));

    String cmdLine = centralHome + "/" + EMTGTCTL_EXEC_LOC+s_batExtension;
    cmdLine = cmdLine + " -add " + agentState + " " + curPath + " -EMDROOT " +
      centralHome;

    int retVal = 0;
    Object cmdOut = null;
    tgtInst.setParentAgentHome(agentState);
    StringBuffer cmdOutBuffer = new StringBuffer();

    try
    {
      retVal = executeEmtgtctl(centralHome, new String[]{"-add", agentState,
                               curPath}, tgtInst,
                               cmdOutBuffer);
    } catch(IOException ex)
    {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new TargetAdditionException(7,
                                        getMessage("CMDEXEC_FAILED",
                                        new String[] { cmdLine, ex.
                                        getMessage() }));
    }
    if(retVal != 0)
    {
      throw new TargetAdditionException(7,
                                        getMessage("CMDEXEC_FAILED",
                                                   new String[] { cmdLine,cmdOutBuffer.toString()}));
    }
  }

  /**
   * Gets the Repository URL by running emtgtctl with the -getreposurl
   * option for the given Oracle Home.
   * @param path The Oracle Home of the agent (non-upgraded or Released agent)
   * @return String correct repsoitory URL.
   * @throws IOException
   */
  public static String getRepositoryURL(String path) throws IOException
  {
    String cmdLine = null;
    int retVal = 0;
    Object cmdOut = null;
    StringBuffer cmdBuffer = new StringBuffer();

    // Create the command line
    retVal = executeEmtgtctl(path, new String[]{"-EMDROOT", path, "-getreposurl"}, null, cmdBuffer);

    if(retVal != 0)
      // We were unable to get the Repos URL.
      throw new IOException(cmdBuffer.toString());
    return cmdBuffer.toString();
  }


  /**
   * Gets the ORACLE_HOSTNAME if present as an environment  property. The
   * ORACLE_HOSTNAME could have been specified by the user in case the DHCP
   * DNS name resolution would be so incorrect
   * @return string the host name
   */

  public static String getLocalHost()
  {
    return getLocalHost(true);
  }

  /**
   * Gets the ORACLE_HOSTNAME if present as an environment  property. The
   * ORACLE_HOSTNAME could have been specified by the user in case the DHCP
   * DNS name resolution would be so incorrect
   * @param logOnly if true exception would be logged with log4j if SEVERE
   *                exception if false then exception written onto stderr
   * @return string the host name
   */
  public static String getLocalHost(boolean logOnly)
  {
    String retVal = null;
    String oracleHostName = GetEnv.getEnvironmentVariable(ORACLE_HOSTNAME);
    InetAddress addr = null;

    try
    {
        // Get the java address corresponding to Hostname
      if(oracleHostName != null && oracleHostName.length() != 0)
      {
       addr = InetAddress.getByName(oracleHostName);
       retVal = addr.getHostAddress();
      }
      else
      {
        oracleHostName=null;
        addr = InetAddress.getLocalHost();
        if( addr != null )
          retVal = addr.getHostAddress();
      }

            //
      // Calling getHostName returns the DNS as reverse lookup on previous
      // ip address rather than the current host name. To ensure correctness,
      // we find the new ip address and add it to InetAddress. getHostName of
      // this call will return the host name.
      //
      if( retVal != null )

        retVal = InetAddress.getByName(retVal).getHostName();

    }catch(Exception exp)
    {
      if(logOnly)
          s_log.warn("Exception in getting local host", exp);
      else
      {
          System.err.println("Exception in getting local host");
          exp.printStackTrace(System.err);
      }
    }
    // When ORACLE_HOSTNAME is set, it is returned as given even if the lookups succeeded. The
    // lookup only serves to log an unresolvable name.
    if( oracleHostName != null)
      retVal = oracleHostName;
    return retVal;
  }

  //This method takes agent state as a parameter, uses the version of emtgtctl
  // corresponding to agent state and reads the targets.xml.
  private Vector getTargetsUsingEmtgtctl(String agentState) throws IOException, SAXException
  {
     int result = 0;
     StringBuffer curTargets = new StringBuffer();
     executeEmtgtctl(agentState, new String[]{"-readtargets"}, null, curTargets);
     XMLReader xr = XmlUtil.createrXMLReader();

     TargetsHandler handler = new TargetsHandler();
     Vector toRet = null;
     if(handler != null)
     {
        //Setting encrytpion to false uses plain text reading of targets.xml
        handler.setAutoEncrypt(false,null);
        xr.setContentHandler(handler);
        xr.parse(new InputSource(new StringReader(curTargets.toString())));
        toRet = handler.getTargets();
     }
     return toRet;
  }


  private static int executeEmtgtctl(String locPath, String[] cmds, XmlPrintable printItem, StringBuffer outStrBuffer)
         throws IOException
  {
    String[] cmdLine ;
    int result = 0;
    StringBuffer cmdOut = null;
    File emtgtclLoc = null;

    cmdLine = new String[cmds.length + 1];

    emtgtclLoc = new File(locPath, EMTGTCTL_EXEC_LOC+s_batExtension);

    // A missing emtgtctl returns -1 without running anything. Callers that only check for a
    // nonzero result report this as a failure with empty output.
    if( !emtgtclLoc.exists())
    {
      if( s_log.isEnabledFor(Priority.WARN))
       s_log.warn("Warning: could not find:" + emtgtclLoc.getName());
      return -1;
    }

    cmdLine[0] = locPath + "/" + EMTGTCTL_EXEC_LOC + s_batExtension;

    for(int index = 0; index < cmds.length; index++)
    {
      // Each argument is URL-encoded before it is passed to emtgtctl, so spaces and special
      // characters reach it in encoded form.
      cmdLine[index+1] = URLEncoder.encode(cmds[index]);
    }

    Util.DataProducer xdp = null;
    // When an object is given, it is streamed to the command's stdin as XML with encrypted values
    // hidden.
    if(printItem != null)
      xdp = new XmlDataProducer(printItem);

    cmdOut = new StringBuffer();
    result = Util.runOSCommand(cmdLine, xdp, cmdOut);
    // cmdOut is never null here. The raw output is run through TgtctlException.parseException, and
    // only the message it extracts is handed back to the caller.
    if(cmdOut != null)
    {
        TgtctlException ex = TgtctlException.parseException(cmdOut.toString());
        String mes = ex.getMessage();
        outStrBuffer.append(mes);
    }
    return result;
  }

  public Vector parseCentralAgentsList() throws IOException
  {
    Vector toRet =null;
    File targetsTmpFile = null;
    Vector vtis=null;
    String curLoc = getEmLocPriv();
    String emHome = getAgentState(curLoc);

    targetsTmpFile = new File(emHome, CENTRAL_AGENTS_LIST_LOC);

    if( !targetsTmpFile.exists())
       return new Vector();
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      toRet = parseCentralAgentsListPriv(targetsTmpFile);
    }finally
    {
      fileUnlock();
    }
    return toRet;
  }

  public static String[] getCentralAgentHomes() throws IOException
  {

    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      TargetInstaller tgtInstaller =
        new TargetInstaller();
      return tgtInstaller.getCentralAgentHomesPriv(null);
    } catch(InvalidOraHomeException ie)
    {
      throw new IOException(ie.getMessage());
    } finally
    {
      fileUnlock();
    }
  }

  public static String[] getCentralAgentHomes(String emHome)
                throws IOException
  {
    return getCentralAgentHomes( emHome, true);
  }

  // Specifies whether to use the EMHOME property or not
  public static String[] getCentralAgentHomes(String emHome, boolean emHomeSetting)
                throws IOException
  {
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      TargetInstaller tgtInstaller =
        new TargetInstaller(emHome);
      return tgtInstaller.getCentralAgentHomesPriv(emHome, emHomeSetting);
    } catch(InvalidOraHomeException ie)
    {
      throw new IOException(ie.getMessage());
    } finally
    {
      fileUnlock();
    }
  }


  private String[] getCentralAgentHomesPriv(String emHome) throws IOException
  {
    return getCentralAgentHomesPriv(emHome, true);
  }

  // Uses the EMHOME property only if emHomeSetting is true
  private String[] getCentralAgentHomesPriv(String emHome, boolean emHomeSetting) throws IOException
  {
    String[] retval= null;
    String curHome = getMyOracleHomePath(emHome);
    String agentState = getAgentState(curHome, emHomeSetting);
    File chFile = new File(agentState, CENTRAL_AGENTS_LIST_LOC);
    if(chFile.exists())
    {
      Vector vec = parseCentralAgentsListPriv(chFile);
      if(vec != null)
      {
        retval = new String[vec.size()];
        vec.copyInto(retval);
      }
    }
    return retval;
  }


  private Vector getCentralAgentsPushStatusAndID(File centAgentFile) throws IOException
  {
    Vector toRet= null;
    BufferedReader in = null;
    if( !centAgentFile.exists())
       return new Vector();
    try
      {
        in = new BufferedReader(new InputStreamReader(new FileInputStream(centAgentFile)));
        String line = null;
        // Reading stops at the first blank line, so any entries after it are ignored.
        // parseCentralAgentsListPriv uses the same rule, which keeps the two vectors aligned.
        while ((line=in.readLine())!=null && !line.trim().equals(""))
        {
          if (line.trim().charAt(0) == '#' ||
              line.trim().equals(""))
            continue;
          // An existing file that holds only comments, or starts with a blank line, returns null
          // rather than an empty vector.
          if( toRet == null)
            toRet = new Vector();
          StringTokenizer delimAfterPush = new StringTokenizer(line, "|");
          // A line home|push|id gives three tokens, and everything after the first '|' is
          // returned, for example "/ch|TRUE|123" gives "TRUE|123". Any other shape yields "" so
          // the positions still line up.
          if(delimAfterPush.countTokens() == 3)
             toRet.add(line.substring(line.indexOf("|")+1));
          else
             toRet.add("");
        }
        in.close();
      }
      catch (Exception exp)
      {
         if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(exp,exp);
         throw new IOException(exp.getMessage());
      }
      return toRet;
  }

  public static Vector parseCentralAgentsList(File centAgentFile) throws IOException
  {
    Vector retval =null;
    TargetInstaller tgtInstaller =null;
    try
    {
      fileLock();
    } catch(IOException ex) {
      if(s_log.isEnabledFor(Priority.ERROR))
        s_log.error(ex, ex);
      throw new IOException(
        getMessage("NO_LOCK", new String[] { ex.getMessage() }));
    }
    try
    {
      try
      {
        tgtInstaller =
          new TargetInstaller();
      }
      catch (Exception exp)
      {}
      // When no valid home can be found, an empty vector is returned in place of an error.
      if( tgtInstaller != null)
        retval = tgtInstaller.parseCentralAgentsListPriv(centAgentFile);
      else
        retval = new Vector();
    }finally
    {
      fileUnlock();
    }
    return retval;
  }


  private Vector parseCentralAgentsListPriv(File centAgentFile) throws IOException
  {
    Vector toRet= null;
    BufferedReader in = null;
    if( !centAgentFile.exists())
       return new Vector();
    try
      {
        in = new BufferedReader(new InputStreamReader(new FileInputStream(centAgentFile)));
        String line = null;
        while ((line=in.readLine())!=null && !line.trim().equals(""))
        {
          if (line.trim().charAt(0) == '#' ||
              line.trim().equals(""))
            continue;
          // A file whose first line is blank, or that holds only comments, gives null, not an
          // empty vector. Callers check for null before taking the size.
          if( toRet == null)
            toRet = new Vector();
          String tempStr = null;
          int idx = line.indexOf('|');
          // If its of the format centralhome|timestamp, chop off the timestamp
          if( idx > 0)
            tempStr = line.substring( 0, idx);
          else
          tempStr = line;
          tempStr = tempStr.trim();
          toRet.add(tempStr);
        }
        in.close();
      }
      catch (Exception exp)
      {
         if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(exp,exp);
         throw new IOException(exp.getMessage());
      }
      return toRet;
  }
  
  public static String getAgentVersion(String emHome) throws FileNotFoundException, IOException
  {
    String retVal= null;
    // The emd.properties of the first home read is cached for the process. Later calls with a
    // different emHome return the cached values.
    if( m_emdProps == null)
       m_emdProps=readEMDPRoperties(emHome);
    retVal = m_emdProps.getProperty("agentVersion");
    return retVal;
  }

  // Returns the encryption key
  private static String getAgentSeedNoCache(String emHome) throws FileNotFoundException, IOException
  {

    String retVal= null;
    String curHome = null;
    Properties emdProps = null;
    BufferedReader fin=null;
   {
      curHome = emHome;
      File emdPropertiesFile = new File(curHome, EMD_PROPERTIES_LOC);
      if(!emdPropertiesFile.exists())
        throw new FileNotFoundException(getMessage("FILE_NOT_FOUND",
                new String[]{emdPropertiesFile.getPath()}));

      emdProps = loadPropsFromFile(emdPropertiesFile);
      retVal = emdProps.getProperty("agentSeed");
   }
    return retVal;
  }

  public static String getAgentSeed(String emHome) throws FileNotFoundException, IOException
  {

    String retVal= null;
    if( m_emdProps == null)
        m_emdProps=readEMDPRoperties(emHome);
    retVal = m_emdProps.getProperty("agentSeed");
    return retVal;
  }

  public static Properties readEMDPRoperties(String emHome) throws FileNotFoundException, IOException
  {
     String agentState = getAgentState(emHome);
     File emdPropertiesFile = new File(agentState, EMD_PROPERTIES_LOC);
     if(!emdPropertiesFile.exists())
        throw new FileNotFoundException(getMessage("FILE_NOT_FOUND",
          new String[]{emdPropertiesFile.getPath()}));
     // Each call reloads the file and also replaces the shared cache used by getAgentVersion and
     // getAgentSeed.
     m_emdProps = loadPropsFromFile(emdPropertiesFile);
     return m_emdProps;
  }
  
  public static final void addTargetsToRepository(String repositoryURL, boolean bPlainTextUpload)
                   throws RepositoryUploadException
   {
      String centralPath = null ;
      try
			{
         TargetInstaller tgtInstaller = new TargetInstaller((String)null);
         String emHome = tgtInstaller.getEmLocPriv();
         centralPath = getAgentState(emHome);
			}
			catch (Exception e)
			{
           if(s_log.isEnabledFor(Priority.ERROR))
            s_log.error(e, e);

           s_log.error(e.getMessage());
           throw new RepositoryUploadException(10, getMessage("INVALID_CENTRAL_AGENT_HOME"));
      }		
      try
			{
         Class targetDirLoader = classForName("oracle.sysman.emSDK.conf.TargetDirectLoader");
         // TargetDirectLoader is loaded by name at run time, so this class does not depend on it
         // at compile time. Its static uploadFile(String, String, Boolean) is called reflectively.
         Method uploadMeth = targetDirLoader.getMethod("uploadFile", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,(stringClass == null) ? (stringClass = classForName("java.lang.String")) :stringClass,(booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass});
         uploadMeth.invoke(null, new Object[] {centralPath, repositoryURL, new Boolean(bPlainTextUpload)});
			}
			catch (InvocationTargetException ex)
			{
         // Upload errors raised inside the loader are unwrapped from InvocationTargetException, so
         // a RepositoryUploadException keeps its own reason code.
         Throwable cause = ex.getTargetException();
         if (cause instanceof RepositoryUploadException)
            throw (RepositoryUploadException)cause; 
         else 
            throw new RepositoryUploadException(1, cause.getMessage()); 
			}
			catch (Throwable e)
			{
			   if(s_log.isEnabledFor(Priority.ERROR))
               s_log.error(e, e);
            throw new RepositoryUploadException(1, e.getMessage());
			}
   }
   static Class stringClass, booleanClass;
   static Class classForName(String cName) {
      try {
         return Class.forName(cName);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
  private static class XmlDataProducer implements Util.DataProducer
  {
    private Throwable m_error = null;
    private XmlPrintable inpObj = null;
    private OutputStream m_out = null;

    public XmlDataProducer(XmlPrintable inpObj)
    {
      this.inpObj = inpObj;
    }

    public void setOutput(OutputStream out)
    {
      m_out = out;
    }

    public Throwable getError()
    {
      return m_error;
    }

    public void run()
    {
      XmlPrintWriter writer = null;
      try
      {
        writer = new XmlPrintWriter(m_out, true);
        // HIDE_ENCRYPTED_DATA is passed so encrypted property values are not written in clear to
        // the child process.
        writer.setDontEncrypt(TargetInstaller.HIDE_ENCRYPTED_DATA);
        writer.printXml(inpObj);
        writer.flush();
      }catch(Throwable ex)
      {
        m_error = ex;
      }finally
      {
        if(writer != null)
          writer.close();
      }
      // When the writer could not even be created, m_error is set already, so the short-circuit
      // avoids calling checkError on a null writer.
      if(m_error == null && writer.checkError())
        m_error = new IOException("Error in writing input");
    }
  }
}
