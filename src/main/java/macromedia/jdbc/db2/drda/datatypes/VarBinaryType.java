package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2BinaryData;
import macromedia.jdbc.db2.data.NullableBinaryData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class VarBinaryType extends BinaryBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public VarBinaryType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // Bit data is not converted, so no code table is needed. Values are sized to the column
        // length.
        if ((typeCode & 1) != 0) return new NullableBinaryData(session.connection.sqlConnection, context.length);
        return new DB2BinaryData(session.connection.sqlConnection,context.length);
    }
}
