/*
 * Stand-in for the patch service (the vendor's patch download site the console's ARUConnection talks to over
 * HTTP): a small HTTP server on loopback that keeps the patches and the sign-in it is given. Every request
 * signs in with basic authentication (401 when the user or password is wrong).
 * GET /ARU/Search/process_form?product=&release=&platform=&language= answers the kept patches matching the
 * given ids (an empty one matches any) as <results><patch bug= aru_id= product= platform= release= type= size=
 * status= url=/></results>; a patch with a password has status "password protected".
 * GET /ARU/Download/process_form?aru=N&patch_password=P answers 200 when P opens patch N (or it has no
 * password), 403 when it does not, 404 for an unknown patch. Other paths are refused (404).
 */
package patchstub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PatchService
{
  private final HttpServer m_server;
  private final String m_user;
  private final String m_password;
  private final List<Map<String, String>> m_patches = new CopyOnWriteArrayList<Map<String, String>>();

  /** A patch service on a free loopback port that signs in the user with the password; its URL is getUrl(). */
  public PatchService(String user, String password) throws IOException
  {
    m_user = user;
    m_password = password;
    m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    m_server.createContext("/ARU/", this::handle);
    m_server.start();
  }

  public String getUrl()
  {
    return "http://127.0.0.1:" + m_server.getAddress().getPort();
  }

  public void stop()
  {
    m_server.stop(0);
  }

  /**
   * Keeps a patch: its bug number, number on the service, the ids of its product, release, platform and
   * language, the release's name, its kind (Patch or Patchset), size in bytes and password (null for none).
   */
  public void addPatch(long bug, long aruId, long product, long release, long platform, long language,
                       String releaseName, String type, long size, String password)
  {
    Map<String, String> p = new HashMap<String, String>();
    p.put("bug", Long.toString(bug));
    p.put("aru_id", Long.toString(aruId));
    p.put("product", Long.toString(product));
    p.put("release_id", Long.toString(release));
    p.put("platform", Long.toString(platform));
    p.put("language", Long.toString(language));
    p.put("release", releaseName);
    p.put("type", type);
    p.put("size", Long.toString(size));
    if (password != null)
      p.put("password", password);
    m_patches.add(p);
  }

  private void handle(HttpExchange ex) throws IOException
  {
    Map<String, String> q = new HashMap<String, String>();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null)
      for (String kv : query.split("&"))
      {
        int eq = kv.indexOf('=');
        if (eq > 0)
          q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
      }
    String path = ex.getRequestURI().getPath();
    int status = 200;
    StringBuilder answer = new StringBuilder();
    if (!signedIn(ex.getRequestHeaders().getFirst("Authorization")))
    {
      status = 401;
      answer.append("Sign-in refused");
      ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"patches\"");
    }
    else if (path.equals("/ARU/Search/process_form"))
    {
      answer.append("<results>");
      for (Map<String, String> p : m_patches)
        if (matches(p, q, "product", "product") && matches(p, q, "release", "release_id")
            && matches(p, q, "platform", "platform") && matches(p, q, "language", "language"))
          answer.append("<patch bug=\"").append(p.get("bug")).append("\" aru_id=\"").append(p.get("aru_id"))
                .append("\" product=\"").append(p.get("product")).append("\" platform=\"").append(p.get("platform"))
                .append("\" release=\"").append(xml(p.get("release"))).append("\" type=\"").append(xml(p.get("type")))
                .append("\" size=\"").append(p.get("size")).append("\" status=\"")
                .append(p.containsKey("password") ? "password protected" : "available")
                .append("\" url=\"").append(xml("/ARU/Download/process_form?aru=" + p.get("aru_id") + "&patch_password="))
                .append("\"/>");
      answer.append("</results>");
    }
    else if (path.equals("/ARU/Download/process_form"))
    {
      Map<String, String> patch = null;
      for (Map<String, String> p : m_patches)
        if (p.get("aru_id").equals(q.get("aru")))
          patch = p;
      if (patch == null)
        status = 404;
      else if (patch.containsKey("password") && !patch.get("password").equals(q.get("patch_password")))
        status = 403;
      answer.append(status == 200 ? "Patch " + patch.get("bug") : "No access");
    }
    else
    {
      status = 404;
      answer.append("Unknown page ").append(path);
    }
    byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody())
    {
      out.write(body);
    }
  }

  private boolean signedIn(String authorization)
  {
    if (authorization == null || !authorization.startsWith("Basic "))
      return false;
    String login = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
    return login.equals(m_user + ":" + m_password);
  }

  private static boolean matches(Map<String, String> patch, Map<String, String> query, String param, String key)
  {
    String wanted = query.get(param);
    return wanted == null || wanted.length() == 0 || wanted.equals(patch.get(key));
  }

  private static String xml(String s)
  {
    return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }
}
