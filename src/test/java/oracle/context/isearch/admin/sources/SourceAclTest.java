/*
 * Stores and reads back access control entries for sources. The first test builds two entries on
 * an e-mail source and stores them with setUltraSearchACL, then reads them through a second bean
 * for the same id. The second test shows that ACL policy 3 depends on the instance's secure flag.
 * The policy is refused first, accepted after the flag is set in WK$INST_LIST, then reloaded
 * through the ACL page.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/**
 * A source's generated ACL as the e-mail page's source object stores it: written and read as
 * WKSYS.ACL_ACES of WKSYS.ACL_ACE (ARRAY of STRUCT), with the ACL policy.
 */
class SourceAclTest
{
    /**
     * Package prefix; it is joined to a class name with no space between.
     */
    private static final String SRC = "oracle.context.isearch.admin.sources.";

    @Test
    void aclEntriesRoundTrip() throws Exception
    {
        // The source is created through the page object with ACL policy 1; the address is
        // URL-encoded as %40.
        Scripts.withInstance("acl", "ACLS", ""
            + SRC + "CaboCrawlableSource processEmailSource page=email_source p_src=email event=saveToDB"
            + " p_name=hr p_addr=hr%40lists.example p_aclPolicy=1\n");
        // The id comes from the name given on the page.
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "hr");
        // G-STAFF (type G, GRANT) and G-ANN (type F, DENY) are added in that order to the list
        // getACEList returns. setUltraSearchACL then stores them and the policy is changed to 2.
        // The separate bean 'again' reads ACL and policy from the database, so the checks do not
        // see the first bean's memory.
        String out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("acl") + "\n"
            + "useBean source " + SRC + "EmailDataSource\n"
            + "bean source setSession $session\n"
            + "bean source setID " + id + "\n"
            + "useBean staff " + SRC + "AccessControlEntry\n"
            + "bean staff setGUID G-STAFF\n"
            + "bean staff setPrincipalFormat GUID\n"
            + "bean staff setCollectionType G\n"
            + "bean staff setPrivilege GRANT\n"
            + "useBean ann " + SRC + "AccessControlEntry\n"
            + "bean ann setGUID G-ANN\n"
            + "bean ann setPrincipalFormat GUID\n"
            + "bean ann setCollectionType F\n"
            + "bean ann setPrivilege DENY\n"
            + "bean source getACEList -> aces\n"
            + "bean aces add @staff\n"
            + "bean aces add @ann\n"
            + "bean source setUltraSearchACL\n"
            + "bean source updateACLPolicy 2\n"
            + "useBean again " + SRC + "EmailDataSource\n"
            + "bean again setSession $session\n"
            + "bean again setID " + id + "\n"
            + "bean again readUltraSearchACLFromDB\n"
            + "bean again readACLPolicy\n"
            + "bean again getACLPolicy\n"
            + "bean again getACEList -> read\n"
            + "bean read size\n"
            + "bean read get 1 -> second\n"
            + "bean second getGUID\n"
            + "bean second getPrivilege\n"
            + "bean second getPermission\n");
        // The table numbers entries from 1 and ACE_NO 1 is the first added, while the list read
        // back is indexed from 0, so get 1 is G-ANN.
        assertEquals("G-STAFF", Scripts.query("SELECT GUID FROM WKSYS.WK$ACL_ACE WHERE ACE_NO = 1 AND DS_ID = ?", id), out);
        assertTrue(out.contains("getACLPolicy\nreturned 2\n"), out);
        assertTrue(out.contains("size\nreturned 2\n"), out);
        assertTrue(out.contains("getGUID\nreturned G-ANN\n== bean second.getPrivilege\nreturned DENY\n"), out);
        // Neither entry was given a permission, yet the second one reads back with this text.
        assertTrue(out.contains("getPermission\nreturned <read-properties/><read-contents/>\n"), out);
    }
    /** ACL policy 3 is refused on an instance without secure search, and set and read back on a secure one. */
    @Test
    void policyOnSecureInstance() throws Exception
    {
        // The web source 'vault' is made on an instance that starts without secure search.
        Scripts.withInstance("secure", "SECURE", ""
            + "useBean webSources " + SRC + "WebDataSourceList\n"
            + "useBean webSource " + SRC + "WebDataSourceHelper\n"
            + "bean webSources setSession $session\n"
            + "bean webSource setName vault\n"
            + "bean webSources createWebSource @webSource\n");
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "vault");
        // processACL in edit mode; called with no event it only reports the page values.
        String acl = SRC + "CaboCrawlableSource processACL page=edit_acl p_src=web p_mode=edit p_id=" + id;
        String session = Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("secure") + "\n";
        // Before the instance is marked secure, policy 3 yields the error key and message.
        String out = Scripts.run(session + acl + " event=saveToDB p_aclPolicy=3\n");
        assertTrue(out.contains("ERROR_KEY = Invalid ACL Policy. The instance does not support secure search."), out);
        // Marks the instance secure straight in WK$INST_LIST over a WKSYS connection from
        // dbstub.Db, closed before the next run.
        java.sql.Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        c.createStatement().execute("UPDATE WKSYS.WK$INST_LIST SET INST_SECURE = 'Y' WHERE INST_NAME = 'secure'");
        c.close();
        // Saves policy 3 again, then reloads the page without an event so its values are printed
        // last.
        out = Scripts.run(session + acl + " event=saveToDB p_aclPolicy=3\n" + acl + "\n");
        assertTrue(!out.contains("ERROR_KEY"), out);
        // The reload's last three keys: secure search on, policy 3 selected, source kind web.
        assertTrue(out.endsWith("result securityEnabledKey = Y\nresult selectValueKey = 3\nresult srcKey = web\n"), out);
    }
}
