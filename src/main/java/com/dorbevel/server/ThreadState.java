/*
 * Gives each thread its own ThreadState, created on first use, whose applicationThread holds that
 * thread's server work.
 */
package com.dorbevel.server;

/** Per-thread state of the application server. */
public class ThreadState {

  private static final ThreadLocal<ThreadState> CURRENT = ThreadLocal.withInitial(ThreadState::new);

  public final ApplicationServerThread applicationThread = new ApplicationServerThread();

  public static ThreadState getCurrentState() {
    return CURRENT.get();
  }
}
