package macromedia.jdbc.db2.data;

import java.math.BigDecimal;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaLocator;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BinaryDataValue;

/**
 *
 * DB2DataDecimal class implementing the ColumnData interface.
 * This class is used to store and manipulate column data in
 * the driver.  It is used for the decimal datatype.
 *
 */
public class DB2DataDecimal extends BinaryDataValue
    implements ColumnData
{
    private static String revision =
	    "$Revision: #1 $";

    /**
     * These bounds let the integral getters reject values out of range before narrowing, because
     * BigDecimal.byteValue and its kin wrap silently: 300 as a byte would give 44.
     */
    public static final BigDecimal minByte = new BigDecimal(Byte.MIN_VALUE);
    public static final BigDecimal maxByte = new BigDecimal(Byte.MAX_VALUE);
    public static final BigDecimal minShort = new BigDecimal(Short.MIN_VALUE);
    public static final BigDecimal maxShort = new BigDecimal(Short.MAX_VALUE);
    public static final BigDecimal minInt = new BigDecimal(Integer.MIN_VALUE);
    public static final BigDecimal maxInt = new BigDecimal(Integer.MAX_VALUE);
    public static final BigDecimal minLong = new BigDecimal(Long.MIN_VALUE);
    public static final BigDecimal maxLong = new BigDecimal(Long.MAX_VALUE);

    /**
     * Overwritten from context.scale on every read, so the constructor's scale only holds until
     * the first value arrives.
     */
    int         scale;
    /**
     * Provides decimalConverter. It comes from connection.impl taken as a DB2ImplConnection, so any
     * other impl fails here with a ClassCastException.
     */
    DRDASession session;

    public DB2DataDecimal(BaseConnection connection, int precision, int scale)
    {
        // The precision is handed to the base class together with the type code.
        super(connection, 156, precision);
	
        session = ((DB2ImplConnection)(connection.impl)).session;
        this.scale = scale;
    }

    /**
     * Restores the column data to an unused state
     */
    public void flush() throws SQLException
    {
        // This call does nothing since the ColumnData is not streaming
    }

    /**
     * Takes a parameter value from the application: a number, packed at this value's precision
     * (the size of buffer, see the constructor) and scale.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws SQLException
    {
        if (value != null && !(value instanceof Number))
            super.setValue(jdbcType, value); // not a number: refused
        isNull = value == null;
        if (isNull)
            return;
        try
        {
            length = session.decimalConverter.toBytes(new BigDecimal(value.toString()), buffer.length, scale, buffer, 0);
        }
        catch (DB2Exception e)
        {
            throw connection.impl.exceptions.convert(e);
        }
    }

    /**
     * Returns a copy of the data in a byte array.
     **/
    @Override
    public final byte[] getBytes(int maxLength, ConversionContext exceptions) throws SQLException
    {
        if (isNull)
            return null;
        // Only the first length bytes are copied, since data can be longer than the value last
        // read; the result does not share the internal buffer.
        byte[] bytes = new byte[length];
        System.arraycopy(buffer, 0, bytes, 0, length);
        return bytes;
    }

    @Override
    public final BigDecimal getBigDecimal(ConversionContext exceptions)
	throws SQLException
    {
	if (isNull())
	    return null;

	// The bytes are decoded with the current scale: unscaled digits 12345 read with scale 2 give
	// 123.45, and with scale 0 they give 12345.
	return session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
    }

    @Override
    public final String getString(int maxDataLength, ConversionContext exceptions)
        throws SQLException
    {
	if (isNull())
	    return null;

	String result = session.decimalConverter.toText(buffer, 0, length, scale);

	// -1 means no limit. Truncation cuts from the end without rounding, so "123.45" with a limit
	// of 5 becomes "123.4", and "12345.6" with a limit of 3 becomes "123".
	if (maxDataLength != -1 &&
		result.length() > maxDataLength) {
	    result = result.substring(0, maxDataLength);
	}

	return result;
    }
    
    @Override
    public final boolean getBoolean(ConversionContext exceptions)
    throws SQLException
    {
	// A null value reads as false rather than throwing; any nonzero value, including a fraction
	// such as 0.01, reads as true.
	if (isNull)
	    return (false);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	return (value.doubleValue() != 0);
    }

    @Override
    public final byte getByte(ConversionContext exceptions)
    throws SQLException
    {
	// A null value returns 0, so callers must check the null flag to tell null apart from zero.
	if (isNull)
	    return (0);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	// The whole decimal is compared, fraction included, so 127.9 is rejected while 12.7 passes and
	// truncates to 12.
	if (value.compareTo(maxByte) > 0 || value.compareTo(minByte) < 0)
	    throw exceptions.createException(6104, value.toPlainString());
	return (value.byteValue());
    }

    @Override
    public final short getShort(ConversionContext exceptions)
    throws SQLException
    {
	if (isNull)
	    return (0);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	// Same rule as getByte: the full value must lie within the short range, and any in-range
	// fraction is truncated.
	if (value.compareTo(maxShort) > 0 || value.compareTo(minShort) < 0)
	    throw exceptions.createException(6104, value.toPlainString());

	return (value.shortValue());
    }

    @Override
    public final int getInt(ConversionContext exceptions)
    throws SQLException
    {
    	if (isNull)
    	    return (0);
    	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
    	// Same rule as getByte, applied to the int range.
    	if (value.compareTo(maxInt) > 0 || value.compareTo(minInt) < 0)
    	    throw exceptions.createException(6104, value.toPlainString());
	    return (value.intValue());
    }
    
    @Override
    public final long getLong(ConversionContext exceptions)
    throws SQLException
    {
	if (isNull)
	    return (0);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	// Same rule as getByte, applied to the long range.
	if (value.compareTo(maxLong) > 0 || value.compareTo(minLong) < 0)
	    throw exceptions.createException(6104, value.toPlainString());

	return (value.longValue());
    }
    
    @Override
    public final float getFloat(ConversionContext exceptions)
    throws SQLException
    {
	if (isNull)
	    return (0);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	// There is no range check here; by BigDecimal.floatValue, values beyond float range become
	// infinity.
	return (value.floatValue());
    }
    
    @Override
    public final double getDouble(ConversionContext exceptions)
    throws SQLException
    {
	if (isNull)
	    return (0);
	BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	return (value.doubleValue());
    }
    
    @Override
    public final Object getObject() throws SQLException
    {
        if (isNull)
            return (null);
        // Each call decodes the bytes into a new BigDecimal.
        return (Object)(session.decimalConverter.toBigDecimal(buffer, 0, length, scale));
    }    
 
    /*
     * Read and store a single scalar value from the data stream
     */
    public void readRowData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) 
	    throws SQLException, DB2Exception
    {
	// The scale must be set before any getter runs, because every getter decodes the bytes with
	// it.
	scale = context.scale;
	// The buffer is reused, and length records how many bytes of it belong to this value.
	length = context.typeDescriptor.readBytes(column, context, buffer, 0, context.length);
    }

    /*
     * Read and store a single scalar value from the data stream
     */
    public void readParameterData(DRDAReader in, DRDAColumnInfo column,
    							DRDAContext context) 
	    throws SQLException, DB2Exception
    {
	scale = context.scale;
	// The descriptor receives the same scale, so its copy of the bytes decodes to the same number.
	context.queryDescriptor.scale = scale;
	length = context.typeDescriptor.readBytes(column, context, buffer, 0, context.length);
	// When this object is the cached row, the descriptor is not handed its own bytes.
	if(context.queryDescriptor.getCachedRow() != this)
	{
	    byte[] newData = buffer;
	    // A copy is made only when the buffer is longer than the value. When the sizes match, the
	    // descriptor gets this object's own array, and a later read into data changes it too.
	    if (buffer.length != length) 
	    {
		newData = new byte[length];
		System.arraycopy(buffer, 0, newData, 0, length);
	    }
	    context.queryDescriptor.setBytes(newData, type);
	}
    }

    /*
     * Write the scalar column data to the data stream
     */
    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter,
    							DRDAContext context)
	throws SQLException, DB2Exception
    {
	if (!DataTypeUtil.skipsParameter(parameter, isNull))
	{
	    // type code 15 takes the raw bytes, others the converted value
	    if (context.typeDescriptor.typeCode == 15)
		context.typeDescriptor.writeBytes(out, parameter, context, buffer, 0, length);
	    else 
	    {
		// Every other type code receives the value decoded with the current scale.
		BigDecimal decValue = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
		context.typeDescriptor.writeBigDecimal(out, parameter, context, decValue);
	    }
	}
    }

    /*
     * Return the unsigned length in bytes of the encoded binary representation of the column data
     */
    public final int getLength() throws SQLException
    {
	// This is the byte count from the last read, not the capacity of data.
	return length;
    }

    public final int getLength(final DrdaLocator locator) throws SQLException
    {
        return length;
    }
    
    /**
     * Reports whether the value can be read more than once; this type never
     * reports so.
     */
    public final boolean isRewindable()
    {
        return false;
    }

    /**
     * This type cannot be forced to hold the SQL NULL value.
     *
     * @param isNull  if true, an exception is thrown.
     *
     */
    public void setNull(boolean isNull) throws SQLException
    {
        if (isNull == true)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
    } 
}
