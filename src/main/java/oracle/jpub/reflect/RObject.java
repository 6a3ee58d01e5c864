package oracle.jpub.reflect;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;

import sqlj.runtime.ref.DefaultContext;

/**
 * A value in the database's Java VM, described by how to compute it: a static method call
 * (class, method, signature, arguments), a call or field read on another RObject, a new instance,
 * or a batch of such values. evaluate() sends the description to SYS.SQLJUTL2.EVALUATE, which
 * computes it there (see evaluateHere) and returns the result. A local RObject simply holds its
 * value.
 */
public class RObject implements Serializable
{
  /**
   * Transient, so the context stays in this VM; evaluateHere never uses it.
   */
  private transient DefaultContext m_ctx;
  String m_name;                 // class of the call, field or new instance
  String m_member;               // method or field name (null for a new instance)
  String m_signature;            // JVM signature of the parameter types
  Object[] m_args;
  RObject m_target;              // receiver of an instance call or field read
  boolean m_isField;
  boolean m_isNew;
  RObject[] m_batch;
  boolean m_isLocal;
  /**
   * Transient, so a local value does not travel with a serialized description and reads as null
   * after deserialization.
   */
  transient Object m_value;      // the value of a local RObject
  boolean m_isArray, m_isPrimitive;

  /** A call of cName.mName(signature) on target (null: static), or a field read. */
  public RObject(DefaultContext ctx, String cName, String mName, String signature, Object[] args,
                 RObject target, boolean isField)
  {
    m_ctx = ctx;
    m_name = cName;
    m_member = mName;
    // Null becomes "" and an empty array, so the signature comparison and invoke in evaluateHere
    // never see null.
    m_signature = signature == null ? "" : signature;
    m_args = args == null ? new Object[0] : args;
    m_target = target;
    m_isField = isField;
  }

  /** Several values computed in one round trip; the result is an Object[]. */
  public RObject(DefaultContext ctx, RObject[] batch)
  {
    m_ctx = ctx;
    m_batch = batch;
  }

  /** A new instance of class cName made by its no-argument constructor. */
  public RObject(DefaultContext ctx, String cName, boolean isNew)
  {
    m_ctx = ctx;
    m_name = cName;
    m_isNew = isNew;
    m_args = new Object[0];
  }

  /** A value of this Java VM. */
  public RObject(Object value, boolean isLocal, boolean isEvaluated)
  {
    m_value = value;
    m_isLocal = isLocal;
    if (value != null)
    {
      m_name = value.getClass().getName();
      m_isArray = value.getClass().isArray();
    }
  }

  /** The value: computed in the database (or held locally). */
  public Object evaluate() throws SQLException, InvocationTargetException
  {
    // A local value never goes to the database.
    if (m_isLocal)
      return m_value;
    return Client.evaluate(m_ctx, this);
  }

  /**
   * Computes the value in this Java VM; run by SQLJUTL2.EVALUATE in the database. A failure of the
   * computation is returned as its exception.
   */
  public Object evaluateHere()
  {
    try
    {
      if (m_batch != null)
      {
        // Results keep the batch order. A failing element leaves its exception in its slot, and
        // the later elements still run.
        Object[] results = new Object[m_batch.length];
        for (int i = 0; i < m_batch.length; i++)
          results[i] = m_batch[i].evaluateHere();
        return results;
      }
      if (m_isLocal)
        return m_value;
      Object target = null;
      if (m_target != null)
      {
        target = m_target.evaluateHere();
        // An Exception receiver is taken as a failed computation and passed on as the result.
        if (target instanceof Exception)
          return target;
      }
      // With a receiver and no class name, the receiver's runtime class is searched; otherwise the
      // named class is, even with a receiver.
      Class c = target != null && m_name == null ? target.getClass() : Class.forName(m_name);
      if (m_isNew)
        return c.getDeclaredConstructor().newInstance();
      if (m_isField)
      {
        Field f = c.getField(m_member);
        return f.get(target);
      }
      // Only public methods, inherited ones included; the first with the same name and signature
      // gets m_args as given.
      Method[] methods = c.getMethods();
      for (int i = 0; i < methods.length; i++)
        if (methods[i].getName().equals(m_member)
            && Client.getSignature(methods[i].getParameterTypes()).equals(m_signature))
          return methods[i].invoke(target, m_args);
      // No match is returned as a value, like every other failure here.
      return new NoSuchMethodException(m_name + "." + m_member + "(" + m_signature + ")");
    }
    catch (InvocationTargetException e)
    {
      // Unwraps the method's own exception so the client sees it; an Error stays wrapped.
      return e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e;
    }
    catch (Exception e)
    {
      return e;
    }
  }
}
