package oracle.sysman.util.healthMonitor;

/** Called by the HealthMonitor when a registered task did not ping in time. */
public interface TaskCallback
{
    /**
     * @return negative to stop watching the task, 0 to watch it for another
     *         interval from now, positive to give it that many more seconds
     */
    int pingPastDue();
}
