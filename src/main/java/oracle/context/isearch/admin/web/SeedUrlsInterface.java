/*
 * Lists the seed URL operations offered to callers: add with host, protocol and duplicate checks,
 * validate without storing, remove by URL, and list, on top of the inherited admin-object
 * contract.
 */
package oracle.context.isearch.admin.web;

import java.net.MalformedURLException;
import java.util.Iterator;

import oracle.context.isearch.admin.exception.InvalidSeedUrlException;
import oracle.context.isearch.admin.exception.UrlAlreadyExistsException;
import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface SeedUrlsInterface extends AdminObjectInterface
{
    public void addSeedUrl(String url) throws MalformedURLException,
                                              InvalidSeedUrlException,
                                              UrlAlreadyExistsException;
    public void validateSeedUrl(String url) throws MalformedURLException,
                                                   InvalidSeedUrlException;
    /**
     * Removal is by URL text, so the text is parsed and a malformed URL throws.
     */
    public void removeSeedUrl(String url) throws MalformedURLException;
    public Iterator getSeedUrls();
    public String toString();

}
