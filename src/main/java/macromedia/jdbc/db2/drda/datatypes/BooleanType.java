/*
 * Creates holders for this type, FlagDataValue when typeCode is odd and ValueData when it is even.
 * Neither holder is given a length.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.FlagDataValue;
import macromedia.jdbc.db2.data.ValueData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class BooleanType extends BooleanBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public BooleanType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // Only the connection is passed; nothing from the context is used.
        if ((typeCode & 1) != 0) return new FlagDataValue(session.connection.sqlConnection);
        return new ValueData(session.connection.sqlConnection);
    }
}
