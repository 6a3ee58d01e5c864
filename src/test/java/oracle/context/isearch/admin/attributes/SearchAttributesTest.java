package oracle.context.isearch.admin.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The search attribute pages: add, display name, remove. */
class SearchAttributesTest
{
    /**
     * The trailing space lets an event name follow directly.
     */
    private static final String HANDLER = "oracle.context.isearch.admin.attributes.CaboSearchAttributes ";

    @Test
    void addNameAndRemoveAttributes() throws Exception
    {
        // %20 is the escaped space of "Release Date", typeChoice 3 versus 1 for Author.
        String out = Scripts.withInstance("attrs", "ATTRS", ""
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Author typeChoice=1\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Release%20Date typeChoice=3\n"
            + "bean attributeList setSession $session\n"
            + "bean attributeList readFromDatabase\n"
            + "bean attributeList getCount\n");
        String id = Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Author");
        // The second add fails with WKG23410, and the message shows the decoded name "Release
        // Date".
        assertTrue(out.contains("page: ultrasearch_error\nresult ERROR_KEY = WKG23410: Release Date"), out);
        // Only Author was stored, so the count is 1.
        assertTrue(out.endsWith("getCount\nreturned 1\n"), out);

        String session = Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("attrs") + "\n"
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + "bean attributeList setSession $session\n";
        // Sets the German display name of the Author attribute, then lists the German names.
        out = Scripts.run(session
            + "bean attributeList setAttrDisplayName " + id + " de Verfasser\n"
            + "bean attributeList getAttrDisplayNames de\n");
        // The regex allows exactly one list element, with no comma or closing bracket inside it.
        assertTrue(out.matches("(?s).*getAttrDisplayNames\nreturned \\[[^,\\]]+\\]\n"), out);
        assertEquals("Verfasser", Scripts.query("SELECT SAT_DISPLAY_NAME FROM WKSYS.WK$_SEARCH_ATTR_TL WHERE SAT_ATT_ID = ?", id));
        out = Scripts.run(session + HANDLER + "removeAttribute page=search_attrs p_id=" + id + "\n");
        // Removing the only attribute leaves an empty table key.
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
        // Only (red, rot) remains in German: blue was deleted, and rouge is French.
        assertTrue(out.endsWith("getLovEntries\nreturned [(red, rot)]\n"), out);
        assertEquals("rouge", Scripts.query("SELECT ALT_DISPLAY_NAME FROM LOVS.WK$ATTR_LOV_TL_V WHERE ALT_LANG = ?", "fr"));
        assertEquals(null, Scripts.query("SELECT AL_ID FROM LOVS.WK$ATTR_LOV_V WHERE AL_VAL = ?", "blue"));

        // a deleted attribute takes its meta tag and values along; the next one gets a new ID
        out = Scripts.run(session
            + "useBean metaTags oracle.context.isearch.admin.attributes.MetaTags\n"
            + "bean metaTags setSession $session\n"
            + "bean metaTags mapMetaTag 7 colour " + id + "\n"
            + HANDLER + "removeAttribute page=search_attrs p_id=" + id + "\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Size typeChoice=1\n"
            + "bean metaTags setDataSourceId 7\n"
            + "bean metaTags readFromDatabase\n"
            + "bean metaTags getMapPairs\n");
        // Removing the attribute also removed its colour meta tag mapping, so the map comes back
        // empty.
        assertTrue(out.endsWith("getMapPairs\nreturned {}\n"), out);
        // Size gets a different ID than the deleted Colour.
        assertTrue(!id.equals(Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Size")), out);
        assertEquals("0", Scripts.query("SELECT COUNT(*) FROM LOVS.WK$ATTR_LOV_V WHERE AL_VAL = ?", "red"), out);
        assertEquals("0", Scripts.query("SELECT COUNT(*) FROM WKSYS.WK$_ATTR_MAPPING WHERE AM_FIELD = ?", "colour"), out);
    }

    /** Logs in, chooses the instance and declares the bean for its attribute pages. */
    private static String session(String instance, String bean, String className) throws Exception
    {
        // This is the same prefix the earlier tests build by hand, with bean name and class chosen
        // by the caller.
        return Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId(instance) + "\n"
            + "useBean " + bean + " oracle.context.isearch.admin.attributes." + className + "\n"
            + "bean " + bean + " setSession $session\n";
    }

    @Test
    void documentAttributeMappings() throws Exception
    {
        Scripts.withInstance("docattrs", "DOCATTRS", ""
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Writer typeChoice=1\n");
        String id = Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Writer");
        String out = Scripts.run(session("docattrs", "mapList", "DocAttributeList")
            + "bean mapList setDataSourceType web\n"
            + "bean mapList setDataSourceId 5\n"
            + "bean mapList addDocAttrMapping author 1 " + id + "\n"
            + "bean mapList readMappings\n"
            + "bean mapList getMapPairs\n");
        // Exactly one mapping pair, since the regex admits no comma in the list.
        assertTrue(out.matches("(?s).*getMapPairs\nreturned \\[[^,]+\\]\n"), out);
        out = Scripts.run(session("docattrs", "attributeList", "SearchAttributes")
            + "bean attributeList setLovSyncPolicy " + id + " 5 AUTOMATIC\n"
            + "bean attributeList getLovSyncPolicy " + id + " 5\n");
        assertTrue(out.endsWith("getLovSyncPolicy\nreturned AUTOMATIC\n"), out);
        // The mapping added for "author" is stored with type META TAG, and its doc attribute ID is
        // needed for the delete.
        String dat = Scripts.query("SELECT AM_DOC_ATTR_ID FROM WKSYS.WK$_ATTR_MAPPING WHERE AM_FIELD = ? AND AM_TYPE = 'META TAG'", "author");
        assertTrue(dat != null, out);
        out = Scripts.run(session("docattrs", "mapList", "DocAttributeList")
            + "bean mapList setDataSourceType web\n"
            + "bean mapList setDataSourceId 5\n"
            + "bean mapList deleteDocAttrMapping " + dat + " " + id + "\n");
        // Deleting by doc attribute ID and attribute ID removes the author row.
        assertEquals(null, Scripts.query("SELECT AM_DOC_ATTR_ID FROM WKSYS.WK$_ATTR_MAPPING WHERE AM_FIELD = ?", "author"), out);
    }

    @Test
    void metaTags() throws Exception
    {
        Scripts.withInstance("metatags", "METATAGS", ""
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + HANDLER + "addAttribute page=search_attrs add_search_attr=Creator typeChoice=1\n");
        String id = Scripts.query("SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE ATT_NAME = ?", "Creator");
        String out = Scripts.run(session("metatags", "metaTags", "MetaTags")
            + "bean metaTags setDataSourceId 3\n"
            + "bean metaTags mapMetaTag 3 dc.creator " + id + "\n"
            + "bean metaTags readFromDatabase\n"
            + "bean metaTags getMapPairs\n");
        // The map read back is keyed by the meta tag name dc.creator.
        assertTrue(out.contains("getMapPairs\nreturned {dc.creator="), out);
    }
}
