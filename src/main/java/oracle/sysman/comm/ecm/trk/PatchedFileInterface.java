package oracle.sysman.comm.ecm.trk;

/** A file changed by patches. */
public interface PatchedFileInterface
{
    /**
     * BasePatchedFile also uses the name as its sort key.
     */
    String getFileName();
}
