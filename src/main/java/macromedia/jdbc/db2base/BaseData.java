package macromedia.jdbc.db2base;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import macromedia.db2util.CharsetConverter;

/**
 * Root of the value holders.  The getters convert what getObject() returns; a holder overrides
 * the ones its value has a direct form for.
 */
public abstract class BaseData implements ResultHandler
{
    public boolean isNull;
    /** The parameter position of the value. */
    public int index;
    /** The holder's own type number. */
    public int type;
    public BaseConnection connection;
    /** The value converted for the last getter, kept until the value changes. */
    protected boolean hasCachedValue;
    protected Object cachedValue;

    protected BaseData()
    {
    }

    protected BaseData(BaseConnection connection, int type)
    {
        this.connection = connection;
        this.type = type;
    }

    @Override
    public boolean isNull()
    {
        return isNull;
    }

    public void setConnection(BaseConnection connection)
    {
        this.connection = connection;
    }

    public int getType()
    {
        return type;
    }

    public BaseConnection getConnection()
    {
        return connection;
    }

    /**
     * Takes the value of a holder of the same type.
     */
    public void populate(BaseData source) throws SQLException
    {
        // Only the null flag is copied here; subclasses copy their own value after calling this.
        isNull = source.isNull;
    }

    /**
     * @return The value's bytes as a stream, at most requestedSize of them unless it is -1.
     */
    public java.io.InputStream getStream(int requestedSize, BaseConnection connection, ConversionContext exceptions,
        boolean internal) throws SQLException
    {
        byte[] bytes = getBytes(requestedSize, exceptions);
        // A NULL value gives a null stream, not an empty one.
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }

    public java.sql.Blob getBlob(BaseConnection connection, ConversionContext exceptions) throws SQLException
    {
        throw unsupportedConversion(exceptions, "Blob");
    }

    public java.sql.Clob getClob(BaseConnection connection, ConversionContext exceptions) throws SQLException
    {
        throw unsupportedConversion(exceptions, "Clob");
    }

    /**
     * Takes a parameter value from the application.
     *
     * @param jdbcType The java.sql.Types number the application gave the value.
     * @param value The value; null for SQL NULL.
     */
    public void setValue(int jdbcType, Object value) throws SQLException
    {
        // Always throws; a holder that takes application values overrides this. connection must be
        // set first.
        throw unsupportedConversion(((ConnectionContext) connection.impl).exceptions,
            value == null ? "null" : value.getClass().getSimpleName());
    }

    /**
     * Takes a number from the application for a numeric holder: null is SQL NULL, read as 0.
     *
     * @return The number.
     */
    protected Number toNumber(Object value) throws SQLException
    {
        // A wrong type throws before isNull changes, so the earlier value stays as it was.
        if (value != null && !(value instanceof Number))
        {
            throw unsupportedConversion(((ConnectionContext) connection.impl).exceptions,
                value.getClass().getSimpleName());
        }
        isNull = value == null;
        // NULL still returns 0 so callers can store a number either way; isNull tells the two
        // apart.
        return isNull ? 0 : (Number) value;
    }

    /**
     * @return Whether the holder takes values of the given type number.
     */
    public boolean supportsType(int type)
    {
        // By default a holder takes only its own type number.
        return type == this.type;
    }

    /**
     * @return The number of bytes of the value as it is sent.
     */
    public abstract int getLength() throws SQLException;

    /**
     * Makes the value ready to send in the converter's encoding.
     *
     * @return The number of bytes of the value as it is sent.
     */
    public int load(CharsetConverter converter) throws SQLException
    {
        return getLength();
    }

    /**
     * @return The exception for a value of this holder that cannot become target.
     */
    protected SQLException unsupportedConversion(ConversionContext exceptions, String target)
    {
        return exceptions.createException(6007, getClass().getSimpleName(), target);
    }

    @Override
    public String getString(int maxLength, ConversionContext exceptions) throws SQLException
    {
        Object value = getObject();
        return value == null ? null : value.toString();
    }

    @Override
    public BigDecimal getBigDecimal(ConversionContext exceptions) throws SQLException
    {
        Object value = getObject();
        if (value == null)
        {
            return null;
        }
        try
        {
            // A Number's text is used, so the double 0.1 gives 0.1, not its binary expansion;
            // other values are trimmed, so " 12 " parses. NaN fails here.
            return value instanceof Number ? new BigDecimal(value.toString()) : new BigDecimal(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            throw unsupportedConversion(exceptions, "BigDecimal");
        }
    }

    /**
     * @return The value as a number of the given scale, rounded half up.
     */
    public BigDecimal getScaledDecimal(int scale, ConversionContext exceptions) throws SQLException
    {
        BigDecimal value = getBigDecimal(exceptions);
        // Half up, away from zero: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
        return value == null ? null : value.setScale(scale, java.math.RoundingMode.HALF_UP);
    }

    @Override
    public boolean getBoolean(ConversionContext exceptions) throws SQLException
    {
        BigDecimal value = getBigDecimal(exceptions);
        // NULL reads false; any nonzero value, even 0.5, reads true.
        return value != null && value.signum() != 0;
    }

    @Override
    public byte getByte(ConversionContext exceptions) throws SQLException
    {
        long value = getLong(exceptions);
        // Out of range fails instead of wrapping: 300 would cast to 44, so it throws 6104.
        if (value != (byte) value)
        {
            throw exceptions.createException(6104, String.valueOf(value));
        }
        return (byte) value;
    }

    @Override
    public short getShort(ConversionContext exceptions) throws SQLException
    {
        long value = getLong(exceptions);
        if (value != (short) value)
        {
            throw exceptions.createException(6104, String.valueOf(value));
        }
        return (short) value;
    }

    @Override
    public int getInt(ConversionContext exceptions) throws SQLException
    {
        long value = getLong(exceptions);
        if (value != (int) value)
        {
            throw exceptions.createException(6104, String.valueOf(value));
        }
        return (int) value;
    }

    @Override
    public long getLong(ConversionContext exceptions) throws SQLException
    {
        BigDecimal value = getBigDecimal(exceptions);
        // NULL reads 0; the fraction is dropped toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return value == null ? 0 : value.longValue();
    }

    @Override
    public float getFloat(ConversionContext exceptions) throws SQLException
    {
        // Narrowing loses precision, and a double beyond the float range becomes infinity.
        return (float) getDouble(exceptions);
    }

    @Override
    public double getDouble(ConversionContext exceptions) throws SQLException
    {
        BigDecimal value = getBigDecimal(exceptions);
        return value == null ? 0 : value.doubleValue();
    }

    @Override
    public byte[] getBytes(int maxLength, ConversionContext exceptions) throws SQLException
    {
        Object value = getObject();
        if (value == null || value instanceof byte[])
        {
            // NULL gives null; maxLength is not applied here.
            return (byte[]) value;
        }
        throw unsupportedConversion(exceptions, "byte[]");
    }

    @Override
    public Date getDate(int maxLength, Calendar calendar, ConversionContext exceptions) throws SQLException
    {
        Timestamp value = getTimestamp(calendar, exceptions);
        // The Date keeps the time of day held in the timestamp's milliseconds.
        return value == null ? null : new Date(value.getTime());
    }

    @Override
    public Time getTime(int maxLength, Calendar calendar, ConversionContext exceptions) throws SQLException
    {
        Timestamp value = getTimestamp(calendar, exceptions);
        return value == null ? null : new Time(value.getTime());
    }

    @Override
    public Timestamp getTimestamp(Calendar calendar, ConversionContext exceptions) throws SQLException
    {
        Object value = getObject();
        if (value == null || value instanceof Timestamp)
        {
            return (Timestamp) value;
        }
        // Covers java.sql.Date and java.sql.Time too, through their milliseconds.
        if (value instanceof java.util.Date)
        {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        try
        {
            // Text needs a date and a time of day, with optional fractional seconds; a date alone
            // fails.
            return Timestamp.valueOf(value.toString().trim());
        }
        catch (IllegalArgumentException e)
        {
            throw unsupportedConversion(exceptions, "Timestamp");
        }
    }
}
