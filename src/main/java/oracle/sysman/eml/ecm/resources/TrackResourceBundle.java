/*
 * The English texts of the snapshot pages and the snapshot code's errors.
 * TrackException.getLocalizedMessage looks them up by this class's name, a key and parameters when
 * an exception carries a key. SnapshotFactory throws under CANNOT_CAPTURE_SNAP and
 * CANNOT_READ_SNAPS, passing the cause's message as the one parameter.
 */
package oracle.sysman.eml.ecm.resources;

import java.util.ListResourceBundle;

/** English texts of the configuration snapshot pages and their errors, under the keys the code reads. */
public class TrackResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * The {0} and {1} marks take the exception's parameters in order. For example, when an upload
   * parses but holds no SNAPSHOT element, SnapshotFactory passes {""}, so CANNOT_CAPTURE_SNAP
   * reads "Cannot capture the snapshot: " with nothing after the colon. COMP_INSERTION_FAILED
   * takes two parameters: the component, then the reason.
   */
  private static final Object[][] CONTENTS = {
    {"CANNOT_CAPTURE_SNAP", "Cannot capture the snapshot: {0}"},
    {"CANNOT_DELETE_SNAPS", "Cannot delete the snapshots: {0}"},
    {"CANNOT_READ_SNAPS", "Cannot read the snapshots from the repository: {0}"},
    {"CANNOT_GENERATE_SESSID", "Cannot generate a session id: {0}"},
    {"CANNOT_WRITE_SNAP_INFO", "Cannot write the snapshot information to the repository: {0}"},
    {"COMMUNICATION_PROBLEM", "The management agent of {0} could not be reached."},
    {"COMPONENT_NAME", "Component"},
    {"COMP_INSERTION_FAILED", "The {0} component of the snapshot could not be stored: {1}"},
    {"COMP_ROLLBACK_FAILED", "After the {0} component failed, its changes could not be rolled back: {1}"},
    {"COW_FIRST_FILE", "First File"},
    {"COW_FIRST_HOST", "First Host"},
    {"COW_SECOND_FILE", "Second File"},
    {"COW_SECOND_HOST", "Second Host"},
    {"ERROR_SHOWING_COMPARISON_DETAILS", "Error showing the comparison details."},
    {"GETCONNECTION_FAILED", "The repository connection failed."},
    {"HEX_TO_RAW_FAILED", "Conversion of a hexadecimal value failed: {0}"},
    {"HOSTCONFIG_NOT_FOUND", "No host configuration was found."},
    {"INSTALLED_ON", "Installed on {0}"},
    {"INSTALLTIME", "Installed"},
    {"INVALID_SNAP_TS", "The snapshot time is not valid: {0}"},
    {"NA", "n/a"},
    {"NO_NEW_IDS_AVAIL", "No new identifiers are available."},
    {"NO_ONEOFFS_FOUND", "No interim patches found."},
    {"NO_REPOS_CONN", "There is no repository connection."},
    {"NO_SNAP_TS", "The snapshot has no time."},
    {"NO_SUCH_METRIC", "No such metric: {0}"},
    {"NO_SUCH_TARGET", "No such target: {0}"},
    {"OHOME", "Home Location"},
    {"ONEOFF_HDR", "Interim patches of {0}"},
    {"ORACLE_PRODUCT", "Product"},
    {"REMOTE_COLLECTION_PROBLEM", "Problem during collection and loading: {0}"},
    {"REP_CONN_MISSING", "The repository connection is missing."},
    {"STALE_CHECK_FAILED", "The stale snapshot check failed: {0}"},
    {"STALE_FILE_SNAPSHOT", "The saved snapshot has been replaced; reload it."},
    {"STALE_SNAPSHOT", "The snapshot is stale: the underlying snapshot may have been overwritten."},
    {"STALE_SNAPSHOT_COMPONENT1", "This component could not be collected: "},
    {"STALE_SNAPSHOT_COMPONENT2", "Its data is from the snapshot taken {0}."},
    {"STALE_SNAPSHOT_COMPONENT3", "The message of that snapshot: {0}"},
    {"STALE_SNAPSHOT_UNKNOWN_PROBLEM", "no reason was given."},
  };
}
