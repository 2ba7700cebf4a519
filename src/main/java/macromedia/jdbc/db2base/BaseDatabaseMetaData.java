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
 * in the fields d ... dx, one for each answer in the order of the interface (d = 1 ... dx = 158);
 * the subclass fills them, and fillCharacteristic(int) fills one that is still null.  A catalog call
 * asks the subclass for its SQL with catalogQuery(int, CatalogArguments, CatalogRequest) and runs it
 * with the parameters the request handle collected.
 */
public abstract class BaseDatabaseMetaData implements DatabaseMetaData
{
    private BaseConnection connection;

    protected Boolean d;
    protected Boolean e;
    protected Boolean f;
    protected Boolean g;
    protected Boolean h;
    protected Boolean i;
    protected Boolean j;
    protected String k;
    protected String l;
    protected Boolean m;
    protected Boolean n;
    protected Boolean o;
    protected Boolean p;
    protected Boolean q;
    protected Boolean r;
    protected Boolean s;
    protected Boolean t;
    protected Boolean u;
    protected Boolean v;
    protected String w;
    protected String x;
    protected String y;
    protected String z;
    protected String ___2;
    protected String aa;
    protected String ab;
    protected String ac;
    protected Boolean ad;
    protected Boolean ae;
    protected Boolean af;
    protected Boolean ag;
    protected Boolean ah;
    protected Boolean ai;
    protected Boolean aj;
    protected Boolean ak;
    protected Boolean al;
    protected Boolean am;
    protected Boolean an;
    protected Boolean ao;
    protected Boolean ap;
    protected Boolean aq;
    protected Boolean ar;
    protected Boolean as;
    protected Boolean at;
    protected Boolean au;
    protected Boolean av;
    protected Boolean aw;
    protected Boolean ax;
    protected Boolean ay;
    protected Boolean az;
    protected Boolean a_;
    protected Boolean a0;
    protected Boolean a1;
    protected String a2;
    protected String a3;
    protected String a4;
    protected Boolean a5;
    protected String a6;
    protected Boolean a7;
    protected Boolean a8;
    protected Boolean a9;
    protected Boolean ba;
    protected Boolean bb;
    protected Boolean bc;
    protected Boolean bd;
    protected Boolean be;
    protected Boolean bf;
    protected Boolean bg;
    protected Boolean bh;
    protected Boolean bi;
    protected Boolean bj;
    protected Boolean bk;
    protected Boolean bl;
    protected Boolean bm;
    protected Boolean bn;
    protected Boolean bo;
    protected Boolean bp;
    protected Boolean bq;
    protected Boolean br;
    protected Boolean bs;
    protected Boolean bt;
    protected Boolean bu;
    protected Boolean bv;
    protected Integer bw;
    protected Integer bx;
    protected Integer by;
    protected Integer bz;
    protected Integer b_;
    protected Integer b0;
    protected Integer b1;
    protected Integer b2;
    protected Integer b3;
    protected Integer b4;
    protected Integer b5;
    protected Integer b6;
    protected Integer b7;
    protected Integer b8;
    protected Integer b9;
    protected Boolean ca;
    protected Integer cb;
    protected Integer cc;
    protected Integer cd;
    protected Integer ce;
    protected Integer cf;
    protected Integer cg;
    protected Boolean ch;
    protected Boolean ci;
    protected Boolean cj;
    protected Boolean ck;
    protected Boolean cl;
    protected Boolean cm;
    protected Boolean cn;
    protected Boolean co;
    protected Boolean cp;
    protected Boolean cq;
    protected Boolean cr;
    protected Boolean cs;
    protected Boolean ct;
    protected Boolean cu;
    protected Boolean cv;
    protected Boolean cw;
    protected Boolean cx;
    protected Boolean cy;
    protected Boolean cz;
    protected Boolean c_;
    protected Boolean c0;
    protected Boolean c1;
    protected Boolean c2;
    protected Boolean c3;
    protected Boolean c4;
    protected Boolean c5;
    protected Boolean c6;
    protected Boolean c7;
    protected Boolean c8;
    protected Boolean c9;
    protected Boolean da;
    protected Boolean db;
    protected Boolean dc;
    protected Boolean dd;
    protected Boolean de;
    protected Boolean df;
    protected Boolean dg;
    protected Boolean dh;
    protected Boolean di;
    protected Boolean dj;
    protected Boolean dk;
    protected Boolean dl;
    protected Boolean dm;
    protected Boolean dn;
    protected Boolean dp;
    protected Boolean dq;
    protected Integer dr;
    protected Integer ds;
    protected Integer dt;
    protected Integer du;
    protected Integer dv;
    protected Integer dw;
    protected Integer dx;

    /**
     * Ties the metadata to the connection a user holds.
     */
    public void initialize(BaseConnection connection) throws SQLException
    {
        this.connection = connection;
    }

    /**
     * @return The database side of the connection.
     */
    protected BaseImplConnection implConnection()
    {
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
        return null;
    }

    /**
     * @return The SQL of catalog request which with its arguments, or null when it has no rows.
     */
    public abstract String catalogQuery(int which, CatalogArguments arguments, CatalogRequest access);

    private Object answer(int id) throws SQLException
    {
        Object value = field(id);
        if (value == null)
        {
            fillCharacteristic(id);
            value = field(id);
        }
        return value;
    }

    private Object field(int id)
    {
        switch (id)
        {
        case 1: return d;
        case 2: return e;
        case 3: return f;
        case 4: return g;
        case 5: return h;
        case 6: return i;
        case 7: return j;
        case 8: return k;
        case 9: return l;
        case 10: return m;
        case 11: return n;
        case 12: return o;
        case 13: return p;
        case 14: return q;
        case 15: return r;
        case 16: return s;
        case 17: return t;
        case 18: return u;
        case 19: return v;
        case 20: return w;
        case 21: return x;
        case 22: return y;
        case 23: return z;
        case 24: return ___2;
        case 25: return aa;
        case 26: return ab;
        case 27: return ac;
        case 28: return ad;
        case 29: return ae;
        case 30: return af;
        case 31: return ag;
        case 32: return ah;
        case 33: return ai;
        case 34: return aj;
        case 35: return ak;
        case 36: return al;
        case 37: return am;
        case 38: return an;
        case 39: return ao;
        case 40: return ap;
        case 41: return aq;
        case 42: return ar;
        case 43: return as;
        case 44: return at;
        case 45: return au;
        case 46: return av;
        case 47: return aw;
        case 48: return ax;
        case 49: return ay;
        case 50: return az;
        case 51: return a_;
        case 52: return a0;
        case 53: return a1;
        case 54: return a2;
        case 55: return a3;
        case 56: return a4;
        case 57: return a5;
        case 58: return a6;
        case 59: return a7;
        case 60: return a8;
        case 61: return a9;
        case 62: return ba;
        case 63: return bb;
        case 64: return bc;
        case 65: return bd;
        case 66: return be;
        case 67: return bf;
        case 68: return bg;
        case 69: return bh;
        case 70: return bi;
        case 71: return bj;
        case 72: return bk;
        case 73: return bl;
        case 74: return bm;
        case 75: return bn;
        case 76: return bo;
        case 77: return bp;
        case 78: return bq;
        case 79: return br;
        case 80: return bs;
        case 81: return bt;
        case 82: return bu;
        case 83: return bv;
        case 84: return bw;
        case 85: return bx;
        case 86: return by;
        case 87: return bz;
        case 88: return b_;
        case 89: return b0;
        case 90: return b1;
        case 91: return b2;
        case 92: return b3;
        case 93: return b4;
        case 94: return b5;
        case 95: return b6;
        case 96: return b7;
        case 97: return b8;
        case 98: return b9;
        case 99: return ca;
        case 100: return cb;
        case 101: return cc;
        case 102: return cd;
        case 103: return ce;
        case 104: return cf;
        case 105: return cg;
        case 106: return ch;
        case 107: return ci;
        case 108: return cj;
        case 109: return ck;
        case 110: return cl;
        case 111: return cm;
        case 112: return cn;
        case 113: return co;
        case 114: return cp;
        case 115: return cq;
        case 116: return cr;
        case 117: return cs;
        case 118: return ct;
        case 119: return cu;
        case 120: return cv;
        case 121: return cw;
        case 122: return cx;
        case 123: return cy;
        case 124: return cz;
        case 125: return c_;
        case 126: return c0;
        case 127: return c1;
        case 128: return c2;
        case 129: return c3;
        case 130: return c4;
        case 131: return c5;
        case 132: return c6;
        case 133: return c7;
        case 134: return c8;
        case 135: return c9;
        case 136: return da;
        case 137: return db;
        case 138: return dc;
        case 139: return dd;
        case 140: return de;
        case 141: return df;
        case 142: return dg;
        case 143: return dh;
        case 144: return di;
        case 145: return dj;
        case 146: return dk;
        case 147: return dl;
        case 148: return dm;
        case 149: return dn;
        case 150: return dp;
        case 151: return dq;
        case 152: return dr;
        case 153: return ds;
        case 154: return dt;
        case 155: return du;
        case 156: return dv;
        case 157: return dw;
        case 158: return dx;
        default: return null;
        }
    }

    /**
     * Runs catalog request which; columns names the columns of an empty result.
     */
    private ResultSet catalog(int which, String columns, Object... arguments) throws SQLException
    {
        CatalogRequest access = new CatalogRequest();
        String sql = catalogQuery(which, new CatalogArguments(arguments), access);
        if (sql == null)
        {
            return new DriverRows(columns).toResultSet();
        }
        PreparedStatement statement = implConnection().prepareStatement(sql);
        for (int i = 0; i < access.parameters.size(); i++)
        {
            statement.setObject(i + 1, access.parameters.get(i));
        }
        return statement.executeQuery();
    }

    @Override
    public String getURL() throws SQLException
    {
        return implConnection().properties.getProperty("url");
    }

    @Override
    public String getUserName() throws SQLException
    {
        return currentUserName();
    }

    @Override
    public String getDriverName() throws SQLException
    {
        return ((BaseDriver) DriverManager.getDriver(getURL())).getDriverName();
    }

    @Override
    public String getDriverVersion() throws SQLException
    {
        return ((BaseDriver) DriverManager.getDriver(getURL())).getDriverVersion();
    }

    @Override
    public int getDriverMajorVersion()
    {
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
        return implementsConvert() && convertible(fromType, toType);
    }

    @Override
    public String getSQLKeywords() throws SQLException
    {
        StringBuilder words = new StringBuilder();
        WordSet shared = sql2003Keywords();
        for (String word : ((String) answer(21)).split(",")) 
        {
            if (!shared.words.contains(word.trim()))
            {
                words.append(words.length() == 0 ? "" : ",").append(word.trim());
            }
        }
        return words.toString();
    }

    @Override
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException
    {
        return level == Connection.TRANSACTION_READ_COMMITTED;
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
        throws SQLException
    {
        return catalog(5, "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,R1,R2,R3,REMARKS,PROCEDURE_TYPE:5,SPECIFIC_NAME",
            catalog, schemaPattern, procedureNamePattern);
    }

    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
        String columnNamePattern) throws SQLException
    {
        return catalog(6, PROCEDURE_COLUMNS, catalog, schemaPattern, procedureNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
        throws SQLException
    {
        return catalog(1, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,"
            + "SELF_REFERENCING_COL_NAME,REF_GENERATION", catalog, schemaPattern, tableNamePattern, types);
    }

    @Override
    public ResultSet getSchemas() throws SQLException
    {
        return getSchemas(null, null);
    }

    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
    {
        return catalog(16, "TABLE_SCHEM,TABLE_CATALOG", catalog, schemaPattern);
    }

    @Override
    public ResultSet getCatalogs() throws SQLException
    {
        DriverRows rows = new DriverRows("TABLE_CAT");
        rows.add(implConnection().l.trim().toUpperCase());
        return rows.toResultSet();
    }

    @Override
    public ResultSet getTableTypes() throws SQLException
    {
        DriverRows rows = new DriverRows("TABLE_TYPE");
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
        return catalog(2, COLUMNS, catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
        throws SQLException
    {
        return catalog(9, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
            catalog, schema, table, columnNamePattern);
    }

    @Override
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        return catalog(10, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
            catalog, schemaPattern, tableNamePattern);
    }

    @Override
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
        throws SQLException
    {
        return catalog(7, ROW_COLUMNS, catalog, schema, table, scope, nullable);
    }

    @Override
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
    {
        return catalog(8, ROW_COLUMNS, catalog, schema, table);
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
    {
        return catalog(14, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ:5,PK_NAME", catalog, schema, table);
    }

    /*
     * The key calls share one layout of arguments: 1-3 the primary key's table, 4 unused, 5-7 the
     * foreign key's table.
     */
    @Override
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
    {
        return catalog(12, KEYS, null, null, null, null, catalog, schema, table);
    }

    @Override
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
    {
        return catalog(11, KEYS, catalog, schema, table, null, null, null, null);
    }

    @Override
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
        String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
    {
        return catalog(13, KEYS, parentCatalog, parentSchema, parentTable, null, foreignCatalog, foreignSchema,
            foreignTable);
    }

    @Override
    public ResultSet getTypeInfo() throws SQLException
    {
        return typeInfo(new CatalogRequest()).toResultSet();
    }

    @Override
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
        throws SQLException
    {
        return catalog(15, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,NON_UNIQUE:16,INDEX_QUALIFIER,INDEX_NAME,TYPE:5,"
            + "ORDINAL_POSITION:5,COLUMN_NAME,ASC_OR_DESC,CARDINALITY:-5,PAGES:-5,FILTER_CONDITION",
            catalog, schema, table, unique, approximate);
    }

    @Override
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
        throws SQLException
    {
        return catalog(18, "TYPE_CAT,TYPE_SCHEM,TYPE_NAME,CLASS_NAME,DATA_TYPE:4,REMARKS,BASE_TYPE:5",
            catalog, schemaPattern, typeNamePattern, types);
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
        throws SQLException
    {
        return catalog(23, "FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,REMARKS,FUNCTION_TYPE:5,SPECIFIC_NAME",
            catalog, schemaPattern, functionNamePattern);
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
        String columnNamePattern) throws SQLException
    {
        return catalog(24, PROCEDURE_COLUMNS.replace("PROCEDURE_", "FUNCTION_"), catalog, schemaPattern,
            functionNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException
    {
        DriverRows rows = new DriverRows("NAME,MAX_LEN:4,DEFAULT_VALUE,DESCRIPTION");
        String[] names = {"AccountingInfo", "ApplicationName", "ClientHostName", "ClientUser"};
        for (int i = 0; i < names.length; i++)
        {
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
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
        String attributeNamePattern) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Connection getConnection() throws SQLException
    {
        return connection;
    }

    @Override
    public boolean supportsResultSetHoldability(int holdability) throws SQLException
    {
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
        if (iface.isInstance(this))
        {
            return iface.cast(this);
        }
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
        return ((Integer) answer(154)).intValue();
    }

    @Override
    public boolean supportsResultSetType(int type) throws SQLException
    {
        return ((Boolean) answer(111 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
    {
        return ((Boolean) answer(114 + (type - ResultSet.TYPE_FORWARD_ONLY) * 2 + concurrency - ResultSet.CONCUR_READ_ONLY)).booleanValue();
    }

    @Override
    public boolean ownUpdatesAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(120 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean ownDeletesAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(123 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean ownInsertsAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(126 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersUpdatesAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(129 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersDeletesAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(132 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean othersInsertsAreVisible(int type) throws SQLException
    {
        return ((Boolean) answer(135 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean updatesAreDetected(int type) throws SQLException
    {
        return ((Boolean) answer(138 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean deletesAreDetected(int type) throws SQLException
    {
        return ((Boolean) answer(141 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }

    @Override
    public boolean insertsAreDetected(int type) throws SQLException
    {
        return ((Boolean) answer(144 + type - ResultSet.TYPE_FORWARD_ONLY)).booleanValue();
    }
}
