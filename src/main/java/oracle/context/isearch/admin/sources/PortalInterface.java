/*
 * Declares a portal as an admin object with a read-only integer ID, plus a name and URL base that
 * can be read and set.
 */
package oracle.context.isearch.admin.sources;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface PortalInterface
    extends AdminObjectInterface
{
    public int getID();
    public String getName();

    public void setName(String  aname);
    public void setURLBase(String urlBase);
    public String getURLBase();
}
