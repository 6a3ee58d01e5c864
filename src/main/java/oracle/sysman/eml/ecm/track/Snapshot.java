/*
 * Stores a configuration snapshot of a target in the repository and deletes snapshots from it, on
 * top of the fields kept by BaseSnapshot. Capture runs on one connection with autocommit off. It
 * inserts the snapshot row through ECM_CT.INSERT_SNAPSHOT_INFO, whose returned RAW becomes m_id,
 * optionally records a loaded file, saves each collected component, then batch-inserts one status
 * row per component and commits. When a component's save fails, the whole transaction is rolled
 * back, that component is marked COLLECTION_FAILED and the capture is repeated from the start. For
 * current snapshots, failed components are first refilled from the snapshot already stored, and
 * after the commit host post-load and snapshot policy procedures run.
 */
package oracle.sysman.eml.ecm.track;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.BaseSnapshot;
import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.ObjectDescriptionBuilderInterface;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;

/**
 * Adds a repository id, a file name and a current flag to BaseSnapshot; its components are the
 * base components viewed as SnapshotComponentInterface.
 */
public class Snapshot
  extends BaseSnapshot
  implements SnapshotInterface, ObjectDescriptionBuilderInterface
{
  private static final Category s_log = Category.getInstance(Snapshot.class.getName());

  private static final int FETCH_SIZE = 10;

  public static final int FIRST_SNAPSHOT = 0;
  public static final int SECOND_SNAPSHOT = 1;

  /**
   * Null until set or captured. Capture replaces it with the id returned by the insert procedure.
   * For current snapshots it briefly holds the existing current snapshot's id while failed
   * components are refilled.
   */
  private RAW m_id = null;
  private String m_filename = null;
  private boolean m_isCurrent;

  private static final String TEMPORARY_SNAPSHOT_STATUS = "T";

  Snapshot()
  {
  }

  Snapshot(SnapshotTypeInterface type, String targetName, String targetType)
  {
    super(type, targetName, targetType);
  }

  public RAW getId()
  {
    return m_id;
  }

  public void setId(RAW id)
  {
    m_id = id;
  }

  public String getFilename()
  {
    return m_filename;
  }

  public void setFilename(String filename)
  {
    m_filename = filename;
  }

  public void setCurrent(boolean current)
  {
    m_isCurrent = current;
  }

 
  public SnapshotComponentInterface[] getComponents()
  {
    return (SnapshotComponentInterface[]) getBaseComponents();
  }

  public SnapshotComponentInterface getComponent(int index)
  {
    return (SnapshotComponentInterface) getBaseComponent(index);
  }

  /**
   * Fills identity and timing fields from the attributes of an XML start element; display names
   * and description are left as they were. A missing or non-numeric ELAPSED_TIME makes
   * Long.parseLong throw NumberFormatException after the earlier fields were already set.
   */
  public void init(Attributes attributes)
  {
    m_targetName = attributes.getValue("TARGET_NAME");
    m_targetType = attributes.getValue("TARGET_TYPE");
    m_generatedByProductName = attributes.getValue("GENERATED_BY_PRODUCT");
    m_generatedByVersion = attributes.getValue("GENERATED_BY_VERSION");
    m_timestamp = attributes.getValue("SNAPSHOT_TIMESTAMP");
    m_elapsedTime = Long.parseLong(attributes.getValue("ELAPSED_TIME"));
  }

  public boolean isCurrent()
  {
    return m_isCurrent;
  }

  /**
   * Supplies TypeRegistry's shared instance wherever BaseSnapshot needs a BaseTypeRegistry.
   */
  protected BaseTypeRegistry getTypeRegistry()
  {
    return TypeRegistry.getInstance();
  }
 
  /**
   * Wraps this snapshot in a one-element Vector so single and bulk deletes share one transaction
   * path; the deleted-row count is dropped.
   */
  public void delete(OracleConnection connection)
    throws RepositoryOperationException
  {
    Vector snapshots = new Vector(1);
    snapshots.addElement(this);
    delete(snapshots, connection);
  }

  /**
   * Deletes the given snapshots by id in one transaction and returns the row count reported by the
   * statement helper. Null or empty input returns 0 without touching the connection, and a null
   * connection throws before any work. Every element must be a Snapshot, and the caller's
   * autocommit mode is restored afterwards.
   */
  public static int delete(Vector snapshots, OracleConnection connection) throws RepositoryOperationException
  {
    if ((snapshots == null) || snapshots.isEmpty())
    {
      return 0;
    }
    else
    if (connection == null)
    {
      // No exception message exists at this point, so an empty argument fills the message slot.
      String messageArgs[] = {
        ""
      };
      throw new RepositoryOperationException("Cannot delete snapshots.", 
                                             TrackResourceBundle.class.getName(),"CANNOT_DELETE_SNAPS",messageArgs, null);
    }
    else
    {
      boolean done = false;
      boolean autoCommit = false;
      ArrayList paramRows = new ArrayList();
      int rowsDeleted = 0;
      try
      {
        // The caller's mode is saved so finally can restore it; autocommit is turned off so that
        // either all the rows are deleted or none are.
        autoCommit = connection.getAutoCommit();
        connection.setAutoCommit(false);

        int howMany = snapshots.size();
        for (int i = 0; i < howMany; i++)
        {
          // One parameter row per snapshot, holding only its RAW id, bound once per row against
          // the same DELETE.
          Object onePk[] = {
            ((Snapshot) snapshots.elementAt(i)).getId()
          };
          paramRows.add(onePk);
        }

        if (!paramRows.isEmpty())
        {
          // Bind type code for the single placeholder; this class uses the same code for every RAW
          // value it binds.
          int metadata[] =
          {
            5
          };
          ArrayList rc =
          TrackUtilities.executePreparedStatement(connection, 
                                                  "DELETE FROM MGMT_ECM_SNAPSHOT WHERE snapshot_guid = HEXTORAW(?) ",
                                                  metadata, 
                                                  paramRows, 
                                                  null, 
                                                  null, 
                                                  true);
                                                  
          // The first element of the helper's result is taken as the number of deleted rows.
          rowsDeleted = ((Integer) rc.get(0)).intValue();
        }
        connection.commit();
        done = true;
      }
      catch (SQLException e)
      {
        String messageArgs[] = {
          e.getMessage()
        };
        throw new RepositoryOperationException("Cannot delete snapshots.", 
                                         TrackResourceBundle.class.getName(),"CANNOT_DELETE_SNAPS",messageArgs, null);
      }
      finally
      {
        // Reached without done on any failure, including a ClassCastException from a non-Snapshot
        // element, so a partial delete is rolled back.
        if (!done)
        {
          JDBCUtil.forceTransactionRollback(connection);
        }
        try
        {
          // Errors while restoring autocommit are swallowed so they never hide the result or an
          // exception already in flight.
          connection.setAutoCommit(autoCommit);
        }
        catch (Exception ignored)
        {
        }
      }
      return rowsDeleted;
    }
  }

  /**
   * Captures without a session id or init settings file, so no loaded-file row is written.
   */
  public RAW captureIntoRepository(OracleConnection connection, boolean isCurrent)
    throws RepositoryOperationException
  {
    return captureIntoRepository(connection, isCurrent, null, null);
  }
  /**
   * Writes this snapshot and its components to the repository and returns the new id; it needs a
   * connection and a timestamp. Each pass of the loop is one transaction, and a pass ends without
   * commit only when a component save fails. That component is then marked COLLECTION_FAILED, so
   * the next pass skips its save. A component whose save fails a second time ends the capture with
   * COMP_INSERTION_FAILED.
   */
  public RAW captureIntoRepository(OracleConnection connection,
                                   boolean isCurrent,
                                   RAW sessionId,
                                   String hostInitSettingsFile)
    throws RepositoryOperationException
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("ECM: Starting to capture [" + shortObjectDescription() + "] into repository...");
    }
    // Both preconditions are checked before autocommit is touched, so a rejected call leaves the
    // connection as it was.
    if (connection == null)
    {
      s_log.error("ECM: Cannot capture snapshot for [" + shortObjectDescription() + "]: do not have repository connection.");
      String rb = EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                              TrackResourceBundle.class.getName(),"NO_REPOS_CONN",null);
      String messageArgs[] = {
        rb
      };
      throw new RepositoryOperationException("Cannot capture snapshot.", 
                                       TrackResourceBundle.class.getName(), "CANNOT_CAPTURE_SNAP",messageArgs, null);
    }
    else if (m_timestamp == null)
    {
      s_log.error("ECM: Cannot capture snapshot for [" + shortObjectDescription() + "]: unknown snapshot timestamp.");
      String rb = EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                              TrackResourceBundle.class.getName(),"NO_SNAP_TS",null);
      String messageArgs[] = {
        rb
      };
      throw new RepositoryOperationException("Cannot capture snapshot.",  
                                       TrackResourceBundle.class.getName(),"CANNOT_CAPTURE_SNAP",messageArgs, null);
    }
    else
    {
      // Sized by the snapshot type, so the failure flags index the same components as
      // getComponentStatus and getComponent.
      int howManyComponents = m_type.getComponentTypes().length;
      boolean done = false;
      boolean autoCommit = false;
      int postLoadFileID = 0;
      // Survives across passes and marks components whose save already failed once, so a second
      // failure of the same component throws instead of retrying forever.
      boolean componentInsertionFailed[] = new boolean[howManyComponents];
      boolean versionInsertionFailed = false;

      // Retried after a component failed to insert; that component is then recorded as COLLECTION_FAILED
      do
      {
        // Reset on each pass. Only captureSnapshotComponentsIntoRepository sets it, and it alone
        // decides whether another pass follows.
        versionInsertionFailed = false;
        try
        {
          // Read again on each pass. Finally restores the caller's mode at the end of every pass,
          // so each pass sees the original value.
          autoCommit = connection.getAutoCommit();
          connection.setAutoCommit(false);
           // For a current snapshot, components that failed collection may be refilled from the
           // stored current snapshot before anything is inserted.
           if (isCurrent)
          {
            replaceFailedComponents(connection);
          }
          try
          {
            // Eleven values in the order of the procedure's first eleven parameters. Strings go
            // through fitIntoRepository with a length and a label, and the timestamp is converted,
            // which can throw ParseException. The elapsed time is boxed, and the current flag is
            // sent as T or N.
            Object bindForInsertSnapInfo[] = 
            {
              TrackUtilities.fitIntoRepository(m_type.getInternalName(), 
                                               64, 
                                               false, 
                                               "internal snapshot type", 
                                               this, 
                                               false), 
                                               
              TrackUtilities.fitIntoRepository("1", 
                                               16, 
                                               false, 
                                               "internal snapshot type version", 
                                               this, 
                                               false), 
             TrackUtilities.fitIntoRepository(m_targetName, 
                                               256, 
                                               false, 
                                               "internal target name", 
                                               this, 
                                               false), 
              TrackUtilities.fitIntoRepository(m_targetType, 
                                               64, 
                                               false, 
                                               "internal target type", 
                                               this, 
                                               false), 
              TrackUtilities.fitIntoRepository(m_displayTargetName, 
                                               256, 
                                               true, 
                                               "display target name", 
                                               this, 
                                               false), 
              TrackUtilities.fitIntoRepository(m_displayTargetType, 
                                               128, 
                                               false, 
                                               "display target type", 
                                               this, 
                                               false),
              TrackUtilities.fitIntoRepository(m_description, 
                                               1024, 
                                               true, 
                                               "snapshot description", 
                                               this, 
                                               true),
               TrackUtilities.convertStringToTS(m_timestamp), 
              new Long(m_elapsedTime), 
              (isCurrent ? "T" : "N"), 
              TrackUtilities.fitIntoRepository(m_collectionErrorStreamMsg, 
                                               2048, 
                                               true, 
                                               "snapshot collection error stream", 
                                               this, 
                                               true)
            };

            // One type code per value above, in the same order: 4 lines up with the converted
            // timestamp, 3 with the Long elapsed time and 1 with every string.
            int bindPositionsForInsertSnapInfo[] = 
            {
              1, 
              1, 
              1, 
              1, 
              1, 
              1, 
              1, 
              4, 
              3, 
              1, 
              1
            };
            // The call has twelve placeholders for eleven inputs. The value it returns, under the
            // type code also used for RAW binds, becomes m_id and goes into every row written
            // after it.
            m_id = (RAW) TrackUtilities.executeCallableStatement(connection, 
                                                                 "begin ECM_CT.INSERT_SNAPSHOT_INFO(?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?); end; ", 

                                                                 bindPositionsForInsertSnapInfo, 
                                                                 bindForInsertSnapInfo,
                                                                 5);
          }
          catch (SQLException e)
          {
            s_log.error("ECM: Cannot record [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(e));
            // Rethrown to the outer handler, which wraps it as CANNOT_WRITE_SNAP_INFO; its finally
            // rolls back.
            throw e;
          }
          catch (ParseException e)
          {
            // A timestamp that convertStringToTS cannot parse aborts the capture. The exception
            // thrown here is not a SQLException, so it bypasses the outer catch, and finally still
            // rolls back.
            s_log.error("ECM: Cannot capture [" + shortObjectDescription() + "]: invalid snapshot timestamp: " + m_timestamp + ". " + TrackUtilities.getMessageAndStackTrace(e));
            String messageArgs[] = {
              m_timestamp
            };
            String rb = EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                                    TrackResourceBundle.class.getName(),"INVALID_SNAP_TS", messageArgs);
            String messageArgs2[] = {
              rb
            };
            throw new RepositoryOperationException("Cannot capture snapshot.", 
                                             TrackResourceBundle.class.getName(),"CANNOT_CAPTURE_SNAP",messageArgs2, null);
          }

          // A loaded-file row is written only when both the session id and the file name are
          // given; if either is null the row is skipped.
          if ((sessionId != null) && (hostInitSettingsFile != null))
          {
            ArrayList loadedFiles = new ArrayList(1);
            Object loadedFilesRow[] = {
              m_id, 
              TrackUtilities.fitIntoRepository(hostInitSettingsFile, 
                                               1024, 
                                               false, 
                                               "loaded file name", 
                                               this, 
                                               false), 
              sessionId
            };
            loadedFiles.add(loadedFilesRow);
            // Type codes for the id, file name and session id; both RAW values use the same code.
            int loadedFilesMetadata[] = 
            {
              5, 
              1, 
              5
            };
            TrackUtilities.executePreparedStatement(connection, 
                                                    "INSERT INTO MGMT_ECM_LOADED_FILES (file_contents_guid, filename, session_id)  VALUES (?, ?, ?)",
                                                    loadedFilesMetadata, 
                                                    loadedFiles, 
                                                    null, 
                                                    null, 
                                                    true); 
          }
          // False means a component save failed, its status was changed and the transaction was
          // already rolled back; the pass then skips the commit and the loop runs again.
          versionInsertionFailed = !captureSnapshotComponentsIntoRepository(connection, 
                                                                            componentInsertionFailed);
                                                                            
          if (!versionInsertionFailed)
          {
            // Commits the snapshot row, the loaded-file row and all component rows together; the
            // calls after it run in a new transaction.
            connection.commit();
            if (isCurrent)
            {
              if (s_log.isDebugEnabled())
              {
                s_log.debug("ECM: Finishing loading current snapshot for [" + shortObjectDescription() + "] with id " + (m_id != null ? m_id.stringValue() : "null") + ": about to compute history, make the snapshot current and delete old current snapshot... ");
              }
              // Runs only after the commit above, so the procedure sees the new snapshot row under
              // m_id.
              Object bindForHostConfigPostLoad[] = 
              {
                m_id
              };
              int bindPositionsForHostConfigPostLoad[] = 
              {
                5
              };
              TrackUtilities.executeCallableStatement(connection, 
                                                      "BEGIN ECM_CT.HOST_CONFIG_POSTLOAD(?); END;",  

                                                      bindPositionsForHostConfigPostLoad, 
                                                      bindForHostConfigPostLoad,
                                                      0);
              
            }
            // The target name is bound twice because the block has two placeholders, one for
            // SETUP_CPF_FOR_NAMED_HOST and one for RUN_SNAPSHOT_POLICIES.
            Object bindForRunSnapPolicies[] = {
              m_targetName, 
              m_targetName
            };
            String sqlForRunSnapPolicies = 
            "BEGIN MGMT_ECM_POLICY.SETUP_CPF_FOR_NAMED_HOST(?); " +
            "      MGMT_ECM_POLICY.RUN_SNAPSHOT_POLICIES( " +
            "'host_configuration', 'host', ? ); END;";
            int bindPositionsForRunSnapPolicies[] = 
            {
              1, 
              1
            };
            // These post-load and policy calls run after the commit with autocommit still off. If
            // one throws, finally rolls back only their work, the committed snapshot stays, and
            // the caller still gets CANNOT_WRITE_SNAP_INFO. Otherwise their work is committed when
            // finally switches autocommit back to true, as JDBC does on that change, or is left
            // open for the caller if autocommit was off.
            TrackUtilities.executeCallableStatement(connection,
                                                    sqlForRunSnapPolicies,  

                                                    bindPositionsForRunSnapPolicies, 
                                                    bindForRunSnapPolicies,
                                                    0);
            
            if (s_log.isDebugEnabled())
            {
              s_log.debug("ECM: Successfully captured [" + shortObjectDescription() + "] into repository with id " + (m_id != null ? m_id.stringValue() : "null") + ".");
            }
            // Set last, so any failure before this point triggers the rollback in finally.
            done = true;
          }
        }
        catch (SQLException e)
        {
          s_log.error("ECM: Could not write out snapshot information for [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(e));
          String messageArgs[] = {
            e.getMessage()
          };
          // Every SQLException from a pass surfaces under this one key, including those from the
          // post-commit calls; a RepositoryOperationException thrown inside the pass passes
          // through unwrapped.
          throw new RepositoryOperationException("Cannot write snapshot information to repository.",
                                           TrackResourceBundle.class.getName(),"CANNOT_WRITE_SNAP_INFO",messageArgs, null);
        }
        finally
        {
          // A pass that ends for a component retry is also rolled back here, but
          // versionInsertionFailed keeps it out of the error log.
          if (!done)
          {
            if (!versionInsertionFailed)
              s_log.error("ECM: Failed to capture [" + shortObjectDescription() + "]. " + "Rolling back any changes we have made...");
            if (connection != null)
            {
              try
              {
                connection.rollback();
              }
              catch (Throwable e)
              {
                s_log.error("ECM: Rollback failed for [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(e));
              }
            }
          }
          // Logs if autocommit is found on at this point, which would mean earlier statements were
          // committed on their own and escaped the rollback.
          checkAutoCommitIsOff(connection, "capturing", null);
          try
          {
            // Restores the mode saved at the start of this pass.
            connection.setAutoCommit(autoCommit);
          }
          catch (Throwable e)
          {
            s_log.error("ECM: Internal Error: Failed to set autocommit mode back to " + autoCommit + " for repository connection when " + "trying to finish capturing [" + shortObjectDescription() + "]. " + TrackUtilities.getMessageAndStackTrace(e));
          }
        }              
      }
      while (versionInsertionFailed);
      
      return m_id;
    }
  }
 
  /**
   * Only logs and never throws, so it can run inside finally and between component saves. The
   * message names the context and, when one is given, the component.
   */
  private void checkAutoCommitIsOff(OracleConnection connection, 
                                    String context, 
                                    String componentName)
  {
    try
    {
      if (connection.getAutoCommit())
      {
        s_log.error("ECM: Internal Error: " + ((context == null) ? 
                                               " [" + shortObjectDescription() + "]:" : 
                                               context + " [" + shortObjectDescription() + "]:") + 
                                               " connection auto commit mode is true. " + 
                                               ((componentName == null) ? "" : "Component name: " + componentName));
      
      }
    }
    catch (Throwable e)
    {
      s_log.error("ECM: Internal Error: " + ((context == null) ? 
                                             " [" + shortObjectDescription() + "]:" : 
                                             context + " [" + shortObjectDescription() + "]:") + 
                                             " failed to get autocommit mode for repository connection. " + 
                                             ((componentName == null) ? "" : "Component name: " + componentName) + 
                                             ": " + TrackUtilities.getMessageAndStackTrace(e));
    }
  }

  /**
   * Refills components whose status is COLLECTION_FAILED with their stored versions from the
   * existing current snapshot of the same target and type, and rewrites their collection messages
   * to say the data is stale. Returns without change when no component failed, when the lookup
   * throws RepositoryOperationException, or when the lookup finds nothing.
   */
  private void replaceFailedComponents(OracleConnection connection)
    throws RepositoryOperationException
  {
    boolean recordedCurrent = false;
    String componentTypes[] = m_type.getComponentTypes();
    int howManyComponents = componentTypes.length;
    boolean componentShouldBeReplaced[] = new boolean[howManyComponents];

    for (int i = 0; i < howManyComponents; i++)
    {
      // Only components whose collection failed are candidates; recordedCurrent just notes that at
      // least one was found.
      if ("COLLECTION_FAILED".equals(getComponentStatus(i)))
      {
        componentShouldBeReplaced[i] = true;
        recordedCurrent = true;
      }
    }
    if (!recordedCurrent)
    {
      return;
    }
    Snapshot currentSnap = null;
    try
    {
      // Only the first snapshot returned is used, and only for its id and timestamp.
      Vector v = 
      SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(m_targetName, 
                                                                  m_targetType,
                                                                  m_type, 
                                                                  null, 
                                                                  null, 
                                                                  null, 
                                                                  true, 
                                                                  true, 
                                                                  connection);
                                                                  
      if ((v != null) && !v.isEmpty())
      {
        currentSnap = (Snapshot) v.elementAt(0);
      }
    }
    catch (RepositoryOperationException ignored)
    {
    }
    if (currentSnap == null)
    {
      return;
    }
    else
    {
      // The existing snapshot's id stays in m_id while components are extracted;
      // captureIntoRepository later overwrites it with the id returned by the insert procedure.
      m_id = currentSnap.getId();
    }
    for (int i = 0; i < componentShouldBeReplaced.length; i++)
    {
      if (componentShouldBeReplaced[i])     {  
        // Saved before extraction because extracting into this snapshot can replace the
        // component's status and message.
        String oldMessage = getCollectionMessage(i);
        SnapshotFactory.extractSnapshotComponentFromRepository(connection, 
                                                               this, 
                                                               componentTypes[i]);
        String componentStatus = getComponentStatus(i);
        String newMessage = getCollectionMessage(i);
        // Still failed means nothing usable was stored, so the fresh collection message is put
        // back over whatever the extraction wrote.
        if (componentStatus.equals("COLLECTION_FAILED"))
        {
          setCollectionMessage(i, oldMessage);
        }
        else   {
          String staleComponentMsg = 
            EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                        TrackResourceBundle.class.getName(), 
                                        "STALE_SNAPSHOT_COMPONENT1",
                                         null);   
          // The original collection problem explains the staleness; when there was none, a generic
          // unknown-problem text is used.
          String plugInSpecificMsg = 
            EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                        TrackResourceBundle.class.getName(), 
                                        "STALE_SNAPSHOT_UNKNOWN_PROBLEM",null);
          if (oldMessage != null)
          {
            plugInSpecificMsg = oldMessage;
          }
          staleComponentMsg = staleComponentMsg + plugInSpecificMsg;          
          // If the stored message already begins with the same stale prefix and problem, it is
          // kept as it is. This stops the text from being stacked again when the stored component
          // was itself a stale copy for the same problem.
          if ((newMessage != null) && newMessage.startsWith(staleComponentMsg))
          {
             continue;
          }
          String snapTime = null;
          try
          {
            // The stored snapshot's timestamp is formatted for the message; if it cannot be
            // parsed, the raw string is shown instead.
            snapTime = TrackUtilities.getTimeToLog(currentSnap.getTimestamp());
          }
          catch (ParseException e)
          {
            snapTime = currentSnap.getTimestamp();
          }         
          String messageArgs[] = {
            snapTime
          };
          // Example: with old message M and stored message S, the result is the first stale text
          // followed by M, then a line separator and the second text filled with the time, then
          // another separator and the third text filled with S. When S is null, the last part is
          // omitted.
          staleComponentMsg = 
           staleComponentMsg + TrackUtilities.getLineSeparator() + 
                             EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                                         TrackResourceBundle.class.getName(), 
                                                         "STALE_SNAPSHOT_COMPONENT2",
                                                         messageArgs);
          if (newMessage != null)
          {
            String messageArgs2[] = {
              newMessage
            };
            staleComponentMsg = 
                staleComponentMsg + TrackUtilities.getLineSeparator() +
                                 EcmUIUtil.getResourceString((HttpServletRequest) null, 
                                                             TrackResourceBundle.class.getName(), 
                                                             "STALE_SNAPSHOT_COMPONENT3", 
                                                             messageArgs2);
          }
          setCollectionMessage(i, staleComponentMsg);
        }
      }
    }    
  }

  /**
   * Saves every component marked COLLECTED on the shared connection, then batch-inserts one info
   * row per component (id, name, status, message) and returns true. On the first failed save it
   * marks that component COLLECTION_FAILED, records the error in its message, rolls the whole
   * transaction back, flags the component in componentInsertionFailed and returns false. A
   * component already flagged throws COMP_INSERTION_FAILED instead, and a failed rollback throws
   * COMP_ROLLBACK_FAILED.
   */
  private boolean captureSnapshotComponentsIntoRepository(OracleConnection connection, 
                                                          boolean componentInsertionFailed[])
    throws SQLException, RepositoryOperationException
  {
    String componentTypes[] = m_type.getComponentTypes();
    int howManyComponents = componentTypes.length;
    // Info rows are only collected during the loop and written after it, so a failed save leaves
    // no info rows to undo. Components in any status other than COLLECTED get an info row but no
    // save.
    ArrayList rows = new ArrayList(1);
    for (int i = 0; i < howManyComponents; i++)
    {
      String componentStatus = getComponentStatus(i);
      String collectionMessage = getCollectionMessage(i);
      Object arrayElement[] = {
        m_id, 
        TrackUtilities.fitIntoRepository(componentTypes[i], 
                                         64, 
                                         false, 
                                         "internal snapshot component name", 
                                         this, 
                                         false), 
        TrackUtilities.fitIntoRepository(componentStatus, 
                                        32, 
                                        false, 
                                        "snapshot component collection status", 
                                        this, 
                                        false), 
        TrackUtilities.fitIntoRepository(collectionMessage, 
                                         2048, 
                                         true, 
                                         "snapshot component collection message", 
                                         this, 
                                         true)
      };
      rows.add(arrayElement);
      // Autocommit is checked before and after each save because the save is handed the same
      // connection. If autocommit were turned on there, rows would be committed that the later
      // rollback could not undo.
      checkAutoCommitIsOff(connection, "about to capture a component of", componentTypes[i]);
      if (componentStatus.equals("COLLECTED"))
      {
        try
        {
          SnapshotComponentInterface comp = getComponent(i);
          comp.saveIntoRepository(connection, m_id);
        }
        catch (Throwable e)
        {
          // Throwable is caught so any failure from a component, not only SQL errors, leads to a
          // retry. The external name is used in messages, with the internal name as fallback if
          // the lookup itself fails.
          String componentDescription = null;
          try
          {
            componentDescription = TypeRegistry.getInstance().getSnapshotComponentType(componentTypes[i]).getExternalName();
          }
          catch (Throwable comp)
          {
            s_log.error("ECM: Internal Error: Failed to get (external) name of component " + componentTypes[i] + " for [" + shortObjectDescription() + "]. " + "Assuming the internal name \"" + componentTypes[i] + "\" instead.");
            componentDescription = componentTypes[i] ;
          }
          s_log.error("ECM: Failed to insert " + componentDescription + " component for [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(e));
          // Set only by an earlier failed pass. The component is saved again only if
          // replaceFailedComponents refilled it with a status other than COLLECTION_FAILED, and a
          // second failure ends the capture.
          if (componentInsertionFailed[i])
          {
            s_log.error("ECM: This is the second time we fail to insert " + componentDescription + " component. " + "Giving up on inserting [" + shortObjectDescription() + "]");

            String messageArgs[] = {
              componentDescription, 
              e.getMessage()
            };
            throw new RepositoryOperationException("Failed inserting snapshot component.",
                                             TrackResourceBundle.class.getName(),"COMP_INSERTION_FAILED",messageArgs, null);
          }
          // Marked failed so the next pass writes only its info row. Example: for an existing
          // component message P, the new message is the insert error, then a line separator and P
          // under a heading; with no P, only the error remains.
          setComponentStatus(i, "COLLECTION_FAILED");
          String previousCollectionMessage = getCollectionMessage(i);
          setCollectionMessage(i, 
                              "Failed to insert component " + componentDescription + 
                              " of [" + shortObjectDescription(false) + 
                              "] into repository: " + 
                              (e.getMessage() == null ? e.toString() : e.getMessage()) + ((previousCollectionMessage == null) ? 
                              "" : TrackUtilities.getLineSeparator() + 
                              "Collection problem(s) for failed component: " + 
                              previousCollectionMessage));
          try
          {
            // Undoes the snapshot row, any loaded-file row and all components saved so far in this
            // pass; the next pass inserts them again from the start.
            connection.rollback();
          }
          catch (Throwable rollbackException)
          {
            s_log.error("ECM: After insertion failed for component " + componentDescription + ", rollback failed for [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(rollbackException));

            String messageArgs[] = {
              componentDescription, 
              rollbackException.getMessage()
            };
            throw new RepositoryOperationException("Unable to rollback snapshot component.", 
                                             TrackResourceBundle.class.getName(),"COMP_ROLLBACK_FAILED", messageArgs, null);
          }

          // Set only after a successful rollback, because a failed rollback throws first.
          componentInsertionFailed[i] = true;
          return false;
        }
      }
      checkAutoCommitIsOff(connection, "just captured a component of", componentTypes[i]);
      // The external name is looked up only for this debug message; if the lookup fails, the
      // internal name is logged instead.
      if (s_log.isDebugEnabled())
      {
        String componentDescription = null;
        try
        {
          componentDescription = TypeRegistry.getInstance().getSnapshotComponentType(componentTypes[i]).getExternalName();
        }
        catch (Throwable comp)
        {
          s_log.error("ECM: Internal Error: Failed to get (external) name of component " + componentTypes[i] + " that was captured into repository for [" + shortObjectDescription() + "]");
        }
        s_log.debug("ECM: Recorded " + (componentDescription == null ? componentTypes[i] : componentDescription) + " component of [" + shortObjectDescription() + "] into repository. Snapshot ID: " + (m_id != null ? m_id.stringValue() : "null"));
      }
    }
    String insertComponentsSQL = 
    "INSERT INTO MGMT_ECM_SNAP_COMPONENT_INFO (snapshot_guid, component_name, " + 
    " collection_status, collection_message) " + " VALUES (?, ?, ?, ?)";

    // Type codes for the info columns: the RAW id, then three strings.
    int bindPositionsForComponentInsertion[] = 
    {
      5, 
      1, 
      1, 
      1
    };

    // Runs once per pass after every save has succeeded. It belongs to the same transaction that
    // captureIntoRepository commits.
    TrackUtilities.executePreparedStatement(connection, 
                                            insertComponentsSQL, 
                                            bindPositionsForComponentInsertion, 
                                            rows, 
                                            null, 
                                            null, 
                                            true);

 
    return true;
  }

  /**
   * Deletes the current snapshots (is_current 'Y') that match the target name, target type,
   * snapshot type and type version, in the caller's transaction; nothing is committed here.
   * Returns the deleted count taken from the first element of the helper's result, or -1 if that
   * element cannot be read as an Integer.
   */
  private int deleteSnapshots(OracleConnection connection,
                              String targetName,
                              String targetType,
                              String snapType,
                              String typeVersion)
    throws RepositoryOperationException, SQLException
  {
    ArrayList rows = new ArrayList();
    Object arrayElement[] = {
      targetName, 
      targetType, 
      snapType, 
      typeVersion
    };
    rows.add(arrayElement);
    int bindPositionsNoHostDelete[] = 
    {
      1, 
      1, 
      1, 
      1
    };
    ArrayList rc = 
    TrackUtilities.executePreparedStatement(connection, 
                                            "DELETE FROM MGMT_ECM_SNAPSHOT WHERE target_name =  ? AND " + "target_type = ? AND snapshot_type = ? AND " + "snapshot_type_version = ? AND is_current = 'Y' ",

                                            bindPositionsNoHostDelete, 
                                            rows, 
                                            null, 
                                            null, 
                                            true);
    int howMany = 0;
    try
    {
      Integer rowsDeletedCoded = (Integer) rc.get(0);
      howMany = rowsDeletedCoded.intValue();
    }
    catch (Throwable e)
    {
      s_log.error("ECM: Internal Error: Failed to extract number of deleted snapshots " + "after deleting " + snapType + " snapshots " + "for target (internal name) " + targetName + " of type " + targetType + ": " + TrackUtilities.getMessageAndStackTrace(e));

      // -1 marks an unknown count, distinct from 0 for a delete that matched nothing.
      howMany = -1;
    }
    return howMany;
  }
}
