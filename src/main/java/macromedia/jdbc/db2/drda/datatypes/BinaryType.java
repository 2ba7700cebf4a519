package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ByteArrayDataValue;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

// The type definition
public final class BinaryType extends BytesType {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public BinaryType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext dc) {
        // Byte array values also receive the session, unlike the plain offset values used
        // elsewhere.
        return new ByteArrayDataValue(((ConnectionContext) session.connection).sqlConnection,
                                session);
    }
}
