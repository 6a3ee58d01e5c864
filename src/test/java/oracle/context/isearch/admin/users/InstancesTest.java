/*
 * Checks the instance manager bean over two scripts. The first runs with an existing instance
 * "books" and checks the name list and the current instance id. It also checks the mode stored in
 * WK$INST_LIST, that a wrong password is rejected, and that a second instance on the same schema
 * is refused. The second script logs in afresh, drops the instance by its id and checks it is
 * gone.
 */
package oracle.context.isearch.admin.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The instance manager bean of the instance pages, after login, through the UI host. */
class InstancesTest
{
    @Test
    void createListUseModePasswordDrop() throws Exception
    {
        // Only the second setPassword must fail. createInstance books2 on schema BOOKS is expected
        // to fail with SchemaHasInstanceException, since BOOKS already holds books.
        String out = Scripts.withInstance("books", "BOOKS", ""
            + "bean instanceManager getInstanceNames\n"
            + "bean instanceManager getCurrentInstance\n"
            + "bean instanceManager setInstanceMode READONLY\n"
            + "bean instanceManager setPassword pw\n"
            + "bean instanceManager setPassword wrong\n"
            + "bean instanceManager createInstance books2 BOOKS pw\n");
        String id = Scripts.instanceId("books");
        // \bbooks\b needs books as a whole word in the first bracketed list, so a name such as
        // books2 alone would not match.
        assertTrue(out.matches("(?s).*returned \\[[^\\]]*\\bbooks\\b.*"), out);
        assertTrue(out.contains("== bean instanceManager.getCurrentInstance\nreturned " + id + "\n"), out);
        assertEquals("READONLY", Scripts.query("SELECT INST_MODE FROM WKSYS.WK$INST_LIST WHERE INST_NAME = ?", "books"));
        assertTrue(out.contains("== bean instanceManager.setPassword\nexception: oracle.context.isearch.admin.exception.InvalidSchemaOrPasswordException"), out);
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.SchemaHasInstanceException"), out);

        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager dropInstance " + id + "\n"
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager getInstanceNames\n");
        // instanceId gives "-1" once no instance has that name.
        assertEquals("-1", Scripts.instanceId("books"));
        // Only the text after the last "returned", the final getInstanceNames result, must lack
        // books.
        assertFalse(out.substring(out.lastIndexOf("returned")).contains("books"), out);
    }
}
