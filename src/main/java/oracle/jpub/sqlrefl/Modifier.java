/*
 * Adds high-bit flags above the standard reflection modifiers, each with a test.
 */
package oracle.jpub.sqlrefl;

public class Modifier extends java.lang.reflect.Modifier
{
    public final static int MAP = 1 << 31;
    public final static int ORDER = 1 << 30;
    public final static int INCOMPLETE = 0X20000000;
    
    public static boolean isIncomplete(int mod)
    {
        return (mod & INCOMPLETE) != 0;
    }

    public static boolean isMap(int mod)
    {
        // MAP is the sign bit, so test against zero, not for a positive result.
        return (mod & MAP) != 0;
    }
    
    public static boolean isOrder(int mod)
    {
       return (mod & ORDER) != 0;
    }
}
