package macromedia.jdbc.db2base;

import java.nio.charset.Charset;

/**
 * Chooses the character encoding of the data a connection exchanges with the server.
 */
public abstract class EncodingSelector
{
    /**
     * @return A charset name the Java runtime accepts.
     */
    public abstract String getEncodingName();

    public Charset getCharset()
    {
        return Charset.forName(getEncodingName());
    }
}
