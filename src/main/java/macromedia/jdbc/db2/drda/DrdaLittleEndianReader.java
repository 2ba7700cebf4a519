/*
 * Reads 16-, 32- and 64-bit integers with the least significant byte first, replacing the
 * superclass's versions. Each read takes bytes straight from buf at pos when enough remain,
 * advancing pos and decreasing remaining; otherwise it lets fill load the bytes into tmp and
 * builds the same value from there.
 */
package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaTransport;

public class DrdaLittleEndianReader extends DRDAColumnInfo
{

    public DrdaLittleEndianReader(DrdaTransport transport, DRDASession session)
    {
        super(transport, session);
    }

    public DrdaLittleEndianReader(DrdaDataBuffer buffer, int length, DrdaTransport transport, DRDASession session)
        throws DB2Exception
    {
        super(buffer, length, transport, session);
    }

    @Override
    public int readUnsignedShort()
        throws DB2Exception, SQLException
    {
        if (remaining >= 2)
        {
            int start = pos;
            pos += 2;
            remaining -= 2;
            // Example: bytes 0x34, 0x12 give 0x1234; both bytes are masked, so the result stays in
            // 0 to 65535.
            return (super.buf[start + 1] & 0xff) << 8 | super.buf[start] & 0xff;
        } else
        {
            fill(tmp, 0, 2, true);
            return (tmp[1] & 0xff) << 8 | tmp[0] & 0xff;
        }
    }

    @Override
    public short readShort()
        throws DB2Exception, SQLException
    {
        if (remaining >= 2)
        {
            int start = pos;
            pos += 2;
            remaining -= 2;
            // The high byte is not masked, so its sign carries: bytes 0xFF, 0x7F give 0x7FFF and
            // 0x00, 0x80 give -32768.
            return (short)(super.buf[start + 1] << 8 | super.buf[start] & 0xff);
        } else
        {
            fill(tmp, 0, 2, true);
            return (short)(tmp[1] << 8 | tmp[0] & 0xff);
        }
    }

    @Override
    public int readInt()
        throws DB2Exception, SQLException
    {
        if (remaining >= 4)
        {
            int start = pos;
            pos += 4;
            remaining -= 4;
            // Only the top byte keeps its sign, giving a signed value: bytes 0x01, 0x00, 0x00,
            // 0x80 give 0x80000001.
            return (super.buf[start] & 0xff) + ((super.buf[start + 1] & 0xff) << 8) + ((super.buf[start + 2] & 0xff) << 16) + (super.buf[start + 3] << 24);
        } else
        {
            fill(tmp, 0, 4, true);
            return (tmp[0] & 0xff) + ((tmp[1] & 0xff) << 8) + ((tmp[2] & 0xff) << 16) + (tmp[3] << 24);
        }
    }

    @Override
    public long readLong()
        throws DB2Exception, SQLException
    {
        if (remaining >= 8)
        {
            int start = pos;
            pos += 8;
            remaining -= 8;
            // The low four bytes are masked with 0xffffffffL so a set bit 31 does not spill into
            // the upper half, then the high four bytes are shifted up 32. Example: FF FF FF FF 00
            // 00 00 00 gives 4294967295.
            return ((long)((super.buf[start] & 0xff) + ((super.buf[start + 1] & 0xff) << 8) + ((super.buf[start + 2] & 0xff) << 16) + (super.buf[start + 3] << 24)) & 0xffffffffL) + ((long) ((super.buf[start + 4] & 0xff) + ((super.buf[start + 5] & 0xff) << 8) + ((super.buf[start + 6] & 0xff) << 16) + (super.buf[start + 7] << 24)) << 32);
        } else
        {
            fill(tmp, 0, 8, true);
            return ((long)((tmp[0] & 0xff) + ((tmp[1] & 0xff) << 8) + ((tmp[2] & 0xff) << 16) + (tmp[3] << 24)) & 0xffffffffL) + ((long) ((tmp[4] & 0xff) + ((tmp[5] & 0xff) << 8) + ((tmp[6] & 0xff) << 16) + (tmp[7] << 24)) << 32);
        }
    }
}
