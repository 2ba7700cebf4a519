/*
 * Adds nothing to DataTypeUtil, so readBytes takes a value's length from context.length.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaLongVarCharType.
 */
public abstract class DrdaLongVarCharBase extends DataTypeUtil
{
    protected DrdaLongVarCharBase(DRDASession session)
    {
        super(session);
    }
}
