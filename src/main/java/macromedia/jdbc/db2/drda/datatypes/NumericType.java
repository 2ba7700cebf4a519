package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.NumericDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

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
    public final ColumnData createValue(DRDAContext dc) {
        // Numeric values are created without a length taken from the descriptor.
        return new NumericDataValue(((ConnectionContext) session.connection).sqlConnection);
    }
}
