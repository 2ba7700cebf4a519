package macromedia.jdbc.db2base;

/**
 * An 8-byte integer value.
 */
public abstract class LongDataValue extends BaseData
{
    public long value;

    protected LongDataValue(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        this.value = toNumber(value).longValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Long.valueOf(value);
    }
}
