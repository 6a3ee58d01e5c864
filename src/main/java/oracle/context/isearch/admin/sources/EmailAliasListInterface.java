/*
 * Declares alias-list operations for a data source with ids passed as strings, plus an overloaded
 * getEmailAliasList(int) that returns an Iterator instead of a Vector.
 */
package oracle.context.isearch.admin.sources;

import java.util.Iterator;
import java.util.Vector;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface EmailAliasListInterface
extends AdminObjectInterface

{
    public void      setDataSourceId(String id);

    public void      addEmailAlias(String dsId, String aliasName) throws Exception;

    public void      removeEmailAlias(String dsId, String aliasName) throws Exception;

    public Vector    getEmailAliasList();

    public Iterator    getEmailAliasList(int dataSourceId);

    public String    toString();
}
