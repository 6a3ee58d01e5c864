package oracle.context.isearch.admin.users;

/**
 * The instance manager kept in the administrator's HTTP session ("instanceManager"), through
 * which the login pages log in and check privileges.
 */
public class InstanceManagerJSPHelper extends InstanceManager {
}
