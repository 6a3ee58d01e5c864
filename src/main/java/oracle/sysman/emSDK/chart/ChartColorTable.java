package oracle.sysman.emSDK.chart;

import java.awt.Color;
import java.util.HashMap;

/** The console's chart colours by name (status colours), or a #RRGGBB value. */
public class ChartColorTable
{
    /**
     * The table is filled once in the static initializer and is only read after that.
     */
    private static final HashMap s_colors = new HashMap();

    static
    {
        s_colors.put("upColor", new Color(0x33, 0x99, 0x33));
        s_colors.put("downColor", new Color(0xCC, 0x33, 0x33));
        s_colors.put("warningColor", new Color(0xFF, 0xCC, 0x00));
        // criticalColor is the same colour as downColor.
        s_colors.put("criticalColor", new Color(0xCC, 0x33, 0x33));
        s_colors.put("unknownColor", new Color(0x99, 0x99, 0x99));
        s_colors.put("blackoutColor", new Color(0x66, 0x66, 0x66));
    }

    private ChartColorTable() {}

    /** The named colour, the colour of a #RRGGBB text, else black. */
    public static Color getColorFromString(String name)
    {
        Color c = (Color) s_colors.get(name);
        if (c != null) return c;
        try
        {
            // Color.decode also accepts 0x and octal forms; for example, "#FF0000" is red. A null
            // name or text that is not a number throws, and the result is then black.
            return Color.decode(name);
        }
        catch (RuntimeException e)
        {
            return Color.black;
        }
    }
}
