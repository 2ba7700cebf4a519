package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.FixedWidthDataValue;
import macromedia.jdbc.db2.data.OffsetDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

// The type definition
public final class VarCharType extends StringType {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public VarCharType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext dc) {
        // Without an ASCII table, values use fixed-width storage. Otherwise they use offset
        // storage. Both are sized to the column length.
        if (asciiTable == null)
           return new FixedWidthDataValue(((ConnectionContext) session.connection).sqlConnection,dc.length);
        return new OffsetDataValue(((ConnectionContext) session.connection).sqlConnection,dc.length);
    }
}
