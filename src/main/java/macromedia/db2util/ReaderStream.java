/*
 * Reads characters from a Reader in blocks of up to 4095 and hands out their UTF-8 encoding one
 * byte at a time, refilling only after the byte buffer has been used up.
 */
package macromedia.db2util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The characters of a reader as a stream of their UTF-8 bytes.
 */
public class ReaderStream extends InputStream
{
    private final Reader reader;
    private final char[] chars = new char[4096];
    private byte[] bytes = new byte[0];
    private int pos;

    public ReaderStream(Reader reader)
    {
        this.reader = reader;
    }

    @Override
    public int read() throws IOException
    {
        while (pos == bytes.length)
        {
            // One slot of the array is kept free, so the low half of a surrogate pair split at the
            // block's end still fits.
            int n = reader.read(chars, 0, chars.length - 1);
            if (n == -1)
            {
                return -1;
            }
            // The pair is kept in one block so it encodes as a single four-byte sequence; a lone
            // half would be replaced during encoding.
            if (Character.isHighSurrogate(chars[n - 1]))
            {
                int next = reader.read();
                if (next != -1)
                {
                    chars[n++] = (char) next;
                }
            }
            bytes = new String(chars, 0, n).getBytes(StandardCharsets.UTF_8);
            pos = 0;
        }
        // The mask returns values from 0 to 255, keeping -1 for the end of input.
        return bytes[pos++] & 0xFF;
    }
}
