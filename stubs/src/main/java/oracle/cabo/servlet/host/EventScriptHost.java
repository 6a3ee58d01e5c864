/* Stand-in for the web server and UI framework that host the web administration pages: it runs a
   script of page events, one a line, in one HTTP session and prints what each returns.
   A line is "<class> <static method> name=value ..." (values URL-encoded). Each line becomes a GET
   request carrying the parameters, parsed by the project's own DorbevelHttpServletRequest, with the
   session kept by its own session manager (cookie JSESSIONID); a handler that opens the session,
   or a bean line, starts it. An event handler (BajaContext, Page, PageEvent) gets the page the
   previous event went to (the parameter "page" names another) and the event named by the
   parameter "event"; a data provider (RenderingContext, String, String) gets the parameters
   "namespace" and "name"; a method of an HttpServletRequest gets the request; another method of one
   parameter gets the page's info (as "$page" below), as a JSP page calls its controller; a method
   without parameters is just called. The page's properties are the parameters "page.<name>", as a page URL
   carries them. As the UI framework renders the page after its event, "data=<class>.<method>" on an
   event line runs that data provider for the page the event goes to, in the same request. For each
   call the host prints the page, its properties, the event's messages and the data. Each request runs
   through the filters of the application (001's filter mappings), as the servlet "page", whose
   configuration the context offers as ServletConfig.
   As a JSP page's code would: "useBean <name> <class> <argument> ..." puts a new instance of the
   class into the session under the name unless one is there, and "bean <name> <method> <argument> ..." calls a
   method of that session bean (the bean "$session" is the session itself; arguments URL-encoded,
   "null" for null, "$session" and "$request" for the session and the request, "$page" for the page's
   info: an instance of the parameter's type made from the application, the request, no response, the
   parameter "page" (the page's path) and the page properties) and prints what it returns and the
   request attributes ("@<name>" passes another session bean); a trailing "-> <name>" keeps what it
   returns as the session bean of that name; the words after a word "?" are the request's parameters
   (name=value). Lines starting with '#' are comments.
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

import javax.servlet.FilterChain;
import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.dorbevel.server.http.DorbevelHttpServletRequest;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpRequestHandler;
import com.dorbevel.server.http.HttpSite;
import com.dorbevel.util.ByteString;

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
    _config = new ServletConfig()
    {
      public String getServletName() { return "page"; }
      public ServletContext getServletContext() { return _application; }
      public String getInitParameter(String name) { return null; }
      public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.EMPTY_LIST); }
    };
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
      if (words[0].equals("signOn"))
      {
        _signedOn = decode(words[1]);
        _application.getUserManager().addUser(new com.dorbevel.security.User(_signedOn, null, null));
        _signOnHeaders = parameters(words, 2);
      }
      else if (words[0].equals("useBean"))
        useBean(words);
      else if (words[0].equals("bean"))
        callBean(words);
      else
        call(words[0], words[1], parameters(words, 2));
    }
  }

  /** The parameters name=value among the words from the index on. */
  private static Map parameters(String[] words, int from) throws Exception
  {
    Map parameters = new LinkedHashMap();
    for (int i = from; i < words.length; i++)
    {
      int eq = words[i].indexOf('=');
      String name = decode(eq < 0 ? words[i] : words[i].substring(0, eq));
      String value = (eq < 0) ? "" : decode(words[i].substring(eq + 1));
      parameters.put(name, value);
    }
    return parameters;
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
  private Object[] arguments(Class[] types, String[] words, int from, HttpServletRequest request)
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
        : text.equals("$page") ? pageInfo(t, request)
        : text.startsWith("@") ? request.getSession(true).getAttribute(text.substring(1))
        : (t == int.class || t == Integer.class) ? (Object) Integer.valueOf(text)
        : (t == boolean.class || t == Boolean.class) ? (Object) Boolean.valueOf(text)
        : (t == long.class || t == Long.class) ? (Object) Long.valueOf(text)
        : text;
    }
    return arguments;
  }

  private void callBean(String[] line) throws Exception
  {
    int query = java.util.Arrays.asList(line).indexOf("?");
    final String[] words = (query < 0) ? line : (String[]) java.util.Arrays.copyOf(line, query);
    Map parameters = parameters(line, query < 0 ? line.length : query + 1);
    final String name = words[1];
    String methodName = words[2];
    final String keep = (words.length > 4 && words[words.length - 2].equals("->")) ? words[words.length - 1] : null;
    int count = words.length - 3 - (keep == null ? 0 : 2);
    _out.println("== bean " + name + "." + methodName);
    final DorbevelHttpServletRequest request = request(parameters);
    final Object bean = name.equals("$session") ? request.getSession(true)
      : request.getSession(true).getAttribute(name);
    if (bean == null)
      throw new IllegalArgumentException("no session bean " + name);
    Method found = null;
    Method[] methods = bean.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == count
          && (found == null || allStrings(methods[i])))
        found = methods[i];
    if (found == null)
      throw new IllegalArgumentException("no method " + methodName + " with " + count + " arguments");
    final Method method = found;
    try
    {
      serve(request, new Step()
      {
        public void run() throws Exception
        {
          Object returned = method.invoke(bean, arguments(method.getParameterTypes(), words, 3, request));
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
      });
    }
    catch (InvocationTargetException e)
    {
      _out.println("exception: " + e.getCause());
    }
    List names = Collections.list(request.getAttributeNames());
    Collections.sort(names);
    for (Iterator i = names.iterator(); i.hasNext(); )
    {
      String attribute = (String) i.next();
      _out.println("attribute " + attribute + " = " + format(request.getAttribute(attribute)));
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

  private void call(String className, String methodName, final Map parameters) throws Exception
  {
    _out.println("== " + className.substring(className.lastIndexOf('.') + 1) + "." + methodName
                 + " " + parameters);
    DorbevelHttpServletRequest request = request(parameters);
    final Context context = new Context(request, _config);
    final Method method = find(Class.forName(className), methodName);
    Class[] types = method.getParameterTypes();
    final Page page = (parameters.get("page") != null) ? new Page((String) parameters.get("page"))
      : (_page != null) ? _page : new Page("start");
    for (Iterator i = pageProperties(parameters).entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();
      page.setProperty((String) entry.getKey(), (String) entry.getValue());
    }
    final Object[] arguments;
    if (types.length == 3 && types[0] == BajaContext.class)
      arguments = new Object[] { context, page,
                                 new PageEvent(page, (String) parameters.get("event"), parameters) };
    else if (types.length == 3 && types[0] == RenderingContext.class)
      arguments = new Object[] { new BajaRenderingContext(context, page),
                                 parameters.get("namespace"), parameters.get("name") };
    else if (types.length == 1 && types[0] == HttpServletRequest.class)
      arguments = new Object[] { request };
    else if (types.length == 1)
      arguments = new Object[] { pageInfo(types[0], request) };
    else
      arguments = new Object[0];
    try
    {
      serve(request, new Step()
      {
        public void run() throws Exception
        {
          show(context, page, method.invoke(null, arguments), parameters);
        }
      });
    }
    catch (InvocationTargetException e)
    {
      _out.println("exception: " + e.getCause());
    }
    catch (RuntimeException e)
    {
      // a filter failed at the request's end: the request fails, as a container answers it, and the script goes on
      _out.println("exception: " + e);
    }
    finally
    {
      if (request.getSession(false) != null)
        _session = request.getSession(false);
    }
  }

  /** Prints what the call returned; after an event, the data of the page it went to (parameter "data"). */
  private void show(BajaContext context, Page page, Object returned, Map parameters) throws Exception
  {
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
      if (result instanceof UIEventResult && ((UIEventResult) result).getDataProvider() instanceof TableDataProvider)
        printData(((UIEventResult) result).getDataProvider());
      else if (result instanceof UIEventResult && ((UIEventResult) result).getDataProvider() != null)
        _out.println("messages = " + ((UIEventResult) result).getDataProvider());
      String data = (String) parameters.get("data");
      if (data != null)
      {
        Page next = (result.getPage() != null) ? result.getPage() : page;
        Object shown = find(Class.forName(data.substring(0, data.lastIndexOf('.'))), data.substring(data.lastIndexOf('.') + 1))
          .invoke(null, new Object[] { new BajaRenderingContext(context, next),
                                       parameters.get("namespace"), parameters.get("name") });
        if (shown != null)
          printData(shown);
      }
    }
    else if (returned != null)
    {
      printPage(page);
      printData(returned);
    }
  }

  /**
   * The page's info, as a JSP page makes it for its controller: an instance of the type made from the
   * application, the request, no response, the page's path (parameter "page") and its properties.
   */
  private Object pageInfo(Class type, HttpServletRequest request) throws Exception
  {
    // The page's info gets a null response, unlike a JSP page, whose response object is always
    // present.
    return type.getConstructor(new Class[] { ServletContext.class, HttpServletRequest.class,
      HttpServletResponse.class, String.class, Map.class }).newInstance(new Object[] { _application, request,
      null, request.getParameter("page"), pageProperties(request.getParameterMap()) });
  }

  /** The page properties among the parameters ("page.<name>"), by name. */
  private static Map pageProperties(Map parameters)
  {
    Map properties = new TreeMap();
    for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();
      String name = (String) entry.getKey();
      Object value = entry.getValue();
      if (name.startsWith("page."))
        properties.put(name.substring(5), value instanceof String[] ? ((String[]) value)[0] : value);
    }
    return properties;
  }

  /** One request's work, as the application's servlet does it. */
  private interface Step
  {
    void run() throws Exception;
  }

  /**
   * Serves the request as a container does: through the application's filters, then the servlet
   * "page", which does the step. What the step throws comes back to the caller.
   */
  private void serve(DorbevelHttpServletRequest request, Step step) throws Exception
  {
    _step = step;
    _failure = null;
    request.currentPostFilterServlet = _servlet;
    FilterChain chain = request.getFilter(new ByteString(PAGE_PATH), null);
    // The filters and the servlet get a null response, where a servlet container always passes
    // one, so a filter that uses the response throws a NullPointerException here.
    if (chain != null)
      chain.doFilter(request, null);
    else
      _servlet.service(request, null);
    if (_failure != null)
      throw _failure;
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
    raw.append("GET ").append(CONTEXT_PATH).append(PAGE_PATH).append(query).append(" HTTP/1.1\r\n");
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
    Context(HttpServletRequest request, ServletConfig config)
    {
      _request = request;
      _config = config;
    }

    public HttpServletRequest getServletRequest()
    {
      return _request;
    }

    public Object getService(Class serviceClass, Object key)
    {
      if (serviceClass.isInstance(_request))
        return _request;
      if (serviceClass == ServletConfig.class)
        return _config;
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
    private final ServletConfig _config;
  }

  /** The path of the pages' servlet in the application. */
  private static final String PAGE_PATH = "/page";

  private final PrintStream _out;
  private final HttpSite _site;
  private final HttpApplication _application;
  /** The user the sign-on server signed in, and the headers it adds, or null. */
  private String _signedOn;
  private Map _signOnHeaders;
  /** The servlet "page": it does the step of the request it serves. */
  private final ServletConfig _config;
  private final GenericServlet _servlet = new GenericServlet()
  {
    public ServletConfig getServletConfig()
    {
      return _config;
    }

    public void service(ServletRequest request, ServletResponse response)
    {
      try
      {
        _step.run();
      }
      catch (Exception e)
      {
        // The step's exception is kept and rethrown by serve after the chain returns, so the
        // filters see a normal return. In a servlet container, an exception from the servlet
        // passes up through each filter's doFilter.
        _failure = e;
      }
    }
  };
  private Step _step;
  private Exception _failure;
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
