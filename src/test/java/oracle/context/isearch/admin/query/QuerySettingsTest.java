/*
 * Posts the query configuration form four times, then round-trips the URL submission mode and the
 * query statistics mode through their beans. The second post is refused because its minimum pool
 * size 9 exceeds its maximum 3. A bare request with only page=query_config then shows what is
 * stored, and a non-numeric result size is refused last. The checks read stored values from the
 * bare request's section, so they show the first post's values outlived the refused one.
 */
package oracle.context.isearch.admin.query;

import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The query settings pages: query configuration, URL submission, query statistics on/off. */
class QuerySettingsTest
{
    @Test
    void querySettingsAreStoredForTheInstance() throws Exception
    {
        String out = Scripts.withInstance("qry", "QRY", ""
            + "oracle.context.isearch.admin.query.CaboQueryConfig processQueryConfig page=query_config event=updateQueryConfig"
            + " p_tblURL=http://t/ p_fileURL=http://f/ p_emailURL=http://m/ p_resultSz=50 p_timeout=20 p_fResultSz=40"
            + " p_qMode=Y p_minPoolSz=2 p_maxPoolSz=8 p_relevancy_mode=ENABLED\n"
            + "oracle.context.isearch.admin.query.CaboQueryConfig processQueryConfig page=query_config event=updateQueryConfig"
            + " p_tblURL=http://t/ p_fileURL=http://f/ p_emailURL=http://m/ p_resultSz=77 p_timeout=20 p_fResultSz=40"
            + " p_qMode=N p_minPoolSz=9 p_maxPoolSz=3 p_relevancy_mode=DISABLED\n"
            + "oracle.context.isearch.admin.query.CaboQueryConfig processQueryConfig page=query_config\n"
            + "oracle.context.isearch.admin.query.CaboQueryConfig processQueryConfig page=query_config event=updateQueryConfig"
            + " p_resultSz=many\n"
            + "useBean urlSubmission oracle.context.isearch.admin.query.UrlSubmission\n"
            + "bean urlSubmission setSession $session\n"
            + "bean urlSubmission setSubmissionMode AUTO\n"
            + "bean urlSubmission writeToDatabase\n"
            + "bean urlSubmission readFromDatabase\n"
            + "bean urlSubmission getSubmissionMode\n"
            + "useBean queryStatistics oracle.context.isearch.admin.query.QueryStatistics\n"
            + "bean queryStatistics setSession $session\n"
            + "bean queryStatistics readFromDatabase\n"
            + "bean queryStatistics getStatisticsMode\n"
            + "bean queryStatistics setStatisticsMode Y\n"
            + "bean queryStatistics writeToDatabase\n"
            + "bean queryStatistics readFromDatabase\n"
            + "bean queryStatistics getStatisticsMode\n");
        // Only the bare request prints its parameters as just {page=query_config}, so this index
        // marks the section that shows the stored settings.
        int reread = out.indexOf("== CaboQueryConfig.processQueryConfig {page=query_config}");
        // The section ends at the next CaboQueryConfig header, the p_resultSz=many call, so later
        // output cannot satisfy these checks.
        String shown = out.substring(reread, out.indexOf("== CaboQueryConfig", reread + 1));
        assertTrue(shown.contains("result resultSizeKey = 50\n") && shown.contains("result queryModeKey = Y\n")
                   && shown.contains("result maxPoolSzKey = 8\n") && shown.contains("result tableURLKey = http://t/\n"), out);
        // This is Java's NumberFormatException message for parsing the string many.
        assertTrue(out.contains("page: ultrasearch_error\nresult ERROR_KEY = For input string: \"many\""), out);
        // the refused form (pool minimum above its maximum) left the stored settings as they were
        assertTrue(out.contains("page: ultrasearch_error\nresult ERROR_KEY = WKG20003: 9 > 3\n"), out);
        // ENABLED and a minimum of 2 are the first post's values; the refused post would have set
        // DISABLED and 9.
        assertTrue(shown.contains("result relevencyModeKey = ENABLED\n") && shown.contains("result minPoolSzKey = 2\n"), out);
        assertTrue(out.contains("== bean urlSubmission.getSubmissionMode\nreturned AUTO\n"), out);
        // This first read, before any write, reports N, and the final read after writing Y reports
        // Y.
        assertTrue(out.contains("== bean queryStatistics.getStatisticsMode\nreturned N\n"), out);
        assertTrue(out.endsWith("== bean queryStatistics.getStatisticsMode\nreturned Y\n"), out);
    }
}
