/*
 * Declares the operations for managing administrators and super users. These cover adding and
 * removing by username, mid-tier ID and subscriber name, listing sorted by name, counting, looking
 * one up by mid-tier ID, and checking whether a username holds either role. Only the add and
 * remove methods declare AdminException.
 */
package oracle.context.isearch.admin.users;

import java.util.Iterator;

import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface AdministratorsInterface extends AdminObjectInterface {
 public void addAdministrator(String username, int mt_id, String db, String subscriber_name)
     throws AdminException;
 public void addSuperUser(String username, int mt_id, String db, String subscriber_name)
     throws AdminException;
 public void removeAdministrator(String username, int mt_id, String subscriber_name)
     throws AdminException;
 public void removeSuperUser(String username, int mt_id, String subscriber_name)
     throws AdminException;
 public Iterator getAdministratorsByName(int sort_mode);
 public Iterator getSuperUsersByName(int sort_mode);
 public String toString();
 public int getAdministratorCount();
 public int getSuperUserCount();
 public Administrator getAdministrator(int midtier_id);
 public SuperUser getSuperUser(int midtier_id);
 public boolean isSuperUser(String username, boolean enterpriseUser);
 public boolean isAdministrator(String username, boolean enterpriseUser);
}
