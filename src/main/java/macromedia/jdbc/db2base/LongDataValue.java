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

    @Override
    public Object getObject()
    {
        return isNull ? null : Long.valueOf(value);
    }
}
