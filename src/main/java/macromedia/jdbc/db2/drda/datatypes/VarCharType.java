package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.CharacterDataValue;
import macromedia.jdbc.db2.data.DB2StringData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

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
    public final ColumnData createValue(DRDAContext context) {
        // Values are sized to the column length.
        if ((typeCode & 1) != 0) return new CharacterDataValue(session.connection.sqlConnection, context.length);
        return new DB2StringData(session.connection.sqlConnection,context.length);
    }
}
