package oracle.context.isearch.admin.schedules.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ScheduleInterface;

/**
 * This class implements a comparator that compares and sorts the schedule 
 * objects by the name in ascending order
 */
public class ScheduleLessName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    ScheduleInterface l_l_sch = (ScheduleInterface) o1;
    ScheduleInterface l_r_sch = (ScheduleInterface) o2;
    
    // Natural String order gives ascending names; a null name on either schedule throws
    // NullPointerException.
    return(l_l_sch.getName().compareTo(l_r_sch.getName()));  
  }
}
