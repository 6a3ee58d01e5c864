package oracle.jpub.publish;

/**
 * Small text helpers of the writers.
 */
public class Util
{
  /** The strings one after another (null entries are skipped). */
  public static String concat(String[] parts)
  {
    StringBuilder sb = new StringBuilder();
    // A null array or all-null entries give the empty string, never null.
    for (int i = 0; parts != null && i < parts.length; i++)
      if (parts[i] != null)
        sb.append(parts[i]);
    return sb.toString();
  }
}
