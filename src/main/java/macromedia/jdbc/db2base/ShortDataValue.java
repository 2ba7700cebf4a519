package macromedia.jdbc.db2base;

/**
 * A 2-byte integer value.
 */
public abstract class ShortDataValue extends BaseData
{
    public short value;
    public int sqlType;

    protected ShortDataValue(BaseConnection connection, int sqlType)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Integer.valueOf(value);
    }
}
