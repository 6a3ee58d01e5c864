/*
 * Supplies the Japanese message texts as a ListResourceBundle, which ResourceBundle.getBundle
 * chooses for a Japanese locale through the _ja class suffix. Lookups go through getContents, and
 * any key not found here falls back to the parent bundle.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_ja extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the static table directly; the library builds its key map from it on the first
    // lookup.
    return MESSAGE_TEXTS;
  }

  /**
   * Keys match the codes in the other locale tables exactly, because lookup is by exact,
   * case-sensitive string. The comma after each text is legal in an array initializer and adds no
   * element.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "引数が見つかりません: {0}",
    },
    {
      "WKG40101",
      "Ultra Searchデータベースに接続できませんでした。データベース及びユーザー名/パスワードを確認してください",
    },
    {
      "WKG40102",
      "内部エラー。オラクル社カスタマ・サポートに連絡してください。",
    },
    {
      "WKG40103",
      "無効なローダー・タイプ: \"{0}\" 次のローダー・タイプがサポートされています: \"lov\"、 \"doc\" ",
    },
    {
      "WKG40104",
      "パーサー例外: {0}",
    },
    {
      "WKG40105",
      "URLが作成できませんでした: \"{0}\"",
    },
    {
      "WKG40106",
      "検索属性がありません: \"{0}\"",
    },
    {
      "WKG40107",
      "データ・ソースがありません: \"{0}\"",
    },
    {
      "WKG40200",
      "使用方法:",
    },
    {
      "WKG40201",
      "XMLファイル\"{0}\"の解析を開始しました。",
    },
    {
      "WKG40202",
      "XMLファイルの解析が完了しました。",
    },
    {
      "WKG40203",
      "ドキュメント追加項目およびスコアのロードを開始しました。",
    },
    {
      "WKG40204",
      "属性LOVのロードを開始しました。",
    },
    {
      "WKG40205",
      "ドキュメント追加項目およびスコアのロードが終了しました。",
    },
    {
      "WKG40206",
      "属性LOVのロードが終了しました。",
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
