package oracle.context.isearch.activation;

import java.io.File;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationID;
import java.util.Hashtable;

/**
 * The crawler launcher that the RMI activation system starts on demand (SetupRemoteLauncher
 * registers it): exported over the SSL socket factories made from the activation data (the
 * trust store), it launches crawler processes through CrawlerLauncher. java.rmi.activation is
 * gone from JDK 17, so this class compiles for release 11 but cannot be activated here.
 */
public class ActivatableCrawlerLauncher extends Activatable
  implements ActivatableCrawlerLauncherInterface
{
  private final CrawlerLauncher m_launcher;

  /** the activation constructor */
  public ActivatableCrawlerLauncher(ActivationID id, MarshalledObject data) throws Exception
  {
    // Port 0 lets RMI choose a free port. Both socket factories are built from the same activation
    // data, so the client and server sides get the same settings.
    super(id, 0, new RMIClientSocketFactoryImpl(data), new RMIServerSocketFactoryImpl(data));
    // This is the debug log path in the JVM temp directory. CrawlerLauncher opens it only when its
    // debug flag is set.
    m_launcher = new CrawlerLauncher(System.getProperty("java.io.tmpdir") + File.separator
                                     + "ActivatableCrawlerLauncher.log");
  }

  /**
   * The whole launch runs on the RMI call's thread. Exceptions during the launch come back inside
   * the returned map, not as thrown exceptions.
   */
  public Hashtable launchLocalCrawler(String exec_args, String config_args, boolean synchronous,
                                      String init_heap_size, String max_heap_size,
                                      String remote_classpath, String agent_classpath)
    throws RemoteException
  {
    return m_launcher.launchLocalCrawler(exec_args, config_args, synchronous, init_heap_size,
                                         max_heap_size, remote_classpath, agent_classpath);
  }
}
