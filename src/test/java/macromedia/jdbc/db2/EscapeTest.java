/*
 * Checks how JDBC escapes in SQL text are translated: date and time literals, scalar functions,
 * outer joins, LIKE escape characters and procedure calls, either run against StandInServer or
 * compared through nativeSQL. It also checks that escapes inside quoted text are left alone, that
 * turning escape processing off sends the text as written, and that malformed escapes fail with
 * error 6030.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class EscapeTest
{
    @Test
    void escapesAreTranslatedAndRun() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE ES_T (ID INT, D DATE, T TIME, TS TIMESTAMP, V VARCHAR(20))");
            // The two trailing blanks in V are kept, and the LENGTH check below depends on them.
            s.executeUpdate("INSERT INTO ES_T VALUES (1, {d '2024-02-29'}, {t '13:45:07'}, "
                + "{ts '2024-02-29 13:45:07.5'}, 'a_b  ')");
            try (PreparedStatement p = c.prepareStatement("INSERT INTO ES_T VALUES (?, {d '2024-03-01'}, "
                + "{t '01:02:03'}, {ts '2024-03-01 01:02:03'}, NULL)"))
            {
                p.setInt(1, 2);
                assertEquals(1, p.executeUpdate());
            }
            ResultSet r = s.executeQuery("SELECT D, T, TS, {fn IFNULL(V, 'none')}, {fn LENGTH(V)}, "
                + "{fn SUBSTRING(V, 1, 2)}, {fn CURDATE()}, {fn EXTRACT(YEAR FROM D)}, "
                + "{fn CONVERT('12', SQL_INTEGER)} FROM ES_T ORDER BY ID");
            assertTrue(r.next());
            assertEquals(Date.valueOf("2024-02-29"), r.getDate(1));
            assertEquals(Time.valueOf("13:45:07"), r.getTime(2));
            assertEquals(Timestamp.valueOf("2024-02-29 13:45:07.5"), r.getTimestamp(3));
            assertEquals("a_b  ", r.getString(4));
            // LENGTH of the five-character value gives 3, so the two trailing blanks are not
            // counted.
            assertEquals(3, r.getInt(5));
            assertEquals("a_", r.getString(6));
            // CURDATE must equal the JVM's current date, so the server's date has to match the
            // JVM's date.
            assertEquals(Date.valueOf(LocalDate.now()), r.getDate(7));
            assertEquals(2024, r.getInt(8));
            assertEquals(12, r.getInt(9));
            assertTrue(r.next());
            assertEquals(Timestamp.valueOf("2024-03-01 01:02:03"), r.getTimestamp(3));
            assertEquals("none", r.getString(4));
            r.close();

            // The Java string gives the pattern a\_% with a single backslash as the escape, so the
            // underscore matches only itself. Row 1 has no row with ID 0 to join, so its b.ID is
            // NULL. Row 2 passes through IS NULL and joins to row 1.
            r = s.executeQuery("SELECT a.ID, b.ID FROM {oj ES_T a LEFT OUTER JOIN ES_T b ON a.ID = b.ID + 1} "
                + "WHERE a.V LIKE 'a\\_%' {escape '\\'} OR a.V IS NULL ORDER BY a.ID");
            assertTrue(r.next());
            assertEquals(0, r.getInt(2));
            assertTrue(r.wasNull());
            assertTrue(r.next());
            assertEquals(1, r.getInt(2));
            r.close();

            s.executeUpdate("CREATE PROCEDURE ES_GC() LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL "
                + "EXTERNAL NAME 'java.lang.System.gc'");
            s.executeUpdate("{call ES_GC}");

            // Escapes inside quoted strings and quoted names are left alone.
            String quoted = "SELECT '{fn LENGTH(''a'')}' AS \"{oj}\" FROM ES_T WHERE ID = 1";
            assertEquals(quoted, c.nativeSQL(quoted));
            r = s.executeQuery(quoted);
            assertTrue(r.next());
            // The doubled quote inside the literal stands for one quote, so the value reads back
            // with single quotes around a.
            assertEquals("{fn LENGTH('a')}", r.getString(1));
            assertEquals("{oj}", r.getMetaData().getColumnName(1));
            r.close();

            // With escape processing off the text goes as written; the stand-in reads this escape itself.
            String add = "SELECT {fn TIMESTAMPADD(SQL_TSI_DAY, 1, TS)} FROM ES_T WHERE ID = 2";
            // With escape processing on, this escape is translated into a form StandInServer
            // refuses.
            assertThrows(SQLException.class, () -> s.executeQuery(add));
            s.setEscapeProcessing(false);
            r = s.executeQuery(add);
            assertTrue(r.next());
            assertEquals(Timestamp.valueOf("2024-03-02 01:02:03"), r.getTimestamp(1));
            r.close();
        }
    }

    @Test
    void extractOfAnExpressionWithBlanks() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            // The translation must keep the whole expression CURRENT DATE after FROM, not only its
            // first word, for the year to come out.
            ResultSet r = s.executeQuery("VALUES {fn EXTRACT(YEAR FROM CURRENT DATE)}");
            assertTrue(r.next());
            assertEquals(LocalDate.now().getYear(), r.getInt(1));
            r.close();
        }
    }

    @Test
    void translationsTheStandInDoesNotRun() throws Exception
    {
        try (Connection c = StandInServer.connect())
        {
            // A count of weeks becomes days times seven, so 2 weeks gives (2 * 7) DAYS. An
            // interval without the SQL_TSI_ prefix is passed through as the unit itself, giving
            // (3)MONTHS.
            assertEquals("SELECT TIMESTAMP(TIMESTAMP_ISO(TS)) + (2 * 7) DAYS, "
                + "TIMESTAMP(TIMESTAMP_ISO(TS)) + (3)MONTHS FROM T",
                c.nativeSQL("SELECT {fn TIMESTAMPADD(SQL_TSI_WEEK, 2, TS)}, {fn TIMESTAMPADD(MONTHS, 3, TS)} FROM T"));
            // Both timestamps are wrapped in TIMESTAMP(TIMESTAMP_ISO(...)), and B is taken from A.
            assertEquals("VALUES ABS(TIMESTAMPDIFF( 16, CHAR( (TIMESTAMP(TIMESTAMP_ISO(A))"
                + "-TIMESTAMP(TIMESTAMP_ISO(B))))))", c.nativeSQL("VALUES {fn TIMESTAMPDIFF(SQL_TSI_DAY, A, B)}"));
            // ATAN2 swaps its two arguments, CHAR becomes CHR, CONVERT becomes CAST, and POSITION
            // becomes POSSTR. A nested escape is translated too. A timestamp literal without a
            // fraction is written in the dotted form with a .0 fraction.
            assertEquals("VALUES CHR(65), CAST(X AS DECIMAL(10,2)), ATAN2(2,1), LEFT(V, 2), UCASE(LTRIM(V)), "
                + "TIMESTAMP(CURRENT TIMESTAMP), POSSTR(V, 'a'), '2024-02-29-13.45.07.0'",
                c.nativeSQL("VALUES {fn CHAR(65)}, {fn CONVERT(X, SQL_DECIMAL(10,2))}, {fn ATAN2(1, 2)}, "
                + "{fn LEFT(V, 2)}, {fn UCASE({fn LTRIM(V)})}, {fn NOW()}, {fn POSITION(V, 'a')}, "
                + "{ts '2024-02-29 13:45:07'}"));
            assertEquals("CALL p(?, ?)", c.nativeSQL("{call p(?, ?)}"));
            assertEquals("? = CALL f(?)", c.nativeSQL("{? = call f(?)}"));
        }
    }

    @Test
    void malformedEscapesAreRefused() throws Exception
    {
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
        {
            // The cases are an unclosed brace, an unknown keyword, a date without its day, EXTRACT
            // without FROM, and a call without its closing parenthesis.
            for (String sql : new String[] {"VALUES {fn LENGTH('a')", "VALUES {xy 1}", "VALUES {d '2024-02'}",
                "VALUES {fn EXTRACT(YEAR)}", "{call p(?}"})
            {
                SQLException e = assertThrows(SQLException.class, () -> c.nativeSQL(sql), sql);
                assertEquals(6030, e.getErrorCode());
            }
            // A time without seconds counts as malformed, and the message quotes the whole escape,
            // braces included.
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("VALUES {t '12:00'}"));
            assertEquals("The escape {t '12:00'} is not valid.", e.getMessage());
        }
    }
}
