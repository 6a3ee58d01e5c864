package oracle.sysman.emSDK.nav;

/** A link shown on a console page: its text and the destination URL it leads to. */
public class Link
{
  private String m_text;
  private String m_destination;
  /**
   * Set only through setName. Neither constructor sets it.
   */
  private String m_name;

  /**
   * Text and destination stay null until they are set.
   */
  public Link() {}

  public Link(String text, String destination)
  {
    m_text = text;
    m_destination = destination;
  }

  public String getText() { return m_text; }

  public void setText(String text) { m_text = text; }

  public String getDestination() { return m_destination; }

  public void setDestination(String destination) { m_destination = destination; }

  /** The link's name (its id on the page). */
  public String getName() { return m_name; }

  public void setName(String name) { m_name = name; }
}
