package macromedia.jdbc.db2base;

import java.sql.SQLException;

/**
 * A value holder of a type the driver neither reads nor writes: its value cannot be had.
 */
public abstract class UnsupportedDataValue extends BaseData
{
    @Override
    public Object getObject() throws SQLException
    {
        throw unsupportedConversion(((ConnectionContext) connection.impl).exceptions, "Object");
    }
}
