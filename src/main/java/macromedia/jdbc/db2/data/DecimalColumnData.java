/*
 * Holds a packed decimal value as raw bytes in the inherited buffer and decodes it on each getter
 * call through the session's decimal converter, using the current scale. Row and parameter reads
 * fill the buffer from the context's type descriptor and take the scale from the context, so the
 * constructor's scale only lasts until the first read. Integer getters check the decoded value
 * against the BigDecimal bounds below and raise error 6104 when it falls outside. A null value
 * yields zero, false or null.
 */
package macromedia.jdbc.db2.data;

import java.math.BigDecimal;
import java.sql.SQLException;

import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BinaryDataValue;
import macromedia.jdbc.db2base.ConversionContext;

public class DecimalColumnData extends BinaryDataValue implements ColumnData
{
	private static String revision = "$Revision: #1 $";
	/**
	 * Bounds for the byte and short getters; a value equal to a bound is still accepted.
	 */
	public static final BigDecimal minByte = new BigDecimal(Byte.MIN_VALUE);
	public static final BigDecimal maxByte = new BigDecimal(Byte.MAX_VALUE);
	public static final BigDecimal minShort = new BigDecimal(Short.MIN_VALUE);
	public static final BigDecimal maxShort = new BigDecimal(Short.MAX_VALUE);
	/**
	 * Built from Integer and Long MIN_VALUE and MAX_VALUE, the exact bounds of int and long. Values
	 * outside them throw error 6104 instead of wrapping.
	 */
	public static final BigDecimal minInt = new BigDecimal(Integer.MIN_VALUE);
	public static final BigDecimal maxInt = new BigDecimal(Integer.MAX_VALUE);
	public static final BigDecimal minLong = new BigDecimal(Long.MIN_VALUE);
	public static final BigDecimal maxLong = new BigDecimal(Long.MAX_VALUE);
	/**
	 * Digits after the decimal point used to decode the buffer; replaced from the context on every
	 * read.
	 */
	int scale;
	macromedia.jdbc.db2.drda.DRDASession session;

	public DecimalColumnData(BaseConnection connection, int capacity, int scale)
	{
		super(connection, 157, capacity);
		DB2ImplConnection impl = (DB2ImplConnection) connection.impl;
		session = impl.session;
		this.scale = scale;
	}

	public void flush()
		throws SQLException
	{
	}

	@Override
	public final byte[] getBytes(int maxLength, ConversionContext exceptions)
		throws SQLException
	{
		// Copies exactly length bytes; maxLength is not applied here.
		byte bytes[] = new byte[length];
		System.arraycopy(buffer, 0, bytes, 0, length);
		return bytes;
	}

	@Override
	public final boolean getBoolean(ConversionContext context)
		throws SQLException
	{
		if (isNull)
		{
			return false;
		} else
		{
			// Any nonzero decoded value, such as 0.01, converts to true.
			double value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale).doubleValue();
			return value != 0.0D;
		}
	}

	@Override
	public final byte getByte(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0;
		BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
		// Out-of-range values fail rather than wrap: 128 throws 6104, while 12.7 passes the check
		// and byteValue drops the fraction to give 12.
		if (value.compareTo(maxByte) > 0 || value.compareTo(minByte) < 0)
			throw context.createException(6104);
		else
			return value.byteValue();
	}

	@Override
	public final short getShort(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0;
		BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
		if (value.compareTo(maxShort) > 0 || value.compareTo(minShort) < 0)
			throw context.createException(6104);
		else
			return value.shortValue();
	}

	@Override
	public final int getInt(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0;
		BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
		if (value.compareTo(maxInt) > 0 || value.compareTo(minInt) < 0)
			throw context.createException(6104);
		else
			return value.intValue();
	}

	@Override
	public final long getLong(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0L;
		BigDecimal value = session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
		if (value.compareTo(maxLong) > 0 || value.compareTo(minLong) < 0)
			throw context.createException(6104);
		else
			return value.longValue();
	}

	@Override
	public final float getFloat(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0.0F;
		else
			return session.decimalConverter.toBigDecimal(buffer, 0, length, scale).floatValue();
	}

	@Override
	public final double getDouble(ConversionContext context)
		throws SQLException
	{
		if (isNull)
			return 0.0D;
		else
			return session.decimalConverter.toBigDecimal(buffer, 0, length, scale).doubleValue();
	}

	@Override
	public final BigDecimal getBigDecimal(ConversionContext context)
		throws SQLException
	{
		if (isNull())
			return null;
		else
			return session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	}

	@Override
	public final String getString(int maxLength, ConversionContext context)
		throws SQLException
	{
		if (isNull())
			return null;
		String s = session.decimalConverter.toText(buffer, 0, length, scale);
		// A maxLength of -1 means no limit; otherwise the text is cut, so 123.45 with maxLength 3
		// returns 123.
		if (maxLength != -1 && s.length() > maxLength)
			s = s.substring(0, maxLength);
		return s;
	}

	@Override
	public final Object getObject()
		throws SQLException
	{
		if (isNull)
			return null;
		else
			return session.decimalConverter.toBigDecimal(buffer, 0, length, scale);
	}

	public void readRowData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		// The scale and length are taken afresh from this read, replacing whatever the previous
		// row used.
		scale = context.scale;
		length = context.typeDescriptor.readBytes(column, context, buffer, 0, context.length);
	}

	public void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		scale = context.scale;
		length = context.typeDescriptor.readBytes(column, context, buffer, 0, context.length);
		// The value is handed to the query descriptor unless this holder is already that
		// descriptor's cached row. A buffer of exactly length bytes is passed as is; a larger one
		// is trimmed into a new array.
		if (context.queryDescriptor.getCachedRow() != this)
		{
			byte bytes[] = buffer;
			if (bytes.length != length)
			{
				bytes = new byte[length];
				System.arraycopy(buffer, 0, bytes, 0, length);
			}
			context.queryDescriptor.setBytes(bytes, type);
		}
	}

	public final void writeParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		// Bytes are written only when DataTypeUtil.skipsParameter, given the null state, does not
		// skip the parameter.
		if (!macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.skipsParameter(parameter, isNull))
			context.typeDescriptor.writeBytes(reader, parameter, context, buffer, 0, length);
	}

	public final int getLength()
		throws SQLException
	{
		return length;
	}

	public final int load(macromedia.db2util.CharsetConverter converter)
		throws SQLException
	{
		// No conversion is needed, so the converter is ignored and the stored byte length is
		// returned.
		return length;
	}

	public final boolean isRewindable()
	{
		return false;
	}

	public void setNull(boolean isNull)
		throws SQLException
	{
		// This holder has no null form: passing true throws an unsupported-conversion error naming
		// the class, and false does nothing.
		if (isNull)
			throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
		else
			return;
	}
}
