/*
 * Checks the crawler statistics bean against URL rows inserted straight into an instance's WK$URL
 * table over a WKSYS connection. The first test seeds four URLs of host a at depths 0 and 1, one
 * of them with status 404, and then reads distributions by depth, by an unknown kind and by host.
 * The second test creates a web source, seeds two of its URLs with no content length and counts
 * documents per data source. In both tests the rows are inserted after the instance exists and
 * before the statistics script runs.
 */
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
        // Row 1 is at depth 0 and rows 2 to 4 are at depth 1. Row 4 has status 404, and only the
        // three 200 rows are expected in host a's count.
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
        // A size of 2 matches the two seeded depths, 0 and 1. Anchoring on readUrlDistribution
        // ties each size to the read just before it.
        assertTrue(out.contains("readUrlDistribution\n== bean crawlerStatistics.getSourceSize\nreturned 2\n"), out);
        assertTrue(out.contains("readUrlDistribution\n== bean crawlerStatistics.getSourceSize\nreturned 0\n"), out);
        // by host (Oracle's INSTR with occurrence): the fetched documents of host a
        assertTrue(out.endsWith("getUrlHostName\nreturned a\n== bean host.getNumOfDocs\nreturned 3\n"), out);
    }

    /** By data source: a source whose documents have no content length still counts them. */
    @Test
    void statisticsByDataSourceWithoutContentLength() throws Exception
    {
        // Creating the web source through the beans gives it a DS_ID, which is looked up next and
        // written into the seeded URL rows.
        Scripts.withInstance("dsstats", "DSSTATS", ""
            + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
            + "useBean webSource oracle.context.isearch.admin.sources.WebDataSourceHelper\n"
            + "bean webSources setSession $session\n"
            + "bean webSource setName site\n"
            + "bean webSources createWebSource @webSource\n");
        String source = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "site");
        Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        // The queried id is concatenated straight into the SQL as each row's DS_ID, and no length
        // column is given.
        c.createStatement().execute("INSERT INTO DSSTATS.WK$URL (URL_ID, URL, STATUS, DS_ID) VALUES "
                                    + "(1, 'http://s/', 200, " + source + "), (2, 'http://s/x', 200, " + source + ")");
        c.close();
        // The second script starts again from LOGIN, so it selects the instance again by id and
        // sets instance_owner to DSSTATS before the statistics bean reads by data source.
        String out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("dsstats") + "\n"
            + "bean $session putValue instance_owner DSSTATS\n"
            + "useBean crawlerStatistics oracle.context.isearch.admin.crawler.CrawlerStatistics\n"
            + "bean crawlerStatistics setSession $session\n"
            + "bean crawlerStatistics readCrawlerStatisticsByDataSource ALL\n"
            + "bean crawlerStatistics getSource -> sources\n"
            + "bean sources get 0 -> site\n"
            + "bean site getNumOfDocs\n");
        // ALL is the filter passed in, and the first entry of getSource is the created site with
        // both seeded rows counted.
        assertTrue(out.endsWith("getNumOfDocs\nreturned 2\n"), out);
    }
}
