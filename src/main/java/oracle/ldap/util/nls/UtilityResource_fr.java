/*
 * Supplies French text for message keys covering file and parameter checks, directory connections,
 * subscriber, realm and user lookups, and provisioning profiles. It does this as a
 * java.util.ListResourceBundle whose only override hands back one static table of key/value pairs.
 * Through the standard ResourceBundle machinery, getBundle can pick this class for a French locale
 * when the base name matches. Lookups then go through the inherited getString or getObject, which
 * index the table returned by getContents. No state is kept besides that table, and no call order
 * is needed beyond asking the bundle for a key.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * French variant of the UtilityResource bundle, chosen by the "_fr" suffix that
 * ResourceBundle.getBundle appends when building candidate names from a locale. A key missing here
 * is looked up in the parent bundles that getBundle links to this one; a key found nowhere in the
 * chain makes getString throw MissingResourceException. Lookup by key, key enumeration and parent
 * handling are all inherited from ListResourceBundle.
 */
public class UtilityResource_fr extends ListResourceBundle {
	/**
	 * Called by ListResourceBundle when it builds its key-to-value map, the first time any lookup
	 * reaches this instance. It is not called per lookup, so entries read later come from that map
	 * rather than from this method.
	 */
	public Object[][] getContents(){
		// Returns the shared static array itself, so every instance of this class reads the same
		// rows. Writing into an element before the first lookup on an instance would change what
		// that instance serves. Once the map is built, such a write would not be seen by it.
		return contents;
		}
		
		
		
		static final Object[][] contents=
		{
			{	
				"ORACLE_HOME_NOT_SET",
	    		"La variable d'environnement ORACLE_HOME n'est pas d\u00e9finie"    		
			},
			{
				"NO_SUBSTITUTION_VARIABLES",
				"Variable de substitution non indiqu\u00e9e. " +
		    	"Au moins une variable de substitution doit \u00eatre indiqu\u00e9e."
			},
			{
				"UNABLE_TO_WRITE_TO_LOG_FILE",
				"Impossible de cr\u00e9er le fichier journal. " +
		    	"Les messages du journal seront redirig\u00e9s vers le flux d'erreurs standard."
			},
			{
				"INPUT_FILE_DOES_NOT_EXIST",
				"Le fichier en entr\u00e9e indiqu\u00e9 n'existe pas"
			},
			{
				"OUTPUT_FILE_ALREADY_EXISTS",
				"Impossible de cr\u00e9er le fichier en sortie : il existe d\u00e9j\u00e0."
			},
			{
				"INPUT_FILE_ACCESS_RESTRICTION",
				"Acc\u00e8s refus\u00e9 : impossible de lire le fichier en entr\u00e9e."
			},
			{
				"OUTPUT_FILE_ACCESS_RESTRICTION",
				"Acc\u00e8s refus\u00e9 : impossible de cr\u00e9er le fichier en sortie."
			},
			{
				"INPUT_FILE_NO_DATA",
				"V\u00e9rifiez le fichier en entr\u00e9e : il contient z\u00e9ro octet."
			},
			{
				"NOT_ALL_PARAMETERS_ARE_PROVIDED",
				"Certains param\u00e8tres obligatoires n'ont pas \u00e9t\u00e9 fournis. " +
				"Les param\u00e8tres obligatoires sont Input_file, Output_file "+
				"et au moins une variable de substitution"
			},
			{
				"PARAMETER_NAME_NOT_SPECIFIED",
				"Nom de param\u00e8tre non indiqu\u00e9. Indiquez-le."
			},
			{
				"PARAMETER_VALUE_NOT_SPECIFIED",
				"Valeur de param\u00e8tre non indiqu\u00e9e. Indiquez-la."
			},
			{
				"ERROR_WHILE_PARSING_PARAMETER",
				"Erreur lors de l'analyse des param\u00e8tres d'entr\u00e9e. V\u00e9rifiez-les."
			},
			{
				"INPUT_PARAMETER_NOT_SPECIFIED",
				"Param\u00e8tre Input_File non indiqu\u00e9. Indiquez-le."
			},
			{
				"OUTPUT_PARAMETER_NOT_SPECIFIED",
				"Param\u00e8tre Output_File non indiqu\u00e9. Indiquez-le."
			},
			{
				"MIGRATIONS_STARTS",
				"D\u00e9but de la migration des donn\u00e9es LDIF vers OID"
			},
			{
				"INPUT_FILE",
				"Fichier en entr\u00e9e"
   			},
   			{
   				"OUTPUT_FILE",
   				"Fichier en sortie"
   			},
   			{
   				"SUBSTITUTION_VARIABLES",
   				"Variables de substitution"
   			},
   			{
   				"MIGRATION_ERROR",
   				"Une erreur s'est produite lors de la migration des donn\u00e9es LDIF vers OID"
   			},
   			{
   				"MIGRATION_COMPLETE",
   				"La migration des donn\u00e9es LDIF est termin\u00e9e. " +
   				"Toutes les entr\u00e9es ont \u00e9t\u00e9 migr\u00e9es avec succ\u00e8s"
   			},
			{
				"MIGRATION_FAILED",
				"Echec de la migration des donn\u00e9es LDIF. " +
				"Certaines entr\u00e9es n'ont pas \u00e9t\u00e9 migr\u00e9es avec succ\u00e8s"
			},
			{
				"HOST_PARAMETER_NOT_SPECIFIED",
				"Nom du serveur d'annuaire non indiqu\u00e9. Lorsque l'option -lookup est utilis\u00e9e, " +
				"le param\u00e8tre host doit \u00eatre indiqu\u00e9."
			},
			{
				"BIND_DN_PARAMETER_NOT_SPECIFIED",
				"Nom du param\u00e8tre d'authentification (bind) \"DN\" non indiqu\u00e9. " +
				"Lorsque l'option \"-lookup | -load | -reconcile\" est utilis\u00e9e, le " +
				"param\u00e8tre \"DN\" doit \u00eatre indiqu\u00e9"
			},
			{
				"INVALID_PORT_NUMBER_SPECIFIED", "Le num\u00e9ro de port indiqu\u00e9 n'est pas valide"
			},
			{
				"UNABLE_TO_CONNECT_TO_DIR", "Impossible d'\u00e9tablir la connexion \u00e0 " +
				"l'annuaire. V\u00e9rifiez les param\u00e8tres d'entr\u00e9e : host, port, dn et " +
				"password."
			},
			{
				"SUBSCRIBER_RETRIEVAL_ERROR",
				"Une exception d'affectation de nom est survenue lors de l'extraction des " +
				"informations d'abonn\u00e9 \u00e0 partir de l'annuaire. V\u00e9rifiez les param\u00e8tres " +
				"d'entr\u00e9e."
			},
			{
				"SUBSTITUTION_VARIALBE_NOT_FOUND",
				"Toutes les variables de substitution n'ont pas \u00e9t\u00e9 d\u00e9finies dans " +
				"le serveur d'annuaire indiqu\u00e9."
			},
			{
				"SAME_INPUT_AND_OUTPUT_FILE",
				"Vous ne pouvez pas attribuer le m\u00eame nom aux fichiers d'entr\u00e9e et " +
				"de sortie"
			},
			{
				"SAME_OUTPUT_AND_LOG_FILE",
				"Vous ne pouvez pas attribuer le m\u00eame nom au fichier journal et au fichier " +
				"de sortie"
			},
			{
				"SAME_INPUT_AND_LOG_FILE",
				"Vous ne pouvez pas attribuer le m\u00eame nom au fichier journal et au fichier " +
				"d'entr\u00e9e"
			},
			{
				"PARAMETER_INVALID", "Param\u00e8tre non valide"
			},
			{
				"PARAMETER_NULL", "Param\u00e8tre NULL"
			},
			{
				"NAMINGEXCEPTION_SEARCH", "D\u00e9clenchement de NamingException lors " +
				"d'une recherche sous" 
			},
			{
				"GENERAL_ERROR_SEARCH", "Erreur g\u00e9n\u00e9rale lors de la recherche" 
			},
			{
				"NO_SUBSCRIBER_FOUND",
				"Aucun abonn\u00e9 n'a \u00e9t\u00e9 trouv\u00e9 dans la base de recherche des abonn\u00e9s" 
			},			
			{ 
				"INVALID_SUBSCRIBER_CTX",
				"Contexte Oracle non valide" 
			},
			{ 
				"CANNOT_FIND_ATTRIBUTE",
				"Impossible de renvoyer l'attribut suivant" 
			},			
			{ 
				"CANNOT_FIND_SUBSCRIBER",
				"Abonn\u00e9 introuvable" 
			},
			{ 
				"CANNOT_FIND_USER",
			"Utilisateur introuvable" 
			},
			{ 
				"INVALID_ROOT_CTX",
				"Contexte Oracle racine non valide." 
			},
			{ 
				"NO_MATCHING_SUBSCRIBER",
				"Aucun abonn\u00e9 correspondant n'a \u00e9t\u00e9 trouv\u00e9" 
			},
			{ 
				"UNABLE_SET_CONTROLS",
				"Erreur de d\u00e9finition des contr\u00f4les" 
			},
			{ 
				"UNABLE_AUTHENTICATE_USER",
				"Impossible d'authentifier l'utilisateur" 
			},
			{ 
				"MULTIPLE_SUBSCRIBER_FOUND",
				"Plusieurs abonn\u00e9s ont \u00e9t\u00e9 trouv\u00e9s dans la base de recherche des " +
				"abonn\u00e9s" 
			},
			{ 
				"MULTIPLE_USER_FOUND",
				"Plusieurs utilisateurs ont \u00e9t\u00e9 trouv\u00e9s pour un m\u00eame abonn\u00e9" 
			},
			{ 
				"COMMUNICATION_EXCEPTION",
				"Exception de communication d\u00e9tect\u00e9e lors de l'op\u00e9ration JNDI" 
			},
			{ 
				"LDIFLOADER_PARSE_ERROR",
				"Erreur rencontr\u00e9e lors de l'analyse de ce fichier : " 
			},
			{ 
				"LDIFLOADER_LDIF_ENTRY_ERROR",
				"Erreur rencontr\u00e9e lors du chargement de cet enregistrement LDIF : " 
			},
			{ 
				"ORACLECONTEXT_CREATION_ERROR",
				"Erreur lors de la cr\u00e9ation du contexte Oracle : " 
			},
			{ 
				"ORACLECONTEXT_RESOLVE_ERROR",
				"Erreur lors de la r\u00e9solution du contexte Oracle : " 
			},
			{ 
				"ORACLECONTEXT_UPGRADE_ERROR",
				"Erreur lors de la mise \u00e0 niveau du contexte Oracle : " 
			},
			{ 
				"ORACLESCHEMA_CREATION_ERROR",
				"Erreur lors de la cr\u00e9ation du sch\u00e9ma Oracle" 
			},
			{ 
				"ORACLESCHEMA_UPGRADE_ERROR",
				"Erreur lors de la mise \u00e0 niveau du sch\u00e9ma Oracle" 
			},
			{ 
				"PROPERTY_PARSING_ERROR",
				"Erreur lors de l'analyse d'attribut dans la propri\u00e9t\u00e9 : " 
			},
			{ 
				"PROPERTYSET_PARSING_ERROR",
				"Erreur lors de l'analyse de NamingEnumeration dans PropertySet" 
			},
			{ 
				"PROPERTYSET_FETCH_ERROR",
				"Impossible d'extraire des attributs suppl\u00e9mentaires de ce PropertySet" 
			},
			{ 
				"PROPERTYSETCOLLECTION_CONVERT_ERROR",
				"Impossible de convertir NamingEnumeration en PropertySetCollection" 
			},
			{ 
				"MISSING_SUBSCRIBER_SEARCHBASE",
				"Impossible d'extraire la base de recherche des abonn\u00e9s" 
			},
			{ 
				"SUBSCRIBER_LOOKUP_ERROR",
				"Erreur rencontr\u00e9e lors de la recherche de l'abonn\u00e9" 
			},
			{ 
				"MISSING_SUBSCRIBER_NICKNAME",
				"Impossible d'extraire l'attribut de surnom de l'abonn\u00e9" 
			},
			{ 
				"SUBSCRIBER_EXISTS",
				"Impossible de cr\u00e9er l'abonn\u00e9 : il existe d\u00e9j\u00e0" 
			}, 
			{ 
				"INVALID_ORACLE_HOME",
				"La valeur ORACLE_HOME est manquante ou non valide" 
			}, 
			{ 
				"SUBSCRIBER_NOT_EXISTS",
				"L'abonn\u00e9 n'existe pas : " 
			},
			{ 
				"INVALID_SUBSCRIBER_ORACLE_CONTEXT",
				"Contexte Oracle d'abonn\u00e9 non valide : les attributs suivants doivent \u00eatre " +
				"d\u00e9finis dans l'entr\u00e9e Common :" 
			},  
			{ 
				"INVALID_USER_SEARCH_BASE",
				"Base pour recherche d'utilisateurs non valide : " 
			},    
			{ 
				"INVALID_GROUP_SEARCH_BASE",
				"Base pour recherche de groupes non valide : " 
			},
			{ 
				"USER_NOT_EXISTS",
				"L'utilisateur n'existe pas : " 
			},
			{ 
				"INVALID_USER_CREATE_BASE",
				"Base de cr\u00e9ation d'utilisateurs non valide : " 
			},
			{ 
				"NEED_USER_CREATE_BASE",
				"Vous devez indiquer une base de cr\u00e9ation d'utilisateurs " +
				"(il en existe plusieurs)"
			},
			{ 
				"USER_EXISTS",
				"Impossible de cr\u00e9er l'utilisateur : il existe d\u00e9j\u00e0" 
			},
			{ 
				"MISSING_MANDATORY_ATTRIBUTE",
				"Impossible de cr\u00e9er l'entr\u00e9e : attributs obligatoires manquants" 
			},
			{ 
				"REALM_RETRIEVAL_ERROR",
				"Une exception d'affectation de nom s'est produite lors de l'extraction " +
				"des informations du domaine (realm) \u00e0 partir de l'annuaire. V\u00e9rifiez " +
				"les param\u00e8tres d'entr\u00e9e." 
			},			
			{ 
				"NO_REALM_FOUND",
				"Aucun domaine (realm) trouv\u00e9 dans la base de recherche de domaines " +
				"(realm)" 
			},
			{ 
				"INVALID_REALM_CTX",
				"Contexte Oracle non valide dans le domaine (realm)" 
			},
			{ 
				"CANNOT_FIND_REALM",
				"Domaine (realm) introuvable" 
			},
			{ 
				"NO_MATCHING_REALM",
				"Aucun domaine (realm) correspondant trouv\u00e9" 
			},
			{ 
				"MULTIPLE_REALM_FOUND",
				"Plusieurs domaines (realm) trouv\u00e9s dans la base de recherche de " +
				"domaines (realm)" 
			},
			{ 
				"MULTIPLE_REALM_USER_FOUND",
				"Plusieurs utilisateurs trouv\u00e9s dans le m\u00eame domaine (realm)" 
			},
			{ 
				"MISSING_REALM_SEARCHBASE",
				"Impossible d'extraire la base de recherche de domaines (realm)" 
			},  
			{ 
				"REALM_LOOKUP_ERROR",
				"Erreur d\u00e9tect\u00e9e lors de la recherche du domaine (realm)" 
			}, 
			{ 
				"REALM_CREATION_ERROR",
				"Erreur d\u00e9tect\u00e9e lors de la cr\u00e9ation du domaine (realm)" 
			},
			{ 
				"REALM_ALREADY_EXISTS_ERROR",
				"Un domaine (realm) portant le nom concern\u00e9 existe d\u00e9j\u00e0. " +
				"Impossible de cr\u00e9er un autre domaine (realm) du m\u00eame nom" 
			},
			{ 
				"MISSING_REALM_NICKNAME",
				"Impossible d'extraire l'attribut de surnom du domaine (realm)" 
			},    
			{ 
				"REALM_EXISTS",
				"Impossible de cr\u00e9er le domaine (realm). Il existe d\u00e9j\u00e0" 
			},
			{ 
				"REALM_NOT_EXISTS",
				"Le domaine (realm) n'existe pas : " 
			},
			{ 
				"INVALID_REALM_ORACLE_CONTEXT",
				"Contexte Oracle non valide dans le domaine (realm). Les attributs suivants " +
				"doivent \u00eatre d\u00e9finis dans l'entr\u00e9e Common :" 
			},
			{ 
				"PROV_PROFILE_SUCCESS",
				"Le profil de fourniture d'infos de param\u00e9trage de l'application a \u00e9t\u00e9 cr\u00e9\u00e9." 
			},
			{ 
				"PROV_PROFILE_MOD_SUCCESS",
				"Le profil de fourniture d'infos de param\u00e9trage de l'application a \u00e9t\u00e9 modifi\u00e9." 
			},
			{ 
				"PROV_PROFILE_FAILURE",
				"Le profil de fourniture d'infos de " +
				"param\u00e9trage de l'application n'a pas pu \u00eatre cr\u00e9\u00e9." 
			},
		   { 
				"PROV_PROFILE_MOD_FAILURE",
				"Le profil de fourniture d'infos de param\u00e9trage de l'application n'a pas pu \u00eatre modifi\u00e9." 
			},
			{ 
				"PROV_PROFILE_EXISTS",
				"Le profil de fourniture d'infos de param\u00e9trage de l'application existe d\u00e9j\u00e0." 
			},
			{ 
				"PROV_PROFILE_ENABLED",
				"Ce profil de fourniture d'infos de param\u00e9trage est activ\u00e9." 
			},
		   { 
				"PROV_PROFILE_DISABLED",
				"Ce profil de fourniture d'infos de param\u00e9trage est d\u00e9sactiv\u00e9." 
			},
			{ 
				"PROV_PROFILE_ALREADY_ENABLED",
				"Ce profil de fourniture d'infos de param\u00e9trage est d\u00e9j\u00e0 activ\u00e9." 
			},
			{ 
				"PROV_PROFILE_ALREADY_DISABLED",
				"Ce profil de fourniture d'infos de param\u00e9trage est d\u00e9j\u00e0 d\u00e9sactiv\u00e9." 
			},
			{ 
				"PROV_PROFILE_LAST_PROC",
				"Ce profil de fourniture d'infos de param\u00e9trage a \u00e9t\u00e9 trait\u00e9 pour la derni\u00e8re fois \u00e0 :" 
			},
			{ 
				"PROV_PROFILE_LAST_SUCCESS_PROC",
				"Ce profil de fourniture d'infos de param\u00e9trage a \u00e9t\u00e9 trait\u00e9 avec succ\u00e8s \u00e0 :" 
			},
			{ 
				"PROV_PROFILE_HAS_ERRORS",
				"Ce profil de fourniture d'infos de param\u00e9trage contient les erreurs suivantes :" 
			},
			{ 
				"PROV_PROFILE_INVALID_OPERATION",
				"L'op\u00e9ration indiqu\u00e9e n'est pas prise en charge." 
			},
			{ 
				"PROV_PROFILE_CONN_ERR",
				"Impossible d'effectuer la connexion \u00e0 OID. V\u00e9rifiez les param\u00e8tres ldap_host et ldap_port." 
			},
			{ 
				"PROV_PROFILE_AUTH_ERR",
				"Les informations d'identification et de connexion \u00e0 l'annuaire ne sont pas valides. V\u00e9rifiez les param\u00e8tres ldap_user_dn et ldap_user_password." 
			},
			{ 
				"PROV_PROFILE_INVALID_APP_DN",
				"DN d'application non valide." 
			},
			{ 
				"PROV_PROFILE_INVALID_ORG_DN",
				"DN d'organisation non valide." 
			},
			{ 
				"PROV_PROFILE_NO_PARAM",
				"param\u00e8tre non indiqu\u00e9." 
			}, 
			{ 
				"PROV_PROFILE_NO_STATUS",
				"Impossible d'obtenir le statut du profil de fourniture d'infos de param\u00e9trage." 
			},
			{ 
				"PROV_PROFILE_NOT_FOUND",
				"Le fichier de fourniture d'infos de param\u00e9trage n'existe pas." 
			},
			{ 
				"PROV_PROFILE_FOUND",
				"Le profil de fourniture d'infos de param\u00e9trage existe." 
			},


			{ 
				"PROV_PROFILE_DELETED",
				"Suppression r\u00e9ussie du profil de fourniture d'infos de param\u00e9trage." 
			},
			{ 
				"PROV_PROFILE_DELETE_FAILURE",
				"Impossible de supprimer le profil de fourniture d'infos de param\u00e9trage." 
			},
			{ 
				"PROV_PROFILE_RESET_SUCCESS",
				"R\u00e9initialisation r\u00e9ussie du profil de fourniture d'infos de param\u00e9trage." 
			},
			{ 
				"PROV_PROFILE_RESET_FAILURE",
				"Impossible de r\u00e9initialiser le profil de fourniture d'infos de param\u00e9trage." 
			},
			{ 
				"PROV_UNSUPPORTED_VERSION",
				"Version d'interface non prise en charge" 
			},
			{ 
				"PROV_MAND_ARG_MISSING",
				"Argument obligatoire manquant" 
			},
			{ 
				"PROV_MAND_ARG_MISSING_FOR_OPRN",
				"Argument obligatoire manquant pour l'op\u00e9ration" 
			},
			{ 
				"PROV_UNSUPPORTED_ARG",
				"Argument non pris en charge" 
			},
			{ 
				"PROV_ARG_VAL_INVALID",
				"Valeur non valide pour l'argument " 
			},
			{ 
				"PROV_INTERFACE_MISMATCH",
				"La version d'interface sp\u00e9cifi\u00e9e ne concorde pas avec la version " +
				"d'interface du profil" 
			},
			{ 
				"USER_PROVISIONING_STATUS",
				"Statut de fourniture d'infos de param\u00e9trage" 
			},
			{ 
				"USER_PROVISIONING_STATUS_FOR_APP",
				"Statut de fourniture d''infos de param\u00e9trage pour {0}" 
			},
			{ 
				"PROVISIONING_REQUIRED",
				"En suspens" 
			},
			{ 
				"PROVISIONING_NOT_REQUIRED",
				"Non demand\u00e9" 
			},
			{ 
				"PROVISIONING_SUCCESSFUL",
				"Succ\u00e8s" 
			},
			{ 
				"PROVISIONING_FAILURE",
				"Echec" 
			},
			{ 
				"PROVISIONING_IN_PROGRESS",
				"En cours" 
			},
			{ 
				"DEPROVISIONING_REQUIRED",
				"Annulation de la fourniture d'infos de param\u00e9trage en suspens" 
			},
			{ 
				"DEPROVISIONING_SUCCESSFUL",
				"L'annulation de la fourniture d'infos de param\u00e9trage a r\u00e9ussi" 
			},
			{ 
				"DEPROVISIONING_FAILURE",
				"Echec de l'annulation de la fourniture d'infos de param\u00e9trage" 
			},
			{ 
				"DEPROVISIONING_IN_PROGRESS",
				"Annulation de la fourniture d'infos de param\u00e9trage en cours" 
			},
			{ 
				"PENDING_UPGRADE",
				"Mise \u00e0 niveau en suspens" 
			},
			{ 
				"UPGRADE_IN_PROGRESS",
				"Mise \u00e0 niveau en cours" 
			},
			{ 
				"UPGRADE_FAILURE",
				"Echec de la mise \u00e0 niveau" 
			},
			{ 
				"NOT PROVISIONED",
				"Infos de param\u00e9trage non fournies" 
			},
			{ 
				"STATUS_UNKNOWN",
				"Inconnu" 
			},
	 		{ 
				"PARAMETER_MANDATORY_MISSING",
				"Param\u00e8tre obligatoire manquant. Fournissez la valeur suivante : {0}" 
			},
			{ 
				"PARAMETER_UNKNOWN_FLAG",
				"Option non reconnue. " +
				"V\u00e9rifiez : -{0}" 
			},
			{ 
				"PARAMETER_DUPLICATE",
				"Param\u00e8tre d\u00e9j\u00e0 indiqu\u00e9. " +
				"V\u00e9rifiez : {0}" 
			},
			{ 
				"PARAMETER_TAKES_NO_ARGUMENT",
				"Ce param\u00e8tre ne requiert aucune valeur d''argument. V\u00e9rifiez : -{0}" 
			},
			{ 
				"PARAMETER_INVALID_ARGUMENT_VALUE",
				"Une valeur non valide a \u00e9t\u00e9 indiqu\u00e9e pour le param\u00e8tre \"{0}\". V\u00e9rifiez : {1}" 
			},
			{ 
				"PARAMETER_UNKNOWN",
				"Un param\u00e8tre inconnu a \u00e9t\u00e9 rencontr\u00e9. V\u00e9rifiez : {0}" 
			},
			{ 
				"FILE_DOES_NOT_EXIST",
				"Le fichier indiqu\u00e9 n''existe pas : {0}" 
			},
			{ 
				"FILE_ALREADY_EXISTS",
				"Le fichier indiqu\u00e9 existe d\u00e9j\u00e0 : {0}" 
			},
			{ 
				"FILE_NOT_READABLE",
				"Lecture du fichier indiqu\u00e9 impossible : {0}" 
			},
			{ 
				"FILE_NOT_WRITABLE",
				"Ecriture dans le fichier indiqu\u00e9 impossible : {0}" 
			},
			{ 
				"FILE_EMPTY",
				"Le fichier indiqu\u00e9 ne contient aucune donn\u00e9e : {0}" 
			},
			{ 
				"FILE_NOT_CREATABLE",
				"Cr\u00e9ation du fichier indiqu\u00e9 impossible : {0}" 
			}
			
		
	       };
}
