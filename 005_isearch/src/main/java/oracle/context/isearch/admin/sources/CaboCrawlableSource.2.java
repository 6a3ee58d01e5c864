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
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * UIX page handling for crawlable data sources in Ultra Search.
 */
public final class CaboCrawlableSource {
    // data keys in DictionaryData
    private static final Object _DEFAULT_LANG_DATA_KEY;
    private static final Object _TYPE_NAME_KEY;
    public static final Object _SOURCE_NAME_KEY;
    private static final Object _SOURCE_PARAM_TABLE_KEY;
    private static final Object s_TYPE_OPERATION_KEY;
    // data keys for source parameters table
    private static final Object _PARAM_NAME_KEY;
    private static final Object _PARAM_DESC_KEY;
    private static final Object _PARAM_VALUE_KEY;
    public static final Object _PARAM_ID_KEY;
    private static final Object _PARAM_ENCRYPT_KEY;
    private static final Object _INPUT_TYPE_KEY;
    private static final Object _INPUT_TYPE_SECRET_KEY;

    public static final Object s_ID_KEY;
    public static final Object s_MODE_KEY;


    /**
     * Creates the new source in the database and stores its parameter values.
     *
     */
    public static void saveStep1ToDB(BajaContext bc)
        throws Exception {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.saveStep1ToDB BEGIN **", 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        // getSession(false) returns null when no session exists. This method, like the others
        // here, expects one to be present.
        HttpSession session = request.getSession(false);
        String sourceName = null;
        String defaultLang = null;
        int typeId = -1;
        CrawlableSource source = null;

        // For new crawlable source
        source =
            (CrawlableSource)session.getValue("newCrawlableSource");

        DataSourceType type = source.getDataSourceType();
        typeId = type.getTypeId();
        // These are the rows stored by saveStep1ToMidtier. A null or empty vector creates the
        // source with no parameter values.
        java.util.Vector params = type.getParameters();

        sourceName   = source.getName();
        defaultLang  = source.getDefaultLang();

        if (AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("       sourceName = " + sourceName + "\n" +
                                  "     type id = " + typeId,
                                 2, 1);
        }

        // Need to create the BOM for Source
        UserDefinedDataSourceList userDefinedSourcList =
            (UserDefinedDataSourceList)session.getValue("userDataSourceList");
        // The list is created on first use and kept in the session so later requests share it.
        if (userDefinedSourcList == null) {
            userDefinedSourcList = new UserDefinedDataSourceList();
            session.putValue("userDataSourceList", userDefinedSourcList);
        }
        // The session is set again on every call, even when the list came from the session.
        userDefinedSourcList.setSession(session);

        // The database id is put on the wizard object before the loop because every setParamValue
        // call below is keyed by it.
        int sourceId = userDefinedSourcList.createUserDefinedSource(sourceName, typeId, defaultLang);
        source.setID(sourceId);

        // set param value
        if (params != null && params.size() > 0)
        {
            for (int k = 0; k < params.size(); k++) {
                DataSourceType.TypeParameter param_o =
                    (DataSourceType.TypeParameter)params.elementAt(k);
                int paramId = param_o.getParamId();
                String paramValue = param_o.getParamValue();

                if (AdminConstants.DEBUG) {
                  AdminUtil.printDebugMsg("       param id = " + paramId + "\n" +
                      "    param value = " + (param_o.getEncrypt() ? "****" : paramValue), 3, 1);
                }
                userDefinedSourcList.setParamValue(sourceId, paramId, paramValue);
            }
        }

    }

    /**
     *  Process request or Handle UI events for the page.
     *  @param usrContext contains current user context
     *  @param currPage contains current page object
     *  @param event contains current UIX page event
     *  @return eventResult which contains the result page data
     */
    public static EventResult processSourceConfig(BajaContext usrContext, Page currPage,
                                           PageEvent event) {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.processSourceConfig BEGIN *\n" +
                                  "   event = " + event + "\n" +
                                  "   page = " + currPage, 1, 1);
        HttpServletRequest request = usrContext.getServletRequest();
        HttpSession session = request.getSession(false);

        AdminConstants constants = (AdminConstants)
                                   session.getValue("adminConstants");

        UserDefinedDataSourceList userDefinedSourcList =
            (UserDefinedDataSourceList)session.getValue("userDataSourceList");

        if (userDefinedSourcList == null) {
            userDefinedSourcList = new UserDefinedDataSourceList();
            session.putValue("userDataSourceList", userDefinedSourcList);
        }

        CrawlableSource source = null;

        oracle.cabo.ui.data.DataObjectList sourceTypeParamTableData = null;
        oracle.cabo.ui.data.DataObjectList defaultLangData = null;
        EventResult eventResult = null;
        EventResult newEventResult = null;

        String srcKey = null;
        String mode = null;

        String sourceName = null;
        String sourceId = null;
        String propErrKey = null;
        String sourceTypeName = null; // used to display source type name
        String sourceDefaultLang = null; // used to display index language

        DataSource dataSource = null;

        // get the current page object
        String pageName = currPage.getName();

        eventResult = new EventResult(currPage);
        newEventResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        try {
            // The edit event is applied before the page data is read, so the page shows the values
            // just saved.
            if (event != null && event.getName() != null && event.getName().equals("editSourceConfig")) {
                editSourceConfig(usrContext, event);
            }
            // The page name suffix chooses between reading an existing source from the database
            // and reading the wizard object from the session.
            if (pageName.endsWith("edit_source_config")) {
                // from database
                sourceId = AdminObject.requestGetParameter(request, "p_id");
                mode = AdminObject.requestGetParameter(request, "p_mode");
                srcKey = AdminObject.requestGetParameter(request, "p_src");
                // A missing or non-numeric p_id throws here. The catch below then sends the error
                // page.
                int id = Integer.parseInt(sourceId);

                if (AdminConstants.DEBUG)
                 AdminUtil.printDebugMsg("   p_src = " + srcKey + " p_mode=" + mode,
                                          2, 1);

                dataSource = new DataSource();
                dataSource.setID(id);
                dataSource.setSession(session);
                dataSource.readSourceConfigInfo();

                // store the value for multiple pages
                session.putValue("currSource", dataSource);

                sourceName = dataSource.getName();
                sourceTypeName = dataSource.getType();
                sourceDefaultLang = dataSource.getDefaultLang();
                String type_operation = dataSource.getTypeOperation();

                sourceTypeParamTableData = getSourceParamForTable(usrContext, true);
                eventResult.setProperty(s_ID_KEY, sourceId);

                // Mode and source key are passed to the page only when the request carried them.
                if (mode != null)
                    eventResult.setProperty(s_MODE_KEY, mode);

                if (srcKey != null)
                    eventResult.setProperty("srcKey", srcKey);

                // The type operation is translated through the admin constants before display.
                if (type_operation != null)
                    eventResult.setProperty(s_TYPE_OPERATION_KEY,
                                            DataSourceType.translateTypeOperation(constants, type_operation));

            } else {

                source =
                    (CrawlableSource)session.getValue("newCrawlableSource");
                // Without the wizard object in the session there is nothing to show, so the error
                // page is returned with a message.
                if (source == null) {

                     newEventResult.setProperty("ERROR_KEY", constants.getMessage(98223));

                     return newEventResult;
                }
                sourceName   = source.getName();

                sourceTypeName = source.getDataSourceType().getName();
                sourceDefaultLang  = source.getDefaultLang();
                sourceTypeParamTableData = getSourceParamForTable(usrContext, false);
            }

            // store source name in session
            if (sourceName != null)
                session.putValue("dsName", sourceName);

            // set the properties
            setUIXPageText(usrContext, eventResult, "sourceConfig");

            defaultLangData = CaboUserDefinedSource.getDefaultLanguage(session, sourceDefaultLang);

            setSelectedLinks(usrContext, eventResult, currPage);
        } catch (Exception excep) {
            excep.printStackTrace();
            propErrKey = AdminObject.getBackEndErrorString(excep);
            newEventResult.setProperty("ERROR_KEY",  propErrKey);

            return newEventResult;
        }

        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** _TYPE_NAME_KEY " + sourceTypeName, 2, 1);

        // put data into the UIX page object
        if (sourceName != null)
            eventResult.setProperty(_SOURCE_NAME_KEY, sourceName);

        if (sourceTypeName != null)
            eventResult.setProperty(_TYPE_NAME_KEY, sourceTypeName);

        if (defaultLangData != null)
            eventResult.setProperty(_DEFAULT_LANG_DATA_KEY, defaultLangData);

        if (sourceTypeParamTableData != null)
            eventResult.setProperty(_SOURCE_PARAM_TABLE_KEY, sourceTypeParamTableData);

        return eventResult;
    }

    /**
     * Handles the request and sets up the source parameters. Store them
     * in the midtier object.
     */
    public static void saveStep1ToMidtier(BajaContext bc, PageEvent event)
        throws Exception {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.saveStep1ToMidtier BEGIN **", 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        HttpSession session = request.getSession(false);

        CrawlableSource source =
            (CrawlableSource)session.getValue("newCrawlableSource");

        String sourceName  = AdminObject.requestGetParameter(request, "p_name");
        String defaultLang = AdminObject.requestGetParameter(request, "p_default_lang");
        int totalRows = 0;

        // The wizard object must already be in the session. Name and language are taken from the
        // request even when null.
        source.setName(sourceName);
        source.setDefaultLang(defaultLang);

        // parameter list table
        PageEventFlattenedDataSet dataSet;
        dataSet = new PageEventFlattenedDataSet(event, "param_list");
        // The constructor never yields null, so only the length test matters. With zero rows the
        // existing parameter list is left untouched.
        if (dataSet != null && dataSet.getLength() > 0) {
            totalRows = dataSet.getLength();

            if (AdminConstants.DEBUG) {
                AdminUtil.printDebugMsg("     store data into midtier object \n" +
                                        "     total rows = " + totalRows,
                                        2, 1);

            }

            DataObject rowData;
            DataSourceType dsType = source.getDataSourceType();
            java.util.Vector params = dsType.getParameters();

            if (params == null) {
                params = new java.util.Vector(totalRows);
                dsType.setParameters(params);
            }

            // Clearing first makes a resubmitted step 1 replace the earlier rows instead of
            // appending to them. This is the same vector that saveStep1ToDB later iterates, so
            // stale rows here would be written to the database.
            params.removeAllElements();

            for (int k = 0; k < totalRows; k++) {
                rowData = dataSet.getItem(k);

                // TypeParameter is an inner class, so each row must be created through the dsType
                // instance that owns the vector.
                DataSourceType.TypeParameter param_o = dsType.new TypeParameter();

                param_o.setName(
                    (String)rowData.selectValue(null, "p_param_name"));
                param_o.setDesc((String)rowData.selectValue(null, "p_param_desc"));
                param_o.setParamValue((String)rowData.selectValue(null, "p_param_value"));
                String paramIdStr = (String)rowData.selectValue(null, "p_param_id");
                // A missing or non-numeric p_param_id throws NumberFormatException out of this
                // method. Rows already added stay in params.
                param_o.setParamId(Integer.parseInt(paramIdStr));

                // encrypted (secret) parameter value
                String encrypt_flag = (String)rowData.selectValue(null,"p_param_encrypt");
                // Only the exact string "Y" marks a parameter as secret. Null, "y" and "N" all
                // give false. The value comes from _PARAM_ENCRYPT_KEY, written as "Y" or "N" in
                // getSourceParamForTable.
                if (encrypt_flag != null && encrypt_flag.equals("Y"))
                    param_o.setEncrypt(true);
                else
                    param_o.setEncrypt(false);

                 if (AdminConstants.DEBUG) {
                   AdminUtil.printDebugMsg("     add param id = " + paramIdStr + "\n" +
                       "     encryptFlag  = " + encrypt_flag, 2, 1);
                 }
                params.addElement(param_o);
            }
        }
    }


    /**
     * Generates the data source parameter page tables for cabo UI.
     */
    public static oracle.cabo.ui.data.DataObjectList getSourceParamForTable(BajaContext bc,
                                                         boolean p_fromDB)
        throws Exception {
        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("** CaboCrawlableSource.getSourceParamForTable "
                                     + " **   p_fromDB = " + p_fromDB, 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        HttpSession session = request.getSession(false);

        AdminConstants constants = (AdminConstants)
                                   session.getValue("adminConstants");

        ArrayList sourceParamTableData = new ArrayList();
        java.util.Vector params = null;
        DataSource ds=null;
        CrawlableSource source =null;

        int typeId=-1;

        java.util.Iterator paramItr = null;

        if (p_fromDB) {
            if (AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("      get source param data from database ",
                                            2, 1);

            ds = (DataSource)session.getValue("currSource");
            int id = ds.getID();
            typeId = ds.getTypeId();

            UserDefinedDataSource udSource = new UserDefinedDataSource();

            // This is a fresh list rather than the one kept in the session. It only serves to fill
            // udSource's parameters.
            UserDefinedDataSourceList userDefinedSourcList = new UserDefinedDataSourceList();
            userDefinedSourcList.setSession(session);

            userDefinedSourcList.readParameterValuesForDataSource(typeId, id,
                udSource.getParameters());

            paramItr = udSource.getSortedParameters(888);

            params = new java.util.Vector();

            // A null iterator leaves params as an empty vector, and the table comes out empty.
            if (paramItr != null) {
                while (paramItr.hasNext())
                {
                    if (AdminConstants.DEBUG)
                        AdminUtil.printDebugMsg("      add source params ",
                                                3, 1);
                    params.addElement(paramItr.next());
                }
            }

        } else {
            source =
                    (CrawlableSource)session.getValue("newCrawlableSource");

            DataSourceType dsType = source.getDataSourceType();
            typeId = dsType.getTypeId();
            params = dsType.getParameters();

            if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("     DataSource Type Id = " + typeId,
                                        2, 1);

            // no parameters yet: read them for the type
            if (params == null || params.isEmpty()) {

                if (AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("     params == null,      retrieve parameters from type",
                                            2, 1);

                // A single DataSourceType is cached in the session and reused. Its type id is
                // overwritten on each call.
                DataSourceType dst =
                    (DataSourceType)session.getValue(
                        "dataSourceType");
                if (dst == null) {
                    dst    = new DataSourceType();

                    session.putValue("dataSourceType", dst);
                }

                try {
                    // retrieve parameters by type id
                     dst.setSession(session);
                     dst.setTypeId(typeId);
                     dst.readFromDatabase();
                    params = dst.getParameters();
                } catch (Exception ex) {
                     ex.printStackTrace();
                }
            }    // end of retrieving parameters

        } // end else
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     params = " + params, 2, 1);

        DataSourceType.TypeParameter param = null;

        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     Number of parameters = " +
                               params.size(), 2, 1);

        String paramName=null;
        int paramId =0;
        String paramDesc = null;
        String paramValue = null;
        String inputType = "text";
        boolean encrypt =false;

        for (int k = 0; k < params.size(); k++) {

            param = (DataSourceType.TypeParameter)params.elementAt(k);
            if (param != null) {
                 paramName = param.getName();
                 paramDesc = param.getDesc();
                 paramId = param.getParamId();
                encrypt = param.getEncrypt();
                 // The input type is reset for each row so a secret row does not leave "password"
                 // set for the next one.
                 inputType = "text";
                 paramValue = param.getParamValue();

                // Secret parameters are shown in a password field so their values are not
                // displayed.
                if (encrypt)
                    inputType = "password";

                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg("       Param Name = " + paramName + "\n" +
                                        "       Param Desc = " + paramDesc + "\n" +
                                        "       Param id = " + paramId + "\n" +
                                        "       Param encrypt flag = " + encrypt + "\n" +
                                        "       Param value = " + (encrypt ? "****" : paramValue),
                                        3, 1);

                DictionaryData data = new DictionaryData();

                // Name, description and value are left out of the row when null. Id, secret flag
                // and encrypt flag are always present.
                if (paramName != null)
                    data.put(_PARAM_NAME_KEY, paramName);

                if (paramDesc != null)
                    data.put(_PARAM_DESC_KEY, paramDesc);

                if (inputType != null)
                    data.put(_INPUT_TYPE_KEY, inputType);

                if (paramValue != null)
                    data.put(_PARAM_VALUE_KEY, paramValue);

                data.put(_PARAM_ID_KEY, new Integer(paramId));
                data.put(_INPUT_TYPE_SECRET_KEY, new Boolean(encrypt));

                // This "Y"/"N" flag comes back as p_param_encrypt in saveStep1ToMidtier and
                // decides setEncrypt there.
                if (encrypt)
                    data.put(_PARAM_ENCRYPT_KEY, "Y");
                else
                    data.put(_PARAM_ENCRYPT_KEY, "N");

                sourceParamTableData.add(k, data);
            }
        }    // end for


        return(new ArrayListDataSet(sourceParamTableData));
    }

    /*
     * Determines whether it is global authentication.
     *
     * @param p_src -  indicates the source of the request (e.g. global or web)
     * @param p_mode - indicates whether it is in edit/create mode.
     * @return whether it is global authentication.  true if it is global authentication,
     *  false otherwise.
     */
    public static boolean isGlobalAuth(String p_src, String p_mode) {
    	// when it is from global
        boolean isGlobal = false;

        // The comparison is case-sensitive. "Global" gives false, while isAuthEditMode compares
        // mode and "web" ignoring case. p_mode is not used.
        if (p_src != null && p_src.equals("global"))
            isGlobal=true;

        return isGlobal;
    }


    /*
     * Determines whether it is in edit mode.
     *
     * @param p_src -  indicates the source of the request (e.g. global or web)
     * @param p_mode - indicates whether it is in edit/create mode.
     * @return whether it is in authentication edit mode.  true if it is edit mode,
     *  false otherwise.
     */
    public static boolean isAuthEditMode(String p_src, String p_mode) {
        boolean isEditMode = false;

        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("** CaboCrawlableSource.isAuthEditMode BEGIN **" +
                              "    p_src = " + p_src + "    p_mode = " + p_mode, 1, 1);

        // edit mode is when:
        //  - it is global authentication
        //  - it is in edit mode
        //  - it is a web source in create mode
        //
        if (isGlobalAuth(p_src, p_mode) || (p_mode != null &&
            p_mode.equalsIgnoreCase("edit")) ||
           (p_src!=null && p_src.equalsIgnoreCase("web") &&
            p_mode!= null && p_mode.equalsIgnoreCase("create"))) {
            isEditMode = true;
        }
        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("  isAuthEditMode = " + isEditMode, 3, 1);

         return isEditMode;
    }



}
