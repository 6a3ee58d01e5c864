/*
 * Supplies Spanish text for the utility messages of the LDAP tools: each row pairs a fixed lookup
 * key with its translated message. Java's ResourceBundle lookup picks this class when the base
 * name oracle.ldap.util.nls.UtilityResource is asked for with a Spanish locale, because of the _es
 * suffix. The class holds no state beyond the static table and runs no logic of its own. Lookups
 * go through the inherited ResourceBundle methods, which read the table that getContents hands
 * over.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, it only has to supply key and value pairs. The base class
 * builds its lookup table from them on the first lookup. An unknown key makes getString throw
 * MissingResourceException, unless a parent bundle supplies that key. Keys are matched exactly and
 * case-sensitively, so "NOT PROVISIONED", with its space, and "SUBSTITUTION_VARIALBE_NOT_FOUND"
 * must be requested with exactly that spelling. A null key or value in the table would make the
 * base class throw NullPointerException when it builds its map. If a key appears twice, the later
 * row replaces the earlier one.
 */
public class UtilityResource_es extends ListResourceBundle
{
  /**
   * Returns the static table itself, not a copy, so ListResourceBundle reads the same rows every
   * time it loads. Each inner array must hold exactly two elements: the String key first, then the
   * message. The base class reads only those two positions, so adding, removing or reordering rows
   * changes which messages exist but nothing else. For example, getString("PROVISIONING_FAILURE")
   * is served from the row {"PROVISIONING_FAILURE", "Fallo"} and returns "Fallo".
   */
  public Object[][] getContents(){return contents;}
  /**
   * Rows are grouped by comment into general tool messages, data model and schema errors, realm
   * errors, provisioning status, and parameter validation errors. Order does not affect lookup.
   * Several values end in ": " or a trailing space, so the caller can append detail such as a file
   * name or DN. Values with {0} or {1} are MessageFormat patterns that are returned unformatted.
   * For example, formatting "Opción no reconocida. Verifique: -{0}" with "x" gives "Opción no
   * reconocida. Verifique: -x", because the dash is already part of the pattern. Two placeholders,
   * as in PARAMETER_INVALID_ARGUMENT_VALUE, need two arguments, given in order.
   */
  static final Object[][] contents = {
    {"ORACLE_HOME_NOT_SET", "No se ha definido la variable de entorno ORACLE_HOME"},
    {"NO_SUBSTITUTION_VARIABLES", "No se ha especificado la variable de sustitución. Se debe especificar al menos una variable de sustitución."},
    {"UNABLE_TO_WRITE_TO_LOG_FILE", "No se puede crear el archivo log. Los mensajes de error se redireccionarán al flujo de errores estándar"},
    {"INPUT_FILE_DOES_NOT_EXIST", "El archivo de entrada especificado no existe"},
    {"OUTPUT_FILE_ALREADY_EXISTS", "No se puede crear el archivo de salida. Ya existe el archivo de salida"},
    {"INPUT_FILE_ACCESS_RESTRICTION", "Acceso denegado, no se puede leer del archivo de entrada"},
    {"OUTPUT_FILE_ACCESS_RESTRICTION","Acceso denegado, no se puede crear en el archivo de salida"},
    {"INPUT_FILE_NO_DATA", "Compruebe el archivo de entrada. Archivo de entrada con 0 bytes"},
    {"NOT_ALL_PARAMETERS_ARE_PROVIDED", "No se han proporcionado todos los parámetros necesarios. Los parámetros necesarios son Input_file, Output_file y, al menos, una variable de sustitución"},
    {"PARAMETER_NAME_NOT_SPECIFIED", "No se ha especificado el nombre del parámetro. Especifíquelo"},
    {"PARAMETER_VALUE_NOT_SPECIFIED", "No se ha especificado el valor del parámetro. Especifíquelo"},
    {"ERROR_WHILE_PARSING_PARAMETER", "Error al analizar los parámetros de entrada. Verifíquelos"},
    {"INPUT_PARAMETER_NOT_SPECIFIED", "No se ha especificado el parámetro Input_File. Especifíquelo"},
    {"OUTPUT_PARAMETER_NOT_SPECIFIED", "No se ha especificado el parámetro Output_File. Especifíquelo"},
    {"MIGRATIONS_STARTS", "Empieza la migración de datos de LDIF a OID"},
    {"INPUT_FILE", "Archivo de Entrada"},
    {"OUTPUT_FILE", "Archivo de Salida"},
    {"SUBSTITUTION_VARIABLES", "Variables de Sustitución"},
    {"MIGRATION_ERROR", "Se ha producido un error al migrar los datos de LDIF a OID"},
    {"MIGRATION_COMPLETE", "Migración de datos de LDIF terminada. Todas las entradas se han migrado correctamente"},
    {"MIGRATION_FAILED", "Fallo al migrar los datos de LDIF. No todas las entradas se han migrado correctamente"},
    {"HOST_PARAMETER_NOT_SPECIFIED", "No se ha especificado el nombre del servidor de directorios. Si se utiliza la opción -lookup se debe especificar el parámetro host."},
    {"BIND_DN_PARAMETER_NOT_SPECIFIED", "No se ha especificado el nombre de parámetro binddn. Si se utiliza la opción \"-lookup | -load | -reconcile\" se debe especificar el parámetro \"DN\""},      
    {"INVALID_PORT_NUMBER_SPECIFIED", "El número de puerto especificado no es válido"},
    {"UNABLE_TO_CONNECT_TO_DIR", "No se ha podido establecer conexión al directorio. Verifique los parámetros de entrada: host, port, dn y password."},
    {"SUBSCRIBER_RETRIEVAL_ERROR", "Se ha producido una excepción de nomenclatura al recuperar información del suscriptor del directorio. Verifique los parámetros de entrada"},
    {"SUBSTITUTION_VARIALBE_NOT_FOUND", "No se han definido todas las variables de sustitución en el servidor de directorios especificado"},
    {"SAME_INPUT_AND_OUTPUT_FILE", "No se puede especificar el mismo nombre de archivo para el archivo de entrada y de salida"},
    {"SAME_OUTPUT_AND_LOG_FILE", "No se puede especificar el mismo nombre de archivo para el archivo log y de salida"},
    {"SAME_INPUT_AND_LOG_FILE", "No se puede especificar el mismo nombre de archivo para el archivo de log y de entrada"},
    {"PARAMETER_INVALID", "El parámetro no es válido"},
    {"PARAMETER_NULL", "El parámetro es nulo"},
    {"NAMINGEXCEPTION_SEARCH", "Se ha devuelto una excepción de nomenclatura al buscar en"},
    {"GENERAL_ERROR_SEARCH", "Error general al realizar la búsqueda"},  
    {"NO_SUBSCRIBER_FOUND", "No se ha encontrado ningún suscriptor en la base de búsqueda de suscriptores"},
    {"INVALID_SUBSCRIBER_CTX", "Oracle Context no válido en el suscriptor"},
    {"CANNOT_FIND_ATTRIBUTE", "No se ha podido devolver el siguiente atributo"},
    {"CANNOT_FIND_SUBSCRIBER", "No se ha encontrado el suscriptor"},
    {"CANNOT_FIND_USER", "No se ha encontrado el usuario"},
	{"INVALID_ROOT_CTX", "Oracle Context raíz no válido."},
    {"NO_MATCHING_SUBSCRIBER", "No se ha encontrado ningún suscriptor que coincida"},
    {"UNABLE_SET_CONTROLS", "Error al definir los controles"},
    {"UNABLE_AUTHENTICATE_USER", "No se ha podido autenticar el usuario"},
    {"MULTIPLE_SUBSCRIBER_FOUND", "Se han encontrado varios suscriptores en la base de búsqueda de suscriptores"},
    {"MULTIPLE_USER_FOUND", "Se han encontrado varios usuarios bajo el mismo suscriptor"},
    {"COMMUNICATION_EXCEPTION", "Se ha encontrado una excepción de comunicación durante la operación de JNDI"},
    //Datamodel and schema errors
    {"LDIFLOADER_PARSE_ERROR", "Se ha encontrado un error al analizar este archivo: "},
    {"LDIFLOADER_LDIF_ENTRY_ERROR", "Se ha encontrado un error al cargar este registro de LDIF: "},
    {"ORACLECONTEXT_CREATION_ERROR", "Error al crear Oracle Context: "},
    {"ORACLECONTEXT_RESOLVE_ERROR", "Error al resolver Oracle Context: "},
    {"ORACLECONTEXT_UPGRADE_ERROR", "Error al actualizar Oracle Context: "},
    {"ORACLESCHEMA_CREATION_ERROR", "Error al crear el esquema de Oracle"},
    {"ORACLESCHEMA_UPGRADE_ERROR", "Error al actualizar el esquema de Oracle"},
    {"PROPERTY_PARSING_ERROR", "Error al analizar el atributo en la propiedad: "},
    {"PROPERTYSET_PARSING_ERROR", "Error al analizar la enumeración de nomenclatura en el juego de propiedades"},
    {"PROPERTYSET_FETCH_ERROR", "No se han podido recuperar atributos adicionales de este juego de propiedades"},
    {"PROPERTYSETCOLLECTION_CONVERT_ERROR", "No se ha podido convertir la enumeración de nomenclatura en una recopilación del juego de propiedades"},
    {"MISSING_SUBSCRIBER_SEARCHBASE", "No se ha podido recuperar la base de búsqueda de suscriptores"},
    {"SUBSCRIBER_LOOKUP_ERROR", "Se ha encontrado un error al buscar el suscriptor"},
    {"MISSING_SUBSCRIBER_NICKNAME", "No se ha podido recuperar el atributo de apodo del suscriptor"},
    {"SUBSCRIBER_EXISTS", "No se ha podido crear el suscriptor: Ya existe"},
    {"INVALID_ORACLE_HOME", "Falta el valor ORACLE_HOME o no es válido"},
    {"SUBSCRIBER_NOT_EXISTS", "El suscriptor no existe: "},
    {"INVALID_SUBSCRIBER_ORACLE_CONTEXT", "Oracle Context del suscriptor no válido: Se deben definir los siguientes atributos en la entrada común:"},
    {"INVALID_USER_SEARCH_BASE", "Base de búsqueda de usuario no válida: "},
    {"INVALID_GROUP_SEARCH_BASE", "Base de búsqueda de grupo no válida: "},
    {"USER_NOT_EXISTS", "El usuario no existe: "},
    {"INVALID_USER_CREATE_BASE","Base de creación de usuarios no válida: "},
    {"NEED_USER_CREATE_BASE", "Se debe especificar una base de creación de usuarios: Hay más de una base de creación de usuarios"},
    {"USER_EXISTS", "No se ha podido crear el usuario: Ya existe"},
    {"MISSING_MANDATORY_ATTRIBUTE", "No se ha podido crear una entrada: Faltan los atributos obligatorios"},

    //Realm errors 
    {"REALM_RETRIEVAL_ERROR", "Se ha producido una excepción de nomenclatura al recuperar la información de dominio del directorio. Verifique los parámetros de entrada"},
    {"NO_REALM_FOUND", "No se ha encontrado ningún dominio según la base de búsqueda de dominio"},
    {"INVALID_REALM_CTX", "Oracle Context no válido en el dominio"},
    {"CANNOT_FIND_REALM", "No se ha encontrado el dominio"},
    {"NO_MATCHING_REALM", "No se ha encontrado ningún dominio que coincida"},
    {"MULTIPLE_REALM_FOUND", "Se han encontrado varios dominios según la base de búsqueda de dominio"},
    {"MULTIPLE_REALM_USER_FOUND", "Se han encontrado varios usuarios bajo el mismo dominio"},
    {"MISSING_REALM_SEARCHBASE", "No se ha podido recuperar la base de búsqueda de dominio"},
    {"REALM_LOOKUP_ERROR", "Se ha encontrado un error al buscar el dominio"},
    {"REALM_CREATION_ERROR", "Se ha encontrado un error al crear el dominio"},
    {"REALM_ALREADY_EXISTS_ERROR", "Ya existe un dominio con el nombre proporcionado. No se puede crear otro dominio con el mismo nombre"},
    {"MISSING_REALM_NICKNAME", "No se ha podido recuperar el atributo de apodo del dominio"},
    {"REALM_EXISTS", "No se ha podido crear el dominio: El dominio ya existe"},
    {"REALM_NOT_EXISTS", "El dominio no existe: "},
    {"INVALID_REALM_ORACLE_CONTEXT", "Oracle Context del dominio no válido: Se deben definir los siguientes atributos en la entrada común:"},

    // Provisioning profile and status messages
    {"PROV_PROFILE_SUCCESS", "Se ha creado el perfil de provisionamiento para la aplicación."},
    {"PROV_PROFILE_MOD_SUCCESS", "Se ha modificado el perfil de provisionamiento para la aplicación."},
    {"PROV_PROFILE_FAILURE", "No se ha podido crear el perfil de provisionamiento para la aplicación."},
    {"PROV_PROFILE_MOD_FAILURE", "No se ha podido modificar el perfil de provisionamiento para la aplicación."},
    {"PROV_PROFILE_EXISTS", "Ya existe el perfil de provisionamiento para la aplicación."},
    {"PROV_PROFILE_ENABLED", "Este perfil de provisionamiento está activado."}, 
    {"PROV_PROFILE_DISABLED", "Este perfil de provisionamiento está desactivado."},
    {"PROV_PROFILE_ALREADY_ENABLED", "Este perfil de provisionamiento ya está activado."},
    {"PROV_PROFILE_ALREADY_DISABLED", "Este perfil de provisionamiento ya está desactivado."},
    {"PROV_PROFILE_LAST_PROC", "Este perfil de provisionamiento se ha procesado por última vez a las:"},
    {"PROV_PROFILE_LAST_SUCCESS_PROC", "Este perfil de provisionamiento se ha procesado correctamente a las:"},
    {"PROV_PROFILE_HAS_ERRORS", "Este perfil de provisionamiento tiene los siguientes errores:"},
    {"PROV_PROFILE_INVALID_OPERATION", "La operación especificada no está soportada."},
    {"PROV_PROFILE_CONN_ERR", "No se ha podido conectar a OID. Compruebe los parámetros ldap_host y ldap_port."},
    {"PROV_PROFILE_AUTH_ERR", "Credenciales de directorio no válidas. Compruebe los parámetros ldap_user_dn y ldap_user_password."},
    {"PROV_PROFILE_INVALID_APP_DN", "El nombre distinguido de la aplicación especificado no es válido."},
    {"PROV_PROFILE_INVALID_ORG_DN", "El nombre distinguido de la organización especificado no es válido."},
    {"PROV_PROFILE_NO_PARAM", "no se ha especificado el parámetro."},
    {"PROV_PROFILE_NO_STATUS", "No se ha podido obtener el estado del perfil de provisionamiento."},
    {"PROV_PROFILE_NOT_FOUND", "El perfil de provisionamiento no existe."},
    {"PROV_PROFILE_FOUND", "El perfil de provisionamiento existe."},
    {"PROV_PROFILE_DELETED", "El perfil de provisionamiento se ha suprimido correctamente."},
    {"PROV_PROFILE_DELETE_FAILURE", "No se ha podido suprimir el perfil de provisionamiento."},
    {"PROV_PROFILE_RESET_SUCCESS", "El perfil de provisionamiento se ha restablecido correctamente."},
    {"PROV_PROFILE_RESET_FAILURE", "No se ha podido restablecer el perfil de provisionamiento."},
    {"PROV_UNSUPPORTED_VERSION", "La versión de la interfaz no está soportada "},
    {"PROV_MAND_ARG_MISSING", "Falta el argumento obligatorio "},    
    {"PROV_MAND_ARG_MISSING_FOR_OPRN", "Falta el argumento obligatorio para la operación"},
    {"PROV_UNSUPPORTED_ARG", "El argumento no está soportado "},
    {"PROV_ARG_VAL_INVALID", "El valor no es válido para el argumento "},
    {"PROV_INTERFACE_MISMATCH", "La versión de interfaz especificada no coincide con la versión de interfaz del perfil "},
    {"USER_PROVISIONING_STATUS", "Estado de Provisionamiento"},
    {"USER_PROVISIONING_STATUS_FOR_APP", "Estado de Provisionamiento para {0}"},
    {"PROVISIONING_REQUIRED", "Pendiente"},
    {"PROVISIONING_NOT_REQUIRED", "No Solicitado"},
    {"PROVISIONING_SUCCESSFUL", "Correcto"},
    {"PROVISIONING_FAILURE", "Fallo"},
    {"PROVISIONING_IN_PROGRESS", "En Curso"},
    {"DEPROVISIONING_REQUIRED", "Anulación de Provisionamiento Pendiente"},
    {"DEPROVISIONING_SUCCESSFUL", "Anulación de Provisionamiento Correcta"},
    {"DEPROVISIONING_FAILURE", "Fallo de Anulación de Provisionamiento"},
    {"DEPROVISIONING_IN_PROGRESS", "Anulación de Provisionamiento en Curso"},
    {"PENDING_UPGRADE", "Actualización Pendiente"},
    {"UPGRADE_IN_PROGRESS", "Actualización en Curso"},
    {"UPGRADE_FAILURE", "Fallo de Actualización"},
    {"NOT PROVISIONED", "No Provisionado"},  
    {"STATUS_UNKNOWN", "Desconocido"},

    // parameter validation errors
    {"PARAMETER_MANDATORY_MISSING", "Falta un parámetro obligatorio. Especifique: {0}"},                            // msgkey=PARAMETER_MANDATORY_MISSING
    {"PARAMETER_UNKNOWN_FLAG", "Opción no reconocida. Verifique: -{0}"},                                            // msgkey=PARAMETER_UNKNOWN_FLAG
    {"PARAMETER_DUPLICATE", "Ya se ha especificado el parámetro. Verifique: {0}"},         // msgkey=PARAMETER_DUPLICATE
    {"PARAMETER_TAKES_NO_ARGUMENT", "El parámetro no toma ningún valor de argumento. Verifique: -{0}"},                     // msgkey=PARAMETER_TAKES_NO_ARGUMENT
    {"PARAMETER_INVALID_ARGUMENT_VALUE", "Se ha especificado un valor no válido para el parámetro \"{0}\". Verifique: {1}"},      // msgkey=PARAMETER_INVALID_ARGUMENT_VALUE
    {"PARAMETER_UNKNOWN", "Se ha encontrado un parámetro desconocido. Verifique: {0}"},                           // msgkey=PARAMETER_UNKNOWN
    {"FILE_DOES_NOT_EXIST", "El archivo especificado no existe: {0}"},                             // msgkey=FILE_DOES_NOT_EXIST
    {"FILE_ALREADY_EXISTS", "Ya existe el archivo especificado: {0}"},
    {"FILE_NOT_READABLE", "No se leer el archivo especificado: {0}"},                                   // msgkey=FILE_NOT_READABLE
    {"FILE_NOT_WRITABLE", "No se escribir en el archivo especificado: {0}"},                                   // msgkey=FILE_NOT_WRITABLE
    {"FILE_EMPTY", "El archivo especificado no contiene datos: {0}"},                                     // msgkey=FILE_EMPTY
    {"FILE_NOT_CREATABLE", "No se puede crear el archivo especificado: {0}"},                                // msgkey=FILE_NOT_CREATABLE
  };
}
