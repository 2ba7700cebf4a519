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

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * @return count bytes from offset as hexadecimal digits, two a byte.
     */
    public static String bytesToString(byte[] bytes, int offset, int count)
    {
        char[] text = new char[count * 2];
        for (int i = 0; i < count; i++)
        {
            text[2 * i] = HEX_DIGITS[(bytes[offset + i] >> 4) & 0x0F];
            text[2 * i + 1] = HEX_DIGITS[bytes[offset + i] & 0x0F];
        }
        return new String(text);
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
