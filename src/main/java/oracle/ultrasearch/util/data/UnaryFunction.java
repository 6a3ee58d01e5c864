package oracle.ultrasearch.util.data;

/**
 * Abstract interface for functions taking one parameter
 *
 */
public interface UnaryFunction
{
  /**
   * Implementations take and return Object, so callers must cast the result.
   */
  public abstract Object execute(Object pObj);
}

// interface UnaryFunction
