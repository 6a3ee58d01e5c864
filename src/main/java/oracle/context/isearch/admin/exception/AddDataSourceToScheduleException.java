/*
 * Signals a failure tied to a schedule, reporting a fixed code joined by a hyphen to the schedule
 * id given at construction.
 */
package oracle.context.isearch.admin.exception;

public class AddDataSourceToScheduleException extends AdminException
{
    /**
     *  Constructs an AddDataSourceToScheduleException with a null message
     */
    public AddDataSourceToScheduleException()
    {
        super();
    }

    /**
     *  Constructs an AddDataSourceToScheduleException sched Id
     */
    public AddDataSourceToScheduleException(int sched_id)
    {
        m_offending_sched_id = new Integer(sched_id);
    }


    public String getMessage()
    {
        // Id 7 yields "20012-7"; the no-argument constructor leaves the default -1, which yields
        // "20012--1".
        return "20012" + "-" + m_offending_sched_id;
    }


    private String message;
    protected Integer m_offending_sched_id = new Integer(-1);
}
