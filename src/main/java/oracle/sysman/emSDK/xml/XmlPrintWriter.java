package oracle.sysman.emSDK.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;

/**
 * A PrintWriter for XML: indentation, escaped attributes and character
 * data, and printing of XmlPrintable objects. "Don't encrypt" asks the
 * printed objects to leave out their encrypted data.
 */
public class XmlPrintWriter extends java.io.PrintWriter
{
    private static final String INDENT = "  ";

    private int m_indent = 0;
    private boolean m_dontEncrypt = false;

    public XmlPrintWriter(OutputStream out, boolean autoFlush)
    {
        // Always writes UTF-8, whatever the platform default, so any XML declaration callers print
        // should name UTF-8.
        super(new OutputStreamWriter(out, StandardCharsets.UTF_8), autoFlush);
    }

    public void setDontEncrypt(boolean dontEncrypt)
    {
        m_dontEncrypt = dontEncrypt;
    }

    public boolean getDontEncrypt()
    {
        return m_dontEncrypt;
    }

    public void indentIn()
    {
        m_indent++;
    }

    public void indentOut()
    {
        // Stops at zero, so an extra endTag cannot make the indentation negative.
        if (m_indent > 0) m_indent--;
    }

    public void printIndent()
    {
        for (int i = 0; i < m_indent; i++)
            print(INDENT);
    }

    /** Prints name="value" (with a leading blank); nothing when value is null. */
    public void printAttr(String name, String value)
    {
        // A null value leaves the attribute out entirely, while "" prints name="".
        if (value == null) return;
        print(' ');
        print(name);
        print("=\"");
        print(escape(value, true));
        print('"');
    }

    public void printAttr(String name, int value)
    {
        // An int attribute is always printed, since it is never null.
        printAttr(name, String.valueOf(value));
    }

    public void printPCData(String text)
    {
        if (text != null)
            print(escape(text, false));
    }

    /** Prints an indented start tag and indents what follows. */
    public void startTag(String name)
    {
        printIndent();
        print('<');
        print(name);
        print('>');
        // The start tag does not end the line, so what follows starts straight after '>'. Nested
        // tags need their own println.
        indentIn();
    }

    /** Undoes the indentation of startTag and prints the end tag on its own line. */
    public void endTag(String name)
    {
        // Unindents before printing, so the end tag lines up with its start tag.
        indentOut();
        printIndent();
        print("</");
        print(name);
        println('>');
    }

    public void printXml(XmlPrintable printable)
    {
        if (printable != null)
            printable.printXml(this);
    }

    /** Prints each XmlPrintable of the collection in turn. */
    public void printXml(Collection items)
    {
        if (items == null) return;
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            Object item = it.next();
            // Items that are not XmlPrintable, null among them, are skipped without a message.
            if (item instanceof XmlPrintable)
                ((XmlPrintable) item).printXml(this);
        }
    }

    public static String escape(String text, boolean attr)
    {
        // text must not be null. Apostrophes are not escaped, so attribute values rely on the
        // double quotes printAttr writes. For example, a<"b" gives a&lt;&quot;b&quot; as an
        // attribute and a&lt;"b" as character data.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append(attr ? "&quot;" : "\""); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
