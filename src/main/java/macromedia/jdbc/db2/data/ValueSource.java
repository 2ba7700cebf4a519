/*
 * Joins CopyableData and ValueAccessor into a single type, declaring no members of its own.
 */
package macromedia.jdbc.db2.data;

public interface ValueSource
extends CopyableData,
        ValueAccessor {

}
