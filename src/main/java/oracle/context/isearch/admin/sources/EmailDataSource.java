/*
 * Describes an email data source by its id, name and email address, and holds an EmailAliasList
 * for its aliases. readDBValues looks up the row for getID() in wk$data_source and copies its name
 * and DS_SRC_URL into the name and address; it does not touch the alias list. getAliasList hands
 * back the vector of whichever EmailAliasList is currently held, and getType reports the fixed
 * kind "EMAIL".
 */
package oracle.context.isearch.admin.sources;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminUtil;

public final class EmailDataSource extends CrawlableSource
{
    protected String        m_emailAddr = null;
    /**
     * Starts as a fresh empty list and can be replaced through setAliasList; getAliasList reads
     * through whichever object is held.
     */
    protected EmailAliasList      m_emailAliasList = new EmailAliasList();

    private static final String s_SELECT_EMAIL_SRC =
    "select DS_NAME , DS_SRC_URL from wk$data_source where ds_id = ?";

    public EmailDataSource() {}

    /**
     * Sets the fields through the synchronized setters; no database access happens here.
     */
    public EmailDataSource(int id, String dsName, String emailAddr)
    {
        setID(id);
        setName(dsName);
        setEmailAddr(emailAddr);
    }

    //seter
    public synchronized void setAliasList(EmailAliasList eaList)
    {
        m_emailAliasList = eaList;
    }//setAliasList

    public synchronized void setEmailAddr(String emailAddress)
    {
        m_emailAddr = emailAddress;
    }//setEmailAddr

    //getter
    public synchronized Vector getAliasList()
    {
        // Returns the alias list's own vector, not a copy.
        return m_emailAliasList.getEmailAliasList();
    }//getAliasList

    public synchronized String getEmailAddr()
    {
        return m_emailAddr;
    }//getEmailAddr

    //implementations
    public synchronized String getType()
    {
        return "EMAIL";
    }

    public synchronized void readDBValues() throws Exception
    {
        if (AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("* EmailDataSource.readDBValues BEGIN *",
                          1,
                          2);
        }
        int dataSourceId = getID();
        PreparedStatement stmt = null;

        if (AdminConstants.DEBUG) {
            String debugMsg = "Execute " + s_SELECT_EMAIL_SRC + "\n" +
                "      data source id = " + dataSourceId;
            AdminUtil.printDebugMsg(debugMsg,
                          3,
                          2);
        }
        ResultSet rs = null;
        try {
        stmt = m_connection.prepareStatement(s_SELECT_EMAIL_SRC);
        stmt.setInt(1, dataSourceId);

        rs = stmt.executeQuery();
        if(rs != null)
        {
            String dsName = "";
            String dsEmailAddress = "";

            // If several rows match, the last row's values win; if none match, the name and
            // address keep their previous values.
            while(rs.next())
            {
                dsName = rs.getString(1);
                // The source URL column is what this class stores as the email address.
                dsEmailAddress = rs.getString(2);
                if (AdminConstants.DEBUG) {
                    String debugMsg =
                        "      source Name = " + dsName + "\n" +
                        "      email Addr = " + dsEmailAddress;
                    AdminUtil.printDebugMsg(debugMsg,
                                  3,
                                  2);
                }
                setName(dsName);
                setEmailAddr(dsEmailAddress);
            }
        }
        } finally {
            // The nested finally closes the statement even when closing the ResultSet throws; with
            // no catch here, SQLExceptions reach the caller.
            try {
                if (rs != null) rs.close();
            } finally {
                if (stmt != null) stmt.close();
            }
        }
    }//readDBValues


    public synchronized String toString()
    {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("\t").append( this.getClass().getName() ).append("\n");

        strBuff.append("\t\t").append(getID()).append("\n");
        // A null name is written as the word null.
        if( getName() != null) {
            strBuff.append("\t\t").append(getName()).append("\n");
        }else {
            strBuff.append("\t\t").append("null").append("\n");
        }

        strBuff.append("\t\t").append(Integer.toString(m_id)).append("\n");

        return strBuff.toString();
    }
}
