/*
 * Runs SQL through the driver against the Derby server and checks the results. One test checks
 * column metadata, value conversions and nulls. Another checks that a server error keeps its
 * SQLSTATE, vendor code and message. A third checks that 2000 rows come back complete and in
 * order, and that a result set closed early leaves its statement usable. The database lives as
 * long as the JVM, so each test creates a table of its own.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class StatementTest
{
    @Test
    void sqlValuesAndNullsReadBack() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE ST_TYPES (I INTEGER, S SMALLINT, C CHAR(5), V VARCHAR(20), L LONG VARCHAR)");
            // A single multi-row VALUES insert reports both rows.
            assertEquals(2, s.executeUpdate(
                "INSERT INTO ST_TYPES VALUES (-7, 12, 'ab', 'héllo', 'long text'), (NULL, NULL, NULL, NULL, NULL)"));
            // The null row is expected second, after -7, by the second next() below.
            ResultSet rs = s.executeQuery("SELECT * FROM ST_TYPES ORDER BY I");
            ResultSetMetaData md = rs.getMetaData();
            assertEquals(5, md.getColumnCount());
            assertEquals("V", md.getColumnName(4));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals(Types.CHAR, md.getColumnType(3));
            assertEquals(Types.LONGVARCHAR, md.getColumnType(5));
            assertTrue(rs.next());
            assertEquals(-7, rs.getInt("I"));
            // getObject on a SMALLINT column yields an Integer, so it equals the boxed 12.
            assertEquals(12, rs.getObject(2));
            // CHAR(5) pads 'ab' with three spaces to its declared length.
            assertEquals("ab   ", rs.getString("C"));
            // The non-ASCII é checks that characters survive the round trip unchanged.
            assertEquals("héllo", rs.getString(4));
            assertEquals("long text", rs.getObject("L"));
            // getString on an INTEGER column converts the number to its text.
            assertEquals("-7", rs.getString(1));
            assertTrue(rs.next());
            // getInt on SQL NULL gives 0; only wasNull() tells it apart from a real zero.
            assertEquals(0, rs.getInt(1));
            assertTrue(rs.wasNull());
            assertNull(rs.getString(4));
            assertNull(rs.getObject(2));
            assertFalse(rs.next());
            rs.close();
        }
    }

    @Test
    void serverErrorKeepsCodeAndState() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            // The driver must pass through the state and code the server reports, not replace
            // them.
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM NO_SUCH_TABLE"));
            assertEquals("42X05", e.getSQLState());
            assertEquals(-20001, e.getErrorCode());
            // The message is also the failure text, so a mismatch shows what was actually
            // received.
            assertTrue(e.getMessage().contains("NO_SUCH_TABLE"), e.getMessage());
        }
    }

    @Test
    void rowsSpanSeveralBlocksAndQueriesCloseEarly() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE ST_MANY (N INTEGER, T VARCHAR(40))");
            // The statement builds one INSERT of 2000 rows: (0, 'row') and then (i, 'row number
            // i') for i from 1 to 1999. The longest text, 'row number 1999', fits in VARCHAR(40).
            StringBuilder sql = new StringBuilder("INSERT INTO ST_MANY VALUES (0, 'row')");
            for (int i = 1; i < 2000; i++)
            {
                sql.append(", (").append(i).append(", 'row number ").append(i).append("')");
            }
            assertEquals(2000, s.executeUpdate(sql.toString()));
            // Only one row is read before closing, so the rest of the result is abandoned unread.
            // The same Statement must still run the next query.
            ResultSet first = s.executeQuery("SELECT N FROM ST_MANY");
            assertTrue(first.next());
            first.close();
            ResultSet rs = s.executeQuery("SELECT N, T FROM ST_MANY ORDER BY N");
            int count = 0;
            while (rs.next())
            {
                // ORDER BY N returns 0 to 1999 in order, so each value equals the running count.
                assertEquals(count++, rs.getInt(1));
            }
            assertEquals(2000, count);
        }
    }
}
