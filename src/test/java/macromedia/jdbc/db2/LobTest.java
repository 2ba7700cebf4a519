/*
 * Writes large objects through every JDBC setter and reads them back through every getter: byte
 * arrays, strings, streams, Blob and Clob objects, and nulls. It also checks the 1-based offset,
 * position and length arithmetic, the errors for out-of-range offsets and refused streams, and
 * that a refused request adds no row. The second test works below the JDBC surface. It builds
 * BlobData and DRDAContext value holders from the connection's implementation object to check
 * truncation, and that a Blob or Clob the application set comes back unchanged. The first test
 * creates table LOBS, so it needs a database where that table does not yet exist.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.jupiter.api.Test;

import macromedia.jdbc.db2.data.BlobData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;

class LobTest
{
    private static byte[] bytes(int length)
    {
        byte[] bytes = new byte[length];
        new java.util.Random(length).nextBytes(bytes);
        return bytes;
    }

    /**
     * Appends a phrase holding a non-ASCII character plus the running length until the builder is
     * long enough, then cuts to exactly length chars. For example, the first piece is "large
     * object é 0 " (17 chars), so the next number appended is 17.
     */
    private static String text(int length)
    {
        StringBuilder text = new StringBuilder();
        while (text.length() < length)
        {
            text.append("large object é ").append(text.length()).append(' ');
        }
        return text.substring(0, length);
    }

    @Test
    void blobsAndClobsWrittenAndReadBack() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE LOBS (ID INTEGER, B BLOB(1M), C CLOB(1M))");
            // Both sizes exceed 40020, so the offsets used by the slice and position checks below
            // fall inside the values.
            byte[] big = bytes(70000);
            String bigText = text(50000);
            PreparedStatement insert = c.prepareStatement("INSERT INTO LOBS VALUES (?, ?, ?)");
            insert.setInt(1, 1);
            insert.setBytes(2, big);
            insert.setString(3, bigText);
            assertEquals(1, insert.executeUpdate());
            insert.setInt(1, 2);
            // Row 2 uses streams given without a length, and row 3 uses nulls typed as BLOB and
            // CLOB.
            insert.setBinaryStream(2, new ByteArrayInputStream(bytes(10)));
            insert.setCharacterStream(3, new StringReader("small"));
            assertEquals(1, insert.executeUpdate());
            insert.setInt(1, 3);
            insert.setNull(2, Types.BLOB);
            insert.setNull(3, Types.CLOB);
            assertEquals(1, insert.executeUpdate());

            ResultSet rs = s.executeQuery("SELECT ID, B, C FROM LOBS ORDER BY ID");
            assertTrue(rs.next());
            Blob blob = rs.getBlob(2);
            Clob clob = rs.getClob(3);
            assertEquals(big.length, blob.length());
            assertArrayEquals(big, blob.getBytes(1, big.length));
            // Blob offsets are 1-based, so position 40001 with 10 bytes matches the 0-based slice
            // 40000 to 40010.
            assertArrayEquals(java.util.Arrays.copyOfRange(big, 40000, 40010), blob.getBytes(40001, 10));
            assertArrayEquals(big, rs.getBinaryStream(2).readAllBytes());
            // position returns the 1-based start of the 20-byte pattern, searching from position
            // 1; its first match is expected at 40001.
            assertEquals(40001, blob.position(java.util.Arrays.copyOfRange(big, 40000, 40020), 1));
            assertEquals(bigText.length(), clob.length());
            assertEquals(bigText, rs.getString(3));
            assertEquals(bigText.substring(40000, 40010), clob.getSubString(40001, 10));
            // indexOf is 0-based and Clob.position is 1-based, hence the +1; comparing with
            // indexOf avoids hard-coding where the first "é 4" falls in the generated text.
            assertEquals(bigText.indexOf("é 4") + 1, clob.position("é 4", 1));
            try (Reader reader = rs.getCharacterStream(3))
            {
                char[] chars = new char[bigText.length()];
                // A Reader returns 0 for a zero-length read, so the sum equals the full length
                // only if a single read delivers all 50000 chars.
                assertEquals(bigText.length(), reader.read(chars, 0, chars.length) + reader.read(chars, 0, 0));
            }

            assertTrue(rs.next());
            assertArrayEquals(bytes(10), rs.getBytes(2));
            // getObject on a CLOB column must return a Clob for the cast to succeed.
            assertEquals(5, ((Clob) rs.getObject(3)).length());
            assertEquals("small", rs.getClob(3).getSubString(1, 5));
            assertEquals("small", new String(rs.getAsciiStream(3).readAllBytes()));

            assertTrue(rs.next());
            // A SQL NULL LOB comes back as a null Blob, and wasNull reports it.
            assertNull(rs.getBlob(2));
            assertTrue(rs.wasNull());
            assertNull(rs.getString(3));
            assertFalse(rs.next());

            // The Blob from row 1 is still read after the result set has passed its last row. An
            // offset of length+2 lies past the value and must fail with driver error code 6070.
            SQLException past = assertThrows(SQLException.class, () -> blob.getBytes(big.length + 2, 1));
            assertEquals(6070, past.getErrorCode());

            insert.setInt(1, 4); // a Blob, a Clob and an ASCII stream as parameters
            insert.setBlob(2, blob);
            insert.setClob(3, clob);
            assertEquals(1, insert.executeUpdate());
            insert.setInt(1, 5);
            insert.setBytes(2, new byte[0]);
            insert.setAsciiStream(3, new ByteArrayInputStream(new byte[] {'a', (byte) 0xE9}));
            assertEquals(1, insert.executeUpdate());
            rs = s.executeQuery("SELECT B, C FROM LOBS WHERE ID >= 4 ORDER BY ID");
            assertTrue(rs.next());
            assertArrayEquals(big, rs.getBytes(1));
            assertEquals(bigText, rs.getClob(2).getSubString(1, bigText.length()));
            assertTrue(rs.next());
            assertEquals(0, rs.getBlob(1).length());
            assertEquals("a\u00e9", rs.getString(2));

            insert.setUnicodeStream(3, new ByteArrayInputStream(new byte[] {'u'}), 1);
            assertThrows(SQLException.class, insert::executeUpdate); // UTF-8 streams are refused, the request dropped
            rs = s.executeQuery("SELECT COUNT(*) FROM LOBS");
            assertTrue(rs.next());
            // Five rows mean IDs 1 to 5 only; the refused Unicode-stream insert added nothing.
            assertEquals(5, rs.getInt(1));

            // Of the stored B values, only row 2 has length 10: rows 1 and 4 hold 70000 bytes, row
            // 5 holds 0, and row 3 is null. So the query yields exactly ID 2.
            PreparedStatement query = c.prepareStatement("SELECT ID FROM LOBS WHERE LENGTH(B) = LENGTH(CAST(? AS BLOB(1M)))");
            query.setBinaryStream(1, new ByteArrayInputStream(bytes(10))); // a large object in a query
            rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));

            // Filtering on ID = 1 gives one row, which carries the two constant columns.
            rs = s.executeQuery("SELECT CAST('abc' AS VARCHAR(5)), X'0102' FROM LOBS WHERE ID = 1");
            assertTrue(rs.next()); // the stream getters on character and binary columns
            assertEquals("abc", new String(rs.getAsciiStream(1).readAllBytes()));
            assertEquals('a', rs.getCharacterStream(1).read());
            assertArrayEquals(new byte[] {1, 2}, rs.getBinaryStream(2).readAllBytes());
        }
    }

    /**
     * Builds value holders straight from the driver's internals, so c must be a BaseConnection
     * whose impl is a DB2ImplConnection.
     */
    @Test
    void lobsOfParameterHolders() throws Exception
    {
        try (Connection c = StandInServer.connect())
        {
            DB2ImplConnection impl = (DB2ImplConnection) ((BaseConnection) c).impl;
            BlobData data = new BlobData((BaseConnection) c, impl.session);
            data.setValue(2, new byte[] {1, 2, 3, 4}); // bytes held by the value itself
            Blob blob = data.getBlob((BaseConnection) c, impl.exceptions);
            // After truncation to 2, asking for 4 bytes from position 1 returns just the 2 that
            // remain, not an error.
            blob.truncate(2);
            assertEquals(2, blob.length());
            assertArrayEquals(new byte[] {1, 2}, blob.getBytes(1, 4));
            // a Blob or Clob that the application set is given back as it is
            DRDAContext column = new DRDAContext(impl.session, (Utf8Encoding) null);
            column.selectType(0xCF); // CLOB, as a parameter set with setClob
            BaseData holder = (BaseData) column.typeDescriptor.createValue(column);
            holder.setValue(20, new SerialClob("abc".toCharArray()));
            // The SerialClob holds "abc", so the Clob handed back, with null connection and
            // exceptions arguments, still has length 3.
            assertEquals(3, holder.getClob(null, null).length());
            column.selectType(0xC9); // BLOB
            holder = (BaseData) column.typeDescriptor.createValue(column);
            holder.setValue(19, new SerialBlob(new byte[] {1, 2}));
            assertEquals(2, holder.getBlob(null, null).length());
        }
    }
}
