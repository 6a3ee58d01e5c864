/*
 * Creates a web source and a data group in one script, where a second createDataGroup with the
 * same name is expected to fail. A second script then sets the group's English display name, adds
 * the source, writes and rereads the group, and removes it. The group and source ids are looked up
 * in WKSYS tables between the scripts. The last query shows that removing the group also dropped
 * its mapping to the source.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The data group pages: create a group, put a source in it, display name, remove. */
class DataGroupsTest
{
    @Test
    void groupsHoldSources() throws Exception
    {
        // createDataGroup media runs twice; the second call must be refused with an exception
        // naming media.
        String out = Scripts.withInstance("grp", "GRPSRC", ""
            + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
            + "useBean webSource oracle.context.isearch.admin.sources.WebDataSourceHelper\n"
            + "bean webSources setSession $session\n"
            + "bean webSource setName docs\n"
            + "bean webSources createWebSource @webSource\n"
            + "useBean groups oracle.context.isearch.admin.sources.DataGroupList\n"
            + "bean groups setSession $session\n"
            + "bean groups createDataGroup media\n"
            + "bean groups createDataGroup media\n");
        String group = Scripts.query("SELECT SG_ID FROM WKSYS.WK$_SOURCE_GROUP WHERE SG_NAME = ?", "media");
        String source = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "docs");
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG23272: media"), out);

        // getDataGroup binds the group bean as group, which is given its own session before
        // addDataSource and writeToDatabase.
        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("grp") + "\n"
            + "useBean groups oracle.context.isearch.admin.sources.DataGroupList\n"
            + "bean groups setSession $session\n"
            + "bean groups readFromDatabase\n"
            + "bean groups setGroupDisplayName " + group + " en Media\n"
            + "bean groups getDataGroup " + group + " -> group\n"
            + "bean group setSession $session\n"
            + "bean group addDataSource " + source + "\n"
            + "bean group writeToDatabase\n"
            + "bean group readFromDatabase\n"
            + "bean group getDataSourceCount\n"
            + "bean groups removeDataGroup " + group + "\n"
            + "bean groups readFromDatabase\n"
            + "bean groups getDataGroupCount\n");
        assertTrue(out.contains("== bean group.getDataSourceCount\nreturned 1\n"), out);
        assertTrue(out.endsWith("== bean groups.getDataGroupCount\nreturned 0\n"), out);
        // No mapping row remains for the source once its group is removed.
        assertEquals(null, Scripts.query("SELECT SG_ID FROM WKSYS.WK$GROUP_DS_MAPPING WHERE DS_ID = ?", source));
    }
}
