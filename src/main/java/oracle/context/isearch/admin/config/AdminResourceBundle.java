package oracle.context.isearch.admin.config;

import java.util.ResourceBundle;

public class AdminResourceBundle
{
	/**
	 * Default bundle used whenever setVersion finds no known database version.
	 */
	private ResourceBundle rb = ResourceBundle.getBundle("gui_904");
    public AdminResourceBundle()
    {
    }

    public void setVersion(AdminConstants ac)
    {
        // With no database version the default bundle stays; a version check takes priority over
        // the 9.0.2 and 9.2.0 match.
        if (AdminConstants.DatabaseVersion != null)
            if (ac.isVersion(AdminConstants.VERSION_10_1_0_3))
                rb = ResourceBundle.getBundle("gui_10103");
            else if (AdminConstants.DatabaseVersion.equals("9.0.2") || AdminConstants.DatabaseVersion.equals("9.2.0"))
                rb = ResourceBundle.getBundle("gui");
    }

    public String getString(String key, AdminConstants ac)
    {
        String value = rb.getString(key);
        
        // if value starts with WKG then it is a WKG error number so look up msg in
        // concrete resource bundle for gui, otherwise just return value as is.
        if (value.length() > 3 && value.substring(0,3).equalsIgnoreCase("WKG"))
        {
            String substr  = value.substring(3);
            try
            {
                int msg_num = Integer.parseInt(substr);
                // If the suffix is not an integer or the lookup fails, the original bundle string
                // is returned.
                value = ac.getMessage(msg_num, null, null, null, null, null);
            }
            catch (Exception e)
            {
                // lookup failed, so return the raw value
                e.printStackTrace();
            }
        }
        return value;
    }


}
