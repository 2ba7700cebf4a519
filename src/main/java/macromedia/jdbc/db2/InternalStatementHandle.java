package macromedia.jdbc.db2;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseImplConnection;
import macromedia.jdbc.db2base.InternalQueryReply;
import macromedia.jdbc.db2base.StatementRequest;

/**
 * The statement handle of the connection's own queries (the metadata's authority check and user
 * name): a request is attached, prepared and opened as a query, and its reply read.
 */
public class InternalStatementHandle extends DrdaStatementHandle
{
    /** Whether the request's SQL text goes as written, its escapes not translated. */
    public boolean untranslated;
    private StatementRequest request;

    public InternalStatementHandle(DB2ImplConnection connection)
    {
        super(connection);
    }

    /**
     * The connection ties the handle to itself and its session when it makes it, so binding keeps nothing.
     */
    public void bind(BaseImplConnection context, DRDASession session)
    {
    }

    public void setRequest(StatementRequest request)
    {
        this.request = request;
    }

    /**
     * Prepares the request's SQL text.
     */
    public void prepareRequest() throws SQLException
    {
        try
        {
            // The text goes unchanged when untranslated is set or the request has no translator;
            // otherwise its escapes are translated before it is prepared.
            prepare(untranslated || request.translator == null ? request.sql : request.translator.translate(request.sql));
        }
        catch (DB2Exception e)
        {
            // Errors are converted by the request's own exception converter, not the connection's.
            throw request.exceptions.convert(e);
        }
    }

    /**
     * Opens the prepared text as a query.
     */
    public void openQuery() throws SQLException
    {
        // The reply wraps what prepareRequest prepared, so prepareRequest must run first.
        open(new InternalQueryReply(prepared, connection));
    }

    /**
     * @return The reply of the open query.
     */
    public InternalQueryReply reply()
    {
        // The cast fails unless resultSet holds an InternalQueryReply, as it does after openQuery.
        return (InternalQueryReply) resultSet;
    }

    public void release() throws SQLException
    {
        // Releasing the handle is the same as closing it.
        close();
    }
}
