/*
 * Holds an event handler for an about page. It reads the AdminConstants object from the HTTP
 * session and sets two version messages as properties on the EventResult, under the two key
 * constants.
 */
package oracle.context.isearch.admin.config;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;

public final class CaboConstants
{

    public static final String s_ADMIN_EXT_VERSION_KEY = "adminExtVersionKey";
    public static final String s_VERSION_KEY = "versionKey";

    public static EventResult aboutUltraSearch(BajaContext bctx, Page page, PageEvent pe)
    {
        HttpServletRequest request = bctx.getServletRequest();
        // getSession(false) returns null when no session exists, so this handler needs an active
        // session that already holds adminConstants.
        HttpSession session = request.getSession(false);
        AdminConstants ac = (AdminConstants)session.getValue("adminConstants");        
        EventResult er = new EventResult(page);
        er.setProperty(s_ADMIN_EXT_VERSION_KEY, ac.getMessage(93233, AdminConstants.s_EXTERNAL_VERSION, null, null, null, null));
        er.setProperty(s_VERSION_KEY, ac.getMessage(93235, AdminConstants.s_EXTERNAL_VERSION, null, null, null, null));
        
        return er;
    }
}
