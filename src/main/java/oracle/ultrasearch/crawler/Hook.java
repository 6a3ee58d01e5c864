/*
 * Declares one callback that turns an object into a string array.
 */
package oracle.ultrasearch.crawler;

interface Hook {

   public String[] execute( Object href );
}
