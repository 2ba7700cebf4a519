package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of TimeType.
 */
public abstract class TimeBase extends DataTypeUtil
{
    protected TimeBase(DRDASession session)
    {
        super(session);
    }
}
