package macromedia.db2util;

import java.util.Arrays;

/**
 * A growable buffer of characters addressed by long positions: the text of a character large
 * object.
 */
public class LobBuffer
{
    /**
     * Starts at 256 characters and doubles as needed, like DrdaDataBuffer.
     */
    private char[] data = new char[256];
    private int size;

    public long length()
    {
        return size;
    }

    public void clear() throws DB2Exception
    {
        size = 0;
    }

    /**
     * @return The number of characters read, or -1 at the end.
     */
    public int read(long position, char[] chars, int offset, int count) throws DB2Exception
    {
        if (position >= size)
        {
            return -1;
        }
        // For example, size 10, position 7 and count 5 read 3.
        int n = (int) Math.min(count, size - position);
        System.arraycopy(data, (int) position, chars, offset, n);
        return n;
    }

    public void write(long position, char[] chars, int offset, int count)
    {
        int end = (int) position + count;
        if (end > data.length)
        {
            data = Arrays.copyOf(data, Math.max(data.length * 2, end));
        }
        System.arraycopy(chars, offset, data, (int) position, count);
        // A write inside the text never shrinks it.
        size = Math.max(size, end);
    }

    /**
     * Encodes the characters from position into bytes at offset, at most max bytes.
     *
     * @param consumed Receives the number of characters encoded.
     */
    public void readEncoded(long position, byte[] bytes, int offset, int max, DrdaOutputStream sink, int[] consumed)
    {
        // Offers every character from position to size. The encoder stops when max bytes are full,
        // and consumed tells the caller where to go on next time.
        sink.encode(data, (int) position, (int) (size - position), bytes, offset, max, false);
        consumed[0] = sink.getCharsConsumed();
    }
}
