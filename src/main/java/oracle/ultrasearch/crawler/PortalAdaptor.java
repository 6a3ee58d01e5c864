/*
 * Turns portal xml urls into crawler documents. processXmlUrl fetches an xml url through URLAccess
 * and parses its node metadata with a static PortalApi that all instances share. A node that is
 * only for discovery queues more xml urls. Any other node has its typed attributes gathered into
 * m_urlData, and the sub urls listed among those attributes are fetched and joined into the xml
 * url's content and checksum. instantiatePortalApiIfNecessary must run before processXmlUrl or
 * syncContentAreaMetaDataIfNecessary, because both use s_portalApi. The static state is guarded by
 * locking on the PortalAdaptor Class object.
 */
package oracle.ultrasearch.crawler;

import java.io.CharArrayReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import oracle.ultrasearch.util.data.RFC1036SimpleDateFormat;
import oracle.ultrasearch.util.data.StringToOtherObjects;
import oracle.ultrasearch.util.misc.DocumentChecksum;
import oracle.ultrasearch.xml.portal.PortalApi;
import oracle.ultrasearch.xml.portal.data.Action;
import oracle.ultrasearch.xml.portal.data.AttributeInfo;
import oracle.ultrasearch.xml.portal.data.AttributeInfoList;
import oracle.ultrasearch.xml.portal.data.AttributeKey;
import oracle.ultrasearch.xml.portal.data.ContentAreaMetaData;
import oracle.ultrasearch.xml.portal.data.NodeMetaData;
import oracle.ultrasearch.xml.sax.mapper.SaxMapper;

public class PortalAdaptor extends XmlSourceAdaptor {
  /**
   * Static HTML content used for an xml url when no sub url content was
   * fetched, so that the xml url gets a fixed checksum.
   */
	private static String s_dummy_content = "<HTML>\n<HEAD>\n</HEAD>\n"
			+ "<BODY>\n</BODY>\n</HTML>\n";
	/**
	 * Computed once when the class loads, so every xml url that falls back to s_dummy_content gets
	 * the same checksum from one crawl to the next.
	 */
	private static DocumentChecksum s_dummy_checksum = new DocumentChecksum();
	private static long s_dummy_checksumLong = 0;
	static {
		s_dummy_checksum.update(s_dummy_content);
		s_dummy_checksumLong = s_dummy_checksum.getValue();
	}

	/**
	 * Passed as the int argument of readWebURL for every sub url fetch in
	 * copySubUrlDataIntoXmlUrl; it is public and not final, so a change affects all instances.
	 */
	public static int NUM_RECURSIVE_CALLS_FOR_HTML_CONTENT = 5;

	public static final boolean DEVELOP_DEBUG = false;

	/**
	 * Created once by whichever caller of instantiatePortalApiIfNecessary gets there first; the
	 * url base, language and content area id passed by later callers are ignored.
	 */
	protected static PortalApi s_portalApi = null;

	/**
	 * Set only when a content area sync completes without an exception, so a failed sync is tried
	 * again on the next call.
	 */
	protected static boolean s_finishedSyncingContentAreaMetaData = false;

	protected String m_standardLanguage = "en";

	protected IPagesProcessedManager m_pagesProcessedManager = null;

	/**
	 * Attribute values of the document currently processed.
	 */
	protected UrlData m_urlData = new DocAttributes();

	/**
	 * Converts string objects into other object types.  Used to get the
	 * correct type of object for m_urlData.addAttribute.
	 */
	protected StringToOtherObjects m_stringHelper = new StringToOtherObjects();

	/**
	 * Used to register attribute names and to write the document attributes.
	 */
	protected AttributeManager m_attrManager = null;

	protected CrawlingThread m_crawlingThread = null;

	protected URLAccess m_urlAccess = null;

	protected static int s_seq = 1;

	protected PrintWriter m_log = null;

	private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

	/**
	 * Lazily filled Class object used as the lock for the static PortalApi and the sync flag;
	 * concurrent fills store the same Class object.
	 */
	static Class portalAdaptorClass;

	public PortalAdaptor(URLAccess urlAccess) {
		m_log = WebCrawler.getInstance().getLogWriter();
		// Dates in attribute strings are parsed in the RFC 1036 format with a US locale in GMT,
		// for both lastModifiedDate and node dates.
		RFC1036SimpleDateFormat format = new RFC1036SimpleDateFormat(Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		m_stringHelper.setSimpleDateFormat(format);

		// The fields start as null, so in a constructor each check passes and the crawling thread
		// and attribute manager come from urlAccess.
		if (m_urlAccess == null) {
			m_urlAccess = urlAccess;
		}
		if (m_crawlingThread == null) {
			m_crawlingThread = m_urlAccess.getCrawlingThread();
		}
		if (m_attrManager == null) {
			m_attrManager = m_crawlingThread.getAttributeManager();
		}
	}

	public void instantiatePortalApiIfNecessary(String portletUrl, String language,
			String caid) {
		Class clazz = null;
		if (portalAdaptorClass == null) {
			clazz = classForName("oracle.ultrasearch.crawler.PortalAdaptor");
			portalAdaptorClass = clazz;
		} else {
			clazz = portalAdaptorClass;
		}
		// The null check is made under the lock so that only one PortalApi is ever built, even
		// when threads race.
		synchronized (clazz) {
			if (s_portalApi == null) {
				s_portalApi = new PortalApi();
				s_portalApi.setDebugPrintWriter(m_log);
				s_portalApi.setUrlBase(portletUrl);
				s_portalApi.setPortalErrorLanguage(language);
				s_portalApi.setContentAreaID(caid);
			}
		}
	}

	/**
	 * Processes a portal xml url.  A node that is purely for discovery adds
	 * its language variants and sub folder/item xml urls to the queue; any
	 * other node gets its attributes gathered and the content of its sub urls
	 * joined into the returned URLInfo.
	 *
	 * @param depth depth of the xml url; discovered urls are queued with it
	 * @return the URLInfo of the xml url
	 */
	public URLInfo processXmlUrl(SaxMapper saxMapper, URL url, boolean reload,
			String lastModifiedDate, int oldStatus, long oldCheckSum,
			int xmlurlQueueId, int depth) throws WebCrawlerException {
		// m_urlData is reused across calls, so attributes from the previous document would
		// otherwise be written with this one.
		m_urlData.clearData();

		String urlStr = url.toString();
	  Date d = null;

	  // If no previous date is given, d stays null and the unchanged-date shortcut further down
	  // never applies; an unparsable date aborts with PORTAL_NODE_FAILCONVERT_SQLDATE.
	  if (lastModifiedDate != null)
	  {
	    try {
	      d = m_stringHelper.getSqlDate(lastModifiedDate);
	    }
	    catch(Exception ex) {
	      m_log.println(s_crwerr.getMsg (31009, lastModifiedDate));
	      throw new WebCrawlerException(WebCrawlerException.PORTAL_NODE_FAILCONVERT_SQLDATE);
	    }
	  }

		URLInfo urlInfo = m_urlAccess.readWebURL(url, null, null, depth, reload,
				lastModifiedDate, oldStatus, oldCheckSum, null,
				null, false,
				true,
				false,
				-1,
				"GET ", null);
		// do not add alternate/reference links into the queue.
		urlInfo.m_urlLink = null;

		// The queue id is later the key under which writeAttributeInformation stores attributes.
		urlInfo.m_urlQueueId = xmlurlQueueId;
    urlInfo.m_ignoreDoc = false;

		// When readWebURL reports that no update is needed, the xml is not parsed and no
		// attributes are written.
		if (urlInfo.m_needUpdate == false) {
			return urlInfo;
		}

		Action action = null;
		try {
			// Any parse exception, or a null Action, is logged and becomes PORTAL_XMLURL_FAIL.
			action = s_portalApi.getNodeMetaData(saxMapper, new CharArrayReader(
					urlInfo.m_content));
			if (action == null)
				throw new WebCrawlerException(WebCrawlerException.PORTAL_XMLURL_FAIL);
		} catch (Exception ex) {
			ex.printStackTrace(m_log);
			throw new WebCrawlerException(WebCrawlerException.PORTAL_XMLURL_FAIL);
		}

		oracle.ultrasearch.xml.portal.data.Error err = action.getError();
		if (err != null) {
			m_log.println(s_crwerr.getMsg(31014, err.getMessage()));
			throw new WebCrawlerException(WebCrawlerException.PORTAL_RETURNED_ERROR);
		}

		// else obtain folder/item info
		NodeMetaData nodeMetaData = action.getNodeMetaData();
		boolean purelyForDiscovery = nodeMetaData.getPurelyForDiscoveryNode();
		nodeMetaData.getIsFolder();

		WebCrawler webCrawler = m_crawlingThread.getWebCrawler();
		// The node's update date becomes m_lastModified in every branch and is compared with d for
		// nodes that are not only for discovery.
		String wwsbr_updatedate = nodeMetaData.getData(null, "wwsbr_updatedate_",
				"date");
		urlInfo.m_lastModified = wwsbr_updatedate;
		// If neither branch applies, for example a discovery node in index-only mode, urlInfo
		// keeps its fetched content and readWebURL's m_needUpdate.
		if (purelyForDiscovery && !webCrawler.isIndexOnly()) {
			// Queue the xml url once per supported language.
	    Enumeration enumerator = nodeMetaData.getSupportedLanguages();
	    if (enumerator != null && enumerator.hasMoreElements()) {
	      while (enumerator.hasMoreElements()) {
	        String tlang = (String) enumerator.nextElement();
	        String urlStr2 =
	          new StringBuffer(urlStr).append("&p_result_lang=").append(tlang).
	          toString();

	        m_crawlingThread.insertURL(urlStr2, depth, urlStr2);
	      }
	    }
			// Sub folders and sub items are queued one level deeper than this node.
			if (nodeMetaData.getIsFolder()) {
	      Enumeration attrUrls = nodeMetaData.getSubFolderXmlUrls();
	      while (attrUrls != null && attrUrls.hasMoreElements()) {
	        String href = (String) attrUrls.nextElement();
	        m_crawlingThread.insertURL(href, depth+1, href);
	      }
	      attrUrls = nodeMetaData.getSubItemXmlUrls();
	      while (attrUrls != null && attrUrls.hasMoreElements()) {
	        String href = (String) attrUrls.nextElement();
	        m_crawlingThread.insertURL(href, depth+1, href);
	      }
			}

			// A discovery node gives nothing to index itself; if m_needUpdate is still true,
			// writeAttributeInformation runs with the m_urlData that clearData emptied.
			urlInfo.m_content = null;
			urlInfo.m_contentFilePath = null;
			urlInfo.m_statusCode = 951;
		} else if (purelyForDiscovery == false && !webCrawler.isCrawlOnly()) {
	    // Only nodes without sub url attributes can be skipped on their date alone; other nodes go
	    // on to fetch their sub urls and compare checksums.
	    if (nodeMetaData.hasSubUrlAttributes() == false)
	    {
	      if (wwsbr_updatedate != null) {
          try {
            Date d2 = m_stringHelper.getSqlDate(wwsbr_updatedate);

            // Node not updated since the last crawl.
            if (d2 != null && d != null && d.compareTo(d2) == 0) {
              urlInfo.m_ignoreDoc = true;
              urlInfo.m_softDelete = true;
              urlInfo.m_needUpdate = false;
              return urlInfo;
            }
          }
          catch (Exception ex) {
            m_log.println(s_crwerr.getMsg(31006, wwsbr_updatedate));
          }
	      }
	    }

		String langX = null;
		String display_url = null;
		// Exactly one data language is expected: the first supplies the display url that overrides
		// the url column, and a second raises PORTAL_NODE_MULTIPLE_LANG.
		Enumeration langEnum = nodeMetaData.getDataLanguages();
		if (langEnum.hasMoreElements()) {
			langX = (String) langEnum.nextElement();
			display_url = nodeMetaData
					.getData(langX, "display_url", "url");
			s_seq++;
			urlInfo.m_urlColumnOverride = display_url;
		}
		if (langEnum.hasMoreElements())
			throw new WebCrawlerException (
					WebCrawlerException.PORTAL_NODE_MULTIPLE_LANG);

		if (display_url == null) {
      throw new WebCrawlerException (
          WebCrawlerException.PORTAL_NODE_NODISPLAYURL);
    }

      // data receives the sub url strings from attributes of types 4, 5 and 7, the
      // language-independent ones before those of langX.
      ArrayList data = new ArrayList();
      gatherAttributeInformation (nodeMetaData, urlInfo, langX, data);
      if (langX != null)
        urlInfo.m_language = langX;
      // The xml itself is not indexed; its content is cleared so the join in
      // copySubUrlDataIntoXmlUrl starts empty.
      urlInfo.m_content = null;
      urlInfo.m_contentFilePath = null;
      copySubUrlDataIntoXmlUrl (data, urlInfo, reload, oldStatus, oldCheckSum,
                                display_url, depth);
		}
	  // Skipped for nodes found unchanged by date or by checksum, since both set m_needUpdate to
	  // false.
	  if (urlInfo.m_needUpdate == true)
      writeAttributeInformation (urlInfo, urlStr);
    return urlInfo;
	}


  /**
   * mdImsgarg0 is used only in the log message; a failure to store attributes is not rethrown,
   * despite the throws clause.
   */
  protected void writeAttributeInformation (URLInfo urlInfo, String mdImsgarg0)
  throws WebCrawlerException {
    try {
      m_attrManager.setDocAttributes(urlInfo.m_dataSourceID, m_urlData, urlInfo.m_urlQueueId, true);
      urlInfo.m_attrsec = m_attrManager.getAttrSectionStr(urlInfo.m_urlQueueId, urlInfo.m_dataSourceID);
    }
    catch (Exception ex) {
      // Logged only; processing goes on.
      m_log.println(s_crwerr.getMsg(30120, mdImsgarg0));
    }
  }


  protected void gatherAttributeInformation (NodeMetaData nodeMetaData,
                                         URLInfo urlInfo, String langX,
                                         ArrayList data)
                                         throws WebCrawlerException
  {
    // With no attribute manager nothing is gathered, data stays empty, and the join falls back to
    // the dummy content.
    if (m_attrManager != null) {
      // Language independent attributes first, then those of langX.
      marshallAttributesIntoUrlData(null, nodeMetaData,
          nodeMetaData.getNameTypeKeys(null), data, m_attrManager);
      marshallAttributesIntoUrlData(langX, nodeMetaData,
          nodeMetaData.getNameTypeKeys(langX), data, m_attrManager);
    }
  }


  /**
   * Joins the content of each sub url in list order: for example, "ab" and then "cd" give "abcd",
   * with the checksum taken over "abcd". The final checksum against oldCheckSum decides
   * m_needUpdate and m_softDelete. Sub url failures are logged and skipped, except for out of
   * memory.
   */
  protected void copySubUrlDataIntoXmlUrl(ArrayList data,
                                   URLInfo dicoveredOuterXmlUrlInfo,
                                   boolean reload, int oldStatus,
                                   long oldCheckSum, String outerDisplayUrl, int depth) throws WebCrawlerException
  {
    // -1 means no failure has been recorded; a recorded status code replaces the one from
    // calculateStatusCode.
    int statusCode = -1;
    boolean isOuterUrl = false;
    char[] outerContentArray = dicoveredOuterXmlUrlInfo.m_content;
    long outerCheckSum = dicoveredOuterXmlUrlInfo.m_checksum;

    Iterator iter = data.iterator();
    URLInfo subsidiaryUrlInfo = null;
    int successfullyFetchedContentCount = 0;
    while (iter.hasNext()) {
      String subsidiaryUrlParam = (String) iter.next();
      // Once the display url was seen, later failures set the status code.
      if (outerDisplayUrl.equals(subsidiaryUrlParam)) {
        isOuterUrl = true;
      }

      try {
        URL url = new URL (subsidiaryUrlParam);
        // Each fetch is given the running joined checksum as its old checksum, not the checksum of
        // the previous crawl.
        subsidiaryUrlInfo = m_urlAccess.readWebURL(url, null, null, depth, reload,
                                     null, oldStatus, outerCheckSum,
                                     null, null, true,
                                     true,
                                     true, NUM_RECURSIVE_CALLS_FOR_HTML_CONTENT,
                                     "GET ", null);

        successfullyFetchedContentCount++;
        if (subsidiaryUrlInfo.m_content != null) {
          // Append the sub url content to the content gathered so far.
          char[] newContent = outerContentArray;
          int newContentArrayLength = 0;
          if (newContent != null) {
            newContentArrayLength = newContent.length;
          }

          char[] origContentArray = subsidiaryUrlInfo.m_content;
          int origContentArrayLength = 0;
          if (origContentArray != null) {
            origContentArrayLength = origContentArray.length;
          }

          // For example, 10 chars so far plus 4 new chars give a 14-char array, with the new chars
          // copied starting at index 10.
          char[] contentTmp =
              new char[newContentArrayLength + origContentArrayLength];
          if (newContent != null) {
            System.arraycopy(newContent, 0, contentTmp, 0, newContentArrayLength);
          }

          if (origContentArray != null) {
            System.arraycopy(origContentArray, 0, contentTmp,
                             newContentArrayLength, origContentArrayLength);
          }

          outerContentArray = contentTmp;
          // The checksum is taken over the whole joined content gathered so far.
          DocumentChecksum joinedChecksum = new DocumentChecksum();
          joinedChecksum.update(new String(outerContentArray));
          outerCheckSum = joinedChecksum.getValue();
        }
      } catch (WebCrawlerException wex) {
        // Out of memory aborts the whole xml url; every other error is logged under 31016 with a
        // more specific inner message, and the loop goes on.
        if (wex.getErrorCode() == WebCrawlerException.OUTOFMEMORY) {
          throw(wex);
        }
        else if (wex.getErrorCode() == WebCrawlerException.CONNREFUSE) {
          m_log.println(s_crwerr.getMsg (31016,
              s_crwerr.getMsg (30025, subsidiaryUrlParam)));
        }
        else if (wex.getErrorCode() == WebCrawlerException.NOTFOUND) {
          m_log.println(s_crwerr.getMsg (31016,
              s_crwerr.getMsg (30008, subsidiaryUrlParam)));
        }
        else if (wex.getErrorCode() == 958) {
          m_log.println(s_crwerr.getMsg (31016,
              s_crwerr.getMsg (30173, subsidiaryUrlParam)));
        }
        else {
          m_log.println(s_crwerr.getMsg (31016,
              subsidiaryUrlParam + " - " + wex.getMessage()));
        }
        if (isOuterUrl)
          statusCode = wex.getStatusCode();
      } catch (MalformedURLException ex) {
        // A malformed display url, or one after it, sets INVALID_DISPLAY_URL; earlier malformed
        // urls are only logged.
        if (isOuterUrl)
        {
          m_log.println(s_crwerr.getMsg(30112, subsidiaryUrlParam));
          ex.printStackTrace (m_log);
          statusCode = WebCrawlerException.INVALID_DISPLAY_URL;
        }
        else
        {
          m_log.println(s_crwerr.getMsg(31015, subsidiaryUrlParam));
          ex.printStackTrace (m_log);
        }
      }

    } // end while there are more sub Urls to get content for.

    // Also covers sub urls that were fetched but all returned null or empty content.
    if (outerContentArray == null || outerContentArray.length == 0) {
      // No content: use the dummy content and its fixed checksum.
      outerContentArray = s_dummy_content.toCharArray();
      outerCheckSum = s_dummy_checksumLong;
    }

    dicoveredOuterXmlUrlInfo.m_content = outerContentArray;
    if (outerContentArray != null)
      dicoveredOuterXmlUrlInfo.m_contentLength = outerContentArray.length;
    else
      dicoveredOuterXmlUrlInfo.m_contentLength = 0;
    dicoveredOuterXmlUrlInfo.m_checksum = outerCheckSum;

    // Both branches set the status the same way. For example, two crawls that both fall back to
    // the dummy content have equal checksums, so the node is soft deleted and not updated.
    if (oldCheckSum == outerCheckSum) {
      if (statusCode > -1)
        dicoveredOuterXmlUrlInfo.m_statusCode = statusCode;
      else
        dicoveredOuterXmlUrlInfo.m_statusCode = m_urlAccess.calculateStatusCode(false, oldStatus);
      dicoveredOuterXmlUrlInfo.m_needUpdate = false;
      dicoveredOuterXmlUrlInfo.m_softDelete = true;
    }
    else {
      if (statusCode > -1)
        dicoveredOuterXmlUrlInfo.m_statusCode = statusCode;
      else
        dicoveredOuterXmlUrlInfo.m_statusCode = m_urlAccess.calculateStatusCode(false, oldStatus);
      dicoveredOuterXmlUrlInfo.m_needUpdate = true;
      dicoveredOuterXmlUrlInfo.m_softDelete = false;
    }

  }


  /**
   * Stores each key by its int type: 1 and 8 as strings, 2 through getBigDecimal, 3 as an SQL date
   * (a parse failure is logged and the attribute skipped), and 6 through new BigDecimal, which
   * throws NumberFormatException on a non-numeric value. Types 4, 5 and 7 go into data; any other
   * type is ignored.
   */
  protected void marshallAttributesIntoUrlData(String langX,
      NodeMetaData nodeMetaData, Enumeration enumFromGetKeys,
      ArrayList data, AttributeManager attrManager) throws WebCrawlerException
  {
    nodeMetaData.getIsFolder();

    while (enumFromGetKeys.hasMoreElements()) {
      AttributeKey ak = (AttributeKey)enumFromGetKeys.nextElement();
	    String keyAttribute = ak.getName();
      String sattr_data_type_str = ak.getType();
	  String val = null;

      if (ak.getIntType() == 1 || ak.getIntType() == 8) {
        val = nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str);
        m_urlData.addAttribute(keyAttribute, val);
      }
      else if (ak.getIntType() == 2) {
        val = nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str);
        BigDecimal number = m_stringHelper.getBigDecimal(val);
        m_urlData.addAttribute(keyAttribute, number);
      }
      else if (ak.getIntType() == 3) {
        val = nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str);
        try {
          Date d = m_stringHelper.getSqlDate(val);
          m_urlData.addAttribute(keyAttribute, d);
        }
        catch (Exception ex) {
          m_log.println(s_crwerr.getMsg (31009, val));
        }
      }
      // Types 4, 5 and 7 hold sub urls whose content is fetched later.
      else if (ak.getIntType() == 4) {
        data.add(nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str));
      }
      else if (ak.getIntType() == 7 ||
               ak.getIntType() == 5) {
        data.add(nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str));
      }
      else if (ak.getIntType() == 6) {
        val = nodeMetaData.getData(langX, keyAttribute, sattr_data_type_str);
        BigDecimal number = new BigDecimal(val);
        m_urlData.addAttribute(keyAttribute, number);
      }
    } // end while
  }


  /**
   * Registers the attributes of the content area with the attribute
   * manager, once.
   */
  public void syncContentAreaMetaDataIfNecessary(SaxMapper saxMapper)
  {
    // Fetches the content area metadata in m_standardLanguage and registers each attribute under
    // the int type that marshallAttributesIntoUrlData stores for it.
    Class clazz = null;

    if (portalAdaptorClass == null) {
      clazz = classForName ("oracle.ultrasearch.crawler.PortalAdaptor");
      portalAdaptorClass = clazz;
    }
    else
      clazz = portalAdaptorClass;
		synchronized (clazz) {
      if (s_finishedSyncingContentAreaMetaData == false) {
        Action action = null;
        try {
          action = s_portalApi.getContentAreaMetaData(saxMapper, m_standardLanguage);
          if (action != null) {
            ContentAreaMetaData cam = action.getContentAreaMetaData();
            if (cam != null) {
              AttributeInfoList cal = cam.getAttributeInfoList();
              if (cal != null) {
  	            for (Enumeration enum2 = cal.elements(); enum2.hasMoreElements();) {
                  AttributeInfo ai = (AttributeInfo)enum2.nextElement();
                  String name = ai.getName();
                  // Attributes with no name are logged and skipped, as are those of type 9.
                  if (name == null) {
                    m_log.println(s_crwerr.getMsg(31007));
                    continue;
                  }
                  ai.getType();
                  String stype = ai.getDataType();
                  int intType = AttributeKey.convertStringTypeToIntType(stype);
                  if (intType == 9) {
                    m_log.println(s_crwerr.getMsg(31008));
                    continue;
                  }
                  else if (intType == 6) {
                    intType = 2;
                  }
                  else if (intType == 8) {
                    intType = 1;
                  }

                  // Sub url types are not registered as attributes.
    	            if (intType != 5 &&
    	                intType != 7 &&
    	                intType != 4) {
    	              if (m_attrManager == null) {
    	                m_attrManager = m_crawlingThread.getAttributeManager();
    	              }
    	              m_attrManager.registerDocAttribute(name, intType);
    	            }
                }
              }
            }
          }
          // Also reached when the action, the metadata or the attribute list is null, so an empty
          // response still marks the sync as done.
          s_finishedSyncingContentAreaMetaData = true;
        } catch (Exception ex) {
          m_log.println(s_crwerr.getMsg(31012));
          ex.printStackTrace(m_log);
        }
      }
		}
  }


  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
   * need no try block.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
