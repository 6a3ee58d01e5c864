/*
 * Holds one tab's name, target file and image name, plus two ordered lists of child tabs: one for
 * shown subtabs and one for hidden ones. The add methods create the child tabs, and the getters
 * return the live Vectors.
 */
package oracle.context.isearch.admin.gui;

import java.util.Vector;

public class Tab {
    public Vector subtabs = new Vector();

    public Vector invisibleSubtabs = new Vector();

    public String tabname = "init";

    public String targetfile = "nofile";

    public String imagename = "small_todo.gif";


    /**
     * This is the only constructor, so the field initial values are always replaced, even by null,
     * which the subtab helpers pass for the image name.
     */
    public Tab( String a_tabname, String a_targetfile, String a_imagename )
    {
        tabname = a_tabname;
        targetfile = a_targetfile;
        imagename = a_imagename;
    }

    public void addSubtab( String a_tabname, String a_targetfile )
    {
        // Subtabs get a null image name, so code that draws tab images must allow for null here.
        Tab atab = new Tab(a_tabname, a_targetfile, null);
        subtabs.addElement( atab );
    }

    public void addInvisibleSubtab( String a_tabname, String a_targetfile )
    {
        Tab atab = new Tab(a_tabname, a_targetfile, null);
        invisibleSubtabs.addElement( atab );
    }

    public String getTabname()
    {
        return tabname;
    }

    public String getTargetfile()
    {
        return targetfile;
    }

    public String getImagename()
    {
        return imagename;
    }

    /**
     * Returns the Vector itself rather than a copy, so changes a caller makes to it change this
     * tab.
     */
    public Vector getSubtabs()
    {
        return subtabs;
    }

    public Vector getInvisibleSubtabs()
    {
        return invisibleSubtabs;
    }

}
