package macromedia.jdbc.db2;

/**
 * The escape translator a request of the connection's own queries carries for its SQL text.
 */
public class ddb extends DB2EscapeTranslator
{
    public ddb(DB2ImplConnection connection)
    {
        super(connection);
    }
}
