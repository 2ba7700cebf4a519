package macromedia.jdbc.db2.drda.datatypes;

import java.sql.Types;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of FloatType: a LONG VARCHAR value of at most bufferSize bytes, read as VarCharType reads
 * it.
 */
public abstract class FloatBase extends AbstractType
{
    protected FloatBase(DRDASession session)
    {
        // The code, SQL type 457 and LONG VARCHAR identity are fixed for every instance.
        super(session, (short) 0x35, 457, "LONG VARCHAR", Types.LONGVARCHAR);
    }
}
