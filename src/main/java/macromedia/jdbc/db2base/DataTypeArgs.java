package macromedia.jdbc.db2base;

/**
 * The column description a type class reads its lengths from.
 */
public interface DataTypeArgs
{
}
