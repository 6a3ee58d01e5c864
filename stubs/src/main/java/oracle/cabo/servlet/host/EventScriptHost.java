/* Stand-in for the web server and UI framework that host the web administration pages: it runs a
   script of page events, one a line, in one HTTP session and prints what each returns.
   A line is "<class> <static method> name=value ..." (values URL-encoded). Each line becomes a GET
   request carrying the parameters, parsed by the project's own DorbevelHttpServletRequest, with the
   session kept by its own session manager (cookie JSESSIONID); a handler that opens the session,
   or a bean line, starts it. An event handler (BajaContext, Page, PageEvent) gets the page the
   previous event went to (the parameter "page" names another) and the event named by the
   parameter "event"; a data provider (RenderingContext, String, String) gets the parameters
   "namespace" and "name"; a method of an HttpServletRequest gets the request; a method without
   parameters is just called. For each call the host prints the page, its properties and the data.
   As a JSP page's code would: "useBean <name> <class> <argument> ..." puts a new instance of the
   class into the session under the name unless one is there, and "bean <name> <method> <argument> ..." calls a
   method of that session bean (the bean "$session" is the session itself; arguments URL-encoded,
   "null" for null, "$session" and "$request" for the session and the request) and prints what it
   returns ("@<name>" passes another session bean); a trailing "-> <name>" keeps what it returns
   as the session bean of that name. Lines starting with '#' are comments.
   "signOn <user> <Header>=<value> ..." stands for the single sign-on server in front of the
   application (a plain stand-in): from then on each request carries the user as its
   authenticated remote user (HTTP BASIC, a user of the application without password) and the
   headers the sign-on server adds (values URL-encoded, e.g. OSSO-USER-DN=...). */
package oracle.cabo.servlet.host;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.dorbevel.server.http.DorbevelHttpServletRequest;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpRequestHandler;
import com.dorbevel.server.http.HttpSite;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.share.nls.LocaleContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.provider.TableDataProvider;

public class EventScriptHost
{
  /** The context path of the application the pages belong to. */
  public static final String CONTEXT_PATH = "/app";

  public EventScriptHost(PrintStream out)
  {
    _out = out;
    _site = new HttpSite();
    _application = new HttpApplication(CONTEXT_PATH, null);
    _site.addApplication(_application);
  }

  public static void main(String[] args) throws Exception
  {
    Reader in = (args.length == 0) ? new InputStreamReader(System.in) : new FileReader(args[0]);
    new EventScriptHost(System.out).run(in);
  }

  /** Runs a script given as text and returns what it printed. */
  public static String runScript(String script) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes, true, "UTF-8");
    new EventScriptHost(out).run(new StringReader(script));
    return bytes.toString("UTF-8");
  }

  public void run(Reader script) throws Exception
  {
    BufferedReader in = new BufferedReader(script);
    for (String line; (line = in.readLine()) != null; )
    {
      line = line.trim();
      if (line.length() == 0 || line.startsWith("#"))
        continue;
      String[] words = line.split("\\s+");
      if (words.length < 2)
        throw new IllegalArgumentException("not an event line: " + line);
      Map parameters = new LinkedHashMap();
      for (int i = 2; i < words.length; i++)
      {
        int eq = words[i].indexOf('=');
        String name = decode(eq < 0 ? words[i] : words[i].substring(0, eq));
        String value = (eq < 0) ? "" : decode(words[i].substring(eq + 1));
        parameters.put(name, value);
      }
      if (words[0].equals("signOn"))
      {
        _signedOn = decode(words[1]);
        _application.getUserManager().addUser(new com.dorbevel.security.User(_signedOn, null, null));
        _signOnHeaders = parameters;
      }
      else if (words[0].equals("useBean"))
        useBean(words);
      else if (words[0].equals("bean"))
        callBean(words);
      else
        call(words[0], words[1], parameters);
    }
  }

  /** The session of the script, or null before the first request. */
  public HttpSession getSession()
  {
    return _session;
  }

  private void useBean(String[] words) throws Exception
  {
    HttpServletRequest request = request(Collections.EMPTY_MAP);
    HttpSession session = request.getSession(true);
    _session = session;
    if (session.getAttribute(words[1]) != null)
      return;
    int count = words.length - 3;
    java.lang.reflect.Constructor[] constructors = Class.forName(words[2]).getConstructors();
    for (int i = 0; i < constructors.length; i++)
      if (constructors[i].getParameterTypes().length == count)
      {
        Object[] arguments = arguments(constructors[i].getParameterTypes(), words, 3, request);
        if (!fits(constructors[i].getParameterTypes(), arguments))
          continue;
        session.setAttribute(words[1], constructors[i].newInstance(arguments));
        return;
      }
    throw new IllegalArgumentException("no constructor of " + words[2] + " with " + count + " arguments");
  }

  /** Whether each argument can be passed as its type (primitives take their boxes). */
  private static boolean fits(Class[] types, Object[] arguments)
  {
    for (int i = 0; i < types.length; i++)
      if (arguments[i] != null && !types[i].isPrimitive() && !types[i].isInstance(arguments[i]))
        return false;
    return true;
  }

  /** The words from the index on, as arguments of these types. */
  private static Object[] arguments(Class[] types, String[] words, int from, HttpServletRequest request)
    throws Exception
  {
    Object[] arguments = new Object[types.length];
    for (int i = 0; i < types.length; i++)
    {
      String text = decode(words[from + i]);
      Class t = types[i];
      arguments[i] = text.equals("null") ? null
        : text.equals("$session") ? request.getSession(true)
        : text.equals("$request") ? (Object) request
        : text.startsWith("@") ? request.getSession(true).getAttribute(text.substring(1))
        : (t == int.class || t == Integer.class) ? (Object) Integer.valueOf(text)
        : (t == boolean.class || t == Boolean.class) ? (Object) Boolean.valueOf(text)
        : (t == long.class || t == Long.class) ? (Object) Long.valueOf(text)
        : text;
    }
    return arguments;
  }

  private void callBean(String[] words) throws Exception
  {
    String name = words[1];
    String methodName = words[2];
    String keep = (words.length > 4 && words[words.length - 2].equals("->")) ? words[words.length - 1] : null;
    int count = words.length - 3 - (keep == null ? 0 : 2);
    _out.println("== bean " + name + "." + methodName);
    HttpServletRequest request = request(Collections.EMPTY_MAP);
    Object bean = name.equals("$session") ? request.getSession(true)
      : request.getSession(true).getAttribute(name);
    if (bean == null)
      throw new IllegalArgumentException("no session bean " + name);
    Method method = null;
    Method[] methods = bean.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == count
          && (method == null || allStrings(methods[i])))
        method = methods[i];
    if (method == null)
      throw new IllegalArgumentException("no method " + methodName + " with " + count + " arguments");
    Class[] types = method.getParameterTypes();
    Object[] arguments = arguments(types, words, 3, request);
    try
    {
      Object returned = method.invoke(bean, arguments);
      if (keep != null)
        request.getSession(true).setAttribute(keep, returned);
      if (returned instanceof Iterator)
      {
        List items = new ArrayList();
        for (Iterator i = (Iterator) returned; i.hasNext(); )
          items.add(i.next());
        returned = items;
      }
      if (method.getReturnType() != void.class)
        _out.println("returned " + format(returned));
    }
    catch (InvocationTargetException e)
    {
      _out.println("exception: " + e.getCause());
    }
  }

  private static boolean allStrings(Method method)
  {
    Class[] types = method.getParameterTypes();
    for (int i = 0; i < types.length; i++)
      if (types[i] != String.class)
        return false;
    return true;
  }

  private void call(String className, String methodName, Map parameters) throws Exception
  {
    _out.println("== " + className.substring(className.lastIndexOf('.') + 1) + "." + methodName
                 + " " + parameters);
    HttpServletRequest request = request(parameters);
    Context context = new Context(request);
    Method method = find(Class.forName(className), methodName);
    Class[] types = method.getParameterTypes();
    Page page = (parameters.get("page") != null) ? new Page((String) parameters.get("page"))
      : (_page != null) ? _page : new Page("start");
    Object[] arguments;
    if (types.length == 3 && types[0] == BajaContext.class)
      arguments = new Object[] { context, page,
                                 new PageEvent(page, (String) parameters.get("event"), parameters) };
    else if (types.length == 3 && types[0] == RenderingContext.class)
      arguments = new Object[] { new BajaRenderingContext(context, page),
                                 parameters.get("namespace"), parameters.get("name") };
    else if (types.length == 1 && types[0] == HttpServletRequest.class)
      arguments = new Object[] { request };
    else
      arguments = new Object[0];
    Object returned;
    try
    {
      returned = method.invoke(null, arguments);
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      _out.println("exception: " + cause);
      return;
    }
    finally
    {
      if (request.getSession(false) != null)
        _session = request.getSession(false);
    }
    if (returned instanceof EventResult)
    {
      EventResult result = (EventResult) returned;
      EventResult.setEventResult(context, result);
      if (result.getPage() != null)
        _page = result.getPage();
      printPage(result.getPage());
      Map properties = new TreeMap();
      for (Iterator i = result.getProperties().entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) i.next();
        properties.put(String.valueOf(entry.getKey()), entry.getValue());
      }
      for (Iterator i = properties.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) i.next();
        _out.println("result " + entry.getKey() + " = " + format(entry.getValue()));
      }
      if (result instanceof UIEventResult && ((UIEventResult) result).getDataProvider() != null)
        printData(((UIEventResult) result).getDataProvider());
    }
    else if (returned != null)
    {
      printPage(page);
      printData(returned);
    }
  }

  private void printPage(Page page)
  {
    if (page == null)
    {
      _out.println("page: (none)");
      return;
    }
    _out.println("page: " + page.getName());
    List names = Collections.list(page.getPropertyNames());
    Collections.sort(names);
    for (Iterator i = names.iterator(); i.hasNext(); )
    {
      String name = (String) i.next();
      _out.println("  " + name + " = " + page.getProperty(name));
    }
  }

  private void printData(Object data)
  {
    if (data instanceof TableDataProvider)
    {
      Map objects = ((TableDataProvider) data).getDataObjects();
      for (Iterator i = objects.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) i.next();
        _out.println("data " + ((List) entry.getKey()).get(1) + " = " + format(entry.getValue()));
      }
    }
    else
      _out.println("data = " + format(data));
  }

  /** A data object as {key=value, ...}, a list as [item, ...], other values as their text. */
  static String format(Object value)
  {
    if (value instanceof DictionaryData)
    {
      DictionaryData data = (DictionaryData) value;
      Map sorted = new TreeMap();
      for (Enumeration e = data.keys(); e.hasMoreElements(); )
      {
        Object key = e.nextElement();
        sorted.put(String.valueOf(key), format(data.get(key)));
      }
      return sorted.toString();
    }
    if (value instanceof DataObjectList)
    {
      DataObjectList list = (DataObjectList) value;
      List items = new ArrayList();
      for (int i = 0; i < list.getLength(); i++)
        items.add(format(list.getItem(i)));
      return items.toString();
    }
    if (value instanceof Object[])
    {
      List items = new ArrayList();
      Object[] array = (Object[]) value;
      for (int i = 0; i < array.length; i++)
        items.add(format(array[i]));
      return items.toString();
    }
    return String.valueOf(value);
  }

  /** A GET request for the parameters, in the script's session, parsed by the project's request. */
  private DorbevelHttpServletRequest request(Map parameters) throws Exception
  {
    StringBuffer query = new StringBuffer();
    for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();
      query.append(query.length() == 0 ? "?" : "&");
      query.append(encode((String) entry.getKey())).append('=')
           .append(encode((String) entry.getValue()));
    }
    StringBuffer raw = new StringBuffer();
    raw.append("GET ").append(CONTEXT_PATH).append("/page").append(query).append(" HTTP/1.1\r\n");
    raw.append("Host: localhost\r\n");
    if (_session != null)
      raw.append("Cookie: JSESSIONID=").append(_session.getId()).append("\r\n");
    if (_signedOn != null)
    {
      raw.append("Authorization: Basic ").append(java.util.Base64.getEncoder().encodeToString(
        (_signedOn + ":").getBytes(StandardCharsets.UTF_8))).append("\r\n");
      for (Iterator i = _signOnHeaders.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry header = (Map.Entry) i.next();
        raw.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
      }
    }
    raw.append("\r\n");
    DorbevelHttpServletRequest request = new HttpRequestHandler(_site).readRequest(new LoopbackClient(),
      new ByteArrayInputStream(raw.toString().getBytes(StandardCharsets.ISO_8859_1)),
      new ByteArrayOutputStream());
    return request;
  }

  private static Method find(Class type, String name)
  {
    Method[] methods = type.getMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(name)
          && java.lang.reflect.Modifier.isStatic(methods[i].getModifiers()))
        return methods[i];
    throw new IllegalArgumentException("no static method " + type.getName() + "." + name);
  }

  private static String encode(String s) throws Exception
  {
    return java.net.URLEncoder.encode(s, "UTF-8");
  }

  private static String decode(String s) throws Exception
  {
    return URLDecoder.decode(s, "UTF-8");
  }

  /** The BajaContext of one request. */
  private static final class Context implements BajaContext
  {
    Context(HttpServletRequest request)
    {
      _request = request;
    }

    public HttpServletRequest getServletRequest()
    {
      return _request;
    }

    public Object getService(Class serviceClass, Object key)
    {
      if (serviceClass.isInstance(_request))
        return _request;
      HttpSession session = _request.getSession(false);
      if (session != null && serviceClass.isInstance(session))
        return session;
      if (session != null && serviceClass.isInstance(session.getServletContext()))
        return session.getServletContext();
      return null;
    }

    public LocaleContext getLocaleContext()
    {
      return new LocaleContext(_request.getLocale());
    }

    private final HttpServletRequest _request;
  }

  private final PrintStream _out;
  private final HttpSite _site;
  private final HttpApplication _application;
  /** The user the sign-on server signed in, and the headers it adds, or null. */
  private String _signedOn;
  private Map _signOnHeaders;
  private HttpSession _session;
  private Page _page;

  /** The browser's end of the connection: a client on this machine (the request's remote address). */
  private static final class LoopbackClient extends java.net.Socket
  {
    public java.net.InetAddress getInetAddress()
    {
      return java.net.InetAddress.getLoopbackAddress();
    }
  }
}
