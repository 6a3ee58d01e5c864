package oracle.ultrasearch.crawler;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Holds one document's URL control properties and attribute values. Slots (name plus type in
 * m_internalAttrName) index m_attrName and m_attrType. Attribute indexes (order of first value
 * since the last clear) index m_valueCount, m_attrValue and m_attrList, which maps index to slot.
 * An m_attrValue entry is the bare value while the attribute has one value and becomes an
 * ArrayList from its second distinct value on.
 */
public class DocAttributes implements UrlData
{
   private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

   private String m_accessURL = null;
   private String m_displayURL = null;
   private String m_isDeleted = null;
   private String m_docKey = null;
   private String m_language = null;
   private String m_parseDoc = null;
   private String m_acl = null;
   private String m_owner = null;
   private String m_ownerFormat = null;

   private static int s_initialListSize = 20;
   private static int s_initialArraySize = 100;
   /**
    * Initial capacity of the list created when an attribute gets its second distinct value.
    */
   private static int s_multiValueSize = 5;

   private int m_attrCount = 0;
   private int m_attrValCount = 0;
   private ArrayList m_internalAttrName = null;
   private ArrayList m_attrValue        = null;
   private String[] m_attrName          = null;

   private int[] m_attrList             = null;
   private int[] m_attrType             = null;
   private int[] m_valueCount           = null;

   private int m_index = 0;

   private int m_currentArraySize = 0;

   /***************************************************************************
   * Constructor
   **************************************************************************/
   public DocAttributes()
   {
      // Flags are kept as the strings "TRUE" or "FALSE"; the owner format starts as "DN".
      m_isDeleted = "FALSE";
      m_parseDoc = "FALSE";      
      m_owner = null;
      m_ownerFormat = "DN";

      m_internalAttrName = new ArrayList(s_initialListSize);
      m_attrValue        = new ArrayList(s_initialListSize);

      m_attrType         = new int[s_initialArraySize];
      m_valueCount       = new int[s_initialArraySize];
      m_attrName         = new String[s_initialArraySize];

      m_currentArraySize = s_initialArraySize;
      m_attrList         = new int[s_initialArraySize];

      for (int i = 0; i < s_initialArraySize; i++)
         m_valueCount[i] = 0;
   }

   /***************************************************************************
   * Print contents of UrlData structure
   ***************************************************************************/
   public String toString()
   {
      StringBuffer result = new StringBuffer();

      int attrCount = getNumAttributes();
      getNumAttrValues();
      String attrName = null;
      int attrType = -1;
      Enumeration attrValues = null;
      Object value = null;

      result.append("\n====================================================");
      result.append("\nDocAttribute contents");
      result.append("\n====================================================");

      for (int i = 0; i < attrCount; i++)
      {
         attrName   = getAttributeName(i);
         attrType   = getAttributeType(i);
         attrValues = getAttributeValues(i);

         result.append("\n\tattribute name = " + attrName);
 
         // Never null here, because i stays below getNumAttributes.
         while (attrValues.hasMoreElements())
         {
            value = attrValues.nextElement();

            // Type codes 1, 2 and 3 are VARCHAR2, NUMBER and DATE; values of any other code are
            // not printed.
            if (attrType == 1) // VARCHAR2
            {
               result.append("\n\t\t" + (String) value);
            }
            else if (attrType == 2) // NUMBER
            {
               result.append("\n\t\t" + (BigDecimal) value);
            }
            else if (attrType == 3) // DATE
            {
               result.append("\n\t\t" + (Date) value);
            }
         }
      }

      result.append("\n====================================================");
      result.append("\n");

      return result.toString();
   }


   /***************************************************************************
   * set URL control property value
   * 
   * @param property update to this property 
   * @param value  update property with this value
   **************************************************************************/
   public void setProperty(int property, String value)
   {
      String stringValue = null;

      // A null value is ignored and the property keeps its current value.
      if (value == null)
         return;

      stringValue = value.toLowerCase();

      switch (property) 
      {
         case 1: // display URL
         {
            m_displayURL = value;
            break;
         }
         case 2: // access URL
         {
            m_accessURL = value;
            break;
         }
         case 3: // document key
         {
            m_docKey = value;
            break;
         }
         case 4: // language
         {
            // Only the language is lower-cased; other properties keep the caller's case.
            m_language = stringValue;
            break;
         }
         case 5: // parse document
         {
            // Case-insensitive; any value other than TRUE or FALSE leaves the flag unchanged.
            if (value.toUpperCase().equals("TRUE"))
               m_parseDoc = "TRUE";
            else if (value.toUpperCase().equals("FALSE"))
               m_parseDoc = "FALSE";
            break;
         }
         case 6: // is deleted
         {
            // Same rule as the parse document flag.
            if (value.toUpperCase().equals("TRUE"))
               m_isDeleted = "TRUE";
            else if (value.toUpperCase().equals("FALSE"))
               m_isDeleted = "FALSE";
            break;
         }
         case 7: // ACL
         {
            m_acl = value;
            break;
         }
         case 8: // owner
         {
            m_owner = value;
            break;
         }
         case 9: // owner format
         {
            m_ownerFormat = value;
            break;
         }
         // Unknown property codes are ignored.
         default:    break;
      }
   }

   /***************************************************************************
   * Get URL control property value
   * 
   * @param property the property to return
   **************************************************************************/
   public String getProperty(int property)
   {
      switch(property)
      {
         case 1   :    return m_displayURL;
         case 2   :    return m_accessURL;
         case 3   :    return m_docKey;
         case 4   :    return m_language;
         case 5   :    return m_parseDoc;
         case 6   :    return m_isDeleted;
         case 7   :    return m_acl;
         case 8   :    return m_owner;
         case 9   :    return m_ownerFormat;
         // Unknown codes give null, as do properties never set.
         default  :    return null;
      }
   }

   /***************************************************************************
   * Adding NUMBER attribute value
   * 
   * @param  attrName is the name of the attribute to add
   * @param  value is the value of the attribute to add
   **************************************************************************/
   public void addAttribute(String attrName, BigDecimal value)
   {
      // Null values are dropped, so saveAttribute never calls equals on a null value.
      if (value != null)
         saveAttribute(attrName, 2, value);
   }

   /***************************************************************************
   * Adding DATE attribute value
   * 
   * @param  attrName is the name of the attribute to add
   * @param  value is the value of the attribute to add
   **************************************************************************/
   public void addAttribute(String attrName, Date value)
   {
      if (value != null)
         saveAttribute(attrName, 3, value);
   }

   /***************************************************************************
   * Adding VARCHAR2 attribute value
   * 
   * @param  attrName is the name of the attribute to add
   * @param  value is the value of the attribute to add
   **************************************************************************/
   public void addAttribute(String attrName, String value)
   {
      if (value != null)
         saveAttribute(attrName, 1, value);
   }

   /***************************************************************************
   * Return number of attributes for which we have some values stored
   * 
   * @return int is the number of attributes for which we have some values stored
   **************************************************************************/
   public int getNumAttributes()
   {
      return m_attrCount;
   }

   /***************************************************************************
   * Return number of attribute values we have stored
   * 
   * @return int is the total number of attribute values we have stored
   **************************************************************************/
   public int getNumAttrValues()
   {
      return m_attrValCount;
   }

   /***************************************************************************
   * @param  i is index for which to return attribute name
   * 
   * @return  the name of the attribute located at "index"
   **************************************************************************/
   public String getAttributeName(int i)
   {
      if ((i >= 0) && (i < m_attrCount))
         return m_attrName[m_attrList[i]];

      return null;
   }

   /***************************************************************************
   * @param  i is index for which to return attribute type
   * 
   * @return an integer representing type of the attribute at index position
   *         -1 (None type) on parameter index error
   **************************************************************************/
   public int getAttributeType(int i)
   {
      if ((i >= 0) && (i < m_attrCount))
         return m_attrType[m_attrList[i]];

      return -1;
   }

   /***************************************************************************
   * @param  attrIndex is index of attribute for which to return enumeration
   * 
   * @return Enumeration of values found for attribute at index position
   **************************************************************************/
   public Enumeration getAttributeValues(int attrIndex)
   {
      m_index = attrIndex;

      if (attrIndex >= 0 && attrIndex < m_attrCount) 
      {   
         Enumeration e = new Enumeration() 
         {
            int count = 0;
            int index = m_index;

            public boolean hasMoreElements() 
            {
               // Live count, so values added later are also returned.
               return (count < m_valueCount[index]);
            }
 
            public Object nextElement() 
            {
               if (count >= m_valueCount[index]) 
                  throw new NoSuchElementException("Attribute Value enumeration");
               else                                                        
                  if (m_valueCount[index] > 1)
                     return( ((ArrayList)m_attrValue.get(index)).get(count++) );
                  else
                  {
                     count++;
                     return m_attrValue.get(index);
                  }

            }
         };

         return(e);
      }

      return null;
   }

   /***************************************************************************
   * Clear all document properties and attribute data.
   **************************************************************************/
   public void clearData()
   {
      // m_internalAttrName, m_attrName and m_attrType are kept, so slots survive across documents.
      // m_attrList entries reset to 0 do no harm, because lookups only scan below m_attrCount.
      m_accessURL = null;
      m_displayURL = null;
      m_docKey = null;
      m_language = null;
      m_isDeleted = "FALSE";
      m_parseDoc = "FALSE";
      m_acl = null;
      m_owner = null;
      m_ownerFormat = "DN";
      m_attrCount = 0;
      m_attrValCount = 0;
      m_attrValue.clear();

      for (int i = 0; i < s_initialArraySize; i++)
      {
         m_valueCount[i] = 0;
         m_attrList[i] = 0;
      }
   }


   /***************************************************************************
   * Save the attribute value into internal memory
   *
   * @param  attrName is the attribute's name
   * @param  attrType is the attribute's USDType
   * @param  value is the attribute's value
   **************************************************************************/
   private void saveAttribute(String attrName, int attrType, Object value)
   {
      int curCnt = -1;
      int attrIndx = -1;
      boolean doubleValue = false;

      if (attrName == null)
         return;

      // e.g. "title" with type 1 gives "title1"; the same name with another type is a separate
      // attribute.
      String internalName = attrName + attrType;

      // check if allready exist such name
      int attrSlot = m_internalAttrName.indexOf(internalName);

      // A known slot may have no value in this document, since slots survive clearData; that case
      // adds a fresh entry at m_attrCount.
      if (attrSlot != -1)
      {
         for (int i = 0; i < m_attrCount; i++)
         {
            if (m_attrList[i] == attrSlot)
            {
               attrIndx = i;
               break;
            }
         }

         if (attrIndx == -1)
         {
            // add into list & values
            m_attrValue.add(value);

            // one value!
            m_valueCount[m_attrCount] = 1;

            // connect to attribute
            m_attrList[m_attrCount++] = attrSlot;
         }
         else
         {
            // Turning the bare value into a list keeps insertion order: old value first, then the
            // new one.
            if (m_valueCount[attrIndx] == 1)
            {
               if (!value.equals( (Object) m_attrValue.get(attrIndx) ))
               {
                  // change current value in the ArrayList

                  ArrayList valueList = new ArrayList(s_multiValueSize);

                  // get old value and put it into arraylist
                  valueList.add( (Object) m_attrValue.get(attrIndx));

                  // Add new value into list
                  valueList.add(value);

                  // update that value at attrIndx place with new arraylist
                  m_attrValue.set(attrIndx, valueList);

                  // update number of values for that attribute
                  m_valueCount[attrIndx] += 1;
               }
               else
               {
                  // Values equal by equals are not stored again and not counted in m_attrValCount.
                  doubleValue = true;
               }
            }
            else
            {
               // there are two or more values - ArrayList inside
               // check is that a new value, if yes add, if not do nothing
               if (!((ArrayList)m_attrValue.get(attrIndx)).contains(value))
               {
                  ((ArrayList)m_attrValue.get(attrIndx)).add(value);
   
                  // update number of values for that attribute
                  m_valueCount[attrIndx] += 1;
               }
               else
               {
                  doubleValue = true;
               }
            }
         }
      }
      else
      {
         m_internalAttrName.add(internalName);

         int index = m_internalAttrName.indexOf(internalName);

         try
         {
            // A write past the array end triggers growth by s_initialArraySize, e.g. 100 to 200
            // slots.
            m_attrName[index] = attrName;
         }
         catch (ArrayIndexOutOfBoundsException aioobe)
         {
            m_currentArraySize += s_initialArraySize;
    
            // save old content
            String[] oldAttrName = m_attrName;
            int[] oldAttrType    = m_attrType;

            // create new arrays with increased size
            m_attrName = new String[m_currentArraySize];
            m_attrType = new int[m_currentArraySize];

            // copy old ones into an extended one
            for (int i = 0; i < index; i++)
            {
               m_attrName[i] = oldAttrName[i];
               m_attrType[i] = oldAttrType[i];
            }

            // add checked name
            m_attrName[index] = attrName;

            // also for word attributes lists (increase list size for new count)
            // save old content
            int[] oldValueCount  = m_valueCount;
            int[] oldAttrList    = m_attrList;

            // create new arrays with increased size (same as attribute names, types)
            m_valueCount       = new int[m_currentArraySize];
            m_attrList         = new int[m_currentArraySize];

            // copy old into new one
            for (int i = 0; i < m_attrCount; i++)
            {
               m_valueCount[i] = oldValueCount[i];
               m_attrList[i] = oldAttrList[i];
            }
         }

         m_attrType[index] = attrType;

         // add into list & values
         m_attrValue.add(value);

         // one value!
         m_valueCount[m_attrCount] = 1;

         // connect to attribute
         m_attrList[m_attrCount++] = index;
      }

      // m_attrValCount counts distinct values across all attributes.
      if (!doubleValue)
         m_attrValCount++;
   }

}
