package oracle.ultrasearch.util.data;

/** Two strings kept together, such as an attribute's name and value. */
public class Pair
{
  /**
   * Both fields are public and can be reassigned; nothing rejects null.
   */
  public String first;
  public String second;

  public Pair(String first, String second)
  {
    this.first = first;
    this.second = second;
  }
}
