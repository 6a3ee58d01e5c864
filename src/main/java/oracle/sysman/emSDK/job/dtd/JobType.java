package oracle.sysman.emSDK.job.dtd;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A job type definition: &lt;jobtype name="..." version="..."&gt; with its
 * callbacks. It prints itself as XML and writes the SQL that registers it;
 * appendValue builds the values of those INSERT statements.
 */
public class JobType implements XmlPrintable, XmlParseable
{
    public static final String TAGNAME = "jobtype";

    private String m_name;
    private String m_version;
    private final ArrayList m_callbacks = new ArrayList();

    public JobType() {}

    public JobType(String name, String version)
    {
        m_name = name;
        m_version = version;
    }

    /**
     * Reads the attributes of the jobtype element. The version may be absent, the name may not.
     */
    public void init(Attributes attrs) throws SAXException
    {
        m_name = attrs.getValue("name");
        m_version = attrs.getValue("version");
        if (m_name == null)
            throw new SAXException("Missing \"name\" in job type specification");
    }

    public String getName() { return m_name; }
    public String getVersion() { return m_version; }

    public void addCallback(Callback cb)
    {
        m_callbacks.add(cb);
    }

    /**
     * Prints the opening tag, then each callback one indent level deeper, then the closing tag.
     */
    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print('<');
        out.print(TAGNAME);
        out.printAttr("name", m_name);
        out.printAttr("version", m_version);
        out.println('>');
        out.indentIn();
        for (int i = 0; i < m_callbacks.size(); i++)
            ((Callback) m_callbacks.get(i)).printXml(out);
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }

    /** Writes the INSERT statements of the job type's callbacks. */
    public void writeSQL(Writer writer) throws IOException
    {
        // Callbacks write in the order they were added.
        for (int i = 0; i < m_callbacks.size(); i++)
            ((Callback) m_callbacks.get(i)).writeSQL(writer);
    }

    /** Appends a SQL string literal ('' for a quote), or NULL, then ", " when more values follow. */
    public static void appendValue(StringBuffer sql, String value, boolean more)
    {
        // Null becomes the SQL keyword NULL, not the quoted text 'null'.
        if (value == null)
            sql.append("NULL");
        else
        {
            sql.append('\'');
            for (int i = 0; i < value.length(); i++)
            {
                char c = value.charAt(i);
                // Each quote is doubled so it stays inside the literal: it's becomes 'it''s'.
                if (c == '\'') sql.append('\'');
                sql.append(c);
            }
            sql.append('\'');
        }
        // Pass more as false for the last value, so that no trailing comma follows: 'a', NULL, 3.
        if (more) sql.append(", ");
    }

    /**
     * Numbers are written unquoted.
     */
    public static void appendValue(StringBuffer sql, int value, boolean more)
    {
        sql.append(value);
        if (more) sql.append(", ");
    }
}
