package oracle.context.isearch.admin.schedules;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.AdminConstants;

/**
 * this is the frequency helper object for generating ces interval strings using
 * the different time schedule.
 */

public class FrequencyHelper extends oracle.context.isearch.admin.util.AdminObject {

	private final static String _hourly_sched_stmt = "BEGIN ? := wk_job.hourly_schedule(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	private final static String _weekly_sched_stmt = "BEGIN ? := wk_job.weekly_schedule(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	private final static String _monthly_sched_stmt = "BEGIN ? := wk_job.monthly_schedule(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	private final static String _daily_sched_stmt = "BEGIN ? := wk_job.daily_schedule(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		
	public FrequencyHelper(HttpSession session) {
		super();
		m_session = session;
		// The connection is read from the session once here; every schedule call below uses it, so
		// the session must hold it before construction.
		m_connection = (Connection)session.getValue("connection");
		
	}

	/**
	 * get system generated frequency string for the <code>hours</code>
	 * @param hours the hour value passed to the hourly schedule
	 * @return the CES interval string for the specified hour, or null on a backend error
	 */
	public String getFreqStringHourlySchedule(int hours) 
		throws java.lang.Exception 
	{
		String frequencyString = null;
		CallableStatement callStmt = null;
		
		try
		{
			callStmt = m_connection.prepareCall(_hourly_sched_stmt);
			callStmt.registerOutParameter(1, Types.VARCHAR);
			callStmt.setInt(2, hours);
			callStmt.executeQuery();
			frequencyString = callStmt.getString(1);
		}
		catch(SQLException ex)
		{
			// The SQL error is handed to the shared handler, and if that returns normally the
			// method returns null, so callers must check for it.
			oracle.context.isearch.admin.util.AdminObject.handleBackEndException(ex,
					m_connection, AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL); 
		}
		finally {
			// The statement is closed in every case, and a failure while closing is only printed
			// so it cannot hide the result or the original error.
			try
			{
				if(callStmt != null)
					callStmt.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return frequencyString;
	}
	
	
	/**
	 * get system generated frequency string for the specified first and second frequency string
	 * @param firstFrequency
	 * @param secondFrequency
	 * @return the CES interval string for the specified schedule info, or null on a backend error
	 */
	public String getFreqStringDailySchedule(int firstFrequency, int secondFrequency) 
		throws java.lang.Exception 
	{
		String frequencyString = null;
		CallableStatement callStmt = null;
		
		try
		{
			callStmt = m_connection.prepareCall(_daily_sched_stmt);
			callStmt.registerOutParameter(1, Types.VARCHAR);
			callStmt.setInt(2, firstFrequency);
			callStmt.setInt(3, secondFrequency);
			callStmt.executeQuery();
			frequencyString = callStmt.getString(1);
		}
		catch(SQLException ex)
		{
			oracle.context.isearch.admin.util.AdminObject.handleBackEndException(ex,
					m_connection, AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL); 
		}
		finally {
			try
			{
				if(callStmt != null)
					callStmt.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return frequencyString;
	}
	
	/**
	 * get system generated frequency string for the specified first second and third frequency string
	 * @param secondFrequency
	 * @param thirdFrequency
	 * @param firstFrequency
	 * @return the CES interval string for the specified schedule info, or null on a backend error
	 */
	public String getFreqStringWeeklySchedule(int secondFrequency, int thirdFrequency, int firstFrequency) 
		throws java.lang.Exception 
	{
		String frequencyString = null;
		CallableStatement callStmt = null;
		
		try
		{
			callStmt = m_connection.prepareCall(_weekly_sched_stmt);
			callStmt.registerOutParameter(1, Types.VARCHAR);
			callStmt.setInt(2, firstFrequency);
			callStmt.setInt(3, secondFrequency);
			callStmt.setInt(4, thirdFrequency);
			callStmt.executeQuery();
			frequencyString = callStmt.getString(1);
		}
		catch(SQLException ex)
		{
			oracle.context.isearch.admin.util.AdminObject.handleBackEndException(ex,
					m_connection, AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL); 
		}
		finally {
			try
			{
				if(callStmt != null)
					callStmt.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return frequencyString;
	}	
	
	/**
	 * get system generated monthly frequency string; the parameters are bound
	 * in the order firstFrequency, secondFrequency, thirdFrequency
	 * @return the CES interval string for the specified schedule info, or null on a backend error
	 */
	public String getFreqStringMonthlySchedule(int secondFrequency, int thirdFrequency, int firstFrequency) 
		throws java.lang.Exception 
	{
		String frequencyString = null;
		CallableStatement callStmt = null;
		
		try
		{
			callStmt = m_connection.prepareCall(_monthly_sched_stmt);
			callStmt.registerOutParameter(1, Types.VARCHAR);
			// Same reordering as the weekly call: firstFrequency, the last argument, is bound
			// first.
			callStmt.setInt(2, firstFrequency);
			callStmt.setInt(3, secondFrequency);
			callStmt.setInt(4, thirdFrequency);
			callStmt.executeQuery();
			frequencyString = callStmt.getString(1);
		}
		catch(SQLException ex)
		{
			oracle.context.isearch.admin.util.AdminObject.handleBackEndException(ex,
					m_connection, AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL); 
		}
		finally {
			try
			{
				if(callStmt != null)
					callStmt.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return frequencyString;
	}		
	
    /**
     * Given the frequency String and the message constants, this fuction generates 
     * the human readable form of the frequency.
     *
     * @param freq The Frequency interval
     * @param consts the message source
     * 
     * @return String that is the human readable form of the Frequency String
     */
	public String getHumanReadableStringForFrequency(String freq, AdminConstants consts)
  	throws Exception 
  {
  	String displayFreq;
  	int endHour = 0 ;
  	int minutes = 0 ;
  	
  	// A null interval gives null rather than a message; "ONDEMAND" is the one value without the
  	// two-letter prefix that the code below relies on.
  	if (freq == null) 
    {
			return null;
		}
		if (freq.equals("ONDEMAND")) 
    {
			displayFreq = consts.getMessage(80594);
			return displayFreq;
		}
		// Any other input must be at least two characters long, or substring throws
		// StringIndexOutOfBoundsException.
		String first_two_char = freq.substring(0,2);

		if (AdminConstants.DEBUG) 
    {
			System.err.println("l_first_two_char " + first_two_char + "<br>");
		}

		String endHourStr = "";
		// DD and DY keep the hour from position 4 on, and every other prefix from position 6 on;
		// for example, "DY0701" gives the hour "01".
		if (! (first_two_char.equals("DD") || first_two_char.equals("DY")) ) 
    {
			endHourStr = freq.substring(6);
		} 
    else 
    {
			endHourStr = freq.substring(4);
		}

		// With "24" remapped, an interval ending at 24 shows the same hour as one ending at 00.
		if (endHourStr != null && endHourStr.equals("24")) 
    {
			endHourStr = "00"; // hour 24 is displayed as 00
		}
			
		if ((first_two_char.equals("HH"))) 
    {
			// For HH the hour field is not used; everything from position 4 on is the count that
			// fills the message.
			String minsTime = freq.substring(4);
			if (minsTime.equals("01")) 
      {
        if (AdminConstants.DEBUG)
  				System.err.println("10405");
				return consts.getMessage(10405);					
			} 
      else 
      {
        if (AdminConstants.DEBUG)
  				System.err.println("10406-"+minsTime);
				String displayTime = minsTime;
				// strip a leading zero such as in 04
				if (minsTime.startsWith("0")) 
        {
					displayTime = minsTime.substring(1);
				}
				return consts.getMessage(10406, displayTime, null, null, null, null);
			}
		} 
    else if (first_two_char.equals("DD")) 
    {
			// Positions 2 to 4 are the day count; "01" chooses the single day message, and any
			// other value is passed on with its leading zero kept.
			String l_day_time = freq.substring(2,4);
			if (l_day_time != null && l_day_time.equals("01")) 
      {
        if (AdminConstants.DEBUG)
  			  System.err.println("10407 - "+endHourStr);
				return consts.getMessage(10407, endHourStr, null, null, null, null);
			} 
      else 
      {
        if (AdminConstants.DEBUG)
          System.err.println("10408 - "+l_day_time+" - "+endHourStr);
				return consts.getMessage(10408, l_day_time, endHourStr, null, null, null);
			}
		} 
    else if (first_two_char.equals("DY")) 
    {
			String day_freq = freq.substring(2,4);
			// A non-numeric day field throws NumberFormatException, which this method does not
			// catch.
			int l_day_freq = Integer.parseInt(day_freq);		
			// The remainder by 7 picks the day name and the quotient gives the week count; for
			// "DY0701", 7 % 7 = 0 selects message 10415 and 7 / 7 = 1 selects the every week
			// message 10409.
			switch (l_day_freq % 7) 
      {
				case 0: day_freq = consts.getMessage(10415);break;
				case 1: day_freq = consts.getMessage(10416);break;
				case 2: day_freq = consts.getMessage(10417);break;
				case 3: day_freq = consts.getMessage(10418);break;
				case 4: day_freq = consts.getMessage(10419);break;
				case 5: day_freq = consts.getMessage(10420);break;
				case 6: day_freq = consts.getMessage(10421);break;
			}
			
			// Integer division has already truncated, so floor changes nothing; values below 7
			// give 0 weeks and use message 10410.
			int l_total_weeks = (int) Math.floor(l_day_freq / 7);
			
			if (l_total_weeks == 1) 
      {
        if (AdminConstants.DEBUG)
					System.err.println("10409(Every Week) - "+day_freq+" - "+endHourStr);
        return consts.getMessage(10409, day_freq, endHourStr, null, null, null);
			} 
      else 
      {
        Integer totalWeek = new Integer(l_total_weeks);
        if (AdminConstants.DEBUG)
				  System.err.println("10410 - "+totalWeek+" - "+day_freq+" - "+endHourStr);
				return consts.getMessage(10410, totalWeek, day_freq, endHourStr, null, null);
			}
		}
    else if (first_two_char.equals("MM")) 
    {
			// For MM and DM, positions 4 to 6 hold the count that chooses the single or repeating
			// message, and positions 2 to 4 are passed through unchanged.
			String l_day_time = freq.substring(4,6);
			String day_time = freq.substring(2,4);
			if (l_day_time != null && l_day_time.equals("01")) 
      {
        if (AdminConstants.DEBUG)
  				System.err.println("10411 - "+day_time+" - "+endHourStr);
				return consts.getMessage(10411, day_time, endHourStr, null, null, null);
			} 
      else 
      {
        if (AdminConstants.DEBUG)
  				System.err.println("10412 - "+l_day_time+" - "+day_time+" - "+endHourStr);
				return consts.getMessage(10412, l_day_time, day_time, endHourStr, null, null);
			}
		}
    else if (first_two_char.equals("DM")) 
    {
			String l_day_time = freq.substring(4,6);
			String day_time = freq.substring(2,4);
			if (l_day_time != null && l_day_time.equals("01")) 
      {
				return consts.getMessage(10413, day_time, endHourStr, null, null, null);
			} 
      else 
      {
				return consts.getMessage(10414, l_day_time, day_time, endHourStr, null, null);
			}
		}
    // An unknown prefix gives null, the same as a null interval.
    return null;
	} // getHumanReadableStringForFrequency


} // end class definition
