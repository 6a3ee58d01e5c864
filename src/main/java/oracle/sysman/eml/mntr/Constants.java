package oracle.sysman.eml.mntr;

/**
 * Marker of the monitoring pages' classes: they implement it to share the monitoring constants,
 * which they each declare where they use them.
 */
public interface Constants
{
}
