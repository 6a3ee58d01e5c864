package oracle.ultrasearch.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import oracle.gss.util.NLSLocale;

/**
 * Container for a variety of class methods for parsing HTML.
 * <p>
 */
public final class HTMLUtil
{
  /** Debug flag */
  public static boolean s_DEBUG = false;

  /** Oracle NLS locale used to map charset names to Java charset names */
  public static NLSLocale s_nlsloc = null;

  /** Start of the BASE element written by addBaseURL */
  private static final char[] BASEURL_HD = new String("\n<base href=").toCharArray();

  /** Check the value of an attribute in an element string.
   * @return 0 if elem is null or the attribute value matches attrVal
   *    (case insensitive), 1 if attrVal is null or the value does not
   *    match, -2 if the attribute was not found.
   */
  public static int elemAttrIs(String str, String elem, String attrVal)
    throws IOException
  {
    if (elem == null)
      return 0;

    // The reader starts at the beginning of str and the first character is preloaded into
    // scanInts[1], where getElementAttribute expects the character after the previous scan.
    StringReader in = new StringReader(str);
    StringWriter out = new StringWriter(str.length()+10);

    String res = null;
    int[]  scanInts = new int[3];
    String[] terms  = {elem};
    scanInts[1] =  in.read();
    // The element name is passed as the attribute name to search for, so the result is the value
    // following "elem=".
    res = getElementAttribute(terms, in, out, scanInts);
    in.close();
    out.close();
    if (res == null)
      return -2;
    // A null attrVal never matches, even when the attribute exists.
    if (attrVal == null || ! res.equalsIgnoreCase(attrVal))
      return 1;
    else
      return 0;
  }

  /** Set the attribute on a particular member
   * <P>
   * If the element does not have the given attribute, then null is returned.
   * Attribute value matching is done with case differences.
   * <P>
   * @param elemAndVals elemAndVals[0] is the original string containing the
   *    element and its attribute values. It is replaced by the modified
   *    string if the attribute value was changed.
   * @param elem is the element name (not used).
   * @param exAttr is not used.
   * @param attr String is the HTML name of the element attribute to be updated
   *    (eg. SRC for IMG elements). If null, then null is returned.
   * @param val String is the value that the element attribute "attr" is to
   *    be set to.
   * @return the original value of "attr", or null if the element does
   *    not have the attribute.
   * @see #elemAttrIs
   */
  public static String elemAttrSet(String[] elemAndVals,
                                   String elem, String exAttr, String attr, String val)
    throws IOException
  {
    StringReader in = new StringReader(elemAndVals[0]);
    StringWriter out = new StringWriter(elemAndVals[0].length()+10); // allow growth

    String res = null;
    int[]  scanInts = new int[3];
    String[] terms =  new String[1];

    if (attr == null)
      return null;

    terms[0]   = attr;
    // scanInts starts as zeros here, not with a preloaded character as in elemAttrIs, so scanning
    // begins with the reader's first character.
    res        = getElementAttribute(terms, in, out, scanInts);

    // The string is rewritten only when the value differs. Out then holds everything up to the
    // opening quote or the first value character, and val is written in its place.
    if (res != null && ! res.equals(val)) {
      out.write(val.toCharArray());
      // The rest of the input is copied unchanged after the new value. The old value has already
      // been consumed from in, but a closing quote read after it is not put back.
      StreamUtil.copy(in, out, new char[10], -1);
      elemAndVals[0] = out.toString();
    }
    in.close();
    out.close();
    return res;
  }

   public static String getCTCharset(String ctVal)
     throws IOException
   {
     if (ctVal == null)
       return null;
     String terminator = "charset=";
     // The first character of the header value is skipped before scanning for "charset=".
     StringReader in = new StringReader(ctVal.substring(1));
     int[] scanInts = new  int[3];
     // "charset=" must follow a ';' or whitespace
     do {
        // A "charset=" that is preceded by neither ';' nor whitespace, as in "xcharset=", is
        // skipped and the search continues.
        if (StreamUtil.strScan(terminator, in, scanInts, false, false) == null)
          return null;
     } while (scanInts[0] != ';' && ! Character.isWhitespace((char) scanInts[0]));

     StringWriter out = new StringWriter();
     // The name ends at a quote, a semicolon or whitespace. For "text/html; charset=UTF-8" the
     // result is "UTF-8".
     StreamUtil.chOrWsScan("'\";", in, out, false, scanInts);
     String res = out.toString();
     if (res.length() == 0)
       return null;
     return res;
   }

   public static String getJavaCharset(String cs)
   {
     if (cs == null || cs.length() == 0) return null;

    // The locale is created lazily without synchronization, so concurrent first calls may each
    // create one.
    if (s_nlsloc == null) s_nlsloc = NLSLocale.getInstance();
    return s_nlsloc.getJavaCharset(2, cs);
   }

   /**
    * Try to guess the base URL from the input URL: keep the protocol, host
    * and port, and drop query arguments and the trailing portion of the
    * path after the last "/".
    */
   public static String guessBaseURL(URL u)
     throws IOException
   {
     String path = u.getPath();
     int blen = path.length();
     if (blen > 0) {
        path = deArg(path);
        int trail = path.lastIndexOf('/');
        // For the path "/a/b.html?x=1" the result is "/a/". A path that already ends in '/' is
        // left as it is.
        if (trail < path.length()-1)
           path = path.substring(0,trail+1);
     }
     String b = u.getProtocol() + "://" + u.getHost();
     int port = u.getPort();
     if (port != -1)
         b = b + ":" + port;
     return b + path;
   }

   /**
    * Read the href attribute value of a BASE element from the reader,
    * write it to the writer and return it.
    */
   public static String getBaseURL(Reader in, Writer out, int[] scanInts)
     throws IOException
   {
     String  elemHref = getElementAttribute(new String[]{"href"}, in, out, scanInts);
     // The value is written to out, but the scan does not write it there itself. If no href is
     // found, elemHref is null and nothing is written.
     if (elemHref != null)
       out.write(elemHref.toCharArray());
     return elemHref;
   }

   /**
    * Scan the reader for one of "termStrings" (an attribute name) followed
    * by '=' and return the attribute value. The text read before the value
    * is written to the out stream.
    *
    * @param termStrings are the terminating strings to search for.
    * @param in buffer to read from
    * @param out use to write chars.
    * @param scanInts from preceding pass, presumably with last char read.
    * @return the attribute value, or null if '>' or the end of the stream
    *    is reached first or no value follows.
    */
   public static String getElementAttribute(String[] termStrings, Reader in, Writer out, int[] scanInts)
     throws IOException
   {
     String[] vals   = null;
     int preTermLen  = termStrings.length;
     int termListLen = preTermLen+1;
     vals = new String[termListLen];
     System.arraycopy(termStrings, 0, vals, 0, preTermLen);
     // ">" is added as an extra terminator so the scan stops at the end of the element instead of
     // reading into the following text.
     vals[preTermLen] = ">";

     String term = null;

     // The name must be preceded by whitespace or a quote
     while (true) {
       term = StreamUtil.strScan(vals, in, out, scanInts, true, false, false);
       if (term == null  || term.equals(">"))
         return null;
       // A match inside a longer name, such as "data-href" when searching for "href", is not
       // preceded by whitespace or a quote, so the scan continues.
       if (! Character.isWhitespace((char) scanInts[0]) &&
           scanInts[0] != '"' && scanInts[0] != '\'')
         continue;
       // Whitespace after the name is copied to out. The loop then exits, and the check below
       // requires that the next non-space character is '='.
       if (Character.isWhitespace((char) scanInts[1])) {        // remove spaces.
         out.write(scanInts[1]);
         scanInts[1] = StreamUtil.consumeWSpace(in, out);
         break;
       }
       if (scanInts[1] == '=')
         break;
     }

     if (scanInts[1] != '=')         // value doesnt follow equal sign
       return null;

     out.write(scanInts[1]);
     scanInts[1] = StreamUtil.consumeWSpace(in, out);

     if (scanInts[1] == -1 || scanInts[1] == '>')     // not found. no value
       return null;
     else {
       StringWriter attrOut = new StringWriter();
       if (scanInts[1] == '"' || scanInts[1] == '\'') {
         // Quoted value: reads up to the matching quote. The closing quote is consumed, and the
         // next character is read into scanInts[1].
         scanInts[1] = StreamUtil.chScan(scanInts[1], in, attrOut, in.read());
         scanInts[1] = in.read();
       }
       else
         scanInts[1] = StreamUtil.chOrWsScan('>', in, attrOut, scanInts[1]);
       return attrOut.toString();
     }
   }

   /**
    * Append a BASE element with the given href value to the output.
    * @param elemHref is the href value of the base element
    * @throws IOException which it propogates
    */
   public static void addBaseURL(String elemHref, Writer out)
     throws IOException
   {
     out.write(BASEURL_HD);

     out.write(elemHref.toCharArray());
    out.write('>');
  }

   /** Return the file/directory path without query arguments appended.
    */
   public static String deArg(String path)
     throws IOException
   {
     int mark = path.indexOf('?');

     if (mark >= 0)
        path = path.substring(0,mark);
     return path;
   }
}
