package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

/**
 * A console service: created once per web application, kept in the
 * ServletContext by {@link ServiceUtil}, initialized with that context and
 * destroyed when the application stops.
 */
public interface Service
{
    /**
     * If this throws, ServiceUtil does not register the service.
     */
    void init(ServletContext servletContext) throws Exception;

    void destroy();
}
