/*
 * Combines static helpers for files and jars with an instance reader that parses a compiled class
 * from a stream. The helpers copy files, route resources into build directories, extract, create
 * and rewrite jars, and pipe streams. Jar rewrites go through a sibling ".tmp" file that replaces
 * the original only after every entry is copied. The parser starts at describeClass, which resets
 * the per-class state and calls readClass. readClass then pulls bytes through u1/u2/u4 in
 * class-file order via cp_info, field_info, method_info and attribute_info, so these must run in
 * that sequence on the shared m_in.
 */
package oracle.jpub.genproxy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import oracle.jpub.Options;

public class JarUtil {

   /**
    * Accepts every directory so getFileList can descend into it; "*" accepts every file, and any
    * other value is matched as a suffix of the absolute path. getFileList constructs it only with
    * a non-null suffix.
    */
   private static class FileFilterImpl implements FileFilter
   {
    FileFilterImpl(String endsWith)
    {
        m_endsWith = endsWith;
    }

    public boolean accept(File fl)
    {
        if(fl.isDirectory() || m_endsWith.equals("*") )
            return true;
        else if(fl.getAbsolutePath().endsWith(m_endsWith))
            return true;
        else
            return false;
    }


    private String m_endsWith = null;
   }

   /**
    * rt and fl are parallel arrays, and fl must have at least rt.length elements. The separator
    * inserted is File.separator with no conversion to '/', so entry names keep the platform
    * separator.
    */
   public static void addJar( File jarFile, String[] rt, File[] fl ) throws IOException {

      JarEntry[] jre = new JarEntry[rt.length];

      for( int i = 0; i < rt.length; i++ )
      {
	// A blank root gives the bare file name, but the untrimmed root is still prepended. For
	// example, rt "com/x" with file A.class gives "com/x/A.class", and rt "" gives "A.class".
	if( rt[i].endsWith( File.separator ) || rt[i].trim().length() == 0 )
	  jre[i] = new JarEntry( rt[i] + fl[i].getName() );
	else
	  jre[i] = new JarEntry( rt[i] + File.separator + fl[i].getName() );
      }

      addJar( jarFile, jre, fl );
   }

   /**
    * Writes the new entries first and then copies every existing entry after them. If an existing
    * entry has the same name as a new one, JarOutputStream rejects the duplicate, so success stays
    * false, the temp file is deleted and the original jar is left as it was.
    */
   public static void addJar( File jarFile, JarEntry[] rt, File[] fl )
   throws IOException
   {
   
      JarFile jarIn = null;
      JarOutputStream jarSwap = null;
      InputStream is = null;
      boolean success = false;
      
      File swapFile = null;
     
      try {


	jarIn = new JarFile( jarFile.getAbsolutePath() );
	// The temp file sits beside the jar so that the final renameTo stays in the same directory.
	swapFile = new File( jarFile.getAbsolutePath() + ".tmp" );
	jarSwap =
	  new JarOutputStream( new FileOutputStream( swapFile ) );
	  

	for( int i = 0; i < rt.length; i++ )
	{
	  is = new FileInputStream( fl[i] );
	  jarSwap.putNextEntry( rt[i] );
          pipe( is, jarSwap );
	  is.close();
	}

	Enumeration re = jarIn.entries();
	while( re.hasMoreElements() )
	{
	  JarEntry ze = (JarEntry)re.nextElement();
	  is = jarIn.getInputStream( ze );
	  jarSwap.putNextEntry( ze );
	  pipe( is, jarSwap );
	  is.close();
	}
	
	// Reached only after every new and old entry has been piped, so a partial temp file never
	// replaces the jar.
	success = true;
      }
      catch( Exception ex ) {
	 // The failure is reported only on the console; the caller gets no exception unless cleanup or
	 // the final swap fails.
	 System.out.println( "Error adding Jar file entries: " + ex.getMessage() );
	 if( Options.DEBUG() ) {
	    ex.printStackTrace();
	 }
      }
      finally
      {
 	// The output stream is closed before the swap so the temp jar's central directory is complete
 	// when it is renamed.
 	if( jarSwap != null )
	  jarSwap.close();
	
	if( is != null )
	  is.close();
	  
	if( jarIn != null )
	  jarIn.close();

	if( success == true )
	{
	  // The original is deleted before the rename, so a failed rename leaves only the ".tmp" file
	  // on disk.
	  if( !jarFile.delete() )
	    throw new IOException( "could not delete old jar file" );

	  if( !swapFile.renameTo( jarFile ))
	    throw new IOException( "could not rename temporary file" );
	}
	else
	  swapFile.delete();
     }
  }
  
   /**
    * For a non-jar seed such as "a.b.C", records "a/b/C" in clp and maps it to "seed" in source.
    * For a jar seed, extracts the jar into currentJarDir and records each ".class" entry, e.g.
    * "a/b/C.class" becomes "a/b/C", mapped to the jar path. Repeated names are appended to clp
    * again, and their source mapping is overwritten by the later seed.
    */
   private static void addSeed( Vector seedClass,
      Vector clp, Hashtable source, File currentJarDir )
         throws IOException {

     for( int i = 0; i < seedClass.size(); i++ )
     {
        String seed = (String)seedClass.elementAt( i );
	if( !seed.endsWith( ".jar" ) )
	{
	    String clp_entry = seed.replace( '.', '/' );
	    clp.addElement( clp_entry );
	    source.put( clp_entry, "seed" );
	    if( Options.DEBUG() )
		System.out.println( "Add seed class ..." + clp_entry );
	}
	else if( seed.endsWith( ".jar" ) )
	{
	    File seedJar = new File( seed );

	    extract( seedJar, currentJarDir );

	    JarFile jf = new JarFile( seed );
	    Enumeration files = jf.entries();
	    while( files.hasMoreElements() )
	    {
		String name = ((JarEntry)files.nextElement()).getName();
		if( name.endsWith( ".class" ) )
		{
		    String clp_entry = name.substring(
		    0, name.length() - ".class".length() ).replace( '.', '/' );
		    clp.addElement( clp_entry );
		    source.put( clp_entry, seed );
		    if( Options.DEBUG() )
			System.out.println( "Add seed class ..." + clp_entry );
		}

	    }
	}
      }
      return;
  }

  /**
   * Must be called with m_in at the start of an attribute; it reads the name index and the u4
   * length. InnerClasses and Exceptions are parsed field by field, consuming 2+8n and 2+2n bytes,
   * and every other attribute is skipped by its length. Returns the attribute's name.
   */
  public String attribute_info( int where ) throws IOException {
    int nameIndex = u2();
    int length = u4();

    if ((where == CLASS_ATTRIBUTE) && m_cpStrings[ nameIndex ].equals( "InnerClasses" ))

	  // u2 number of classes; for each class
	  // 0: u2 index of class
	  // 2: u2 index of outer class
	  // 4: u2 inner name
	  // 6: u2 inner access flags
    {
      // Each InnerClasses record is four u2 values. A record whose inner class is this class
      // yields the declaring (outer) class and ORs its inner access flags into m_modifiers. A
      // record whose outer class is this class adds the inner name to the declared list. A zero
      // outer index makes className return null, so the null checks cover such records.
      for( int j = u2(); j > 0; --j ) {
        String inner = className( u2() );
	String outer = className( u2() );
	u2();
	int flags = u2();
	// m_className is already in dotted form here because readClass sets it before reading class
	// attributes, while pool names use '/', hence the replace.
	if ((inner != null) && inner.replace( '/', '.' ).equals( m_className )) {
	  m_declaringClassName = outer;
	  m_modifiers |= flags;
	} else if ((outer != null) && outer.replace( '/', '.' ).equals( m_className )) {
	  m_declaredClassNames . addElement( inner );
	}
      }
    }
    else if (( where == METHOD_ATTRIBUTE) && m_cpStrings[ nameIndex ].equals( "Exceptions" ))
    {
      // Collects a method's declared exceptions as dotted names into the Vector that method_info
      // created just before its attributes. Zero class indices are skipped.
      for( int j = u2(); j > 0; --j )
      {
        int e = u2();
	if(e != 0)
	{
	   String excep = className(e).replace('/','.');
           m_methodExceptions.addElement(excep);
	}  
      }
    }
    else
    {
      m_in.skipBytes( length );
    }

    return m_cpStrings[ nameIndex ];
  }
  /**
   * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside field
   * initializers and expressions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * m_cpClassNames maps a Class entry to the index of its Utf8 name. For example, if slot 7 is a
   * Class pointing at 12, this returns m_cpStrings[12], such as "java/lang/Object". Other slots
   * hold 0, and slot 0 of m_cpStrings is never filled, so those return null.
   */
  public String className(int ref) {
    return m_cpStrings[ m_cpClassNames[ ref ] ];
  }


  /**
   * Overwrites dst with src's bytes; both streams are closed in finally even when the copy fails.
   */
  public static void copyFile( File src, File dst )
	  throws IOException, FileNotFoundException
  {
      FileOutputStream destFile = null;
      FileInputStream srcFile = null;
      try
      {
            destFile = new FileOutputStream( dst );
            srcFile = new FileInputStream( src );
            pipe( srcFile, destFile );
      }
      finally
      {
            if( destFile != null )
                  destFile.close();

            if( srcFile != null )
                  srcFile.close();
      }
  }

  /**
   * Routes a file by type. Jars containing ejb-jar.xml or application-client.xml go to earDir and
   * other jars to ejbJarDir. Wars go to earDir, ears are extracted into earDir, and every other
   * file goes to jarDir under classPrefix turned into a directory path. For an ear, dir stays
   * null, so copyFile also writes the archive under its bare name relative to the working
   * directory.
   */
  public static void copyResource( File src,
    String classPrefix, File jarDir, File ejbJarDir, File earDir ) throws IOException {

    if( !src.exists() )
       throw new NullPointerException( src + " doesn't exist" );

    if( src.isDirectory() )
    {
      // getFiles with "*" returns every file below src with directories flattened away, so each
      // recursive call lands in the file branch.
      File list[] = getFiles( src, "*" );

      for( int i = 0; i < list.length; i++ )
      {
	String dirName = classPrefix;

	// With a null prefix, the file's parent path relative to src becomes the prefix. Example: src
	// "/a/b" and file "/a/b/x/y/F.class" give inStrLen 4 and end 16-7-1=8, so the prefix is
	// "/x/y"; a file directly in src gives "" and lands in jarDir. A non-null prefix is applied
	// unchanged to every file in the tree.
	if( dirName == null )
	{
	  // takeout common string
	  int inStrLen = src.getAbsolutePath().length();
	  int end = list[i].getAbsolutePath().length() - list[i].getName().length() - 1;
	  dirName = list[ i ].getAbsolutePath().substring( inStrLen , end );
	}

	copyResource( list[i], dirName, jarDir, ejbJarDir, earDir );
      }
    }
    else
    {
      File dir = null;

      if( src.getName().endsWith( ".jar" ) )
      {
 	JarFile jf = new JarFile( src );
	try {
	  // The jar is opened only to probe for descriptor entries and is closed in finally whichever
	  // way the test goes.
	  if(jf.getEntry( "META-INF/ejb-jar.xml" ) != null ||
	     jf.getEntry( "META-INF/application-client.xml" ) != null )
	    dir = earDir;
	  else
	    dir = ejbJarDir;
	} finally {
	  if ( jf != null )
	    jf.close();
	}
      }
      else if( src.getName().endsWith( ".war" ) )
      {
	dir = earDir;
      }
      else if( src.getName().endsWith( ".ear" ) )
      {
	JarUtil.extract( src, earDir );
      }
      else
      {
	dir = jarDir;
        if( classPrefix != null )
        {
          // Dots become directory levels, so "com.acme" maps to "com/acme", and a derived prefix
          // such as "/x/y.z" also splits at its dot.
          if( classPrefix.indexOf(".") != -1 )
	     classPrefix = classPrefix.replace( '.', File.separatorChar );

	  if( classPrefix.length()> 0 )
	  {
	    dir = new File( dir, classPrefix );
	  }

          // Directories are created only when a prefix is given; with a null prefix, jarDir must
          // already exist for the copy to succeed.
          if( !dir.exists() )
            dir.mkdirs();
        }
      }

      copyFile( src, new File( dir, src.getName() ) );
    }
  }

  /**
   * The parameters list earDir before ejbJarDir, unlike copyResource; the call passes them back in
   * copyResource's order. Empty path strings are skipped, and the null prefix keeps each
   * directory's relative layout.
   */
  public static void copySourcePathElement( Vector srcPathElement,
    File jarDir, File earDir, File ejbJarDir ) throws IOException {
    for( int i = 0, len = srcPathElement.size(); i < len; i++ )
    {
      String pathElement = (String)srcPathElement.elementAt( i );
      if( !pathElement.equals( "") )
        copyResource(
        new File( pathElement ), null, jarDir, ejbJarDir, earDir );
    }
  }

  /**
   * Valid only after readClass. Returns the slash-form name of every Class pool entry in pool
   * order, skipping slots where className gives null.
   */
  public String[] cpClassNames() {
    Vector classNames = new Vector();
    for( int i = 0; i < m_cpClassNames.length; ++i )
      if( className( i ) != null )
        classNames . addElement( className( i ) );
    String [] names = new String[ classNames.size() ];
    for( int i = 0; i < names.length; ++i )
      names[ i ] = (String) classNames . elementAt( i );
    return names;
  }

  /**
   * Decodes one constant-pool entry at index and returns the next index, so readClass's loop
   * advances by it. Only Utf8 text and Class name indices are kept; every other known tag is
   * skipped by its fixed payload size, and an unknown tag stops parsing with
   * IllegalArgumentException.
   */
  public int cp_info( int index ) throws IOException {
    int tag = u1();
    switch( tag ) {
      case  1: m_cpStrings[ index ] = m_in.readUTF();
               break;
      case  3: // Integer
      case  4: // Float
      case  9: // Fieldref
      case 10: // Methodref
      case 11: // InterfaceMethodref
      case 12: // NameAndType
               m_in.skipBytes( 4 );
               break;
      case  5: // Long
      case  6: // Double
               m_in.skipBytes( 8 );
               // Long and Double occupy two pool slots, so a Long at 5 returns 7 and slot 6 stays
               // empty.
               ++index;
	       break;
      case  7: // Class
               m_cpClassNames[ index ] = u2();
	       break;
      case  8: // String
      case 16: // MethodType
      case 19: // Module
      case 20: // Package
               m_in.skipBytes( 2 );
	       break;
      case 15: // MethodHandle
               m_in.skipBytes( 3 );
	       break;
      case 17: // Dynamic
      case 18: // InvokeDynamic
               m_in.skipBytes( 4 );
	       break;
      default: throw new IllegalArgumentException( "tag " + tag + " at ndx " + index );
    }
    return index + 1;
  }

  /*
  * NOTES:
  *   new jar has a META-INF\Manifest.mf file
  */
  public static void createNewJar( File inFile, String prefix,
       File outFile, boolean noManifest ) throws IOException {
       // Passes delete false and a null suffix, so nothing is deleted and every file is included.
       createNewJar( inFile, prefix, outFile, false, null, noManifest );
  }

  /**
   * Entries come from the children of inFile under prefix, so the name of inFile itself never
   * appears in them. An empty Manifest is added only when inFile has no META-INF/MANIFEST.MF and
   * noManifest is false.
   */
  public static void createNewJar( File inFile, String prefix,
       File outFile, boolean delete, String endsWith, boolean noManifest ) throws IOException, FileNotFoundException {

      FileOutputStream destFile = null;
      JarOutputStream jarOut = null;
      try
      {
          destFile = new FileOutputStream( outFile );

	  // An existing manifest is not handed to JarOutputStream; it is added later as an ordinary
	  // entry through putFileToJar, named under prefix like every other file. prefix must be
	  // non-null because putFileToJar calls its length().
	  File mfFile = new File( inFile, "META-INF" + File.separator + "MANIFEST.MF" );

          if( mfFile.exists() || noManifest )
	    jarOut = new JarOutputStream( destFile );
          else
	   jarOut = new JarOutputStream( destFile, new Manifest());


	  if ( inFile != null && inFile.isDirectory() )
          {
              File[] fileList = inFile.listFiles();
              for( int i = 0; i < fileList.length; i++ )
                 putFileToJar( fileList [i], prefix, jarOut, delete, endsWith );
          }
	  else
	  {
	     if ( inFile != null ) {
                  putFileToJar( inFile, prefix, jarOut, delete, endsWith );
	     }
	  }
      }
      finally
      {
          // jarOut is closed first so the jar's trailing directory is written before the file
          // stream closes.
          if( jarOut != null )
                jarOut.close();

          if( destFile != null )
                destFile.close();
      }
  }

  /**
   * A parse IOException is printed and rethrown as ClassFormatError naming the class. The reset
   * clears everything except the interface list, which readClass replaces on success. The dirty
   * flags are cleared only when parsing finishes, so they stay true after a failure.
   */
  public void describeClass( String className, InputStream is ) throws SecurityException {
      m_class = className;

      m_declaredDirty = true;
      m_declaringDirty = true;
      m_sclassModifiers = 0;
      m_sclassSuperclass = null;
      m_declaringClass = null;
      m_declaredClasses . removeAllElements();
      m_declaredClassNames . removeAllElements();
      m_declaringClassName = null;
      m_className = null;
      m_modifiers = 0;
      try {
	  m_in = new DataInputStream( is );
	  try {
	    readClass();
	  } catch( IOException ex ) {
	    ex.printStackTrace();
	    throw new ClassFormatError( m_class );
          } finally {
	    try {
	      m_in.close();
	    } catch( IOException ignore ) {
	    }
          }
      } finally {
	  // A ClassPath created by getInputStream is closed reflectively with errors ignored and then
	  // dropped, so the next lookup builds a fresh one.
	  if ( m_classPath != null ) {
	      try {
		  Class.forName( "sun.tools.java.ClassPath" )
		    .getDeclaredMethod( "close" )
		      .invoke( m_classPath );
	      } catch (Exception e) {
	      }
	      m_classPath = null;
	  }
      }
      m_declaredDirty = false;
      m_declaringDirty = false;
  }

  public static void extract( File jarFile, File extractTo ) throws IOException
  {
       JarFile jar = null;
       InputStream is = null;
       FileOutputStream fos = null;

       try
       {
	   jar = new JarFile( jarFile );
	   // The canonical base path lets each entry's canonical path be checked as lying inside
	   // extractTo.
	   String basePath = extractTo.getCanonicalPath();
	   Enumeration files = jar.entries();
	   while( files.hasMoreElements() )
	   {
	       ZipEntry ze = (JarEntry)files.nextElement();
	       is = jar.getInputStream( ze );

	       try
	       {
		  boolean isDir = true;
          	  String path = ze.getName().replace( '/', File.separatorChar );

		  // the entry itself tells whether it is a directory
		  if ( !ze.isDirectory() )
		    isDir = false;

		  File fd = new File( extractTo, path );
		  String entryPath = fd.getCanonicalPath();
		  // The separator is appended before the prefix test so that base "/out" does not accept
		  // "/out2/x". An entry "../x" resolves to "/x" and is rejected.
		  if ( !entryPath.equals( basePath ) &&
		       !entryPath.startsWith( basePath.endsWith( File.separator ) ?
		                              basePath : basePath + File.separator ) ) {
		    throw new IOException( "Entry is outside of the target directory: " + ze.getName() );
		  }
		  File dir = fd.getParentFile();

		  if ( !dir.exists() ) {
		    if ( !dir.mkdirs() ) {
		      throw new IOException( "Unable to create directory: " + fd.getPath() );
		    }
		  }

		  // Entries taken as directories only get their parent created. Output is written just for
		  // file entries.
		  if ( !isDir )
		  {
         	     fos = new FileOutputStream( fd );
		     pipe( is, fos );
		     fos.close();
		  }
	       }
	       catch (IOException ex)
	       {
	          // Inner failures are wrapped here and wrapped again by the outer catch, so the final
	          // message carries both prefixes.
	          throw new IOException(
		    "JarUtilities.extract() could not extract " +
		            jarFile + " " + ex.getMessage() );
	       }
	       finally
	       {
		  if( fos != null )
		    fos.close();

		  if ( is != null )
	    	    is.close();
	       }
	   }
       }
       catch( IOException e )
       {
         throw new IOException(
	     "JarUtilities :extract() could not extract " +
	                jarFile + " " + e.getMessage() );
       }
       finally
       {
 	  if ( jar != null )
	    jar.close();
       }
  }

  /**
   * Field access, name and descriptor are not kept; attributes go through attribute_info with
   * FIELD_ATTRIBUTE, which skips them by length.
   */
  public void field_info()
    throws IOException
  {
    // skip 6: 0--1 access_flags; 2--3 name_indx; 4--5 descriptor_indx
    m_in.skipBytes( 6 );
    for( int j = u2(); j > 0; --j ) {
      attribute_info(FIELD_ATTRIBUTE);
    }

  }

  public String getClassName() {
    return m_className;
  }

  /**
   * Returns files only, collected depth-first in listFiles order; directories are descended into
   * rather than added. A null endsWith yields an empty Vector.
   */
  public static Vector getFileList( File path, String endsWith )
  {
    Vector fileList = new Vector();
    if( endsWith != null )
    {
        File[] files = path.listFiles( new FileFilterImpl( endsWith ) );
        for( int i = 0; i < files.length; i++ )
        {
            if( files[i].isDirectory() )
            {
                fileList.addAll( JarUtil.getFileList(files[i], endsWith) );
            }
            else
            {
                fileList.add(files[i]);
            }
        }
        return fileList;
    }

    return fileList ;
  }

  public static File[] getFiles( File path, String endsWith )
  {
    return (File[])
         (JarUtil.getFileList( path, endsWith)).toArray(new File[0]);
  }

  /**
   * First asks m_resolvingClass's loader for "/a/b/C.class", ignoring security and argument
   * errors. If no stream results, it reflectively builds a sun.tools.java.ClassPath over
   * java.class.path, cached in m_classPath, and fetches the file from it. A missing ClassPath
   * class is swallowed, reflective failures become SecurityException, and an unresolved class ends
   * in SecurityException.
   */
  protected DataInputStream getInputStream( String name ) throws SecurityException {
    String clp_entry = new StringBuffer("/").append(name.replace('.','/')).append(".class").toString();

    InputStream resourceStream = null;
    try {
      resourceStream = m_resolvingClass.getResourceAsStream(clp_entry);
    } catch (SecurityException se) {
    } catch (IllegalArgumentException ia) {
    }

    if (resourceStream == null) {
      try {
        // The fallback lookup name uses the platform separator, e.g. "a\b\C.class" on Windows.
        clp_entry = new StringBuffer(name.replace('.',File.separatorChar)).append(".class").toString();
	if (m_classPath == null) {
	  try {
	    m_classPath = Class.forName( "sun.tools.java.ClassPath" )
	        .getConstructor( stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String") )  )
	        .newInstance( System.getProperty("java.class.path") );
          } catch (Exception e) {
	    throw new NoClassDefFoundError();
	 }
        }
 	Object classFile = null;
	try {
	  classFile = Class.forName( "sun.tools.java.ClassPath" )
	      .getDeclaredMethod( "getFile",
		 stringClass != null ? stringClass :
		   (stringClass = classForName( "java.lang.String" ) )  )
	      .invoke( m_classPath, clp_entry );
	} catch (Exception e) {
	  throw new IOException(e.getMessage());
	}
	if (classFile != null) {
	  try {
            resourceStream = (InputStream)Class.forName( "sun.tools.java.ClassFile" )
	        .getDeclaredMethod( "getInputStream" )
		    .invoke( classFile );
	  } catch (Exception e) {
	    throw new IOException(e.getMessage());
	  }
        }
      } catch (IOException ioe) {
        throw new SecurityException(ioe.getMessage());
      } catch (NoClassDefFoundError ncdf) {
      }
    }

    if (resourceStream == null) {
      throw new SecurityException("unable to load bytecode for " + name);
    }
    return new DataInputStream( resourceStream );
  }

  public String [] getInterfaces() {
    return  m_sclassInterfaces;
  }

  public int getModifiers() {
    return  m_sclassModifiers;
  }

  /**
   * The name is the decimal text of a random double seeded with the clock, e.g. "0.7312…". The
   * directory is not created, and two calls in the same millisecond return the same name.
   */
  public static File getRandomDir( File path ) {
    Random random = new Random( System.currentTimeMillis() );
    String currentTime = String.valueOf( random.nextDouble() );
    return new File( path, currentTime );
  }

  public String getSuperclassName() {
    return  m_sclassSuperclass;
  }

  /**
   * Skips the three u2 header fields. A fresh m_methodExceptions is created per method, so after
   * the call it holds only this method's exceptions.
   */
  public void method_info() throws IOException {
    // skip 6: 0--1 access_flags; 2--3 name_indx; 4--5 descriptor_indx
    u2();
    u2();
    u2();

    m_methodExceptions = new Vector();

    for( int j = u2(); j > 0; --j ) {
      attribute_info(METHOD_ATTRIBUTE);
    }

    String[] exc = new String [ m_methodExceptions.size() ];
    m_methodExceptions.copyInto(exc);
  }

  public static void pipe( InputStream is, OutputStream os )
     throws IOException {
     pipe(is, os, 10240);
  }

  /**
   * Copies until read returns -1 and closes neither stream. bytesPassAtATime must be positive,
   * since a zero-length buffer makes read return 0 and the loop never end.
   */
  public static void pipe( InputStream is, OutputStream os, int bytesPassAtATime )
     throws IOException {
      byte out [] = new byte[bytesPassAtATime];
      int read_n;
      while ((read_n = is.read(out)) >= 0) {
            os.write (out, 0, read_n);
      }
   }

   /**
    * Each dependency value names what references its key, so the chain A→B→C prints A, then
    * "Referenced by: B" and "Referenced by: C". The chain must be acyclic or the loop never ends.
    */
   public static void printReferenceStack( String ref,
                                           Hashtable dependency )
     {
         System.out.println(ref);
         String msg;
         while( (msg = (String)dependency.get(ref) ) != null )
         {
            System.out.println(  "Referenced by: " + msg  );
            ref = msg;
         }
     }

   public static void putFileToJar(
     File src, String prefix, File jarFile, boolean delete ) throws IOException {
         putFileToJar ( src, prefix, jarFile, delete, null );
   }

   /**
    * Creates or overwrites jarFile without a manifest and adds the children of src, so src must be
    * a directory and its own name is not part of any entry.
    */
   public static void putFileToJar(
     File src, String prefix, File jarFile, boolean delete, String endsWith ) throws IOException, FileNotFoundException {

     FileOutputStream destFile = null;
     JarOutputStream jos = null;
    try
    {

         destFile = new FileOutputStream( jarFile );
         jos = new JarOutputStream( destFile );

	 File[] fileList = src.listFiles();
	 for (int i = 0; i < fileList.length; i++)
	    putFileToJar( fileList[i], prefix, jos, delete, endsWith );

	 return;
    }
    finally
    {
             if( jos != null )
	       jos.close();

    	    if( destFile != null )
               destFile.close();
    }

   }

  /**
   * Builds entry names from the directory chain: with prefix "", a directory "com" holding A.class
   * yields "com/A.class". Directories get no entry of their own. With deleteAfterJarPut, each file
   * is deleted after being added or filtered out, and each directory after its children.
   */
  public static void putFileToJar(
   File src, String prefix, JarOutputStream jarOut,
      boolean deleteAfterJarPut, String endsWith ) throws IOException, FileNotFoundException
  {

     String entryName;

     if( prefix.length() > 0 )
        entryName = prefix + '/' + src.getName();
     else
        entryName = src.getName();


    if( src.isDirectory() )
    {
      File[] list = src.listFiles();
      for( int i = 0; i < list.length; i++ )
        putFileToJar(list[i], entryName, jarOut, deleteAfterJarPut, endsWith );

      if( deleteAfterJarPut == true )
	src.delete();
    }
    else
    {
      if( endsWith == null || src.getName().endsWith( endsWith ) )
      {
        // only file is added
        JarEntry entry = new JarEntry( entryName );
        jarOut.putNextEntry( entry );
        FileInputStream fis = new FileInputStream( src );
        pipe( fis, jarOut );
        fis.close();
        if( deleteAfterJarPut == true )
	  src.delete();
      }
      else
      {
	if( deleteAfterJarPut == true )
	  src.delete();

        return;
      }
    }
   }

  /**
   * Follows the class-file layout in strict order. Pool indices run from 1 to cp_count-1, with
   * slot 0 unused, and cp_info steps past the second slot of longs and doubles. Fields and methods
   * are read before class attributes, and this_class is resolved before InnerClasses is matched
   * against it.
   */
  public void readClass() throws IOException {
    m_in.skipBytes( 8 );    // read and discard magic, minor_version, major_version
    int cp_count = u2();
    m_cpStrings   = new String[ cp_count ];
    m_cpClassNames = new int[ cp_count ];
    for( int i = 1; i < cp_count; i = cp_info( i ) ) {
    }
    m_sclassModifiers = u2();
    m_className      = className( u2() ).replace( '/', '.' );
    m_sclassSuperclass = className( u2() ).replace( '/', '.' );
    int interfaces_count = u2();
    Vector idfs = new Vector();
    for( int i = 0; i < interfaces_count; ++i ) {
      idfs.addElement( className( u2() ).replace( '/', '.' ) );
    }
    m_sclassInterfaces = new String [ idfs.size() ];
    idfs.copyInto( m_sclassInterfaces );
    for( int i = 0, n = u2(); i < n; ++i ) {
      field_info();
    }
    for( int i = 0, n = u2(); i < n; ++i ) {
      method_info();
    }
    for( int j = u2(); j > 0; --j ) {
      attribute_info(CLASS_ATTRIBUTE);
    }
  }

  /**
   * Deletes depth-first and ignores delete failures. For a plain file, listFiles returns null and
   * only the file itself is deleted.
   */
  public static void rmDir( File destPrefix )
  {
    File[] fileList = destPrefix.listFiles();
    if( fileList != null )
    {
      for( int i = 0; i < fileList.length; i++ )
      {
        if( fileList[i].isFile() )
        {
          fileList[i].delete();
        }
        else
        {
          rmDir( fileList[i] );
          fileList[i].delete();
        }
      }
    }
    destPrefix.delete();
  }

  public int u1() throws IOException {
    return  m_in.readUnsignedByte();
  }

  public int u2() throws IOException {
     return  m_in.readUnsignedShort();
  }

  /**
   * Reads a signed big-endian int, so lengths above 2^31-1 come back negative.
   */
  public int u4() throws IOException {
     return  m_in.readInt();
  }

  /**
   * The entry name is converted to '/' separators, e.g. path "com\acme" on Windows gives
   * "com/acme/A.class".
   */
  public static void updateJar(
   File jarFile, String path, File replaceFile) throws IOException
  {
       JarEntry je = null;
       if( path.endsWith( File.separator ) || path.trim().length() == 0 )
	  je = new JarEntry( ( path + replaceFile.getName() ).replace( File.separatorChar, '/' ) );
       else
	  je = new JarEntry( ( path + File.separator + replaceFile.getName() ).replace( File.separatorChar, '/' ) );

       updateJar( jarFile, je, replaceFile );
  }

  /**
   * Writes the replacement first and then copies every other entry, skipping the one with the same
   * name to avoid a duplicate. The call therefore replaces or adds the entry. A failure only
   * prints a stack trace, deletes the temp file and leaves the jar as it was.
   */
  public static void updateJar(
                File jarFile, JarEntry replaceEntry, File replaceWith )
                throws IOException
  {

      JarFile jarIn = null;
      JarOutputStream jarOut = null;
      InputStream is = null;
      boolean success = false;

      File outputFile = null;
      String replaceName = replaceEntry.getName();

      if( Options.DEBUG() )
      {
	  System.out.println( "Update " + jarFile.getName() + " ... " +
	                       replaceEntry.getName() );
	  System.out.println( "       " + replaceWith.getAbsolutePath() );
      }

      try
      {
           jarIn = new JarFile( jarFile.getAbsolutePath() );
           outputFile = new File( jarFile.getAbsolutePath() + ".tmp" );
           jarOut = new JarOutputStream( new FileOutputStream( outputFile ) );

	   // get updating input stream
	   is = new FileInputStream( replaceWith );

	   jarOut.putNextEntry( replaceEntry );
           pipe( is, jarOut );
	   is.close();

	   // copy rest of them
           Enumeration e = jarIn.entries();
	   while( e.hasMoreElements() )
	   {
	      JarEntry ze = (JarEntry)e.nextElement();

	      // ignore the one that is replaced
	      if( !ze.getName().equals( replaceName ) )
	      {
	        is = jarIn.getInputStream( ze );
	        jarOut.putNextEntry( ze );
	        pipe( is, jarOut );
	        is.close();
	      }
	   }
            success = true;
      }
      catch( Exception ex ) {
         ex.printStackTrace();
      }
      finally
      {
        if( jarOut != null )
          jarOut.close();

	if( is != null )
	  is.close();

        if( jarIn != null )
          jarIn.close();

        if( success == true )
        {
          if( !jarFile.delete() )
	    throw new IOException( "could not delete old jar file" );

          if( !outputFile.renameTo( jarFile ))
	    throw new IOException( "could not rename temporary file" );
        }
	else
	  outputFile.delete();
     }
   }

  /**
   * Overwrites fileObj with aNode encoded as UTF-8.
   */
  public static void writeToFile(File fileObj, String aNode) throws
      IOException, FileNotFoundException, UnsupportedEncodingException {
     FileOutputStream oStream = new FileOutputStream( fileObj );

     PrintWriter pw = new PrintWriter( new OutputStreamWriter( oStream, "UTF-8" ) );
     pw.write( aNode );
     pw.flush();
     pw.close();
  }

  /**
   * Holds the text of Utf8 pool entries by index; other slots stay null.
   */
  private String [] m_cpStrings = null;
  /**
   * Maps a Class pool index to its name's Utf8 index; other slots stay 0.
   */
  private int []  m_cpClassNames = null;
  private String m_className = null;

  private Vector m_declaredClasses = new Vector();
  /**
   * Slash-form names of classes whose InnerClasses outer is the parsed class.
   */
  private Vector m_declaredClassNames = new Vector();
  private String m_declaringClassName = null;
  private String m_declaringClass = null;
  private boolean m_declaringDirty = false;
  private boolean m_declaredDirty = false;
  private String m_class = null;
  /**
   * Inner-class access flags ORed in from InnerClasses; kept apart from m_sclassModifiers, which
   * holds the class header's access_flags.
   */
  private int m_modifiers = 0;
  /**
   * Lazily created by getInputStream, then closed and cleared at the end of describeClass.
   */
  private Object m_classPath = null;
  /**
   * Supplies the class loader used for the first bytecode lookup in getInputStream.
   */
  private Class m_resolvingClass = (jarUtilClass != null ? jarUtilClass : (jarUtilClass = classForName( "oracle.jpub.genproxy.JarUtil")) );
  private int m_sclassModifiers;
  private String m_sclassSuperclass;
  private String [] m_sclassInterfaces;

  /**
   * Tells attribute_info where an attribute sits; only class and method positions get parsed.
   */
  private static final int CLASS_ATTRIBUTE = 1;
  private static final int FIELD_ATTRIBUTE = 2;
  private static final int METHOD_ATTRIBUTE = 3;

  private Vector m_methodExceptions;

  static Class jarUtilClass;
  static Class stringClass;
  /**
   * The single stream that u1, u2 and u4 consume, replaced on each describeClass.
   */
  private DataInputStream m_in;
}
