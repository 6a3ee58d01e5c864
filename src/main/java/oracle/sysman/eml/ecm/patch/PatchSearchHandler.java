package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.patch.repaccess.ARUSearchCriteriaSql;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.TableDOL;

/**
 * The patch wizard's search (its first page): the patches of a product, release, platform and language (ids
 * of the MGMT_ARU_* lists) found on the patch service become the wizard's lookup results, the rows of the
 * page's results table that the next step picks from.
 */
public class PatchSearchHandler
{
  private PatchSearchHandler() {}

  /** The search event: parameters productFamily, product, release, platform, language (missing: the defaults, any release). */
  public static EventResult search(BajaContext context, Page page, PageEvent event)
  {
    ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.eml.ecm.patch.util.PatchResourceBundle.class.getName(),
                                          context.getServletRequest());
    HttpSession session = EcmSessionUtil.getHttpSession(context);
    PatchWizardObject wizard = PatchWizardObject.getHandle(session);
    Connection conn = EcmSessionUtil.getConnection(context);
    String family = value(event, "productFamily", PatchConsts.S_DEFAULT_ARU_PRODUCTFAMILY);
    String product = value(event, "product", PatchConsts.S_DEFAULT_ARU_PRODUCT);
    String release = value(event, "release", ARUSearchCriteriaSql.S_ALL_VALUES);
    String platform = value(event, "platform", PatchConsts.S_DEFAULT_ARU_PLATFORM);
    String language = value(event, "language", PatchConsts.S_DEFAULT_ARU_LANGUAGE);
    try
    {
      // A product or release that is not a number throws here and ends in the search error below.
      // The release is parsed only when it is not the all-values marker.
      long productId = Long.parseLong(product);
      String releaseName = ARUSearchCriteriaSql.S_ALL_VALUES.equals(release) ? PatchConsts.S_ANY
                           : ARUSearchCriteriaSql.getReleaseName(conn, Long.parseLong(release), productId);
      // The criteria are stored before the patch service is reached, so they are kept even when
      // its settings are missing and the search is skipped.
      wizard.setSearchCriteria(PatchConsts.S_SEARCH_SIMPLE, null, family, product,
                               ARUSearchCriteriaSql.getProductName(conn, productId), platform, language, release,
                               releaseName, null, null);
      ARUConnection aru = EcmSessionUtil.getARUConnection(context, conn, page);
      // Without the patch service's settings the page is shown again with its configError.
      if (aru == null)
        return new UIEventResult(page);
      ArrayList patches = aru.searchPatches(product, release, platform, language);
      // This replaces the previous results. On any failure before this line, the earlier results
      // stay.
      wizard.setARULookupPatches(patches);
      return new UIEventResult(page);
    }
    catch (Exception e)
    {
      // Every failure, parsing and name lookups included, becomes the same search error message.
      return EcmSessionUtil.createErrorMessage(page, null, rb.getString("ERRHDR_SEARCH"), rb.getString("ERRMSG_SEARCH"), e);
    }
  }

  /** The results table (tabledata): a row per patch found, with its id, type, release, product and platform. */
  public static DataObject getResults(RenderingContext rc, String name, String attrs)
  {
    BajaContext context = BajaRenderingContext.getBajaContext(rc);
    Connection conn = EcmSessionUtil.getConnection(rc, context);
    ArrayList patches = PatchWizardObject.getHandle(EcmSessionUtil.getHttpSession(rc)).getARULookupPatches();
    TableDOL rows = new TableDOL(patches.size());
    // Product and platform ids are turned into names row by row, through the same connection.
    for (int i = 0; i < patches.size(); i++)
    {
      ARUPatchData p = (ARUPatchData) patches.get(i);
      DictionaryData row = new DictionaryData();
      row.put(PatchConsts.S_PATCHID, Long.toString(p.getBugNo()));
      row.put(PatchConsts.S_PATCHTYPE, p.getType());
      row.put(PatchConsts.S_PATCHRELEASE, p.getRelease());
      row.put(PatchConsts.S_PATCHPRODUCT, ARUSearchCriteriaSql.getProductName(conn, p.getProduct()));
      row.put(PatchConsts.S_PATCHPLATFORM, ARUSearchCriteriaSql.getPlatformName(conn, p.getPlatform()));
      rows.addItem(row);
    }
    DictionaryData data = new DictionaryData();
    data.put(PatchConsts.S_TABLEDATA, rows);
    // Status is success whenever the rows are built, even when no patch was found.
    data.put(PatchConsts.S_STATUS, PatchConsts.S_SUCCESS);
    return data;
  }

  private static String value(PageEvent event, String name, String otherwise)
  {
    String v = event.getParameter(name);
    // A whitespace-only value counts as missing, and a given value is used trimmed.
    return v == null || v.trim().length() == 0 ? otherwise : v.trim();
  }
}
