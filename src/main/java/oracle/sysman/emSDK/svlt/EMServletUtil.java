package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;

/**
 * The console's run modes and paths. The mode is the system property
 * oracle.sysman.emSDK.svlt.ConsoleMode, else the same key of the console
 * configuration (ConfigManager): "singleNode" (application server console),
 * "standalone" (database standalone console), "dbConsole" (console embedded
 * with one database); anything else is the enterprise (central) console.
 */
public class EMServletUtil
{
    public static final String CONSOLE_MODE = "oracle.sysman.emSDK.svlt.ConsoleMode";
    public static final String CONTEXT_PATH = "oracle.sysman.emSDK.svlt.ContextPath";
    public static final String SINGLE_NODE = "singleNode";
    public static final String DB_STANDALONE = "standalone";
    public static final String EMBEDDED_DB_CONSOLE = "dbConsole";
    public static final String DEFAULT_CONTEXT_PATH = "/em";

    private EMServletUtil() {}

    public static String getConsoleMode(ServletContext context)
    {
        // The system property overrides the configuration.
        String mode = System.getProperty(CONSOLE_MODE);
        if (mode == null && context != null)
        {
            ConfigManager cm = ConfigManager.getInstance(context);
            if (cm != null)
                mode = cm.getProperty(CONSOLE_MODE);
        }
        // Null when neither source sets the mode, which counts as enterprise mode.
        return mode;
    }

    public static boolean isSingleNodeMode(ServletContext context)
    {
        // Modes compare ignoring case.
        return SINGLE_NODE.equalsIgnoreCase(getConsoleMode(context));
    }

    public static boolean isDBStandaloneMode(ServletContext context)
    {
        return DB_STANDALONE.equalsIgnoreCase(getConsoleMode(context));
    }

    public static boolean isEmbeddedDBConsoleMode(ServletContext context)
    {
        return EMBEDDED_DB_CONSOLE.equalsIgnoreCase(getConsoleMode(context));
    }

    public static boolean isEnterpriseMode(ServletContext context)
    {
        // True for any mode other than the three named ones, including null.
        return !isSingleNodeMode(context) && !isDBStandaloneMode(context)
            && !isEmbeddedDBConsoleMode(context);
    }

    /** The web application's context path (init parameter, else /em). */
    public static String getContextPath(ServletContext context)
    {
        String path = context == null ? null : context.getInitParameter(CONTEXT_PATH);
        // With a null context or no init parameter, this is /em.
        return path == null ? DEFAULT_CONTEXT_PATH : path;
    }

    /** The path of the console servlet under the context path. */
    public static String getConsoleServletPath(ServletContext context)
    {
        return getContextPath(context) + "/console";
    }

    /** True for requests to the small-screen (PDA) application. */
    public static boolean isEm2goApp(HttpServletRequest request)
    {
        String path = request.getContextPath() + request.getServletPath();
        // Matches "em2go" anywhere in the path, ignoring case.
        return path.toLowerCase().indexOf("em2go") >= 0;
    }
}
