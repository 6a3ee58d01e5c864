package oracle.sysman.emdrep.dbjava.sqleval;

import java.util.ArrayList;

/** One step of a SQL statement's execution plan, with the steps below it. */
public class SqlPlanStepEntity
{
    private final String m_operation;
    private final String m_options;
    private final String m_objectName;
    private final ArrayList m_children = new ArrayList();

    /**
     * All three values are stored as given, with no checks, so any of them may be null.
     */
    public SqlPlanStepEntity(String operation, String options, String objectName)
    {
        m_operation = operation;
        m_options = options;
        m_objectName = objectName;
    }

    public String getOperation() { return m_operation; }
}
