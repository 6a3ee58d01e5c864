package oracle.ultrasearch.crawler;

import java.math.BigDecimal;
import java.util.Enumeration;

/**
 * The LovInfo interface provides an abstraction for storing attribute information: attribute names and types,
 * lists of attribute values, and for each attribute its language codes and display names.
 * */

public interface LovInfo 
{
	//attributes type
	static final int ATTR_STRING = 1;
	/**
	 * Type codes returned by getAttributeType().
	 */
	static final int ATTR_NUMBER = 2;
	static final int ATTR_DATE   = 3;
	
	//add an attribute value (along with its language code and display name) to data structure
	void addAttributeValue(String attrName, BigDecimal attrValue, String langCode, String dispName);
	/**
	 * The date variant takes java.sql.Date, which matches the type returned for ATTR_DATE values.
	 */
	void addAttributeValue(String attrName, java.sql.Date attrValue, String langCode, String dispName);
	void addAttributeValue(String attrName, String attrValue, String langCode, String dispName);

	//add an attribute value (without language code and display name) to data structure
	void addAttributeValue(String attrName, BigDecimal attrValue);
	void addAttributeValue(String attrName, java.sql.Date attrValue);
	void addAttributeValue(String attrName, String attrValue);
	
	//get methods for getting info.
	int getNumAttributes();
	/**
	 * This count is not tied to a single attribute index, unlike the other getters.
	 */
	int getNumAttrValues();
	String getAttributeName(int attrIndex);
	int getAttributeType(int attrIndex);

	//if type is number, return values shall be bigdecimals
	//if type if string, return values shall be strings
	//if type is date,   return values shall be sql date
	Enumeration getAttributeLov(int attrIndex);
	
	//get methods for manipulating display names	
	int getNumLanguages(int attrIndex);
	/**
	 * lngNum is a position among the attribute's languages, from 0 up to
	 * getNumLanguages(attrIndex), not a language code.
	 */
	String getLangCode(int attrIndex, int lngNum);

	int getNumDisplayNames(int attrIndex, int lngNum);
	Enumeration getDisplayNames(int attrIndex, int lngNum);
	
	//clear the stored data
	void clearData();
}
