/*
 * Stand-in for the search system's WK_ACL package (server-side code): the ACL generated for a
 * data source, a collection WKSYS.ACL_ACES of entries WKSYS.ACL_ACE (GUID, principal format,
 * collection type, privilege, permission), kept as the rows of WK$ACL_ACE in order.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public final class WkAcl
{
  private WkAcl() { }

  /** Replaces the source's entries; each entry arrives as the array of its attributes. */
  public static void setGeneratedAcl(Connection conn, int dsId, Object[] aces) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$ACL_ACE WHERE DS_ID = ?", dsId);
    for (int i = 0; aces != null && i < aces.length; i++)
    {
      Object[] a = (Object[]) aces[i];
      P005.update(conn, "INSERT INTO WKSYS.WK$ACL_ACE (DS_ID, ACE_NO, GUID, PRINCIPAL_FORMAT, COLLECTION_TYPE, PRIVILEGE, PERMISSION) VALUES (?, ?, ?, ?, ?, ?, ?)",
                  dsId, i + 1, a[0], a[1], a[2], a[3], a[4]);
    }
  }

  public static ARRAY getGeneratedAcl(Connection conn, int dsId) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    StructDescriptor ace = StructDescriptor.createDescriptor("WKSYS.ACL_ACE", conn);
    List<STRUCT> entries = new ArrayList<STRUCT>();
    try (PreparedStatement ps = conn.prepareStatement("SELECT GUID, PRINCIPAL_FORMAT, COLLECTION_TYPE, PRIVILEGE, PERMISSION FROM WKSYS.WK$ACL_ACE WHERE DS_ID = ? ORDER BY ACE_NO"))
    {
      ps.setInt(1, dsId);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          entries.add(new STRUCT(ace, conn, new Object[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) }));
      }
    }
    return new ARRAY(ArrayDescriptor.createDescriptor("WKSYS.ACL_ACES", conn), conn, entries.toArray(new STRUCT[0]));
  }
}
