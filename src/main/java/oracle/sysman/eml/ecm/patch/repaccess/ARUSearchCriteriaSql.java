package oracle.sysman.eml.ecm.patch.repaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.ecm.util.Trace;
import oracle.sysman.eml.ecm.util.VectorDOL;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Class holding static methods that use SQL to interface with the database to get required data
 * 
 */

public class ARUSearchCriteriaSql
{
    /**
     * Set by the constructor; every method in this class is static, takes its own Connection, and
     * does not read this field.
     */
    protected Connection currConn = null;

    /**
     * Value carried by the "any" entry that the list methods place first when includeAll is true;
     * a caller reading it back gets the string "-1", the same number the id lookups return for
     * "not found".
     */
    public static final String S_ALL_VALUES = "-1";

    private final static String S_GET_RELEASE_NAME = "SELECT r.release_name "
            + "FROM mgmt_aru_releases r, mgmt_aru_product_release_map m " + "WHERE (r.release_id = ?) "
            + "  AND (m.product_id = ?) " + "  AND (r.release_id = m.release_id) ";

    private final static String S_GET_PATCHSET_ID = "SELECT r.release_id "
            + "FROM mgmt_aru_releases r, mgmt_aru_product_release_map m " + "WHERE ((r.release_name LIKE ? || '.%') " // series (like 11.1.%)
            + "        AND (r.release_name > ?)) " // release name
            + "  AND (m.product_id = ?) " + "  AND (r.release_id = m.release_id) " + "ORDER by r.release_id DESC ";

    /**
     * Constructor
     * 
     * @param conn
     *            connection to repository
     */
    public ARUSearchCriteriaSql(Connection conn)
    {
        currConn = conn;
    }

    /**
     * Get the name of a Family based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param familyId
     *            id of the family whose name is being looked for
     * @return the family name; "Unknown" if the productFamily ID does not correspond to a valid ProductFamily
     */
    public static String getFamilyName(Connection conn, long familyId)
    {
        // Every lookup here follows one pattern. Any exception is traced and swallowed, and the
        // statement and result set are closed in finally, so a database failure looks the same to
        // the caller as a missing row.
        PreparedStatement ps = null;
        String sql = "SELECT family_name " + "FROM mgmt_aru_product_families " + "WHERE (family_id = ?) ";
        ResultSet rs = null;

        String familyName = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, familyId);
            rs = ps.executeQuery();
            // Only the first row is read; if the id matched several rows the rest would be
            // ignored.
            if (null != rs)
                if (rs.next())
                {
                    familyName = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == familyName)
            familyName = "Unknown";

        return familyName;
    }

    /**
     * Get the id of a Family based on its name
     * 
     * @param conn
     *            connection to the repository
     * @param familyName
     *            name of the family whose id is being looked for
     * @return the family id if it is valid; Or -1 if the family name is invalid
     */
    public static long getFamilyId(Connection conn, String familyName)
    {
        PreparedStatement ps = null;
        String sql = "SELECT family_id " + "FROM mgmt_aru_product_families " + "WHERE (family_name = ?) ";
        ResultSet rs = null;

        // -1 is the not-found value, returned as well when the query throws; callers test for -1
        // rather than catching an error.
        long familyId = -1;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setString(1, familyName);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    familyId = rs.getLong(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return familyId;
    }

    /**
     * Get the name of a Language based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param langId
     *            id of the language whose name is being looked for
     * @return the language name; "Unknown" if the language ID does not correspond to a valid Language
     */
    public static String getLanguageName(Connection conn, long langId)
    {
        PreparedStatement ps = null;
        String sql = "SELECT nls_language " + "FROM mgmt_aru_languages " + "WHERE (language_id = ?) ";
        ResultSet rs = null;

        String langName = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, langId);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    langName = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == langName)
            langName = "Unknown";

        return langName;
    }

    /**
     * Get top level target type of specified product
     * 
     * @param conn
     *            connection to the repository
     * @param productId
     * @return target type code
     */
    public static String getTargetType(Connection conn, long productId)
    {
        PreparedStatement ps = null;
        // Rows whose em_target_type is the literal 'Unknown' are filtered out in SQL, so the
        // "Unknown" returned below is the same string whether the product is missing or only has
        // that placeholder type.
        String sql = "SELECT em_target_type " + "FROM   mgmt_aru_products p " + "WHERE  product_id = ? "
                + "AND    em_target_type <> 'Unknown' ";
        ResultSet rs = null;

        String targetType = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, productId);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    targetType = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == targetType)
            targetType = "Unknown";

        return targetType;
    }

    /**
     * Get the id of a Product based on its name
     * 
     * @param conn
     *            connection to the repository
     * @param productName
     *            name of the product whose id is being looked for
     * @return the product id if it is valid; Or -1 if the product name is invalid
     */
    public static long getProductId(Connection conn, String productName)
    {
        PreparedStatement ps = null;
        String sql = "SELECT product_id " + "FROM mgmt_aru_products " + "WHERE (product_name = ?) ";
        ResultSet rs = null;

        long productId = -1;
        try
        {

            ps = conn.prepareStatement(sql);
            ps.setString(1, productName);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    productId = rs.getLong(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return productId;
    }

    /**
     * Get the name of a Product based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param productId
     *            id of the product whose name is being looked for
     * @return the product name; "Unknown" if the product ID does not correspond to a valid Product
     */
    public static String getProductName(Connection conn, long productId)
    {
        PreparedStatement ps = null;
        String sql = "SELECT product_name " + "FROM mgmt_aru_products " + "WHERE (product_id = ?) ";
        ResultSet rs = null;

        String productName = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, productId);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    productName = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == productName)
            productName = "Unknown";

        return productName;
    }

    /**
     * Get the name of the Platform based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param platformId
     *            id of the platform whose name is being looked for
     * @return the platform name; "Unknown" if the platform ID does not correspond to a valid Platform
     */
    public static String getPlatformName(Connection conn, long platformId)
    {
        PreparedStatement ps = null;
        String sql = "SELECT platform_name " + "FROM mgmt_aru_platforms " + "WHERE (platform_id = ?) ";
        ResultSet rs = null;

        String platformName = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, platformId);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    platformName = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == platformName)
            platformName = "Unknown";

        return platformName;
    }

    /**
     * Get the bitlength of a Platform based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param platformId
     *            id of the platform whose bitlength is being looked for
     * @return the platform bitlength; "Unknown" if the platform ID does not correspond to a valid Platform
     */
    public static String getPlatformBitlength(Connection conn, long platformId)
    {
        PreparedStatement ps = null;
        String sql = "SELECT em_os_bitlength " + "FROM mgmt_aru_platforms " + "WHERE (platform_id = ?) ";
        ResultSet rs = null;

        String platformBitlength = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, platformId);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    platformBitlength = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == platformBitlength)
            platformBitlength = "Unknown";

        return platformBitlength;
    }

    /**
     * Looks a platform up by OS name and bitlength together. Returns "Unknown" when no row matches
     * or the query fails, and uses the first row when several match.
     */
    public static String getPlatformName(Connection conn, String osName, String osBitlength)
    {
        PreparedStatement ps = null;
        // Both conditions must hold, so a platform row whose bitlength differs from osBitlength is
        // not returned even when the OS name matches.
        String sql = "SELECT platform_name " + "FROM mgmt_aru_platforms " + "WHERE (em_os_name = ?) " + "  AND (em_os_bitlength = ?) ";
        ResultSet rs = null;

        String platformName = null;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setString(1, osName);
            ps.setString(2, osBitlength);
            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    platformName = rs.getString(1);
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == platformName)
            platformName = "Unknown";

        return platformName;
    }

    /**
     * Lookup of a Platform id by name alone is not performed; always returns -1.
     * 
     * @param conn
     *            connection to the repository
     * @param platformName
     *            name of the platform (unused)
     * @return -1
     */
    public static long getPlatformId(Connection conn, String platformName)
    {
        // No query is run; the connection and the name are ignored and the result is always -1.
        long platformId = -1;

        return platformId;
    }

    /**
     * Get the id of a Platform based on its name, or on its OS name and bitlength
     * 
     * @param conn
     *            connection to the repository
     * @param platformName
     *            name of the platform (or its OS name) whose id is being looked for
     * @param platformBitlength
     *            bitlength of the platform whose id is being looked for
     * @return the platform id if it is valid; Or -1 if the platform is invalid
     */
    public static long getPlatformId(Connection conn, String platformName, String platformBitlength)
    {
        PreparedStatement ps = null;
        // A single name argument is matched against both platform_name and em_os_name, so either
        // form of the name finds the platform. With the OR, more than one row can match and only
        // the first row returned is used, in no fixed order since the query has no ORDER BY.
        String sql = "SELECT platform_id " + "FROM mgmt_aru_platforms "
                + "WHERE (platform_name = ?)    OR ((em_os_name = ?) AND (em_os_bitlength = ?))";
        ResultSet rs = null;

        long platformId = -1;
        try
        {

            ps = conn.prepareStatement(sql);
            // Parameters 1 and 2 both receive platformName; parameter 3 is used only by the
            // OS-name branch of the OR.
            ps.setString(1, platformName);
            ps.setString(2, platformName);
            ps.setString(3, platformBitlength);

            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    platformId = rs.getLong(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return platformId;
    }

    /**
     * Get the name of a Release based on its id
     * 
     * @param conn
     *            connection to the repository
     * @param releaseId
     *            id of the release whose name is being looked for
     * @param productId
     *            id of the product this Release belongs to
     * @return the release name; "Unknown" if the ids do not correspond to a valid Release
     */
    public static String getReleaseName(Connection conn, long releaseId, long productId)
    {
        PreparedStatement ps = null;
        // The join to the product-release map means a release id that exists but is not mapped to
        // productId also yields "Unknown".
        String sql = "SELECT r.release_name " + "FROM mgmt_aru_releases r, mgmt_aru_product_release_map m "
                + "WHERE (r.release_id = ?) " + "  AND (r.release_id = m.release_id) " + "  AND (m.product_id = ?) ";

        ResultSet rs = null;
        String releaseName = null;
        try
        {

            ps = conn.prepareStatement(sql);
            ps.setLong(1, releaseId);
            ps.setLong(2, productId);

            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    releaseName = rs.getString(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // set it to Unknown
        if (null == releaseName)
            releaseName = "Unknown";
        return releaseName;
    }

    /**
     * Get the id of a Release based on its name
     * 
     * @param conn
     *            connection to the repository
     * @param releaseName
     *            name of the release whose id is being looked for
     * @param ProductId
     *            id of the product this Release belongs to
     * @return the release id if it is valid; Or -1 if the release is invalid
     */
    public static long getReleaseId(Connection conn, String releaseName, long ProductId)
    {
        PreparedStatement ps = null;
        // Release names are looked up within one product; the same name under another product is
        // not found, and -1 comes back.
        String sql = "SELECT r.release_id " + "FROM mgmt_aru_releases r, mgmt_aru_product_release_map m "
                + "WHERE (r.release_id = m.release_id) " + "  AND (r.release_name = ?) "
                + "  AND (m.product_id = ?) ";

        ResultSet rs = null;
        long releaseId = -1;
        try
        {

            ps = conn.prepareStatement(sql);
            ps.setString(1, releaseName);
            ps.setLong(2, ProductId);

            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    releaseId = rs.getLong(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return releaseId;
    }

    /**
     * Get the ArrayList of patchsetid to release id for a product.
     * 
     * @param conn
     *            connection to the repository
     * @param targetProductId
     *            defaultProductId
     * @param ProductId
     *            id of the product this Release belongs to
     * @param releaseId
     *            id of the release
     * @return an ArrayList of patchset id (in descending order) to the release id
     */
    public static ArrayList getPatchsetIds(Connection conn, int targetProductId, int ProductId, int releaseId)
    {
        PreparedStatement ps = null;
        ResultSet rs = null;

        long patchSetId = -1;
        ArrayList arList = new ArrayList();

        String specifiedReleaseName = null;

        // When no product was specified, fall back on the target's product
        if (ProductId == -1)
            ProductId = targetProductId;

        // Returns null, not an empty list, when either id is still -1 after the fallback; callers
        // must tell this apart from an empty result.
        if (releaseId == -1 || ProductId == -1)
            return null;

        try
        {
            ps = conn.prepareStatement(S_GET_RELEASE_NAME);
            ps.setLong(1, releaseId);
            ps.setLong(2, ProductId);

            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                    specifiedReleaseName = rs.getString(1);
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        // The series is derived from the name read in the first query; if that lookup found no
        // row, specifiedReleaseName is still null here and a null series ends the method with null
        // rather than an empty list.
        String patchsetSeries = TargetsSql.getSeriesFromRelease(specifiedReleaseName);
        if (patchsetSeries == null)
        {
            return null;
        }

        PreparedStatement ps1 = null;
        ResultSet rs1 = null;

        try
        {
            ps1 = conn.prepareStatement(S_GET_PATCHSET_ID);
            ps1.setString(1, patchsetSeries);
            ps1.setString(2, specifiedReleaseName);
            ps1.setLong(3, ProductId);

            rs1 = ps1.executeQuery();
            // The loop ends only through the else branch when next() returns false; rs1 itself is
            // never set back to null inside the loop.
            while (null != rs1)
                if (rs1.next())
                    arList.add(Long.toString(rs1.getLong(1)));
                else
                    break;
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps1, rs1);
        }

        return arList;
    }

    /**
     * Get all Product Families present in the repository (no criteria as to what makes a valid Product Family)
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all product families found in the repository
     */
    public static VectorDOL getProductFamilyAll(Connection conn)
    {
        PreparedStatement ps = null;
        // Unlike the other list methods, no "any" entry is ever added here; the list holds only
        // repository rows, sorted by family name.
        String sql = "SELECT family_id,family_name " + "FROM mgmt_aru_product_families " + "ORDER BY family_name ";
        ResultSet rs = null;
        VectorDOL allFamilies = new VectorDOL();
        int i = 1;
        DictionaryData dd;

        // This first DictionaryData is replaced for every row and never added, so an empty table
        // gives an empty VectorDOL.
        dd = new DictionaryData();
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            // The rs null check only guards the first pass; the loop ends through the break when
            // next() returns false.
            while (null != rs)
            {

                if (rs.next())
                {
                    dd = new DictionaryData();
                    long familyId = rs.getLong(1);
                    dd.put("product_familyName", rs.getString(2));
                    dd.put("product_familyValue", Long.toString(familyId));

                    allFamilies.addItem(dd);
                }
                else
                    break;
            }

        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allFamilies;
    }

    /**
     * Get all Products present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all products found in the repository
     */
    public static VectorDOL getProductsAll(Connection conn)
    {
        return getProductsAll(conn, true);
    }

    /**
     * Get all Products present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all products found in the repository
     */
    public static VectorDOL getProductsAll(Connection conn, boolean includeAll)
    {
        PreparedStatement ps = null;
        String sql = "SELECT product_id, product_name, em_target_type " + "FROM mgmt_aru_products "
                + "ORDER BY product_name";
        ResultSet rs = null;
        VectorDOL allProducts = new VectorDOL();
        DictionaryData dd = new DictionaryData();

        // The "any" entry is added before the query, so it always stays first and is still present
        // when the query fails or finds no rows.
        if (includeAll)
        {
            dd.put("productName", "any");
            dd.put("productValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allProducts.addItem(dd);
        }
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (null != rs)
            {
                if (rs.next())
                {
                    // A new DictionaryData is made per row, so each list entry is a separate
                    // object and none is overwritten by a later row.
                    dd = new DictionaryData();
                    long productId = rs.getLong(1);
                    String productName = rs.getString(2);
                    // em_target_type is read but not put into the entry; each entry carries only
                    // productName and productValue.
                    String targetType = rs.getString(3);

                    dd.put("productName", productName);
                    dd.put("productValue", Long.toString(productId));

                    allProducts.addItem(dd);
                }
                else
                    break;
            }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allProducts;
    }

    /**
     * Get all Product Names present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'Vector' holding info on all product names found in the repository
     */
    public static Vector getProductNamesAll(Connection conn)
    {
        return getProductNamesAll(conn, true);
    }

    /**
     * Get all Product Names present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'Vector' holding info on all product names found in the repository
     */
    public static Vector getProductNamesAll(Connection conn, boolean includeAll)
    {
        PreparedStatement ps = null;
        // The table name differs from the others only in letter case; unquoted identifiers are
        // case-insensitive in SQL, so this reads the same products table.
        String sql = "SELECT product_name " + "FROM mgmt_aru_productS " + "ORDER BY product_name ";
        ResultSet rs = null;
        Vector allProductNames = new Vector();

        if (includeAll)
            allProductNames.addElement("any");
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (null != rs)
            {
                if (rs.next())
                {
                    String pn = rs.getString(1);
                    allProductNames.addElement(pn);
                }
                else
                    break;
            }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return allProductNames;
    }

    /**
     * Validate that the product name (case-insensitively) matches one of the products in the DB
     * 
     * @param conn
     *            connection to the repository
     * @param productName
     *            productName
     * @return 'String' holding info on all product names found which matches productName already present in the
     *         repository
     */
    public static String validateProductName(Connection conn, String productName)
    {
        String retPn = null;

        // Calls the list with includeAll true, so the literal "any" is compared too. An input of
        // "ANY" therefore returns "any" even though no product has that name.
        Vector allProductNames = getProductNamesAll(conn, true);
        for (int i = 0; i < allProductNames.size(); i++)
        {
            // A product_name that is null in the table would throw a NullPointerException on the
            // equalsIgnoreCase call below, since pn itself is the receiver.
            String pn = (String) allProductNames.get(i);
            // The first case-insensitive match wins and the stored spelling is returned, so "foo"
            // can come back as "Foo". The result is null when nothing matches or the query failed
            // and only "any" was in the list.
            if (pn.equalsIgnoreCase(productName))
            {
                retPn = pn;
                break;
            }
        }
        return retPn;
    }

    /**
     * Get all Releases present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all releases found in the repository
     */
    public static VectorDOL getReleasesAll(Connection conn)
    {
        return getReleasesAll(conn, true);
    }

    /**
     * Get all Releases present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all releases found in the repository
     */
    public static VectorDOL getReleasesAll(Connection conn, boolean includeAll)
    {
        PreparedStatement ps = null;
        String sql = "SELECT release_id, release_name " + "FROM mgmt_aru_releases " + "ORDER BY release_name";
        ResultSet rs = null;
        VectorDOL allReleases = new VectorDOL();
        DictionaryData dd = new DictionaryData();

        if (includeAll)
        {
            dd.put("releaseName", "any");
            dd.put("releaseValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allReleases.addItem(dd);

        }
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (null != rs)
            {
                if (rs.next())
                {
                    dd = new DictionaryData();
                    long releaseId = rs.getLong(1);

                    dd.put("releaseName", rs.getString(2));
                    dd.put("releaseValue", Long.toString(releaseId));

                    allReleases.addItem(dd);
                }
                else
                    break;
            }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allReleases;
    }

    /**
     * Get all Platforms present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all platforms found in the repository
     */
    public static VectorDOL getPlatformsAll(Connection conn)
    {
        return getPlatformsAll(conn, true);
    }

    /**
     * Get all Platforms present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all platforms found in the repository
     */
    public static VectorDOL getPlatformsAll(Connection conn, boolean includeAll)
    {
        PreparedStatement ps = null;
        String sql = "SELECT platform_id, platform_name " + "FROM mgmt_aru_platforms " + "ORDER BY platform_name";
        ResultSet rs = null;
        VectorDOL allPlatforms = new VectorDOL();
        DictionaryData dd = new DictionaryData();

        if (includeAll)
        {
            dd.put("platformName", "any");
            dd.put("platformValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allPlatforms.addItem(dd);
        }
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (null != rs)
            {
                if (rs.next())
                {
                    dd = new DictionaryData();
                    long platformId = rs.getLong(1);
                    dd.put("platformName", rs.getString(2));
                    dd.put("platformValue", Long.toString(platformId));

                    allPlatforms.addItem(dd);
                }
                else
                    break;
            }

        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allPlatforms;
    }

    /**
     * Get all Languages present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all languages found in the repository
     */
    public static VectorDOL getLanguagesAll(Connection conn)
    {
        return getLanguagesAll(conn, true);
    }

    /**
     * Get all Languages present in the repository
     * 
     * @param conn
     *            connection to the repository
     * @return 'VectorDOL' holding info on all languages found in the repository
     */
    public static VectorDOL getLanguagesAll(Connection conn, boolean includeAll)
    {
        PreparedStatement ps = null;
        String sql = "SELECT language_id, nls_language " + "FROM mgmt_aru_languages " + "ORDER BY nls_language";
        ResultSet rs = null;
        VectorDOL allLanguages = new VectorDOL();
        DictionaryData dd = new DictionaryData();

        if (includeAll)
        {
            dd.put("languageName", "any");
            dd.put("languageValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allLanguages.addItem(dd);
        }
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (null != rs)
            {
                if (rs.next())
                {
                    dd = new DictionaryData();
                    long languageId = rs.getLong(1);

                    dd.put("languageName", rs.getString(2));
                    dd.put("languageValue", Long.toString(languageId));

                    allLanguages.addItem(dd);
                }
                else
                    break;
            }

        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allLanguages;
    }

    /**
     * Is the Product associated with a particular Product Family?
     * 
     * @param conn
     *            connection to the repository
     * @param ProductId
     *            id of the product
     * @param familyId
     *            id of the family
     * @return 'true' if the product is associated with the family; otherwise 'false'
     */
    public static boolean isProductinProductFamily(Connection conn, long ProductId, long familyId)
    {
        PreparedStatement ps = null;
        String sql = "SELECT family_id " + "FROM mgmt_aru_family_product_map " + "WHERE (product_id = ?) "
                + "AND (family_id = ?) ";
        ResultSet rs = null;

        // The result depends only on a row existing; fId is read but the boolean is all that is
        // returned, and a failed query reads as false.
        boolean inFamily = false;
        long fId = -1;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, ProductId);
            ps.setLong(2, familyId);

            rs = ps.executeQuery();
            if (null != rs)
                if (rs.next())
                {
                    fId = rs.getLong(1);

                    inFamily = true;
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return inFamily;
    }

    /**
     * Get the Products associated with a particular Product Family. Always includes a 'entry' that will
     * return "any" when needed
     * 
     * @param conn
     *            connection to the repository
     * @param familyId
     *            id of the family
     * @return 'VectorDOL' holding info on products found in the repository associated to the specified Product Family
     */
    public static VectorDOL getProducts_ProductFamily(Connection conn, long familyId)
    {
        return getProducts_ProductFamily(conn, familyId, true);
    }

    /**
     * Get the Products associated with a particular Product Family
     * 
     * @param conn
     *            connection to the repository
     * @param familyId
     *            id of the family
     * @param includeAll
     *            'boolean' value as to whether to include the 'any' element or not
     * @return 'VectorDOL' holding info on products found in the repository associated to the specified Product Family
     */
    public static VectorDOL getProducts_ProductFamily(Connection conn, long familyId, boolean includeAll)
    {
        PreparedStatement ps = null;
        // UNIQUE removes duplicate rows that repeated entries in the family-product map would
        // otherwise give for the same product.
        String sql = "SELECT UNIQUE p.product_id, p.product_name "
                + "FROM mgmt_aru_products p, mgmt_aru_family_product_map fp WHERE (fp.family_id = ?)   "
                + "AND (fp.product_id = p.product_id) ORDER BY p.product_name ";
        ResultSet rs = null;

        VectorDOL allProducts = new VectorDOL();
        DictionaryData dd = new DictionaryData();

        if (includeAll)
        {
            dd.put("productName", "any");
            dd.put("productValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allProducts.addItem(dd);
        }
        try
        {

            ps = conn.prepareStatement(sql);
            ps.setLong(1, familyId);

            rs = ps.executeQuery();
            while (null != rs)
            {
                if (rs.next())
                {
                    dd = new DictionaryData();
                    long productId = rs.getLong(1);
                    String productName = rs.getString(2);

                    dd.put("productName", productName);
                    dd.put("productValue", Long.toString(productId));

                    allProducts.addItem(dd);
                }
                else
                    break;
            }

        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return allProducts;
    }

    /**
     * Is the Release associated with the Product?
     * 
     * @param conn
     *            connection to the repository
     * @param releaseId
     *            id of the release
     * @param productId
     *            id of the product
     * @return 'true' if the Release is associated with the Product; otherwise 'false'
     */
    public static boolean isReleaseinProduct(Connection conn, long releaseId, long productId)
    {
        PreparedStatement ps = null;
        // The map table alone answers the question; the release does not have to exist in the
        // releases table for true to be returned.
        String sql = "SELECT release_id " + "FROM mgmt_aru_product_release_map " + "WHERE (product_id = ?) "
                + "AND (release_id = ?) ";
        ResultSet rs = null;
        boolean inRelease = false;

        long rId = -1;
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, productId);
            ps.setLong(2, releaseId);

            rs = ps.executeQuery();

            if (null != rs)
                if (rs.next())
                {
                    rId = rs.getLong(1);

                    inRelease = true;
                }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }

        return inRelease;
    }

    /**
     * Get the Releases associated with a particular Product. Always includes a 'entry' that will return "any"
     * when needed
     * 
     * @param conn
     *            connection to the repository
     * @param productId
     *            id of the product
     * @return 'VectorDOL' holding info on Releases found in the repository associated to the specified Product
     */
    public static VectorDOL getReleases_Product(Connection conn, long productId)
    {
        return getReleases_Product(conn, productId, true);
    }

    /**
     * Get the Releases associated with a particular Product
     * 
     * @param conn
     *            connection to the repository
     * @param productId
     *            id of the product
     * @param includeAll
     *            'boolean' value as to whether to include the 'any' element or not
     * @return 'VectorDOL' holding info on Releases found in the repository associated to the specified Product
     */
    public static VectorDOL getReleases_Product(Connection conn, long productId, boolean includeAll)
    {
        PreparedStatement ps = null;
        // UNIQUE collapses repeated map rows for one release, and results are sorted by name, not
        // by id, after the optional "any" entry.
        String sql = "SELECT UNIQUE r.release_id, r.release_name "
                + "FROM mgmt_aru_releases r, mgmt_aru_product_release_map pr " + "WHERE (pr.product_id = ?)   "
                + "AND (pr.release_id = r.release_id) " + "ORDER BY r.release_name ";
        ResultSet rs = null;

        VectorDOL allReleases = new VectorDOL();
        DictionaryData dd = new DictionaryData();
        // With includeAll true the "any" entry is present even for a product with no releases, so
        // a list of size 1 means no real releases were found.
        if (includeAll)
        {
            dd.put("releaseName", "any");
            dd.put("releaseValue", ARUSearchCriteriaSql.S_ALL_VALUES);
            allReleases.addItem(dd);
        }
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setLong(1, productId);

            rs = ps.executeQuery();
            while (null != rs)
            {
                if (rs.next())
                {
                    dd = new DictionaryData();
                    long releaseId = rs.getLong(1);
                    String releaseName = rs.getString(2);

                    dd.put("releaseName", releaseName);
                    dd.put("releaseValue", Long.toString(releaseId));

                    allReleases.addItem(dd);
                }
                else
                    break;
            }
        }
        catch (Exception be)
        {
            Trace.displayException(be);
        }
        finally
        {
            JDBCUtil.close(ps, rs);
        }
        return allReleases;
    }
}
