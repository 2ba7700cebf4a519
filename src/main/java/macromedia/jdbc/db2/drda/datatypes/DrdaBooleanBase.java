package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaBooleanType.
 */
public abstract class DrdaBooleanBase extends DataTypeUtil
{
    protected DrdaBooleanBase(DRDASession session)
    {
        super(session);
    }
}
