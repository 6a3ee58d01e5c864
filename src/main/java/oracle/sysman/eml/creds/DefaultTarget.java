package oracle.sysman.eml.creds;

import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.FormValueBean;
import oracle.cabo.ui.beans.form.SubmitButtonBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.cabo.ui.beans.table.SortableHeaderBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.beans.table.TableStyle;
import oracle.cabo.ui.data.DataBoundValue;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;

/**
 * This file is used when no other file has been created to handle a target type.
 */
public class DefaultTarget extends TargetImpl
{

  /**
   * Loaded on first use in getExplicitTable and kept for every later instance, since the field is
   * static.
   */
  private static Class prefCredsMsgClass;

  /**
   * Constructs a DefaultTarget object.
   *
   * @param request The HttpServletRequest for the current page
   * @param targetType The target type of the targets on this page
   */
  public DefaultTarget(HttpServletRequest request, String targetType)
  {
    super(request, targetType);
    // HostTarget calls setHelpTopic again after this constructor returns, so a subclass's topic
    // replaces this default one.
    Help.setHelpTopic(request, "oem_admin_cs_pc_defaultprefcred");
  }

  /**
   * Get targetType in full, implemented in every target that extended from this.
   *
   * @return null.
   */
  public String getTargetType()
  {
    return (null);
  }

  /**
   * Get targetType in plural, implemented in every target that extended from this.
   *
   * @return null.
   */
  public String getTargetTypePlural()
  {
    return (null);
  }

  /**
   * Get targetType in lower case, implemented in every target that extended from this.
   *
   * @return null.
   */
  public String getTargetTypeLC()
  {
    return (null);
  }

  /**
   * Get targetType in plural and in lower case, implemented in every target that extended
   * from this.
   * 
   * @return null.
   */
  public String getTargetTypeLCPlural()
  {
    return (null);
  }

  /**
   * Get the esplicit tip for the target type. The message in this is displayed for
   * all targets whose DefaultTarget is being used.
   */
  public String getExplicitTip()
  {
    return (null);
  }

  /**
   * Get the default tip for the target type. The message in this is displayed for
   * all targets whose DefaultTarget is being used.
   */
  public String getDefaultTip()
  {
    return (null);
  }

  /**
   * Check whether host name should be displayed as a column on page.
   * Implemented in every target type that extended from this.
   *
   */
  public boolean showHostCol()
  {
    // With false here and in showTypeCol, the table has the name link, the credential inputs and
    // the optional test button as its visible columns.
    return (false);
  }

  /**
   * Check whether target type should be displayed as a column on page.
   * Implemented in every target type that extended from this.
   *
   */
  public boolean showTypeCol()
  {
    return (false);
  }

  /**
   * Converts the explicit creds list into a table.
   *
   * @param ctx The BajaContext used to get information on the current request and perform actions on it. 
   * @param page The Page object for the current page
   * @param explicitList The GenTargetList to process
   * @param propertyList Vector containing all the credential-related properties for the target type
   * @return the UINode representing the table
   */
  public UINode getExplicitTable(BajaContext ctx, Page page, GenDataObjectList explicitList, Vector propertyList)
    throws SQLException, CredsException
  {

    DictionaryData col_format_table = null;

    if (prefCredsMsgClass == null)
    {
      // A missing resource class surfaces as NoClassDefFoundError through loadClass, not as a
      // checked exception.
      prefCredsMsgClass = loadClass("oracle.sysman.resources.eml.creds.PrefCredsMsg");
    }
    ResourceBundle prefCredsBundle = NLSUtil.getBundle(prefCredsMsgClass.getName(), ctx.getServletRequest());

    // get the column header data for the listing
    oracle.sysman.eml.mntr.util.ColumnInfo[] colInfo = getColumnTitles(propertyList, ctx.getServletRequest(), (String)page.getProperty("targetType"));
    // Must run before setColumnHeaderData below, which reads the column data derived from this
    // info.
    explicitList.setColumnInfo(colInfo);

    // Create the table and add all the needed columns
    TableBean tableBean = new TableBean("explicitTable", explicitList);
    GenDataObjectList formatList = new GenDataObjectList(false);

    boolean sortValue;

    HttpServletRequest request = ctx.getServletRequest();

    // get request related parameters
    String sourceID = null;
    String eventString = request.getParameter("event");
    String value = request.getParameter("value");
    sourceID = request.getParameter("source");
    String state = request.getParameter("state");

    sortValue = true;

    String targetType = (String)page.getProperty("targetType");

    // A sort event flips the state sent with the request. The result is cached per target type, so
    // paging requests that carry no sort event keep the same order and other target types keep
    // their own.
    if (eventString != null && eventString.equals("sort") && state != null && !state.equals(""))
    {
      // the request is for sort a column header, invert the old sort value
      sortValue = !CredsUtil.getSortState(state);
      CredsUtil.putCacheData(ctx, "sortState" + targetType, new Boolean(sortValue));
    }
    else
    {
      Boolean cacheSortVal = (Boolean)CredsUtil.getCacheData(ctx, "sortState" + targetType);
      if (cacheSortVal != null)
      {
        sortValue = cacheSortVal.booleanValue();
      }
    }

    // Sorting comes before the start offset is set, so page offsets count rows in sorted order.
    explicitList.sort(0, sortValue);


    // Paging controls are set up only when there are more rows than fit in one block. Otherwise
    // the table shows every row and no range is set.
    if (explicitList.getMax() > explicitList.getBlockSize())
    {
      // we get here if we're using paging and retrieving via the page or next buttons or
      // entering a starting element number value ('goto').
      int intValue = 0; // startvalue

      String cacheVal = (String)CredsUtil.getCacheData(ctx, "liststart" + targetType);
      if (sourceID != null && eventString != null && value != null && 
          sourceID.equals("explicitTable") && eventString.equals("goto")) 
      {
        // The goto value is 1-based; values of 0 or below leave the start unchanged and are not
        // cached. For example, goto 11 with block size 10 gives setStart(10).
        intValue = Integer.parseInt(value);
        if (intValue > 0)
        {
          explicitList.setStart(intValue - 1);
          // The raw string is cached so later requests without a goto event reopen the same page.
          CredsUtil.putCacheData(ctx, "liststart" + targetType, value);
        }
      }
      else
      {
        // retrieve cached startvalue
        if (cacheVal != null)
        {
          intValue = Integer.parseInt(cacheVal);
          if (intValue > 0)
          {
            explicitList.setStart(intValue - 1);
          }
        }
      }

      // the table values are 1 based for blocksize, max and min so, compensate
      // for this
      tableBean.setValue(explicitList.getStart() + 1);
      tableBean.setBlockSize(explicitList.getBlockSize());
      tableBean.setMinValue(1);
      tableBean.setMaxValue(explicitList.getMax());
      tableBean.setDestination(BajaUtil.getServletContextPath(ctx, PageUtil.getDestination(page)));
    }

    tableBean.setID("explicitTable");
    tableBean.setName("explicitTable");
    tableBean.setTableFormat(TableStyle.getRowBandingFormat());
    tableBean.setAlternateText(prefCredsBundle.getString("NO_TARGETS_FOUND"));
    tableBean.setFormSubmitted(true);
    tableBean.setColumnHeaderData(explicitList.getColumnData());

    SortableHeaderBean shb = new SortableHeaderBean();
    shb.setTextBinding(oracle.cabo.ui.UIConstants.TEXT_ATTR.getAttributeName());
    shb.setSortableBinding(oracle.cabo.ui.UIConstants.SORTABLE_ATTR.getAttributeName());
    tableBean.setColumnHeaderStamp(shb);

    // a link for each target
    LinkBean targetLink = new LinkBean();
    targetLink.setTextBinding("targetName");
    targetLink.setDestinationBinding("targetDest");
    tableBean.addIndexedChild(targetLink);

    // formatList must hold exactly one entry per visible indexed child, added in the same order as
    // the children. The hidden FormValueBeans at the end get none.
    DictionaryData linkFormat = new DictionaryData();
    // Set up the no-wrap format for the target name table cell.
    linkFormat.put("cellNoWrapFormat", new Boolean(true));
    formatList.addItem(linkFormat);

    if (showTypeCol())
    {
      // add solid text for the display type
      StyledTextBean targetType1 = new StyledTextBean();
      targetType1.setTextBinding("displayType");
      tableBean.addIndexedChild(targetType1);
      col_format_table = new DictionaryData();
      col_format_table.put("cellNoWrapFormat", new Boolean(true));
      formatList.addItem(col_format_table);
    }
    if (showHostCol())
    {
      // add solid text for the host name
      StyledTextBean targetHost = new StyledTextBean();
      targetHost.setTextBinding("targetHost");
      tableBean.addIndexedChild(targetHost);
      col_format_table = new DictionaryData();
      col_format_table.put("cellNoWrapFormat", new Boolean(true));
      formatList.addItem(col_format_table);
    }


    for (int i = 0; i < propertyList.size(); i++)
    {
      // for all the normal table columns
      TextInputBean dataBean = new TextInputBean((String)propertyList.get(i));
      dataBean.setColumns(8);
      dataBean.setTextBinding((String)propertyList.get(i));
      dataBean.setShortDesc(getDynamicColTitle((String)propertyList.get(i), request, (String)page.getProperty("targetType")));

      String preString = (String)propertyList.elementAt(i);
      preString.substring(0, preString.indexOf("###"));

      // The text after "###" is matched case-insensitively for "password". For example,
      // "X###UserPassword" gets a masked input.
      if (preString.substring(preString.indexOf("###") + "###".length()).toLowerCase().indexOf("password") != -1)
      {
        // set up for secret data entry
        dataBean.setSecret(true);
      }

      tableBean.addIndexedChild(dataBean);

      col_format_table = new DictionaryData();
      col_format_table.put("cellNoWrapFormat", new Boolean(true));
      formatList.addItem(col_format_table);
    }

    // The button submits as "event" with the row's "value" field. HostTarget fills that field as
    // "test###<host>###host###<host>" for cluster member rows.
    if (showTestCol())
    {
      // a test button for each row
      SubmitButtonBean submitBean = new SubmitButtonBean();
      submitBean.setText(prefBundle.getString("TEST"));
      submitBean.setName("event");
      submitBean.setAttributeValue(oracle.cabo.ui.UIConstants.VALUE_ATTR, new DataBoundValue("value"));
      tableBean.addIndexedChild(submitBean);

      col_format_table = new DictionaryData();
      col_format_table.put("columnDataFormat", "iconButtonFormat");
      col_format_table.put("cellNoWrapFormat", new Boolean(true));
      formatList.addItem(col_format_table);
    }

    // this is needed to retrieve the target name so that it can later be used.
    FormValueBean nameForm = new FormValueBean("targetName");
    nameForm.setValueBinding("targetName");
    tableBean.addIndexedChild(nameForm);

    // this is needed to retrieve the target type for all targets
    FormValueBean typeForm = new FormValueBean("targetType");
    typeForm.setValueBinding("targetType");
    tableBean.addIndexedChild(typeForm);

    // this is needed to retrieve the host name
    FormValueBean hostForm = new FormValueBean("targetHost");
    hostForm.setValueBinding("targetHost");
    tableBean.addIndexedChild(hostForm);

    tableBean.setColumnFormats(formatList);
    tableBean.setWidth("100%");
    return tableBean;

  }


  /**
   * Turns the checked ClassNotFoundException into an Error, so callers need no throws clause.
   */
  static Class loadClass(String type)
  {
    try
    {
      return Class.forName(type);
    }
    catch (ClassNotFoundException exception)
    {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }
}
