package macromedia.jdbc.db2base;

/**
 * The connection as the database metadata reads it: the database and user names of the login.
 */
public abstract class ddc2 extends ConnectionContext
{
    /** The database (location) name. */
    public String l;
    /** The user name given at login. */
    public String n;
    /** The authorization id of the login user. */
    public String w;
}
