/*
 * Declares the reads a value holder uses to rebuild itself: single values, runs of bytes and chars
 * filled into caller arrays, and a stream or reader.
 */
package macromedia.jdbc.db2base;

import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Where a value holder reads its serialized form back from.
 */
public interface BaseDataInput
{
    boolean readBoolean() throws SQLException;

    byte readByte() throws SQLException;

    long readLong() throws SQLException;

    void readBytes(byte[] bytes, int offset, int count) throws SQLException;

    void readChars(char[] chars, int offset, int count) throws SQLException;

    InputStream readStream() throws SQLException;

    Reader getReader() throws SQLException;
}
