package macromedia.jdbc.db2.drda;

/**
 * Constants shared by the value holders.
 */
public final class ConversionTables
{
    /** An empty byte buffer, for a holder that has none yet. */
    public static final byte[] DEFAULT_BYTES = new byte[0];

    private ConversionTables()
    {
    }
}
