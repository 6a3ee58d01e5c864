package oracle.ultrasearch.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

/**
 * Runs the INSO filter executable on a file or an input stream and returns
 * the result as an HTML file or as a reader.
 * Temporary files are kept in an inso_tmp directory below the filter directory.
 */
public class InsoFilter
{
  /** Filtering time allowed per input byte, in msec */
  private static final int S_BPMS = 4;
  /** Maximum sleep time between two process status checks, in msec */
  private static final long S_MSLP = 300000;
  /** Minimum time out in msec, added when the computed time out is smaller */
  private static final long S_MTO = 10000;
  /** Max time out in msec for text filtering*/
  private static final long S_MXTO = 7200000;
  /** Filter gives up if output file does not change after this many checks */
  private static final int S_MAX_NO_CHANGE = 10;
  
  
  private static final int BUF_SIZE = 4096;
  private static final int CHAR_BUF_SIZE = 2048;

  /** Source MIME type header written when a plain text file is wrapped into HTML. */
  private static final String INSO_PLAIN_TEXT_TYPE = "<META NAME=\"SOURCE MIME TYPE\" CONTENT=\"text/plain\">";
  /** Source MIME type header written in front of an HTML file. */
  private static final String INSO_HTML_TEXT_TYPE = "<META NAME=\"SOURCE MIME TYPE\" CONTENT=\"text/html\">";

  /**
   * Java charset names in the first column are matched exactly and case-sensitively against the
   * output charset. Only a listed name makes the filter write that charset itself.
   */
  private static final String s_insoCharSetMapping[][] =
  {
    // maps Java charset names to the charset names of the INSO filter
    { "US-ASCII", "iso8859-1" },
    { "Unicode", "unicode" },
        { "8859_1", "iso8859-1" },
        { "8859_2", "iso8859-2" },
        { "8859_3", "iso8859-3" },
        { "8859_4", "iso8859-4" },
        { "8859_5", "iso8859-5" },
        { "8859_6", "iso8859-6" },
        { "8859_7", "iso8859-7" },
        { "8859_8", "iso8859-8" },
        { "8859_9", "iso8859-9" },
        { "ISO8859_1", "iso8859-1" },
        { "ISO8859_2", "iso8859-2" },
        { "ISO8859_3", "iso8859-3" },
        { "ISO8859_4", "iso8859-4" },
        { "ISO8859_5", "iso8859-5" },
        { "ISO8859_6", "iso8859-6" },
        { "ISO8859_7", "iso8859-7" },
        { "ISO8859_8", "iso8859-8" },
        { "ISO8859_9", "iso8859-9" },
        { "MacRoman", "macroman" },
        { "MacCyrillic", "maccyrillic" },
        { "MacTurkish", "macturkish" },
        { "GB2312", "gb2312" },
        { "Big5", "big5" },
        { "ksc5601", "koreanhangul" },
        { "EUCJIS", "euc-jp" },
        { "EUC_JP", "euc-jp" },
        { "SJIS",	"shiftjis" }
  };

  /** File input stream that deletes its file when closed. */
  public class TempFileInputStream extends FileInputStream
  {
    File m_file;
    
    public TempFileInputStream(File file)
    throws IOException
    {
      super(file);
      m_file = file;
    }
      
    /**
     * Deletes the file after closing it, so a reader over this stream cleans up its temporary
     * file.
     */
    public void close()
    throws IOException
    {
      super.close();
      if (m_file != null)
      {
        m_file.delete();
      }
    }
  }

  /** Synchronized runtime */
  private static Runtime s_runtime;
  /** Synchronized helper */
  private static Object s_lock = new Object();
  /** Added to filter output file seq no. */
  private static long s_seq = 0;

  /** Filter directory */
  private String m_directoryPath;
  
  private PrintWriter m_log;

  /** Inso filter exec path */
  private String m_execPath;
  
  private String m_insoCharSet;
  
  private String m_outputCharSet;
  
  private String m_defaultCharSet;

  /** MIME type for input document */
  private String m_mimetype;
  
  private StringBuffer m_traceInfo;

  /**
   * Construct an INSO filter object
   * @param execPath path to INSO filter executable
   * @param filterDir directory to its temporal files
   */
  public InsoFilter(String execPath, String filterDir, String defaultCS, String outputCS, PrintWriter log)
  {
    // Every new instance stores the same shared Runtime here. It also serves as the lock that
    // serialises directory creation and process start across all instances.
    s_runtime = Runtime.getRuntime();
    m_log = log;
    m_execPath = execPath;
    m_insoCharSet = null;
    m_defaultCharSet = defaultCS;
    m_outputCharSet = outputCS;
    m_traceInfo = new StringBuffer(4000);

    //if no output charset is given, use 8859_1
    if (m_outputCharSet == null)
    	m_outputCharSet = "8859_1";

    //change java char set name to insoCharSet name
    for (int i = 0; i < s_insoCharSetMapping.length; i++)
    {
      // compareTo is case-sensitive, so "iso8859_1" finds no entry and leaves m_insoCharSet null.
      // The filter then writes Unicode, and the output is converted afterwards.
      if (m_outputCharSet.compareTo(s_insoCharSetMapping[i][0]) == 0)
      {
        m_insoCharSet = s_insoCharSetMapping[i][1];
        break;
      }
    }
    
    //use user indicated filter directory
    if (!filterDir.endsWith(File.separator))
    {
      m_directoryPath = filterDir + File.separator + "inso_tmp" + File.separator;
    }
    else
    {
      m_directoryPath = filterDir + "inso_tmp" + File.separator;
    }
      
    /** To make sure the filter directory exists. */
    synchronized (s_runtime)
    {
      // Only the last directory level is created, and a failed mkdir is not reported. Later file
      // creation in the directory would then fail.
      File filterFile = new File(m_directoryPath);
      if (!filterFile.exists())
      {
        filterFile.mkdir();
      }
    }
  }

  /**
   * Run the filter executable to convert an input file to appropriate output-format file.
   * @param file input file path
   * @param deleteInput - delete the input file when we finish?
   * @return output file
   */
  private synchronized File doFiltering(String file, boolean deleteInput)
  {
    Process proc = null;
    int exitStatus = 0;
    File inputFile = null;
    File outputFile = null;
    String outputPath = null;
    InputStreamReader insteadErrorStream = null;
      
    if (m_traceInfo.length() > 0)
    {
      m_traceInfo.delete(0, m_traceInfo.length());
    }
      
    //construct output file name
    synchronized (s_lock)
    {
      // The sequence number is static and guarded by s_lock, so all instances sharing a directory
      // get distinct names. Output files are named "<n>.htm", stream copies plain "<n>".
      s_seq++;
      outputPath = m_directoryPath + s_seq + ".htm";
    }
      
    //start filtering
    synchronized (s_runtime)
    {
      String cmdA[] = new String[7];
      cmdA[0] = m_execPath;
      cmdA[1] = file;
      cmdA[2] = outputPath;
      cmdA[3] = "ascii";
      // Without a mapped charset the filter is asked for Unicode output. getReader then picks the
      // byte order from the leading mark.
      cmdA[4] = (m_insoCharSet == null) ? "UNICODE" : m_insoCharSet;
      cmdA[5] = "H";
      cmdA[6] = "Meta";

      // record the command in the trace
      m_traceInfo.append( "  < Command is " );
      m_traceInfo.append( cmdA[0] ).append( " ");
      m_traceInfo.append( cmdA[1] ).append( " ");
      m_traceInfo.append( cmdA[2] ).append( " \n");
      m_traceInfo.append( "  < " ).append( cmdA[3] ).append( " ");
      m_traceInfo.append( cmdA[4] ).append( " ");
      m_traceInfo.append( cmdA[5] ).append( " ");
      m_traceInfo.append( cmdA[6] );
       
      try
      {
        // Argument order is input path, output path, then format and charset options. The
        // executable reads them by position, so the order must stay.
        proc = s_runtime.exec(cmdA);
          
        //if process is null, it means filter can not create for some reason
        if (proc == null)
        {
          m_traceInfo.append( "\n  < Filter process is null" );
          return outputFile;
        }
        else
          insteadErrorStream = new InputStreamReader(proc.getErrorStream());
      }
      catch (SecurityException se)
      {
        m_log.println(file + ": " + se.toString());
        m_traceInfo.append("\n" +  "  < Getting exception: " + se.toString());
        return outputFile;
      }
      catch (IOException ioe)
      {
        m_log.println(file + ": " + ioe.toString());
        m_traceInfo.append("\n" +  "  < Getting exception: " + ioe.toString());
        return outputFile;
      }
    } // end of sync running filter
      
    inputFile = new File(file); //for check input file size
    outputFile = new File(outputPath); //for check output file size

    // Must stay positive, because it is doubled each check. It gives 1, 2, 4, 8 … seconds, capped
    // at S_MSLP (300 seconds).
    long nextSleep = 1000;//must > 0
    long totalWaited = 0;
    long lastSize = 0;
      
    int noChangeTime = 0;
    // Allows S_BPMS msec per input byte. For example, a 500 000 byte file gets 2 000 000 msec.
    long maxWaitTime = inputFile.length() * S_BPMS;
    //we set minium time out 
    if (maxWaitTime < S_MTO)
    {
      // Small values are raised by adding S_MTO rather than replacing them. For example, 1000
      // bytes gives 4000 + 10000 = 14000 msec.
      maxWaitTime = S_MTO + maxWaitTime;
    }
    else if (maxWaitTime > S_MXTO)
    {
       maxWaitTime = S_MXTO;
    }

    // The base time out is kept so each extension below adds the same amount again.
    long addMaxT = maxWaitTime;
    //keep loop to sleep to check process status until filter done.
    do
    {
      try
      {
        Thread.sleep(nextSleep);
        totalWaited += nextSleep;
        // exitValue throws IllegalThreadStateException while the process runs; the catch block
        // does the polling work. A normal exit leaves the loop with the process's own status,
        // which may be any value.
        exitStatus = proc.exitValue();
        break; // the filter process has finished
      }
      catch (IllegalThreadStateException itse)
      {
        long currSize = outputFile.length();
        //kill the process if the output file size stays unchanged
        //for S_MAX_NO_CHANGE checks
        if (currSize != 0 && lastSize == currSize)
        {
          noChangeTime++;
          // With sleeps growing toward 300 seconds, ten unchanged checks can span well over the
          // nominal ten seconds.
          if (noChangeTime >= S_MAX_NO_CHANGE)
          {
            m_traceInfo.append("\n  < Output file size "+currSize+" bytes has not changed for "+noChangeTime+" seconds; process killed");
            proc.destroy();
            proc = null;
            exitStatus = 1;
            break;//break the while
          }
        }
        else
        {
          noChangeTime = 0;
          lastSize = currSize;   
        }

        //sleep time doubles each cycle up to the maximum sleep time
        nextSleep = (nextSleep < S_MSLP) ? (nextSleep * 2) : S_MSLP;
        if (nextSleep > S_MSLP)
        {//if over sleep then reset to max sleep
          nextSleep = S_MSLP;
        }
          
        // totalWaited counts only sleep time, not time spent filtering or checking.
        if (totalWaited > maxWaitTime)
        {
          // while the output is still changing, extend the time out up to S_MXTO,
          // otherwise kill the process
          if (noChangeTime == 0 && currSize != 0 && maxWaitTime < S_MXTO)
          {
            maxWaitTime += addMaxT;
            if (maxWaitTime > S_MXTO)
            {
              maxWaitTime = S_MXTO;
            }
          }
          else
          {
            m_traceInfo.append("\n  < Filtering exceed maximum allocated time "+(maxWaitTime/1000) + " seconds; process killed");
            proc.destroy();
            proc = null;
            // A status of 1 ends the do-while. The timed-out and stalled paths both set it, and
            // null proc marks the process as already destroyed.
            exitStatus = 1;
          }
        }
      }
      catch(InterruptedException ie)
      {
        m_traceInfo.append("\n  < Filtering getting exception "+ie.toString()+", filter might be killed");
        m_log.println(file + ": " + ie.toString());
        // An interrupt also ends the loop and destroys the process.
        proc.destroy();
        proc = null;
        Thread.currentThread().interrupt();
        exitStatus = 1;
      }
      finally
      {
        //in case exit without close stream, for ex. interrupt, we have to do it.
        if ((proc == null) && (insteadErrorStream != null))
        {
          try
          {
            insteadErrorStream.close();
          }
          catch(IOException ioe1)
          {
            m_traceInfo.append("\n  < Get exception while closing filter error stream:" + ioe1.toString());
          }
          insteadErrorStream = null;//the stream is closed now
        }
      }
    } while (exitStatus != 1);

    //now filter is done, determine to use which one as return value
    if (exitStatus != 0)
    {
      //cmd err exit
      boolean hasOneChar = false;
      if (insteadErrorStream != null)
      {
        m_traceInfo.append("\n  < Filter process error: "+"");
      }
      //read error message
      try
      {
        int i;             
        //read everything even no command error exists
        while( insteadErrorStream != null && (i = insteadErrorStream.read()) != -1)
        {
          m_traceInfo.append((char) i);
          hasOneChar = true;
        }
      }
      catch (IOException ioe1)
      {
        m_traceInfo.append("\n  < Get exception while reading filter error stream:" + ioe1.toString() + "");
      }
      //no error string to output
      if (!hasOneChar)
      {
        m_traceInfo.append("exit with status "+exitStatus+" without any error message");
      }
    }
      
    if (exitStatus == 0)
    {
      outputFile = new File(outputPath);
      // A zero exit without an output file means the filter produced nothing. Plain text and HTML
      // inputs are then wrapped by hand.
      if (!outputFile.exists())
      {
        outputFile = generateOutputFile(inputFile, outputPath);
        if (outputFile == null)
        {
          m_traceInfo.append("\n  < Filter did not generate output file " + outputPath);
          outputFile = null;
          exitStatus = 1;
        }
      }
    }
    else
    {
      outputFile = null;
    }
      
    try
    {
      if (insteadErrorStream != null)
      {
        insteadErrorStream.close();
      }
    }
    catch(IOException ioe1)
    {
      m_traceInfo.append("\n  < Get exception while closing filter error stream:" + ioe1.toString());
    }
    insteadErrorStream = null;//the stream is closed now
      
    //remove filter input file
    if (deleteInput)
    {
      // The input is deleted whether filtering succeeded or not.
      inputFile.delete();
      inputFile = null;
    }
      
    if (proc != null)
    {
      proc.destroy();
      proc = null;
    }
      
    return outputFile;
  }

  /**
   * run filter executable to convert an input stream to appropriate output-format file.
   * Actually, this function just converts the incoming stream to a file and then calls doFiltering 
   * function with this file.
   * @param inputStream input stream
   * @return output file
   */
  private File doFiltering(InputStream inputStream)
  {
    String filePath;   
    FileOutputStream foStream = null;

    // Constructing a file name
    synchronized (s_lock)
    {
      s_seq++;
      // The stream copy has no extension and is deleted after filtering, because deleteInput is
      // true.
      filePath = m_directoryPath + s_seq;
    }

    try
    {
      //writing the incoming stream to the file
      foStream = new FileOutputStream(filePath);

      byte tmpB[] = new byte[BUF_SIZE];
      int rC;
      while ((rC = inputStream.read(tmpB)) != -1)
      {
        foStream.write(tmpB, 0, rC);
      }
    }
    catch (IOException ie)
    {
      // A read or write failure leaves the partial copy in the filter directory until close() is
      // called.
      return null;
    }
    finally
    {
      try
      {
        if (foStream != null)
          foStream.close();
      }
      catch (IOException ie)
      {}
    }

    return doFiltering(filePath, true);
  }
 
  /**
   * Returns if the desired output character set has an INSO charset name,
   * so the filter writes its output in that character set.
   *
   * @return <code>true</code> if the output charset is known to the filter,
   * otherwise <code>false</code> 
   */
  private boolean isOutputCompatible()
  {
  	return (m_insoCharSet != null);  
  }
  
  /** 
   * Filters a file and returns a reader on the filter output.
   * @param inputStream input file path
   * @param deleteInputFile delete the input file when filtering is done
   * @return reader on the output, or null if filtering failed
   */
  public Reader filterToReader(String inputStream, boolean deleteInputFile)
  {
    File outputFile = doFiltering(inputStream, deleteInputFile);

    // The output file is handed to getReader, whose stream deletes it when the reader is closed.
    if (outputFile == null || !outputFile.exists())
    {
      return null;
    }
    else
    {
      try
      {
        return getReader(outputFile);
      }
      catch (IOException ioe)
      {
        if (outputFile.exists())
        {
          // The output file is removed here only when the reader could not be opened.
          outputFile.delete();
        }
        return null;
      }
    }
  }

  /**
   * Filters the content of an input stream and returns a reader on the filter output.
   * @param inputStream input InputStream
   * @return reader on the output, or null if filtering failed
   */
  public Reader filterToReader(InputStream inputStream)
  {
    File outputFile = doFiltering(inputStream);

    if (outputFile == null || !outputFile.exists())
    {
      return null;
    }
    else
    {
      try
      {
        return getReader(outputFile);
      }
      catch (IOException ioe)
      {
        if (outputFile.exists())
        {
          outputFile.delete();
        }
        return null;
      }
    }
  }

  /**
   * Filters a file and returns the output file in the desired output character set.
   * @param inputStream input file path
   * @param deleteInputFile delete the input file when filtering is done
   * @return the file containing extracted data, or null if filtering failed
   */
  public File filterToFile(String inputStream,boolean deleteInputFile)
  {
    File outputFile = doFiltering(inputStream, deleteInputFile);

    // An empty output file counts as a failure, the same as no file.
    if ((outputFile == null) || (outputFile.length() == 0))
    {
      return null;
    }
    //if the filter already wrote the desired charset, we just return output file
    else if (isOutputCompatible())
    {
      return outputFile;
    }
    else
    {
      Writer wtr = null;
      Reader rdr = null;
      File tmpFile = null;
      String sOutFileName = null;

      synchronized (s_lock)
      {
        s_seq++;
        // The converted copy gets its own sequence number; the filter output is deleted when the
        // reader below is closed.
        sOutFileName = m_directoryPath + s_seq + ".htm";
      }
      //when we get file from filter we have to do a convertion
      try
      {
        rdr = getReader(outputFile);

        if (rdr == null)//always it is not possible
        {
          tmpFile = null;
        }
        else
        {
          tmpFile = new File(sOutFileName);
          // The text is rewritten from the filter's Unicode or Latin-1 output into
          // m_outputCharSet.
          wtr = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(tmpFile)),
            m_outputCharSet);

          int nSize = -1;
          char[] tmpStrBuf = new char[CHAR_BUF_SIZE];
          while ((nSize = rdr.read(tmpStrBuf)) != -1)
          {
            wtr.write(tmpStrBuf, 0, nSize);
          }
        }
      }
      catch (IOException ie)
      {
        m_log.println(ie.toString());
      }
      finally
      {
        try
        {
          if (rdr != null)
          {
            rdr.close();
          }
          if (wtr != null)
          {
            wtr.close();
          }
        }
        catch (IOException ie1)
        {}
      }

      // On an IOException the partly written copy may still be returned.
      return tmpFile;
    }
  }

  /** 
   * Opens a reader on a filter output file. The file is deleted when the reader is closed.
   * @param file file path
   * @return reader 
   */
  private Reader getReader(File file)
    throws IOException
  {
    // look for a byte order mark; without one, assume 8859-1 encoding,
    // NOT the platform specific encoding.
    BufferedInputStream bis = new BufferedInputStream(new TempFileInputStream(file));
    String sCharSet = null;

    //the filter writes the output charset directly
    if (isOutputCompatible())
    {
      sCharSet = m_outputCharSet;
    }
    else
    {
      if (!bis.markSupported())
      {
        throw new IOException("mark not supported");
      }
      
      // Two bytes are enough to see a byte order mark; the limit of 10 leaves room.
      bis.mark(10); // Assuming we need at most the first 2 characters
      int b1 = -1;
      int b2 = -1;
      b1 = bis.read();
      if (b1 != -1)
      {
        b2 = bis.read();
      }

      if (b1 == 0xfe && b2 == 0xff)
      {
        // Without reset the two mark bytes stay consumed, so the reader starts after them.
        sCharSet = "UnicodeBig";
      }
      else if (b1 == 0xff && b2 == 0xfe)
      {
        sCharSet = "UnicodeLittle";
      }
      else
      {
        // assume to Latin-1 encoding
        sCharSet = "8859_1";
        // Reset puts back the bytes read above, because they are content, not a mark.
        bis.reset();
      }
    }
    // Closing this reader closes the TempFileInputStream, which deletes the file.
    return new InputStreamReader(bis, sCharSet);
  }
  
  /** 
   * Opens a reader on a file the filter did not convert.
   * The start of the file is used to guess its MIME type, and for HTML the charset
   * is taken from a META content-type tag in the head section.
   * @param file file path
   * @return reader, or null if the file is neither plain text nor HTML
   */
  private Reader openReader(File file)
    throws IOException
  {
    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
    FilterInputStream fis = bis;    
    
    
    int c = 0;     
    int previousC = 0;
    int tagLength = 0;        // number of characters collected for the current tag
    int outOfTag = 1;         // 0 while inside a tag that may be <meta ...> or </head>
    int semicolon = 0;        // set when the tag has a ';' after its name
    StringBuffer metaStr = new StringBuffer(64);
    String delimiters = " =;'\"";

    // Every byte read is kept so the stream can be restored before the reader is built.
    ByteArrayOutputStream saveOutstream = new ByteArrayOutputStream();

    StringBuffer h = new StringBuffer(15) ;
    String charset = "8859_1";
    m_mimetype = "text/plain";
    int index = 0;

   try
   {
      while ( (c=bis.read())!= -1 )
      {
      	saveOutstream.write(c) ;

        h.append(Character.toLowerCase((char)c));
        index++;

        // The type is guessed once, after exactly 15 characters. A shorter file is never checked
        // and stays "text/plain".
        if( index ==  15 )
        {                      
          m_mimetype = guessMimetype(h);
          if( !m_mimetype.equals("text/plain") && !m_mimetype.equals("text/html") )
          {
              // Types other than plain text and HTML return null so the caller writes no output.
              return null;
          }
        }

        if (outOfTag == 0)
        {
            if (Character.isWhitespace((char)c) == true)
            {
                // Inside a tag, whitespace is folded to a single space, and quotes are unified, so
                // both quoting styles match the same strings.
                c = ' ';
                if (delimiters.indexOf((char)previousC) != -1) 
                    continue; // strip off white space after a delimiter
            }
            else if (c == '\'') 
                c = '"'; // translate all ' quotes to "
            else
                c = Character.toLowerCase((char)c);
                
            // strip off white space before a delimiter
            if (((previousC == ' ') && (delimiters.indexOf((char)c) != -1)))
            {   
                // A space already stored before a delimiter is removed again. For example,
                // "content =" becomes "content=".
                metaStr.setLength(--tagLength);
                previousC = tagLength > 0 ? metaStr.charAt(tagLength - 1) : 0 ;
            }
                
            if (tagLength == 1)
            {
                // tagLength counts characters stored after '<'. Collection continues only for tags
                // starting with 'm' or '/'.
                outOfTag = (c != 'm' && c != '/') ? 1 : 0;
            }
            else if (tagLength == 5)
            {
                // At the fifth character, a tag starting with 'm' must read "meta " to stay
                // collected.
                outOfTag = (metaStr.charAt(1) == 'm' && (metaStr.charAt(2) != 'e' || metaStr.charAt(3) != 't'
                    || metaStr.charAt(4) != 'a' || c != ' ')) ? 1 : 0;
            }
            else if (tagLength == 6 && metaStr.charAt(1) == '/')
            {
                // "</head" followed by '>' or a space ends the scan, because the charset META
                // belongs in the head.
                if (metaStr.charAt(2) == 'h' && metaStr.charAt(3) == 'e' && metaStr.charAt(4) == 'a'
                    && metaStr.charAt(5) == 'd' && (c == '>' || c == ' '))
                {
                    break; // end of the head section
                }
                outOfTag = 1;
            }
                
            // A ';' after the tag name hints at a content value with parameters, such as a
            // charset. Only such tags are parsed.
            if (tagLength > 5 && c == ';') 
                semicolon = 1;
        }

        if (c == '<')
        {
            outOfTag = 0;
            semicolon = 0;
            tagLength = 0;
            metaStr.setLength(0);
        }
        else if (outOfTag == 0 && c == '>')
        {
            if (semicolon != 0)
            {
                String tmpMeta = metaStr.toString();
                if (tmpMeta.indexOf("http-equiv=\"content-type\"") != -1 || 
                        tmpMeta.indexOf("http-equiv=content-type") != -1)
                {
                    int pos0, pos1, quote;
                    pos0 = tmpMeta.indexOf("content=");
                    if (pos0 != -1) 
                    {
                        // Skips the 8 characters of "content=". An unquoted value ends at the next
                        // space or at the tag end.
                        pos0 += 8;
                        if (tmpMeta.charAt(pos0) == '"')
                        {
                            pos0++;
                            quote = '"';
                        }
                        else
                        {
                            quote = ' ';
                        }
                        pos1 = tmpMeta.indexOf(quote, pos0);
                        if (pos1 == -1)
                        {
                            pos1 = tagLength;
                        }
                        try
                        {
                            charset = getCharset(tmpMeta.substring(pos0, pos1));
                            // Only a Unicode or UTF-16 charset from the page is kept. Any other
                            // value uses the default charset.
                            if (charset == null || 
                                    (charset.toLowerCase().compareTo("unicode") != 0 && charset.toLowerCase().compareTo("utf-16") != 0)) 
                            {
                                charset = m_defaultCharSet;
                            }
                        }
                        catch (ParseException pe)
                        {
                            charset = m_defaultCharSet;
                        }
                    }
                    break;
                }
            }
            outOfTag = 1;
        }

        if (outOfTag == 0)
        {
            metaStr.append((char)c);
            tagLength++;
        }
           
        previousC = c;
      }
    }      
    catch (InterruptedIOException ioe)
    {
      //InterruptedIOException can be thrown if the reading takes too long.
      //We will use it as a hint that we're dealing with a corrupt file.
      return null;
    }         
      // We need to reset the stream, so this looks like we did nothing
    if (saveOutstream.size() > 0)
    {
      // Pushes all consumed bytes back so the returned reader sees the file from its first byte.
      PushbackInputStream pis = new PushbackInputStream(bis, saveOutstream.size());
      pis.unread(saveOutstream.toByteArray());

      // Replace the input stream with this new stream...
      fis = pis;
      saveOutstream.close();
    }
      
    try
    {
      // An unknown charset name falls back to the default charset, then to the platform charset.
      return new InputStreamReader(fis, charset);
    }
    catch(UnsupportedEncodingException ex)
    {
      try
      {
        return new InputStreamReader(fis, m_defaultCharSet);
      }
      catch(UnsupportedEncodingException ex1)
      {
        //construct reader using system default char set
        return new InputStreamReader(fis);
      }
    }
    catch(IllegalArgumentException ex2)
    {
      return new InputStreamReader(fis, m_defaultCharSet);
    }
  }  // end of openReader
     
  private String getCharset(String sMimeType)
  throws ParseException
  {
    ContentType ct = new ContentType(sMimeType);
    String cs = ct.getParameter("charset");
    if (cs == null)
    {
      return null;
    }
    else
    {
      // Maps some MIME charset names to names Java accepts. Anything else is passed through
      // unchanged.
      if (cs.compareTo("iso-2022-jp-2") == 0)
      {
        return "iso-2022-jp";
      }
      else if (cs.compareTo("iso-2022-kr") == 0)
      {
        return "ISO2022KR";
      }
      else if (cs.compareTo("iso-10646-ucs-2") == 0)
      {
        return "Unicode";
      }
      else if (cs.startsWith("euc_"))
      {
        if (cs.compareTo("euc_cn") == 0)
        {
          return "EUC_CN";
        }
        else if (cs.compareTo("euc_jp") == 0)
        {
          return "EUC_JP";
        }
        else if (cs.compareTo("euc_kr") == 0)
        {
          return "EUC_KR";
        }
        else if (cs.compareTo("euc_tw") == 0)
        {
          return "EUC_TW";
        }
      }
      return cs;
    }
  }

  private String guessMimetype(StringBuffer h)
  {
    // Assumes h holds at least 15 characters, already lower-cased by the caller.
    if( h.charAt(0) == '<' && h.charAt(1) == 'h' && h.charAt(2) == 't' && h.charAt(3) == 'm' 
        && h.charAt(4) =='l' && h.charAt(5) == '>')
    {
      return "text/html";
    }
    else
    if( h.charAt(0) == '<' && h.charAt(1) == '!' && h.charAt(2) == 'd' && h.charAt(3) == 'o' 
        && h.charAt(4) =='c' && h.charAt(5) == 't' && h.charAt(6) == 'y'&& h.charAt(7) == 'p' 
        && h.charAt(8) =='e' && h.charAt(9) == ' ' && h.charAt(10) == 'h'&& h.charAt(11) == 't' 
        && h.charAt(12) =='m' && h.charAt(13) == 'l' && h.charAt(14) == ' ' )
    {
      return "text/html";
    }
    else
    if( h.charAt(0) == '%'  && h.charAt(1) == 'p' && h.charAt(2) == 'd' && h.charAt(3) == 'f' )
    {
      return "application/pdf";
    }
    else
    if( h.charAt(0) == '{'  && h.charAt(1) == 'r' && h.charAt(2) == 't' && h.charAt(3) == 'f' )
    {
      return "application/rtf";
    }
    else
    if( h.charAt(0) == 0xD0  && h.charAt(1) == 0xCF && h.charAt(2) == 0x11 && h.charAt(3) == 0xE0 
    && h.charAt(4) == 0xA1  && h.charAt(5) == 0xB1 && h.charAt(6) == 0x1A && h.charAt(7) == 0xE1  )
    {
      return "application/msword";
    }
    else
    if( h.charAt(0) == '<'  && h.charAt(1) == 'm' && h.charAt(2) == 'a' && h.charAt(3) == 'k'
        && h.charAt(4) == 'e'  && h.charAt(5) == 'r' && h.charAt(6) == 'f' && h.charAt(7) == 'i'
        && h.charAt(8) == 'l'  && h.charAt(9) == 'e' )
    {
      return "application/framemaker";
    }
    
    return "text/plain";
  }
  
  /**
   * delete all the temporary filter files.
   * user can call this function to delete all tmp files.
   */
  public void close()
  {
    // Deletes every file in the directory, including those of other instances sharing it.
    File f = new File(m_directoryPath);
    if (f.exists())
    {
      String fL[] = f.list();
      int fNum = fL.length;
      for (int i = 0; i < fNum; i++)
      {
        new File(m_directoryPath, fL[i]).delete();
      }
    
      f.delete();
    }
  }

  /**
   * generate an output file from an input file when the filter did not create one
   * @param origFile input file
   * @param newFileName output file name
   * @return output file, or null on failure
   * For files that have no filter output, just simply generate output file:
   * - for text files, put "<HTML><HEAD><META NAME='SOURCE MIME TYPE' 
   * CONTENT='text/plain'></HEAD><BODY>" and "</BODY></HTML>" in the file.
   * - For html files, put "<META NAME='SOURCE MIME TYPE' 
   * CONTENT='text/html'>" in the file.
   */
  private File generateOutputFile(File origFile, String newFileName)
  {
    // An empty input yields no output, so doFiltering reports a failure.
    if (origFile == null || origFile.length() == 0)
    {
      return null;
    }
    
    Reader rdr = null;
    Writer wtr = null;
    File resultFile = null;

    try
    {
       rdr = openReader(origFile);
       if (rdr == null)
       {
         resultFile = null;
       }
       else
       {
         // create the new wrapper ...
         resultFile = new File(newFileName);

         wtr = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(resultFile)),
           isOutputCompatible() ? m_outputCharSet : "UTF-16");

         if( m_mimetype.equals("text/plain"))
         {
           // wrap the plain text into an HTML page, escaping markup characters
           wtr.write("<HTML><HEAD>\n",0,13);
           wtr.write(INSO_PLAIN_TEXT_TYPE,0,INSO_PLAIN_TEXT_TYPE.length());
           wtr.write("</HEAD><BODY>\n",0,14);

           int c ;
           while (( c = rdr.read()) != -1 )
           {
             // Markup characters are escaped so the plain text stays text inside the HTML body.
             if (c == '<')      wtr.write("&lt;",0,4);
             else if (c == '>') wtr.write("&gt;",0,4);
             else if (c == '"') wtr.write("&quot;",0,6);
             else if (c=='&') wtr.write("&amp;",0,5);
             else wtr.write(c);
           }

           wtr.write("\n</BODY></HTML>",0,15);
         }
         else
         if( m_mimetype.equals("text/html") )
         {
           int nSize = -1;
           char[] tmpStrBuf = new char[CHAR_BUF_SIZE];
           int index  = -1;

           // HTML is copied as it is, after the source MIME type header
           wtr.write(INSO_HTML_TEXT_TYPE, 0, INSO_HTML_TEXT_TYPE.length());

           while ((nSize = rdr.read(tmpStrBuf)) != -1)
           {
             wtr.write(tmpStrBuf, 0, nSize);  
           }
         }
         else
         {
           m_log.println("Unexpected m_mimetype:" + m_mimetype + " from InsoFilter generateOutputFile");
           resultFile = null;
         }
       }
    }
    catch (IOException ie)
    {
      resultFile = null;
    }
    finally
    {
      try
      {
        if (rdr != null)
        {
          rdr.close();
        }
        if (wtr != null)
        {
          wtr.close();
        }
      }
      catch (IOException ie)
      {
        // A failure while closing discards the result, because the file may be incomplete.
        resultFile = null;
      }
    }
   
    return resultFile;
  }   
  
  public String getDebugInfo()
  {
    // Holds the command and any errors of the latest doFiltering call only; each call clears it.
    return m_traceInfo.toString();
  }
}
