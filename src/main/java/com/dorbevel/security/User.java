package com.dorbevel.security;

import java.security.Principal;
import java.util.Locale;

/** A user known to the application server: name, password and preferred locale. */
public class User implements Principal {

  private final String name;
  private final String password;
  private final Locale locale;

  public User(String name, String password, Locale locale) {
    this.name = name;
    this.password = password;
    this.locale = locale;
  }

  public String getName() {
    return name;
  }

  /** The user's preferred locale, or null when the user has none. */
  public Locale getLocale() {
    return locale;
  }

  /** True when password is this user's password (a user without password accepts none). */
  public boolean authenticate(String password) {
    // With no stored password, only null or "" is accepted. Otherwise the match is exact and
    // case-sensitive, and null never matches.
    return this.password == null ? password == null || password.isEmpty() : this.password.equals(password);
  }

  /**
   * Equality and hash use the name only, so users with the same name but different passwords or
   * locales are equal.
   */
  public boolean equals(Object o) {
    return o instanceof User && name.equals(((User) o).name);
  }

  public int hashCode() {
    return name.hashCode();
  }

  public String toString() {
    return name;
  }
}
