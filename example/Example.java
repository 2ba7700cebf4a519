/*
 * Connects through DriverManager with the URL, user and password from the command line, or
 * built-in defaults for any that are missing, and prints the server's product name and version. It
 * then rebuilds a table of sixteen columns, one for each kind of value, and fills it with a
 * literal insert, a partial insert, a prepared insert and a three-row batch. Finally it reads
 * every row back with getObject and prints each column by name. All work runs inside one
 * try-with-resources block, so the statement and connection are closed before "Closed" is printed.
 */
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

/**
 * A short program that uses the driver: java -cp target/db2-jdbc-1.0.0.jar example/Example.java URL USER PASSWORD
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // Each argument is optional; a missing one falls back to the default given inline, here
        // and for the user and password below.
        String url = args.length > 0 ? args[0] : "jdbc:macromedia:db2://localhost:1527;DatabaseName=sample";
        // Resources close in reverse order, so the statement is closed before the connection, and
        // both are closed even when a step throws.
        try (Connection connection = DriverManager.getConnection(url, args.length > 1 ? args[1] : "app",
            args.length > 2 ? args[2] : "secret"); Statement statement = connection.createStatement())
        {
            DatabaseMetaData meta = connection.getMetaData();
            System.out.println("Connected to " + meta.getDatabaseProductName() + " "
                + meta.getDatabaseProductVersion() + " at " + url);
            // Dropping fails when the table does not exist yet; the error is caught and only its
            // SQLState is printed, so the first run goes on to create the table.
            try
            {
                statement.executeUpdate("DROP TABLE EXAMPLE");
            }
            catch (SQLException e)
            {
                System.out.println("No table to drop: " + e.getSQLState());
            }
            statement.executeUpdate("CREATE TABLE EXAMPLE (ID INTEGER, S SMALLINT, B BIGINT, R REAL, D DOUBLE,"
                + " DC DECIMAL(9,2), C CHAR(4), V VARCHAR(20), L LONG VARCHAR, CB CHAR(2) FOR BIT DATA,"
                + " VB VARCHAR(8) FOR BIT DATA, DT DATE, TM TIME, TS TIMESTAMP, BL BLOB(1M), CL CLOB(1M))");
            // The {d}, {t} and {ts} forms are JDBC escape syntax for date, time and timestamp
            // literals; X'...' gives the bit-data and BLOB values.
            statement.executeUpdate("INSERT INTO EXAMPLE VALUES (1, 2, 3, 4.5, 6.25, 7.89, 'char', 'varchar',"
                + " 'long varchar', X'CAFE', X'0102', {d '2024-02-29'}, {t '13:14:15'}, {ts '2024-02-29 13:14:15.123456'},"
                + " CAST(X'00FF' AS BLOB), 'clob')");
            // Only ID is given, so the other fifteen columns of this row hold NULL, which the read
            // loop prints as null.
            statement.executeUpdate("INSERT INTO EXAMPLE (ID) VALUES (2)");

            // The sixteen markers follow the column order of the CREATE TABLE, so parameter n
            // fills column n.
            PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO EXAMPLE VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            insert.setInt(1, 3);
            insert.setShort(2, (short) -2);
            insert.setLong(3, Long.MAX_VALUE);
            insert.setFloat(4, 1.5f);
            insert.setDouble(5, -2.75);
            insert.setBigDecimal(6, new BigDecimal("-123.45"));
            insert.setString(7, "ps");
            insert.setString(8, "prepared");
            insert.setString(9, "a longer text");
            insert.setBytes(10, new byte[] {1, 2});
            insert.setBytes(11, new byte[] {3, 4, 5});
            insert.setDate(12, Date.valueOf("2023-12-31"));
            insert.setTime(13, Time.valueOf("23:59:58"));
            insert.setTimestamp(14, Timestamp.valueOf("2023-12-31 23:59:58.5"));
            // 100000 zero bytes go to the BLOB column; the read loop prints only its length.
            insert.setBytes(15, new byte[100000]);
            insert.setString(16, "a large object of text");
            System.out.println("Prepared insert: " + insert.executeUpdate());

            PreparedStatement batch = connection.prepareStatement("INSERT INTO EXAMPLE (ID, V) VALUES (?, ?)");
            for (int id = 4; id <= 6; id++)
            {
                batch.setInt(1, id);
                batch.setString(2, "batch " + id);
                batch.addBatch();
            }
            // executeBatch sends the three queued rows (IDs 4 to 6) and returns one update count
            // for each.
            System.out.println("Batch: " + Arrays.toString(batch.executeBatch()));

            // {fn ABS(ID)} is the JDBC scalar-function escape; rows come back ordered by ID.
            try (ResultSet rs = statement.executeQuery("SELECT * FROM EXAMPLE ORDER BY {fn ABS(ID)}"))
            {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= md.getColumnCount(); i++)
                    {
                        Object value = rs.getObject(i);
                        // A Blob is shown by its length. A Clob is read whole with getSubString,
                        // whose positions start at 1, with its length cut to an int.
                        value = value instanceof Blob ? "BLOB of " + ((Blob) value).length() + " bytes"
                            : value instanceof Clob ? ((Clob) value).getSubString(1, (int) ((Clob) value).length()) : value;
                        // Byte arrays from the bit-data columns are printed element by element;
                        // every other value uses its own toString.
                        row.append(md.getColumnName(i)).append('=')
                            .append(value instanceof byte[] ? Arrays.toString((byte[]) value) : value).append(' ');
                    }
                    System.out.println(row);
                }
            }
        }
        System.out.println("Closed");
    }
}
