package macromedia.jdbc.db2base;

/**
 * A 4-byte floating-point value.
 */
public abstract class FloatDataValue extends BaseData
{
    public float value;

    protected FloatDataValue(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        this.value = toNumber(value).floatValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Float.valueOf(value);
    }
}
