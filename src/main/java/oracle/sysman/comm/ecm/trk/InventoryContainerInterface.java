package oracle.sysman.comm.ecm.trk;

/** Where inventory components are installed (an Oracle home). */
public interface InventoryContainerInterface extends ObjectDescriptionBuilderInterface
{
    String getLocation();

    /**
     * BaseInventoryComponents finds homes and builds component keys from this index.
     */
    int getIndex();
}
