/*
 * Adds no members to AdminObjectInterface; RemoteCrawlerList implements it as its type.
 */
package oracle.context.isearch.admin.crawler;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface RemoteCrawlerListInterface extends AdminObjectInterface
{
}
