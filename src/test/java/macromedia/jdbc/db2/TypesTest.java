package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.data.DB2DataTimestamp;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.DateValue;
import macromedia.jdbc.db2base.ResultHandler;

class TypesTest
{
    /**
     * Reads one value of a DRDA type from row bytes, through the session's type table, as the
     * result set does.
     */
    private static ResultHandler read(DRDASession session, int drdaType, int length, int precision, int scale,
        int... row) throws Exception
    {
        DRDAContext column = new DRDAContext(session, (Utf8Encoding) null);
        column.selectType(drdaType);
        column.length = length;
        column.precision = precision;
        column.scale = scale;
        column.setDataObject(column.typeDescriptor.createValue(column));
        return reread(session, column, row);
    }

    /** Reads the row bytes into the column's existing value object. */
    private static ResultHandler reread(DRDASession session, DRDAContext column, int... row) throws Exception
    {
        byte[] bytes = new byte[row.length];
        for (int i = 0; i < row.length; i++)
        {
            // Rows are given as ints so bytes such as 0xFF need no cast; the cast keeps the low 8
            // bits, turning 0xFF into -1.
            bytes[i] = (byte) row[i];
        }
        DrdaDataBuffer buffer = new DrdaDataBuffer();
        buffer.write(0, bytes, 0, bytes.length);
        column.dataObject.readRowData(null, session.newRowReader(buffer, bytes.length), column);
        return column.resultHandler;
    }

    /**
     * A null indicator byte, then one byte per character; characters above 0xFF would lose their
     * high bits.
     */
    private static int[] ascii(int nullIndicator, String text)
    {
        int[] row = new int[text.length() + 1];
        row[0] = nullIndicator;
        for (int i = 0; i < text.length(); i++)
        {
            row[i + 1] = text.charAt(i);
        }
        return row;
    }

    @Test
    @SuppressWarnings("deprecation")
    void nullableColumnsReadTheirOwnNullIndicator() throws Exception
    {
        try (Connection c = StandInServer.connect();
            Statement s = c.createStatement())
        {
            // ORDER BY I DESC reads the row with I = 1 first. In the row with I = 0, every NULLIF
            // gives NULL.
            try (ResultSet r = s.executeQuery("SELECT CAST(NULLIF(D, 0) AS DECIMAL(5,3)), NULLIF(I, 0),"
                + " NULLIF(D, 0) FROM (VALUES (1, -12.349E0), (0, 0E0)) AS T(I, D) ORDER BY I DESC"))
            {
                assertTrue(r.next());
                // a nullable DECIMAL cuts the digits beyond the scale asked for
                assertEquals(new BigDecimal("-12.34"), r.getBigDecimal(1, 2));
                assertEquals(1, r.getObject(2));
                assertEquals(-12.349, r.getObject(3));
                assertTrue(r.next());
                assertNull(r.getBigDecimal(1, 2));
                assertNull(r.getObject(2));
                assertNull(r.getObject(3));
                assertTrue(r.wasNull());
            }
        }
    }

    @Test
    void typesTheStandInCannotSendReadFromRowBytes() throws Exception
    {
        try (Connection c = StandInServer.connect())
        {
            DRDASession session = ((DB2ImplConnection) ((BaseConnection) c).impl).session;
            // The first byte 0x00 is the null indicator and the value byte 0x01 follows; a lone
            // 0xFF below reads as null.
            ResultHandler value = read(session, 0xBF, 1, 0, 0, 0x00, 0x01);
            assertEquals(Boolean.TRUE, value.getObject());
            assertTrue(value.getBoolean(null));
            assertEquals(1, value.getInt(null));
            value = read(session, 0xBF, 1, 0, 0, 0xFF);
            assertTrue(value.isNull());
            assertNull(value.getObject());
            assertFalse(read(session, 0xBE, 1, 0, 0, 0x00).getBoolean(null));
            // GRAPHIC(3) and VARGRAPHIC(5) in UTF-16; the length counts characters
            assertEquals("a\u00e9\u4e2d", read(session, 0x37, 3, 0, 0, 0, 0, 0x61, 0, 0xE9, 0x4E, 0x2D).getString(-1, null));
            // After the null indicator comes a 2-byte character count of 2, then 4 bytes; 5 is
            // only the maximum.
            assertEquals("\u4e2dx", read(session, 0x38, 5, 0, 0, 0, 2, 0x4E, 0x2D, 0, 0x78).getObject());
            // TIMESTAMP WITH TIME ZONE: its fraction, its zone, and a value set from a Timestamp
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // 32 is the length of the text: 19 for the date and time, 7 for .123456 and 6 for the
            // zone.
            value = read(session, 0xB7, 32, 0, 0, ascii(0, "2024-02-29-13.45.07.123456+05:30"));
            assertEquals("2024-02-29 13:45:07.123456+05:30", value.getString(-1, null));
            DateValue time = ((DB2DataTimestamp) value).getDateValue(-1, utc, null);
            // 13:45 at +05:30 is 08:15 in UTC.
            assertEquals(8, time.getHour());
            assertEquals(15, time.getMinute());
            assertEquals(123456000, time.getNanos());
            value = read(session, 0xB7, 25, 0, 0, ascii(0, "2024-02-29-13.45.07-01:00"));
            // 13:45 at -01:00 is 14:45 in UTC, and having no fraction gives 0 nanos.
            assertEquals(14, ((DB2DataTimestamp) value).getDateValue(-1, utc, null).getHour());
            assertEquals(0, ((DB2DataTimestamp) value).getDateValue(-1, utc, null).getNanos());
            ((DB2DataTimestamp) value).setValue(117, Timestamp.valueOf("2024-02-29 13:45:07.5"));
            time = ((DB2DataTimestamp) value).getDateValue(-1, null, null);
            assertEquals(2024, time.getYear());
            assertEquals(13, time.getHour());
            assertEquals(500000000, time.getNanos());
            // a value without a zone part is in the calendar's zone; a short buffer cuts the fraction
            ((DB2DataTimestamp) value).setValue(117, "2024-02-29-13.45.07.5");
            Calendar plusFive = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:00"));
            assertEquals(13, ((DB2DataTimestamp) value).getDateValue(-1, plusFive, null).getHour());
            byte[] shortForm = new byte[30];
            // Month 1 is February, as in Calendar. The 30 bytes hold 19 for the date and time,
            // ".123", a space and "+00:00", so only three digits of 123456789 remain.
            assertEquals(30, DB2DataTimestamp.encodeValue(new DateValue(2024, 1, 29, 13, 45, 7, 123456789, utc), shortForm, 0, 30, utc));
            assertEquals("2024-02-29-13.45.07.123 +00:00", new String(shortForm, "US-ASCII"));
            // DECFLOAT(34) -7.50 and DECFLOAT(16) 999E+3 (the declet 0x3FF holds 999 in the second)
            assertEquals(new BigDecimal("-7.50"), read(session, 0xBB, 16, 0, 0, 0, 0xA2, 0x07, 0x80, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0x03, 0xD0).getObject());
            assertEquals(new BigDecimal("999E+3"), read(session, 0xBA, 8, 0, 0, 0x22, 0x44, 0, 0, 0, 0, 0x03, 0xFF).getBigDecimal(null));
            // The leading byte 0xF8 has the sign bit set and the combination field 11110, which is
            // infinity in IEEE 754 decimal.
            assertTrue(Double.isInfinite(read(session, 0xBA, 8, 0, 0, 0xF8, 0, 0, 0, 0, 0, 0, 0).getDouble(null)));
            // an empty CLOB of single-byte characters: its length 0 stands for it in the row
            assertEquals("", read(session, 0xCA, 4, 0, 0, 0, 0, 0, 0).getString(-1, null));
            // ROWID: bit data of varying length
            assertArrayEquals(new byte[] {1, (byte) 0xFE, 3}, read(session, 0x1F, 40, 0, 0, 0, 0, 3, 1, 0xFE, 3).getBytes(-1, null));
            // zoned decimal(5,2): EBCDIC digits, the sign in the zone of the last one
            assertEquals(new BigDecimal("-123.45"), read(session, 0x11, 3, 5, 2, 0, 0xF1, 0xF2, 0xF3, 0xF4, 0xD5).getObject());
            assertEquals(new BigDecimal("12.34"), read(session, 0x10, 3, 4, 2, 0xF1, 0xF2, 0xF3, 0xC4).getBigDecimal(null));
            // NUMERIC CHAR(5): a number sent as its EBCDIC characters; an empty DBCLOB
            assertEquals("-1.50", read(session, 0x13, 5, 0, 0, 0, 0x60, 0xF1, 0x4B, 0xF5, 0xF0).getObject());
            assertEquals(new BigDecimal("12.5"), read(session, 0x12, 4, 0, 0, 0xF1, 0xF2, 0x4B, 0xF5).getBigDecimal(null));
            // A lone 0xFF null indicator with no data after it reads as NULL.
            assertNull(read(session, 0x13, 5, 0, 0, 0xFF).getObject());
            assertEquals("", read(session, 0xCC, 4, 0, 0, 0, 0, 0, 0).getString(-1, null));
            // a new row read into a value that load() converted drops the converted bytes
            for (int type : new int[] {0x30, 0x12})
            {
                DRDAContext column = new DRDAContext(session, (Utf8Encoding) null);
                column.selectType(type);
                column.length = 2;
                column.setDataObject(column.typeDescriptor.createValue(column));
                reread(session, column, 0xF1, 0xF2);
                // load reports the 2 bytes it converted.
                assertEquals(2, column.dataObject.load(session.asciiTable));
                reread(session, column, 0xF3, 0xF4);
                assertEquals(-1, column.dataObject.getLength());
            }
            // the adjusted lookup keeps the type 10 below the code
            DRDAContext adjusted = new DRDAContext(session, (Utf8Encoding) null);
            adjusted.selectTypeAdjusted(0x20, true);
            // 0x20 less 10 is 0x16.
            assertEquals(0x16, adjusted.typeDescriptor.typeCode);
        }
    }
}
