/*
 * Registers remote crawler 77 by inserting its default config rows directly as WKSYS. It then uses
 * the list bean and the single-crawler bean to count it, read its name, change its thread count
 * and remove it. The transcript is split at the removeRemoteCrawler call so that the count before
 * removal (1) and after (0) are checked separately. Two queries then show the crawler's rows are
 * gone from both the default and the per-instance config tables.
 */
package oracle.context.isearch.admin.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The remote crawler pages: list, settings, removal. */
class RemoteCrawlerTest
{
    @Test
    void listChangeAndRemoveARegisteredRemoteCrawler() throws Exception
    {
        Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        Statement st = c.createStatement();
        // Both rows share crawler id 77, and the CC_REMOTE_HOST value is what getRemoteCrawlerName
        // returns.
        st.execute("INSERT INTO WK$CRAWLER_CONFIG_DEFAULT VALUES (77, 'CC_REMOTE_HOST', 'crawlhost'), (77, 'CC_REMOTE_CRAWLER_TYPE', 'JDBC')");
        c.close();
        String out = Scripts.withInstance("remote", "REMOTE", ""
            + "useBean remoteCrawlers oracle.context.isearch.admin.crawler.RemoteCrawlerList\n"
            + "bean remoteCrawlers setSession $session\n"
            + "bean remoteCrawlers readFromDatabase\n"
            + "bean remoteCrawlers getDataSourceCount\n"
            + "useBean remoteCrawler oracle.context.isearch.admin.crawler.RemoteCrawler\n"
            + "bean remoteCrawler setSession $session\n"
            + "bean remoteCrawler setRemoteCrawlerId 77\n"
            + "bean remoteCrawler readFromDatabase\n"
            + "bean remoteCrawler getRemoteCrawlerName\n"
            + "bean remoteCrawler setNumCrawlerThread 4\n"
            + "bean remoteCrawler updateRemoteCrawler\n"
            + "bean remoteCrawler readFromDatabase\n"
            + "bean remoteCrawler getNumCrawlerThread\n"
            + "bean remoteCrawlers removeRemoteCrawler 77\n"
            + "bean remoteCrawlers readFromDatabase\n"
            + "bean remoteCrawlers getDataSourceCount\n");
        assertTrue(out.contains("== bean remoteCrawler.getRemoteCrawlerName\nreturned crawlhost\n"), out);
        assertTrue(out.contains("== bean remoteCrawler.getNumCrawlerThread\nreturned 4\n"), out);
        // Both getDataSourceCount outputs look the same, so cutting at the first
        // removeRemoteCrawler is what tells the count before removal from the one after.
        int removed = out.indexOf("removeRemoteCrawler");
        assertTrue(out.substring(0, removed).contains("getDataSourceCount\nreturned 1\n"), out);
        assertTrue(out.substring(removed).contains("getDataSourceCount\nreturned 0\n"), out);
        // assertNull here expects no CCD_PVALUE for crawler 77 to come back once it is removed.
        assertNull(Scripts.query("SELECT CCD_PVALUE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = ?", "77"));
        assertEquals(null, Scripts.query("SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE CC_CW_ID = ?", "77"));
    }
}
