package macromedia.jdbc.db2;

/**
 * The escape translator a request of the connection's own queries carries for its SQL text.
 */
public class InternalEscapeTranslator extends DB2EscapeTranslator
{
    public InternalEscapeTranslator(DB2ImplConnection connection)
    {
        super(connection);
    }
}
