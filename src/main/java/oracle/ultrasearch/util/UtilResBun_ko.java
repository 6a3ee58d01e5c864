/*
 * Supplies the Korean message texts as a ListResourceBundle, which ResourceBundle.getBundle
 * selects for a Korean locale through the _ko class suffix. Codes are looked up in the table
 * returned by getContents, and any code not found here falls back to the parent bundle.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_ko extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the shared static table rather than a copy, and ListResourceBundle indexes it on
    // first use.
    return MESSAGE_TEXTS;
  }

  /**
   * A {0} in a text is replaced by the first format argument. A key listed twice would keep only
   * the later text once the library loads the pairs into its map.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "인수를 찾을 수 없음: {0}",
    },
    {
      "WKG40101",
      "Ultra Search 데이터베이스에 접속할 수 없습니다. 데이터베이스 및 사용자 이름/암호를 확인하십시오.",
    },
    {
      "WKG40102",
      "내부 오류. 오라클 고객 지원 센터로 문의하십시오.",
    },
    {
      "WKG40103",
      "부적합한 로더 유형: \"{0}\". 다음 로더 유형이 지원됨: \"lov\", \"doc\" ",
    },
    {
      "WKG40104",
      "구문 분석기 예외 사항: {0}",
    },
    {
      "WKG40105",
      "다음 URL 생성 불가: \"{0}\"",
    },
    {
      "WKG40106",
      "검색 속성이 존재하지 않음: \"{0}\"",
    },
    {
      "WKG40107",
      "데이터 소스가 존재하지 않음: \"{0}\"",
    },
    {
      "WKG40200",
      "사용법:",
    },
    {
      "WKG40201",
      "\"{0}\" XML 파일의 구문 분석 시작",
    },
    {
      "WKG40202",
      "XML 파일의 구문을 성공적으로 분석하고 있습니다.",
    },
    {
      "WKG40203",
      "문서 향상 용어 및 점수 로드 시작",
    },
    {
      "WKG40204",
      "속성 LOV 로드 시작",
    },
    {
      "WKG40205",
      "문서 향상 용어 및 점수 로드 완료",
    },
    {
      "WKG40206",
      "속성 LOV 로드 완료",
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
