package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.io.Reader;

/**
 * open prepares the data store and close is the last chance to release external references;
 * doService takes one URL at a time before its attributes, robot control or contents are read.
 */
public interface DocumentService
{
   public static final int NO_CHANGE           = 1;
   public static final int FOLLOW_UP           = 2;
   /**
    * Values 11 to 15 name whether to follow the document's links and whether to index it, the
    * decision getRobotControl reports.
    */
   public static final int USE_CURRENT         = 11;
   public static final int FOLLOW_AND_INDEX    = 12;
   public static final int FOLLOW_AND_NO_INDEX = 13;
   public static final int NO_FOLLOW_AND_INDEX = 14;
   public static final int NO_FOLLOW_AND_NO_INDEX = 15;

   /**
    *  Open initiates the dataStore from which the Agent will retrieve
    *  documents.
    *  @param  params       DataSource parameters for this document service
    *  @param  out          The log listener
    *  @return  void  
    */

   public void    open
   (
      DataSourceParams params,
      PrintWriter out

   ) throws AgentException;

   /**
   *  doService initializes this DocumentService with a URL to return to the 
   *  Agent.
   *  @param  URL          URL to pass to the DocumentService
   *  @param  verb         returnAttributes, returnContents, returnBoth;
   *  @param  is           sets the input stream for the doService, a helper class will read
   *                       the contents from this stream.
   *
   *  @return  int    doService returns an int to indicate whether things were successful.
   */

   public int    doService
   (
      String URL,
      int    verb,
      Reader is

   ) throws AgentException;

   /**
   *  getAttribute returns a UrlData object which contains all of the attributes
   *  contained in the DocumentService
   *  @return  UrlData    object containing all of the attributes
   */

   public UrlData  getAttribute(int attrFlag);

   /**
   *  getRobotControl returns a value which describes for robots, what
   *  actions should be taken in terms of indexing or following links in the
   *  current document.
   *
   *  @return  int    robot control value
   */
   public int  getRobotControl(int attrFlag) ;

   /**
   *  getContents returns a Reader for the document that was opened.
   *
   *  @return  Reader  Returns a Reader of the input document.
   */
   public Reader  getContents(int attrFlag); 

   /**
   *  received allows parser to attempt to finalize the transaction with the
   *  document service
   *  @return  void
   */

   public void received
   (
      int   status

   ) throws AgentException;

   /**
   *  close gives the DocumentService a last opportunity to perform
   *  cleanup on external references, such as a database connection.
   *
   *  @return  void
   */

   public void close
   (
   ) throws AgentException;
}
