package oracle.sysman.eml.creds;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * This file is used for all targets of type 'host'.
 * When clusters exist, member hosts are shown under their clusters in a tree.
 */
public class HostTarget extends DefaultTarget
{

  /**
   * Null or empty until getExplicitTable loads clusters. Every label, tip and column check treats
   * that as the no-cluster case, so their results depend on being called after that load.
   */
  private GenDataObjectList clusterList;

  // keeps the list of hosts by targets which are members of some clusters, but also have explicit creds.

  private GenDataObjectList hostList = new GenDataObjectList(false);

  private static Class servletContextClass;


  public HostTarget(HttpServletRequest request, String targetType)
  {
    super(request, targetType);
    // Runs after DefaultTarget's constructor, so this topic replaces the default one.
    Help.setHelpTopic(request, "oem_admin_cs_pc_hostprefcred");
  }

  /**
   * Get targetType in full, depending on whether clusters are present.
   */
  public String getTargetType()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return (prefBundle.getString("HOST_TARGET"));
    }
    else
    {
      return (prefBundle.getString("HOST_CLUSTER_TARGET"));
    }
  }

  /**
   * Get targetType in plural, depending on whether clusters are present.
   */
  public String getTargetTypePlural()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return (prefBundle.getString("HOST_TARGET_PLURAL"));
    }
    else
    {
      return (prefBundle.getString("HOST_CLUSTER_TARGET_PLURAL"));
    }
  }

  /**
   * Get targetType in lower case, depending on whether clusters are present.
   */
  public String getTargetTypeLC()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return (prefBundle.getString("HOST_TARGET_LC"));
    }
    else
    {
      return (prefBundle.getString("HOST_CLUSTER_TARGET_LC"));
    }
  }

  /**
   * Get targetType in plural and in lower case, depending on whether clusters are present.
   */
  public String getTargetTypeLCPlural()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return (prefBundle.getString("HOST_TARGET_LC_PLURAL"));
    }
    else
    {
      return (prefBundle.getString("HOST_CLUSTER_TARGET_LC_PLURAL"));
    }
  }

  public String getProxyCacheKey()
  {
    return "prefCredHostHGrid";
  }

  /**
   * Get the explicit tip for the target type; only shown when clusters are present.
   */
  public String getExplicitTip()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return null;
    }
    return (prefBundle.getString("HOST_CLUSTER_EXPLICIT_CREDS_TIP"));
  }

  /**
   * Get the default tip for the target type.
   */
  public String getDefaultTip()
  {
    return (prefBundle.getString("HOST_DEFAULT_CREDS_TIP"));
  }

  /**
   * Check whether target type should be displayed as a column on page.
   * Implemented in every target type that extended from this.
   *
   */
  public boolean showTypeCol()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return false;  
    }
    return true;
  }

  /**
   * Check whether the name column should be displayed on page.
   *
   */
  public boolean showNameCol()
  {
    if (clusterList == null || clusterList.getMax() == 0)
    {
      return true;
    }
    return false;
  }


  /**
   * Hosts always show the test column.
   */
  public boolean showTestCol()
  {
    return (true);
  }


  /**
   * Converts the explicit creds list into a table, or into a tree of hosts and clusters
   * when clusters are present.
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

    DictionaryData target1 = null;
    DictionaryData cluster1 = null;

    // Queried on every call; the result decides both the layout and the host/cluster wording of
    // the labels.
    clusterList = SetPrefCreds.getCredsData(ctx, page, this, "cluster", "cluster", prefBundle.getString("CLUSTER_TARGET"), emUser, propertyList);

    if (clusterList.getMax() == 0)
    {
      // no clusters case
      return super.getExplicitTable(ctx, page, explicitList, propertyList);
    }
    else
    {
      // cluster case
      target1 = getHostRoot(ctx, page, explicitList, propertyList, 1);
      cluster1 = getClusterRoot(ctx, page, clusterList, propertyList);
      // Evaluated after clusterList is set and non-empty, so this yields the cluster wording.
      DictionaryData root = getRootNode(0, getTargetTypePlural());
      CredsUtil.addChildToParent(root, target1);
      CredsUtil.addChildToParent(root, cluster1);
      return getHGrid(ctx, page, explicitList, propertyList, root);
    }

  }

  private DictionaryData getClusterRoot(BajaContext ctx, Page page, GenDataObjectList clusterList, Vector propertyList)
    throws SQLException
  {

    ServletContext sc = (ServletContext)ctx.getService(servletContextClass == null ? (servletContextClass = loadClass("javax.servlet.ServletContext")) : servletContextClass, null);
    HttpServletRequest request = ctx.getServletRequest();
    DictionaryData root = getRootNode(1, prefBundle.getString("CLUSTER_TARGET_PLURAL"));

    // The loop below expects keys to be cluster GUIDs and values to be Vectors of
    // "hostname###hostGuid" strings.
    DictionaryData targetMemHash = CredsUtil.getCacheData(ctx, "prefCredClusterHostList",
      "select p1.member_target_name, p2.target_guid, p1.member_target_guid \"index\" from mgmt_target_memberships p1, mgmt_targets p2 where p1.composite_target_guid = p2.target_guid " + " and p1.composite_target_type = 'cluster'");

    getOracleHomeList(ctx);

    for (int i = 0; i < clusterList.getLength(); i++)
    {
      DictionaryData testTable = (DictionaryData)clusterList.getItem(i);

      testTable.put("test", prefBundle.getString("TEST"));
      testTable.put("testRendered", "true");
      testTable.put("textRendered", "true");
      testTable.put("sysdbaRendered", "true");
      testTable.put("linkRendered", "true");
      // Clusters start collapsed; member and standalone hosts are created as "no" nodes.
      DictionaryData cluster = CredsUtil.createTreeNode(testTable, "collapsed", 1);

      Vector ttg = null;
      Enumeration ttgkeys = targetMemHash.keys(null);
      while (ttgkeys.hasMoreElements())
      {
        String key = (String)ttgkeys.nextElement();
        if (key != null && key.equals(cluster.selectValue(null, "targetGuid")))
        {
          ttg = (Vector)targetMemHash.selectValue(null, key);
          break;
        }
      }

      // A cluster without members is still added, with no children.
      if (ttg == null)
      {
        // the cluster has no registered members
        CredsUtil.addChildToParent(root, cluster);
        continue;
      }
      else
      {
        for (Enumeration e = ttg.elements(); e.hasMoreElements();)
        {
          String target = (String)e.nextElement();
          // For example, "h1###G1" gives hostname "h1" and guid "G1".
          String hostname = target.substring(0, target.indexOf("###"));
          String guid = target.substring(target.indexOf("###") + "###".length());

          DictionaryData host = new DictionaryData();
          // clone the cluster's string attributes
          for (Enumeration nEnum = cluster.keys(null); nEnum.hasMoreElements();)
          {
            String nkey = (String)nEnum.nextElement();
            if (!(cluster.selectValue(null, nkey) instanceof String))
            {
              continue;
            }
            host.put(nkey, (String)cluster.selectValue(null, nkey));
          }

          host.put("linkRendered", "true");
          host.put("targetName", hostname);
          host.put("targetType", "host");
          host.put("value", "test" + "###" + hostname + "###" + "host" + "###" + hostname);
          host.put("targetGuid", guid);
          host.put("targetDest", TargetUtil.getTargetDest(sc, request, page, hostname, "host", ContextUtil.getContext(page)));
          host.put("displayType", prefBundle.getString("HOST_TARGET"));

          DictionaryData targetNode = CredsUtil.createTreeNode(host, "no", 1);

          // copy the explicit creds of the matching member host, if any
          for (int n = 0; n < hostList.getMax(); n++)
          {
            DictionaryData t = (DictionaryData)hostList.getItem(n);
            if (!((String)t.selectValue(null, "targetName")).equalsIgnoreCase(hostname))
            {
              continue;
            }
            else
            {
              for (int h = 0; h < propertyList.size(); h++)
              {
                String propStr = (String)propertyList.get(h);
                String value = (String)t.selectValue(null, propStr);

                // An empty string is stored so a matched host's missing property replaces any
                // value copied from the cluster.
                if (value == null)
                {
                  value = "";
                }


                targetNode.put(propStr, value);
              }
              break;
            }
          }

          CredsUtil.addChildToParent(cluster, targetNode);
        }

        CredsUtil.addChildToParent(root, cluster);
      }
    }

    return (root);

  }

  private DictionaryData getHostRoot(BajaContext ctx, Page page, GenDataObjectList testList1, Vector propertyList, int level)
    throws SQLException
  {
    Vector hostMemList = CredsUtil.getChildListCacheData(ctx, "prefCredHostMemberList", "cluster");

    // move hosts that are cluster members into hostList
    int i = 0;
    // When an item is removed, the next one moves into slot i. The decrement keeps it from being
    // skipped: with [A, B] both members, i stays 0 and B is checked next.
    while (i < testList1.getMax())
    {
      DictionaryData tgt = (DictionaryData)testList1.getItem(i);
      if (hostMemList.contains((String)tgt.selectValue(null, "targetGuid")))
      {
        testList1.removeActualItem(i);
        hostList.addItem(tgt);
        i--;
      }
      i++;
    }

    DictionaryData root = getRootNode(level, prefBundle.getString("HOST_TARGET_PLURAL"));
    getOracleHomeList(ctx);
    HttpServletRequest request = ctx.getServletRequest();
    ServletContext sc = (ServletContext)ctx.getService(servletContextClass == null ? (servletContextClass = loadClass("javax.servlet.ServletContext")) : servletContextClass, null);

    for (i = 0; i < testList1.getMax(); i++)
    {
      DictionaryData testTable = (DictionaryData)testList1.getItem(i);

      testTable.put("test", prefBundle.getString("TEST"));
      testTable.put("testRendered", "true");
      testTable.put("textRendered", "true");
      testTable.put("sysdbaRendered", "true");
      testTable.put("linkRendered", "true");
      // Child nodes are created at level 1 whatever level the root was given.
      DictionaryData target = CredsUtil.createTreeNode(testTable, "no", 1);
      CredsUtil.addChildToParent(root, target);

    }

    return root;
  }

  public DictionaryData getOracleHomeList(BajaContext ctx)
    throws SQLException
  {
    // unique drops repeated OracleHome/MachineName pairs, since many targets can share one home on
    // a machine.
    String sqlStr = "select unique(p2.property_value), " + "p1.property_value from MGMT_TARGET_PROPERTIES " + "p1, MGMT_TARGET_PROPERTIES p2 WHERE " + "p1.target_guid = p2.target_guid and p1.property_name = 'MachineName' and " + "p2.property_name = 'OracleHome'";

    return CredsUtil.getCacheData(ctx, "prefCredOhomeList", sqlStr);
  }


  public TargetImpl.TestStruct getTestStruct(String tgt_name, String tgt_type, String tgt_guid, BajaContext ctx, OracleConnection conn)
  {
    // tgt_guid is not passed on; the test is built from name and type only.
    return (new HostTestStruct(tgt_name, tgt_type, ctx, conn));
  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ClassNotFoundException)
    {
      throw new NoClassDefFoundError(ClassNotFoundException.getMessage());
    }
  }

  class HostTestStruct extends TargetImpl.TestStruct
  {

    HostTestStruct(String name, String type, BajaContext cx, OracleConnection conn)
    {

      super(name, type, null, cx, conn);
      // Registers both the privileged and the normal credential set, so testCreds checks each one.
      setHash.put("HostCredsPriv", sysdbaHash);
      setHash.put("HostCredsNormal", normHash);
    }


    public void testCreds()
      throws CredsException
    {
      Enumeration e = setHash.elements();
      Hashtable credSet;
      Vector legitSets = new Vector();
      // Weed out empty sets or sets in error
      while (e.hasMoreElements())
      {
        credSet = (Hashtable)e.nextElement();
        // A set the user left blank is skipped. Any other size than 2 means only one of username
        // and password was given, e.g. a username alone gives size 1 and MISSING_VALUES_ERROR.
        if (credSet.isEmpty())
        {
          continue;
        }
        else if (credSet.size() != 2)
        {
          throw new CredsException(prefBundle.getString("MISSING_VALUES_ERROR"));
        }
        else
        {
          legitSets.addElement(credSet);
        }
      }
      // Every set is validated before any test runs, so one incomplete set stops all tests. When
      // both sets are blank, NO_CREDS_ERROR is thrown.
      e = legitSets.elements();
      if (legitSets.isEmpty())
      {
        throw new CredsException(prefBundle.getString("NO_CREDS_ERROR"));
      }
      else
      {
        // Hashtable enumeration order is unspecified, so which set is tested first is not fixed.
        while (e.hasMoreElements())
        {
          credSet = (Hashtable)e.nextElement();
          String[] arr = new String[2];
          arr[0] = (String)credSet.get("username");
          arr[1] = (String)credSet.get("password");
          if (!testHostCreds(arr))
            throw new CredsException(MessageFormat.format(prefBundle.getString("CONNECT_ERROR2"), new Object[] {testTarget, arr[0]}));
        }
      }
    }
  }
}
