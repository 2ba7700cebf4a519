package macromedia.jdbc.db2base;

/**
 * A 4-byte floating-point value.
 */
public abstract class FloatDataValue extends BaseData
{
    public float value;
    public int sqlType;

    protected FloatDataValue(BaseConnection connection, int sqlType)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Float.valueOf(value);
    }
}
