/*
 * Gives the real type a constructor that only hands its session to the shared type code.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of RealType.
 */
public abstract class RealBase extends DataTypeUtil
{
    protected RealBase(DRDASession session)
    {
        super(session);
    }
}
