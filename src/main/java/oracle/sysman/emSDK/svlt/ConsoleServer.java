package oracle.sysman.emSDK.svlt;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpSite;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emdrep.receiver.FxferRecv;

/**
 * The console application deployed on the web server (com.dorbevel.server.http) as its
 * deployment does it: the application at /em, the console's startup (ConsoleStartup) when the
 * application starts, then the upload receiver (FxferRecv) at /em/upload, the URL agents send their
 * heartbeats and uploads to. The server listens on this machine's loopback address at the port
 * set by oracle.sysman.emSDK.svlt.ConsoleServerPort in emoms.properties (0: any free port).
 *
 *   java -DORACLE_HOME=<home> oracle.sysman.emSDK.svlt.ConsoleServer
 */
public class ConsoleServer
{
    public static final String CONTEXT_ROOT = "/em";
    public static final String RECEIVER_PATH = "/upload";
    public static final String PORT_PROP = "oracle.sysman.emSDK.svlt.ConsoleServerPort";

    private ConsoleServer() {}

    /**
     * Starts a server on the port of the application's settings, then the console on the
     * application (at CONTEXT_ROOT); returns the port.
     */
    public static int start(HttpApplication app) throws Exception
    {
        ConfigManager cm = (ConfigManager) ServiceUtil.getService(app, ConfigManager.class);
        // -1 means the property is unset, while 0 is accepted and lets the server choose.
        int port = cm.getIntProperty(PORT_PROP, -1);
        if (port < 0)
            throw new IllegalStateException(PORT_PROP + " is not set in emoms.properties");
        HttpSite site = new HttpSite();
        site.addApplication(app);
        // The port actually bound, which differs from the setting when the setting was 0.
        port = site.server.listen(port, site);
        ConsoleStartup.start(app);
        // Mapped only after ConsoleStartup.start, which has already called FxferRecv.init on this
        // application.
        app.addServlet("FxferRecv", new FxferRecv());
        app.addServletMapping(RECEIVER_PATH, "FxferRecv");
        System.out.println("Console listening: agents upload to http://127.0.0.1:" + port
                           + CONTEXT_ROOT + RECEIVER_PATH);
        return port;
    }

    public static void main(String[] args) throws Exception
    {
        ConfigManager.initLogging();
        start(new HttpApplication(CONTEXT_ROOT, null));
    }
}
