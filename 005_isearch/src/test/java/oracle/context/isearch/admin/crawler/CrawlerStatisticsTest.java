package oracle.context.isearch.admin.crawler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The crawler statistics page: URL distribution by depth; an unknown kind lists nothing. */
class CrawlerStatisticsTest
{
    @Test
    void urlDistributionByDepthAndUnknownKind() throws Exception
    {
        Scripts.run(Scripts.LOGIN + "bean instanceManager createInstance stats STATS pw\n");
        Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        Statement st = c.createStatement();
        st.execute("INSERT INTO STATS.WK$URL (URL_ID, URL, STATUS, DEPTH) VALUES "
                   + "(1, 'http://a/', 200, 0), (2, 'http://a/x', 200, 1), (3, 'http://a/y', 200, 1), (4, 'http://a/z', 404, 1)");
        c.close();
        String out = Scripts.run(Scripts.LOGIN
            + "useBean crawlerStatistics oracle.context.isearch.admin.crawler.CrawlerStatistics\n"
            + "bean crawlerStatistics setSession $session\n"
            + "bean crawlerStatistics setCurrentSchema STATS\n"
            + "bean crawlerStatistics readUrlDistribution DEPTH\n"
            + "bean crawlerStatistics getSourceSize\n"
            + "bean crawlerStatistics readUrlDistribution SIZE\n"
            + "bean crawlerStatistics getSourceSize\n"
            + "bean crawlerStatistics readHostLists\n"
            + "bean crawlerStatistics getSource -> hosts\n"
            + "bean hosts get 0 -> host\n"
            + "bean host getUrlHostName\n"
            + "bean host getNumOfDocs\n");
        assertTrue(out.contains("readUrlDistribution\n== bean crawlerStatistics.getSourceSize\nreturned 2\n"), out);
        assertTrue(out.contains("readUrlDistribution\n== bean crawlerStatistics.getSourceSize\nreturned 0\n"), out);
        // by host (Oracle's INSTR with occurrence): the fetched documents of host a
        assertTrue(out.endsWith("getUrlHostName\nreturned a\n== bean host.getNumOfDocs\nreturned 3\n"), out);
    }
}
