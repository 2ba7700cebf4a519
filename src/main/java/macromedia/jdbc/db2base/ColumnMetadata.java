package macromedia.jdbc.db2base;

/**
 * What a type class learns of a column to describe it.
 */
public interface ColumnMetadata
{
    /**
     * @return The size of the column: for a TIMESTAMP the number of digits of the fraction of a
     * second, -1 when it is not known.
     */
    int getSize();
}
