package macromedia.jdbcx.db2;

import java.nio.ByteBuffer;

import javax.transaction.xa.Xid;

/**
 * A transaction branch id together with the XID that DRDA sends for it: the format id, the lengths
 * of the global transaction id and of the branch qualifier (4-byte ints), then the two ids.
 */
public class DB2Xid implements Xid
{
    private final int formatId;
    /**
     * The id arrays are kept as given, not copied. Changing the caller's array later changes what
     * the getters return, but not formatted, which is built once.
     */
    private final byte[] globalTransactionId;
    private final byte[] branchQualifier;

    /** The XID as DRDA sends it, and its length. */
    public byte[] formatted;
    public int formattedLen;

    public DB2Xid(int formatId, byte[] globalTransactionId, byte[] branchQualifier)
    {
        this.formatId = formatId;
        this.globalTransactionId = globalTransactionId;
        this.branchQualifier = branchQualifier;
        // The header is 12 bytes: three 4-byte ints. A 16-byte global id and an 8-byte qualifier
        // give 12 + 16 + 8 = 36.
        formattedLen = 12 + globalTransactionId.length + branchQualifier.length;
        // ByteBuffer is big-endian by default, so each int goes most significant byte first.
        // array() is exactly formattedLen long.
        formatted = ByteBuffer.allocate(formattedLen).putInt(formatId).putInt(globalTransactionId.length)
            .putInt(branchQualifier.length).put(globalTransactionId).put(branchQualifier).array();
    }

    @Override
    public int getFormatId()
    {
        return formatId;
    }

    @Override
    public byte[] getGlobalTransactionId()
    {
        return globalTransactionId;
    }

    @Override
    public byte[] getBranchQualifier()
    {
        return branchQualifier;
    }
}
