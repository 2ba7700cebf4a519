package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of VarBinaryType: a value is a 2-byte length and that many bytes, as for StringType.
 */
public abstract class BinaryBase extends StringType
{
    protected BinaryBase(DRDASession session)
    {
        // Sets only the session; the type code and names keep their defaults.
        super(session);
    }
}
