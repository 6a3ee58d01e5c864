/* Stand-in for the globalization library's locale mapper (outside code): Java charset names
   for the charset names found in documents and database settings, and the database's NLS
   language and territory names for a Java locale, taken from the JDK's locale data. */
package oracle.gss.util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public class NLSLocale
{
  /** kind of name given to getJavaCharset: a database character set name */
  public static final int ORACLE = 1;
  /** kind of name given to getJavaCharset: an IANA (MIME) name */
  public static final int IANA = 2;

  private static final NLSLocale s_instance = new NLSLocale();
  private static final HashMap s_dbCharsets = new HashMap();
  static
  {
    String[][] m = {
      {"UTF8", "UTF-8"}, {"AL32UTF8", "UTF-8"}, {"AL16UTF16", "UTF-16"},
      {"US7ASCII", "US-ASCII"}, {"WE8ISO8859P1", "ISO-8859-1"}, {"WE8ISO8859P15", "ISO-8859-15"},
      {"WE8MSWIN1252", "windows-1252"}, {"EE8ISO8859P2", "ISO-8859-2"},
      {"CL8ISO8859P5", "ISO-8859-5"}, {"CL8MSWIN1251", "windows-1251"},
      {"JA16SJIS", "Shift_JIS"}, {"JA16EUC", "EUC-JP"}, {"KO16KSC5601", "EUC-KR"},
      {"ZHS16GBK", "GBK"}, {"ZHS16CGB231280", "GB2312"}, {"ZHT16BIG5", "Big5"},
      {"ZHT32EUC", "EUC-TW"}, {"AR8ISO8859P6", "ISO-8859-6"}, {"IW8ISO8859P8", "ISO-8859-8"},
      {"EL8ISO8859P7", "ISO-8859-7"}, {"TR8MSWIN1254", "windows-1254"}
    };
    for (int i = 0; i < m.length; i++) s_dbCharsets.put(m[i][0], m[i][1]);
  }

  public static NLSLocale getInstance()
  {
    return s_instance;
  }

  /** the Java name of the charset, or null when the JDK has no such charset */
  public String getJavaCharset(int kind, String name)
  {
    if (name == null) return null;
    String n = name.trim();
    String db = (String) s_dbCharsets.get(n.toUpperCase(Locale.ENGLISH));
    if (db != null && (kind == ORACLE || !Charset.isSupported(n))) n = db;
    try
    {
      return Charset.isSupported(n) ? Charset.forName(n).name() : null;
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
  }

  /** the NLS_LANGUAGE name for the locale, e.g. GERMAN */
  public String getNLSLanguage(Locale loc)
  {
    String lang = loc.getLanguage();
    String country = loc.getCountry();
    if (lang.equals("en")) return country.equals("GB") ? "ENGLISH" : "AMERICAN";
    if (lang.equals("zh"))
      return (country.equals("TW") || country.equals("HK"))
        ? "TRADITIONAL CHINESE" : "SIMPLIFIED CHINESE";
    if (lang.equals("pt") && country.equals("BR")) return "BRAZILIAN PORTUGUESE";
    String s = loc.getDisplayLanguage(Locale.ENGLISH);
    return s.length() == 0 ? null : s.toUpperCase(Locale.ENGLISH);
  }

  /** the NLS_TERRITORY name for the locale, e.g. GERMANY; the language's home when no country */
  public String getNLSTerritory(Locale loc)
  {
    String country = loc.getCountry();
    if (country.length() == 0)
      country = new Locale(loc.getLanguage(), loc.getLanguage().toUpperCase(Locale.ENGLISH))
        .getCountry();
    if (country.equals("US") || country.equals("EN")) return "AMERICA";
    if (country.equals("KR") || country.equals("KO")) return "KOREA";
    if (country.equals("JA")) country = "JP";
    if (country.equals("ZH")) country = "CN";
    String s = new Locale("", country).getDisplayCountry(Locale.ENGLISH);
    return s.length() == 0 ? null : s.toUpperCase(Locale.ENGLISH);
  }
}
