package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.DrdaLittleEndianReader;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * The stand-in server always answers QTDSQLASC, so here a socket plays a server that sends replies
 * the test builds: its numbers in reply data are in the order its TYPDEFNAM in ACCRDBRM names.
 */
class LittleEndianTest
{
    @Test
    void replyNumbersInTheServersByteOrder() throws Exception
    {
        // The test runs once with QTDSQLASC and once with QTDSQLX86. Only the TYPDEFNAM and the
        // order of the numbers in the reply data change.
        for (boolean x86 : new boolean[] {false, true})
        {
            byte[] replies = replies(x86);
            // Port 0 picks a free port. A backlog of 1 suffices, since the driver opens one
            // connection.
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
            {
                // The fake server answers on its own thread while the driver connects on this one.
                new Thread(() -> answer(server, replies)).start();
                try (Connection c = DriverManager.getConnection("jdbc:macromedia:db2://localhost:"
                        + server.getLocalPort() + ";DatabaseName=testdb", "app", "secret");
                     Statement s = c.createStatement())
                {
                    DRDASession session = ((DB2ImplConnection) ((BaseConnection) c).impl).session;
                    // The TYPDEFNAM sent in ACCRDBRM decides which reader class the session uses.
                    assertEquals(x86, session.reader instanceof DrdaLittleEndianReader);
                    // The replies go straight from the failed DELETE to the query, with nothing
                    // for a commit in between, so auto-commit is turned off first.
                    c.setAutoCommit(false);

                    SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("DELETE FROM T"));
                    // The SQL code, SQLSTATE and the APP.T token all come from the SQLCARD, whose
                    // numbers are in the server's byte order.
                    assertEquals(-204, e.getErrorCode());
                    assertEquals("42704", e.getSQLState());
                    assertTrue(e.getMessage().contains("APP.T"), e.getMessage());

                    try (ResultSet rs = s.executeQuery("SELECT S, I, B FROM T"))
                    {
                        assertTrue(rs.next());
                        assertEquals(-2, rs.getShort("S"));
                        // Every byte of 0x12345678 differs, so any wrong order gives another
                        // number. -2 read backwards would be -257.
                        assertEquals(0x12345678, rs.getInt("I"));
                        // -9000000000 needs more than 32 bits, so all 8 bytes of the order are
                        // checked.
                        assertEquals(-9000000000L, rs.getLong("B"));
                        assertFalse(rs.next());
                    }

                    DrdaDataBuffer rows = new DrdaDataBuffer();
                    // 33023 is 0x80FF. Read in the wrong order it would be 65408, and read signed
                    // it would be -32513, so both order and sign are checked.
                    rows.write(0, number(x86, 33023, 2), 0, 2);
                    assertEquals(33023, session.newRowReader(rows, 2).readUnsignedShort());
                }
            }
        }
    }

    /**
     * The login replies, an SQLCARD with an error, then a query's description and one row of
     * SMALLINT, INTEGER and BIGINT; ENDQRYRM's severity 4 is a DDM number, big-endian either way.
     */
    private static byte[] replies(boolean x86)
    {
        // TYPDEFNAM goes in EBCDIC, like the other DDM character fields here.
        String typdef = x86 ? "QTDSQLX86" : "QTDSQLASC";
        byte[] tokens = "APP.T".getBytes(StandardCharsets.UTF_8);
        // The chains come in the order the driver reads them: login, database access, the DELETE's
        // SQLCARD, then the query. The row holds -2, 0x12345678 and -9000000000 in the server's
        // order.
        return bytes(
            chain(object(0x1443, object(0x1147, ebcdic("QDB2/NT64"))), object(0x14AC)),
            chain(object(0x1219, object(0x1149, 0, 0), object(0x11A4, 0)),
                object(0x2201, object(0x1149, 0, 0), object(0x002F, ebcdic(typdef)))),
            chain(object(0x2408, 0, number(x86, -204, 4), "42704SQLNQ1F0", 0, new byte[8], number(x86, 0, 4),
                new byte[23], number(x86, 0, 2), number(x86, tokens.length, 2), tokens, number(x86, 0, 2), 0xFF)),
            chain(object(0x2411, 0xFF, 0xFF, number(x86, 3, 2),
                    column(x86, 501, 2, "S"), column(x86, 497, 4, "I"), column(x86, 493, 8, "B")),
                object(0x2205, object(0x1149, 0, 0)),
                object(0x241A, 12, 0x76, 0xD0, 0x05, 0, 2, 0x03, 0, 4, 0x17, 0, 8),
                object(0x241B, 0xFF, 0, 0, number(x86, -2, 2), 0, number(x86, 0x12345678, 4),
                    0, number(x86, -9000000000L, 8)),
                object(0x220B, object(0x1149, 0, 4))));
    }

    /** A column of an SQLDARD: precision, scale, length, SQL type, CCSID, then its name. */
    private static byte[] column(boolean x86, int sqlType, int length, String name)
    {
        byte[] none = number(x86, 0, 2);
        // The 8-byte length and the 2-byte fields follow the server's order, like the other
        // numbers in reply data.
        return bytes(new byte[4], number(x86, length, 8), number(x86, sqlType, 2), none,
            0, none, number(x86, 1, 2), name, none, none, none, none, none, 0xFF, 0xFF);
    }

    private static byte[] number(boolean x86, long value, int size)
    {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++)
        {
            // Byte i holds bits 8i to 8i+7. x86 puts it at position i, otherwise at size-1-i. So
            // 0x1234 in 2 bytes is 34 12 for x86 and 12 34 otherwise.
            b[x86 ? i : size - 1 - i] = (byte) (value >> 8 * i);
        }
        return b;
    }

    private static byte[] ebcdic(String s)
    {
        return s.getBytes(Charset.forName("IBM500"));
    }

    /** A DDM object: length and code point, big-endian, then its parts. */
    private static byte[] object(int codePoint, Object... parts)
    {
        byte[] body = bytes(parts);
        // The length counts its own 2 bytes and the code point, so a 3-byte body gives length 7.
        return bytes(number(false, body.length + 4, 2), number(false, codePoint, 2), body);
    }

    /** One DSS for each object, each chained to the next but the last. */
    private static byte[] chain(byte[]... objects)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < objects.length; i++)
        {
            // Each DSS header is the length including its 6 header bytes, 0xD0, 0x42 when chained
            // to the next or 0x02 for the last, then the 2-byte correlation id 1.
            out.writeBytes(bytes(number(false, objects[i].length + 6, 2), 0xD0,
                i < objects.length - 1 ? 0x42 : 0x02, 0, 1, objects[i]));
        }
        return out.toByteArray();
    }

    /** Byte arrays, single bytes (Integer) and UTF-8 text (String), one after the other. */
    private static byte[] bytes(Object... parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts)
        {
            if (part instanceof Integer)
            {
                // write(int) keeps only the low 8 bits, so 0xFF becomes one byte.
                out.write((Integer) part);
            }
            else
            {
                // Strings become UTF-8, so EBCDIC text must be passed as bytes from ebcdic().
                out.writeBytes(part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part);
            }
        }
        return out.toByteArray();
    }

    /** Sends every reply at once, then reads the requests until the driver closes the socket. */
    private static void answer(ServerSocket server, byte[] replies)
    {
        try (Socket socket = server.accept())
        {
            // All replies are written before any request is read; the driver reads each one when
            // it needs it.
            socket.getOutputStream().write(replies);
            // shutdownOutput ends the stream, so a driver that reads past the last reply sees end
            // of stream instead of waiting.
            socket.shutdownOutput();
            // Requests are read and dropped so the driver's writes never block on a full socket
            // buffer.
            socket.getInputStream().transferTo(OutputStream.nullOutputStream());
        }
        catch (IOException e)
        {
            // the driver reports what went wrong
        }
    }
}
