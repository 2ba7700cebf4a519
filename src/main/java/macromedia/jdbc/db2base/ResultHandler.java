package macromedia.jdbc.db2base;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A column or parameter value as JDBC hands it out: each getter converts the value, and throws
 * through exceptions when it cannot.
 */
public interface ResultHandler
{
    boolean isNull();

    Object getObject() throws SQLException;

    String getString(int maxLength, BaseExceptions exceptions) throws SQLException;

    boolean getBoolean(BaseExceptions exceptions) throws SQLException;

    byte getByte(BaseExceptions exceptions) throws SQLException;

    short getShort(BaseExceptions exceptions) throws SQLException;

    int getInt(BaseExceptions exceptions) throws SQLException;

    long getLong(BaseExceptions exceptions) throws SQLException;

    float getFloat(BaseExceptions exceptions) throws SQLException;

    double getDouble(BaseExceptions exceptions) throws SQLException;

    BigDecimal getBigDecimal(BaseExceptions exceptions) throws SQLException;

    byte[] getBytes(int maxLength, BaseExceptions exceptions) throws SQLException;

    Date getDate(int maxLength, Calendar calendar, BaseExceptions exceptions) throws SQLException;

    Time getTime(int maxLength, Calendar calendar, BaseExceptions exceptions) throws SQLException;

    Timestamp getTimestamp(Calendar calendar, BaseExceptions exceptions) throws SQLException;

    /**
     * getString as the driver's own queries call it.
     */
    default String a(int maxLength, BaseExceptions exceptions) throws SQLException
    {
        return getString(maxLength, exceptions);
    }

    /**
     * @return The value of a character column, which needs no conversion and so no error holder.
     */
    default String t() throws SQLException
    {
        return getString(-1, null);
    }
}
