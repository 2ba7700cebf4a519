package macromedia.db2util;

/**
 * Arguments that may be kept and handed out again, such as a row's value holders.
 */
public interface IUtilCacheableArgs
{
}
