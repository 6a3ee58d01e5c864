/*
 * Supplies Russian message texts for the LDAP utilities as a java.util.ListResourceBundle, so
 * ResourceBundle.getBundle can pick this class for a Russian locale by its _ru name suffix. The
 * static contents table pairs a String key with its translated text. It covers command-line
 * parameter and file checks, LDIF migration progress, directory connection and search errors,
 * subscriber, realm and user lookups, and provisioning profile status. The class holds no instance
 * state: each lookup reads the same static table through getContents. Keys are matched exactly as
 * written, spelling and embedded spaces included, as with the key NOT PROVISIONED.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * Russian messages for the LDAP utilities.
 */

public class UtilityResource_ru extends ListResourceBundle {
    /**
     * Left public and without parameters so ResourceBundle.getBundle can create the bundle by
     * reflection from its class name. It sets nothing, because every message lives in the static
     * contents table that all instances share.
     */
    public UtilityResource_ru() {
    }

    /**
     * ListResourceBundle calls this when the bundle first needs its messages and copies each key
     * and text pair into its own lookup map, so the order of rows does not affect lookups. Each
     * row must hold a String key first and a non-null text second, or that load fails. A key
     * missing from this table is looked up in the parent bundle that getBundle chains in, if there
     * is one.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every instance serves the
        // same texts. Texts containing {0} or {1}, such as PARAMETER_INVALID_ARGUMENT_VALUE,
        // follow java.text.MessageFormat pattern syntax, and the bundle hands them back
        // unformatted. For example, formatting that pattern with the values port and abc puts port
        // inside the quotes and abc after the word for check. Several texts end in a colon and a
        // space, or in a trailing space, so a value appended directly after them still reads as a
        // separate word.
        return contents;
    }
    
    
    // Pairs of message key and localized message text
    static final Object [][] contents = {
        {"ORACLE_HOME_NOT_SET",
            "Не задана переменная среды ORACLE_HOME"
        },
        {"NO_SUBSTITUTION_VARIABLES",
            "Не задана переменная подстановки. Должна быть задана хотя бы одна переменная подстановки"
        },
        {"UNABLE_TO_WRITE_TO_LOG_FILE",
            "Невозможно создать журнальный файл. Регистрационные сообщения будут перенаправляться в поток стандартных ошибок"
        },
        {"INPUT_FILE_DOES_NOT_EXIST",
            "Указанный входной файл не существует"
        },
        {"OUTPUT_FILE_ALREADY_EXISTS",
            "Невозможно создать выходной файл. Выходной файл уже существует"
        },
        {"INPUT_FILE_ACCESS_RESTRICTION",
            "Доступ закрыт. Чтение из входного файла невозможно"
        },
        {"OUTPUT_FILE_ACCESS_RESTRICTION",
            "Доступ закрыт. Создание в выходном файле невозможно"
        },
        {"INPUT_FILE_NO_DATA",
            "Проверьте входной файл. Входной файл содержит нуль байтов"
        },
        {"NOT_ALL_PARAMETERS_ARE_PROVIDED",
            "Не все обязательные параметры указаны. Обязательными параметрами являются Input_file, Output_file и не менее одной переменной подстановки"
        },
        {"PARAMETER_NAME_NOT_SPECIFIED",
            "Не задано имя параметра. Укажите имя"
        },
        {"PARAMETER_VALUE_NOT_SPECIFIED",
            "Не задано значение параметра. Задайте значение"
        },
        {"ERROR_WHILE_PARSING_PARAMETER",
            "Ошибка при синтаксическом разборе входных параметров. Проверьте корректность"
        },
        {"INPUT_PARAMETER_NOT_SPECIFIED",
            "Параметр Input_File не задан. Задайте параметр"
        },
        {"OUTPUT_PARAMETER_NOT_SPECIFIED",
            "Параметр Output_File не задан. Задайте параметр"
        },

        {"MIGRATIONS_STARTS",
            "Начало перевода данных LDIF в OID"
        },
        {"INPUT_FILE",
            "Входной файл"
        },
        {"OUTPUT_FILE",
            "Выходной файл"
        },
        {"SUBSTITUTION_VARIABLES",
            "Переменные подстановки"
        },
        {"MIGRATION_ERROR",
            "Ошибка при переводе данных LDIF в OID"
        },
        {"MIGRATION_COMPLETE",
            "Перемещение данных LDIF завершено. Все записи перемещены успешно"
        },
        {"MIGRATION_FAILED",
            "Сбой перемещения данных LDIF. Не все записи перемещены успешно"
        },

        {"HOST_PARAMETER_NOT_SPECIFIED",
            "Не задано имя сервера каталогов. Когда используется опция -lookup, требуется задать параметр host"
        },
        {"BIND_DN_PARAMETER_NOT_SPECIFIED",
            "Не задано имя параметра Bind Dn. Когда используется параметр \"-lookup | -load | -reconcile\", требуется задать параметр \"DN\""
        },
        {"INVALID_PORT_NUMBER_SPECIFIED",
            "Указанный номер порта является недопустимым"
        },
        {"UNABLE_TO_CONNECT_TO_DIR",
            "Невозможно установить соединение с каталогом. Проверьте входные параметры: host, port, dn и password"
        },
        {"SUBSCRIBER_RETRIEVAL_ERROR",
            "Исключение именования при извлечении из каталога информации о подписчике. Проверьте корректность входных параметров"
        },
        {"SUBSTITUTION_VARIALBE_NOT_FOUND",
            "На указанном сервере каталогов определены не все переменные подстановки"
        },
        {"SAME_INPUT_AND_OUTPUT_FILE",
            "Невозможно задать одинаковые имена для входного и выходного файла"
        },
        {"SAME_OUTPUT_AND_LOG_FILE",
            "Невозможно задать одинаковые имена для журнального и выходного файла"
        },
        {"SAME_INPUT_AND_LOG_FILE",
            "Невозможно задать одинаковые имена для журнального и входного файла"
        },

        {"PARAMETER_INVALID",
            "Недопустимый параметр"
        },
        {"PARAMETER_NULL",
            "Неопределенное значение параметра"
        },

        {"NAMINGEXCEPTION_SEARCH",
            "Выдано NamingException при поиске по"
        },

        {"GENERAL_ERROR_SEARCH",
            "Общая ошибка при выполнении поиска"
        },

        {"NO_SUBSCRIBER_FOUND",
            "В базе поиска подписчиков не обнаружено подписчиков"
        },
        {"INVALID_SUBSCRIBER_CTX",
            "Недопустимый контекст Oracle для подписчика"
        }, 
        {"CANNOT_FIND_ATTRIBUTE",
            "Невозможно возвратить следующий атрибут"
        }, 
        {"CANNOT_FIND_SUBSCRIBER",
            "Невозможно найти такого подписчика"
        }, 
        {"CANNOT_FIND_USER",
            "Невозможно найти такого пользователя"
        }, 
        {"INVALID_ROOT_CTX",
            "Недопустимый корневой контекст Oracle."
        }, 
        {"NO_MATCHING_SUBSCRIBER",
            "Подходящий подписчик не найден"
        }, 
        {"UNABLE_SET_CONTROLS",
            "Ошибка в назначении управляющих элементов."
        }, 
        {"UNABLE_AUTHENTICATE_USER",
            "Аутентификация пользователя невозможна"
        }, 
        {"MULTIPLE_SUBSCRIBER_FOUND",
            "В базе поиска подписчиков обнаружено несколько подписчиков"
        }, 
        {"MULTIPLE_USER_FOUND",
            "Найдено несколько пользователей, соответствующих одному подписчику"
        }, 
        {"COMMUNICATION_EXCEPTION",
            "Исключение связи при выполнении операции JNDI"
        }, 

        {"LDIFLOADER_PARSE_ERROR",
            "При разборе этого файла обнаружена ошибка: "
        }, 

        {"LDIFLOADER_LDIF_ENTRY_ERROR",
            "При загрузке этой записи LDIF обнаружена ошибка: "
        }, 

        {"ORACLECONTEXT_CREATION_ERROR",
            "Ошибка при создании контекста Oracle: "
        }, 

        {"ORACLECONTEXT_RESOLVE_ERROR",
            "Ошибка при разрешении контекста Oracle: "
        }, 

        {"ORACLECONTEXT_UPGRADE_ERROR",
            "Ошибка при обновлении контекста Oracle: "
        }, 

        {"ORACLESCHEMA_CREATION_ERROR",
            "Ошибка при создании схемы Oracle"
        }, 

        {"ORACLESCHEMA_UPGRADE_ERROR",
            "Ошибка при обновлении схемы Oracle"
        }, 

        {"PROPERTY_PARSING_ERROR",
            "Ошибка при разборе атрибута в свойстве: "
        }, 

        {"PROPERTYSET_PARSING_ERROR",
            "Ошибка при разборе NamingEnumeration в PropertySet"
        }, 

        {"PROPERTYSET_FETCH_ERROR",
            "Невозможно извлечь дополнительные атрибуты этого PropertySet"
        }, 

        {"PROPERTYSETCOLLECTION_CONVERT_ERROR",
            "Невозможно преобразовать NamingEnumeration в PropertySetCollection"
        }, 

        {"MISSING_SUBSCRIBER_SEARCHBASE",
            "Невозможно извлечь базу поиска подписчиков"
        },

        {"SUBSCRIBER_LOOKUP_ERROR",
            "При поиске подписчика обнаружена ошибка"
        }, 

        {"MISSING_SUBSCRIBER_NICKNAME",
            "Невозможно извлечь атрибут 'псевдоним' подписчика"
        },

        {"SUBSCRIBER_EXISTS",
            "Невозможно создать подписчика - подписчик уже существует"
        },

        {"INVALID_ORACLE_HOME",
            "Значение ORACLE_HOME отсутствует или является недопустимым"
        },
        {"SUBSCRIBER_NOT_EXISTS",
            "Подписчик не существует: "
        },

        {"INVALID_SUBSCRIBER_ORACLE_CONTEXT",
            "Недопустимый контекст подписчика Oracle - в общей записи требуется задать следующие атрибуты:"
        },
        {"INVALID_USER_SEARCH_BASE",
            "Недопустимая база поиска пользователей: "
        },
        {"INVALID_GROUP_SEARCH_BASE",
            "Недопустимая база поиска групп: "
        },
        {"USER_NOT_EXISTS",
            "Пользователь не существует: "
        },
        {"INVALID_USER_CREATE_BASE",
            "Недопустимая база создания пользователей: "
        },
        {"NEED_USER_CREATE_BASE",
            "Требуется задать базу создания пользователей - существует несколько баз создания пользователей"
        },
        {"USER_EXISTS",
            "Невозможно создать пользователя - пользователь уже существует"
        },
        {"MISSING_MANDATORY_ATTRIBUTE",
            "Невозможно создать запись - отсутствуют обязательные атрибуты"
        },

        {"REALM_RETRIEVAL_ERROR",
            "Исключение именования при извлечении из каталога информации об области. Проверьте корректность входных параметров"
        },

        {"NO_REALM_FOUND",
            "В базе поиска областей не обнаружено ни одной области"
        },
        {"INVALID_REALM_CTX",
            "Недопустимый контекст Oracle для области"
        }, 
        {"CANNOT_FIND_REALM",
            "Невозможно найти данную область"
        }, 
        {"NO_MATCHING_REALM",
            "Соответствующая область не найдена"
        }, 
        {"MULTIPLE_REALM_FOUND",
            "В базе поиска областей обнаружено несколько областей"
        }, 
        {"MULTIPLE_REALM_USER_FOUND",
            "Найдено несколько пользователей, соответствующих одной области"
        }, 
        {"MISSING_REALM_SEARCHBASE",
            "Невозможно извлечь базу поиска областей"
        },
        {"REALM_LOOKUP_ERROR",
            "При поиске области обнаружена ошибка"
        }, 
  
        {"REALM_CREATION_ERROR",
            "При создании области обнаружена ошибка"
        }, 
        {"REALM_ALREADY_EXISTS_ERROR",
            "Область с указанным именем уже существует. Невозможно создать другую область с таким же именем"
        }, 
        {"MISSING_REALM_NICKNAME",
            "Невозможно извлечь атрибут 'псевдоним' области"
        },

        {"REALM_EXISTS",
            "Невозможно создать область - область уже существует"
        },

        {"REALM_NOT_EXISTS",
            "Область не существует: "
        },
        {"INVALID_REALM_ORACLE_CONTEXT",
            "Недопустимый контекст области Oracle - в общей записи требуется задать следующие атрибуты:"
        },
        
        {"PROV_PROFILE_SUCCESS",
            "Профиль обеспечения данного приложения создан."
        },
        {"PROV_PROFILE_MOD_SUCCESS",
            "Профиль обеспечения данного приложения изменен."
        },
        {"PROV_PROFILE_FAILURE",
            "Невозможно создать профиль обеспечения данного приложения."
        },
        {"PROV_PROFILE_MOD_FAILURE",
            "Невозможно изменить профиль обеспечения данного приложения."
        },
        {"PROV_PROFILE_EXISTS",
            "Профиль обеспечения данного приложения уже существует."
        },
        {"PROV_PROFILE_ENABLED",
            "Данный профиль обеспечения активизирован."
        },
        {"PROV_PROFILE_DISABLED",
            "Данный профиль обеспечения отключен."
        },
        {"PROV_PROFILE_ALREADY_ENABLED",
            "Данный профиль обеспечения уже включен."
        },
        {"PROV_PROFILE_ALREADY_DISABLED",
            "Данный профиль обеспечения уже отключен."
        },
        {"PROV_PROFILE_LAST_PROC",
            "Данный профиль обеспечения последний раз обрабатывался в:"
        },
        {"PROV_PROFILE_LAST_SUCCESS_PROC",
            "Данный профиль обеспечения был успешно обработан в:"
        },
        {"PROV_PROFILE_HAS_ERRORS",
            "Данный профиль обеспечения содержит следующие ошибки:"
        },
        {"PROV_PROFILE_INVALID_OPERATION",
            "Указанная операция не поддерживается."
        },
        {"PROV_PROFILE_CONN_ERR",
            "Невозможно установить соединение с OID. Проверьте параметры ldap_host и ldap_port."
        },
        {"PROV_PROFILE_AUTH_ERR",
            "Недопустимые реквизиты каталога. Проверьте параметры ldap_user_dn и ldap_user_password."
        },
        {"PROV_PROFILE_INVALID_APP_DN",
            "Указанное DN приложения является недействительным."
        },
        {"PROV_PROFILE_INVALID_ORG_DN",
            "Указанное DN организации является недействительным."
        },
        {"PROV_PROFILE_NO_PARAM",
            "параметр не задан."
        },
        {"PROV_PROFILE_NO_STATUS",
            "Невозможно получить состояние профиля обеспечения."
        },
        {"PROV_PROFILE_NOT_FOUND",
            "Профиль обеспечения не существует.."
        },
        {"PROV_PROFILE_FOUND",
            "Профиль обеспечения существует.."
        },
        {"PROV_PROFILE_DELETED",
            "Профиль обеспечения успешно удален."
        },
        {"PROV_PROFILE_DELETE_FAILURE",
            "Невозможно удалить профиль обеспечения."
        },
        {"PROV_PROFILE_RESET_SUCCESS",
            "Профиль обеспечения успешно сброшен."
        },
        {"PROV_PROFILE_RESET_FAILURE",
            "Невозможно сбросить профиль обеспечения."
        },
        {"PROV_UNSUPPORTED_VERSION",
            "Неподдерживаемая версия интерфейса "
        },
        {"PROV_MAND_ARG_MISSING",
            "Отсутствует обязательный аргумент "
        },
        {"PROV_MAND_ARG_MISSING_FOR_OPRN",
            "Для операции отсутствует обязательный аргумент"
        },
        {"PROV_UNSUPPORTED_ARG",
            "Неподдерживаемый аргумент "
        },
        {"PROV_ARG_VAL_INVALID",
            "Недопустимое значение аргумента "
        },
        {"PROV_INTERFACE_MISMATCH",
            "Указанная версия интерфейса не соответствует версии интерфейса профиля "
        },
        {"USER_PROVISIONING_STATUS",
          "Состояние обеспечения"
        },
        {"USER_PROVISIONING_STATUS_FOR_APP",
          "Состояние обеспечения для {0}"
        },
        {"PROVISIONING_REQUIRED",
          "Отложено"
        },
        {"PROVISIONING_NOT_REQUIRED",
            "Не запрашивалось"
        },
        {"PROVISIONING_SUCCESSFUL",
            "Успешно"
        },
        {"PROVISIONING_FAILURE",
            "Сбой"
        },
        {"PROVISIONING_IN_PROGRESS",
            "Выполняется"
        },
        {"DEPROVISIONING_REQUIRED",
            "Ожидает отмены обеспечения"
        },
        {"DEPROVISIONING_SUCCESSFUL",
            "Обеспечение успешно отменено"
        },
        {"DEPROVISIONING_FAILURE",
            "Сбой при отмене обеспечения"
        },
        {"DEPROVISIONING_IN_PROGRESS",
            "Выполняется отмена обеспечения"
        },
        {"PENDING_UPGRADE",
            "Ожидает обновления"
        },
        {"UPGRADE_IN_PROGRESS",
            "Выполняется обновление"
        },
        {"UPGRADE_FAILURE",
            "Сбой при обновлении"
        },
        {"NOT PROVISIONED",
            "Не обеспечено"
        },
        {"STATUS_UNKNOWN",
            "Неизвестно"
        },
        {"PARAMETER_MANDATORY_MISSING",
            "Не заданы обязательные параметры. Задайте: {0}"
        },
        {"PARAMETER_UNKNOWN_FLAG",
            "Незнакомый параметр. Проверьте: -{0}"
        },
        {"PARAMETER_DUPLICATE",
            "Значение параметра уже задано. Проверьте: {0}"
        },
        {"PARAMETER_TAKES_NO_ARGUMENT",
            "Параметр не требует значений аргументов. Проверьте: -{0}"
        },
        {"PARAMETER_INVALID_ARGUMENT_VALUE",
            "Задано недопустимое значение для параметра \"{0}\". Проверьте: {1}"
        },
        {"PARAMETER_UNKNOWN",
            "Обнаружен неизвестный параметр. Проверьте: {0}"
        },
        
        {"FILE_DOES_NOT_EXIST",
        "Указанный файл не существует: {0}"
        },
        {"FILE_ALREADY_EXISTS",
        "Указанный файл уже существует: {0}"
        },
        {"FILE_NOT_READABLE",
        "Чтение из указанного файла невозможно: {0}"
        },
        {"FILE_NOT_WRITABLE",
        "Запись в указанный файл невозможна: {0}"
        },
        {"FILE_EMPTY",
        "Указанный файл не содержит данных: {0}"
        },
        {"FILE_NOT_CREATABLE",
        "Невозможно создать указанный файл: {0}"
        }
    };
}
