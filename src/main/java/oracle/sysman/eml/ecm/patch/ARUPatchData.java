package oracle.sysman.eml.ecm.patch;

/**
 * A patch found on the patch service: its bug number, the product, platform and release it is for, its kind,
 * its number on the service (aru id), size, status and download URL, and the password given for it.
 */
public class ARUPatchData
{
  private long m_bugNo;
  private long m_product;
  private long m_platform;
  private String m_release;
  private String m_type;
  private long m_aruId;
  private long m_size;
  /**
   * Starts as "" and the search constructor maps null to "", so getStatus never returns null,
   * whichever constructor ran.
   */
  private String m_status = "";
  private String m_patchUrl;
  private String m_aruPassword;

  /**
   * The shorter constructors leave aru id, size and URL at 0 or null, and PatchCache.postPatch
   * stores them that way.
   */
  public ARUPatchData() {}

  public ARUPatchData(long bugNo, long product)
  {
    m_bugNo = bugNo;
    m_product = product;
  }

  public ARUPatchData(long bugNo, long product, long platform, String release, String type)
  {
    this(bugNo, product);
    m_platform = platform;
    m_release = release;
    m_type = type;
  }

  /** A search result of the patch service; status "password protected" when a password is needed to get it. */
  public ARUPatchData(long bugNo, long product, long platform, String release, String type, long aruId, long size,
                      String status, String patchUrl)
  {
    this(bugNo, product, platform, release, type);
    m_aruId = aruId;
    m_size = size;
    m_status = status == null ? "" : status;
    m_patchUrl = patchUrl;
  }

  public long getBugNo() { return m_bugNo; }

  /** The patch's number on the patch service. */
  public long getAruId() { return m_aruId; }

  /** The size of the patch file in bytes. */
  public long getSize() { return m_size; }

  /** The patch's status on the patch service ("" when none is given). */
  public String getStatus() { return m_status; }

  /** The patch's download address, relative to the patch service's URL. */
  public String getPatchUrl() { return m_patchUrl; }

  /** The password of a password protected patch, once checked; else null. */
  public String getARUPassword() { return m_aruPassword; }

  /**
   * Stored as given, with no check here.
   */
  public void setARUPassword(String password) { m_aruPassword = password; }

  /** The product's id on the patch service. */
  public long getProduct() { return m_product; }

  /** The platform's id on the patch service. */
  public long getPlatform() { return m_platform; }

  public String getRelease() { return m_release; }

  /** The kind of patch (a patch or a patch set). */
  public String getType() { return m_type; }

  /** A release name without the product words before its number: "Server 10.1.0.2" gives "10.1.0.2". */
  public static String stripPrefix(String releaseName)
  {
    // Null stays null. With no digit the name comes back unchanged, and "" gives "".
    if (releaseName == null)
      return null;
    // Cuts at the first digit found anywhere, so "Release 9i" gives "9i".
    for (int i = 0; i < releaseName.length(); i++)
      if (Character.isDigit(releaseName.charAt(i)))
        return releaseName.substring(i);
    return releaseName;
  }
}
