package macromedia.jdbc.db2base;

/**
 * A 2-byte integer value.
 */
public abstract class ShortDataValue extends BaseData
{
    public short value;

    protected ShortDataValue(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application: a number.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws java.sql.SQLException
    {
        // shortValue keeps only the low 16 bits of an integer value, so a number outside
        // -32768..32767 wraps: 40000 becomes -25536.
        this.value = toNumber(value).shortValue();
    }

    @Override
    public Object getObject()
    {
        // The value is handed out widened to Integer, the class JDBC's getObject gives for
        // SMALLINT.
        return isNull ? null : Integer.valueOf(value);
    }
}
