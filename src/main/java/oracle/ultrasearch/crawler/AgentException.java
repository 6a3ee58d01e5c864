package oracle.ultrasearch.crawler;

/**
 * Crawler exception carrying a WARNING or FATAL code. Its text is formatted by CrawlerErrorMessage
 * from the code and the message.
 */
public class AgentException extends java.lang.Exception 
{
    private static CrawlerErrorMessage    s_crwerr = new CrawlerErrorMessage();
    public static final int UNDEFINED = 0;
    public static final int FATAL   = 30109;
    public static final int WARNING = 30110;

    /**
     * Crawler error code.
     *
     */
    protected int m_errorCode    =  UNDEFINED;
	
    /**
     * String describing exception.
     */
    protected String m_errorString  = null;

    /**
     * The original Exception
     */
    protected Exception m_errorException = null;
    
    /**
     * <p>Create an exception with error message</p>
     *
     * @param errString Custom error message
     *
	 */
    public AgentException (String errString)
    {
        super(errString);
        m_errorString = errString;
        m_errorCode   = WARNING;
    }

    /**
     * <p>Create an exception with error string and number.</p>
     *
     * @param code Crawler error code.
     * @param errMsg Additional error message.
     */
    public AgentException (int code, String errMsg)
    {
        // Any code other than WARNING, including UNDEFINED, is stored as FATAL. super() receives
        // no message here, so getMessage() returns null.
        if (code == WARNING)
        {
            m_errorCode = code;
        }
        else
        {
            m_errorCode = FATAL;
        }
        
        m_errorString = errMsg;
    }

	public AgentException(Exception errExc) {
		// The wrapped exception is kept for its text only and is not set as the cause. A null
		// argument throws NullPointerException.
		super(errExc.toString());
		m_errorException = errExc;
		m_errorCode = FATAL;
	}

	/**
     * <p>Retrieves the string of the stored exception.</p>
	 *
     * @return error message string
	 */
    public String getErrorString() 
	{
		String errString = null;
		
		// A wrapped exception's text takes precedence over m_errorString.
		if (m_errorException != null) {
			errString = getErrorString(m_errorCode, m_errorException.toString());
		}
		else {
			errString = getErrorString(m_errorCode, m_errorString);
		}
        return errString;
    }

	public String toString() {
		return getErrorString();
	}
	
	/**
	 * Formats the given text with this exception's code instead of the stored message.
	 */
	public String toString(String preErrorString) {
    	return getErrorString(m_errorCode, preErrorString);
	}

	public boolean isFatalException() {
		return (m_errorCode == FATAL) ? true : false;
	}
	
	protected String getErrorString(int code, String errorString) {
		return s_crwerr.getMsg(code, errorString);
	}
}
