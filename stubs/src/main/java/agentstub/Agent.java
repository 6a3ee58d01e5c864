/*
 * Stand-in for the management agent (a separate program the management server talks to over
 * HTTP): a small HTTP server on loopback that keeps the target data it is given. Requests carry
 * "operation", "type" and "name" as query parameters, as the server's EMDClient sends them:
 * getTarget / getTargetCollection answer the XML kept for the target (404 when there is none),
 * saveTarget / saveTargetCollection keep the posted XML, discardState is acknowledged,
 * verifyCredentials checks the posted username and password against the host's accounts it was
 * given (401 when they don't log in), getMetric answers the current values kept for the target's
 * metric (404 when there are none); checkPaths and readFile log the posted user in as
 * verifyCredentials does, then answer, for each posted path (one a line), what the host's file
 * system tells (exists, directory, readable, writable, creatable, empty, size and files under it,
 * free bytes on its file system; plus the host's inventory location and whether it is writable),
 * or the posted file's content (404 when there is none); any other operation is refused (400).
 */
package agentstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Agent
{
  private final HttpServer m_server;
  private final Map<String, byte[]> m_targets = new ConcurrentHashMap<String, byte[]>();
  private final Map<String, byte[]> m_collections = new ConcurrentHashMap<String, byte[]>();

  /** An agent on a free loopback port; its URL is getUrl(). */
  public Agent() throws IOException
  {
    m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    m_server.createContext("/emd/main", this::handle);
    m_server.start();
  }

  public String getUrl()
  {
    return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/emd/main";
  }

  public void stop()
  {
    m_server.stop(0);
  }

  /** The target definition (a Target element) the agent monitors. */
  public void putTarget(String type, String name, String xml)
  {
    m_targets.put(type + ":" + name, xml.getBytes(StandardCharsets.UTF_8));
  }

  public String getTarget(String type, String name)
  {
    byte[] b = m_targets.get(type + ":" + name);
    return b == null ? null : new String(b, StandardCharsets.UTF_8);
  }

  public void putTargetCollection(String type, String name, String xml)
  {
    m_collections.put(type + ":" + name, xml.getBytes(StandardCharsets.UTF_8));
  }

  public String getTargetCollection(String type, String name)
  {
    byte[] b = m_collections.get(type + ":" + name);
    return b == null ? null : new String(b, StandardCharsets.UTF_8);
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
    byte[] body;
    try (InputStream in = ex.getRequestBody())
    {
      body = in.readAllBytes();
    }
    String op = String.valueOf(q.get("operation"));
    String key = q.get("type") + ":" + q.get("name");
    int status = 200;
    byte[] answer = new byte[0];
    switch (op)
    {
      case "getTarget":
      case "getTargetCollection":
        answer = (op.equals("getTarget") ? m_targets : m_collections).get(key);
        if (answer == null)
        {
          status = 404;
          answer = ("No such target: " + key).getBytes(StandardCharsets.UTF_8);
        }
        break;
      case "saveTarget":
        m_targets.put(key, body);
        break;
      case "saveTargetCollection":
        m_collections.put(key, body);
        break;
      case "discardState":
        break;
      case "verifyCredentials":
        Map<String, String> login = form(new String(body, StandardCharsets.UTF_8));
        String password = m_hostUsers.get(String.valueOf(login.get("username")));
        if (password == null || !password.equals(login.get("password")))
        {
          status = 401;
          answer = ("Login incorrect for " + login.get("username")).getBytes(StandardCharsets.UTF_8);
        }
        break;
      case "checkPaths":
      case "readFile":
        Map<String, String> user = form(new String(body, StandardCharsets.UTF_8));
        String pwd = m_hostUsers.get(String.valueOf(user.get("username")));
        if (pwd == null || !pwd.equals(user.get("password")))
        {
          status = 401;
          answer = ("Login incorrect for " + user.get("username")).getBytes(StandardCharsets.UTF_8);
        }
        else if (op.equals("checkPaths"))
          answer = checkPaths(String.valueOf(user.get("paths"))).getBytes(StandardCharsets.UTF_8);
        else if (Files.isRegularFile(Paths.get(String.valueOf(user.get("path")))))
          answer = Files.readAllBytes(Paths.get(user.get("path")));
        else
        {
          status = 404;
          answer = ("No such file: " + user.get("path")).getBytes(StandardCharsets.UTF_8);
        }
        break;
      case "getMetric":
        answer = m_metrics.get(key + ":" + q.get("metric"));
        if (answer == null)
        {
          status = 404;
          answer = ("No such target: " + key).getBytes(StandardCharsets.UTF_8);
        }
        break;
      default:
        status = 400;
        answer = ("Unknown operation " + op).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
    ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
    try (OutputStream out = ex.getResponseBody())
    {
      out.write(answer);
    }
  }

  private final Map<String, String> m_hostUsers = new ConcurrentHashMap<String, String>();

  /** An operating-system account of the agent's host, which verifyCredentials accepts. */
  public void putHostUser(String user, String password)
  {
    m_hostUsers.put(user, password);
  }

  private static Map<String, String> form(String text) throws IOException
  {
    Map<String, String> values = new HashMap<String, String>();
    for (String kv : text.split("&"))
    {
      int eq = kv.indexOf('=');
      if (eq > 0)
        values.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
    }
    return values;
  }

  private final Map<String, byte[]> m_metrics = new ConcurrentHashMap<String, byte[]>();

  /** The current values of a metric of the target (a Result element: its ColTypes and value Rows). */
  public void putMetric(String type, String name, String metric, String xml)
  {
    m_metrics.put(type + ":" + name + ":" + metric, xml.getBytes(StandardCharsets.UTF_8));
  }

  private volatile String m_inventory;

  /** The host's installer inventory (the directory its inventory pointer names). */
  public void setInventory(String dir)
  {
    m_inventory = dir;
  }

  private String checkPaths(String paths) throws IOException
  {
    StringBuilder xml = new StringBuilder("<Paths");
    if (m_inventory != null)
      xml.append(" inventory=\"").append(escape(m_inventory)).append("\" inventoryWritable=\"")
         .append(Files.isWritable(Paths.get(m_inventory))).append('"');
    xml.append('>');
    for (String name : paths.split("\n"))
    {
      if (name.trim().length() == 0)
        continue;
      Path p = Paths.get(name.trim()).toAbsolutePath();
      Path existing = p;
      while (existing != null && !Files.exists(existing))
        existing = existing.getParent();
      long[] sizeAndFiles = {0, 0};
      if (Files.exists(p))
        try (java.util.stream.Stream<Path> all = Files.walk(p))
        {
          all.filter(Files::isRegularFile).forEach(f -> {
            sizeAndFiles[1]++;
            try { sizeAndFiles[0] += Files.size(f); } catch (IOException e) { /* gone meanwhile */ }
          });
        }
      boolean empty = true;
      if (Files.isDirectory(p))
        try (java.util.stream.Stream<Path> entries = Files.list(p)) { empty = !entries.findAny().isPresent(); }
      xml.append("<Path name=\"").append(escape(name.trim())).append("\" exists=\"").append(Files.exists(p))
         .append("\" directory=\"").append(Files.isDirectory(p)).append("\" readable=\"").append(Files.isReadable(p))
         .append("\" writable=\"").append(Files.isWritable(p)).append("\" creatable=\"")
         .append(!Files.exists(p) && existing != null && Files.isDirectory(existing) && Files.isWritable(existing))
         .append("\" empty=\"").append(empty).append("\" size=\"").append(sizeAndFiles[0])
         .append("\" files=\"").append(sizeAndFiles[1]).append("\" free=\"")
         .append(existing == null ? 0 : existing.toFile().getUsableSpace()).append("\"/>");
    }
    return xml.append("</Paths>").toString();
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
