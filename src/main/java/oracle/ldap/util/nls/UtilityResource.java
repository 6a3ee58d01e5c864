/*
 * Supplies the English text for a set of message keys through the standard ResourceBundle lookup,
 * so code can fetch a message by key rather than embedding the text. The base class reads the
 * key/text pairs in the static array returned by getContents into its own lookup table, which is
 * what answers calls such as getString. Keys are plain strings matched exactly, including the one
 * written with a space rather than an underscore. Values with {0} or {1} are patterns in the form
 * that java.text.MessageFormat fills. Values ending in ": " or a space read as a lead-in for text
 * joined after them.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * This is a ListResourceBundle class. This class defines all the messages
 * That needs to be translated for the Utility code.
 */
public class UtilityResource extends ListResourceBundle
{

  /**
   * This method returns the list of contents to be localized.
   * The messages are stored in a 2D array.
   */

  public Object[][] getContents()
  {
    // ListResourceBundle calls this once, on the first lookup, and copies each pair into its own
    // map keyed by the first element, so this shared array is returned directly. A change to an
    // entry made after that first load is not seen by this bundle. A null key or value makes that
    // load throw NullPointerException. If a key appeared twice, the later pair would replace the
    // earlier one. A key missing here, and from any parent bundle, makes getString throw
    // MissingResourceException. Each value is a String, so getString can return it without a
    // ClassCastException.
    return contents;
  }

  /**
   * The first field stores the message keys and the
   * second field holds the value for those messages.
   */

  static final Object[][] contents = {
             {"ORACLE_HOME_NOT_SET","The environment variable ORACLE_HOME not set"},
             {"NO_SUBSTITUTION_VARIABLES",
              "Substitution variable not specified. At least one substitution variable must be specified"},
             {"UNABLE_TO_WRITE_TO_LOG_FILE",
              "Cannot create log file. The log messages will be re-directed to standard error stream"},
             {"INPUT_FILE_DOES_NOT_EXIST","The specified input file does not exist"},
             {"OUTPUT_FILE_ALREADY_EXISTS","Cannot create the output file. Output file already exists"},
             {"INPUT_FILE_ACCESS_RESTRICTION","Access denied, cannot read from the input file"},
             {"OUTPUT_FILE_ACCESS_RESTRICTION","Access denied, cannot create to the output file"},
             {"INPUT_FILE_NO_DATA","Check the input file. Zero byte input file"},
             {"NOT_ALL_PARAMETERS_ARE_PROVIDED",
              "Not all the required parameters are provided. The required parameters are Input_file,Output_file and at least one substitution variable"},
             {"PARAMETER_NAME_NOT_SPECIFIED","Parameter Name not specified. Please specify"},
             {"PARAMETER_VALUE_NOT_SPECIFIED","Parameter value not specified. Please specify"},
             {"ERROR_WHILE_PARSING_PARAMETER","Error while parsing the input parameters. Please verify"},
             {"INPUT_PARAMETER_NOT_SPECIFIED","Input_File parameter not specified. Please specify"},
             {"OUTPUT_PARAMETER_NOT_SPECIFIED","Output_File parameter not specified. Please specify"},
             {"MIGRATIONS_STARTS","Migration of LDIF data to OID starts"},
             {"INPUT_FILE","Input file"},{"OUTPUT_FILE","Output file"},
             {"SUBSTITUTION_VARIABLES","Substitution Variables"},
             {"MIGRATION_ERROR","Error occurred while migrating LDIF data to OID"},
             {"MIGRATION_COMPLETE","Migration of LDIF data completed. All the entries are successfully migrated"},
             {"MIGRATION_FAILED","Migration of LDIF data failed. Not all the entries are successfully migrated"},
             {"HOST_PARAMETER_NOT_SPECIFIED","Directory server name not specified. When -lookup option is used the host parameter should be specified"},
             {"BIND_DN_PARAMETER_NOT_SPECIFIED","Bind Dn parameter name not specified. When \"-lookup | -load | -reconcile\" option is used the \"DN\" parameter must be specified"},
             {"INVALID_PORT_NUMBER_SPECIFIED","The port number specified is invalid"},
             {"UNABLE_TO_CONNECT_TO_DIR","Unable to establish connection to directory. Please verify the input parameters: host, port, dn & password"},
             {"SUBSCRIBER_RETRIEVAL_ERROR","Naming Exception occurred while retrieving the subscriber information from the directory. Please verify the input parameters"},
             {"SUBSTITUTION_VARIALBE_NOT_FOUND","Not all the substitution variables are defined in the directory server specified"},
             {"SAME_INPUT_AND_OUTPUT_FILE","Cannot specify the same file name for input file and the output file"},
             {"SAME_OUTPUT_AND_LOG_FILE","Cannot specify the same file name for log file and the output file"},
             {"SAME_INPUT_AND_LOG_FILE","Cannot specify the same file name for log file and the input file"},
             {"PARAMETER_INVALID","Parameter is invalid"},
             {"PARAMETER_NULL","Parameter is null"},
             {"NAMINGEXCEPTION_SEARCH","Throwing NamingException when searching under"},
             {"GENERAL_ERROR_SEARCH","General Error when performing search"},
             {"NO_SUBSCRIBER_FOUND","No subscriber found under subscriber search base"},
             {"INVALID_SUBSCRIBER_CTX","Invalid Oracle Context under subscriber"},
             {"CANNOT_FIND_ATTRIBUTE","Unable to return the following attribute"},
             {"CANNOT_FIND_SUBSCRIBER","Unable to find the subscriber"},
             {"CANNOT_FIND_USER","Unable to find the user"},
             {"INVALID_ROOT_CTX","Invalid Root Oracle Context."},
             {"NO_MATCHING_SUBSCRIBER","No matching subscriber found"},
             {"UNABLE_SET_CONTROLS","Error in setting controls"},
             {"UNABLE_AUTHENTICATE_USER","Unable to authenticate user"},
             {"MULTIPLE_SUBSCRIBER_FOUND","Multiple subscribers found under subscriber search base"},
             {"MULTIPLE_USER_FOUND","Multiple users found under the same subscriber"},
             {"COMMUNICATION_EXCEPTION","Communication exception encountered during JNDI operation"},
             {"LDIFLOADER_PARSE_ERROR","Error encountered when parsing this file: "},
             {"LDIFLOADER_LDIF_ENTRY_ERROR","Error encountered when loading this LDIF record: "},
	     {"ORACLECONTEXT_CREATION_ERROR","Error in creating Oracle Context: "},
             {"ORACLECONTEXT_RESOLVE_ERROR","Error in resolving Oracle Context: "},
	     {"ORACLECONTEXT_UPGRADE_ERROR","Error in upgrading Oracle Context: "},
             {"ORACLESCHEMA_CREATION_ERROR","Error in creating Oracle Schema"},
             {"ORACLESCHEMA_UPGRADE_ERROR","Error in upgrading Oracle Schema"},
             {"PROPERTY_PARSING_ERROR","Error in parsing attribute in Property: "},
             {"PROPERTYSET_PARSING_ERROR","Error in parsing NamingEnumeration in PropertySet"},
	     {"PROPERTYSET_FETCH_ERROR","Unable to fetch additional attributes of this PropertySet"},
	     {"PROPERTYSETCOLLECTION_CONVERT_ERROR","Unable to convert NamingEnumeration into PropertySetCollection"},
             {"MISSING_SUBSCRIBER_SEARCHBASE","Unable to retrieve subscriber search base"},
	     {"SUBSCRIBER_LOOKUP_ERROR","Error encountered when searching for subscriber"},
	     {"MISSING_SUBSCRIBER_NICKNAME","Unable to retrieve subscriber nick name attribute"},
	     {"SUBSCRIBER_EXISTS","Unable to create subscriber - subscriber already exists"},
	     {"INVALID_ORACLE_HOME","The ORACLE_HOME value is either missing or invalid"},
	     {"SUBSCRIBER_NOT_EXISTS","Subscriber does not exist: "},
	     {"INVALID_SUBSCRIBER_ORACLE_CONTEXT","Invalid Subscriber Oracle context -the following attributes " +
              "must be set in the common entry :"},
	     {"INVALID_USER_SEARCH_BASE","Invalid user search base: "},
	     {"INVALID_GROUP_SEARCH_BASE","Invalid group search base: "},
	     {"USER_NOT_EXISTS","User does not exist: "},
	     {"INVALID_USER_CREATE_BASE","Invalid user create base: "},
	     {"NEED_USER_CREATE_BASE","Need to specify user create base - there is more than one user create base"},
	     {"USER_EXISTS","Unable to create user - user already exists"},
	     {"MISSING_MANDATORY_ATTRIBUTE","Unable to create entry - mandatory attributes missing"},
	     {"REALM_RETRIEVAL_ERROR","Naming Exception occurred while retrieving the realm information " +
	      "from the directory. Please verify the input parameters"},
	     {"NO_REALM_FOUND","No realm found under realm search base"},
	     {"INVALID_REALM_CTX","Invalid Oracle Context under realm"},
	     {"CANNOT_FIND_REALM","Unable to find the realm"},
	     {"NO_MATCHING_REALM","No matching realm found"},
	     {"MULTIPLE_REALM_FOUND","Multiple realms found under realm search base"},
	     {"MULTIPLE_REALM_USER_FOUND","Multiple users found under the same realm"},
	     {"MISSING_REALM_SEARCHBASE","Unable to retrieve realm search base"},
	     {"REALM_LOOKUP_ERROR","Error encountered when searching for realm"},
             {"REALM_CREATION_ERROR", "Error encountered when creating the realm"},
             {"REALM_ALREADY_EXISTS_ERROR",
              "A realm with the given name already exists. Cannot create another realm with same name"},
	     {"MISSING_REALM_NICKNAME","Unable to retrieve realm nick name attribute"},
	     {"REALM_EXISTS","Unable to create realm - realm already exists"},
	     {"REALM_NOT_EXISTS","Realm does not exist: "},
	     {"INVALID_REALM_ORACLE_CONTEXT","Invalid Realm Oracle context -the following attributes " +
                           "must be set in the common entry :"},
	     {"PROV_PROFILE_SUCCESS","The Provisioning Profile for the Application has been created."},
	     {"PROV_PROFILE_MOD_SUCCESS","The Provisioning Profile for the Application has been modified."},
	     {"PROV_PROFILE_FAILURE","The Provisioning Profile for the Application could not be created."},
	     {"PROV_PROFILE_MOD_FAILURE","The Provisioning Profile for the Application could not be modified."},
	     {"PROV_PROFILE_EXISTS","The Provisioning Profile for the Application already exists."},
	     {"PROV_PROFILE_ENABLED","This Provisioning Profile is enabled."},
	     {"PROV_PROFILE_DISABLED","This Provisioning Profile is disabled."},
	     {"PROV_PROFILE_ALREADY_ENABLED","This Provisioning Profile is Already enabled."},
	     {"PROV_PROFILE_ALREADY_DISABLED","This Provisioning Profile is Already disabled."},
	     {"PROV_PROFILE_LAST_PROC","This Provisioning Profile was last processed at time:"},
	     {"PROV_PROFILE_LAST_SUCCESS_PROC","This Provisioning Profile was successfully processed at time:"},
	     {"PROV_PROFILE_HAS_ERRORS","This Provisioning Profile has the following errors:"},
	     {"PROV_PROFILE_INVALID_OPERATION","The operation specified is not supported."},
	     {"PROV_PROFILE_CONN_ERR","Could not connect to OID. Please check ldap_host and ldap_port parameters."},
	     {"PROV_PROFILE_AUTH_ERR","Invalid directory credentials. Please check ldap_user_dn and " +
                          "ldap_user_password parameters."},
	     {"PROV_PROFILE_INVALID_APP_DN","Application DN specified is invalid."},
	     {"PROV_PROFILE_INVALID_ORG_DN","Organization DN specified is invalid."},
	     {"PROV_PROFILE_NO_PARAM","parameter not specified."},
             {"PROV_PROFILE_NO_STATUS","Unable to obtain status of Provisioning Profile."},
	     {"PROV_PROFILE_NOT_FOUND","Provisioning Profile Does Not Exist.."},
             {"PROV_PROFILE_FOUND","Provisioning Profile Exists.."},
	     {"PROV_PROFILE_DELETED","Successfully deleted the Provisioning Profile."},
	     {"PROV_PROFILE_DELETE_FAILURE","Could not delete Provisioning Profile."},
	     {"PROV_PROFILE_RESET_SUCCESS","Successfully reset the Provisioning Profile."},
	     {"PROV_PROFILE_RESET_FAILURE","Could not reset the Provisioning Profile."},
	     {"PROV_UNSUPPORTED_VERSION","UnSupported Interface Version "},
	     {"PROV_MAND_ARG_MISSING","Mandatory Argument Missing "},
	     {"PROV_MAND_ARG_MISSING_FOR_OPRN","Mandatory Argument Missing For Operation"},
	     {"PROV_UNSUPPORTED_ARG","UnSupported Argument "},
	     {"PROV_ARG_VAL_INVALID","Invalid Value For Argument "},
	     {"PROV_INTERFACE_MISMATCH","Interface Version Specified does not match Profile Interface Version "},
	     {"USER_PROVISIONING_STATUS","Provisioning Status"},
	     {"USER_PROVISIONING_STATUS_FOR_APP","Provisioning Status for {0}"},
             {"PROVISIONING_REQUIRED","Pending"},
	     {"PROVISIONING_NOT_REQUIRED","Not Requested"},
	     {"PROVISIONING_SUCCESSFUL","Successful"},
	     {"PROVISIONING_FAILURE","Failed"},
	     {"PROVISIONING_IN_PROGRESS","In Progress"},
	     {"DEPROVISIONING_REQUIRED","Pending de-provisioning"},
	     {"DEPROVISIONING_SUCCESSFUL","Successfully de-provisioned"},
	     {"DEPROVISIONING_FAILURE","Failed de-provisioning"},
	     {"DEPROVISIONING_IN_PROGRESS","De-provisioning In Progress"},
	     {"PENDING_UPGRADE","Pending Upgrade"},
	     {"UPGRADE_IN_PROGRESS","Upgrade In Progress"},
	     {"UPGRADE_FAILURE","Upgrade Failed"},
	     {"NOT PROVISIONED","Not Provisioned"},
	     {"STATUS_UNKNOWN",  "Unknown"},
             {"PARAMETER_MANDATORY_MISSING", "Mandatory parameter missing. Please specify: {0}"},
             {"PARAMETER_UNKNOWN_FLAG", "Unrecognized option. Please verify: -{0}"},
             {"PARAMETER_DUPLICATE", "Parameter already specified. Please verify: {0}"},
             {"PARAMETER_TAKES_NO_ARGUMENT","Parameter does not take any argument value. Please verify: -{0}"},
             {"PARAMETER_INVALID_ARGUMENT_VALUE","Invalid value is specified for the parameter \"{0}\". Please verify: {1}"},
             {"PARAMETER_UNKNOWN","Unknown parameter encountered. Please verify: {0}"},
	     {"FILE_DOES_NOT_EXIST","The specified file does not exists: {0}"},
	     {"FILE_ALREADY_EXISTS","The specified file already exists: {0}"},
	     {"FILE_NOT_READABLE","Cannot read from the specified file: {0}"},
	     {"FILE_NOT_WRITABLE","Cannot write to the specified file: {0}"},
	     {"FILE_EMPTY","The specified file does not contain any data: {0}"},
	     {"FILE_NOT_CREATABLE","Cannot create the specified file: {0}"},

	  };

}
