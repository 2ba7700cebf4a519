package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of PackedDecimalType.
 */
public abstract class DecimalType extends DataTypeUtil
{
    protected DecimalType(DRDASession session)
    {
        super(session);
    }
}
