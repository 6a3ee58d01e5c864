package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.publish.JavaAccessor;

/**
 * This is the abstract base class for logical accessors.
 */
public abstract class Accessor
{
    /**
     * Set only by setAccessors, never by a constructor, so an accessor built elsewhere reports
     * index 0.
     */
    private int m_index;        
    /**
     * Set only by setAccessors along with m_index; holds the Java typecode from the type map, not
     * the SQL one.
     */
    private int m_typecode;
    private String m_javaTypeName;
    private String m_declaration1;
    private String m_declarationSig1;
    private String[][] m_declarationSig1Arr;       
    private String m_declaration2;
    private String m_declarationSig2;
    private String[][] m_declarationSig2Arr;
    private String m_writeDecl;
    private String m_readDecl;
    private String m_connectDecl;
    protected String m_userSetterHelper;

    // default constructor 
    protected Accessor()
    {
        // Keeps the helper non-null for subclasses that use this constructor; every other field
        // stays null.
        m_userSetterHelper = "";
    }

    /**
     * Constructor without write, read and connect declarations; these are set to empty strings.
     */
    protected Accessor(String javaTypeName,
                       String declaration1,
                       String declarationSig1,
                       String[][] declarationSig1Arr,
                       String declaration2,
                       String declarationSig2,
                       String[][] declarationSig2Arr,
                       String userSetterHelper)
    {
        // Empty strings rather than null, so callers reading write, read or connect declarations
        // get text they can concatenate.
        this(javaTypeName, declaration1, declarationSig1, declarationSig1Arr,
                declaration2, declarationSig2, declarationSig2Arr, "", "", "", userSetterHelper);
    }

    /**
     * Primary constructor for a logical accessor.
     * @param javaTypeName the Java type name of the member represented by the accessor
     * @param declaration1 the first declaration
     * @param declarationSig1 the signature variant of the first declaration
     * @param declarationSig1Arr the signature array of the first declaration
     * @param declaration2 the second declaration
     * @param declarationSig2 the signature variant of the second declaration
     * @param declarationSig2Arr the signature array of the second declaration
     * @param writeDecl the write declaration
     * @param readDecl the read declaration
     * @param connectDecl the connect declaration
     * @param userSetterHelper the user setter helper
     */
    protected Accessor(String javaTypeName,
                       String declaration1,
                       String declarationSig1,
                       String[][] declarationSig1Arr,
                       String declaration2,
                       String declarationSig2,
                       String[][] declarationSig2Arr,
                       String writeDecl,
                       String readDecl,
                       String connectDecl,
                       String userSetterHelper)
    {
        m_javaTypeName = javaTypeName;    
        m_declaration1 = declaration1;  
        m_declarationSig1 = declarationSig1; 
        m_declarationSig1Arr = declarationSig1Arr;
        m_declaration2 = declaration2; 
        m_declarationSig2 = declarationSig2;
        m_declarationSig2Arr = declarationSig2Arr;
        m_writeDecl = writeDecl;
        m_readDecl = readDecl;
        m_connectDecl = connectDecl;
        m_userSetterHelper = userSetterHelper;
    }

    public String getConnectDecl()
    {
        return m_connectDecl;
    }

    /**
     * Return the first declaration, either <code>declarationSig1</code>
     * or <code>declaration1</code>, depending on select.
     * @param select true to select the signature, else false.
     */
    public String getDeclaration(boolean select)
    {
        // True picks the signature form, false the plain declaration; the second declaration
        // follows the same rule.
        if (select)
            return m_declarationSig1;
        else
            return m_declaration1;
    }


    /**
     * Return the second declaration, either <code>declarationSig2</code>
     * or <code>declaration2</code>, depending on select.
     * @param select true to select the signature, else false.
     */
    public String getDeclaration2(boolean select)
    {
        if (select)
            return m_declarationSig2;
        else
            return m_declaration2;
    }

    public String [][] getDeclarationSig2Arr()
    {
        return m_declarationSig2Arr;
    }

    public String [][] getDeclarationSigArr()
    {
        return m_declarationSig1Arr;
    }

    public int getIndex()
    {
        return m_index;
    }

    public String getJavaTypeName()
    {
       return m_javaTypeName;
    }

    public String getReadDecl()
    {
        return m_readDecl;
    }

    public int getTypecode()
    {
        return m_typecode;
    }

    public String getUserSetterHelper()
    {
        return m_userSetterHelper;
    }

    public String getWriteDecl()
    {
        return m_writeDecl;
    }

    /**
     * Construct a new accessor of the concrete accessor kind.
     * @param typeName the Java type name of the member
     * @param typecode the Java typecode of the member
     * @param memberName the member name
     * @param memberNameSuffix the member name used as a suffix
     * @param mapping the mapping of the type map
     * @param index the logical index of the accessor
     * @param renameMethodPrefix the Java method prefix of the name
     */
    protected abstract Accessor newAccessor(String typeName, int typecode, String memberName,
            String memberNameSuffix, int mapping, int index, String renameMethodPrefix);

    /**
     * Fills accs in step with fields, so accs must be at least as long as fields; logicalIndex is
     * a local copy and the caller's value is not advanced.
     */
    public void setAccessors(Map typeMap, Field[] fields, Accessor[] accs, int logicalIndex, Name name) throws JPubException, SQLException
    {
        for(int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++)
        {
            String memberName = fields[fieldIndex].getName();
            Type type = fields[fieldIndex].getType();
            int typecode = typeMap.getJavaTypecode(type.getTypecode());
            String javaTypeName = typeMap.writeTypeName(type);
            // JavaAccessor keeps the raw field name, while other accessors pass it through the
            // type map's renaming against name.
            if( this instanceof JavaAccessor)
                accs[fieldIndex] = newAccessor(javaTypeName, typecode, memberName, typeMap.getMemberNameAsSuffix(memberName), typeMap.getMapping(), logicalIndex, name.renameJavaMethodPrefix());                              
            else
                accs[fieldIndex] = newAccessor(javaTypeName, typecode, typeMap.getMemberName(memberName, name), typeMap.getMemberNameAsSuffix(memberName), typeMap.getMapping(), logicalIndex, name.renameJavaMethodPrefix());
            // Written after newAccessor returns, so this value replaces whatever index the
            // subclass stored from its own argument.
            accs[fieldIndex].m_index = logicalIndex;
            accs[fieldIndex].m_typecode = typecode;
            // Indexes run on from the given start, e.g. start 3 with two fields gives 3 and 4.
            logicalIndex++;
        }
    }
}
