package com.dorbevel.server.http;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;
import com.dorbevel.util.ByteString;
import com.dorbevel.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A web application: its context root, document directory, sessions, users and roles, filters and
 * servlet mappings. It is the servlet context of its servlets.
 */
public class HttpApplication implements ServletContext {

  /**
   * Read once when the class is loaded, from the system property "http.session.debug"; it defaults
   * to false.
   */
  public static final boolean DEBUG_HTTP_SESSIONS = SystemUtils.getSystemBoolean("http.session.debug", false);
  /** Whether the user of a session is also found by the session id when the session is gone. */
  public static final boolean SHARE_AUTH_USER = SystemUtils.getSystemBoolean("http.session.share.auth.user", false);

  /** The context root ("/app"), or null for the root application. */
  public final ByteString root;
  /**
   * Always "" for the root application and never "/", because the constructor turns "/" into "".
   */
  public final String contextPath;
  /** The request charset when the request names none; null for ISO-8859-1. */
  public String defaultCharSet;
  /** A session manager that replaces the application's own sessions, or null. */
  public HttpSessionManager sessionManager;
  public final HttpApplicationConfig config = new HttpApplicationConfig();
  /**
   * The prefix includes the "=", so the response puts the session id right after it.
   */
  public String sessionCookiePrefix = "JSESSIONID=";
  /** Non-zero: a session is only used from the network (address and mask) that created it. */
  public int sessionHostmask;
  public boolean shared;
  public HttpAuthenticator authenticator = new HttpAuthenticator();
  public boolean retrieveLocaleFromUser;
  /**
   * May be null. reset() clears each mapping's cached filter so that it is looked up again.
   */
  public RuntimeFilterMapping[] filterMappings;
  /** In development, filters whose class changed are reloaded. */
  public boolean development;

  private final File documentRoot;
  private final HttpSessionManager sessions = new HttpSessionManager(this);
  private final UserManager userManager = new UserManager();
  private final Map<String, Set<String>> roles = new HashMap<>();
  private final Map<String, HttpFilterConfig> filterConfigs = new HashMap<>();
  /**
   * Sorted keys give mapServlet a fixed order in which to visit the prefix patterns.
   */
  private final Map<String, String> servletMappings = new TreeMap<>();
  private final Map<String, Servlet> servlets = new HashMap<>();
  private final Map<String, String> initParameters = new HashMap<>();
  private final Map<String, Object> attributes = new HashMap<>();

  /**
   * @param contextPath the context root, "" or "/" for the root application
   * @param documentRoot the directory of the application's files, or null
   */
  public HttpApplication(String contextPath, File documentRoot) {
    // "/" and "" both name the root application, so that root is null and HttpSite matches it
    // against every path.
    if(contextPath.equals("/")) {
      contextPath = "";
    }
    this.contextPath = contextPath;
    this.root = contextPath.isEmpty() ? null : new ByteString(contextPath);
    this.documentRoot = documentRoot;
  }

  public String getRealPath(String path) {
    // The path is resolved under the document root. Without a document root there are no files, so
    // the result is null.
    return documentRoot == null ? null : new File(documentRoot, path).getPath();
  }

  public HttpQueryParser getQueryParser() {
    return HttpQueryParser.INSTANCE;
  }

  public DorbevelHttpSession getExistingSession(ByteString id) {
    // Null when there is no session with this id or it has timed out (getSession invalidates it).
    return sessions.getSession(id.toString());
  }

  /**
   * Creates the request's session, with the requested id when there is one; unless the id is the
   * SSL session's, the response announces it with the session cookie.
   */
  public void createSession(DorbevelHttpServletRequest request, DorbevelHttpServletResponse response,
                            ByteString id, boolean useUserID) {
    // A given id replaces any session already stored under that id. The no-argument form returns
    // HttpSession, hence the cast.
    DorbevelHttpSession s = id != null ? sessions.createSession(id.toString())
                                       : (DorbevelHttpSession) sessions.createSession();
    // Without a socket or a connected address, the session's ip stays unset.
    if(request.socket != null && request.socket.getInetAddress() != null) {
      s.ip = request.socket.getInetAddress().getAddress();
    }
    request.session = s;
    // No cookie is set when useUserID is true, when cookies are turned off, or when there is no
    // response.
    if(!useUserID && config.getSendSessionCookie() && response != null) {
      response.sessionCookiePrefix = sessionCookiePrefix;
      response.sessionCookieValue = s.getId().getBytes();
    }
  }

  /** The user of the session with this id, if the session still exists. */
  public User tryFindUser(ByteString sessionKey) {
    // A timed-out session yields null, the same as an unknown id.
    DorbevelHttpSession s = sessions.getSession(sessionKey.toString());
    return s == null ? null : s.user;
  }

  public synchronized void addUserToRole(String role, String userName) {
    // Adding the same user to a role twice has no further effect.
    roles.computeIfAbsent(role, r -> new HashSet<>()).add(userName);
  }

  public synchronized boolean isUserInRole(Principal user, String role, DorbevelHttpServletRequest request) {
    Set<String> users = roles.get(role);
    // A null user or an unknown role gives false. The match is by name only, and the request is
    // not consulted.
    return user != null && users != null && users.contains(user.getName());
  }

  public UserManager getUserManager() {
    return userManager;
  }

  /** Adds a servlet under its name, initialised with this application as its context. */
  public void addServlet(final String name, Servlet servlet) throws ServletException {
    // init runs before the servlet is registered, so a ServletException leaves it unregistered.
    // Because init runs outside the lock, a slow init does not block other callers. The config has
    // no init parameters.
    servlet.init(new ServletConfig() {
      public String getServletName() {
        return name;
      }

      public ServletContext getServletContext() {
        return HttpApplication.this;
      }

      public String getInitParameter(String parameter) {
        return null;
      }

      public Enumeration getInitParameterNames() {
        return Collections.enumeration(Collections.EMPTY_LIST);
      }
    });
    synchronized(this) {
      // Adding under an existing name replaces the earlier servlet.
      servlets.put(name, servlet);
    }
  }

  /** Maps a servlet: "/path/*" (servlet path and path info), "*.ext" or an exact path. */
  public synchronized void addServletMapping(String pattern, String servletName) {
    servletMappings.put(pattern, servletName);
  }

  /**
   * The mapping of a path inside the application: {servlet path, path info or null, servlet name or
   * null}. An exact match wins, then the longest "/x/*", then "*.ext"; else the whole path is the
   * servlet path.
   */
  synchronized String[] mapServlet(String path) {
    String exact = servletMappings.get(path);
    if(exact != null) {
      return new String[] { path, null, exact };
    }
    String best = null;
    for(String p : servletMappings.keySet()) {
      if(p.endsWith("/*")) {
        String prefix = p.substring(0, p.length() - 2);
        if((path.equals(prefix) || path.startsWith(prefix + "/")) && (best == null || prefix.length() > best.length() - 2)) {
          best = p;
        }
      }
    }
    if(best != null) {
      String prefix = best.substring(0, best.length() - 2);
      String info = path.substring(prefix.length());
      return new String[] { prefix, info.isEmpty() ? null : info, servletMappings.get(best) };
    }
    int dot = path.lastIndexOf('.');
    // The dot must lie in the last segment: "/x.d/y" does not match "*.d". A path with neither a
    // dot nor a slash gives -1 > -1, which is false.
    if(dot > path.lastIndexOf('/')) {
      String name = servletMappings.get("*" + path.substring(dot));
      if(name != null) {
        return new String[] { path, null, name };
      }
    }
    return new String[] { path, null, null };
  }

  /** A dispatcher to the application's file at url, or null when there is no such file. */
  public RequestDispatcher getRequestDispatcher(String url) {
    String path = url;
    // The query string is dropped before the file is looked up.
    int q = path.indexOf('?');
    if(q >= 0) {
      path = path.substring(0, q);
    }
    String real = getRealPath(path);
    // Directories and missing files give null.
    if(real == null || !new File(real).isFile()) {
      return null;
    }
    return new FileRequestDispatcher(new File(real), new ByteString(path));
  }

  /** The filter of this class, created and initialised on first use. */
  public synchronized HttpFilterConfig getFilterConfig(String filterClass) throws InstantiationException {
    // Synchronized, so each class gets exactly one instance. If the constructor throws, nothing is
    // cached and the next call tries again.
    HttpFilterConfig c = filterConfigs.get(filterClass);
    if(c == null) {
      c = new HttpFilterConfig(this, filterClass);
      filterConfigs.put(filterClass, c);
    }
    return c;
  }

  /** Drops the application's filters (they are destroyed and created anew on next use). */
  public synchronized void reset() {
    for(HttpFilterConfig c : filterConfigs.values()) {
      c.instance.destroy();
    }
    filterConfigs.clear();
    if(filterMappings != null) {
      for(RuntimeFilterMapping m : filterMappings) {
        // The mappings drop their cached filter and config, so the next request fetches fresh
        // ones.
        m.instance = null;
        m.config = null;
      }
    }
  }

  public void setInitParameter(String name, String value) {
    initParameters.put(name, value);
  }

  // ServletContext

  public ServletContext getContext(String uri) {
    // A prefix test only. For the root application, contextPath is "", so every uri matches.
    return uri.startsWith(contextPath) ? this : null;
  }

  /**
   * Servlet API 2.3.
   */
  public int getMajorVersion() {
    return 2;
  }

  public int getMinorVersion() {
    return 3;
  }

  public String getMimeType(String file) {
    // Null when the file extension is not known.
    return URLConnection.guessContentTypeFromName(file);
  }

  /**
   * Example: "/img" holding a.png and a directory sub gives "/img/a.png" and "/img/sub/". The
   * result is null when the path is not a directory or there is no document root.
   */
  public Set getResourcePaths(String path) {
    String real = getRealPath(path);
    String[] names = real == null ? null : new File(real).list();
    if(names == null) {
      return null;
    }
    Set<String> result = new HashSet<>();
    String dir = path.endsWith("/") ? path : path + "/";
    for(String n : names) {
      result.add(dir + n + (new File(real, n).isDirectory() ? "/" : ""));
    }
    return result;
  }

  public URL getResource(String path) throws MalformedURLException {
    String real = getRealPath(path);
    // Null when nothing exists there. A directory also gets a URL.
    return real != null && new File(real).exists() ? new File(real).toURI().toURL() : null;
  }

  public InputStream getResourceAsStream(String path) {
    String real = getRealPath(path);
    try {
      // The caller closes the stream.
      return real != null && new File(real).isFile() ? new FileInputStream(real) : null;
    }
    catch(IOException e) {
      // For example, the file vanished between the check and the open.
      return null;
    }
  }

  /** A dispatcher to the servlet added under this name, or null when there is none. */
  public synchronized RequestDispatcher getNamedDispatcher(String name) {
    // The servlet is fixed when the dispatcher is made, so replacing it later does not affect this
    // dispatcher.
    final Servlet servlet = servlets.get(name);
    return servlet == null ? null : new RequestDispatcher() {
      public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        // forward discards buffered output first; include keeps it.
        response.resetBuffer();
        servlet.service(request, response);
      }

      public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        servlet.service(request, response);
      }
    };
  }

  /** Deprecated: always null, as the servlet API prescribes. */
  public Servlet getServlet(String name) {
    return null;
  }

  /** Deprecated: always empty, as the servlet API prescribes. */
  public Enumeration getServlets() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  /** Deprecated: always empty, as the servlet API prescribes. */
  public Enumeration getServletNames() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  public void log(String message) {
    // Written to standard error. The root application's lines start with ": ".
    System.err.println(contextPath + ": " + message);
  }

  public void log(Exception e, String message) {
    // The old argument order, delegated to the current one.
    log(message, e);
  }

  public void log(String message, Throwable t) {
    log(message);
    if(t != null) {
      // The stack trace goes to standard error, below the message.
      t.printStackTrace();
    }
  }

  public String getServerInfo() {
    return "Dorbevel HTTP Server/2.3";
  }

  public String getInitParameter(String name) {
    return initParameters.get(name);
  }

  public Enumeration getInitParameterNames() {
    return Collections.enumeration(initParameters.keySet());
  }

  public synchronized Object getAttribute(String name) {
    return attributes.get(name);
  }

  public synchronized Enumeration getAttributeNames() {
    // A copy, so the enumeration can be used outside the lock and does not change as attributes
    // change.
    return Collections.enumeration(new java.util.ArrayList<>(attributes.keySet()));
  }

  public synchronized void setAttribute(String name, Object value) {
    // Setting null is the same as removing the attribute.
    if(value == null) {
      attributes.remove(name);
    }
    else {
      attributes.put(name, value);
    }
  }

  public synchronized void removeAttribute(String name) {
    attributes.remove(name);
  }

  public String getServletContextName() {
    // "/" for the root application.
    return contextPath.isEmpty() ? "/" : contextPath;
  }
}
