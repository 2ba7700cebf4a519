package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaVarBinaryType.
 */
public abstract class DrdaVarBinaryBase extends DataTypeUtil
{
    protected DrdaVarBinaryBase(DRDASession session)
    {
        super(session);
    }
}
