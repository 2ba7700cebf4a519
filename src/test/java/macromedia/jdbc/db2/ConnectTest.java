/*
 * Checks connections to StandInServer: one that opens and closes, one with a wrong password, and
 * one to a port where nothing answers, each failure with its own error code.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ConnectTest
{
    @Test
    void connectAndClose() throws Exception
    {
        Connection c = StandInServer.connect();
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception
    {
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(StandInServer.url(), StandInServer.USER, "wrong"));
        assertEquals(6003, e.getErrorCode(), e.getMessage());
    }

    @Test
    void closedPortGivesConnectMessage() throws Exception
    {
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection("jdbc:macromedia:db2://localhost:1;DatabaseName=x", "a", "b"));
        // Error 6001 carries the connect-failure text that DB2LocalMessages holds for that number,
        // with the host and port at its start.
        assertEquals(6001, e.getErrorCode());
        assertTrue(e.getMessage().startsWith("Unable to connect to localhost:1"), e.getMessage());
    }
}
