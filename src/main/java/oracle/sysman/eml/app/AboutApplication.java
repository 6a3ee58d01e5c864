/*
 * Supplies list and label data for an about page: built from a PageInfo, it keeps that page's
 * servlet context and request. The two list getters return rows holding a single version-text key,
 * chosen by the deployment mode that EMServletUtil reports for the context. AccessibilityMode
 * returns a localized enabled or disabled word. The message bundle class is looked up by name once
 * and cached in a static field.
 */
package oracle.sysman.eml.app;

import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.share.config.AccessibilityMode;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class AboutApplication
{
/**
 * Empty until the first AccessibilityMode call fills it through loadClass; later calls reuse it.
 */
static Class sdkUIMsgClass;
  private ServletContext m_context = null;
  private HttpServletRequest m_request  = null;

  public AboutApplication(PageInfo pageInfo) {
    m_context = pageInfo.getServletContext();
    m_request = pageInfo.getServletRequest();
  }

  /**
   * Modes are tested in order (enterprise, embedded console, standalone), and the first match
   * wins. Enterprise gives four rows with one version each; the other two modes give a single row
   * whose text is a comma-joined list. If no mode matches, the list is returned empty.
   */
  public DataObjectList getSupportedDBList() {
    GenDataObjectList list = new GenDataObjectList(false);
    DictionaryData model;
    if ( EMServletUtil.isEnterpriseMode(m_context) )
    {
      model = new DictionaryData();
      model.put("dbVersionText", "10.1.0.x");
      list.addItem(model);

      model = new DictionaryData();
      model.put("dbVersionText", "9.2.0.4");
      list.addItem(model);

      model = new DictionaryData();
      model.put("dbVersionText", "9.0.1.4");
      list.addItem(model);

      model = new DictionaryData();
      model.put("dbVersionText", "8.1.7.4");
      list.addItem(model);
    }
    else if (EMServletUtil.isEmbeddedDBConsoleMode(m_context) )
    {
      model = new DictionaryData();
      model.put("dbVersionText", "8.1.7.4, 9.0.1.4, 9.2.0.4, 10.1.0.2, 10.1.0.3, 10.1.0.4, 10.1.0.5, 10.2.0.2");
      list.addItem(model);
    }
    else if (EMServletUtil.isDBStandaloneMode(m_context) )
    {
      model = new DictionaryData();
      model.put("dbVersionText", "8.1.7.4, 9.0.1.4, 9.2.0.4, 10.1.0.2, 10.1.0.3, 10.1.0.4, 10.1.0.5");
      list.addItem(model);
    }

    return list;
  }

  public boolean getIsEnterpriseMode()
  {
    return EMServletUtil.isEnterpriseMode(m_context);
  }
  
  /**
   * Uses the key "iasVersionText". Enterprise mode gives four rows and single-node mode gives one.
   * Any other mode returns an empty list.
   */
  public DataObjectList getSupportedIASList() {
    GenDataObjectList list = new GenDataObjectList(false);
    DictionaryData model;

    if ( EMServletUtil.isEnterpriseMode(m_context) )
    {
      model = new DictionaryData();
      model.put("iasVersionText", "9.0.4.x");
      list.addItem(model);

      model = new DictionaryData();
      model.put("iasVersionText", "9.0.3.x");
      list.addItem(model);

      model = new DictionaryData();
      model.put("iasVersionText", "9.0.2.x");
      list.addItem(model);

      model = new DictionaryData();
      model.put("iasVersionText", "10.1.2.x");
      list.addItem(model);
    }
    else if (EMServletUtil.isSingleNodeMode(m_context) )
    {
      model = new DictionaryData();
      model.put("iasVersionText", "9.0.4.0");
      list.addItem(model);
    }

    return list;
  }


  /**
   * Reads the accessibility setting from the rendering configuration. It returns the bundle's
   * "ENABLED" text when the mode is not inaccessible, and "DISABLED" otherwise.
   */
  public String AccessibilityMode(RenderingContext ctx) {
    Configuration             config                 = ctx.getConfiguration();
    // Resolves the bundle class once, then looks up the bundle by the class name together with the
    // stored request.
    ResourceBundle            mgBundle               = NLSUtil.getBundle(((sdkUIMsgClass == null) ? (sdkUIMsgClass = loadClass("oracle.sysman.emSDK.eml.SDKUIMsg")):sdkUIMsgClass).getName() , m_request);

    boolean                   isInaccessibleMode     = AccessibilityMode.isInaccessibleMode(config);
    String                    ag_selectMode;

    if (!isInaccessibleMode) {
      ag_selectMode          = mgBundle.getString("ENABLED");
    } else {
      ag_selectMode          = mgBundle.getString("DISABLED");
    }

    return ag_selectMode;
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message, so
   * callers can use the result inline in an expression without a try block.
   */
  static Class loadClass(String fullName) {
    Class clazz = null;
    try {
      clazz = Class.forName(fullName);
    } catch( ClassNotFoundException exception ) {
      throw new NoClassDefFoundError(exception.getMessage()); /* Should not happen*/
    }
    return clazz;
  }

  }
