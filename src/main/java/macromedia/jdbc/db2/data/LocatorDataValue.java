package macromedia.jdbc.db2.data;

import macromedia.db2util.CharsetConverter;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * A double-byte character large object (DBCLOB): held as CharacterData holds a CLOB, its
 * characters read and written in UTF-16 by its type, LongVarCharType.
 */
public class LocatorDataValue extends CharacterData
{
    public LocatorDataValue(BaseConnection connection, DRDASession session, CharsetConverter charset)
    {
        // Passes the connection, session and converter straight to CharacterData and adds no
        // behaviour of its own.
        super(connection, session, charset);
    }
}
