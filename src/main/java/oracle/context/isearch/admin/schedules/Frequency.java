package oracle.context.isearch.admin.schedules;

import oracle.context.isearch.admin.util.AdminObject;

/**
 *	This is the frequency class for the frequency interval string generated 
 * using the different schedule interfaces
 */
public class Frequency  extends AdminObject implements FrequencyInterface {

	protected String m_interval;
	
  /**
   * The interval is stored as given, with no format check and null allowed, so toString returns
   * exactly what was passed in.
   */
  public Frequency(String interval) 
  {
  	m_interval = interval;	
  }
	
	/**
	 * this method returns the default montly schedule
	 */
	public static Frequency getDefaultMonthlyInterval() {
		// A new instance on every call, so callers may hold it without sharing state with other
		// callers.
		return new Frequency("DY0701");
	}
	
	/**
	 * this method return the interval string
	 */
	public String toString() {
		return m_interval;
	}
	

} /* end of Frequency class */
