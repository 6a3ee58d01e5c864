package oracle.ultrasearch.query;

/**
 * A query on an instance's documents. compile() gives its text form, which is also what is
 * matched.
 */
public abstract class Query
{
    public abstract String compile();

    /** The words a document must contain, lower case. */
    abstract String[] getTerms();

    public String toString()
    {
        // For Contains this is, for example, "{foo} AND {bar}".
        return compile();
    }
}
