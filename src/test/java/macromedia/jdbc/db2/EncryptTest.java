/*
 * Logs in with securityMechanism set to 9, first with the right password and then with a wrong
 * one. The first login must connect as APP, and the second must fail with error 6003, the same
 * code a plain login gives.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class EncryptTest
{
    /**
     * Only the password differs between the two logins.
     */
    private static Properties login(String password)
    {
        Properties properties = new Properties();
        properties.setProperty("user", StandInServer.USER);
        properties.setProperty("password", password);
        properties.setProperty("securityMechanism", "9");
        return properties;
    }

    @Test
    void encryptedLogin() throws Exception
    {
        try (Connection c = DriverManager.getConnection(StandInServer.url(), login(StandInServer.PASSWORD));
            ResultSet rs = c.createStatement().executeQuery("SELECT CURRENT_USER FROM SYSIBM.SYSDUMMY1"))
        {
            assertTrue(rs.next());
            assertEquals("APP", rs.getString(1));
        }
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(StandInServer.url(), login("wrong")));
        assertEquals(6003, e.getErrorCode(), e.getMessage());
    }
}
