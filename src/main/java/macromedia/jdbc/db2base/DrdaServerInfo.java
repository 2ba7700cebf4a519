package macromedia.jdbc.db2base;

/**
 * What the server supports beyond plain DRDA.
 */
public class DrdaServerInfo
{
    /** Whether a request chain may be wrapped in SYNCCTL requests that return codes. */
    public boolean supportsReturnCodes;
    /** 0 for plain result sets; otherwise the server's own result-set variant. */
    public int variant;
}
