import java.sql.Connection;
import java.sql.DriverManager;

/**
 * A short program that uses the driver: java -cp target/db2-jdbc-1.0.0.jar example/Example.java URL USER PASSWORD
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String url = args.length > 0 ? args[0] : "jdbc:macromedia:db2://localhost:1527;DatabaseName=sample";
        try (Connection connection = DriverManager.getConnection(url, args.length > 1 ? args[1] : "app",
            args.length > 2 ? args[2] : "secret"))
        {
            System.out.println("Connected to " + url);
        }
        System.out.println("Closed");
    }
}
