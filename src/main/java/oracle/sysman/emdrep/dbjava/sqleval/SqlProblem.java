package oracle.sysman.emdrep.dbjava.sqleval;

/**
 * A problem found in the evaluation of a SQL statement: its problem class
 * code, its severity and the value it was derived from.
 */
public class SqlProblem
{
    private final int m_problemClassCode;
    private final double m_problemSeverity;
    private final double m_problemDerivedValue;

    /**
     * Values are set once here and have no setters. Severity and derived value are kept exactly as
     * passed, with no range check.
     */
    public SqlProblem(int problemClassCode, double problemSeverity, double problemDerivedValue)
    {
        m_problemClassCode = problemClassCode;
        m_problemSeverity = problemSeverity;
        m_problemDerivedValue = problemDerivedValue;
    }

    public int getProblemClassCode() { return m_problemClassCode; }
    public double getProblemSeverity() { return m_problemSeverity; }
    public double getProblemDerivedValue() { return m_problemDerivedValue; }
}
