package macromedia.db2util;

/**
 * A server-side handle of a large object value (a LOB locator).
 */
public class DrdaLocator
{
    /**
     * Kept as the server gave it; nothing here checks it.
     */
    public final int handle;

    public DrdaLocator(int handle)
    {
        this.handle = handle;
    }
}
