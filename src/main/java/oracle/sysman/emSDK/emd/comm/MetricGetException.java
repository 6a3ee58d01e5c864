package oracle.sysman.emSDK.emd.comm;

/** The agent could not get a metric; the code tells why (2: the metric has no data now). */
public class MetricGetException extends Exception
{
    private final int m_errCode;

    public MetricGetException(int errCode, String message)
    {
        super(message);
        m_errCode = errCode;
    }

    public int getErrCode()
    {
        return m_errCode;
    }

    /**
     * This returns the same text as getMessage, named like the getErrMsg accessors of the other
     * agent exceptions.
     */
    public String getErrMsg()
    {
        return getMessage();
    }
}
