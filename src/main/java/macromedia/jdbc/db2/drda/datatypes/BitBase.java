package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of BitType: a ROWID value is bit data of varying length, a 2-byte length and that many
 * bytes.
 */
public abstract class BitBase extends StringType
{
    protected BitBase(DRDASession session)
    {
        // Sets only the session; the type code and names keep their defaults.
        super(session);
    }
}
