package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of StreamType: a number sent as its characters (NUMERIC CHAR), read as a string.
 */
public abstract class StreamBase extends DataTypeUtil
{
    protected StreamBase(DRDASession session)
    {
        // Only passes the session on; this base adds no state of its own.
        super(session);
    }
}
