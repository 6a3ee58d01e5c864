package oracle.sysman.eml.app;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.LinkUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;

public class AboutApplicationController extends PageHandler
{
  /**
   * Enterprise mode uses CORE_LABEL, the embedded and standalone modes use ABOUT_DB_APPLICATION,
   * and OTN_PRODUCT_LABEL is formatted into the OEM_ON_OTN1 message.
   */
  private final static String CORE_LABEL            = "Oracle Enterprise Manager 10g Grid Control Release";
  private final static String ABOUT_DB_APPLICATION  = "Oracle Enterprise Manager Database Control";
  private final static String OTN_PRODUCT_LABEL     = "Oracle Enterprise Manager Grid Control";
  private final static Boolean PRODUCTION_LEVEL     = Boolean.TRUE;

/**
 * Its own lazily filled cache, separate from the one in AboutApplication.
 */
static Class sdkUIMsgClass;
  public AboutApplicationController() {
    super();
  }
 
  protected PageForward prepareData( PageInfo pageInfo )
    throws ServletException, IOException
  {
    String productVersionText = null;
    String productLabel = null;
    String tmpTxt;
    
    ServletContext     m_context = pageInfo.getServletContext();
    HttpServletRequest m_request = pageInfo.getServletRequest();

    ResourceBundle mgBundle = NLSUtil.getBundle(((sdkUIMsgClass == null) ? (sdkUIMsgClass = loadClass("oracle.sysman.emSDK.eml.SDKUIMsg")):sdkUIMsgClass).getName(), m_request);

    //Oracle logo selection
    if ( EMServletUtil.isEm2goApp(m_request) )
      {
        // Set only when isEm2goApp is true; otherwise no "oraclelogo" attribute exists. The
        // context path prefix makes the image resolve under the deployed application root.
        tmpTxt = "/images/em2go/pdaOracle.gif";
        m_request.setAttribute("oraclelogo", m_request.getContextPath() + tmpTxt);
      }

    // Holds the same context and request, so its list getters see the same mode as the branches
    // below.
    m_request.setAttribute("aboutApplication", new AboutApplication(pageInfo));
    m_request.setAttribute("accessLabel", mgBundle.getString("ACCESS_MODE"));
    
    // First matching mode wins. Enterprise sets both supported labels and "rendered" false, the
    // two database modes set only "dbLabel", and the fallback sets only "iasLabel". Any label left
    // unset is absent from the request.
    if ( EMServletUtil.isEnterpriseMode(m_context) )
      {
	// Only enterprise mode reads its version through VersionUtil; every other branch uses a fixed
	// string.
	productVersionText = VersionUtil.getVersion("oracle.sysman.eml.app");
	productLabel = CORE_LABEL;
        m_request.setAttribute("dbLabel", mgBundle.getString("SUPPORTED_DB_LABEL"));
        m_request.setAttribute("iasLabel", mgBundle.getString("SUPPORTED_IAS_LABEL"));
	m_request.setAttribute("rendered", Boolean.FALSE);
      }
    else if ( EMServletUtil.isEmbeddedDBConsoleMode(m_context) )
      {
        // The baseline controller class is only present in the newer release
        boolean isAdvSecurityOption = true;

        try {
          Class.forName("oracle.sysman.db.bsln.BaselineController");
        }
        catch (Exception e)
          {
            isAdvSecurityOption = false;
          }
        

        if (isAdvSecurityOption)
          productVersionText = "10.2.0.2";
        else
          productVersionText = "10.1.0.5.0"; // NLS no need
    	
	productLabel = ABOUT_DB_APPLICATION;
        m_request.setAttribute("dbLabel", mgBundle.getString("SUPPORTED_DB_LABEL"));
      }
    else if ( EMServletUtil.isDBStandaloneMode(m_context) )
      {
        productVersionText = "10.1.0.5";

        productLabel = ABOUT_DB_APPLICATION;
        m_request.setAttribute("dbLabel", mgBundle.getString("SUPPORTED_DB_LABEL"));
      }
    else
      {
        // Reached when none of the three modes match; unlike the other branches, the label comes
        // from the bundle.
        productVersionText = "9.0.4.0";
	String tmpTxt2 = mgBundle.getString("ABOUT_IAS_APPLICATION");
	productLabel = tmpTxt2;
      	m_request.setAttribute("iasLabel", mgBundle.getString("SUPPORTED_IAS_LABEL"));
      }
    
    m_request.setAttribute("productVersionText", productVersionText);

    m_request.setAttribute("productLabel", productLabel);
    tmpTxt = mgBundle.getString("COPYRIGHT")+" "+ mgBundle.getString("TRADEMARK_MSG");
    m_request.setAttribute("copyrightText", tmpTxt);

    // MessageFormat fills argument 0 of the bundle pattern with OTN_PRODUCT_LABEL.
    m_request.setAttribute("otnText", MessageFormat.format(mgBundle.getString("OEM_ON_OTN1"),  new Object[] {OTN_PRODUCT_LABEL}));
    m_request.setAttribute("otnUrlText", mgBundle.getString("OEM_ON_OTN_URL"));
    
    m_request.setAttribute("warningText", mgBundle.getString("WARNING_MSG"));

    // Every attribute must be set before this call, which decides the forward.
    return super.prepareData(pageInfo);
  }

  /**
   * Takes the text of the about link from LinkUtil, stores it as "header" for the page and also
   * returns it.
   */
  protected String getPageHeader( PageInfo pageInfo ) {
    ServletContext     m_context = pageInfo.getServletContext();
    HttpServletRequest m_request = pageInfo.getServletRequest();
    String header = LinkUtil.getAboutApplication(m_context, m_request).getText();
    m_request.setAttribute("header", header);
    return header;
  }

/**
 * The same wrapper as AboutApplication.loadClass: the checked ClassNotFoundException becomes a
 * NoClassDefFoundError with the same message.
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
