package macromedia.jdbc.db2base;

/**
 * A 8-byte integer value.
 */
public abstract class LongDataValue extends BaseData
{
    public long value;
    public int sqlType;

    protected LongDataValue(BaseConnection connection, int sqlType)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        if (value != null && !(value instanceof Number))
        {
            super.setValue(jdbcType, value); // not a number: refused
        }
        isNull = value == null;
        this.value = isNull ? 0 : ((Number) value).longValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Long.valueOf(value);
    }
}
