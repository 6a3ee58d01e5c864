package oracle.sysman.comm.ecm.trk;

/** A patch applied to a home: its bugs and the files it changed. */
public interface PatchInterface
{
    /**
     * BaseOneOffPatch also uses the id as its sort key.
     */
    String getId();

    void addBug(String bugNumber, String description);

    /** The patched file, with the versions of the file before and after (may be null). */
    void addFile(BasePatchedFile file, String fromVersion, String toVersion);
}
