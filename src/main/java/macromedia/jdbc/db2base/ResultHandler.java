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
    /**
     * This answers wasNull. It is the only way to tell SQL NULL from a getter's result, since
     * getInt and the other primitive getters must still return a number.
     */
    boolean isNull();

    Object getObject() throws SQLException;

    /**
     * getString() calls this with maxLength -1 and no error holder. Implementations for character
     * columns must accept both.
     */
    String getString(int maxLength, ConversionContext exceptions) throws SQLException;

    boolean getBoolean(ConversionContext exceptions) throws SQLException;

    byte getByte(ConversionContext exceptions) throws SQLException;

    short getShort(ConversionContext exceptions) throws SQLException;

    int getInt(ConversionContext exceptions) throws SQLException;

    long getLong(ConversionContext exceptions) throws SQLException;

    float getFloat(ConversionContext exceptions) throws SQLException;

    double getDouble(ConversionContext exceptions) throws SQLException;

    BigDecimal getBigDecimal(ConversionContext exceptions) throws SQLException;

    byte[] getBytes(int maxLength, ConversionContext exceptions) throws SQLException;

    Date getDate(int maxLength, Calendar calendar, ConversionContext exceptions) throws SQLException;

    Time getTime(int maxLength, Calendar calendar, ConversionContext exceptions) throws SQLException;

    /**
     * Unlike getDate and getTime, this takes no maxLength.
     */
    Timestamp getTimestamp(Calendar calendar, ConversionContext exceptions) throws SQLException;

    /**
     * @return The value of a character column, which needs no conversion and so no error holder.
     */
    default String getString() throws SQLException
    {
        return getString(-1, null);
    }
}
