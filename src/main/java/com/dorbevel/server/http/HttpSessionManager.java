package com.dorbevel.server.http;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/** The sessions of one application, kept in memory by id. */
public class HttpSessionManager {

  /**
   * One shared SecureRandom, which is thread-safe.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  private final HttpApplication application;
  private final Map<String, DorbevelHttpSession> sessions = new HashMap<>();

  public HttpSessionManager(HttpApplication application) {
    this.application = application;
  }

  /** A new session with a fresh random id of 32 hex digits. */
  public HttpSession createSession() {
    // 16 bytes is 128 bits, which gives 32 hex digits.
    byte[] b = new byte[16];
    RANDOM.nextBytes(b);
    StringBuilder id = new StringBuilder(32);
    for(byte x : b) {
      // The & 15 masks the sign. Example: byte 0xA7 (-89) >> 4 is -6, & 15 gives 10 ('a'); the low
      // nibble is 7, so "a7".
      id.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
    }
    return createSession(id.toString());
  }

  public synchronized DorbevelHttpSession createSession(String id) {
    DorbevelHttpSession s = new DorbevelHttpSession(this, application, id);
    // An existing session with the same id is replaced in the map.
    sessions.put(id, s);
    return s;
  }

  /** The valid session with this id, or null; a timed-out session is invalidated. */
  public synchronized DorbevelHttpSession getSession(String id) {
    DorbevelHttpSession s = sessions.get(id);
    if(s != null && !s.isValid()) {
      // invalidate() is called only once per session.
      if(!s.invalidated) {
        s.invalidate();
      }
      return null;
    }
    return s;
  }

  public synchronized boolean isValid(HttpSession session) {
    // Identity check: a session replaced under its id no longer counts as valid.
    return sessions.get(session.getId()) == session && ((DorbevelHttpSession) session).isValid();
  }

  synchronized void remove(DorbevelHttpSession session) {
    // Removes only if the id still maps to this session, so a newer session under the same id
    // stays.
    sessions.remove(session.getId(), session);
  }
}
