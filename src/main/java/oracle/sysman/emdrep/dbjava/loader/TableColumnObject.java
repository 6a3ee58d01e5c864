package oracle.sysman.emdrep.dbjava.loader;

/** A primary key column of a repository table: name, type (e.g. RAW), default value text and position in the key. */
public class TableColumnObject
{
    /**
     * A plain holder; defaultValue stays text and is not converted to the column's type.
     */
    public String columnName;
    public String columnType;
    public String defaultValue;
    public int pkOrder;
}
