/*
 * Supplies the Spain-specific Spanish JPub message table as a ListResourceBundle, using the same
 * keys as the general Spanish bundle: numeric keys for errors and warnings, and "m" keys for
 * diagnostics and usage lines. When ResourceBundle.getBundle resolves locale es_ES for base name
 * oracle.jpub.mesg.JPubMessagesText, it searches this bundle first and makes the _es bundle its
 * parent. A key with a row here overrides the parent's text. For example, getString("m1131")
 * returns "(por defecto: oracle.jdbc.driver.OracleDriver)" under es_ES but the
 * oracle.jdbc.OracleDriver text under es. Keys with no row here, such as "155" or "m1153", are
 * answered by the parent.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;


/**
 * getBundle instantiates this class reflectively, so it must stay public and keep a usable
 * no-argument constructor. The _es_ES suffix ties it to that locale, and renaming the class
 * changes which locale lookups reach it.
 */
public class JPubMessagesText_es_ES extends ListResourceBundle
{
  /**
   * The superclass calls this once, when its first key lookup loads the key-to-value map. After
   * that load, this method is not consulted again for that bundle instance.
   */
  public Object [] [] getContents()
  {
    // The shared static array is returned directly, so edits to its rows after a bundle has loaded
    // its map go unseen by that bundle.
    return contents;
  }

  /**
   * Rows are matched by key equality, so their order is irrelevant, and a key listed here hides
   * the same key in the parent for this locale. For example, "m1133" yields "
   * -methods=none|named|all" under es_ES but the longer listing with overload choices under es.
   * Every key must be a non-null String and every value non-null for the load to succeed, and
   * values must be Strings for getString to work. {0} markers take caller arguments: formatting
   * "107" with "x" gives "ERROR: La opción -methods=x no es válida".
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

    { "m1100"
     , "JPub: Java Object Type Publisher, versión 9.2.0.0.0 Producción\nCopyright (c) 1997, 2002, Oracle Corporation. Todos los Derechos Reservados."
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
     , "      (por defecto: oracle.jdbc.driver.OracleDriver)"
    },

    { "m1132"
     , "      (por defecto: jdbc:oracle:oci8:@)"
    },

    { "m1133"
     , "   -methods=none|named|all"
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
    }
  };
}
