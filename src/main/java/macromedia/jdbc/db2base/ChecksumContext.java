package macromedia.jdbc.db2base;

/**
 * What a value's checksum is computed for.
 */
public interface ChecksumContext
{
}
