package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.BlobData;
import macromedia.jdbc.db2.data.SessionDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class BlobType extends LobBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public BlobType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // LOB values take the connection and the session; no code table is passed.
        if ((typeCode & 1) != 0) // nullable: the holder reads the null indicator itself
            return new SessionDataValue(session.connection.sqlConnection, session);
        return new BlobData(session.connection.sqlConnection, session);
    }
}
