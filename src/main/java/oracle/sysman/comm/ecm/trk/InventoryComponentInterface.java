package oracle.sysman.comm.ecm.trk;

/** A component installed in a home, as the snapshot model sees it. */
public interface InventoryComponentInterface extends ObjectDescriptionBuilderInterface
{
    String getName();

    String getVersion();

    InventoryContainerInterface getContainer();

    /**
     * BaseOneOffPatch.addFile passes each new file to every component of the patch.
     */
    void addPatch(PatchInterface patch);

    void addPatchedFile(PatchedFileInterface file);
}
