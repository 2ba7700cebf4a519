package macromedia.jdbc.db2.data;

import java.sql.SQLException;
import java.util.Arrays;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.CharsetConverter;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BaseStringData;

/**
 * Holds a string value and caches its byte form. With a charset the string is encoded with it;
 * without one it is read as hex digits, two per byte. The cache stays valid until the data changes
 * or a flush.
 */
public class HexStringData extends BaseStringData implements ColumnData
{
    private int cachedLength = -1; // Length of the bytes produced by load();
                               // -1 until it has been calculated from the
                               // superclass string data.
    
    private static String revision = "$Revision: #2 $";

    /**
     * Reused across loads and replaced only when shorter than the bytes needed, so it may be
     * longer than cachedLength. Only the first cachedLength bytes are meaningful.
     */
    private byte[] bytes = ConversionTables.DEFAULT_BYTES;
    
    public HexStringData(BaseConnection conn)
    {
        super(conn, 0, 0);
    }
    
    private final void invalidateLength()
    {
        // Clear the cached length; it will be recalculated lazily the 
        // next time load() is called.
        this.cachedLength = -1;
    }
    
    /**
     * Handle flush event.
     */
    public void flush() throws SQLException
    {
        // Clear the cached length; it will be recalculated lazily the 
        // next time load() is called.
        this.cachedLength = -1;
    }
    
    /**
     * Set the data for this BaseData object to the data value and type specified.
     *
     * '<type>' specifies the type of '<data>'
     *
     * The 'setData' method is allowed to retain a reference to the data 
     * object *only* if the type of data determines the type of the  
     * BaseData object.
     *
     * 'setData' should throw a java.sql.SQLException if an attempt is 
     * made to set a BaseData object to a type that it cannot represent
     * (e.g. it should throw an exception if an attempt is made to set
     * chardata from an int, because chartype does not allow int as
     * a local representation.
     */
    @Override
    public final void setValue(int type, Object data) throws SQLException
    {
        // Cleared before the superclass call, so that writeParameterData sends the new string
        // rather than the bytes cached from the old one.
        invalidateLength();
        this.data = data == null ? null : data.toString();
        super.setValue(type, data);
    }

    @Override
    public final void copyFrom(BaseData other) throws SQLException
    {
        // Same reason as in setValue: a copied value must not reuse this object's cached bytes.
        invalidateLength();
        super.copyFrom(other);
    }

    public void readRowData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context) 
        throws java.sql.SQLException, DB2Exception
    {
        invalidateLength();
        data = context.typeDescriptor.readString(columnInfo, context);
    }

    public void readParameterData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context) 
        throws java.sql.SQLException, DB2Exception
    {
        invalidateLength();
        data = context.typeDescriptor.readString(columnInfo, context);
    
        // Hands the value just read to the query descriptor, unless the descriptor's cached row is
        // this object.
        if (context.queryDescriptor.getCachedRow() != this)
        {
            // Need to update the hex char representation of the data.
            context.queryDescriptor.setValue(data);
        }
    }

    public final void writeParameterData( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context )
            throws SQLException, DB2Exception
            {
		if (DataTypeUtil.skipsParameter(parameter, this.isNull))
	    {
            return;
	    }
		
		// Any value other than -1 means load() has filled bytes from the current data, so the
		// bytes go out without being converted again.
		if ( this.cachedLength != -1 )
		{
			// Save time: avoid parsing character data into bytes and then back
			// into characters by sending over cached previously parsed data.
			context.typeDescriptor.writeBytes(out, parameter, context, this.bytes, 0, this.cachedLength);
		}
		else
		{
			context.typeDescriptor.writeString(out, parameter, context, data);
		}
   }
    
    /**
     * Get the raw length of the data.  This method will return -1 if the 
     * data has not yet been loaded by load().
     */
    public final int getLength() throws SQLException
    {
        // Returns -1 until load() has run since the last data change or flush.
        return this.cachedLength; // It would have been calculated if possible by load()
    }

    /**
     * Load the byte representation of the data. If a charset is supplied,
     * the string is encoded with it; otherwise the string is decoded as
     * hex digits. Returns the number of bytes loaded.
     *
     * After conversion has occurred, the actual length may be read
     * by invoking 'getLength()'.
     */

    public final int load(CharsetConverter charset) throws SQLException
    {
        // Should calculate the "unconverted length" and store in an
        // instance variable on demand.
        if ( this.cachedLength == -1 )
        {
            // First load or data has changed since last load: regenerate
            // the cached byte array from the contents of the hex string.
            if (super.data == null) // No data, so exit
            {
                // Caching 0 means later calls return at once without touching data.
                this.cachedLength = 0;
                return this.cachedLength; // Early return!
            }
            if (charset != null) 
            {
                
                int multiplier;
                multiplier = charset.maxBytesPerChar();
                // Sized for the worst case, e.g. 10 chars at 3 bytes per char needs 30 bytes. The
                // encoder returns the real count, which may be smaller.
                int maxBytes = multiplier * super.data.length();
                if ( this.bytes.length < maxBytes )
                {
                    this.bytes = new byte[maxBytes];
                }
                try 
                {
                    this.cachedLength = charset.convert(data.toCharArray(), 0, data.length(), this.bytes, 0);
                } catch (DB2Exception de) {
                    // Turns the encoder failure into an SQLException through the connection's
                    // exception factory.
                    throw this.connection.impl.exceptions.convert(de);
                }
            }
            else
            {
                // On this error cachedLength stays -1, so the next load() tries again.
                if (super.data.length() % 2 != 0)
                {
                    // Hex string must contain an even number of digits.
                    // (2 digits per byte).
                    throw new SQLException ("Invalid hex string - string contains odd number of digits");
                }
                
                // For example "0A1F" gives 2 bytes.
                this.cachedLength = super.data.length()/2;
                if ( this.bytes.length < this.cachedLength  )
                {
                    this.bytes = new byte[this.cachedLength]; // Will 0-out array.
                }
                // Digits are added onto the existing bytes, so clear them first.
                Arrays.fill(this.bytes, 0, this.cachedLength, (byte) 0);
                
                //Convert string to byte array
                int byteIndex = 0;
                for (int i = 0; i < super.data.length(); i++)
                {
                    char charDigit = super.data.charAt(i);
                    
                    // For 'A'-'F' and 'a'-'f' the low four bits run from 1 to 6, so adding 9 gives
                    // 10 to 15. For example 'F' is 0x46: 6 + 9 = 15.
                    if  ((charDigit >= 'A') && (charDigit <= 'F') ||
                         (charDigit >= 'a') && (charDigit <= 'f'))
                    {
                        this.bytes[byteIndex] += (charDigit & 0xF) + 9;
                    }
                    else if ((charDigit >= '0') && (charDigit <= '9'))
                    {
                        // The low four bits of '0'-'9' are the digit value itself.
                        this.bytes[byteIndex] += (charDigit & 0xF);
                    }
                    else
                    {
                        // The character was not a valid digit.
                        throw new SQLException ("Invalid hex string - string contains invalid hex character");
                    }
                    
                    // An even index is the high nibble, so it is shifted up once the next digit is
                    // known to follow. For example "3F": '3' gives 0x03, the shift gives 0x30,
                    // then 'F' adds 15 to give 0x3F. Compound assignment narrows to byte, so
                    // values above 0x7F wrap to negative while their bit pattern stays correct.
                    if (i % 2 == 0)
                    {
                        this.bytes[byteIndex] <<= 4;
                    }
                    else
                    {
                        byteIndex++;
                    }
                }
            }
        }
        return this.cachedLength;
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
        // Accepts only its own type and type code 10.
        return type == this.type || type == 10;
    }

    /**
     * Return the string representation.
     */
    @Override
    public final String getString(int maxLength, ConversionContext exceptions) throws SQLException
    {
        // Returns the stored string, not the bytes produced by load().
        return super.data;
    }
}
