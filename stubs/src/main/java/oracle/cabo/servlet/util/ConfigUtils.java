/* Stand-in for the oracle.cabo web UI framework: servlet configuration helpers. */
package oracle.cabo.servlet.util;

import java.util.Enumeration;

import javax.servlet.ServletConfig;

public class ConfigUtils
{
  /** The init parameter whose name equals name ignoring case, or null. */
  public static String getInitParameterIgnoreCase(ServletConfig config, String name)
  {
    String value = config.getInitParameter(name);
    if (value != null)
      return value;
    for (Enumeration e = config.getInitParameterNames(); e.hasMoreElements(); )
    {
      String candidate = (String) e.nextElement();
      if (candidate.equalsIgnoreCase(name))
        return config.getInitParameter(candidate);
    }
    return null;
  }
}
