/*
 * Defines the schedule-list operations: creating and removing schedules by ID, and looking
 * schedules up by ID or name. It also offers iterators sorted by ID, name or status, where sortby
 * chooses the direction.
 */
package oracle.context.isearch.admin.schedules;

import java.util.Iterator;

import oracle.context.isearch.admin.sources.Schedule;
import oracle.context.isearch.admin.sources.ScheduleInterface;
import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface ScheduleListInterface extends AdminObjectInterface
{
	void removeSchedule(int scheduleID) throws Exception;
	
  	/**
  	 * Returns the new schedule's ID, or -1 when it could not be determined.
  	 */
  	int createSchedule(Schedule schedule_data, 
						      FrequencyInterface freqObject) throws Exception;

	// Info Methods	
  	int getScheduleCount();
  	ScheduleInterface getSchedule(int scheduleID);
  	int getScheduleID(String scheduleName);
  	String getScheduleName(int scheduleID);
	/**
	 * Each of these returns a sorted snapshot rather than a live view of the list.
	 */
	Iterator getSchedulesByID(int sortby);
	Iterator getSchedulesByName(int sortby);
	Iterator getSchedulesByStatus(int sortby);
}

/***** End of ScheduleListInterface.java *****/
