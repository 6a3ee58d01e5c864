package oracle.context.isearch.admin.util;

/**
 * Two values kept together, such as a code and its text or a name and its value. Both fields are
 * public and may be changed.
 */
public class Pair
{
    public Object first;
    public Object second;

    /**
     * Both fields start null, and toString then gives "(null, null)".
     */
    public Pair()
    {
    }

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public String toString()
    {
        return "(" + first + ", " + second + ")";
    }
}
