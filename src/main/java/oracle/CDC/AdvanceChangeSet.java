package oracle.CDC;

import java.sql.SQLException;

/**
 * The advance lock of a change set: held (until commit) while a change
 * table of the set is created, altered or dropped, so that the set is not
 * advanced meanwhile.
 */
class AdvanceChangeSet
{
  private final String setName;

  AdvanceChangeSet(String newSetName)
  {
    setName = newSetName;
  }

  /** Takes the lock, waiting up to timeout seconds; a CDCException tells why it failed. */
  void lock(int timeout) throws SQLException
  {
    // The lock name is the set name plus ADVANCE, e.g. SYNC_SET gives SYNC_SETADVANCE.
    new CDCLock(setName + "ADVANCE").lock(timeout, true);
  }
}
