package macromedia.jdbc.db2base;

/**
 * An 8-byte floating-point value.
 */
public abstract class DoubleDataValue extends BaseData
{
    public double value;

    protected DoubleDataValue(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        this.value = toNumber(value).doubleValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Double.valueOf(value);
    }
}
