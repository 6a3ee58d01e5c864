/*
 * Empty subclass of IsearchResBun; it inherits all behavior and adds no members of its own.
 */
package oracle.context.isearch;

public class IsearchResBun_en extends IsearchResBun {
}
