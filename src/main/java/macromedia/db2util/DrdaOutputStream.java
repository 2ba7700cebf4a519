package macromedia.db2util;

import java.io.ByteArrayOutputStream;

/**
 * The bytes of a large object value on their way to the server.
 */
public class DrdaOutputStream extends ByteArrayOutputStream
{
}
