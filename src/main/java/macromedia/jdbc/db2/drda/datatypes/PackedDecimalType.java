package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2DataDecimal;
import macromedia.jdbc.db2.data.ScaledDecimalDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class PackedDecimalType extends DecimalType {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public PackedDecimalType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create and return new instance of this type.
    @Override
    public final ColumnData createValue(DRDAContext context) {
        if ((typeCode & 1) != 0) return new ScaledDecimalDataValue(session.connection.sqlConnection, context.precision, context.scale);
        return new DB2DataDecimal(session.connection.sqlConnection,context.precision,context.scale);
    }

    // Resolve this type based on bit data and CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data resolves to type 39, ahead of any CCSID check.
        if (bitData)
            return session.getType(39);
        // CCSID 1200 or 1386 resolves to type 55. Any other CCSID keeps the packed form.
        if (ccsid == 1200 || ccsid == 1386)
            return session.getType(55);

        return this;
    }
}
