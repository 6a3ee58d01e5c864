/*
 * Supplies the Simplified Chinese (zh_CN) text for the messages of an LDIF migration tool,
 * directory lookups of subscribers, realms and users, and provisioning profiles, as a
 * ListResourceBundle. ResourceBundle.getBundle finds this class from the requested locale's suffix
 * and creates it with the public no-argument constructor. On the first key lookup,
 * ListResourceBundle reads the key-message pairs that getContents returns. The only state is the
 * shared static table, so every instance serves the same pairs, and no call order is needed beyond
 * what ResourceBundle does itself.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * The name must stay the base bundle name plus the _zh_CN suffix, because getBundle derives
 * candidate class names from the locale; under another name, Chinese lookups resolve to a
 * different candidate bundle.
 */
public class UtilityResource_zh_CN extends ListResourceBundle
{
  /**
   * Each row is one pair: a String key that callers look up, and the Chinese message as its value.
   * Keys match only exactly as written, including the space in "NOT PROVISIONED" and the spelling
   * "SUBSTITUTION_VARIALBE_NOT_FOUND", so editing a key silently detaches it from its lookups.
   * Rows with {0} or {1} are java.text.MessageFormat patterns: formatting
   * USER_PROVISIONING_STATUS_FOR_APP with "X" gives "X 的预配状态", and
   * PARAMETER_INVALID_ARGUMENT_VALUE takes the parameter name as {0} and the rejected value as
   * {1}. Rows ending in ": " leave room for a detail appended after them.
   */
  static final Object[][] contents = {
    // LDIF Migration Utility
    { "ORACLE_HOME_NOT_SET", "未设置环境变量 ORACLE_HOME" },
    { "NO_SUBSTITUTION_VARIABLES", "未指定替代变量。必须至少指定一个替代变量" },
    { "UNABLE_TO_WRITE_TO_LOG_FILE",
      "无法创建日志文件。日志消息将被重定向到标准错误流" },
    { "INPUT_FILE_DOES_NOT_EXIST", "指定的输入文件不存在" },
    { "OUTPUT_FILE_ALREADY_EXISTS", "无法创建输出文件。输出文件已存在" },
    { "INPUT_FILE_ACCESS_RESTRICTION", "访问被拒绝, 无法从输入文件中读取" },
    { "OUTPUT_FILE_ACCESS_RESTRICTION", "访问被拒绝, 无法创建到输出文件中" },
    { "INPUT_FILE_NO_DATA", "检查输入文件。输入文件为零字节" },
    { "NOT_ALL_PARAMETERS_ARE_PROVIDED", "未提供所有必需的参数。必需的参数包括 Input_file, Output_file 和至少一个替代变量" },

    { "PARAMETER_NAME_NOT_SPECIFIED", "未指定参数名。请指定" },
    { "PARAMETER_VALUE_NOT_SPECIFIED", "未指定参数值。请指定" },
    { "ERROR_WHILE_PARSING_PARAMETER", "对输入参数进行语法分析时出错。请进行验证" },
    { "INPUT_PARAMETER_NOT_SPECIFIED", "未指定 Input_File 参数。请指定" },
    { "OUTPUT_PARAMETER_NOT_SPECIFIED", "未指定 Output_File 参数。请指定" },

    { "MIGRATIONS_STARTS", "开始将 LDIF 数据移植到 OID" },
    { "INPUT_FILE", "输入文件" },
    { "OUTPUT_FILE", "输出文件" },
    { "SUBSTITUTION_VARIABLES", "替代变量" },

    { "MIGRATION_ERROR", "将 LDIF 数据移植到 OID 时出错" },
    { "MIGRATION_COMPLETE", "移植 LDIF 数据已完成。所有条目都已成功移植" },
    { "MIGRATION_FAILED", "移植 LDIF 数据失败。有些条目未能成功移植" },
    { "HOST_PARAMETER_NOT_SPECIFIED", "未指定目录服务器名。使用 -lookup 选项时应该指定主机参数" },
    { "BIND_DN_PARAMETER_NOT_SPECIFIED", "未指定绑定 Dn 参数名。当使用 \"-lookup | -load | -reconcile\" 选项时, 必须指定 \"DN\" 参数" },
    { "INVALID_PORT_NUMBER_SPECIFIED", "指定的端口号无效" },
    { "UNABLE_TO_CONNECT_TO_DIR", "无法与目录建立连接。请验证输入参数: host, port, dn 和 password" },

    { "SUBSCRIBER_RETRIEVAL_ERROR", "从目录中检索订户信息时出现命名异常错误。请验证输入参数" },
    { "SUBSTITUTION_VARIALBE_NOT_FOUND", "指定目录服务器中未定义所有替代变量" },

    { "SAME_INPUT_AND_OUTPUT_FILE", "不能为输入文件和输出文件指定同一文件名" },
    { "SAME_OUTPUT_AND_LOG_FILE", "不能为日志文件和输出文件指定同一文件名" },
    { "SAME_INPUT_AND_LOG_FILE", "不能为日志文件和输入文件指定同一文件名" },

    // Oracle Internet Directory Service Common
    { "PARAMETER_INVALID", "参数无效" },
    { "PARAMETER_NULL", "参数为空" },
    { "NAMINGEXCEPTION_SEARCH", "在以下范围内搜索时产生 NamingException:" },
    { "GENERAL_ERROR_SEARCH", "执行搜索时出现一般错误" },
    { "NO_SUBSCRIBER_FOUND", "根据订户搜索基准未找到订户" },
    { "INVALID_SUBSCRIBER_CTX", "以下订户的 Oracle Context 无效" },
    { "CANNOT_FIND_ATTRIBUTE", "无法返回以下属性" },
    { "CANNOT_FIND_SUBSCRIBER", "找不到订户" },
    { "CANNOT_FIND_USER", "找不到用户" },
    { "INVALID_ROOT_CTX", "根 Oracle Context 无效。" },
    { "NO_MATCHING_SUBSCRIBER", "找不到匹配订户" },
    { "UNABLE_SET_CONTROLS", "设置控制时出错" },
    { "UNABLE_AUTHENTICATE_USER", "无法验证用户" },
    { "MULTIPLE_SUBSCRIBER_FOUND", "根据订户搜索基准找到了多个订户" },
    { "MULTIPLE_USER_FOUND", "在同一订户下找到多个用户" },
    { "COMMUNICATION_EXCEPTION", "执行 JNDI 操作时遇到通信异常错误" },
    { "LDIFLOADER_PARSE_ERROR", "对此文件进行语法分析时出错: " },
    { "LDIFLOADER_LDIF_ENTRY_ERROR", "加载此 LDIF 记录时出错: " },
    { "ORACLECONTEXT_CREATION_ERROR", "创建 Oracle Context 时出错: " },
    { "ORACLECONTEXT_RESOLVE_ERROR", "解析 Oracle Context 时出错: " },
    { "ORACLECONTEXT_UPGRADE_ERROR", "升级 Oracle Context 时出错: " },
    { "ORACLESCHEMA_CREATION_ERROR", "创建 Oracle 方案时出错" },
    { "ORACLESCHEMA_UPGRADE_ERROR", "升级 Oracle 方案时出错" },
    { "PROPERTY_PARSING_ERROR", "对特性中的属性执行语法分析时出错: " },
    { "PROPERTYSET_PARSING_ERROR", "对 PropertySet 中的 NamingEnumeration 执行语法分析时出错" },
    { "PROPERTYSET_FETCH_ERROR", "无法提取此 PropertySet 的其他属性" },
    { "PROPERTYSETCOLLECTION_CONVERT_ERROR", "无法将 NamingEnumeration 转换成 PropertySetCollection" },

    { "MISSING_SUBSCRIBER_SEARCHBASE", "无法检索订户搜索基础" },
    { "SUBSCRIBER_LOOKUP_ERROR", "搜索订户时出错" },
    { "MISSING_SUBSCRIBER_NICKNAME", "无法检索订户昵称属性" },
    { "SUBSCRIBER_EXISTS", "无法创建订户 - 订户已存在" },
    { "INVALID_ORACLE_HOME", "ORACLE_HOME 值缺失或无效" },
    { "SUBSCRIBER_NOT_EXISTS", "订户不存在: " },
    { "INVALID_SUBSCRIBER_ORACLE_CONTEXT", "订户的 Oracle Context 无效 - 以下属性必须在公共条目中设置:" },
    { "INVALID_USER_SEARCH_BASE", "用户搜索基础无效: " },
    { "INVALID_GROUP_SEARCH_BASE", "组搜索基础无效: " },
    { "USER_NOT_EXISTS", "用户不存在: " },
    { "INVALID_USER_CREATE_BASE", "用户创建基础无效: " },
    { "NEED_USER_CREATE_BASE", "需要指定用户创建基础 - 用户创建基础不止一个" },
    { "USER_EXISTS", "无法创建用户 - 用户已存在" },
    { "MISSING_MANDATORY_ATTRIBUTE", "无法创建条目 - 必选属性缺失" },

    { "REALM_RETRIEVAL_ERROR", "从目录中检索领域信息时出现命名异常错误。请验证输入参数" },
    { "NO_REALM_FOUND", "根据领域搜索基础未找到领域" },
    { "INVALID_REALM_CTX", "以下领域的 Oracle Context 无效" },
    { "CANNOT_FIND_REALM", "找不到领域" },
    { "NO_MATCHING_REALM", "找不到匹配的领域" },
    { "MULTIPLE_REALM_FOUND", "根据领域搜索基础找到了多个领域" },
    { "MULTIPLE_REALM_USER_FOUND", "在同一领域下找到多个用户" },
    { "MISSING_REALM_SEARCHBASE", "无法检索领域搜索基础" },
    { "REALM_LOOKUP_ERROR", "搜索领域时出错" },
    { "REALM_CREATION_ERROR", "创建领域时出错" },
    { "REALM_ALREADY_EXISTS_ERROR", "具有指定名称的领域已存在。无法创建具有相同名称的其他领域" },
    { "MISSING_REALM_NICKNAME", "无法检索领域昵称属性" },
    { "REALM_EXISTS", "无法创建领域 - 领域已存在" },
    { "REALM_NOT_EXISTS", "领域不存在:" },
    { "INVALID_REALM_ORACLE_CONTEXT", "领域的 Oracle Context 无效 - 以下属性必须在公共条目中设置:" },

    // Oracle Internet Directory Service Common Provisioning
    // Provisioning profile status messages and exception messages
    { "PROV_PROFILE_SUCCESS", "该应用程序的预配概要文件已经创建。" },
    { "PROV_PROFILE_MOD_SUCCESS", "该应用程序的预配概要文件已经修改。" },
    { "PROV_PROFILE_FAILURE", "无法创建该应用程序的预配概要文件。" },
    { "PROV_PROFILE_MOD_FAILURE", "无法修改该应用程序的预配概要文件。" },
    { "PROV_PROFILE_EXISTS", "该应用程序的预配概要文件已经存在。" },
    { "PROV_PROFILE_ENABLED", "此预配概要文件已经启用。" },
    { "PROV_PROFILE_DISABLED", "此预配概要文件已经禁用。" },
    { "PROV_PROFILE_ALREADY_ENABLED", "此预配概要文件已被启用。" },
    { "PROV_PROFILE_ALREADY_DISABLED", "此预配概要文件已被禁用。" },
    { "PROV_PROFILE_LAST_PROC", "上次处理此预配概要文件的时间为:" },
    { "PROV_PROFILE_LAST_SUCCESS_PROC", "成功处理此预配概要文件的时间为:" },
    { "PROV_PROFILE_HAS_ERRORS", "此预配概要文件存在以下错误:" },
    { "PROV_PROFILE_INVALID_OPERATION", "不支持指定的操作。" },
    { "PROV_PROFILE_CONN_ERR", "无法连接到 OID。请检查 ldap_host 参数和 ldap_port 参数。" },
    { "PROV_PROFILE_AUTH_ERR", "目录身份证明无效。请检查 ldap_user_dn 参数和 ldap_user_password 参数。" },
    { "PROV_PROFILE_INVALID_APP_DN", "指定的应用程序 DN 无效。" },
    { "PROV_PROFILE_INVALID_ORG_DN", "指定的组织 DN 无效。" },
    { "PROV_PROFILE_NO_PARAM", "没有指定参数。" },
    { "PROV_PROFILE_NO_STATUS", "无法获取预配概要文件的状态。" },
    { "PROV_PROFILE_NOT_FOUND", "预配概要文件不存在。" },
    { "PROV_PROFILE_FOUND", "预配概要文件已存在。" },
    { "PROV_PROFILE_DELETED", "成功删除了预配概要文件。" },
    { "PROV_PROFILE_DELETE_FAILURE", "无法删除预配概要文件。" },
    { "PROV_PROFILE_RESET_SUCCESS", "成功重置了预配概要文件。" },
    { "PROV_PROFILE_RESET_FAILURE", "无法重置预配概要文件。" },

    { "PROV_UNSUPPORTED_VERSION", "接口版本不受支持" },
    { "PROV_MAND_ARG_MISSING", "必选参数缺失" },
    { "PROV_MAND_ARG_MISSING_FOR_OPRN", "操作缺失必选参数" },

    //Error\Exception Messages for Provisioning
    { "PROV_UNSUPPORTED_ARG", "参数不受支持" },
    { "PROV_ARG_VAL_INVALID", "参数值无效" },
 
    { "PROV_INTERFACE_MISMATCH", "指定的接口版本与概要文件的接口版本不匹配" },
    { "USER_PROVISIONING_STATUS", "预配状态" },
    { "USER_PROVISIONING_STATUS_FOR_APP", "{0} 的预配状态" },
    { "PROVISIONING_REQUIRED", "暂挂" },
    { "PROVISIONING_NOT_REQUIRED", "不是要求的" },
    { "PROVISIONING_SUCCESSFUL", "成功" },
    { "PROVISIONING_FAILURE", "失败" },
    { "PROVISIONING_IN_PROGRESS", "正在进行" },
    { "DEPROVISIONING_REQUIRED", "暂挂取消预配" },
    { "DEPROVISIONING_SUCCESSFUL", "成功取消预配" },
    { "DEPROVISIONING_FAILURE", "取消预配失败" },
    { "DEPROVISIONING_IN_PROGRESS", "取消预配正在进行中" },
    { "PENDING_UPGRADE", "暂挂升级" },
    { "UPGRADE_IN_PROGRESS", "升级正在进行中" },
    { "UPGRADE_FAILURE", "升级失败" },
    { "NOT PROVISIONED", "未预配" },
    { "STATUS_UNKNOWN", "未知" },

    { "PARAMETER_MANDATORY_MISSING", "必需的参数缺失。请指定: {0}" },
    { "PARAMETER_UNKNOWN_FLAG", "选项无法识别。请验证: -{0}" },
    { "PARAMETER_DUPLICATE", "参数已指定。请验证: {0}" },
    { "PARAMETER_TAKES_NO_ARGUMENT", "参数没有采用任何参数值。请验证: -{0}" },
    { "PARAMETER_INVALID_ARGUMENT_VALUE", "为参数 \"{0}\" 指定的值无效。请验证: {1}" },
    { "PARAMETER_UNKNOWN", "遇到未知的参数。请验证: {0}" } ,
    { "FILE_DOES_NOT_EXIST", "指定的文件不存在: {0}" },
    { "FILE_ALREADY_EXISTS", "指定的文件已存在: {0}" },
    { "FILE_NOT_READABLE", "不能读取指定的文件: {0}" },
    { "FILE_NOT_WRITABLE", "不能写入指定的文件: {0}" },
    { "FILE_EMPTY", "指定的文件不包含任何数据: {0}" },
    { "FILE_NOT_CREATABLE", "不能创建指定的文件: {0}" },
  };

  /**
   * getBundle instantiates the bundle reflectively through this constructor, so it must stay
   * public and take no parameters; it sets no fields because all message data lives in the static
   * table.
   */
  public UtilityResource_zh_CN()
  {
    // ListResourceBundle's constructor loads nothing; the pairs are read later, only when a key or
    // the key set is first requested.
    super();
  }

  /**
   * Returns the static array itself rather than a copy, so all instances hand ListResourceBundle
   * the same rows. ListResourceBundle reads them on the first key or key-set request and answers
   * later lookups from its own table built from these rows.
   */
  public Object[][]getContents() 
  {
    // Nothing here copies the rows, so a write into the returned array reaches every instance that
    // has not yet built its lookup table.
    return contents;
  } 

}
