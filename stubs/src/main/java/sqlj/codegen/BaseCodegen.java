// Stand-in for the sqlj translator's base code generator (sqlj.codegen.BaseCodegen).
package sqlj.codegen;

import java.io.IOException;
import java.io.PrintWriter;

import sqlj.framework.codegen.CodeGenerator;
import sqlj.util.OutputContext;

public abstract class BaseCodegen implements CodeGenerator
{
  public boolean generate(OutputContext ctx) throws IOException
  {
    PrintWriter pw = new PrintWriter(ctx.getWriter());
    generate(pw);
    pw.flush();
    return true;
  }

  protected abstract void generate(PrintWriter pw);
}
