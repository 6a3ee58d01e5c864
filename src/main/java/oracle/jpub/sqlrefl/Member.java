package oracle.jpub.sqlrefl;

/**
 * A superclass for a class member such as a method.
 */
public class Member
{
    String m_name;
    int m_modifiers;

    /**
     * The modifiers use the java.lang.reflect.Modifier bits plus the extra MAP, ORDER and
     * INCOMPLETE bits.
     */
    public Member(String memberName, int modifiers)
    {
        m_name = memberName;
        m_modifiers = modifiers;
    }

    public int getModifiers()
    {
        return m_modifiers;
    }

    public String getName()
    {
       return m_name;
    }
}
