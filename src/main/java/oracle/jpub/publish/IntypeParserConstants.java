package oracle.jpub.publish;

/**
 * Token kinds of the -input file syntax read by IntypeParser, e.g.
 * <pre>
 *   SQL SCOTT.EMPLOYEE GENERATE EmployeeBase AS Employee IMPLEMENTS EmployeeItf
 *     TRANSLATE ENAME AS Name, EMPNO AS Id
 *   TYPE SCOTT.ACCOUNT AS Account
 *   SQL SCOTT.TOPLEVEL (GETNAME, "PUT%"(NUMBER, VARCHAR2)) AS Toplevel
 *   SQLSTATEMENTS_TYPE Queries
 *   SQLSTATEMENTS_METHOD "select ename from emp where empno=:{id NUMBER}" AS getName
 * </pre>
 * Kinds 1 to 7 are white space and comments, which the token manager skips; keywords match in
 * any case.
 */
public interface IntypeParserConstants
{
  int EOF = 0;
  /**
   * Keyword kinds 8 to 17 must stay contiguous and in the order of
   * IntypeParserTokenManager.KEYWORDS, because the token manager gives a keyword the kind AS plus
   * its index.
   */
  int AS = 8;
  int GENERATE = 9;
  int IMPLEMENTS = 10;
  int SQLSTATEMENTS_TYPE = 11;
  int SQLSTATEMENTS_METHOD = 12;
  int SQL = 13;
  int TRANSLATE = 14;
  int TOPLEVEL = 15;
  int TYPE = 16;
  int VERSION = 17;
  int IDENTIFIER = 18;
  int LETTER = 19;
  int DIGIT = 20;
  int QUOTED = 21;
  int NUMBER = 22;
  int EQUALS = 23;
  int DOT = 24;
  int COMMA = 25;
  int SEMICOLON = 26;
  int LPAREN = 27;
  int RPAREN = 28;
  int PERCENT = 29;

  /**
   * Indexed by token kind, so entry i names kind i, and a new kind needs its image at the same
   * position.
   */
  String[] tokenImage = {
    "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "<SINGLE_LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>", "<SQL_COMMENT>",
    "\"AS\"", "\"GENERATE\"", "\"IMPLEMENTS\"", "\"SQLSTATEMENTS_TYPE\"", "\"SQLSTATEMENTS_METHOD\"",
    "\"SQL\"", "\"TRANSLATE\"", "\"TOPLEVEL\"", "\"TYPE\"", "\"VERSION\"", "<IDENTIFIER>",
    "<LETTER>", "<DIGIT>", "<QUOTED>", "<NUMBER>", "\"=\"", "\".\"", "\",\"", "\";\"", "\"(\"",
    "\")\"", "\"%\"",
  };
}
