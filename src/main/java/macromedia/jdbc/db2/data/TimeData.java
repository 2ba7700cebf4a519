package macromedia.jdbc.db2.data;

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
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BinaryDataValue;
import macromedia.jdbc.db2base.DateValue;

/**
 * Represents a DB2 TIME value.
 */
public class TimeData extends BinaryDataValue implements ColumnData
{
    private static String revision = "$Revision: #2 $";
    
    /**
     * Holds chars in the data.
     */
    private char[] chars = ConversionTables.DEFAULT_CHARS;

    /**
     * Constructs a TimeData object.
     * @param conn BaseConnection to construct data for
     */
    public TimeData(BaseConnection conn)
    {
        // The 8 is the byte length of the time text.
        super(conn, 152, 8); // "HH:MM:SS"
    }
    
    /**
     * Handle flush event.
     */
    public void flush() throws SQLException
    {
        // No cached data
    }
    
    /**
     * Write the time value specified as a raw DB2 time value at position (pos)
     * in (dst). 
     * @param value time value to write
     * @param dst byte buf to write to
     * @param pos position in buf to write to
     * @param remainingChars number of remaining chars in the buffer
     * @return number of bytes written to dst
     */
    public static int writeTime(DateValue value, byte[] dst, int pos, int remainingChars)
    {
        // This method will throw an array out of bounds exception if there is not enough
        // room in dst.
        
        final int hour  = value.getHour();
        // Get the minute
        final int minute = value.getMinute();
        // Get the second
        final int second = value.getSecond();
        
        // Now fill in values in the buffer
        dst[pos++] = ConversionTables.tensDigits[hour];
        // Hour, minute and second index the digit tables directly, so each must lie within the
        // table range. For example 9:05:30 is written as "09.05.30". The result is always 8,
        // whatever remainingChars is.
        dst[pos++] = ConversionTables.onesDigits[hour];
        dst[pos++] = (byte) '.';
        
        dst[pos++] = ConversionTables.tensDigits[minute];
        dst[pos++] = ConversionTables.onesDigits[minute];
        dst[pos++] = (byte) '.';
        
        dst[pos++] = ConversionTables.tensDigits[second];
        dst[pos++] = ConversionTables.onesDigits[second];

        return 8;
    }

    /**
     * Return a java Time value, using the calendar if one is given.
     */
    private final Time toTime(Calendar cal)
    {
        byte[] data = buffer;
        // The low nibble of an ASCII digit (0x30-0x39) or an EBCDIC digit (0xF0-0xF9) is its
        // value. For example "13.45.07" gives 13, 45 and 7.
        int hour =  (data[0] & 0xF)*10 + (data[1] & 0xF);
        int minute =  (data[3] & 0xF)*10 + (data[4] & 0xF);
        int second =  (data[6] & 0xF)*10 + (data[7] & 0xF);
        
        if ( cal == null )
        {
        	// Without a calendar the deprecated constructor uses the default time zone, with the
        	// date set to 1 January 1970.
        	return new Time(hour, minute, second);
        }
        else
        {
	        // Clearing resets the date fields to the epoch and leaves only the time fields set.
	        // The milliseconds then follow the calendar's time zone.
	        cal.clear();
	        cal.set(Calendar.HOUR_OF_DAY, hour);
	        cal.set(Calendar.MINUTE, minute);
	        cal.set(Calendar.SECOND, second);
        	return new Time(cal.getTimeInMillis());
        }
    }
    
    /**
     * Parse a time string into a DateValue.  The date part is set to
     * January 1970; it should be ignored if this value is used for JDBCTime.
     */
    public static final DateValue parseTime( Calendar cal, byte[] buffer, int pos, int len ) 
     throws SQLException
    {
        // Step through the byte array; it might have different acceptable separators.
        // We don't bother honoring them currently; we assume that if there is
        // a non-digit, it is fine.
        int hour = (buffer[pos++] & 0xF) * 10;
        // Always reads eight bytes starting at pos and skips one separator byte after the hours
        // and after the minutes. len does not change what is read.
        hour += ((buffer[pos++]) & 0xF);
        pos++;
        int minutes = (buffer[pos++] & 0xF) * 10;
        minutes += ((buffer[pos++]) & 0xF);
        pos++;
        int seconds = (buffer[pos++] & 0xF) * 10;
        seconds += buffer[pos++] & 0xF;
        
        // Handle this case for JDBC since it doesn't have support for 24:00:00 
        // in a time type
        int day = 1;
        // Only exactly 24:00:00 takes day 0; for example 24:00:01 keeps day 1.
        if(hour == 24 && minutes == 0 && seconds == 0){
          // reset day to zero
          day = 0;
        }

	// Use Jan 1970 as the date part of this time value.
	return new DateValue(1970, Calendar.JANUARY, day, hour, minutes, 
		seconds, 0, cal );
    }
    
    /**
     * Returns the character/string representation of a 
     * local DB2 TIME value.  This method does not do much work;  it assumes
     * that the components of the time value are numeric only, and therefore
     * does not do any separator checking.
     */
    private final String toStringValue() throws SQLException 
    {
        // The buffer grows only when it is too short. The String built from it is a copy, so the
        // buffer can be reused.
        if (this.chars.length < this.length)
        {
            this.chars = new char[length];	
        }
        
        //Get the hours part (chars 0-1)	    
        this.chars[0] = (char)('0' | (this.buffer[0] & 0x0F));
        this.chars[1] = (char)('0' | (this.buffer[1] & 0x0F));
        // Always emits ':' separators, whatever separator byte is stored.
        this.chars[2] = ':';
        
        //Get the minutes part (chars 3-4)
        this.chars[3] = (char)('0' | (this.buffer[3] & 0x0F));
        this.chars[4] = (char)('0' | (this.buffer[4] & 0x0F));
        this.chars[5] = ':';

	//Get the seconds part (chars 6-7)
        this.chars[6] = (char)('0' | (this.buffer[6] & 0x0F));        
        this.chars[7] = (char)('0' | (this.buffer[7] & 0x0F));

        return new String(this.chars, 0, this.length);
    }
    
    /**
     * Return the data represented by this object as a java.sql.Time,
     * using the calendar provided for interpretation.
     * Without a calendar (cal null) the default time zone is used.
     * Note that all of the other extraction methods take a maximum length; these are unused
     * for binary data structures.
     */
    @Override
    public java.sql.Time getTime(int maxLength, Calendar cal, ConversionContext exceptions )
     throws SQLException
    {
    	if (this.isNull)
    	{
    		return null;
    	}
    	
        return this.toTime(cal);
    }

    /**
     * Return the DRDA data represented by this object as a date/time 
     * object, using the time zone in the calendar provided as a reference.
     * Note that all of the other extraction methods take a maximum length; these
     * are unused for binary data structures.
     */
     @Override
     public DateValue getDateValue( int maxLength, Calendar cal, ConversionContext exceptions )
     	throws SQLException
    {
    	if (this.isNull)
    	{
    		return null;
    	}
    	
    	return TimeData.parseTime(cal, this.buffer, 0, this.length);
    }
    
    /**
     * Return the data represented by this object as a java.sql.Time.
     * @return Object the time represented by this TimeData object
     */ 
    @Override
    public Object getObject() throws SQLException
    {
    	if (this.isNull)
    	{
    		return null;
    	}
    	
        return this.toTime((Calendar)null);
    }

    /** 
     * Returns the character/string representation of a 
     * local DB2 TIME value.
     * @return String the time represented by this TimeData object
   */
    @Override
    public String getString( int maxLength, ConversionContext exceptions ) throws SQLException
    {
        if (this.isNull)
        {
            return null;
        }
        return this.toStringValue();
    }

    /**
     * Return a copy of the raw data, truncated to maxLen unless maxLen is -1.
     */
    @Override
    public byte[] getBytes(int maxLen, ConversionContext exceptions) 
        throws SQLException
    {
        if (isNull)
        {
            return null;
        }
        
        // -1 means no limit. For example maxLen 5 with length 8 returns the first 5 bytes,
        // "HH.MM".
        int actLen = maxLen != -1
                        && maxLen < this.length ? maxLen : this.length;
                        
        // A copy is returned, so the caller cannot alter the stored bytes.
        byte[] copy = new byte[actLen];
        System.arraycopy(this.buffer, 0, copy, 0, actLen);
        return copy;
    }
    
    @Override
    public final void setValue(int type, Object data) throws SQLException
    {
        // Drops any earlier converted value, so getters do not return the old time.
        hasCachedValue = false;
        
        cachedValue = null;
        
        if (data == null)
        {
            this.isNull = true;
        }
        else
        {
            this.isNull = false;
            // A String in JDBC escape form, hh:mm:ss, is taken as the Time it names.
            if (data instanceof String)
            {
                data = Time.valueOf((String) data);
            }
            
            if (data instanceof byte[])
            {
                // Handle byte case.
                byte[] bytes = (byte[]) data;
                // The array is copied rather than kept, and grown only when too short. length
                // records the real length.
                if (bytes.length > this.buffer.length)
                {
                   this.buffer = new byte[bytes.length];
                }
                System.arraycopy(bytes, 0, this.buffer, 0, bytes.length);
                this.length = bytes.length;
            }
            else
            {
                // Any object other than Time or Timestamp leaves these at 0, which stores
                // "00:00:00".
                int hour = 0;
                int minute = 0;
                int second = 0;
                
                if (data instanceof Timestamp)
                {
                    // The deprecated getters read the fields in the default time zone.
                    hour = ((Timestamp) data).getHours();
                    minute = ((Timestamp) data).getMinutes();
                    second = ((Timestamp) data).getSeconds();
                }
                else if (data instanceof Time)
                {
                    hour = ((Time) data).getHours();
                    minute = ((Time) data).getMinutes();
                    second = ((Time) data).getSeconds();
                }
                
                this.buffer[0] = ConversionTables.tensDigits[hour];
                this.buffer[1] = ConversionTables.onesDigits[hour];
                this.buffer[2] = (byte) ':';  
                this.buffer[3] = ConversionTables.tensDigits[minute];
                this.buffer[4] = ConversionTables.onesDigits[minute];
                this.buffer[5] = (byte) ':';
                this.buffer[6] = ConversionTables.tensDigits[second];
                this.buffer[7] = ConversionTables.onesDigits[second];
                this.length = 8;
            }
        }
    }
    
    /**
     * This method causes this object to read its data from the column
     * provided into the local data array.
     */
    public void readRowData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context) 
        throws SQLException, DB2Exception
    {
        // Reads context.length bytes; length becomes the count actually read.
        this.length = columnInfo.readBytes(this.buffer, 0, context.length);
    }

    public void readParameterData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context) 
        throws SQLException, DB2Exception
    {
        // With data type 35 the value arrives as characters and is stored as read. Otherwise it
        // arrives as a date/time value.
        if ( context.typeDescriptor.typeCode == 35 )
        {
			// Handle time case.
			this.length = context.typeDescriptor.readBytes(columnInfo, context, this.buffer, 0, context.length);
	    
			if ( context.queryDescriptor.getCachedRow() != this )
			{
				byte[] bytes = this.buffer;
			
				// The query descriptor gets an array exactly length long, so the extra bytes of a
				// larger buffer are left out.
				if ( this.buffer.length != this.length )
				{
					bytes = new byte[this.length];
					System.arraycopy( this.buffer, 0, bytes, 0 , this.length );
				}
				context.queryDescriptor.setValue( bytes );
			}
        }
        else
        {
        	DateValue value = context.typeDescriptor.readDateValue(columnInfo, context);
        
        	// Update unconverted data.
        	this.length = TimeData.writeTime(value, this.buffer, 0, this.length);
        	if ( context.queryDescriptor.getCachedRow() != this )
        	{
        		context.queryDescriptor.setValue( value );
        	}
        }
    }

    /**
     * Writes the parameter value, either as the original data or as the
     * parsed time value, depending on the type code of the type descriptor.
     */
    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context)
        throws SQLException, DB2Exception
    {	
	if (DataTypeUtil.skipsParameter(parameter, this.isNull))
	{
            return;
	}
		
	// Types 35 and 34 send the stored bytes as they are; any other type sends a time parsed from
	// them.
	if ( context.typeDescriptor.typeCode == 35 ||
			  context.typeDescriptor.typeCode == 34 )
	{
		// Original data loaded: send it directly.
		context.typeDescriptor.writeBytes( out, parameter, context, this.buffer, 0 , this.length );
	}
	else
	{
		// Send the parsed time value.
		context.typeDescriptor.writeValue( out, parameter, context, parseTime( (Calendar)null, this.buffer, 0, this.length ) );
	}
    }

    /**
     * Get the raw length of the data.
     */
    public final int getLength() throws SQLException
    {
        return this.length;
    }

    /**
     * Returns the length of the raw data; no conversion is done.
     */

    public final int load(CharsetConverter charset) throws SQLException
    {
        // No conversion is done; the charset is ignored.
        return this.length;
    }

    public final boolean isRewindable()
    {
        return false;
    }

    /**
     * Throws an exception if an attempt is made to set the data to null.
     * @param isNull Indicates whether data is null or not
     */
    public void setNull(boolean isNull) throws SQLException
    {
        if (isNull)
        {
            throw DataTypeUtil.unsupportedConversion(this.getClass().toString(),"null");
        }
    }

    @Override
    public final boolean supportsType( int type )
    {
        // Accepts only its own type and type code 12.
        return type == this.type || type == 12;
    }
}
