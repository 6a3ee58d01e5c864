/*
 * Parses the configuration file and the contents file with a default DOM parser and merges the
 * contents' elements under the configuration root one at a time. It then serializes the whole
 * document, indented, into a .bak file and passes that file to TargetInstaller.fileRename with the
 * configuration file. Duplicates are judged only by element name and attributes among direct
 * children of the root, so child content is never compared.
 */
package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Merges integration entries into a console configuration file
 * (emomsintg.xml, emiasconsoleintg.xml or consoleConfig.xml). The elements
 * under the root of the contents file (or its root itself when its name
 * differs from the configuration's root) are added under the configuration's
 * root; an element equal to one already there (same name and attributes) is
 * not added twice. The file is rewritten through a .bak file.
 */
public class ConsoleConfigEditor
{
    public static final short CONSOLE = 0;
    public static final short CONSOLE_SINGLE_NODE = 1;
    public static final short CONSOLE_WEBAPP = 2;

    public ConsoleConfigEditor() {}

    public void mergeToConsoleConfig(File configFile, File addContentsFile, short fileClass)
        throws ConsoleConfigException, IOException
    {
        // Only 0 to 2 pass; for example, 3 throws ConsoleConfigException before either file is
        // read.
        if (fileClass < CONSOLE || fileClass > CONSOLE_WEBAPP)
            throw new ConsoleConfigException("Unknown console configuration class " + fileClass);
        Document config = parse(configFile);
        Document add = parse(addContentsFile);
        Element root = config.getDocumentElement();
        Element addRoot = add.getDocumentElement();

        if (addRoot.getTagName().equals(root.getTagName()))
        {
            NodeList kids = addRoot.getChildNodes();
            // Text and comment nodes between the elements are skipped. Each element is checked
            // against the root as it stands after earlier merges, so two identical elements in the
            // contents file yield one copy.
            for (int i = 0; i < kids.getLength(); i++)
                if (kids.item(i).getNodeType() == Node.ELEMENT_NODE)
                    merge(root, (Element) kids.item(i));
        }
        else
            merge(root, addRoot);

        File backup = new File(configFile.getPath() + ".bak");
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The merged document goes to the .bak file first, so a failed transform leaves the
            // configuration file as it was.
            t.transform(new DOMSource(config), new StreamResult(backup));
        }
        catch (Exception e)
        {
            throw new ConsoleConfigException("Cannot write " + backup + ": " + e.getMessage());
        }
        TargetInstaller.fileRename(backup, configFile);
    }

    private static void merge(Element root, Element add)
    {
        NodeList same = root.getElementsByTagName(add.getTagName());
        // getElementsByTagName returns descendants at any depth, so the parent check keeps only
        // direct children of the root as duplicates.
        for (int i = 0; i < same.getLength(); i++)
            if (same.item(i).getParentNode() == root && sameAttributes((Element) same.item(i), add))
                return;
        // importNode with deep set to true copies the element and its whole subtree into the
        // configuration document, which appendChild requires.
        root.appendChild(root.getOwnerDocument().importNode(add, true));
    }

    private static boolean sameAttributes(Element a, Element b)
    {
        NamedNodeMap am = a.getAttributes();
        if (am.getLength() != b.getAttributes().getLength())
            return false;
        for (int i = 0; i < am.getLength(); i++)
        {
            Node n = am.item(i);
            if (!b.hasAttribute(n.getNodeName()) || !b.getAttribute(n.getNodeName()).equals(n.getNodeValue()))
                return false;
        }
        return true;
    }

    private static Document parse(File f) throws ConsoleConfigException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        }
        catch (Exception e)
        {
            throw new ConsoleConfigException("Cannot parse " + f + ": " + e.getMessage());
        }
    }
}
