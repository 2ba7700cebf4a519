package macromedia.db2util;

import java.sql.SQLException;

/**
 * Checked exception of the DRDA layer.  It carries either a message number with its arguments,
 * or the exception that caused it (an I/O failure, or an SQLException the server reported).
 */
public class DB2Exception extends Exception
{
    public final int messageNumber;
    public final String[] arguments;

    public DB2Exception(int messageNumber, String... arguments)
    {
        // The message text is just the number; the arguments are kept apart for whoever formats
        // it.
        super(Integer.toString(messageNumber));
        this.messageNumber = messageNumber;
        this.arguments = arguments;
    }

    public DB2Exception(Exception cause)
    {
        // The wrapping form has message number 0 and no arguments, which tells it apart from the
        // numbered form.
        super(cause.getMessage(), cause);
        this.messageNumber = 0;
        this.arguments = new String[0];
    }

    /**
     * @return The SQLException the server reported, or null.
     */
    public SQLException getSQLException()
    {
        // Null for an I/O cause or any cause other than an SQLException.
        return getCause() instanceof SQLException ? (SQLException) getCause() : null;
    }
}
