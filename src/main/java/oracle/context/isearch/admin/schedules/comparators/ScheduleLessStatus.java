package oracle.context.isearch.admin.schedules.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ScheduleInterface;

/**
 * This class implements a comparator that compares and sorts the schedule 
 * objects by the status in ascending order
 */
public class ScheduleLessStatus implements Comparator
{
  public int compare(Object o1, Object o2)                            
  {
    ScheduleInterface l_l_sch = (ScheduleInterface) o1;
    ScheduleInterface l_r_sch = (ScheduleInterface) o2;
    
    // Natural order gives ascending statuses; a null status on either schedule throws
    // NullPointerException.
    return(l_l_sch.getStatus().compareTo(l_r_sch.getStatus()));
  }
}
