/*
 * Supplies JDBC database metadata for DB2 servers in three forms: fixed capability values chosen
 * by the server's platform code and release code, a check that decides whether table listings are
 * limited to selectable tables, and catalog query text for each metadata request. The constructor
 * only records the connection and reads the showselectabletables property. initialize then runs
 * the base setup, then configure, then the DBADMAUTH grant lookup, which needs the catalogSchema
 * that configure picks. configure also creates the DB2CatalogQueries object that tableTypes,
 * typeInfo, sql2003Keywords and catalogQuery all read, so none of them can run before it.
 * catalogQuery either builds a SYSIBM procedure call itself or hands its argument and request
 * handles to a platform-specific builder for code 8, code 3 or any other code.
 */
package macromedia.jdbc.db2;

import java.sql.SQLException;
import java.util.Set;

import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseImplConnection;
import macromedia.jdbc.db2base.BaseDatabaseMetaData;
import macromedia.jdbc.db2base.InternalQueryReply;
import macromedia.jdbc.db2base.CatalogArguments;
import macromedia.jdbc.db2base.WordSet;
import macromedia.jdbc.db2base.CatalogRequest;
import macromedia.jdbc.db2base.StatementRequest;
import macromedia.jdbc.db2base.DriverRows;

/**
 * This class implements the interface needed by the Java SQL API to obtain
 * meta data about the DB2 database being used.
 */
public class DB2DatabaseMetaData extends BaseDatabaseMetaData
{

    private static String footprint = "$Revision: #6 $";

    /**
     * Schema named in the grant query's FROM clause and passed to DB2CatalogQueries. configure
     * sets it to the upper-cased catalogSchema connection setting or, when that setting is null,
     * to QSYS2, SYSIBM or SYSCAT for platform code 8, 3 or any other code.
     */
    private String catalogSchema;
    /**
     * Second schema handed to DB2CatalogQueries. Without a connection override only platform code
     * 8 assigns it (SYSIBM), so on other codes it stays null after the first configure; with an
     * override it equals catalogSchema.
     */
    private String systemSchema;
    /**
     * Holds a single space until configure replaces it with the trimmed, upper-cased database
     * name. The procedure-call paths in catalogQuery compare catalog arguments to it and return
     * null on a mismatch.
     */
    public String catalogName = " ";
    /**
     * Copied from connection.userName by configure; currentUserName does not read it and asks the
     * server instead.
     */
    public String userName;
    /**
     * Null until configure runs; catalogQuery and the tableTypes, typeInfo and sql2003Keywords
     * methods all dereference it.
     */
    protected DB2CatalogQueries catalogQueries;
    /**
     * Set once by the constructor. configure works from implConnection() cast to
     * DB2ImplConnection, while catalogQuery, currentUserName and the grant query use this field.
     */
    protected DB2ImplConnection connection;
    /**
     * True when the chosen catalog schema is the platform default. Cases 1 and 2 of catalogQuery
     * use the SYSIBM procedures only while it is true.
     */
    private boolean systemCatalog;
    /**
     * Starts from the property and may be turned off by initialize. configure copies its value at
     * that moment into allTablesAreSelectable for code 3 and for codes other than 3 and 8, and
     * catalogQuery passes its current value to the table query builders.
     */
    public boolean showSelectableTables;

    /**
     * Only records the connection and the property; all platform-dependent setup waits for
     * initialize. The property text goes through Boolean's String constructor, so "true" in any
     * case turns filtering on and any other non-null text, such as "yes" or "1", turns it off.
     */
    public DB2DatabaseMetaData (DB2ImplConnection connection)
    throws SQLException
    {
        this.connection = connection;
        // The key is looked up exactly as written, in lower case; a null result means the property
        // is absent and filtering defaults to on.
        String setting = connection.properties.getProperty("showselectabletables");
        if (setting == null)
            showSelectableTables = true;
        else
            showSelectableTables = (new Boolean (setting)).booleanValue();
    }


    /**
     * Runs in three steps: base setup, configure, then the optional grant lookup. The lookup can
     * only turn showSelectableTables off, never back on.
     */
    @Override
    public void initialize (BaseConnection connection)
    throws SQLException
    {
        // Base setup comes first; configure then reads the platform fields through
        // implConnection().
        super.initialize(connection);
        // configure must finish before the grant query below, which splices catalogSchema into its
        // FROM clause. Any change the following steps make to showSelectableTables comes after
        // configure has already copied that flag into allTablesAreSelectable.
        configure ((DB2ImplConnection)implConnection());
        // Selectable-table filtering is off when allTablesSelectable is set on the connection. When it is,
        // the authority check that follows never runs.
        if (this.connection.allTablesSelectable == true)
            showSelectableTables = false;
        // Reached only while filtering is still on, so a false property or allTablesSelectable
        // skips the server round trip entirely.
        if (showSelectableTables && ! this.connection.allTablesSelectable) {

            // Check whether the user holds DBADM authority on the catalog;
            // if so, selectable tables are not restricted.
            try {
                // Both stay null unless a platform query runs and returns a row; a null auth never
                // turns filtering off by itself.
                String query = null;
                String auth = null;
                // The grant lookup depends on the platform code. For code 3 it reads sysdbauth and
                // for codes other than 8 it reads dbauth, both in the resolved catalog schema. For
                // code 8 no query runs and query stays null.
                if (((DB2ImplConnection)implConnection()).serverInfo.platform == 3) {
                    // The authorization ID is upper-cased and each single quote doubled before it
                    // goes into the literal, so ab'c is sent as 'AB''C'.
                    query = "select DBADMAUTH from " + catalogSchema + ".sysdbauth where GRANTEE = '"
                            + ((DB2ImplConnection)implConnection()).authorizationId.toUpperCase().replace("'", "''") + "'";
                }
                else if (((DB2ImplConnection)implConnection()).serverInfo.platform != 8) {
                    // Same lookup as code 3 but against the dbauth view, in the schema configure
                    // chose: SYSCAT unless a catalog schema override is set.
                    query = "select DBADMAUTH from " + catalogSchema + ".dbauth where GRANTEE = '"
                            +((DB2ImplConnection)implConnection()).authorizationId.toUpperCase().replace("'", "''") + "'";
                }
                // A null query means platform code 8. In that case the decision below rests only on
                // the platform code.
                if (query != null) {
                    // The internal statement is created on this.connection and bound to its query
                    // session; the reply below is pointed at the same session.
                    InternalStatementHandle stmtHandle =
                            (InternalStatementHandle)this.connection.createInternalStatement(1000, 1003);
                    BaseImplConnection context = this.connection;
                    stmtHandle.bind(context, context.querySession);

                    // Built with the connection's query charset and exception holder, and with a
                    // DB2EscapeTranslator over this connection. currentUserName builds the same
                    // kind of request with no translator.
                    StatementRequest request = new StatementRequest (query, 0,
                            ((BaseImplConnection)this.connection).queryCharset,
                            new DB2EscapeTranslator(this.connection),
                            ((BaseImplConnection)this.connection).queryExceptions);
                    stmtHandle.setRequest(request);
                    // Prepare must come before openQuery, and reply() is read only after the query
                    // is open.
                    stmtHandle.prepareRequest();
                    stmtHandle.openQuery();
                    InternalQueryReply dataReply = stmtHandle.reply();
                    // The reply is tied to the statement and given the query session before any
                    // fetch is made.
                    dataReply.setOwner(stmtHandle);
                    dataReply.useSession(((BaseImplConnection)this.connection).querySession);

                    // Only the first row is read; when the grantee has no row, fetch returns false
                    // and auth stays null.
                    if (dataReply.fetch(0)) {
                        // get the character representation of column 1
                        auth = dataReply.columnValue(1 , 1).getString(10, ((BaseImplConnection)this.connection).queryExceptions);
                    }
                    // The reply is closed before the statement is released. An exception earlier
                    // in the try skips both calls and lands in the empty catch.
                    dataReply.close();
                    stmtHandle.release();
                }

                // Y or G in any case turns filtering off: "g" does, while "N" or a missing row
                // leaves it on. Platform code 8 turns it off whatever auth holds, because that
                // code never ran a query.
                if ((auth != null) && (((auth.equalsIgnoreCase("Y")) || (auth.equalsIgnoreCase("G"))))
                        || (((DB2ImplConnection)implConnection()).serverInfo.platform == 8)) {
                    showSelectableTables = false;
                }
            }
            catch (SQLException s) {
                // The authorization could not be determined; keep the current setting.
            }
        }
    }


    /**
     * Sets the catalog schema and the fixed metadata values for the server's platform. It must run
     * before any catalog query is built, because catalogQueries is created here from the chosen
     * schemas.
     */
    private final void configure (DB2ImplConnection connection)
        throws SQLException
    {
        // set the default values for the type of platform we are connecting to
        if (connection.catalogSchema == null)
        {
            // Here connection is the parameter, which hides the field of the same name. With no
            // override, the default schema counts as the system catalog.
            systemCatalog = true;
            // Only code 8 also sets systemSchema; code 3 and the default leave it as it was.
            switch (connection.serverInfo.platform)
            {
            case 8:
                catalogSchema = "QSYS2";
                systemSchema = "SYSIBM";
                break;
            case 3:
                catalogSchema = "SYSIBM";
                break;
            default:
                catalogSchema = "SYSCAT";
                break;
            }
        }
        else
        {
            // An override is upper-cased and used for both schemas. systemCatalog is then true
            // only when it matches the platform default: "sysibm" on code 3 becomes SYSIBM and
            // counts, while "MYCAT" does not.
            catalogSchema = connection.catalogSchema.toUpperCase();
            systemSchema = connection.catalogSchema.toUpperCase();
            switch (connection.serverInfo.platform)
            {
            case 8:
                systemCatalog = catalogSchema.equals("QSYS2");
                break;
            case 3:
                systemCatalog = catalogSchema.equals("SYSIBM");
                break;
            default:
                systemCatalog = catalogSchema.equals("SYSCAT");
                break;
            }
        }

        // Created only after both schemas are final, so the query builder sees the override or
        // default chosen above.
        catalogQueries = new DB2CatalogQueries (connection, catalogSchema, systemSchema);

        // The catalog name is trimmed and upper-cased. Catalog arguments are later compared to it
        // with case-sensitive equals, so callers must pass the same form.
        catalogName = (connection.databaseName.trim()).toUpperCase();
        // The query builder gets the same catalog name that catalogQuery compares catalog
        // arguments against.
        catalogQueries.catalogName = catalogName;
        userName = connection.userName;

        switch (connection.serverInfo.platform)
        {
        // For code 3 the platform-wide values come first, then the limits by releaseCode, then
        // function lists shared by every releaseCode on this code.
        case 3:
            // Mainframe
            supportsGetGeneratedKeys = Boolean.TRUE;
            // substring(1) drops the first character of serverClass, which must therefore be non-empty, or
            // this throws.
            databaseProductName = connection.serverInfo.serverClass.substring(1) + "/MVS";
            databaseProductVersion = connection.serverInfo.hostReleaseLevel;
            catalogTerm = "LOCATION";
            // Code 3 allows 750 columns for group-by, order-by, select and table alike, for every
            // releaseCode.
            maxColumnsInGroupBy = new Integer (750);
            maxColumnsInOrderBy = new Integer (750);
            maxColumnsInSelect = new Integer (750);
            maxColumnsInTable = new Integer (750);
            supportsSavepoints = Boolean.TRUE;
            // Copies showSelectableTables as it is now; initialize may still turn that field off
            // afterwards, and this Boolean keeps the earlier value.
            allTablesAreSelectable = new Boolean(showSelectableTables);
            // The length limits below depend on the sub-level in releaseCode. Each case sets its own full
            // set, so any new case must assign every field or it keeps the value from an earlier
            // call.
            switch (connection.serverInfo.releaseCode)
            {
            // Releases 5 and 6 keep 18-character table, column, cursor and procedure names,
            // 8-character schema and user names and 15 tables per select. Only release 5 reports
            // cursors closed across rollback and a 254-byte binary literal limit.
            case 5:
                maxTableNameLength = new Integer (18);
                supportsOpenCursorsAcrossRollback = Boolean.FALSE;
                maxColumnNameLength = new Integer (18);
                maxColumnsInIndex = new Integer (64);
                maxCursorNameLength = new Integer (18);
                maxIndexLength = new Integer (254);
                maxCatalogNameLength = new Integer (16);
                maxProcedureNameLength = new Integer (18);
                maxBinaryLiteralLength = new Integer (254);
                maxCharLiteralLength = new Integer (254);
                maxSchemaNameLength = new Integer (8);
                maxUserNameLength = new Integer (8);
                maxStatementLength = new Integer (32765);
                maxTablesInSelect = new Integer (15);
                break;
            // Same as case 5 except for binary literals up to 32704 and cursors kept open across
            // rollback.
            case 6:
                supportsOpenCursorsAcrossRollback = Boolean.TRUE;
                maxTableNameLength = new Integer (18);
                maxColumnNameLength = new Integer (18);
                maxColumnsInIndex = new Integer (64);
                maxCursorNameLength = new Integer (18);
                maxIndexLength = new Integer (254);
                maxCatalogNameLength = new Integer (16);
                maxProcedureNameLength = new Integer (18);
                maxBinaryLiteralLength = new Integer (32704);
                maxCharLiteralLength = new Integer (254);
                maxSchemaNameLength = new Integer (8);
                maxUserNameLength = new Integer (8);
                maxStatementLength = new Integer (32765);
                maxTablesInSelect = new Integer (15);
                break;
            // Release 10 raises most name limits to 128 while column names stay at 30. Its
            // statement length depends on connection.serverVersion, a field separate from
            // serverInfo.version.
            case 10:
                supportsOpenCursorsAcrossRollback = Boolean.TRUE;
                maxColumnNameLength = new Integer (30);
                maxColumnsInIndex = new Integer (64);
                maxCursorNameLength = new Integer (128);
                maxIndexLength = new Integer (2000);
                maxCatalogNameLength = new Integer (128);
                maxProcedureNameLength = new Integer (128);
                maxBinaryLiteralLength = new Integer (32704);
                maxCharLiteralLength = new Integer (32704);
                maxSchemaNameLength = new Integer (128);
                maxTableNameLength = new Integer (128);
                maxUserNameLength = new Integer (128);
                maxTablesInSelect = new Integer (255);
                // The same level gets the larger maxStatementLength from serverVersion 7 on. The values are 32765
                // below 7 and 2097152 from 7 up.
                if (connection.serverVersion < 7)
                {
                    maxStatementLength = new Integer (32765);
                }
                else
                {
                    maxStatementLength = new Integer (2097152);
                }
                break;

            // Releases 14 and 17 assign the same values as case 10, only in a different order.
            case 14:
            case 17:
                supportsOpenCursorsAcrossRollback = Boolean.TRUE;

                maxColumnNameLength = new Integer( 30 );
                maxColumnsInIndex = new Integer( 64 );
                maxCursorNameLength = new Integer( 128 );
                maxIndexLength = new Integer( 2000 );
                maxCatalogNameLength = new Integer( 128 );
                maxTableNameLength = new Integer( 128 );
                maxProcedureNameLength = new Integer( 128 );
                maxBinaryLiteralLength = new Integer( 32704 );
                maxCharLiteralLength = new Integer( 32704 );
                maxSchemaNameLength = new Integer( 128 );
                maxUserNameLength = new Integer( 128 );

                if (connection.serverVersion < 7)
                {
                    maxStatementLength = new Integer (32765);
                }
                else
                {
                    maxStatementLength = new Integer (2097152);
                }
                maxTablesInSelect = new Integer( 255 );
                break;

            // The default branch sets no maxTablesInSelect, so it keeps whatever value it held before.
            default:
                supportsOpenCursorsAcrossRollback = Boolean.TRUE;
                maxColumnNameLength = new Integer (30);
                // Unlike the numbered releases, the fallback allows 128 index columns and
                // 30-character cursor names, and always uses the larger statement length of
                // 2097152.
                maxColumnsInIndex = new Integer (128);
                maxCursorNameLength = new Integer (30);
                maxTableNameLength = new Integer (128);
                maxIndexLength = new Integer (2000);
                maxCatalogNameLength = new Integer (128);
                maxProcedureNameLength = new Integer (128);
                maxBinaryLiteralLength = new Integer (32704);
                maxCharLiteralLength = new Integer (32704);
                maxSchemaNameLength = new Integer (128);
                maxUserNameLength = new Integer (128);
                maxStatementLength = new Integer (2097152);
                break;
            }
            // These four lists do not change with releaseCode on code 3.
            numericFunctions = "ABS, ABSVAL, ACOS, ASIN, ATAN, ATANH, ATAN2, BIGINT, CEIL, CEILING, COS, "
                + "COSH, CURRENCY, DEC, DECIMAL, DEGREES, DIGITS, DOUBLE, DOUBLE_PRECISION, EXP, "
                + "FLOAT, FLOOR, INT, INTEGER, LN, LOG, LOG10, MOD, POWER, RADIANS, RAND, REAL, "
                + "ROUND, ROWID, SIGN, SIN, SINH, SMALLINT, SQRT, TAN, TANH, TRUNCATE";
            stringFunctions = "BLOB, CHAR, CLOB, CONCAT, DBCLOB, GRAPHIC, HEX, INSERT, LCASE, LOWER, LEFT, LENGTH, "
                + "LOCATE, LTRIM, POSSTR, REPEAT, REPLACE, RIGHT, RTRIM, SPACE, SUBSTR, STRIP, "
                + "TRUNCATE, TRUNC, UCASE, UPPER, VARCHAR, VARGRAPHIC";
            systemFunctions = "COALESCE, IFNULL, NULLIF, RAISE_ERROR, "
                + "TABLE_NAME,  TABLE_LOCATION, TABLE_SCHEMA, "
                + "TRANSLATE, VALUE";
            timeDateFunctions = "ALTDATE, ALTTIME, CURDATE, CURTIME, "
                + "DATE, DAY, DAYOFMONTH, DAYOFWEEK, DAYOFYEAR, DAYS, HOUR, JULIAN_DAY, "
                + "MICROSECOND, MIDNIGHT_SECONDS, MINUTE, MONTH, MONTHNAME, NOW, QUARTER, SECOND, "
                + "TIME, TIMESTAMP, WEEK, YEAR";

            break;

        case 8:
            // AS/400
            supportsGetGeneratedKeys = Boolean.FALSE;
            // For code 8 the product name is DB2/ followed by serverClass without its first character,
            // followed by 400.
            databaseProductName = "DB2/" + connection.serverInfo.serverClass.substring(1) + "400";
            databaseProductVersion = connection.serverInfo.hostReleaseLevel;
            catalogTerm = "LOCATION";
            // Code 8 limits vary widely by clause: 120 group-by and index columns, but 10000
            // order-by columns and 8000 columns per select or table.
            maxColumnsInGroupBy = new Integer (120);
            maxColumnsInIndex = new Integer (120);
            maxColumnsInOrderBy = new Integer (10000);
            maxColumnsInSelect = new Integer (8000);
            maxColumnsInTable = new Integer (8000);
            maxTableNameLength = new Integer (128);
            maxCursorNameLength = new Integer (18);
            maxIndexLength = new Integer (2000);
            maxCatalogNameLength = new Integer (18);
            maxProcedureNameLength = new Integer (128);
            // These literal limits hold for every releaseCode except 2, which lowers the binary
            // one below.
            maxBinaryLiteralLength = new Integer (65480);
            maxCharLiteralLength = new Integer (32739);
            maxSchemaNameLength = new Integer (10);
            maxUserNameLength = new Integer (10);
            maxColumnNameLength = new Integer (30);
            maxTablesInSelect = new Integer (256);
            // Of the three platform branches, only this one assigns
            // supportsDataManipulationTransactionsOnly.
            supportsDataManipulationTransactionsOnly = Boolean.TRUE;
            supportsOpenCursorsAcrossRollback = Boolean.TRUE;
            // Some platform values above are overridden per releaseCode below. A releaseCode
            // value not listed here leaves maxStatementLength, supportsSavepoints and allTablesAreSelectable unset.
            switch (connection.serverInfo.releaseCode) {
            // Release 1 keeps generated keys off, as set at the top of this branch, and reports no
            // savepoints.
            case 1:
                maxStatementLength = new Integer (32765);
                supportsSavepoints = Boolean.FALSE;
                allTablesAreSelectable = Boolean.FALSE;
                break;
            // Release 2 also cuts the binary literal limit from 65480 to 32739, equal to the
            // character limit, and turns generated keys on.
            case 2:
                maxBinaryLiteralLength = new Integer (32739);
                maxStatementLength = new Integer (32765);
                supportsGetGeneratedKeys = Boolean.TRUE;
                supportsSavepoints = Boolean.FALSE;
                allTablesAreSelectable = Boolean.FALSE;
                break;
            // Releases 3 and 11 add savepoints but keep the 32765 statement length.
            case 3:
            case 11:
                maxStatementLength = new Integer (32765);
                supportsGetGeneratedKeys = Boolean.TRUE;
                supportsSavepoints = Boolean.TRUE;
                allTablesAreSelectable = Boolean.FALSE;
                break;
            // Only releases 12, 15 and 16 get the 2097152 statement length on code 8. In every
            // listed release allTablesAreSelectable is FALSE, whatever showSelectableTables holds.
            case 12:
            case 15:
            case 16:
                maxStatementLength = new Integer (2097152);
                supportsGetGeneratedKeys = Boolean.TRUE;
                supportsSavepoints = Boolean.TRUE;
                allTablesAreSelectable = Boolean.FALSE;
                break;
            }

            // Compared with the code 3 lists, these add COT to the numeric functions and leave out
            // REPEAT, REPLACE and MONTHNAME.
            numericFunctions = "ABS, ABSVAL, ACOS, ASIN, ATAN, ATANH, ATAN2, BIGINT, CEIL, CEILING, COS, "
                + "COSH, COT, CURRENCY, DEC, DECIMAL, DEGREES, DIGITS, DOUBLE, DOUBLE_PRECISION, EXP, "
                + "FLOAT, FLOOR, INT, INTEGER, LN, LOG, LOG10, MOD, POWER, RADIANS, RAND, REAL, "
                + "ROUND, ROWID, SIGN, SIN, SINH, SMALLINT, SQRT, TAN, TANH, TRUNCATE";
            stringFunctions = "BLOB, CHAR, CLOB, CONCAT, DBCLOB, GRAPHIC, HEX, INSERT, LCASE, LOWER, LEFT, LENGTH, "
                + "LOCATE, LTRIM, POSSTR, RIGHT, RTRIM, SPACE, SUBSTR, STRIP, "
                + "TRUNCATE, TRUNC, UCASE, UPPER, VARCHAR, VARGRAPHIC";
            systemFunctions = "COALESCE, IFNULL, NULLIF, RAISE_ERROR, "
                + "TABLE_NAME,  TABLE_LOCATION, TABLE_SCHEMA, "
                + "TRANSLATE, VALUE";
            timeDateFunctions = "ALTDATE, ALTTIME, CURDATE, CURTIME, "
                + "DATE, DAY, DAYOFMONTH, DAYOFWEEK, DAYOFYEAR, DAYS, HOUR, JULIAN_DAY, "
                + "MICROSECOND, MIDNIGHT_SECONDS, MINUTE, MONTH, NOW, QUARTER, SECOND, "
                + "TIME, TIMESTAMP, WEEK, YEAR";

            break;

        default:

          // This branch covers every platform code other than 3 and 8. Codes 3 and 8 drop the
          // first character of serverClass unconditionally, whereas this branch removes only a
          // leading Q, so QABC gives ABC and ABC stays ABC.
          supportsGetGeneratedKeys = Boolean.FALSE;
          // Copied before initialize runs its grant check, the same as on code 3.
          allTablesAreSelectable = new Boolean(showSelectableTables);

          // Workstation
          databaseProductVersion = connection.serverInfo.releaseLevel;
          // On workstation the product version is first set from releaseLevel. It is overwritten later by the
          // version string built from the major and minor versions.
          databaseProductName = connection.serverInfo.serverClass.replaceFirst("^Q", "");

          // The catalog term is DATABASE here, where codes 3 and 8 use LOCATION.
          catalogTerm = "DATABASE";
          maxColumnsInGroupBy = new Integer(1012);
          maxColumnsInIndex = new Integer(16);
          maxColumnsInOrderBy = new Integer(1012);
          maxColumnsInSelect = new Integer(1012);
          maxColumnsInTable = new Integer(1012);
          maxIndexLength = new Integer(1024);
          maxCatalogNameLength = new Integer(8);
          maxBinaryLiteralLength = new Integer(4000);
          maxCharLiteralLength = new Integer(32672);
          maxUserNameLength = new Integer(30);
          maxTableNameLength = new Integer(128);
          // Under the JDBC DatabaseMetaData contract a zero maximum means no limit or an unknown
          // limit; maxConnections and maxRowSize further down use zero in the same way.
          maxTablesInSelect = new Integer(0);

          // These four strings start empty and are only filled for levels 9, 13 and 18. The
          // numeric function list then gains ATANH, COSH, SINH and TANH only on those levels.
          String [] trigFunc = {"", "", "", ""};

          // Set for every release on this platform before the release switch.
          supportsOpenCursorsAcrossRollback = Boolean.TRUE;

          // The fallback case sets no maxSchemaNameLength, so releases outside 7, 8, 9, 13 and 18
          // keep whatever value that field held before.
          switch(connection.serverInfo.releaseCode) {
            // Release 7 keeps generated keys off, allows 18-character cursor and procedure names,
            // 30-character column and schema names, and statements of 32765.
            case 7:
                maxColumnNameLength = new Integer(30);

                maxSchemaNameLength = new Integer(30);

                maxCursorNameLength = new Integer(18);
                maxProcedureNameLength = new Integer(18);
                maxStatementLength = new Integer(32765);

                supportsSavepoints = Boolean.FALSE;
                break;
            // Release 8 matches release 7 except that generated keys are on and procedure names
            // may reach 128 characters.
            case 8:
                maxCursorNameLength = new Integer(18);
                maxColumnNameLength = new Integer(30);

                maxSchemaNameLength = new Integer(30);

                maxStatementLength = new Integer(32765);

                supportsSavepoints = Boolean.FALSE;
                supportsGetGeneratedKeys = Boolean.TRUE;
                maxProcedureNameLength = new Integer(128);
                break;
            case 9:
            case 13:
            case 18:
                // When supportsLongNames() is true, the three name limits grow from 18 or 30 to 128.
                if (connection.serverInfo.supportsLongNames())
                {
                    maxCursorNameLength = new Integer(128);
                    maxSchemaNameLength = new Integer(128);
                    maxColumnNameLength = new Integer(128);
                } else {
                    maxCursorNameLength = new Integer(18);
                    maxSchemaNameLength = new Integer(30);
                    maxColumnNameLength = new Integer(30);
                }
                // Long-name support changes only the three name limits; statement length,
                // savepoints and generated keys are the same either way.
                maxStatementLength = new Integer(2097152);

                // Each entry carries its own leading comma and space, so it splices straight into
                // the numeric list below.
                trigFunc[0] = ", ATANH";
                trigFunc[1] = ", COSH";
                trigFunc[2] = ", SINH";
                trigFunc[3] = ", TANH";

                supportsSavepoints = Boolean.TRUE;
                supportsGetGeneratedKeys = Boolean.TRUE;
                maxProcedureNameLength = new Integer(128);
                break;
            // Unlisted releases get the large statement length but no savepoints, and 18-character
            // cursor and procedure names.
            default:
                maxColumnNameLength = new Integer(30);
                maxStatementLength = new Integer(2097152);
                maxCursorNameLength = new Integer(18);
                supportsSavepoints = Boolean.FALSE;
                maxProcedureNameLength = new Integer(18);
                break;
            } // switch


        // With empty trigFunc entries the text reads "ATAN, ATAN2" and "COS, COT"; on releases 9,
        // 13 and 18 it reads "ATAN, ATANH, ATAN2" and "COS, COSH, COT".
        numericFunctions = "ABS, ABSVAL, ACOS, ASIN, ATAN" +trigFunc[0] + ", ATAN2, BIGINT, CEIL, CEILING," +
            " COS"+ trigFunc[1] + ", COT, DECIMAL, DEGREES, DIGITS, DOUBLE, EXP, FLOAT," +
            " FLOOR, INTEGER, LN, LOG, LOG10, MOD, POWER, RADIANS, RAND, REAL," +
            " ROUND, SIGN, SIN" + trigFunc[2] + ", SMALLINT, SQRT, TAN" + trigFunc[3] +
            ", TRUNCATE";

        // The string, system and time-date lists below are the same for every workstation release.
        stringFunctions = "ASCII, BLOB, CHAR, CHR, CLOB, CONCAT, DBCLOB, DIFFERENCE, GRAPHIC, HEX, INSERT, "+
            "LCASE, LOWER, LEFT, LENGTH, LOCATE, LONG_VARCHAR, LONG_VARGRAPHIC, LTRIM, "+
            "POSSTR, REPEAT, REPLACE, RIGHT, RTRIM, SOUNDEX, SPACE, SUBSTR, "+
            "TRUNCATE, TRUNC, UCASE, UPPER, VARCHAR, VARGRAPHIC";

        systemFunctions = "COALESCE, DEREF, DLCOMMENT, DLLINKTYPE, DLURLCOMPLETE, DLURLPATH, "+
               "DLURLPATHONLY, DLURLSCHEME, DLURLSERVER, DLVALUE, EVENT_MON_STATE, "+
               "GENERATE_UNIQUE, NODENUMBER, NULLIF, PARTITION, RAISE_ERROR, "+
               "TABLE_NAME, TABLE_SCHEMA, TRANSLATE, TYPE_ID, TYPE_NAME, "+
               "TYPE_SCHEMA, VALUE";

        timeDateFunctions = "DATE, DAY, DAYNAME, DAYOFWEEK, DAYOFYEAR, DAYS, "+
            "CURDATE, CURTIME, HOUR, JULIAN_DAY, "+
            "MICROSECOND, MIDNIGHT_SECONDS, MINUTE, MONTH, "+
            "MONTHNAME, NOW, QUARTER, SECOND, TIME, TIMESTAMP, "+
            "TIMESTAMP_ISO, TIMESTAMPDIFF, WEEK, YEAR";

            break;


        } //switch

        // Assigned after the platform switch, so one keyword list serves code 3, code 8 and every
        // other code alike.
        sqlKeywords = " ADD, ALL, ALTER, AND, ANY, AS, AUDIT,  BETWEEN, BUFFERPOOL, BY,"+
            " CALL, CASE, CAPTURE, CHAR, CHARACTER, CHECK, CLUSTER, COLLECTION,"+
            " COLUMN, CONCAT, CONSTRAINT, COUNT, CURRENT, CURRENT_DATE, CURRENT_TIME,"+
            " CURRENT_TIMESTAMP, CURSOR, DATABASE, DAY,"+
            " DAYS, DEFAULT, DELETE, DESCRIPTOR, DISTINCT, DOUBLE, DROP, EDITPROC,"+
            " END-EXEC, ERASE ,"+
            " ESCAPE,  EXCEPT, EXECUTE, EXISTS, FIELDPROC, FOR , FROM, FULL,"+
            " GO, GOTO, GRANT, GROUP, HAVING, HOUR, HOURS, IMMEDIATE, IN, INDEX,"+
            " INNER, INOUT, INSERT, INTO, IS, JOIN, KEY, LEFT, LIKE, LOCKMAX, LOCKSIZE,"+
            " MICROSECOND, MICROSECONDS, MINUTE, MINUTES, MONTH, MONTHS, NOT, NULL,"+
            " NUMPARTS, OBID, OF, ON, OPTIMIZE, OR, ORDER, OUT, OUTER, PACKAGE,"+
            " PART, PLAN, PRECISION, PRIQTY, PRIVILEGES, PROGRAM, REFERENCES,"+
            " RIGHT, SECOND, SECONDS, SECQTY, SELECT, SET, SOME, STOGROUP,"+
            " SUBPAGES, SYNONYM, TABLE, TABLESPACE, TO, UNION, UNIQUE,"+
            " UPDATE, USER, USING, VALIDPROC, VALUES, VCAT, VIEW, VOLUMES,"+
            " WHERE, WITH, YEAR, YEARS";


        // The following values are the same for all platforms
        identifierQuoteString = "\"";
        catalogSeparator = ".";
        // A single backslash is reported as the escape for LIKE search patterns; the Java literal
        // doubles it.
        searchStringEscape = "\\";
        // Reported as one comma-separated string of the three extra characters allowed in names.
        extraNameCharacters = "$, #, @";
        schemaTerm = "schema";
        procedureTerm = "STORED PROCEDURE";
        // Zero follows the same JDBC no-limit-or-unknown convention as maxTablesInSelect above.
        maxConnections = new Integer (0);
        maxRowSize = new Integer (0);
        defaultTransactionIsolation = new Integer (2);
        sqlStateType = new Integer (1);
        // The version is built from version and release, plus modification when it is non-null. For example, 9,
        // 7 and "2" give "9.7.2". This replaces any value put in databaseProductVersion above.
        databaseMajorVersion = new Integer (connection.serverInfo.version);
        databaseMinorVersion = new Integer (connection.serverInfo.release);
        // version: major.minor[.modification]
        databaseProductVersion = databaseMajorVersion + "." + databaseMinorVersion;
        if (connection.serverInfo.modification != null) {
            databaseProductVersion = databaseProductVersion + "." + connection.serverInfo.modification;
        }
        doesMaxRowSizeIncludeBlobs = Boolean.TRUE;
        supportsTransactions = Boolean.TRUE;
        supportsDataDefinitionAndDataManipulationTransactions = Boolean.TRUE;
        dataDefinitionIgnoredInTransactions = Boolean.TRUE;
        dataDefinitionCausesTransactionCommit = Boolean.TRUE;
        supportsResultSetTypeForwardOnly = Boolean.TRUE;
        supportsResultSetTypeScrollInsensitive = Boolean.TRUE;
        // Cursors and statements stay open across commit on every platform. Across rollback,
        // statements do too (set further down), while the cursor flag was already set per platform
        // above.
        supportsOpenCursorsAcrossCommit = Boolean.TRUE;
        supportsOpenStatementsAcrossCommit = Boolean.TRUE;
        catalogAtStart = Boolean.TRUE;
        supportsAlterTableWithAddColumn = Boolean.TRUE;
        // Adding a column with ALTER TABLE is reported as supported, dropping one is not.
        supportsAlterTableWithDropColumn = Boolean.FALSE;
        supportsColumnAliasing = Boolean.TRUE;
        nullPlusNonNullIsNull = Boolean.TRUE;
        supportsConvert = Boolean.TRUE;
        supportsTableCorrelationNames = Boolean.TRUE;
        supportsDifferentTableCorrelationNames = Boolean.FALSE;
        supportsExpressionsInOrderBy = Boolean.TRUE;
        supportsOrderByUnrelated = Boolean.FALSE;
        supportsGroupBy = Boolean.TRUE;
        supportsGroupByUnrelated = Boolean.FALSE;
        supportsGroupByBeyondSelect = Boolean.TRUE;
        supportsLikeEscapeClause = Boolean.TRUE;
        supportsMultipleResultSets = Boolean.TRUE;
        supportsMultipleTransactions = Boolean.TRUE;
        supportsNonNullableColumns = Boolean.TRUE;
        supportsMinimumSQLGrammar = Boolean.TRUE;
        supportsCoreSQLGrammar = Boolean.TRUE;
        supportsExtendedSQLGrammar = Boolean.TRUE;
        supportsANSI92EntryLevelSQL = Boolean.TRUE;
        supportsANSI92IntermediateSQL = Boolean.FALSE;
        supportsANSI92FullSQL = Boolean.FALSE;
        supportsIntegrityEnhancementFacility = Boolean.TRUE;
        supportsOuterJoins = Boolean.TRUE;
        supportsFullOuterJoins = Boolean.TRUE;
        supportsLimitedOuterJoins = Boolean.TRUE;
        supportsSchemasInDataManipulation = Boolean.TRUE;
        supportsSchemasInProcedureCalls = Boolean.TRUE;
        supportsSchemasInTableDefinitions = Boolean.TRUE;
        supportsSchemasInIndexDefinitions = Boolean.TRUE;
        supportsSchemasInPrivilegeDefinitions = Boolean.TRUE;
        supportsCatalogsInDataManipulation = Boolean.FALSE;
        supportsCatalogsInProcedureCalls = Boolean.FALSE;
        supportsCatalogsInTableDefinitions = Boolean.FALSE;
        supportsCatalogsInIndexDefinitions = Boolean.FALSE;
        supportsCatalogsInPrivilegeDefinitions = Boolean.FALSE;
        supportsPositionedDelete = Boolean.FALSE;
        supportsPositionedUpdate = Boolean.FALSE;
        supportsSelectForUpdate = Boolean.FALSE;
        supportsStoredProcedures = Boolean.TRUE;
        supportsSubqueriesInComparisons = Boolean.TRUE;
        supportsSubqueriesInExists = Boolean.TRUE;
        supportsSubqueriesInIns = Boolean.TRUE;
        supportsSubqueriesInQuantifieds = Boolean.TRUE;
        supportsCorrelatedSubqueries = Boolean.TRUE;
        supportsUnion = Boolean.TRUE;
        supportsUnionAll = Boolean.TRUE;
        supportsOpenStatementsAcrossRollback = Boolean.TRUE;
        allProceduresAreCallable = Boolean.FALSE;
        readOnly = Boolean.FALSE;
        // Of the four null-ordering flags, only nullsAreSortedHigh is TRUE.
        nullsAreSortedHigh = Boolean.TRUE;
        nullsAreSortedLow = Boolean.FALSE;
        nullsAreSortedAtStart = Boolean.FALSE;
        nullsAreSortedAtEnd = Boolean.FALSE;
        usesLocalFiles = Boolean.FALSE;
        usesLocalFilePerTable = Boolean.FALSE;
        supportsMixedCaseIdentifiers = Boolean.FALSE;
        // Unquoted identifiers are reported as stored in upper case, which matches the
        // upper-casing of catalogName, the schemas and the authorization ID elsewhere in this
        // class.
        storesUpperCaseIdentifiers = Boolean.TRUE;
        storesLowerCaseIdentifiers = Boolean.FALSE;
        storesMixedCaseIdentifiers = Boolean.FALSE;
        // Quoted identifiers are reported as case-sensitive, while all three storage flags for
        // quoted identifiers are FALSE.
        supportsMixedCaseQuotedIdentifiers = Boolean.TRUE;
        storesUpperCaseQuotedIdentifiers = Boolean.FALSE;
        storesLowerCaseQuotedIdentifiers = Boolean.FALSE;
        storesMixedCaseQuotedIdentifiers = Boolean.FALSE;
        supportsResultSetTypeScrollSensitive = Boolean.TRUE;
        // All three result set types are reported as supported, while each of the six concurrency
        // flags that follow is FALSE.
        supportsResultSetConcurrencyForwardOnlyReadOnly = Boolean.FALSE;
        supportsResultSetConcurrencyForwardOnlyUpdatable = Boolean.FALSE;
        supportsResultSetConcurrencyScrollInsensitiveReadOnly = Boolean.FALSE;
        supportsResultSetConcurrencyScrollInsensitiveUpdatable = Boolean.FALSE;
        supportsResultSetConcurrencyScrollSensitiveReadOnly = Boolean.FALSE;
        supportsResultSetConcurrencyScrollSensitiveUpdatable = Boolean.FALSE;
        // Every visibility and detection flag from here through the inserts-detected group is
        // FALSE for all three result set types.
        ownUpdatesAreVisibleForwardOnly = Boolean.FALSE;
        ownUpdatesAreVisibleScrollInsensitive = Boolean.FALSE;
        ownUpdatesAreVisibleScrollSensitive = Boolean.FALSE;
        ownDeletesAreVisibleForwardOnly = Boolean.FALSE;
        ownDeletesAreVisibleScrollInsensitive = Boolean.FALSE;
        ownDeletesAreVisibleScrollSensitive = Boolean.FALSE;
        ownInsertsAreVisibleForwardOnly = Boolean.FALSE;
        ownInsertsAreVisibleScrollInsensitive = Boolean.FALSE;
        ownInsertsAreVisibleScrollSensitive = Boolean.FALSE;
        othersUpdatesAreVisibleForwardOnly = Boolean.FALSE;
        othersUpdatesAreVisibleScrollInsensitive = Boolean.FALSE;
        othersUpdatesAreVisibleScrollSensitive = Boolean.FALSE;
        othersDeletesAreVisibleForwardOnly = Boolean.FALSE;
        othersDeletesAreVisibleScrollInsensitive = Boolean.FALSE;
        othersDeletesAreVisibleScrollSensitive = Boolean.FALSE;
        othersInsertsAreVisibleForwardOnly = Boolean.FALSE;
        othersInsertsAreVisibleScrollInsensitive = Boolean.FALSE;
        othersInsertsAreVisibleScrollSensitive = Boolean.FALSE;
        updatesAreDetectedForwardOnly = Boolean.FALSE;
        updatesAreDetectedScrollInsensitive = Boolean.FALSE;
        updatesAreDetectedScrollSensitive = Boolean.FALSE;
        deletesAreDetectedForwardOnly = Boolean.FALSE;
        deletesAreDetectedScrollInsensitive = Boolean.FALSE;
        deletesAreDetectedScrollSensitive = Boolean.FALSE;
        insertsAreDetectedForwardOnly = Boolean.FALSE;
        insertsAreDetectedScrollInsensitive = Boolean.FALSE;
        insertsAreDetectedScrollSensitive = Boolean.FALSE;
        // Batch updates and multiple open results are reported as supported; named parameters are
        // not.
        supportsBatchUpdates = Boolean.TRUE;
        supportsNamedParameters = Boolean.FALSE;
        supportsMultipleOpenResults = Boolean.TRUE;
        accountingInfoMaxLength = new Integer(255);
        // The other three client info lengths hold the same Integer object as the first, which is 255.
        applicationNameMaxLength = accountingInfoMaxLength;
        clientHostNameMaxLength = accountingInfoMaxLength;
        clientUserMaxLength = accountingInfoMaxLength;
    }

    /**
    *
    * This method obtains the value associated with the given database/driver
    * characteristic.  In particular, this is used to obtain values where we
    * query the connection to determine them, as compared to the above where
    * they are pre-calculated based on the platform we're accessing.
    *
    *
    * @param characteristic ID of the characteristic
    * @exception SQLException thrown on error
    */
    @Override
    public void fillCharacteristic (int characteristic)
    throws SQLException
    {
        // Only characteristic 101 is handled; any other ID returns without changing a field. The
        // value comes from the DRDASession.SECTIONS constant, not from a server query.
        switch (characteristic)
       {
        case 101:
            maxStatements = new Integer (DRDASession.SECTIONS);
            break;
        }
    }


    @Override
    protected Iterable<String> tableTypes()
    {
        // Delegates to the builder made in configure; catalogQuery case 1 filters requested table
        // types against the same set.
        return catalogQueries.tableTypes();
    }

    // Return true if this method is implemented
    @Override
    protected boolean implementsConvert()
    {
        return true;
    }

    @Override
    public boolean convertible(int datatype, int function)
      throws SQLException
    {
          // Every pair of datatype and function is reported convertible; neither argument is
          // examined.
          return true;
    }

    /**
    *
    * This method internally handles the work associated with collecting values
    * from the various *Caps() methods.
    *
    *
    * @param access The request handle
    * @return An object containing the caps
    */
    @Override
    protected DriverRows typeInfo(
        CatalogRequest access)
    {
            // Delegates the type rows to the query builder and passes the request handle through
            // unchanged.
            return catalogQueries.typeInfo(access);
    }


    /**
    *
    * This method returns the list of sql keywords supplied by the catalog queries.
    *
    *
    * @return The keywords
    */
    @Override
    protected WordSet sql2003Keywords()
    {
        // Builds the set anew from the query builder's keywords on every call.
        WordSet sets = new WordSet();
        // Each string from the query builder is added in array order, so the returned array must
        // be non-null.
        String[] sqlkeywords = catalogQueries.sql2003Keywords();
        for (int i = 0; i < sqlkeywords.length; i++) {
            sets.add (sqlkeywords[i]);
        }
        return sets;
    }

  /*
   * Detects arguments containing single quotes other than one pair
   * enclosing the whole value.
   */
  private final boolean hasQuotedString( CatalogArguments arguments )
  {
    int i;
    int count;

    int indx;
    Object value;

    // Arguments that are not Strings, such as the String array of table types, are not examined.
    count = arguments.count();
    for( i = 0; i < count; i++ ) {
      // A fully enclosed value such as 'ABC' passes, because its next quote sits at length-1. 'A'B
      // is flagged because its next quote at index 2 comes before index 3, and A'B is flagged
      // because its first quote is not at index 0.
      value = arguments.get( i );
      if( value instanceof String) {
        String s = (String) value;

        // After the leading quote, the search for the next quote starts at index 1. A result of -1,
        // such as for "'" alone, is less than length-1 and so is flagged. A value of exactly "''"
        // has its second quote at length-1 and passes.
        if( (indx = s.indexOf( '\'' )) == 0 ) {
          // see if there is another
          if( s.indexOf( '\'', 1) < s.length()-1 )
            return true;
        } else if( indx != -1 ) {
          // quote inside the value
          return true;
        }
      }

    }// for each argument

    // No argument held a stray quote; every procedure-call path in catalogQuery requires this
    // false result.
    return false;
  }

    /**
    *
    * This method constructs the query that will be used to obtain information
    * about the requested object.
    *
    *
    * @param which The type of query
    * @param arguments Arguments for the query
    * @param access The request handle
    * @return A query string
    */
    @Override
    public String catalogQuery(int which, CatalogArguments arguments, CatalogRequest access)
    {
        // Stays null for any which value without a case here, such as 3, 4 or 17, and is bypassed
        // by the early returns when a catalog argument names another catalog.
        String data = null;
        String[] typeStmt;
        StringBuilder stmt;

        // Cases 1, 2, 7, 11, 12 and 14 may build a SYSIBM procedure call here. Otherwise each case
        // asks catalogQueries for text, testing platform code 8 first, then 3, then falling back
        // to the builder for any other code.
        switch (which) {
            // Case 1 builds the table listing.
            case 1:

               // When useCurrentSchema is set, an absent schema pattern or "%" (get(1) counts from 0) is replaced
               // by the upper-cased connection user name.
               if (connection.useCurrentSchema) {
                 String catalog = (String)arguments.get(1);

                 if( catalog == null || catalog.equalsIgnoreCase("%") ) {
                     arguments.set( 1, connection.authorizationId.toUpperCase());
                 }
               }

                // use the SYSIBM catalog procedure when the system catalog is used
                // and selectable tables are not restricted
                if (connection.serverInfo.useCatalogProcedures && systemCatalog
                        && !showSelectableTables && !connection.serverInfo.skipTablesProcedure
                        && !hasQuotedString(arguments)) {
                    // catalog (arguments[1])
                    // schema_pattern (arguments[2])
                    // table_pattern (arguments[3])
                    // types (arguments[4])

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 2, 3);

                    // With catalog null, tokens ADM% and null, and types {TABLE} where TABLE is in
                    // tableTypes(), the text becomes { call
                    // SYSIBM.SQLTABLES(NULL,'ADM%',NULL,'TABLE','DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1;CURSORHOLD=1')
                    // }.
                    stmt = new StringBuilder(256);
                    stmt.append("{ call SYSIBM.SQLTABLES(");

                    // catalog is always null
                    if (arguments.argument(1) == null) {
                        stmt.append("NULL,");
                    } else if (!((String)arguments.argument(1)).equals(catalogName)
                            && !((String)arguments.argument(1)).equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        // With catalogName SAMPLE, an argument of sample lands here, since equals
                        // is case-sensitive; both handles are already released when null comes
                        // back.
                        return null;
                    } else
                        stmt.append("NULL,");

                    // schema_pattern
                    stmt.append((tokens[0] == null) ? "NULL," : "'" + tokens[0] + "',");

                    // table_pattern
                    stmt.append((tokens[1] == null) ? "NULL," : "'" + tokens[1] + "',");

                    // table_types
                    // map SYNONYMS to ALIAS's if required, and then output
                    // between single quotes...
                    if (arguments.argument(4) == null)
                        stmt.append("NULL,");
                    else {
                        // The types argument is a String array; each entry is mapped,
                        // de-duplicated and checked, then joined with commas inside one quoted
                        // literal.
                        typeStmt = (String[]) arguments.argument(4);
                        stmt.append("'");
                        boolean moreThanOne = false;
                        boolean hasAlias = false;  // flag on we already have alias
                        boolean hasSynonym = false;  // flag on we already have synonym

                        Set validTypes = catalogQueries.tableTypes();
                        for (int i = 0; i < typeStmt.length; i++) {
                            String type = typeStmt[i];
                            // Platform code 3 maps SYNONYMS to SYNONYM, and other platforms map
                            // SYNONYM and SYNONYMS to ALIAS. In both cases any repeat of the mapped
                            // type is emitted only once.
                            if (connection.serverInfo.platform == 3) {
                                // Mainframe: SYNONYMS just becomes SYNONYM

                                // Check to see if we already have SYNONYM and if so, do not bother outputting
                                if(type.equals("SYNONYMS") || type.equals("SYNONYM")) {
                                    // On code 3 a second SYNONYM or SYNONYMS is skipped, and ALIAS
                                    // passes through unchanged.
                                    if(hasSynonym == true) {
                                        continue;
                                    } else {
                                        type = "SYNONYM";
                                        hasSynonym = true;
                                    }
                                }
                            } else {
                                // Check to see if we already have an ALIAS and if so, do not bother outputting
                                if (type.equals("ALIAS") || type.equals("SYNONYM") || type.equals("SYNONYMS")) {
                                    // On every other code ALIAS, SYNONYM and SYNONYMS collapse to
                                    // a single ALIAS, so TABLE, SYNONYMS, ALIAS yields
                                    // TABLE,ALIAS.
                                    if (hasAlias == true) {
                                        continue;
                                    } else {
                                        type = "ALIAS";
                                        hasAlias = true;
                                    }
                                }
                            }

                            // Types missing from the builder's set, other than UNKNOWN, are
                            // dropped without an error.
                            if (validTypes.contains(type) || type.equals("UNKNOWN")) {
                                if (moreThanOne == true)
                                    stmt.append(","); // more than one tablestype
                                stmt.append(type);
                                moreThanOne = true;
                            }
                        }

                        // When no type survives, the literal 'NONE' is sent, so a list holding
                        // only an unknown name such as FOO yields 'NONE'.
                        if (moreThanOne)
                            stmt.append("',");
                        else
                            stmt.append("NONE',");
                    }

                    // The options literal is the last procedure argument and closes the call
                    // escape.
                    stmt.append("'DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1;CURSORHOLD=1') }");

                    // Both handles are released only after the call text is complete; the branches
                    // below pass them to catalogQueries instead.
                    data = stmt.toString();

                    // clean up our stuff here
                    access.release();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    // Code 8 uses the selectable-table query only from releaseCode 3 upward and
                    // only while filtering is on; releaseCode 2 always gets iTables.
                    data = (connection.serverInfo.releaseCode >= 3 && showSelectableTables)?
                            catalogQueries.iSelectableTables(arguments, access):
                            catalogQueries.iTables(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    // The code 3 builder receives the current filtering flag and makes its own
                    // choice with it.
                    data = catalogQueries.zosTables(arguments, access, showSelectableTables);
                }
                else
                {
                    // Workstation servers at major version 9 or above, and where
                    // catalogQueries.hasV9TableTypes() allows it, use the newer table query.
                    if ((connection.serverInfo.version >= 9)&&(catalogQueries.hasV9TableTypes()))
                        data = catalogQueries.luwTablesV9(arguments, access, showSelectableTables);
                    else
                        data = catalogQueries.luwTablesBeforeV9(arguments, access, showSelectableTables);
                }

                break;
            case 2:

               // Case 2 builds the column listing and applies the same current-schema substitution
               // as case 1.
               if (connection.useCurrentSchema) {
                 String catalog = (String)arguments.get(1);

                 if( catalog == null || catalog.equalsIgnoreCase("%") ) {
                     arguments.set( 1, connection.authorizationId.toUpperCase());
                 }
               }

                // use the SYSIBM catalog procedure when the system catalog is used
                if (connection.serverInfo.useCatalogProcedures && systemCatalog
                        && !connection.serverInfo.skipColumnsProcedure
                        && !hasQuotedString(arguments)) {
                    // catalog (arguments[1])
                    // schema_pattern (arguments[2])
                    // table_name (arguments[3])
                    // column_name (arguments[4])

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 2, 4);

                    // Unlike case 1, the column procedure is used whatever showSelectableTables
                    // holds. Three tokens are read here, for schema, table and column, and each is
                    // quoted or sent as NULL.
                    stmt = new StringBuilder("{ call SYSIBM.SQLCOLUMNS(");

                    // catalog is always null
                    if (arguments.argument(1) == null) {
                        stmt.append("NULL,");
                    } else if (!((String)arguments.argument(1)).equals(catalogName)
                            && !((String)arguments.argument(1)).equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        return null;
                    } else
                        stmt.append("NULL,");

                    // schema_pattern
                    stmt.append((tokens[0] == null) ? "NULL," : "'" + tokens[0] + "',");

                    // table_pattern
                    stmt.append((tokens[1] == null) ? "NULL," : "'" + tokens[1] + "',");

                    // column_pattern
                    stmt.append((tokens[2] == null) ? "NULL," : "'" + tokens[2] + "',");

                    // The options add SUPPORTEDNEWTYPES=XML,DECFLOAT, which the table call does
                    // not send.
                    stmt.append("'DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1;CURSORHOLD=1;SUPPORTEDNEWTYPES=XML,DECFLOAT') }");

                    data = stmt.toString();

                    // clean up our stuff here
                    access.release();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    // Without the procedure, code 8, code 3 and the remaining codes each get their
                    // own column query.
                    data = catalogQueries.iColumns(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosColumns(arguments, access);
                }

                // connecting to workstations
                else {
                    data = catalogQueries.luwColumns(arguments, access);
                }

                break;

            case 5:

                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Procedures have no SYSIBM call path here; the platform code alone picks the
                    // builder.
                    data = catalogQueries.iProcedures(arguments, access);
                }
                else
                {
                    // connecting to Mainframe?
                    if (connection.serverInfo.platform == 3) {
                        data = catalogQueries.zosProcedures(arguments, access);
                    }
                    else
                    {
                        // As in every case below, any platform code other than 8 and 3 uses the
                        // luw builders.
                        data = catalogQueries.luwProcedures(arguments, access);
                    }
                }

                break;
            case 6:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Procedure columns use the same three-way platform dispatch with no procedure
                    // path.
                    data = catalogQueries.iProcedureColumns(arguments, access);
                        }

                // connecting to Mainframe?
                        else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosProcedureColumns(arguments, access);
                            }
                else {
                    data = catalogQueries.luwProcedureColumns(arguments, access);
                        }
                break;
            case 7:

                // The special-columns procedure is skipped when skipSpecialColumnsProcedure() is true and on server
                // version 9.1.
                // Like the other procedure paths, it is also skipped when an argument holds any quote.
                if (!(connection.serverInfo.skipSpecialColumnsProcedure()) && connection.serverInfo.useCatalogProcedures
                        && !hasQuotedString(arguments)
                        && (connection.serverInfo.version != 9
                        || connection.serverInfo.release != 1)) {

                    // catalog (tokens[0])
                    // schema (tokens[1])
                    // table (tokens[2])
                    // scope (tokens[3])
                    // nullable (tokens[4])

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 0, 0);

                    // Like case 14, the catalog is checked through tokens[0] rather than
                    // arguments.argument(1). Catalog null, schema ADM, table T1, scope 1 and
                    // nullable false give { call SYSIBM.SQLSPECIALCOLUMNS(1, NULL,'ADM','T1',1, 0,
                    // 'DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1;CURSORHOLD=1') }.
                    stmt = new StringBuilder(
                            "{ call SYSIBM.SQLSPECIALCOLUMNS(1, ");

                    // catalog
                    if (tokens[0] == null) {
                        stmt.append("NULL,");
                    } else if (!tokens[0].equals(catalogName)
                            && !tokens[0].equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        return null;
                    } else
                        stmt.append("NULL,");

                    // schema
                    stmt.append((tokens[1] == null) ? "NULL," : "'" + tokens[1] + "',");

                    // table
                    if (tokens[2] == null) {
                        stmt.append("NULL,");
                    }
                    else if (tokens[2].equalsIgnoreCase("")) {
                        // An empty table name is sent as '*', while a null one becomes NULL.
                        stmt.append("'*',");
                    }
                    else
                        stmt.append("'" + tokens[2] + "',");

                    // scope
                    stmt.append(tokens[3] + ", ");

                    // nullable
                    if (tokens[4].equalsIgnoreCase("true")) {
                        // Scope is appended without quotes, so tokens[3] must already be numeric
                        // text. Nullable becomes 1 only for "true" in any case, and tokens[4] must
                        // be non-null because equalsIgnoreCase is called on it.
                        stmt.append("1, ");
                    } else {
                        stmt.append("0, ");
                    }

                    stmt.append("'DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1;CURSORHOLD=1') }");

                    data = stmt.toString();

                    // clean up our stuff here
                    access.release();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    // Reached whenever any procedure condition above fails, then dispatched by
                    // platform code.
                    data = catalogQueries.iBestRowIdentifier(arguments, access);
                }

                // connecting to Mainframe?
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosBestRowIdentifier(arguments, access);
                } else {
                    data = catalogQueries.luwBestRowIdentifier(arguments, access);
                }

                break;
            case 8:

                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Version columns use only the platform dispatch.
                    data = catalogQueries.iVersionColumns(arguments, access);
                }

                // connecting to Mainframe?
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosVersionColumns(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwVersionColumns(arguments, access);
                }

                break;


            case 9:

                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Column privileges use only the platform dispatch.
                    data = catalogQueries.iColumnPrivileges(arguments, access);
                }

                // connecting to Mainframe?
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosColumnPrivileges(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwColumnPrivileges(arguments, access);
                }

                break;

            case 10:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Table privileges use only the platform dispatch.
                    data = catalogQueries.iTablePrivileges(arguments, access);
                }

                // connecting to Mainframe?
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosTablePrivileges(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwTablePrivileges(arguments, access);
                }

                break;

            case 11:


                // use the SYSIBM catalog procedure if possible
                if (connection.serverInfo.useCatalogProcedures && !hasQuotedString(arguments)) {
                    // catalog (arguments[1])

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 2, 4);
                    // Case 11 uses the procedure whenever useCatalogProcedures is set and no
                    // argument holds a quote; unlike cases 12 and 14 it does not consult
                    // skipKeysProcedures. Only tokens[0] and tokens[1] are read, and an empty one
                    // is sent as '*'.
                    stmt = new StringBuilder("{ call SYSIBM.SQLFOREIGNKEYS(");

                    // catalog (PKTABLE) is always null
                    if (arguments.argument(1) == null) {
                        stmt.append("NULL,");
                    } else if (!((String)arguments.argument(1)).equals(catalogName)
                            && !((String)arguments.argument(1))
                            .equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        return null;
                    } else
                        stmt.append("NULL,");

                    // schema_pattern
                    if (tokens[0] == null)
                        stmt.append("NULL,");
                    else if (tokens[0].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[0] + "',");

                    // table_pattern
                    if (tokens[1] == null)
                        stmt.append("NULL,");
                    else if (tokens[1].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[1] + "',");

                    // Schema ADM and table T1 give { call
                    // SYSIBM.SQLFOREIGNKEYS(NULL,'ADM','T1','', NULL,
                    // '','DATATYPE=JDBC;EXPORTEDKEY=1;CURSORHOLD=1') }, with the three positions
                    // after the table fixed.
                    stmt.append("'', NULL, '',");

                    stmt.append("'DATATYPE=JDBC;EXPORTEDKEY=1;CURSORHOLD=1') }");

                    data = stmt.toString();
                    access.release();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    // Fallback when the procedure is not used, dispatched by platform code.
                    data = catalogQueries.iExportedKeys(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosExportedKeys(arguments, access);
                } else {
                    data = catalogQueries.luwExportedKeys(arguments, access);
                }
                break;
            case 12:

                // use the SYSIBM catalog procedure if possible
                if (connection.serverInfo.useCatalogProcedures && !connection.serverInfo.skipKeysProcedures
                        && !hasQuotedString(arguments)) {
                    // catalog (arguments[5])

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 6, 7);

                    // Case 12 reads its catalog from argument 5 and its tokens from arguments 6
                    // and 7, and puts the given table in the last three positions instead of the
                    // first three.
                    stmt = new StringBuilder("{ call SYSIBM.SQLFOREIGNKEYS(");

                    // catalog (fktable)
                    if (arguments.argument(5) == null) {
                        stmt.append("NULL,");
                    } else if (!((String)arguments.argument(5)).equals(catalogName)
                            && !((String)arguments.argument(5))
                            .equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        return null;
                    } else
                        stmt.append("NULL,");

                    // pk specifiers are left empty
                    stmt.append("NULL, '', NULL,");

                    // schema_pattern (filled in with our tokens)
                    if (tokens[0] == null)
                        stmt.append("NULL,");
                    else if (tokens[0].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[0] + "',");

                    // table (filled in with our tokens)
                    if (tokens[1] == null)
                        stmt.append("NULL,");
                    else if (tokens[1].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[1] + "',");

                    // Schema ADM and table T1 give { call SYSIBM.SQLFOREIGNKEYS(NULL,NULL, '',
                    // NULL,'ADM','T1','DATATYPE=JDBC;IMPORTEDKEY=1;CURSORHOLD=1') }.
                    stmt.append("'DATATYPE=JDBC;IMPORTEDKEY=1;CURSORHOLD=1') }");
                    data = stmt.toString();
                    access.release();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    // Fallback when the procedure is not used or skipKeysProcedures is set.
                    data = catalogQueries.iImportedKeys(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosImportedKeys(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwImportedKeys(arguments, access);
                }

                break;

            case 13:


                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Cross-reference requests have no procedure path and use only the platform
                    // dispatch.
                    data = catalogQueries.iCrossReference(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosCrossReference(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwCrossReference(arguments, access);
                }


                break;

            case 14:

                // use the SYSIBM catalog procedure if possible
                if (connection.serverInfo.useCatalogProcedures && !connection.serverInfo.skipKeysProcedures
                        && !hasQuotedString(arguments)) {

                    String[] tokens = DB2CatalogQueries
                            .tokens(arguments, 0, 0);

                    // Case 14 reads catalog, schema and table from tokens 0 to 2; an empty schema
                    // or table is sent as '*', and its options omit CURSORHOLD.
                    stmt = new StringBuilder("{ call SYSIBM.SQLPRIMARYKEYS(");

                    // catalog
                    if (tokens[0] == null) {
                        stmt.append("NULL,");
                    } else if (!tokens[0].equals(catalogName) && !tokens[0].equals("")) {
                        // the catalog is not ours: no query
                        arguments.release();
                        access.release();

                        return null;
                    } else
                        stmt.append("NULL,");

                    // schema
                    if (tokens[1] == null)
                        stmt.append("NULL,");
                    else if (tokens[1].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[1] + "',");

                    // table
                    if (tokens[2] == null)
                        stmt.append("NULL,");
                    else if (tokens[2].equalsIgnoreCase(""))
                        stmt.append("'*',");
                    else
                        stmt.append("'" + tokens[2] + "',");

                    stmt.append("'DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1') }");
                    // Catalog SAMPLE matching catalogName, schema ADM and an empty table give {
                    // call
                    // SYSIBM.SQLPRIMARYKEYS(NULL,'ADM','*','DATATYPE=JDBC;DYNAMIC=0;REPORTPUBLICPRIVILEGES=1')
                    // }; a matching catalog is still sent as NULL.
                    data = stmt.toString();
                    arguments.release();
                }

                // connecting to AS/400
                else if (connection.serverInfo.platform == 8) {
                    data = catalogQueries.iPrimaryKeys(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosPrimaryKeys(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwPrimaryKeys(arguments, access);
                }

                break;

            case 24:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Case 24 sits out of numeric order; switch matching does not depend on the
                    // order of the cases.
                    data = catalogQueries.iFunctionColumns(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosFunctionColumns(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwFunctionColumns(arguments, access);
                }

                break;

            case 15:
                // Only this case assigns cj, setting it false before any index query is built.
                connection.serverInfo.cj = false;
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    data = catalogQueries.iIndexInfo(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosIndexInfo(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwIndexInfo(arguments, access);
                }

                break;

            case 16:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Schemas use only the platform dispatch.
                    data = catalogQueries.iSchemas(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosSchemas(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwSchemas(arguments, access);
                }

                break;

            case 18:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // User-defined types use only the platform dispatch.
                    data = catalogQueries.iUDTs(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosUDTs(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwUDTs(arguments, access);
                }
                break;

            case 23:
                // connecting to AS/400
                if (connection.serverInfo.platform == 8) {
                    // Functions use only the platform dispatch, as function columns do in case 24.
                    data = catalogQueries.iFunctions(arguments, access);
                }

                // connecting to Mainframe
                else if (connection.serverInfo.platform == 3) {
                    data = catalogQueries.zosFunctions(arguments, access);
                }
                else
                {
                    data = catalogQueries.luwFunctions(arguments, access);
                }

                break;
            default:
                // The which values 3, 4, 17, 19 to 22 and any other unlisted value give null.
                data = null;

        } //switch

        if (data != null) {
            // Blank text such as "" or "   " from a builder is also turned into null, so a request
            // with nothing to run always comes back as null.
            if (data.trim().length() == 0)
                data = null;
        }
        return data;
    }

    /**
    *
    * This method returns the user name as known to the DBMS.
    *
    *
    * @return The user name
    */
    @Override
    protected String currentUserName()
    throws SQLException{
            // RTRIM drops trailing blanks from USER on the server side, so the returned name needs
            // no trimming here.
            String query = new String ("SELECT RTRIM(USER) FROM SYSIBM.SYSDUMMY1");
                 try {
                     InternalStatementHandle stmtHandle;
                     // A fresh internal statement is created on each call and bound to the query
                     // session, as in initialize.
                     stmtHandle =(InternalStatementHandle) this.connection.createInternalStatement(1000, 1003);
                     BaseImplConnection context = this.connection;
                     stmtHandle.bind (context, context.querySession);
                     // Marked untranslated and given a null escape translator, so the text is sent
                     // without escape processing.
                     stmtHandle.untranslated=true;
                     StatementRequest request = new StatementRequest (query, 0,
                         ((BaseImplConnection)this.connection).queryCharset, null,
                         ((BaseImplConnection)this.connection).queryExceptions);
                     stmtHandle.setRequest(request);
                     stmtHandle.prepareRequest();
                     stmtHandle.openQuery();
                     InternalQueryReply dataReply = stmtHandle.reply();
                     // The fetch result is not checked; the first column is read straight after.
                     dataReply.fetch(0);
                     String str = dataReply.columnValue(1, 10).getString();
                     try
                     {
                       // A failure to release is swallowed, so the fetched name is still returned.
                       stmtHandle.release();
                     }
                     catch (SQLException closeException)
                     {
                     }
                     return str;
                   }
                   catch (SQLException s) {
                     // fall back to the connection's user name
                     return this.connection.authorizationId.toUpperCase(); }
    }

    /**
    *
    * This method describes one client info property; the DB2 ones are stored
    * in special registers.
    *
    *
    * @param call The name of the client info property
    * @exception SQLException thrown on error
    */
    @Override
    protected String clientInfoDescription (String call)
    throws SQLException
    {
        String str;
        // Names are matched case-sensitively, so applicationname falls through to the base class.
        if (call.equals("AccountingInfo"))
        {
            str = "Stored in CLIENT_ACCTNG register";
        }
        else if (call.equals("ApplicationName"))
        {
            str = "Stored in CLIENT_APPLNAME register";
        }
        else if (call.equals("ClientHostName"))
        {
            str = "Stored in CLIENT_WRKSTNNAME register";
        }
        else if (call.equals("ClientUser"))
        {
            str = "Stored in CLIENT_USERID register";
        }
        else
        {
            // Any other property name gets the base class description.
            str = super.clientInfoDescription(call);
        }
        return str;
    }
}
