/*
 * Holds the package-wide DEBUG constant, set to false.
 */
package oracle.ultrasearch.xml.portal.data;

public class ThisPackage
{

	public ThisPackage()
	{
	}

	public static final boolean DEBUG = false;
}
