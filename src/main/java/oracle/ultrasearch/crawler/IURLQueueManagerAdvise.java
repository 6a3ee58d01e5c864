/*
 * Listener that an IURLQueueManager takes through setAdvisee, for URL insertions, removals and
 * aborts.
 */
package oracle.ultrasearch.crawler;

import java.net.URL;

public interface IURLQueueManagerAdvise
{
   /**
    * The manager is passed in, so one listener can serve several queues.
    */
   public void inserted
   (
      IURLQueueManager manager,
      URL inserted

   );

   public void removed
   (
      IURLQueueManager manager,
      URL removed

   );

   public void abort
   (
      boolean by_stall
      
   );
}
