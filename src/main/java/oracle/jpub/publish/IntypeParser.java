/*
 * Parses a mapping file and records each declaration as either a SQL type or package mapping with
 * the Publisher, a SQL statement mapping with the Publisher, or a directly created SQL statement
 * type. CompilationUnit loops over declarations and hands each to TypeDeclaration or
 * AddSqlStatement, which descend into SqlIdentifier, JavaIdentifier, signatureFilter and
 * signatureArgs. All of them read tokens through jj_ntk and jj_consume_token, which share the
 * token chain, the cached lookahead kind and the generation counter. Choice points stamp jj_la1
 * when they fall through, so generateParseException can list the token kinds that would have been
 * accepted. initParser must run before any semantic error is reported.
 */
package oracle.jpub.publish;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JpubErrorLog;
import oracle.jpub.Options;
import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.sqlrefl.Name;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlStatementType;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

import sqlj.util.io.UCode_CharStream;

public class IntypeParser implements IntypeParserConstants
{
    /**
     * Prefixed, with the line and column of the last consumed token, to every error message; when
     * null, messages carry no location.
     */
    private String           m_file     = null;
    /**
     * Null until initParser runs, and Error dereferences it, so initParser must be called before
     * parsing input that can trigger a Publisher error.
     */
    protected AbstractMessages  m_amessages  = null;

  public IntypeParserTokenManager token_source;
  /**
   * The last consumed token; its next chain holds tokens already read ahead by jj_ntk or getToken.
   */
  public Token token;
  public Token jj_nt;
  /**
   * Kind of the next token once peeked, or -1 when it must be fetched again; every consume resets
   * it.
   */
  private int jj_ntk;
  /**
   * Incremented on each successful consume, so a jj_la1 stamp equal to it means that choice point
   * fell through at the current position.
   */
  private int jj_gen;
  /**
   * One slot per choice point, holding the generation at which that point last took its default
   * branch.
   */
  private final int[] jj_la1 = new int[25];
  /**
   * Per choice point, a mask where bit j set means token kind j could have been accepted there;
   * read only by generateParseException.
   */
  private final int[] jj_la1_0 = {0x13800,0x13800,0x12800,0x248000,0x1000000,0x248000,0x8000000,0x400,0x200,0x400,0x100,0x800000,0x20000,0x2000000,0x4000,0x8000000,0x6000000,0x6000000,0x8000000,0x240000,0x2000000,0x240000,0x1000000,0x240000,0x20000000,};
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind that jj_consume_token last failed to match, or -1; folded into the expected set and then
   * cleared.
   */
  private int jj_kind = -1;

  /** Constructor with a token manager. */
  public IntypeParser(IntypeParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Starting every stamp at -1 keeps it from ever equalling a generation, so no choice point is
    // reported before it has been reached.
    for (int i = 0; i < 25; i++) jj_la1[i] = -1;
  }

  /** Constructor with a character stream. */
  public IntypeParser(sqlj.util.io.CharStream stream) {
    token_source = new IntypeParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 25; i++) jj_la1[i] = -1;
  }

	//-------------------------------------------------------------------------
	/**
	 * Maps a SQL statement name to a Java name.  Surrounding double quotes
	 * are removed from the SQL name.
	 */
public final void AddSqlStatement(Publisher pub) throws ParseException {
  String sqlName  = null,
         javaName = null;
    // Expects token kind 12, a SQL identifier, token kind 8 and a dotted Java identifier, in that
    // order.
    jj_consume_token(12);
    sqlName = SqlIdentifier();
    jj_consume_token(8);
    javaName = JavaIdentifier();
  try {
    // Strips quotes only when both ends are quotes and there are at least two characters, so
    // "\"MY_STMT\"" becomes MY_STMT while a lone quote is left as is.
    if (sqlName != null && sqlName.length() >= 2 && sqlName.charAt(0) == '"' && sqlName.charAt(sqlName.length() - 1) == '"')
      sqlName = sqlName.substring(1, sqlName.length() - 1);
    // The Java name is passed first; a failure is reported through Error and parsing goes on with
    // the next declaration.
    pub.addSqlStatement(javaName, sqlName);
  } catch(Exception e) {Error(e, getToken(0));}
}

  //-------------------------------------------------------------------------
  /**
   * Records a set of SQL object type, type-package or SQL statement to
   * Java class mappings, up to the end of the input.
   */
final public void CompilationUnit(Publisher pub) throws ParseException {
   label_1:
    while (true) {
      // The loop goes on while the next token can start a declaration (kinds 11, 12, 13 or 16);
      // any other kind stamps slot 0 and ends the loop.
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 11:
      case 12:
      case 13:
      case 16:
        ;
        break;
      default:
        jj_la1[0] = jj_gen;
        break label_1;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 11:
      case 13:
      case 16:
        TypeDeclaration(pub);
        break;
      case 12:
        AddSqlStatement(pub);
        break;
      default:
        jj_la1[1] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    // Anything left but end of input (kind 0) fails here, and the resulting exception lists kind 0
    // together with the kinds from slot 0's stamp.
    jj_consume_token(0);
}

  //-------------------------------------------------------------------------
  /**
   * Report an error, in a nice way.
   */

  private void Error(Exception e, Token token)
  {
    // Produces "file:line.column: message" from the given token's start position; callers pass
    // getToken(0), the token consumed last.
    m_amessages.printError((m_file==null?"":m_file+":"+token.beginLine+"."+token.beginColumn+": ")+e.getMessage());
  }

  //-------------------------------------------------------------------------
  /**
   * This is for .-separated sequences of identifier-or-string-literals.
   */
public final String JavaIdentifier() throws ParseException {
    String     stringSoFar;
    // Each segment is a kind 18 token with its surrounding quotes removed; segments a, "B" and c
    // joined by kind 24 tokens give a.B.c.
    jj_consume_token(18);
    stringSoFar = stripQuotes(getToken(0).image);
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 24:
        ;
        break;
      default:
        jj_la1[22] = jj_gen;
        break label_2;
      }
      jj_consume_token(24);
      jj_consume_token(18);
      stringSoFar = stringSoFar + "." + stripQuotes(getToken(0).image);
    }
    return stringSoFar;
}

  /** Reinitialise with a token manager. */
  public void ReInit(IntypeParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 25; i++) jj_la1[i] = -1;
  }

  /** Reinitialise with a character stream. */
  public void ReInit(sqlj.util.io.CharStream stream) {
    // Keeps the existing token manager and only points it at the new stream, unlike the other
    // ReInit.
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 25; i++) jj_la1[i] = -1;
  }

  //-------------------------------------------------------------------------
  /**
   * This is the base non-terminal.
   */
	final public String SqlIdentifier() throws ParseException {
    // Returns the raw image of a kind 18 or 21 token, so any quotes are kept, unlike
    // JavaIdentifier.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
      jj_consume_token(18);
      return getToken(0).image;
    case 21:
      jj_consume_token(21);
      return getToken(0).image;
    default:
      jj_la1[23] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
}

	//-------------------------------------------------------------------------
	/**
	 * Return a SQL identifier, with a trailing "%" wildcard if a wildcard
	 * token follows it.
	 */
  final public String SqlWildcardIdentifier() throws ParseException {
  String id;
    id = SqlIdentifier();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 29:
      jj_consume_token(29);
    // For a quoted name the wildcard goes inside the closing quote, so "\"EMP\"" becomes
    // "\"EMP%\"" while EMP becomes EMP%.
    if (id.endsWith("\""))
         id = id.substring(0,id.length()-1) + "%\"";
   else id = id + "%";
      break;
    default:
      jj_la1[24] = jj_gen;
      ;
    }
    return id;
}

	//-------------------------------------------------------------------------
	/**
	 * Parses one type, package or SQL statement declaration and registers
	 * it, together with its attributes, with the publisher.
	 */
final public void TypeDeclaration(Publisher pub) throws ParseException {
    String     typeOrPackageName = null,
               outerName         = null,
               javaPackageName   = null,
               javaClassName     = null,
               name              = null,
               directive         = null;
    boolean    sawAs             = false;
    int        kind              = -1;
    MethodSignatureFilter funcOrProcSignature = null;
    boolean    success = true;

    // The leading token fixes kind: 11 gives 27, 13 gives 7 and 16 gives 3; kind 27 later takes
    // the statement-type path instead of the Publisher.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 11:
      jj_consume_token(11);
      kind = 27; 
      break;
    case 13:
      jj_consume_token(13);
      kind = 7; 
      break;
    case 16:
      jj_consume_token(16);
      kind = 3; 
      break;
    default:
      jj_la1[2] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // kind 12 marks a top-level declaration without a type or package name
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 15:
      jj_consume_token(15);
    outerName         =  null;
    typeOrPackageName = "";
    kind = 12;
    name              = SqlName.sqlIdToJavaId("TOPLEVEL", true);
      break;
    case 18:
    case 21:
      // With two dotted identifiers the first is the outer name; for A.B, outerName is A and
      // typeOrPackageName is B.
      outerName = SqlIdentifier();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 24:
        jj_consume_token(24);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 15:
          jj_consume_token(15);
        typeOrPackageName = "";
        kind = 12;
        name              = SqlName.sqlIdToJavaId("TOPLEVEL", true);
        break;
        case 18:
        case 21:
          typeOrPackageName = SqlIdentifier();
          break;
        default:
          jj_la1[3] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[4] = jj_gen;
        ;
      }

            if (kind != 12) {
            // With a single identifier A, it moves into typeOrPackageName and outerName becomes
            // null, so outerName is only set for a dotted name.
            if (typeOrPackageName==null) { typeOrPackageName = outerName; outerName = null; }
            // This quote-stripped default Java name is replaced if the kind 8 clause below
            // supplies one.
            name              = stripQuotes(typeOrPackageName);
            }
      break;
    default:
      jj_la1[5] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 27:
      // A kind 27 token right after the name starts a method filter; a filter with no entries
      // comes back null, the same as no filter.
      funcOrProcSignature = signatureFilter();
      break;
    default:
      jj_la1[6] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 9:
      jj_consume_token(9);
      // The first Java identifier is passed on as the package name and the optional second one,
      // after kind 10, as the class name.
      javaPackageName = JavaIdentifier();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 10:
        jj_consume_token(10);
        javaClassName = JavaIdentifier();
        break;
      default:
        jj_la1[7] = jj_gen;
        ;
      }
      break;
    default:
      jj_la1[8] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 8:
      jj_consume_token(8);
      name = JavaIdentifier();
      // sawAs tells the name setters whether this name came from the input or is the default
      // derived above.
      sawAs = true;
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 10:
        jj_consume_token(10);
        directive = JavaIdentifier();
        break;
      default:
        jj_la1[9] = jj_gen;
        ;
      }
      break;
    default:
      jj_la1[10] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 17:
      jj_consume_token(17);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 23:
        jj_consume_token(23);
        break;
      default:
        jj_la1[11] = jj_gen;
        ;
      }
      // The kind 17 clause, with its optional kind 23 token, is consumed and its kind 21 token
      // discarded, so it has no effect on what is registered.
      jj_consume_token(21);
      break;
    default:
      jj_la1[12] = jj_gen;
      ;
    }
try {
  // Other kinds register with the Publisher and then name the registered entry through
  // setLangName, which must follow addTypeOrPackage.
  if (kind != 27) {
    pub.addTypeOrPackage(outerName, typeOrPackageName, kind, funcOrProcSignature);
    pub.setLangName(javaPackageName, javaClassName, name, directive, sawAs, null, null);
  } else {
    // registered directly as a SQL statement type
    SqlName se = new SqlName(null, typeOrPackageName, true, false, true, null, null, null);
    se.setLangName(null, name, directive, typeOrPackageName, javaClassName, null, null, null, sawAs);
    SqlStatementType.createInstance(se);
  }
} catch(Exception e) { success = false; Error(e, getToken(0)); }
    // Attributes are parsed even after a failed registration, so the token position still ends
    // after this declaration.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
      jj_consume_token(14);
      String attr1 = SqlIdentifier();
      jj_consume_token(8);
      String attrType1 = jj_consume_token(18).image;
// Each attribute is a SQL identifier, a kind 8 token and a kind 18 type token; further ones follow
// kind 25 separators.
if (success) try { pub.addAttribute(attr1, attrType1); } catch(Exception e) {Error(e, getToken(0));}
      label_3:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 25:
          ;
          break;
        default:
          jj_la1[13] = jj_gen;
          break label_3;
        }
        jj_consume_token(25);
        String attr = SqlIdentifier();
        jj_consume_token(8);
        String attrType = jj_consume_token(18).image;
if (success) try { pub.addAttribute(attr, attrType); } catch(Exception e) {Error(e, getToken(0));}
      }
      break;
    default:
      jj_la1[14] = jj_gen;
      ;
    }
}

  final public void disable_tracing() {
  }

  final public void enable_tracing() {
  }

  /** Generate ParseException. */
  public final ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // Gathers the failed kind plus every kind in the masks whose stamp equals the current
    // generation, that is, every choice point passed since the last consumed token.
    boolean[] la1tokens = new boolean[30];
    for (int i = 0; i < 30; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 25; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 30; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /** Get the next Token. */
  public final Token getNextToken() {
    // Tokens already read ahead are reused before the token manager is asked for a new one.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /** Get the specific Token. */
  public final Token getToken(int index) {
    // Index 0 is the current token; higher indices read ahead and link tokens into the chain
    // without moving the parse position.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

	//--------------------------------------------------------------------------
	/**
	 * Sets the file name and the message sink used for error reports.
	 */
	public void initParser(String file, AbstractMessages amessages) {
		m_file      = file;
		// A null sink falls back to the default message sink.
		m_amessages = (amessages == null)?JpubErrorLog.getDefaultAbstractMessages() : amessages;
	}

  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // On a mismatch the token is restored and jj_gen is left unchanged, so the stamps set at this
    // position still count for the error report.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /** Peek at the kind of the next Token. */
  private final int jj_ntk() {
    // Peeking appends the fetched token to the chain, so the following consume reuses it.
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

	public static void main(String args[]) throws java.io.UnsupportedEncodingException
	{
        final int    MAX=10;
        String[]     args2 = new String[MAX]; int acount=0;
        // At most ten arguments are copied, and the check runs only when exactly one was given.
        for (int aidx=0; aidx<args.length; ++aidx) if (acount<MAX) args2[acount++] = args[aidx];
		if (acount==1) {
			System.out.println("Input file Checker Tool:  Reading from file "+args2[0]+" . . .");
			IntypeParser t;
			try {
				// The file is decoded as ISO 8859-1.
				t = new IntypeParser(new UCode_CharStream(new java.io.FileInputStream(args2[0]), "8859_1", null));
				t.initParser(args2[0], null);
			} catch (java.io.FileNotFoundException e) {
				System.out.println("Input file checking tool:  File " + args2[0] + " not found.");
				return;
			}
			try {
			     // Declarations are registered with a Publisher built from fixed settings;
			     // semantic errors go to the default sink while parse failures land in the catch
			     // below.
			     t.CompilationUnit(new JavaPublisher(true, 4, 10, 20, 3,
                         null, false, null, null, "CustomDatum", "public ",
                         "public ", true, "_Ctx", Options.COMPATIBLE_8i, false,
                         new Hashtable(), "plsql_wrappers.sql", "JPUB_PLSQL_WRAPPERS",
                         "plsql_dropper.sql", 1, 1, false, false, null, "array",
			                        null, false, JpubErrorLog.getDefaultAbstractMessages()));
			    System.out.println("Input file Checker Tool: Intype file read successfully.");
				// Lists every SQL type registered while parsing, with its Java use class, version
				// and attribute mappings.
				Enumeration enumTypes = Type.getUserTypes();
				while (enumTypes.hasMoreElements()) {
					Type type = (Type)enumTypes.nextElement();
					Name name = type.getNameObject();
					if (type instanceof SqlType) {
						System.out.println("IntypeParser.main: "+name);
						System.out.println(name+" -> "+name.getUseClass("")+" ["+((SqlType)type).getVersion()+"]");
						Hashtable attrs = ((SqlType) type).getAttributes();
						
						if (attrs != null) {
							Enumeration enumAttrs = attrs.keys();
							while (enumAttrs.hasMoreElements()) {
								String attrName = (String)enumAttrs.nextElement();
								System.out.println("     "+attrName+" -> "+attrs.get(attrName));
							}
						}
					}
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
				System.err.println("Input file Tool:  Encountered errors during parse.");
			}
		} else {
			System.out.println("Input file Checker tool (IntypeParser): Usage is:");
			System.out.println("         java oracle.jpub.publish.IntypeParser inputfile");
			System.out.println("");
			System.out.println("Where inputfile is a Java list resource file.");
		}
	}

final public String[] signatureArgs() throws ParseException {
    String arg;
    Vector args = new Vector();
    // Reads a kind 27 token, zero or more identifiers separated by kind 25 tokens, then a kind 28
    // token; an empty list yields an empty array, not null.
    jj_consume_token(27);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
    case 21:
      arg = SqlIdentifier();
                      args.addElement(arg);
      label_4:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 25:
          ;
          break;
        default:
          jj_la1[20] = jj_gen;
          break label_4;
        }
        jj_consume_token(25);
        arg = SqlIdentifier();
                      args.addElement(arg);
      }
      break;
    default:
      jj_la1[21] = jj_gen;
      ;
    }
    jj_consume_token(28);
      String[] strings = new String[args.size()];
      args.copyInto(strings);
      return strings;
}

final public MethodSignatureFilter signatureFilter() throws ParseException {
    String name;
    String[] signature = null;
    MethodSignatureFilter filter = null;
  String firstString = null;
    jj_consume_token(27);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
    case 21:
      // Each entry is a wildcard name with an optional argument list; a missing list gives a null
      // signature.
      firstString = SqlWildcardIdentifier();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 27:
        signature = signatureArgs();
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }
              filter = new MethodSignatureFilter();
              filter.addEntry(firstString, signature);
      label_5:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 25:
        case 26:
          ;
          break;
        default:
          jj_la1[16] = jj_gen;
          break label_5;
        }
        // Entries may be separated by a kind 25 or a kind 26 token, and both are treated the same.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 25:
          jj_consume_token(25);
          break;
        case 26:
          jj_consume_token(26);
          break;
        default:
          jj_la1[17] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        name = SqlWildcardIdentifier();
          // Reset so an entry without an argument list does not inherit the previous entry's list.
          signature = null;
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 27:
          signature = signatureArgs();
          break;
        default:
          jj_la1[18] = jj_gen;
          ;
        }
                filter.addEntry(name, signature);
      }
      break;
    default:
      jj_la1[19] = jj_gen;
      ;
    }
    jj_consume_token(28);
  return filter;
}

	//--------------------------------------------------------------------------
	/*
	 *  Removes double-quotes from a string, if they exist at the beginning and end.
	 */
	private static String stripQuotes(String in) {
		// For "\"EMP\"" this gives EMP; strings not both starting and ending with a quote are
		// returned unchanged.
		if (in.startsWith("\"") && in.endsWith("\"")) in = in.substring(1,in.length()-1);
		return in;
	}

}
