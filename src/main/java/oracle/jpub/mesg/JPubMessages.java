/*
 * Supplies the publisher's message texts: the command-line usage listing, option errors, and the
 * notes and errors of publishing and PL/SQL wrapper generation. Every method passes one fixed
 * bundle key and its arguments to the inherited static Messages.msg. That call loads the bundle on
 * first use and returns the key and its arguments when the key is missing. Instance methods need a
 * JPubMessages object, such as the one Messages.getMessages creates. The static ones can be called
 * from code that holds no such object.
 */
package oracle.jpub.mesg;

/**
 * The messages of the publisher: the usage listing printed by -help or a missing option, option
 * errors, and the notes and errors of publishing. Each method returns the text of one key of the
 * bundle JPubMessagesText (see Messages.msg).
 */
public class JPubMessages extends Messages
{
  /**
   * Messages() delegates with a null sink, so printError writes to System.err. handleException
   * also prints the stack trace when Options.DEBUG() is on.
   */
  public JPubMessages()
  {
    super();
  }

  /**
   * Every printError and handleException call is forwarded to this sink instead of System.err.
   */
  public JPubMessages(AbstractMessages sink)
  {
    super(sink);
  }

  /**
   * These keys take no arguments, so msg returns the bundle text as stored and skips
   * MessageFormat. Braces or apostrophes in these texts therefore print literally.
   */
  public String version() { return msg("version"); }
  public String typeDotJava() { return msg("typeDotJava"); }
  public String refDotJava() { return msg("refDotJava"); }
  public String invocation() { return msg("m1101"); }
  public String jpubOptions() { return msg("m1102"); }
  public String requiredOption() { return msg("m1106"); }
  public String user() { return msg("m1122"); }
  public String otherOptions() { return msg("m1111"); }
  public String inputfile() { return msg("m1109"); }
  public String inputfile2() { return msg("m1105"); }
  public String inputfile3() { return msg("m1123"); }
  public String inputfile4() { return msg("m1124"); }
  public String inputfile5() { return msg("m1125"); }
  public String types() { return msg("types"); }
  public String types2() { return msg("m1092"); }
  public String types3() { return msg("m1093"); }
  public String types4() { return msg("m1094"); }
  public String types5() { return msg("m1095"); }
  public String types6() { return msg("m1098"); }
  public String mappings() { return msg("m1138"); }
  public String mappings2() { return msg("m1139"); }
  public String usertypes() { return msg("m1137"); }
  public String numbertypes() { return msg("m1136"); }
  public String lobtypes() { return msg("m1135"); }
  public String builtintypes() { return msg("m1134"); }
  public String addTypeMapOpaque() { return msg("m1155"); }
  public String addTypeMapPLSQL() { return msg("m1156"); }
  public String plsqlMap() { return msg("m1157"); }
  public String plsqlFile() { return msg("m1158"); }
  public String plsqlPackage() { return msg("m1159"); }
  public String javaClasses() { return msg("m1159d"); }
  public String proxyClasses() { return msg("m1159a"); }
  public String proxyClassesAtServer() { return msg("m1159b"); }
  public String proxyWsdl() { return msg("m1159e"); }
  public String proxyOptions() { return msg("m1159c"); }
  public String proxyLoadLog() { return msg("m1159f"); }
  public String plsqlGrant() { return msg("m1159g"); }
  public String sysuser() { return msg("sysuser"); }
  public String caise() { return msg("m1112"); }
  public String dir() { return msg("m1117"); }
  public String driver() { return msg("m1108"); }
  public String defaultDriver() { return msg("m1131"); }
  public String encoding() { return msg("m1099"); }
  public String methods() { return msg("m1133"); }
  public String omitSchemaNames() { return msg("m1120"); }
  public String pakkage() { return msg("m1119"); }
  public String access() { return msg("m1151"); }
  public String compatibility() { return msg("m1150"); }
  public String context() { return msg("m1152"); }
  public String props() { return msg("m1107"); }
  public String url() { return msg("m1121"); }
  public String defaultUrl() { return msg("m1132"); }
  public String style() { return msg("m1170"); }
  public String out() { return msg("m1178"); }
  public String typemaplog() { return msg("m1181"); }
  public String stmtcache() { return msg("m1184"); }

  /**
   * The offending option value fills {0}. Because MessageFormat is applied here, a single quote in
   * the bundle text acts as a quoting character. If the key is absent from the bundle, the text
   * falls back to key and value, e.g. badAccess("x") gives "151: x".
   */
  public String badAccess(String a) { return msg("151", a); }
  public String badBuiltinTypes(String a) { return msg("114", a); }
  public String badCase(String a) { return msg("108", a); }
  public String badCompatibility(String a) { return msg("150", a); }
  public String badContext(String a) { return msg("153", a); }
  public String badGenerateSubclass(String a) { return msg("154", a); }
  public String badLobTypes(String a) { return msg("113", a); }
  public String badMapping(String a) { return msg("110", a); }
  public String badMethods(String a) { return msg("107", a); }
  public String badNumberTypes(String a) { return msg("112", a); }
  public String badUserTypes(String a) { return msg("119", a); }
  public String badOption(String a) { return msg("badOption", a); }
  public String badArrayEltType(String a) { return msg("130", a); }
  public String cantOpenForOutput(String a) { return msg("cantOpenForOutput", a); }
  public String methodsFalse(String a) { return msg("117", a); }
  public String needParamNameAndType(String a) { return msg("155", a); }
  public String propRead(String a) { return msg("121", a); }
  public String noCollectionSubclass(String a) { return msg("m1154", a); }

  /**
   * Static methods, so generation code can call them by class name; CustomAccessor does this for
   * getterOutError and setterInError.
   */
  public static String cannotDetermineSignature() { return msg("m1161"); }
  public static String noPlsqlTypes() { return msg("m1182"); }
  public static String notORADataCompatible() { return msg("152"); }
  public static String typeNotSupported() { return msg("m1164"); }
  public static String whatAreYouTalkingAbout() { return msg("m1165"); }
  public static String installPackage(String a) { return msg("m1166", a); }
  public static String nothingGenerated(String a) { return msg("m1160", a); }
  /**
   * a fills {0} and b fills {1}. A missing key falls back to "m1177: a, b".
   */
  public static String getterOutError(String a, String b) { return msg("m1177", a, b); }
  public static String setterInError(String a, String b) { return msg("m1176", a, b); }
  public static String invalidTypeMapEntry(String a, String b) { return msg("m1153", a, b); }
  public static String unableWriteTypeMapLog(String a, String b) { return msg("m1180", a, b); }
  /**
   * Three arguments fill {0} to {2}, and the fallback lists them in the same order, e.g. "m1162:
   * a, b, c".
   */
  public static String writePlsqlPackage(String a, String b, String c) { return msg("m1162", a, b, c); }
  /**
   * This is the only message with four arguments. Its fallback is "m1163: a, b, c, d".
   */
  public static String unableWritePlsqlPackage(String a, String b, String c, String d) { return msg("m1163", a, b, c, d); }
}
