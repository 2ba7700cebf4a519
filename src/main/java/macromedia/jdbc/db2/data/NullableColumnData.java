package macromedia.jdbc.db2.data;

/**
 * Marker for column types that accept null and read a null indicator before their data.
 */
public interface NullableColumnData extends ColumnData
{
}
