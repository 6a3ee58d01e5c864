// Stand-in for the SQL text of an executable #sql clause (the translator's parsed SQL operation):
// its operation code, its parsed descriptor (e.g. a SET TRANSACTION descriptor) and its text.
// Operation codes as the code generators test them: 11 COMMIT, 12 ROLLBACK, 17 SET TRANSACTION,
// 20 SAVEPOINT, 21 ROLLBACK TO SAVEPOINT, 22 RELEASE SAVEPOINT, 2/7/19 queries, 8 SELECT INTO, 3-6/9 DML and calls.
package sqlj.syntax;

public class SQLElem
{
  private final int m_op;
  private final Object m_descriptor;
  private final String m_text;

  public SQLElem(int operationType, Object descriptor, String text)
  {
    m_op = operationType;
    m_descriptor = descriptor;
    m_text = text;
  }

  public int getOperationType()
  {
    return m_op;
  }

  public Object getDescriptor()
  {
    return m_descriptor;
  }

  public String getOriginalString()
  {
    return m_text;
  }
}
