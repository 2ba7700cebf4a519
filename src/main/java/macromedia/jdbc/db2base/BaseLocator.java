package macromedia.jdbc.db2base;

import java.sql.SQLException;

/**
 * A large object value as a java.sql.Blob reads and writes it: bytes addressed by 1-based
 * positions.
 */
public abstract class BaseLocator
{
    protected ConversionContext exceptions;

    protected BaseLocator(ConversionContext exceptions)
    {
        this.exceptions = exceptions;
    }

    /**
     * @return The length the server declared for the value, or 0.
     */
    public abstract long getSourceLength();

    public abstract long getLength() throws SQLException;

    public abstract void close() throws SQLException;

    /**
     * Reads length bytes from the 1-based position into destination at offset.
     *
     * @return The number of bytes read.
     */
    public abstract int readBytes(byte[] destination, int offset, long position, int length) throws SQLException;

    /**
     * Writes length bytes of bytes from offset at the 1-based position.
     *
     * @return The number of bytes written.
     */
    public abstract int writeBytes(long position, byte[] bytes, int offset, int length) throws SQLException;

    public abstract boolean isUpdatable();

    /**
     * @return The 1-based position of pattern at or after start, or -1.
     */
    public abstract long indexOfPattern(byte[] pattern, long start) throws SQLException;

    public abstract void truncate(long length) throws SQLException;
}
