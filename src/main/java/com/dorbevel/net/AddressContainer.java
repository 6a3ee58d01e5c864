package com.dorbevel.net;

import java.net.InetAddress;

/** Something that came from a remote address (a request over a socket). */
public interface AddressContainer {

  /**
   * The address of the remote end the object came from.
   */
  InetAddress getInetAddress();
}
