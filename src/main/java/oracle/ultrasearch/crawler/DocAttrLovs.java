package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Collects the distinct values seen for each attribute, with optional per-language display names.
 * A slot is the position of name plus type in m_internalAttrName and indexes m_attrName and
 * m_attrType. An attribute index is the order in which attributes first got a value and indexes
 * m_valueCount, m_langCount, m_attrValue and m_languageCode. m_attrList maps index to slot.
 */
public class DocAttrLovs implements LovInfo
{
   private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

   /**
    * s_initialArraySize is also the step by which the slot arrays grow, e.g. 100 slots become 200
    * when the 101st distinct name and type pair arrives.
    */
   private static int s_initialListSize = 50;
   private static int s_initialArraySize = 100;
   private static int s_multiValueSize = 50;

   private int m_attrCount = 0;
   private int m_attrValCount = 0;
 
   private ArrayList m_internalAttrName = null;
   private ArrayList m_attrValue        = null;
   private ArrayList m_languageCode     = null;
   private Hashtable m_displayNames     = null;
   private String[] m_attrName          = null;

   private int[] m_attrList             = null;
   private int[] m_attrType             = null;
   private int[] m_valueCount           = null;
   private int[] m_langCount            = null;

   /**
    * These only hand values to the enumerations built in getAttributeLov and getDisplayNames,
    * which copy them when they are created.
    */
   private int    m_index         = 0;
   private int    m_langIndex     = 0;
   private String m_key           = null;

   /**
    * Current length of the slot-indexed arrays, always a multiple of s_initialArraySize.
    */
   private int m_currentArraySize = 0;

   private PrintWriter m_log = null;

   /***************************************************************************
   * Constructor.
   **************************************************************************/
   public DocAttrLovs(PrintWriter log)
   {
      m_log = log;

      m_internalAttrName = new ArrayList(s_initialListSize);
      m_attrValue        = new ArrayList(s_initialListSize);
      m_languageCode     = new ArrayList(s_initialListSize);
      m_displayNames     = new Hashtable();

      m_attrType         = new int[s_initialArraySize];
      m_valueCount       = new int[s_initialArraySize];
      m_langCount        = new int[s_initialArraySize];
      m_attrName         = new String[s_initialArraySize];

      m_currentArraySize = s_initialArraySize;
      m_attrList         = new int[s_initialArraySize];

      for (int i = 0; i < s_initialArraySize; i++)
      {
         m_valueCount[i] = 0;
         m_langCount[i] = 0;
      }
   }

   /***************************************************************************
   * Adding NUMBER attribute value.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   **************************************************************************/
   public void addAttributeValue(String attrName, BigDecimal value)
   {
      // Type code 2 is NUMBER, 3 DATE and 1 VARCHAR2, as the overloads below use; the code becomes
      // part of the internal name.
      saveAttribute(attrName, 2, value, null, null);
   }

   /***************************************************************************
   * Adding DATE attribute value.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   **************************************************************************/
   public void addAttributeValue(String attrName, Date value)
   {
      saveAttribute(attrName, 3, value, null, null);
   }

   /***************************************************************************
   * Adding VARCHAR2 attribute value.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   **************************************************************************/
   public void addAttributeValue(String attrName, String value)
   {
      saveAttribute(attrName, 1, value, null, null);
   }

   /***************************************************************************
   * Adding NUMBER attribute value with an optional display name.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   * @param displayName is an optional displayname for this attribute value
   * @param langCode is the language this display name is in
   **************************************************************************/
   public void addAttributeValue(String attrName, BigDecimal value,
                                 String displayName, String langCode)
   {
      saveAttribute(attrName, 2, value, displayName, langCode);
   }

   /***************************************************************************
   * Adding DATE attribute value with an optional display name.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   * @param displayName is an optional displayname for this attribute value
   * @param langCode is the language this display name is in
   **************************************************************************/
   public void addAttributeValue(String attrName, Date value,
                                 String displayName, String langCode)
   {
      saveAttribute(attrName, 3, value, displayName, langCode);
   }

   /***************************************************************************
   * Adding VARCHAR2 attribute value with an optional display name.
   * 
   * @param attrName is the name of the attribute to add
   * @param value is the value of the attribute to add
   * @param displayName is an optional displayname for this attribute value
   * @param langCode is the language this display name is in
   **************************************************************************/
   public void addAttributeValue(String attrName, String value,
                                 String displayName, String langCode)
   {
      saveAttribute(attrName, 1, value, displayName, langCode);
   }

   /***************************************************************************
   * Return the number of attributes for which we have some values stored.
   * 
   * @return int is the number of attributes for which we have some values stored
   **************************************************************************/
   public int getNumAttributes()
   {
      return m_attrCount;
   }

   /***************************************************************************
   * Return the number of attribute values we have stored.
   * 
   * @return int is the number of attribute values we have stored
   **************************************************************************/
   public int getNumAttrValues()
   {
      return m_attrValCount;
   }

   /***************************************************************************
   * @param i is the index of the attribute for which to return the name
   * @return  the name of the attribute located at "index"
   **************************************************************************/
   public String getAttributeName(int i)
   {
      // i is an attribute index; the name is found by slot through m_attrList. Out of range gives
      // null.
      if ((i >= 0) && (i < m_attrCount))
         return m_attrName[m_attrList[i]];

      return null;
   }

   /***************************************************************************
   * @return the type of the attribute located at "index"
   * @param i is the index of the attribute for which to return the type
   **************************************************************************/
   public int getAttributeType(int i)
   {
      // Returns -1 for an index out of range.
      if ((i >= 0) && (i < m_attrCount))
         return m_attrType[m_attrList[i]];

      return -1;
   }

   /***************************************************************************
   * @param attrIndex is the index of the attribute for which to return an
   *              enumeration
   * @return Enumeration is an enumeration of values found for attribute at
   *         index
   **************************************************************************/
   public Enumeration getAttributeLov(int attrIndex)
   {
      // The anonymous enumeration copies m_index into its own field, so later calls do not move
      // it.
      m_index = attrIndex;

      if ((attrIndex >= 0) && (attrIndex < m_attrCount)) 
      {
          Enumeration e = new Enumeration() 
          {
             int count = 0;
             int index = m_index;

             public boolean hasMoreElements() 
             {
                // Reads the live count, so values added after the enumeration was created are also
                // returned.
                return (count < m_valueCount[index]);
             }
 
             public Object nextElement() 
             {
                 if (count >= m_valueCount[index]) 
                 {
                    throw new NoSuchElementException("Attribute Value enumeration");
                 } 
                 else 
                 {
                    return( ((ArrayList)m_attrValue.get(index)).get(count++) );
                 }
             }
          };

          return(e);
      }

      return null;
   }

   /***************************************************************************
   * @param i is the index of the attribute for which to return number of
   *          languages
   * @return the number of languages in which we have at least one value with
   *         display name on attribute of "index" index
   **************************************************************************/
   public int getNumLanguages(int i)
   {
      // Number of distinct language codes that have received at least one display name for this
      // attribute; 0 when i is out of range.
      if ((i >= 0) && (i < m_attrCount))
         return m_langCount[i];

      return 0;
   }

   /***************************************************************************
   * @param i is the index of the attribute for which we want to return a
   *          language
   * @param langIndex is the index of the language we wanna know full language
   * @return String - lang string at langIndex for attribute at "index"
   **************************************************************************/
   public String getLangCode(int i, int langIndex)
   {
      if ((i >= 0) && (i < m_attrCount))
      {
         // Languages are ordered by when each code first came with a display name.
         if ((langIndex >= 0) && (langIndex < m_langCount[i]))
            return( (String) ((ArrayList)m_languageCode.get(i)).get(langIndex));
         else
            return null;
      }

      return null;
   }

   /**************************************************************************
   * @param i is the index of the attribute for which we want display names
   *          number
   * @param langIndex is the index of the language we want to do search in
   * @return the number of display names for attribute with index "index"
   **************************************************************************/
   public int getNumDisplayNames(int i, int langIndex)
   {
      int count = 0;

      if ((i >= 0) && (i < m_attrCount))
      {
         if (langIndex < 0 && langIndex >= m_langCount[i])
            return 0;

         // get language string from pool
         String langCode = getLangCode(i, langIndex);
      
         // Same key format as saveAttribute, e.g. attribute index 2 and language "en" give
         // "2<>en".
         m_key = i + "<>" + langCode;

         ArrayList list = ((ArrayList)m_displayNames.get(m_key));

         if (list == null)
            return 0;

         // Entries are null for values with no display name in this language, so only non-null
         // entries count.
         for (int k = 0; k < list.size(); k++)
            if (list.get(k) != null)
               count++;

         return count;
      }
      
      return 0;
   }

   /***************************************************************************
   * @param attrIndex is the index of the attribute for which to return an
   *              enumeration.
   * @param langIndex is the language index in string pool.
   * @return Enumeration is an enumeration of display names for attribute at
   *         "index" for language "language"
   **************************************************************************/
   public Enumeration getDisplayNames(int attrIndex, int langIndex)
   {
      m_index = attrIndex;
      m_langIndex = langIndex;

      if ((attrIndex >= 0) && (attrIndex < m_attrCount))
      {
         if (langIndex < 0 && langIndex >= m_langCount[attrIndex])
            return null;

         String langCode = getLangCode(attrIndex, langIndex);

         m_key = m_index + "<>" + langCode;

         ArrayList list = (ArrayList)m_displayNames.get(m_key);
     
         if (list == null)
            return null;

         // Pads the stored list with nulls to the attribute's value count, so entry k names value
         // k of getAttributeLov and null means no display name.
         for (int i = list.size(); i < m_valueCount[m_index]; i++)
            list.add(null);

         Enumeration e = new Enumeration()
         {
            int count = 0;
            int index = m_index;
            ArrayList nameList = (ArrayList)m_displayNames.get(m_key);
            // Size is taken once, so values added after this point are not enumerated.
            int size = nameList.size();
            int langIndex = m_langIndex;

            public boolean hasMoreElements()
            {
               return (count < size);
            }

            public Object nextElement()
            {
               if (count >= size)
                  throw new NoSuchElementException("Display name enumeration");
               else
                  return( nameList.get(count++) );
            }
         };

         return(e);
      }

      return null;
   }

   /***************************************************************************
   * Clear all map and LOVs data.
   **************************************************************************/
   public void clearData()
   {
      // m_internalAttrName, m_attrName and m_attrType are kept, so slots survive a clear; only
      // index-based data is reset. m_attrList entries become -1, which matches no slot.
      m_attrCount = 0;
      m_attrValCount = 0;
      m_attrValue.clear();
      m_languageCode.clear();
      m_displayNames.clear();

      for (int i = 0; i < m_currentArraySize; i++)
      {
         m_valueCount[i] = 0;
         m_langCount[i] = 0;
         m_attrList[i] = -1;
      }
   }

   /***************************************************************************
   * Save the attribute value into internal memory
   *
   * @param  attrName is the attribute's name
   * @param  attrType is the attribute's USDType
   * @param  value is the attribute's value
   **************************************************************************/
   private void saveAttribute(String attrName, int attrType, Object value,
                              String displayName, String langCode)
   {
      int actCount = -1; // number of values for this attribute
      int attrIndx = -1; // index of attribute in the list
      int addIndex = -1; // index of position where we added value

      if (attrName == null)
         return;

      // Name and type code form the key together, e.g. "author" as VARCHAR2 ("author1") and as
      // NUMBER ("author2") get separate slots.
      String internalName = attrName + attrType;

      int attrSlot = m_internalAttrName.indexOf(internalName);

      if (attrSlot == -1)
      {
         m_internalAttrName.add(internalName);

         // The name was absent, so indexOf now returns the new last position.
         attrSlot = m_internalAttrName.indexOf(internalName);

         try
         {
            // Writing past the array end is what triggers the growth below.
            m_attrName[attrSlot] = attrName;
         }
         catch (ArrayIndexOutOfBoundsException aioobe)
         {
            // more different attributes than the arrays can hold
 
            m_currentArraySize += s_initialArraySize;

            // save old content
            String[] oldAttrName = m_attrName;
            int[] oldAttrType    = m_attrType;

            // create new arrays with increased size
            m_attrName = new String[m_currentArraySize];
            m_attrType = new int[m_currentArraySize];

            // copy old ones into an extended one
            for (int i = 0; i < attrSlot; i++)
            {
               m_attrName[i] = oldAttrName[i];
               m_attrType[i] = oldAttrType[i];
            }

            // add checked name
            m_attrName[attrSlot] = attrName;

            // also for word attributes lists (increase list size for new count)
            // save old content
            int[] oldValueCount  = m_valueCount;
            int[] oldLangCount   = m_langCount;
            int[] oldAttrList    = m_attrList;

            // create new arrays with increased size (same as attribute names, types)
            m_valueCount       = new int[m_currentArraySize];
            m_langCount        = new int[m_currentArraySize];
            m_attrList         = new int[m_currentArraySize];

            // copy old into new one
            for (int i = 0; i < m_attrCount; i++)
            {
               m_valueCount[i] = oldValueCount[i];
               m_langCount[i] = oldLangCount[i];
               m_attrList[i] = oldAttrList[i];
            }
         }

         m_attrType[attrSlot] = attrType;
      }

      // check does allready exist attribute that is to be added into lov
      for (int i = 0; i < m_attrCount; i++)
      {
         if (m_attrList[i] == attrSlot)
         {
            attrIndx = i;
            break;
         }
      }

      // First value: a value list and an empty language list are added at position m_attrCount,
      // keeping m_attrValue and m_languageCode aligned with attribute indexes.
      if (attrIndx == -1)
      {
         // value list
         ArrayList list = new ArrayList(s_multiValueSize);
         list.add(value);
         addIndex = 0;
         m_attrValue.add(list);
         m_valueCount[m_attrCount] = 1;

         // language list
         attrIndx = m_attrCount;
         m_attrList[m_attrCount++] = attrSlot;

         // languages for this attribute
         ArrayList langList = new ArrayList(s_multiValueSize);
         m_languageCode.add(langList);
 
         // adding value for this attribute
         m_attrValCount++;
      }
      else
      {
         ArrayList list = (ArrayList) m_attrValue.get(attrIndx);

         // Values equal by equals are stored and counted once; addIndex then points at the
         // existing entry, so a display name can still be attached.
         if ( !list.contains(value) )
         {
            list.add(value);
            m_valueCount[attrIndx]++;

            // increase total number of attribute values
            m_attrValCount++;
         }

         addIndex = list.indexOf(value);
      }

      // if we have a display name, we add also its language
      if (displayName != null && langCode != null)
      {
         // save number of values in memory
         actCount = m_valueCount[attrIndx];

         // key for display name list: attribute index and language code
         String key = attrIndx + "<>" + langCode;

         ArrayList list = (ArrayList)m_displayNames.get(key);

         // A language code not yet seen for this attribute is appended to its language list and
         // counted.
         if (list == null) 
         {
            // we have new langCode
            m_langCount[attrIndx]++;

            // connect language code to lovs's structure
            ((ArrayList)m_languageCode.get(attrIndx)).add(langCode);

            // allocate list for displaynames
            list = new ArrayList(s_initialListSize);

            // The new list is all nulls except at addIndex, e.g. actCount 3 and addIndex 2 give
            // [null, null, name].
            for (int i = 0; i < actCount; i++)
               if (i == addIndex) 
                  list.add(displayName);
               else 
                  list.add(null);

            m_displayNames.put(key, list);
         }
         else
         {
            // Pad to the current value count before setting; a later display name for the same
            // value and language replaces the earlier one.
            for (int i = list.size(); i < actCount; i++)
               list.add(null);

            list.set(addIndex, displayName);
         }          
      }
   }
}
