/*
 * Sends parameters of fourteen SQL types through a PreparedStatement, then reads them back with
 * getObject. Each value must come back equal in both value and Java class, and a row of typed
 * nulls must read as null. Other tests check that an unset parameter is refused with driver error
 * code 6011. They also check update counts from prepared and plain batches, and that a failing
 * batch entry raises BatchUpdateException with the counts so far.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class PreparedStatementTest
{
    @Test
    void parametersOfEveryTypeAndNullsRoundTrip() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE PS_TYPES (ID INTEGER, S SMALLINT, B BIGINT, R REAL, D DOUBLE,"
                + " DC DECIMAL(9,2), C CHAR(4), V VARCHAR(20), L LONG VARCHAR, CB CHAR(2) FOR BIT DATA,"
                + " VB VARCHAR(8) FOR BIT DATA, DT DATE, TM TIME, TS TIMESTAMP)");
            PreparedStatement insert = c.prepareStatement(
                "INSERT INTO PS_TYPES VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Holds the value expected back from column i at index i-1. Column 7 is set to "ab"
            // but expected as "ab  ", because CHAR(4) pads with blanks.
            Object[] values = {42, -3, Long.MIN_VALUE, 1.5f, -2.75, new BigDecimal("-123.45"), "ab  ", "naïve",
                "long text", new byte[] {1, 2}, new byte[] {3, 4, 5}, Date.valueOf("2023-12-31"),
                Time.valueOf("23:59:58"), Timestamp.valueOf("2023-12-31 23:59:58.123456")};
            insert.setInt(1, 42);
            insert.setShort(2, (short) -3);
            insert.setLong(3, Long.MIN_VALUE);
            insert.setFloat(4, 1.5f);
            insert.setDouble(5, -2.75);
            insert.setBigDecimal(6, (BigDecimal) values[5]);
            insert.setString(7, "ab");
            insert.setString(8, "naïve");
            insert.setObject(9, "long text");
            insert.setBytes(10, (byte[]) values[9]);
            insert.setBytes(11, (byte[]) values[10]);
            insert.setDate(12, (Date) values[11]);
            insert.setTime(13, (Time) values[12]);
            insert.setTimestamp(14, (Timestamp) values[13]);
            assertEquals(1, insert.executeUpdate());
            // types[i-1] is the null type for column i; the loop starts at 2, so ID keeps its
            // value 43.
            int[] types = {Types.INTEGER, Types.SMALLINT, Types.BIGINT, Types.REAL, Types.DOUBLE, Types.DECIMAL,
                Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.BINARY, Types.VARBINARY, Types.DATE, Types.TIME,
                Types.TIMESTAMP};
            insert.setInt(1, 43);
            for (int i = 2; i <= types.length; i++)
            {
                insert.setNull(i, types[i - 1]);
            }
            assertEquals(1, insert.executeUpdate());
            PreparedStatement query = c.prepareStatement("SELECT * FROM PS_TYPES WHERE ID = ?");
            // Statement metadata is read before the query has run.
            assertEquals("DC", query.getMetaData().getColumnName(6));
            query.setInt(1, 42);
            ResultSet rs = query.executeQuery();
            assertTrue(rs.next());
            for (int i = 1; i <= values.length; i++)
            {
                Object value = rs.getObject(i);
                // Arrays are compared by content.
                if (value instanceof byte[])
                {
                    assertArrayEquals((byte[]) values[i - 1], (byte[]) value);
                }
                else
                {
                    // assertEquals also compares classes, so SMALLINT must come back as Integer to
                    // equal -3, REAL as Float, BIGINT as Long and DOUBLE as Double.
                    assertEquals(values[i - 1], value, "column " + i);
                }
            }
            assertFalse(rs.next());
            query.setInt(1, 43);
            rs = query.executeQuery();
            assertTrue(rs.next());
            for (int i = 2; i <= values.length; i++)
            {
                assertNull(rs.getObject(i), "column " + i);
            }
        }
    }

    @Test
    void unsetParameterIsRefused() throws Exception
    {
        try (Connection c = StandInServer.connect())
        {
            PreparedStatement ps = c.prepareStatement("VALUES CAST(? AS INTEGER)");
            SQLException e = assertThrows(SQLException.class, ps::executeQuery);
            assertEquals(6011, e.getErrorCode());
        }
    }

    @Test
    void batchesReturnCounts() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE PS_BATCH (I INTEGER, V VARCHAR(10))");
            PreparedStatement ps = c.prepareStatement("INSERT INTO PS_BATCH VALUES (?, ?)");
            for (int i = 0; i < 3; i++)
            {
                ps.setInt(1, i);
                ps.setString(2, "v" + i);
                ps.addBatch();
            }
            assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
            s.addBatch("INSERT INTO PS_BATCH VALUES (10, 'x')");
            s.addBatch("UPDATE PS_BATCH SET V = 'y' WHERE I < 2");
            s.addBatch("DELETE FROM PS_BATCH WHERE I = 99");
            // The update matches I = 0 and 1, so its count is 2; no row has I = 99, so the
            // delete's count is 0.
            assertArrayEquals(new int[] {1, 2, 0}, s.executeBatch());
        }
    }

    @Test
    void failingBatchEntryGivesBatchUpdateException() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE PS_FAIL (I INTEGER PRIMARY KEY)");
            s.addBatch("INSERT INTO PS_FAIL VALUES (1)");
            s.addBatch("INSERT INTO PS_FAIL VALUES (1)");
            BatchUpdateException e = assertThrows(BatchUpdateException.class, s::executeBatch);
            // The first insert succeeds (1), and the duplicate key gives -3,
            // Statement.EXECUTE_FAILED. 23505 is the standard SQLSTATE for a unique constraint
            // violation.
            assertArrayEquals(new int[] {1, -3}, e.getUpdateCounts());
            assertEquals("23505", e.getSQLState());
        }
    }
}
