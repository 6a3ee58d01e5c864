package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.RuntimeFilterMapping;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.jobs.Dispatcher;
import oracle.sysman.emdrep.notification.NotificationMgr;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.util.healthMonitor.HealthMonitor;

/**
 * The console's startup on its web application: puts the management
 * server's services into the ServletContext (the configuration from
 * $EMSTATE|$ORACLE_HOME/sysman/config/emoms.properties, the repository
 * connections, the caches, the OMS heartbeat) and starts the health monitor,
 * the upload receiver, the job dispatcher and the notification delivery
 * (configured from emoms.properties). On 001's web application it maps
 * the ConnectionReturnFilter to all requests. A second start of the same
 * application returns the running dispatcher.
 */
public class ConsoleStartup
{
    private ConsoleStartup() {}

    /**
     * Synchronized and checked against the context attribute, so concurrent or repeated starts
     * create one dispatcher and add the filter mapping once.
     */
    public static synchronized Dispatcher start(ServletContext context) throws Exception
    {
        Dispatcher running = (Dispatcher) context.getAttribute(Dispatcher.class.getName());
        if (running != null)
            return running;
        // Results are unused here; the calls put these services in place before the workers below
        // start.
        ServiceUtil.getService(context, ConfigManager.class.getName());
        ConnectionService connSvc =
            (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
        ServiceUtil.getService(context, CacheManager.class.getName());
        ServiceUtil.getService(context, OMSHeartbeatRecorder.class.getName());
        HealthMonitor.start(context);
        FxferRecv.init(context);
        Dispatcher dispatcher = new Dispatcher(context, connSvc);
        dispatcher.start();
        NotificationMgr.start(context, connSvc);
        // Set only after every step succeeded, so a start that threw is retried in full next time.
        context.setAttribute(Dispatcher.class.getName(), dispatcher);
        if (context instanceof HttpApplication)
        {
            HttpApplication application = (HttpApplication) context;
            RuntimeFilterMapping[] mappings = application.filterMappings == null ? new RuntimeFilterMapping[0]
                : application.filterMappings;
            // The array is grown by one so existing mappings are kept; the filter runs for every
            // path.
            application.filterMappings = java.util.Arrays.copyOf(mappings, mappings.length + 1);
            application.filterMappings[mappings.length] =
                new RuntimeFilterMapping("/*", null, ConnectionReturnFilter.class.getName());
        }
        return dispatcher;
    }

    /** Starts the console of the application that serves the request (the UI host's call). */
    public static Dispatcher startFromRequest(HttpServletRequest request) throws Exception
    {
        // Creates a session when the request has none.
        return start(request.getSession(true).getServletContext());
    }
}
