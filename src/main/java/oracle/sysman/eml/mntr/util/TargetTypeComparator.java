package oracle.sysman.eml.mntr.util;

/** Orders target rows by their "targetType" value, then by "targetName". */
public class TargetTypeComparator extends NamedStringComparator
{
  private final NamedStringComparator m_byName = new TargetNameComparator();

  public TargetTypeComparator()
  {
    super("targetType");
  }

  public int compare(Object o1, Object o2)
  {
    int c = super.compare(o1, o2);
    // Ties on type, including two rows without a type, fall back to name order.
    return c != 0 ? c : m_byName.compare(o1, o2);
  }
}
