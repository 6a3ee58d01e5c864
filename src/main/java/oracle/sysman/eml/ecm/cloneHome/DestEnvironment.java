package oracle.sysman.eml.ecm.cloneHome;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Checks on a destination host of a clone, asked of the host's agent as the given user: the
 * working directory (writable, room), the new home's location (room, and whether it can take
 * the home), its name, and whether the host's installer inventory can be written. Sizes are in KB.
 */
public final class DestEnvironment
{
  private DestEnvironment() {}

  /**
   * @return 0 return code ("0" when the agent answered), 1 its type, 2 its message, 3 working
   *   directory writable, 4 room in it, 5 room at the home's location, 6 whether the home's name
   *   can be used, 7 the location's state (1 it can be made, 2 an empty writable directory, -1
   *   unknown, -2 a file, -3 it cannot be made, -4 not empty, -5 not readable and writable),
   *   8 whether the inventory can be written
   */
  public static ArrayList checkPrerequisites(Locale locale, String emdURL, String platform, String homeName,
                                             String location, String username, String password,
                                             String workingDir)
  {
    // Same layout as SourceEnvironment.answer. When the agent call fails, stat stays empty and the
    // later entries fall back to false, 0, 0, false, -1 and "false".
    ArrayList result = SourceEnvironment.answer();
    ArrayList paths = new ArrayList();
    paths.add(workingDir);
    paths.add(location);
    Map stat = new HashMap();
    try {
      stat = SourceEnvironment.checkPaths(emdURL, username, password, paths);
    } catch (IOException e) {
      SourceEnvironment.failed(result, locale, emdURL, e);
    }
    result.add(String.valueOf(SourceEnvironment.writable(stat, workingDir)));
    result.add(String.valueOf(SourceEnvironment.kb(stat, workingDir, "free")));
    result.add(String.valueOf(SourceEnvironment.kb(stat, location, "free")));
    // The name must start with a letter, followed by letters, digits or underscores. "OraHome_1"
    // passes, "1home" and null do not.
    result.add(String.valueOf(homeName != null && homeName.matches("[A-Za-z][A-Za-z0-9_]*")));
    result.add(String.valueOf(locationState(stat, location)));
    // The answer's own attributes are kept under "". When they lack inventoryWritable, the
    // fallback is "true" whenever any non-Path element was read.
    result.add(SourceEnvironment.value(stat, "", "inventoryWritable", String.valueOf(stat.containsKey(""))));
    return result;
  }

  private static int locationState(Map stat, String location)
  {
    // The checks run in this order, so a location that does not exist is never reported as a file
    // or as not empty.
    if (!stat.containsKey(location))
      return -1;
    if (!"true".equals(SourceEnvironment.value(stat, location, "exists", "false")))
      return "true".equals(SourceEnvironment.value(stat, location, "creatable", "false")) ? 1 : -3;
    if (!"true".equals(SourceEnvironment.value(stat, location, "directory", "false")))
      return -2;
    if (!"true".equals(SourceEnvironment.value(stat, location, "readable", "false"))
        || !"true".equals(SourceEnvironment.value(stat, location, "writable", "false")))
      return -5;
    return "true".equals(SourceEnvironment.value(stat, location, "empty", "false")) ? 2 : -4;
  }
}
