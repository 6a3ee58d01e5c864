package oracle.sysman.eml.ecm.patch;

/** A patch found on the patch service: its bug number, the product, platform and release it is for, its kind. */
public class ARUPatchData
{
  private long m_bugNo;
  private long m_product;
  private long m_platform;
  private String m_release;
  private String m_type;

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

  public long getBugNo() { return m_bugNo; }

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
    if (releaseName == null)
      return null;
    for (int i = 0; i < releaseName.length(); i++)
      if (Character.isDigit(releaseName.charAt(i)))
        return releaseName.substring(i);
    return releaseName;
  }
}
