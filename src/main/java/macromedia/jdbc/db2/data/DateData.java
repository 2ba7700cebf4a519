package macromedia.jdbc.db2.data;

import java.sql.Date;
import java.sql.SQLException;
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
import macromedia.jdbc.db2base.BinaryDataValue;
import macromedia.jdbc.db2base.DateValue;

/**
 * The BaseData type for DATE values from DB2
 * Represents a subtype of binary object.
 */
public class DateData extends BinaryDataValue implements ColumnData { 

  private static String revision = "$Revision: #5 $";
  
  /*
   * Session of the connection; its exceptions are used when
   * writing parameter data.
   */
  private DRDASession session;

  /*
   * Scratch arrays we hold to avoid getting garbage every time a
   * piece of data is needed by the driver, e.g., for getString.
   */
  private char[] charBuffer = ConversionTables.DEFAULT_CHARS;
  
  /**
   * Holds the format for the date, signifying which field appears first
   * 0 - YMD
   * 1 - MDY
   * 2 - DMY
   */
  private int dateFormat;
  /*
   * Create a new DateData.
   */
  public DateData(BaseConnection conn){
    super(conn, 151, 10);
    
    // The connection's context must be a DB2ImplConnection; any other context fails this cast.
    session = ((DB2ImplConnection) conn.impl).session;
  }
  
  //------------------------------------------------------------------------------------------------------------------------
  
  public void flush() throws SQLException{
    //Well, we are a byte buffer.  What do we do?  :>
  }
  
    
   /**
    * Uses the layout recorded by readRowData or readParameterData. Any value other than 1 or 2 is
    * parsed as YYYY-MM-DD.
    */
   private final Date toDateByFormat(Calendar cal) {
    if (dateFormat == 1) {
      return parseMdy(cal);
    }
    else if (dateFormat == 2) {
      return parseDmy(cal);
    }
    else {
      return parseIso(cal);
    }
  }
   
  /**
   * Parses the buffer, in MM/DD/YYYY format, into
   * a java.sql.Date object
   * @param cal A calendar object, or null if implicit timezone is desired.
   * @return the java.sql.Date object
   */
  private final Date parseMdy(Calendar cal) {
    // Each digit is taken from the low four bits of its byte, so ASCII digits (0x30-0x39) and
    // EBCDIC digits (0xF0-0xF9) decode alike. For "12/31/1999" month is 1 * 10 + 2 = 12 and year
    // is 1999. Bytes 2 and 5 are separators and are never read.
    int month = (buffer[0] & 0x0F) * 10 + (buffer[1] & 0x0F);
    int day = (buffer[3] & 0x0F) * 10 + (buffer[4] & 0x0F);
    int year = (buffer[6] & 0x0F) * 1000 + (buffer[7] & 0x0F) * 100
      + (buffer[8] & 0x0F) * 10 + (buffer[9] & 0x0F);
      
    // The Date(int, int, int) constructor takes the year minus 1900 and a zero-based month, so
    // 1999-12-31 becomes (99, 11, 31).
    if(cal == null){
      // The deprecated constructor works in the default time zone.
      return new Date(year - 1900, month - 1, day);//Deprecated constructor.
      
    } else {
      // clear() zeroes every field, time of day included, so nothing from a reused calendar
      // carries over. The result is midnight of that date in the calendar's own time zone, which
      // clear() keeps.
      cal.clear();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month - 1);
      cal.set(Calendar.DATE, day);
    
      return new Date(cal.getTimeInMillis());
    }
    
  }

  /**
   * Parses the buffer, in DD/MM/YYYY format, into
   * a java.sql.Date object
   * @param cal A calendar object, or null if implicit timezone is desired.
   * @return the java.sql.Date object
   */
  public Date parseDmy(Calendar cal) {
    int day = (buffer[0] & 0x0F) * 10 + (buffer[1] & 0x0F);
    int month = (buffer[3] & 0x0F) * 10 + (buffer[4] & 0x0F);
    int year = (buffer[6] & 0x0F) * 1000 + (buffer[7] & 0x0F) * 100
      + (buffer[8] & 0x0F) * 10 + (buffer[9] & 0x0F);
    
    if(cal == null){
      // The deprecated constructor works in the default time zone.
      return new Date(year - 1900, month - 1, day);//Deprecated constructor.
    } else {
      cal.clear();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month - 1);
      cal.set(Calendar.DATE, day);
      
      return new Date(cal.getTimeInMillis());
    }
  }

  /**
   * Assuming YYYY-MM-DD format, parses the buffer into a java.sql.Date
   * @param cal A calendar object, or null if an implicit timezone is desired.
   * @return the java.sql.Date object
   */
  public Date parseIso(Calendar cal) {
    int year = (buffer[0] & 0x0F) * 1000 + (buffer[1] & 0x0F) * 100
      + (buffer[2] & 0x0F) * 10 + (buffer[3] & 0x0F);
    int month = (buffer[5] & 0x0F) * 10 + (buffer[6] & 0x0F);
    int day = (buffer[8] & 0x0F) * 10 + (buffer[9] & 0x0F);

    if(cal == null){
      // The deprecated constructor works in the default time zone.
      return new Date(year - 1900 , month - 1, day);//Deprecated constructor.
    } else {
      cal.clear();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month - 1);
      cal.set(Calendar.DATE, day);
      
      return new Date(cal.getTimeInMillis());
    }
  }
  

  /**
   * Decodes a DATE value in any of the supported layouts into a DateValue object.
   *
   * @param cal The destination java.util.Calendar object where the resulting
   *   DateValue will be returned. You can pass it an existing Calendar object, but
   *   whatever you put is cleared before being modified. Passing in null  is fine,
   *   as well, as we'll just work off of the default timezone of the Java VM, and
   *   return a DateValue that works that way. For more efficiency you can reuse a
   *   single java.util.Calendar across multiple calls.
   * @param buffer Buffer to read encoded date from.
   * @param offset Where the value begins.
   * @param length length of the value.
   * @return  The decoded value.
   */
public static final DateValue decodeDate(Calendar cal, byte [] buffer, int offset, int length){
   
//  Is it IBM style?
    switch( getFormatType(buffer, offset)) {
    // The default branch comes first but still only catches values other than 1 and 2.
    // getFormatType returns only 0, 1 or 2, so 0 lands in decodeYmd.
    default:
      return decodeYmd(cal,buffer,offset,length);
    case 1:
      return decodeMdy(cal,buffer,offset,length);
    case 2:
      return decodeDmy(cal,buffer,offset,length);
    }
  }
 
  /**
   * Parse date in the form MM/DD/YYYY.
   *   
   * @param des The destination java.util.Calendar object where the resulting
   *   DateValue will be returned. You can pass it an existing Calendar object, but
   *   whatever you put is cleared before being modified. Passing in null  is fine,
   *   as well, as we'll just work off of the default timezone of the Java VM, and
   *   return a DateValue that works that way. For more efficiency you can reuse a
   *   single java.util.Calendar across multiple calls.
   * @param buf Buffer to read encoded date from.
   * @return  The decoded value.
   */
  private static DateValue decodeMdy(Calendar des, byte [] buf, int offset, int length) {
    int i = offset;
    int month = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    // Steps over the separator byte without checking what character it is.
    i++;
    int day = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    i++;
    int year = (buf[i++] & 0x0F) * 1000 + (buf[i++] & 0x0F) * 100
      + (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);

    if (des == null) {
      // DateValue months are zero-based like Calendar.MONTH; encodeDate adds the 1 back.
      return new DateValue(year, month - 1, day, 0L);
    } else {
      des.clear();
      des.set(Calendar.YEAR, year);
      des.set(Calendar.MONTH, month - 1);
      des.set(Calendar.DATE, day);
      return new DateValue(des, 0);
    }
  }

  /**
   * Parse date in the form DD/MM/YYYY.
   * 
   * @param des The destination java.util.Calendar object where the resulting
   *   DateValue will be returned. You can pass it an existing Calendar object, but
   *   whatever you put is cleared before being modified. Passing in null  is fine,
   *   as well, as we'll just work off of the default timezone of the Java VM, and
   *   return a DateValue that works that way. For more efficiency you can reuse a
   *   single java.util.Calendar across multiple calls.
   * @param buf Buffer to read encoded date from.
   * @return  The decoded value.
   */
  private static DateValue decodeDmy(Calendar des, byte [] buf, int offset, int length) {
    int i = offset;
    int day = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    i++;
    int month = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    i++;
    int year = (buf[i++] & 0x0F) * 1000 + (buf[i++] & 0x0F) * 100
      + (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);

    if (des == null) {
      return new DateValue(year, month - 1, day, 0L);
    } else {
      des.clear();
      des.set(Calendar.YEAR, year);
      des.set(Calendar.MONTH, month - 1);
      des.set(Calendar.DATE, day);
      return new DateValue(des, 0);
    }
  }

  /**
   * Parse date in the form YYYY-MM-DD.
   * 
   * @param des The destination java.util.Calendar object where the resulting
   *   DateValue will be returned. You can pass it an existing Calendar object, but
   *   whatever you put is cleared before being modified. Passing in null  is fine,
   *   as well, as we'll just work off of the default timezone of the Java VM, and
   *   return a DateValue that works that way. For more efficiency you can reuse a
   *   single java.util.Calendar across multiple calls.
   * @param buf Buffer to read encoded date from.
   * @return  The decoded value.
   */
  private static DateValue decodeYmd(Calendar des, byte [] buf, int offset, int length) {
    int i = offset;
    int year = (buf[i++] & 0x0F) * 1000 + (buf[i++] & 0x0F) * 100
      + (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    i++;
    int month = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    i++;
    int day = (buf[i++] & 0x0F) * 10 + (buf[i++] & 0x0F);
    if (des == null) {
      return new DateValue(year, month - 1, day, 0L);
    } else {
      des.clear();
      des.set(Calendar.YEAR, year);
      des.set(Calendar.MONTH, month - 1);
      des.set(Calendar.DATE, day);
      return new DateValue(des, 0);
    }
  }
  
  /**
   * Turns the DateValue object passed in into an IBM DATE type, in the form
   * 'YYYY-MM-DD'
   * 
   * @param value The DateValue containing the value to be encoded in IBM date format.
   * @param buffer The buffer the encoded date is written to, starting at index 0.
   * @param begin not used; the date is always written at the start of the buffer
   * @param end not used
   * @return The number of bytes written (10).
   */
  public static int encodeDate(DateValue value, byte[] buffer, int begin, int end) {

    int year = value.getYear();
    int month = value.getMonth() + 1;
    int day = value.getDay();
    // Each year digit is OR-ed into 0x30, which yields ASCII '0'-'9' only while every digit is
    // 0-9, that is for years 0 to 9999. 2024 gives "2024" and 987 gives "0987". begin is ignored;
    // writing always starts at index 0 and takes ten bytes.
    int pos = 0;
    // Build the DATE (iso form only - yyyy-mm-dd).

    buffer[pos++] = (byte) ((year / 1000) | 0x30);
    buffer[pos++] = (byte) ((year % 1000 / 100) | 0x30);
    buffer[pos++] = (byte) ((year % 100 / 10) | 0x30);
    buffer[pos++] = (byte) ((year % 10) | 0x30);
    buffer[pos++] = (byte) '-';
    // Month (1-12 after the +1 above) and day are used directly as indexes into the
    // ConversionTables digit tables, so they must lie within those tables.
    buffer[pos++] = ConversionTables.tensDigits[month];
    buffer[pos++] = ConversionTables.onesDigits[month];
    buffer[pos++] = (byte) '-';
    buffer[pos++] = ConversionTables.tensDigits[day];
    buffer[pos++] = ConversionTables.onesDigits[day];

    return pos;
  }
  
  //-------------------------------------------------------------------------
  
  /**
   * Obtain the contents of this value as a DateValue in the implicit time zone.
   * Given a calendar, its time zone is used instead.
   */
  @Override
  public DateValue getDateValue(int maxLength, Calendar cal, ConversionContext exceptions)
    throws SQLException
  {
    if( this.isNull )
      return null;
    // Unlike getDate, this detects the layout again from buffer instead of using dateFormat.
    return DateData.decodeDate(cal /* get DateValue with given calendar's time zone */, buffer, 0, length);
  }
  
  /**
   * Obtain the contents of this value as a java.sql.Date typed object.
   */
  @Override
  public Date getDate(int maxLength, Calendar cal, ConversionContext exceptions)
    throws SQLException
  {
    if( this.isNull )
      return null;

    return toDateByFormat(cal);
  }
  
  /**
   * Generic set mechanism to accommodate setObject, updateObject,
   * setProcedureParameter, and whatever.
   *
   * @param type of value to set
   * @param value Object to set to.
   *        A java.sql.Date, a String yyyy-mm-dd or the bytes of a DATE.
   * @throws SQLException if the year of the date does not fit the DATE form.
   */
  @Override
  public final void setValue(int type, Object value) throws SQLException
  {
    Date d;    
    
    // These are reset before the null check, so they are cleared for a null value too.
    hasCachedValue = false;
    cachedValue = null;

    if (value == null)
    {
      // buffer and length are left as they were; the getters check isNull first.
      isNull = true;
      return;
    }
    else 
    {
        isNull = false;
        // A String in JDBC escape form, yyyy-mm-dd, is taken as the Date it names.
        if( value instanceof String )
            value = Date.valueOf((String) value);
        // A Date is always stored in ISO layout in ten bytes. The buffer is replaced only when it
        // is shorter than that.
        if( value instanceof Date ) 
        {
            // Set the buffer.  It's going to be filled with
            // the ISO style only.
            if( buffer.length < 10 )
                buffer = new byte[10];
            d = (Date) value;
                        
            // getYear, getMonth and getDate read the Date in the JVM default time zone, so that
            // zone's calendar date is what gets stored.
            int year = d.getYear() + 1900;
        if (year < 0 || year > 9999) {  // The year must fit the four-digit DATE form
          throw connection.impl.exceptions.createException(6024, value.toString());
        }
      int month = d.getMonth() + 1;
      int day = d.getDate();

      // Build the DATE.

      byte[] b = buffer;

            b[0] = (byte) ((year / 1000) | 0x30);
            b[1] = (byte) ((year % 1000 / 100) | 0x30);
      b[2] = (byte) ((year % 100 / 10) | 0x30);
            b[3] = (byte) ((year % 10) | 0x30);
            b[4] = (byte) '-';
        b[5] = ConversionTables.tensDigits[month];
        b[6] = ConversionTables.onesDigits[month];
            b[7] = (byte) '-';
        b[8] = ConversionTables.tensDigits[day];
        b[9] = ConversionTables.onesDigits[day];

        
            length = 10;
            dateFormat = 0;
        } else
        {
            // Set the buffer.
            byte[] b = (byte[]) value;
            // Any value other than a Date is cast to byte[], so other types fail with
            // ClassCastException. The buffer only grows; length says how many of its bytes are
            // valid.
            if( b.length > buffer.length )
                buffer = new byte[b.length];

            System.arraycopy(b, 0, buffer, 0, b.length);

            length = b.length;
            dateFormat = DateData.getFormatType(buffer, 0);
        }
    }
  }
  
  // --------------------------------------------------------------------------------
  // Mechanisms for reading values out of the BaseData, coercing types as  necessary.
  // --------------------------------------------------------------------------------

  /**
   * Obtain the contents of this object as a String.
   * @param maxLength not used
   */
  @Override
  public final String       getString(final int maxLength, ConversionContext exceptions)
    throws SQLException
  {
    if (this.isNull)
      return null;
    
    // Whatever the stored layout, the text is rebuilt year first, with each digit turned into an
    // ASCII character from its low four bits, so MDY "12/31/1999" reads as "1999-12-31".
    // charBuffer only grows and is kept for later calls; the String copies the characters it uses.
    if (charBuffer.length < this.length)
        charBuffer = new char[this.length];
    // Use the appropriate local format (IBM style or iso)...
    if (dateFormat == 1)
    {
        // YYYY-MM-DD
        charBuffer[0] = (char) (buffer[6] & 0x0F | 0x30);
        charBuffer[1] = (char) (buffer[7] & 0x0F | 0x30);
        charBuffer[2] = (char) (buffer[8] & 0x0F | 0x30);
        charBuffer[3] = (char) (buffer[9] & 0x0F | 0x30);
        charBuffer[4] = '-';
        charBuffer[5] = (char) (buffer[0] & 0x0F | 0x30);
        charBuffer[6] = (char) (buffer[1] & 0x0F | 0x30);
        charBuffer[7] = '-';
        charBuffer[8] = (char) (buffer[3] & 0x0F | 0x30);
        charBuffer[9] = (char) (buffer[4] & 0x0F | 0x30);
        
    } else if (dateFormat == 2)
    {
        // YYYY-MM-DD
        charBuffer[0] = (char) (buffer[6] & 0x0F | 0x30);
        charBuffer[1] = (char) (buffer[7] & 0x0F | 0x30);
        charBuffer[2] = (char) (buffer[8] & 0x0F | 0x30);
        charBuffer[3] = (char) (buffer[9] & 0x0F | 0x30);
        charBuffer[4] = '-';
        charBuffer[5] = (char) (buffer[3] & 0x0F | 0x30);
        charBuffer[6] = (char) (buffer[4] & 0x0F | 0x30);
        charBuffer[7] = '-';
        charBuffer[8] = (char) (buffer[0] & 0x0F | 0x30);
        charBuffer[9] = (char) (buffer[1] & 0x0F | 0x30);
        
    } else
    {
        // YYYY-MM-DD and derived types (i.e. YMD)
        charBuffer[0] = (char) (buffer[0] & 0x0F | 0x30);
        charBuffer[1] = (char) (buffer[1] & 0x0F | 0x30);
        charBuffer[2] = (char) (buffer[2] & 0x0F | 0x30);
        charBuffer[3] = (char) (buffer[3] & 0x0F | 0x30);
        charBuffer[4] = '-';
        charBuffer[5] = (char) (buffer[5] & 0x0F | 0x30);
        charBuffer[6] = (char) (buffer[6] & 0x0F | 0x30);
        charBuffer[7] = '-';
        charBuffer[8] = (char) (buffer[8] & 0x0F | 0x30);
        charBuffer[9] = (char) (buffer[9] & 0x0F | 0x30);
    }
    
    return new String(charBuffer, 0, this.length);
  }

  /**
   * Obtain the contents of this object as bytes.
   *
   * @param charOctetLength maximum number of bytes to return, or -1 for all
   */
  @Override
  public byte[]     getBytes(int charOctetLength, ConversionContext exceptions)
    throws SQLException
  {  
    if( this.isNull )
      return null;
    
      // Return at most charOctetLength bytes.
      int fieldSize = charOctetLength;
      // -1, or any limit at or above length, returns the whole value. A smaller limit cuts it, so
      // a limit of 4 on "1999-12-31" gives the bytes of "1999". A new array is always returned,
      // never buffer itself.
      if (fieldSize == -1 || fieldSize >= this.length)
        fieldSize = this.length;
      
      byte bytes[] = new byte[fieldSize];
      System.arraycopy(this.buffer, 0, bytes, 0, fieldSize);
      return bytes;
  }

  /**
   * Obtain the contents of this object as an Object type.
   */
  @Override
  public Object getObject()
    throws SQLException
  {
    if( this.isNull )
      return null;
      
    return toDateByFormat(null /* implicit timezone */);
  }
  
  
  //-------------------------------------------------------------------------
  // Read/write methods of ColumnData.  They dispatch to the type
  // descriptor of the context, which does the actual DB2 marshalling.
  //-------------------------------------------------------------------------

  /**
   * Reads the column value and records which date layout it uses.
   */
  public void readRowData(DRDAReader reader,
                DRDAColumnInfo columnInfo,
                DRDAContext context) throws SQLException, DB2Exception {
    
    length = columnInfo.readBytes(buffer, 0, context.length);
    // Recorded here because getDate, getObject and getString read buffer at fixed positions that
    // depend on the layout.
    dateFormat = DateData.getFormatType(buffer, 0);
    
  }
  
  public void readParameterData(DRDAReader reader,
                DRDAColumnInfo columnInfo,
                DRDAContext context) throws SQLException, DB2Exception {
    // For type code 33 the raw bytes are kept and their layout recorded. Any other type is read as
    // a DateValue and stored in ISO layout.
    if (context.typeDescriptor.typeCode == 33) {
      length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);
      // this calculates whether the date is in iso form or in IBM style.
      dateFormat = DateData.getFormatType(buffer, 0);
      // Skipped when this object is already the descriptor's current entry.
      if( context.queryDescriptor.getCachedRow() != this ) {
        byte[] value = buffer;
        // When buffer is exactly length bytes it is passed on as is, so the query descriptor then
        // shares the array with this object.
        if( value.length != length) {
          // This call will happen pretty often, so we might as well
          // try to minimize the memory we allocate.
          value = new byte[length];
          System.arraycopy(buffer, 0, value, 0, length);
        }
        
        context.queryDescriptor.setValue(value);
      }
    }
    else {
      DateValue date = context.typeDescriptor.readDateValue(columnInfo, context);
      length = DateData.encodeDate(date, buffer, 0, length);
      dateFormat = 0;
      
      if( context.queryDescriptor.getCachedRow() != this )
        context.queryDescriptor.setValue(date);
    }
  }

  public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context) throws SQLException, DB2Exception
  {
    if( DataTypeUtil.skipsParameter(parameter, isNull) )
      return;

    // Types 33 and 32 take the raw bytes of the buffer; any other
    // type is written from a DateValue.
    if( 33 != context.typeDescriptor.typeCode &&
      32 != context.typeDescriptor.typeCode ){
      // Decoded from buffer in the JVM default time zone. A null value has already returned
      // through skipsParameter above.
      DateValue result = getDateValue(0, null, session.exceptions);
      context.typeDescriptor.writeValue(out, parameter, context, result);
    } else
      context.typeDescriptor.writeBytes(out, parameter, context, buffer, 0, length);
  }

  //-------------------------------------------------------------------------
  // Low-level, centralized methods for interacting with the buffer directly...
  //-------------------------------------------------------------------------
  
  /**
   * This algorithm checks for  a "/" in the 3rd char of the date field.
   * It a slash is found, the date is in IBM style: MM/DD/YYYY...
   * A "." there means DD.MM.YYYY.  The EBCDIC codes of both, read as
   * ASCII ('a' and 'K'), are accepted as well.
   */
  public static int getFormatType (byte[] buffer, int offset) {
    
    // Only the byte at offset + 2 is read, so a value must have at least three bytes. ISO
    // "1999-12-31" has the digit '9' there and gives 0, "12/31/1999" gives 1 and "31.12.1999"
    // gives 2. Any other byte also gives 0.
    byte b = buffer[offset + 2];
    
    if( b == '/' || b == 'a' )
      return 1;
    else if( b == '.' || b == 'K' )
      return 2;
    else
      return 0;
  }
  
  public final boolean isRewindable(){ return false;}
  
  public final int getLength() throws SQLException { return length;}
  
  /**
   * Nothing is read; the value is already in buffer.
   */
  public final int load(CharsetConverter converter) throws SQLException { return length; }
  
  /**
   * Only setNull(false) is accepted; asking for null always throws.
   */
  public void setNull(boolean isNull) throws SQLException { if (isNull) throw DataTypeUtil.unsupportedConversion(this.getClass().toString(), "null"); }

  @Override
  public final boolean supportsType(int requestedType) {
    // Apart from this object's own type, only type 11 is accepted.
    return requestedType == type || requestedType == 11;
  }
}
