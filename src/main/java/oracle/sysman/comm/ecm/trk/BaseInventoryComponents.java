package oracle.sysman.comm.ecm.trk;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * All components of the inventories scanned, by home index, name and
 * version, with the homes they are installed in.
 */
public class BaseInventoryComponents
{
    /**
     * Components are keyed by key(). A LinkedHashMap is used so that validate and getComponents
     * see them in creation order.
     */
    private final LinkedHashMap m_components = new LinkedHashMap();
    private final ArrayList m_homes = new ArrayList();

    public BaseInventoryComponents() {}

    private static String key(int homeIndex, String name, String version)
    {
        // The parts are joined with '|'; for example, home 2, name "x" and version "1.0" give the
        // key "2|x|1.0".
        return homeIndex + "|" + name + "|" + version;
    }

    /** The component (made on first use, in the home of that index when it is known). */
    public BaseInventoryComponent getOrCreateComponent(int homeIndex, String name, String version)
    {
        String k = key(homeIndex, name, version);
        BaseInventoryComponent c = (BaseInventoryComponent) m_components.get(k);
        if (c == null)
        {
            c = new BaseInventoryComponent(homeIndex, name, version);
            // The home is null when no home with this index has been added yet; addHomes fills it
            // in later.
            c.setHome(getHome(homeIndex));
            c.setAllComponents(this);
            m_components.put(k, c);
        }
        return c;
    }

    /** Records that the component depends on the named component of the home of that index. */
    public void addDependee(BaseInventoryComponent component, int homeIndex, String name, String version)
    {
        component.addDependee(getOrCreateComponent(homeIndex, name, version));
    }

    /**
     * Adds the homes (BaseHome) after those already there, each at the
     * position its index gives; with checkIndexes an index that does not
     * match its position is refused (IllegalArgumentException).
     */
    public void addHomes(ArrayList homes, boolean checkIndexes)
    {
        for (int i = 0; i < homes.size(); i++)
        {
            BaseHome h = (BaseHome) homes.get(i);
            // The index is compared with the number of homes already held. With checkIndexes, the
            // first home ever added must have index 0 and the next 1, and this counting carries on
            // across calls.
            if (checkIndexes && h.getIndex() != m_homes.size())
                throw new IllegalArgumentException("Home " + h.getLocation() + " has index " + h.getIndex()
                                                   + " where " + m_homes.size() + " is expected");
            m_homes.add(h);
        }
        // Components created before their home was added receive that home here.
        for (java.util.Iterator it = m_components.values().iterator(); it.hasNext();)
        {
            BaseInventoryComponent c = (BaseInventoryComponent) it.next();
            if (c.getBaseHome() == null) c.setHome(getHome(c.getHomeIndex()));
        }
    }

    /** The homes, in the order added; null when there are none. */
    public BaseHome[] getBaseHomes()
    {
        return m_homes.isEmpty() ? null : (BaseHome[]) m_homes.toArray(new BaseHome[m_homes.size()]);
    }

    public BaseHome getHome(int index)
    {
        // The search is by each home's own index, not by its position in the list. The first match
        // wins.
        for (int i = 0; i < m_homes.size(); i++)
            if (((BaseHome) m_homes.get(i)).getIndex() == index) return (BaseHome) m_homes.get(i);
        return null;
    }

    public ArrayList getComponents()
    {
        // This returns a copy, so changing the list does not change the components held.
        return new ArrayList(m_components.values());
    }

    /** Checks (and repairs) every component; the problems found, one a line, or null when none. */
    public String validate()
    {
        StringBuffer sb = null;
        for (java.util.Iterator it = m_components.values().iterator(); it.hasNext();)
        {
            String p = ((BaseInventoryComponent) it.next()).validate();
            if (p == null) continue;
            // The separator goes only between problems, so the text never ends with one.
            if (sb == null) sb = new StringBuffer();
            else sb.append(BaseTrackUtilities.getLineSeparator());
            sb.append(p);
        }
        return sb == null ? null : sb.toString();
    }
}
