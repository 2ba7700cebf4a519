package macromedia.jdbc.db2.drda;

import java.math.BigDecimal;
import java.math.BigInteger;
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
            // Each number maps to its two ASCII digits: 47 gives '4' and '7'. Two lookups then
            // write a two-digit field without dividing.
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
            // The mask is needed because bytes are signed. 0xAB shifted right by 4 is -6, and &
            // 0x0F turns it into 10, which is 'A'.
            text[2 * i] = HEX_DIGITS[(bytes[offset + i] >> 4) & 0x0F];
            text[2 * i + 1] = HEX_DIGITS[bytes[offset + i] & 0x0F];
        }
        return new String(text);
    }

    private ConversionTables()
    {
    }

    /**
     * @return What the decimal floating point value (IEEE 754, densely packed decimal, 8 or 16
     * bytes) at offset is: 0 NaN, 1 negative infinity, 2 positive infinity, 3 a number.
     */
    public static int getSpecialKind(byte[] bytes, int offset)
    {
        // Bit 7 of the first byte is the sign, and bits 6 to 2 are the 5-bit combination field.
        int combination = (bytes[offset] >> 2) & 0x1F;
        // The value is finite unless the top four combination bits are all 1.
        if ((combination & 0x1E) != 0x1E)
        {
            return 3;
        }
        // Combination 11110 means infinity and 11111 means NaN. For infinity the sign bit picks
        // negative or positive.
        return (combination & 1) != 0 ? 0 : bytes[offset] < 0 ? 1 : 2;
    }

    /**
     * @return The number that the finite decimal floating point value of length 8 or 16 bytes at
     * offset holds: the sign, the combination field (the first digit and the exponent's top two
     * bits), the rest of the exponent, then the other digits three to each 10-bit declet.
     */
    public static BigDecimal toBigDecimal(byte[] bytes, int offset, int length)
    {
        // The value's bytes are read as one unsigned number, so the exponent bits and declets can
        // be cut out by shifting.
        BigInteger bits = new BigInteger(1, java.util.Arrays.copyOfRange(bytes, offset, offset + length));
        // An 8-byte value has 5 declets and 8 exponent continuation bits; a 16-byte value has 11
        // declets and 12.
        int declets = length == 8 ? 5 : 11;
        int exponentBits = length == 8 ? 8 : 12;
        int combination = (bytes[offset] >> 2) & 0x1F;
        // Combination 11xxx means the leading digit is 8 or 9, and the exponent's top two bits
        // then sit one place lower.
        boolean large = (combination & 0x18) == 0x18;
        int exponent = (large ? (combination >> 1) & 3 : combination >> 3) << exponentBits
            | bits.shiftRight(declets * 10).intValue() & ((1 << exponentBits) - 1);
        StringBuilder digits = new StringBuilder().append(large ? 8 + (combination & 1) : combination & 7);
        for (int i = declets - 1; i >= 0; i--)
        {
            digits.append(String.format("%03d", decodeDeclet(bits.shiftRight(i * 10).intValue() & 0x3FF)));
        }
        // The scale is the bias (398 or 6176) minus the stored exponent. With digits 123 and
        // exponent 396 the scale is 2, giving 1.23.
        BigDecimal value = new BigDecimal(new BigInteger(digits.toString()), (length == 8 ? 398 : 6176) - exponent);
        // The sign is applied last. A negative zero comes out as plain zero, because BigDecimal
        // keeps no sign on zero.
        return bytes[offset] < 0 ? value.negate() : value;
    }

    /**
     * @return The three digits, 0 to 999, of a densely packed decimal declet pqr stu v wxy.
     */
    private static int decodeDeclet(int d)
    {
        int pqr = d >> 7;
        int stu = (d >> 4) & 7;
        int wxy = d & 7;
        int r = pqr & 1;
        int u = stu & 1;
        int y = wxy & 1;
        // With bit v clear, all three digits are 0 to 7 and are stored as plain 3-bit groups.
        if ((d & 8) == 0)
        {
            return pqr * 100 + stu * 10 + wxy;
        }
        switch (wxy >> 1)
        {
        case 0: return pqr * 100 + stu * 10 + 8 + y;
        case 1: return pqr * 100 + (8 + u) * 10 + (stu & 6 | y);
        case 2: return (8 + r) * 100 + stu * 10 + (pqr & 6 | y);
        default:
            switch (stu >> 1)
            {
            case 0: return (8 + r) * 100 + (8 + u) * 10 + (pqr & 6 | y);
            case 1: return (8 + r) * 100 + (pqr & 6 | u) * 10 + 8 + y;
            case 2: return pqr * 100 + (8 + u) * 10 + 8 + y;
            default: return (8 + r) * 100 + (8 + u) * 10 + 8 + y;
            }
        }
    }

    /**
     * @return The name of a java.sql.Types type.
     */
    public static String getTypeName(int jdbcType)
    {
        // Throws IllegalArgumentException for a number that is no java.sql.Types constant.
        return JDBCType.valueOf(jdbcType).getName();
    }
}
