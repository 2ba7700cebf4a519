package macromedia.jdbc.db2.data;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BinaryDataValue;
import macromedia.jdbc.db2base.DateValue;

public class TimestampData extends BinaryDataValue implements ColumnData {

    private static String revision = "$Revision: #5 $";

	/**
	 * Index n holds 10 to the power n-1, so powersOfTen[10 - d] scales a d-digit fraction up to
	 * nanoseconds: "123" with d = 3 gives 123 * powersOfTen[7] = 123000000.
	 */
	static final int[] powersOfTen = {
		0,	                //unused
		1,					//10 ^ 0
		10,					//10 ^ 1
		100,				//10 ^ 2
		1000,				//10 ^ 3
		10000,				//10 ^ 4
		100000,				//10 ^ 5
		1000000,			//10 ^ 6
		10000000,			//10 ^ 7
		100000000,			//10 ^ 8
		1000000000};		//10 ^ 9
	private char[] charBuffer;

	public TimestampData(BaseConnection connection) {
		super(connection, 153, 32);
		charBuffer = ConversionTables.DEFAULT_CHARS;
	}
	
	public void flush() throws SQLException {
	}
	
	// Put the timestamp back into a "yyyy-mm-dd hh:mm:ss.nnnnnnnnn" format.
	private final String toTimestampString() throws SQLException {
		byte[] bytes = buffer;
		// The buffer grows only when it is shorter than length; the string is built from the first
		// length characters.
		if (charBuffer.length < length) {
			charBuffer = new char[length];
		}
		
		// Separators are rewritten as '-', ' ', ':' and '.', so this text has the JDBC escape
		// layout even when the stored bytes use DB2's '-' and '.' separators.
		charBuffer[0] = (char) (bytes[0] & 0xf | '0');
		charBuffer[1] = (char) (bytes[1] & 0xf | '0');
		charBuffer[2] = (char) (bytes[2] & 0xf | '0');
		charBuffer[3] = (char) (bytes[3] & 0xf | '0');
		charBuffer[4] = '-';
		charBuffer[5] = (char) (bytes[5] & 0xf | '0');
		charBuffer[6] = (char) (bytes[6] & 0xf | '0');
		charBuffer[7] = '-';
		charBuffer[8] = (char) (bytes[8] & 0xf | '0');
		charBuffer[9] = (char) (bytes[9] & 0xf | '0');
		charBuffer[10] = ' ';
		charBuffer[11] = (char) (bytes[11] & 0xf | '0');
		charBuffer[12] = (char) (bytes[12] & 0xf | '0');
		charBuffer[13] = ':';
		charBuffer[14] = (char) (bytes[14] & 0xf | '0');
		charBuffer[15] = (char) (bytes[15] & 0xf | '0');
		charBuffer[16] = ':';
		charBuffer[17] = (char) (bytes[17] & 0xf | '0');
		charBuffer[18] = (char) (bytes[18] & 0xf | '0');
		if (length > 19) {
			charBuffer[19] = '.';
			for (int ii = 20; ii < length; ii++) {
				charBuffer[ii] = (char) (bytes[ii] & 0xf | '0');
			}
		}
		
		return new String(charBuffer, 0, length);
	}

	public static final DateValue parseTimestamp(Calendar cal, byte[] bytes, int offset, int length) throws SQLException {
		int ii = offset;
		// Only the low nibble of each byte is used, so ASCII digits (0x30-0x39) and EBCDIC digits
		// (0xF0-0xF9) decode alike, and separators are skipped by position rather than checked.
		int year = (bytes[ii++] & 0x0f) * 1000 + (bytes[ii++] & 0x0f) * 100 + (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // yyyy
		ii++; // skip the '-'
		int month = (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // mm
		ii++; // skip the '-'
		int day = (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // dd
		ii++; // skip separator
		int hours = (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // hh
		ii++; // skip separator
		int minutes = (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // mm
		ii++; // skip separator
		int seconds = (bytes[ii++] & 0x0f) * 10 + (bytes[ii++] & 0x0f); // ss
		
		int nanos = 0;
		// The fraction starts at offset 20, so length - 20 is the number of fraction digits; a
		// 20-byte value ending in '.' and a 19-byte value both leave nanos at 0.
		length -= 20;

		if (length > 0) { // Parse the fractional digits left-to-right.
			ii++; // skip '.'
			nanos = bytes[ii++] & 0x0f;
			for (int nn = 1; nn < length; nn++)
				nanos = nanos * 10 + (bytes[ii++] & 0x0f);

			// Now, add zeros to the right
			if (length < 9)
				nanos *= powersOfTen[10 - length];
		}

		if (cal == null) return new DateValue(year, month - 1, day, hours, minutes, seconds, nanos, null);
		
		cal.clear();
		cal.set(year, month - 1, day, hours, minutes, seconds);
        return new DateValue(cal, nanos);
	}

	private final Timestamp buildTimestamp(Calendar cal) throws SQLException {
		byte[] bytes = buffer;
		int year = (bytes[0] & 0x0f) * 1000 + (bytes[1] & 0x0f) * 100 + (bytes[2] & 0x0f) * 10 + (bytes[3] & 0x0f); // yyyy
		int month = (bytes[5] & 0x0f) * 10 + (bytes[6] & 0x0f); // mm
		int day = (bytes[8] & 0x0f) * 10 + (bytes[9] & 0x0f); // dd
		int hours = (bytes[11] & 0x0f) * 10 + (bytes[12] & 0x0f); // hh
		int minutes = (bytes[14] & 0x0f) * 10 + (bytes[15] & 0x0f); // mm
		int seconds = (bytes[17] & 0x0f) * 10 + (bytes[18] & 0x0f); // ss
		int nanos = 0;
		int length = this.length - 20;

		if (length > 0) { // Parse up to 9 fractional digits left-to-right.
			nanos = bytes[20] & 0x0f;
			// At most nine digits are read, stopping at index 29, so a longer value is truncated
			// to nanosecond precision.
			for (int ii = 21; ((ii < this.length) && (ii < 29)); ii++)
				nanos = nanos * 10 + (bytes[ii] & 0x0f);

			// Now, add zeros to the right
			if (length < 9)
				nanos *= powersOfTen[10 - length];
		}

		if (cal == null) {
			// Without a Calendar, the deprecated field constructor reads the fields in the JVM
			// default time zone; it takes years since 1900 and a zero-based month.
			Timestamp result = new Timestamp(year - 1900, month - 1, day, hours, minutes, seconds, nanos);
			return result;
		}

        // clear() keeps fields left over from an earlier use of cal, such as milliseconds, out of
        // the result; the set fields are then read in cal's time zone.
        cal.clear();
        cal.set(year, month - 1, day, hours, minutes, seconds);
        // The millisecond constructor drops sub-millisecond precision, so setNanos afterwards
        // restores the full fraction from the bytes.
        Timestamp result = new Timestamp(cal.getTimeInMillis());
		result.setNanos(nanos);
		return result;
	}

    private final Date buildDate(Calendar cal) {
        byte[] bytes = buffer;
		int year = (bytes[0] & 0x0f) * 1000 + (bytes[1] & 0x0f) * 100 + (bytes[2] & 0x0f) * 10 + (bytes[3] & 0x0f); // yyyy
		int month = (bytes[5] & 0x0f) * 10 + (bytes[6] & 0x0f); // mm
		int day = (bytes[8] & 0x0f) * 10 + (bytes[9] & 0x0f); // dd

        if (cal == null) return new Date(year - 1900, month - 1, day);
        
        // After clear() the time-of-day fields are zero, so the Date is midnight of that day in
        // cal's time zone.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return new Date(cal.getTimeInMillis());
	}

    private final Time buildTime(Calendar cal) {
        byte[] bytes = buffer;
		int hours = (bytes[11] & 0x0f) * 10 + (bytes[12] & 0x0f); // hh
		int minutes = (bytes[14] & 0x0f) * 10 + (bytes[15] & 0x0f); // mm
		int seconds = (bytes[17] & 0x0f) * 10 + (bytes[18] & 0x0f); // ss

        if (cal == null) return new Time(hours, minutes, seconds);
        
        // After clear() the date part stays at the epoch day, 1970-01-01, in cal's time zone.
        cal.clear();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        return new Time(cal.getTimeInMillis());
    }

	
	// Write a timestamp as a sequence of bytes.
	// Return the number of bytes written.
	public static final int writeTimestamp(DateValue value, byte[] bytes, int pos, int maxLength) {
		return formatTimestampBytes(value.getYear(), value.getMonth() + 1,
				value.getDay(), value.getHour(), value.getMinute(), value.getSecond(),
				value.getNanos(), bytes, pos, maxLength);
    }

	
	// set the value of this holder from a java.sql.Timestamp
	private final void setTimestamp(Timestamp timestamp) throws SQLException {
		// Capacity is raised to 29 bytes first so that formatTimestampBytes writes all nine
		// fraction digits.
		length = 29;
		if (buffer.length < length)
			buffer = new byte[length];
        int year = timestamp.getYear() + 1900;
        // Only years 0 to 9999 fit the four-digit field; any other year is rejected with error
        // 6024 instead of writing non-digit bytes.
        if ((year < 0) || (year > 9999))
            throw connection.impl.exceptions.createException(6024,
                                                          timestamp.toString());

		length = formatTimestampBytes(year, timestamp.getMonth() + 1,
				timestamp.getDate(), timestamp.getHours(), timestamp.getMinutes(),
                                      timestamp.getSeconds(), timestamp.getNanos(), buffer, 0, buffer.length);
	}

	
	// Format a canonical, 29-byte DB2 TIMESTAMP as a sequence of bytes.
	// Format is: yyyy-mm-dd-hh.mm.ss.nnnnnnnnn
	// We'll use a fractional-seconds field appropriate to the length of the
	// passed byte array. 20 bytes for the seconds, 9 for the fraction.
	// Return the number of bytes written.
	private static int formatTimestampBytes(int theYear, int theMonth, int theDay,
            int theHours, int theMinutes, int theSeconds, int theNanos, byte[] bytes, int pos, int maxLength) {
		// Truncate fractional second on the right.
		int maxFractionalSeconds = 29 - 20;
		// Writing stops early when maxLength is below 29: with maxLength 23 only three fraction
		// digits are written, and 23 is returned.
		int actualLength = 20 + maxFractionalSeconds;
		if (maxLength < actualLength) {
			actualLength = maxLength;
			maxFractionalSeconds = actualLength - 20;
		}
		int ii = pos;
		bytes[ii++] = (byte) (theYear / 1000 | 0x30); // yyyy
		int lastThreeDigits = theYear % 1000;
		bytes[ii++] = (byte) (lastThreeDigits / 100 | 0x30);
		int lastTwoDigits = lastThreeDigits % 100;
		bytes[ii++] = (byte) (lastTwoDigits / 10 | 0x30);
		int lastDigit = lastTwoDigits % 10;
		bytes[ii++] = (byte) (lastDigit | 0x30);
		// Written in DB2's yyyy-mm-dd-hh.mm.ss form; the readers in this class accept either
		// separator style because they skip separators by position.
		bytes[ii++] = '-'; // dashes
		bytes[ii++] = ConversionTables.tensDigits[theMonth]; // mm
		bytes[ii++] = ConversionTables.onesDigits[theMonth];
		bytes[ii++] = '-';
		bytes[ii++] = ConversionTables.tensDigits[theDay]; // dd
		bytes[ii++] = ConversionTables.onesDigits[theDay];
		bytes[ii++] = '-'; // separator
		bytes[ii++] = ConversionTables.tensDigits[theHours]; // hh
		bytes[ii++] = ConversionTables.onesDigits[theHours];
		bytes[ii++] = '.';
		bytes[ii++] = ConversionTables.tensDigits[theMinutes]; // mm
		bytes[ii++] = ConversionTables.onesDigits[theMinutes];
		bytes[ii++] = '.';
		bytes[ii++] = ConversionTables.tensDigits[theSeconds]; // ss
		bytes[ii++] = ConversionTables.onesDigits[theSeconds];
		bytes[ii++] = '.'; // separator

		if (maxFractionalSeconds > 0) {
			int divisor = powersOfTen[maxFractionalSeconds];
			// The nanoseconds are cut down to maxFractionalSeconds digits: with three digits, divisor
			// is 100 and nanosDivisor is 1000000, so 123456789 becomes 123, written as '1', '2',
			// '3'.
			int nanosDivisor = 100000000 / divisor;
			int fraction = theNanos / nanosDivisor; // truncated to maxFractionalSeconds digits
			for (ii = 0; ii < maxFractionalSeconds; ii++) {
				// A leading zero in the fraction, such as 5 in a three-digit field, must be
				// written as '0', or the digits after it would shift left.
				if (fraction < divisor) {
					bytes[pos + 20 + ii] = '0'; // nanoseconds
				}
				else {
					bytes[pos + 20 + ii] = (byte) ((fraction / divisor) | 0x30);
					fraction %= divisor;
				}
				divisor /= 10;
			}
		}
		return actualLength;
	}	// end of formatTimestampBytes

        @Override
        public DateValue getDateValue(int maxLength, Calendar cal, ConversionContext exceptions) throws SQLException {
            if (isNull) return null;
            else
                return parseTimestamp(cal, buffer, 0, length);
        }

	@Override
	public Timestamp getTimestamp(Calendar cal, ConversionContext exceptions) throws SQLException {
            if (isNull) return null;
            else
                return buildTimestamp(cal);
        }

	@Override
	public Date getDate(int maxLength, Calendar cal, ConversionContext exceptions) throws SQLException {
            if (isNull) return null;
            else
                return buildDate(cal);
        }

	@Override
	public Time getTime(int maxLength, Calendar cal, ConversionContext exceptions) throws SQLException {
            if (isNull) return null;
            else
                return buildTime(cal);
        }

	@Override
	public Object getObject() throws SQLException {
            if (isNull) return null;
            else
                return buildTimestamp(null);
        }

	@Override
	public final String getString(int maxLength, ConversionContext exceptions) throws SQLException {
            if (isNull)
                return null;
            else
                return toTimestampString();
	}

    // Return a copy of the raw bytes, truncated to maxWidth unless it is -1
	@Override
	public byte[] getBytes(int maxWidth, ConversionContext exceptions)
			throws SQLException {
		if (isNull)
			return null;
		// A maxWidth of -1, or one at least as large as length, returns the whole value.
		int outputLength = ((maxWidth == -1) || (maxWidth >= length)) ? length : maxWidth;
		byte[] result = new byte[outputLength];
		System.arraycopy(buffer, 0, result, 0, outputLength);
		return result;
	}

	// ************************************************************************
	// SetValue methods
	// These methods are the inverse of the class's internal representation.
	// Generally accept Java types and convert them to DB2 TIMESTAMPs.
	// ************************************************************************

	// Set the data portion of the BaseData object to the value in "object".
	// This method accepts Timestamp, DateValue and byte[] objects.
	// A String in JDBC escape form, yyyy-mm-dd hh:mm:ss[.f...], is taken as the Timestamp it names.
	@Override
	public final void setValue(int jdbcType, Object o) throws SQLException {
		// Any conversion cached from the previous value is dropped so that it is not returned for
		// the new one.
		hasCachedValue = false;
		cachedValue = null;
		if (o == null) {
			isNull = true;
		}
		else {
			isNull = false;
			if (o instanceof String) {
				o = Timestamp.valueOf((String) o);
			}
			if (o instanceof Timestamp) {
				setTimestamp((Timestamp) o);
			}
            else if (o instanceof DateValue) {
                DateValue value = (DateValue) o;
                int year = value.getYear();
                if ((year < 0) || (year > 9999))
                    throw connection.impl.exceptions.createException(6024,
                                                                  Integer.toString(year));

        		// The buffer is not grown here, so the number of fraction digits written
        		// depends on its current capacity: 29 or more bytes keep all nine.
        		length = formatTimestampBytes(year, value.getMonth() + 1,
				value.getDay(), value.getHour(), value.getMinute(), value.getSecond(),
				value.getNanos(), buffer, 0, buffer.length);
            } else { // assume it's bytes
				byte[] b = (byte[]) o;
				if (b.length > buffer.length) {
					buffer = new byte[b.length];
				}
				// The caller's array is copied, so later changes to it do not alter this value;
				// the buffer only ever grows, and length marks how much of it is valid.
				System.arraycopy(b, 0, buffer, 0, b.length);
				length = b.length;
			}
		}
	}

	public final BaseData copy() throws SQLException {
		TimestampData result = new TimestampData(connection);
		result.isNull = isNull;
		if (! isNull) {
			result.buffer = new byte[buffer.length];
			// The copy keeps the source's buffer capacity, but only the valid length bytes are
			// copied.
			System.arraycopy(buffer, 0, result.buffer, 0, length);
			result.length = length;
		}
		return result;
	}

	public void readRowData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
			throws SQLException, DB2Exception {
		length = columnInfo.readBytes(buffer, 0, context.length);
	}

	public void readParameterData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
			throws SQLException, DB2Exception {
            // type code 37: the value arrives as character bytes
            if (context.typeDescriptor.typeCode == 37) {
            // For type code 37 the bytes are kept as read, in character form.
            length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);
			
		// optimization to reduce garbage
			if (context.queryDescriptor.getCachedRow() != this) {
				byte[] b = buffer;
				// When the buffer is exactly length bytes, the buffer itself is passed on rather
				// than a copy.
				if (b.length != length) {
					b = new byte[length];
					System.arraycopy(buffer, 0, b, 0, length);
				}
				context.queryDescriptor.setValue(b);
			}
		}
		else {
			DateValue value = context.typeDescriptor.readDateValue(columnInfo, context);
            length = writeTimestamp(value, buffer, 0, buffer.length);
			// optimization to reduce garbage
			if (context.queryDescriptor.getCachedRow() != this) {
                context.queryDescriptor.setValue(value);
			}
		}
	}

    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter,
                                         DRDAContext context) throws SQLException, DB2Exception {
		byte[] bytes = buffer;
		if (!DataTypeUtil.skipsParameter(parameter, isNull)) {
            // type codes 36 and 37 take the raw bytes, other types a parsed date value
            if ((37 == context.typeDescriptor.typeCode) ||
                (36 == context.typeDescriptor.typeCode))
                context.typeDescriptor.writeBytes(
                        out,
                        parameter,
					context,
					bytes,
					0,
					length);
            else {
                // Any other target type is sent as a DateValue parsed from the stored bytes.
                DateValue value = parseTimestamp(null, bytes, 0, length);
                context.typeDescriptor.writeValue(out, parameter, context, value);
            }
		}
	}

	public final int getLength() throws SQLException {
		return length;
	}

	public final int load(CharsetConverter source) throws SQLException {
		// Nothing is read from source; the value is already held in bytes.
		return length;
	}

	public final boolean isRewindable() {
		return false;
	}

	public void setNull(boolean isNull) throws SQLException {
		// Only false is accepted here; a null value is set with setValue(jdbcType, null).
		if (isNull)
			throw DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
	}

	// Return true if this supports the specified conversion.
	@Override
	public final boolean supportsType(int type) {
		return (type == super.type) || (type == 13);
	}
}
