/*
 * Handles one date type. resolveType sends a column of width 4 to session type 13 and keeps this
 * type for any other width. createValue picks DateDataValue when typeCode is odd and DateData when
 * it is even.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DateDataValue;
import macromedia.jdbc.db2.data.DateData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

public final class DateType extends DateBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public DateType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Resolve this type based on actual sizes.
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Only width counts; bit data and CCSID are ignored. Example: width 4 gives getType(13),
        // width 10 keeps this type.
        if (width == 4) return session.getType(13);
        return this;
    }

    // Public instance of actual create method.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        if ((typeCode & 1) != 0) return new DateDataValue(session.connection.sqlConnection);
        return new DateData(session.connection.sqlConnection);
    }
}
