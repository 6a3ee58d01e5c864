/* Stand-in for sqlj.runtime.profile.Profile (outside code): the SQL profile of one class, by name. */
package sqlj.runtime.profile;

public class Profile
{
  private final Loader m_loader;
  private final String m_name;

  public Profile(Loader loader, String name)
  {
    m_loader = loader;
    m_name = name;
  }
  public String getName() { return m_name; }
}
