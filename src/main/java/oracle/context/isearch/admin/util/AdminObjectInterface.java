package oracle.context.isearch.admin.util;

import javax.servlet.http.HttpSession;

/**
 * A model object of the administration tool: it works in an HTTP session, whose "connection" it
 * uses, and reads and writes its state from and to the database.
 */
public interface AdminObjectInterface
{
    /**
     * The session must be set before either database call, since both work through it.
     */
    public void setSession(HttpSession session);

    public void readFromDatabase() throws Exception;

    public void writeToDatabase() throws Exception;
}
