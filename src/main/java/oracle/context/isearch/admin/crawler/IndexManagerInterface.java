/*
 * Declares the two schedule settings an index manager accepts: a maximum run time, which may be
 * unlimited, and an optimization frequency.
 */
package oracle.context.isearch.admin.crawler;

import oracle.context.isearch.admin.schedules.FrequencyInterface;
import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface IndexManagerInterface extends AdminObjectInterface
{
  public void setMaxtime(boolean no_max, long maxtime);

  public void setFrequency(FrequencyInterface frequency);
}
