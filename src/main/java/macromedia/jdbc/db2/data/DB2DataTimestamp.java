/*
 * Holds a DB2 timestamp value as character bytes in the inherited buffer, laid out as
 * YYYY-MM-DD-HH.MM.SS with an optional fraction and an optional zone such as +HH:MM. Values arrive
 * through setValue (Timestamp, DateValue, String or raw bytes) or from the DRDA context in
 * readRowData and readParameterData. They leave as strings, bytes, java.sql Date or Time, or
 * DateValue objects. parseCalendar turns the bytes into a Calendar shifted into a target zone,
 * plus a nanosecond fraction, and encodeTimestamp performs the reverse into ASCII digits. Each
 * getter checks isNull before parsing, and the instance reuses charBuffer, defaultCalendar and
 * fractionHolder across calls.
 */
package macromedia.jdbc.db2.data;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BinaryDataValue;
import macromedia.jdbc.db2base.DateValue;

public class DB2DataTimestamp
  extends BinaryDataValue
  implements ColumnData
{
  private static String revision = "$Revision: #4 $";
  private DRDASession session;
  /**
   * Starts as ConversionTables.DEFAULT_CHARS and is replaced by a larger array when a value does
   * not fit, then reused for later calls.
   */
  private char[] charBuffer = ConversionTables.DEFAULT_CHARS;
  /**
   * Created once per instance; toSqlDate and toSqlTime parse into it when no calendar is given,
   * and its ZONE_OFFSET is the zone written by setFromValue and setFromTimestamp.
   */
  private Calendar defaultCalendar = Calendar.getInstance();
  /**
   * One-element out-parameter through which parseCalendar hands back the nanosecond fraction
   * beside the Calendar it returns.
   */
  private int[] fractionHolder = new int[1];
  /**
   * Boolean.parseBoolean makes a missing or non-true returnasobject property false, so getObject
   * returns the formatted string by default.
   */
  private boolean returnAsObject;
  
  public DB2DataTimestamp(BaseConnection connection)
  {
    super(connection, 154, 255);
    session = ((DB2ImplConnection)connection.impl).session;
    returnAsObject = Boolean.parseBoolean(connection.impl.properties.getProperty("returnasobject"));
  }
  
  public void flush() throws SQLException {}
  
  /**
   * Decodes the first length bytes and overwrites indexes 10, 13 and 16, so YYYY-MM-DD-HH.MM.SS
   * reads as YYYY-MM-DD HH:MM:SS; the fraction and zone stay as stored.
   */
  private final String toFormattedString()
    throws SQLException
  {
      byte[] bytes = buffer;
      // Sized by the whole buffer rather than by length, so it can hold every byte the converter
      // may be given.
      if (charBuffer.length < bytes.length) {
        charBuffer = new char[bytes.length];
      }
      CharsetConverter converter;
      // EBCDIC digits carry 0xF in the high nibble
      if ((bytes[0] & 0xFFFFFFF0) == -16) {
        converter = session.ebcdicTable;
      } else {
        converter = session.asciiTable;
      }
      converter.convert(bytes, 0, length, charBuffer, 0);
      
      charBuffer[10] = ' ';
      charBuffer[13] = ':';
      charBuffer[16] = ':';
      
      return new String(charBuffer, 0, length);
  }
  
  /**
   * Reads fixed positions by the low nibble of each byte, which is the digit value for both ASCII
   * and EBCDIC digit codes. The given calendar is cleared and refilled, or a new one is made when
   * it is null. The nanosecond fraction goes to fractionOut[0].
   */
  public static Calendar parseCalendar(byte[] data, int offset, int byteCount, Calendar calendar, int[] fractionOut)
    throws SQLException
  {
    int fraction = 0;
    
    // Indexes 4, 7, 10, 13 and 16 hold separators and are skipped.
    int year = (data[(offset + 0)] & 0xF) * 1000 + (data[(offset + 1)] & 0xF) * 100 + (data[(offset + 2)] & 0xF) * 10 + (data[(offset + 3)] & 0xF);
    
    int month = (data[(offset + 5)] & 0xF) * 10 + (data[(offset + 6)] & 0xF);
    
    int day = (data[(offset + 8)] & 0xF) * 10 + (data[(offset + 9)] & 0xF);
    
    int hour = (data[(offset + 11)] & 0xF) * 10 + (data[(offset + 12)] & 0xF);
    
    int minute = (data[(offset + 14)] & 0xF) * 10 + (data[(offset + 15)] & 0xF);
    
    int second = (data[(offset + 17)] & 0xF) * 10 + (data[(offset + 18)] & 0xF);
    
    // find the start of the time zone part (' ', '+' or '-')
    int zoneStart = 19;
    for (; zoneStart < byteCount; zoneStart++)
    {
      byte current = data[(offset + zoneStart)];
      // 32, 43 and 45 are the ASCII codes of space, '+' and '-'; the date's hyphens lie before
      // index 19 and are never reached.
      if ((current == 32) || (current == 43) || (current == 45)) {
        break;
      }
    }
    // Index 19 is the separator before the fraction, so a zone found at 19 leaves fractionDigits
    // at -1 and no fraction is read.
    int fractionDigits = zoneStart - 20;
    // The fraction is read from offset 20 up to the zone start.
    if (fractionDigits > 0)
    {
      // Digits accumulate left to right: for 123456 the loop ends with 123456, and the scaling
      // below makes it 123456000 nanoseconds.
      fraction = data[(offset + 20)] & 0xF;
      for (int n = 21; n < zoneStart; n++) {
        fraction = fraction * 10 + (data[(offset + n)] & 0xF);
      }
      // Scales a short fraction up to nanoseconds; for example, 6 digits multiply by
      // powersOfTen[4] = 1000.
      if (fractionDigits < 9) {
        fraction *= powersOfTen[(10 - fractionDigits)];
      }
    }
    // A space may stand between the fraction and the zone's sign.
    if (data[zoneStart] == 32) {
      zoneStart++;
    }
    int zoneHours;
    int zoneMinutes;
    // The byte count from the sign to the end picks the zone layout: 5 bytes is read as sign, one
    // hour digit, separator and two minute digits; the final branch reads sign, two hour digits,
    // separator and two minute digits.
    if (byteCount - zoneStart == 1)
    {
      zoneHours = data[(zoneStart + 1)] & 0xF;
      
      zoneMinutes = 0;
    }
    else if (byteCount - zoneStart == 5)
    {
      zoneHours = data[(zoneStart + 1)] & 0xF;
      
      zoneMinutes = (data[(zoneStart + 3)] & 0xF) * 10 + (data[(zoneStart + 4)] & 0xF);
    }
    else
    {
      zoneHours = (data[(zoneStart + 1)] & 0xF) * 10 + (data[(zoneStart + 2)] & 0xF);
      
      zoneMinutes = (data[(zoneStart + 4)] & 0xF) * 10 + (data[(zoneStart + 5)] & 0xF);
    }
    // For -05:30 this gives 5 * 3600000 + 30 * 60000 = 19800000 ms, which the sign check below
    // negates to -19800000.
    int zoneOffset = zoneHours * 3600000 + zoneMinutes * 60 * 1000;
    if (data[zoneStart] == 45) {
      zoneOffset = -zoneOffset;
    }
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
    calendar.clear();
    // Calendar months are 0-based, hence month - 1; because clear() runs first, milliseconds stay
    // at zero and only the fraction carries sub-second precision.
    calendar.set(year, month - 1, day, hour, minute, second);
    
    // Field 15 is ZONE_OFFSET. The fields were set as if in the calendar's zone; adding its raw
    // offset and taking out the parsed one moves them to the same instant in the calendar's zone.
    int currentOffset = calendar.get(Calendar.ZONE_OFFSET);
    // A value without a zone part is taken to be in the calendar's zone.
    if (zoneStart >= byteCount) {
      zoneOffset = currentOffset;
    }
    // With the calendar at +01:00 (3600000) and a parsed -05:00 (-18000000), the fields move
    // forward 3600000 + 18000000 ms, six hours, so 10:00 at -05:00 reads 16:00.
    if (currentOffset != zoneOffset)
    {
      calendar.add(Calendar.MILLISECOND, currentOffset);
      calendar.add(Calendar.MILLISECOND, -zoneOffset);
    }
    fractionOut[0] = fraction;
    
    return calendar;
  }
  
  /**
   * Static form for callers that hold their own bytes; fractionOut needs at least one element,
   * because it is written by parseCalendar and then read here.
   */
  public static DateValue parseValue(byte[] data, int offset, int byteCount, Calendar calendar, int[] fractionOut)
    throws SQLException
  {
    return new DateValue(parseCalendar(data, offset, byteCount, calendar, fractionOut), fractionOut[0]);
  }
  
  /**
   * Passes the calendar straight on, so a null makes parseCalendar create a new Calendar for each
   * returned DateValue instead of reusing defaultCalendar.
   */
  private final DateValue toDateTimeValue(Calendar calendar)
    throws SQLException
  {
    return new DateValue(parseCalendar(buffer, 0, length, calendar, fractionHolder), fractionHolder[0]);
  }
  
  /**
   * Only the millisecond value is taken from the parsed calendar, so the shared defaultCalendar
   * can be reused; the nanosecond fraction is dropped.
   */
  private final Date toSqlDate(Calendar calendar)
    throws SQLException
  {
    if (calendar == null) {
      calendar = defaultCalendar;
    }
    Calendar parsed = parseCalendar(buffer, 0, length, calendar, fractionHolder);
    
    return new Date(parsed.getTimeInMillis());
  }
  
  /**
   * Works like toSqlDate; the Time is built from the full instant in milliseconds, date included,
   * and the fraction is dropped.
   */
  private final Time toSqlTime(Calendar calendar)
    throws SQLException
  {
    if (calendar == null) {
      calendar = defaultCalendar;
    }
    Calendar parsed = parseCalendar(buffer, 0, length, calendar, fractionHolder);
    
    return new Time(parsed.getTimeInMillis());
  }
  
  /**
   * The zone written is the calendar's raw ZONE_OFFSET, so calendar must not be null; the result
   * is the byte count reported by encodeTimestamp.
   */
  public static int encodeValue(DateValue value, byte[] buffer, int offset, int bufferLength, Calendar calendar)
  {
    // DateValue months are 0-based, but the encoder expects 1..12.
    return encodeTimestamp(value.getYear(), value.getMonth() + 1, value.getDay(), value.getHour(), value.getMinute(), value.getSecond(), value.getNanos(), calendar.get(Calendar.ZONE_OFFSET), buffer, offset, bufferLength);
  }
  
  /**
   * Writes ASCII YYYY-MM-DD-HH.MM.SS, a dot and the fraction, a space and a +HH:MM zone, which is
   * 36 bytes at the full 9 digits. A smaller bufferLength keeps the layout but drops fraction
   * digits: 33 leaves 33 - 27 = 6 digits.
   */
  private static int encodeTimestamp(int year, int month, int day, int hour, int minute, int second, int nanos, int zoneOffset, byte[] buffer, int offset, int bufferLength)
  {
    int fractionDigits = 9;
    int totalLength = 20 + fractionDigits + 1 + 6;
    if (bufferLength < totalLength)
    {
      totalLength = bufferLength;
      fractionDigits = totalLength - 19 - 1 - 1 - 6;
    }
    int pos = offset;
    
    // OR-ing a digit 0..9 with 0x30 gives its ASCII code; the year must lie in 0..9999 to fit four
    // digits, which setFromValue and setFromTimestamp check.
    buffer[(pos++)] = ((byte)(year / 1000 | 0x30));
    int rest = year % 1000;
    buffer[(pos++)] = ((byte)(rest / 100 | 0x30));
    
    rest %= 100;
    buffer[(pos++)] = ((byte)(rest / 10 | 0x30));
    
    rest %= 10;
    buffer[(pos++)] = ((byte)(rest | 0x30));
    
    buffer[(pos++)] = 45;
    
    // Each two-digit field takes its tens and ones bytes from the ConversionTables arrays, indexed
    // by the field's value.
    buffer[(pos++)] = ConversionTables.tensDigits[month];
    buffer[(pos++)] = ConversionTables.onesDigits[month];
    
    buffer[(pos++)] = 45;
    
    buffer[(pos++)] = ConversionTables.tensDigits[day];
    buffer[(pos++)] = ConversionTables.onesDigits[day];
    
    // A hyphen separates date and hour in the stored form; toFormattedString turns it into a space
    // on reading.
    buffer[(pos++)] = 45;
    
    buffer[(pos++)] = ConversionTables.tensDigits[hour];
    buffer[(pos++)] = ConversionTables.onesDigits[hour];
    
    buffer[(pos++)] = 46;
    
    buffer[(pos++)] = ConversionTables.tensDigits[minute];
    buffer[(pos++)] = ConversionTables.onesDigits[minute];
    
    buffer[(pos++)] = 46;
    
    buffer[(pos++)] = ConversionTables.tensDigits[second];
    buffer[(pos++)] = ConversionTables.onesDigits[second];
    int end;
    if (fractionDigits > 0)
    {
      buffer[(pos++)] = 46;
      end = pos + fractionDigits;
      // Cuts nanos to fractionDigits digits; 3 digits divide by powersOfTen[7] = 1000000.
      nanos /= powersOfTen[10 - fractionDigits];
      // divisor starts at the place value of the first digit: with 6 digits and nanos 123456789,
      // nanos becomes 123456 and divisor 100000, and the loop writes 1 through 6. A remainder
      // below divisor writes '0', so 500000 nanos give 000500.
      int divisor = powersOfTen[fractionDigits];
      for (; pos < end; pos++)
      {
        if (nanos < divisor) {
          buffer[pos] = 48;
        } else {
          buffer[pos] = ((byte)(nanos / divisor | 0x30));
          nanos %= divisor;
        }
        divisor /= 10;
      }
    }
    else
    {
      end = pos;
    }
    // end already equals pos after the fraction, so the zone directly follows it, set off by a
    // space.
    buffer[(end++)] = 32;
    if (zoneOffset < 0)
    {
      buffer[(end++)] = 45;zoneOffset = -zoneOffset;
    }
    else
    {
      buffer[(end++)] = 43;
    }
    // For -19800000 ms the sign written is '-', and 19800 seconds give 5 hours and 1800 % 3600 /
    // 60 = 30 minutes, written as 05:30.
    int zoneSeconds = zoneOffset / 1000;
    int zoneMinutes = zoneSeconds % 3600 / 60;
    int zoneHours = zoneSeconds / 3600;
    buffer[(end++)] = ((byte)(zoneHours / 10 | 0x30));
    buffer[(end++)] = ((byte)(zoneHours - zoneHours / 10 * 10 | 0x30));
    
    buffer[(end++)] = 58;
    
    buffer[(end++)] = ((byte)(zoneMinutes / 10 | 0x30));
    buffer[(end++)] = ((byte)(zoneMinutes - zoneMinutes / 10 * 10 | 0x30));
    
    return totalLength;
  }
  
  /**
   * Rejects years outside 0..9999 with error 6024, since the encoder writes exactly four year
   * digits. The value is then encoded into the whole current buffer with the default calendar's
   * zone, so the buffer's size decides how many fraction digits are kept.
   */
  private final void setFromValue(DateValue value)
    throws SQLException
  {
    int year = value.getYear();
    if ((year < 0) || (year > 9999)) {
      throw connection.impl.exceptions.createException(6024, Integer.toString(year));
    }
    length = encodeTimestamp(year, value.getMonth() + 1, value.getDay(), value.getHour(), value.getMinute(), value.getSecond(), value.getNanos(), defaultCalendar.get(Calendar.ZONE_OFFSET), buffer, 0, buffer.length);
  }
  
  private final void setFromTimestamp(Timestamp timestamp)
    throws SQLException
  {
    // The Date getters are used for their local-time fields; getYear() counts from 1900.
    int year = timestamp.getYear() + 1900;
    if ((year < 0) || (year > 9999)) {
      throw connection.impl.exceptions.createException(6024, Integer.toString(year));
    }
    length = encodeTimestamp(year, timestamp.getMonth() + 1, timestamp.getDate(), timestamp.getHours(), timestamp.getMinutes(), timestamp.getSeconds(), timestamp.getNanos(), defaultCalendar.get(Calendar.ZONE_OFFSET), buffer, 0, buffer.length);
  }
  
  /**
   * Stores the text unchanged, with each char narrowed to its low 8 bits; no charset conversion or
   * format check is done, and the buffer grows only when too small.
   */
  private final void setFromString(String value)
  {
    char[] chars = value.toCharArray();
    length = chars.length;
    if (buffer.length < length) {
      buffer = new byte[length];
    }
    for (int i = 0; i < length; i++) {
      buffer[i] = ((byte)chars[i]);
    }
  }
  
  /**
   * maxLength and context are not used; the null calendar makes parseCalendar read the value into
   * a new Calendar in the default zone.
   */
  public DateValue getTimestampValue(int maxLength, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toDateTimeValue((Calendar)null);
  }
  
  /**
   * The given calendar is cleared and filled by parseCalendar, and it decides the zone the fields
   * are shifted into.
   */
  @Override
  public DateValue getDateValue(int maxLength, Calendar calendar, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toDateTimeValue(calendar);
  }
  
  public Date getDate(int maxLength, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toSqlDate((Calendar)null);
  }
  
  @Override
  public Date getDate(int maxLength, Calendar calendar, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toSqlDate(calendar);
  }
  
  public Time getTime(int maxLength, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toSqlTime((Calendar)null);
  }
  
  @Override
  public Time getTime(int maxLength, Calendar calendar, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toSqlTime(calendar);
  }
  
  /**
   * Returns a DateValue only when the returnasobject property is true; otherwise it returns the
   * same text as getString.
   */
  @Override
  public Object getObject()
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    if (returnAsObject) {
      return toDateTimeValue((Calendar)null);
    }
    return toFormattedString();
  }
  
  @Override
  public final String getString(int maxLength, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    return toFormattedString();
  }
  
  /**
   * A maxLength of -1, or one not below length, returns all length bytes; a smaller one truncates,
   * so maxLength 10 on a full value gives just YYYY-MM-DD.
   */
  @Override
  public byte[] getBytes(int maxLength, ConversionContext context)
    throws SQLException
  {
    if (isNull) {
      return null;
    }
    int count;
    if ((maxLength == -1) || (maxLength >= length)) {
      count = length;
    } else {
      count = maxLength;
    }
    byte[] result = new byte[count];
    System.arraycopy(buffer, 0, result, 0, count);
    
    return result;
  }
  
  @Override
  public final void setValue(int dataType, Object value)
    throws SQLException
  {
    // Only the column's own type or type 117 is accepted, as supportsType defines.
    if (!supportsType(dataType))
    {
      throw new SQLException("It is a development-time error to specify this type to 'setData' on this BaseData object.", "HY000");
    }
    // The cached conversion of the previous value is dropped before the new one is stored.
    hasCachedValue = false;
    cachedValue = null;
    if (value == null)
    {
      isNull = true;
    }
    else
    {
      isNull = false;
      if ((value instanceof Timestamp)) {
        setFromTimestamp((Timestamp)value);
      } else if ((value instanceof DateValue)) {
        setFromValue((DateValue)value);
      } else if ((value instanceof String)) {
        setFromString((String)value);
      } else {
        // Any value that is not a Timestamp, DateValue or String is cast to byte[], so any other
        // type fails here with ClassCastException.
        byte[] data = (byte[])value;
        // The buffer grows to fit but never shrinks; length records how much of it holds the
        // value.
        if (data.length > buffer.length) {
          buffer = new byte[data.length];
        }
        System.arraycopy(data, 0, buffer, 0, data.length);
        length = data.length;
      }
    }
  }
  
  /**
   * Copies only the value bytes into a buffer of the same capacity; the cached value is not
   * carried over, and a null value leaves the copy with its own buffer.
   */
  public final BaseData copy()
    throws SQLException
  {
    DB2DataTimestamp copy = new DB2DataTimestamp(connection);
    copy.isNull = isNull;
    if (!isNull)
    {
      copy.buffer = new byte[buffer.length];
      System.arraycopy(buffer, 0, copy.buffer, 0, length);
      copy.length = length;
    }
    return copy;
  }
  
  /**
   * Keeps whatever the type descriptor reads as stored bytes; parsing is left to the getters.
   */
  public void readRowData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);
  }
  
  public void readParameterData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    // Type code 183 carries the value as raw bytes; every other type goes through a parsed
    // DateValue.
    if (context.typeDescriptor.typeCode == 183)
    {
      length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);
      
      byte[] data = null;
      // The query descriptor is updated only when it does not already reference this object, which
      // avoids storing itself. The array is trimmed to length so it gets exactly the value.
      if (context.queryDescriptor.getCachedRow() != this)
      {
        data = buffer;
        if (data.length != length)
        {
          data = new byte[length];
          System.arraycopy(buffer, 0, data, 0, length);
        }
        context.queryDescriptor.setBytes(data, type);
      }
    }
    else
    {
      // The value is encoded into buffer with the default calendar's zone, and the same DateValue
      // goes to the query descriptor unless the descriptor already references this object.
      DateValue value = context.typeDescriptor.readDateValue(columnInfo, context);
      setFromValue(value);
      if (context.queryDescriptor.getCachedRow() != this) {
        context.queryDescriptor.setValue(value);
      }
    }
  }
  
  /**
   * Nothing is written when skipsParameter says so for this null state; type 183 sends the stored
   * bytes unchanged, and other types send them parsed into a DateValue in the default zone.
   */
  public final void writeParameterData(DRDAReader reader, DRDAParameterInfo parameterInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    if (!DataTypeUtil.skipsParameter(parameterInfo, isNull))
    {
      if (context.typeDescriptor.typeCode == 183) {
        context.typeDescriptor.writeBytes(reader, parameterInfo, context, buffer, 0, length);
      } else {
        context.typeDescriptor.writeValue(reader, parameterInfo, context, toDateTimeValue((Calendar)null));
      }
    }
  }
  
  public final int getLength()
    throws SQLException
  {
    return length;
  }
  
  /**
   * No conversion takes place: the converter is not used and the stored byte count is returned.
   */
  public final int load(CharsetConverter converter)
    throws SQLException
  {
    return length;
  }
  
  public final boolean isRewindable()
  {
    return false;
  }
  
  /**
   * Only a request to set null fails; false leaves the value as it is.
   */
  public void setNull(boolean nullValue)
    throws SQLException
  {
    if (nullValue) {
      throw DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
    }
  }
  
  @Override
  public final boolean supportsType(int dataType)
  {
    return (dataType == type) || (dataType == 117);
  }
  
  /**
   * Index i holds 10^(i-1) for i >= 1; entry 0 is 0 and is never used as a multiplier here.
   */
  static final int[] powersOfTen = { 0, 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };
}
