package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.HexStringData;
import macromedia.jdbc.db2.data.StreamDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

public final class StreamType  extends StreamBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public StreamType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

     // Resolve the value into another value type based on the width
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // A width of 8 resolves to type 11. Other widths stay as a stream.
        if (width == 8)
            return session.getType(11);
        return this;
    }

    // Public instance of method to create new value.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        if ((typeCode & 1) == 0) return new HexStringData(session.connection.sqlConnection);
        // Stream values take only the connection. No length is passed.
        return new StreamDataValue(session.connection.sqlConnection);
    }
}
