package oracle.context.isearch.admin.util;

import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;

/**
 * Helpers shared by the event handlers.
 */
public class CaboCommonUtil
{
    /**
     * The value of a column in the row selected in a single-selection table posted with the
     * event. Throws IndexOutOfBoundsException when no row is selected.
     */
    public static String getSingleSelectedValueFromTable(PageEvent event, HttpSession session,
                                                         String table, String column)
    {
        PageEventFlattenedDataSet rows = new PageEventFlattenedDataSet(event, table);
        int selected = SelectionUtils.getSelectedIndex(rows);
        DataObject row = rows.getItem(selected);
        Object value = row.selectValue(null, column);
        // Prints through AdminUtil.err, and only when the global DEBUG flag is on.
        if (oracle.context.isearch.admin.config.AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(table + " row " + selected + " " + column + " = " + value);
        // A null cell gives null, not the string "null".
        return (value == null) ? null : value.toString();
    }
}
