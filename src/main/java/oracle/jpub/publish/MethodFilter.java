package oracle.jpub.publish;

import oracle.jpub.sqlrefl.Method;

/**
 * Decides which methods of a SQL type or package are published: the -filtermodes and
 * -filtertypes options (MethodModeFilter, MethodTypeFilter) and the method list of an -input
 * entry (MethodSignatureFilter).
 */
public interface MethodFilter
{
  /**
   * Returns true when the method is to be published; false leaves it out.
   */
  boolean acceptMethod(Method method);
}
