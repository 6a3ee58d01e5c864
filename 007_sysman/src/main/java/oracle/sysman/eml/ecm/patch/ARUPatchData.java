package oracle.sysman.eml.ecm.patch;

/** A patch found on the patch service: its bug number and the product it is for. */
public class ARUPatchData
{
  private long m_bugNo;
  private long m_product;

  public ARUPatchData() {}

  public ARUPatchData(long bugNo, long product)
  {
    m_bugNo = bugNo;
    m_product = product;
  }

  public long getBugNo() { return m_bugNo; }

  /** The product's id on the patch service. */
  public long getProduct() { return m_product; }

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
