package macromedia.jdbc.db2base;

/**
 * A 4-byte integer value.
 */
public abstract class IntDataValue extends BaseData
{
    public int value;
    public int sqlType;

    protected IntDataValue(BaseConnection connection, int sqlType)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
    }

    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        isNull = value == null;
        value = isNull ? 0 : value;
        if (!(value instanceof Number))
        {
            super.setValue(jdbcType, value);
        }
        this.value = ((Number) value).intValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Integer.valueOf(value);
    }
}
