package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.CharacterDataValue;
import macromedia.jdbc.db2.data.DB2StringData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class FixedCharType extends CharType {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public FixedCharType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // Value sized to the column length from the descriptor.
        if ((typeCode & 1) != 0) return new CharacterDataValue(session.connection.sqlConnection, context.length);
        return new DB2StringData(session.connection.sqlConnection,context.length);
    }

    // Resolve this type based on bit data and CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data columns resolve to type 41.
        if (bitData)
            return session.getType(41);
        // CCSID 1200 or 1386 resolves to type 57. Any other CCSID keeps this fixed-character type.
        if (ccsid == 1200 || ccsid == 1386)
            return session.getType(57);

        return this;
    }
}
