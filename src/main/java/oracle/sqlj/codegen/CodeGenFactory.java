/*
 * Builds the code generator for each parsed SQLJ element and records the Oracle-specific option
 * settings those generators depend on. Constructing a factory triggers a process-wide Oracle
 * initialization, run only once thanks to the static m_checked flag; resetState clears that flag
 * together with the usesOracleCodegen flag. setOptions parses the boolean optimization properties,
 * hands them to OracleOptimizations, keeps the error log, marks Oracle code generation as in use
 * and forwards the monitoring credentials. The Elem overload of newCodeGenerator dispatches on the
 * element's runtime type to the typed overloads.
 */
package oracle.sqlj.codegen;

import oracle.sqlj.checker.OracleOptimizations;
import oracle.sqlj.runtime.sqlmonitor.SQLMonitor;

import sqlj.codegen.ContextCodegen;
import sqlj.framework.codegen.CodeGenerator;
import sqlj.framework.codegen.CodeGeneratorFactory;
import sqlj.framework.error.ErrorLog;
import sqlj.framework.options.InvalidOptionException;
import sqlj.framework.options.PropertyList;
import sqlj.semantics.SemanticAnalyzerFactory;
import sqlj.syntax.ContextElem;
import sqlj.syntax.CursorElem;
import sqlj.syntax.Elem;
import sqlj.syntax.ExecElem;
import sqlj.util.TranslationContext;

public class CodeGenFactory implements CodeGeneratorFactory
{
  private TranslationContext m_translationContext = null;

  // one-time (lazy) init of Oracle code generation; null until initialized
  static Boolean m_checked;

  protected ErrorLog m_errorLog;

  private static boolean m_usesOracleCodegen;

  /** Default constructor. **/
  public CodeGenFactory()
  {
    m_translationContext = null;
    checkConfiguration();
  }

  /** Initialize Oracle code generation a single time. **/
  void checkConfiguration()
  {
    // The flag is static, so only the first instance after class loading or after resetState calls
    // initOracle; later instances skip it.
    if (m_checked == null)
    {
      m_checked = new Boolean(true);
      Generator.initOracle(m_errorLog);
    }
  }

  public String[][] getOptionInfo() { return new String[][]{}; }

  // generates code for connection contexts
  public CodeGenerator newCodeGenerator(ContextElem elem)
  {
    return new ContextCodegen(elem);
  }

  //generates code for iterator classes
  public CodeGenerator newCodeGenerator(CursorElem elem)
  {
    return new IterCodegen(elem);
  }

  public CodeGenerator newCodeGenerator(Elem elem)
  {
    // Any other element type raises IllegalArgumentException, and a null elem fails every
    // instanceof test, so elem.getClass() then throws NullPointerException.
    if (elem instanceof CursorElem)
      return newCodeGenerator((CursorElem) elem);
    else if (elem instanceof ExecElem)
      return newCodeGenerator((ExecElem) elem);
    else if (elem instanceof ContextElem)
      return newCodeGenerator((ContextElem) elem);
    else
      throw new IllegalArgumentException("unsupported elem type " + elem.getClass());
  }

  //generates code for executable clause
  public CodeGenerator newCodeGenerator(ExecElem elem)
  {
    return new ExecCodegen(elem);
  }

  static void resetState()
  {
    // Clearing m_checked lets the next constructed factory run initOracle again.
    m_checked = null;
    m_usesOracleCodegen = false;
  }

  public void setOptions(PropertyList list, ErrorLog errorLog)
    throws InvalidOptionException
  {
    // handle Oracle options
    String optcols              = list.getProperty("optcols");
    String optparams            = list.getProperty("optparams");
    String optparamdefaults     = list.getProperty("optparamdefaults");
    String fixedchar            = list.getProperty("fixedchar");

    // Each boolean option defaults to false when its property is absent, and otherwise is parsed
    // from its text by getBooleanOption with the error log; optparamdefaults is passed on as raw
    // text and may be null.
    OracleOptimizations.initOptions(
      optcols == null ? false:SemanticAnalyzerFactory.getBooleanOption("optcols", optcols, errorLog),
      optparams == null ? false:SemanticAnalyzerFactory.getBooleanOption("optparams", optparams, errorLog),
      optparamdefaults,
      fixedchar == null ? false:SemanticAnalyzerFactory.getBooleanOption("fixedchar", fixedchar, errorLog),
      errorLog);

    m_errorLog = errorLog;
    // This is set only after initOptions returns, so usesOracleCodegen reports true once
    // setOptions has completed, until resetState runs.
    m_usesOracleCodegen = true;

    // handle monitoring options
    String user     = list.getProperty("user");
    String password = list.getProperty("password");

    // The user and password properties are forwarded as they are, null included when absent.
    SQLMonitor.setSysUser(user);
    SQLMonitor.setSysPassword(password);
  }

  public void setTranslationContext(TranslationContext translationContext)
  {
    m_translationContext = translationContext;
  }

  /**
   *  Whether Oracle code generation options have been set through setOptions.
   **/
  public static boolean usesOracleCodegen()
  {
    return m_usesOracleCodegen;
  }
} // class CodeGenFactory
