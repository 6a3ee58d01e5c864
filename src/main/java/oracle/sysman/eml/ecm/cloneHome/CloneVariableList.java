package oracle.sysman.eml.ecm.cloneHome;

import java.util.Vector;

/** The variables the user sets for a clone (the cloned home's configuration values), in page order. */
public class CloneVariableList extends Vector
{
  public CloneVariable getVariable(int i)
  {
    // Throws ArrayIndexOutOfBoundsException for a bad index, and ClassCastException if the element
    // is not a CloneVariable.
    return (CloneVariable) get(i);
  }

  /** How many variables are sent in clear. */
  public int getClearParamCount()
  {
    // Derived from the secure count, so the two counts always add up to size().
    return size() - getSecureParamCount();
  }

  /** How many variables are secret (sent as secure job parameters). */
  public int getSecureParamCount()
  {
    int n = 0;
    for (int i = 0; i < size(); i++)
      if (getVariable(i).isSecure())
        n++;
    return n;
  }
}
