/*
 * Submits the e-mail source form through CaboCrawlableSource. The steps are a new-source request,
 * a save with two new aliases and ACL policy 1, and a save with policy 2 that must be refused. A
 * second script then edits the saved list: it loads it, removes one alias by selecting it, and
 * saves it under a new name with one kept alias and one new one. Database queries confirm the
 * address, policy, name and final set of non-primary aliases.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The e-mail source page: a mailing list with aliases and its ACL policy, then edited; a refused policy. */
class EmailSourcesTest
{
    /**
     * Form values are percent-encoded, so %40 arrives as '@'. Alias table fields are named
     * email_alias_list:field:row.
     */
    private static final String PAGE = "oracle.context.isearch.admin.sources.CaboCrawlableSource processEmailSource page=email_source p_src=email ";

    @Test
    void createEditAliasesAndPolicy() throws Exception
    {
        String out = Scripts.withInstance("mail", "MAIL", ""
            + PAGE + "p_new=Y\n"
            + PAGE + "event=saveToDB p_name=devlist p_addr=dev%40lists.example p_aclPolicy=1"
            + " email_alias_list:aliasName:0=developers%40lists.example email_alias_list:p_currState:0=new"
            + " email_alias_list:aliasName:1=dev-old%40lists.example email_alias_list:p_currState:1=new\n"
            + PAGE + "event=saveToDB p_name=x p_addr=y%40lists.example p_aclPolicy=2\n");
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "devlist");
        assertTrue(out.contains("destination = email_list.jsp"), out);
        assertEquals("dev@lists.example", Scripts.query("SELECT DS_SRC_URL FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", id), out);
        assertEquals("1", Scripts.query("SELECT DSP_VALUE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_NAME = 'ACL_POLICY' AND DSP_DSID = ?", id), out);
        // a policy of a secure instance is refused on an ordinary one
        assertTrue(out.endsWith("page: ultrasearch_error\nresult ERROR_KEY = " + out.substring(out.lastIndexOf("ERROR_KEY = ") + 12)), out);
        // The refused save left no source named x.
        assertNull(Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "x"), out);

        // removeAlias selects row 0, dev-old, and the following save lists only developers plus
        // the new team alias.
        out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("mail") + "\n"
            + PAGE + "p_mode=edit p_id=" + id + "\n"
            + PAGE + "p_mode=edit p_cache=Y p_id=" + id + " event=removeAlias p_name=devlist p_addr=dev%40lists.example p_aclPolicy=1"
            + " email_alias_list:aliasName:0=dev-old%40lists.example email_alias_list:selected=0"
            + " email_alias_list:aliasName:1=developers%40lists.example\n"
            + PAGE + "p_mode=edit p_cache=Y p_id=" + id + " event=saveToDB p_name=devteam p_addr=dev%40lists.example p_aclPolicy=1"
            + " email_alias_list:aliasName:0=developers%40lists.example"
            + " email_alias_list:aliasName:1=team%40lists.example email_alias_list:p_currState:1=new\n");
        assertTrue(out.contains("result nameKey = devlist"), out);
        // The edit page shows both aliases saved by the first script, dev-old before developers.
        assertTrue(out.matches("(?s).*aliasTblKey = \\[\\{[^\\]]*dev-old@lists.example.*developers@lists.example.*"), out);
        assertEquals("devteam", Scripts.query("SELECT DS_NAME FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", id), out);
        // Only rows with LPRIMARY 'N' are joined, sorted by name and separated by a space. The
        // expected two are the kept alias and the new one, with dev-old gone.
        assertEquals("developers@lists.example team@lists.example",
                     Scripts.query("SELECT LISTAGG(LNAME, ' ') WITHIN GROUP (ORDER BY LNAME) FROM WKSYS.WK$MAILLIST WHERE LPRIMARY = 'N' AND LDSID = ?", id), out);
    }
}
