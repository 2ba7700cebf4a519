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
    public int bb;
    /** The release code of the server's version on its platform; it selects the limits. */
    public int bf;
    /** The version, release and modification from the product id (PRDID pppvvrrm). */
    public int bc;
    public int bd;
    public Object be;
    /** The server class name (SRVCLSNM). */
    public String az;
    /** The server's product release level (SRVRLSLV). */
    public String a0;
    public String a1;
    /** Whether the SYSIBM catalog procedures may be used. */
    public boolean bp = true;
    /** Whether SQLTABLES, SQLCOLUMNS, and SQLFOREIGNKEYS with SQLPRIMARYKEYS are not to be used. */
    public boolean b_;
    public boolean b0;
    public boolean bz;
    /** Cleared when an index query is built; set by nothing else. */
    public boolean cj;

    /**
     * Takes what the server said of itself (SRVCLSNM, SRVRLSLV, PRDID) once the platform is known.
     */
    public void identify(String serverClass, String release, String productId)
    {
        az = serverClass;
        a0 = release;
        a1 = release;
        if (productId != null)
        {
            bc = Integer.parseInt(productId.substring(3, 5));
            bd = Integer.parseInt(productId.substring(5, 7));
            be = productId.substring(7, 8);
        }
        int level = bc * 100 + bd;
        // The release codes of the limits in the metadata, oldest first on each platform.
        int[] versions = bb == 3 ? new int[] {500, 600, 800, 900, 1000}
            : bb == 8 ? new int[] {501, 502, 503, 504, 601, 701, 702}
            : new int[] {701, 702, 800, 901, 905};
        int[] codes = bb == 3 ? new int[] {5, 6, 10, 14, 17}
            : bb == 8 ? new int[] {1, 2, 3, 11, 12, 15, 16} : new int[] {7, 8, 9, 13, 18};
        for (int i = 0; i < versions.length; i++)
        {
            if (level >= versions[i])
            {
                bf = codes[i];
            }
        }
    }

    /**
     * @return Whether SQLSPECIALCOLUMNS is not to be used.
     */
    public boolean l()
    {
        return b0;
    }

    /**
     * @return Whether names of cursors, schemas and columns may be 128 characters long (DB2 for
     *         Linux, UNIX and Windows from 8.2 on).
     */
    public boolean o()
    {
        return bc * 100 + bd >= 802;
    }
}
