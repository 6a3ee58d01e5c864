package oracle.sysman.eml.ecm.cloneHome;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks on the source host of a clone, asked of the host's agent as the host's user: whether
 * the home can be read and how much it holds (less the excluded subdirectories), whether the
 * working directory can be written and how much room it has, the cloning tool staged in the home,
 * and the variables the home asks for when cloned (CloneConsts.S_CLONE_PARAMS_FILE). Sizes are in KB.
 */
public final class SourceEnvironment
{
  private SourceEnvironment() {}

  /**
   * @return 0 return code ("0" when the agent answered), 1 its type ("error"), 2 its message,
   *   3 working directory writable, 4 room in it, 5 files of the cloning tool in the home, 6 their
   *   size, 7 home readable, 8 space the home takes, 9 size of the clone archive, 10 clear and
   *   11 secure variables of the home, 12 whether it is a cluster home (it asks for CLUSTER_NODES)
   */
  public static ArrayList checkPrerequisites(Locale locale, String emdURL, String platform, String home,
                                             String username, String password, String excludeFiles,
                                             String workingDir)
  {
    // On failure, failed() only overwrites the first three entries. The rest are still appended
    // from default values, so the list always has 13 entries.
    ArrayList result = answer();
    // The home, working directory and cloner take indexes 0 to 2. The excluded paths start at
    // index 3, which the size loop below relies on.
    String cloner = join(platform, home, CloneConsts.S_HOME_CLONER_DIR);
    ArrayList paths = new ArrayList();
    paths.add(home);
    paths.add(workingDir);
    paths.add(cloner);
    // Commas and spaces both separate excluded names. Null or empty excludes nothing, and each
    // name is taken relative to the home.
    for (StringTokenizer st = new StringTokenizer(excludeFiles == null ? "" : excludeFiles, ", ");
         st.hasMoreTokens(); )
      paths.add(join(platform, home, st.nextToken()));
    Map stat = new HashMap();
    CloneVariableList variables = new CloneVariableList();
    // If checkPaths throws, readVariables is skipped and the variable list stays empty.
    try {
      stat = checkPaths(emdURL, username, password, paths);
      variables = readVariables(emdURL, platform, home, username, password);
    } catch (IOException e) {
      failed(result, locale, emdURL, e);
    }
    // Each path is rounded up to whole KB before subtracting. For example, a home of 2048 bytes
    // with one excluded file of 1 byte gives 2 - 1 = 1 KB.
    long homeKB = kb(stat, home, "size");
    for (int i = 3; i < paths.size(); i++)
      homeKB -= kb(stat, (String) paths.get(i), "size");
    result.add(String.valueOf(writable(stat, workingDir)));
    result.add(String.valueOf(kb(stat, workingDir, "free")));
    result.add(value(stat, cloner, "files", "0"));
    result.add(String.valueOf(kb(stat, cloner, "size")));
    result.add(String.valueOf("true".equals(value(stat, home, "directory", "false"))
                             && "true".equals(value(stat, home, "readable", "false"))));
    result.add(String.valueOf(homeKB));
    // The clone archive size reports the same figure as the home's size.
    result.add(String.valueOf(homeKB));
    result.add(String.valueOf(variables.getClearParamCount()));
    result.add(String.valueOf(variables.getSecureParamCount()));
    boolean cluster = false;
    for (int i = 0; i < variables.size(); i++)
      cluster |= variables.getVariable(i).getFullyQualifiedName().indexOf("CLUSTER_NODES") != -1;
    result.add(String.valueOf(cluster));
    return result;
  }

  /** @return 0 return code, 1 its type, 2 its message, 3 (when the code is "0") the home's CloneVariableList */
  public static ArrayList getCloneParams(String emdURL, String platform, String home, String username,
                                         String password, Locale locale)
  {
    ArrayList result = answer();
    try {
      result.add(readVariables(emdURL, platform, home, username, password));
    } catch (IOException e) {
      failed(result, locale, emdURL, e);
    }
    return result;
  }

  private static CloneVariableList readVariables(String emdURL, String platform, String home, String username,
                                                 String password) throws IOException
  {
    CloneVariableList variables = new CloneVariableList();
    // A missing variables file gives null from call, and an empty list rather than an error.
    byte[] text = call(emdURL, "readFile", "path=" + enc(join(platform, home, CloneConsts.S_CLONE_PARAMS_FILE)),
                       username, password);
    if (text == null)
      return variables;
    BufferedReader in = new BufferedReader(new StringReader(new String(text, StandardCharsets.UTF_8)));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      // A malformed line throws IllegalArgumentException. That is not an IOException, so it passes
      // through checkPrerequisites and getCloneParams uncaught.
      CloneVariable v = CloneVariable.parse(line);
      if (v != null)
        variables.add(v);
    }
    return variables;
  }

  /**
   * Entries 0 to 2 are fixed positions that failed() replaces with set(). Callers append their
   * results after them.
   */
  static ArrayList answer()
  {
    ArrayList result = new ArrayList();
    result.add("0");
    result.add("");
    result.add("");
    return result;
  }

  static void failed(ArrayList result, Locale locale, String emdURL, IOException e)
  {
    ResourceBundle bundle = ResourceBundle.getBundle(
        "oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle", locale == null ? Locale.getDefault() : locale);
    result.set(0, "1");
    result.set(1, "error");
    result.set(2, MessageFormat.format(bundle.getString("ERRMSG_AGENT"), new Object[] {emdURL, e.getMessage()}));
  }

  /** A path under the home, with the separator of the host's platform. */
  static String join(String platform, String dir, String relative)
  {
    // Windows is detected by a case-insensitive "WINDOWS" prefix, as in CloneHomeObject.
    // join("Windows", "C:\\oh", "a/b") gives "C:\\oh\\a\\b".
    String sep = (platform != null && platform.toUpperCase().startsWith("WINDOWS")) ? "\\" : "/";
    return (dir.endsWith(sep) ? dir : dir + sep) + relative.replace("/", sep);
  }

  static String value(Map stat, String path, String attribute, String unknown)
  {
    // A path or attribute the agent did not report yields the given default.
    Map p = (Map) stat.get(path);
    String v = (p == null) ? null : (String) p.get(attribute);
    return v == null ? unknown : v;
  }

  static long kb(Map stat, String path, String attribute)
  {
    // Dividing by 1024 rounds up: 1 gives 1, 1024 gives 1, 1025 gives 2. A non-numeric value
    // throws NumberFormatException.
    return (Long.parseLong(value(stat, path, attribute, "0")) + 1023) / 1024;
  }

  /** A directory that can be written, or one that can be made. */
  static boolean writable(Map stat, String path)
  {
    // A path that can be created counts as writable even though it does not exist yet.
    return "true".equals(value(stat, path, "creatable", "false"))
        || ("true".equals(value(stat, path, "directory", "false")) && "true".equals(value(stat, path, "writable", "false")));
  }

  /**
   * What the agent's host tells of each path, as the user: attributes by path (those of the answer
   * itself under "").
   */
  static Map checkPaths(String emdURL, String username, String password, ArrayList paths) throws IOException
  {
    StringBuffer list = new StringBuffer();
    for (int i = 0; i < paths.size(); i++)
      list.append(paths.get(i)).append('\n');
    byte[] xml = call(emdURL, "checkPaths", "paths=" + enc(list.toString()), username, password);
    final Map stat = new HashMap();
    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // External entities and DTD loading are turned off, so parsing the agent's answer never
      // fetches other resources.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      spf.newSAXParser().parse(new InputSource(new java.io.ByteArrayInputStream(xml)),
        new DefaultHandler() {
          public void startElement(String uri, String local, String qName, Attributes a)
          {
            Map values = new HashMap();
            for (int i = 0; i < a.getLength(); i++)
              values.put(a.getQName(i), a.getValue(i));
            // Every element other than Path is stored under "", so the last such element wins. A
            // repeated Path name also keeps only its last attributes.
            stat.put("Path".equals(qName) ? a.getValue("name") : "", values);
          }
        });
    } catch (Exception e) {
      // Parser setup and parse failures become IOException, so callers treat them like a failed
      // agent call.
      throw new IOException("Cannot read the agent's answer: " + e.getMessage());
    }
    return stat;
  }

  /** The agent's answer to the operation, as the user; null when it has no such file. */
  private static byte[] call(String emdURL, String operation, String form, String username, String password)
    throws IOException
  {
    if (emdURL == null || emdURL.length() == 0)
      throw new IOException("The host has no agent");
    // The operation is appended with "?" or "&", depending on whether the URL already has a query.
    HttpURLConnection c = (HttpURLConnection) new URL(emdURL + (emdURL.indexOf('?') < 0 ? '?' : '&')
                                                       + "operation=" + operation).openConnection();
    c.setDoOutput(true);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = c.getOutputStream()) {
      // Credentials travel in the POST body, not in the URL.
      out.write(("username=" + enc(username) + "&password=" + enc(password) + "&" + form)
                .getBytes(StandardCharsets.UTF_8));
    }
    int rc = c.getResponseCode();
    // For codes of 400 and up the body comes from the error stream. When that stream is null, the
    // body is empty.
    try (InputStream in = rc >= 400 ? c.getErrorStream() : c.getInputStream()) {
      byte[] answer = in == null ? new byte[0] : in.readAllBytes();
      // Only for readFile does 404 mean "no such file". Any other operation treats it as an error.
      if (rc == HttpURLConnection.HTTP_NOT_FOUND && operation.equals("readFile"))
        return null;
      // Redirects count as failures too. The trimmed body becomes the exception message.
      if (rc >= 300)
        throw new IOException(new String(answer, StandardCharsets.UTF_8).trim());
      return answer;
    }
  }

  private static String enc(String s) throws IOException
  {
    // A null value is sent as an empty field.
    return URLEncoder.encode(s == null ? "" : s, "UTF-8");
  }
}
