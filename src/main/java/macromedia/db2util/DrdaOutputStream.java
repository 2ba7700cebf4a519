package macromedia.db2util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Encodes the characters of a large object value on their way to the server, a piece at a time.
 */
public class DrdaOutputStream
{
    /**
     * One encoder serves every call. With end false, a trailing lone high surrogate is left
     * unconsumed, and getCharsConsumed tells the caller to pass it again.
     */
    private final CharsetEncoder encoder;
    private int charsConsumed;
    private int bytesProduced;

    public DrdaOutputStream(Charset charset)
    {
        encoder = charset.newEncoder();
    }

    /**
     * Encodes up to count characters from start into at most max bytes at offset; the last call
     * has end set.
     *
     * @return The number of bytes produced.
     */
    public int encode(char[] chars, int start, int count, byte[] bytes, int offset, int max, boolean end)
    {
        // A null array stands for an empty buffer, so a last call can flush with no characters or
        // no room.
        CharBuffer in = chars == null ? CharBuffer.allocate(0) : CharBuffer.wrap(chars, start, count);
        ByteBuffer out = bytes == null ? ByteBuffer.allocate(0) : ByteBuffer.wrap(bytes, offset, max);
        encoder.encode(in, out, end);
        if (end)
        {
            // Flush writes any bytes the encoder still holds; reset readies it for the next value.
            encoder.flush(out);
            encoder.reset();
        }
        // Wrapped buffers start at start and offset, so these are subtracted; allocated empty
        // buffers start at 0.
        charsConsumed = in.position() - (chars == null ? 0 : start);
        bytesProduced = out.position() - (bytes == null ? 0 : offset);
        return bytesProduced;
    }

    /**
     * @return Whether encoded bytes wait to be taken: never, for the encoders of the server's
     * character sets.
     */
    public boolean hasPending()
    {
        // Always false.
        return false;
    }

    public int getCharsConsumed()
    {
        return charsConsumed;
    }

    public int getBytesProduced()
    {
        return bytesProduced;
    }
}
