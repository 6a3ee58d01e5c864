/*
 * Turns free text into a query. The constructor trims the text, with null becoming empty. getTerms
 * splits it on whitespace into lower-case words, and compile joins each word in braces with AND.
 * Example: " Oracle  Search" gives {oracle} AND {search}, and empty text gives "" with no terms.
 */
package oracle.ultrasearch.query;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A free-text query: documents whose searchable text (title, description, URL) contains every
 * word of the text.
 */
public class Contains extends Query
{
    private final String m_text;
    private final InstanceMetaData m_meta;

    public Contains(String text, InstanceMetaData meta)
    {
        m_text = (text == null) ? "" : text.trim();
        m_meta = meta;
    }

    public String compile()
    {
        StringBuffer buffer = new StringBuffer();
        String[] terms = getTerms();
        for (int i = 0; i < terms.length; i++)
        {
            if (i > 0)
                buffer.append(" AND ");
            buffer.append('{').append(terms[i]).append('}');
        }
        return buffer.toString();
    }

    String[] getTerms()
    {
        List terms = new ArrayList();
        // Lower-casing uses the default locale, and StringTokenizer splits on spaces, tabs and
        // line breaks, so runs of blanks give no empty words.
        for (StringTokenizer t = new StringTokenizer(m_text.toLowerCase()); t.hasMoreTokens(); )
            terms.add(t.nextToken());
        return (String[]) terms.toArray(new String[terms.size()]);
    }
}
