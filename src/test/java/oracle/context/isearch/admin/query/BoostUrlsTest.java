/*
 * Drives the relevancy boosting handler over two scripts. The first creates a boosted URL and
 * checks that the redirect to the next page carries the new URL_ID. The second adds query terms
 * with scores, lists the boosted URLs and removes the URL. A non-numeric score is refused with an
 * error page, and removal is checked both in the table the handler returns and in
 * WK$DOC_RELEVANCE.
 */
package oracle.context.isearch.admin.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The relevancy boosting pages: boost a URL, give it query terms and scores, remove them. */
class BoostUrlsTest
{
    /**
     * The trailing space lets each script line read as handler, method name, then key=value
     * parameters.
     */
    private static final String HANDLER = "oracle.context.isearch.admin.query.CaboBoostUrlList ";

    @Test
    void boostUrlWithTermsAndScores() throws Exception
    {
        String out = Scripts.withInstance("boost", "BOOST", ""
            + "bean $session putValue instance_owner BOOST\n"
            + "useBean boostUrlList oracle.context.isearch.admin.query.BoostUrlList\n"
            + HANDLER + "createBoostUrl page=queries_spoof_non_index_new1 p_dsId=0 p_url=http://boost.example/\n");
        // The id is read from the instance's own WK$URL table, so createBoostUrl must have
        // inserted the URL there.
        String urlId = Scripts.query("SELECT URL_ID FROM BOOST.WK$URL WHERE URL = ?", "http://boost.example/");
        assertTrue(out.contains("page: redirect\n  destination = queries_spoof_non_index_new2.jsp?p_url_id=" + urlId + "\n"), out);

        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("boost") + "\n"
            + "bean $session putValue instance_owner BOOST\n"
            + "useBean boostUrlList oracle.context.isearch.admin.query.BoostUrlList\n"
            + HANDLER + "addBoostTerm page=queries_spoof_edit p_url_id=" + urlId + " p_term=cheese p_score=90\n"
            + HANDLER + "addBoostTerm page=queries_spoof_edit p_url_id=" + urlId + " p_term=wine p_score=70\n"
            + HANDLER + "addBoostTerm page=queries_spoof_edit p_url_id=" + urlId + " p_term=bread p_score=lots\n"
            + HANDLER + "readDBValues page=queries_spoof_list\n"
            + HANDLER + "removeBoostUrl page=queries_spoof_list p_url_id=" + urlId + "\n");
        // Only numeric scores are kept. bread with score lots is refused, so the list holds cheese
        // at 90 and wine at 70, in the order they were added.
        assertTrue(out.contains("result termScoreDataKey = [{queryScoreKey=90, queryTermKey=cheese}, "
                                + "{queryScoreKey=70, queryTermKey=wine}]"), out);
        assertTrue(out.contains("page: ultrasearch_error\nresult ERROR_KEY = The field Score must be a number."), out);
        // The listing is cut between readDBValues and removeBoostUrl, so the URL is seen before
        // removal and the final tableDataKey is empty after it.
        int list = out.indexOf("== CaboBoostUrlList.readDBValues");
        assertTrue(out.substring(list, out.indexOf("== CaboBoostUrlList.removeBoostUrl")).contains("http://boost.example/"), out);
        assertTrue(out.endsWith("result tableDataKey = []\n"), out);
        assertEquals("0", Scripts.query("SELECT COUNT(*) FROM BOOST.WK$DOC_RELEVANCE WHERE URL_ID = ?", urlId));
    }
}
