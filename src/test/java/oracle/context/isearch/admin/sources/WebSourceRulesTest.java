/*
 * Runs the web source pages against a local HTTP site that serves a login form, a 302 redirect and
 * a home page. One run sets domain, path and port rules, HTTP authentication and form
 * authentication, then renames the source and tries an empty name. The form step fetches the login
 * page, submits its fields and saves it. The stored success URL must be the redirect target. A
 * last run deletes the source. Checks read the WKSYS tables directly. The helper rule joins every
 * stored value of one crawler config name.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/**
 * The web source pages beyond creation: domain, path and port rules, HTTP authentication, form
 * authentication with the login form fetched from the site, editing on the source page, delete.
 */
class WebSourceRulesTest
{
    /**
     * Package prefix; it is joined to a class name with no space between.
     */
    private static final String SRC = "oracle.context.isearch.admin.sources.";

    /** Logs in and makes the instance current (it must exist). */
    private static String inInstance(String instance, String script) throws Exception
    {
        // Prepends login and instance selection, the steps every run after the first needs.
        return Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId(instance) + "\n" + script);
    }

    /**
     * Joins the source's values for one config name, sorted and space-separated. With no matching
     * rows LISTAGG gives null.
     */
    private static String rule(String id, String name) throws Exception
    {
        return Scripts.query("SELECT LISTAGG(CC_PVALUE, ' ') WITHIN GROUP (ORDER BY CC_PVALUE) FROM WKSYS.WK$_CRAWLER_CONFIG"
                             + " WHERE CC_CW_ID = " + id + " AND CC_PNAME = ?", name);
    }

    @Test
    void rulesAuthenticationEditDelete() throws Exception
    {
        // the site's login form in a sub-folder, on loopback: the form posts to /portal/auth, which sends the crawler on
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves the login form. Its action /portal/auth is what the later processFormAuth call
        // sends as wk$sys__action.
        site.createContext("/portal/login.html", x -> {
            byte[] page = "<html><body><form name=\"signin\" action=\"/portal/auth\" method=\"get\"><input name=\"user\"></form></body></html>"
                .getBytes(StandardCharsets.ISO_8859_1);
            x.getResponseHeaders().set("Content-Type", "text/html");
            x.sendResponseHeaders(200, page.length);
            try (OutputStream o = x.getResponseBody()) { o.write(page); }
        });
        // Replies with a 302 and no body (length -1). The Location it sends is what must end up as
        // the form's success URL.
        site.createContext("/portal/auth", x -> {
            x.getResponseHeaders().set("Location", "/portal/home");
            x.sendResponseHeaders(302, -1);
            x.close();
        });
        // The page the redirect leads to.
        site.createContext("/portal/home", x -> {
            byte[] page = "<html>welcome</html>".getBytes(StandardCharsets.ISO_8859_1);
            x.sendResponseHeaders(200, page.length);
            try (OutputStream o = x.getResponseBody()) { o.write(page); }
        });
        // The port was left to the system (0), so the base URL is built after start from the bound
        // address.
        site.start();
        String base = "http://127.0.0.1:" + site.getAddress().getPort();
        try
        {
            Scripts.withInstance("webrules", "WEBRULES", ""
                + "useBean webSources " + SRC + "WebDataSourceList\n"
                + "useBean webSource " + SRC + "WebDataSourceHelper\n"
                + "bean webSources setSession $session\n"
                + "bean webSource setName intranet\n"
                + "bean webSources createWebSource @webSource\n");
            String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "intranet");
            // Both page strings carry edit mode and the source id; each use below adds its own
            // event and fields.
            String page = SRC + "CaboCrawlableSource processAuth page=source_authentication p_src=web p_mode=edit p_id=" + id;
            String form = SRC + "CaboCrawlableSource processFormAuth page=form_authentication p_src=web p_mode=edit p_id=" + id;
            // Domains are written and paths and a port-8080 exclusion are added. getAllPath shows
            // them before deleteAllRulesForHost clears the host. Next come an HTTP auth row marked
            // new, a switch to form authentication, registration of the login page URL, a submit
            // of its fields, and a save to the mid-tier with caching on. Last are a rename with a
            // language and a rename to a blank name.
            String out = inInstance("webrules", ""
                + "useBean domains oracle.context.isearch.admin.web.DomainControlJSPHelper\n"
                + "bean domains setSession $session\n"
                + "bean domains setDataSourceId " + id + "\n"
                + "bean domains readFromDatabase\n"
                + "bean domains addInclusionDomain intra.example\n"
                + "bean domains addExclusionDomain private.intra.example\n"
                + "bean domains writeToDatabase\n"
                + "useBean paths oracle.context.isearch.admin.web.PathControl\n"
                + "bean paths setSession $session\n"
                + "bean paths setDataSourceId " + id + "\n"
                + "bean paths addInclusionPath intra.example/docs\n"
                + "bean paths addExclusionPath intra.example/tmp\n"
                + "bean paths processPortRulesForHost intra.example 8080 ADD EXCLUSION\n"
                + "bean paths getAllPath\n"
                + "bean paths deleteAllRulesForHost intra.example\n"
                + page + " event=saveToDB http_auth_list:host:0=intra.example http_auth_list:realm:0=staff"
                + " http_auth_list:username:0=ann http_auth_list:pwd:0=secret http_auth_list:p_currState:0=new\n"
                + page + " event=addFormAuth\n"
                + form + " event=regForm p_auto_register=Y p_formURL=" + base + "/portal/login.html\n"
                + SRC + "CaboCrawlableSource processFormAuth user=ann wk%24sys__action=" + base + "/portal/auth wk%24sys__name=signin\n"
                + form + " event=saveFormToMidtier\n"
                + page + " event=saveToDB p_cache=Y\n"
                + SRC + "CaboCrawlableSource processSourceConfig page=edit_source_config event=editSourceConfig p_id=" + id
                + " p_name=staff+site p_default_lang=fr\n"
                + SRC + "CaboCrawlableSource processSourceConfig page=edit_source_config event=editSourceConfig p_id=" + id
                + " p_name=+ p_default_lang=fr\n");
            // Domain rules written by DomainControlJSPHelper land as crawler config values of the
            // source.
            assertEquals("intra.example", rule(id, "CC_INCLUSIONS"), out);
            assertEquals("private.intra.example", rule(id, "CC_EXCLUSIONS"), out);
            // Starts at the getAllPath output. The host's map must hold both paths and the 8080
            // port rule.
            String paths = out.substring(out.indexOf("getAllPath\nreturned [(intra.example, {"));
            assertTrue(paths.contains("/docs=(") && paths.contains("/tmp=(") && paths.contains("8080=("), out);
            // After deleteAllRulesForHost no CC_PATH_INCLUSION value remains for the source.
            assertNull(rule(id, "CC_PATH_INCLUSION"), out);
            // The HTTP auth row is keyed by source and host.
            assertEquals("ann", Scripts.query("SELECT USERNAME FROM WKSYS.WK$HTTPAUTH WHERE DS_ID = " + id + " AND HOST = ?", "intra.example"));
            // The fetched form is shown back with its action as a hidden wk$sys__action field.
            assertTrue(out.contains("name=\"wk$sys__action\" type=\"hidden\" value=\"" + base + "/portal/auth\""), out);
            // The form page's own HTML is echoed, followed by the dispForm state.
            assertTrue(out.contains("<input name=\"user\"></form></body></html>\nresult processStateKey = dispForm"), out);
            // The success URL is where the 302 pointed, resolved against the base URL.
            assertEquals(base + "/portal/home", Scripts.query("SELECT SUC_URL FROM WKSYS.WK$FORM WHERE DS_ID = " + id + " AND ACTION = ?", base + "/portal/auth"), out);
            // The control 'user' keeps the value submitted for it.
            assertEquals("ann", Scripts.query("SELECT C.VALUE FROM WKSYS.WK$FORM_CTRL C, WKSYS.WK$FORM F WHERE C.FORM_ID = F.ID AND C.NAME = ?", "user"), out);
            // The name sent as 'staff+site' is stored decoded as 'staff site', with the new
            // language.
            assertEquals("fr", Scripts.query("SELECT DS_DEFLANG FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "staff site"), out);
            // the harmless mistake: an empty name shows the error page with its message
            String last = out.substring(out.lastIndexOf("== CaboCrawlableSource.processSourceConfig"));
            assertTrue(last.contains("page: ultrasearch_error\nresult ERROR_KEY = 23251\n"), out);

            // Reads the list again, then removes the renamed source by id.
            out = inInstance("webrules", ""
                + "useBean webSources " + SRC + "WebDataSourceList\n"
                + "bean webSources setSession $session\n"
                + "bean webSources readFromDatabase\n"
                + "bean webSources removeDataSource " + id + "\n");
            assertNull(Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "staff site"));
        }
        finally
        {
            // The server is stopped even when an assertion fails.
            site.stop(0);
        }
    }
}
