package oracle.context.isearch.admin.exception;

public class NoSuchScheduleException extends AdminException
{
    /**
     *  Constructs an NoSuchScheduleException with a null message
     */
    public NoSuchScheduleException()
    {
        super();
    }

    /**
     *  Constructs an NoSuchScheduleException sched Id
     */
    public NoSuchScheduleException(int sched_id)
    {
        m_offending_sched_id = new Integer(sched_id);
    }


    /**
     * The code "20012", a dash and the schedule id; the default constructor gives "20012--1".
     */
    public String getMessage()
    {
        return "20012" + "-" + m_offending_sched_id;
    }



    private String message;
    protected Integer m_offending_sched_id = new Integer(-1);
}
