package oracle.context.isearch.admin.schedules.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ScheduleInterface;

/**
 * This class implements a comparator that compares and sorts the schedule 
 * objects by the ID in ascending order
 */
public class ScheduleLessID implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    ScheduleInterface l_l_sch = (ScheduleInterface) o1;
    ScheduleInterface l_r_sch = (ScheduleInterface) o2;
    
    // Left minus right ordering gives ascending IDs; explicit comparisons avoid the overflow that
    // subtracting IDs could cause.
    if(l_l_sch.getID() > l_r_sch.getID())
    {
      return 1;
    }
    else if(l_l_sch.getID() < l_r_sch.getID())
    {
      return -1;
    }
    else
    {
      return 0;
    }
  }
}
