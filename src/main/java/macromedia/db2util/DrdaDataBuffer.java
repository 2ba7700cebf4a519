package macromedia.db2util;

import java.util.Arrays;

/**
 * A growable byte buffer addressed by long offsets: reply objects kept for later reading.
 */
public class DrdaDataBuffer
{
    /**
     * Starts at 256 bytes and grows by doubling.
     */
    private byte[] data = new byte[256];
    private int size;

    public DrdaDataBuffer()
    {
    }

    public long length()
    {
        return size;
    }

    public void setByte(long offset, byte b)
    {
        // Neither grows the array nor moves size; offset must already lie within the array.
        data[(int) offset] = b;
    }

    /**
     * Writes len bytes at offset, growing the buffer as needed.
     *
     * @return The offset after the bytes written.
     */
    public int write(long offset, byte[] b, int off, int len) throws DB2Exception
    {
        // Offsets are cast to int, so the buffer addresses at most the int range.
        int end = (int) offset + len;
        if (end > data.length)
        {
            // The array grows to twice its size or to end, whichever is larger. From 256, a write
            // ending at 300 gives 512; one ending at 1000 gives 1000.
            data = Arrays.copyOf(data, Math.max(data.length * 2, end));
        }
        System.arraycopy(b, off, data, (int) offset, len);
        // A write inside the content never shrinks size. A write past size leaves whatever the
        // array held in the gap.
        size = Math.max(size, end);
        return end;
    }

    /**
     * Reads up to len bytes from offset.
     *
     * @return The number of bytes read, or -1 at the end.
     */
    public int read(long offset, byte[] b, int off, int len) throws DB2Exception
    {
        if (offset >= size)
        {
            return -1;
        }
        // Near the end fewer bytes come back. For example, size 10, offset 8, len 5 reads 2.
        int count = (int) Math.min(len, size - offset);
        System.arraycopy(data, (int) offset, b, off, count);
        return count;
    }

    /**
     * Writes one byte at offset, growing the buffer as needed.
     */
    public void write(long offset, byte b) throws DB2Exception
    {
        write(offset, new byte[] {b}, 0, 1);
    }

    public void clear() throws DB2Exception
    {
        // The array is kept, so later writes reuse its capacity; reads stop at size.
        size = 0;
    }

    /**
     * Cuts the buffer to length bytes.
     */
    public void truncate(long length) throws DB2Exception
    {
        // Only shortens; a larger length leaves size as it is.
        size = (int) Math.min(size, length);
    }

    public byte byteAt(long offset)
    {
        // Not checked against size, so past size it returns whatever the array holds.
        return data[(int) offset];
    }

    /**
     * Appends what stream holds at offset.
     */
    public void writeStream(long offset, java.io.InputStream stream) throws java.io.IOException, DB2Exception
    {
        // Reads the whole stream into memory before writing.
        byte[] bytes = stream.readAllBytes();
        write(offset, bytes, 0, bytes.length);
    }

    /**
     * @return A stream of the bytes held now.
     */
    public java.io.InputStream getInputStream()
    {
        // ByteArrayInputStream reads the array without copying it. A later write that does not
        // grow the array shows through; one that grows it leaves the stream on the old array.
        return new java.io.ByteArrayInputStream(data, 0, size);
    }
}
