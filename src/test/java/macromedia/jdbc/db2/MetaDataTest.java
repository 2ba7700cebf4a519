/*
 * Checks the driver's DatabaseMetaData in three ways: the fixed answers about server and driver,
 * catalog calls on tables a test creates in schema MT, and catalog queries sent by the
 * catalogSchema URL property to copies of catalog tables in schema CAT. catalogConnection builds
 * those copies from the CATALOG pairs once per JVM, then connects as the given user. rows and keys
 * flatten result sets into space-separated strings for comparison. Each expected string in the
 * override tests follows directly from the CATALOG rows, so changing a row changes those answers.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import macromedia.jdbc.db2base.BaseConnection;

class MetaDataTest
{
    /** Catalog tables shaped like the SYSCAT views (the columns the queries read), and their rows. */
    private static final String[] CATALOG = {
        "TABLES(TABSCHEMA,TABNAME,TYPE,REMARKS)", "('S1','ORDERS','T','o'),('S1','ORDER_LINES','T',NULL),"
            + "('S1','V_ORDERS','V',NULL),('S2','ITEMS','T',NULL)",
        "TABAUTH(GRANTOR,GRANTEE,TABSCHEMA,TABNAME,CONTROLAUTH,ALTERAUTH,DELETEAUTH,INDEXAUTH,INSERTAUTH,"
            + "SELECTAUTH,REFAUTH,UPDATEAUTH)", "('SYS','APP','S1','ORDERS','N','N','N','N','N','G','N','Y')",
        "COLUMNS(TABSCHEMA,TABNAME,COLNAME,COLNO:I,TYPENAME,LENGTH:I,SCALE:I,NULLS,REMARKS,\"DEFAULT\",CODEPAGE:I,"
            + "\"IDENTITY\",ROWCHANGETIMESTAMP)", "('S1','ORDERS','ID',0,'INTEGER',4,0,'N',NULL,NULL,0,'Y','N'),"
            + "('S1','ORDERS','NOTE',1,'VARCHAR',20,0,'Y',NULL,'''x''',1208,'N','N'),"
            + "('S1','ORDERS','CHANGED',2,'TIMESTAMP',10,6,'N',NULL,NULL,0,'N','Y'),"
            + "('S1','ORDER_LINES','ORDER_ID',0,'INTEGER',4,0,'N',NULL,NULL,0,'N','N')",
        "ROUTINES(ROUTINESCHEMA,ROUTINENAME,SPECIFICNAME,ROUTINETYPE,REMARKS,FUNCTIONTYPE)",
            "('S1','P_ADD','SQL1','P',NULL,' '),('S1','F_TAX','SQL2','F',NULL,'S')",
        "ROUTINEPARMS(ROUTINESCHEMA,ROUTINENAME,SPECIFICNAME,PARMNAME,ROWTYPE,ORDINAL:I,TYPENAME,LENGTH:I,"
            + "SCALE:I,CODEPAGE:I,REMARKS)", "('S1','P_ADD','SQL1','A','P',1,'INTEGER',4,0,0,NULL),"
            + "('S1','F_TAX','SQL2','X','P',1,'DECIMAL',9,2,0,NULL),('S1','F_TAX','SQL2',NULL,'C',0,'DOUBLE',8,0,0,NULL)",
        "INDEXES(INDSCHEMA,INDNAME,TABSCHEMA,TABNAME,UNIQUERULE,FULLKEYCARD:I,NLEAF:I)",
            "('S1','ORDERS_PK','S1','ORDERS','P',2,1),('S1','ORDERS_IX','S1','ORDERS','D',2,1)",
        "INDEXCOLUSE(INDSCHEMA,INDNAME,COLNAME,COLSEQ:I,COLORDER)", "('S1','ORDERS_PK','ID',1,'A'),"
            + "('S1','ORDERS_IX','NOTE',1,'D')",
        "COLAUTH(GRANTOR,GRANTEE,TABSCHEMA,TABNAME,COLNAME,PRIVTYPE,GRANTABLE)",
            "('SYS','APP','S1','ORDERS','NOTE','U','N'),('SYS','APP','S1','ORDERS','ID','R','G')",
        "SCHEMATA(SCHEMANAME)", "('S1'),('S2'),('SYSCAT')",
        "DATATYPES(TYPESCHEMA,TYPENAME,METATYPE,SOURCENAME,REMARKS)", "('S1','MONEY','T','DECIMAL',NULL),"
            + "('SYSIBM','INTEGER','S',NULL,NULL)",
        "KEYCOLUSE(CONSTNAME,TABSCHEMA,TABNAME,COLNAME,COLSEQ:I)", "('PK_ORDERS','S1','ORDERS','ID',1),"
            + "('FK_LINES','S1','ORDER_LINES','ORDER_ID',1)",
        "TABCONST(CONSTNAME,TABSCHEMA,TABNAME,TYPE)", "('PK_ORDERS','S1','ORDERS','P'),"
            + "('FK_LINES','S1','ORDER_LINES','F')",
        "\"REFERENCES\"(CONSTNAME,TABSCHEMA,TABNAME,REFKEYNAME,REFTABSCHEMA,REFTABNAME,UPDATERULE,DELETERULE)",
            "('FK_LINES','S1','ORDER_LINES','PK_ORDERS','S1','ORDERS','A','C')",
        "DBAUTH(GRANTEE,DBADMAUTH)", "('BOSS','Y'),('APP','N')"};

    /**
     * Set only after every CATALOG table and its rows were written. It is static, so later calls
     * in the same JVM reuse the CAT tables instead of creating them again.
     */
    private static boolean catalogMade;

    /**
     * @return A connection whose metadata reads the catalog tables in schema CAT.
     */
    private static Connection catalogConnection(String user) throws Exception
    {
        System.setProperty("derby.user.boss", "boss");
        if (!catalogMade)
        {
            try (Connection c = StandInServer.connect(); Statement s = c.createStatement())
            {
                // CATALOG holds pairs: an even index is a table shape "NAME(col,...)" in which
                // ":I" marks an integer column, and the next index holds that table's VALUES rows.
                for (int i = 0; i < CATALOG.length; i += 2)
                {
                    // The table name is the text before the first '(', for example TABLES or
                    // "REFERENCES" with its quotes.
                    String table = CATALOG[i].substring(0, CATALOG[i].indexOf('('));
                    // Each comma or ')' that follows a capital letter or quote gains "
                    // VARCHAR(128)", unless the two chars before it are ":I". Those columns are
                    // then turned into INTEGER by the replace. For example, "SCHEMATA(SCHEMANAME)"
                    // becomes "SCHEMATA(SCHEMANAME VARCHAR(128))", and "COLNO:I," becomes "COLNO
                    // INTEGER,".
                    s.executeUpdate("CREATE TABLE CAT." + CATALOG[i].replaceAll("([A-Z\"])(?<!:I)([,)])",
                        "$1 VARCHAR(128)$2").replace(":I", " INTEGER"));
                    s.executeUpdate("INSERT INTO CAT." + table + " VALUES " + CATALOG[i + 1]);
                }
            }
            catalogMade = true;
        }
        // The app user signs in with StandInServer.PASSWORD; any other user, here boss, uses its
        // own name as its password.
        return DriverManager.getConnection(StandInServer.url() + ";catalogSchema=cat", user, user.equals("app")
            ? StandInServer.PASSWORD : user);
    }

    /**
     * @return Column column of every row, joined with blanks.
     */
    private static String rows(ResultSet r, String column) throws Exception
    {
        // The blank goes only between values, so an empty result set yields "", which several
        // tests expect. The result set is closed once read.
        StringBuilder s = new StringBuilder();
        while (r.next())
        {
            s.append(s.length() == 0 ? "" : " ").append(r.getString(column));
        }
        r.close();
        return s.toString();
    }

    @Test
    void answersForTheServer() throws Exception
    {
        try (Connection c = StandInServer.connect())
        {
            DatabaseMetaData m = c.getMetaData();
            assertEquals("Apache Derby", m.getDatabaseProductName());
            assertEquals("10.16.0", m.getDatabaseProductVersion());
            assertEquals(10, m.getDatabaseMajorVersion());
            assertEquals("APP", m.getUserName());
            assertEquals(StandInServer.url(), m.getURL());
            assertEquals("DB2 JDBC Driver", m.getDriverName());
            assertEquals(128, m.getMaxColumnNameLength());
            assertEquals(1012, m.getMaxColumnsInSelect());
            assertTrue(m.supportsStoredProcedures() && m.supportsBatchUpdates() && m.storesUpperCaseIdentifiers());
            assertFalse(m.supportsPositionedUpdate());
            assertEquals("DATABASE", m.getCatalogTerm());
            assertTrue(m.getTimeDateFunctions().endsWith("WEEK, YEAR"));
            assertFalse(m.getSQLKeywords().contains("SELECT"));
            assertTrue(m.getSQLKeywords().startsWith("AUDIT,BUFFERPOOL,"));
            assertEquals("TESTDB", rows(m.getCatalogs(), "TABLE_CAT"));
            assertTrue(rows(m.getTableTypes(), "TABLE_TYPE").contains("TABLE VIEW"));
            assertTrue(rows(m.getTypeInfo(), "TYPE_NAME").startsWith("BIGINT BLOB CHAR"));
            assertEquals("AccountingInfo ApplicationName ClientHostName ClientUser",
                rows(m.getClientInfoProperties(), "NAME"));
        }
    }

    @Test
    void catalogProceduresOnTablesTheTestMakes() throws Exception
    {
        // Opens its own URL with showSelectableTables=false instead of StandInServer.connect();
        // the schema MT is created by the qualified CREATE TABLE statements.
        try (Connection c = DriverManager.getConnection(StandInServer.url() + ";showSelectableTables=false",
            StandInServer.USER, StandInServer.PASSWORD); Statement s = c.createStatement())
        {
            s.executeUpdate("CREATE TABLE MT.PARENT (ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(10))");
            s.executeUpdate("CREATE TABLE MT.CHILD (PID INTEGER REFERENCES MT.PARENT, QTY SMALLINT)");
            s.executeUpdate("CREATE TABLE MT.OTHER (X INTEGER)");
            DatabaseMetaData m = c.getMetaData();
            // The name pattern %R% matches OTHER and PARENT but not CHILD.
            assertEquals("OTHER PARENT", rows(m.getTables(null, "MT", "%R%", new String[] {"TABLE"}), "TABLE_NAME"));
            // The catalog TESTDB is the one getCatalogs reports, and the schema pattern M_ matches
            // MT.
            assertEquals("ID NAME", rows(m.getColumns("TESTDB", "M_", "PARENT", "%"), "COLUMN_NAME"));
            assertEquals("ID", rows(m.getPrimaryKeys(null, "MT", "PARENT"), "COLUMN_NAME"));
            assertEquals("PID", rows(m.getImportedKeys(null, "MT", "CHILD"), "FKCOLUMN_NAME"));
            assertEquals("PID", rows(m.getExportedKeys(null, "MT", "PARENT"), "FKCOLUMN_NAME"));
            assertEquals("ID", rows(m.getBestRowIdentifier(null, "MT", "PARENT", 1, false), "COLUMN_NAME"));
            // Any catalog other than TESTDB yields no rows, for tables and for keys.
            assertEquals("", rows(m.getTables("OTHER", "MT", "%", null), "TABLE_NAME"));
            assertEquals("", rows(m.getPrimaryKeys("OTHER", "MT", "PARENT"), "COLUMN_NAME"));
        }
    }

    @Test
    void catalogQueriesOnTheOverrideSchema() throws Exception
    {
        try (Connection c = catalogConnection("boss"))
        {
            DatabaseMetaData m = c.getMetaData();
            String show = "TABLE_NAME";
            assertEquals("ORDERS ORDER_LINES", rows(m.getTables(null, "S1", "ORD%", new String[] {"TABLE"}), show));
            // With no type filter the view is included. JDBC orders by type and then schema and
            // name, so the S1 tables come first, then S2.ITEMS, then the view S1.V_ORDERS. ORDERS
            // precedes ORDER_LINES because 'S' sorts before '_'.
            assertEquals("ORDERS ORDER_LINES ITEMS V_ORDERS", rows(m.getTables("TESTDB", "S_", "%", null), show));
            assertEquals("", rows(m.getTables("OTHER", null, null, null), show));
            // %E% matches NOTE and CHANGED but not ID; they come back in COLNO order.
            assertEquals("NOTE CHANGED", rows(m.getColumns(null, "S1", "ORDERS", "%E%"), "COLUMN_NAME"));
            // In the CAT.COLUMNS row, ID has COLNO 0, which gives ORDINAL_POSITION 1. Its IDENTITY
            // 'Y' gives IS_AUTOINCREMENT YES, and its type INTEGER gives DATA_TYPE 4, the value of
            // Types.INTEGER.
            ResultSet r = m.getColumns(null, null, "ORDERS", "ID");
            assertTrue(r.next());
            assertEquals(4, r.getInt("DATA_TYPE"));
            assertEquals("YES", r.getString("IS_AUTOINCREMENT"));
            assertEquals(1, r.getInt("ORDINAL_POSITION"));
            // ROUTINETYPE separates the two: 'P' rows are procedures and 'F' rows are functions.
            assertEquals("P_ADD", rows(m.getProcedures(null, "S%", "%"), "PROCEDURE_NAME"));
            assertEquals("A", rows(m.getProcedureColumns(null, "S1", "P%", "%"), "COLUMN_NAME"));
            assertEquals("F_TAX", rows(m.getFunctions(null, "S1", "F%"), "FUNCTION_NAME"));
            // The ROWTYPE 'C' row, ordinal 0, is the result and yields functionReturn (4). It
            // comes before parameter X, which yields functionColumnIn (1).
            assertEquals("4 1", rows(m.getFunctionColumns(null, "S1", "F_TAX", null), "COLUMN_TYPE"));
            assertEquals("ID", rows(m.getPrimaryKeys(null, "S1", "ORDERS"), "COLUMN_NAME"));
            // The CAT.REFERENCES row FK_LINES links ORDER_LINES to PK_ORDERS, and KEYCOLUSE maps
            // each constraint to its column.
            assertEquals("ORDERS.ID ORDER_LINES.ORDER_ID", keys(m.getImportedKeys(null, "S1", "ORDER_LINES")));
            assertEquals("ORDERS.ID ORDER_LINES.ORDER_ID", keys(m.getExportedKeys(null, "S1", "ORDERS")));
            // Nothing references ORDER_LINES, so it exports no keys.
            assertEquals("", keys(m.getExportedKeys(null, "S1", "ORDER_LINES")));
            assertEquals("ORDERS.ID ORDER_LINES.ORDER_ID", keys(m.getCrossReference(null, "S1", "ORDERS", null, "S1",
                "ORDER_LINES")));
            // Scope 2 is bestRowSession; the answer comes from primary key column ID.
            assertEquals("ID", rows(m.getBestRowIdentifier(null, "S1", "ORDERS", 2, false), "COLUMN_NAME"));
            // CHANGED is the only column with ROWCHANGETIMESTAMP 'Y'.
            assertEquals("CHANGED", rows(m.getVersionColumns(null, "S1", "ORDERS"), "COLUMN_NAME"));
            // With unique=true only ORDERS_PK (UNIQUERULE 'P') remains. With false, ORDERS_IX
            // ('D') follows it, since JDBC orders by NON_UNIQUE first.
            assertEquals("ORDERS_PK", rows(m.getIndexInfo(null, "S1", "ORDERS", true, false), "INDEX_NAME"));
            assertEquals("ORDERS_PK ORDERS_IX", rows(m.getIndexInfo(null, "S1", "ORDERS", false, false), "INDEX_NAME"));
            // S_ matches S1 and S2 but not SYSCAT.
            assertEquals("S1 S2", rows(m.getSchemas(null, "S_"), "TABLE_SCHEM"));
            // Of the two DATATYPES rows, only MONEY lies in schema S1 and is returned for
            // DISTINCT.
            assertEquals("MONEY", rows(m.getUDTs(null, "S1", "%", new int[] {java.sql.Types.DISTINCT}), "TYPE_NAME"));
            // The CAT.TABAUTH row has SELECTAUTH 'G' and UPDATEAUTH 'Y'; every column marked 'N'
            // adds no privilege.
            assertEquals("SELECT UPDATE", rows(m.getTablePrivileges(null, "S1", "ORD%"), "PRIVILEGE"));
            // N% matches NOTE only, whose CAT.COLAUTH row has PRIVTYPE 'U', giving UPDATE.
            assertEquals("UPDATE", rows(m.getColumnPrivileges(null, "S1", "ORDERS", "N%"), "PRIVILEGE"));
        }
    }

    @Test
    void bestRowIdentifierOfANameWithAQuote() throws Exception
    {
        try (Connection c = catalogConnection("boss"))
        {
            // The catalog procedures on, as without catalogSchema: a quoted name goes to the catalog tables.
            ((DB2ImplConnection) ((BaseConnection) c).impl).serverInfo.useCatalogProcedures = true;
            // No table named O'NEIL exists, so the call must return an empty result rather than
            // fail on the quote in the name.
            assertEquals("", rows(c.getMetaData().getBestRowIdentifier(null, "S1", "O'NEIL", 2, false), "COLUMN_NAME"));
        }
    }

    @Test
    void authorityCheckAtConnect() throws Exception
    {
        // App has DBADMAUTH 'N', and its only CAT.TABAUTH row grants SELECT ('G') on ORDERS, so
        // ORDER_LINES is left out.
        try (Connection c = catalogConnection("app"))
        {
            // No DBADM: table lists hold only the tables the user may select from.
            assertEquals("ORDERS", rows(c.getMetaData().getTables(null, "S1", "%", null), "TABLE_NAME"));
        }
    }

    /**
     * Formats each row as "PKTABLE.PKCOLUMN FKTABLE.FKCOLUMN" with no separator between rows, so
     * it suits results of one row. It also requires every row's DELETE_RULE to be cascade,
     * matching 'C' in the CAT.REFERENCES row.
     */
    private static String keys(ResultSet r) throws Exception
    {
        StringBuilder s = new StringBuilder();
        while (r.next())
        {
            s.append(r.getString("PKTABLE_NAME")).append('.').append(r.getString("PKCOLUMN_NAME")).append(' ')
                .append(r.getString("FKTABLE_NAME")).append('.').append(r.getString("FKCOLUMN_NAME"));
            assertEquals(java.sql.DatabaseMetaData.importedKeyCascade, r.getInt("DELETE_RULE"));
        }
        return s.toString();
    }
}
