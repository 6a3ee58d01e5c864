package oracle.sysman.util.healthMonitor;

import oracle.sysman.emSDK.emd.dtd.ScheduleComputer;

/**
 * A task watched by the HealthMonitor: it must ping within its interval
 * (seconds) of its last ping or registration, else its callback is called.
 */
public class TaskRegistration
{
    private final int m_interval;
    private final boolean m_recurring;
    private final TaskCallback m_callback;
    private long m_dueTime;

    public TaskRegistration(int interval, boolean recurring, TaskCallback callback)
    {
        m_interval = interval;
        m_recurring = recurring;
        m_callback = callback;
        // The clock starts at construction, so a new task gets a full interval before its first
        // ping is due.
        setDueTime();
    }

    /** The time (ms) by which the task must ping. */
    public long getDueTime()
    {
        return m_dueTime;
    }

    /** Due one interval from now. */
    public void setDueTime()
    {
        // Seconds times 1000L is computed in long. For example, an interval of 30 makes the task
        // due 30000 ms from now.
        m_dueTime = ScheduleComputer.getCurTime() + m_interval * 1000L;
    }

    /** Moves the due time forward by the given seconds. */
    public void advanceDueTime(int seconds)
    {
        // This adds to the old due time, not to now, so time already overdue still counts against
        // the task.
        m_dueTime += seconds * 1000L;
    }

    public TaskCallback getViolCb()
    {
        return m_callback;
    }

    /** True when the task pings again and again (it stays watched after a ping). */
    public boolean isIterTask()
    {
        return m_recurring;
    }

    /** Pings the task's registration at the HealthMonitor. */
    public void ping()
    {
        HealthMonitor.taskPing(this);
    }

    public String toString()
    {
        return "TaskRegistration[interval=" + m_interval + "s, recurring=" + m_recurring
            + ", due=" + m_dueTime + ", callback=" + m_callback + "]";
    }
}
