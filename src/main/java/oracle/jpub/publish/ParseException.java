package oracle.jpub.publish;

/**
 * A syntax error in an -input file. Built by IntypeParser.generateParseException with the last
 * token read, the token kinds that could have followed, and the images of all kinds.
 */
public class ParseException extends Exception
{
  public Token currentToken;
  public int[][] expectedTokenSequences;
  public String[] tokenImage;

  public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage)
  {
    super(message(currentToken, expectedTokenSequences, tokenImage));
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }

  public ParseException()
  {
    super("Syntax error in the input file");
  }

  public ParseException(String message)
  {
    super(message);
  }

  private static String message(Token current, int[][] expected, String[] images)
  {
    // The token reported is the one after the last consumed, or the last consumed one when none
    // follows.
    Token t = current.next == null ? current : current.next;
    StringBuilder sb = new StringBuilder("Encountered ");
    // Kind 0 is printed by its image from images[0] rather than by token text.
    sb.append(t.kind == 0 ? images[0] : "\"" + t.image + "\"");
    sb.append(" at line ").append(t.beginLine).append(", column ").append(t.beginColumn).append('.');
    if (expected.length > 0)
    {
      sb.append(expected.length == 1 ? " Was expecting:" : " Was expecting one of:");
      // All expected kinds of all sequences are listed in one comma-separated run.
      for (int i = 0; i < expected.length; i++)
        for (int j = 0; j < expected[i].length; j++)
          sb.append(i + j == 0 ? " " : ", ").append(images[expected[i][j]]);
    }
    return sb.toString();
  }
}
