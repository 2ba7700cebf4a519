package macromedia.jdbc.db2.drda;

/**
 * A package name, consistency token and section number (PKGNAMCSN): the server keys a statement
 * on it.
 */
public class DrdaParamDescriptor
{
    public final String rdbName;
    public final String collectionId;
    public final String packageId;
    /**
     * newSection always gives a section from 1 to 32767.
     */
    public final short section;
    /**
     * The array is stored as given, not copied.
     */
    public final byte[] token;

    public DrdaParamDescriptor(String rdbName, String collectionId, String packageId, short section, byte[] token)
    {
        this.rdbName = rdbName;
        this.collectionId = collectionId;
        this.packageId = packageId;
        this.section = section;
        this.token = token;
    }
}
