package oracle.context.isearch.admin.users;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * Instance record; every accessor is synchronized on the object, so fields read and written
 * together stay consistent across threads.
 */
public class Instance extends AdminObject
{
	protected String m_mode;
	protected int m_id;		// instance id
	protected String m_name;
	protected String m_schema;
  protected String m_inst_owner;
	protected Subscriber m_subscriber;
    
  /*
  ** sql operators
  */
  private final static String s_SELECT_SUBSCRIBER_INFO = "select " +
                  "SL_ID, SL_NAME, SL_DN, SL_DEFAULT from " +
                  "wk$inst_list insLst, wk$subscriber_list subLst " +
		              " where insLst.inst_sub_id = subLst.sl_id and inst_id = ";
  /**
   * Default constructor
   */
  public Instance()
  {
  }

  /**
   * Constructor for creating instance with mode(default)
   */
  Instance(String newInstName, String schemaname)
  {
    // Mode is left null; only the setter fills it in.
    setName(newInstName);
    setSchema(schemaname);
  }

	/**
	 * This method returns the subscriber.
	 */
	public synchronized Subscriber getSubscriber()
	{
		return m_subscriber;
	}
	
	/**
	 * This method returns the instance name.
	 */
	public synchronized String getName()
	{
		return m_name;
	}

	/**
	 * This method returns the instance mode.
	 */
	public synchronized String getMode()
	{
		return m_mode;
	}

	/**
	 * This method returns the instance schema name.
	 */
	public synchronized String getSchema()
	{
		return m_schema;
	}

  /**
   * This method returns the instance owner.
   */
  public synchronized String getInstOwner()
  {
    return m_inst_owner;
  }

	/**
	 * This method returns the instance ID.
	 */
	public synchronized int getID()
	{
	    return m_id;
	}
	
	/**
	 * sets ID.
	 *@param id the new ID
	 */
	public synchronized void setID(int id)
	{
	    m_id = id;
	}

	/**
	 * This method sets the instance name.
	 */
	public synchronized void setName(String name)
	{
		m_name = name;
	}

	/**
	 * This method sets the instance mode.
	 */
	public synchronized void setMode(String mode)
	{
		m_mode = mode;
	}

	/**
	 * This method sets the instance schemaname.
	 */
	public synchronized void setSchema(String schema)
	{
		m_schema = schema;
	}

  /**
   * This method sets the instance owner.
   */
  public synchronized void setInstOwner(String owner)
  {
    m_inst_owner = owner;
  }

  /**
   * Does nothing unless the database is version 904; otherwise the subscriber stays as it was.
   */
  public synchronized void readSubscriberInfo() throws Exception
	{
        if (AdminConstants.DEBUG) 
            System.err.println("=== readSubscriberInfo BEGIN === ");

        PreparedStatement  ps = null;

		if (isDatabaseVersion904()){

			if (AdminConstants.DEBUG) 
				System.err.println("Execute " + 
					s_SELECT_SUBSCRIBER_INFO + getID()); 
 
		 ResultSet rs = null;
     try 
		 {
      // Concatenating the int ID is safe here because an int can only render as digits.
      ps = m_connection.prepareStatement(s_SELECT_SUBSCRIBER_INFO + 
                                         getID());
      rs = ps.executeQuery();

			// read the subscriber row, if any
			if (rs != null && rs.next())
			{
				// Retrieve information
				int subID = rs.getInt(1);
				String subName = rs.getString(2);
				String subDN = rs.getString(3);
				String subDefault = rs.getString(4);

				if (AdminConstants.DEBUG)
				{
					System.err.println("Subscriber id => " + subID +
								  	   "\nSubscriber name => " + subName +
								       "\nSubscriber DN => " + subDN + 
									   "\nDefault subscriber => " + subDefault);
				}

				// The existing Subscriber is updated in place, so callers holding it see the new
				// values.
				if (m_subscriber == null)
					m_subscriber = new Subscriber(subID, subName, subDN);
				else
				{
					m_subscriber.setID(subID);
					m_subscriber.setSubDN(subDN);
					m_subscriber.setSubName(subName);
				}
			}
    } catch(SQLException e) 
		{
		    e.printStackTrace();
            // Error code 10003 is passed along; this handler decides whether the method actually
            // throws.
            handleBackEndException(e,m_connection,
                                   AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
				 // Close failures are only printed, so they never hide an exception raised in the
				 // try block.
				 try {
					 if (rs != null)
						rs.close();
					 if (ps != null)
						ps.close();
         } catch (Exception e) {
					 e.printStackTrace();
         }
		 }
		}
	}
}
