package com.dorbevel.security;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/** The users of an application, by name and by the client certificate (issuer, serial) they log in with. */
public class UserManager {

  private final Map<String, User> users = new HashMap<>();
  private final Map<String, User> certificateUsers = new HashMap<>();

  /**
   * A user whose name is already present replaces the earlier one.
   */
  public synchronized void addUser(User user) {
    users.put(user.getName(), user);
  }

  public synchronized User getUser(String name) {
    return users.get(name);
  }

  /**
   * The certificate key is the issuer name, '#' and the decimal serial; e.g. issuer "CN=CA1" with
   * serial 255 gives "CN=CA1#255".
   */
  public synchronized User getUser(String issuer, BigInteger serial) {
    return certificateUsers.get(issuer + '#' + serial);
  }
}
