package oracle.sysman.eml.ecm.track.util;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;

/** Links to the configuration pages of a target's snapshots. */
public class SnapshotUrls
{
  /** The first page of a host's configuration views. */
  public static final String SUMMARY_PAGE = "ecm/track/hc/view/hardware";

  private SnapshotUrls() {}

  /**
   * The console URL of the target's configuration summary: its current snapshot, or the snapshot with the
   * given guid (hex) when one is given; previousPage, when given, is where the page returns to.
   */
  public static String getSummaryPageURL(BajaContext context, String targetName, String targetType,
                                         String snapshotGuid, String previousPage)
  {
    // LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order added
    // below.
    Map params = new LinkedHashMap();
    params.put("target", targetName);
    params.put("type", targetType);
    // A null guid is left out, which makes the page use the target's current snapshot. A null
    // previousPage is also left out.
    if (snapshotGuid != null)
      params.put("snapshotGuid", snapshotGuid);
    if (previousPage != null)
      params.put("previousPage", previousPage);
    // The UIX URL is prefixed with the servlet context path, so the link works from any page of
    // the console.
    return EcmSessionUtil.getServletContextPath(context, URLUtil.getUixURL(context, SUMMARY_PAGE, params, null));
  }
}
