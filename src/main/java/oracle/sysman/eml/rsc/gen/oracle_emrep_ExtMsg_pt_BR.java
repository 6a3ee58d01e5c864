/*
 * Provides Brazilian Portuguese text for the shared message keys as a ListResourceBundle. The
 * _pt_BR suffix places it at the most specific step of getBundle's search for that locale, so a
 * key missing here is looked for next in a pt bundle and then in the base oracle_emrep_ExtMsg
 * bundle, if those exist. Lookups take the key string exactly as written in the first column.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * A lookup by a key found in no bundle along the chain ends in a MissingResourceException from
 * ResourceBundle.
 */
public class oracle_emrep_ExtMsg_pt_BR extends ListResourceBundle {

  /**
   * Exposes the static table directly; ListResourceBundle casts each first column to String when
   * it builds its map, so every key must be a non-null String.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Rows that share text, such as "Targets_not_uploading" and "targets", remain independent:
   * changing one value leaves the other unchanged, so both need editing to keep them alike.
   */
  static final Object[][] contents = {
  {"Response",  "Resposta"},
  {"Status",  "Status"},
  {"Message",  "Mensagem"},
  {"Management_Servlet_Status",  "Servlets de Gerenciamento Ativos"},
  {"servicename",  "Nome do Serviço de Gerenciamento"},
  {"since",  "Status desde"},
  {"status",  "Status do Serviço de Gerenciamento"},
  {"loaderror",  "Último Erro de Carga"},
  {"load_run",  "Runtime Total do Loader na Última Hora"},
  {"load_backlog",  "Arquivos com Carga Pendente"},
  {"load_directory",  "Diretório do Carregador"},
  {"load_oldestfile",  "Arquivo Mais Antigo do Carregador"},
  {"notification_count",  "Notificações Processadas"},
  {"DBMS_Job_Status",  "Status do Job do DBMS"},
  {"jobName",  "Nome do Job DBMS"},
  {"jobUpDown",  "Job do DBMS Ativo/Inativo"},
  {"jobInvalidTime",  "Programação Incorreta do Job DBMS "},
  {"jobprocessing",  "Tempo de Processamento do Job do DBMS, % da Última Hora"},
  {"jobthroughput",  "Throughput Por Segundo"},
  {"scheduled",  "Próximo Runtime Programado"},
  {"lasterror",  "Último Erro"},
  {"Notification_Performance",  "Desempenho de Notificação"},
  {"notificationUpDown",  "Notificação Ativa/Inativa"},
  {"notificationprocessing",  "Tempo de Processamento da Notificação, % da Última Hora"},
  {"notificationthroughput",  "Throughput Por Segundo"},
  {"waiting",  "Notificações em Espera"},
  {"delivery_avg",  "Tempo de Entrega da Notificação"},
  {"Job_Dispatcher_Performance",  "Desempenho do Dispatcher de Job"},
  {"joburl",  "Serviço de Gerenciamento do Dispatcher de Job"},
  {"processing",  "Tempo de Processamento do Dispatcher de Job, % da Última Hora"},
  {"throughput",  "Etapas Por Segundo"},
  {"backlog",  "Média de Backlog da Etapa de Job do Dispatcher de Job"},
  {"Configuration",  "Configuração"},
  {"targetCount",  "Número de Destinos"},
  {"userCount",  "Número de Usuários"},
  {"roleCount",  "Número de Atribuições"},
  {"groupCount",  "Número de Grupos"},
  {"totalRepSpace",  "Total de Tablespaces do Repositório"},
  {"usedRepSpace",  "Tablespace do Repositório Utilizado"},
  {"Targets_not_uploading",  "Alvos não fornecem dados"},
  {"targets",  "Alvos não fornecem dados"},
  {"message",  "Mensagem"},
  {"Repository_sessions",  "Sessões do Repositório"},
  {"omsName",  "Nome do Serviço de Gerenciamento"},
  {"sessionCount",  "Contagem de Sessões"},
  {"Duplicate_targets",  "Destinos Duplicados"},
  {"target_Count",  "Contagem de Alvos"}
  };
}
