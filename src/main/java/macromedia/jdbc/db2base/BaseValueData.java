package macromedia.jdbc.db2base;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * A value held as the object its type class reads: the bytes as they came, or a Boolean.
 */
public abstract class BaseValueData extends BaseData
{
    public Object value;

    protected BaseValueData()
    {
    }

    protected BaseValueData(BaseConnection connection, int type)
    {
        super(connection, type);
    }

    /**
     * Takes a parameter value from the application as it is.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws SQLException
    {
        isNull = value == null;
        this.value = value;
    }

    @Override
    public Object getObject()
    {
        return isNull ? null : value;
    }

    @Override
    public BigDecimal getBigDecimal(ConversionContext exceptions) throws SQLException
    {
        if (!isNull && value instanceof Boolean)
        {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        return super.getBigDecimal(exceptions);
    }
}
