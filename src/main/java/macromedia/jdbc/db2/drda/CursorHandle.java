package macromedia.jdbc.db2.drda;

/**
 * The open cursor a large object value of a row came from: the rest of the value is fetched
 * through it.
 */
public abstract class CursorHandle
{
}
