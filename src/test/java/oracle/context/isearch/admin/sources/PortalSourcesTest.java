/*
 * Runs admin scripts against the instance portals: it registers a portal, creates a source for one
 * of its content areas, then unregisters the portals and checks that the source rows are gone. The
 * checks query the database tables directly and read the script output.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** Portal sources: register a portal, create sources for its content areas, list, unregister. */
class PortalSourcesTest
{
    /**
     * Package prefix of the bean classes used in the scripts.
     */
    private static final String SRC = "oracle.context.isearch.admin.sources.";

    @Test
    void registerPortalAndContentAreas() throws Exception
    {
        // The portal URL is passed percent-encoded.
        Scripts.withInstance("portals", "PORTALS", ""
            + "useBean portals " + SRC + "PortalList\n"
            + "bean portals setSession $session\n"
            + "bean portals readFromDatabase\n"
            + "bean portals registerPortal intranet http%3A%2F%2Fportal.example%2Fpls%2Fportal\n");
        String portal = Scripts.query("SELECT PT_ID FROM WKSYS.WK$_PORTAL WHERE PT_NAME = ?", "intranet");
        // Builds content area 33, named news with base language en, marks it for creation, creates
        // its source, reads it back by site id and renders the source list page.
        String out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("portals") + "\n"
            + "useBean hash " + SRC + "PortalDataSourceListHash\n"
            + "bean hash setSession $session\n"
            + "bean hash readFromDatabase\n"
            + "bean hash getPortalDataSourceList " + portal + " -> areas\n"
            + "bean areas setSession $session\n"
            + "useBean area " + SRC + "ContentAreaInfo\n"
            + "bean area setContentAreaName news\n"
            + "bean area setContentAreaBaseLanguage en\n"
            + "useBean helper " + SRC + "PortalDataSourceHelper\n"
            + "bean helper setPortalID " + portal + "\n"
            + "bean helper setPortalName intranet\n"
            + "bean helper addContentArea 33 @area\n"
            + "bean helper markContentAreaForCreation 33 true\n"
            + "bean areas createPortalSources @helper\n"
            + "bean areas readFromDatabase\n"
            + "bean areas getSourceBySiteID 33\n"
            + SRC + "CaboOracleSource readDBValues page=sources%2Foracle_source_list\n");
        String ds = Scripts.query("SELECT DS_ID FROM WKSYS.WK$PORTAL_DS_MAP WHERE PT_ID = ?", portal);
        // The source name is made of the portal name and the area name.
        assertEquals("intranet news", Scripts.query("SELECT DS_NAME FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds), out);
        // The value stored under parameter -50 for the source must be the site id.
        assertEquals("33", Scripts.query("SELECT PV_VALUE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_PA_ID = -50 AND PV_DS_ID = ?", ds), out);
        assertTrue(out.matches("(?s).*getSourceBySiteID\nreturned \\s*\\S*PortalDataSource\\s+" + ds + "\\s+intranet news\\s+en\n.*"), out);
        assertTrue(out.contains("idKey=" + portal + ", nameKey=intranet, typeKey="), out);

        // A second session registers a second portal, keeps it as @ext, unregisters both portals
        // and counts the rest.
        out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("portals") + "\n"
            + "useBean portals " + SRC + "PortalList\n"
            + "bean portals setSession $session\n"
            + "bean portals readFromDatabase\n"
            + "bean portals registerPortal extranet http%3A%2F%2Fext.example%2Fpls%2Fportal -> ext\n"
            + "bean portals getPortalsByName 887\n"
            + "bean portals unregisterPortal " + portal + " 0\n"
            + "bean portals unregisterPortal @ext 0\n"
            + "bean portals getPortalCount\n");
        assertTrue(out.contains("getPortalsByName\nreturned [" + portal + " intranet "), out);
        assertTrue(out.endsWith("getPortalCount\nreturned 0\n"), out);
        // Unregistering the portal also removed the source it created.
        assertNull(Scripts.query("SELECT DS_NAME FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds), out);
    }
}
