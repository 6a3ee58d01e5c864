/*
 * Exercises the administrator's search over documents inserted directly into an instance's WK$URL
 * table. The first test checks that a term matches titles or descriptions, that 404 rows are left
 * out, and that a host filter nobody matches gives an empty list. The second turns on boosting and
 * query statistics, searches, ranks the cider page first and searches again. It then checks the
 * query count, the top query and a search attribute through the query API. The third searches with
 * no instance chosen.
 */
package oracle.context.isearch.admin.query;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The administrator's test search (CaboSearch.getSearchResult) through the query API. */
class SearchTest
{
    @Test
    void searchFindsCrawledDocumentsBestFirst() throws Exception
    {
        Scripts.run(Scripts.LOGIN + "bean instanceManager createInstance docs DOCS pw\n");
        Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        Statement st = c.createStatement();
        // Apples matches by title and Pears by its description. Plums contains neither word, and
        // row 4 matches but has status 404, so neither may appear.
        st.execute("INSERT INTO DOCS.WK$URL (URL_ID, URL, STATUS, TITLE, DESCRIPTION) VALUES "
                   + "(1, 'http://h/apples', 200, 'Apples', 'red fruit'), "
                   + "(2, 'http://h/pears', 200, 'Pears', 'not apples'), "
                   + "(3, 'http://h/plums', 200, 'Plums', 'purple fruit'), "
                   + "(4, 'http://h/apples-gone', 404, 'Apples', 'gone')");
        c.close();
        // Both searches run in one script; the second adds p_hostname=nohost, while every seeded
        // URL is on host h.
        String search = Scripts.LOGIN
            + "bean $session putValue instance docs\n"
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples\n"
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples p_hostname=nohost\n";
        String out = Scripts.run(search);
        // Everything before the last CaboSearch header is the output of the unfiltered search.
        String first = out.substring(0, out.lastIndexOf("== CaboSearch"));
        // The regex needs Apples listed before Pears, so the title match comes first; the score is
        // matched as any digits.
        assertTrue(first.matches("(?s).*data = \\[\\{docDescKey=red fruit, docScoreKey=\\d+, docTitleKey=Apples, .*"
                                 + "\\{docDescKey=not apples, .*docTitleKey=Pears.*"), out);
        assertTrue(!first.contains("Plums") && !first.contains("gone"), out);
        assertTrue(out.substring(out.lastIndexOf("== CaboSearch")).contains("data = []"), out);
    }

    /** With boosting on, "rank first" puts the URL first; with statistics on, each search is recorded. */
    @Test
    void rankFirstWithBoostingAndQueryStatistics() throws Exception
    {
        // These two session lines start both scripts, naming the instance and its owner schema.
        String choose = "bean $session putValue instance fruit\n" + "bean $session putValue instance_owner FRUIT\n";
        // Setup turns on relevancy boosting through the query config form, turns on query
        // statistics, and adds an attribute named Colour whose type is later reported as STRING.
        Scripts.withInstance("fruit", "FRUIT", choose
            + "oracle.context.isearch.admin.query.CaboQueryConfig processQueryConfig page=query_config event=updateQueryConfig"
            + " p_tblURL=http://t/ p_fileURL=http://f/ p_emailURL=http://m/ p_resultSz=50 p_timeout=20 p_fResultSz=40"
            + " p_qMode=Y p_minPoolSz=2 p_maxPoolSz=8 p_relevancy_mode=ENABLED\n"
            + "useBean queryStatistics oracle.context.isearch.admin.query.QueryStatistics\n"
            + "bean queryStatistics setSession $session\n"
            + "bean queryStatistics setStatisticsMode Y\n"
            + "bean queryStatistics writeToDatabase\n"
            + "useBean attributeList oracle.context.isearch.admin.attributes.SearchAttributes\n"
            + "oracle.context.isearch.admin.attributes.CaboSearchAttributes addAttribute page=search_attrs add_search_attr=Colour typeChoice=1\n");
        Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        // Apples matches by title and Cider by its description, so both appear in the first
        // search.
        c.createStatement().execute("INSERT INTO FRUIT.WK$URL (URL_ID, URL, STATUS, TITLE, DESCRIPTION) VALUES "
                                    + "(1, 'http://h/apples', 200, 'Apples', 'red fruit'), (2, 'http://h/cider', 200, 'Cider', 'made of apples')");
        c.close();
        // This search runs before and after RankFirst, which also carries p_term=apples, making
        // three searches for apples; hence getTotalCounts 3 and getOccurence 3.
        String search = "oracle.context.isearch.admin.query.CaboSearch readDBValues page=queries_search event=Search p_term=apples\n";
        // boost_url_list:p_url_id:0=2 with selected=0 picks row 0 of the table, whose URL id 2 is
        // the cider page.
        String out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("fruit") + "\n" + choose
            + "useBean boostUrlList oracle.context.isearch.admin.query.BoostUrlList\n"
            + search
            + "oracle.context.isearch.admin.query.CaboSearch readDBValues page=queries_search event=RankFirst p_term=apples"
            + " boost_url_list:p_url_id:0=2 boost_url_list:selected=0\n"
            + search
            + "useBean queryStatistics oracle.context.isearch.admin.query.QueryStatistics\n"
            + "bean queryStatistics setSession $session\n"
            + "bean queryStatistics setTotalCounts ALL\n"
            + "bean queryStatistics getTotalCounts\n"
            + "bean queryStatistics getTop50Statistics\n"
            + "bean queryStatistics getDataSource -> top\n"
            + "bean top get 0 -> first\n"
            + "bean first getQueryName\n"
            + "bean first getOccurence\n"
            + "useBean qinst oracle.ultrasearch.query.Instance\n"
            + "bean qinst setConnection @connection\n"
            + "bean qinst setInstanceName fruit\n"
            + "bean qinst getMetaData -> meta\n"
            + "bean meta getAttribute Colour STRING\n");
        String first = out.substring(0, out.indexOf("event=RankFirst"));
        // Before RankFirst, Apples is listed ahead of Cider.
        assertTrue(first.indexOf("docTitleKey=Apples") < first.indexOf("docTitleKey=Cider"), out);
        String last = out.substring(out.lastIndexOf("== CaboSearch"));
        // After RankFirst, Cider is the first result and its score is 100.
        assertTrue(last.contains("searchResultDataKey = [{docDescKey=made of apples, docScoreKey=100, docTitleKey=Cider"), out);
        assertTrue(out.contains("getTotalCounts\nreturned 3\n"), out);
        assertTrue(out.contains("getQueryName\nreturned apples\n== bean first.getOccurence\nreturned 3\n"), out);
        // getAttribute prints the attribute's name and type joined by a colon.
        assertTrue(out.endsWith("getAttribute\nreturned Colour:STRING\n"), out);
    }

    /**
     * No instance is put in the session, and the search must still produce an empty data list.
     */
    @Test
    void searchWithoutInstanceShowsNoHits() throws Exception
    {
        String out = Scripts.run(Scripts.LOGIN
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples\n");
        assertTrue(out.contains("data = []"), out);
    }
}
