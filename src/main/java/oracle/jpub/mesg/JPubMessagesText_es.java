/*
 * Supplies Spanish-language JPub messages as a java.util.ListResourceBundle, pairing string keys
 * with message texts that the ResourceBundle machinery finds by key. Numeric keys such as "105"
 * carry error and warning texts. Keys starting with "m" hold further diagnostics and the lines of
 * the command-line usage listing. Values mark caller-supplied arguments with {0}, {1} and so on.
 * Because the class name ends in _es, ResourceBundle.getBundle picks it for Spanish locales, and
 * the more specific _es_ES bundle of the same base name gets this one as its parent, so keys that
 * bundle has no row for are answered here.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;


/**
 * Extending ListResourceBundle means only getContents has to be written, since handleGetObject and
 * getKeys come from the superclass. The superclass builds a key-to-value map from the returned
 * table the first time any key is requested. getBundle creates the class reflectively through its
 * public no-argument constructor, so the class must stay public and keep that implicit
 * constructor. The _es name suffix is what binds it to the Spanish locale, so renaming the class
 * changes which lookups reach it.
 */
public class JPubMessagesText_es extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it loads its lookup map, which happens once, on the first
   * key request. It copies each row into that map. Every row must therefore be a two-element array
   * with a String key and a non-null value. A null key or value makes the load throw
   * NullPointerException, and a non-String key makes the cast inside the superclass throw
   * ClassCastException.
   */
  public Object [] [] getContents()
  {
    // The same static array is handed back on every call rather than a copy, so all instances
    // share one table. After a bundle has loaded its map, later changes to these arrays are not
    // seen by that bundle.
    return contents;
  }

  /**
   * Keys are matched by string equality through the loaded map, so row order is irrelevant and
   * "m1159a" through "m1159g" are simply more keys. All values are Strings, which lets callers use
   * getString; a non-String value would make getString throw ClassCastException. Through
   * java.text.MessageFormat, {n} takes the n-th argument: "126" with "T", 5 and 4 gives "...para
   * el tipo T. Se esperaban 5 métodos, se han encontrado 4 métodos". The quoted '{' in "155"
   * prints as a literal brace, and a literal apostrophe must be doubled. Embedded \n starts a new
   * output line, and leading spaces indent the usage lines.
   */
  static final Object [] [] contents =
  {
    { "105"
     , "ERROR: No se ha generado el método \"{0}\" porque utiliza un tipo no soportado actualmente"
    },

    { "107"
     , "ERROR: La opción -methods={0} no es válida"
    },

    { "108"
     , "ERROR: La opción -case={0} no es válida"
    },

    { "109"
     , "ERROR: La opción -implements={0} no es válida"
    },

    { "110"
     , "ERROR: La opción -mapping={0} no es válida"
    },

    { "112"
     , "ERROR: La opción -numbertypes={0} no es válida"
    },

    { "113"
     , "ERROR: La opción -lobtypes={0} no es válida"
    },

    { "114"
     , "ERROR: La opción -builtintypes={0} no es válida"
    },

    { "117"
     , "ERROR: No se ha generado nada para el paquete {0} porque no se ha especificado \"-methods=true\""
    },

    { "119"
     , "ERROR: La opción -usertypes={0} no es válida"
    },

    { "121"
     , "ERROR: No se ha podido leer el archivo Properties \"{0}\""
    },

    { "122"
     , "ADVERTENCIA: Ha solicitado clases SQLData que pueden no ser portátiles"
    },

    { "126"
     , "ERROR INTERNO: Los índices de métodos no coinciden para el tipo {0}. Se esperaban {1} métodos, se han encontrado {2} métodos"
    },

    { "130"
     , "ERROR: El tipo de elemento de matriz {0} no está soportado"
    },

    { "131"
     , "SQLException: {0} al registrar {1} como controlador JDBC"
    },

    { "132"
     , "No se ha podido registrar {0} como controlador JDBC"
    },

    { "150"
     , "Valor no válido para -compatible: {0}. Se debe definir en ORAData o CustomDatum."
    },

    { "151"
     , "Valor no válido para -access: {0}. Se debe definir en public, protected o package."
    },

    { "152"
     , "Advertencia: La interfaz oracle.sql.ORAData no está soportada por este controlador JDBC. Asignando a oracle.sql.CustomDatum en su lugar. Utilice -compatible=CustomDatum para evitar este mensaje en el futuro."
    },

    { "153"
     , "Valor no válido para -context: {0}. Se debe configurar en generated o DefaultContext."
    },

    { "154"
     , "Valor no válido para -gensubclass: {0}. Debe estar definido en true, false, force o call-super."
    },

    { "155"
     , "Formato erróneo para la especificación de parámetros: :'{'{0}'}'. Utilice el formato :'{'<nombre de parámetro> <nombre de tipo SQL>'}'. P. ej., :'{'empno NUMBER'}'. "
    },

    { "m1092"
     , "   Una especificación de tipo consta de uno a tres nombres separados por dos puntos."
    },

    { "m1093"
     , "   El primer nombre es el tipo SQL que se traduce."
    },

    { "m1094"
     , "   El segundo nombre opcional es la clase Java correspondiente."
    },

    { "m1095"
     , "   El tercer nombre opcional es la clase generada por JPub,"
    },

    { "m1096"
     , "   si es diferente del segundo nombre."
    },

    { "m1097"
     , "   Por ejemplo:"
    },

    { "m1098"
     , "   -types=SCOTT.PERSON,SCOTT.AUTO:myPackage.myCar:myPackage.car"
    },

    { "m1099"
     , "   -encoding=<codificación Java del archivo -input y los archivos generados>"
    },


    { "m1101"
     , "Llamada:"
    },

    { "m1102"
     , "   jpub <opciones>"
    },

    { "m1103"
     , "JPub genera código de origen Java o SQLJ para las siguientes entidades SQL:"
    },

    { "m1104"
     , "   tipos de objeto, tipos de recopilación y paquetes."
    },

    { "m1105"
     , "   Los tipos y paquetes que va a procesar JPub pueden incluirse en una lista en el archivo -input"
    },

    { "m1106"
     , "Se necesita la siguiente opción: "
    },

    { "m1107"
     , "   -props=<archivo de propiedades desde el que se cargan las opciones>"
    },

    { "m1108"
     , "   -driver=<Controlador JDBC>"
    },

    { "m1109"
     , "   -input=<archivo de entrada>"
    },

    { "m1110"
     , "   -sql=<lista de entidades SQL>"
    },

    { "m1111"
     , "Otras opciones son:"
    },

    { "m1112"
     , "   -case=mixed|same|lower|upper"
    },

    { "m1113"
     , "   -errors=<archivo de salida de errores>"
    },

    { "m1114"
     , "   -implements=customdatum|sqldata"
    },

    { "m1115"
     , "    (si las clases generadas implementan oracle.sql.CustomDatum o java.sql.SQLData)"
    },

    { "m1116"
     , "   -mapping=objectjdbc|oracle|jdbc"
    },

    { "m1117"
     , "   -dir=<directorio base para los archivos Java generados>"
    },

    { "m1118"
     , "   -outtypes=<archivo outtype>"
    },

    { "m1119"
     , "   -package=<nombre de paquete>"
    },

    { "m1120"
     , "   -omit_schema_names"
    },

    { "m1121"
     , "   -url=<JDBC-URL>"
    },

    { "m1122"
     , "   -user=<usuario>/<contraseña>"
    },

    { "m1123"
     , "   El contenido del archivo -input puede ser tan simple como:"
    },

    { "m1124"
     , "      Persona SQL"
    },

    { "m1125"
     , "      Empleado SQL"
    },

    { "m1126"
     , "   Los tipos y paquetes que procesa JPub también se pueden incluir en una lista con la opción -sql"
    },

    { "m1127"
     , "   Por ejemplo, -sql=a,b:c,d:e:f equivale a las entradas del archivo -input:"
    },

    { "m1128"
     , "      SQL a"
    },

    { "m1129"
     , "      SQL b AS c"
    },

    { "m1130"
     , "      SQL d GENERATE e AS f"
    },

    { "m1131"
     , "      (por defecto: oracle.jdbc.OracleDriver)"
    },

    { "m1132"
     , "      (por defecto: jdbc:oracle:oci8:@)"
    },

    { "m1133"
     , "   -methods=none|named|all|overload|unique[,overload|unique] \n      (por defecto: all,overload)"
    },

    { "m1134"
     , "   -builtintypes=jdbc|oracle"
    },

    { "m1135"
     , "   -lobtypes=oracle|jdbc"
    },

    { "m1136"
     , "   -numbertypes=objectjdbc|jdbc|bigdecimal|oracle"
    },

    { "m1137"
     , "   -usertypes=oracle|jdbc"
    },

    { "m1138"
     , "   Las siguientes opciones determinan los tipos Java que se generan"
    },

    { "m1139"
     , "   para representar los tipos SQL definidos por el usuario, numéricos, lob, etc.:"
    },

    { "m1150"
     , "   -compatible=ORAData|CustomDatum"
    },

    { "m1151"
     , "   -access=public|protected|package"
    },

    { "m1152"
     , "   -context=generated|DefaultContext"
    },

    { "m1153"
     , "J2T-126, ERROR: La entrada de asignación de tipo \"{0}:{1}\" no es válida. Debe tener el formato:\n   \"<tipo_PL/SQL>:<tipo_Java>:<tipo_ destino_SQL>:<función_PL/SQL_a_SQL>:<función_SQL_a_PL/SQL>\""
    },

    { "m1154"
     , "ERROR: Solicitud de subclase de usuario {0}. El usuario no puede sustituir los tipos de recopilación."
    },

    { "m1155"
     , "   -addtypemap=<tipo sql opaque>:<clase java wrapper>"
    },

    { "m1156"
     , "   -addtypemap=<tipo plsql>:<java>:<tipo sql>:<sql a plsql>:<plsql a sql>"
    },

    { "m1157"
     , "   -plsqlmap=true|false|always   - controla la generación de wrappers PL/SQL"
    },

    { "m1158"
     , "   -plsqlfile=<archivo de comandos de wrapper PL/SQL>[,<archivo de comandos de borrado de wrapper PL/SQL>]"
    },

    { "m1159"
     , "   -plsqlpackage=<paquete para el código PL/SQL generado>"
    },

    { "m1159a"
     , "   -proxyclasses=<archivos .jar o nombres de clase> - generar código de proxy PL/SQL"
    },

    { "m1159b"
     , "   -proxyclasses@server=<paquete Java o nombres de clase> - código del servidor proxy"
    },

    { "m1159c"
     , "   -proxyopts=[static,main(..)|jaxrpc,tabfun,deterministic,noload]  - opciones de código proxy"
    },

    { "m1159d"
     , "   -java=<paquete Java o nombres de clase> - generar wrapper para llamar a Java de forma nativa en la base de datos"
    },

    { "m1159e"
     , "   -proxywsdl=<url> - generar código de cliente Java y código proxy PL/SQL a partir del documento WSDL"
    },

    { "m1159f"
     , "   -proxyloadlog=<nombre de archivo log> - log de carga para wrappers Java y PL/SQL generados"
    },

    { "m1159g"
     , "   -plsqlgrant=<nombre de archivo para otorgar>[,<nombre de archivo para revocar>]  - archivos de comandos para otorgar y revocar permisos"
    },

    { "m1160"
     , "J2T-118, ADVERTENCIA: No se ha generado nada para el paquete {0} porque no se ha encontrado ningún método"
    },

    { "m1161"
     , "Compruebe el entorno de JDBC. JPublisher no ha podido determinar la firma de oracle.sql.REF::getConnection()"
    },

    { "m1162"
     , "J2T-138, NOTA: Paquete PL/SQL {0} escrito en el archivo {1}. El archivo de comandos de borrado se ha escrito en el archivo {2}"
    },

    { "m1163"
     , "J2T-139, ERROR: No se ha podido escribir el paquete PL/SQL {0} en {1} ni su archivo de comandos de borrado en {2}: {3}"
    },

    { "m1164"
     , "No hay valores disponibles: El tipo no está soportado en JPublisher."
    },

    { "m1165"
     , "I don't know what you are talking about!"
    },

    { "m1166"
     , "-- Instale el siguiente paquete en {0} \n"
    },

    { "m1167"
     , "Advertencia: No se puede determinar el tipo de {0} {1}. Puede que necesite instalar SYS.SQLJUTL. La base de datos devuelve: {2}"
    },

    { "m1168"
     , "Advertencia: No se puede determinar el tipo de {0} {1}. Se ha producido el siguiente error: {2}"
    },

    { "m1169"
     , "J2T-144, ERROR: El tipo de objeto SQLJ {0} no se puede utilizar con la asignación actual. Necesita los siguientes valores:\n  {1} "
    },

    { "m1170"
     , "   -style=<archivo de propiedades de estilo>"
    },

    { "m1171"
     , "El archivo de propiedades -style hace referencia a una macro no definida: {0}"
    },

    { "m1172"
     , "   -genpattern=<patrón_1>:<patrón_2>:<patrón_3>\n   Esta opción se utiliza con -sql. Por ejemplo,\n     -sql=employee:Employee -genpattern=t%1:%2Base:%2Impl#%2\n   produce las clases Java EmployeeBase, EmployeeImpl y Java interface Employee"
    },

    { "m1173"
     , "El método {0} no está publicado: {1}"
    },

    { "m1174"
     , "El método {0} no está publicado: {1}"
    },

    { "m1175"
     , "El método {0} que devuelve {1} no está publicado: {2}"
    },

    { "m1176"
     , "El método setter del tipo {0} no está pubicado: {1}"
    },

    { "m1177"
     , "El método getter del tipo {0} no está pubicado: {1}"
    },

    { "m1178"
     , "   -outarguments=array|holder|return     (por defecto: array)"
    },

    { "m1179"
     , "Error al generar tipos Java para devolver los parámetros OUT o IN OUT: {1}"
    },

    { "m1180"
     , "No se puede crear una salida del log de typemap en el archivo {0}: {1}"
    },

    { "m1181"
     , "   -typemaplog=<nombre-archivo>[+]\n      Crear o agregar (con +) el archivo especificado con el log de asignación de tipo"
    },

    { "m1182"
     , "No se ha publicado ningún tipo PL/SQL"
    },

    { "m1183"
     , "No se puede acceder a la base de datos. El acceso a la base de datos asegura que JPublisher genera código correcto. Asegúrese de especificar el usuario, la contraseña y/o la dirección URL correctos."
    },

    { "m1184"
     , "   -stmtcache=<tamaño>  Tamaño de caché de sentencia JDBC (el valor 0 desactiva la caché de sentencia explícita)"
    }
  };
}
