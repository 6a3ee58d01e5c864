package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.creds.ContainerCredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.EnterpriseCredRecord;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Keeps credential edits per table key in two maps: values as originally shown (origValueHash) and
 * values as submitted (newValueHash). saveCreds compares the two and writes only what changed.
 * Host names per table key are kept in hostHash.
 */
public class CredsManager
{
	private Hashtable newValueHash  = new Hashtable();
	private Hashtable origValueHash = new Hashtable();
	private Hashtable hostHash      = new Hashtable();
	private ResourceBundle mBundle  = null;
	public static final Category m_log =  Category.getInstance("eml.creds");
	public static final String DEFAULT = "DEFAULTCREDS";
    public final static String CRED_SET_COL_NAME="select set_column_name from MGMT_CREDENTIAL_SET_COLUMNS " +
    		"where set_name = ? and type_column_name = 'DBRole'";
	private class CredsTable
	{
		private Vector mCols = new Vector();
		CredsTable() {}

		/**
		 * Adds one column to the table. An existing entry matched by column name is dropped first,
		 * so a column appears once and a repeated add keeps the newest value at the end of the
		 * list.
		 */
		void addColumn(String colName, String colValue) throws CredsException
		{
			// Rows are stored internally as the bytes of their text and
			// read back as that text when they are asked for.
			try
			{
				byte[] colHash = colName.getBytes();
				byte[] valueHash = colValue.getBytes();

				int size = mCols.size();
				for (int i=0; i < size; i++)
				{
					CredRowStruct existing = (CredRowStruct) mCols.elementAt(i);
					byte[] existingColHash = existing.m_credentialSetColumn;
					if (colName.equals(new String(existingColHash)))
					{
						// Need to keep newest value.
						mCols.removeElementAt(i);
						break;
					}
				}
				CredRowStruct struct = new CredRowStruct(colHash, valueHash);
				mCols.addElement(struct);
			}
			catch (Exception ex)
			{
				m_log.debug("CredsTable.addColumn(): error adding column");
				throw new CredsException(mBundle.getString("GENERAL_ERROR"));
			}
		}
		/**
		 * Builds one record per stored column, in insertion order. The array is empty when no
		 * column was added.
		 */
		CredRowRecord[] getColumns() throws CredsException
		{
			try
			{
				CredRowRecord[] credCols = new CredRowRecord[mCols.size()];
				for (int i=0; i < mCols.size(); i++)
				{
					// First we get the stored values.
					CredRowStruct struct = (CredRowStruct) mCols.elementAt(i);
					// Then we read them back as text
					byte[] colName  = struct.m_credentialSetColumn;
					byte[] colValue = struct.m_credentialValue;
					// Then return them as records
					credCols[i] = new CredRowRecord(new String(colName), new String(colValue));
				}
				return credCols;
			}
			catch (Exception ex)
			{
				m_log.debug("CredsTable.getColumns(): error getting column");
				throw new CredsException(mBundle.getString("GENERAL_ERROR"));
			}
		}

	}
	private class CredRowStruct
	{
		public byte[] m_credentialSetColumn;
		public byte[] m_credentialValue   ;
		CredRowStruct(byte[] colName, byte[] value)
		{
			m_credentialSetColumn = colName;
			m_credentialValue = value;
		}
	}

	public CredsManager(ResourceBundle bundle)
	{
		mBundle = bundle;
	}

	/**
	 * The table key is "type###name###credSet", e.g. "host###web1###HostCreds". saveCreds splits
	 * it back on the first and last "###". A host is recorded only when given, and a later call
	 * for the same key replaces it.
	 */
	public void storeCredColumn(String targetType, String targetName, String hostName, String credSet, String colName,
	                            String colValue, boolean bNewValueTable) throws CredsException
	{
		String tableName = new StringBuffer().append(targetType ).append("###")
		                                     .append(targetName ).append("###")
		                                     .append(credSet    ).toString();

		if (hostName != null)
			hostHash.put(tableName, hostName);

		storeCredColumn(tableName, colName, colValue, bNewValueTable);
	}

	/**
	 * The table is created on first use. Original and new values go to separate maps under the
	 * same key.
	 */
	public void storeCredColumn(String tableName, String colName, String colValue,
	                            boolean bNewValueTable) throws CredsException
	{
		CredsTable valueTable = null;

		if (bNewValueTable)
			valueTable = (CredsTable) newValueHash.get(tableName);
		else
			valueTable = (CredsTable) origValueHash.get(tableName);

		if (valueTable == null)
			valueTable = new CredsTable();

		valueTable.addColumn(colName, colValue);

		if (bNewValueTable)
			newValueHash.put(tableName, valueTable);
		else
			origValueHash.put(tableName, valueTable);
	}

	/**
	 * Drops both versions of the table so a later save does not see it again.
	 */
	private void removeCredTable(String tableName) throws CredsException
	{

		newValueHash.remove(tableName);
		origValueHash.remove(tableName);
	}

	public String getCredColumn(String targetType, String targetName, String credSet,
	                            String colName) throws CredsException
	{
		String tableName = new StringBuffer().append(targetType ).append("###")
		                                     .append(targetName ).append("###")
		                                     .append(credSet    ).toString();

		return getCredColumn(tableName, colName);
	}

	/**
	 * Returns the submitted value only when it counts as a change. That means no original value
	 * and a non-blank new value, or an original value and a new value that is neither "********"
	 * nor equal to the original. Otherwise it returns null, as it also does for an unknown table
	 * or column.
	 */
	public String getCredColumn(String tableName, String colName) throws CredsException
	{
		CredRowRecord[] newCreds = getCredColumns(tableName, true);
		CredRowRecord[] oldCreds = getCredColumns(tableName , false);
		if (newCreds == null) return null;
		for (int i=0; i < newCreds.length; i++)
		{
			if (newCreds[i].m_credentialSetColumn.equals(colName))
			{
				String colInOldValues    = getValue(newCreds[i].m_credentialSetColumn, oldCreds);
				String valueInNewValues  = newCreds[i].m_credentialValue;

				if (valueInNewValues == null)
					return null;

				// Same change rule as in saveCreds. "********" stands for an untouched masked
				// field and so is treated as no change.
				if ((colInOldValues != null || valueInNewValues.equals("")) &&
				    (colInOldValues == null || valueInNewValues.equals("********") || valueInNewValues.equals(colInOldValues)))
					continue;

				return valueInNewValues;
			}
		}
		return null;
	}

	/**
	 * This key has no cred-set part, unlike the keys built by storeCredColumn.
	 */
	private CredRowRecord[] getCredColumns(String targetType, String targetName,
	                                       boolean bNewValueTable) throws CredsException
	{
		String tableName = new StringBuffer().append(targetType ).append("###")
		                                     .append(targetName ).toString();

		return getCredColumns(tableName, bNewValueTable);
	}

	private CredRowRecord[] getCredColumns(String tableName, boolean bNewValueTable) throws CredsException
	{
		CredsTable valueTable = null;
		if (bNewValueTable)
			valueTable = (CredsTable) newValueHash.get(tableName);
		else
			valueTable = (CredsTable) origValueHash.get(tableName);

		if (valueTable == null)
			return null;

		return valueTable.getColumns();
	}

	/**
	 * Linear lookup by column name. Returns null when the table is null or has no such column.
	 */
	private String getValue(String colName, CredRowRecord[] table)
	{
		if (table == null) return null;
		for (int i=0; i < table.length; i++)
		{
			if (table[i].m_credentialSetColumn.equals(colName))
				return table[i].m_credentialValue;
		}
		return null;
	}

	// Goes through all New Value tables, for each value in each column, if it is non-null
	// and the original version is either null or different, we'll store them off to the db.
	public void saveCreds(BajaContext bCtx, Connection conn, String targetType,
	                      String owner, boolean commit) throws SQLException, CredsException
	{
		CredentialManager manager = CredentialManager.getInstance();
		// Only tables with submitted values are considered. A table present only in origValueHash
		// is never saved.
		Enumeration tableNames = newValueHash.keys();
		Vector badTypes = new Vector();
		int changes = 0;

		// For each table name
		while(tableNames.hasMoreElements())
		{
			// Set when a column that had an original value is now blank. The whole table is then
			// deleted instead of stored.
			boolean command = false;
			String tableName = (String) tableNames.nextElement();
			String tableType = null;
			String tableTarget = null;
			String tableCreds = null;
			
			if (tableName.indexOf("###") != -1)
			{
				  tableType = tableName.substring(0, tableName.indexOf("###"));
				  // For "a###b###c" this gives type "a", target "b" and set "c". Splitting on the
				  // first and last "###" keeps any "###" inside the target name. A key without
				  // "###" is an enterprise (default) set, and tableType stays null.
				  tableTarget = tableName.substring(tableName.indexOf("###")+"###".length(), tableName.lastIndexOf("###"));
				  tableCreds  = tableName.substring(tableName.lastIndexOf("###")+"###".length(), tableName.length());
			}
			else
				tableCreds = tableName;
			

			String host = (String) hostHash.get(tableName);
			CredRowRecord[] oldRows = getCredColumns(tableName, false);
			CredRowRecord[] newRows = getCredColumns(tableName, true);
			
			if (newRows == null) continue;
			
			boolean tableHasNonNullValue = false;
			int i = 0;
			// Stops at the first changed column. A table with no change at all is discarded below.
			while (i < newRows.length)
			{
				// For each entry, get the newRows and the entry with the same column name from
				// the oldRows.  If they're different, we have real data.
				String colInOldValues    = getValue(newRows[i].m_credentialSetColumn, oldRows);
				String valueInNewValues  = newRows[i].m_credentialValue;
				// Ignore null values.
				if (valueInNewValues == null)
				{
					i++;
					continue;
				}
				// If we have no creds there and blank here, we have nothing.
				if ((colInOldValues == null && !(valueInNewValues.equals("")))
				    ||					
				    (colInOldValues != null &&
				     !(valueInNewValues.equals("********"))  
				     && !(valueInNewValues.equals(colInOldValues))))
				{
					tableHasNonNullValue = true;
					if (colInOldValues != null && valueInNewValues.equals(""))
						command = true;
					break;
				}
				i++;
			}
			// The table is removed even when commit is false, so a dry run also prunes unchanged
			// tables.
			if (!tableHasNonNullValue)
			{
				// Nothing changed, no need to save.
				removeCredTable(tableName);
				continue;
			}

			if (commit)
			{
				// Make sure that they either entered all creds, or none.
				int numNull = 0;
				// j ends equal to newRows.length, so numNull != j means some columns but not all
				// are blank.
				int j=0;
				for (; j< newRows.length; j++)
				{
					if (newRows[j].m_credentialValue.equals(""))
						numNull++;
				}
				// A partly filled table is skipped and its type reported. Enterprise sets are
				// reported under DEFAULT. Other tables are still saved.
				if (numNull > 0 && numNull != j)
				{
					if (tableType != null)
					{
						if (!badTypes.contains(tableType))
							badTypes.addElement(tableType);
					}
					else
					{
						if (!badTypes.contains(DEFAULT))
							badTypes.addElement(DEFAULT);
					}
					continue;
				}

				// For database sets DBCredsNormal and DBCredsSYSDBA, the role column named in
				// MGMT_CREDENTIAL_SET_COLUMNS is added with value "normal" or "sysdba" before
				// storing. Deletes skip this.
				if (!command && targetType.equals("oracle_database"))
				{
					String roleColName = null;
					if (tableCreds.equals("DBCredsNormal"))
						roleColName = "normal";
					else if (tableCreds.equals("DBCredsSYSDBA"))
						roleColName = "sysdba";
					
					if (roleColName != null)
					{
						String colName = getColName(tableCreds, conn);
						CredsTable temp = new CredsTable();
						for (int k=0; k < newRows.length; k++)
						{
							temp.addColumn(newRows[k].m_credentialSetColumn,
							               newRows[k].m_credentialValue);
						}
						temp.addColumn(colName, roleColName);
						newRows = temp.getColumns();
					}
				}
				
				// At this point, we either have enterprise creds,
				// or creds for a target
				if (command)
				{
					if (tableType != null)
					{
						// We have explicit creds
						CredsUtil.deleteCredentials(conn, tableType, tableTarget,
						                            tableCreds, owner);
					}
					else
					{
						// We have enterprise creds
						CredsUtil.deleteCredentials(conn, tableType, targetType, tableCreds, owner);
						
						// For enterprise level creds, we also delete them for rac and cluster creds.
		                String variantTarget = null;
		               	// An enterprise delete for oracle_database or host is repeated for
		               	// rac_database or cluster.
		               	if (targetType.equals("oracle_database"))
		               	{
		               		variantTarget = "rac_database";
		               	}
		               	else if (targetType.equals("host"))
		               	{
		               		variantTarget = "cluster";
		               	}
						if (variantTarget != null)
						{
							CredsUtil.deleteCredentials(conn, tableType, variantTarget,
							                             tableCreds, owner);
						}
					}
					changes++;
				}
				else if (tableType != null)
				{
					// We have explicit creds, for either a host, a oh of a db
					// First, we create the Target cred record
					
					if (targetType.equals("oracle_home"))
					{
						if (host == null)
						{
							throw new CredsException(mBundle.getString("GENERAL_ERROR"));
						}
						ContainerCredRecord credRecord = new ContainerCredRecord
							(host, "host", tableType,owner, tableCreds, newRows);
						manager.setContainerCredentials(conn, new ContainerCredRecord[] {credRecord});
					}
					else
					{
						// SetPrefCreds stores a row under its target's name, then its type (tValue, tType),
						// so tableType holds the name here, as in deleteCredentials above.
						TargetCredRecord targetCreds = new TargetCredRecord
							(tableType, tableTarget,
							 owner, tableCreds, newRows);
						// Then we store the target creds
						TargetCredRecord[] array = new TargetCredRecord[1];
						array[0] = targetCreds;
						manager.setTargetCredentials(conn, array);
					}
					changes++;
				}
				else 
				{
					// We have Enterprise creds.						
					// First, we create the Enterprise cred record
					EnterpriseCredRecord enterpriseCreds =
						new EnterpriseCredRecord
						(targetType, owner, tableCreds, newRows);
					// Then we store the enterprise creds
					EnterpriseCredRecord[] array = new EnterpriseCredRecord[1];
					array[0] = enterpriseCreds;
					manager.setEnterpriseCredentials(conn, array);

		               // For enterprise level creds, we also store them for rac and cluster creds.
		               String variantTarget = null;
		               if (targetType.equals("oracle_database"))
		               {
		               	variantTarget = "rac_database";
		               }
		               else if (targetType.equals("host"))
		               {
		               	variantTarget = "cluster";
		               }
		               if (variantTarget != null)
		               {
		               	PreparedStatement pstmt = null;
		               	ResultSet rset = null;
		               	// Enterprise creds are copied to rac_database or cluster only when at
		               	// least one target of that type exists. A count that cannot be parsed is
		               	// logged, and that copy is skipped.
		               	try
		               	{
			               	// Only store them if targets of that type exist
		               		pstmt = conn.prepareStatement
		               		("select count(target_name) from mgmt_targets where " +
		               		 "target_type = ?");
			               	pstmt.setString(1, variantTarget);
			               	rset = pstmt.executeQuery();
			               	if (rset.next() && (Integer.parseInt(rset.getString(1)) > 0))
			               	{
			               		EnterpriseCredRecord cRacCreds =
								new EnterpriseCredRecord
					               	(variantTarget, owner, tableCreds, newRows);
		               			// Then we store the enterprise creds
					               EnterpriseCredRecord[] cArray = new EnterpriseCredRecord[1];
					               cArray[0] = cRacCreds;
					               manager.setEnterpriseCredentials(conn, cArray);
			               	}
		               	}
					catch(NumberFormatException e)
					{
				   		m_log.error("CredsManager.saveCreds(): NumberFormatException when saving variant enterprise credentials");
					}
		               	finally
		               	{
		               		JDBCUtil.close(pstmt,rset);
		               	}		               	
		               }
					changes++;
				}
			}
		}
		// We're either all set, or there's an error
		if (!commit) return;

		// We have at least one change committed.
		if (changes > 0)
		{
			// Successful changes are committed even when other tables failed the all-or-none
			// check. The error below then uses the "PART" message variants.
			conn.commit();
		}
		if (badTypes.isEmpty())
		{
			// We have no errors.  If we have not changed at least
			// one thing, throw an error
			if (changes == 0)
				throw new CredsException(mBundle.getString("NO_CHANGES_ERROR"));
			else
				return;
		}

		// At this point we must have at least one error
		boolean bHaveDefaultError = false;
		String defLoc = null;
		String tarLoc = null;
		if (badTypes.contains(DEFAULT))
		{
			bHaveDefaultError = true;
			defLoc = "CREDS_SAVE_DEFAULT_ERROR";
			badTypes.remove(DEFAULT);

			if (changes > 0)
				defLoc = "CREDS_SAVE_PART_DEFAULT_ERROR";
			tarLoc = mBundle.getString(defLoc);
		}
		if (!badTypes.isEmpty())
		{
			String errorTxt = null;
			if (bHaveDefaultError == false)
			{
				// No default error
				errorTxt = "CREDS_SAVE_TARGET_ERROR";
				if (changes > 0)
					errorTxt = "CREDS_SAVE_PART_TARGET_ERROR";
			}
			else
			{
				// We have a default error
				errorTxt = "CREDS_SAVE_TARGET_DEFAULT_ERROR";
				if (changes > 0)
					errorTxt = "CREDS_SAVE_PART_TARGET_DEFAULT_ERROR";
			}

			StringBuffer sb = new StringBuffer();
			Enumeration badTypeEnum = badTypes.elements();
			// badTypes is non-empty here, so the first element always exists. The result reads
			// e.g. "host, oracle_database".
			sb.append(badTypeEnum.nextElement());
			while(badTypeEnum.hasMoreElements())
			{
				sb.append(", ");
				sb.append(badTypeEnum.nextElement());
			}
			Object[] errorObjects  = new Object[1];

			errorObjects[0] = sb.toString();

			MessageFormat mf1 = new MessageFormat(mBundle.getString(errorTxt));
			tarLoc = mf1.format(errorObjects);
		}
		throw new CredsException(tarLoc);
	}

	/**
	 * Returns the set column whose type column is 'DBRole' for the given set, or null when there
	 * is no row.
	 */
	private String getColName(String credsName, Connection conn)
	throws SQLException
	{
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
        	pstmt = conn.prepareStatement(CRED_SET_COL_NAME);
        	pstmt.setString(1, credsName);
        	rset = pstmt.executeQuery();
        	if (!rset.next())
        		return null;
        	return rset.getString(1);
        }
        finally
        {
			JDBCUtil.close(pstmt,rset);
        }
	}
}
