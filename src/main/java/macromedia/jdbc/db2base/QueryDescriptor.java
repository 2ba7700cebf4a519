package macromedia.jdbc.db2base;

/**
 * The values of a statement's output parameters, filled one at a time as the reply is read.
 */
public class QueryDescriptor
{
    public final Object[] values;
    /** The position of the parameter being read. */
    public int current;
    /** The holder that keeps the value of the current parameter itself, if any. */
    public Object cachedRow;
    public int scale;

    /**
     * The array has one slot per output parameter and never grows. Every setter writes the slot at
     * current, so current must stay below count or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    public QueryDescriptor(int count)
    {
        values = new Object[count];
    }

    public Object getCachedRow()
    {
        return cachedRow;
    }

    public void setValue(Object value)
    {
        values[current] = value;
    }

    /**
     * The number is boxed as it comes, so a short is kept as a Short and a float as a Float, not
     * widened.
     */
    public void setShort(short value)
    {
        setValue(value);
    }

    public void setInt(int value)
    {
        setValue(value);
    }

    public void setLong(long value)
    {
        setValue(value);
    }

    public void setFloat(float value)
    {
        setValue(value);
    }

    public void setDouble(double value)
    {
        setValue(value);
    }

    /**
     * Keeps SQL NULL for a value of a holder of the given type number.
     */
    public void setNull(int type)
    {
        setValue(null);
    }

    /**
     * Keeps a value in its wire form.
     *
     * @param type The type number of the holder the bytes come from.
     */
    public void setBytes(byte[] value, int type)
    {
        setValue(value);
    }
}
