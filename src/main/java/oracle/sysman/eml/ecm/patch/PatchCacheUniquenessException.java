package oracle.sysman.eml.ecm.patch;

/** The patch is already in the patch cache. */
public class PatchCacheUniquenessException extends Exception
{
  /**
   * This is a checked exception, so every caller of PatchCache.postPatch has to handle it.
   */
  public PatchCacheUniquenessException(String message)
  {
    super(message);
  }
}
