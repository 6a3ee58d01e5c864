/*
 * Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files.
 * Central inventory: <root>/ContentsXML/inventory.xml
 *   <INVENTORY><HOME_LIST><HOME NAME= LOC= TYPE="O" IDX= [REMOVED="T"] [CLONABLE="false"]/>...</HOME_LIST></INVENTORY>
 * Each home: <LOC>/inventory/ContentsXML/comps.xml
 *   <PRD_LIST><COMP_LIST>
 *     <COMP NAME= VER= [TYPE="1|2|4"] [BASE_VER=] [TOP_LEVEL="T"] INST_LOC= ACT_INST_VER= INSTALL_TIME="yyyy-MM-dd HH:mm:ss">
 *       <EXT_NAME/> <DESC/> <LANG>en</LANG>* <DEP NAME= VER= HOME_IDX=/>* [<PATCHSET NAME= VER= HOME_IDX=/>] </COMP>*
 *   </COMP_LIST><ONEOFF_LIST>
 *     <ONEOFF REF_ID= ROLLBACK="T|F" INSTALL_TIME=> <DESC/> <REF NAME= VER= HOME_IDX=/>* <BUG>n</BUG>* <FILE PATH= [OWNER=]/>* </ONEOFF>*
 *   </ONEOFF_LIST></PRD_LIST>
 * A patch (TYPE 2) names its component with NAME and BASE_VER. Home index 0 is the central
 * inventory itself (its own components, if any, in <root>/ContentsXML/comps.xml).
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OiiiInstallInventory
{
    private final Vector m_homes = new Vector();
    private final OiiiOracleHomeInfo m_homeZero;
    private final HashMap m_homeData = new HashMap(); // Integer index -> Object[] {Vector comps, HashMap installs, Vector oneoffs}

    OiiiInstallInventory(File root) throws Exception
    {
        m_homeZero = new OiiiOracleHomeInfo("inventory", root.getAbsolutePath(), 0, 2, false);
        Element inv = parse(new File(root, "ContentsXML/inventory.xml")).getDocumentElement();
        NodeList homes = inv.getElementsByTagName("HOME");
        for (int i = 0; i < homes.getLength(); i++)
        {
            Element h = (Element) homes.item(i);
            int type = "T".equals(h.getAttribute("REMOVED")) ? 1 : 0;
            m_homes.addElement(new OiiiOracleHomeInfo(h.getAttribute("NAME"), h.getAttribute("LOC"),
                Integer.parseInt(h.getAttribute("IDX")), type, !"false".equalsIgnoreCase(h.getAttribute("CLONABLE"))));
        }
    }

    private static Document parse(File f) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
    }

    /** The homes (OiiiOracleHomeInfo). */
    public Vector getHomes() { return m_homes; }

    public OiiiOracleHomeInfo getHomeInfo(int index)
    {
        for (int i = 0; i < m_homes.size(); i++)
        {
            OiiiOracleHomeInfo h = (OiiiOracleHomeInfo) m_homes.elementAt(i);
            if (h.getIndex() == index) return h;
        }
        return index == 0 ? m_homeZero : null;
    }

    public boolean checkHomeClonable(String location)
    {
        for (int i = 0; i < m_homes.size(); i++)
        {
            OiiiOracleHomeInfo h = (OiiiOracleHomeInfo) m_homes.elementAt(i);
            if (h.getLocation().equals(location)) return h.m_clonable;
        }
        return false;
    }

    /** The components of the home (OiiiCompInvEntry). */
    public Vector getAllCompsVect(int index)
    {
        return (Vector) home(index)[0];
    }

    public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID id, int index)
    {
        return (OiiiInstallCompInvEntry) ((HashMap) home(index)[1]).get(key(id.getName(), id.getVersion().getVerString()));
    }

    /** The home's component of that name and version, or null. */
    public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID id, int index)
    {
        Vector comps = getAllCompsVect(index);
        for (int i = 0; i < comps.size(); i++)
        {
            OiiiCompInvEntry c = (OiiiCompInvEntry) comps.elementAt(i);
            if (c.getCompInstallID().getName().equals(id.getName())
                && c.getVersion().getVerString().equals(id.getVersion().getVerString()))
                return c;
        }
        return null;
    }

    /** The home's component of that name (any version: the one installed), or null. */
    public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID id, int index)
    {
        OiiiCompInvEntry exact = getCompInvEntry(id, index);
        if (exact != null) return exact;
        Vector comps = getAllCompsVect(index);
        for (int i = 0; i < comps.size(); i++)
        {
            OiiiCompInvEntry c = (OiiiCompInvEntry) comps.elementAt(i);
            if (c.getCompInstallID().getName().equals(id.getName()) && c.getCompInstallID().getCompType() == 1)
                return c;
        }
        return null;
    }

    /** The one-off patches of the home (OiiiInstallOneoffInvEntry). */
    public Vector getAllOneoffInvEntries(int index)
    {
        return (Vector) home(index)[2];
    }

    private static String key(String name, String version)
    {
        return name + "|" + version;
    }

    /** The home's components and patches, read once; an unreadable file is an IllegalStateException. */
    private synchronized Object[] home(int index)
    {
        try
        {
            return readHome(index);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read the inventory of home " + index + ": " + e.getMessage());
        }
    }

    private Object[] readHome(int index) throws Exception
    {
        Object[] data = (Object[]) m_homeData.get(Integer.valueOf(index));
        if (data != null) return data;
        OiiiOracleHomeInfo info = getHomeInfo(index);
        if (info == null) throw new IllegalArgumentException("No home with index " + index);
        Vector comps = new Vector();
        HashMap installs = new HashMap();
        Vector oneoffs = new Vector();
        File f = info == m_homeZero ? new File(info.getLocation(), "ContentsXML/comps.xml")
                                    : new File(info.getLocation(), "inventory/ContentsXML/comps.xml");
        if (f.exists())
        {
            Element root = parse(f).getDocumentElement();
            NodeList list = root.getElementsByTagName("COMP");
            for (int i = 0; i < list.getLength(); i++)
                readComp((Element) list.item(i), index, comps, installs);
            list = root.getElementsByTagName("ONEOFF");
            for (int i = 0; i < list.getLength(); i++)
                oneoffs.addElement(readOneoff((Element) list.item(i), index));
        }
        data = new Object[] {comps, installs, oneoffs};
        m_homeData.put(Integer.valueOf(index), data);
        return data;
    }

    private static void readComp(Element e, int homeIndex, Vector comps, HashMap installs) throws ParseException
    {
        String name = e.getAttribute("NAME");
        String ver = e.getAttribute("VER");
        int type = e.hasAttribute("TYPE") ? Integer.parseInt(e.getAttribute("TYPE")) : 1;
        OiiiCompInstallID id = type == 2 ? new OiiiPatchInstallID(name, ver, e.getAttribute("BASE_VER"))
                                         : new OiiiCompInstallID(name, ver, type);
        OiiiCompInvEntry c = new OiiiCompInvEntry(id);
        c.m_name = text(e, "EXT_NAME");
        c.m_description = text(e, "DESC");
        c.m_topLevel = "T".equals(e.getAttribute("TOP_LEVEL"));
        NodeList kids = e.getChildNodes();
        OiiiInstallCompInvEntry inst = type == 4 ? new OiiiInstallPatchSetInvEntry()
                                     : type == 2 ? new OiiiInstallPatchInvEntry() : new OiiiInstallCompInvEntry();
        for (int i = 0; i < kids.getLength(); i++)
        {
            if (kids.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            Element k = (Element) kids.item(i);
            if (k.getTagName().equals("LANG"))
                c.m_languages.addElement(k.getTextContent().trim());
            else if (k.getTagName().equals("DEP"))
                c.m_dependees.addElement(pair(k, homeIndex));
            else if (k.getTagName().equals("PATCHSET") && inst instanceof OiiiInstallPatchInvEntry)
                ((OiiiInstallPatchInvEntry) inst).m_patchSet = pair(k, homeIndex);
        }
        inst.m_installerVersion = new OiiiVersion(e.getAttribute("ACT_INST_VER"));
        inst.m_installTime = date(e.getAttribute("INSTALL_TIME"));
        inst.m_prodHomeLoc = e.getAttribute("INST_LOC");
        inst.m_description = c.m_description;
        if (inst instanceof OiiiInstallPatchInvEntry)
            ((OiiiInstallPatchInvEntry) inst).m_baseID = new OiiiCompInstallID(name, e.getAttribute("BASE_VER"), 1);
        comps.addElement(c);
        installs.put(key(name, ver), inst);
    }

    private static OiiiInstallOneoffInvEntry readOneoff(Element e, int homeIndex) throws ParseException
    {
        OiiiInstallOneoffInvEntry o = new OiiiInstallOneoffInvEntry();
        o.m_id = new OiiiInstallOneoffInvEntry.OneoffID(e.getAttribute("REF_ID"));
        o.m_description = text(e, "DESC");
        o.m_rollbackable = !"F".equals(e.getAttribute("ROLLBACK"));
        o.m_timestamp = date(e.getAttribute("INSTALL_TIME"));
        NodeList kids = e.getChildNodes();
        HashMap files = new HashMap();
        for (int i = 0; i < kids.getLength(); i++)
        {
            if (kids.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            Element k = (Element) kids.item(i);
            if (k.getTagName().equals("REF"))
                o.m_compatBaseComps.addElement(pair(k, homeIndex));
            else if (k.getTagName().equals("BUG"))
                o.m_bugs.addElement(k.getTextContent().trim());
            else if (k.getTagName().equals("FILE"))
            {
                String owner = k.getAttribute("OWNER");
                OiiiFileMapFileEntry ownerEntry = owner.length() == 0 ? null : (OiiiFileMapFileEntry) files.get(owner);
                if (owner.length() > 0 && ownerEntry == null)
                {
                    ownerEntry = new OiiiFileMapFileEntry(owner, null);
                    files.put(owner, ownerEntry);
                }
                OiiiFileMapFileEntry f = new OiiiFileMapFileEntry(k.getAttribute("PATH"), ownerEntry);
                files.put(k.getAttribute("PATH"), f);
                o.m_files.addElement(f);
            }
        }
        return o;
    }

    private static OiiiCompIdOhPair pair(Element e, int defaultHome)
    {
        String idx = e.getAttribute("HOME_IDX");
        return new OiiiCompIdOhPair(new OiiiCompInstallID(e.getAttribute("NAME"), e.getAttribute("VER"), 1),
                                    idx.length() == 0 ? defaultHome : Integer.parseInt(idx));
    }

    private static String text(Element e, String tag)
    {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    private static Date date(String s) throws ParseException
    {
        return s == null || s.length() == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
    }
}
