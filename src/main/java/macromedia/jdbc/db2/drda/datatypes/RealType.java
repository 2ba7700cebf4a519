package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.IndicatorDataValue;
import macromedia.jdbc.db2.data.DB2DataReal;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

//The type definition
public final class RealType extends RealBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public RealType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Resolve this type based on bit data and CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data resolves to type 43, as in BigDecimalType.
        if (bitData)
            return session.getType(43);
        // CCSID 1200 resolves to type 59, and 1208 or 1386 resolves to type 65. Other CCSIDs keep
        // this type.
        switch(ccsid) {
            case 1200:
            return session.getType(59);
            case 1208:
            return session.getType(65);
            case 1386:
            return session.getType(65);
        }
        return this;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        if ((typeCode & 1) != 0) return new IndicatorDataValue(session.connection.sqlConnection);
        return new DB2DataReal(session.connection.sqlConnection);
    }
}
