package oracle.sysman.eml.mntr.util;

/** Orders target rows by their "targetName" value. */
public class TargetNameComparator extends NamedStringComparator
{
  public TargetNameComparator()
  {
    // The key is fixed, so rows must carry their name under "targetName".
    super("targetName");
  }
}
