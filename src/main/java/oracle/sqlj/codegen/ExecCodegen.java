/*
 * Generates the Java code for one executable SQL clause, choosing by the clause's operation type
 * code between the generic generator and Oracle-specific statement generators. The constructor
 * reads that code once; codes outside the handled set get a generic sqlj.codegen.ExecCodegen, to
 * which generate then delegates entirely. Otherwise generate stores the defining unit's descriptor
 * in Generator and routes the clause to the transaction, iterator-conversion, query, select-into
 * or exec statement generator, which writes through a PrintWriter over the context's writer.
 */
package oracle.sqlj.codegen;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.sqlj.mesg.OraCustomizerErrors;

import sqlj.codegen.BaseCodegen;
import sqlj.framework.codegen.CodeGenerator;
import sqlj.framework.error.JSError;
import sqlj.syntax.ExecElem;
import sqlj.util.OutputContext;
import sqlj.util.UnitDescriptor;

public class ExecCodegen
  implements CodeGenerator
{
  private ExecElem m_elem;

  ExecCodegen(ExecElem elem)
  {
    m_elem = elem;

    // check if should use Oracle-specific code generation
    m_code = m_elem.getSQL().getOperationType();

    // This list holds exactly the codes that generate dispatches, so origCodegen stays null only
    // when generate has a matching branch; for example, code 8 stays on the Oracle path, while
    // code 10 falls back to the generic generator.
    if (!(m_code == 3 ||
      m_code == 5  ||
      m_code == 4  ||
      m_code == 9  ||
      m_code == 2  ||
      m_code == 19 ||
      m_code == 8  ||
      m_code == 12 ||
      m_code == 11 ||
      m_code == 17 ||
      m_code == 20 ||
      m_code == 22 ||
      m_code == 21 ||
      m_code == 18 ||
      m_code == 7  ||
      m_code == 6
      ))
      origCodegen = new sqlj.codegen.ExecCodegen(m_elem);
  }

  /**
   * Field initializers run before the constructor body even though they appear after it, so this
   * null does not overwrite the generic generator assigned there.
   */
  private sqlj.codegen.ExecCodegen origCodegen = null;
  private PrintWriter m_out = null;
  private int m_code;

  /** Generate the code **/
  public boolean generate(OutputContext ctx) throws IOException
  {
    if (origCodegen != null)
      return ((BaseCodegen) origCodegen).generate(ctx);

    m_out = new PrintWriter(ctx.getWriter());

    // The descriptor is set statically before any statement generator runs.
    Generator.setUnitDescriptor((UnitDescriptor)
      (m_elem.getScope().getDefiningUnit().getDescriptor()));

    try
    {
      if ((m_code == 11) || (m_code == 12) ||
          (m_code == 17) || (m_code == 20) ||
          (m_code == 21) || (m_code == 22))
        TransactionStatement.generate(m_elem, m_out);

      else if (m_code == 18)
        IterConvStatement.generate(m_elem, m_out);      

      else if ((m_code == 2) || (m_code == 7) ||
               (m_code == 19))
        QueryStatement.generate(m_elem, m_out);

      else if (m_code == 8)
        SelectIntoStatement.generate(m_elem, m_out);
      else if ((m_code == 3) || (m_code == 5) || 
               (m_code == 4) || (m_code == 9) || 
               (m_code == 6))
        ExecStatement.generate(m_elem, m_out);

      else
      {
        // The constructor's filter sends every unmatched code to the generic generator, so this
        // branch only logs an internal error, and generate still returns true.
        String message = OraCustomizerErrors.internalErrorExecCodegen();
        m_elem.getErrorLog().addEntry(new JSError(message));
      }
    }
    catch (IllegalArgumentException e)
    {
      // An IllegalArgumentException becomes an error-log entry and generation still reports
      // success; any other Throwable makes generate return false.
      m_elem.getErrorLog().addEntry(new JSError(e.getMessage()));
    }
    catch (Throwable t)
    {
      // unexpected failure: report on stderr and signal failure
      t.printStackTrace();
      System.err.println("UNEXPECTED EXCEPTION: " + t);
      return false;
    }

    return true;
  }
}
