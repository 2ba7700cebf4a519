/*
 * Reads integer, floating, decimal and FOR BIT DATA columns back through typed getters, getString
 * and getObject, for one filled row and one all-NULL row. It checks range refusals on narrowing
 * getters, hex text for binary columns, and JDBC null conventions. The second test calls
 * DecimalConverter directly on packed-decimal bytes to check how sign nibbles and scale give a
 * BigDecimal.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import macromedia.db2util.DecimalConverter;

class NumericBinaryTest
{
    @Test
    void numbersAndBitDataReadBack() throws Exception
    {
        try (Connection c = StandInServer.connect();
             Statement s = c.createStatement())
        {
            // Dropping first lets the test run again on a database that still holds the table from
            // an earlier run.
            try
            {
                s.execute("DROP TABLE NB_TEST");
            }
            catch (SQLException e)
            {
                // not there yet
            }
            s.execute("CREATE TABLE NB_TEST (ID INT, B BIGINT, R REAL, D DOUBLE, DC DECIMAL(10,3),"
                + " CB CHAR(4) FOR BIT DATA, VB VARCHAR(8) FOR BIT DATA, LB LONG VARCHAR FOR BIT DATA)");
            s.execute("INSERT INTO NB_TEST VALUES (1, -9000000000, 1.5, -2.25e10, -1234567.891,"
                + " X'DEADBEEF', X'0102', X'00FF10')");
            s.execute("INSERT INTO NB_TEST VALUES (2, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");

            try (ResultSet rs = s.executeQuery("SELECT B, R, D, DC, CB, VB, LB FROM NB_TEST ORDER BY ID"))
            {
                assertTrue(rs.next());
                assertEquals(-9000000000L, rs.getLong(1));
                assertEquals(-9000000000L, rs.getObject(1));
                // a value beyond the narrower type is refused, not wrapped
                assertThrows(SQLException.class, () -> rs.getInt(1));
                assertThrows(SQLException.class, () -> rs.getShort(1));
                assertThrows(SQLException.class, () -> rs.getByte(1));
                assertEquals(1.5f, rs.getFloat(2));
                assertEquals(Float.valueOf(1.5f), rs.getObject(2));
                assertEquals(-2.25e10, rs.getDouble(3));
                assertEquals("-2.25E10", rs.getString(3));
                assertEquals(new BigDecimal("-1234567.891"), rs.getBigDecimal(4));
                assertEquals("-1234567.891", rs.getString(4));
                assertEquals(new BigDecimal("-1234567.891"), rs.getObject(4));
                assertFalse(rs.wasNull());
                assertArrayEquals(new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF}, rs.getBytes(5));
                // getString on a binary column gives the bytes as uppercase hex.
                assertEquals("DEADBEEF", rs.getString(5));
                assertArrayEquals(new byte[] {1, 2}, rs.getBytes(6));
                assertArrayEquals(new byte[] {0, (byte) 0xFF, 0x10}, (byte[]) rs.getObject(7));

                assertTrue(rs.next());
                // Row 2 stores NULL in every column, so each getObject is null and wasNull is set.
                for (int i = 1; i <= 7; i++)
                {
                    assertNull(rs.getObject(i));
                    assertTrue(rs.wasNull());
                }
                // A SQL NULL read as a primitive long gives 0, while getBigDecimal and getBytes
                // give null.
                assertEquals(0, rs.getLong(1));
                assertNull(rs.getBigDecimal(4));
                assertNull(rs.getBytes(6));
                assertFalse(rs.next());
            }
            s.execute("DROP TABLE NB_TEST");
        }
    }

    @Test
    void packedDecimalSignAndScale()
    {
        // In each call the third argument equals the array length and the last is the scale. For
        // example, {0x12, 0x3C} holds digits 1 2 3 and sign C, and scale 1 makes 12.3.
        DecimalConverter converter = new DecimalConverter();
        // digits 0 1 2 3 4, sign D (negative), scale 2
        assertEquals(new BigDecimal("-12.34"), converter.toBigDecimal(new byte[] {0x01, 0x23, 0x4D}, 0, 3, 2));
        // sign C and F are positive
        assertEquals(new BigDecimal("12.3"), converter.toBigDecimal(new byte[] {0x12, 0x3C}, 0, 2, 1));
        // The digits 1 2 3 with sign F and scale 0 give 123.
        assertEquals(new BigDecimal("123"), converter.toBigDecimal(new byte[] {0x12, 0x3F}, 0, 2, 0));
    }
}
