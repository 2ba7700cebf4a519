/*
 * Implements java.sql.DatabaseMetaData as a base that database-specific subclasses complete,
 * mixing fixed driver answers given here with server answers the subclass supplies. Scalar answers
 * sit in nullable fields that answer(int) looks up by ordinal through field(int); it calls
 * fillCharacteristic for a null one and reads the field again, so a filled answer is not asked for
 * twice. Each catalog call goes through catalog, which lets the subclass build SQL and collect
 * bind values in a fresh CatalogRequest, then prepares and runs that SQL on the database-side
 * connection. When the subclass returns no SQL, catalog instead returns an empty result carrying
 * the named columns. initialize must run first, because getURL, the driver lookups, getCatalogs
 * and every catalog call reach the connection it stores.
 */
package macromedia.jdbc.db2base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * The base of a database's java.sql.DatabaseMetaData.  The answers that take no argument are kept
 * in fields named after the answer they hold, one for each answer in the order of the interface
 * (field(id) gives the one of ordinal id, 1 ... 158); the subclass fills them, and
 * fillCharacteristic(int) fills one that is still null.  A catalog call asks the subclass for its SQL
 * with catalogQuery(int, CatalogArguments, CatalogRequest) and runs it with the parameters the
 * request handle collected.
 */
public abstract class BaseDatabaseMetaData implements DatabaseMetaData
{
    /**
     * The user-facing connection given to initialize; getConnection hands it back as is, and
     * implConnection reaches the database side through its impl field. It stays null until
     * initialize runs.
     */
    private BaseConnection connection;

    /**
     * In all of these answer fields a null means not yet known: answer(int) then calls
     * fillCharacteristic and reads the field again, which is why they are boxed Boolean, String
     * and Integer rather than primitives. The first field is ordinal 1 and each later one adds
     * one.
     */
    protected Boolean allProceduresAreCallable;
    protected Boolean allTablesAreSelectable;
    protected Boolean readOnly;
    protected Boolean nullsAreSortedHigh;
    protected Boolean nullsAreSortedLow;
    protected Boolean nullsAreSortedAtStart;
    protected Boolean nullsAreSortedAtEnd;
    /**
     * Ordinals 8 and 9 are read back as strings with a cast only, so a null still here after
     * fillCharacteristic is returned to the caller as null instead of failing.
     */
    protected String databaseProductName;
    protected String databaseProductVersion;
    protected Boolean usesLocalFiles;
    protected Boolean usesLocalFilePerTable;
    protected Boolean supportsMixedCaseIdentifiers;
    protected Boolean storesUpperCaseIdentifiers;
    protected Boolean storesLowerCaseIdentifiers;
    protected Boolean storesMixedCaseIdentifiers;
    protected Boolean supportsMixedCaseQuotedIdentifiers;
    protected Boolean storesUpperCaseQuotedIdentifiers;
    protected Boolean storesLowerCaseQuotedIdentifiers;
    protected Boolean storesMixedCaseQuotedIdentifiers;
    protected String identifierQuoteString;
    /**
     * Ordinal 21 holds a comma-separated list; getSQLKeywords splits it and drops every word
     * sql2003Keywords holds, so this field may list the server's full set.
     */
    protected String sqlKeywords;
    protected String numericFunctions;
    protected String stringFunctions;
    protected String systemFunctions;
    protected String timeDateFunctions;
    protected String searchStringEscape;
    protected String extraNameCharacters;
    protected Boolean supportsAlterTableWithAddColumn;
    protected Boolean supportsAlterTableWithDropColumn;
    protected Boolean supportsColumnAliasing;
    protected Boolean nullPlusNonNullIsNull;
    protected Boolean supportsConvert;
    protected Boolean supportsTableCorrelationNames;
    /**
     * Ordinals 84 through 105 are Integer limits that their getters unbox to int, apart from
     * ordinal 99, the one Boolean among them.
     */
    protected Boolean supportsDifferentTableCorrelationNames;
    protected Boolean supportsExpressionsInOrderBy;
    protected Boolean supportsOrderByUnrelated;
    protected Boolean supportsGroupBy;
    protected Boolean supportsGroupByUnrelated;
    protected Boolean supportsGroupByBeyondSelect;
    protected Boolean supportsLikeEscapeClause;
    protected Boolean supportsMultipleResultSets;
    protected Boolean supportsMultipleTransactions;
    protected Boolean supportsNonNullableColumns;
    protected Boolean supportsMinimumSQLGrammar;
    protected Boolean supportsCoreSQLGrammar;
    protected Boolean supportsExtendedSQLGrammar;
    protected Boolean supportsANSI92EntryLevelSQL;
    protected Boolean supportsANSI92IntermediateSQL;
    protected Boolean supportsANSI92FullSQL;
    protected Boolean supportsIntegrityEnhancementFacility;
    protected Boolean supportsOuterJoins;
    protected Boolean supportsFullOuterJoins;
    protected Boolean supportsLimitedOuterJoins;
    protected String schemaTerm;
    protected String procedureTerm;
    protected String catalogTerm;
    protected Boolean catalogAtStart;
    protected String catalogSeparator;
    protected Boolean supportsSchemasInDataManipulation;
    protected Boolean supportsSchemasInProcedureCalls;
    /**
     * Ordinals 111 to 146 come in runs of three per result-set type: forward-only,
     * scroll-insensitive, then scroll-sensitive. The concurrency answers 114 to 119 instead pair
     * read-only and updatable within each type. The type-taking getters at the end compute the
     * ordinal from the type constant, so this order must not change.
     */
    protected Boolean supportsSchemasInTableDefinitions;
    protected Boolean supportsSchemasInIndexDefinitions;
    protected Boolean supportsSchemasInPrivilegeDefinitions;
    protected Boolean supportsCatalogsInDataManipulation;
    protected Boolean supportsCatalogsInProcedureCalls;
    protected Boolean supportsCatalogsInTableDefinitions;
    protected Boolean supportsCatalogsInIndexDefinitions;
    protected Boolean supportsCatalogsInPrivilegeDefinitions;
    protected Boolean supportsPositionedDelete;
    protected Boolean supportsPositionedUpdate;
    protected Boolean supportsSelectForUpdate;
    protected Boolean supportsStoredProcedures;
    protected Boolean supportsSubqueriesInComparisons;
    protected Boolean supportsSubqueriesInExists;
    protected Boolean supportsSubqueriesInIns;
    protected Boolean supportsSubqueriesInQuantifieds;
    protected Boolean supportsCorrelatedSubqueries;
    protected Boolean supportsUnion;
    protected Boolean supportsUnionAll;
    protected Boolean supportsOpenCursorsAcrossCommit;
    protected Boolean supportsOpenCursorsAcrossRollback;
    protected Boolean supportsOpenStatementsAcrossCommit;
    protected Boolean supportsOpenStatementsAcrossRollback;
    protected Integer maxBinaryLiteralLength;
    protected Integer maxCharLiteralLength;
    protected Integer maxColumnNameLength;
    protected Integer maxColumnsInGroupBy;
    protected Integer maxColumnsInIndex;
    protected Integer maxColumnsInOrderBy;
    protected Integer maxColumnsInSelect;
    protected Integer maxColumnsInTable;
    protected Integer maxConnections;
    protected Integer maxCursorNameLength;
    protected Integer maxIndexLength;
    protected Integer maxSchemaNameLength;
    protected Integer maxProcedureNameLength;
    protected Integer maxCatalogNameLength;
    protected Integer maxRowSize;
    protected Boolean doesMaxRowSizeIncludeBlobs;
    protected Integer maxStatementLength;
    protected Integer maxStatements;
    protected Integer maxTableNameLength;
    protected Integer maxTablesInSelect;
    protected Integer maxUserNameLength;
    /**
     * Ordinals 155 to 158 have no getter of their own; getClientInfoProperties reads them in this
     * order as MAX_LEN for its four property names.
     */
    protected Integer defaultTransactionIsolation;
    protected Boolean supportsTransactions;
    protected Boolean supportsDataDefinitionAndDataManipulationTransactions;
    protected Boolean supportsDataManipulationTransactionsOnly;
    protected Boolean dataDefinitionCausesTransactionCommit;
    protected Boolean dataDefinitionIgnoredInTransactions;
    protected Boolean supportsResultSetTypeForwardOnly;
    protected Boolean supportsResultSetTypeScrollInsensitive;
    protected Boolean supportsResultSetTypeScrollSensitive;
    protected Boolean supportsResultSetConcurrencyForwardOnlyReadOnly;
    protected Boolean supportsResultSetConcurrencyForwardOnlyUpdatable;
    protected Boolean supportsResultSetConcurrencyScrollInsensitiveReadOnly;
    protected Boolean supportsResultSetConcurrencyScrollInsensitiveUpdatable;
    protected Boolean supportsResultSetConcurrencyScrollSensitiveReadOnly;
    protected Boolean supportsResultSetConcurrencyScrollSensitiveUpdatable;
    protected Boolean ownUpdatesAreVisibleForwardOnly;
    protected Boolean ownUpdatesAreVisibleScrollInsensitive;
    protected Boolean ownUpdatesAreVisibleScrollSensitive;
    protected Boolean ownDeletesAreVisibleForwardOnly;
    protected Boolean ownDeletesAreVisibleScrollInsensitive;
    protected Boolean ownDeletesAreVisibleScrollSensitive;
    protected Boolean ownInsertsAreVisibleForwardOnly;
    protected Boolean ownInsertsAreVisibleScrollInsensitive;
    protected Boolean ownInsertsAreVisibleScrollSensitive;
    protected Boolean othersUpdatesAreVisibleForwardOnly;
    protected Boolean othersUpdatesAreVisibleScrollInsensitive;
    protected Boolean othersUpdatesAreVisibleScrollSensitive;
    protected Boolean othersDeletesAreVisibleForwardOnly;
    protected Boolean othersDeletesAreVisibleScrollInsensitive;
    protected Boolean othersDeletesAreVisibleScrollSensitive;
    protected Boolean othersInsertsAreVisibleForwardOnly;
    protected Boolean othersInsertsAreVisibleScrollInsensitive;
    protected Boolean othersInsertsAreVisibleScrollSensitive;
    protected Boolean updatesAreDetectedForwardOnly;
    protected Boolean updatesAreDetectedScrollInsensitive;
    protected Boolean updatesAreDetectedScrollSensitive;
    protected Boolean deletesAreDetectedForwardOnly;
    protected Boolean deletesAreDetectedScrollInsensitive;
    protected Boolean deletesAreDetectedScrollSensitive;
    protected Boolean insertsAreDetectedForwardOnly;
    protected Boolean insertsAreDetectedScrollInsensitive;
    protected Boolean insertsAreDetectedScrollSensitive;
    protected Boolean supportsBatchUpdates;
    protected Boolean supportsSavepoints;
    protected Boolean supportsNamedParameters;
    protected Boolean supportsMultipleOpenResults;
    protected Boolean supportsGetGeneratedKeys;
    protected Integer databaseMajorVersion;
    protected Integer databaseMinorVersion;
    protected Integer sqlStateType;
    protected Integer accountingInfoMaxLength;
    protected Integer applicationNameMaxLength;
    protected Integer clientHostNameMaxLength;
    protected Integer clientUserMaxLength;

    /**
     * Ties the metadata to the connection a user holds.
     */
    public void initialize(BaseConnection connection) throws SQLException
    {
        // Sets the only state the other methods share; call it before getURL, the driver lookups,
        // getCatalogs or any catalog call, since all of them dereference this connection.
        this.connection = connection;
    }

    /**
     * @return The database side of the connection.
     */
    protected BaseImplConnection implConnection()
    {
        // The cast requires the connection's impl to be a BaseImplConnection; every statement
        // prepared here and the url property come from that object.
        return (BaseImplConnection) connection.impl;
    }

    /**
     * Fills the answer of characteristic (its ordinal) when it depends on the live connection.
     */
    public abstract void fillCharacteristic(int characteristic) throws SQLException;

    /**
     * @return Whether convertible(int, int) answers supportsConvert(int, int).
     */
    protected abstract boolean implementsConvert();

    /**
     * @return Whether values of type fromType convert to toType.
     */
    public abstract boolean convertible(int fromType, int toType) throws SQLException;

    /**
     * @return The rows of getTypeInfo.
     */
    protected abstract DriverRows typeInfo(CatalogRequest access);

    /**
     * @return The server's SQL keywords that SQL:2003 shares, left out of getSQLKeywords.
     */
    protected abstract WordSet sql2003Keywords();

    /**
     * @return The user name as the server knows it.
     */
    protected abstract String currentUserName() throws SQLException;

    /**
     * @return The description of the client info property name.
     */
    protected String clientInfoDescription(String name) throws SQLException
    {
        // The default is null, so getClientInfoProperties leaves DESCRIPTION null for all four
        // names unless a subclass overrides this.
        return null;
    }

    /**
     * @return The SQL of catalog request which with its arguments, or null when it has no rows.
     */
    public abstract String catalogQuery(int which, CatalogArguments arguments, CatalogRequest access);

    /**
     * Returns the answer of ordinal id, consulting the subclass only while the field is null;
     * nothing here clears a field, so once set it is returned directly on every later call. The
     * boolean and int getters unbox the result, so fillCharacteristic must set the field of every
     * ordinal it is given.
     */
    private Object answer(int id) throws SQLException
    {
        // The field is read first, so an answer the subclass filled ahead of time costs no call
        // into it.
        Object value = field(id);
        if (value == null)
        {
            // The subclass works out the answer, possibly over the live connection, and stores it
            // in the field that belongs to id.
            fillCharacteristic(id);
            // Read again instead of taking a return value, because fillCharacteristic reports its
            // answer only by setting the field.
            value = field(id);
        }
        return value;
    }

    /**
     * Maps ordinals 1 to 158 onto their fields, one case per field in declaration order; any other
     * id gives null, which answer treats like an unfilled field and passes to fillCharacteristic.
     */
    private Object field(int id)
    {
        switch (id)
        {
        case 1: return allProceduresAreCallable;
        case 2: return allTablesAreSelectable;
        case 3: return readOnly;
        case 4: return nullsAreSortedHigh;
        case 5: return nullsAreSortedLow;
        case 6: return nullsAreSortedAtStart;
        case 7: return nullsAreSortedAtEnd;
        case 8: return databaseProductName;
        case 9: return databaseProductVersion;
        case 10: return usesLocalFiles;
        case 11: return usesLocalFilePerTable;
        case 12: return supportsMixedCaseIdentifiers;
        case 13: return storesUpperCaseIdentifiers;
        case 14: return storesLowerCaseIdentifiers;
        case 15: return storesMixedCaseIdentifiers;
        case 16: return supportsMixedCaseQuotedIdentifiers;
        case 17: return storesUpperCaseQuotedIdentifiers;
        case 18: return storesLowerCaseQuotedIdentifiers;
        case 19: return storesMixedCaseQuotedIdentifiers;
        case 20: return identifierQuoteString;
        case 21: return sqlKeywords;
        case 22: return numericFunctions;
        case 23: return stringFunctions;
        case 24: return systemFunctions;
        case 25: return timeDateFunctions;
        case 26: return searchStringEscape;
        case 27: return extraNameCharacters;
        case 28: return supportsAlterTableWithAddColumn;
        case 29: return supportsAlterTableWithDropColumn;
        case 30: return supportsColumnAliasing;
        case 31: return nullPlusNonNullIsNull;
        case 32: return supportsConvert;
        case 33: return supportsTableCorrelationNames;
        case 34: return supportsDifferentTableCorrelationNames;
        case 35: return supportsExpressionsInOrderBy;
        case 36: return supportsOrderByUnrelated;
        case 37: return supportsGroupBy;
        case 38: return supportsGroupByUnrelated;
        case 39: return supportsGroupByBeyondSelect;
        case 40: return supportsLikeEscapeClause;
        case 41: return supportsMultipleResultSets;
        case 42: return supportsMultipleTransactions;
        case 43: return supportsNonNullableColumns;
        case 44: return supportsMinimumSQLGrammar;
        case 45: return supportsCoreSQLGrammar;
        case 46: return supportsExtendedSQLGrammar;
        case 47: return supportsANSI92EntryLevelSQL;
        case 48: return supportsANSI92IntermediateSQL;
        case 49: return supportsANSI92FullSQL;
        case 50: return supportsIntegrityEnhancementFacility;
        case 51: return supportsOuterJoins;
        case 52: return supportsFullOuterJoins;
        case 53: return supportsLimitedOuterJoins;
        case 54: return schemaTerm;
        case 55: return procedureTerm;
        case 56: return catalogTerm;
        case 57: return catalogAtStart;
        case 58: return catalogSeparator;
        case 59: return supportsSchemasInDataManipulation;
        case 60: return supportsSchemasInProcedureCalls;
        case 61: return supportsSchemasInTableDefinitions;
        case 62: return supportsSchemasInIndexDefinitions;
        case 63: return supportsSchemasInPrivilegeDefinitions;
        case 64: return supportsCatalogsInDataManipulation;
        case 65: return supportsCatalogsInProcedureCalls;
        case 66: return supportsCatalogsInTableDefinitions;
        case 67: return supportsCatalogsInIndexDefinitions;
        case 68: return supportsCatalogsInPrivilegeDefinitions;
        case 69: return supportsPositionedDelete;
        case 70: return supportsPositionedUpdate;
        case 71: return supportsSelectForUpdate;
        case 72: return supportsStoredProcedures;
        case 73: return supportsSubqueriesInComparisons;
        case 74: return supportsSubqueriesInExists;
        case 75: return supportsSubqueriesInIns;
        case 76: return supportsSubqueriesInQuantifieds;
        case 77: return supportsCorrelatedSubqueries;
        case 78: return supportsUnion;
        case 79: return supportsUnionAll;
        case 80: return supportsOpenCursorsAcrossCommit;
        case 81: return supportsOpenCursorsAcrossRollback;
        case 82: return supportsOpenStatementsAcrossCommit;
        case 83: return supportsOpenStatementsAcrossRollback;
        case 84: return maxBinaryLiteralLength;
        case 85: return maxCharLiteralLength;
        case 86: return maxColumnNameLength;
        case 87: return maxColumnsInGroupBy;
        case 88: return maxColumnsInIndex;
        case 89: return maxColumnsInOrderBy;
        case 90: return maxColumnsInSelect;
        case 91: return maxColumnsInTable;
        case 92: return maxConnections;
        case 93: return maxCursorNameLength;
        case 94: return maxIndexLength;
        case 95: return maxSchemaNameLength;
        case 96: return maxProcedureNameLength;
        case 97: return maxCatalogNameLength;
        case 98: return maxRowSize;
        case 99: return doesMaxRowSizeIncludeBlobs;
        case 100: return maxStatementLength;
        case 101: return maxStatements;
        case 102: return maxTableNameLength;
        case 103: return maxTablesInSelect;
        case 104: return maxUserNameLength;
        case 105: return defaultTransactionIsolation;
        case 106: return supportsTransactions;
        case 107: return supportsDataDefinitionAndDataManipulationTransactions;
        case 108: return supportsDataManipulationTransactionsOnly;
        case 109: return dataDefinitionCausesTransactionCommit;
        case 110: return dataDefinitionIgnoredInTransactions;
        // Cases 111 to 113 must stay in type order, because supportsResultSetType adds the type's
        // distance from TYPE_FORWARD_ONLY to 111.
        case 111: return supportsResultSetTypeForwardOnly;
        case 112: return supportsResultSetTypeScrollInsensitive;
        case 113: return supportsResultSetTypeScrollSensitive;
        // Cases 114 to 119 go type by type with read-only before updatable, matching the doubled
        // type offset in supportsResultSetConcurrency.
        case 114: return supportsResultSetConcurrencyForwardOnlyReadOnly;
        case 115: return supportsResultSetConcurrencyForwardOnlyUpdatable;
        case 116: return supportsResultSetConcurrencyScrollInsensitiveReadOnly;
        case 117: return supportsResultSetConcurrencyScrollInsensitiveUpdatable;
        case 118: return supportsResultSetConcurrencyScrollSensitiveReadOnly;
        case 119: return supportsResultSetConcurrencyScrollSensitiveUpdatable;
        // Cases 120 to 146 form nine runs of three, each run read by one visibility or detection
        // getter from its base ordinal plus the type offset.
        case 120: return ownUpdatesAreVisibleForwardOnly;
        case 121: return ownUpdatesAreVisibleScrollInsensitive;
        case 122: return ownUpdatesAreVisibleScrollSensitive;
        case 123: return ownDeletesAreVisibleForwardOnly;
        case 124: return ownDeletesAreVisibleScrollInsensitive;
        case 125: return ownDeletesAreVisibleScrollSensitive;
        case 126: return ownInsertsAreVisibleForwardOnly;
        case 127: return ownInsertsAreVisibleScrollInsensitive;
        case 128: return ownInsertsAreVisibleScrollSensitive;
        case 129: return othersUpdatesAreVisibleForwardOnly;
        case 130: return othersUpdatesAreVisibleScrollInsensitive;
        case 131: return othersUpdatesAreVisibleScrollSensitive;
        case 132: return othersDeletesAreVisibleForwardOnly;
        case 133: return othersDeletesAreVisibleScrollInsensitive;
        case 134: return othersDeletesAreVisibleScrollSensitive;
        case 135: return othersInsertsAreVisibleForwardOnly;
        case 136: return othersInsertsAreVisibleScrollInsensitive;
        case 137: return othersInsertsAreVisibleScrollSensitive;
        case 138: return updatesAreDetectedForwardOnly;
        case 139: return updatesAreDetectedScrollInsensitive;
        case 140: return updatesAreDetectedScrollSensitive;
        case 141: return deletesAreDetectedForwardOnly;
        case 142: return deletesAreDetectedScrollInsensitive;
        case 143: return deletesAreDetectedScrollSensitive;
        case 144: return insertsAreDetectedForwardOnly;
        case 145: return insertsAreDetectedScrollInsensitive;
        case 146: return insertsAreDetectedScrollSensitive;
        case 147: return supportsBatchUpdates;
        case 148: return supportsSavepoints;
        case 149: return supportsNamedParameters;
        case 150: return supportsMultipleOpenResults;
        case 151: return supportsGetGeneratedKeys;
        case 152: return databaseMajorVersion;
        case 153: return databaseMinorVersion;
        case 154: return sqlStateType;
        // Cases 155 to 158 follow the order of the names array in getClientInfoProperties.
        case 155: return accountingInfoMaxLength;
        case 156: return applicationNameMaxLength;
        case 157: return clientHostNameMaxLength;
        case 158: return clientUserMaxLength;
        // Ordinal 0, negative ids and anything above 158 land here and read as unfilled.
        default: return null;
        }
    }

    /**
     * Runs catalog request which; columns names the columns of an empty result.
     */
    private ResultSet catalog(int which, String columns, Object... arguments) throws SQLException
    {
        // A fresh request per call, so bind values from one catalog call never carry into the
        // next; catalogQuery appends to its parameters while building the SQL.
        CatalogRequest access = new CatalogRequest();
        // The arguments go in boxed and in the caller's order; getBestRowIdentifier, for instance,
        // passes catalog, schema and table, then its int scope as an Integer and nullable as a
        // Boolean, and the subclass reads them by position.
        String sql = catalogQuery(which, new CatalogArguments(arguments), access);
        // Null SQL means the request has no rows; the caller still gets a result set with the
        // documented columns instead of null.
        if (sql == null)
        {
            // Built locally from the comma-separated column list, with no round trip to the
            // server.
            return new DriverRows(columns).toResultSet();
        }
        // Prepared on the database-side connection, not through the user's connection.
        PreparedStatement statement = implConnection().prepareStatement(sql);
        // Binds each collected value at position i + 1 because JDBC parameter indexes start at 1;
        // the SQL must hold as many markers as values were collected, in the same order.
        for (int i = 0; i < access.parameters.size(); i++)
        {
            statement.setObject(i + 1, access.parameters.get(i));
        }
        // The result set goes straight back to the caller, which owns it from here.
        return statement.executeQuery();
    }

    @Override
    public String getURL() throws SQLException
    {
        // The url property of the database-side connection; getDriverName and getDriverVersion
        // look the driver up by this value, so it must be a URL some registered driver accepts.
        return implConnection().properties.getProperty("url");
    }

    @Override
    public String getUserName() throws SQLException
    {
        // Asked of the subclass on every call; unlike the ordinal answers, the result is not kept
        // in a field.
        return currentUserName();
    }

    @Override
    public String getDriverName() throws SQLException
    {
        // DriverManager.getDriver returns a registered driver that accepts the URL or throws
        // SQLException when none does, and the cast requires that driver to be a BaseDriver.
        return ((BaseDriver) DriverManager.getDriver(getURL())).getDriverName();
    }

    @Override
    public String getDriverVersion() throws SQLException
    {
        // Repeats the same driver lookup on every call.
        return ((BaseDriver) DriverManager.getDriver(getURL())).getDriverVersion();
    }

    @Override
    public int getDriverMajorVersion()
    {
        // Compile-time driver constants, so this and getDriverMinorVersion need no connection and
        // declare no SQLException.
        return BaseDriver.MAJOR_VERSION;
    }

    @Override
    public int getDriverMinorVersion()
    {
        return BaseDriver.MINOR_VERSION;
    }

    @Override
    public boolean supportsConvert(int fromType, int toType) throws SQLException
    {
        // Short-circuits: when implementsConvert is false, convertible is never called and every
        // pair of types gives false.
        return implementsConvert() && convertible(fromType, toType);
    }

    @Override
    public String getSQLKeywords() throws SQLException
    {
        StringBuilder words = new StringBuilder();
        WordSet shared = sql2003Keywords();
        // Reads ordinal 21 through answer, so the list is filled on first use; each
        // comma-separated piece is trimmed before the set lookup and again before it is appended.
        for (String word : ((String) answer(21)).split(",")) 
        {
            // Only words missing from the shared set survive; for instance "A, B ,C" with B shared
            // gives "A,C".
            if (!shared.words.contains(word.trim()))
            {
                // A comma goes before every word but the first, so the result has no leading comma
                // and no spaces around commas.
                words.append(words.length() == 0 ? "" : ",").append(word.trim());
            }
        }
        // An empty ordinal 21 splits into one empty piece, which is appended as nothing unless the
        // shared set holds the empty string, so the result is empty too.
        return words.toString();
    }

    @Override
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException
    {
        // A fixed rule rather than an ordinal answer: only READ_COMMITTED gives true, and
        // fillCharacteristic plays no part.
        return level == Connection.TRANSACTION_READ_COMMITTED;
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
        throws SQLException
    {
        // Request 5 with the three arguments in signature order; the column list matters only when
        // catalogQuery returns null.
        return catalog(5, "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,R1,R2,R3,REMARKS,PROCEDURE_TYPE:5,SPECIFIC_NAME",
            catalog, schemaPattern, procedureNamePattern);
    }

    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
        String columnNamePattern) throws SQLException
    {
        // Request 6; its column list is shared with getFunctionColumns, which renames the first
        // three columns.
        return catalog(6, PROCEDURE_COLUMNS, catalog, schemaPattern, procedureNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
        throws SQLException
    {
        // Request 1; types goes in as the String array itself, possibly null, as a single trailing
        // argument, and catalogQuery decides how to filter by it.
        return catalog(1, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,"
            + "SELF_REFERENCING_COL_NAME,REF_GENERATION", catalog, schemaPattern, tableNamePattern, types);
    }

    @Override
    public ResultSet getSchemas() throws SQLException
    {
        // Null catalog and null schema pattern leave the search unnarrowed under JDBC's rules, so
        // this is the all-schemas form of request 16.
        return getSchemas(null, null);
    }

    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
    {
        // Request 16 with two arguments, catalog then schemaPattern.
        return catalog(16, "TABLE_SCHEM,TABLE_CATALOG", catalog, schemaPattern);
    }

    @Override
    public ResultSet getCatalogs() throws SQLException
    {
        DriverRows rows = new DriverRows("TABLE_CAT");
        // No server query: the single row is the database-side connection's database name, trimmed
        // and upper-cased, so " sample " becomes "SAMPLE"; databaseName must not be null.
        rows.add(implConnection().databaseName.trim().toUpperCase());
        return rows.toResultSet();
    }

    @Override
    public ResultSet getTableTypes() throws SQLException
    {
        DriverRows rows = new DriverRows("TABLE_TYPE");
        // One row per entry in the iteration order of tableTypes, duplicates included.
        for (String type : tableTypes())
        {
            rows.add(type);
        }
        return rows.toResultSet();
    }

    /**
     * @return The table types the server's catalog reports, in order.
     */
    protected abstract Iterable<String> tableTypes();

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException
    {
        // Request 2 with the four arguments in signature order.
        return catalog(2, COLUMNS, catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
        throws SQLException
    {
        // Request 9; schema and table are plain names here, not patterns, but reach catalogQuery
        // the same way as the column pattern.
        return catalog(9, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
            catalog, schema, table, columnNamePattern);
    }

    @Override
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        // Request 10 with three arguments, the last two being patterns.
        return catalog(10, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
            catalog, schemaPattern, tableNamePattern);
    }

    @Override
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
        throws SQLException
    {
        // Request 7: scope is boxed to Integer and nullable to Boolean as the fourth and fifth
        // arguments.
        return catalog(7, ROW_COLUMNS, catalog, schema, table, scope, nullable);
    }

    @Override
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
    {
        // Request 8 shares the column layout of getBestRowIdentifier but passes no scope or
        // nullable arguments.
        return catalog(8, ROW_COLUMNS, catalog, schema, table);
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
    {
        // Request 14 with catalog, schema and table as its three arguments.
        return catalog(14, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ:5,PK_NAME", catalog, schema, table);
    }

    /*
     * The key calls share one layout of arguments: 1-3 the primary key's table, 4 unused, 5-7 the
     * foreign key's table.
     */
    @Override
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
    {
        // Imported keys are those of the table holding the foreign key, so its names fill
        // positions 5 to 7 and positions 1 to 3 stay null.
        return catalog(12, KEYS, null, null, null, null, catalog, schema, table);
    }

    @Override
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
    {
        // Exported keys are those pointing at this table's primary key, so it fills positions 1 to
        // 3; the trailing nulls keep the count at seven, as in the other key calls.
        return catalog(11, KEYS, catalog, schema, table, null, null, null, null);
    }

    @Override
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
        String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
    {
        // Both tables are given: parent names at 1 to 3, foreign names at 5 to 7, with position 4
        // null as in the other key calls.
        return catalog(13, KEYS, parentCatalog, parentSchema, parentTable, null, foreignCatalog, foreignSchema,
            foreignTable);
    }

    @Override
    public ResultSet getTypeInfo() throws SQLException
    {
        // Bypasses catalog: the subclass builds the rows itself, so no statement is prepared and
        // nothing in the fresh request is bound here.
        return typeInfo(new CatalogRequest()).toResultSet();
    }

    @Override
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
        throws SQLException
    {
        // Request 15: unique and approximate are boxed to Boolean as the last two arguments.
        return catalog(15, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,NON_UNIQUE:16,INDEX_QUALIFIER,INDEX_NAME,TYPE:5,"
            + "ORDINAL_POSITION:5,COLUMN_NAME,ASC_OR_DESC,CARDINALITY:-5,PAGES:-5,FILTER_CONDITION",
            catalog, schema, table, unique, approximate);
    }

    @Override
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
        throws SQLException
    {
        // Request 18; types goes in as one int array element, not spread into separate arguments.
        return catalog(18, "TYPE_CAT,TYPE_SCHEM,TYPE_NAME,CLASS_NAME,DATA_TYPE:4,REMARKS,BASE_TYPE:5",
            catalog, schemaPattern, typeNamePattern, types);
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
        throws SQLException
    {
        // Request 23 with the three arguments in signature order.
        return catalog(23, "FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,REMARKS,FUNCTION_TYPE:5,SPECIFIC_NAME",
            catalog, schemaPattern, functionNamePattern);
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
        String columnNamePattern) throws SQLException
    {
        // The replace rewrites PROCEDURE_CAT, PROCEDURE_SCHEM and PROCEDURE_NAME to FUNCTION_CAT,
        // FUNCTION_SCHEM and FUNCTION_NAME; no other name in the list contains PROCEDURE_, so the
        // rest stays as it is.
        return catalog(24, PROCEDURE_COLUMNS.replace("PROCEDURE_", "FUNCTION_"), catalog, schemaPattern,
            functionNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException
    {
        // Built locally, always with exactly four rows, one per name below.
        DriverRows rows = new DriverRows("NAME,MAX_LEN:4,DEFAULT_VALUE,DESCRIPTION");
        // Order matters: name i pairs with ordinal 155 + i, so AccountingInfo reads 155 and
        // ClientUser reads 158.
        String[] names = {"AccountingInfo", "ApplicationName", "ClientHostName", "ClientUser"};
        for (int i = 0; i < names.length; i++)
        {
            // MAX_LEN comes through answer, so an unfilled limit triggers fillCharacteristic;
            // DEFAULT_VALUE is always null here.
            rows.add(names[i], answer(155 + i), null, clientInfoDescription(names[i]));
        }
        return rows.toResultSet();
    }

    /** The columns of getColumns. */
    public static final String COLUMNS = "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE:4,TYPE_NAME,"
        + "COLUMN_SIZE:4,BUFFER_LENGTH:4,DECIMAL_DIGITS:4,NUM_PREC_RADIX:4,NULLABLE:4,REMARKS,COLUMN_DEF,"
        + "SQL_DATA_TYPE:4,SQL_DATETIME_SUB:4,CHAR_OCTET_LENGTH:4,ORDINAL_POSITION:4,IS_NULLABLE,SCOPE_CATALOG,"
        + "SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:5,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN";
    /** The columns of getProcedureColumns (getFunctionColumns names its first ones FUNCTION_). */
    public static final String PROCEDURE_COLUMNS = "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,"
        + "COLUMN_TYPE:5,DATA_TYPE:4,TYPE_NAME,PRECISION:4,LENGTH:4,SCALE:5,RADIX:5,NULLABLE:5,REMARKS,"
        + "COLUMN_DEF,SQL_DATA_TYPE:4,SQL_DATETIME_SUB:4,CHAR_OCTET_LENGTH:4,ORDINAL_POSITION:4,IS_NULLABLE,"
        + "SPECIFIC_NAME";
    /** The columns of getBestRowIdentifier and getVersionColumns. */
    public static final String ROW_COLUMNS = "SCOPE:5,COLUMN_NAME,DATA_TYPE:4,TYPE_NAME,COLUMN_SIZE:4,"
        + "BUFFER_LENGTH:4,DECIMAL_DIGITS:5,PSEUDO_COLUMN:5";
    /** The columns of the key calls. */
    public static final String KEYS = "PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,"
        + "FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ:5,UPDATE_RULE:5,DELETE_RULE:5,FK_NAME,PK_NAME,"
        + "DEFERRABILITY:5";

    @Override
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
    {
        // Calling this always throws SQLFeatureNotSupportedException instead of returning an empty
        // result.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        // Throws SQLFeatureNotSupportedException on every call, as getSuperTypes does.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
        String attributeNamePattern) throws SQLException
    {
        // Throws SQLFeatureNotSupportedException on every call, whatever the patterns.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException
    {
        // Throws SQLFeatureNotSupportedException on every call, whatever the patterns.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Connection getConnection() throws SQLException
    {
        // Returns the user-facing connection from initialize, not the database side that catalog
        // queries run on.
        return connection;
    }

    @Override
    public boolean supportsResultSetHoldability(int holdability) throws SQLException
    {
        // Only HOLD_CURSORS_OVER_COMMIT gives true, the same value getResultSetHoldability
        // reports.
        return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    @Override
    public int getResultSetHoldability() throws SQLException
    {
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    @Override
    public int getJDBCMajorVersion() throws SQLException
    {
        // Together with getJDBCMinorVersion this reports JDBC 4.0, fixed rather than asked of the
        // server.
        return 4;
    }

    @Override
    public int getJDBCMinorVersion() throws SQLException
    {
        return 0;
    }

    @Override
    public boolean locatorsUpdateCopy() throws SQLException
    {
        return false;
    }

    @Override
    public boolean supportsStatementPooling() throws SQLException
    {
        return false;
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException
    {
        // ROWID_UNSUPPORTED is returned without consulting the subclass or the server.
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    @Override
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
    {
        return false;
    }

    @Override
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException
    {
        return false;
    }

    @Override
    public boolean generatedKeyAlwaysReturned() throws SQLException
    {
        return false;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Succeeds only for a class or interface this object already is; no wrapped delegate is
        // consulted.
        if (iface.isInstance(this))
        {
            return iface.cast(this);
        }
        // Anything else throws, matching the false that isWrapperFor gives for the same class.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }

    @Override
    public boolean allProceduresAreCallable() throws SQLException
    {
        // Each boolean getter from here reads one fixed ordinal through answer and unboxes it, so
        // its number must match the case of its field in field(int), here 1 for
        // allProceduresAreCallable.
        return ((Boolean) answer(1)).booleanValue();
    }

    @Override
    public boolean allTablesAreSelectable() throws SQLException
    {
        return ((Boolean) answer(2)).booleanValue();
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        return ((Boolean) answer(3)).booleanValue();
    }

    @Override
    public boolean nullsAreSortedHigh() throws SQLException
    {
        return ((Boolean) answer(4)).booleanValue();
    }

    @Override
    public boolean nullsAreSortedLow() throws SQLException
    {
        return ((Boolean) answer(5)).booleanValue();
    }

    @Override
    public boolean nullsAreSortedAtStart() throws SQLException
    {
        return ((Boolean) answer(6)).booleanValue();
    }

    @Override
    public boolean nullsAreSortedAtEnd() throws SQLException
    {
        return ((Boolean) answer(7)).booleanValue();
    }

    @Override
    public String getDatabaseProductName() throws SQLException
    {
        // String answers are only cast, not unboxed, so a null left after fillCharacteristic
        // reaches the caller as null.
        return ((String) answer(8));
    }

    @Override
    public String getDatabaseProductVersion() throws SQLException
    {
        return ((String) answer(9));
    }

    @Override
    public boolean usesLocalFiles() throws SQLException
    {
        return ((Boolean) answer(10)).booleanValue();
    }

    @Override
    public boolean usesLocalFilePerTable() throws SQLException
    {
        return ((Boolean) answer(11)).booleanValue();
    }

    @Override
    public boolean supportsMixedCaseIdentifiers() throws SQLException
    {
        return ((Boolean) answer(12)).booleanValue();
    }

    @Override
    public boolean storesUpperCaseIdentifiers() throws SQLException
    {
        return ((Boolean) answer(13)).booleanValue();
    }

    @Override
    public boolean storesLowerCaseIdentifiers() throws SQLException
    {
        return ((Boolean) answer(14)).booleanValue();
    }

    @Override
    public boolean storesMixedCaseIdentifiers() throws SQLException
    {
        return ((Boolean) answer(15)).booleanValue();
    }

    @Override
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
    {
        return ((Boolean) answer(16)).booleanValue();
    }

    @Override
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
    {
        return ((Boolean) answer(17)).booleanValue();
    }

    @Override
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
    {
        return ((Boolean) answer(18)).booleanValue();
    }

    @Override
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
    {
        return ((Boolean) answer(19)).booleanValue();
    }

    @Override
    public String getIdentifierQuoteString() throws SQLException
    {
        return ((String) answer(20));
    }


    /**
     * Ordinal 21 has no plain getter because getSQLKeywords reads and filters it; the function
     * lists continue here at 22.
     */
    @Override
    public String getNumericFunctions() throws SQLException
    {
        return ((String) answer(22));
    }

    @Override
    public String getStringFunctions() throws SQLException
    {
        return ((String) answer(23));
    }

    @Override
    public String getSystemFunctions() throws SQLException
    {
        return ((String) answer(24));
    }

    @Override
    public String getTimeDateFunctions() throws SQLException
    {
        return ((String) answer(25));
    }

    @Override
    public String getSearchStringEscape() throws SQLException
    {
        return ((String) answer(26));
    }

    @Override
    public String getExtraNameCharacters() throws SQLException
    {
        return ((String) answer(27));
    }

    @Override
    public boolean supportsAlterTableWithAddColumn() throws SQLException
    {
        return ((Boolean) answer(28)).booleanValue();
    }

    @Override
    public boolean supportsAlterTableWithDropColumn() throws SQLException
    {
        return ((Boolean) answer(29)).booleanValue();
    }

    @Override
    public boolean supportsColumnAliasing() throws SQLException
    {
        return ((Boolean) answer(30)).booleanValue();
    }

    @Override
    public boolean nullPlusNonNullIsNull() throws SQLException
    {
        return ((Boolean) answer(31)).booleanValue();
    }

    /**
     * The no-argument form reads ordinal 32 only; unlike supportsConvert(int, int),
     * implementsConvert plays no part in it.
     */
    @Override
    public boolean supportsConvert() throws SQLException
    {
        return ((Boolean) answer(32)).booleanValue();
    }

    @Override
    public boolean supportsTableCorrelationNames() throws SQLException
    {
        return ((Boolean) answer(33)).booleanValue();
    }

    @Override
    public boolean supportsDifferentTableCorrelationNames() throws SQLException
    {
        return ((Boolean) answer(34)).booleanValue();
    }

    @Override
    public boolean supportsExpressionsInOrderBy() throws SQLException
    {
        return ((Boolean) answer(35)).booleanValue();
    }

    @Override
    public boolean supportsOrderByUnrelated() throws SQLException
    {
        return ((Boolean) answer(36)).booleanValue();
    }

    @Override
    public boolean supportsGroupBy() throws SQLException
    {
        return ((Boolean) answer(37)).booleanValue();
    }

    @Override
    public boolean supportsGroupByUnrelated() throws SQLException
    {
        return ((Boolean) answer(38)).booleanValue();
    }

    @Override
    public boolean supportsGroupByBeyondSelect() throws SQLException
    {
        return ((Boolean) answer(39)).booleanValue();
    }

    @Override
    public boolean supportsLikeEscapeClause() throws SQLException
    {
        return ((Boolean) answer(40)).booleanValue();
    }

    @Override
    public boolean supportsMultipleResultSets() throws SQLException
    {
        return ((Boolean) answer(41)).booleanValue();
    }

    @Override
    public boolean supportsMultipleTransactions() throws SQLException
    {
        return ((Boolean) answer(42)).booleanValue();
    }

    @Override
    public boolean supportsNonNullableColumns() throws SQLException
    {
        return ((Boolean) answer(43)).booleanValue();
    }

    @Override
    public boolean supportsMinimumSQLGrammar() throws SQLException
    {
        return ((Boolean) answer(44)).booleanValue();
    }

    @Override
    public boolean supportsCoreSQLGrammar() throws SQLException
    {
        return ((Boolean) answer(45)).booleanValue();
    }

    @Override
    public boolean supportsExtendedSQLGrammar() throws SQLException
    {
        return ((Boolean) answer(46)).booleanValue();
    }

    @Override
    public boolean supportsANSI92EntryLevelSQL() throws SQLException
    {
        return ((Boolean) answer(47)).booleanValue();
    }

    @Override
    public boolean supportsANSI92IntermediateSQL() throws SQLException
    {
        return ((Boolean) answer(48)).booleanValue();
    }

    @Override
    public boolean supportsANSI92FullSQL() throws SQLException
    {
        return ((Boolean) answer(49)).booleanValue();
    }

    @Override
    public boolean supportsIntegrityEnhancementFacility() throws SQLException
    {
        return ((Boolean) answer(50)).booleanValue();
    }

    @Override
    public boolean supportsOuterJoins() throws SQLException
    {
        return ((Boolean) answer(51)).booleanValue();
    }

    @Override
    public boolean supportsFullOuterJoins() throws SQLException
    {
        return ((Boolean) answer(52)).booleanValue();
    }

    @Override
    public boolean supportsLimitedOuterJoins() throws SQLException
    {
        return ((Boolean) answer(53)).booleanValue();
    }

    @Override
    public String getSchemaTerm() throws SQLException
    {
        // The three terms, ordinals 54 to 56, are strings and reach the caller as stored.
        return ((String) answer(54));
    }

    @Override
    public String getProcedureTerm() throws SQLException
    {
        return ((String) answer(55));
    }

    @Override
    public String getCatalogTerm() throws SQLException
    {
        return ((String) answer(56));
    }

    @Override
    public boolean isCatalogAtStart() throws SQLException
    {
        return ((Boolean) answer(57)).booleanValue();
    }

    @Override
    public String getCatalogSeparator() throws SQLException
    {
        return ((String) answer(58));
    }

    @Override
    public boolean supportsSchemasInDataManipulation() throws SQLException
    {
        return ((Boolean) answer(59)).booleanValue();
    }

    @Override
    public boolean supportsSchemasInProcedureCalls() throws SQLException
    {
        return ((Boolean) answer(60)).booleanValue();
    }

    @Override
    public boolean supportsSchemasInTableDefinitions() throws SQLException
    {
        return ((Boolean) answer(61)).booleanValue();
    }

    @Override
    public boolean supportsSchemasInIndexDefinitions() throws SQLException
    {
        return ((Boolean) answer(62)).booleanValue();
    }

    @Override
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
    {
        return ((Boolean) answer(63)).booleanValue();
    }

    @Override
    public boolean supportsCatalogsInDataManipulation() throws SQLException
    {
        return ((Boolean) answer(64)).booleanValue();
    }

    @Override
    public boolean supportsCatalogsInProcedureCalls() throws SQLException
    {
        return ((Boolean) answer(65)).booleanValue();
    }

    @Override
    public boolean supportsCatalogsInTableDefinitions() throws SQLException
    {
        return ((Boolean) answer(66)).booleanValue();
    }

    @Override
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException
    {
        return ((Boolean) answer(67)).booleanValue();
    }

    @Override
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
    {
        return ((Boolean) answer(68)).booleanValue();
    }

    @Override
    public boolean supportsPositionedDelete() throws SQLException
    {
        return ((Boolean) answer(69)).booleanValue();
    }

    @Override
    public boolean supportsPositionedUpdate() throws SQLException
    {
        return ((Boolean) answer(70)).booleanValue();
    }

    @Override
    public boolean supportsSelectForUpdate() throws SQLException
    {
        return ((Boolean) answer(71)).booleanValue();
    }

    @Override
    public boolean supportsStoredProcedures() throws SQLException
    {
        return ((Boolean) answer(72)).booleanValue();
    }

    @Override
    public boolean supportsSubqueriesInComparisons() throws SQLException
    {
        return ((Boolean) answer(73)).booleanValue();
    }

    @Override
    public boolean supportsSubqueriesInExists() throws SQLException
    {
        return ((Boolean) answer(74)).booleanValue();
    }

    @Override
    public boolean supportsSubqueriesInIns() throws SQLException
    {
        return ((Boolean) answer(75)).booleanValue();
    }

    @Override
    public boolean supportsSubqueriesInQuantifieds() throws SQLException
    {
        return ((Boolean) answer(76)).booleanValue();
    }

    @Override
    public boolean supportsCorrelatedSubqueries() throws SQLException
    {
        return ((Boolean) answer(77)).booleanValue();
    }

    @Override
    public boolean supportsUnion() throws SQLException
    {
        return ((Boolean) answer(78)).booleanValue();
    }

    @Override
    public boolean supportsUnionAll() throws SQLException
    {
        return ((Boolean) answer(79)).booleanValue();
    }

    @Override
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException
    {
        return ((Boolean) answer(80)).booleanValue();
    }

    @Override
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException
    {
        return ((Boolean) answer(81)).booleanValue();
    }

    @Override
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException
    {
        return ((Boolean) answer(82)).booleanValue();
    }

    @Override
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException
    {
        return ((Boolean) answer(83)).booleanValue();
    }

    /**
     * From here the getters unbox Integer answers with intValue, so fillCharacteristic must leave
     * each of these ordinals non-null.
     */
    @Override
    public int getMaxBinaryLiteralLength() throws SQLException
    {
        return ((Integer) answer(84)).intValue();
    }

    @Override
    public int getMaxCharLiteralLength() throws SQLException
    {
        return ((Integer) answer(85)).intValue();
    }

    @Override
    public int getMaxColumnNameLength() throws SQLException
    {
        return ((Integer) answer(86)).intValue();
    }

    @Override
    public int getMaxColumnsInGroupBy() throws SQLException
    {
        return ((Integer) answer(87)).intValue();
    }

    @Override
    public int getMaxColumnsInIndex() throws SQLException
    {
        return ((Integer) answer(88)).intValue();
    }

    @Override
    public int getMaxColumnsInOrderBy() throws SQLException
    {
        return ((Integer) answer(89)).intValue();
    }

    @Override
    public int getMaxColumnsInSelect() throws SQLException
    {
        return ((Integer) answer(90)).intValue();
    }

    @Override
    public int getMaxColumnsInTable() throws SQLException
    {
        return ((Integer) answer(91)).intValue();
    }

    @Override
    public int getMaxConnections() throws SQLException
    {
        return ((Integer) answer(92)).intValue();
    }

    @Override
    public int getMaxCursorNameLength() throws SQLException
    {
        return ((Integer) answer(93)).intValue();
    }

    @Override
    public int getMaxIndexLength() throws SQLException
    {
        return ((Integer) answer(94)).intValue();
    }

    @Override
    public int getMaxSchemaNameLength() throws SQLException
    {
        return ((Integer) answer(95)).intValue();
    }

    @Override
    public int getMaxProcedureNameLength() throws SQLException
    {
        return ((Integer) answer(96)).intValue();
    }

    @Override
    public int getMaxCatalogNameLength() throws SQLException
    {
        return ((Integer) answer(97)).intValue();
    }

    @Override
    public int getMaxRowSize() throws SQLException
    {
        return ((Integer) answer(98)).intValue();
    }

    /**
     * Ordinal 99 is the single Boolean among the Integer limits.
     */
    @Override
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
    {
        return ((Boolean) answer(99)).booleanValue();
    }

    @Override
    public int getMaxStatementLength() throws SQLException
    {
        return ((Integer) answer(100)).intValue();
    }

    @Override
    public int getMaxStatements() throws SQLException
    {
        return ((Integer) answer(101)).intValue();
    }

    @Override
    public int getMaxTableNameLength() throws SQLException
    {
        return ((Integer) answer(102)).intValue();
    }

    @Override
    public int getMaxTablesInSelect() throws SQLException
    {
        return ((Integer) answer(103)).intValue();
    }

    @Override
    public int getMaxUserNameLength() throws SQLException
    {
        return ((Integer) answer(104)).intValue();
    }

    @Override
    public int getDefaultTransactionIsolation() throws SQLException
    {
        // Ordinal 105 is an Integer answer filled like the others, while
        // supportsTransactionIsolationLevel uses its own fixed rule.
        return ((Integer) answer(105)).intValue();
    }

    @Override
    public boolean supportsTransactions() throws SQLException
    {
        return ((Boolean) answer(106)).booleanValue();
    }

    @Override
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
    {
        return ((Boolean) answer(107)).booleanValue();
    }

    @Override
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException
    {
        return ((Boolean) answer(108)).booleanValue();
    }

    @Override
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException
    {
        return ((Boolean) answer(109)).booleanValue();
    }

    @Override
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException
    {
        return ((Boolean) answer(110)).booleanValue();
    }

    /**
     * Ordinals jump from 110 to 147 because 111 to 146 are reached only through the type-taking
     * getters at the end.
     */
    @Override
    public boolean supportsBatchUpdates() throws SQLException
    {
        return ((Boolean) answer(147)).booleanValue();
    }

    @Override
    public boolean supportsSavepoints() throws SQLException
    {
        return ((Boolean) answer(148)).booleanValue();
    }

    @Override
    public boolean supportsNamedParameters() throws SQLException
    {
        return ((Boolean) answer(149)).booleanValue();
    }

    @Override
    public boolean supportsMultipleOpenResults() throws SQLException
    {
        return ((Boolean) answer(150)).booleanValue();
    }

    @Override
    public boolean supportsGetGeneratedKeys() throws SQLException
    {
        return ((Boolean) answer(151)).booleanValue();
    }

    @Override
    public int getDatabaseMajorVersion() throws SQLException
    {
        // Server version numbers are ordinals 152 and 153; the driver's own version comes from
        // BaseDriver constants instead.
        return ((Integer) answer(152)).intValue();
    }

    @Override
    public int getDatabaseMinorVersion() throws SQLException
    {
        return ((Integer) answer(153)).intValue();
    }

    @Override
    public int getSQLStateType() throws SQLException
    {
        // Ordinal 154, unboxed like the other Integer answers.
        return ((Integer) answer(154)).intValue();
    }

    @Override
    public boolean supportsResultSetType(int type) throws SQLException
    {
        // The ordinal is 111 plus the type's distance from TYPE_FORWARD_ONLY; with the JDBC
        // constants 1003, 1004 and 1005, TYPE_SCROLL_INSENSITIVE gives 111 + 1 = 112. Only those
        // three types keep the ordinal within 111 to 113.
        return ((Boolean) answer(111 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
    {
        // Two answers per type: 114 plus twice the type offset plus the concurrency's distance
        // from CONCUR_READ_ONLY; TYPE_SCROLL_SENSITIVE (1005) with CONCUR_UPDATABLE (1008) gives
        // 114 + 2 * 2 + 1 = 119.
        return ((Boolean) answer(114 + (type - ResultSet.TYPE_FORWARD_ONLY) * 2 + concurrency - ResultSet.CONCUR_READ_ONLY)).booleanValue();
    }

    @Override
    public boolean ownUpdatesAreVisible(int type) throws SQLException
    {
        // Same scheme as supportsResultSetType from base 120; TYPE_FORWARD_ONLY reads 120 and
        // TYPE_SCROLL_SENSITIVE reads 122.
        return ((Boolean) answer(120 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean ownDeletesAreVisible(int type) throws SQLException
    {
        // Base 123; TYPE_SCROLL_INSENSITIVE reads 124.
        return ((Boolean) answer(123 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean ownInsertsAreVisible(int type) throws SQLException
    {
        // Base 126; TYPE_SCROLL_SENSITIVE gives 126 + 2 = 128.
        return ((Boolean) answer(126 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersUpdatesAreVisible(int type) throws SQLException
    {
        // Base 129 for updates made by others; TYPE_FORWARD_ONLY reads 129.
        return ((Boolean) answer(129 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersDeletesAreVisible(int type) throws SQLException
    {
        // Base 132; TYPE_SCROLL_INSENSITIVE reads 133.
        return ((Boolean) answer(132 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersInsertsAreVisible(int type) throws SQLException
    {
        // Base 135; TYPE_SCROLL_SENSITIVE reads 137.
        return ((Boolean) answer(135 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean updatesAreDetected(int type) throws SQLException
    {
        // Base 138 starts the detection runs; TYPE_FORWARD_ONLY reads 138.
        return ((Boolean) answer(138 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean deletesAreDetected(int type) throws SQLException
    {
        // Base 141; TYPE_SCROLL_SENSITIVE reads 143.
        return ((Boolean) answer(141 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean insertsAreDetected(int type) throws SQLException
    {
        // Base 144 is the last run, so TYPE_SCROLL_SENSITIVE reads 146, the highest ordinal the
        // type-taking getters reach.
        return ((Boolean) answer(144 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }
}
