package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.TimeData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

public final class TimeType extends TimeBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public TimeType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

     // Resolve the value into another value type based on bit data
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data resolves to type 17. Otherwise the type is unchanged.
        if (bitData)
            return session.getType(17);
        return this;
    }

    // Public method to create new instance.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        return new TimeData(session.connection.sqlConnection);
    }
}
