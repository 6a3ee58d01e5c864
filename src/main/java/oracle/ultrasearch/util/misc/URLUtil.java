package oracle.ultrasearch.util.misc;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utility to create a URL from a file document.
 */
public class URLUtil{
  /**
   * Create a valid URL.
   * @param urlStr String containing the URL to be created.
   */
  public static URL createURL(String urlStr) {
    URL url = null;

    // A string that does not parse as a URL is treated as a file path.
    try {
      // create a URL 
      url = new URL(urlStr);
    } catch (MalformedURLException mue) {

      // It may have failed because the argument is a file.
      File f = new File(urlStr);
      try {

        String fname = f.getAbsolutePath();
        String s = System.getProperty("file.separator");

        if (s.length() == 1) {
          char sepChar = s.charAt(0);
          if (sepChar != '/') {
            fname = fname.replace(sepChar, '/');
          }          
          if (fname.charAt(0) != '/') {
            fname = '/' + fname;
          }
        }
        String fileUrl = "file://" + fname;
        url = new URL(fileUrl);
      } catch (MalformedURLException mfe) {
        System.out.println("Cannot create url for: " + urlStr);
        // If even the file form fails, the JVM exits with status 0; a null is never returned.
        System.exit(0);
      }
    } 
    return url;
  }

}
