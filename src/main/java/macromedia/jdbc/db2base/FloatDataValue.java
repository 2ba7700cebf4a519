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
        this.value = isNull ? 0 : ((Number) value).floatValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Float.valueOf(value);
    }
}
