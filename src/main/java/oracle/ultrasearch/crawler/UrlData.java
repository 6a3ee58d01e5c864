package oracle.ultrasearch.crawler;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Enumeration;

/**
 * One document as a crawler agent hands it over: its URL control properties (1 display URL,
 * 2 access URL, 3 document key, 4 language, 5 parse flag, 6 deleted flag, 7 ACL, 8 owner,
 * 9 owner format) and its attribute values.
 */
public interface UrlData
{
  /**
   * property is one of the numbers 1 to 9 listed above.
   */
  public void setProperty(int property, String value);

  public String getProperty(int property);

  /**
   * The three overloads let an attribute hold a number, a date or a string value.
   */
  public void addAttribute(String attrName, BigDecimal value);

  public void addAttribute(String attrName, Date value);

  public void addAttribute(String attrName, String value);

  public int getNumAttributes();

  public int getNumAttrValues();

  public String getAttributeName(int i);

  public int getAttributeType(int i);

  /**
   * attrIndex is the same position that getAttributeName and getAttributeType take.
   */
  public Enumeration getAttributeValues(int attrIndex);

  public void clearData();
}
