package oracle.sysman.eml.pref;

/**
 * Marker of the preference pages' classes (notification rules, methods, credentials): they
 * implement it to share the preference constants, which they each declare where they use them.
 */
public interface Constants
{
}
