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
        st.execute("INSERT INTO DOCS.WK$URL (URL_ID, URL, STATUS, TITLE, DESCRIPTION) VALUES "
                   + "(1, 'http://h/apples', 200, 'Apples', 'red fruit'), "
                   + "(2, 'http://h/pears', 200, 'Pears', 'not apples'), "
                   + "(3, 'http://h/plums', 200, 'Plums', 'purple fruit'), "
                   + "(4, 'http://h/apples-gone', 404, 'Apples', 'gone')");
        c.close();
        String search = Scripts.LOGIN
            + "bean $session putValue instance docs\n"
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples\n"
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples p_hostname=nohost\n";
        String out = Scripts.run(search);
        String first = out.substring(0, out.lastIndexOf("== CaboSearch"));
        assertTrue(first.matches("(?s).*data = \\[\\{docDescKey=red fruit, docScoreKey=\\d+, docTitleKey=Apples, .*"
                                 + "\\{docDescKey=not apples, .*docTitleKey=Pears.*"), out);
        assertTrue(!first.contains("Plums") && !first.contains("gone"), out);
        assertTrue(out.substring(out.lastIndexOf("== CaboSearch")).contains("data = []"), out);
    }

    @Test
    void searchWithoutInstanceShowsNoHits() throws Exception
    {
        String out = Scripts.run(Scripts.LOGIN
            + "oracle.context.isearch.admin.query.CaboSearch getSearchResult p_term=apples\n");
        assertTrue(out.contains("data = []"), out);
    }
}
