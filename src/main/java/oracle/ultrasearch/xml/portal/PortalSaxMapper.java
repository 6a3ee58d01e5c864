/*
 * Maps a portal "action" XML document onto an Action object graph by registering element-path
 * TagTrackers with the SaxMapper base. createTagTrackerNetwork builds one root tracker that tracks
 * absolute paths. Each child tracker either reads attributes when its element starts or reads the
 * collected text when it ends, and writes the result into the Action held in m_action. Three
 * fields carry state between callbacks: the current data language, the current attribute entry and
 * the content area id last seen under /action/portal. Through them a later element attaches to
 * what an earlier one created. Nested trackers assume the parent element's tracker already created
 * the object they write into.
 */
package oracle.ultrasearch.xml.portal;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import oracle.ultrasearch.xml.portal.data.Action;
import oracle.ultrasearch.xml.portal.data.AttributeInfo;
import oracle.ultrasearch.xml.portal.data.AttributeInfoList;
import oracle.ultrasearch.xml.portal.data.ContentAreaMetaData;
import oracle.ultrasearch.xml.portal.data.Error;
import oracle.ultrasearch.xml.portal.data.NodeMetaData;
import oracle.ultrasearch.xml.portal.data.PortalMetaData;
import oracle.ultrasearch.xml.sax.mapper.SaxMapper;
import oracle.ultrasearch.xml.sax.mapper.TagTracker;

import org.xml.sax.Attributes;

/**
 *  mapper for the portal action XML
 *
 **/

public class PortalSaxMapper extends SaxMapper
{

  /**
   * Set from the text of the most recent /action/portal/content_area/id. The portal name and
   * base_language trackers look up their ContentAreaMetaData by this id, so the id element must
   * precede them inside each content_area.
   */
  protected String m_currentPortalFoundContentAreaId = null;
  /**
   * The attribute entry whose start was seen last. LOV entry trackers add to it, so entries always
   * attach to the attribute that encloses them.
   */
  protected AttributeInfo m_currentAttributeInfo = null;

  /**
   * The root object of the mapped XML
   */
  protected Action m_action = null;

  /**
   * data language, used when parsing <data> elements
   */
  protected String m_currentDataLanguage = null;

  /**
   * Returns the Action built while parsing. It is null if no element created one or if the root
   * tracker's deactivation cleared it.
   */
  public Object getMappedObject()
  {
    return m_action;
  }

  public TagTracker createTagTrackerNetwork()
  {
    // When the root tracker is deactivated it drops the reference to the Action, and
    // getMappedObject then returns null.
    TagTracker mainTracker = new TagTracker()
    {
      public void onDeactivate()
      {
        m_action = null;
      }
    };

    TagTracker actionTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// Attributes.getValue returns null for an absent attribute, so any missing attribute leaves
	// the matching Action property null rather than failing.
	String type = attrs.getValue("type");
	String result = attrs.getValue("result");
	String resultlang = attrs.getValue("resultlang");
	String siteId = attrs.getValue("siteid");
	String deltaLogId = attrs.getValue("deltalog_id");
	String deltaLang = attrs.getValue("delta_lang");
	// A new Action is created at each action start, replacing any earlier one, so all later
	// trackers write into this instance.
	m_action = new Action();
	m_action.setType(type);
	m_action.setResult(result);
	m_action.setResultLanguage(resultlang);
	m_action.setSiteId(siteId);
	m_action.setDeltalogId(deltaLogId);
	m_action.setDeltaLanguage(deltaLang);
      }
    };

    mainTracker.track("/action", actionTracker);

    TagTracker actionItemTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// Each item or folder start replaces any NodeMetaData already on the Action. The only
	// difference between the two trackers is the folder flag.
	if(m_action == null) m_action = new Action();
	NodeMetaData nodeMetaData = new NodeMetaData();
	nodeMetaData.setIsFolder(false);
	m_action.setNodeMetaData(nodeMetaData);
      }
    };

    mainTracker.track("/action/item", actionItemTracker);

    TagTracker actionFolderTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	if(m_action == null) m_action = new Action();
	NodeMetaData nodeMetaData = new NodeMetaData();
	nodeMetaData.setIsFolder(true);
	m_action.setNodeMetaData(nodeMetaData);
      }
    };

    mainTracker.track("/action/folder", actionFolderTracker);

    TagTracker folderDataTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// One instance serves both the item and folder metadata paths. The null language passed below
	// marks the data as untranslated, unlike the per-language data tracker.
	String name = attrs.getValue("name");
	String dataType = attrs.getValue("datatype");
	String value = attrs.getValue("value");
	NodeMetaData nodeMetaData = m_action.getNodeMetaData();
	// The node is flagged as carrying real metadata even when the value is empty and nothing is
	// added.
	nodeMetaData.setPurelyForDiscoveryNode(false);
	// Null or empty values are skipped. For example value="" still clears the discovery flag but
	// stores no entry.
	if(value != null && !value.equals(""))
	  nodeMetaData.addData(null, name, dataType, value);
      }
    };

    mainTracker.track("/action/item/metadata/data", folderDataTracker);
    mainTracker.track("/action/folder/metadata/data", folderDataTracker);

    TagTracker folderLanguageTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// The language id stays in m_currentDataLanguage until this element ends, so every nested data
	// element is tagged with it.
	String id = attrs.getValue("id");
	String base = attrs.getValue("base");
	NodeMetaData nodeMetaData = m_action.getNodeMetaData();
	nodeMetaData.addSupportedLanguage(id);
	// The comparison ignores case, so base="TRUE" also sets the base language. An absent or other
	// value leaves the base language unchanged.
	if("true".equalsIgnoreCase(base)) nodeMetaData.setBaseLanguage(id);
	m_currentDataLanguage = id;
      }

      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	// Cleared so that data read after the language element closes is not tagged with a stale
	// language.
	m_currentDataLanguage = null;
      }
    };

    mainTracker.track("/action/item/metadata/translations/language", folderLanguageTracker);
    mainTracker.track("/action/folder/metadata/translations/language", folderLanguageTracker);

    TagTracker translatedDataTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	String name = attrs.getValue("name");
	String dataType = attrs.getValue("datatype");
	String value = attrs.getValue("value");
	NodeMetaData nodeMetaData = m_action.getNodeMetaData();
	nodeMetaData.setPurelyForDiscoveryNode(false);
	// Same filtering as untranslated data, but the entry carries the enclosing language id set by
	// the language tracker.
	if(value != null && !value.equals(""))
	  nodeMetaData.addData(m_currentDataLanguage, name, dataType, value);
      }
    };

    mainTracker.track("/action/item/metadata/translations/language/data", translatedDataTracker);
    mainTracker.track("/action/folder/metadata/translations/language/data", translatedDataTracker);

    TagTracker actionSubFolderUrlTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	// The buffer holds the element's text, which is complete only at end, so URLs are collected in
	// onEnd. Each xml_url element appends one URL.
	String subFolderUrl = buffer.toString();
	m_action.getNodeMetaData().addSubFolderXmlUrl(subFolderUrl);
      }
    };

    mainTracker.track("/action/folder/sub_folders/sub_folder/xml_url", actionSubFolderUrlTracker);

    TagTracker actionSubItemUrlTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	String subItemUrl = buffer.toString();
	m_action.getNodeMetaData().addSubItemXmlUrl(subItemUrl);
      }
    };

    // Only the folder path is tracked, so sub-item URLs are collected for folders and not for
    // items.
    mainTracker.track("/action/folder/items/item/xml_url", actionSubItemUrlTracker);

    TagTracker actionContentAreaTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// Creates a fresh ContentAreaMetaData. The id, name and base_language trackers below write
	// into it when their elements end.
	m_action.setContentAreaMetaData(new ContentAreaMetaData());
      }
    };

    mainTracker.track("/action/content_area", actionContentAreaTracker);

    TagTracker contentAreaIdTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	ContentAreaMetaData contentAreaMetaData = m_action.getContentAreaMetaData();
	contentAreaMetaData.setId(buffer.toString());
      }
    };

    mainTracker.track("/action/content_area/id", contentAreaIdTracker);

    TagTracker contentAreaNameTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	ContentAreaMetaData contentAreaMetaData = m_action.getContentAreaMetaData();
	contentAreaMetaData.setName(buffer.toString());
      }
    };

    mainTracker.track("/action/content_area/name", contentAreaNameTracker);

    TagTracker contentAreaBaseLanguageTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	ContentAreaMetaData contentAreaMetaData = m_action.getContentAreaMetaData();
	contentAreaMetaData.setBaseLanguage(buffer.toString());
      }
    };

    mainTracker.track("/action/content_area/base_language", contentAreaBaseLanguageTracker);

    TagTracker contentAreaLanguageTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local, String actual, Attributes attrs)
      {
	String id = attrs.getValue("id");
	ContentAreaMetaData contentAreaMetaData = m_action.getContentAreaMetaData();
	// Each language element adds its id. A missing id attribute passes null.
	contentAreaMetaData.addSupportedLanguage(id);
      }
    };

    mainTracker.track("/action/content_area/language", contentAreaLanguageTracker);

    // attributes are keyed by "name:type"; a repeated key updates the existing entry
    TagTracker contentAreaAttributeListAttributeTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local, String actual, Attributes attrs)
      {
	String name = attrs.getValue("name");
	String datatype = attrs.getValue("datatype");
	String display = attrs.getValue("display");
	String attributeType = attrs.getValue("type");
	// The list is created lazily on the first attribute, so a content area without an
	// attribute_list keeps a null list.
	AttributeInfoList attributeInfoList = m_action.getContentAreaMetaData().getAttributeInfoList();
	if (attributeInfoList == null) 
	{
	  attributeInfoList = new AttributeInfoList();
	  m_action.getContentAreaMetaData().setAttributeInfoList(attributeInfoList);
	}
	m_currentAttributeInfo = (AttributeInfo)
		attributeInfoList.get(name + ":" + attributeType);
	if (m_currentAttributeInfo == null) 
	{
	  m_currentAttributeInfo = new AttributeInfo();
	  attributeInfoList.put(name + ":" + attributeType, m_currentAttributeInfo);
	}
	// These setters overwrite, so for a repeated key the last element's values win. For example,
	// two attributes with name="title" type="text" give one entry holding the second element's
	// display.
	m_currentAttributeInfo.setName(name);
	m_currentAttributeInfo.setDisplay(display);
	m_currentAttributeInfo.setType(attributeType);
	m_currentAttributeInfo.setDataType(datatype);
      }
    };
  
    mainTracker.track("/action/content_area/attribute_list/attribute", contentAreaAttributeListAttributeTracker);
    
    TagTracker contentAreaAttributeListAttributeLOVEntryTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local, String actual, Attributes attrs)
      {
	String display = attrs.getValue("display");
	String value = attrs.getValue("value");
	// Appends to the entry found or created for the enclosing attribute. With a repeated name:type
	// key, LOV entries from both elements accumulate on the one shared AttributeInfo.
	m_currentAttributeInfo.addLovEntry(display, value);
      }
    };

    mainTracker.track("/action/content_area/attribute_list/attribute/lov/entry", contentAreaAttributeListAttributeLOVEntryTracker);
    

    TagTracker actionPortalTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// A portal start replaces any PortalMetaData already on the Action. Content areas found below
	// are registered into this new one.
	PortalMetaData portalMetaData = new PortalMetaData();
	m_action.setPortalMetaData(portalMetaData);
      }
    };

    mainTracker.track("/action/portal", actionPortalTracker);

    TagTracker portalContentAreaIdTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	// Remembers the id for the name and base_language elements that follow, and registers a new
	// ContentAreaMetaData under that id in the portal data.
	m_currentPortalFoundContentAreaId = buffer.toString();
	ContentAreaMetaData contentAreaMetaData = new ContentAreaMetaData();
	contentAreaMetaData.setId(m_currentPortalFoundContentAreaId);
	m_action.getPortalMetaData().setContentAreaMetaData(m_currentPortalFoundContentAreaId, contentAreaMetaData);
      }
    };

    mainTracker.track("/action/portal/content_area/id", portalContentAreaIdTracker);

    TagTracker portalContentAreaNameTracker = new TagTracker()
    {
      public void onStart(String namespaceURI, String local,
					  String actual, Attributes attrs)
      {
	// The lang attribute is stored as the name's language when the element starts. The name text
	// itself is set when the element ends.
	String lang = attrs.getValue("lang");
	attrs.getValue("base");
	m_action.getPortalMetaData().getContentAreaMetaData(m_currentPortalFoundContentAreaId).setNameLanguage(lang);
      }

      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	m_action.getPortalMetaData().getContentAreaMetaData(m_currentPortalFoundContentAreaId).setName(buffer.toString());
      }
    };

    mainTracker.track("/action/portal/content_area/name", portalContentAreaNameTracker);

    TagTracker portalContentAreaBaseLanguageTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	m_action.getPortalMetaData().getContentAreaMetaData(m_currentPortalFoundContentAreaId).setBaseLanguage(buffer.toString());
      }
    };

    mainTracker.track("/action/portal/content_area/base_language", portalContentAreaBaseLanguageTracker);

    TagTracker errorMessageTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	// Both error trackers create the Error lazily, so either element order works. An error_code
	// before an error_message still lands on one Error holding both.
	Error error = m_action.getError();
	if (error == null)
	{
	  error = new Error();
	  m_action.setError(error);
	}
	error.setMessage(buffer.toString());
      }

    };

    mainTracker.track("/action/error_message", errorMessageTracker);
    
    TagTracker errorCodeTracker = new TagTracker()
    {
      public void onEnd(String namespaceURI, String local,
					  String actual, CharArrayWriter buffer)
      {
	Error error = m_action.getError();
	if (error == null)
	{
	  error = new Error();
	  m_action.setError(error);
	}
	error.setCode(buffer.toString());
      }
    };

    mainTracker.track("/action/error_code", errorCodeTracker);
    
    return mainTracker;
  }

// test routine
  public static void main(String[] args)
  {
    try
    {
      System.out.println("PortalSaxMapper:");

      PortalSaxMapper portalSaxMapper = new PortalSaxMapper();
      // Parses the document named by the first argument and prints the resulting Action tree at
      // indent level 0. Running without arguments throws, and the handler below prints the stack
      // trace.
      Object mappedObject = portalSaxMapper.getObjectFromXML(args[0]);
      PrintWriter printWriter = new PrintWriter(System.out,true);
      printWriter.println("PrintWriter initialized to System.out");
      if (mappedObject == null)
	System.out.println("Returned null object");
      else
        ((Action)mappedObject).print(0, printWriter);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
