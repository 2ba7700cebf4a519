package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaBinaryType.
 */
public abstract class DrdaBinaryBase extends DataTypeUtil
{
    protected DrdaBinaryBase(DRDASession session)
    {
        super(session);
    }
}
