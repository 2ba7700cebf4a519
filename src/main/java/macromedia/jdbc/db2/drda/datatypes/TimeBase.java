package macromedia.jdbc.db2.drda.datatypes;

import java.sql.Types;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of TimeType: a TIME value is 8 characters, hh:mm:ss or hh.mm.ss.
 */
public abstract class TimeBase extends DataTypeUtil
{
    /**
     * Unlike the other bases, this one fixes its type code, name and java.sql.Types.TIME itself.
     */
    protected TimeBase(DRDASession session)
    {
        // The nullable type code: the value holder reads and writes the characters as they are.
        super(session, (short) 0x23, 389, "TIME", Types.TIME);
    }
}
