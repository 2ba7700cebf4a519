package macromedia.jdbc.db2;

/**
 * A large object value of a connection that can be attached to another value of its kind.
 *
 * @param <T> The kind of value.
 */
public interface DB2Locator<T>
{
    /**
     * Makes value the root of this value's chain of parents.
     */
    void attachTo(Object value);
}
