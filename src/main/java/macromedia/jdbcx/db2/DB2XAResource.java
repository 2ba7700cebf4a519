package macromedia.jdbcx.db2;

import java.sql.SQLException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.DrdaXaCommand;

/**
 * Runs the XA calls of one connection on the server: each call sends one SYNCCTL request and reads
 * the server's XA return code.
 */
public class DB2XAResource implements XAResource
{
    private final DB2ImplConnection connection;
    /** The auto-commit mode of the connection before the branch started; restored by end. */
    private boolean autoCommit;

    DB2XAResource(DB2ImplConnection connection)
    {
        this.connection = connection;
    }

    private DrdaXaCommand newCommand()
    {
        // A new command is made for every XA call, sharing the session's reader and writer.
        // beginRequest runs before the caller adds its start, end, prepare, commit, rollback or
        // recover request.
        DrdaXaCommand command = new DrdaXaCommand(connection, connection.session, connection.session.reader,
            connection.session.writer);
        command.beginRequest();
        return command;
    }

    private static DB2Xid toDB2Xid(Xid xid)
    {
        // The Xid's arrays are passed along as they are, not copied.
        return new DB2Xid(xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier());
    }

    /**
     * Sends the request the command built and reads the reply.
     *
     * @return The server's return code: XA_OK, or XA_RDONLY for a prepare.
     * @exception XAException The server's return code when it refused; XAER_RMFAIL when the request
     * or its reply failed.
     */
    private int send(DrdaXaCommand command) throws XAException
    {
        try
        {
            // The request is flushed first, and the reply is read only after that. reportedCount
            // is looked at only once receive has returned.
            connection.session.writer.flush();
            connection.session.reader.receive();
        }
        catch (DB2Exception | SQLException e)
        {
            // XAException has no constructor taking a cause, so the wire error is attached through
            // initCause.
            XAException error = new XAException(XAException.XAER_RMFAIL);
            error.initCause(e);
            throw error;
        }
        // XA_RDONLY counts as success because prepare returns it for a branch with nothing to
        // commit. Any other code, such as a rollback code, is thrown as the XAException's
        // errorCode.
        if (command.reportedCount != XA_OK && command.reportedCount != XA_RDONLY)
        {
            throw new XAException(command.reportedCount);
        }
        return command.reportedCount;
    }

    /**
     * Starts the branch; the connection's work is not committed statement by statement until end.
     */
    @Override
    public void start(Xid xid, int flags) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.start(toDB2Xid(xid), flags);
        send(command);
        // Auto-commit is saved and turned off only after the server accepted the start, so a
        // refused start leaves it as it was. Only one value is kept: a second start before end
        // saves false over the first value.
        autoCommit = connection.autoCommit;
        connection.autoCommit = false;
    }

    @Override
    public void end(Xid xid, int flags) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.end(toDB2Xid(xid), flags);
        send(command);
        // Auto-commit is restored only when end succeeds. A refused end leaves it off.
        connection.autoCommit = autoCommit;
    }

    @Override
    public int prepare(Xid xid) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.prepare(toDB2Xid(xid));
        return send(command);
    }

    @Override
    public void commit(Xid xid, boolean onePhase) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.commit(toDB2Xid(xid), onePhase);
        send(command);
    }

    @Override
    public void rollback(Xid xid) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.rollback(toDB2Xid(xid));
        send(command);
    }

    /**
     * @return The prepared branches the server holds, whatever the flag.
     */
    @Override
    public Xid[] recover(int flag) throws XAException
    {
        DrdaXaCommand command = newCommand();
        command.recover();
        send(command);
        // An empty array, never null, is returned when the server reports no branches.
        return command.xids == null ? new Xid[0] : command.xids;
    }

    /**
     * The driver has no request to forget a branch.
     */
    @Override
    public void forget(Xid xid) throws XAException
    {
        throw new XAException(XAException.XAER_RMERR);
    }

    @Override
    public boolean isSameRM(XAResource other)
    {
        // Equality is by identity only. Two resources on the same server still count as different
        // resource managers, so a transaction manager will not join a branch across connections.
        return other == this;
    }

    /**
     * @return false: branches have no timeout.
     */
    @Override
    public boolean setTransactionTimeout(int seconds)
    {
        return false;
    }

    @Override
    public int getTransactionTimeout()
    {
        // 0 means no timeout is set, consistent with setTransactionTimeout always returning false.
        return 0;
    }
}
