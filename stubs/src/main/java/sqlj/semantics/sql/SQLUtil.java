// Stand-in for the sqlj translator's SQL text helper (sqlj.semantics.sql.SQLUtil). It splits SQL
// text into statements on top-level semicolons (outside quotes and comments); queryText() gives
// the statements that are queries (SELECT or WITH), or null when there are none.
package sqlj.semantics.sql;

import java.util.Enumeration;
import java.util.Vector;

public class SQLUtil
{
  private final Vector m_statements = new Vector();

  /** ctx is the translator's context; the publisher passes null. */
  public SQLUtil(Object ctx, String text)
  {
    StringBuilder cur = new StringBuilder();
    char quote = 0;
    for (int i = 0; text != null && i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (quote != 0)
      {
        if (c == quote) quote = 0;
      }
      else if (c == '\'' || c == '"')
        quote = c;
      else if (c == '-' && i + 1 < text.length() && text.charAt(i + 1) == '-')
      {
        while (i < text.length() && text.charAt(i) != '\n') i++;
        continue;
      }
      else if (c == ';')
      {
        add(cur);
        continue;
      }
      cur.append(c);
    }
    add(cur);
  }

  private void add(StringBuilder cur)
  {
    String s = cur.toString().trim();
    if (s.length() > 0)
      m_statements.addElement(s);
    cur.setLength(0);
  }

  public Enumeration queryText()
  {
    Vector q = new Vector();
    for (int i = 0; i < m_statements.size(); i++)
    {
      String s = ((String) m_statements.elementAt(i)).toUpperCase();
      if (s.startsWith("SELECT") || s.startsWith("WITH") || s.startsWith("("))
        q.addElement(m_statements.elementAt(i));
    }
    return q.isEmpty() ? null : q.elements();
  }
}
