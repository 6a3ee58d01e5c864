/*
 * Builds query URLs for a portal servlet, passes each URL (or a reader) to a SaxMapper that parses
 * the XML response, and returns the parsed object cast to Action. The URL base, error language,
 * content area id and debug writer are shared fields that the request methods read, so set them
 * before calling any request method. Otherwise StringBuffer appends the text "null" in their
 * place. main configures one instance and calls test, which starts worker threads that all use
 * these same settings.
 */
package oracle.ultrasearch.xml.portal;

import java.io.PrintWriter;
import java.io.Reader;

import oracle.ultrasearch.xml.portal.data.Action;
import oracle.ultrasearch.xml.sax.mapper.SaxMapper;

import org.xml.sax.InputSource;

/**
 * PortalApi
 * This class makes the assumption that the caller knows the URL
 * mapping for the portal.jsp and already has an instance
 * of the PortalSaxMapper.
 */
public class PortalApi 
{
   /* This is a folder */
   public final static int FOLDER=0;

   /* This is an item, aka. leaf node */
   public final static int ITEM =1;

   /* URL to portal.jsp */
   protected String m_urlBase = null;

   /* language for portal error messages */
   protected String m_portal_error_lang = null;

   /* id of the content area */
   protected String m_content_area_id = null;

   /* set to pw to generate debug messages */
   protected PrintWriter m_debug_printwriter = null;

   /**
    * When non-null, every URL built by the URL-based request methods is printed here before it is
    * fetched, and test threads print their exception stack traces here.
    */
   public void setDebugPrintWriter( PrintWriter debug_printwriter ) 
   {
      m_debug_printwriter = debug_printwriter;
   }
   public PrintWriter getDebugPrintWriter() 
   {
      return m_debug_printwriter;
   }
   /**
    * Added as p_error_lang only by the three methods that build their own URL, and only when
    * non-null; getNodeMetaData never adds it.
    */
   public void setPortalErrorLanguage( String portal_error_lang ) 
   {
      m_portal_error_lang = portal_error_lang;
   }
   /**
    * Sent as p_siteid by discoverSupportedLanguages and getContentAreaMetaData;
    * discoverContentAreas does not send it.
    */
   public void setContentAreaID ( String content_area_id ) 
   {
      m_content_area_id = content_area_id;
   }

   /**
    * @param urlBase should include the name of the portal servlet
    * eg. http://localhost:8090/portalServlet 
    */

   public void setUrlBase( String urlBase ) 
   {
      // Must not end in a query string, because each request method appends "?p_action=..."
      // directly to it.
      m_urlBase = urlBase;
   }

   /**
    * discover the content areas
    */
   public Action discoverContentAreas( SaxMapper ps, 
                                       String result_lang ) 
      throws Exception 
   {
      // http://host_name:port/ultrasearch/jsp/portal/index.jsp?p_action=generate_content_areas&p_result_lang=en-US&p_error_lang=en-US
      StringBuffer sb = new StringBuffer();
      // With error language en-US and result language en-US this gives
      // base?p_action=generate_content_areas&p_result_lang=en-US&p_error_lang=en-US.
      sb.append(m_urlBase).append("?p_action=generate_content_areas").
            append("&p_result_lang=").append(result_lang);
      if ( m_portal_error_lang != null ) 
      {
         sb.append("&p_error_lang=").append(m_portal_error_lang);
      }
      String str = sb.toString();
      if ( m_debug_printwriter != null ) 
            m_debug_printwriter.println( str );

      // A null result from the mapper is returned as null; a non-null result that is not an Action
      // throws ClassCastException at the cast.
      Object o = ps.getObjectFromXML( str );
      Action ret = null;
      if ( o != null ) 
         ret = (Action) o;
      return ret;
   }

   /**
    * Discover the content area languages
    */
   public Action discoverSupportedLanguages( SaxMapper ps, 
                                             String error_lang ) 
      throws Exception 
   {
      //http://host_name:port/ultrasearch/jsp/portal/index.jsp?p_action=generate_content_areas_languages&p_siteid=1&p_error_lang=en-US
      StringBuffer sb = new StringBuffer();
      // This request carries the site id but no result language.
      sb.append(m_urlBase).append("?p_action=generate_content_areas_languages").
            append("&p_siteid=").append( m_content_area_id );

      if ( m_portal_error_lang != null ) 
      {
         sb.append("&p_error_lang=").append(m_portal_error_lang);
      }

      String str = sb.toString();
      if ( m_debug_printwriter != null ) 
         m_debug_printwriter.println( str );

      Object o = ps.getObjectFromXML( str );
      Action ret = null;
      if ( o != null ) 
         ret = (Action) o;
      return ret;
   }

   /**
    * Get the metadata that defines the portal. These should be used
    * to draw portal specific widgets such as search form views.
    */
   public Action getContentAreaMetaData( SaxMapper ps, 
                                         String result_lang )
      throws Exception 
   {
      //http://host_name:port/ultrasearch/jsp/portal/index.jsp?p_action=generate_content_area_attributes&p_siteid=1&p_result_lang=en-US&p_error_lang=en-US
      StringBuffer sb = new StringBuffer();
      // Combines both the site id and the result language, then optionally the error language.
      sb.append(m_urlBase)
            .append("?p_action=generate_content_area_attributes")
            .append("&p_siteid=").append( m_content_area_id )
            .append("&p_result_lang=").append( result_lang );

      if ( m_portal_error_lang != null ) 
      {
         sb.append("&p_error_lang=").append(m_portal_error_lang);
      }

      String str = sb.toString();
      if ( m_debug_printwriter != null ) 
         m_debug_printwriter.println( str );

      Object o = ps.getObjectFromXML( str );
      Action ret = null;
      if ( o != null ) 
         ret = (Action) o;
      return ret;
   }

   /**
    * Get all the available nodes for the id
    */
   public Action getNodeMetaData( SaxMapper ps, 
                                  String url, 
                                  String result_lang ) 
      throws Exception {
      // http://host_name:port/ultrasearch/jsp/portal/index.jsp?p_sysout=false&p_action=generate_xml&p_id=root&p_siteid=0&p_error_lang=en-US
      String full_url = url;
      // The caller's URL is used as given and must already hold a query string, since only
      // "&p_lang=" is appended. For example, url ending in p_error_lang=en-US with result_lang fr
      // ends in p_error_lang=en-US&p_lang=fr. This method uses p_lang rather than p_result_lang.
      if ((result_lang != null)) 
      {
         StringBuffer sb = new StringBuffer(url);
         sb.append("&p_lang=").append(result_lang);
         full_url = sb.toString();

      }
      if ( m_debug_printwriter != null ) 
         m_debug_printwriter.println( full_url );
    
      // The configured error language and site id are not added here; they must already be in url.
      Object o = ps.getObjectFromXML( full_url );
      Action ret = null;
      if ( o != null ) 
         ret = (Action) o;
      return ret;
   }

   /**
    * Parses XML already read by the caller, so no request is made and nothing goes to the debug
    * writer.
    */
   public Action getNodeMetaData( SaxMapper ps, 
                                  Reader r ) 
      throws Exception 
   {
      Object o = ps.getObjectFromXML( new InputSource(r) );
      Action ret = null;
      if ( o != null ) 
         ret = (Action) o;
      return ret;
   }

   public static void main( String args[] ) 
   {
      PortalApi pa = new PortalApi();
      pa.setUrlBase( "http://portal.example/ultrasearch/jsp/portal/index.jsp" );
      pa.setPortalErrorLanguage( "en-US" );
      pa.setContentAreaID("0");

      // Starts 20 concurrent request threads against the configured portal.
      pa.test(20);
   }

  protected void test( int num_threads ) 
  {
   // pwOut stays null, so the debug writer is not replaced and the threads skip every result
   // printout.
   PrintWriter pwOut = null;
      if ( pwOut != null ) 
               setDebugPrintWriter( pwOut );

      for ( int i = 0 ; i < num_threads ; i++ )
      {
         // Each thread creates its own PortalSaxMapper but reads this PortalApi's shared settings.
         new Thread() 
         {
            public void run() 
            {
               PortalSaxMapper psp = new PortalSaxMapper();
               PrintWriter pw = pwOut;
               if ( pw != null ) 
                  pw.println("PrintWriter initialized to System.out");

               try {
                  // Runs the three discovery requests in sequence before the node loop.
                  Action root = discoverContentAreas( psp, 
                                                      "en-US" ); 
                  if ( pw != null ) 
                  {
                     pw.println("Results of: discoverContentAreas("+ psp +", "+ "en-US"+ ")");
                     root.print( 0, pw );
                  }
                  root = discoverSupportedLanguages( psp, "en-US" );
                  if ( pw != null ) 
                  {
                     pw.println("Results of: discoverContentAreas("+ psp +", "+ "en-US"+ ")");
                     root.print( 0, pw );
                  }
 
                  root = getContentAreaMetaData( psp, "en-US" );
                  if ( pw != null ) 
                  {
                     pw.println("Results of: discoverContentAreas("+ psp +", "+ "en-US"+ ")");
                     root.print( 0, pw );
                  }

                  // Repeats the node request with no result language until a call throws; only the
                  // catch below ends the thread.
                  while ( true ) 
                  {
                     String urlToPortalServlet = "http://portal.example/ultrasearch/jsp/portal/index.jsp?p_sysout=false&p_action=generate_xml&p_id=root&p_siteid=0&p_error_lang=en-US";
                     root = getNodeMetaData( psp, 
                                             urlToPortalServlet,
                                             null );
                     if ( pw != null ) 
                     {
                        pw.println("Results of: discoverContentAreas("+ psp +", "+ urlToPortalServlet+ ")");
                        root.print( 0, pw );
                     }
                  }
               }
               catch ( Exception e ) 
               {
                  // Stack traces appear only when a debug writer was set on this instance before
                  // the threads ran.
                  if ( m_debug_printwriter != null )
                     e.printStackTrace( m_debug_printwriter );
                  return;
               }
              
            }

         }.start();
      }
   }
}
