/*
 * Supplies Spanish text for the repository status labels as a locale-specific
 * java.util.ListResourceBundle. ResourceBundle.getBundle chooses it for a Spanish locale by the
 * _es suffix and places oracle_emrep_ExtMsg behind it as the parent. A key found here returns the
 * Spanish text, and any other key is answered by the English base.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_emrep_ExtMsg_es extends ListResourceBundle
{
  /**
   * Hands the static array to ListResourceBundle, which builds its lookup map from the pairs on
   * first use.
   */
  public Object[][] getContents(){
    return contents;
  }


  /**
   * Case still separates keys: Status gives Estado, while status gives Estado de Servicio de
   * Gestión. Trailing spaces, as in the jobInvalidTime and jobprocessing texts, are kept in the
   * string getString returns. Keys after target_Count, such as Repository_Job_Dispatcher, come
   * from the base bundle. Accented letters such as ó and Ú are literal characters, so the source
   * encoding must match at compile time.
   */
  static final Object[][] contents = {
    {"Response" , "Respuesta"}, 
    {"Status" , "Estado"}, 
    {"Message" , "Mensaje"}, 
    {"Management_Servlet_Status" , "Servlets de Gestión Activos"},
    {"servicename" , "Nombre del Servicio de Gestión"},
    {"since" , "Estado desde"},
    {"status" , "Estado de Servicio de Gestión"},
    {"loaderror" , "Último Error de Carga"},
    {"load_run" , "Total de Tiempo de Ejecución de Cargador en la Última Hora"},
    {"load_backlog" , "Archivos Pendientes de Carga"},
    {"load_directory" , "Directorio del Cargador"},
    {"load_oldestfile" , "Archivo más Antiguo del Cargador"},
    {"notification_count" , "Notificaciones Procesadas"},
    {"DBMS_Job_Status" , "Estado de Trabajo de DBMS"},
    {"jobName" , "Nombre del Trabajo de DBMS"},
    {"jobUpDown" , "Trabajo de DBMS Activo/Caído"},
    {"jobInvalidTime" , "Planificación Incorrecta de Trabajo de DBMS " },
    {"jobprocessing" , "Tiempo de Procesamiento de Trabajo de DBMS, Porcentaje de la Última Hora " },
    {"jobthroughput" , "Rendimiento Global por Segundo"},
    {"scheduled" , "Siguiente Tiempo de Ejecución Planificado"},
    {"lasterror" , "Último Error"},
    {"Notification_Performance" , "Rendimiento de Notificaciones"},
    {"notificationUpDown" , "Notificación Activa/Caída"},
    {"notificationprocessing" , "Tiempo de Procesamiento de Notificación, Porcentaje de la Última Hora"},
    {"notificationthroughput" , "Rendimiento Global por Segundo"},
    {"waiting" , "Notificaciones en Espera"},
    {"delivery_avg" , "Tiempo de Entrega de Notificación"},
    {"Job_Dispatcher_Performance" , "Rendimiento de Distribuidor de Trabajos"},
    {"joburl" , "Servicio de Gestión de Distribuidor de Trabajos"},
    {"processing" , "Tiempo de Procesamiento de Distribuidor de Trabajos, Porcentaje de la Última Hora" },
    {"throughput" , "Pasos por Segundo" },
    {"backlog" , "Media de Atrasos de Paso de Trabajo del Distribuidor de Trabajos" },
    {"Configuration" , "Configuración"}, 
    {"targetCount" , "Número de Destinos"},
    {"userCount" , "Número de Usuarios"},
    {"roleCount" , "Número de Roles"},
    {"groupCount" , "Número de Grupos"},
    {"totalRepSpace" , "Total de Tablespaces del Repositorio"},
    {"usedRepSpace" , "Tablespace de Repositorio Usado"},
    {"Targets_not_uploading" , "Destinos que no proporcionan datos"},
    {"targets" , "Destinos que no proporcionan datos"},
    {"message" , "Mensaje"},
    {"Repository_sessions" , "Sesiones de Repositorio" },
    {"omsName" , "Nombre del Servicio de Gestión" },
    {"sessionCount" , "Recuento de Sesiones" },
    {"Duplicate_targets" , "Destinos Duplicados"},
    {"target_Count", "Recuento de Destinos"}
  };  

}
