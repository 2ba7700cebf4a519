/*
 * Turns each database metadata call into one SQL query against one of three catalog layouts: the
 * views of catalogSchema (SYSCAT style), the tables of catalogSchema (SYSIBM style), or the
 * JDBC-shaped views of systemSchema. The public per-layout methods pass view, table and column
 * names to shared private builders, which write the select list in the JDBC column order, add the
 * filters, and end with an ORDER BY that later text edits depend on. Each filter value goes
 * through access.add, which returns the SQL text written in its place, so caller values never
 * enter the text directly. The type tables and keyword list are built here without SQL.
 */
package macromedia.jdbc.db2;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import macromedia.jdbc.db2base.CatalogArguments;
import macromedia.jdbc.db2base.CatalogRequest;
import macromedia.jdbc.db2base.DriverRows;

/**
 * Builds the catalog queries of the database metadata for the three platforms: DB2 for Linux,
 * UNIX and Windows reads the SYSCAT views, DB2 for z/OS the SYSIBM tables, DB2 for i the QSYS2
 * views and the JDBC-shaped views of its system schema.  Each query reads the catalog schema it
 * was given and takes the caller's names and patterns as parameters, which the request handle
 * carries to the statement.  A query is null when the call names a catalog other than the
 * connection's.
 */
class DB2CatalogQueries
{
    /** The catalog name of the connection. */
    public String catalogName;
    /**
     * Gives the platform code for tableTypes and the authorization id used by the selectable-table
     * checks.
     */
    private final DB2ImplConnection connection;
    /**
     * Prefix of every catalog table or view that cat names, for example SYSCAT in SYSCAT.TABLES.
     */
    private final String catalogSchema;
    /**
     * Schema of the JDBC-shaped views that view reads.
     */
    private final String systemSchema;

    /** The DB2 type names of each platform and their java.sql.Types numbers. */
    private static final String[] TYPES = {"SMALLINT", "5", "INTEGER", "4", "BIGINT", "-5", "REAL", "7",
        "DOUBLE", "8", "FLOAT", "8", "DECIMAL", "3", "NUMERIC", "2", "DECFLOAT", "3", "CHARACTER", "1", "CHAR",
        "1", "VARCHAR", "12", "LONG VARCHAR", "-1", "LONGVAR", "-1", "GRAPHIC", "1", "VARGRAPHIC", "12", "VARG",
        "12", "LONG VARGRAPHIC", "-1", "LONGVARG", "-1", "CLOB", "2005", "DBCLOB", "2005", "BLOB", "2004", "DATE",
        "91", "TIME", "92", "TIMESTAMP", "93", "TIMESTMP", "93", "XML", "2009", "BINARY", "-2", "VARBINARY", "-3",
        "VARBIN", "-3", "ROWID", "-8"};
    /**
     * A ready-made SQL IN list; radix gives NUM_PREC_RADIX 10 only to type names in it, DECFLOAT
     * included.
     */
    private static final String NUMERIC_TYPES = "('SMALLINT','INTEGER','BIGINT','REAL','DOUBLE','FLOAT','DECIMAL',"
        + "'NUMERIC','DECFLOAT')";

    /**
     * catalogName is not set here: until the caller assigns it, catalogColumn adds null and ours
     * accepts only a null or empty catalog argument.
     */
    DB2CatalogQueries(DB2ImplConnection connection, String catalogSchema, String systemSchema)
    {
        this.connection = connection;
        this.catalogSchema = catalogSchema;
        this.systemSchema = systemSchema;
    }

    /**
     * @return The table types the platform's catalog reports.
     */
    public Set<String> tableTypes()
    {
        int platform = connection.serverInfo.platform;
        // A TreeSet returns the names sorted and without duplicates. Platform code 8 gets five
        // table types, code 3 gets seven, and any other code gets nine.
        return new TreeSet<>(Arrays.asList(platform == 8
            ? new String[] {"ALIAS", "MATERIALIZED QUERY TABLE", "SYSTEM TABLE", "TABLE", "VIEW"}
            : platform == 3 ? new String[] {"ALIAS", "GLOBAL TEMPORARY TABLE", "MATERIALIZED QUERY TABLE",
                "SYNONYM", "SYSTEM TABLE", "TABLE", "VIEW"}
            : new String[] {"ALIAS", "GLOBAL TEMPORARY TABLE", "HIERARCHY TABLE", "MATERIALIZED QUERY TABLE",
                "NICKNAME", "SYSTEM TABLE", "TABLE", "TYPED TABLE", "VIEW"}));
    }

    /**
     * @return The words of the server's keyword list that SQL:2003 reserves too.
     */
    public String[] sql2003Keywords()
    {
        // The list is split on single spaces, so a new array is built on every call.
        return ("ADD ALL ALTER AND ANY AS BETWEEN BY CALL CASE CHAR CHARACTER CHECK COLUMN CONSTRAINT "
            + "CURRENT CURRENT_DATE CURRENT_TIME CURRENT_TIMESTAMP CURSOR DAY DEFAULT DELETE DISTINCT DOUBLE "
            + "DROP ESCAPE EXCEPT EXECUTE EXISTS FOR FROM FULL GRANT GROUP HAVING HOUR IN INNER INOUT INSERT "
            + "INTO IS JOIN LEFT LIKE MINUTE MONTH NOT NULL OF ON OR ORDER OUT OUTER PRECISION REFERENCES "
            + "RIGHT SECOND SELECT SET SOME TABLE TO UNION UNIQUE UPDATE USER USING VALUES WHERE WITH "
            + "YEAR").split(" ");
    }

    /**
     * @return Whether the table query may report the table types of DB2 9 on: only the server's
     *         own catalog has them.
     */
    public boolean hasV9TableTypes()
    {
        // True only when catalogSchema is exactly SYSCAT, compared with case.
        return catalogSchema.equals("SYSCAT");
    }

    /**
     * @return The arguments from position first to last (1-based; 0, 0 for all) as text, a value
     *         in single quotes without them; null stays null.
     */
    public static String[] tokens(CatalogArguments arguments, int first, int last)
    {
        // A first position of 0 means the whole list, positions 1 to count; with no arguments the
        // result is an empty array.
        if (first == 0)
        {
            first = 1;
            last = arguments.count();
        }
        // The array size comes from first and last, but the loop stops at count. Example: first 2,
        // last 4, count 3 gives three entries, the last one null.
        String[] tokens = new String[last - first + 1];
        for (int i = first; i <= last && i <= arguments.count(); i++)
        {
            Object value = arguments.argument(i);
            String token = value == null ? null : value.toString();
            // Quotes are removed only when the text starts and ends with one and is longer than
            // one character: 'ABC' becomes ABC, a lone quote stays as is, and '' becomes empty.
            if (token != null && token.length() > 1 && token.startsWith("'") && token.endsWith("'"))
            {
                token = token.substring(1, token.length() - 1);
            }
            tokens[i - first] = token;
        }
        return tokens;
    }

    /**
     * @return The rows of getTypeInfo: the platform's data types.
     */
    public DriverRows typeInfo(CatalogRequest access)
    {
        // The values of each rows.add call below follow this column order, one value for each
        // name.
        DriverRows rows = new DriverRows("TYPE_NAME,DATA_TYPE:4,PRECISION:4,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,"
            + "NULLABLE:5,CASE_SENSITIVE:16,SEARCHABLE:5,UNSIGNED_ATTRIBUTE:16,FIXED_PREC_SCALE:16,"
            + "AUTO_INCREMENT:16,LOCAL_TYPE_NAME,MINIMUM_SCALE:5,MAXIMUM_SCALE:5,SQL_DATA_TYPE:4,"
            + "SQL_DATETIME_SUB:4,NUM_PREC_RADIX:4");
        // Each entry holds the type name, its java.sql.Types number and its precision; the FOR BIT
        // DATA forms carry the binary numbers, so the flags below treat them as binary, not as
        // text.
        Object[][] types = {{"BIGINT", Types.BIGINT, 19}, {"BLOB", Types.BLOB, 2147483647},
            {"CHAR", Types.CHAR, 254}, {"CHAR () FOR BIT DATA", Types.BINARY, 254},
            {"CLOB", Types.CLOB, 2147483647}, {"DATE", Types.DATE, 10}, {"DECIMAL", Types.DECIMAL, 31},
            {"DOUBLE", Types.DOUBLE, 53}, {"INTEGER", Types.INTEGER, 10}, {"LONG VARCHAR", Types.LONGVARCHAR, 32700},
            {"LONG VARCHAR FOR BIT DATA", Types.LONGVARBINARY, 32700}, {"REAL", Types.REAL, 24},
            {"SMALLINT", Types.SMALLINT, 5}, {"TIME", Types.TIME, 8}, {"TIMESTAMP", Types.TIMESTAMP, 26},
            {"VARCHAR", Types.VARCHAR, 32672}, {"VARCHAR () FOR BIT DATA", Types.VARBINARY, 32672}};
        for (Object[] type : types)
        {
            int number = (Integer) type[1];
            // Only the four character types count as text. Dates and times are quoted too, and the
            // six number types are numeric.
            boolean text = number == Types.CHAR || number == Types.VARCHAR || number == Types.CLOB
                || number == Types.LONGVARCHAR;
            boolean quoted = text || number == Types.DATE || number == Types.TIME || number == Types.TIMESTAMP;
            boolean numeric = number == Types.BIGINT || number == Types.INTEGER || number == Types.SMALLINT
                || number == Types.DECIMAL || number == Types.DOUBLE || number == Types.REAL;
            // Worked cases: CHAR has prefix ', suffix ', create params LENGTH, is case sensitive
            // and fully searchable. VARCHAR () FOR BIT DATA has prefix X', suffix ', LENGTH and
            // only basic search. DECIMAL has no prefix, takes PRECISION,SCALE, has
            // UNSIGNED_ATTRIBUTE false, maximum scale 31 and radix 10. BLOB and LONG VARCHAR FOR
            // BIT DATA have no prefix and no create params, and their UNSIGNED_ATTRIBUTE is null
            // because they are not numeric.
            rows.add(type[0], number, type[2], quoted ? "'" : number == Types.BINARY || number == Types.VARBINARY
                ? "X'" : null, quoted || number == Types.BINARY || number == Types.VARBINARY ? "'" : null,
                number == Types.DECIMAL ? "PRECISION,SCALE" : text || number == Types.BINARY
                || number == Types.VARBINARY ? "LENGTH" : null, (short) DatabaseMetaData.typeNullable, text,
                (short) (text ? DatabaseMetaData.typeSearchable : DatabaseMetaData.typePredBasic), !numeric ? null
                : false, false, false, type[0], (short) 0, (short) (number == Types.DECIMAL ? 31 : 0), null, null,
                numeric ? 10 : null);
        }
        // The rows are built from constants on every call; nothing is read from the server.
        return rows;
    }

    // ---- shared builders ----

    /**
     * @return Whether catalog, a call's catalog argument, names the connection's catalog or none.
     */
    private boolean ours(Object catalog)
    {
        // A null or empty catalog means no narrowing. Any other value must equal catalogName
        // exactly, with case; when catalogName is null, only null and empty match.
        return catalog == null || catalog.equals("") || catalog.equals(catalogName);
    }

    /**
     * @return The catalog name as the first column, named name.
     */
    private String catalogColumn(CatalogRequest access, String name)
    {
        // The catalog name goes in as a parameter, and the CAST gives that select-list value a
        // fixed VARCHAR(128) type.
        return "CAST(" + access.add(catalogName) + " AS VARCHAR(128)) AS " + name;
    }

    /**
     * @return " AND column LIKE pattern", or nothing for a null pattern.
     */
    private static String like(CatalogRequest access, String column, Object pattern)
    {
        // The Java text '\\' puts one backslash into the SQL, so callers escape % and _ with a
        // backslash. A null pattern adds no condition and so keeps every row.
        return pattern == null ? "" : " AND " + column + " LIKE " + access.add(pattern) + " ESCAPE '\\'";
    }

    /**
     * @return " AND column = value", or nothing for a null value.
     */
    private static String equal(CatalogRequest access, String column, Object value)
    {
        // Used where a call takes an exact name, not a pattern; null again means no condition.
        return value == null ? "" : " AND " + column + " = " + access.add(value);
    }

    /**
     * @return The java.sql.Types number of the DB2 type named by column; bitData is the condition
     *         of character data FOR BIT DATA.
     */
    private static String type(String column, String bitData)
    {
        // A CASE returns its first true WHEN, so the FOR BIT DATA tests come before the plain
        // names. Otherwise bit-data CHAR would hit the 'CHAR' entry and give 1. Example: 'VARCHAR'
        // with bitData true gives -3, with bitData false it gives 12 from the loop, and an
        // unlisted name such as 'XYZ' gives 1111, the number of Types.OTHER.
        StringBuilder sql = new StringBuilder("CASE WHEN ").append(bitData).append(" AND ").append(column)
            .append(" IN ('CHARACTER','CHAR') THEN -2 WHEN ").append(bitData).append(" AND ").append(column)
            .append(" = 'VARCHAR' THEN -3 WHEN ").append(bitData).append(" AND ").append(column)
            .append(" IN ('LONG VARCHAR','LONGVAR') THEN -4");
        // TYPES holds pairs: the name at even indexes and its number at the next index, one WHEN
        // for each pair.
        for (int i = 0; i < TYPES.length; i += 2)
        {
            sql.append(" WHEN ").append(column).append(" = '").append(TYPES[i]).append("' THEN ").append(TYPES[i + 1]);
        }
        return sql.append(" ELSE 1111 END").toString();
    }

    /**
     * @return The column size of a DB2 type: the length, or the width of a date or time text.
     */
    private static String size(String typeName, String length)
    {
        // Dates, times and timestamps report the width of their text, 10, 8 and 26, under both
        // timestamp spellings; every other type reports its length column.
        return "CASE " + typeName + " WHEN 'DATE' THEN 10 WHEN 'TIME' THEN 8 WHEN 'TIMESTAMP' THEN 26 "
            + "WHEN 'TIMESTMP' THEN 26 ELSE " + length + " END";
    }

    private static String radix(String typeName)
    {
        // With no ELSE, non-numeric types give NULL.
        return "CASE WHEN " + typeName + " IN " + NUMERIC_TYPES + " THEN 10 END";
    }

    /**
     * @return sql, narrowed to the rows whose column is one of values (none: all rows).
     */
    private static String only(CatalogRequest access, String sql, String column, Object[] values)
    {
        // A null list means the caller gave no values, so no filter is added.
        if (values == null)
        {
            return sql;
        }
        // sql must contain " ORDER BY ". The last one is split off so the ordering can be put back
        // after the wrapping.
        String order = sql.substring(sql.lastIndexOf(" ORDER BY "));
        // Wrapping the query as the derived table ROWS_ lets the WHERE name computed columns such
        // as TABLE_TYPE by their aliases. An empty list gives "1 = 0" and so no rows. Example:
        // values {"TABLE","VIEW"} give SELECT * FROM (inner) AS ROWS_ WHERE TABLE_TYPE IN (a,b)
        // ORDER BY ..., where a and b are the texts access.add returned.
        StringBuilder outer = new StringBuilder("SELECT * FROM (").append(sql, 0, sql.length() - order.length())
            .append(") AS ROWS_ WHERE ").append(values.length == 0 ? "1 = 0" : column + " IN (");
        for (int i = 0; i < values.length; i++)
        {
            // Each value is added separately, with commas between the returned texts.
            outer.append(i == 0 ? "" : ",").append(access.add(values[i]));
        }
        return outer.append(values.length == 0 ? "" : ")").append(order).toString();
    }

    /**
     * getTables on a catalog table of tables: schema, name, type code and remarks columns.  The
     * types T, V, A, S, G, N, H, U (M on z/OS) are named as JDBC names them, S and M summary.
     */
    private String tables(CatalogArguments arguments, CatalogRequest access, boolean selectable, String table, String schema,
        String name, String typeCode, String remarks, String summary, String authority)
    {
        // Arguments: 1 is the catalog, 2 the schema pattern, 3 the table-name pattern, 4 an array
        // of table type names or null.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // Type codes T and P in a schema starting with SYS become SYSTEM TABLE; this is tested
        // before plain TABLE because the first true WHEN wins. V and L become VIEW, S and M the
        // summary text, and unknown codes pass through unchanged. Example: T in SYSIBM gives
        // SYSTEM TABLE, T in APP gives TABLE, and S with summary TABLE gives TABLE.
        String sql = "SELECT " + catalogColumn(access, "TABLE_CAT") + ", " + schema + " AS TABLE_SCHEM, " + name
            + " AS TABLE_NAME, CASE WHEN " + typeCode + " IN ('T','P') AND " + schema
            + " LIKE 'SYS%' THEN 'SYSTEM TABLE' WHEN " + typeCode + " IN ('T','P') THEN 'TABLE' WHEN " + typeCode
            + " IN ('V','L') THEN 'VIEW' WHEN " + typeCode + " = 'A' THEN 'ALIAS' WHEN " + typeCode
            + " IN ('S','M') THEN '" + summary + "' WHEN "
            + typeCode + " = 'G' THEN 'GLOBAL TEMPORARY TABLE' WHEN " + typeCode + " = 'N' THEN 'NICKNAME' WHEN "
            + typeCode + " = 'H' THEN 'HIERARCHY TABLE' WHEN " + typeCode + " = 'U' THEN 'TYPED TABLE' ELSE "
            + typeCode + " END AS TABLE_TYPE, " + remarks + " AS REMARKS, CAST(NULL AS VARCHAR(128)) AS TYPE_CAT, "
            + "CAST(NULL AS VARCHAR(128)) AS TYPE_SCHEM, CAST(NULL AS VARCHAR(128)) AS TYPE_NAME, "
            + "CAST(NULL AS VARCHAR(128)) AS SELF_REFERENCING_COL_NAME, CAST(NULL AS VARCHAR(128)) AS REF_GENERATION"
            + " FROM " + table + " T WHERE 1 = 1" + like(access, schema, arguments.argument(2))
            + like(access, name, arguments.argument(3));
        // Keeps only tables on which the user, or PUBLIC, holds select authority Y or G.
        if (selectable)
        {
            // Every "?" in authority is replaced by the text of one access.add of the upper-cased
            // authorization id; the authority queries given here each hold one.
            sql += " AND EXISTS (" + authority.replace("?", access.add(connection.authorizationId.toUpperCase())) + ")";
        }
        // The type filter goes through only, because TABLE_TYPE is a computed alias that this
        // query's own WHERE cannot name.
        return only(access, sql + " ORDER BY TABLE_TYPE, TABLE_SCHEM, TABLE_NAME", "TABLE_TYPE",
            (Object[]) arguments.argument(4));
    }

    /**
     * getColumns on a catalog table of columns: the names of its columns in JDBC order of use.
     */
    private String columns(CatalogArguments arguments, CatalogRequest access, String table, String schema, String tableName,
        String name, String position, String typeName, String length, String scale, String nulls,
        String remarks, String defaultValue, String bitData, String identity)
    {
        // Arguments 2, 3 and 4 are patterns for the schema, the table name and the column name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // DATA_TYPE and SQL_DATA_TYPE both come from type(). NULLABLE is 0 only for 'N' and 1
        // otherwise. CHAR_OCTET_LENGTH is filled only for type names containing CHAR or starting
        // with VARG. IS_AUTOINCREMENT is YES only when identity gives 'Y', and IS_GENERATEDCOLUMN
        // is always NO.
        return "SELECT " + catalogColumn(access, "TABLE_CAT") + ", " + schema + " AS TABLE_SCHEM, " + tableName
            + " AS TABLE_NAME, " + name + " AS COLUMN_NAME, " + type(typeName, bitData) + " AS DATA_TYPE, "
            + typeName + " AS TYPE_NAME, " + size(typeName, length) + " AS COLUMN_SIZE, CAST(NULL AS INTEGER) AS "
            + "BUFFER_LENGTH, " + scale + " AS DECIMAL_DIGITS, " + radix(typeName) + " AS NUM_PREC_RADIX, CASE "
            + nulls + " WHEN 'N' THEN 0 ELSE 1 END AS NULLABLE, " + remarks + " AS REMARKS, " + defaultValue
            + " AS COLUMN_DEF, " + type(typeName, bitData) + " AS SQL_DATA_TYPE, CAST(NULL AS INTEGER) AS "
            + "SQL_DATETIME_SUB, CASE WHEN " + typeName + " LIKE '%CHAR%' OR " + typeName + " LIKE 'VARG%' THEN "
            + length + " END AS CHAR_OCTET_LENGTH, " + position + " AS ORDINAL_POSITION, CASE " + nulls
            + " WHEN 'N' THEN 'NO' ELSE 'YES' END AS IS_NULLABLE, CAST(NULL AS VARCHAR(128)) AS SCOPE_CATALOG, "
            + "CAST(NULL AS VARCHAR(128)) AS SCOPE_SCHEMA, CAST(NULL AS VARCHAR(128)) AS SCOPE_TABLE, "
            + "CAST(NULL AS SMALLINT) AS SOURCE_DATA_TYPE, CASE " + identity + " WHEN 'Y' THEN 'YES' ELSE 'NO' "
            + "END AS IS_AUTOINCREMENT, 'NO' AS IS_GENERATEDCOLUMN FROM " + table + " C WHERE 1 = 1"
            + like(access, schema, arguments.argument(2)) + like(access, tableName, arguments.argument(3))
            + like(access, name, arguments.argument(4)) + " ORDER BY TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION";
    }

    /**
     * getProcedures and getFunctions on a catalog table of routines; kind is the routine type of
     * the ones asked for, prefix PROCEDURE or FUNCTION.
     */
    private String routines(CatalogArguments arguments, CatalogRequest access, String prefix, String table, String schema,
        String name, String specificName, String routineType, String kind, String remarks, String resultType)
    {
        // Arguments 2 and 3 are patterns for the schema and the routine name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // For PROCEDURE, three null integer columns follow the name, matching the three reserved
        // columns of getProcedures; FUNCTION results leave them out. kind is written as a literal,
        // and every caller here passes a constant letter.
        return "SELECT " + catalogColumn(access, prefix + "_CAT") + ", " + schema + " AS " + prefix + "_SCHEM, "
            + name + " AS " + prefix + "_NAME, " + (prefix.equals("PROCEDURE") ? "CAST(NULL AS INTEGER) AS R1, "
            + "CAST(NULL AS INTEGER) AS R2, CAST(NULL AS INTEGER) AS R3, " : "") + remarks + " AS REMARKS, "
            + resultType + " AS " + prefix + "_TYPE, " + specificName + " AS SPECIFIC_NAME FROM " + table
            + " R WHERE " + routineType + " = '" + kind + "'" + like(access, schema, arguments.argument(2))
            + like(access, name, arguments.argument(3)) + " ORDER BY " + prefix + "_SCHEM, " + prefix + "_NAME, "
            + "SPECIFIC_NAME";
    }

    /**
     * getProcedureColumns and getFunctionColumns on catalog tables of routines and their
     * parameters; mode is the parameter kind as JDBC numbers it.
     */
    private String parameters(CatalogArguments arguments, CatalogRequest access, String prefix, String routines, String routineType,
        String kind, String join, String table, String schema, String routineName, String specificName,
        String name, String mode, String position, String typeName, String length, String scale, String bitData,
        String remarks)
    {
        // Arguments 2, 3 and 4 are patterns for the schema, the routine name and the parameter
        // name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // The EXISTS keeps only parameters whose routine, found through join, has the requested
        // routine type. PRECISION comes from size() and LENGTH is the raw length. Every row is
        // reported nullable.
        return "SELECT " + catalogColumn(access, prefix + "_CAT") + ", " + schema + " AS " + prefix + "_SCHEM, "
            + routineName + " AS " + prefix + "_NAME, " + name + " AS COLUMN_NAME, " + mode + " AS COLUMN_TYPE, "
            + type(typeName, bitData) + " AS DATA_TYPE, " + typeName + " AS TYPE_NAME, " + size(typeName, length)
            + " AS PRECISION, " + length + " AS LENGTH, " + scale + " AS SCALE, " + radix(typeName) + " AS RADIX, "
            + DatabaseMetaData.procedureNullable + " AS NULLABLE, " + remarks + " AS REMARKS, CAST(NULL AS "
            + "VARCHAR(254)) AS COLUMN_DEF, CAST(NULL AS INTEGER) AS SQL_DATA_TYPE, CAST(NULL AS INTEGER) AS "
            + "SQL_DATETIME_SUB, CASE WHEN " + typeName + " LIKE '%CHAR%' THEN " + length + " END AS "
            + "CHAR_OCTET_LENGTH, " + position + " AS ORDINAL_POSITION, 'YES' AS IS_NULLABLE, " + specificName
            + " AS SPECIFIC_NAME FROM " + table + " P WHERE EXISTS (SELECT 1 FROM " + routines + " R WHERE " + join
            + " AND " + routineType + " = '" + kind + "')" + like(access, schema, arguments.argument(2))
            + like(access, routineName, arguments.argument(3)) + like(access, name, arguments.argument(4)) + " ORDER BY "
            + prefix + "_SCHEM, " + prefix + "_NAME, SPECIFIC_NAME, ORDINAL_POSITION";
    }

    /**
     * getBestRowIdentifier and getVersionColumns on a catalog table of columns; condition picks
     * the columns.
     */
    private String rowColumns(CatalogArguments arguments, CatalogRequest access, String scope, String pseudo, String table,
        String schema, String tableName, String name, String typeName, String length, String scale,
        String bitData, String condition)
    {
        // Argument 2 is an exact schema or null, and argument 3 is the exact table name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // condition picks the columns to report: primary-key columns for the best row identifier,
        // row-change or default-marked columns for version columns.
        String sql = "SELECT " + scope + " AS SCOPE, " + name + " AS COLUMN_NAME, " + type(typeName, bitData)
            + " AS DATA_TYPE, " + typeName + " AS TYPE_NAME, " + size(typeName, length) + " AS COLUMN_SIZE, "
            + "CAST(NULL AS INTEGER) AS BUFFER_LENGTH, " + scale + " AS DECIMAL_DIGITS, " + pseudo
            + " AS PSEUDO_COLUMN FROM " + table + " C WHERE " + condition + equal(access, schema, arguments.argument(2))
            + " AND " + tableName + " = " + access.add(arguments.argument(3));
        // Argument 5 is the nullable flag: only FALSE drops nullable columns, while a shorter
        // list, TRUE or null keeps all of them. The fixed text C.NULLS relies on the alias C that
        // this builder gives the table.
        if (arguments.count() > 4 && Boolean.FALSE.equals(arguments.argument(5)))
        {
            sql += " AND C.NULLS = 'N'";
        }
        return sql + " ORDER BY SCOPE";
    }

    /**
     * getTablePrivileges on a catalog table of table grants with one Y/G/N column for each
     * privilege: privileges lists privilege names and their columns.
     */
    private String tablePrivileges(CatalogArguments arguments, CatalogRequest access, String table, String schema, String name,
        String[] privileges)
    {
        // Arguments 2 and 3 are patterns for the schema and the table name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        StringBuilder sql = new StringBuilder();
        // privileges holds pairs of a privilege name and its grant column, one SELECT branch for
        // each pair. Example: the SYSCAT list of 16 strings gives 8 branches.
        for (int i = 0; i < privileges.length; i += 2)
        {
            // Each branch adds its own catalog name and patterns through access, since the UNION
            // ALL branches cannot share values. A branch keeps rows where the column is Y or G,
            // and G means IS_GRANTABLE YES.
            sql.append(i == 0 ? "" : " UNION ALL ").append("SELECT ").append(catalogColumn(access, "TABLE_CAT"))
                .append(", ").append(schema).append(" AS TABLE_SCHEM, ").append(name).append(" AS TABLE_NAME, ")
                .append("GRANTOR, GRANTEE, CAST('").append(privileges[i]).append("' AS VARCHAR(10)) AS PRIVILEGE, CASE ")
                .append(privileges[i + 1]).append(" WHEN 'G' THEN 'YES' ELSE 'NO' END AS IS_GRANTABLE FROM ")
                .append(table).append(" WHERE ").append(privileges[i + 1]).append(" IN ('Y','G')")
                .append(like(access, schema, arguments.argument(2))).append(like(access, name, arguments.argument(3)));
        }
        // The single ORDER BY after the last branch sorts the whole union by the branches'
        // aliases.
        return sql.append(" ORDER BY TABLE_SCHEM, TABLE_NAME, PRIVILEGE").toString();
    }

    /**
     * getColumnPrivileges on a catalog table of column grants.
     */
    private String columnPrivileges(CatalogArguments arguments, CatalogRequest access, String table, String schema, String tableName,
        String name, String privilege, String grantable)
    {
        // Arguments 2 and 3 are an exact schema and table name, each optional; argument 4 is the
        // column-name pattern.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // Privilege code U becomes UPDATE and R becomes REFERENCES; other codes are shown as
        // stored. Grantable values G or YES become YES, and anything else becomes NO.
        return "SELECT " + catalogColumn(access, "TABLE_CAT") + ", " + schema + " AS TABLE_SCHEM, " + tableName
            + " AS TABLE_NAME, " + name + " AS COLUMN_NAME, GRANTOR, GRANTEE, CASE " + privilege
            + " WHEN 'U' THEN 'UPDATE' WHEN 'R' THEN 'REFERENCES' ELSE " + privilege + " END AS PRIVILEGE, CASE "
            + grantable + " WHEN 'G' THEN 'YES' WHEN 'YES' THEN 'YES' ELSE 'NO' END AS IS_GRANTABLE FROM " + table
            + " WHERE 1 = 1" + equal(access, schema, arguments.argument(2)) + equal(access, tableName, arguments.argument(3))
            + like(access, name, arguments.argument(4)) + " ORDER BY COLUMN_NAME, PRIVILEGE";
    }

    /**
     * getSchemas on a catalog table with a column of schema names.
     */
    private String schemas(CatalogArguments arguments, CatalogRequest access, String table, String schema)
    {
        // Argument 2 is the schema pattern.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // DISTINCT is needed because the table may hold one row for each object in a schema; the
        // SYSIBM form reads the CREATOR of SYSTABLES.
        return "SELECT DISTINCT " + schema + " AS TABLE_SCHEM, " + catalogColumn(access, "TABLE_CATALOG")
            + " FROM " + table + " WHERE 1 = 1" + like(access, schema, arguments.argument(2)) + " ORDER BY TABLE_SCHEM";
    }

    /**
     * getUDTs on a catalog table of data types; distinct is the condition of a distinct type.
     */
    private String types(CatalogArguments arguments, CatalogRequest access, String table, String schema, String name, String source,
        String remarks, String distinct)
    {
        // Arguments 2 and 3 are patterns for the type schema and name; argument 4 is an int array
        // of Types numbers or null.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // When distinct holds, DATA_TYPE is Types.DISTINCT and BASE_TYPE comes from the source
        // type through type() with bitData "1 = 0", so the bit-data branches never match.
        // Otherwise DATA_TYPE is STRUCT and BASE_TYPE is NULL. Types with no source are left out.
        String sql = "SELECT " + catalogColumn(access, "TYPE_CAT") + ", " + schema + " AS TYPE_SCHEM, " + name
            + " AS TYPE_NAME, CAST(NULL AS VARCHAR(128)) AS CLASS_NAME, CASE WHEN " + distinct + " THEN "
            + Types.DISTINCT + " ELSE " + Types.STRUCT + " END AS DATA_TYPE, " + remarks + " AS REMARKS, CASE WHEN "
            + distinct + " THEN " + type(source, "1 = 0") + " END AS BASE_TYPE FROM " + table + " WHERE " + source
            + " IS NOT NULL" + like(access, schema, arguments.argument(2)) + like(access, name, arguments.argument(3))
            + " ORDER BY DATA_TYPE, TYPE_SCHEM, TYPE_NAME";
        int[] kinds = (int[]) arguments.argument(4);
        // The ints are boxed into an Object array because only adds each value through access; a
        // null array keeps every type.
        return only(access, sql, "DATA_TYPE", kinds == null ? null : Arrays.stream(kinds).boxed().toArray());
    }

    /**
     * getIndexInfo on catalog tables of indexes and of their key columns.
     */
    private String indexes(CatalogArguments arguments, CatalogRequest access, String indexes, String keys, String join, String schema,
        String table, String qualifier, String name, String unique, String column, String position,
        String order, String cardinality, String pages)
    {
        // Argument 2 is an exact schema or null, argument 3 the exact table name, and argument 4
        // the unique-only flag.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // NON_UNIQUE is 0 when unique holds. TYPE is always tableIndexOther, and ASC_OR_DESC is D
        // only for 'D', with A otherwise. When argument 4 is TRUE, the unique condition is added
        // to the WHERE so only unique indexes remain.
        return "SELECT " + catalogColumn(access, "TABLE_CAT") + ", " + schema + " AS TABLE_SCHEM, " + table
            + " AS TABLE_NAME, CASE WHEN " + unique + " THEN 0 ELSE 1 END AS NON_UNIQUE, " + qualifier
            + " AS INDEX_QUALIFIER, " + name + " AS INDEX_NAME, " + DatabaseMetaData.tableIndexOther + " AS TYPE, "
            + position + " AS ORDINAL_POSITION, " + column + " AS COLUMN_NAME, CASE " + order
            + " WHEN 'D' THEN 'D' ELSE 'A' END AS ASC_OR_DESC, " + cardinality + " AS CARDINALITY, " + pages
            + " AS PAGES, CAST(NULL AS VARCHAR(128)) AS FILTER_CONDITION FROM " + indexes + " I, " + keys
            + " K WHERE " + join + equal(access, schema, arguments.argument(2)) + " AND " + table + " = "
            + access.add(arguments.argument(3)) + (Boolean.TRUE.equals(arguments.argument(4)) ? " AND " + unique : "")
            + " ORDER BY NON_UNIQUE, INDEX_NAME, ORDINAL_POSITION";
    }

    /**
     * getPrimaryKeys on a catalog table of key columns (kept to the primary keys by from).
     */
    private String primaryKeys(CatalogArguments arguments, CatalogRequest access, String from, String schema, String table,
        String column, String position, String name)
    {
        // Arguments 2 and 3 are an optional exact schema and the exact table name.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // from already ends in a WHERE condition, so equal's " AND ..." and the table comparison
        // attach to it. Example: SYSIBM gives ... SYSCOLUMNS C WHERE C.KEYSEQ > 0 AND C.TBCREATOR
        // = x AND C.TBNAME = y.
        return "SELECT " + catalogColumn(access, "TABLE_CAT") + ", " + schema + " AS TABLE_SCHEM, " + table
            + " AS TABLE_NAME, " + column + " AS COLUMN_NAME, " + position + " AS KEY_SEQ, " + name
            + " AS PK_NAME FROM " + from + equal(access, schema, arguments.argument(2)) + " AND " + table + " = "
            + access.add(arguments.argument(3)) + " ORDER BY COLUMN_NAME";
    }

    /**
     * The key calls on catalog tables of references and key columns: arguments 1-3 name the
     * primary key's table, 5-7 the foreign key's; from joins the tables.
     */
    private String keys(CatalogArguments arguments, CatalogRequest access, String from, String pkSchema, String pkTable,
        String pkColumn, String fkSchema, String fkTable, String fkColumn, String position, String updateRule,
        String deleteRule, String fkName, String pkName)
    {
        // Both catalogs, 1 for the primary key and 5 for the foreign key, must name this
        // connection's catalog or none.
        if (!ours(arguments.argument(1)) || !ours(arguments.argument(5)))
        {
            return null;
        }
        // The catalog name is added twice, once for each side. UPDATE_RULE is restrict for R and
        // no action otherwise. DELETE_RULE is cascade for C, set null for N, restrict for R and no
        // action otherwise. DEFERRABILITY is always not deferrable. The four filters are exact and
        // each may be null.
        String sql = "SELECT " + catalogColumn(access, "PKTABLE_CAT") + ", " + pkSchema + " AS PKTABLE_SCHEM, "
            + pkTable + " AS PKTABLE_NAME, " + pkColumn + " AS PKCOLUMN_NAME, " + catalogColumn(access, "FKTABLE_CAT")
            + ", " + fkSchema + " AS FKTABLE_SCHEM, " + fkTable + " AS FKTABLE_NAME, " + fkColumn
            + " AS FKCOLUMN_NAME, " + position + " AS KEY_SEQ, CASE " + updateRule + " WHEN 'R' THEN "
            + DatabaseMetaData.importedKeyRestrict + " ELSE " + DatabaseMetaData.importedKeyNoAction
            + " END AS UPDATE_RULE, CASE " + deleteRule + " WHEN 'C' THEN " + DatabaseMetaData.importedKeyCascade
            + " WHEN 'N' THEN " + DatabaseMetaData.importedKeySetNull + " WHEN 'R' THEN "
            + DatabaseMetaData.importedKeyRestrict + " ELSE " + DatabaseMetaData.importedKeyNoAction
            + " END AS DELETE_RULE, " + fkName + " AS FK_NAME, " + pkName + " AS PK_NAME, "
            + DatabaseMetaData.importedKeyNotDeferrable + " AS DEFERRABILITY FROM " + from
            + equal(access, pkSchema, arguments.argument(2)) + equal(access, pkTable, arguments.argument(3))
            + equal(access, fkSchema, arguments.argument(6)) + equal(access, fkTable, arguments.argument(7));
        // With no primary-key table (argument 3 null), rows are ordered by the primary-key side;
        // otherwise they are ordered by the foreign-key side.
        return sql + (arguments.argument(3) == null ? " ORDER BY PKTABLE_SCHEM, PKTABLE_NAME, KEY_SEQ"
            : " ORDER BY FKTABLE_SCHEM, FKTABLE_NAME, KEY_SEQ");
    }

    // ---- DB2 for Linux, UNIX and Windows: the SYSCAT views ----

    private String cat(String view)
    {
        // Example: with catalogSchema SYSCAT, cat("TABLES") gives SYSCAT.TABLES.
        return catalogSchema + "." + view;
    }

    private String luwTables(CatalogArguments arguments, CatalogRequest access, boolean selectable, String summary)
    {
        // The authority subquery looks in TABAUTH for select authority Y or G held by the user or
        // PUBLIC; the "?" is replaced in tables.
        return tables(arguments, access, selectable, cat("TABLES"), "T.TABSCHEMA", "T.TABNAME", "T.TYPE",
            "T.REMARKS", summary, "SELECT 1 FROM " + cat("TABAUTH") + " A WHERE A.TABSCHEMA = T.TABSCHEMA AND "
            + "A.TABNAME = T.TABNAME AND A.SELECTAUTH IN ('Y','G') AND A.GRANTEE IN (?, 'PUBLIC')");
    }

    /** Tables of DB2 9 on. */
    public String luwTablesV9(CatalogArguments arguments, CatalogRequest access, boolean selectable)
    {
        return luwTables(arguments, access, selectable, "MATERIALIZED QUERY TABLE");
    }

    /** Tables before DB2 9, or of a catalog other than the server's: type S is reported as TABLE. */
    public String luwTablesBeforeV9(CatalogArguments arguments, CatalogRequest access, boolean selectable)
    {
        return luwTables(arguments, access, selectable, "TABLE");
    }

    public String luwColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // ORDINAL_POSITION is counted from 1, so one is added to COLNO. Code page 0 is the
        // bit-data condition, and DEFAULT and IDENTITY are double-quoted column names.
        return columns(arguments, access, cat("COLUMNS"), "C.TABSCHEMA", "C.TABNAME", "C.COLNAME", "C.COLNO + 1",
            "C.TYPENAME", "C.LENGTH", "C.SCALE", "C.NULLS", "C.REMARKS", "C.\"DEFAULT\"", "C.CODEPAGE = 0",
            "C.\"IDENTITY\"");
    }

    private String luwRoutines(CatalogArguments arguments, CatalogRequest access, String prefix, String kind, String resultType)
    {
        return routines(arguments, access, prefix, cat("ROUTINES"), "R.ROUTINESCHEMA", "R.ROUTINENAME",
            "R.SPECIFICNAME", "R.ROUTINETYPE", kind, "R.REMARKS", resultType);
    }

    public String luwProcedures(CatalogArguments arguments, CatalogRequest access)
    {
        // Every procedure reports procedureResultUnknown as its PROCEDURE_TYPE.
        return luwRoutines(arguments, access, "PROCEDURE", "P", String.valueOf(DatabaseMetaData.procedureResultUnknown));
    }

    public String luwFunctions(CatalogArguments arguments, CatalogRequest access)
    {
        // FUNCTIONTYPE T gives functionReturnsTable; any other value gives functionNoTable.
        return luwRoutines(arguments, access, "FUNCTION", "F", "CASE R.FUNCTIONTYPE WHEN 'T' THEN "
            + DatabaseMetaData.functionReturnsTable + " ELSE " + DatabaseMetaData.functionNoTable + " END");
    }

    private String luwParameters(CatalogArguments arguments, CatalogRequest access, String prefix, String kind, String mode)
    {
        // Parameters are joined to routines on schema and specific name, so each routine's
        // parameters stay apart from those of other routines with the same name.
        return parameters(arguments, access, prefix, cat("ROUTINES"), "R.ROUTINETYPE", kind,
            "R.ROUTINESCHEMA = P.ROUTINESCHEMA AND R.SPECIFICNAME = P.SPECIFICNAME", cat("ROUTINEPARMS"),
            "P.ROUTINESCHEMA", "P.ROUTINENAME", "P.SPECIFICNAME", "P.PARMNAME", mode, "P.ORDINAL", "P.TYPENAME",
            "P.LENGTH", "P.SCALE", "P.CODEPAGE = 0", "P.REMARKS");
    }

    public String luwProcedureColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // ROWTYPE maps to the DatabaseMetaData column kinds: P to In (1), B to InOut (2), O to Out
        // (4), R to Return (5), and anything else to Unknown (0).
        return luwParameters(arguments, access, "PROCEDURE", "P", "CASE P.ROWTYPE WHEN 'P' THEN 1 WHEN 'B' THEN 2 "
            + "WHEN 'O' THEN 4 WHEN 'R' THEN 5 ELSE 0 END");
    }

    public String luwFunctionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // For functions, P maps to functionColumnIn (1) and C to functionReturn (4); other row
        // types give 0.
        return luwParameters(arguments, access, "FUNCTION", "F", "CASE P.ROWTYPE WHEN 'P' THEN 1 WHEN 'C' THEN 4 "
            + "ELSE 0 END");
    }

    public String luwIndexInfo(CatalogArguments arguments, CatalogRequest access)
    {
        // Any unique rule other than D counts as unique. Cardinality comes from FULLKEYCARD and
        // pages from NLEAF.
        return indexes(arguments, access, cat("INDEXES"), cat("INDEXCOLUSE"), "I.INDSCHEMA = K.INDSCHEMA AND "
            + "I.INDNAME = K.INDNAME", "I.TABSCHEMA", "I.TABNAME", "I.INDSCHEMA", "I.INDNAME", "I.UNIQUERULE <> 'D'",
            "K.COLNAME", "K.COLSEQ", "K.COLORDER", "I.FULLKEYCARD", "I.NLEAF");
    }

    /** Version columns: the row change timestamp columns. */
    public String luwVersionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // Scope is NULL and the columns are not pseudo; only columns flagged as row change
        // timestamps are kept.
        return rowColumns(arguments, access, "CAST(NULL AS SMALLINT)", String.valueOf(DatabaseMetaData
            .versionColumnNotPseudo), cat("COLUMNS"), "C.TABSCHEMA", "C.TABNAME", "C.COLNAME", "C.TYPENAME",
            "C.LENGTH", "C.SCALE", "C.CODEPAGE = 0", "C.ROWCHANGETIMESTAMP = 'Y'");
    }

    public String luwColumnPrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // The column names are unqualified because this builder gives COLAUTH no alias.
        return columnPrivileges(arguments, access, cat("COLAUTH"), "TABSCHEMA", "TABNAME", "COLNAME", "PRIVTYPE",
            "GRANTABLE");
    }

    public String luwSchemas(CatalogArguments arguments, CatalogRequest access)
    {
        return schemas(arguments, access, cat("SCHEMATA"), "SCHEMANAME");
    }

    /** Best row identifier: the primary key's columns. */
    public String luwBestRowIdentifier(CatalogArguments arguments, CatalogRequest access)
    {
        // Scope is bestRowSession. A column counts when KEYCOLUSE lists it under a TABCONST
        // constraint of type P on the same table.
        return rowColumns(arguments, access, String.valueOf(DatabaseMetaData.bestRowSession), String.valueOf(
            DatabaseMetaData.bestRowNotPseudo), cat("COLUMNS"), "C.TABSCHEMA", "C.TABNAME", "C.COLNAME", "C.TYPENAME",
            "C.LENGTH", "C.SCALE", "C.CODEPAGE = 0", "EXISTS (SELECT 1 FROM " + cat("KEYCOLUSE") + " K, "
            + cat("TABCONST") + " S WHERE K.CONSTNAME = S.CONSTNAME AND K.TABSCHEMA = S.TABSCHEMA AND K.TABNAME = "
            + "S.TABNAME AND S.TYPE = 'P' AND K.TABSCHEMA = C.TABSCHEMA AND K.TABNAME = C.TABNAME AND K.COLNAME = "
            + "C.COLNAME)");
    }

    public String luwUDTs(CatalogArguments arguments, CatalogRequest access)
    {
        // METATYPE T marks the types reported as DISTINCT.
        return types(arguments, access, cat("DATATYPES"), "TYPESCHEMA", "TYPENAME", "SOURCENAME", "REMARKS",
            "METATYPE = 'T'");
    }

    public String luwPrimaryKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // Key columns are joined to constraints of type P. KEY_SEQ is COLSEQ and PK_NAME is the
        // constraint name.
        return primaryKeys(arguments, access, cat("KEYCOLUSE") + " K, " + cat("TABCONST") + " S WHERE K.CONSTNAME "
            + "= S.CONSTNAME AND K.TABSCHEMA = S.TABSCHEMA AND K.TABNAME = S.TABNAME AND S.TYPE = 'P'", "K.TABSCHEMA",
            "K.TABNAME", "K.COLNAME", "K.COLSEQ", "K.CONSTNAME");
    }

    private String luwKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // REFERENCES is double-quoted. F holds the foreign-key columns and P the parent key
        // columns, paired by equal COLSEQ, so each foreign column lines up with the parent column
        // in the same position.
        return keys(arguments, access, cat("\"REFERENCES\"") + " R, " + cat("KEYCOLUSE") + " F, " + cat("KEYCOLUSE")
            + " P WHERE F.CONSTNAME = R.CONSTNAME AND F.TABSCHEMA = R.TABSCHEMA AND F.TABNAME = R.TABNAME AND "
            + "P.CONSTNAME = R.REFKEYNAME AND P.TABSCHEMA = R.REFTABSCHEMA AND P.TABNAME = R.REFTABNAME AND "
            + "P.COLSEQ = F.COLSEQ", "R.REFTABSCHEMA", "R.REFTABNAME", "P.COLNAME", "R.TABSCHEMA", "R.TABNAME",
            "F.COLNAME", "F.COLSEQ", "R.UPDATERULE", "R.DELETERULE", "R.CONSTNAME", "R.REFKEYNAME");
    }

    public String luwExportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // Exported keys, imported keys and the cross reference share one query; which arguments
        // are null decides the filters and the ordering.
        return luwKeys(arguments, access);
    }

    public String luwImportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        return luwKeys(arguments, access);
    }

    public String luwTablePrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // Eight privilege pairs give eight UNION ALL branches.
        return tablePrivileges(arguments, access, cat("TABAUTH"), "TABSCHEMA", "TABNAME", new String[] {"ALTER",
            "ALTERAUTH", "CONTROL", "CONTROLAUTH", "DELETE", "DELETEAUTH", "INDEX", "INDEXAUTH", "INSERT",
            "INSERTAUTH", "REFERENCES", "REFAUTH", "SELECT", "SELECTAUTH", "UPDATE", "UPDATEAUTH"});
    }

    public String luwCrossReference(CatalogArguments arguments, CatalogRequest access)
    {
        return luwKeys(arguments, access);
    }

    // ---- DB2 for z/OS: the SYSIBM tables ----

    public String zosTables(CatalogArguments arguments, CatalogRequest access, boolean selectable)
    {
        // CREATOR serves as the schema, and type S or M is always reported as MATERIALIZED QUERY
        // TABLE.
        return tables(arguments, access, selectable, cat("SYSTABLES"), "T.CREATOR", "T.NAME", "T.TYPE", "T.REMARKS",
            "MATERIALIZED QUERY TABLE", "SELECT 1 FROM " + cat("SYSTABAUTH") + " A WHERE A.TCREATOR = T.CREATOR AND A.TTNAME = T.NAME AND "
            + "A.SELECTAUTH IN ('Y','G') AND A.GRANTEE IN (?, 'PUBLIC')");
    }

    public String zosColumns(CatalogArguments arguments, CatalogRequest access)
    {
        return columns(arguments, access, cat("SYSCOLUMNS"), "C.TBCREATOR", "C.TBNAME", "C.NAME", "C.COLNO",
            "C.COLTYPE", "C.LENGTH", "C.SCALE", "C.NULLS", "C.REMARKS", "C.DEFAULTVALUE", "C.FOREIGNKEY = 'B'",
            "CASE WHEN C.\"DEFAULT\" IN ('I','J') THEN 'Y' END");
    }

    private String zosRoutines(CatalogArguments arguments, CatalogRequest access, String prefix, String kind, String resultType)
    {
        // SCHEMA is double-quoted as a column name.
        return routines(arguments, access, prefix, cat("SYSROUTINES"), "R.\"SCHEMA\"", "R.NAME", "R.SPECIFICNAME",
            "R.ROUTINETYPE", kind, "R.REMARKS", resultType);
    }

    public String zosProcedures(CatalogArguments arguments, CatalogRequest access)
    {
        return zosRoutines(arguments, access, "PROCEDURE", "P", String.valueOf(DatabaseMetaData.procedureResultUnknown));
    }

    public String zosFunctions(CatalogArguments arguments, CatalogRequest access)
    {
        return zosRoutines(arguments, access, "FUNCTION", "F", "CASE R.FUNCTION_TYPE WHEN 'T' THEN "
            + DatabaseMetaData.functionReturnsTable + " ELSE " + DatabaseMetaData.functionNoTable + " END");
    }

    private String zosParameters(CatalogArguments arguments, CatalogRequest access, String prefix, String kind, String mode)
    {
        // CCSID 0 is the bit-data condition, and REMARKS is always NULL here.
        return parameters(arguments, access, prefix, cat("SYSROUTINES"), "R.ROUTINETYPE", kind,
            "R.\"SCHEMA\" = P.\"SCHEMA\" AND R.SPECIFICNAME = P.SPECIFICNAME", cat("SYSPARMS"), "P.\"SCHEMA\"", "P.NAME",
            "P.SPECIFICNAME", "P.PARMNAME", mode, "P.ORDINAL", "P.TYPENAME", "P.LENGTH", "P.SCALE",
            "P.CCSID = 0", "CAST(NULL AS VARCHAR(254))");
    }

    public String zosProcedureColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // With no mapping for R, any other row type reports 0.
        return zosParameters(arguments, access, "PROCEDURE", "P", "CASE P.ROWTYPE WHEN 'P' THEN 1 WHEN 'B' THEN 2 "
            + "WHEN 'O' THEN 4 ELSE 0 END");
    }

    public String zosFunctionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // S maps to 5, functionColumnResult, on top of the P and C mappings.
        return zosParameters(arguments, access, "FUNCTION", "F", "CASE P.ROWTYPE WHEN 'P' THEN 1 WHEN 'C' THEN 4 "
            + "WHEN 'S' THEN 5 ELSE 0 END");
    }

    public String zosIndexInfo(CatalogArguments arguments, CatalogRequest access)
    {
        // Cardinality comes from FULLKEYCARDF, and ORDERING gives the key direction.
        return indexes(arguments, access, cat("SYSINDEXES"), cat("SYSKEYS"), "I.CREATOR = K.IXCREATOR AND "
            + "I.NAME = K.IXNAME", "I.TBCREATOR", "I.TBNAME", "I.CREATOR", "I.NAME", "I.UNIQUERULE <> 'D'",
            "K.COLNAME", "K.COLSEQ", "K.ORDERING", "I.FULLKEYCARDF", "I.NLEAF");
    }

    /** Version columns: the row change timestamp columns. */
    public String zosVersionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // Version columns are the ones whose DEFAULT column holds E.
        return rowColumns(arguments, access, "CAST(NULL AS SMALLINT)", String.valueOf(DatabaseMetaData
            .versionColumnNotPseudo), cat("SYSCOLUMNS"), "C.TBCREATOR", "C.TBNAME", "C.NAME", "C.COLTYPE",
            "C.LENGTH", "C.SCALE", "C.FOREIGNKEY = 'B'", "C.\"DEFAULT\" = 'E'");
    }

    public String zosColumnPrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // The grantable argument is the literal 'N', so IS_GRANTABLE is always NO.
        return columnPrivileges(arguments, access, cat("SYSCOLAUTH"), "CREATOR", "TNAME", "COLNAME", "PRIVILEGE",
            "'N'");
    }

    public String zosSchemas(CatalogArguments arguments, CatalogRequest access)
    {
        // Schemas are the distinct creators found in SYSTABLES.
        return schemas(arguments, access, cat("SYSTABLES"), "CREATOR");
    }

    /** Best row identifier: the primary key's columns. */
    public String zosBestRowIdentifier(CatalogArguments arguments, CatalogRequest access)
    {
        // A KEYSEQ above zero marks a primary-key column.
        return rowColumns(arguments, access, String.valueOf(DatabaseMetaData.bestRowSession), String.valueOf(
            DatabaseMetaData.bestRowNotPseudo), cat("SYSCOLUMNS"), "C.TBCREATOR", "C.TBNAME", "C.NAME", "C.COLTYPE",
            "C.LENGTH", "C.SCALE", "C.FOREIGNKEY = 'B'", "C.KEYSEQ > 0");
    }

    public String zosUDTs(CatalogArguments arguments, CatalogRequest access)
    {
        // METATYPE D marks the types reported as DISTINCT.
        return types(arguments, access, cat("SYSDATATYPES"), "\"SCHEMA\"", "NAME", "SOURCETYPE", "REMARKS",
            "METATYPE = 'D'");
    }

    public String zosPrimaryKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // Primary-key columns are those with KEYSEQ above zero, and PK_NAME is always NULL.
        return primaryKeys(arguments, access, cat("SYSCOLUMNS") + " C WHERE C.KEYSEQ > 0", "C.TBCREATOR", "C.TBNAME",
            "C.NAME", "C.KEYSEQ", "CAST(NULL AS VARCHAR(128))");
    }

    private String zosKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // UPDATE_RULE is the literal 'N', so it always reports no action. P is the parent table's
        // SYSCOLUMNS, paired by KEYSEQ = COLSEQ with each foreign-key column.
        return keys(arguments, access, cat("SYSRELS") + " R, " + cat("SYSFOREIGNKEYS") + " F, " + cat("SYSCOLUMNS")
            + " P WHERE F.CREATOR = R.CREATOR AND F.TBNAME = R.TBNAME AND F.RELNAME = R.RELNAME AND "
            + "P.TBCREATOR = R.REFTBCREATOR AND P.TBNAME = R.REFTBNAME AND P.KEYSEQ = F.COLSEQ", "R.REFTBCREATOR",
            "R.REFTBNAME", "P.NAME", "R.CREATOR", "R.TBNAME", "F.COLNAME", "F.COLSEQ", "'N'", "R.DELETERULE",
            "R.RELNAME", "CAST(NULL AS VARCHAR(128))");
    }

    /**
     * All three key calls share zosKeys; the null arguments decide the filters and the ordering.
     */
    public String zosExportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        return zosKeys(arguments, access);
    }

    public String zosImportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        return zosKeys(arguments, access);
    }

    public String zosTablePrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // Seven privilege pairs give seven UNION ALL branches.
        return tablePrivileges(arguments, access, cat("SYSTABAUTH"), "TCREATOR", "TTNAME", new String[] {"ALTER",
            "ALTERAUTH", "DELETE", "DELETEAUTH", "INDEX", "INDEXAUTH", "INSERT", "INSERTAUTH", "REFERENCES",
            "REFERENCESAUTH", "SELECT", "SELECTAUTH", "UPDATE", "UPDATEAUTH"});
    }

    public String zosCrossReference(CatalogArguments arguments, CatalogRequest access)
    {
        return zosKeys(arguments, access);
    }

    // ---- DB2 for i: the JDBC-shaped views of the system schema, and the QSYS2 views ----

    /**
     * A query of the system schema's view of a catalog call: filters name the view's columns
     * that the arguments from position 2 on narrow (a name ending in "=" takes a name, not a
     * pattern).
     */
    private String view(CatalogArguments arguments, CatalogRequest access, String view, String order, String... filters)
    {
        // The filter at index i takes argument i + 2, a null filter skips its argument, and a name
        // ending in "=" compares exactly. Example: iKeys passes PKTABLE_SCHEM= and PKTABLE_NAME=
        // for arguments 2 and 3, nulls for 4 and 5, and FKTABLE_SCHEM= and FKTABLE_NAME= for 6 and
        // 7.
        if (!ours(arguments.argument(1)))
        {
            return null;
        }
        // " WHERE 1 = 1" lets every filter begin with " AND "; iSelectableTables also searches for
        // this text.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(systemSchema).append('.').append(view)
            .append(" WHERE 1 = 1");
        for (int i = 0; i < filters.length; i++)
        {
            sql.append(filters[i] == null ? "" : filters[i].endsWith("=") ? equal(access, filters[i].substring(0, filters[i].length() - 1),
                arguments.argument(i + 2)) : like(access, filters[i], arguments.argument(i + 2)));
        }
        return sql.append(" ORDER BY ").append(order).toString();
    }

    public String iTables(CatalogArguments arguments, CatalogRequest access)
    {
        // The type filter goes through only around the view query, with argument 4 as its list.
        return only(access, view(arguments, access, "SQLTABLES", "TABLE_TYPE, TABLE_SCHEM, TABLE_NAME", "TABLE_SCHEM",
            "TABLE_NAME"), "TABLE_TYPE", (Object[]) arguments.argument(4));
    }

    /** Tables the user may select from. */
    public String iSelectableTables(CatalogArguments arguments, CatalogRequest access)
    {
        String sql = iTables(arguments, access);
        if (sql == null)
        {
            return null;
        }
        // The first " WHERE 1 = 1" is found. When a type list made only wrap the query, that one
        // belongs to the inner query, so the EXISTS lands there.
        int where = sql.indexOf(" WHERE 1 = 1") + " WHERE 1 = 1".length();
        // The EXISTS keeps tables with a SELECT grant to the upper-cased authorization id or
        // PUBLIC.
        return sql.substring(0, where) + " AND EXISTS (SELECT 1 FROM " + cat("SYSTABAUTH") + " A WHERE "
            + "A.TABLE_SCHEMA = TABLE_SCHEM AND A.TABLE_NAME = TABLE_NAME AND A.PRIVILEGE_TYPE = 'SELECT' AND "
            + "A.GRANTEE IN (" + access.add(connection.authorizationId.toUpperCase()) + ", 'PUBLIC'))" + sql.substring(where);
    }

    public String iColumns(CatalogArguments arguments, CatalogRequest access)
    {
        // Arguments 2 to 4 are patterns for the schema, table and column names.
        return view(arguments, access, "SQLCOLUMNS", "TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION", "TABLE_SCHEM",
            "TABLE_NAME", "COLUMN_NAME");
    }

    public String iProcedures(CatalogArguments arguments, CatalogRequest access)
    {
        return view(arguments, access, "SQLPROCEDURES", "PROCEDURE_SCHEM, PROCEDURE_NAME", "PROCEDURE_SCHEM",
            "PROCEDURE_NAME");
    }

    public String iProcedureColumns(CatalogArguments arguments, CatalogRequest access)
    {
        return view(arguments, access, "SQLPROCEDURECOLS", "PROCEDURE_SCHEM, PROCEDURE_NAME, ORDINAL_POSITION",
            "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME");
    }

    public String iFunctions(CatalogArguments arguments, CatalogRequest access)
    {
        return view(arguments, access, "SQLFUNCTIONS", "FUNCTION_SCHEM, FUNCTION_NAME, SPECIFIC_NAME",
            "FUNCTION_SCHEM", "FUNCTION_NAME");
    }

    public String iFunctionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        return view(arguments, access, "SQLFUNCTIONCOLS", "FUNCTION_SCHEM, FUNCTION_NAME, SPECIFIC_NAME, "
            + "ORDINAL_POSITION", "FUNCTION_SCHEM", "FUNCTION_NAME", "COLUMN_NAME");
    }

    public String iIndexInfo(CatalogArguments arguments, CatalogRequest access)
    {
        // The schema and table are exact names.
        String sql = view(arguments, access, "SQLSTATISTICS", "NON_UNIQUE, TYPE, INDEX_NAME, ORDINAL_POSITION",
            "TABLE_SCHEM=", "TABLE_NAME=");
        // When argument 4 is TRUE, the condition is inserted before the ORDER BY so only unique
        // indexes remain; a null query passes through.
        return sql == null || !Boolean.TRUE.equals(arguments.argument(4)) ? sql
            : sql.replace(" ORDER BY ", " AND NON_UNIQUE = 0 ORDER BY ");
    }

    /** The view of special columns: kind 1 the best row identifier, 2 the version columns. */
    private String specialColumns(CatalogArguments arguments, CatalogRequest access, int kind)
    {
        String sql = view(arguments, access, "SQLSPECIALCOLUMNS", "SCOPE", "TABLE_SCHEM=", "TABLE_NAME=");
        // replace rewrites every " WHERE ", and view writes only one, so the kind test lands first
        // in the conditions.
        return sql == null ? null : sql.replace(" WHERE ", " WHERE COLUMN_TYPE = " + kind + " AND ");
    }

    public String iVersionColumns(CatalogArguments arguments, CatalogRequest access)
    {
        return specialColumns(arguments, access, 2);
    }

    public String iColumnPrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // Schema and table are exact, and argument 4 is the column-name pattern.
        return view(arguments, access, "SQLCOLPRIVILEGES", "COLUMN_NAME, PRIVILEGE", "TABLE_SCHEM=", "TABLE_NAME=",
            "COLUMN_NAME");
    }

    public String iSchemas(CatalogArguments arguments, CatalogRequest access)
    {
        // Argument 2 is the schema pattern.
        return view(arguments, access, "SQLSCHEMAS", "TABLE_SCHEM", "TABLE_SCHEM");
    }

    public String iBestRowIdentifier(CatalogArguments arguments, CatalogRequest access)
    {
        return specialColumns(arguments, access, 1);
    }

    public String iUDTs(CatalogArguments arguments, CatalogRequest access)
    {
        // Argument 4 is an int array of Types numbers, boxed for only; null keeps every type.
        int[] kinds = (int[]) arguments.argument(4);
        return only(access, view(arguments, access, "SQLUDTS", "DATA_TYPE, TYPE_SCHEM, TYPE_NAME", "TYPE_SCHEM",
            "TYPE_NAME"), "DATA_TYPE", kinds == null ? null : Arrays.stream(kinds).boxed().toArray());
    }

    public String iPrimaryKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // Schema and table are exact names; rows are ordered by column name.
        return view(arguments, access, "SQLPRIMARYKEYS", "COLUMN_NAME", "TABLE_SCHEM=", "TABLE_NAME=");
    }

    /** The key calls on the view of foreign keys: arguments 2, 3, 6, 7 name its tables. */
    private String iKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // view checks argument 1, the primary-key catalog; the foreign-key catalog, argument 5, is
        // checked here.
        if (!ours(arguments.argument(5)))
        {
            return null;
        }
        // With no primary-key table (argument 3 null), rows are ordered by the primary-key side,
        // otherwise by the foreign-key side.
        return view(arguments, access, "SQLFOREIGNKEYS", arguments.argument(3) == null ? "PKTABLE_SCHEM, PKTABLE_NAME, "
            + "KEY_SEQ" : "FKTABLE_SCHEM, FKTABLE_NAME, KEY_SEQ", "PKTABLE_SCHEM=", "PKTABLE_NAME=", null, null,
            "FKTABLE_SCHEM=", "FKTABLE_NAME=");
    }

    public String iExportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        // Exported keys, imported keys and the cross reference share this view query.
        return iKeys(arguments, access);
    }

    public String iImportedKeys(CatalogArguments arguments, CatalogRequest access)
    {
        return iKeys(arguments, access);
    }

    public String iTablePrivileges(CatalogArguments arguments, CatalogRequest access)
    {
        // Arguments 2 and 3 are patterns for the schema and the table name.
        return view(arguments, access, "SQLTABLEPRIVILEGES", "TABLE_SCHEM, TABLE_NAME, PRIVILEGE", "TABLE_SCHEM",
            "TABLE_NAME");
    }

    public String iCrossReference(CatalogArguments arguments, CatalogRequest access)
    {
        // Same query as the exported and imported keys; each side's null arguments drop that
        // side's filters.
        return iKeys(arguments, access);
    }
}
