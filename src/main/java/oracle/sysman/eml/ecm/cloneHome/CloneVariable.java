package oracle.sysman.eml.ecm.cloneHome;

/** A variable of a home's clone: its page name, the job's (fully qualified) name, description, default, type, whether secret. */
public class CloneVariable
{
  private final String m_name;
  private final String m_fullyQualifiedName;
  private final String m_description;
  private final String m_value;
  private final int m_type;
  private final boolean m_secure;

  public CloneVariable(String name, String fullyQualifiedName, String description, String value, int type,
                       boolean secure)
  {
    m_name = name;
    m_fullyQualifiedName = fullyQualifiedName;
    m_description = description;
    m_value = value;
    m_type = type;
    m_secure = secure;
  }

  /**
   * A line of the home's variables file (CloneConsts.S_CLONE_PARAMS_FILE); null for a comment or
   * blank line.
   * @throws IllegalArgumentException when the line has not its six fields or a type that is no number
   */
  static CloneVariable parse(String line)
  {
    // Lines that are blank or start with "#" after leading whitespace are skipped, not parsed.
    if (line.trim().length() == 0 || line.trim().startsWith("#"))
      return null;
    // Field order is name|qualified name|type|secure|value|description. The limit of 6 keeps any
    // further "|" inside the description: "A|B|1|true|x|d|e" gives the description "d|e".
    String[] f = line.split("\\|", 6);
    if (f.length < 6)
      throw new IllegalArgumentException("Not a clone variable: " + line);
    // Any secure text other than "true" in any case yields false. A non-numeric type throws
    // NumberFormatException, which is an IllegalArgumentException.
    return new CloneVariable(f[0].trim(), f[1].trim(), f[5].trim(), f[4].trim(), Integer.parseInt(f[2].trim()),
                             Boolean.valueOf(f[3].trim()).booleanValue());
  }

  public String getName() { return m_name; }
  public String getFullyQualifiedName() { return m_fullyQualifiedName; }
  public String getDescription() { return m_description; }
  public String getValue() { return m_value; }
  public int getType() { return m_type; }
  public boolean isSecure() { return m_secure; }
}
