package macromedia.jdbc.db2base;

import java.nio.charset.Charset;

import macromedia.jdbc.db2.DB2EscapeTranslator;

/**
 * A request for a statement handle: the SQL text of one of the connection's own queries, the
 * translator of its escapes (null: the text goes as written), and the error holder a failed
 * translation reports through.  The handle's session writes the text in the connection's
 * encoding and takes the options from the handle itself.
 */
public class StatementRequest
{
    public final String sql;
    /**
     * With a null translator, escapes such as {fn ...} reach the server as they stand.
     */
    public final DB2EscapeTranslator translator;
    public final ConversionContext exceptions;

    /**
     * Only sql, translator and exceptions are kept from the arguments.
     */
    public StatementRequest(String sql, int options, Charset encoding, DB2EscapeTranslator translator, ConversionContext exceptions)
    {
        this.sql = sql;
        this.translator = translator;
        this.exceptions = exceptions;
    }
}
