package macromedia.jdbc.db2.drda.datatypes;

import macromedia.db2util.CharsetConverter;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of LongVarCharType: a large object of double-byte characters (DBCLOB), sent as ClobType's
 * are but always in UTF-16.
 */
public abstract class LongVarCharBase extends ClobBase
{
    /**
     * Every value of this type uses the session's unicodeTable, whatever the context holds.
     */
    protected LongVarCharBase(DRDASession session)
    {
        // Only passes the session on; ClobBase does the reading and writing.
        super(session);
    }

    @Override
    protected CharsetConverter converter(DRDAContext context)
    {
        return session.unicodeTable;
    }
}
