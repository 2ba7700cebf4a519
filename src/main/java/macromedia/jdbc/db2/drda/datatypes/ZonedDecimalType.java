package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DecimalColumnData;
import macromedia.jdbc.db2.data.NullableDecimalData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class ZonedDecimalType extends ZonedBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public ZonedDecimalType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Resolve this type based on bit data and CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data resolves to type 39 first, as in PackedDecimalType.
        if (bitData)
            return session.getType(39);
        // CCSID 1200 resolves to type 55, while 1208 and 1386 both resolve to type 61. Other
        // CCSIDs keep the zoned form.
        switch (ccsid) {
            case 1200:
            return session.getType(55);
            case 1208:
            return session.getType(61);
            case 1386:
            return session.getType(61);
        }
        return this;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // Held packed, as the type reads it.
        if ((typeCode & 1) != 0) return new NullableDecimalData(session.connection.sqlConnection, context.length, context.scale);
        return new DecimalColumnData(session.connection.sqlConnection, context.length, context.scale);
    }
}
