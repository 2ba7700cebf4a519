/*
 * Creates holders for this type: ChainedDataValue when typeCode is odd and DB2DataDouble when it
 * is even. Both take only the connection, and resolution is left to DoubleBase.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.ChainedDataValue;
import macromedia.jdbc.db2.data.DB2DataDouble;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class DoubleType extends DoubleBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public DoubleType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // No context field is read, so the holder does not depend on the column length.
        if ((typeCode & 1) != 0) return new ChainedDataValue(session.connection.sqlConnection);
        return new DB2DataDouble(session.connection.sqlConnection);
    }
}
