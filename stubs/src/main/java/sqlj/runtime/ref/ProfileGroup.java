/*
 * Stand-in for sqlj.runtime.ref.ProfileGroup (outside code): the SQL profiles of the classes that
 * use one connection context type, each found by the key it was registered under.
 */
package sqlj.runtime.ref;

import java.util.ArrayList;
import java.util.List;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;

public class ProfileGroup
{
  private final List<Profile> m_profiles = new ArrayList<Profile>();

  /** The key of the profile of className, registered on first use. */
  public synchronized Object getProfileKey(Loader loader, String className)
  {
    for (int i = 0; i < m_profiles.size(); i++)
      if (m_profiles.get(i).getName().equals(className)) return Integer.valueOf(i);
    m_profiles.add(new Profile(loader, className));
    return Integer.valueOf(m_profiles.size() - 1);
  }

  public synchronized Profile getProfile(Object key)
  {
    int i = ((Integer) key).intValue();
    return i >= 0 && i < m_profiles.size() ? m_profiles.get(i) : null;
  }
}
