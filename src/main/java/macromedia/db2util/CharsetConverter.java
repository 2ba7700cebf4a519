package macromedia.db2util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.CoderResult;
import java.util.Arrays;

/**
 * Converts characters to and from the bytes of one character set.
 */
public class CharsetConverter
{
    public final Charset charset;

    public CharsetConverter(Charset charset)
    {
        this.charset = charset;
    }

    public int maxBytesPerChar()
    {
        // The encoder gives a float, for example 3.0 for UTF-8. It is rounded up so buffers sized
        // from it are never short.
        return (int) Math.ceil(charset.newEncoder().maxBytesPerChar());
    }

    /**
     * @return Whether a character may take more than one byte.
     */
    public boolean isMultiByte()
    {
        return maxBytesPerChar() > 1;
    }

    /**
     * Encodes count characters into bytes at offset.
     *
     * @return The number of bytes written.
     */
    public int convert(char[] chars, int start, int count, byte[] bytes, int offset) throws DB2Exception
    {
        // The wrapped buffer starts at position offset, so the count written is the position minus
        // offset.
        ByteBuffer out = ByteBuffer.wrap(bytes, offset, bytes.length - offset);
        CoderResult result = charset.newEncoder().onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .encode(CharBuffer.wrap(chars, start, count), out, true);
        // Overflow (bytes too short), malformed input and unmappable characters all raise 6024.
        // Bytes already encoded stay in the array.
        if (!result.isUnderflow())
        {
            throw new DB2Exception(6024, result.toString());
        }
        return out.position() - offset;
    }

    /**
     * @return The bytes of value.
     */
    public byte[] toBytes(String value) throws DB2Exception
    {
        return toBytes(value.toCharArray(), 0, value.length());
    }

    /**
     * @return The bytes of count characters from start.
     */
    public byte[] toBytes(char[] chars, int start, int count) throws DB2Exception
    {
        // Sized for the worst case and then trimmed. For example, "hello" in UTF-8 gets a 15-byte
        // buffer and a 5-byte result.
        byte[] bytes = new byte[count * maxBytesPerChar()];
        return Arrays.copyOf(bytes, convert(chars, start, count, bytes, 0));
    }

    /**
     * Decodes count bytes into characters at offset.
     *
     * @return The number of characters written.
     */
    public int convert(byte[] bytes, int start, int count, char[] chars, int offset)
    {
        CharBuffer out = CharBuffer.wrap(chars, offset, chars.length - offset);
        // Malformed or unmappable bytes become the replacement character, so decoding never
        // throws. When chars has too little room, the count is what fit.
        charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE)
            .decode(ByteBuffer.wrap(bytes, start, count), out, true);
        return out.position() - offset;
    }
}
