package macromedia.jdbc.db2;

import macromedia.jdbc.db2.drda.DRDAReader;

/**
 * A result set of a server whose result sets are of its own variant (the session's server
 * information names it).
 */
public class DrdaVariantResultSet extends DrdaResultSet
{
    public DrdaVariantResultSet(DRDAReader info, DB2ImplConnection connection)
    {
        // Adds nothing to DrdaResultSet, so rows are read and held exactly as there.
        super(info, connection);
    }
}
