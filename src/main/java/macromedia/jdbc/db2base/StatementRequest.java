package macromedia.jdbc.db2base;

import java.nio.charset.Charset;

import macromedia.jdbc.db2.InternalEscapeTranslator;

/**
 * A request for a statement handle: the SQL text of one of the connection's own queries, the
 * translator of its escapes (null: the text goes as written), and the error holder a failed
 * translation reports through.  The handle's session writes the text in the connection's
 * encoding and takes the options from the handle itself.
 */
public class StatementRequest
{
    public final String sql;
    public final InternalEscapeTranslator translator;
    public final ConversionContext exceptions;

    public StatementRequest(String sql, int options, Charset encoding, InternalEscapeTranslator translator, ConversionContext exceptions)
    {
        this.sql = sql;
        this.translator = translator;
        this.exceptions = exceptions;
    }
}
