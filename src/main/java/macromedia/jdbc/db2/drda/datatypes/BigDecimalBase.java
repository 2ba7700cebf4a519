package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of BigDecimalType: a DECFLOAT value is a decimal floating point number of 8 or 16 bytes.
 */
public abstract class BigDecimalBase extends DataTypeUtil
{
    protected BigDecimalBase(DRDASession session)
    {
        // Leaves typeCode, sqlType, typeName and jdbcType at their default values.
        super(session);
    }
}
