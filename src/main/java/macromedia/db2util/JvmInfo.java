package macromedia.db2util;

/**
 * Facts about the running Java runtime.
 */
public class JvmInfo
{
    /**
     * @return The specification version as a number: 1.3 for "1.3", 17.0 for "17".
     */
    public static double getJavaVersion()
    {
        String version = System.getProperty("java.specification.version", "1.0");
        // For example, "1.8" gives 1.8 and "17" gives 17.0. A value that is not a number throws
        // NumberFormatException.
        return Double.parseDouble(version);
    }
}
