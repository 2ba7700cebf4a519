package macromedia.jdbc.db2base;

/**
 * A 4-byte integer value.
 */
public abstract class IntDataValue extends BaseData
{
    public int value;

    protected IntDataValue(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        this.value = toNumber(value).intValue();
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : Integer.valueOf(value);
    }
}
