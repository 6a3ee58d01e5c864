/*
 * Part of the database stand-in (driver internals): the parameter names of a procedure's Java
 * method, read from the local-variable table of its class file, so that named arguments (=>)
 * find their parameter. Without that table, arguments go by position.
 */
package dbstub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

final class ParamNames
{
  private static final Map<Method, String[]> CACHE = new HashMap<Method, String[]>();

  private ParamNames() { }

  /** The names of m's parameters, or null when the class file has no local-variable table. */
  static synchronized String[] of(Method m)
  {
    if (CACHE.containsKey(m)) return CACHE.get(m);
    String[] names = null;
    Class<?> c = m.getDeclaringClass();
    try (InputStream in = c.getResourceAsStream(c.getName().substring(c.getName().lastIndexOf('.') + 1) + ".class"))
    {
      if (in != null) names = read(new DataInputStream(in), m);
    }
    catch (IOException e)
    {
      names = null;
    }
    CACHE.put(m, names);
    return names;
  }

  private static String[] read(DataInputStream in, Method m) throws IOException
  {
    in.readInt();
    in.readUnsignedShort();
    in.readUnsignedShort();
    int n = in.readUnsignedShort();
    String[] utf = new String[n];
    for (int i = 1; i < n; i++)
    {
      int tag = in.readUnsignedByte();
      switch (tag)
      {
        case 1: utf[i] = in.readUTF(); break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
        case 5: case 6: in.readLong(); i++; break;
        case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
        case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
        default: return null;
      }
    }
    in.readUnsignedShort();
    in.readUnsignedShort();
    in.readUnsignedShort();
    skip(in, in.readUnsignedShort() * 2);
    skipMembers(in);
    String desc = descriptor(m);
    int methods = in.readUnsignedShort();
    for (int i = 0; i < methods; i++)
    {
      in.readUnsignedShort();
      String name = utf[in.readUnsignedShort()];
      String d = utf[in.readUnsignedShort()];
      boolean match = name.equals(m.getName()) && d.equals(desc);
      int attrs = in.readUnsignedShort();
      String[] found = null;
      for (int a = 0; a < attrs; a++)
      {
        String an = utf[in.readUnsignedShort()];
        int len = in.readInt();
        if (!match || !an.equals("Code")) { skip(in, len); continue; }
        in.readUnsignedShort();
        in.readUnsignedShort();
        skip(in, in.readInt());
        skip(in, in.readUnsignedShort() * 8);
        int cattrs = in.readUnsignedShort();
        for (int b = 0; b < cattrs; b++)
        {
          String cn = utf[in.readUnsignedShort()];
          int clen = in.readInt();
          if (!cn.equals("LocalVariableTable")) { skip(in, clen); continue; }
          found = locals(in, m, utf);
        }
      }
      if (match) return found;
    }
    return null;
  }

  private static String[] locals(DataInputStream in, Method m, String[] utf) throws IOException
  {
    Class<?>[] types = m.getParameterTypes();
    int[] slots = new int[types.length];
    int slot = Modifier.isStatic(m.getModifiers()) ? 0 : 1;
    for (int i = 0; i < types.length; i++)
    {
      slots[i] = slot;
      slot += types[i] == long.class || types[i] == double.class ? 2 : 1;
    }
    String[] names = new String[types.length];
    int n = in.readUnsignedShort();
    for (int i = 0; i < n; i++)
    {
      int start = in.readUnsignedShort();
      in.readUnsignedShort();
      String name = utf[in.readUnsignedShort()];
      in.readUnsignedShort();
      int index = in.readUnsignedShort();
      for (int p = 0; p < slots.length; p++) if (slots[p] == index && start == 0) names[p] = name;
    }
    return names;
  }

  private static void skipMembers(DataInputStream in) throws IOException
  {
    int n = in.readUnsignedShort();
    for (int i = 0; i < n; i++)
    {
      skip(in, 6);
      int attrs = in.readUnsignedShort();
      for (int a = 0; a < attrs; a++)
      {
        in.readUnsignedShort();
        skip(in, in.readInt());
      }
    }
  }

  private static void skip(DataInputStream in, int n) throws IOException
  {
    in.readFully(new byte[n]);
  }

  private static String descriptor(Method m)
  {
    StringBuilder sb = new StringBuilder("(");
    for (Class<?> t : m.getParameterTypes()) sb.append(type(t));
    return sb.append(')').append(type(m.getReturnType())).toString();
  }

  private static String type(Class<?> t)
  {
    if (t.isArray()) return "[" + type(t.getComponentType());
    if (!t.isPrimitive()) return "L" + t.getName().replace('.', '/') + ";";
    if (t == int.class) return "I";
    if (t == long.class) return "J";
    if (t == boolean.class) return "Z";
    if (t == byte.class) return "B";
    if (t == char.class) return "C";
    if (t == short.class) return "S";
    if (t == float.class) return "F";
    if (t == double.class) return "D";
    return "V";
  }
}
