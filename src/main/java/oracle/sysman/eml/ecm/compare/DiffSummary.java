package oracle.sysman.eml.ecm.compare;

import java.util.ArrayList;

/** The outcome of one compare query of a comparison: the errors that kept it from running. */
public class DiffSummary
{
  private final ArrayList m_errors = new ArrayList();

  /**
   * Errors keep the order they were added in, and duplicates are kept.
   */
  void addError(String error)
  {
    m_errors.add(error);
  }

  /**
   * Returns a new array on each call, empty when nothing failed.
   */
  public String[] getErrors()
  {
    return (String[]) m_errors.toArray(new String[m_errors.size()]);
  }
}
