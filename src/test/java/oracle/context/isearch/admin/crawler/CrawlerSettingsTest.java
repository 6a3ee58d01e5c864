/*
 * Drives four admin beans in one script against a single instance and checks the transcript that
 * comes back: crawler thread count and depth, the HTTP proxy with its proxiless domains, the
 * recognized MIME types of data source 5, and the character set list. Each bean follows the same
 * order: setSession, readFromDatabase, setters, then writeToDatabase (or syncMimeTypes) and a
 * second readFromDatabase. The getters therefore report what was stored, not just what was set in
 * memory.
 */
package oracle.context.isearch.admin.crawler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The global crawler settings pages: crawler, proxy, MIME types and character sets. */
class CrawlerSettingsTest
{
    @Test
    void settingsAreStoredForTheInstance() throws Exception
    {
        // The proxy block writes twice. The first write stores example.org. The second comes after
        // example.net is added and every domain is removed, so the second getProxilessDomains must
        // show an empty list.
        String out = Scripts.withInstance("crawl", "CRAWL", ""
            + "useBean crawlerSettings oracle.context.isearch.admin.crawler.CrawlerSettings\n"
            + "bean crawlerSettings setSession $session\n"
            + "bean crawlerSettings readFromDatabase\n"
            + "bean crawlerSettings setNumCrawlerThreads 9\n"
            + "bean crawlerSettings setCrawlerDepth 3\n"
            + "bean crawlerSettings writeToDatabase\n"
            + "bean crawlerSettings readFromDatabase\n"
            + "bean crawlerSettings getNumCrawlerThreads\n"
            + "bean crawlerSettings getCrawlerDepth\n"
            + "useBean proxySettings oracle.context.isearch.admin.web.ProxySettingsJSPHelper\n"
            + "bean proxySettings setSession $session\n"
            + "bean proxySettings readFromDatabase\n"
            + "bean proxySettings setHttpProxy 8080 proxy.example\n"
            + "bean proxySettings addProxilessDomain example.org\n"
            + "bean proxySettings writeToDatabase\n"
            + "bean proxySettings readFromDatabase\n"
            + "bean proxySettings getHttpProxy\n"
            + "bean proxySettings getProxilessDomains\n"
            + "bean proxySettings addProxilessDomain example.net\n"
            + "bean proxySettings removeAllProxilessDomain\n"
            + "bean proxySettings writeToDatabase\n"
            + "bean proxySettings readFromDatabase\n"
            + "bean proxySettings getProxilessDomains\n"
            + "useBean mimeSettings oracle.context.isearch.admin.web.MimeSettingsJSPHelper\n"
            + "bean mimeSettings setDataSourceId 5\n"
            + "bean mimeSettings setSession $session\n"
            + "bean mimeSettings readFromDatabase\n"
            + "bean mimeSettings recognizeMimeType PDF\n"
            + "bean mimeSettings syncMimeTypes\n"
            + "bean mimeSettings readFromDatabase\n"
            + "bean mimeSettings getRecognizedMimeTypes\n"
            + "useBean charsets oracle.context.isearch.admin.crawler.CharacterSetList\n"
            + "bean charsets setSession $session\n"
            + "bean charsets readFromDatabase\n"
            + "bean charsets getCharacterSetList\n");
        assertTrue(out.contains("== bean crawlerSettings.getNumCrawlerThreads\nreturned 9\n"), out);
        assertTrue(out.contains("== bean crawlerSettings.getCrawlerDepth\nreturned 3\n"), out);
        assertTrue(out.contains("== bean proxySettings.getHttpProxy\nreturned http://proxy.example:8080\n"), out);
        assertTrue(out.contains("== bean proxySettings.getProxilessDomains\nreturned [example.org]\n"), out);
        assertTrue(out.contains("== bean proxySettings.getProxilessDomains\nreturned []\n"), out);
        // Only PDF is pinned. The regex needs PDF as the first entry and application/pdf before
        // the list's closing bracket, so other types may follow it.
        assertTrue(out.matches("(?s).*getRecognizedMimeTypes\nreturned \\[\\(PDF, [^\\]]*application/pdf.*"), out);
        // Each character set is printed as a pair, and UTF8 is expected with a null second
        // element.
        assertTrue(out.contains("(UTF8, null)"), out);
    }
}
