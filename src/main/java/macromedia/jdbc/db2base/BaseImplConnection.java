package macromedia.jdbc.db2base;

import java.nio.charset.Charset;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * The connection as the database metadata reads it: the database and user names of the login.
 */
public abstract class BaseImplConnection extends ConnectionContext
{
    /** The database (location) name. */
    public String databaseName;
    /** The user name given at login. */
    public String userName;
    /** The authorization id of the login user. */
    public String authorizationId;
    /** The schema of the catalog tables the metadata reads instead of the server's own (null: its own). */
    public String catalogSchema;
    /** Whether a table or column call without a schema pattern looks in the user's schema. */
    public boolean useCurrentSchema;
    /** Whether every table counts as selectable: table lists are not narrowed to the selectable ones. */
    public boolean allTablesSelectable;
    /** The session the statement handles of the connection's own queries talk through. */
    public DRDASession querySession;
    /** The error holder those queries report through (the connection's exceptions). */
    public ConversionContext queryExceptions;
    /** The encoding of their SQL text. */
    public Charset queryCharset;
}
