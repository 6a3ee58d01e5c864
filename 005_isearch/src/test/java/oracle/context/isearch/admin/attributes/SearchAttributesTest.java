package oracle.context.isearch.admin.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The search attribute pages: add, display name, remove. */
class SearchAttributesTest
{
    private static final String HANDLER = "oracle.context.isearch.admin.attributes.CaboSearchAttributes ";

    @Test
    void addNameAndRemoveAttributes() throws Exception
    {
        String out = Scripts.withInstance("attrs", "ATTRS", ""
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Author typeChoice=1\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Release%20Date typeChoice=3\n"
            + "bean attributeList setSession $session\n"
            + "bean attributeList readFromDatabase\n"
            + "bean attributeList getCount\n");
        String id = Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Author");
        assertTrue(out.contains("page: ultrasearch_error\nresult ERROR_KEY = WKG23410: Release Date"), out);
        assertTrue(out.endsWith("getCount\nreturned 1\n"), out);

        String session = Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("attrs") + "\n"
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + "bean attributeList setSession $session\n";
        out = Scripts.run(session
            + "bean attributeList setAttrDisplayName " + id + " de Verfasser\n"
            + "bean attributeList getAttrDisplayNames de\n");
        assertTrue(out.matches("(?s).*getAttrDisplayNames\nreturned \\[[^,\\]]+\\]\n"), out);
        assertEquals("Verfasser", Scripts.query("SELECT SAT_DISPLAY_NAME FROM WKSYS.WK$_SEARCH_ATTR_TL WHERE SAT_ATT_ID = ?", id));
        out = Scripts.run(session + HANDLER + "removeAttribute page=search_attrs p_id=" + id + "\n");
        assertTrue(out.endsWith("result tableKey = []\n"), out);
        assertEquals(null, Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Author"));
    }

    @Test
    void listOfValues() throws Exception
    {
        String out = Scripts.withInstance("lovs", "LOVS", ""
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Colour typeChoice=1\n");
        String id = Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Colour");
        assertTrue(id != null, out);
        String session = Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("lovs") + "\n"
            + "bean $session putValue instance_owner LOVS\n"
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + "bean attributeList setSession $session\n";
        out = Scripts.run(session
            + "bean attributeList addLovEntry " + id + " 7 red rot de\n"
            + "bean attributeList addLovEntry " + id + " 7 blue blau de\n"
            + "bean attributeList addLovEntry " + id + " 7 red rouge fr\n"
            + "bean attributeList deleteLovEntry " + id + " 7 blue de\n"
            + "bean attributeList getLovEntries " + id + " 7 de\n");
        assertTrue(out.endsWith("getLovEntries\nreturned [(red, rot)]\n"), out);
        assertEquals("rouge", Scripts.query("SELECT ALT_DISPLAY_NAME FROM LOVS.WK$ATTR_LOV_TL_V WHERE ALT_LANG = ?", "fr"));
        assertEquals(null, Scripts.query("SELECT AL_ID FROM LOVS.WK$ATTR_LOV_V WHERE AL_VAL = ?", "blue"));
    }
}
