package oracle.context.isearch.admin.users;

/**
 * Holds one super-user (a system administrator of all instances): like an instance
 * administrator, identified either by a numeric ID or by a DN, depending on which constructor
 * built it.
 */
public class SuperUser extends Administrator {

    /**
     * Use this constructor when the super-user has a numeric ID.
     */
    public SuperUser(int id, String username, boolean enterprise,
    boolean canGrant, int midtier_id){
        super(id, username, enterprise, canGrant, midtier_id);
    }

    /**
     * Use this one when the super-user is known by its DN.
     */
    public SuperUser(String DN, String username, boolean enterprise,
    boolean canGrant, int midtier_id){
        super(DN, username, enterprise, canGrant, midtier_id);
    }
}
