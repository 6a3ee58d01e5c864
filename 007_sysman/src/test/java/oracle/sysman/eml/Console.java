package oracle.sysman.eml;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.host.EventScriptHost;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.share.nls.LocaleContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * Console page scripts for the UI host, on the database stand-in (its own in-memory repository).
 * Lines "oracle.sysman.eml.Console login user=U" log in; "oracle.sysman.eml.Console show
 * handler=C.m data=C.d page=P event=E ..." runs an event and the data of the page it goes to in
 * one request, as the UI framework renders the page after its event (page.X=V sets the
 * property X of the page the event comes from).
 */
public final class Console
{
    public static final String LOGIN = "oracle.sysman.eml.Console login user=SYSMAN\n";
    private static ConnectionService s_repository;

    private Console() {}

    public static String run(String script) throws Exception
    {
        String other = repository();
        try
        {
            return EventScriptHost.runScript(LOGIN + script);
        }
        finally
        {
            restore(other);
        }
    }

    /** Points the database stand-in at the console's repository; the URL it pointed at before. */
    private static String repository()
    {
        String other = System.getProperty("stubs.db.url");
        System.setProperty("stubs.db.url", "jdbc:h2:mem:console007;DB_CLOSE_DELAY=-1");
        return other;
    }

    private static void restore(String other)
    {
        if (other == null)
            System.clearProperty("stubs.db.url");
        else
            System.setProperty("stubs.db.url", other);
    }

    /** Lets the next sender read the mail settings again (they are kept for the whole server). */
    public static void forgetMailSettings()
    {
        try
        {
            oracle.sysman.emdrep.notification.Email.getInstance(null).gatewaysUpdated();
        }
        catch (Exception e)
        {
            // none were read
        }
    }

    /** A connection to the repository (the caller closes it). */
    public static java.sql.Connection connect() throws Exception
    {
        String other = repository();
        try
        {
            return java.sql.DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
        }
        finally
        {
            restore(other);
        }
    }

    /** Runs statements on the repository (test data). */
    public static void sql(String... statements) throws Exception
    {
        String other = repository();
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep",
                                                                          "sysman", "sysman");
             java.sql.Statement st = c.createStatement())
        {
            for (int i = 0; i < statements.length; i++)
                st.execute(statements[i]);
        }
        finally
        {
            restore(other);
        }
    }

    /** Logs the user in (a super user unless super=false) and connects the console to the repository. */
    public static void login(HttpServletRequest request) throws Exception
    {
        synchronized (Console.class)
        {
            if (s_repository == null)
            {
                s_repository = new ConnectionService();
                s_repository.initialize("sysman", "sysman", "localhost", 1521, "emrep", 2, "console");
            }
        }
        ServiceUtil.setService(request.getSession(true).getServletContext(), s_repository);
        LoginUtil.setUser(request.getSession(), request.getParameter("user"),
                          !"false".equals(request.getParameter("super")));
    }

    public static DictionaryData show(HttpServletRequest hostRequest) throws Exception
    {
        // the host's requests come from no socket: the client is on loopback
        final HttpServletRequest request = new HttpServletRequestWrapper(hostRequest)
        {
            public String getRemoteAddr() { return "127.0.0.1"; }
        };
        Map parameters = new LinkedHashMap();
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); )
        {
            String name = (String) e.nextElement();
            parameters.put(name, request.getParameter(name));
        }
        BajaContext context = new BajaContext()
        {
            public HttpServletRequest getServletRequest() { return request; }
            public Object getService(Class c, Object key)
            {
                final javax.servlet.ServletContext application = request.getSession(true).getServletContext();
                if (c == javax.servlet.ServletConfig.class)
                    return new javax.servlet.ServletConfig()
                    {
                        public String getServletName() { return "console"; }
                        public javax.servlet.ServletContext getServletContext() { return application; }
                        public String getInitParameter(String name) { return null; }
                        public Enumeration getInitParameterNames() { return java.util.Collections.emptyEnumeration(); }
                    };
                return c.isInstance(request) ? request : c.isInstance(application) ? application : null;
            }
            public LocaleContext getLocaleContext() { return new LocaleContext(request.getLocale()); }
        };
        Page page = new Page(request.getParameter("page") == null ? "start" : request.getParameter("page"));
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); )
        {
            String name = (String) e.nextElement();
            if (name.startsWith("page."))
                page.setProperty(name.substring(5), request.getParameter(name));
        }
        DictionaryData shown = new DictionaryData();
        String handler = request.getParameter("handler");
        if (handler != null)
        {
            EventResult result = (EventResult) call(handler, context, page,
                new PageEvent(page, request.getParameter("event"), parameters));
            page = result.getPage();
            shown.put("page", page.getName() + page.getProperties());
            // the messages the event shows on its page (an event result's message data)
            oracle.cabo.ui.data.DataObject messages = result instanceof oracle.cabo.servlet.ui.UIEventResult
                && ((oracle.cabo.servlet.ui.UIEventResult) result).getDataProvider() != null
                ? ((oracle.cabo.servlet.ui.UIEventResult) result).getDataProvider().getDataObject(
                      null, oracle.cabo.ui.data.MessageData.NAMESPACE, oracle.cabo.ui.data.MessageData.NAME) : null;
            if (messages != null)
                shown.put("messages", messages.selectValue(null, "messages") + " " + result.getProperties());
        }
        try
        {
            if (request.getParameter("data") != null)
                shown.put("data", call(request.getParameter("data"), new BajaRenderingContext(context, page),
                                       request.getParameter("namespace"), request.getParameter("name")));
        }
        finally
        {
            ConnectionService.returnConnection(request);
        }
        return shown;
    }

    /**
     * A JSP page's bean ("handler=<IncludedPageHandler class>") prepares its data for the request,
     * as the page includes it: the request attributes named by "show" (comma separated), table
     * data sources as their rows.
     */
    public static DictionaryData include(HttpServletRequest hostRequest) throws Exception
    {
        final HttpServletRequest request = new HttpServletRequestWrapper(hostRequest);
        oracle.sysman.emSDK.svlt.IncludedPageHandler bean = (oracle.sysman.emSDK.svlt.IncludedPageHandler)
            Class.forName(request.getParameter("handler")).getDeclaredConstructor().newInstance();
        DictionaryData shown = new DictionaryData();
        try
        {
            shown.put("prepared", String.valueOf(bean.prepareData(new oracle.sysman.emSDK.svlt.PageInfo(
                request.getSession(true).getServletContext(), request, null, request.getParameter("path"), null))));
        }
        finally
        {
            ConnectionService.returnConnection(request);
        }
        String[] names = request.getParameter("show").split(",");
        for (int i = 0; i < names.length; i++)
        {
            Object value = request.getAttribute(names[i]);
            if (value instanceof oracle.sysman.eml.jobs.TableDataSource)
                value = ((oracle.sysman.eml.jobs.TableDataSource) value).getTableData().toString();
            shown.put(names[i], String.valueOf(value));
        }
        return shown;
    }

    private static Object call(String method, Object a, Object b, Object c) throws Exception
    {
        int dot = method.lastIndexOf('.');
        java.lang.reflect.Method[] all = Class.forName(method.substring(0, dot)).getMethods();
        for (int i = 0; i < all.length; i++)
            if (all[i].getName().equals(method.substring(dot + 1)) && all[i].getParameterTypes().length == 3)
                try
                {
                    return all[i].invoke(null, new Object[] {a, b, c});
                }
                catch (java.lang.reflect.InvocationTargetException e)
                {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
        throw new IllegalArgumentException("no method " + method);
    }
}
