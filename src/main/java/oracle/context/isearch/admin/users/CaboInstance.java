/*
 * Handles the page event that creates a snapshot instance, and supplies a data provider for
 * partial page rendering. createSnapshotInstance reads the AdminConstants and InstanceManager
 * objects stored in the session and takes the instance name, schema, password, database link and
 * master instance from request parameters. It then reloads the manager from the database and asks
 * it to create the snapshot. On success it returns a result for the same page that carries a
 * success flag and the new name. On any exception it returns a result for the error page, with the
 * message stored under ERROR_KEY.
 */
package oracle.context.isearch.admin.users;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InstanceAlreadyExistsException;
import oracle.context.isearch.admin.exception.InvalidSchemaOrPasswordException;
import oracle.context.isearch.admin.exception.SchemaHasInstanceException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;

/**
 * CaboInstance.
 * This class provides static methods to construct the programmatic 
 * data provider that it uses to respond to watchable event requests
 */
public class CaboInstance 
{
  /**
   * Namespace and object name under which getDataProvider registers its data object.
   */
  private static final String     _DATA_OBJECT_NAME = "TextData";
  private static final String     _DATA_NAMESPACE = 
                                        "http://bali.us.oracle.com/cabo/marlin";
  /**
   * Result property keys under which the created instance's name and the success flag are passed
   * back to the page.
   */
  private static final Object     _SNAPSHOT_INST_NAME_KEY = 
                                        "snapshotInstNameKey";
  private static final Object     _CREATE_SUCCESS_KEY = "createSuccessKey";
  private static final Object     _MSG_KEY = "msgKey";

  // Data Provider (for PPR)
  public static  DataProvider getDataProvider() {
    DataObject resource = null;
    // A new provider is built on each call, so callers share no state through it.
    TableDataProvider prov = new TableDataProvider();
    // the data object is left empty here
    prov.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, resource);
    return prov;
  }

  // State listener and PPR writer methods
  // create a snapshot instance; on failure return the error page result
  public static EventResult createSnapshotInstance(BajaContext context,
                                                   Page page,
                                                   PageEvent event)
                                                         throws Exception 
  {
    // Debug tracing goes to standard error only when AdminConstants.DEBUG is set.
    if (AdminConstants.DEBUG)  
      System.err.println ("CaboInstance: createSnapshotInstance BEGIN");

    HttpServletRequest              req = context.getServletRequest();
    // getSession(false) returns null when no session exists, so a session that holds the
    // adminConstants and instanceManager attributes is a precondition. These lookups run outside
    // the try block, so a failure here is thrown to the caller instead of producing the error
    // page.
    HttpSession                     session = req.getSession(false);
    AdminConstants               constantsComp = 
        ((AdminConstants)
        session.getValue("adminConstants"));
    InstanceManager                 instanceManager = 
        ((InstanceManager)session.getValue("instanceManager"));
  
    // these four parameters are from user
    String                          instanceName = 
        AdminObject.requestGetParameter(req, "instanceName");
    String                          schemaName = 
        AdminObject.requestGetParameter(req, "schemaName");
    String                          password = 
        AdminObject.requestGetParameter(req, "password");
    String                          dblink = 
        AdminObject.requestGetParameter(req, "dblink");
    // this parameter is from the parent page
    String                          masterInstance = 
        AdminObject.requestGetParameter(req, "p_master_inst");

    // Message number passed to AdminConstants.getMessage, set according to which exception is
    // caught.
    int                             errorStatus = 0;

    EventResult                     eventResult;
    // The success result shows the current page again; the error result points at the error page
    // and is returned only when the try block throws.
    eventResult = new EventResult(page);

    EventResult                     errorEventResult;
    errorEventResult = 
        new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    boolean                         bCreated = false;

    // create the instance
    try 
    {
      // The reload runs inside the try block, so a failure here is handled by the generic catch
      // below just like a failed creation.
      instanceManager.readFromDatabase();
      instanceManager.createSnapshotInstance(instanceName, schemaName, 
                                              password, masterInstance, dblink);
      bCreated = true;
    }
    catch(InstanceAlreadyExistsException e1) 
    {
      if (AdminConstants.DEBUG) 
        System.err.println("Exception " + e1);
      // Message 20100 takes the instance name as its argument, whereas the two schema-related
      // messages below take the schema name.
      errorStatus = 20100;
      errorEventResult.setProperty("ERROR_KEY", 
                                    constantsComp.getMessage(errorStatus,
                                    instanceName, null, null, null, null));
      return errorEventResult;
    }
    catch(SchemaHasInstanceException e2) 
    {
      if (AdminConstants.DEBUG) 
        System.err.println("Exception " + e2);
      errorStatus = 20105;
      errorEventResult.setProperty("ERROR_KEY", 
                                    constantsComp.getMessage(errorStatus,
                                    schemaName, null, null, null, null));
      return errorEventResult;
    }
    catch(InvalidSchemaOrPasswordException e3) 
    {
      if (AdminConstants.DEBUG) 
        System.err.println("Exception " + e3);
      errorStatus = 20146;
      errorEventResult.setProperty("ERROR_KEY", 
                                    constantsComp.getMessage(errorStatus,
                                    schemaName, null, null, null, null));
      return errorEventResult;
    }
    catch(Exception e4) 
    {
      // This catch must come after the specific handlers; Java rejects a subclass catch placed
      // after a catch of its superclass.
      if (AdminConstants.DEBUG) 
        System.err.println("Exception " + e4);
      // Any other failure shows the back-end error text for the exception instead of a numbered
      // message.
      errorEventResult.setProperty("ERROR_KEY", 
                            AdminObject.getBackEndErrorString(e4));
      return errorEventResult;
    }

    // add URL parameters
    eventResult.setProperty(_CREATE_SUCCESS_KEY, new Boolean(bCreated));
    // Every failure path has already returned, so the success flag set just above is always true
    // here; both values reach the page as result properties.
    eventResult.setProperty(_SNAPSHOT_INST_NAME_KEY, instanceName);

    if (AdminConstants.DEBUG) 
      System.err.println ("CaboInstance: createSnapshotInstance END");

    return eventResult;
  }


}
