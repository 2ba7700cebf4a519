package macromedia.jdbc.db2base;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;

/**
 * Builds the SQLExceptions of a connection from message numbers and from caught exceptions.
 */
public class ConversionContext
{
    private final BaseLocalMessages messages;

    public ConversionContext(BaseLocalMessages messages)
    {
        this.messages = messages;
    }

    /**
     * @return An exception whose text is message number id with the arguments filled in, and
     * whose vendor code is id.
     */
    public SQLException createException(int id, String... args)
    {
        return new SQLException(messages.getMessage(id, args), null, id);
    }

    /**
     * @return The SQLException that stands for e.
     */
    public SQLException convert(Exception e)
    {
        if (e instanceof SQLException)
        {
            return (SQLException) e;
        }
        if (e instanceof DB2Exception)
        {
            DB2Exception db2 = (DB2Exception) e;
            if (db2.getSQLException() != null)
            {
                return db2.getSQLException();
            }
            if (db2.messageNumber != 0)
            {
                return createException(db2.messageNumber, db2.arguments);
            }
        }
        SQLException result = createException(6002, String.valueOf(e));
        result.initCause(e);
        return result;
    }
}
