/*
 * Holds the seed URLs of one web data source in a table keyed by a normalized string, plus a
 * second table with what the crawler config table held at the last read. Add and remove edit only
 * the working table. writeDBValues compares the two tables by key, calls ADD_SEED for keys found
 * only in the working table and DELETE_SEED for keys found only in the database copy, commits
 * once, and then reloads both. The data source id defaults to 0 and selects both the rows read and
 * the data source written, so it is set through setWebDsId before reading.
 */
package oracle.context.isearch.admin.web;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InvalidSeedUrlException;
import oracle.context.isearch.admin.exception.UrlAlreadyExistsException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.web.comparators.UrlLessName;

public class SeedUrls extends AdminObject
                      implements SeedUrlsInterface
{

    public synchronized void setWebDsId( int servername )
    {
		// The stored value is the data source id. It is used as CC_CW_ID when reading and as the
		// first argument of ADD_SEED and DELETE_SEED.
		m_web_datasourceid = servername;
    }

    public synchronized int getWebDsId()
    {
		return m_web_datasourceid;
    }


    public synchronized void addSeedUrl(String argurl) throws MalformedURLException,
                                                              InvalidSeedUrlException,
                                                              UrlAlreadyExistsException
    {
        try {
            URL m_url=new URL(argurl);
            // The key is built before the checks. For an empty host or a non-http protocol, it is
            // never stored.
            String key=formulateKey(m_url);
            if(m_url.getHost().equals("")||m_url.getHost()==null) {
                throw new InvalidSeedUrlException(argurl);
            }
            if(m_url.getProtocol().regionMatches(0,"http",0,4)) {
                if(seedUrlList.get(key)!=null) {
                    throw new UrlAlreadyExistsException(m_url.toString());
                } else {
                    seedUrlList.put(key,m_url);
                }
            } else {
                throw new InvalidSeedUrlException(argurl);
            }
        }catch (MalformedURLException e) {
                throw e;
        }
    }

    public synchronized void validateSeedUrl(String argurl) throws MalformedURLException,
                                                              InvalidSeedUrlException
    {
        try {
            // Applies the same host and protocol checks as addSeedUrl, without computing a key,
            // checking for duplicates or storing anything.
            URL m_url=new URL(argurl);
            if(m_url.getHost().equals("")||m_url.getHost()==null) {
                throw new InvalidSeedUrlException(argurl);
            }
            if(m_url.getProtocol().regionMatches(0,"http",0,4)) {
		;
            } else {
                throw new InvalidSeedUrlException(argurl);
            }
        }catch (MalformedURLException e) {
                throw e;
        }
    }


    public synchronized void removeSeedUrl(String argurl) throws MalformedURLException
    {
        try {
            URL _url = new URL(argurl);
            // The lookup is by key, so a host written in a different case still matches. A URL
            // that is not present is ignored, and a malformed one throws before anything changes.
            String key = formulateKey(_url);
            if(seedUrlList.get(key)!=null) {
		seedUrlList.remove(key);
            }
        } catch (MalformedURLException e) {
            throw e;
        }
    }


    public synchronized Iterator getSeedUrls()
    {
        // Sorts a copy of the values with UrlLessName, so the iterator is a snapshot that later
        // edits do not change.
        ArrayList _list=new ArrayList(seedUrlList.values());
        Collections.sort(_list, new UrlLessName());
        return _list.iterator();
    }

    // key is protocol:port:lowercased host:file
    protected String formulateKey(URL url)
    {
        StringBuffer key=new StringBuffer();
        key.append(url.getProtocol()).append(":").
        append(new Integer(url.getPort()).toString()).append(":").
        append(url.getHost().toLowerCase()).append(":").
        append(url.getFile());
        return key.toString();
    }

//****** transaction methods
    protected synchronized void readDBValues() throws Exception
    {
	    ResultSet r1 =null;
        try {
			// The select is kept in a field for later reloads; only its result set is closed
			// below.
			if(stmt==null)
			{
				stmt = m_connection.prepareStatement("SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? AND CC_PNAME='CC_SEED'");
			}

			// Both tables are cleared before the query and filled with the same URL objects, and a
			// later row with the same key overwrites an earlier one. A stored value that is not a
			// valid URL throws MalformedURLException, leaving only the rows read so far.
			seedUrlList.clear();
            m_db_seedUrlList.clear();
			stmt.setInt(1, getWebDsId());
			r1 = stmt.executeQuery();
			while(r1.next()) {
				String seedUrl= r1.getString(1).trim();
				URL m_url=new URL(seedUrl);
				String key = formulateKey(m_url);
				seedUrlList.put(key,m_url);
				m_db_seedUrlList.put(key,m_url);

            }
        } catch(SQLException dbe) {
                handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);

        } finally {
	  		try {
		 		if(r1 != null)
		   			r1.close();
	  		}
	  		catch(Exception e){e.printStackTrace();}
		}

    }

    protected synchronized void syncSeedUrls() throws Exception
    {
        // A flag value of 1 means the key was not found in the other table.
        int origin=0,destination=0;
        String _origin, _destination;
        //first we move all urls to add to db
        for(Enumeration keys = seedUrlList.keys(); keys.hasMoreElements();) {
            _origin=(String) keys.nextElement();
            // look the key up in the list read from db
            origin=1;
			for(Enumeration dbKeys = m_db_seedUrlList.keys(); dbKeys.hasMoreElements();) {
				_destination=(String)dbKeys.nextElement();
                // if any key coincides, the url is already in db
    			if(_origin.equals(_destination)) {
	    			origin=0;
                }
            }
            if(origin==1) {
                try {
					if(stmt1 ==null)
					{
						stmt1 = m_connection.prepareStatement("BEGIN WKDS_ADM.ADD_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
					}

					// Each add passes the data source id and the URL text from the working table.
					stmt1.setInt(1, m_web_datasourceid);
					stmt1.setString(2, ((URL)seedUrlList.get(_origin)).toString());
                    stmt1.execute();
                } catch(SQLException dbe) {
                    handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
                }
            }
        }
		//now we move to delete from db
        for(Enumeration keys = m_db_seedUrlList.keys(); keys.hasMoreElements();) {
            _origin=(String)keys.nextElement();
            destination=1;
			for(Enumeration dbKeys = seedUrlList.keys(); dbKeys.hasMoreElements();) {
				_destination = (String) dbKeys.nextElement();
	    		if(_origin.equals(_destination))
		    		destination=0;
            }
            if(destination==1)
            {
                try {
					if(stmt2 ==null)
					{
						stmt2 = m_connection.prepareStatement("BEGIN WKDS_ADM.DELETE_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
					}
					stmt2.setInt(1, m_web_datasourceid);
		   			// The delete passes the URL object that was read from the database.
		   			String fordel = ((URL)m_db_seedUrlList.get(_origin)).toString();
					stmt2.setString(2,fordel);
                    stmt2.execute();
                } catch(SQLException dbe) {
                    handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
                }
            }
        }
        // A single commit covers all adds and deletes, after both loops.
        m_connection.commit();
    }


    protected synchronized void writeDBValues() throws Exception
    {
        try {
	        // Reloading after the sync makes the database copy match what was just written, so the
	        // next write sends only later edits.
	        syncSeedUrls();
	        readDBValues();
        } catch(SQLException dbe) {
                handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
    }


//*********** test methods
    public static void main(String args[])
    {
        try {
            // Reads with the default data source id of 0, adds two seeds, and removes three; a URL
            // that is not present is ignored. It then writes and prints the tables before and
            // after.
            SeedUrls db= new SeedUrls();
            db.readFromDatabase();

			System.out.println("Web data suorce Id = " + db.m_web_datasourceid);
            System.out.println(db.m_connection.getMetaData().getURL());
            System.out.println(db);
            db.addSeedUrl("http://seedhost1.example");
            System.out.println(db);
            db.addSeedUrl("http://seedhost2.example");
            System.out.println(db);
            HashSet hs = new HashSet();
            db.removeSeedUrl("http://seedhost7.example");
            db.removeSeedUrl("http://seedhost8.example");
            db.removeSeedUrl("http://intranet.example");
            System.out.println(db);
            db.writeToDatabase();
            System.out.println(db);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

//************ protected values
    protected static final boolean DEBUG=false;
    /**
     * The working table, keyed by formulateKey, with the parsed URLs as values.
     */
    protected Hashtable seedUrlList=new Hashtable();
    /**
     * The copy as last read from the database; the edit methods do not touch it.
     */
    protected Hashtable m_db_seedUrlList=new Hashtable();
    protected int m_web_datasourceid=0;
    protected int m_common_crawler_is=-1;
    /**
     * Each is prepared on first use and reused: stmt by readDBValues, stmt1 for ADD_SEED and stmt2
     * for DELETE_SEED.
     */
    PreparedStatement stmt = null;
    PreparedStatement stmt1 = null;
    PreparedStatement stmt2 = null;

    protected String getStringRepresentation(Hashtable list)
    {

		StringBuffer result = new StringBuffer();
		// Prints one line per entry, key then URL, in the Hashtable's enumeration order, which is
		// not sorted.
		for(Enumeration e = list.keys(); e.hasMoreElements();) {
		    String key = (String) e.nextElement();
		    result.append("\t").append(key).append(" ------->  ").append(((URL)list.get(key)).toString()).append("\n");
		}
		return result.toString();
	}


    public String toString() {
        StringBuffer result=new StringBuffer();
        result.append(getClass().getName()).append("\n");
        result.append("seedUrlList = ").append("\n").append(getStringRepresentation(seedUrlList));
        result.append("m_db_seedUrlList = ").append("\n").append(getStringRepresentation(m_db_seedUrlList));
        return result.toString();
    }

    }
