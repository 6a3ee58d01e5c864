package oracle.context.isearch.admin.util;

import javax.servlet.http.HttpSession;

/**
 * A model object of the administration tool that only reads its state from the database.
 */
public interface AdminReadOnlyObjectInterface
{
    public void setSession(HttpSession session);

    /**
     * Unlike AdminObjectInterface, this interface has no write method.
     */
    public void readFromDatabase() throws Exception;
}
