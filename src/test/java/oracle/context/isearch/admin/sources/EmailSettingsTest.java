/*
 * Creates a mailing list source, tries a second one with the same address, then stores mail server
 * settings and reads them back. A second script adds an alias, lists the aliases and deletes the
 * list by name. The source id, found in WKSYS.WK$_DATA_SOURCE by address, links the two scripts.
 * The last query shows deleteMailingList removed the source row.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The e-mail source beans: mailing lists, mail server settings, aliases, deleting a list. */
class EmailSettingsTest
{
    @Test
    void mailingListWithSettingsAndAliases() throws Exception
    {
        // The password argument is percent-encoded: %3D is '=', so getDataSourcePassword returns
        // s=cret.
        String out = Scripts.withInstance("mail", "MAILSRC", ""
            + "useBean emailSources oracle.context.isearch.admin.sources.EmailDataSourceList\n"
            + "bean emailSources setSession $session\n"
            + "bean emailSources createEmailSource dev-list dev@lists.example\n"
            + "bean emailSources createEmailSource dev-again dev@lists.example\n"
            + "bean emailSources updateEmailSettings archiver s%3Dcret mail.example /var/mail/archive\n"
            + "bean emailSources readFromDatabase\n"
            + "bean emailSources getDataSourceServer\n"
            + "bean emailSources getDataSourcePassword\n");
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_SRC_URL = ?", "dev@lists.example");
        // createEmailSource returns the new source's id, which must equal the DS_ID found by
        // address.
        assertTrue(out.matches("(?s).*createEmailSource\nreturned " + id + "\n.*"), out);
        // A second list with the same address is refused with an exception naming that address.
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG23250: dev@lists.example"), out);
        assertTrue(out.contains("getDataSourceServer\nreturned mail.example\n== bean emailSources.getDataSourcePassword\nreturned s=cret\n"), out);

        // The alias is added before setDataSourceId and readFromDatabase, so the list that is read
        // shows the stored alias for that source.
        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("mail") + "\n"
            + "useBean aliases oracle.context.isearch.admin.sources.EmailAliasList\n"
            + "bean aliases setSession $session\n"
            + "bean aliases addEmailAlias " + id + " developers@lists.example\n"
            + "bean aliases setDataSourceId " + id + "\n"
            + "bean aliases readFromDatabase\n"
            + "bean aliases getEmailAliasList\n"
            + "useBean emailSources oracle.context.isearch.admin.sources.EmailDataSourceList\n"
            + "bean emailSources setSession $session\n"
            + "bean emailSources readFromDatabase\n"
            + "bean emailSources deleteMailingList dev-list\n");
        // Each alias is printed as a pair whose second element is null here.
        assertTrue(out.contains("getEmailAliasList\nreturned [(developers@lists.example, null)]\n"), out);
        assertEquals(null, Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_SRC_URL = ?", "dev@lists.example"));
    }
}
