package oracle.ultrasearch.crawler;

/**
 *  Container for attributes and their values.
 *  You get the value from the attributes by using
 *  getParameter(String).
 *
 */
public interface DataSourceParams 
{

 /** 
  * Gets the value of the attribute specified.
  * @param attribute 
  * @returns the value associated with the attribute.
  * If null, attribute wasn't there.
  * Empty string indicates that attribute was there
  * but value wasn't there.
  */
  String getParameter(String attribute);  
}
