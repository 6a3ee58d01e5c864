package oracle.jpub.publish;

import java.io.IOException;

import sqlj.util.io.CharStream;

/**
 * Splits an -input file into the tokens of IntypeParserConstants. White space and comments
 * (// to end of line, -- to end of line, and block comments) are skipped; a double-quoted name
 * is one QUOTED token with its quotes; keywords are recognised in any case.
 */
public class IntypeParserTokenManager implements IntypeParserConstants
{
  /**
   * Entry i becomes kind AS + i, so this order must match the constants. Matching is on the whole
   * word, so SQL never shadows SQLSTATEMENTS_TYPE.
   */
  private static final String[] KEYWORDS =
    { "AS", "GENERATE", "IMPLEMENTS", "SQLSTATEMENTS_TYPE", "SQLSTATEMENTS_METHOD", "SQL", "TRANSLATE",
      "TOPLEVEL", "TYPE", "VERSION" };   // kinds 8 .. 17

  private CharStream m_input;

  public IntypeParserTokenManager(CharStream stream)
  {
    m_input = stream;
  }

  public void ReInit(CharStream stream)
  {
    m_input = stream;
  }

  public Token getNextToken()
  {
    try
    {
      // At end of input BeginToken throws, and the outer catch turns that into the EOF token.
      char c = m_input.BeginToken();
      while (true)
      {
        if (Character.isWhitespace(c))
        {
          c = m_input.BeginToken();
          continue;
        }
        if (c == '/' || c == '-')
        {
          char d;
          // A lone '/' or '-' at the very end of input comes back as an unknown token.
          try { d = m_input.readChar(); } catch (IOException e) { m_input.backup(1); return unknown(); }
          // A line comment with no final newline runs into end of input and yields EOF.
          if (d == c)                          // "//" or "--": to the end of the line
          {
            while (c != '\n') c = m_input.readChar();
            c = m_input.BeginToken();
            continue;
          }
          if (c == '/' && d == '*')            // block comment
          {
            char prev = 0;
            c = m_input.readChar();
            while (!(prev == '*' && c == '/'))
            {
              prev = c;
              c = m_input.readChar();
            }
            c = m_input.BeginToken();
            continue;
          }
          // Pushes back the second character so it starts the next token, and the image holds only
          // the first.
          m_input.backup(1);
          return unknown();
        }
        break;
      }
      switch (c)
      {
      case '=': return make(EQUALS, false);
      case '.': return make(DOT, false);
      case ',': return make(COMMA, false);
      case ';': return make(SEMICOLON, false);
      case '(': return make(LPAREN, false);
      case ')': return make(RPAREN, false);
      case '%': return make(PERCENT, false);
      case '"':
        // There is no escape inside quotes. An unclosed quote consumes the rest of the input and
        // yields EOF.
        while (m_input.readChar() != '"') { }
        return make(QUOTED, false);
      default:
        break;
      }
      if (Character.isDigit(c))
      {
        // Letters also continue a number, so "12ab" is a single NUMBER token.
        readWhile(false);
        return make(NUMBER, false);
      }
      // '_' and '$' may start an identifier, while '#' may only follow.
      if (Character.isLetter(c) || c == '_' || c == '$')
      {
        readWhile(true);
        Token t = make(IDENTIFIER, false);
        for (int i = 0; i < KEYWORDS.length; i++)
          if (KEYWORDS[i] != null && KEYWORDS[i].equalsIgnoreCase(t.image))
            t.kind = AS + i;
        return t;
      }
      return unknown();
    }
    catch (IOException eof)
    {
      return make(EOF, true);
    }
  }

  /** Reads identifier (or digit) characters up to the first other one. */
  private void readWhile(boolean ident) throws IOException
  {
    try
    {
      while (true)
      {
        char c = m_input.readChar();
        if (!(Character.isLetterOrDigit(c) || (ident && (c == '_' || c == '$' || c == '#'))))
        {
          // Pushes back the stopping character so it begins the next token.
          m_input.backup(1);
          return;
        }
      }
    }
    catch (IOException eof)
    {
      m_input.backup(1);
    }
  }

  /** A character no token starts with: a token of kind -1 that no rule expects. */
  private Token unknown()
  {
    return make(-1, false);
  }

  private Token make(int kind, boolean eof)
  {
    Token t = new Token();
    t.kind = kind;
    t.image = eof ? "" : m_input.GetImage();
    t.beginLine = m_input.getBeginLine();
    t.beginColumn = m_input.getBeginColumn();
    t.endLine = m_input.getEndLine();
    t.endColumn = m_input.getEndColumn();
    return t;
  }
}
