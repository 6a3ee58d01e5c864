/*
 * Declares what a scheduled job exposes: an ID, a type code, a frequency, and a max run time
 * paired with an unlimited flag.
 */
package oracle.context.isearch.admin.schedules;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface JobInterface extends AdminObjectInterface
{
	/**
	 * Type codes match the JI_TYPE column; IndexOptimizationJob queries for 3, the OPTIMIZE_FULL
	 * value.
	 */
	public static final int CRAWLER = 1;
	public static final int OPTIMIZE_FAST = 2;
	public static final int OPTIMIZE_FULL = 3;
	public int getID();
	public FrequencyInterface getFrequency();
	public void setFrequency(FrequencyInterface freq);
	public int getType();
	public boolean getHasUnlimitedMaxtime();
	public void setHasUnlimitedMaxtime(boolean unlimited);
	public long getMaxtime();
	public void setMaxtime(long maxtime);
}
