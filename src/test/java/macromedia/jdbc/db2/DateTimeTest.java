/*
 * Checks that DATE, TIME and TIMESTAMP columns written to StandInServer read back through getDate,
 * getTime, getTimestamp, getString and getObject, first for a row of values and then for a row of
 * NULLs. A second test parses the server's dotted text form of a timestamp with TimestampData and
 * writes it back.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import macromedia.jdbc.db2.data.TimestampData;
import macromedia.jdbc.db2base.DateValue;

class DateTimeTest
{
    @Test
    void dateTimeAndTimestampColumnsReadBack() throws Exception
    {
        try (Connection c = StandInServer.connect();
            Statement s = c.createStatement())
        {
            try
            {
                // The table may be left over from an earlier run, so it is dropped first; the
                // error from dropping a table that is absent is ignored, which lets CREATE TABLE
                // succeed either way.
                s.executeUpdate("DROP TABLE DT_TEST");
            }
            catch (java.sql.SQLException e)
            {
                // not there yet
            }
            s.executeUpdate("CREATE TABLE DT_TEST (ID INT, D DATE, T TIME, TS TIMESTAMP)");
            s.executeUpdate("INSERT INTO DT_TEST VALUES (1, DATE('2024-02-29'), TIME('13:45:07'), "
                + "TIMESTAMP('2024-02-29 13:45:07.123456'))");
            s.executeUpdate("INSERT INTO DT_TEST VALUES (2, NULL, NULL, NULL)");

            try (ResultSet r = s.executeQuery("SELECT D, T, TS FROM DT_TEST ORDER BY ID"))
            {
                assertTrue(r.next());
                assertEquals(Date.valueOf("2024-02-29"), r.getDate(1));
                assertFalse(r.wasNull());
                // getString gives the JDBC text form with dashes and colons, not the server's
                // dotted form that the second test parses.
                assertEquals("2024-02-29", r.getString(1));
                assertEquals(Date.valueOf("2024-02-29"), r.getObject(1));
                assertEquals(Time.valueOf("13:45:07"), r.getTime(2));
                assertEquals("13:45:07", r.getString(2));
                assertEquals(Time.valueOf("13:45:07"), r.getObject(2));
                Timestamp ts = Timestamp.valueOf("2024-02-29 13:45:07.123456");
                assertEquals(ts, r.getTimestamp(3));
                assertEquals("2024-02-29 13:45:07.123456", r.getString(3));
                assertEquals(ts, r.getObject(3));
                // getDate on a TIMESTAMP column keeps the date and drops the time of day.
                assertEquals(Date.valueOf("2024-02-29"), r.getDate(3));

                assertTrue(r.next());
                assertNull(r.getDate(1));
                assertTrue(r.wasNull());
                assertNull(r.getTime(2));
                assertTrue(r.wasNull());
                assertNull(r.getTimestamp(3));
                assertTrue(r.wasNull());
                // A NULL timestamp gives null from getString, and a NULL date gives null from
                // getObject.
                assertNull(r.getString(3));
                assertNull(r.getObject(1));
                assertFalse(r.next());
            }
            s.executeUpdate("DROP TABLE DT_TEST");
        }
    }

    @Test
    void timestampTextFormParsesWithItsFraction() throws Exception
    {
        byte[] text = "2024-02-29-13.45.07.000120".getBytes("US-ASCII");
        DateValue value = TimestampData.parseTimestamp(null, text, 0, text.length);
        assertEquals(2024, value.getYear());
        // getMonth counts from zero, so the second month of the year reads back as 1.
        assertEquals(1, value.getMonth());
        assertEquals(29, value.getDay());
        assertEquals(13, value.getHour());
        assertEquals(45, value.getMinute());
        assertEquals(7, value.getSecond());
        // The six fraction digits are microseconds: 000120 is 120 microseconds, and 120 times 1000
        // gives 120000 nanoseconds.
        assertEquals(120000, value.getNanos());
        byte[] written = new byte[26];
        // writeTimestamp returns the number of bytes it wrote, and those bytes equal the parsed
        // text, so parsing and writing undo each other for this form.
        assertEquals(26, TimestampData.writeTimestamp(value, written, 0, 26));
        assertArrayEquals(text, written);
    }
}
