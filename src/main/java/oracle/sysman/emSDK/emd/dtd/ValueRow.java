package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/** One row of a metric result: a value per column. */
public class ValueRow
{
    private final Vector m_values = new Vector();

    /**
     * Throws ArrayIndexOutOfBoundsException when column is not below size().
     */
    public String getValue(int column) { return (String) m_values.elementAt(column); }
    public void addValue(String value) { m_values.addElement(value); }
    public int size() { return m_values.size(); }
}
