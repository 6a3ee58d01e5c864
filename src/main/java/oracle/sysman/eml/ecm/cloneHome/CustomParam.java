package oracle.sysman.eml.ecm.cloneHome;

import java.util.ResourceBundle;

import oracle.cabo.ui.data.DictionaryData;

/**
 * A row of the clone wizard's parameters page: the variable's name (the field's id), description,
 * value and type, whether the field hides what is typed ("secret") and, for numbers and lists, a
 * tip on what to type; a true/false variable offers the two as its choices.
 */
public class CustomParam
{
  /**
   * One row per instance. getCustomParam returns it by reference, so changes made by callers show
   * up here.
   */
  private final DictionaryData m_row = new DictionaryData();

  /** A true/false variable. */
  public CustomParam(String name, String description, String value)
  {
    init(name, description, value, CloneConsts.PARAM_TYPE_BOOLEAN, false);
    // This constructor always marks the row as not secret.
    m_row.put("choices", "true,false");
  }

  /** A variable of the given type, its tip from the clone wizard's bundle. */
  public CustomParam(ResourceBundle bundle, String name, String description, String value, int type,
                     boolean secure) throws GetParamsException
  {
    init(name, description, value, type, secure);
    // A string type gets no tip. An unknown type throws only after init has filled the row.
    if (type == CloneConsts.PARAM_TYPE_NUMBER)
      m_row.put("tip", bundle.getString("TIP_PARAMNUMBER"));
    else if (type == CloneConsts.PARAM_TYPE_LIST)
      m_row.put("tip", bundle.getString("TIP_PARAMLIST"));
    else if (type != CloneConsts.PARAM_TYPE_STRING)
      throw new GetParamsException("Variable " + name + " has the unknown type " + type);
  }

  private void init(String name, String description, String value, int type, boolean secure)
  {
    m_row.put("name", name);
    m_row.put("description", description);
    // A null value is shown as an empty field.
    m_row.put("value", value == null ? "" : value);
    m_row.put("type", Integer.toString(type));
    m_row.put("secret", String.valueOf(secure));
  }

  public DictionaryData getCustomParam()
  {
    return m_row;
  }
}
