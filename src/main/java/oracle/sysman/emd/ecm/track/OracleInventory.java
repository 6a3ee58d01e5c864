package oracle.sysman.emd.ecm.track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.comm.ecm.trk.BaseHome;
import oracle.sysman.comm.ecm.trk.BaseInventoryComponent;
import oracle.sysman.comm.ecm.trk.BaseInventoryComponents;
import oracle.sysman.comm.ecm.trk.BasePatchedFile;
import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.comm.ecm.trk.BaseVersionedPatch;
import oracle.sysman.comm.ecm.trk.GettingComponentException;
import oracle.sysman.comm.ecm.trk.PatchInterface;
import oracle.sysman.comm.ecm.trk.TargetInfo;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiFileMapFileEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallPatchSetInvEntry;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixPlatform;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Contains the OUI inventory scraping logic.
 * It primarily builds a BaseInventoryComponents object and wraps it in an Object array together with
 * the warning messages, if any, and returns it.
 */
public class OracleInventory
{
  private static final Category s_log = Category.getInstance(OracleInventory.class.getName());

  private static OracleInventory s_type = null;
  
  // Identity passed to the inventory session
  private static final String OUI_IDENDITY = "ecmtrackclient";

  // Version passed to the inventory session
  private static final String VERSION      = "9.0.1.0.0";

  // Maximum length of a patched file name; longer names are shortened.
  private static final int MAX_COMBINED_FILE_SIZE = 1024;


  // Name of the pointer file; 
  // no need for its full path 
  // because it is under agent home.
  private static final String AGENT_INVENTORY_FILE = "oraInst.loc";

  // The flag for central inventory.
  public static final int CENTRAL_INVENTORY = 0x1;
  
  // The flag for Windows inventory.
  public static final int WINDOWS_INVENTORY = 0x2;

  // The flag for other extra inventory.
  public static final int OTHER_INVENTORY = 0x4;

  // Name of the system property used by OUI
  private static final String OUI_PTR_PROPERTY = "oracle.installer.invPtrLoc";

  // Prefix used in inventory pointer file for inventory pointer lines
  private static final String INVENTORY_PREFIX = "inventory";

  // Prefix used in inventory pointer file for lines of home path before mapping 
  private static final String OLD_HOME_PREFIX = "original home";

  // Prefix used in inventory pointer file for lines of home path after mapping
  private static final String NEW_HOME_PREFIX = "real home";

  // Used to "separate" inventory prefixes from inventory values on corresponding lines.
  private static final String DELIMITER = ":";

  
  /**
   * Creates the BaseInventoryComponents object from the central inventory, the special Windows inventory,
   * the additional inventories listed in a pointer list file and the inventory of the Agent's home.
   * 
   * @param targetInfo The target for which the components are created.
   * 					
   * @param paramArray The parameter array. Element 2 is the location of the file listing additional inventories,
   * 						element 4 is the directory holding the Agent's inventory pointer file.
   * 					
   * @return A two element Object array. First element is the BaseInventoryComponents object, or null if no
   * 						inventory was found.  Second element is a string message (possibly null) indicating any warnings
   * 						encountered during the scraping. 
   * 						
   * @throws GettingComponentException If the OUI classes are missing, or if no inventory was collected and some collection failed. 					   
   */
  public Object[] createLiveSnapshotComponent(TargetInfo targetInfo, String[] paramArray) throws GettingComponentException
  {
     // The target name and type are read but not used.
     targetInfo.getTargetName();
     targetInfo.getTargetType();

     // Collect with the English locale; the original locale is restored after collection.
     Locale defaultLocale = Locale.getDefault();
     // The default locale is changed for the whole JVM during collection and restored below.
     Locale.setDefault(Locale.ENGLISH);

     // Listener messages are collected in this buffer. 
     StringBuffer listenerMessages = new StringBuffer();

     BaseInventoryComponents component = new BaseInventoryComponents();

     ArrayList inventories = null; 

     // check if OUI classes are available.
     try
       {

         Class.forName("oracle.sysman.oii.oiic.OiicStandardInventorySession");        

       }
     // The OUI classes may be missing from the classpath; collection cannot proceed without them.
     catch (ClassNotFoundException cnfe)
       {
        Locale.setDefault(defaultLocale);
        throw new GettingComponentException(getTrkMsgBundle().getString("OUI_CLASSNOTFOUND_EXCEPTION") + cnfe.getMessage());
       }

     // Read the additional inventories, with their home mappings, listed in the pointer list file.
     try{
    	inventories = getOtherInventories(paramArray[2], listenerMessages);
     } catch ( Throwable t ) {
		String errMessage = "Encountered problem(s) when trying to read additional inventories on the host: " + t.getMessage();
		if (s_log.isEnabledFor(Priority.WARN))
			s_log.warn("ECM: " + errMessage);
		listenerMessages.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
     }

     // Add the inventory pointer file of the Agent's home if it exists.
     String agentInvPtrLoc = paramArray[4] + File.separator + AGENT_INVENTORY_FILE;
     try{
	    File file = new File( agentInvPtrLoc );
	    if ( file.exists()){
	    	if ( inventories == null )
	    		inventories = new ArrayList(1);
	    	inventories.add(new Object[]{agentInvPtrLoc, null});
	    }
     } catch ( Throwable t ) {
		String errMessage = "Encountered problem(s) when trying to read additional inventory that includes the Agent's home: " + t.getMessage();
		if (s_log.isEnabledFor(Priority.WARN))
			s_log.warn("ECM: " + errMessage);
		listenerMessages.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
     }

    // Inventory locations already read, so an inventory pointed to more than once is read only once.
    ArrayList readInventoryRoots = new ArrayList(1);

    // A first entry without pointer file holds the home mappings of the central inventory.
    ArrayList mapOfAllHomes = null;
    int firstOtherInventory = 0;
    if(inventories != null && inventories.size() > 0 && ((Object[])inventories.get(0))[0] == null){
		mapOfAllHomes = (ArrayList)((Object[])inventories.get(0))[1];
		firstOtherInventory = 1;
	}

    /*
     * Collect the main central inventory, the special Windows inventory and the additional
     * inventories. If a collection fails, the process continues to gather as much
     * information as possible.
     */
     int failedInventoryFlags = 0;
     StringBuffer failedInventoriesErrorBuf = new StringBuffer();
     boolean inventoryCollected = false;
     try {
        inventoryCollected = collectInventory(component, null, mapOfAllHomes, readInventoryRoots, listenerMessages, false);
     } catch ( Throwable t ) {
    	failedInventoryFlags |= CENTRAL_INVENTORY;
		String errMessage = "Problem encountered when collecting central inventory: " ;
    	if (s_log.isEnabledFor(Priority.WARN))
    		s_log.warn("ECM: " + errMessage + t);
		listenerMessages.append(errMessage + t.getMessage()).append(BaseTrackUtilities.getLineSeparator());
     }
     try {
         inventoryCollected |= collectInventory(component, null, null, readInventoryRoots, listenerMessages, true /* Windows special */);
      } catch ( Throwable t ) {
     	failedInventoryFlags |= WINDOWS_INVENTORY;
 		String errMessage = "Problem encountered when collecting special Windows inventory: " ;
     	if (s_log.isEnabledFor(Priority.WARN))
     		s_log.warn("ECM: " + errMessage + t);
 		listenerMessages.append(errMessage + t.getMessage()).append(BaseTrackUtilities.getLineSeparator());
     }
 		
     if(inventories != null){
    	 int size = inventories.size();
    	  // Starts at 1 when the first entry only carried central inventory mappings, so that
    	  // entry is never read as a pointer file of its own.
    	  for ( int i = firstOtherInventory; i < size; ++i ){
    		    String invPtrLoc = (String)((Object[])inventories.get(i))[0];
    	        try {
    	               inventoryCollected |= 
    	            	   collectInventory(component,
    	            						invPtrLoc, 
    	            						(ArrayList)((Object[])inventories.get(i))[1], 
    	            						readInventoryRoots, 
    							     	    listenerMessages,
    							     	    false /* Windows special */);
    			} catch ( Throwable t ) {
    				failedInventoryFlags |= OTHER_INVENTORY;
    				String errMessage = "Problem encountered when collecting additional OUI inventory \"" 
    					+ invPtrLoc + "\": " ;
    		    	if (s_log.isEnabledFor(Priority.WARN))
    		    		s_log.warn("ECM: " + errMessage + t);
    		    	listenerMessages.append(errMessage + t.getMessage()).append(BaseTrackUtilities.getLineSeparator());
    			}
    	  }
     }

     // Restore the original locale
     Locale.setDefault(defaultLocale);

     // With nothing collected, an error is raised only if some collection failed; if every
     // inventory was simply absent or redundant, a null component is returned with the messages.
     if(!inventoryCollected){
    	if (failedInventoryFlags != 0x0){
    		// The failed inventories buffer is never filled, so this appends only a line
    		// separator.
    		listenerMessages.append(BaseTrackUtilities.getLineSeparator()).append(failedInventoriesErrorBuf);
    		throw new GettingComponentException("Encountered problem(s) when trying to collect OUI inventory : " + (listenerMessages.length()>0 ? listenerMessages.toString() : ""));
    	}
    	return new Object[]{null, (listenerMessages.length() > 0 ? listenerMessages.toString() : null)};
     }
      
     // Perform validation on the inventory data collected
     String warningMessages = component.validate();
     if (warningMessages != null) {
       if (s_log.isEnabledFor(Priority.WARN))
         s_log.warn("ECM: " + warningMessages);
       listenerMessages.append(BaseTrackUtilities.getLineSeparator()).append(warningMessages);
     }
     

     return new Object[]{component, (listenerMessages.length() > 0 ? listenerMessages.toString() : null)};
   }

  
  /**
  * Collects information from one inventory. When data collection is successful,
  * the method returns true, and false in the case of an inventory not being present
  * or already read.
  * 
  * @param component BaseInventoryComponents object to record data.  
  * @param invPtrLoc Inventory pointer file of the inventory to read, or null for 
  * the main central inventory 
  * @param mapOfHomes home mappings, String[]{original home or null, real home}, or null
  * @param inventoryHomes locations of the inventories already read; the location of
  * this inventory is added.
  * @param buf StringBuffer to hold listener messages.
  * @param windowsSpecial true to collect the special Windows inventory.
  * 
  * @return boolean Returns true when data collection is successful, and false in the case
  * of an inventory not being present.
  * 
  * @exception GettingComponentException Reports unexpected problems and OUI specific errors.
   */
  private boolean collectInventory(
                                              BaseInventoryComponents component,
                                              String     invPtrLoc,
                                              ArrayList mapOfHomes,
                                              ArrayList inventoryHomes,
                                              StringBuffer buf,
                                              boolean windowsSpecial)
  throws GettingComponentException
  {
    OiicStandardInventorySession session = null;
    String previousInvPtrLoc = System.getProperty(OUI_PTR_PROPERTY);
    try
      {

        // Point OUI at the given inventory pointer file.
        if (invPtrLoc != null)
        {
          // The property is set process-wide and restored to its previous value when this
          // collection ends, so later sessions in this process are not pointed at this file.
          System.setProperty(OUI_PTR_PROPERTY, invPtrLoc);
        }

        // Get a new session.
        session = new OiicStandardInventorySession(OUI_IDENDITY, VERSION);
        int systemPlatformValue = OiixPlatform.getCurrentPlatform();
        // Assigning 0 when the value is already 0 has no effect.
        if(systemPlatformValue == 0) 
        	systemPlatformValue = 0;				
        
        try
          {
            // The Windows special inventory uses its own initialization and platform value.
            if ( !windowsSpecial  )
              session.initSession(0);
            else
            {
              session.initSession(0, true);
              // The Windows special inventory records its homes with this fixed platform value
              // instead of the detected one.
              systemPlatformValue = 912;
            }
          }
        // No inventory found - this is not an error condition.
        catch (OiiiInventoryDoesNotExistException oidnee)
          {

            return false;
          } 
          catch (OiitTargetLockNotAvailableException otlne) 
          {
        	  throw new GettingComponentException(getTrkMsgBundle().getString("OUI_EXCEPTION") 
        			  + getTrkMsgBundle().getString("TARGETLOCK_EXCEPTION") +otlne.getMessage() + ": " + otlne.getReason());
          }
        catch (IOException ioe) 
          {
      	  s_log.warn("ECM: The inventory pointed to by " + invPtrLoc + " is unreadable.");

      	  throw new GettingComponentException(getTrkMsgBundle().getString("OUI_EXCEPTION") + getTrkMsgBundle().getString("IO_EXCEPTION") + ioe.getMessage());
          }

        // Retrieve control object.
        OiiiInstallAreaControl control = session.getInstallAreaControl();

        // Check whether this inventory has been read in earlier.
        // If yes, do no more
        try {
	        // A failure here is ignored, and the inventory is then read even if it was read
	        // before.
	        String areaRoot = control.getAreaRoot();        	
	        if (inventoryHomes != null && areaRoot != null) {
	        	int len = inventoryHomes.size();
	        	for (int i = 0; i < len; ++i)
	        		if (areaRoot.equals((String)inventoryHomes.get(i))) {
                        s_log.info("ECM: The inventory location file " + invPtrLoc +
                             " is redundant.  It points to the inventory " + areaRoot + ", which has already been read.");
                        return false;
	        		}
	        	// Recorded only after the check, so the first pointer file naming a location wins
	        	// and later ones are skipped.
	        	inventoryHomes.add(areaRoot);
	        }
        } catch (Throwable t) {
        	// Problems determining the inventory location are ignored.
        }

        // Retrieve the install inventory from the control object.
        OiiiInstallInventory theCentralInventory = control.getInstallInventory();

        ArrayList homeList = new ArrayList(3);

        // Create base home for central (non-oracle) inventory
        Vector baseHomeInfoVect = theCentralInventory.getHomes();
        int baseHomeInfoCount = baseHomeInfoVect.size();
        BaseHome baseHome = new BaseHome();
        
        int index = 0;

        // Location of home zero, mapped unless a single unnamed mapping is given.
        String agentHome = getTrkMsgBundle().getString("HOME_ZERO_LOCATION");
        // The home zero location is mapped unless the mappings are exactly one entry with no
        // original home; that single unnamed mapping is kept for the one real Oracle home.
        if(mapOfHomes == null || mapOfHomes.size() != 1 || ((String[])mapOfHomes.get(0))[0] != null){
           agentHome = mapHomeLocation(agentHome, mapOfHomes);
        } 
        else if(baseHomeInfoCount != 1){
       	   // A single mapping without original home is only allowed for an inventory with one home.
       	   String pointerFile = invPtrLoc != null ? invPtrLoc : getTrkMsgBundle().getString("DEFAULT");
       	   Object[] args = {pointerFile};
       	   String message = getTrkMsgBundle().getString("SINGLE_HOME_MAP_FOR_INV_WITH_MULTIPLE_HOMES");
       	   message = BaseTrackUtilities.formatMessage(message, args);
       	   throw new GettingComponentException(message);
        }

        baseHome.init(getTrkMsgBundle().getString("HOME_ZERO_EXTNAME"), agentHome, 
        		                "I", index, systemPlatformValue, false /* agentClonable */);

 
        homeList.add(baseHome);

        // Set maximal value to at least index of central inventory (0)
        int maxIndex = index;

        // Iterate through Oracle homes and store them in homeList. Maintain maxIndex, needed to size mapping array.
        for (int i = 0; i < baseHomeInfoCount; ++i) 
          {
            OiiiOracleHomeInfo baseHomeInfo = (OiiiOracleHomeInfo) baseHomeInfoVect.elementAt(i);
            int type = baseHomeInfo.getHomeType();

            if (type == 0) 
            {
              
              int oohindex = baseHomeInfo.getIndex();
              baseHome = new BaseHome();
              baseHome.init(baseHomeInfo.getUniqueName(), mapHomeLocation(baseHomeInfo.getLocation(), mapOfHomes),
                    		  "O", oohindex, systemPlatformValue, theCentralInventory.checkHomeClonable(baseHomeInfo.getLocation()));
              // Adjust homeIndexTransformations array size based on largest home *index* used.
              if (oohindex > maxIndex)
                {
                  maxIndex = oohindex;
                }

              // Add to the list of home types
              homeList.add(baseHome);
            }

        
          } // end of home for loop


        // Homes already stored in the component object.
        BaseHome[] backUpHomes = component.getBaseHomes();


        // If the array exists, compute its length.
        int backUpLength = 0;

        if (backUpHomes != null) 
        {
          backUpLength = backUpHomes.length;
        }

        // Compute index mappings required.
        int len = homeList.size();
        // Maps inventory home indices to component home indices, and component home indices back to inventory home indices.
        // New homes are added after the existing ones.
        int[] nonSharedHomeIndexTransformations = new int[maxIndex + 1];
        // Indexed by component home index; only the slots from backUpLength on are filled, with
        // the original inventory index of each new home.
        int[] currentHomeList = new int[backUpLength + len];
        
        for (int i = 0; i < len; ++i) 
          {
            BaseHome newHome = (BaseHome) homeList.get(i);
            nonSharedHomeIndexTransformations[ newHome.getIndex() ] = backUpLength + i;
            currentHomeList[ backUpLength + i ] = newHome.getIndex();

            // Each home is renumbered to its slot in the component before being added, so homes
            // from earlier inventories keep their indices.
            newHome.setIndex(backUpLength + i);
          }

    

        // Now add the list of homes.
        try
        {
            component.addHomes(homeList, true);
        }
        catch(IllegalArgumentException iae)
        {
        	throw new GettingComponentException(getTrkMsgBundle().getString("INVALID_INVENTORY") + iae.getMessage());
        }
       

        // Process all homes defined in the list, including home zero.
        for (int h = 0; h < len; ++h) 
        {

          // Turns the component index back into the inventory index, which is what the inventory
          // lookups below expect.
          int workingHomeIndex = currentHomeList[((BaseHome) homeList.get(h)).getIndex()];

          try
          {
            // Call to routines that do all component and patch collection for one Oracle Home.
            mineHomeInventory(component, theCentralInventory, nonSharedHomeIndexTransformations,
                              workingHomeIndex, buf);
          }
          catch (Throwable iracce)
          {
            // getHomeInfo is given the inventory index; if it returns null, the failure here
            // escapes the catch and fails the whole inventory.
            OiiiOracleHomeInfo infoForBadHome = theCentralInventory.getHomeInfo(workingHomeIndex);
            String homeLocation = infoForBadHome.getLocation();
            String errMessage = "Encountered unknown problem(s) with collection of "+" home inventory " + (homeLocation == null ? "" : homeLocation) + " ";
            s_log.warn("ECM: "+errMessage + iracce);
            buf.append(errMessage + iracce.getMessage()).append(BaseTrackUtilities.getLineSeparator());
          }
        } // end for (h)


        // Process all homes collecting installed interim patch information.
        for (int h = 0; h < len; ++h) 
        {
          try
          {
            mineOneOffPatches(control, component, theCentralInventory,
                      nonSharedHomeIndexTransformations, currentHomeList[((BaseHome) homeList.get(h)).getIndex()], buf);


          }
          catch (Throwable irace)
          {
            OiiiOracleHomeInfo infoForBadHome = theCentralInventory.getHomeInfo(currentHomeList[((BaseHome) homeList.get(h)).getIndex()]);
            String homeLocation = infoForBadHome.getLocation();
            String errMessage = "Encountered unknown problem(s) when gathering patch information for home " + (homeLocation == null ? "" : homeLocation) + ": ";
            s_log.warn("ECM: "+errMessage + irace);
            buf.append(errMessage + irace.getMessage()).append(BaseTrackUtilities.getLineSeparator());
          }
        } // end for (h)


        // Before we exit, check if conflicting locks were detected during the session. If yes, fail.
        if (session != null && session.conflictingLocksDetected()) 
        {
        String errMessage = getTrkMsgBundle().getString("CONFLICTING_LOCKS_DETECTED");
        throw new GettingComponentException((errMessage));
              
        }
        return true;
      } // end of try block
    catch (GettingComponentException irace) 
      {
    	throw irace;
      }
    // Any other problem fails the collection of this inventory.
    catch (Throwable iiie) 
      {
        if (invPtrLoc != null)
            {
        	Object[] args = {invPtrLoc};
        	String message = getTrkMsgBundle().getString("FAILED_INVENTORY_COLLECTION_WITH_ARG");
        	message = BaseTrackUtilities.formatMessage(message, args);
        	message = message + iiie.getMessage();
        	throw new GettingComponentException((message));
         }
        else{
	    	 // Tell the client to check for OUI libraries.
	    	 if (s_log.isEnabledFor(Priority.WARN))
	    	 	s_log.warn(" Check emd.properties for OUI classpath entries.");
        	String message = getTrkMsgBundle().getString("FAILED_INVENTORY_COLLECTION");
        	message = message + iiie.getMessage();
        	throw new GettingComponentException((message));
        }
      }
    finally
      {
        // Always ends the session, including on the early false returns for absent or redundant
        // inventories.
        if (session != null) 
          session.endSession();
        if (invPtrLoc != null)
        {
          if (previousInvPtrLoc == null)
            System.getProperties().remove(OUI_PTR_PROPERTY);
          else
            System.setProperty(OUI_PTR_PROPERTY, previousInvPtrLoc);
        }
      }
  }


  /*
   * Maps a home location through the home mappings. A mapping without original home
   * maps any location. Returns the location unchanged if no mapping applies.
   */
  private String mapHomeLocation(String homeLocation, ArrayList mapOfHomes) {
	  if(mapOfHomes==null)
		  return homeLocation;
	  // The location is compared without a trailing slash because original homes are stored that
	  // way when the pointer list file is read.
	  String trimmedLocation = removeSlashIfAny(homeLocation);
	  // The first matching mapping wins; a mapping with a null original home matches any location,
	  // so entries after it are never reached.
	  for(int i = 0, len = mapOfHomes.size();i < len;i++){
		 String mapFrom = ((String[])mapOfHomes.get(i))[0];
		 if(mapFrom == null || trimmedLocation.equals(mapFrom))
			return ((String[])mapOfHomes.get(i))[1]; 
	  }
	  return homeLocation;
  }


  /**
    * Reads the file listing additional inventories. Returns null when the location is null, the file does not
    * exist or lists no inventory. Otherwise returns a list of Object[]{inventory pointer file, home mappings}.
    * The inventory pointer file is null for mappings given before any inventory line; they apply to the
    * central inventory. Home mappings are null or a list of String[]{original home or null, real home}.
	**/
  private ArrayList getOtherInventories(final String inventoryPointerLocation, final StringBuffer buf) throws IOException, ConcurrentModificationException
  {
	
	String eol = BaseTrackUtilities.getLineSeparator();
    // Return null if inventory pointer location in properties is not found.
    if (inventoryPointerLocation == null) 
    	return null;

    BufferedReader bufferedReader = null;

    try
      {
        ArrayList resultList = new ArrayList();

        File inventoryPointerFile = new File(inventoryPointerLocation);

        // If the file does not exist, this is not the exception condition. It means that no additional inventories exist on the host.
        if (!inventoryPointerFile.exists()) 
          	return null;

        long modificationTick = inventoryPointerFile.lastModified();       

        try 
          {
            bufferedReader = new BufferedReader(new FileReader(inventoryPointerFile));
          }
        catch (FileNotFoundException fnfe)
          {
            return null;
          }

        String readMe;

        // Inventory of the current section; null before the first inventory line
        String lastReadInInventory = null;
        // Home mappings of the current section
        ArrayList homeMappings = null;
        // Original home waiting for its real home line
        String aFile = null;
        // An original home line was read and waits for its real home line
        boolean addOriginalHomeToList = false;
        // The current section has to be added to the result
        boolean addInventoryToList = false;
        // A real home line without original home was read; it maps the only home
        boolean singleHomeMapped = false;
        // The last mapping line read was a real home line
        boolean lastLineWasRealHome = false;

        while ((readMe = bufferedReader.readLine()) != null) 
        {
                readMe = readMe.trim();

                if(readMe == null || readMe.length() == 0 || readMe.startsWith("#"))
              	  continue;
                
                if(readMe.startsWith(INVENTORY_PREFIX + DELIMITER)){
              	  // After trim the value is never null, so the whitespace-only branches below are
              	  // not reached; an empty inventory value is kept as is.
              	  String pten = readMe.substring((INVENTORY_PREFIX + DELIMITER).length());
              	  if(pten != null){
              		  pten = pten.trim();
              		  if(pten != null){
              			  if(addInventoryToList){
              				  // The previous section is closed before the new inventory line
              				  // starts its own mappings.
              				  addReadInInventory(lastReadInInventory, homeMappings, resultList, addOriginalHomeToList, buf);
              			  }

              			  lastReadInInventory = pten;

              			  addInventoryToList = true; 	
              			  addOriginalHomeToList = false;
              			  lastLineWasRealHome = false;
              			  singleHomeMapped = false;
              			  homeMappings = null;
                    
              		  }else{
              			  String errMessage =  "Ignoring inventory line in " + inventoryPointerLocation + " with no " + INVENTORY_PREFIX + " on it; only white space." ;
              			  if (s_log.isEnabledFor(Priority.WARN))
              				  s_log.warn("ECM: " + errMessage );
              			  buf.append(errMessage).append(eol);
              		  }
              	  }else{
              		  String errMessage =  "Ignoring inventory line in " + inventoryPointerLocation + " with no " + INVENTORY_PREFIX + " on it.";
              		  if (s_log.isEnabledFor(Priority.WARN))
              			  s_log.warn("ECM: " + errMessage );
              		  buf.append(errMessage).append(eol);
              	  }
                }else if(readMe.startsWith(OLD_HOME_PREFIX + DELIMITER)){
              	  String pten = readMe.substring((OLD_HOME_PREFIX + DELIMITER).length());
              	  if(pten != null){
              		  pten = pten.trim();
              		  if(pten != null){
              			  if(addOriginalHomeToList){
              				  String errMessage =  "Ignoring original home line which follows another original home line: each original home line should follow real home or inventory line." ;
              				  if (s_log.isEnabledFor(Priority.WARN))
              					  s_log.warn("ECM: " + errMessage );
              				  buf.append(errMessage).append(eol);
              			  }else if(singleHomeMapped){
              				  String errMessage =  "Encountered real home line after inventory line indicating that there is at most one home and no more home mappings will follow. Then, however, encountered original home line. It is ignored." ;
              				  if (s_log.isEnabledFor(Priority.WARN))
              					  s_log.warn("ECM: " + errMessage );
              				  buf.append(errMessage).append(eol);
              			  }else{
              				  aFile = removeSlashIfAny(pten);
              				  addInventoryToList = true;
              				  addOriginalHomeToList = true;
              				  lastLineWasRealHome = false;
              			  }
              		  }else{
              			  String errMessage =  "Ignoring original home line in " + inventoryPointerLocation + " with no " + OLD_HOME_PREFIX + " path on the line; only white space." ;
              			  if (s_log.isEnabledFor(Priority.WARN))
              				  s_log.warn("ECM: " + errMessage );
              			  buf.append(errMessage).append(eol);
              		  }
              	  }else{
              		  String errMessage =  "Ignoring original home line in " + inventoryPointerLocation + " with no " + OLD_HOME_PREFIX + " path on the line.";
              		  if (s_log.isEnabledFor(Priority.WARN))
              			  s_log.warn("ECM: " + errMessage );
              		  buf.append(errMessage).append(eol);
              	  }
                }else if(readMe.startsWith(NEW_HOME_PREFIX + DELIMITER)){
              	  String pten = readMe.substring((NEW_HOME_PREFIX + DELIMITER).length());
              	  if(pten != null){
              		  pten = pten.trim();
              		  if(pten != null){
              			  if(lastLineWasRealHome){
              				  String errMessage =  "Ignoring real home line which follows another real home line: each real home line should follow original home or inventory line." ;
              				  if (s_log.isEnabledFor(Priority.WARN))
              					  s_log.warn("ECM: " + errMessage );
              				  buf.append(errMessage).append(eol);
              			  }else{
              				  if(homeMappings == null) homeMappings = new ArrayList();
              				  if(addOriginalHomeToList){
              					  // The pending original home is paired with this real home.
              					  homeMappings.add(new String[] { aFile, pten });
              				  }else{
              					  homeMappings.add(new String[] { null, pten });
              					  // A real home with no pending original home maps every home of
              					  // this inventory.
              					  singleHomeMapped = true;
              				  }
              				  addInventoryToList = true;
              				  addOriginalHomeToList = false;
              				  lastLineWasRealHome = true;
              			  }
              		  }else{
              			  String errMessage =  "Ignoring real home line in " + inventoryPointerLocation + " with no " + NEW_HOME_PREFIX + " path on the line; only white space." ;
              			  if (s_log.isEnabledFor(Priority.WARN))
              				  s_log.warn("ECM: " + errMessage );
              			  buf.append(errMessage).append(eol);
              		  }
              	  }else{
                  	  String errMessage =  "Ignoring real home line in " + inventoryPointerLocation + " with no " + NEW_HOME_PREFIX + " path on the line.";
                  	  if (s_log.isEnabledFor(Priority.WARN))
                  		  s_log.warn("ECM: " + errMessage );
                  	  buf.append(errMessage).append(eol);
              	  }
                }
        }

        // Add the last section read.
        if(addInventoryToList){
                addReadInInventory(lastReadInInventory, homeMappings, resultList, addOriginalHomeToList, buf);
        }

        // The file changed while being read; its content cannot be trusted.
        if (modificationTick != inventoryPointerFile.lastModified()) 
        {
                throw new ConcurrentModificationException("File \"" + inventoryPointerLocation + "\" has changed while it was being read. "
                  + "Any inventories inside were ignored.");

        }
        // Mappings before the first inventory line yield an entry with a null inventory, which the
        // caller treats as central inventory mappings.
        return resultList.isEmpty() ? null : resultList;          
      }
    finally
      {
        if (bufferedReader != null) try {bufferedReader.close();}catch(Throwable t){}
      }
      
  }


  /*
   * Adds an inventory with its home mappings to the list. Warns if an original home line
   * was left without its real home line.
   */
  private void addReadInInventory(String inventory, ArrayList homeMappings, ArrayList resultList,
		  boolean originalHomePending, StringBuffer buf) {
	  // The section is added even when its original home line is still pending; that home is
	  // dropped and only warned about.
	  resultList.add(new Object[]{inventory, homeMappings});
	  if(originalHomePending){
		  String errMessage =  "Ignoring original home line which is followed by inventory line: each original home line should be followed by real home line." ;
		  if (s_log.isEnabledFor(Priority.WARN))
			  s_log.warn("ECM: " + errMessage );
		  buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
	  }
  }


  private String removeSlashIfAny(String home) {
	  // Removes at most one trailing slash or backslash: "/u01/home//" becomes "/u01/home/".
	  if (home.endsWith("\\") || home.endsWith("/")){
		  return  home.substring(0, home.length() - 1);
	  }
	  return home;
  }


  /**
     *Mines one home's inventory for components, versioned patches, patch sets and dependees.  
     *
     *@param comps - the object being filled with data
     *@param centralInventory - the inventory being read
     *@param nonSharedHomeIndexTransformations - maps inventory home indices to home indices in comps
     *@param idx - the home to be looked at in centralInventory
     *@param buf - holds listener messages
     */
  private void mineHomeInventory(
			   BaseInventoryComponents comps,
		       OiiiInstallInventory centralInventory, 
		       int[] nonSharedHomeIndexTransformations, 
		       int idx,
		       StringBuffer buf
		      )
  {
      	  // Component created or updated for the current entry; dependees are added to it.
      	  BaseInventoryComponent targetComponent = null;
		  
      	  // The current home
		  BaseHome currHome = comps.getBaseHomes()[nonSharedHomeIndexTransformations[idx]];    

      	  // Holds the components that are part of the current home
      	  Vector completeCompSet = centralInventory.getAllCompsVect(idx);
		  int setSize = completeCompSet.size();

	      for (int i = 0; i < setSize; ++i) 
	        {
	          OiiiCompInvEntry compInfo = (OiiiCompInvEntry) completeCompSet.elementAt(i);
	          targetComponent = null;
	          OiiiCompInstallID cid = compInfo.getCompInstallID();
	          OiiiVersion baseVersion = compInfo.getVersion();

	          OiiiInstallCompInvEntry iactk = centralInventory.getInstallCompInvEntry(cid, idx);
	          OiiiVersion builtVersion = iactk.getInstallerVersion();
	          // Both built and inventory versions come from the installer version.
	          OiiiVersion inventoryVersion = iactk.getInstallerVersion();

	          String installTime = "";
	          
	              Vector languageVect = compInfo.getLanguages();
	              String languagesCSV = "";
	              int langSize = languageVect.size();
	              for (int k = 0; k < langSize; k++)
	                {
	                  if (k > 0) 
	                    {
	                      languagesCSV = languagesCSV + ",";
	                    }

	                  languagesCSV = languagesCSV + languageVect.elementAt(k);
	                }
	           
      		
	              OiiiOracleHomeInfo homeInfo = centralInventory.getHomeInfo(idx);
	              // Patch set
	              if ( cid.getCompType() == 4)
	                {
	                  OiiiInstallPatchSetInvEntry patsect = (OiiiInstallPatchSetInvEntry) iactk;

	                  Date refDate = patsect.getInstallTime();
	                  if(refDate != null){
	                      Timestamp ts = BaseTrackUtilities.convertDateToTS(refDate);
	                
	                      installTime =  BaseTrackUtilities.convertTSToString(ts);
	                  }

	                  String description = patsect.getDescription();

	                  currHome.getOrCreatePatchSet(cid.getName(), baseVersion.getVerString())
	                    .init( installTime, compInfo.getName(), description, builtVersion.getVerString(),
	                          inventoryVersion.getVerString());
	                }
	              // Versioned patch on a base component
	              else if(cid.getCompType() == 2 )
	                {
	                  OiiiInstallPatchInvEntry oiitk = (OiiiInstallPatchInvEntry) iactk;
	                  OiiiCompInstallID baseCid = oiitk.getBaseID();
	                  OiiiVersion compBaseVersion = baseCid.getVersion();
	                  // A versioned patch is stored on its base component, created if missing, and
	                  // becomes the target for dependees.
	                  targetComponent = comps.getOrCreateComponent(nonSharedHomeIndexTransformations[idx], baseCid.getName(),
	                                                               compBaseVersion.getVerString());

                      String patchInstallTime = "";

	                  Date refDate = iactk.getInstallTime();
	                  if(refDate != null){
	                       Timestamp ts = BaseTrackUtilities.convertDateToTS(refDate);
         
	                        patchInstallTime =  BaseTrackUtilities.convertTSToString(ts);
	                   }
	                  BaseVersionedPatch versionedPatch = new BaseVersionedPatch(targetComponent);
	                  versionedPatch.init(cid.getName(), baseVersion.getVerString(), 
	                		  iactk.getProdHomeLoc(), patchInstallTime, 
	                		  compInfo.getName(), iactk.getDescription(),
	                          languagesCSV, builtVersion.getVerString(),
	                          inventoryVersion.getVerString());
	                  
	                  targetComponent.setVersionedPatch(versionedPatch);

	                  // If associated to a patch set, add the patch to that patch set.
	                  OiiiCompIdOhPair iipspidoh = oiitk.getPSetIDOH();
	                  if ( iipspidoh != null) 
	                    {
	                      OiiiCompInstallID csid = iipspidoh.getCompID();
	                      // The patch set may sit in another home, so its home index is
	                      // transformed separately.
	                      comps.getBaseHomes()[nonSharedHomeIndexTransformations[iipspidoh.getOHIndex()]]
	                        .getOrCreatePatchSet(csid.getName(), csid.getVersion().getVerString())
	                        .addVersionedPatch(versionedPatch);
	                    
	                    }
	                }
	              
	              // Regular installed component
                  else if ( cid.getCompType() == 1)
                    {

                      Date instalDate = null; 
                      String compInstallTime = "";

                      instalDate = iactk.getInstallTime();
                      if(instalDate != null){
                          Timestamp ts = BaseTrackUtilities.convertDateToTS(instalDate);
 
                          compInstallTime =  BaseTrackUtilities.convertTSToString(ts);
                      }

                      targetComponent = comps.getOrCreateComponent(nonSharedHomeIndexTransformations[idx], cid.getName(), baseVersion.getVerString());
                      targetComponent.init(iactk.getProdHomeLoc(),
                                                   builtVersion.getVerString(),
                                                   inventoryVersion.getVerString(), 
                                                   languagesCSV, 
                                                   compInfo.isTopLevel(), 
                                                   compInfo.getDescription(),
                                                   compInfo.getName(),
                                                   compInstallTime);
      		  
                      
                    }
		            
                  /* 
                     DEPENDEES ANALYSIS
                    - Add the dependees of this entry to the target component, skipping duplicates. 
                  */
                  Vector dependees = compInfo.getDependees();
                  int dependeesSize = dependees.size();
                  ArrayList duplicatesCheckHelper = null; 
	
                  for (int ii = 0; ii < dependeesSize; ++ii) 
                    {

                      OiiiCompIdOhPair dep = (OiiiCompIdOhPair) dependees.elementAt(ii);

                      // Each dependee is looked up in the home it names, which may differ from the
                      // current one.
                      OiiiCompInvEntry compInfoInDependent = centralInventory.getCompatCompEntry(dep.getCompID(), dep.getOHIndex());
      		  
                      if (compInfoInDependent != null )
                        {
                       	  OiiiCompInstallID cidInDependent = compInfoInDependent.getCompInstallID();
                          OiiiVersion baseVersionInDependent = cidInDependent.getVersion();

                          int targetOhIndex = nonSharedHomeIndexTransformations[dep.getOHIndex()];
                          String compName = cidInDependent.getName();
                          String compVersion = baseVersionInDependent.getVerString();
                        	  
                          if (duplicatesCheckHelper == null) 
                        	  duplicatesCheckHelper = new ArrayList(1);
                          if (targetComponent != null && !checkForDuplicates(duplicatesCheckHelper, targetOhIndex, compName, compVersion))
                       	  comps.addDependee(targetComponent, targetOhIndex,
            								compName, compVersion);
                        }
                      else {
                           String errMessage = "Unknown Dependee Error. ";
                           Object [] para = 
                              new Object[] {compInfo.getName() == null ? "" : compInfo.getName() ,
                           					baseVersion.getVerString() == null? "" : baseVersion.getVerString() };

			   			   errMessage = errMessage + "Home: " + homeInfo.getName() + ", Home Location " + homeInfo.getLocation() 
							   				+ ", Component: " + (String)para[0] + ", Component Version: " + (String)para[1]
							   				+ ". Ignoring the dependee and continuing.";
						   s_log.warn("ECM: "+errMessage);
						   buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
                      
                      }
                    } // end of for loop
	        
}
	      
  }




  /*
   * Checks for ArrayList if an entry associated with input parameters with same content
   * exists. If it does, returns true. Otherwise, adds that entry and returns false.
   */
   
  private boolean checkForDuplicates (ArrayList duplicatesCheckHelper, int targetOhIndex, String compName, String compVersion) {	   
	// The key joins name, version and home with spaces; names containing spaces could make
	// distinct entries collide.
	String element = compName  + " " + compVersion + " " + targetOhIndex;
    int duplicatesCheckHelperSize = duplicatesCheckHelper.size();
    for (int j = 0; j < duplicatesCheckHelperSize; j++)
      if (element.equals((String)duplicatesCheckHelper.get(j)))
          return true;
    duplicatesCheckHelper.add(element);
    return false;
  }

  /**
     * Goes through all interim patches of a given home, recording each patch with the components it applies to,
     * its bugs and its patched files.
     *
     *@param control - the install area control
     *@param component - the object being filled with data
     *@param centralInventory - the inventory being read
     *@param nonSharedHomeIndexTransformations - maps inventory home indices to home indices in component
     *@param index - the home to be looked at in centralInventory
     *@param buf - holds listener messages
     */
  private void mineOneOffPatches(
                          OiiiInstallAreaControl control, 
                          BaseInventoryComponents component, 
                          OiiiInstallInventory centralInventory, 
                          int[] nonSharedHomeIndexTransformations, 
                          int index,
                          StringBuffer buf)
  {
	BaseHome home = component.getBaseHomes()[nonSharedHomeIndexTransformations[index]];
    // File names already registered in this home
    HashMap fileSet = new HashMap(1);

    Vector inventoryEntries = centralInventory.getAllOneoffInvEntries(index);
    int size = inventoryEntries.size();
    for (int i = 0; i < size; i++) 
      {
        OiiiInstallOneoffInvEntry entry = (OiiiInstallOneoffInvEntry) inventoryEntries.elementAt(i);
        String id = entry.getID().getID();
        String description = entry.getDescription();
        boolean rollbackable = entry.isRollbackable();
        Timestamp timestamp;
        Date refDate = entry.getTimestamp();
        if (refDate != null) 
          timestamp = BaseTrackUtilities.convertDateToTS(refDate);
        else 
          timestamp = null;
       
        PatchInterface patch = home.addPatch(
                                                   id, 
                                                   timestamp,
                                                   description,
                                                   rollbackable);
        // Adding the patch to the components it applies to
        Vector baseIVs = entry.getCompatBaseComps();
        for (int j = 0; j < baseIVs.size(); j++)
          {
            OiiiCompIdOhPair compIIDOH = (OiiiCompIdOhPair) baseIVs.elementAt(j);
            OiiiCompInstallID tempCompID;
            // The component is looked up in the current home, but recorded under the home index
            // the pair names.
            OiiiCompInvEntry tempCompination = centralInventory.getCompInvEntry(compIIDOH.getCompID(), index);
            if (tempCompination != null)
              {
                tempCompID = tempCompination.getCompInstallID();

                if (tempCompID.getCompType() == 1) 
                {
                   BaseInventoryComponent comp = 
                           component.getOrCreateComponent(nonSharedHomeIndexTransformations[compIIDOH.getOHIndex()], tempCompID.getName(), 
                        		   tempCompID.getVersion().getVerString());
                         
                   comp.addPatch(patch);
                }
                else if (tempCompID.getCompType() == 2)
                {
                              
                    int oitpComponentHomeIndex = compIIDOH.getOHIndex();
                    // Type 2 ids are cast to the patch id type to reach the base version.
                    OiiiPatchInstallID patchIID = (OiiiPatchInstallID) tempCompID;    
                       
                    // A patch is recorded on its base component version
                    String versionForME =  patchIID.getBaseVersion().getVerString();                      
                    
                	BaseInventoryComponent comp = 
                        component.getOrCreateComponent(nonSharedHomeIndexTransformations[oitpComponentHomeIndex], tempCompID.getName(), versionForME);
    
                	comp.addPatch(patch);
                                                                           
                }
                else
                {
                   	
                   String errMessage =  "Oracle Inventory in an inconsistent state." ;
                    	errMessage = errMessage + "Interim patch " + id + " is of an unknown type.";
                        s_log.warn("ECM: " + errMessage);
                        buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator()); 
                    }
                  
              }
            
          }
                
        // adding bugs to patches
        Vector bugs = entry.getBugs();
        for (int j = 0; j < bugs.size(); j++)
          {
            patch.addBug((String) bugs.elementAt(j), null);
          }
                
        // adding files to patches
        Vector files = entry.getFilesPatched();
        String file = null;
        for (int j = 0; j < files.size(); j++)
          {
            OiiiFileMapFileEntry filePath = (OiiiFileMapFileEntry) files.elementAt(j);
            if (filePath == null) 
              {
                String errMessage =  "file number " + j + " in interim patch " + id + " is invalid." ;
                s_log.warn("ECM: "+ errMessage);
                buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
                continue;
              }
            else 
              {
                file = filePath.getFilePath();
                if (file == null) 
                  {
                    String errMessage = "file path for " + filePath.getName() + " in interim patch " + id + " is invalid.";
                    s_log.warn("ECM: "+ errMessage);
                    buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
                    continue;
                  }
                // Prefix the paths of the owning file entries
                while ((filePath = filePath.getOwnerFileEntry()) != null) 
                  {
                    String parentFileString = filePath.getFilePath();
                    if (parentFileString == null)
                      {
                        String errMessage =  "Parent file path for " + filePath.getName() + " in interim patch " + id + " is invalid." ;
                        s_log.warn("ECM: "+ errMessage);
                        buf.append(errMessage).append(BaseTrackUtilities.getLineSeparator());
                        // This continue never advances filePath, so a null parent path repeats the
                        // same warning without end.
                        continue;
                      }
                    // Owner paths are prefixed outward, giving "outer : inner : file".
                    file = parentFileString + " : " + file;
                  }
                // Shorten file names that are too long.
                boolean shortened = false;
                if (file.length() > MAX_COMBINED_FILE_SIZE) 
                  {
                    String message = "File name \"" + file + "\" is too long. " + "(This file is affected by patch " + patch.getId()
                             + " applied to home " + home.getLocation() + ".)";
                             if (s_log.isEnabledFor(Priority.WARN))
                               s_log.warn("ECM: "+ message);

                             buf.append(message).append(BaseTrackUtilities.getLineSeparator());
                             // Keeps the first 1024 characters; two long names sharing that prefix
                             // then clash below.
                             file = file.substring(0, MAX_COMBINED_FILE_SIZE );
                             String informMe = "Shortening the file name to \"" + file + "\".";
                             if (s_log.isEnabledFor(Priority.WARN))
                               s_log.warn("ECM: "+ informMe);
                             buf.append(informMe).append(BaseTrackUtilities.getLineSeparator());
                             shortened = true;
                  }
                	
                  if (fileSet.containsKey(file)) 
                    {
                      String message = "File name " + "\"" + file
                                   + "\" is the same as a " + "file name already registered in home " + home.getLocation() + ". ";

                           message += shortened ? "(Shortening of the file name(s) may have contributed to the file"
                             + " name clash.)" : "";
                          
                           message += " This file is ignored.";

                           if (s_log.isEnabledFor(Priority.WARN))
                             s_log.warn("ECM: "+ message);

                           buf.append(message).append(BaseTrackUtilities.getLineSeparator());
                    }
                  else 
                    {
                      fileSet.put(file, null);
                      patch.addFile((BasePatchedFile) home.addFile(file, null), null, null);
                    }
              }
          }
      }
	
  }//end of mineOneOffPatches


  public static ResourceBundle getTrkMsgBundle()
	{
	  return SnapshotFactory.getTrkMsgBundle();
	}
  


}
