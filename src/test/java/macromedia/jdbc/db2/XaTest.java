/*
 * Tests XA through a DB2DataSource connection. One test runs a two-phase commit, a rollback and a
 * one-phase commit. It also prepares a branch and finds it with recover() before rolling it back,
 * and checks that committing an unknown branch fails with XAER_NOTA. A second test uses plain
 * local commit and rollback on the same kind of connection. Each test checks the final rows
 * through a separate ordinary connection, so it sees only what other sessions see.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import macromedia.jdbcx.db2.DB2DataSource;

import org.junit.jupiter.api.Test;

class XaTest
{
    /** A branch id as a transaction manager makes it. */
    record TestXid(int getFormatId, byte[] getGlobalTransactionId, byte[] getBranchQualifier) implements Xid
    {
        /**
         * The branch id is built from a small number. For id 4, the global id is the bytes of
         * "global-4" and the branch qualifier is the single byte 4. The record's component names
         * make its accessors the Xid methods.
         */
        TestXid(int id)
        {
            this(0x5854, ("global-" + id).getBytes(), new byte[] {(byte) id});
        }
    }

    private static XAConnection xaConnection() throws Exception
    {
        DB2DataSource source = new DB2DataSource();
        source.setServerName("localhost");
        // The port is cut out of the URL, so "...localhost:1527;DatabaseName=testdb" yields 1527.
        // Calling url() also starts the server if it is not running yet.
        source.setPortNumber(Integer.parseInt(StandInServer.url().replaceAll(".*:(\\d+);.*", "$1")));
        source.setDatabaseName("testdb");
        source.setUser(StandInServer.USER);
        source.setPassword(StandInServer.PASSWORD);
        return source.getXAConnection();
    }

    /**
     * @return The rows of the table as another connection sees them.
     */
    private static String rows(String table) throws Exception
    {
        // A separate connection shows only the rows that other sessions can see.
        try (Connection c = StandInServer.connect(); Statement s = c.createStatement();
            ResultSet rs = s.executeQuery("SELECT N FROM " + table + " ORDER BY N"))
        {
            StringBuilder result = new StringBuilder();
            while (rs.next())
            {
                result.append(' ').append(rs.getInt(1));
            }
            // Values are joined by single spaces, as in "1 3".
            return result.toString().trim();
        }
    }

    /**
     * TMNOFLAGS begins a new branch, and the insert runs inside it. end() with TMSUCCESS detaches
     * the branch, so the caller must still prepare, commit or roll it back.
     */
    private static void branch(XAResource xa, Connection c, Xid xid, int row) throws Exception
    {
        xa.start(xid, XAResource.TMNOFLAGS);
        c.createStatement().executeUpdate("INSERT INTO XA_ROWS VALUES (" + row + ")");
        xa.end(xid, XAResource.TMSUCCESS);
    }

    @Test
    void globalTransactions() throws Exception
    {
        XAConnection xc = xaConnection();
        XAResource xa = xc.getXAResource();
        Connection c = xc.getConnection();
        c.createStatement().executeUpdate("CREATE TABLE XA_ROWS (N INTEGER)");
        Xid committed = new TestXid(1);
        branch(xa, c, committed, 1);
        // XA_OK rather than XA_RDONLY is expected because the branch inserted a row.
        assertEquals(XAResource.XA_OK, xa.prepare(committed));
        xa.commit(committed, false);
        Xid rolledBack = new TestXid(2);
        branch(xa, c, rolledBack, 2);
        xa.rollback(rolledBack);
        Xid onePhase = new TestXid(3);
        branch(xa, c, onePhase, 3);
        // With onePhase true, the branch commits without a prepare step.
        xa.commit(onePhase, true);

        Xid prepared = new TestXid(4);
        branch(xa, c, prepared, 4);
        xa.prepare(prepared);
        // The Xid returned is a different object, and record equality compares array references.
        // The match therefore checks format id, global id and qualifier field by field.
        assertTrue(Arrays.stream(xa.recover(XAResource.TMSTARTRSCAN)).anyMatch(x -> x.getFormatId() == 0x5854
            && Arrays.equals(x.getGlobalTransactionId(), prepared.getGlobalTransactionId())
            && Arrays.equals(x.getBranchQualifier(), prepared.getBranchQualifier())));
        xa.rollback(prepared);
        // Rows 1 and 3 were committed; rows 2 and 4 were rolled back.
        assertEquals("1 3", rows("XA_ROWS"));

        // Id 9 was never started, so the resource manager does not know it.
        XAException e = assertThrows(XAException.class, () -> xa.commit(new TestXid(9), false));
        assertEquals(XAException.XAER_NOTA, e.errorCode);
        xc.close();
    }

    @Test
    void localTransactionsOnXaConnection() throws Exception
    {
        XAConnection xc = xaConnection();
        Connection c = xc.getConnection();
        Statement s = c.createStatement();
        s.executeUpdate("CREATE TABLE XA_LOCAL (N INTEGER)");
        // The CREATE TABLE ran under the default autocommit. From here on, commit and rollback
        // mark the local transactions.
        c.setAutoCommit(false);
        s.executeUpdate("INSERT INTO XA_LOCAL VALUES (1)");
        c.commit();
        s.executeUpdate("INSERT INTO XA_LOCAL VALUES (2)");
        c.rollback();
        // Only row 1 was committed; row 2 was rolled back.
        assertEquals("1", rows("XA_LOCAL"));
        xc.close();
    }
}
