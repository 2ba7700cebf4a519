package macromedia.jdbc.db2base;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream of a value handed to a user: it ends after limit bytes when limit is not -1.
 */
public class BaseInputStreamWrapper extends FilterInputStream
{
    /** The number of bytes the stream delivers at most, or -1 for all. */
    public long limit = -1;
    private final long length;
    private long count;

    /**
     * @param length The number of bytes of the stream, or -1 when it is not known.
     */
    public BaseInputStreamWrapper(InputStream in, long length, BaseConnection connection, ConversionContext exceptions)
    {
        super(in);
        this.length = length;
    }

    /**
     * @return The number of bytes of the stream, or -1 when it is not known.
     */
    public long getLength()
    {
        return length;
    }

    @Override
    public int read() throws IOException
    {
        byte[] one = new byte[1];
        // Masking keeps byte 0xFF from reading as -1, the end marker.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (limit != -1)
        {
            if (count >= limit)
            {
                return -1;
            }
            // The request is cut to the bytes left. The result is at most len, so the int cast
            // cannot overflow.
            len = (int) Math.min(len, limit - count);
        }
        int n = in.read(b, off, len);
        // An end marker or a zero-byte read leaves the count unchanged.
        if (n > 0)
        {
            count += n;
        }
        return n;
    }
}
