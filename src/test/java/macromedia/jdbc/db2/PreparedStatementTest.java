package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class PreparedStatementTest
{
    private static Connection connect() throws Exception
    {
        return DriverManager.getConnection(StandInServer.url(), StandInServer.USER, StandInServer.PASSWORD);
    }

    @Test
    void parametersAndNullsRoundTrip() throws Exception
    {
        try (Connection c = connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE PS_TYPES (I INTEGER, S SMALLINT, V VARCHAR(20))");
            PreparedStatement insert = c.prepareStatement("INSERT INTO PS_TYPES VALUES (?, ?, ?)");
            insert.setInt(1, 42);
            insert.setShort(2, (short) -3);
            insert.setString(3, "naïve");
            assertEquals(1, insert.executeUpdate());
            insert.setNull(1, Types.INTEGER);
            insert.setNull(2, Types.SMALLINT);
            insert.setNull(3, Types.VARCHAR);
            assertEquals(1, insert.executeUpdate());
            PreparedStatement query = c.prepareStatement("SELECT S, V FROM PS_TYPES WHERE I = ?");
            assertEquals("V", query.getMetaData().getColumnName(2));
            query.setInt(1, 42);
            ResultSet rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals(-3, rs.getShort(1));
            assertEquals("naïve", rs.getString(2));
            assertFalse(rs.next());
            ResultSet nulls = s.executeQuery("SELECT COUNT(*) FROM PS_TYPES WHERE I IS NULL AND V IS NULL");
            assertTrue(nulls.next());
            assertEquals(1, nulls.getInt(1));
        }
    }

    @Test
    void unsetParameterIsRefused() throws Exception
    {
        try (Connection c = connect())
        {
            PreparedStatement ps = c.prepareStatement("VALUES CAST(? AS INTEGER)");
            SQLException e = assertThrows(SQLException.class, ps::executeQuery);
            assertEquals(6011, e.getErrorCode());
        }
    }

    @Test
    void batchesReturnCounts() throws Exception
    {
        try (Connection c = connect(); Statement s = c.createStatement())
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
            assertArrayEquals(new int[] {1, 2, 0}, s.executeBatch());
        }
    }

    @Test
    void failingBatchEntryGivesBatchUpdateException() throws Exception
    {
        try (Connection c = connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE PS_FAIL (I INTEGER PRIMARY KEY)");
            s.addBatch("INSERT INTO PS_FAIL VALUES (1)");
            s.addBatch("INSERT INTO PS_FAIL VALUES (1)");
            BatchUpdateException e = assertThrows(BatchUpdateException.class, s::executeBatch);
            assertArrayEquals(new int[] {1, -3}, e.getUpdateCounts());
            assertEquals("23505", e.getSQLState());
        }
    }
}
