package oracle.context.isearch.admin.web;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * <code>MimeDefinitionInterface</code> contains a list of media types associated with
 * a format. 
 *
 */
public interface MimeDefinitionInterface extends AdminObjectInterface {

   /**
    * Returns the human interpretable name of the format associated with this
    * <code>MimeDefinition</code>.
    */
   public String getDescriptor();

   /**
    * This returns the message id given to the constructor, unchanged.
    */
   public int getMsgId();

   /**
    * Returns <b>true</b> iff this object contains <code>mediatype</code>.
    * @param mediatype <code>String</code> specifying the mediatype to check for.
    */
   public boolean containsMediaType(String mediatype);


   /**
    * Adds a media type to this object.
    *
    * @param mediatype <code>String</code> containing the media type to associated with
    * this object.
    */
   public void addMediaType(String mediatype);


   /**
    * Returns an <code>Iterator</code> which may be used to traverse all of the
    * media types this object is associated with.
    */
   public Iterator getMediaTypes();


   /**
    * Returns a <code>String</code> containing all extensions valid for the 
    * format represented by this object.
    * @return <code>String</code> containing valid extensions.
    */
   public String getExtensions();


   /**
    * Returns an <code>String</code> containing the state of
    * this object. 
    */
   public String toString ();
} /* end interface MimeDefinitionInterface */
