package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DateType.
 */
public abstract class DateBase extends DataTypeUtil
{
    protected DateBase(DRDASession session)
    {
        super(session);
    }
}
