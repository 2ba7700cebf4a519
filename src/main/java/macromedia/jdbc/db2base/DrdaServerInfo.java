package macromedia.jdbc.db2base;

/**
 * What the server supports beyond plain DRDA, and what it said of itself when the session
 * connected.
 */
public class DrdaServerInfo
{
    /** Whether a request chain may be wrapped in SYNCCTL requests that return codes. */
    public boolean supportsReturnCodes;
    /** 0 for plain result sets; otherwise the server's own result-set variant. */
    public int variant;
    /** The platform: 3 DB2 for z/OS, 8 DB2 for i, any other value DB2 for Linux, UNIX and Windows. */
    public int platform;
    /** The release code of the server's version on its platform; it selects the limits. */
    public int releaseCode;
    /** The version, release and modification from the product id (PRDID pppvvrrm). */
    public int version;
    public int release;
    public Object modification;
    /** The server class name (SRVCLSNM). */
    public String serverClass;
    /** The server's product release level (SRVRLSLV). */
    public String releaseLevel;
    /** The same release level: the product version the metadata reports for DB2 for z/OS and DB2 for i. */
    public String hostReleaseLevel;
    /** Whether the SYSIBM catalog procedures may be used. */
    public boolean useCatalogProcedures = true;
    /** Whether SQLTABLES is not to be used. */
    public boolean skipTablesProcedure;
    /** Whether SQLCOLUMNS (and with it SQLSPECIALCOLUMNS) is not to be used. */
    public boolean skipColumnsProcedure;
    /** Whether SQLFOREIGNKEYS and SQLPRIMARYKEYS are not to be used. */
    public boolean skipKeysProcedures;
    /** Cleared when an index query is built; set by nothing else. */
    public boolean cj;

    /**
     * Takes what the server said of itself (SRVCLSNM, SRVRLSLV, PRDID) once the platform is known.
     */
    public void identify(String serverClass, String release, String productId)
    {
        this.serverClass = serverClass;
        releaseLevel = release;
        hostReleaseLevel = release;
        if (productId != null)
        {
            version = Integer.parseInt(productId.substring(3, 5));
            this.release = Integer.parseInt(productId.substring(5, 7));
            modification = productId.substring(7, 8);
        }
        int level = version * 100 + this.release;
        // The release codes of the limits in the metadata, oldest first on each platform.
        int[] versions = platform == 3 ? new int[] {500, 600, 800, 900, 1000}
            : platform == 8 ? new int[] {501, 502, 503, 504, 601, 701, 702}
            : new int[] {701, 702, 800, 901, 905};
        int[] codes = platform == 3 ? new int[] {5, 6, 10, 14, 17}
            : platform == 8 ? new int[] {1, 2, 3, 11, 12, 15, 16} : new int[] {7, 8, 9, 13, 18};
        for (int i = 0; i < versions.length; i++)
        {
            if (level >= versions[i])
            {
                releaseCode = codes[i];
            }
        }
    }

    /**
     * @return Whether SQLSPECIALCOLUMNS is not to be used.
     */
    public boolean skipSpecialColumnsProcedure()
    {
        return skipColumnsProcedure;
    }

    /**
     * @return Whether names of cursors, schemas and columns may be 128 characters long (DB2 for
     *         Linux, UNIX and Windows from 8.2 on).
     */
    public boolean supportsLongNames()
    {
        return version * 100 + release >= 802;
    }
}
