/*
 * Backs the admin pages that list, create, edit and delete user-defined data source types and the
 * parameters of a type. Each public handler takes a BajaContext, Page and PageEvent, reads request
 * parameters and works through objects kept in the HTTP session: "adminConstants" for message
 * text, "userDefinedSourceTypeList" for the types, and "dataSourceType" for the type whose
 * parameters are shown. It returns an EventResult whose properties, under the key constants below,
 * feed the page. Table helpers turn each type or parameter into a DictionaryData row of an
 * ArrayListDataSet. Most handlers answer a caught failure with the error page carrying ERROR_KEY
 * text.
 */
package oracle.context.isearch.admin.sources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/**
* The CaboUserDefinedSourceType class is a CABO UIX model class
*/
@SuppressWarnings("unchecked")
public final class CaboUserDefinedSourceType {

    private static final String _DEMO_NAMESPACE = "http://www.example.org/";

    /**
     * Object name passed, together with _DATA_NAMESPACE, as the namespace/name pair under which
     * getDataProvider registers its entry in the TableDataProvider.
     */
    private static final String _DATA_OBJECT_NAME = "TextData";

    //key used to identify the data object
    private static final String _DATA_NAMESPACE =
        "http://bali.us.oracle.com/cabo/marlin";

    /**
     * Property keys shared by the handlers and the table helpers. Handlers set them on an
     * EventResult, and the helpers use the same keys as column names of each DictionaryData row,
     * so one key can name both a page property and a table column (for example _TYPE_ID_KEY).
     */
    private static final Object _TYPE_OPERATION_KEY = "typeOperationKey";
    private static final Object _TYPE_ID_KEY = "typeIdKey";
    private static final Object _TYPE_NAME_KEY = "typeNameKey";
    private static final Object _TYPE_DESC_KEY = "typeDescKey";
    private static final Object _TYPE_CLASS_KEY = "typeClassKey";
    private static final Object _TYPE_JAR_FILE_KEY = "typeJarFileKey";
    private static final Object _TYPE_EDIT_LINK_KEY = "typeEditLinkKey";
    private static final Object _TYPE_DELETE_LINK_KEY = "typeDeleteLinkKey";
    private static final Object _TABLE_DATA_KEY = "tableKey";
    private static final Object _PARAM_TABLE_DATA_KEY = "paramTableKey";
    private static final Object _TYPE_PARAM_ID_KEY = "paramIdKey";
    private static final Object _TYPE_PARAM_NAME_KEY = "paramNameKey";
    private static final Object _TYPE_PARAM_DESC_KEY = "paramDescKey";
    private static final Object _TYPE_PARAM_ENCRYPT_KEY = "paramEncryptKey";
    private static final Object _DELETE_TYPE_KEY = "dropDSType";
    /**
     * addParameter sets _CREATE_SUCESS to the string "Y" and _CREATE_SUCESS_FLAG to Boolean true
     * for the same success, while updateSourceType reports its success through _SUCESS_KEY = "Y".
     */
    private static final Object _CREATE_SUCESS = "createSuccess";
    private static final Object _SUCESS_KEY = "successKey";
    private static final Object _CREATE_SUCESS_FLAG = "createSuccessFlag";
    private static final Object _MSG_KEY = "msgKey";

    /**
     * Keys for per-request page chrome: readDataSourceTypeId sets the header text and
     * finish-button target, _MODE_KEY echoes p_mode, and readDBValues sets _TYPE_AVAILABLE_KEY to
     * "Y" or "N".
     */
    private static final Object _HEADER_KEY = "headerKey";
    private static final Object _FINISH_BUTTON_KEY = "finishButtonKey";
    private static final Object _MODE_KEY = "modeKey";
    private static final Object _TYPE_AVAILABLE_KEY = "typeAvailableKey";
    /**
     * readDBValues picks the create and finish pages by isDatabaseVersion904, and readEditDBValues
     * stores the result of the same test as a Boolean under s_IS_904_KEY.
     */
    private static final Object s_CREATE_TYPE_LINK_KEY = "createTypeLinkKey";
    private static final Object s_FINISH_TYPE_LINK_KEY = "finishTypeLinkKey";
    private static final Object s_IS_904_KEY = "is904Key";

    /**
     * Returns a new TableDataProvider holding a single entry, lData, registered under the
     * _DATA_NAMESPACE/_DATA_OBJECT_NAME pair.
     */
    public static DataProvider getDataProvider() {

        DataObject lData = null;

        TableDataProvider lProvider = new TableDataProvider();

        lProvider.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, lData);

        return lProvider;
    }

    /**
     * Sets the header and finish-button link for the parameter page from p_mode and p_id, without
     * touching the database. Only the exact string "edit" selects edit mode; null or any other
     * value falls to the create branch. For p_id=5 in edit mode the finish link is
     * "sources_custom_type_edit.jsp?p_id=5", otherwise "sources_custom_type_new1.jsp?p_id=5".
     * addParameter calls this handler to get a result that already holds these properties.
     */
    public static EventResult readDataSourceTypeId(BajaContext context,
                                                   Page page,
                                                   PageEvent event) throws Exception{

        AdminUtil.printDebugMsg("*** readDataSourceTypeId BEGIN", 1, 1);

        HttpServletRequest      lServletRequest = context.getServletRequest();

        // getSession(false) does not create a session, so this handler expects an existing one
        // that already holds "adminConstants".
        HttpSession             lSession = lServletRequest.getSession(false);

        String                  lDataSourceId =  AdminObject.requestGetParameter(lServletRequest, "p_id");
        String                  lMode =
            AdminObject.requestGetParameter(lServletRequest, "p_mode");

                        AdminConstants    lAdminConstants =
                            (AdminConstants)lSession.getValue("adminConstants");

        EventResult             lResult = new EventResult(page);

        AdminUtil.printDebugMsg("   p_mode = " + lMode + "  Type id = " + lDataSourceId, 1, 1);

            if (lMode != null && lMode.equals("edit"))
            {
                   lResult.setProperty(_HEADER_KEY, lAdminConstants.getMessage(92415));
                lResult.setProperty(_FINISH_BUTTON_KEY, "sources_custom_type_edit.jsp?p_id=" + lDataSourceId);
            }
            else
            {
                // The create-mode header joins three messages with " : " separators, giving text
                // of the form "A : B : C".
                lResult.setProperty(_HEADER_KEY, lAdminConstants.getMessage(92424) + " : " +
                          lAdminConstants.getMessage(90127) + " : " + lAdminConstants.getMessage(92415));
                lResult.setProperty(_FINISH_BUTTON_KEY, "sources_custom_type_new1.jsp?p_id=" + lDataSourceId);
            }
        // Both properties are set in either mode, so the page receives the raw p_id string and
        // p_mode, which may be null.
        lResult.setProperty(_TYPE_ID_KEY, lDataSourceId);
        lResult.setProperty(_MODE_KEY, lMode);

        return lResult;

    }

    /**
     * Loads the parameters of type p_id into _PARAM_TABLE_DATA_KEY. It reuses the session's
     * "dataSourceType" object, or creates and stores one. addParameter and deleteParameter later
     * read that object back without creating it, so this handler must run earlier in the session,
     * either directly or through readEditDBValues.
     */
    public static EventResult readParamValues(BajaContext context,
                                                   Page page,
                                                   PageEvent event) throws Exception {

        AdminUtil.printDebugMsg("*** readParamValues BEGIN", 1, 1);

        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

        String              lTypeId =  AdminObject.requestGetParameter(lServletRequest, "p_id");

        int                    lNumId = 0;

        AdminUtil.printDebugMsg("      p_id = " + lTypeId, 2, 1);


        DataSourceType      lUserSourceType =
            (DataSourceType)lSession.getValue("dataSourceType");


        if (lUserSourceType == null) {
            lUserSourceType = new DataSourceType();
            lSession.putValue("dataSourceType", lUserSourceType);
        }

        // setSession runs on every request, including when the object was just found in the
        // session, and before getParamDataForTable reads the database.
        lUserSourceType.setSession(lSession);

        // A missing p_id leaves the id at 0. A non-numeric one makes parseInt throw
        // NumberFormatException out of the handler, because this step sits outside the try block.
        if (lTypeId != null)
            lNumId = Integer.parseInt(lTypeId);
        lUserSourceType.setTypeId(lNumId);


        EventResult         lResult = new EventResult(page);

        // Built up front so that a failure in the table build can return the error page, with the
        // back-end message under ERROR_KEY, instead of the normal page.
        EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

        DataObjectList      lData = null;
        try {

            lData = getParamDataForTable(lUserSourceType);

        } catch (Exception e) {
            e.printStackTrace();
            lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return lErrorResult;
        }

        lResult.setProperty(_PARAM_TABLE_DATA_KEY, lData);
        // _TYPE_ID_KEY carries the raw p_id string, not the parsed number.
        lResult.setProperty(_TYPE_ID_KEY, lTypeId);

        return lResult;

    }

    /**
     * Reads the given type's parameters from the database and turns each one into a row holding
     * the type id, parameter id, name, description and encrypt flag, in the order returned by
     * getParameters(). Exceptions inside the read are printed and swallowed. The caller then gets
     * the rows built before the failure, possibly none, rather than an AdminException.
     */
    public static DataObjectList getParamDataForTable(DataSourceType iUserSourceType) throws AdminException {

        AdminUtil.printDebugMsg("*** getParamDataForTable(DataSourceType) BEGIN", 1, 1);

        ArrayList              lParamDataList = new ArrayList();

        Vector                 lParameterList;

        DictionaryData         lDbResultData = null;

        int                    lNumOfParam = 0;

        int                    lTypeId;

        int                    lParamId;

        String                 lParamName;

        String                 lParamDesc;

        boolean                lParamEncrypt;

        int                    i;


        try {

        // The read comes first, so getParameters and getID are taken from the object after
        // readFromDatabase has run.
        iUserSourceType.readFromDatabase();
        lParameterList = iUserSourceType.getParameters();
        lTypeId = iUserSourceType.getID();



        AdminUtil.printDebugMsg("     Number of parameters: " + lParameterList.size(), 1, 1);

        for (i = 0; i< lParameterList.size(); i++){
            DataSourceType.TypeParameter lParameter =
            (DataSourceType.TypeParameter)lParameterList.elementAt(i);

            lParamId = lParameter.getParamId();
            lParamName = lParameter.getName();
            lParamDesc = lParameter.getDesc();
            lParamEncrypt = lParameter.getEncrypt();
            // Renders the boolean flag as text for the table: true becomes "Y" and false becomes
            // "N".
            String lStringEncrypt = "N";

            if (lParamEncrypt)
                lStringEncrypt = "Y";

            // A null description becomes "", so the row always has a description value; the name
            // is passed through unchanged.
            if(lParamDesc == null)
                lParamDesc = "";

            AdminUtil.printDebugMsg("i " + i, 3, 1);
            AdminUtil.printDebugMsg("Param Id " + lParamId, 3, 1);
            AdminUtil.printDebugMsg("Name " + lParamName, 3, 1);
            AdminUtil.printDebugMsg("Desc " + lParamDesc, 3, 1);
            AdminUtil.printDebugMsg("Encrypt " + lParamEncrypt, 3, 1);


            lDbResultData = new DictionaryData();

            // Example: type 3 with an encrypted parameter 8 named "user" and no description gives
            // the row {typeIdKey=3, paramIdKey=8, paramNameKey=user, paramDescKey="",
            // paramEncryptKey=Y}.
            lDbResultData.put(_TYPE_ID_KEY, new Integer(lTypeId));
            lDbResultData.put(_TYPE_PARAM_ID_KEY, new Integer(lParamId));
            lDbResultData.put(_TYPE_PARAM_NAME_KEY, lParamName);
            lDbResultData.put(_TYPE_PARAM_DESC_KEY, lParamDesc);
            lDbResultData.put(_TYPE_PARAM_ENCRYPT_KEY, lStringEncrypt);

            // Adding at index i appends the row, because i also counts the rows added so far.
            lParamDataList.add(i, lDbResultData);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayListDataSet(lParamDataList);
    }

    /**
     * Builds the edit view of one type. First readParamValues fills the parameter table, then the
     * type's name, description, class, jar file and operation are added to that same result. The
     * handler also ensures "userDefinedSourceTypeList" exists in the session, which
     * createSourceType and updateSourceType later read without creating it. deleteParameter and
     * updateSourceType call this handler to redisplay the type.
     */
    public static EventResult readEditDBValues(BajaContext context,
                                              Page page,
                                              PageEvent event) throws Exception {

        AdminUtil.printDebugMsg("*** readEditDBValues BEGIN", 1, 1);

        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

        String              lTypeId =  AdminObject.requestGetParameter(lServletRequest, "p_id");

        AdminConstants   lAdminConstants =
            (AdminConstants)lSession.getValue("adminConstants");

        DataSourceTypeList l_userDataSourceTypeList =
            (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");

          if (l_userDataSourceTypeList == null) {

            l_userDataSourceTypeList = new DataSourceTypeList();
            lSession.putValue("userDefinedSourceTypeList", l_userDataSourceTypeList);
          }

        l_userDataSourceTypeList.setSession(lSession);

        EventResult         lResult = new EventResult(page);

        EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

        EventResult         lParam;

        DataObjectList      lData = null;

        Iterator            l_iterator = null;

        String              lTypeName = "";
        String              lTypeDesc = "";
        String              lTypeJavaClassName = "";
        String              lTypeJarFileName = "";

        DataSourceType      l_dataSourceType = null;

        String              l_typeOperation = null;
        String              l_operation = null;
        try {

            // The parameter-table result becomes the returned result, and every later property is
            // set on it rather than on lResult.
            lParam = readParamValues(context,page,event);
            if (lTypeId != null)
            {
                int l_tid = Integer.parseInt(lTypeId);
                // Only a positive id is passed to setDataSourceTypeId; 0 or a negative id skips
                // that call before the read.
                if (l_tid > 0)
                {
                    l_userDataSourceTypeList.setDataSourceTypeId(l_tid);
                }
                l_userDataSourceTypeList.readFromDatabase();
                    // Only the first element of the name-sorted iterator is read; a null or empty
                    // iterator leaves the name and the other fields at "".
                    l_iterator =  l_userDataSourceTypeList.getSourcesByName(AdminConstants.SORT_ASCENDING);
                if (l_iterator != null)
                {
                    if (l_iterator.hasNext())
                    {
                        l_dataSourceType = (DataSourceType) l_iterator.next();
                        lTypeName = l_dataSourceType.getName();
                        lTypeDesc = l_dataSourceType.getDescription();
                                        lTypeJavaClassName = l_dataSourceType.getJavaClassName();
                        lTypeJarFileName = l_dataSourceType.getJarFileName();
                        // On this branch the stored operation is turned into a message:
                        // "CRAWLABLE" and "SEARCHABLE" each map to their own message, while any
                        // other value or null leaves _TYPE_OPERATION_KEY unset. Whenever a type
                        // was found, s_IS_904_KEY is set: true here, false in the other branch.
                        if (l_userDataSourceTypeList.isDatabaseVersion904())
                        {
                            l_typeOperation = l_dataSourceType.getTypeOperation();
                            AdminUtil.printDebugMsg("=== set IS_904 true ===", 1, 1);
                            lParam.setProperty(s_IS_904_KEY, new Boolean(true));
                            if (l_typeOperation != null)
                            {
                                if (l_typeOperation.equals("CRAWLABLE"))
                                {
                                    l_operation = lAdminConstants.getMessage(98154);
                                }
                                else if (l_typeOperation.equals("SEARCHABLE"))
                                {
                                    l_operation = lAdminConstants.getMessage(98155);
                                }
                                if (l_operation != null)
                                    lParam.setProperty(_TYPE_OPERATION_KEY, l_operation);
                            }
                        }
                        else
                        {
                            AdminUtil.printDebugMsg("=== set IS_904 false ===", 1, 1);
                            lParam.setProperty(s_IS_904_KEY, new Boolean(false));
                        }
                        AdminUtil.printDebugMsg("  SET PROPERTY - name " + lTypeName +
                                                "\n             - desc " + lTypeDesc +
                                                "\n             - class " + lTypeJavaClassName +
                                                "\n             - jar " + lTypeJarFileName,1,1);
            // Each value is copied only when it is non-null, so a field the type lacks is absent
            // from the result rather than set to null.
            if (lTypeName != null)
                            lParam.setProperty(_TYPE_NAME_KEY, lTypeName);

                        if (lTypeDesc != null)
                lParam.setProperty(_TYPE_DESC_KEY, lTypeDesc);

            if (lTypeJavaClassName != null)
                lParam.setProperty(_TYPE_CLASS_KEY, lTypeJavaClassName);

            if (lTypeJarFileName != null)
                lParam.setProperty(_TYPE_JAR_FILE_KEY, lTypeJarFileName);
                    }
                }
        }

        } catch (Exception e) {
            e.printStackTrace();
            lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return lErrorResult;
        }
        // Set even when no type was found, as the raw p_id string; updateSourceType later
        // overwrites it with an Integer.
        lParam.setProperty(_TYPE_ID_KEY, lTypeId);

        return lParam;

    }

    /**
     * Handles the type list page. On a "Delete" event it first removes type p_id and then rebuilds
     * the table, so the list shown already lacks the deleted row. It puts
     * "userDefinedSourceTypeList" in the session when it is missing, because getDataForTable reads
     * it from there without a null check.
     */
    public static EventResult readDBValues(BajaContext context,
                                          Page page,
                                          PageEvent event) throws Exception {

        AdminUtil.printDebugMsg("*** CaboUserDefinedSourceType.readDBValues BEGIN", 1, 1);

        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

        // Get request parameters: Id
        String              lTypeId =  AdminObject.requestGetParameter(lServletRequest, "p_id");


        DataSourceTypeList    l_userDataSourceTypeList =
          (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");

          if (l_userDataSourceTypeList == null) {

            l_userDataSourceTypeList = new DataSourceTypeList();
            lSession.putValue("userDefinedSourceTypeList", l_userDataSourceTypeList);
          }

        EventResult         lResult = new EventResult(page);

        EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());


        int                 l_num_of_types = 0;

        int                    lTypeNum = 0;

        DataObjectList      lData = null;


        try {

            // Parsing happens inside the try, so a non-numeric p_id yields the error page rather
            // than an exception escaping the handler.
            if (lTypeId != null) {
                lTypeNum = Integer.parseInt(lTypeId);
            }

            // Both the event and its name are checked for null. Only the exact name "Delete"
            // removes a type, and that name matches the event=Delete parameter in the delete links
            // that getDataForTable builds.
            if (event != null && event.getName() != null)
            {
                if (event.getName().equals("Delete"))
                {
                    AdminUtil.printDebugMsg("     -- delete source type, id = " + lTypeNum, 2, 1);
                    // The session is attached before removeDataSourceType; getDataForTable
                    // attaches it again before its own read.
                    l_userDataSourceTypeList.setSession(lSession);
                    l_userDataSourceTypeList.removeDataSourceType(lTypeNum);
                }
            }

            lData = getDataForTable(context);

            if (lData != null)
                l_num_of_types = lData.getLength();

            AdminUtil.printDebugMsg("     l_num_of_types = " + l_num_of_types, 3, 1);

            // "N" when the table is empty, "Y" for one or more rows.
            if (l_num_of_types == 0)
                lResult.setProperty(_TYPE_AVAILABLE_KEY, "N");
            else
                lResult.setProperty(_TYPE_AVAILABLE_KEY, "Y");
        } catch (Exception e) {
            e.printStackTrace();
            lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return lErrorResult;
        }

        lResult.setProperty(_TABLE_DATA_KEY, lData);

        // The version test picks one of two page sets. When isDatabaseVersion904 is true, the
        // create link is source_type_new1.jsp and finish is user_source_list.jsp; otherwise they
        // are sources_custom_type_new.jsp and sources_custom_list.jsp.
        if (l_userDataSourceTypeList.isDatabaseVersion904())
        {
            lResult.setProperty(s_CREATE_TYPE_LINK_KEY, "source_type_new1.jsp");
            lResult.setProperty(s_FINISH_TYPE_LINK_KEY, "user_source_list.jsp");
        }
        else
        {
            lResult.setProperty(s_CREATE_TYPE_LINK_KEY, "sources_custom_type_new.jsp");
            lResult.setProperty(s_FINISH_TYPE_LINK_KEY, "sources_custom_list.jsp");
        }
        return lResult;

    }

    /**
     * Builds the type list table from the session's "userDefinedSourceTypeList", which must
     * already be there, with one row per type in ascending name order. Each row holds the id,
     * name, description, Java class, jar file, and links to edit and delete that type. Exceptions
     * are printed and swallowed, so the caller receives whatever rows were added before the
     * failure.
     */
    public static DataObjectList getDataForTable(BajaContext context) throws
        AdminException {

        AdminUtil.printDebugMsg("*** getDataForTable BEGIN ", 1, 1);

        HttpServletRequest lServletRequest = context.getServletRequest();

        HttpSession lSession = lServletRequest.getSession(false);


        DataSourceTypeList l_userDataSourceTypeList =
            (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");
                AdminConstants    lAdminConstants =
                    (AdminConstants)lSession.getValue("adminConstants");

        ArrayList lDbResultDataList = new ArrayList();

        Iterator l_iterator = null;

        DataSourceType l_dataSourceType = null;
        int l_numOfSourceType = 0 ;

        DictionaryData lDbResultData = null;

        // Columns of the current source type row
        int lTypeId = 0;
        String lTypeName = null;
        String lTypeDesc = null;
        String lTypeJavaClassName = null;
        String lTypeJarFileName = null;

        int i = 0;

        try {

            l_userDataSourceTypeList.setSession(lSession);
            l_userDataSourceTypeList.readFromDatabase();
            // The count is only logged; the rows come from the iterator.
            l_numOfSourceType =  l_userDataSourceTypeList.getDataSourceCount();
            l_iterator =  l_userDataSourceTypeList.getSourcesByName(AdminConstants.SORT_ASCENDING);

            AdminUtil.printDebugMsg("    l_numOfSourceType = " + l_numOfSourceType, 2, 1);

            if (l_iterator != null)
            {
                while (l_iterator.hasNext())
                {
                    l_dataSourceType = (DataSourceType) l_iterator.next();
                    lTypeId = l_dataSourceType.getTypeId();
                    lTypeName = l_dataSourceType.getName();
                    lTypeDesc = l_dataSourceType.getDescription();
                    lTypeJavaClassName =  l_dataSourceType.getJavaClassName();
                    lTypeJarFileName = l_dataSourceType.getJarFileName();

            lDbResultData = new DictionaryData();

            // Rows are keyed by getTypeId(), and the same id is used in both links below.
            lDbResultData.put(_TYPE_ID_KEY, new Integer(lTypeId));

            AdminUtil.printDebugMsg("l_typeId " + lTypeId);

                // When isDatabaseVersion904 is true and the type has an operation, its label is
                // appended to the name in parentheses. A crawlable type "Files" therefore shows as
                // "Files (label)", where label is message 98154. With no operation the name is
                // unchanged.
                if (l_userDataSourceTypeList.isDatabaseVersion904())
                {

                    String  l_typeOperation = l_dataSourceType.getTypeOperation();
                    String  l_operation = null;

                    if (l_typeOperation != null)
                    {
                        if (l_typeOperation.equals("CRAWLABLE"))
                        {
                            l_operation = lAdminConstants.getMessage(98154);
                        }
                        else if (l_typeOperation.equals("SEARCHABLE"))
                        {
                            l_operation = lAdminConstants.getMessage(98155);
                        }
                        lTypeName = lTypeName + " (" + l_operation + ")";
                    }
                }
               AdminUtil.printDebugMsg("    l_typeName = " + lTypeName, 3, 1);
               AdminUtil.printDebugMsg("    l_typeDesc = " + lTypeDesc, 3, 1);

            // Null columns are left out of the row instead of being stored.
            if (lTypeName != null)
                        lDbResultData.put(_TYPE_NAME_KEY, lTypeName);
                    if (lTypeDesc != null)
                        lDbResultData.put(_TYPE_DESC_KEY, lTypeDesc);
                    if (lTypeJavaClassName != null)
                        lDbResultData.put(_TYPE_CLASS_KEY, lTypeJavaClassName);
                    if (lTypeJarFileName != null)
                        lDbResultData.put(_TYPE_JAR_FILE_KEY, lTypeJarFileName);

            // For type id 12 the links are "sources_custom_type_edit.jsp?p_id=12" and
            // "sources_custom_type_list.jsp?event=Delete&p_id=12". The second carries the Delete
            // event that readDBValues acts on.
            lDbResultData.put(_TYPE_EDIT_LINK_KEY, "sources_custom_type_edit.jsp?p_id=" +
                             lTypeId);

            lDbResultData.put(_TYPE_DELETE_LINK_KEY, "sources_custom_type_list.jsp?event=Delete&p_id=" +
                             lTypeId);

            // Add the row to the array list
            lDbResultDataList.add(i++, lDbResultData);
                }



            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayListDataSet(lDbResultDataList);
    }

        /**
         * Adds one parameter, built from p_name, p_desc and p_encrypt, to type p_id through the
         * session's "dataSourceType" object, which readParamValues must have stored beforehand.
         * The returned result starts from readDataSourceTypeId, so it keeps that header and finish
         * link. It then receives the new parameter id, the name, the success markers and a
         * confirmation message.
         */
        public static EventResult addParameter(BajaContext context,
                                                    Page page,
                                                    PageEvent event) throws Exception {

        AdminUtil.printDebugMsg("*** CaboUserDefinedSourceTyped.addParameter ***", 1, 1);


        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

                AdminConstants    lAdminConstants =
                    (AdminConstants)lSession.getValue("adminConstants");

        DataSourceType      l_userDataSourceType =
          (DataSourceType)lSession.getValue("dataSourceType");

          // setSession runs on the stored object before it is used on this request.
          l_userDataSourceType.setSession(lSession);
          AdminUtil.printDebugMsg("l_userDataSourceType.setSession(session)");

          String l_typeIdString =
            AdminObject.requestGetParameter(lServletRequest, "p_id");
          String l_name =
            AdminObject.requestGetParameter(lServletRequest, "p_name");
          String l_desc =
            AdminObject.requestGetParameter(lServletRequest, "p_desc");
          String l_encrypt =
            AdminObject.requestGetParameter(lServletRequest, "p_encrypt");

        int lTypeId = 0;
        int l_paramId = 0;


       AdminUtil.printDebugMsg("INPUT VALUE " + l_name + " " + l_desc + " " + l_encrypt + " p_id" +
                             l_typeIdString);

        // Parsed outside the try: a non-numeric p_id throws NumberFormatException out of the
        // handler, while a missing one leaves the id at 0.
        if (l_typeIdString != null)
            {
            lTypeId = Integer.parseInt(l_typeIdString);

            }

            EventResult         lResult = new EventResult(page);


            EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

        try
          {
            // lResult is replaced before the insert so the header and finish link are on the
            // returned result; if the insert then fails, the error page is returned instead.
            lResult = readDataSourceTypeId(context,page,event);
        AdminUtil.printDebugMsg("typeId ="+ lTypeId);

        // p_encrypt is handed over as the raw request string; the returned value is the new
        // parameter's id, reported under _TYPE_PARAM_ID_KEY.
        l_paramId =
            l_userDataSourceType.addParameter(lTypeId, l_name, l_desc, l_encrypt);
        AdminUtil.printDebugMsg("paramId ="+ l_paramId);

          }
        catch (Exception e)
          {
        AdminUtil.printDebugMsg("CaboUserDefinedSourceType: addParameter EXCEPTION " + e);
        lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
        return lErrorResult;
          }

            lResult.setProperty(_TYPE_PARAM_ID_KEY, new Integer(l_paramId));
            lResult.setProperty(_TYPE_PARAM_NAME_KEY, l_name);
        lResult.setProperty(_CREATE_SUCESS, "Y");
        lResult.setProperty(_CREATE_SUCESS_FLAG, new Boolean(true));
        // Message 92539 is filled with the parameter name as its first argument and nulls for the
        // rest.
        lResult.setProperty(_MSG_KEY, lAdminConstants.getMessage(92539, l_name, null, null, null, null));
        // The type id is echoed as the raw p_id string.
        lResult.setProperty(_TYPE_ID_KEY, l_typeIdString);

        return lResult;

    }

    /**
     * Removes parameter p_param_id from type p_id through the session's "dataSourceType". For the
     * "deleteParamInEdit" event it returns the whole edit view from readEditDBValues. For any
     * other event it returns only the refreshed parameter table.
     */
    public static EventResult deleteParameter(BajaContext context,
                                                   Page page,
                                                   PageEvent event) throws Exception {

      AdminUtil.printDebugMsg("CaboUserDefinedSourceType: deleteParameter BEGIN");

        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

      DataSourceType      l_userDataSourceType =
        (DataSourceType)lSession.getValue("dataSourceType");

        l_userDataSourceType.setSession(lSession);
        AdminUtil.printDebugMsg("l_userDataSourceType.setSession(session)");

        EventResult         lResult = new EventResult(page);

        EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

        DataObjectList      lData = null;

        String l_typeid = null;
        String l_paramid = null;
        int l_typeId = 0;
        int l_paramId = 0;

        l_typeid =  AdminObject.requestGetParameter(lServletRequest, "p_id");
        l_paramid =  AdminObject.requestGetParameter(lServletRequest, "p_param_id");

        AdminUtil.printDebugMsg("p_id =" + l_typeid);
        AdminUtil.printDebugMsg("p_param_id =" + l_paramid);

      try
          {

        // Both ids are parsed inside the try, so a missing or non-numeric value throws
        // NumberFormatException and gives the error page.
        l_typeId = Integer.parseInt(l_typeid);
            l_paramId = Integer.parseInt(l_paramid);

        l_userDataSourceType.removeParameter(l_typeId,l_paramId);
        AdminUtil.printDebugMsg("Remove DS Type ="+l_typeId);
        // The removal runs first in both cases, so readEditDBValues or getParamDataForTable reads
        // the database again after it.
        if (event.getName().equals("deleteParamInEdit"))
                return readEditDBValues(context,page,event);
          lData = getParamDataForTable(l_userDataSourceType);

          }
        catch (Exception e)
          {
        lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
        return lErrorResult;
          }

        lResult.setProperty(_PARAM_TABLE_DATA_KEY, lData);

        return lResult;
    }


    /**
     * Creates a type from p_name, p_desc, p_java_class_name and p_jarfile_name, then redirects to
     * the parameter page of the new type. It reads "userDefinedSourceTypeList" from the session
     * without creating it, so a handler that stores the list must have run earlier in the session.
     */
    public static EventResult createSourceType(BajaContext context,
                                              Page page,
                                              PageEvent event) throws Exception {

          AdminUtil.printDebugMsg("*** createSourceType BEGIN", 1, 1);

          HttpServletRequest  lServletRequest = context.getServletRequest();

          HttpSession         lSession = lServletRequest.getSession(false);

                AdminConstants    lAdminConstants =
                    (AdminConstants)lSession.getValue("adminConstants");

          DataSourceTypeList    l_userDataSourceTypeList =
              (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");

          l_userDataSourceTypeList.setSession(lSession);
          AdminUtil.printDebugMsg("l_userDataSourceTypeList.setSession(session)");

          String l_action =
              AdminObject.requestGetParameter(lServletRequest, "p_action");
          String l_name =
              AdminObject.requestGetParameter(lServletRequest, "p_name");
          String l_desc =
              AdminObject.requestGetParameter(lServletRequest, "p_desc");
          String l_javaClassName =
              AdminObject.requestGetParameter(lServletRequest, "p_java_class_name");
            String l_jarfileName =
            AdminObject.requestGetParameter(lServletRequest, "p_jarfile_name");


          int lTypeId = 0;

            AdminUtil.printDebugMsg("INPUT VALUE " + l_name + " " + l_desc + " " + l_javaClassName + " " + l_jarfileName, 2,1);

            EventResult         lResult = new EventResult(page);

            EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

          ArrayList      l_dataSourceList = new ArrayList();
          DataSourceType l_dataSourceType = null;

            try
          {
          // When isDatabaseVersion904 is true, this builds a DataSourceType marked "CRAWLABLE" and
          // calls createNewSourceType. Otherwise the four values go straight to
          // createUserDefinedSourceType. Both calls return the new type id used in the redirect.
          if (l_userDataSourceTypeList.isDatabaseVersion904())
          {
              l_dataSourceType = new DataSourceType();
              l_dataSourceType.setName(l_name);
              l_dataSourceType.setDescription(l_desc);
              l_dataSourceType.setTypeOperation("CRAWLABLE");
              l_dataSourceType.setJarFileName(l_jarfileName);
              l_dataSourceType.setJavaClassName(l_javaClassName);
              lTypeId = l_userDataSourceTypeList.createNewSourceType(l_dataSourceType);
          }
          else
          {
              lTypeId =
                  l_userDataSourceTypeList.createUserDefinedSourceType(l_name,
                                                                       l_desc,
                                                                       l_javaClassName,
                                                                       l_jarfileName);
          }
          AdminUtil.printDebugMsg("typeId ="+ lTypeId, 2, 1);
            }
            catch (Exception e)
          {
        e.printStackTrace();
        lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
        return lErrorResult;
            }

        // On success no page is rendered here; the result is a redirect. For example, id 7 gives
        // sources_custom_type_new1.jsp?p_id=7, the same page readDataSourceTypeId links to in
        // create mode.
        EventResult toPage = new EventResult(RedirectUtils.getRedirectPage("sources_custom_type_new1.jsp?p_id="+lTypeId));

          return toPage;
      }

    /**
     * Saves a new name, description, Java class and jar file for type p_id, then redisplays the
     * type through readEditDBValues and adds success markers and a message. The jar file comes
     * from p_jar_file_name, not the p_jarfile_name that createSourceType reads, so each form must
     * send its own spelling.
     */
    public static EventResult updateSourceType(BajaContext context,
                                              Page page,
                                              PageEvent event) throws Exception {

      AdminUtil.printDebugMsg("CaboUserDefinedSourceType: updateSourceType BEGIN");

          HttpServletRequest  lServletRequest = context.getServletRequest();

          HttpSession         lSession = lServletRequest.getSession(false);

                AdminConstants    lAdminConstants =
                    (AdminConstants)lSession.getValue("adminConstants");

        DataSourceTypeList    l_userDataSourceTypeList =
          (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");

          l_userDataSourceTypeList.setSession(lSession);
          AdminUtil.printDebugMsg("l_userDataSourceTypeList.setSession(session)");

          String l_typeid =
            AdminObject.requestGetParameter(lServletRequest, "p_id");
          String l_name =
            AdminObject.requestGetParameter(lServletRequest, "p_name");
          String l_desc =
            AdminObject.requestGetParameter(lServletRequest, "p_desc");
          String l_javaClassName =
        AdminObject.requestGetParameter(lServletRequest, "p_java_class_name");
          String l_jarfileName =
            AdminObject.requestGetParameter(lServletRequest, "p_jar_file_name");


        int lTypeId = 0;


            EventResult         lResult = new EventResult(page);

        EventResult            lErrorResult =
            new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

        ArrayList      l_dataSourceList = new ArrayList();

        DataObjectList      lData = null;


          try
        {
          // Parsed inside the try, so a missing or non-numeric p_id returns the error page.
          lTypeId = Integer.parseInt(l_typeid);
          AdminUtil.printDebugMsg("typeId ="+ lTypeId);

          // The fresh object carries only the id, name, description, class and jar; no type
          // operation is set here.
          DataSourceType l_dataSourceType = new DataSourceType(lTypeId,l_name);
          l_dataSourceType.setDescription(l_desc);

          l_dataSourceType.setJavaClassName(l_javaClassName);
          l_dataSourceType.setJarFileName(l_jarfileName);


          l_userDataSourceTypeList.updateUserDefinedSourceType(l_dataSourceType);
          // readEditDBValues reads the type back after the update and replaces lResult, so the
          // properties below are added to the edit-view result.
          lResult = readEditDBValues(context,page,event);
          }
          catch (Exception e)
        {
        lErrorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
        return lErrorResult;
          }
        lResult.setProperty(_SUCESS_KEY, "Y");
        // Overwrites the string id that readEditDBValues put under _TYPE_ID_KEY with an Integer.
        // Message 92536 takes the type name as its first argument.
        lResult.setProperty(_TYPE_ID_KEY, new Integer(lTypeId));
        lResult.setProperty(_MSG_KEY, lAdminConstants.getMessage(92536, l_name, null, null, null, null));
        AdminUtil.printDebugMsg("=== CaboUserDefinedSourceType: updateSourceType END === ");

        return lResult;
    }


    /**
     *  Helper method to place data into a DataObjectList.
     *  @return DataObjectList
     */

    public static DataObjectList getUserDefinedTypeList(BajaContext context) throws AdminException{

    AdminUtil.printDebugMsg("===== getUserDefinedTypeList BEGIN ");

        ArrayList      lDbResultDataList = new ArrayList();

        Iterator l_iterator = null;

        DataSourceType l_dataSourceType = null;
        int l_numOfSourceType = 0 ;
        String l_typeId = "";
        String l_disOrder = "";
        String l_appName = "";
        String l_asDatastoreType = "";
        String l_warehouseId = "";

        DictionaryData lDbResultData = null;


        int     lTypeId = 0;

        String  lTypeName = "";
        String  lTypeDesc =  "";
        String  lTypeJavaClassName = "";
        String  lTypeJarFileName = "";


        HttpServletRequest  lServletRequest = context.getServletRequest();

        HttpSession         lSession = lServletRequest.getSession(false);

                AdminConstants    lAdminConstants =
                    (AdminConstants)lSession.getValue("adminConstants");


        // Unlike getDataForTable, this helper creates and stores the list in the session when it
        // is missing, so it can be the first to run in a session.
        DataSourceTypeList    l_userDataSourceTypeList =
        (DataSourceTypeList)lSession.getValue("userDefinedSourceTypeList");

          if (l_userDataSourceTypeList == null) {

            l_userDataSourceTypeList = new DataSourceTypeList();
            lSession.putValue("userDefinedSourceTypeList", l_userDataSourceTypeList);
          }

    l_userDataSourceTypeList.setSession(lSession);

    int i = 0;
    try {

    // The read, count and iterator follow the same order as in getDataForTable; the count is only
    // logged.
    l_userDataSourceTypeList.readFromDatabase();
    l_numOfSourceType =  l_userDataSourceTypeList.getDataSourceCount();
    l_iterator =  l_userDataSourceTypeList.getSourcesByName(AdminConstants.SORT_ASCENDING);

        AdminUtil.printDebugMsg("l_numOfSourceType " + l_numOfSourceType);
        AdminUtil.printDebugMsg("l_iterator " + l_iterator);

    if (l_iterator != null)
    {
        // The loop exits as soon as hasNext() is false, so each type is visited once, in ascending
        // name order.
        boolean  l_flag = true ;
        while (l_flag == true)
        {
          l_flag = l_iterator.hasNext();
          if (l_flag == false)
          {
            break;
          }
                  l_dataSourceType = (DataSourceType) l_iterator.next();
          lTypeId = l_dataSourceType.getTypeId();
          lTypeName = l_dataSourceType.getName();
                  lTypeDesc = l_dataSourceType.getDescription();
          lTypeJavaClassName = l_dataSourceType.getJavaClassName();
                  lTypeJarFileName = l_dataSourceType.getJarFileName();
                  String l_typeOperation = l_dataSourceType.getTypeOperation();

                  AdminUtil.printDebugMsg("l_typeOperation = " + l_typeOperation);

            // A null description, class or jar file becomes "", so those three columns are present
            // in every row; the name is stored as returned.
            if(lTypeDesc == null)
              lTypeDesc = "";

            if(lTypeJavaClassName == null)
              lTypeJavaClassName = "";

            if(lTypeJarFileName == null)
              lTypeJarFileName = "";

            lDbResultData = new DictionaryData();

            lDbResultData.put(_TYPE_ID_KEY, new Integer(lTypeId));

            AdminUtil.printDebugMsg("l_typeId " + lTypeId);

            lDbResultData.put(_TYPE_NAME_KEY, lTypeName);

                  AdminUtil.printDebugMsg("l_typeName " + lTypeName);

            lDbResultData.put(_TYPE_DESC_KEY, lTypeDesc);

                  AdminUtil.printDebugMsg("l_typeDescription " + lTypeDesc);

            lDbResultData.put(_TYPE_CLASS_KEY, lTypeJavaClassName);

            lDbResultData.put(_TYPE_JAR_FILE_KEY, lTypeJarFileName);

            lDbResultData.put(_TYPE_EDIT_LINK_KEY, "sources_custom_type_edit.jsp?p_id=" +
                             lTypeId);

            lDbResultData.put(_TYPE_DELETE_LINK_KEY, "sources_custom_type_list.jsp?event=Delete&p_id=" +
                             lTypeId);
                // Unlike getDataForTable, this helper puts the operation in its own column and
                // does not check the database version. "CRAWLABLE" and "SEARCHABLE" become their
                // messages, any other non-null value is stored unchanged, and null leaves the
                // column out.
                if (l_typeOperation != null)
                {
                    if (l_typeOperation.equals("CRAWLABLE"))
                    {
                        lDbResultData.put(_TYPE_OPERATION_KEY, lAdminConstants.getMessage(98154));
                    }
                    else if (l_typeOperation.equals("SEARCHABLE"))
                    {
                        lDbResultData.put(_TYPE_OPERATION_KEY, lAdminConstants.getMessage(98155));
                    }
                    else
                        lDbResultData.put(_TYPE_OPERATION_KEY, l_typeOperation);
                }

            // Add the row to the array list
                lDbResultDataList.add(i++, lDbResultData);
      }
    }
        }  catch (Exception e) {
        // Failures are logged through printDebugMsg and swallowed, so the returned list holds the
        // rows built before the error.
        AdminUtil.printDebugMsg("Exception " + e);
    }

   return new ArrayListDataSet(lDbResultDataList);
  }

}
