/*
 * Checks three things about DB2Driver: loading its class registers it with DriverManager, it
 * accepts only URLs with its own prefix, and running its main prints a single line with the
 * driver's name and version.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DB2DriverTest
{
    @Test
    void loadingRegistersAndStartPrintsNameAndVersion() throws Exception
    {
        Class.forName("macromedia.jdbc.db2.DB2Driver");
        Driver registered = Collections.list(DriverManager.getDrivers()).stream()
            .filter(d -> d instanceof DB2Driver).findFirst().orElseThrow();
        assertTrue(registered.acceptsURL("jdbc:macromedia:db2://localhost:1527;DatabaseName=X"));
        assertFalse(registered.acceptsURL("jdbc:other://localhost"));

        // System.out is swapped for a buffer to capture what main prints, and the finally block
        // puts it back even if main throws, so later tests still print.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            DB2Driver.main(new String[0]);
        }
        finally
        {
            System.setOut(old);
        }
        assertEquals("DB2 JDBC Driver, version 1.0", out.toString().trim());
    }
}
