package com.dorbevel.server.http;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.util.ByteString;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A web site: the server it runs on, the host names and local address it answers for, and its
 * applications, each under its context root.
 */
public class HttpSite {

  public final HttpServer server;
  /**
   * 1024 * 1024 = 1,048,576.
   */
  public int requestMaxSize = 1024 * 1024;
  /** The Host: header values this site answers for; null for any. */
  public ByteString[] hostNameHeader;
  /** The local address this site answers on; null for any. */
  public InetAddress particularAddress;
  /** The port the site gives as its own when the request has no Host: header. */
  public int posingAsPort = 80;
  public boolean secure;
  private String host;
  private final List<HttpApplication> applications = new ArrayList<>();

  /** A site of its own server and application server. */
  public HttpSite() {
    // Every site made this way gets a new HttpServer and a new ApplicationServer.
    this(new HttpServer(new ApplicationServer()));
  }

  public HttpSite(HttpServer server) {
    this.server = server;
  }

  /** The site's host name, or null to use the local address of the connection. */
  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public HttpApplication addApplication(HttpApplication application) {
    // Order matters: among roots of equal length, the first one added wins.
    applications.add(application);
    return application;
  }

  /** The application whose context root is the longest prefix of the path, or null. */
  public HttpApplication getApplication(ByteString path) {
    HttpApplication found = null;
    for(HttpApplication a : applications) {
      ByteString root = a.root;
      // && binds tighter than ||. A root application matches any path; "/app" matches "/app" and
      // "/app/x" but not "/apps".
      if(root == null || path.startsWith(root) && (path.length == root.length || path.charAt(root.length) == '/')) {
        // Any matching non-root application replaces a root application. Among several root
        // applications the last one wins, and a longer root beats a shorter one.
        if(found == null || found.root == null || root != null && root.length > found.root.length) {
          found = a;
        }
      }
    }
    return found;
  }
}
