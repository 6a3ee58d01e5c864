// Stand-in for the sqlj translator's code-generator plug-in interface
// (sqlj.framework.codegen.CodeGeneratorFactory), named by the translator's -codegen option.
package sqlj.framework.codegen;

import sqlj.framework.error.ErrorLog;
import sqlj.framework.options.InvalidOptionException;
import sqlj.framework.options.PropertyList;
import sqlj.syntax.ContextElem;
import sqlj.syntax.CursorElem;
import sqlj.syntax.Elem;
import sqlj.syntax.ExecElem;
import sqlj.util.TranslationContext;

public interface CodeGeneratorFactory
{
  String[][] getOptionInfo();
  CodeGenerator newCodeGenerator(Elem elem);
  CodeGenerator newCodeGenerator(ContextElem elem);
  CodeGenerator newCodeGenerator(CursorElem elem);
  CodeGenerator newCodeGenerator(ExecElem elem);
  void setOptions(PropertyList list, ErrorLog log) throws InvalidOptionException;
  void setTranslationContext(TranslationContext ctx);
}
