package oracle.context.isearch.admin.sources;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * This represents a list of data source groups
 */
 
public interface DataGroupListInterface extends AdminObjectInterface
{
    
    /**
     * get the data groups in this
     * ordered by id
     *
     * @param desc sort order
     * @return a Iterator over data groups.
     * 
     */
    public Iterator getGroupsByID(int desc);
    
    /**
     * get the data groups in this
     * ordered by name
     *
     * @param desc sort order
     * @return a Iterator over data groups.
     * 
     */
    public Iterator getGroupsByName(int desc);
    
    /**
     * @param groupId ID of the data group
     * @return the DataGroupInterface that has the specified ID
     */
    public DataGroupInterface getDataGroup(int groupId);
    
    /**
     * gets the ID of the group that has the specfied name
     *
     * @param groupname 
     * @return ID of the data group that has the specified name
     * or -1 when no data group with such name exists.
     */
    public int getDataGroupID(String groupname);
    
    /**
     * delete the data group specfied by id
     *
     * @param groupId id of the data group that is to be removed.
     * @throws Exception 
     * 
     */
    public void removeDataGroup(int groupId) throws Exception;
    
    /**
     * creates a new data source group record
     *
     * @param groupName name of the new data group
     * @return ID of the new data group
     * @throws Exception
     */
    public int createDataGroup( String groupName ) throws Exception;
    
    /**
     * @return the number of data groups in this list
     */    
    public int getDataGroupCount();
    
    /**
     * Redeclaring toString here forces nothing on implementations, since every class already
     * inherits a public toString from Object. A class that does not override it still compiles,
     * and callers then get Object's default class name and hash text rather than any description
     * of the data groups.
     */
    public String toString();
}
