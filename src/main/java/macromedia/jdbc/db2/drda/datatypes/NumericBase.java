/*
 * Gives the numeric type a constructor that only hands its session to the shared type code.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of NumericType.
 */
public abstract class NumericBase extends DataTypeUtil
{
    protected NumericBase(DRDASession session)
    {
        super(session);
    }
}
