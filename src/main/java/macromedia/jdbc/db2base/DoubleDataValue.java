package macromedia.jdbc.db2base;

/**
 * A 8-byte floating-point value.
 */
public abstract class DoubleDataValue extends BaseData
{
    public double value;
    public int sqlType;

    protected DoubleDataValue(BaseConnection connection, int sqlType)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Double.valueOf(value);
    }
}
