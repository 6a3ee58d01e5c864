/*
 * Holds one threshold condition's settings as plain fields set one by one, with its key columns
 * and at most one fix-it job. It prints them as a Condition element with every attribute first,
 * then each key column, then the job.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * A threshold condition on a metric column: warning and critical values
 * compared with an operator, the number of occurrences before a severity
 * is raised, the message, the keys it is limited to and an optional fix-it
 * job.
 * <pre>
 * &lt;Condition COLUMN_NAME= CRITICAL= WARNING= OPERATOR= OCCURRENCES= MESSAGE= MESSAGE_NLSID=
 *            NO_CLEAR_ON_NULL= PUSH= GENERATE_INIT_CLEAR=&gt; KeyColumn* FixitJob? &lt;/Condition&gt;
 * </pre>
 */
public class Condition implements XmlPrintable
{
    public static final String TAGNAME = "Condition";

    private String m_columnName;
    private String m_critical;
    private String m_warning;
    /**
     * An int code, 0 until set; TargetCollectionHandler also uses 0 when OPERATOR is absent or not
     * a number.
     */
    private int m_operator;
    /**
     * Starts at 1, so a condition whose OCCURRENCES was never set still prints one occurrence.
     */
    private int m_occurrence = 1;
    private String m_message;
    private String m_messageNLSID;
    private boolean m_noClearOnNull;
    private boolean m_push;
    private boolean m_generateInitClear;
    private Vector m_keyColumns = new Vector();
    private FixitJob m_fixitJob;

    public Condition() {}

    public String getColumnName() { return m_columnName; }
    public void setColumnName(String s) { m_columnName = s; }
    public String getCritical() { return m_critical; }
    public void setCritical(String s) { m_critical = s; }
    public String getWarning() { return m_warning; }
    public void setWarning(String s) { m_warning = s; }
    public int getOperator() { return m_operator; }
    public void setOperator(int op) { m_operator = op; }
    public int getOccurrence() { return m_occurrence; }
    public void setOccurrence(int n) { m_occurrence = n; }
    public String getMessage() { return m_message; }
    public void setMessage(String s) { m_message = s; }
    public String getMessageNLSID() { return m_messageNLSID; }
    public void setMessageNLSID(String s) { m_messageNLSID = s; }
    public boolean getNoClearOnNull() { return m_noClearOnNull; }
    /**
     * A null Boolean counts as false, the same as Boolean.FALSE.
     */
    public void setNoClearOnNull(Boolean b) { m_noClearOnNull = b != null && b.booleanValue(); }
    public boolean isPushCondition() { return m_push; }
    public void setIsPushCondition(Boolean b) { m_push = b != null && b.booleanValue(); }
    public boolean shouldGenerateInitClear() { return m_generateInitClear; }
    public void setGenerateInitClear(Boolean b) { m_generateInitClear = b != null && b.booleanValue(); }
    /**
     * Returns the live list, so changes made through it show in printXml.
     */
    public Vector getKeyColumns() { return m_keyColumns; }
    public void addKeyColumn(KeyColumn k) { m_keyColumns.addElement(k); }
    public FixitJob getFixitJob() { return m_fixitJob; }
    public void setFixitJob(FixitJob job) { m_fixitJob = job; }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("COLUMN_NAME", m_columnName);
        out.printAttr("CRITICAL", m_critical);
        out.printAttr("WARNING", m_warning);
        out.printAttr("OPERATOR", m_operator);
        out.printAttr("OCCURRENCES", m_occurrence);
        out.printAttr("MESSAGE", m_message);
        out.printAttr("MESSAGE_NLSID", m_messageNLSID);
        // Flags print as TRUE or FALSE; TargetCollectionHandler reads them back with
        // Boolean.valueOf, which ignores case, so they round-trip.
        out.printAttr("NO_CLEAR_ON_NULL", String.valueOf(m_noClearOnNull).toUpperCase());
        out.printAttr("PUSH", String.valueOf(m_push).toUpperCase());
        out.printAttr("GENERATE_INIT_CLEAR", String.valueOf(m_generateInitClear).toUpperCase());
        out.println('>');
        out.indentIn();
        // Key columns are written in the order added, before the fix-it job.
        out.printXml(m_keyColumns);
        out.printXml(m_fixitJob);
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }
}
