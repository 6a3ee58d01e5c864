/* Stand-in for the oracle.cabo web UI framework: a list of rows that is itself a DataObject. */
package oracle.cabo.ui.data;

public interface DataSet extends DataObject, DataObjectList
{
}
