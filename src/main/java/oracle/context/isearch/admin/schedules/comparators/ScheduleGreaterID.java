package oracle.context.isearch.admin.schedules.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ScheduleInterface;

/**
 * This class implements a comparator that compares and sorts the schedule 
 * objects by the ID in descending order
 */
public class ScheduleGreaterID implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    ScheduleInterface l_l_sch = (ScheduleInterface) o1;
    ScheduleInterface l_r_sch = (ScheduleInterface) o2;
    
    // Comparing right to left gives descending order, so a higher ID sorts first; explicit
    // comparisons avoid subtraction overflow.
    if(l_r_sch.getID() > l_l_sch.getID())
    {
      return 1;
    }
    else if(l_r_sch.getID() < l_l_sch.getID())
    {
      return -1;
    }
    else
    {
      return 0;
    }
  }
}
