/*
 * Supplies the Traditional Chinese message texts as a ListResourceBundle, which
 * ResourceBundle.getBundle matches to a zh_TW locale by its class suffix. Codes are resolved
 * against the table from getContents, and codes not found here fall back along the bundle parent
 * chain.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_zh_TW extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the static table directly, and ListResourceBundle caches its pairs on first use.
    return MESSAGE_TEXTS;
  }

  /**
   * WKG40105 places {0} in the middle of the sentence. MessageFormat substitutes arguments by
   * index, so an argument's position can differ between locales without any change by the caller.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "找不到引數: {0}"
    },
    {
      "WKG40101",
      "無法連線到 Ultra Search 資料庫. 請檢查資料庫和使用者名稱/密碼"
    },
    {
      "WKG40102",
      "內部錯誤. 請洽詢 Oracle 支援"
    },
    {
      "WKG40103",
      "載入器類型無效: \"{0}\". 下列為不支援的載入器類型: \"lov\", \"doc\" "
    },
    {
      "WKG40104",
      "剖析器異常狀況: {0}"
    },
    {
      "WKG40105",
      "無法建立: \"{0}\" 的 URL"
    },
    {
      "WKG40106",
      "搜尋屬性不存在: \"{0}\""
    },
    {
      "WKG40107",
      "資料來源不存在: \"{0}\""
    },
    {
      "WKG40200",
      "用法:"
    },
    {
      "WKG40201",
      "開始剖析 XML 檔案 \"{0}\""
    },
    {
      "WKG40202",
      "成功剖析 XML 檔案."
    },
    {
      "WKG40203",
      "開始載入文件設定搜尋優先順序詞和分數"
    },
    {
      "WKG40204",
      "開始載入屬性 LOV"
    },
    {
      "WKG40205",
      "完成載入文件設定搜尋優先順序詞和分數"
    },
    {
      "WKG40206",
      "完成載入屬性 LOV"
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
