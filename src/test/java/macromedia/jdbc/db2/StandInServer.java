/*
 * Starts Apache Derby's network server once per JVM and gives tests a JDBC URL for the driver
 * under test. The static port field is both the result and the "already started" flag, and url()
 * is synchronized so that concurrent callers start the server only once. The first call clears the
 * old Derby home, sets the system properties and creates the database through the embedded driver.
 * It then picks a free port, starts the network server and polls it until it answers.
 */
package macromedia.jdbc.db2;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Test helper: Apache Derby's network server, the stand-in DB2 server, started once in this JVM on
 * a free loopback port, with BUILTIN authentication for user app / secret and a new database TESTDB.
 */
final class StandInServer
{
    static final String USER = "app";
    static final String PASSWORD = "secret";
    /**
     * Zero means not started yet; it is set once and kept for the life of the JVM.
     */
    private static int port;

    private StandInServer()
    {
    }

    static synchronized String url() throws Exception
    {
        if (port == 0)
        {
            Path home = Paths.get("target", "derby-test");
            if (Files.exists(home))
            {
                try (Stream<Path> files = Files.walk(home))
                {
                    // Reverse order deletes files before the directories that hold them; a failed
                    // delete is ignored.
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            // These must be set before the first Derby connection below, which boots the engine
            // under this home with these authentication settings.
            System.setProperty("derby.system.home", home.toString());
            System.setProperty("derby.connection.requireAuthentication", "true");
            System.setProperty("derby.authentication.provider", "BUILTIN");
            System.setProperty("derby.user." + USER, PASSWORD);
            // Opening with create=true creates the database, so the network server finds it later;
            // the empty block only closes the connection.
            try (Connection c = DriverManager.getConnection("jdbc:derby:testdb;create=true", USER, PASSWORD))
            {
            }
            // Binding port 0 lets the system choose a free port; the socket is closed again so
            // that Derby can bind it.
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
            {
                port = s.getLocalPort();
            }
            NetworkServerControl server = new NetworkServerControl(InetAddress.getLoopbackAddress(), port);
            server.start(new PrintWriter(System.out, true));
            // Up to 51 pings, 100 ms apart, so roughly 5 seconds; the failure at i == 50 is
            // rethrown.
            for (int i = 0; ; i++)
            {
                try
                {
                    server.ping();
                    break;
                }
                catch (Exception e)
                {
                    if (i == 50)
                    {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        }
        return "jdbc:macromedia:db2://localhost:" + port + ";DatabaseName=testdb";
    }

    /**
     * @return A connection of the driver to the server, as user app.
     */
    static Connection connect() throws Exception
    {
        // Each call opens a new connection, and the first call also starts the server.
        return DriverManager.getConnection(url(), USER, PASSWORD);
    }
}
