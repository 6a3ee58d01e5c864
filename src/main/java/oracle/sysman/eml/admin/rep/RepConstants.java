package oracle.sysman.eml.admin.rep;

/** Marker of the repository administration pages' classes; each declares the constants it uses. */
public interface RepConstants
{
}
