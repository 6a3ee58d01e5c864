package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The file source pages: create, starting URLs, path rules, display URLs, the wizard's next step. */
class FileSourcesTest
{
    private static final String SRC = "oracle.context.isearch.admin.sources.";

    @Test
    void createSeedsRulesAndDisplayUrls() throws Exception
    {
        Scripts.withInstance("files", "FILES", ""
            + "useBean fileSources " + SRC + "FileDataSourceList\n"
            + "useBean fileSource " + SRC + "FileDataSourceHelper\n"
            + "bean fileSources setSession $session\n"
            + "bean fileSource setName shared\n"
            + "bean fileSource setDefaultLang fr\n"
            + "bean fileSources createFileSource @fileSource\n");
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "shared");
        String out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("files") + "\n"
            + "useBean urls " + SRC + "FileUrls\n"
            + "bean urls setSession $session\n"
            + "bean urls setCrawlerID " + id + "\n"
            + "bean urls readFromDatabase\n"
            + "bean urls addFileUrl file%3A%2F%2Flocalhost%2Fsrv%2Fshare%2F\n"
            + "bean urls writeToDatabase\n"
            + "useBean paths " + SRC + "FileDomainControl\n"
            + "bean paths setSession $session\n"
            + "bean paths setCrawlerID " + id + "\n"
            + "bean paths readFromDatabase\n"
            + "bean paths addInclusionDomain %2Fsrv%2Fshare\n"
            + "bean paths addExclusionDomain %2Fsrv%2Fshare%2Ftmp\n"
            + "bean paths writeToDatabase\n"
            + "bean paths readFromDatabase\n"
            + "bean paths getExclusionDomains\n"
            + "useBean display " + SRC + "FileDisplayUrls\n"
            + "bean display setSession $session\n"
            + "bean display setDatasourceId " + id + "\n"
            + "bean display setFileDisplayUrls file%3A%2F%2Flocalhost%2Fsrv%2Fshare http%3A%2F%2Ffiles.example%2Fshare\n"
            + "bean display readFromDatabase\n"
            + "bean display getDisplayUrlPrefix\n"
            + "bean display noFileDisplayUrls\n"
            + "bean display readFromDatabase\n"
            + "bean display getUseDisplayUrl\n"
            + SRC + "CaboSourceController createFileSourceWizard page=sources_file_new event=goto value=6 p_id=" + id + "\n");
        assertEquals("fr", Scripts.query("SELECT DS_DEFLANG FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", id), out);
        assertEquals("file://localhost/srv/share/", Scripts.query("SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE CC_PNAME = 'CC_SEED' AND CC_CW_ID = ?", id), out);
        assertEquals("/srv/share", Scripts.query("SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE CC_PNAME = 'CC_FILE_INCLUSION' AND CC_CW_ID = ?", id), out);
        assertTrue(out.contains("getExclusionDomains\nreturned [/srv/share/tmp]\n"), out);
        assertTrue(out.contains("getDisplayUrlPrefix\nreturned http://files.example/share\n"), out);
        assertTrue(out.contains("getUseDisplayUrl\nreturned false\n"), out);
        assertNull(Scripts.query("SELECT DSP_VALUE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_NAME = 'FILE_URL_PREFIX' AND DSP_DSID = ?", id), out);
        assertTrue(out.contains("destination = sources_acl_new.jsp?p_mode=create&p_src=file&p_id=" + id), out);
    }
}
