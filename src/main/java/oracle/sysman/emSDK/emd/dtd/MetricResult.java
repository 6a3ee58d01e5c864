package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * The current value of a metric as an agent returns it:
 * &lt;Result TYPE_ID=&gt;&lt;ColType NAME= KEY=/&gt;...&lt;Row&gt;&lt;Value&gt;...&lt;/Value&gt;...&lt;/Row&gt;...&lt;/Result&gt;.
 * The type id is 1 for a metric with one row, 2 for a table.
 */
public class MetricResult
{
    private final int m_typeId;
    /**
     * Created with the result and never replaced, so getTypeHdr always returns the same object.
     */
    private final TypeHdr m_typeHdr = new TypeHdr();
    private final Vector m_rows = new Vector();

    public MetricResult(int typeId)
    {
        m_typeId = typeId;
    }

    public int getTypeId() { return m_typeId; }
    public TypeHdr getTypeHdr() { return m_typeHdr; }
    /**
     * Returns the live Vector, so rows added through it or through addValueRow both show.
     */
    public Vector getValueRows() { return m_rows; }
    public void addValueRow(ValueRow r) { m_rows.addElement(r); }
}
