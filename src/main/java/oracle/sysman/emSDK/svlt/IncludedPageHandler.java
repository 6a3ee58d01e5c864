package oracle.sysman.emSDK.svlt;

/**
 * Controller of a page part included in another console page: prepareData fills the request
 * attributes of the part and says whether it could.
 */
public abstract class IncludedPageHandler
{
  /**
   * Returns false when the part's data could not be prepared.
   */
  public abstract boolean prepareData(PageInfo info);
}
