package macromedia.jdbc.db2.drda;

import java.sql.JDBCType;

/**
 * Constants and tables shared by the value holders and the type classes.
 */
public final class ConversionTables
{
    /** An empty byte buffer, for a holder that has none yet. */
    public static final byte[] DEFAULT_BYTES = new byte[0];
    /** An empty character buffer, for a holder that has none yet. */
    public static final char[] DEFAULT_CHARS = new char[0];
    /** The ASCII tens digit and ones digit of each number from 0 to 99. */
    public static final byte[] tensDigits = new byte[100];
    public static final byte[] onesDigits = new byte[100];

    static
    {
        for (int i = 0; i < 100; i++)
        {
            tensDigits[i] = (byte) ('0' + i / 10);
            onesDigits[i] = (byte) ('0' + i % 10);
        }
    }

    private ConversionTables()
    {
    }

    /**
     * @return The name of a java.sql.Types type.
     */
    public static String getTypeName(int jdbcType)
    {
        return JDBCType.valueOf(jdbcType).getName();
    }
}
