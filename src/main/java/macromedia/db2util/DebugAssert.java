package macromedia.db2util;

/**
 * Checks of conditions that hold unless the driver itself is wrong; they fail only while Java
 * assertions are enabled.
 */
public class DebugAssert
{
    public static void check(String message, boolean condition)
    {
        // Without -ea this does nothing, though the caller still evaluates condition.
        assert condition : message;
    }
}
