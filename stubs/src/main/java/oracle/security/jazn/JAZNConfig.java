/*
 * Stand-in for the outside authorization provider's configuration (oracle.security.jazn.JAZNConfig):
 * a set of provider properties. The default configuration is read once from the properties file
 * named by the system property "jazn.config", and is empty when that property is not set.
 */
package oracle.security.jazn;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JAZNConfig {

  private static JAZNConfig defaultConfig;

  private final Properties properties;

  public JAZNConfig(Properties properties) {
    this.properties = properties;
  }

  /** The default configuration. */
  public static synchronized JAZNConfig getJAZNConfig() {
    if(defaultConfig == null) {
      Properties p = new Properties();
      String file = System.getProperty("jazn.config");
      if(file != null) {
        try(InputStream in = new FileInputStream(file)) {
          p.load(in);
        }
        catch(IOException e) {
          throw new IllegalStateException("Cannot read JAZN configuration " + file + ": " + e.getMessage(), e);
        }
      }
      defaultConfig = new JAZNConfig(p);
    }
    return defaultConfig;
  }

  public String getProperty(String name) {
    return properties.getProperty(name);
  }
}
