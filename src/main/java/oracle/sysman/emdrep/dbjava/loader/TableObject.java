package oracle.sysman.emdrep.dbjava.loader;

import java.util.HashMap;

/** A repository table the loader writes to, with its primary key columns (upper-case name to TableColumnObject). */
public class TableObject
{
    public String tableName;
    /**
     * Raw HashMap, so keys and values are unchecked and every read needs a cast.
     */
    public HashMap pkColumnList = new HashMap();
}
