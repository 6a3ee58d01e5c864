/*
 * Stand-in for the outside authorization provider's callback oracle.security.jazn.callback.JAZNContextCallback:
 * the login module asks for the configuration of its provider context; the callback handler sets it.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

import oracle.security.jazn.JAZNConfig;

public class JAZNContextCallback implements Callback {

  private JAZNConfig config;

  public void setJAZNConfig(JAZNConfig config) {
    this.config = config;
  }

  public JAZNConfig getJAZNConfig() {
    return config;
  }
}
