/*
 * Reports a schedule-related failure two ways: getMessage gives a raw code string, and
 * getTranslatedMessage looks the same numeric code up through AdminConstants.
 */
package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

public class DeleteDataSourceFromScheduleException extends AdminException
{
    /**
     *  Constructs an DeleteDataSourceFromScheduleException with a null message
     */
    public DeleteDataSourceFromScheduleException()
    {
        super();
    }

    /**
     *  Constructs an DeleteDataSourceFromScheduleException sched Id
     */
    public DeleteDataSourceFromScheduleException(int sched_id)
    {
        m_offending_sched_id = new Integer(sched_id);
    }


    public String getMessage()
    {
        // Id 3 yields "20012-3"; without an id, the default -1 gives "20012--1".
        return "20012" + "-" + m_offending_sched_id;
    }

    public String getTranslatedMessage(AdminConstants admin_constants) {
        // The boxed schedule id fills the first message argument, and the remaining four slots are
        // null.
        return admin_constants.getMessage(20012,
                                          m_offending_sched_id, null, null, null, null);
    }


    private String message;
    protected Integer m_offending_sched_id = new Integer(-1);
}
