package oracle.sysman.eml.event;

/** Marker of the alert pages' classes; each declares the alert constants it uses. */
public interface Constants
{
}
