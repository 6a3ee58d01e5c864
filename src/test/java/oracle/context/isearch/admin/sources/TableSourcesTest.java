/*
 * Creates a table source 'newsdesk' over ARTICLES.NEWS. The table must exist before the source is
 * defined, and a second create over a missing table must fail. A later run reads the source list,
 * takes the source by id and checks its table and content column. It then gives that source the
 * session and has it record a log table in WK$TDS_LOG.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/**
 * The table source pages: create a source on a table of the database, read it back from the list,
 * and give it a log table through a source the list built (these once lacked a connection).
 */
class TableSourcesTest
{
    @Test
    void tableSourceOverADatabaseTable() throws Exception
    {
        // NEWS is created in ARTICLES first, because the source refers to an existing table and
        // column.
        Connection c = dbstub.Db.open("ARTICLES", "articles");
        c.createStatement().execute("CREATE TABLE NEWS (ID NUMBER PRIMARY KEY, BODY VARCHAR2(4000))");
        c.close();
        // The second createTableSource reuses the same helper with only the name and table
        // changed, to a table that does not exist.
        String out = Scripts.withInstance("tables", "TABLESRC", ""
            + "useBean tableSources oracle.context.isearch.admin.sources.TableDataSourceList\n"
            + "useBean tableSource oracle.context.isearch.admin.sources.TableDataSourceHelper $session\n"
            + "bean tableSources setSession $session\n"
            + "bean tableSource setName newsdesk\n"
            + "bean tableSource setSchema ARTICLES\n"
            + "bean tableSource setTableName NEWS\n"
            + "bean tableSource setContentColumn BODY\n"
            + "bean tableSource setContentType PLAINTEXT\n"
            + "bean tableSource setLanguage en\n"
            + "bean tableSource addColumnToPrimaryKey ID\n"
            + "bean tableSources createTableSource @tableSource\n"
            + "bean tableSource setName missing\n"
            + "bean tableSource setTableName NOSUCH\n"
            + "bean tableSources createTableSource @tableSource\n");
        // DS_TYPE_ID 2 limits the lookup to table sources.
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ? AND DS_TYPE_ID = 2", "newsdesk");
        // The missing table is reported as WKG20004 with its schema-qualified name.
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG20004: ARTICLES.NOSUCH"), out);

        // The source taken from the list needs setSession before AssociateTdsLog, which writes the
        // log table row for the given id.
        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("tables") + "\n"
            + "useBean tableSources oracle.context.isearch.admin.sources.TableDataSourceList\n"
            + "bean tableSources setSession $session\n"
            + "bean tableSources readFromDatabase\n"
            + "bean tableSources getSource " + id + " -> source\n"
            + "bean source getTableName\n"
            + "bean source getContentColumn\n"
            + "bean source setSession $session\n"
            + "bean source AssociateTdsLog " + id + " NEWS_LOG\n");
        assertTrue(out.contains("getTableName\nreturned NEWS\n== bean source.getContentColumn\nreturned BODY\n"), out);
        // The output ends with only the call header, so AssociateTdsLog printed neither a return
        // value nor an exception.
        assertTrue(out.endsWith("== bean source.AssociateTdsLog\n"), out);
        // The log table name is stored against the source id.
        assertEquals("NEWS_LOG", Scripts.query("SELECT TL_TABLE FROM WKSYS.WK$TDS_LOG WHERE TL_DS_ID = ?", id));
    }
}
