/*
 * Adds nothing to DataTypeUtil, so doubles travel as the 8-byte IEEE bits of readDouble and
 * writeDouble.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DoubleType.
 */
public abstract class DoubleBase extends DataTypeUtil
{
    protected DoubleBase(DRDASession session)
    {
        super(session);
    }
}
