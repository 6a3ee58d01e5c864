/* Stand-in for sqlj.runtime.profile.Loader (outside code): loads the classes and resources of a profile. */
package sqlj.runtime.profile;

import java.io.InputStream;

public interface Loader
{
  Class loadClass(String name) throws ClassNotFoundException;
  InputStream getResourceAsStream(String name);
}
