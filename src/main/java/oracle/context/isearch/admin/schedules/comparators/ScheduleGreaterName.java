package oracle.context.isearch.admin.schedules.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ScheduleInterface;

/**
 * This class implements a comparator that compares and sorts the schedule 
 * objects by the name in descending order
 */
public class ScheduleGreaterName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    ScheduleInterface l_l_sch = (ScheduleInterface) o1;
    ScheduleInterface l_r_sch = (ScheduleInterface) o2;
    
    // Arguments are swapped so names sort in descending order; a null name on either schedule
    // throws NullPointerException.
    return(l_r_sch.getName().compareTo(l_l_sch.getName()));  
  }
}
