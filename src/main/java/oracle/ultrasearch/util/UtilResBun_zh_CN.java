/*
 * Supplies the Simplified Chinese message texts as a ListResourceBundle, which
 * ResourceBundle.getBundle matches to a zh_CN locale by its class suffix. Texts are found by code
 * in the table from getContents, and any code not found here goes to the parent bundle.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_zh_CN extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the shared static table rather than a copy, and the library reads it once per bundle
    // instance.
    return MESSAGE_TEXTS;
  }

  /**
   * Unlike the ja, ko and pt_BR tables, these rows end without a trailing comma; both forms give
   * two-element rows.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "参数未找到: {0}"
    },
    {
      "WKG40101",
      "无法连接到 Ultra Search 数据库。请检查数据库以及用户名/口令"
    },
    {
      "WKG40102",
      "内部错误。请与 Oracle 支持部门联系"
    },
    {
      "WKG40103",
      "加载程序类型无效: \"{0}\"。支持以下加载程序类型: \"lov\", \"doc\" "
    },
    {
      "WKG40104",
      "语法分析程序异常: {0}"
    },
    {
      "WKG40105",
      "无法为以下对象创建 url: \"{0}\""
    },
    {
      "WKG40106",
      "搜索属性不存在: \"{0}\""
    },
    {
      "WKG40107",
      "数据源不存在: \"{0}\""
    },
    {
      "WKG40200",
      "用法:"
    },
    {
      "WKG40201",
      "开始对 XML 文件 \"{0}\" 进行语法分析"
    },
    {
      "WKG40202",
      "对 XML 文件语法分析成功。"
    },
    {
      "WKG40203",
      "开始加载文档相关性提升词语和分数"
    },
    {
      "WKG40204",
      "开始加载属性 LOV"
    },
    {
      "WKG40205",
      "完成文档相关性提升词语和分数的加载"
    },
    {
      "WKG40206",
      "完成属性 LOV 的加载"
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
