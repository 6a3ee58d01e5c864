/*
 * Keeps one client session: its attributes, authenticated user, creating address and timing.
 * HttpApplication.createSession makes it and stores the client address, and each beginRequest
 * refreshes the access time and counts a request, from which isNew and isTimedOut are derived.
 * Attribute changes update the map under the session's lock, then call HttpSessionBindingListener
 * callbacks after releasing it. After invalidate, every method that calls checkValid throws
 * IllegalStateException.
 */
package com.dorbevel.server.http;

import com.dorbevel.security.User;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

/** An HTTP session of a web application, kept by the application's session manager. */
public class DorbevelHttpSession implements HttpSession {

  /**
   * Set once by invalidate and never cleared; checkValid and isValid read it.
   */
  boolean invalidated;
  /**
   * Read by HttpApplication.tryFindUser to find a user by session id; written through setUser.
   */
  User user;
  /** The address of the client that created the session, or null. */
  byte[] ip;

  private final HttpSessionManager manager;
  private final HttpApplication application;
  private final String id;
  private final long creationTime = System.currentTimeMillis();
  /**
   * Starts at the creation time, so a session that no request has used times out counting from its
   * creation.
   */
  private long lastAccessedTime = creationTime;
  /**
   * In seconds; 1800 is 30 minutes, and a negative value turns the timeout off in isTimedOut.
   */
  private int maxInactiveInterval = 1800;
  private int requests;
  private final Map<String, Object> attributes = new HashMap<>();

  DorbevelHttpSession(HttpSessionManager manager, HttpApplication application, String id) {
    this.manager = manager;
    this.application = application;
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public long getCreationTime() {
    checkValid();
    return creationTime;
  }

  public long getLastAccessedTime() {
    return lastAccessedTime;
  }

  public ServletContext getServletContext() {
    return application;
  }

  public void setMaxInactiveInterval(int seconds) {
    maxInactiveInterval = seconds;
  }

  public int getMaxInactiveInterval() {
    return maxInactiveInterval;
  }

  /** Deprecated in the servlet API without replacement: there is no session context. */
  public HttpSessionContext getSessionContext() {
    return null;
  }

  public synchronized Object getAttribute(String name) {
    checkValid();
    return attributes.get(name);
  }

  public Object getValue(String name) {
    return getAttribute(name);
  }

  public synchronized Enumeration getAttributeNames() {
    checkValid();
    return Collections.enumeration(new java.util.ArrayList<>(attributes.keySet()));
  }

  public synchronized String[] getValueNames() {
    checkValid();
    return attributes.keySet().toArray(new String[0]);
  }

  public void setAttribute(String name, Object value) {
    if(value == null) {
      removeAttribute(name);
      return;
    }
    Object old;
    synchronized(this) {
      checkValid();
      old = attributes.put(name, value);
    }
    // Setting the same object again under its name fires no event; a replaced listener is unbound
    // before the new one is bound, both outside the lock.
    if(old != value && old instanceof HttpSessionBindingListener) {
      ((HttpSessionBindingListener) old).valueUnbound(new HttpSessionBindingEvent(this, name));
    }
    if(old != value && value instanceof HttpSessionBindingListener) {
      ((HttpSessionBindingListener) value).valueBound(new HttpSessionBindingEvent(this, name));
    }
  }

  public void putValue(String name, Object value) {
    setAttribute(name, value);
  }

  public void removeAttribute(String name) {
    Object old;
    synchronized(this) {
      checkValid();
      old = attributes.remove(name);
    }
    if(old instanceof HttpSessionBindingListener) {
      ((HttpSessionBindingListener) old).valueUnbound(new HttpSessionBindingEvent(this, name));
    }
  }

  public void removeValue(String name) {
    removeAttribute(name);
  }

  public void invalidate() {
    checkValid();
    // Marked before unbinding, so a listener that reads the session in valueUnbound gets
    // IllegalStateException, as does a second call to invalidate.
    invalidated = true;
    manager.remove(this);
    Map<String, Object> old;
    synchronized(this) {
      // Copied and cleared under the lock so the listeners below run on the copy without holding
      // it.
      old = new HashMap<>(attributes);
      attributes.clear();
    }
    for(Map.Entry<String, Object> e : old.entrySet()) {
      if(e.getValue() instanceof HttpSessionBindingListener) {
        ((HttpSessionBindingListener) e.getValue()).valueUnbound(new HttpSessionBindingEvent(this, e.getKey()));
      }
    }
  }

  /** True until a request of the client has joined the session. */
  public boolean isNew() {
    checkValid();
    // With 0 or 1 counted requests the session is new; the second beginRequest makes the count 2
    // and the result false.
    return requests <= 1;
  }

  /** True when the session was not used for longer than its maximum inactive interval. */
  public boolean isTimedOut() {
    // The 1000L keeps the product in long arithmetic; with 1800 the limit is 1,800,000 ms, so a
    // session last used 1,800,001 ms ago has timed out.
    return maxInactiveInterval >= 0
        && System.currentTimeMillis() - lastAccessedTime > maxInactiveInterval * 1000L;
  }

  public boolean isValid() {
    return !invalidated && !isTimedOut();
  }

  /**
   * True when address is in the same network as the address that created the session; hostmask
   * masks the 32-bit IPv4 address (other addresses must match exactly).
   */
  public boolean isValidIP(byte[] address, int hostmask) {
    if(ip == null) {
      return true;
    }
    // Only two 4-byte addresses are masked; an IPv6 or mixed pair must be byte-for-byte equal.
    if(ip.length != 4 || address.length != 4) {
      return java.util.Arrays.equals(ip, address);
    }
    return (toInt(ip) & hostmask) == (toInt(address) & hostmask);
  }

  private static int toInt(byte[] a) {
    // The & 0xff undoes the sign extension of Java bytes: 192 is stored as -64 and would otherwise
    // set all upper bits.
    return ((a[0] & 0xff) << 24) | ((a[1] & 0xff) << 16) | ((a[2] & 0xff) << 8) | (a[3] & 0xff);
  }

  /** A request uses the session. */
  public synchronized void beginRequest() {
    lastAccessedTime = System.currentTimeMillis();
    requests++;
  }

  public void setUser(User user) {
    this.user = user;
  }

  private void checkValid() {
    if(invalidated) {
      throw new IllegalStateException("Session " + id + " was invalidated");
    }
  }
}
