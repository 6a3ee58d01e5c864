package oracle.sysman.eml.app;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;

/**
 * The console application. getOmsName names this management server: the
 * configured console server name (oracle.sysman.emSDK.svlt.ConsoleServerName),
 * else this host's name (also when there is no web application, as for a
 * standalone job dispatcher).
 */
public class Console
{
    public static final String SERVER_NAME_PROP = "oracle.sysman.emSDK.svlt.ConsoleServerName";

    private Console() {}

    public static String getOmsName(ServletContext context)
    {
        ConfigManager cm = context == null ? null : ConfigManager.getInstance(context);
        String name = cm == null ? null : cm.getProperty(SERVER_NAME_PROP);
        if (name != null && name.length() > 0)
            return name;
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            return "localhost";
        }
    }
}
