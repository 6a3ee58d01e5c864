package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.patch.repaccess.ARUSearchCriteriaSql;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.patch.util.TargetsVectorDOL;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.VectorDOL;

/**
 * Builds the data for the target shuttle in the patch wizard, giving the chosen and selected
 * targets for the patch to apply.
 */
public class ShuttleData
{
  static Class patchResourceBundleClass;

  /* Checks whether the first target of the current shuttle list matches the
   * platform and release of the patch to apply.
   */
  private static boolean validateCurrentTargetList(RenderingContext rc, Connection m_connection, PatchWizardObject pwo, VectorDOL selTargs) throws Exception
  {
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(rc);
    
    long patchToApplyPlat = -1;
    long patchToApplyProd = -1;
    long patchToApplyRelease = -1;
    long targPlatform = -1;
    long targRelease = -1;
    boolean valid = false;
                
    ARUPatchData theARUData = pwo.getARUPatchToApply();
    // Use the patch picked from the ARU lookup list when the wizard's patch is not usable.
    if ((theARUData == null || theARUData.getBugNo() == 0) && pwo.getPatchIdx() != null)
      theARUData = (ARUPatchData) pwo.getARULookupPatches().get(Integer.parseInt(pwo.getPatchIdx()));
    
    patchToApplyProd = theARUData.getProduct();
    patchToApplyPlat = theARUData.getPlatform();    
    patchToApplyRelease = ARUSearchCriteriaSql.getReleaseId(m_connection, theARUData.getRelease(), patchToApplyProd);
    
    if (selTargs != null)
    {
      String tgtName = (String) selTargs.getItem(0).selectValue(rc, "targetName");      
      // Display names may carry a " ( ... )" suffix; everything from the first "(" onward is cut
      // so the name can be looked up.
      int  pIndex = tgtName.indexOf("(");
                            
      if (pIndex != -1)
        tgtName = tgtName.substring(0, pIndex).trim();
                            
      // Determine actual target type , platform.....
      TargetsSql targetSql = TargetsSql.getTargetByName(m_connection, tgtName);
      String ttype = targetSql.getTargetType();
      // fetch the properties of the target now.
      String tlplat = targetSql.getTargetPlatform();
      String tgtbitLen = TargetsSql.getKnownTargetBitLen(m_connection, tgtName, ttype);                            
                            
      // The platform id depends on the bit length as well as the platform name, so a 32-bit and a
      // 64-bit host on the same OS can map to different ids.
      targPlatform = ARUSearchCriteriaSql.getPlatformId(m_connection, tlplat, tgtbitLen);
      // Both releases are resolved against the patch's product, so the two ids can be compared.
      targRelease = ARUSearchCriteriaSql.getReleaseId(m_connection, targetSql.getTargetRelease(), patchToApplyProd);                                                      
    }    
    
    // A generic patch, or one built for the target's platform, may be valid
    if ((patchToApplyPlat == PatchConsts.l_PLATFORM_GENERIC) || (patchToApplyPlat == targPlatform))
    {
      // Exact release match, or a release id within 40 of the target's.
      if (patchToApplyRelease == targRelease)
        valid = true;
      else if (Math.abs(patchToApplyRelease - targRelease) <= 40)
        valid = true;
    }
    
    return valid;
  }
  
  /**
   * Always returns a result with S_STATUS set; any error is caught and reported through S_ERRHDR
   * and S_ERRMSG with status failure, never thrown.
   */
  public static DataObject populateTargetShuttle(RenderingContext rc, 
                                                 String choiceAllField,
                                                 String choiceField)
  {    
    DictionaryData resultData  = new DictionaryData();
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(rc);
    Connection m_connection = EcmSessionUtil.getConnection(rc, bajaCtx);
 
    Vector allTargs  = new Vector();
    Vector chcVect   = new Vector();
    Vector selVect   = new Vector();
    Vector tempVect  = null;

    PatchWizardObject pwo = PatchWizardObject.getHandle(EcmSessionUtil.getHttpSession(rc));
    // Replace the local and session versions of selected
    // targets - as wiz. object is the master copy of data.
    VectorDOL selTargs = pwo.getselTargets();
    VectorDOL chcTargs = pwo.getchcTargets();
    VectorDOL theCurTargs = null;
    
    try
    {  // might be a problem if both are null - in that case just populate
      // the all targets
      if (selTargs != null)
        theCurTargs = selTargs;
      else if (chcTargs != null)
        theCurTargs = chcTargs;
      
      if (theCurTargs != null)
      {
        // Targets have been chosen from the shuttle; the chosen target must
        // match the platform and release of the patch to apply.
        if (validateCurrentTargetList(rc, m_connection, pwo, theCurTargs) == false)
        {
          // Drop the invalid choices.
          selTargs = null;
          chcTargs = null;

          pwo.setselTargets(selTargs);
          pwo.setchcTargets(chcTargs);
          resultData.put(PatchConsts.S_STATUS, PatchConsts.S_SUCCESS);
        }
      }
        
      if (selTargs != null)
      {
        resultData.put(PatchConsts.S_SELECTEDTARGETS, selTargs);
        if (chcTargs != null)
          resultData.put(PatchConsts.S_CHOICETARGETS, chcTargs);
        resultData.put(PatchConsts.S_STATUS, PatchConsts.S_SUCCESS);
      }
      else
      {  // population of AllTargs data and Choice data
        // on the basis of the patch platform and release
        String allTargetType = pwo.getPatchTargetType();
        String ptchPlatform = null;
        String ptchRelease  = null;
        String ptchIdx = null;
        String ptchType = null;

        ARUPatchData ptchAdata = pwo.getARUPatchToApply();
        // A bug number of 0 means the wizard's patch is not usable, so the patch picked from the
        // ARU lookup list is used instead.
        if (ptchAdata != null && ptchAdata.getBugNo()!=0)
        {            
          ptchPlatform = ARUSearchCriteriaSql.getPlatformName(m_connection, ptchAdata.getPlatform());
          ptchRelease = ptchAdata.getRelease();
          ptchType = ptchAdata.getType();
        }
        else
        {  
          // Fall back to the patch selected from the ARU lookup results.
          ptchIdx = pwo.getPatchIdx();                
          if(ptchIdx != null)
          {
            java.util.List patchData = pwo.getARULookupPatches();
            // The index is stored as a string; a non-numeric value or one outside the lookup list
            // throws, and that lands in the failure branch.
            int index = Integer.parseInt(ptchIdx);
            ARUPatchData netPatchData =
              (ARUPatchData) patchData.get(index);
            allTargetType = ARUSearchCriteriaSql.getTargetType(
                                        m_connection, netPatchData.getProduct());
            ptchPlatform = ARUSearchCriteriaSql.getPlatformName(
                                        m_connection, netPatchData.getPlatform());
            ptchRelease = netPatchData.getRelease();
            ptchType = netPatchData.getType();                              
          }            
        }
        Vector dbPatchVect = null;
            
        // If neither patch source gave data, the type, platform and release stay null and are
        // still passed on.
        dbPatchVect = TargetsSql.getTargetsAll(
                                        resultData,
                                        bajaCtx,
                                        pwo,
                                        m_connection,
                                        ptchType,
                                        allTargetType, // Target Type now same as PatchTargetType
                                        ptchPlatform,
                                        ptchRelease);
            
        // Preselect the target to patch, if one is set

        TargetsSql tgt = pwo.getTargetToPatch();
        if (tgt != null)
        {
          Vector selDBvect = new Vector(1);

          // Targets whose bare name equals the target to patch go into the selected list; every
          // other target stays a choice. More than one match adds each one to the same selected
          // list.
          for (int i = 0; i < dbPatchVect.size(); i++)
          {
            TargetsSql dbTgt = (TargetsSql) dbPatchVect.get(i);
            String name     = dbTgt.getTargetName();
                      
            int  pIndex = name.indexOf("(");
            if (pIndex != -1)
              name = name.substring(0, pIndex).trim();
                      
            if (name.equals(tgt.getTargetName()))    // found the selected target
            {
              int targetSelected=1;
              selDBvect.add(dbTgt);
              resultData.put(PatchConsts.S_SELECTEDTARGETS,
                             new TargetsVectorDOL(selDBvect));
            }                    
            else
            {
              chcVect.add(dbPatchVect.get(i));
            }
          }
                
          tempVect = chcVect;
        }
        else       // else just set as Choice targets
        {
          tempVect = dbPatchVect;
        }
            
        TargetsVectorDOL tvd = new TargetsVectorDOL(tempVect);
        resultData.put(PatchConsts.S_CHOICETARGETS, tvd);
        // The full unfiltered list is kept on the wizard object, even when one target was moved to
        // the selected list.
        pwo.setChoiceAllTargets(dbPatchVect);
        resultData.put(PatchConsts.S_STATUS, PatchConsts.S_SUCCESS);
      }
    }
    catch (Throwable e)
    {
      // Loads and caches the resource bundle class on first use; the bundle is picked using the
      // current request.
      ResourceBundle rb = NLSUtil.getBundle((patchResourceBundleClass==null?(patchResourceBundleClass = ShuttleData.classForName("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")):patchResourceBundleClass).getName(), bajaCtx.getServletRequest());
     
      resultData.put(PatchConsts.S_ERRHDR, rb.getString("MSGHDR_LOADTARGETS"));
      // The exception message is appended directly to the localized text and may be "null".
      resultData.put(PatchConsts.S_ERRMSG, rb.getString("MSGERR_LOADTARGETS") + e.getMessage());
      resultData.put(PatchConsts.S_STATUS, PatchConsts.S_FAILURE);
    }        
    return resultData;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
   * checked handling.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
