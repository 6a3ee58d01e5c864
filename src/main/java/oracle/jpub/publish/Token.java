package oracle.jpub.publish;

/**
 * One token of an -input file: its kind (see IntypeParserConstants), its text and where it
 * stands. The parser links the tokens it has read ahead through next.
 */
public class Token
{
  public int kind;
  public int beginLine, beginColumn, endLine, endColumn;
  public String image;
  public Token next;

  public String toString()
  {
    // Returns the token text; this is null when image was never set.
    return image;
  }
}
