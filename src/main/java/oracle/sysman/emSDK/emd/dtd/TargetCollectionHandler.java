/*
 * Rebuilds a TargetCollection from its XML with SAX. startElement creates each object and attaches
 * it to the most recent parent held in the fields, so elements must nest as TargetCollection,
 * CollectionItem, MetricColl, Condition, then KeyColumn or FixitJob with Property. Text of
 * ItemProperty, KeyColumn and Property gathers in one buffer across characters calls and is stored
 * at the end tag. getTargetCollection returns the result after parsing, or null if no
 * TargetCollection element was seen.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** SAX handler that reads the XML of a TargetCollection back into its objects. */
public class TargetCollectionHandler extends DefaultHandler
{
    /**
     * Each field holds the latest object of its level and, except the job and property, is not
     * cleared when that level closes, so a child always attaches to the last parent opened.
     */
    private TargetCollection m_coll;
    private CollectionItem m_item;
    private MetricColl m_metric;
    private Condition m_cond;
    private FixitJob m_job;
    private KeyColumn m_key;
    private Property m_prop;
    private String m_itemProp;
    private StringBuffer m_text;

    public TargetCollection getTargetCollection()
    {
        return m_coll;
    }

    public void startElement(String uri, String local, String qName, Attributes a) throws SAXException
    {
        // Without namespace processing the local name can be empty, so the qualified name is used
        // instead.
        String n = local == null || local.length() == 0 ? qName : local;
        // Cleared at each start tag so whitespace between elements is not collected; only the
        // three text-bearing elements start a new buffer.
        m_text = null;
        if (n.equals(TargetCollection.TAGNAME))
            m_coll = new TargetCollection(a.getValue("TYPE"), a.getValue("NAME"));
        else if (n.equals(CollectionItem.TAGNAME))
            m_coll.addCollectionItem(m_item = new CollectionItem(a.getValue("NAME")));
        else if (n.equals(MetricColl.TAGNAME))
            m_item.addMetricColl(m_metric = new MetricColl(a.getValue("NAME")));
        else if (n.equals("ItemProperty"))
        {
            m_itemProp = a.getValue("NAME");
            m_text = new StringBuffer();
        }
        else if (n.equals(Condition.TAGNAME))
        {
            m_cond = new Condition();
            m_cond.setColumnName(a.getValue("COLUMN_NAME"));
            m_cond.setCritical(a.getValue("CRITICAL"));
            m_cond.setWarning(a.getValue("WARNING"));
            // Missing or malformed numbers fall back to the defaults Condition itself uses: 0 for
            // OPERATOR and 1 for OCCURRENCES.
            m_cond.setOperator(toInt(a.getValue("OPERATOR"), 0));
            m_cond.setOccurrence(toInt(a.getValue("OCCURRENCES"), 1));
            m_cond.setMessage(a.getValue("MESSAGE"));
            m_cond.setMessageNLSID(a.getValue("MESSAGE_NLSID"));
            // Boolean.valueOf of a string is true only for "true" in any case, so an absent
            // attribute gives false.
            m_cond.setNoClearOnNull(Boolean.valueOf(a.getValue("NO_CLEAR_ON_NULL")));
            m_cond.setIsPushCondition(Boolean.valueOf(a.getValue("PUSH")));
            m_cond.setGenerateInitClear(Boolean.valueOf(a.getValue("GENERATE_INIT_CLEAR")));
            m_metric.addCondition(m_cond);
        }
        else if (n.equals(KeyColumn.TAGNAME))
        {
            m_key = new KeyColumn();
            m_key.setName(a.getValue("NAME"));
            m_cond.addKeyColumn(m_key);
            m_text = new StringBuffer();
        }
        else if (n.equals(FixitJob.TAGNAME))
            m_cond.setFixitJob(m_job = new FixitJob(a.getValue("TYPE")));
        else if (n.equals(Property.TAGNAME) && m_job != null)
        {
            m_job.addProperty(m_prop = new Property(a.getValue("NAME"), toInt(a.getValue("ENCRYPTED"), 0)));
            m_text = new StringBuffer();
        }
    }

    public void characters(char[] ch, int start, int length)
    {
        if (m_text != null) m_text.append(ch, start, length);
    }

    public void endElement(String uri, String local, String qName)
    {
        String n = local == null || local.length() == 0 ? qName : local;
        if (n.equals("ItemProperty"))
            m_metric.setItemProperty(m_itemProp, m_text.toString());
        else if (n.equals(KeyColumn.TAGNAME))
            m_key.setValue(m_text.toString());
        else if (n.equals(Property.TAGNAME) && m_prop != null)
        {
            m_prop.setContents(m_text.toString());
            m_prop = null;
        }
        else if (n.equals(FixitJob.TAGNAME))
            m_job = null;
        // Reset after every end tag so text following a closing tag is not appended to the next
        // value.
        m_text = null;
    }

    private static int toInt(String s, int def)
    {
        // Trims before parsing, so " 3 " gives 3, while "x" or null gives the default.
        try { return s == null ? def : Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return def; }
    }
}
