/*
 * Registers the public static methods of this class as Java procedures, then calls them through
 * CallableStatement. The calls check IN, OUT and INOUT values including a null OUT, stepping
 * through two dynamic result sets, and passing a procedure's own SQLState to the caller. Each test
 * creates its procedure under a fixed name, so it needs a database where that name is not yet
 * taken.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * Procedure calls; the stand-in server runs in this JVM, so the procedures are the methods below.
 */
public class ProcedureTest
{
    /**
     * Under PARAMETER STYLE JAVA, each OUT or INOUT parameter arrives as a one-element array, and
     * the method writes element 0. The INOUT amount arrives as 10.50 and leaves as 10.75.
     */
    public static void params(int in, String[] text, BigDecimal[] amount, Timestamp[] time, Integer[] none)
    {
        text[0] = "got " + in;
        amount[0] = amount[0].add(new BigDecimal("0.25"));
        time[0] = Timestamp.valueOf("2024-02-29 12:34:56.789");
        none[0] = null;
    }

    /**
     * jdbc:default:connection is the connection of the session that made the call. The result sets
     * left open in first and second come back to the caller in that order.
     */
    public static void twoResults(ResultSet[] first, ResultSet[] second) throws SQLException
    {
        Connection c = DriverManager.getConnection("jdbc:default:connection");
        first[0] = c.createStatement().executeQuery("VALUES (1, 'one'), (2, 'two')");
        second[0] = c.createStatement().executeQuery("VALUES 3");
    }

    public static void fails() throws SQLException
    {
        // The SQLState given here is what the caller's SQLException must carry.
        throw new SQLException("refused", "38777");
    }

    @Test
    void inOutAndInoutParameters() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE PROCEDURE PROC_PARAMS(IN A INTEGER, OUT B VARCHAR(20), INOUT C DECIMAL(9,2),"
                + " OUT D TIMESTAMP, OUT E INTEGER) LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL"
                + " EXTERNAL NAME 'macromedia.jdbc.db2.ProcedureTest.params'");
            CallableStatement call = c.prepareCall("{call PROC_PARAMS(?, ?, ?, ?, ?)}");
            call.setInt(1, 7);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setBigDecimal(3, new BigDecimal("10.50"));
            call.registerOutParameter(3, Types.DECIMAL);
            call.registerOutParameter(4, Types.TIMESTAMP);
            call.registerOutParameter(5, Types.INTEGER);
            // execute returns false because the call's first result is not a result set.
            assertFalse(call.execute());
            assertEquals("got 7", call.getString(2));
            assertEquals(new BigDecimal("10.75"), call.getBigDecimal(3));
            assertEquals(Timestamp.valueOf("2024-02-29 12:34:56.789"), call.getTimestamp(4));
            // E was set to null, so getInt gives 0, wasNull is true and getObject is null.
            assertEquals(0, call.getInt(5));
            assertTrue(call.wasNull());
            assertNull(call.getObject(5));
            assertFalse(call.getMoreResults());
        }
    }

    @Test
    void twoResultSets() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE PROCEDURE PROC_TWO() LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA"
                + " DYNAMIC RESULT SETS 2 EXTERNAL NAME 'macromedia.jdbc.db2.ProcedureTest.twoResults'");
            CallableStatement call = c.prepareCall("CALL PROC_TWO()");
            // True because PROC_TWO's first result is a result set.
            assertTrue(call.execute());
            ResultSet rs = call.getResultSet();
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals("two", rs.getString(2));
            assertFalse(rs.next());
            assertTrue(call.getMoreResults());
            rs = call.getResultSet();
            assertTrue(rs.next());
            assertEquals(3, rs.getInt(1));
            assertFalse(rs.next());
            // After the second result set nothing remains: getResultSet is null, and an update
            // count of -1 marks the end of results.
            assertFalse(call.getMoreResults());
            assertNull(call.getResultSet());
            assertEquals(-1, call.getUpdateCount());
        }
    }

    @Test
    void failingProcedureGivesTheServersSqlState() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE PROCEDURE PROC_FAILS() LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL"
                + " EXTERNAL NAME 'macromedia.jdbc.db2.ProcedureTest.fails'");
            // The escape syntax is accepted without parentheses for a procedure that takes no
            // arguments.
            CallableStatement call = c.prepareCall("{call PROC_FAILS}");
            SQLException e = assertThrows(SQLException.class, call::execute);
            assertEquals("38777", e.getSQLState());
        }
    }
}
