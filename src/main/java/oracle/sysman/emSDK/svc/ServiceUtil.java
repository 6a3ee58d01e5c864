package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;

/**
 * The registry of the console's services. A service is kept in the
 * ServletContext under an attribute named after its class (the name
 * ConfigManager.getInstance reads); the first request for a service that is
 * not registered yet creates it, initializes it with the context and
 * registers it.
 */
public class ServiceUtil
{
    private ServiceUtil() {}

    public static Object getService(ServletContext context, String className)
    {
        // Locking the context makes lookup, creation and registration one step. Two getService
        // calls thus never create the same service twice.
        synchronized (context)
        {
            Object svc = context.getAttribute(className);
            if (svc != null)
                return svc;
            try
            {
                // The class needs an accessible no-argument constructor. An object that is not a
                // Service is registered without init.
                svc = Class.forName(className).getDeclaredConstructor().newInstance();
                if (svc instanceof Service)
                    ((Service) svc).init(context);
            }
            catch (RuntimeException e)
            {
                // Runtime exceptions pass through unchanged and checked ones are wrapped. Either
                // way nothing is registered, so the next call tries again.
                throw e;
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot start service " + className + ": " + e);
            }
            // Reached only after init has succeeded.
            context.setAttribute(className, svc);
            return svc;
        }
    }

    public static Object getService(ServletContext context, Class serviceClass)
    {
        return getService(context, serviceClass.getName());
    }

    /** Registers an already created service under its class name. */
    public static void setService(ServletContext context, Object service)
    {
        // Replaces any service already registered under that class name, without calling init and
        // without the lock that getService takes.
        context.setAttribute(service.getClass().getName(), service);
    }

    /** The service of the web application that serves the UI request. */
    public static Object getService(BajaContext context, String className)
    {
        // getSession() creates a session if the request has none.
        return getService(context.getServletRequest().getSession().getServletContext(), className);
    }

    public static Object getService(RenderingContext context, String className)
    {
        return getService(BajaRenderingContext.getBajaContext(context), className);
    }
}
