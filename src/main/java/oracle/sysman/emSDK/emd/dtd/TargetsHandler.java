package oracle.sysman.emSDK.emd.dtd;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of targets.xml (or of a file holding one Target). getTargets
 * gives the targets read; getParsedObjects the last object read per element
 * name ("Target"). Encrypted property values are taken as clear text unless
 * setAutoEncrypt was called: with true they are decrypted with the seed,
 * with false they are kept as the cipher text read.
 */
public class TargetsHandler extends DefaultHandler
{
    private final Vector m_targets = new Vector();
    private final Hashtable m_parsed = new Hashtable();
    private TargetInstance m_current;
    /**
     * Until setAutoEncrypt is called, encrypted values are kept as read and treated as clear text.
     */
    private boolean m_autoSet = false;
    private boolean m_decrypt = false;
    private String m_seed;

    public TargetsHandler() {}

    public void setAutoEncrypt(boolean decrypt, String seed)
    {
        m_autoSet = true;
        m_decrypt = decrypt;
        m_seed = seed;
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (TargetInstance.TAGNAME.equals(name))
        {
            m_current = new TargetInstance();
            // init throws when TYPE or NAME is missing, which ends the parse.
            m_current.init(attrs);
        }
        else if (TargetProperty.TAGNAME.equals(name) && m_current != null)
        {
            // Property and membership elements count only inside a Target; anywhere else they are
            // ignored.
            TargetProperty p = new TargetProperty();
            p.init(attrs);
            if (m_autoSet)
            {
                try
                {
                    // An IllegalArgumentException from decrypting becomes a SAXException that
                    // names the property and its target and stops the parse.
                    p.readEncrypted(m_decrypt, m_seed);
                }
                catch (IllegalArgumentException e)
                {
                    throw new SAXException("Cannot decrypt property " + p.getName() + " of "
                                           + m_current.getName() + ": " + e.getMessage());
                }
            }
            // A repeated property name replaces the earlier property.
            m_current.getProperties().setProperty(p);
        }
        else if (CompositeTarget.TAGNAME.equals(name) && m_current != null)
        {
            CompositeTarget c = new CompositeTarget();
            c.init(attrs);
            m_current.addMembership(c);
        }
    }

    public void endElement(String uri, String localName, String qName)
    {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (TargetInstance.TAGNAME.equals(name) && m_current != null)
        {
            m_targets.addElement(m_current);
            // Holds only the last target read; all of them are in m_targets.
            m_parsed.put(TargetInstance.TAGNAME, m_current);
            // Elements after this end tag no longer attach to this target.
            m_current = null;
        }
    }

    public Vector getTargets()
    {
        return m_targets;
    }

    public Hashtable getParsedObjects()
    {
        return m_parsed;
    }
}
