package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of GraphicType: a CLOB of single-byte characters, read and written as ClobType's are.
 */
public abstract class GraphicBase extends ClobBase
{
    protected GraphicBase(DRDASession session)
    {
        // Sets only the session, through ClobBase and LobBase, which mark it as long data.
        super(session);
    }
}
