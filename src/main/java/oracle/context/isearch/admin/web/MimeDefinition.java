package oracle.context.isearch.admin.web;

import java.util.HashSet;
import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObject;

/**
 * <code>MimeDefinition</code> contains a list of media types associated with
 * a format. 
 *
 */
public class MimeDefinition extends AdminObject implements MimeDefinitionInterface {

   //--------------------------------------------------------------------------
   // Construction
   //--------------------------------------------------------------------------
   public MimeDefinition (String descriptor, String extensions, int msg_id) {
      // The constructor stores no media types; those are added later through addMediaType.
      m_descriptor = descriptor;
      m_extensions = extensions;
      m_msg_id = msg_id;
   }


   //--------------------------------------------------------------------------
   // Attributes
   //--------------------------------------------------------------------------
   protected HashSet m_mediatypes                     = new HashSet();
   protected String m_descriptor                      ;
   protected String m_extensions                     ;
   protected int m_msg_id;


   public synchronized int getMsgId() {
     return m_msg_id;
   }

   /**
    * Returns the human interpretable name of the format associated with this
    * <code>MimeDefinition</code>.
    */
   public synchronized String getDescriptor() {
      return m_descriptor;
   }


   /**
    * Returns an <code>Iterator</code> which may be used to traverse all of the
    * media types this object is associated with.
    */
   public synchronized Iterator getMediaTypes() {
      // The iterator walks the live set, so adding a media type while iterating fails fast; the
      // order is unspecified.
      return m_mediatypes.iterator();
   }


   /**
    * Adds a media type to this object.
    *
    * @param mediatype <code>String</code> containing the media type to associated with
    * this object.
    */
   public synchronized void addMediaType(String mediatype) {
     // A duplicate media type is ignored because the set keeps one copy.
     m_mediatypes.add(mediatype);
   }


   /**
    * Returns <b>true</b> iff this object contains <code>mediatype</code>.
    * @param mediatype <code>String</code> specifying the mediatype to check for.
    */
   public synchronized boolean containsMediaType(String mediatype) {
      return m_mediatypes.contains(mediatype);
   }


   /**
    * Returns a <code>String</code> containing all extensions valid for the 
    * format represented by this object.
    * @return <code>String</code> containing valid extensions.
    */
   public synchronized String getExtensions() {
      return m_extensions;
   }


   /**
    * Returns a <code>String</code> containing the state of
    * this object. 
    */
   public String toString () {
      // toString is not synchronized, unlike the accessors, so it can see the set mid-update.
      StringBuffer output = new StringBuffer();

      output.append(getClass().getName());
      output.append("\t media type = ").append(m_mediatypes).append("\n");
      output.append("\t descriptor = ").append(m_descriptor).append("\n");
      output.append("\t extensions = ").append(m_extensions).append("\n");

      return output.toString();
   }
} /* end class MimeDefinition */
