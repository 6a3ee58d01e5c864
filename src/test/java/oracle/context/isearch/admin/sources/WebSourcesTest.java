/*
 * Creates web sources, including three create attempts that must fail or be refused, then edits
 * one and deletes another in a second run. The second run renames 'news' and sets its language. It
 * adds and reads back a seed URL, sets ACL policy 3 through the source got from the list, and sets
 * a French display name. Then it removes 'sports' and counts what remains. The ids used are read
 * from WK$_DATA_SOURCE by the names the first run gave.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The web source pages: create, list, rename, language, seeds, ACL policy, display name, delete. */
class WebSourcesTest
{
    @Test
    void createEditSeedAndDeleteWebSources() throws Exception
    {
        // There are four creates: news, news again, the word null as name, and sports. '-> newsId'
        // keeps the first result.
        String out = Scripts.withInstance("web", "WEBSRC", ""
            + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
            + "useBean webSource oracle.context.isearch.admin.sources.WebDataSourceHelper\n"
            + "bean webSources setSession $session\n"
            + "bean webSource setName news\n"
            + "bean webSources createWebSource @webSource -> newsId\n"
            + "bean webSources createWebSource @webSource\n"
            + "bean webSource setName null\n"
            + "bean webSources createWebSource @webSource\n"
            + "bean webSource setName sports\n"
            + "bean webSources createWebSource @webSource\n");
        String news = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "news");
        String sports = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "sports");
        // The second 'news' is refused with WKG23250 naming it.
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG23250: news"), out);
        // The 'null' name is refused with WKG23204.
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG23204"), out);

        // getSource stores the source as 'source'. It needs setSession before updateACLPolicy, and
        // readACLPolicy comes before getACLPolicy so the value read is the stored one.
        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("web") + "\n"
            + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
            + "bean webSources setSession $session\n"
            + "bean webSources readFromDatabase\n"
            + "bean webSources renameDataSource " + news + " headlines\n"
            + "bean webSources updateDefaultLang " + news + " de\n"
            + "useBean seeds oracle.context.isearch.admin.web.SeedUrls\n"
            + "bean seeds setSession $session\n"
            + "bean seeds setWebDsId " + news + "\n"
            + "bean seeds readFromDatabase\n"
            + "bean seeds addSeedUrl http://news.example/\n"
            + "bean seeds writeToDatabase\n"
            + "bean seeds readFromDatabase\n"
            + "bean seeds getSeedUrls\n"
            + "bean webSources getSource " + news + " -> source\n"
            + "bean source setSession $session\n"
            + "bean source updateACLPolicy 3\n"
            + "bean source readACLPolicy\n"
            + "bean source getACLPolicy\n"
            + "bean webSources setSourceDisplayName " + news + " fr Nouvelles\n"
            + "bean webSources removeDataSource " + sports + "\n"
            + "bean webSources readFromDatabase\n"
            + "bean webSources getDataSourceCount\n");
        // renameDataSource and updateDefaultLang act on the row by id.
        assertEquals("headlines", Scripts.query("SELECT DS_NAME FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", news));
        assertEquals("de", Scripts.query("SELECT DS_DEFLANG FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", news));
        // The seed list is what writeToDatabase stored, read back.
        assertTrue(out.contains("== bean seeds.getSeedUrls\nreturned [http://news.example/]\n"), out);
        // Only news and sports were created; sports is removed, so the count after the re-read is
        // 1.
        assertTrue(out.endsWith("== bean webSources.getDataSourceCount\nreturned 1\n"), out);
        assertTrue(out.contains("== bean source.getACLPolicy\nreturned 3\n"), out);
        // The display name is stored in WK$DATA_SOURCE_TL under the source id.
        assertEquals("Nouvelles", Scripts.query("SELECT DST_DISPLAY_NAME FROM WKSYS.WK$DATA_SOURCE_TL WHERE DST_DS_ID = ?", news));
    }
}
