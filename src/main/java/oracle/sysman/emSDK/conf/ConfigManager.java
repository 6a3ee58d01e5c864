/*
 * Loads console configuration for a servlet-hosted service. init finds a config directory from a
 * JNDI entry, or else from the EMSTATE or ORACLE_HOME system property, then loads a properties
 * file chosen by console mode, may merge EMD_URL data from emd.properties, and parses an
 * integration XML file into per-element lists of attribute Properties. Every properties load goes
 * through processProperties, which passes the loaded set to processSensitiveProperties. That step
 * writes plaintext repository and proxy credentials back to the file in encrypted form, while
 * keeping plaintext values in memory. The static main drives the same loading path from the
 * command line to set or encrypt the password.
 */
package oracle.sysman.emSDK.conf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;

import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.xml.ReaderFactory;
import oracle.sysman.eml.app.LocalEMDHandshakeHost;
import oracle.sysman.util.crypt.Crypt;

import org.apache.log4j.PropertyConfigurator;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implements Service through init(ServletContext) and destroy(); getInstance looks the instance up
 * as a servlet context attribute keyed by this class's fully qualified name.
 */
public class ConfigManager implements Service {


    public static String INTEGRATION = "integration";
    public static String TARGET_HOMEPAGE_URL = "targetHomePageURL";
    public static String RELATED_LINK = "relatedLink";
    public static String TARGET_TYPE = "targetType";
    public static String PAGE_TYPE = "pageType";
    public static String TEXT = "text";
    public static String URL = "url";
    public static String ENCODE_CHARACTER = "encodeCharacter";
    public static String NAME = "name";
    public static String CLASS = "class";

    /**
     * Console settings loaded by init; null before init and after destroy, and getProperty treats
     * null as no value.
     */
    private Properties properties;
    /**
     * Maps each XML element name reported by the parser to an ArrayList of Properties, one per
     * occurrence of that element in document order; filled by ConfigXMLReader during init.
     */
    private Map types;
    /**
     * File names are appended to this with no separator added, so it must end with a separator;
     * getConfigDir guarantees that, while a JNDI value is used exactly as given.
     */
    private String configDir = null;

    public ConfigManager() {}

    /**
     * Configures log4j from code with a console appender; the root level is DEBUG only when the
     * system property debug equals true in any case, else WARN. For example -Ddebug=TRUE gives
     * DEBUG and -Ddebug=yes gives WARN.
     */
    public static void initLogging() {
        Properties logProps = new Properties();

        logProps.put("log4j.appender.STDOUT",
                    "org.apache.log4j.ConsoleAppender");
        logProps.put("log4j.appender.STDOUT.layout",
                    "org.apache.log4j.PatternLayout");
        logProps.put("log4j.appender.STDOUT.layout.ConversionPattern",
                    "[%t] %-5p %c %x - %m%n");

        Properties props = System.getProperties();
        String debug    = (String) props.get("debug");

        if (debug != null && debug.equalsIgnoreCase("true")) {
          logProps.put("log4j.rootCategory",
                      "DEBUG, STDOUT");
        }
        else {
          logProps.put("log4j.rootCategory",
                      "WARN, STDOUT");
        }

        PropertyConfigurator.configure(logProps);
    }

    /**
     * The steps depend on each other in order: configDir is fixed first, then the console file is
     * loaded (it may supply the mode), then EMD settings, then the XML parse, because each later
     * step builds its path from configDir and the resolved mode.
     */
    public void init(ServletContext servletContext) throws Exception {

         // Get directory with config files
         Object jndiEntry = null;
           try
           {
              InitialContext ic = new InitialContext();
              // A missing entry raises NamingException, which is ignored; a non-String entry is
              // also ignored, so both fall back to the system properties.
              jndiEntry = ic.lookup("java:comp/env/oracle/oem/consoleConfigDir");
              if ((jndiEntry != null) && (jndiEntry instanceof String))
              {
                 configDir = (String)jndiEntry;
              }
           }
           catch (NamingException e)
           {
              // ignore, if the jndi variable doesn't exist
           }

        if (configDir == null)
        {
           // look in the sysman/config/ directory under EMSTATE or ORACLE_HOME
           configDir = getConfigDir();
        }

        // The consoleMode can be set either through a system property or in the console properties file
        String consoleMode = System.getProperty("oracle.sysman.emSDK.svlt.ConsoleMode");
         String propFile = null;

         // At this point only the system property decides the mode, and it only picks which
         // console file to load: singleNode selects emiasconsole.properties, any other or missing
         // value selects emoms.properties.
         boolean singleNode = (consoleMode != null &&
                                                   consoleMode.equalsIgnoreCase("singleNode"));

         if (singleNode) {
               propFile = "emiasconsole.properties";
         } else
           {
               propFile = "emoms.properties";
         }

       // Load the console properties file
         properties = processProperties (configDir + propFile, null);

         // Set consoleType if not already set
         if (consoleMode == null)
             consoleMode = properties.getProperty("oracle.sysman.emSDK.svlt.ConsoleMode");

         // Recomputed because the file just loaded may supply the mode when no system property was
         // given; a system property set earlier is never replaced.
         singleNode = (consoleMode != null &&
                                       consoleMode.equalsIgnoreCase("singleNode"));

         if (singleNode) {
             propFile = "emd.properties";
         	 
         	 // Grab EMD_URL from emd.properties
             properties = processProperties(configDir + propFile, properties);
             
             // Reads the field just reassigned, so EMD_URL comes from the merged set and is null
             // if neither file defines it.
             String emd_url     = getProperty ("EMD_URL");
             String etcDir      = System.getProperty ("ORACLE_HOME");
             String isFrontend  = "4.0.0";

             EMDClient.setEmdConnParams (emd_url, etcDir, isFrontend);

             // isFrontend is a non-null literal, so only a missing ORACLE_HOME system property
             // skips setting the handshake host.
             if (etcDir != null && isFrontend != null) {
                 LocalEMDHandshakeHost hh = new LocalEMDHandshakeHost (etcDir,isFrontend);
                 EMDClient.setHandshakeHost (hh);
             }
         }
         else if (consoleMode != null && "standalone".equalsIgnoreCase(consoleMode)) {
             // Read the EMD_URL from emd.properties
		     properties = processEMDProperties(configDir + "emd.properties", properties);
         }

         ReaderFactory rf = ReaderFactory.instance ();
         XMLReader xr = null;
         // Reused for the XML file name; singleNode still holds the mode resolved after the
         // properties were loaded.
         propFile = null;

         if (singleNode) {
              propFile = "emiasconsoleintg.xml";
         } else
         {
              propFile = "emomsintg.xml";
         }

        // Parse failures are printed and swallowed, so init still completes with types null or
        // partly filled; the reader goes back to the factory in every case.
        try {
             xr = rf.getReader ();
             xr.setContentHandler (new ConfigXMLReader (this));
             xr.parse(new InputSource(new FileReader(configDir + propFile)));
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (xr != null) rf.returnReader (xr);
         }
    }

    /**
     * Example: a root of /u01/app on Unix gives /u01/app/sysman/config/, with the trailing
     * separator included so callers can append file names directly.
     */
    private static String getConfigDir(String rpt_root) {
        return rpt_root + File.separator + "sysman" + File.separator +
               "config" + File.separator;
    }

    /**
     * An empty EMSTATE counts as unset, but an empty ORACLE_HOME does not, so "" yields
     * /sysman/config/ on Unix.
     */
    private static String getConfigDir() throws IllegalStateException  {

        // check EMSTATE first
        String da_root = System.getProperty("EMSTATE",null);
        if (da_root == null || da_root.length() <= 0)
        {
           // else look for oracle home
           da_root = System.getProperty("ORACLE_HOME");
        }
        if (da_root == null)
            throw new IllegalStateException("Environment vairable ORACLE_HOME is null.");
        return getConfigDir(da_root);
    }

    /**
     * Read the EMD_URL property from a .properties file.
     *
     * @param propertyFile   Name of properties file.
     * @param p              Existing Properties object whose contents are to be updated.
     *
     * @return               The Properties object updated with EMD_URL from propertyFile.
     *
     * @exception IllegalStateException If 'propertyFile' is not found, there's
     *                                  an error reading it, or it has no EMD_URL.
     */
     public static Properties processEMDProperties (String propertyFile,
                                                   Properties p) {

        if (p == null) p = new Properties ();

        BufferedInputStream in = null;
        FileInputStream is = null;

        try {
            is = new FileInputStream (propertyFile);
            in = new BufferedInputStream (is);
            // Only EMD_URL is copied into p; the file's other keys go into this scratch set and
            // are discarded, and unlike processProperties no credential processing runs.
            Properties tmp_p = new Properties ();
            tmp_p.load (in);

            String key = "EMD_URL";
            String value = tmp_p.getProperty (key);
            if (value == null)
                throw new IllegalStateException ("Property "+ key + " not " +
                                            "found in " + propertyFile);
            p.setProperty (key, value);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException ("Can't find file "+propertyFile);
        } catch (IOException e) {
            throw new IllegalStateException ("Error reading file "+propertyFile);
        } finally {
            try {
                // Close errors are swallowed so they cannot replace the result or an exception
                // already being thrown.
                if (in != null) in.close ();
                if (is != null) is.close ();
            }
            catch (Exception e) {}
        }

        return p;
    }

    /**
     * Same as the three-argument form with nothing extra to merge.
     */
    public static Properties processProperties (String propertyFile,
                                                Properties p) {
       return processProperties(propertyFile, p, null);
    }

    /**
     * Load and process Properties from .properties file.
     *
     * @param propertyFile   Name of properties file.
     * @param p              Existing Properties object whose contents are to be updated.
     * @param addProps       Properties to add after loading, or null.
     *
     * @return               The Properties object updated with data from propertyFile.
     *
     * @exception IllegalStateException If 'propertyFile' is not found or there's
     *                                  an error reading it.
     */
    public static Properties processProperties (String propertyFile,
                                                Properties p,
                                                Properties addProps) {

        if (p == null) p = new Properties ();

        BufferedInputStream in = null;
        FileInputStream is = null;

        try {
            is = new FileInputStream (propertyFile);
            in = new BufferedInputStream (is);
            // load adds to p, so keys from the file override same-named keys already in p and
            // leave the rest in place.
            p.load (in);
            if (addProps != null){
               // Applied after the file so these values win over the file's; setEmConsolePwdFile
               // relies on this to replace the stored password and mark it unencrypted before
               // processing.
               p.putAll(addProps);
            }
            // Runs for every loaded file and can rewrite that file on disk.
            processSensitiveProperties (propertyFile, p);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException ("Can't find file "+propertyFile);
        } catch (IOException e) {
            throw new IllegalStateException ("Error reading file "+propertyFile);
        } finally {
            try {
                if (in != null) in.close ();
                if (is != null) is.close ();
            }
            catch (Exception e) {}
        }

        return p;
    }

    // Access to the fields password and proxy properties is synchronized, so that
    // the emoms.properties file isn't concurrently updated by different threads.
    private static synchronized void processSensitiveProperties (String propertyFile, Properties p) {
        final String EMD_REP_USER_PROP = "oracle.sysman.eml.mntr.emdRepUser";
        final String EMD_REP_PASSWD_PROP = "oracle.sysman.eml.mntr.emdRepPwd";
        final String EMD_REP_PASSWD_SEED_PROP = "oracle.sysman.eml.mntr.emdRepPwdSeed";
        final String EMD_REP_PASSWD_ENCRYPTED_PROP = "oracle.sysman.eml.mntr.emdRepPwdEncrypted";
        final String PROXY_USER_PROP = "proxyUser";
        final String PROXY_PASSWD_PROP = "proxyPwd";
        final String PROXY_PROPS_ENCRYPTED_PROP = "proxyPropsEncrypted";
        final String FALSE = "FALSE";
        final String TRUE = "TRUE";

        String repUser = null, repPasswd = null;
        String proxyUser = null, proxyPasswd = null, proxyUserEnc = null, proxyPasswdEnc = null;
        String repPasswdEnc;
        String repPasswdCipher;
        boolean modifiedProxyProps = false;

        repUser = p.getProperty(EMD_REP_USER_PROP);
        repPasswd = p.getProperty(EMD_REP_PASSWD_PROP);
        proxyUser = p.getProperty(PROXY_USER_PROP);
        proxyPasswd = p.getProperty(PROXY_PASSWD_PROP);

        // Returns with p untouched unless there is both a repository user and password, or a proxy
        // user; for example, a repository password without a user and with no proxy user returns
        // here.
        if (repUser == null || repPasswd == null) {
            if (proxyUser == null) return;
        }

        Crypt crypt = new Crypt();

        String seed = p.getProperty(EMD_REP_PASSWD_SEED_PROP);
        // A missing flag defaults to FALSE, meaning the stored value is treated as plaintext.
        repPasswdEnc = p.getProperty(EMD_REP_PASSWD_ENCRYPTED_PROP, FALSE);
        String proxyPropsEnc = p.getProperty(PROXY_PROPS_ENCRYPTED_PROP, FALSE);

        // Proxy values are handled only when both user and password exist; a proxy user alone lets
        // the method continue but leaves the proxy keys unchanged.
        if (proxyUser != null && proxyPasswd != null) {
            modifiedProxyProps = true;
        }

        /* Generate a new random seed for the encryption and store it away. */
        if (FALSE.equalsIgnoreCase(repPasswdEnc)
                && FALSE.equalsIgnoreCase(proxyPropsEnc)) {
            // A new seed is made only when neither set is encrypted yet, so values already
            // encrypted keep the seed they were encrypted with. The seed is stored in p and is
            // written to the file along with the ciphertext.
            long the_love = new SecureRandom().nextLong();
            the_love = Math.abs(the_love);
            seed = Long.toString(the_love);
            p.setProperty(EMD_REP_PASSWD_SEED_PROP, seed);
        }

        if (repPasswd == null) {
            repPasswdCipher = null;
        } else if (FALSE.equalsIgnoreCase(repPasswdEnc)) {
            repPasswdCipher = crypt.encrypt(repPasswd, seed);
            p.setProperty(EMD_REP_PASSWD_ENCRYPTED_PROP, TRUE);
        } else {
            // For an already encrypted password with no stored seed, the uppercased repository
            // user serves as the seed.
            if (seed == null) seed = repUser.toUpperCase();
            repPasswdCipher = repPasswd;
            // From here repPasswd holds plaintext for the in-memory copy set at the end, while
            // repPasswdCipher keeps the form stored in the file.
            repPasswd = crypt.decrypt(repPasswdCipher, seed);
        }

        if (FALSE.equalsIgnoreCase(proxyPropsEnc)) {
            if (proxyUser != null && proxyPasswd != null) {
                proxyUserEnc = crypt.encrypt(proxyUser, seed);
                proxyPasswdEnc = crypt.encrypt(proxyPasswd, seed);
                p.setProperty(PROXY_PROPS_ENCRYPTED_PROP, TRUE);
            }
        } else {
            if (proxyUser != null && proxyPasswd != null) {
                proxyUserEnc = proxyUser;
                proxyUser = crypt.decrypt(proxyUser, seed);
                proxyPasswdEnc = proxyPasswd;
                proxyPasswd = crypt.decrypt(proxyPasswd, seed);
            }
        }

        /* Now re-write the properties file */
        if ((repPasswd != null && FALSE.equalsIgnoreCase(repPasswdEnc)) ||
                (FALSE.equalsIgnoreCase(proxyPropsEnc) && modifiedProxyProps)) {
            // The file is rewritten only when something was just encrypted: a plaintext repository
            // password or a complete plaintext proxy pair. store writes every key in p, including
            // any p held before this file was loaded, and does not keep the file's original
            // comments or order.
            if (repPasswdCipher != null) p.setProperty(EMD_REP_PASSWD_PROP, repPasswdCipher);

            if (modifiedProxyProps) {
                // proxyUserEnc and proxyPasswdEnc hold ciphertext in both branches above: newly
                // computed or the value read from the file.
                p.setProperty(PROXY_USER_PROP, proxyUserEnc);
                p.setProperty(PROXY_PASSWD_PROP, proxyPasswdEnc);
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream (propertyFile);
                p.store (out, null);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException("Can't find file " + propertyFile);
            } catch (IOException e) {
                throw new IllegalStateException("Error reading file " + propertyFile);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (Exception e) {
                }
            }
        }
        // Replacing the ciphertext last leaves p with plaintext credentials for callers, while the
        // file keeps the encrypted form.
        if (repPasswd != null) p.setProperty(EMD_REP_PASSWD_PROP, repPasswd);
        if (modifiedProxyProps) {
            p.setProperty(PROXY_USER_PROP, proxyUser);
            p.setProperty(PROXY_PASSWD_PROP, proxyPasswd);
        }
    }


    /**
     * After this, getProperty and getConfigTypes return null until init runs again.
     */
    public void destroy() {
        if (properties != null) properties = null;
        if (types != null) types = null;
    }

    // Directory the configuration files were read from.
    public String getConfigDirectory() {
        return configDir;
    }

    public String getProperty(String name) {
        if (properties == null) return null;
        return properties.getProperty(name);
    }

    public String getProperty(String name, String defaultVal) {
        String val = getProperty(name);
        return val != null ? val : defaultVal;
    }

    /**
     * Unparsable values fall back to the default: "12" gives 12, while "12.5" or "" gives
     * defaultVal.
     */
    public int getIntProperty(String name, int defaultVal) {
        String val = getProperty(name);
        if (val == null) return defaultVal;
        try {
            return Integer.parseInt(val);
        }
        catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any case and false for anything else, so "yes"
     * returns FALSE rather than defaultVal.
     */
    public Boolean getBooleanProperty(String name, Boolean defaultVal) {
        String val = getProperty(name);
        if (val == null) return defaultVal;
        try {
            return Boolean.valueOf(val);
        }
        catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * getIntProperty: get a bounded integer property.
     *
     * @param property     a String, the property to get
     * @param defaultVal   an int, the default integer value
     * @param lower        an Integer, the lower bound (null if n/a)
     * @param upper        an Integer, the upper bound (null if n/a)
     * @return             an int, the return value
     */
    public int getIntProperty(String property, int defaultVal,
                              Integer lower, Integer upper) {
      // Clamping happens after defaulting, so the default is clamped too: a stored 500 with upper
      // 100 gives 100, and a missing value with default 0 and lower 1 gives 1.
      int result = getIntProperty(property, defaultVal);
      if (lower != null && result < lower.intValue()) result = lower.intValue();
      if (upper != null && result > upper.intValue()) result = upper.intValue();
      return result;
    }

    /**
     * Changes only the in-memory set; the file is not written.
     */
    public void setProperty(String name, String value) {
        if (properties == null) properties = new Properties ();
        properties.setProperty(name, value);
    }

    public Enumeration getPropertyNames() {
        return (properties == null) ? null  : properties.propertyNames();
    }

    /**
     * Key order follows HashMap iteration and is not defined.
     */
    public String[] getConfigTypes() {
        if (types == null) return null;

        Object[] objs = types.keySet ().toArray ();
        String[] strs = new String[objs.length];
        System.arraycopy (objs, 0, strs, 0, objs.length);
        return strs;
    }

    /**
     * returns the array of properties object of the given config type
     * @param type  a String, the config type
     * @return      an Properties array. Each instance of the Properties
     *              represents the set of configuration for that type.
     */
    public Properties[] getConfigOfType(String type) {

        // The array is new, but its Properties are the same objects held in types, so changes to
        // them show in later calls.
        ArrayList configs = (ArrayList) types.get (type);
        if (configs == null) return null;

        Object[] configArray = configs.toArray ();
        Properties[] props = new Properties[configArray.length];
        System.arraycopy (configArray, 0, props, 0, configArray.length);

        return props;
    }

    public static ConfigManager getInstance (ServletContext servletContext) {
        return (ConfigManager)servletContext.getAttribute(ConfigManager.class.getName ());
    }

    /**
     * Merging the password with the encrypted flag FALSE after loading makes
     * processSensitiveProperties treat it as plaintext, encrypt it with the stored or a new seed,
     * and rewrite the file.
     */
    private static void setEmConsolePwdFile(String propertyFile, String passwd) {
        Properties p = new Properties();
        p.setProperty("oracle.sysman.eml.mntr.emdRepPwd", passwd);
        p.setProperty("oracle.sysman.eml.mntr.emdRepPwdEncrypted", "FALSE");

        processProperties (propertyFile, null, p);
    }

    /**
     * da_root is the directory that holds sysman/config/emoms.properties.
     */
    public static void setEmConsolePwd(String da_root, String passwd)
        {
        String propertyFile = getConfigDir (da_root) + "emoms.properties";
        setEmConsolePwdFile (propertyFile, passwd);
      }

    /**
     * -setPasswd reads a password from standard input and stores it encrypted; -encryptPasswd only
     * loads emoms.properties, which by itself encrypts any plaintext credentials in it.
     */
    public static void main(String args[])
    {
        if (args.length < 1 ||
            (!args[0].equals ("-setPasswd") && !args[0].equals ("-encryptPasswd"))) {
            System.err.println("Usage is: \"java ConfigManager [-setPasswd|-encryptPasswd]\"");
            System.exit(1);
        }

        initLogging();

        String propertyFile = null;
        try {
            propertyFile = getConfigDir () + "emoms.properties";
        } catch (IllegalStateException e) {
            System.err.println ("ORACLE_HOME or EMSTATE must be set.");
            System.exit(1);
        }

        if (args[0].equals ("-setPasswd")) {
            // One read call takes at most 256 bytes, so longer input is cut off; trim then removes
            // the line terminator and surrounding blanks.
            byte[] b = new byte[256];
            int nRead = 0;
            try {
                System.out.print ("Enter new password: ");
                nRead = System.in.read (b);
            } catch (IOException ioe) {
                System.err.println (ioe);
            }
            // On end of input read returns -1: no password was given.
            String passwd = new String(b,0,Math.max(nRead,0)).trim();
            if (passwd.length () < 1) {
                System.err.println ("Password may not be empty.");
                System.exit(1);
            }
            setEmConsolePwdFile (propertyFile, passwd);
        } else {
            processProperties (propertyFile, null);
        }
    }

    /**
     * Collects the attributes of each element of the integration XML file,
     * grouped by element name.
     ****/
    private static class ConfigXMLReader extends DefaultHandler {

        /**
         * The handler writes straight into manager.types, so parsing a second document adds to the
         * lists already there.
         */
        private final ConfigManager manager;

        private ConfigXMLReader (ConfigManager manager) {
            super ();
            this.manager = manager;
        }

        public void startDocument () {
        }

        public void endDocument () {
        }

        /**
         * Every element, the root included, adds its own Properties to the list for its name, even
         * with no attributes; nesting is not kept, so child elements land in their own lists, and
         * attributes are keyed by local name.
         */
        public void startElement (String uri, String name,
                                  String qname, Attributes atts)   {

            if (manager.types == null) {
                manager.types = new HashMap ();
            }
            ArrayList configs = (ArrayList)manager.types.get(name);
            if (configs == null) {
                configs = new ArrayList ();
                manager.types.put (name, configs);
            }
            Properties props = new Properties ();
            configs.add(props);

            int natts = atts.getLength ();
            for (int i=0; i < natts; i++)
            {
                String key = atts.getLocalName (i);
                String value = atts.getValue (i);

                props.setProperty(key, value);
            }// for
        }

        public void endElement (String uri, String localName,
                                String qName) {
        }
    }
}
