/*
 * Keeps a static registry of style maps, each tying one or more Java source types to a target type
 * and to code templates stored by property name. Lookups such as findProp, getTargetType and
 * getStyleMap search that registry and record the maps they return as used. Templates are then
 * expanded in two stages: type macros (%p, %c, %C, %[, %], %*) from the source type, followed by
 * argument macros (%1, %2, %3, %x). Holder lookups fall back to the static default holder settings
 * when no registered map supplies a holder for the type. Named defines with dependency lists are
 * resolved through getDefineMethods. Registration and default setup must happen before any lookup,
 * because every lookup reads the shared static state directly.
 */
package oracle.jpub.publish;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.Options;
import oracle.jpub.sqlrefl.JavaName;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

public class StyleMap
{
  /**
   * Template property keys stored in m_props. For array parameters, getProp reads OUT as
   * converting %1 (source) into %2 (target) and IN as converting %2 back into %1.
   */
  public static
       String IN="IN";

  public static
       String OUT="OUT";
  public static
       String INOUT="INOUT";
  public static
       String RETURN="RETURN";

  /**
   * Keys for extra text emitted around the call for particular parameter modes; each is stored per
   * map through its setter.
   */
  public static
       String IN_AFTER_CALL="IN_AFTER_CALL";
  public static
       String OUT_BEFORE_CALL="OUT_BEFORE_CALL";
  public static
       String INOUT_BEFORE_CALL="INOUT_BEFORE_CALL";
  public static
       String INOUT_AFTER_CALL="INOUT_AFTER_CALL";

  // Error texts; style maps found for these are not tracked as used
  public static
       String IN_ERROR="IN_ERROR";
  public static
       String OUT_ERROR="OUT_ERROR";
  public static
       String RETURN_ERROR="RETURN_ERROR";

  // Static methods, types, vars, etc
  public static
       String STATIC="STATIC";

  // Holder class on which to base INOUT/OUT parameters
  public static
       String HOLDER="HOLDER";

  /**
   * hasSubclassTypeConv ignores these two keys, so a map holding only JDBC conversions does not
   * make renameRequired true.
   */
  public static
      String INTO_JDBC_TYPE="INTO_JDBC_TYPE";

  public static
      String OUTOF_JDBC_TYPE="OUTOF_JDBC_TYPE";

  // Required Connection/Context parameter
  public static
      String NEED_CONNECTION="NEED_CONNECTION";

  // SubElements
  private static Hashtable m_defines=new Hashtable();                     // String-String
  /**
   * Maps a define name to the names of other defines its text needs; an entry exists only when
   * define received a nonempty list, and getDefineMethods follows these entries transitively.
   */
  private static Hashtable m_defineUses=new Hashtable();                  // String-String[]


  private static String m_subclassInterface;
  private static String m_subclassException;
  private static String m_importText;
  private static String m_transStaticText;
  /**
   * Registered maps in registration order. getStyleMapHelper scans from the end, so later maps
   * win; holder lookups and getStyleMaps scan from the front.
   */
  private static StyleMap m_styleMaps[];
  /**
   * Every map handed out by findProp or getTargetType is appended here with no duplicate check;
   * the vector stays null until the first such call.
   */
  private static Vector m_usedStyleMaps;
  private static boolean m_generateBean=false;
  /**
   * Holder file name to holder text, so source types that resolve to the same file keep a single
   * entry holding the last text stored.
   */
  private static Hashtable m_usedHolders;                // String-String
  /**
   * Fallback holder properties, used when no registered map for the type defines the property;
   * their text still goes through type macro replacement.
   */
  private static Hashtable m_defaultHolderProps;         // String-String
  private static String m_defaultHolderType;
  private static String m_defaultHolderFileName;

  /**
   * Property name to template text; NEED_CONNECTION is the exception and is stored as a Boolean.
   */
  private MyHashtable m_props;                               // String-String
  private boolean m_isSourceTypeInterface;
  /**
   * The first entry serves as the canonical type for array handling, interface checks and element
   * templates.
   */
  private String m_sourceTypes[];
  private String m_targetType;
  private String m_targetSuffix="";
  /**
   * Set to false by setCondition when a listed class cannot be loaded; only getStyleMaps filters
   * on it.
   */
  private boolean m_condition=true;
  private String m_holderType;
  private String m_holderFileName;
  /**
   * Names of defines this map's generated code relies on.
   */
  private Vector m_uses;                                     // String

  // Constructor
  public StyleMap()
  {
    m_props=new MyHashtable(this);
  }

  // Private methods

  // Appends "[nameIndex]" after every %1 and %2 macro in text
  private static String addArrayAccess(String text, String nameIndex)
  {
    // Returns null unchanged. Example: "%2=f(%1);" with index "i" becomes "%2[i]=f(%1[i]);". The
    // %1 pass produces "%2=f(%1[i]);" and the %2 pass then prefixes the first element.
    if (text==null) return text;
    String textended1="";
    String Any="%1";
    // The text before each match is moved into the result and only the remainder is searched
    // again, so the inserted "[i]" is never rescanned.
    while (text.indexOf(Any)>-1)
    {
      int i=text.indexOf(Any);
      textended1=textended1+text.substring(0,i)
         +Any+"["+nameIndex+"]";
      text=text.substring(i+2);
    }
    text=textended1+text;

    String textended2="";
    Any="%2";
    while (text.indexOf(Any)>-1)
    {
      int i=text.indexOf(Any);
      textended2=textended2+text.substring(0,i)+Any+"["+nameIndex+"]";
      text=text.substring(i+2);
    }
    text=textended2+text;

    return text;
  }

  private static void addUsedStyleMap(StyleMap sm)
  {
    if (m_usedStyleMaps==null)
      m_usedStyleMaps=new Vector();
    m_usedStyleMaps.addElement(sm);
  }

  // Public methods
  public static void addStyleMaps(StyleMap[] styleMaps)
  {
    // don't add if NULL
    if (null==styleMaps)
      return;

    // if one currently exists,
    // add it ...
    if (m_styleMaps!=null)
    {
      // Existing maps keep their positions and the new ones go after them, which gives the new
      // ones precedence in getStyleMapHelper. On the first call the caller's array itself becomes
      // the registry.
      StyleMap[] newStyleMaps=new StyleMap[m_styleMaps.length+styleMaps.length];
      int i;
      for (i=0; i<m_styleMaps.length; i++)
        newStyleMaps[i]=m_styleMaps[i];
      for (i=0; i<styleMaps.length; i++)
        newStyleMaps[m_styleMaps.length+i]=styleMaps[i];
      m_styleMaps=newStyleMaps;
     }
    else
      // .. otherwise set it
      m_styleMaps=styleMaps;
   }

  public void addUse(String name)
  {
    if (m_uses==null)
      m_uses=new Vector();
    m_uses.addElement(name);
  }

  /**
   * The table is created even when no file name results. No entry is made when neither a
   * registered map with a holder type nor a default holder type applies.
   */
  public static void addUsedHolder(String sourceType)
  {
    if (m_usedHolders==null)
      m_usedHolders=new Hashtable();
    String fileName=getHolderFileName(sourceType);
    if (fileName==null)
       return;
    String text=getHolderProp(HOLDER,sourceType);
    m_usedHolders.put(fileName,text);
  }

  /**
   * The uses list is copied into a String array and recorded only when nonempty; an empty list
   * leaves any earlier entry for the name in place.
   */
  public static void define(String name, String text, Vector uses)
  {
    m_defines.put(name,text);
    String[] usesStrings= new String[uses.size()];
    for (int i=0; i<uses.size(); i++)
      usesStrings[i]=(String) uses.elementAt(i);
    if (uses.size()>0)
      m_defineUses.put(name,usesStrings);
  }

  /**
   * Returns null when no map defines the property for the type. Otherwise the map is recorded as
   * used, except for the three error properties, and its template is expanded with the counters
   * and argument name.
   */
  public static String findProp(String sourceType, String propName,
          String codePeiceCounter, String argName, String codeLineCounter)
  {
    String text=null;
    StyleMap styleMap=getStyleMap(sourceType,propName);
    if (styleMap==null)
      return text;
    if (propName.equals(StyleMap.IN_ERROR) ||
      propName.equals(StyleMap.OUT_ERROR) ||
      propName.equals(StyleMap.RETURN_ERROR))
    {
      // don't keep track of these styleMaps
    }
    else
      addUsedStyleMap(styleMap);
    text=styleMap.getProp(sourceType,propName,codePeiceCounter,argName,codeLineCounter);
    return text;
  }

  public boolean getCondition()
  {
    return m_condition;
  }

  /**
   * Collects the uses of the given maps, adds their dependencies until nothing new appears, and
   * concatenates the texts in Hashtable key order. Example: a map using A, where A uses B, yields
   * the texts of A and B. The array must be non-null.
   */
  public static String getDefineMethods(StyleMap[] styleMaps)
  {
    String text="";

    Hashtable defines=new Hashtable(); //string-obj
    for (int i=0; i<styleMaps.length; i++)
    {
      String[] usesList=styleMaps[i].getUses();
      if (usesList==null)
        continue;
      for (int j=0; j<usesList.length; j++)
        defines.put(usesList[j],Boolean.TRUE);
    }

    // add the defines used by other defines until nothing new is found
    boolean moreDefines=true;
    // Each pass walks every key gathered so far; the loop ends after a pass that adds nothing.
    while (moreDefines)
    {
      moreDefines=false;
      Enumeration keys = defines.keys();
      while (keys.hasMoreElements())
      {
        String singleDefine=(String) keys.nextElement();
        String[] defineUses= (String[]) m_defineUses.get(singleDefine);
        if (defineUses!=null)
          for (int i=0; i<defineUses.length; i++)
            if (!defines.containsKey(defineUses[i]))
            {
              moreDefines=true;
              defines.put(defineUses[i],Boolean.TRUE);
            }
      }
    }

    Enumeration keys = defines.keys();
    while (keys.hasMoreElements())
    {
      // Names that were used but never given text through define contribute nothing.
      String defineText=(String) m_defines.get((String) keys.nextElement());
      if (defineText!=null)
        text=text+defineText;
    }

    return text;
  }

  public static boolean getGenerateBean()
  {
    return m_generateBean;
  }

  /**
   * Takes the first registered map that lists the type and has a holder type set. Blanks are
   * removed from the type before the file name template is expanded; for example, "%cHolder" for
   * "java.math.BigDecimal" gives "BigDecimalHolder". Returns null when no map matches and no
   * default holder type is set.
   */
  public static String getHolderFileName(String sourceType)
  {
    String fileName;

    // first search those style tables defined by the user
    StyleMap styleMap=null;
    for (int i=0; m_styleMaps!=null && i<m_styleMaps.length; i++)
      if (m_styleMaps[i].isSourceType(sourceType) &&
            m_styleMaps[i].m_holderType!=null)
      {
        styleMap=m_styleMaps[i];
        break;
      }

    // determine fileName also based on User-specified type
    sourceType = substitute(sourceType," ","");

    if (styleMap!=null)
      fileName=replaceTypeNameMacros(styleMap.m_holderFileName,sourceType);
    else if (m_defaultHolderType!=null)
      fileName=replaceTypeNameMacros(m_defaultHolderFileName,sourceType);
    else
      fileName=null;

    return fileName;
  }

  /**
   * The first registered map listing the type and defining the property wins. Otherwise the
   * default property is macro-expanded; a default that was never set yields null.
   */
  private static String getHolderProp(String propName, String sourceType)
  {
    String text;

    // first search those style tables defined by the user
    StyleMap styleMap=null;
    for (int i=0; m_styleMaps!=null && i<m_styleMaps.length; i++)
      if (m_styleMaps[i].isSourceType(sourceType) &&
            m_styleMaps[i].getProp(propName,sourceType)!=null)
      {
        styleMap=m_styleMaps[i];
        break;
      }

    // determine code also based on User-specified type
    if (styleMap!=null)
      text= styleMap.getProp(propName,sourceType);
    else if (m_defaultHolderProps!=null)
      text= replaceTypeNameMacros((String) m_defaultHolderProps.get(propName),sourceType);
    else
      text=null;

    return text;
  }

  /**
   * Same lookup as the private overload, followed by argument and connection macro substitution.
   */
  public static String getHolderProp(String sourceType, String propName,
          String codePeiceCounter, String argName, String codeLineCounter)
  {
    String text=getHolderProp(propName,sourceType);
    return propSubstitute(text,codePeiceCounter,argName,codeLineCounter);
  }

  /**
   * Resolved like getHolderFileName but without blank removal beforehand; replaceTypeNameMacros
   * strips blanks itself.
   */
  public static String getHolderType(String sourceType)
  {
    String text;

    // first search those style tables defined by the user
    StyleMap styleMap=null;
    for (int i=0; m_styleMaps!=null && i<m_styleMaps.length; i++)
      if (m_styleMaps[i].isSourceType(sourceType) &&
            m_styleMaps[i].m_holderType!=null)
      {
        styleMap=m_styleMaps[i];
        break;
      }

    // determine code also based on User-specified type
    if (styleMap!=null)
      text=replaceTypeNameMacros(styleMap.m_holderType,sourceType);
    else if (m_defaultHolderType!=null)
      text= replaceTypeNameMacros(m_defaultHolderType,sourceType);
    else
      text=null;

    return text;
  }

  public static String getImportText()
  {
    return m_importText;
  }

  /**
   * arrayDim counts trailing "[]" pairs beyond the canonical source type: "Foo[][]" against "Foo"
   * gives (7-3)/2 = 2. Requires m_sourceTypes to be set.
   */
  private String getProp(String propName, String sourceType)
  {
    // IN/OUT conversions of arrays of the source type are generated as loops
    String codeString=null;

    // arrayDim
    int arrayDim=0;
    if (sourceType.endsWith("[]") &&
      sourceType.startsWith(getSourceType()))
      arrayDim=(sourceType.length()-getSourceType().length())/2;
    // For array OUT, a target array sized from %1 is allocated, then the element template
    // (expanded for the canonical type) runs once per index. A single loop is emitted whatever
    // arrayDim is.
    if (arrayDim>0 && StyleMap.OUT.equals(propName))
    {
      String counterName="__jAt_i";  // loop counter in the generated code

      String code="";
      code=code+"    if (%1!=null) %2 = new "+getTargetType(getSourceType())+"[%1.length];\n";
      code=code+"    for (int "+counterName+"=0; %1!=null && "+counterName+"<%1.length;"+counterName+"++)\n";
      code=code+"    {\n";
      code=code+addArrayAccess(replaceTypeNameMacros((String) m_props.get(propName),getSourceType()),counterName);
      code=code+"    }\n";

      codeString=code;
    }
    else if (arrayDim>0 && StyleMap.IN.equals(propName))
    {
      String counterName="__jAt_i";  // loop counter in the generated code

      String code="";
      code=code+"    if (%2!=null) %1 = new "+getSourceType()+"[%2.length];\n";
      code=code+"    for (int "+counterName+"=0; %2!=null && "+counterName+"<%2.length; "+counterName+"++)\n";
      code=code+"    {\n";
      code=code+addArrayAccess(replaceTypeNameMacros((String) m_props.get(propName),getSourceType()),counterName);
      code=code+"    }\n";

      codeString=code;
    }
    else
     codeString=replaceTypeNameMacros((String) m_props.get(propName),sourceType);

    return codeString;
  }

  /**
   * Type macros are applied first, then %1, %2, %3 and %x.
   */
  public String getProp(String sourceType, String propName,
          String codePeiceCounter, String argName, String codeLineCounter)
  {
    String code=getProp(propName,sourceType);
    return propSubstitute(code,codePeiceCounter,argName,codeLineCounter);
  }

  private String getSourceType()
  {
    if (m_sourceTypes!=null)
      return m_sourceTypes[0];
    else
      return null;
  }

  private String[] getSourceTypes()
  {
    return m_sourceTypes;
  }

  /**
   * If no map defines the property for the exact type and the type ends in "[]", one "[]" is
   * stripped and the search runs again: "Foo[][]" retries as "Foo[]".
   */
  public static StyleMap getStyleMap(String sourceType, String propName)
  {
    StyleMap m;

    if (m_styleMaps==null)
      return null;

    m=getStyleMapHelper(sourceType,propName);
    if (m!=null)
      return m;

    if (!sourceType.endsWith("[]"))
      return m;

    // search for style maps for array elements,
    // if type not explicitly mapped
    String baseType=sourceType.substring(0,sourceType.length()-
                                       "[]".length());
    m=getStyleMapHelper(baseType,propName);

    return m;
  }

  private static StyleMap getStyleMapHelper(String sourceType, String propName)
  {
    StyleMap m;
    int i;

    if (m_styleMaps==null)
      return null;

    // Backwards scan, so the most recently registered matching map wins.
    for (i=m_styleMaps.length-1; i>=0; i--)
    {
      m=m_styleMaps[i];
      if (m.isSourceType(sourceType) &&
            m.getProp(propName,sourceType)!=null)
        return m;
    }

    return null;
  }

  /**
   * Unlike getStyleMap, this returns every match in registration order, skips maps whose condition
   * failed, tries no element-type fallback, and returns null rather than an empty array.
   */
  public static StyleMap[] getStyleMaps(String sourceType, String propName)
  {
    if (sourceType==null || propName==null)
        return null;

    Vector styleMapsV=new Vector();
    for (int i=0; m_styleMaps!=null && i<m_styleMaps.length; i++)
      if (m_styleMaps[i].isSourceType(sourceType) &&
            m_styleMaps[i].getProp(propName,sourceType)!=null &&
            m_styleMaps[i].getCondition())
        styleMapsV.addElement(m_styleMaps[i]);

    if (styleMapsV.size()==0)
        return null;

    StyleMap[] styleMaps= new StyleMap[styleMapsV.size()];
    for (int i=0; i<styleMapsV.size(); i++)
        styleMaps[i]=(StyleMap) styleMapsV.elementAt(i);

    return styleMaps;
  }

  public static String getSubclassException()
  {
    return m_subclassException;
  }

  public static String getSubclassInterface()
  {
    return m_subclassInterface;
  }

  public static String getSubclassInterface(Writer writer)
  {
    // Only package and statement writers receive the subclass interface; other writers get null.
    if (!(writer instanceof SqlPackageWriter) &&
        !(writer instanceof SqlStatementWriter))
      return null;
    return m_subclassInterface;
  }

  public String getTargetSuffix()
  {
    return m_targetSuffix;
  }

  public String getTargetType(String sourceType)
  {
    // Calling this marks the map as used, even when called directly rather than through the static
    // overload.
    addUsedStyleMap(this);

    // arrayDim
    int arrayDim=0;
    if (sourceType.endsWith("[]") &&
      sourceType.startsWith(getSourceType()))
      arrayDim=(sourceType.length()-getSourceType().length())/2;
    // For arrays, the target for the canonical type gets the caller's "[]" suffix appended: source
    // "Foo[][]" with template "%cBean" gives "FooBean[][]".
    if (arrayDim>0)
    {

      String targetType=replaceTypeNameMacros(m_targetType,getSourceType());
      // add "[]" to targetType
      targetType=targetType+sourceType.substring(getSourceType().length());
      return targetType;
    }
    else
      return replaceTypeNameMacros(m_targetType,sourceType);
  }

  public static String getTargetType(String sourceType, String propName)
  {
    StyleMap styleMap=getStyleMap(sourceType,propName);
    // With no matching map the source type passes through unchanged as its own target.
    if (styleMap==null)
      return sourceType;
    else
      return styleMap.getTargetType(sourceType);
  }

  public static String getTransStaticText()
  {
    return m_transStaticText;
  }

  public static String[] getUsedHolderFileNames()
  {
    if (m_usedHolders==null)
      return new String[0];
    // Order follows Hashtable enumeration; getUsedHolderTexts looks each name up again, so the two
    // arrays pair by index.
    Enumeration keys=m_usedHolders.keys();
    String[] names=new String[m_usedHolders.size()];
    int i=0;
    while (keys.hasMoreElements())
      names[i++]=(String) keys.nextElement();
    return names;
  }

  public static String[] getUsedHolderTexts()
  {
    String[] fileNames=getUsedHolderFileNames();
    String[] texts=new String[fileNames.length];
    for (int i=0; i<fileNames.length; i++)
      texts[i]=(String) m_usedHolders.get(fileNames[i]);
    return texts;
  }

  public String[] getUses()
  {
    if (m_uses==null)
      return null;
    String[] uses=new String[m_uses.size()];
    for (int i=0; i<m_uses.size(); i++)
      uses[i]=(String) m_uses.elementAt(i);
    return uses;
  }

  /**
   * True as soon as any property key other than the two JDBC keys is present, including HOLDER or
   * NEED_CONNECTION.
   */
  private boolean hasSubclassTypeConv()
  {
    if (m_props==null) return false;
    Enumeration keys=m_props.keys();
    String key;
    while (keys.hasMoreElements())
    {
      key=(String) keys.nextElement();
      if (INTO_JDBC_TYPE.equals(key) ||
          OUTOF_JDBC_TYPE.equals(key))
        continue;
      else
        return true;
    }
    return false;
  }

  private boolean isSourceType(String sourceType)
  {
    int i;

    if (m_sourceTypes==null)    return false;
    if (sourceType==null)       return false;

    // blancs removed
    sourceType = substitute(sourceType," ","");

    for (i=0; i<m_sourceTypes.length; i++)
      if (m_sourceTypes[i].equals(sourceType))
        return true;
      else if (sourceType.indexOf(".")==-1 &&
                m_sourceTypes[i].equals("java.lang."+sourceType))
        return true;

    // The remaining checks run only for maps flagged as interface maps.
    if (!isSourceTypeInterface())       return false;

    try
    {
      Class actualType=Class.forName(sourceType);
      Class stockType=Class.forName(getSourceType());

      // getInterfaces lists only interfaces the class declares directly, not inherited ones; load
      // failures are swallowed and fall through.
      Class[] intfs = actualType.getInterfaces();
      for (i=0; i<intfs.length; i++)
        if (intfs[i].equals(stockType))
          return true;
    }
    catch (Exception e)
    {
    }

    // if this is an ORAData or CustomDatum object,
    // consult oracle.jpub.sqlrefl.Type for special
    // SqlType objects
    if ("oracle.sql.ORAData".equals(getSourceType()) ||
        "oracle.sql.CustomDatum".equals(getSourceType()))
    {
      Enumeration enumerator=oracle.jpub.sqlrefl.Type.getUserTypes();
      while (enumerator.hasMoreElements())
      {
        Object type=enumerator.nextElement();
        if (type instanceof SqlType)
        {
          SqlName sqlName=((SqlType) type).getSqlName();
          String declFullClassName=sqlName.getDeclPackage()+sqlName.getDeclClass();
          if (sqlName.getUseClass(sqlName.getUsePackage()).equals(sourceType) ||
              declFullClassName.equals(sourceType))
            return true;
        }
      }
      return false;
    }
    else
      return false;
  }

  private boolean isSourceTypeInterface()
  {
    return m_isSourceTypeInterface;
  }

  public boolean needConnection()
  {
    // False when setNeedConnection was never called.
    Boolean result = (Boolean)m_props.get(NEED_CONNECTION);
    if (null!=result) return result.booleanValue();
    return false;
  }

  // Replaces %1, %2 and %3 with the given arguments and %x with the connection context
  private static String propSubstitute(String text, String arg1,
                                       String arg2, String arg3)
  {
    // Null text yields null. A null argument leaves its macro in place. Because %1 is replaced
    // first, an arg1 containing "%2" is substituted again in the next step; %x becomes the
    // connection context whenever text is non-null.
    String newText=text;
    if (text!=null)
    {
      if (arg1!=null)
        newText=substitute(newText,"%1",arg1);
      if (arg2!=null)
        newText=substitute(newText,"%2",arg2);
      if (arg3!=null)
        newText=substitute(newText,"%3",arg3);
      newText=substitute(newText,"%x",JavaConnectionWriter.CONTEXT());
    }
    return newText;
  }

  public static boolean renameRequired()
  {
    if (m_styleMaps==null)
      return false;

    // True if any registered map carries a property beyond the JDBC conversions.
    for (int i=0; i<m_styleMaps.length; i++)
      if (m_styleMaps[i].hasSubclassTypeConv())
        return true;
    return false;
  }

  private static String replaceTypeNameMacros(String text, String sourceType)
  {
    if (text == null) return text;
    else if (sourceType == null) return text;

    int lastDot = -1;
    String packageName="";
    String sourceTypeWithoutBlancs=substitute(sourceType," ","");
    String className = sourceTypeWithoutBlancs;
    String classNameWithoutArray;
    String newText;
    boolean isArray = false;
    String userPackage=null;

    /*
     * Split out the Package Name from the Fully-Qualified Class Name
     */
    lastDot = sourceTypeWithoutBlancs.lastIndexOf(".");
    if(lastDot >= 0)
    {
      packageName = sourceTypeWithoutBlancs.substring(0, lastDot);
      className = sourceTypeWithoutBlancs.substring(lastDot+1);
    }

    // Only one trailing "[]" is stripped. For "java.math.BigDecimal[]": %p becomes "java.math", %c
    // "BigDecimal", %[ "[]" and %] "Array".
    if (className.length()>2 &&
        ('[' == className.charAt(className.length()-2)) &&
            (']' == className.charAt(className.length()-1)))
    {
      classNameWithoutArray=className.substring(0,className.length()-2);
      isArray=true;
    }
    else
    {
      classNameWithoutArray=className;
      isArray=false;
    }

    String CLASSNAME=null;
    // %C upper-cases the first character, so "int" becomes "Int"; a one-character name is
    // upper-cased entirely.
    if (classNameWithoutArray.length()<2)
      CLASSNAME=classNameWithoutArray.toUpperCase();
    else
      CLASSNAME=classNameWithoutArray.substring(0,1).toUpperCase()+classNameWithoutArray.substring(1);

    /*
     * Do all the Replacing
     */
    newText = text;

    // Make sure the Package Name is substituted
    if(null == packageName || "".equals(packageName)){
      newText = substitute(newText, "package %p;", "");
      newText = substitute(newText, "%p.", "");
    }
    newText = substitute(newText, "%p", packageName);

    // %* follows the same pattern, using the default package from JavaName.
    userPackage=JavaName.getDefaultPackage();
    if (userPackage==null || userPackage.equals(""))
    {
      newText = substitute(newText, "package %*;", "");
      newText = substitute(newText, "%*.", "");
    }
    newText = substitute(newText, "%*", userPackage);

    // Make sure the Class Name is substituted
    newText = substitute(newText, "%C", CLASSNAME);
    newText = substitute(newText, "%c", classNameWithoutArray);

    // Replace the array Macros
    newText = substitute(newText, "%[", isArray ? "[]" : "");
    newText = substitute(newText, "%]", isArray ? "Array" : "");

    /*
     * Return the String After Macro Substitution
     */
    return newText;
  }

  public void setCondition(String classes)
  {
    if (classes==null)
      return;
    // Reset to true first, so a later call whose classes all load re-enables the map; a null
    // argument leaves the current value.
    m_condition=true;
    classes=classes.replace(',',' ');
    // Commas become spaces, so "a.B, c.D" is checked as two class names; every name is tried, and
    // any failure sets false.
    StringTokenizer st=new StringTokenizer(classes);
    while (st.hasMoreTokens())
    {
      String cls=null;
      try
      {
        cls=st.nextToken();
        Class.forName(cls);
      }
      catch (Throwable t)
      {
        m_condition=false;
        if (oracle.jpub.Options.DEBUG())
          System.out.println("[StyleMap] Condition <"+classes+"> not satisfied: "+t.getMessage());
      }
    }
  }

  public static void setDefaultHolderFileName(String defaultHolderFileName)
  {
    m_defaultHolderFileName=defaultHolderFileName;
  }

  public static void setDefaultHolderProp(String propName, String propText)
  {
    if (m_defaultHolderProps==null)
      m_defaultHolderProps=new Hashtable();   // String-String
    m_defaultHolderProps.put(propName,propText);
  }

  public static void setDefaultHolderText(String defaultHolderText)
  {
    setDefaultHolderProp(HOLDER,defaultHolderText);
  }

  public static void setDefaultHolderType(String defaultHolderType)
  {
    m_defaultHolderType=defaultHolderType;
  }

  public static void setGenerateBean(boolean generateBean)
  {
    m_generateBean=generateBean;
  }

  public void setHolderFileName(String holderFileName)
  {
    m_holderFileName=holderFileName;
  }

  public void setHolderText(String holderText)
  {
    m_props.put(HOLDER,holderText);
  }

  public void setHolderType(String holderType)
  {
    m_holderType=holderType;
  }

  public static void setImportText(String importText)
  {
    m_importText=importText;
  }

  public void setInAfterCallText(String inAfterCallText)
  {
    m_props.put(IN_AFTER_CALL,inAfterCallText);
  }

  public void setInError(String inError)
  {
    m_props.put(IN_ERROR,inError);
  }

  public void setInText(String methodText)
  {
    m_props.put(IN,methodText);
  }

  public void setInoutAfterCallText(String inoutAfterCallText)
  {
    m_props.put(INOUT_AFTER_CALL,inoutAfterCallText);
  }

  public void setInoutBeforeCallText(String inoutBeforeCallText)
  {
    m_props.put(INOUT_BEFORE_CALL,inoutBeforeCallText);
  }

  public void setNeedConnection()
  {
    m_props.put(NEED_CONNECTION,Boolean.TRUE);
  }

  public void setOutBeforeCallText(String outBeforeCallText)
  {
    m_props.put(OUT_BEFORE_CALL,outBeforeCallText);
  }

  public void setOutError(String outError)
  {
    m_props.put(OUT_ERROR,outError);
  }

  public void setOutText(String methodText)
  {
    m_props.put(OUT,methodText);
  }

  public void setProp(String name, String text)
  {
    m_props.put(name,text);
  }

  public void setReturnError(String returnError)
  {
    m_props.put(RETURN_ERROR,returnError);
  }

  public void setReturnText(String methodText)
  {
    m_props.put(RETURN,methodText);
  }

  public void setSourceType(String sourceType, boolean isSourceTypeInterface)
  {
    // Commas and whitespace both separate entries: "Integer, java.lang.Integer" yields two source
    // types.
    sourceType=sourceType.replace(',',' ');
    StringTokenizer st=new StringTokenizer(sourceType);
    m_sourceTypes= new String[st.countTokens()];
    int i=0;
    while (st.hasMoreTokens())
      m_sourceTypes[i++]=st.nextToken();
    m_isSourceTypeInterface=isSourceTypeInterface;
  }

  public void setStaticText(String classText)
  {
    m_props.put(STATIC,classText);
  }

  public static void setSubclassException(String subclassException)
  {
    m_subclassException=subclassException;
  }

  public static void setSubclassInterface(String subclassInterface)
  {
    m_subclassInterface=subclassInterface;
  }

  public void setTargetSuffix(String targetSuffix)
  {
    m_targetSuffix=targetSuffix;
  }

  public void setTargetType(String targetType)
  {
    m_targetType=targetType;
  }

  public static void setTransStaticText(String transStaticText)
  {
    m_transStaticText=transStaticText;
  }

  // Replaces every occurrence of this_s in from with that_s
  private static String substitute(String from, String this_s, String that_s)
  {
    // Builds the result right to left with lastIndexOf, so replacement text is never rescanned.
    // Example: ("a%1b%1", "%1", "X") gives into "X", then "XbX", and finally "aXbX".
    String into="", tail;
    int i=from.lastIndexOf(this_s);
    if (i<0) return from;
    while (i>=0)
    {
      tail = from.substring(i+this_s.length(),from.length());
      tail = tail + into;
      into = that_s + tail;
      from = from.substring(0,i);
      i = from.lastIndexOf(this_s);
    }
    into = from+into;
    return into;
  }

  public static Vector usedStyleMaps()
  {
    // Returns the shared vector itself, or null if nothing has been used yet.
    return m_usedStyleMaps;
  }

  // Inner types
  static class MyHashtable extends Hashtable
  {
    /**
     * The owning map is stored; get and put simply delegate to Hashtable.
     */
    private final StyleMap styleMap;

    MyHashtable(StyleMap styleMap)
    {
      super();
      this.styleMap=styleMap;
    }

    public Object get(Object key)
    {
      return super.get(key);
    }

    /**
     * Hashtable rejects null keys and values, so passing null template text to a setter throws
     * NullPointerException.
     */
    public Object put(Object key, Object value)
    {
      return super.put(key,value);
    }

  }
}
