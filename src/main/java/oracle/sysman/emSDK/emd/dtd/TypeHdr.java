package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/** The header of a metric result: its columns (ColType) in order. */
public class TypeHdr
{
    /**
     * The column order matches the value order of each ValueRow.
     */
    private final Vector m_colTypes = new Vector();

    public Vector getColTypes() { return m_colTypes; }
    public void addColType(ColType c) { m_colTypes.addElement(c); }
}
