package macromedia.db2util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * Converts packed decimal values: two digits a byte, most significant first, and the sign in the
 * low half of the last byte (0xD or 0xB negative, any other positive).  A value of precision p takes
 * p / 2 + 1 bytes.
 */
public class DecimalConverter
{
    /**
     * @return The number that the packed decimal of length bytes at offset holds, with scale digits
     * after the decimal point.
     */
    public BigDecimal toBigDecimal(byte[] bytes, int offset, int length, int scale)
    {
        // length bytes hold 2 * length half-bytes, and the last is the sign. For example, 3 bytes
        // hold 5 digits.
        int digits = length * 2 - 1;
        char[] text = new char[digits + 1];
        int sign = bytes[offset + length - 1] & 0x0F;
        // The sign goes first as '+' or '-', which BigInteger accepts.
        text[0] = sign == 0x0D || sign == 0x0B ? '-' : '+';
        for (int i = 0; i < digits; i++)
        {
            // The byte is sign-extended here; masking with 0x0F after the shift drops the extra
            // bits.
            int b = bytes[offset + i / 2];
            // Even positions take the high half of the byte, odd positions the low half.
            text[i + 1] = (char) ('0' + ((i % 2 == 0 ? b >> 4 : b) & 0x0F));
        }
        return new BigDecimal(new BigInteger(new String(text)), scale);
    }

    /**
     * @return The packed decimal's number as text, for example "-12.345".
     */
    public String toText(byte[] bytes, int offset, int length, int scale)
    {
        return toBigDecimal(bytes, offset, length, scale).toPlainString();
    }

    /**
     * Writes value as a packed decimal of the given precision and scale at offset; digits beyond
     * the scale are dropped.
     *
     * @return The number of bytes written, precision / 2 + 1.
     * @exception DB2Exception The value has more digits before the decimal point than the
     * precision leaves room for.
     */
    public int toBytes(BigDecimal value, int precision, int scale, byte[] bytes, int offset)
        throws DB2Exception
    {
        // DOWN truncates toward zero. For example, -1.239 at scale 2 becomes -1.23.
        BigInteger unscaled = value.setScale(scale, RoundingMode.DOWN).unscaledValue();
        String digits = unscaled.abs().toString();
        // The check counts digits of the unscaled value. For example, 1234.5 at precision 5, scale
        // 2 gives 123450, six digits, so it is refused.
        if (digits.length() > precision && unscaled.signum() != 0)
        {
            throw new DB2Exception(6104, value.toPlainString());
        }
        // For example, precision 5 takes 3 bytes, six half-bytes: 5 digits and the sign. Precision
        // 4 also takes 3 bytes, with a leading zero half-byte.
        int length = precision / 2 + 1;
        // The digits and sign are ORed in, so the bytes must start at zero. Unused leading halves
        // stay 0.
        Arrays.fill(bytes, offset, offset + length, (byte) 0);
        // The last digit goes in the high half of the last byte, ahead of the sign.
        int nibble = length * 2 - 2;
        for (int i = digits.length() - 1; i >= 0; i--, nibble--)
        {
            int digit = digits.charAt(i) - '0';
            bytes[offset + nibble / 2] |= nibble % 2 == 0 ? digit << 4 : digit;
        }
        // Only 0xD and 0xC are written; reading also takes 0xB as negative.
        bytes[offset + length - 1] |= unscaled.signum() < 0 ? 0x0D : 0x0C;
        return length;
    }
}
