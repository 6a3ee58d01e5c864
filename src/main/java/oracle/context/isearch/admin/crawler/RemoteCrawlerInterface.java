/*
 * Adds no members to AdminObjectInterface and only names a separate type.
 */
package oracle.context.isearch.admin.crawler;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface RemoteCrawlerInterface extends AdminObjectInterface
{
}
