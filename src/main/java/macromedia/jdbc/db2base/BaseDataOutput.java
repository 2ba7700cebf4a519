/*
 * Declares the write operations a serializer calls, from single booleans, bytes and longs up to
 * array slices, byte streams and character readers, with every operation reporting failure as an
 * SQLException.
 */
package macromedia.jdbc.db2base;

import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Where a value holder writes its serialized form.
 */
public interface BaseDataOutput
{
    void writeBoolean(boolean value) throws SQLException;

    void writeByte(byte value) throws SQLException;

    void writeLong(long value) throws SQLException;

    void writeBytes(byte[] bytes, int offset, int count) throws SQLException;

    void writeChars(char[] chars, int offset, int count) throws SQLException;

    void writeStream(InputStream stream, boolean close) throws SQLException;

    void writeReader(Reader reader) throws SQLException;
}
