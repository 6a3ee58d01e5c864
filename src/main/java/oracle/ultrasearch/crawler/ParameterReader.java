/*
 * Holds data-source parameters as name-to-value strings in a hashtable, filled by setValue and
 * read by getParameter; null names are ignored by both.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * this class is used to store the parameter information
 */
public class ParameterReader implements DataSourceParams
{
	private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();
	private Hashtable m_paramTable = null;
        private PrintWriter m_log = null;
	
	ParameterReader(PrintWriter m_logger)
  {
          m_log = m_logger;
	  m_paramTable = new Hashtable();
  }

	public void setValue( String param, String value )
  {
		if( param != null )
    {
			// Hashtable rejects null values, so a null value throws NullPointerException.
			m_paramTable.put( param, value );
    }
	}
	
	public String getParameter( String paramName )
  {
    if( paramName != null )
    {
      return (String)m_paramTable.get( paramName );
    }
    
    return null;
	}
}
