/*
 * Creates a file source 'shared' in one run, then sets up its crawl rules in a second run. The
 * rules are starting URLs (FileUrls), inclusion and exclusion domains (FileDomainControl) and a
 * display URL mapping (FileDisplayUrls). All three beans are keyed by the source id read from
 * WK$_DATA_SOURCE. Each bean writes to the database and is then read back before its getter runs,
 * so the checked lists are what was stored.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The file source pages: create, starting URLs, inclusion/exclusion patterns, display URLs. */
class FileSourcesTest
{
    @Test
    void fileSourceWithUrlsPatternsAndDisplayUrls() throws Exception
    {
        // @fileSource passes the helper bean itself as the argument of createFileSource.
        Scripts.withInstance("files", "FILES", ""
            + "useBean fileSources oracle.context.isearch.admin.sources.FileDataSourceList\n"
            + "useBean fileSource oracle.context.isearch.admin.sources.FileDataSourceHelper\n"
            + "bean fileSources setSession $session\n"
            + "bean fileSource setName shared\n"
            + "bean fileSource setDefaultLang en\n"
            + "bean fileSources createFileSource @fileSource\n");
        // DS_TYPE_ID 4 limits the lookup to file sources with that name.
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ? AND DS_TYPE_ID = 4", "shared");
        // The order of steps matters. Each bean gets the session and the source id before any read
        // or write, and each getter comes after a readFromDatabase that follows writeToDatabase.
        String out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("files") + "\n"
            + "useBean fileUrls oracle.context.isearch.admin.sources.FileUrls\n"
            + "bean fileUrls setSession $session\n"
            + "bean fileUrls setCrawlerID " + id + "\n"
            + "bean fileUrls addFileUrl file:///srv/docs/\n"
            + "bean fileUrls writeToDatabase\n"
            + "bean fileUrls readFromDatabase\n"
            + "bean fileUrls getFileUrls\n"
            + "useBean fileDomains oracle.context.isearch.admin.sources.FileDomainControl\n"
            + "bean fileDomains setSession $session\n"
            + "bean fileDomains setCrawlerID " + id + "\n"
            + "bean fileDomains readFromDatabase\n"
            + "bean fileDomains addInclusionDomain /srv/docs\n"
            + "bean fileDomains addExclusionDomain /srv/docs/tmp\n"
            + "bean fileDomains writeToDatabase\n"
            + "bean fileDomains readFromDatabase\n"
            + "bean fileDomains getInclusionDomains\n"
            + "bean fileDomains getExclusionDomains\n"
            + "useBean displayUrls oracle.context.isearch.admin.sources.FileDisplayUrls\n"
            + "bean displayUrls setSession $session\n"
            + "bean displayUrls setDatasourceId " + id + "\n"
            + "bean displayUrls setFileDisplayUrls file:///srv/docs/ http://docs.example/\n"
            + "bean displayUrls readFromDatabase\n"
            + "bean displayUrls getDisplayUrlPrefix\n");
        // The run's output prints each call followed by 'returned' and its value, so one match
        // pins both the call and its result.
        assertTrue(out.contains("getFileUrls\nreturned [file:///srv/docs/]\n"), out);
        assertTrue(out.contains("getInclusionDomains\nreturned [/srv/docs]\n"), out);
        assertTrue(out.contains("getExclusionDomains\nreturned [/srv/docs/tmp]\n"), out);
        // endsWith: getDisplayUrlPrefix is the last call of the run. Its value is the second
        // argument given to setFileDisplayUrls, read back after the set.
        assertTrue(out.endsWith("getDisplayUrlPrefix\nreturned http://docs.example/\n"), out);
    }
}
