package oracle.context.isearch.admin.web;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * DomainControl contains parameters which filter the crawl process
 * so that only the specified domains will be included or excluded from
 * a crawl.
 *
 */
public class DomainControl extends AdminObject implements DomainControlInterface {

   //--------------------------------------------------------------------------
   // Attributes
   //--------------------------------------------------------------------------
   /** enables debug code */
   protected final static boolean DEBUG = true;

   /**
    * The working lists hold user edits; the db copies hold what was last read, and syncing
    * compares the two.
    */
   protected HashSet m_exclusionList                  = new HashSet();
   protected HashSet m_db_exclusionList               = new HashSet();
   protected HashSet m_inclusionList                  = new HashSet();
   protected HashSet m_db_inclusionList               = new HashSet();

   /**
    * The essential backend identification which locates database objects.
    */
   protected int m_default_websource_id               = 0;

   /**
    * The pseudo ID which stores crawler configuration params.
    */
   protected int m_common_crawler_id                  = -1;
 
   protected int m_dataSourceId;


   //--------------------------------------------------------------------------
   // Formatting constants
   //--------------------------------------------------------------------------
   private final static String _select_domain = "SELECT CC_PNAME, CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? AND (CC_PNAME='CC_INCLUSIONS' OR CC_PNAME='CC_EXCLUSIONS')";
   private final static String _add_inclusion_stmt = "BEGIN WKDS_ADM.ADD_inclusion(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
   private final static String _delete_inclusion_stmt = "BEGIN WKDS_ADM.DELETE_inclusion(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
   private final static String _add_exclusion_stmt = "BEGIN WKDS_ADM.ADD_EXCLUSION(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
   private final static String _delete_exclusion_stmt = "BEGIN WKDS_ADM.DELETE_EXCLUSION(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

 

   /**
    * This sets the the datasource id associated with this domain control.
    */
   public void setDataSourceId(int id) {
      m_dataSourceId = id;
   }
   

   /**
    * Add a new exclusion domain to the list.
    * This is only applied when it has been persisted to the database.
    */
   public synchronized void addExclusionDomain(String domain) {
      m_exclusionList.add(domain);
   }


   /**
    * Add a new inclusion domain to the list.
    * This is only applied when it has been persisted to the database.
    */
   public synchronized void addInclusionDomain(String domain) {
      m_inclusionList.add(domain);
   }


   /**
    * Returns the exclusion domain list in ascending alphabetic order.
    */
   public synchronized Iterator getExclusionDomains() {
      Object[] args = m_exclusionList.toArray();
      Arrays.sort(args);
      return Arrays.asList(args).iterator();
   }


   /**
    * Returns the inclusion domain list in ascending alphabetic order.
    */
   public synchronized Iterator getInclusionDomains() {
      Object[] args = m_inclusionList.toArray();
      Arrays.sort(args);
      return Arrays.asList(args).iterator();
   }


   /**
    * Remove an exclusion domain from the list.
    * This is only applied when it has been persisted to the database.
    */
   public synchronized void removeExclusionDomain(String domain) {
      m_exclusionList.remove(domain);
   }


   /**
    * Remove an inclusion domain from the list.
    * This is only applied when it has been persisted to the database.
    */
   public synchronized void removeInclusionDomain(String domain) {
      m_inclusionList.remove(domain);
   }


   /**
    * Replace the local exclusions and inclusions with those in the database.
    */
   protected synchronized void readDBValues() throws Exception {
      PreparedStatement pstmt = null;
      ResultSet rset = null;
      try {
         m_exclusionList.clear();
         m_db_exclusionList.clear();
   
         m_inclusionList.clear();
         m_db_inclusionList.clear();

         // The data source id must be set first; otherwise the query runs with the default 0.
         pstmt = m_connection.prepareStatement(_select_domain);
         pstmt.setInt(1,m_dataSourceId);
         rset = pstmt.executeQuery();

         while (rset.next()) {
            // A null name or value column would throw here; values are split on single spaces
            // only.
            String name_key = rset.getString(1).trim();
            String separated_domains = rset.getString(2).trim();

            StringTokenizer st = new StringTokenizer(separated_domains, " ");
            while (st.hasMoreTokens()){
               String token = st.nextToken();

               // Any parameter name other than CC_EXCLUSIONS is treated as inclusions, which
               // matches the two names the query selects.
               if (name_key.equalsIgnoreCase("CC_EXCLUSIONS")) {
                  m_exclusionList.add(token);
                  m_db_exclusionList.add(token);
		  }
               else {
                  m_inclusionList.add(token);
                  m_db_inclusionList.add(token);
               }
	    }
	 }
      }
      catch (SQLException e) {
         // Only SQL errors are mapped, to code 10003; other exceptions propagate after the finally
         // block runs.
         handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally {
	 try {
            if (rset != null)
               rset.close();
            if (pstmt != null)
               pstmt.close();
	 }
	 catch (Exception e) {
            e.printStackTrace ();
	 }
      }
   }


   /**
    * This synchronizes the database inclusion entries with those maintained locally:
    * local entries missing from the database are added, database entries no
    * longer held locally are deleted.
    * see WKDS_ADM
    */
   protected synchronized void syncInclusionDomain() throws Exception {
      CallableStatement cs_add = null;
      CallableStatement cs_delete = null;
      try {
         Iterator anItr = null;

         
         // Adds run before deletes; a domain present in both sets is left untouched.
         anItr = m_inclusionList.iterator();
         while (anItr.hasNext()) {
            String aDomain = (String)anItr.next();
            if (!m_db_inclusionList.contains(aDomain)) {
               // Each call gets a fresh statement, and the previous one is closed first, so at
               // most one open statement is left for finally.
               if (cs_add != null)
                  cs_add.close();
               // The PL/SQL block re-raises any database error, so a failure stops the loop and
               // entries already applied stay applied.
               cs_add = m_connection.prepareCall(_add_inclusion_stmt);
               cs_add.setInt(1, m_dataSourceId);
               cs_add.setString (2, aDomain);
               cs_add.execute();
	       }
	    }
         
         anItr = m_db_inclusionList.iterator();
         while (anItr.hasNext()) {
            String aDomain = (String)anItr.next();
            if (!m_inclusionList.contains(aDomain)) {
               if (cs_delete != null)
                  cs_delete.close();
               cs_delete = m_connection.prepareCall(_delete_inclusion_stmt);
               cs_delete.setInt(1, m_dataSourceId);
               cs_delete.setString (2, aDomain);
               cs_delete.execute();
	       }
	    }
      }
      catch (SQLException e) {
         handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);         
      }
      finally {
	 try {
            if (cs_add != null)
               cs_add.close();
            if (cs_delete != null)
               cs_delete.close();
	 }
	 catch (Exception e) {
            e.printStackTrace ();
	 }
      }
   }


   /**
    * This synchronizes the database exclusion entries with those maintained locally:
    * local entries missing from the database are added, database entries no
    * longer held locally are deleted.
    * see WKDS_ADM
    */
   protected synchronized void syncExclusionDomains() throws Exception {
      CallableStatement cs_add = null;
      CallableStatement cs_delete = null;
      try {
         Iterator anItr = null;
         
         // Same add-then-delete pass as for inclusions, against the exclusion procedures.
         anItr = m_exclusionList.iterator();
         while (anItr.hasNext()) {
            String aDomain = (String)anItr.next();
            if (!m_db_exclusionList.contains(aDomain)) {
               if (cs_add != null)
                  cs_add.close();
               cs_add = m_connection.prepareCall(_add_exclusion_stmt);
               cs_add.setInt(1, m_dataSourceId);
               cs_add.setString (2, aDomain);
               cs_add.execute();
	       }
	    }
         
         anItr = m_db_exclusionList.iterator();
         while (anItr.hasNext()) {
            String aDomain = (String)anItr.next();
            if (!m_exclusionList.contains(aDomain)) {
               if (cs_delete != null)
                  cs_delete.close();
               cs_delete = m_connection.prepareCall(_delete_exclusion_stmt);
               cs_delete.setInt(1, m_dataSourceId);
               cs_delete.setString (2, aDomain);
               cs_delete.execute();
	       }
	    }
      }
      catch (SQLException e) {
         handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL); 
      }
      finally {
	 try {
            if (cs_add != null)
               cs_add.close();
            if (cs_delete != null)
               cs_delete.close();
	 }
	 catch (Exception e) {
            e.printStackTrace ();
	 }
      }
   }


   /**
    * Synchronize domain includes and excludes, then refresh the local copy.
    * See: syncExclusionDomains().
    */
   protected synchronized void writeDBValues() throws Exception {
      try {
         // Inclusions are written before exclusions; re-reading afterwards makes the db copies
         // match the database again.
         syncInclusionDomain();
	 syncExclusionDomains();
         readDBValues();
      }
      catch (SQLException e) {
         handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL); 
      }
   }


   public static void main (String args[]) {
      try {
         DomainControl aDomainCtrl = new DomainControl();

         // Runs against the inherited connection; the id is never set here, so it uses the default
         // 0.
         aDomainCtrl.readFromDatabase();

         System.out.println("READ FROM DATABASE :\n" + aDomainCtrl);

         aDomainCtrl.addExclusionDomain("exclusionDomain2");
         aDomainCtrl.addExclusionDomain("exclusionDomain3");
         aDomainCtrl.addExclusionDomain("exclusionDomain4");

	 aDomainCtrl.removeExclusionDomain("exclusionDomain2");
	 aDomainCtrl.removeExclusionDomain("exclusionDomain3");

         aDomainCtrl.addExclusionDomain("exclusionDomain999");

         // The list printed here holds exclusionDomain4 and exclusionDomain999, not the domains
         // named in the label.
         System.out.println("\nAfter removing 2 and 4\n" + aDomainCtrl.getExclusionDomains());

         aDomainCtrl.addInclusionDomain("inclusionDomain1");
         aDomainCtrl.addInclusionDomain("inclusionDomain5");

         System.out.println("\nAfter removing 2 and 4\n" + aDomainCtrl.getInclusionDomains());
         
         System.out.println("BEFORE WRITING TO DATABASE\n");
         System.out.println(aDomainCtrl);

         System.out.println("AFTER WRITING TO DATABASE\n");
         aDomainCtrl.writeToDatabase();
         System.out.println(aDomainCtrl);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public String toString () {
      StringBuffer output = new StringBuffer();

      output.append(getClass().getName()).append("\n");

      // DEBUG is a constant true, so all four sets are always printed.
      if (DEBUG) {
         output.append("DomainControl.class state ...").append("\n");
         output.append("\tm_exclusionList = ").append(m_exclusionList).append("\n");
         output.append("\tm_db_exclusionList = ").append(m_db_exclusionList).append("\n");
         output.append("\tm_inclusionList = ").append(m_inclusionList).append("\n");
         output.append("\tm_db_inclusionList = ").append(m_db_inclusionList).append("\n");
      }
      return output.toString();
   }
} /* End class DomainControl */
