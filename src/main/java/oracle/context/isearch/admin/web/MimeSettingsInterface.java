package oracle.context.isearch.admin.web;

import java.util.Iterator;

import oracle.context.isearch.admin.exception.UnrecognizedMimetypeException;
import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * <code>MimeSettingsInterface</code>
 *
 */

public interface MimeSettingsInterface extends AdminObjectInterface {

  // returns iterator of MimeDefinition objects and its descriptor as the key
  public Iterator getUnrecognizedMimeTypes();
  // returns iterator of MimeDefinition objects and its descriptor as the key
  public Iterator getRecognizedMimeTypes();

  // returns MimeDefinition given its descriptor
  public MimeDefinitionInterface getMimeDefinition(String mimeTypeDescriptor);

  // "toggle" MimeDefinition(by descriptor) from recognized to unrecognized
  public void recognizeMimeType(String descriptor) throws UnrecognizedMimetypeException;
  /**
   * Reverse of recognizeMimeType; both throw for a descriptor not among the known types.
   */
  public void unrecognizeMimeType(String descriptor) throws UnrecognizedMimetypeException;


  /**
   * Declared so implementations give a readable state dump.
   */
  public String toString();
}
