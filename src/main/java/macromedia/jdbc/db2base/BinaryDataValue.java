package macromedia.jdbc.db2base;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * A value held as bytes, in the form the server sends it: a buffer and the number of its bytes
 * that hold the value.
 */
public abstract class BinaryDataValue extends BaseData
{
    /** The bytes of the value; replaced by a larger array when a value needs more room. */
    public byte[] buffer;
    /** The number of bytes of buffer that hold the value. */
    public int length;

    /**
     * @param capacity The size of the buffer to start with.
     */
    protected BinaryDataValue(BaseConnection connection, int type, int capacity)
    {
        super(connection, type);
        buffer = new byte[capacity];
    }

    /**
     * @return The value as a date and time, in the calendar's time zone or, when calendar is null,
     * the default one.
     */
    public DateValue getDateValue(int maxLength, Calendar calendar, ConversionContext exceptions) throws SQLException
    {
        throw unsupportedConversion(exceptions, "DateValue");
    }
}
