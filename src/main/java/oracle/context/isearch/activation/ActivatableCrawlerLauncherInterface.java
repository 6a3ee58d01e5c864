package oracle.context.isearch.activation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Starts a crawler process on this machine on behalf of a remote caller. The answer holds
 * whether the process started, whether the crawler reported a successful start, the exception
 * text of a failed launch and the crawler's error output (CrawlerLauncher's S_* keys).
 */
public interface ActivatableCrawlerLauncherInterface extends Remote
{
  /**
   * Null or empty heap sizes default to 16m and 256m. A null or empty remote_classpath means the
   * launcher's own class path is used.
   */
  public Hashtable launchLocalCrawler(String exec_args, String config_args, boolean synchronous,
                                      String init_heap_size, String max_heap_size,
                                      String remote_classpath, String agent_classpath)
    throws RemoteException;
}
