package oracle.sysman.emSDK.emd.dtd;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.crypt.Crypt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A property of a target in targets.xml:
 * &lt;Property NAME="..." VALUE="..." [ENCRYPTED="TRUE"]/&gt;.
 * An encrypted property holds either its clear value (given by a user, or
 * decrypted when read) or the cipher text read from the file; when printed,
 * a clear value is encrypted with the key set by setEncryptionKey (the
 * agent's seed), cipher text is written as it is, and a writer that must
 * not show encrypted data leaves the property out.
 */
public class TargetProperty implements XmlPrintable, XmlParseable, Cloneable
{
    public static final String TAGNAME = "Property";
    static final String ATTR_NAME = "NAME";
    static final String ATTR_VALUE = "VALUE";
    static final String ATTR_ENCRYPTED = "ENCRYPTED";

    /**
     * Shared by all properties; read and written under the class lock.
     */
    private static String s_encryptionKey;

    private String m_name;
    private String m_value;
    private String m_type;
    private boolean m_encrypted;
    /**
     * True when m_value is the cipher text read from a file, so printXml writes it unchanged
     * rather than encrypting it again.
     */
    private boolean m_cipherText;
    private boolean m_dynamic;

    public TargetProperty() {}

    public TargetProperty(String name, String value, String type)
    {
        m_name = name;
        m_value = value;
        m_type = type;
    }

    public static synchronized void setEncryptionKey(String key)
    {
        s_encryptionKey = key;
    }

    static synchronized String getEncryptionKey()
    {
        return s_encryptionKey;
    }

    public void init(Attributes attrs) throws SAXException
    {
        m_name = attrs.getValue(ATTR_NAME);
        if (m_name == null)
            throw new SAXException("Property without " + ATTR_NAME);
        m_value = attrs.getValue(ATTR_VALUE);
        // TRUE matches in any case; a missing or other value means not encrypted.
        m_encrypted = "TRUE".equalsIgnoreCase(attrs.getValue(ATTR_ENCRYPTED));
        // A value just read counts as clear text until readEncrypted marks it.
        m_cipherText = false;
    }

    /** Marks the value read from a file as cipher text, or decrypts it with seed. */
    void readEncrypted(boolean decrypt, String seed)
    {
        // Plain properties and those without a VALUE are left as read.
        if (!m_encrypted || m_value == null) return;
        if (decrypt)
            m_value = new Crypt().decrypt(m_value, seed);
        else
            m_cipherText = true;
    }

    public String getName() { return m_name; }
    public String getValue() { return m_value; }
    public String getType() { return m_type; }
    public boolean isEncrypted() { return m_encrypted; }

    public void setValue(String value)
    {
        m_value = value;
        // A value set in code is clear text, so it is encrypted when printed.
        m_cipherText = false;
    }
    public void setDynamic(boolean dynamic) { m_dynamic = dynamic; }

    public void printXml(XmlPrintWriter out)
    {
        // A writer asked not to encrypt leaves encrypted properties out instead of writing their
        // values.
        if (m_encrypted && out.getDontEncrypt())
            return;
        String value = m_value;
        // Only a clear value is encrypted; cipher text read from the file is written back as it
        // is, and a null value is printed without encryption.
        if (m_encrypted && !m_cipherText && value != null)
            value = new Crypt().encrypt(value, getEncryptionKey());
        out.printIndent();
        out.print('<');
        out.print(TAGNAME);
        out.printAttr(ATTR_NAME, m_name);
        out.printAttr(ATTR_VALUE, value);
        if (m_encrypted)
            out.printAttr(ATTR_ENCRYPTED, "TRUE");
        out.println("/>");
    }

    public Object clone()
    {
        // A shallow copy; the fields are strings and booleans, so the copy shares nothing that can
        // change.
        try { return super.clone(); }
        catch (CloneNotSupportedException e) { throw new InternalError(e.toString()); }
    }
}
