package macromedia.db2util;

import java.util.Arrays;

/**
 * A growable buffer of characters addressed by long positions: the text of a character large
 * object.
 */
public class LobBuffer
{
    private char[] data = new char[256];
    private int size;

    public long length()
    {
        return size;
    }

    public void clear()
    {
        size = 0;
    }

    /**
     * @return The number of characters read, or -1 at the end.
     */
    public int read(long position, char[] chars, int offset, int count)
    {
        if (position >= size)
        {
            return -1;
        }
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
        size = Math.max(size, end);
    }
}
