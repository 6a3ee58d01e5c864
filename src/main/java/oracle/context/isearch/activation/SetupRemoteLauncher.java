package oracle.context.isearch.activation;

import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationDesc;
import java.rmi.activation.ActivationGroup;
import java.rmi.activation.ActivationGroupDesc;
import java.rmi.activation.ActivationGroupID;
import java.rmi.activation.ActivationSystem;
import java.util.Hashtable;
import java.util.Properties;

/**
 * One-shot setup that registers the activatable crawler launcher with rmid and binds its stub in
 * the RMI registry. It always ends by exiting the VM.
 */
public class SetupRemoteLauncher
{
	private static boolean s_debug = false;

	public static void main(String[] argv) throws Exception
	{
		String policyfile = null,
        codebase = null,
        ks_path = null,
        rmidPortStr = null,
        registryPortStr = null;
    
    // Exactly five arguments are required, in the order shown in the usage line. Any other count
    // exits with status 1.
    if (argv.length != 5)
    {
      System.err.println("Usage: SetupRemoteLauncher "+
                         "<rmi_policy_file> <codebase> <trust_store_path> <rmid port> <rmiregistry port>");
	    System.exit(1);
    } 
    else 
    {
      String host = InetAddress.getLocalHost().getHostName();

      policyfile = argv[0];
      codebase = argv[1];
      ks_path = argv[2];
	  rmidPortStr     = argv[3];
	  registryPortStr = argv[4];
      
      if (s_debug)
      {
        System.out.println("rmid port = " + rmidPortStr);
        System.out.println("registry port = " + registryPortStr);
      }
      
      // RMI loads classes from a remote codebase only when a security manager is installed.
      System.setSecurityManager(new RMISecurityManager());

      if (s_debug)
      {
        System.out.println("Testing activation registry = " + rmidPortStr);
      }
      String activationURL = "rmi://" + host + ":" + rmidPortStr +
          "/java.rmi.activation.ActivationSystem";
      
      // The result is discarded. The lookup only checks that rmid answers on the given port, and
      // it throws before anything gets registered.
      Naming.lookup(activationURL);

      // These become property overrides for the activation group's VM.
      Properties props = new Properties();
      props.put("java.security.policy", policyfile);
	    props.put("java.rmi.activation.port", rmidPortStr );

      if (s_debug)
      {
        System.out.println("policy = " + policyfile);
        System.out.println("codebase = " + codebase);
      }
      //    
      //	  	Create an activation group descriptor carrying the policy
      //	  	and activation port properties
      //
        
      ActivationGroupDesc groupDesc = new ActivationGroupDesc(props, null);
      if (s_debug)
      {
        System.out.println("group: location = "+groupDesc.getLocation());
        System.out.println("group: properties = "+groupDesc.getPropertyOverrides());
        System.out.println("jdoe: calling getSystem");
      }
     //   
     //  	Create an activation group using the above descriptor
     //
     ActivationSystem system = ActivationGroup.getSystem();
     ActivationGroupID groupID = system.registerGroup(groupDesc);
     if (s_debug)
       System.out.println("jdoe: calling createGroup");
     // Incarnation 0 is the first incarnation of the group just registered.
     ActivationGroup.createGroup(groupID, groupDesc, 0);
     //  
     //	Each object descriptor encapsulates the information needed to 
     //   activate an object: its group, its class name, its code 
     //	location (the location from where the class file is loaded),
     //	and a "marshalled" object that can contain object-specific 
     //	initialization data. 
     //   Create an object descriptor for the activatable crawler launcher.
     //
     String imt_jar = codebase ;
     Hashtable inner_map = new Hashtable();	
     // This key must match the one the socket factory constructors read.
     inner_map.put("trust_store",ks_path);

     MarshalledObject arg_mo = new MarshalledObject(inner_map);

     if (s_debug)
       System.out.println("jdoe: calling activationDesc");
     ActivationDesc desc =
       new ActivationDesc("oracle.context.isearch.activation.ActivatableCrawlerLauncher", imt_jar, arg_mo);

     //  
     //	While previous descriptors encapsulate the information needed to
     //  	(persistently) describe an activatable object, to obtain a 
     //   reference to an object that will be activated upon method
     //  	invocation, an activation descriptor must be registered as well
     //  	with the activation system.
     //   Using the object's descriptor, create an activatable object.
     //
     if (s_debug)
        System.out.println("jdoe: calling register");
     // Registering returns a stub without creating the object. Activation happens on the first
     // remote call.
     ActivatableCrawlerLauncherInterface obj = (ActivatableCrawlerLauncherInterface)
		Activatable.register(desc);

     if (s_debug)
       System.out.println("jdoe: calling getLocalHost");
	  String obj_url = "rmi://" + host + ":"+registryPortStr+"/ActivatableCrawlerLauncher"; 
     // Rebind replaces any existing binding under this name, so rerunning setup does not fail on
     // an old entry.
     Naming.rebind(obj_url, obj);
     System.exit(0);
	  }
	}
}
