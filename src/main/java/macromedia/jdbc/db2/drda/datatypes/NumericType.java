package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.IntegerDataValue;
import macromedia.jdbc.db2.data.DB2DataInteger;
import macromedia.jdbc.db2.data.DB2DataSmallInt;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class NumericType extends NumericBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public NumericType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

   // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // A 2-byte column holds a SMALLINT value, any other an INTEGER value.
        return context.length == 2 ? new DB2DataSmallInt(session.connection.sqlConnection)
            : (typeCode & 1) != 0 ? new IntegerDataValue(session.connection.sqlConnection, 55)
            : new DB2DataInteger(session.connection.sqlConnection);
    }
}
