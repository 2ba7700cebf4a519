/*
 * Creates byte holders for this type, each sized by context.length: ByteArrayDataValue when
 * typeCode is odd and DB2BinaryData when it is even. The holder classes match BinaryType's.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ByteArrayDataValue;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2BinaryData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class BitType  extends BitBase {

    private static String revision = "$Revision: #1 $";

    //public constructor
    public BitType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // The context must already hold the column length.
        if ((typeCode & 1) != 0) return new ByteArrayDataValue(session.connection.sqlConnection, context.length);
        return new DB2BinaryData(session.connection.sqlConnection, context.length);
    }
}
