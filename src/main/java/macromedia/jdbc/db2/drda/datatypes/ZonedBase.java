package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of ZonedDecimalType: a zoned decimal has one digit a byte, in the low half, and the sign in
 * the high half of the last byte (0xD or 0xB negative).
 */
public abstract class ZonedBase extends DataTypeUtil
{
    protected ZonedBase(DRDASession session)
    {
        super(session);
    }

    /**
     * Reads the digits of a zoned decimal of the column's precision and packs them into buffer,
     * as a packed decimal of that precision.
     *
     * @return The number of packed bytes, precision / 2 + 1.
     */
    @Override
    public int readBytes(DRDAColumnInfo column, DRDAContext context, byte[] buffer, int offset, int max)
        throws DB2Exception, SQLException
    {
        byte[] zoned = new byte[context.precision];
        column.readBytes(zoned, 0, zoned.length);
        // Precision 5 gives 3 bytes: five digit halves and one sign half; precision 4 also gives
        // 3, with a leading zero half.
        int length = zoned.length / 2 + 1;
        // The loop ORs halves in, so the target bytes must start at zero.
        java.util.Arrays.fill(buffer, offset, offset + length, (byte) 0);
        // The last digit goes in the high half of the last byte, ahead of the sign.
        for (int i = 0, digit = length * 2 - 1 - zoned.length; i < zoned.length; i++, digit++)
        {
            buffer[offset + digit / 2] |= (byte) ((zoned[i] & 0x0F) << (digit % 2 == 0 ? 4 : 0));
        }
        // Only the last zoned byte carries the sign; any high half but 0xD or 0xB is read as
        // positive, 0xC.
        int sign = (zoned[zoned.length - 1] >> 4) & 0x0F;
        buffer[offset + length - 1] |= (byte) (sign == 0x0D || sign == 0x0B ? 0x0D : 0x0C);
        return length;
    }
}
