/*
 * Supplies value holders for one DRDA type and can send a column to another session type instead.
 * createValue picks the holder from the low bit of typeCode. resolveType returns
 * session.getType(n) for bit data or a listed CCSID, and this type otherwise.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DecimalData;
import macromedia.jdbc.db2.data.DecimalDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

public final class BigDecimalType extends BigDecimalBase {

    private static String revision = "$Revision: #2 $";

    //public constructor
    public BigDecimalType(DRDASession session){
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // An odd typeCode gets DecimalDataValue and an even one gets DecimalData; neither takes a
        // length, precision or scale from the context.
        if ((typeCode & 1) != 0) return new DecimalDataValue(session.connection.sqlConnection);
        return new DecimalData(session.connection.sqlConnection);
    }

    // Resolve this type based on bit data and CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Bit data resolves to type 43 first.
        if (bitData)
            return session.getType(43);
        // Bit data returned above, so only the CCSID counts here; width is never read. 1208 and
        // 1386 both map to type 65, and any unlisted CCSID keeps this type.
        switch (ccsid) {
            case 1200:
            return session.getType(59);
            case 1208:
            return session.getType(65);
            case 1386:
            return session.getType(65);
        }
        return this;
    }
}
