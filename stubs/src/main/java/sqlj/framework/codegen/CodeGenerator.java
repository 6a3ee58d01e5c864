// Stand-in for the sqlj translator's code generator interface (sqlj.framework.codegen.CodeGenerator).
package sqlj.framework.codegen;

import java.io.IOException;

import sqlj.util.OutputContext;

public interface CodeGenerator
{
  /** Writes the Java code of one element; false when generation failed. */
  boolean generate(OutputContext ctx) throws IOException;
}
