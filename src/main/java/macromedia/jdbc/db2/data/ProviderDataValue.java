/*
 * Adds a null check in front of the inherited ByteData reads and builds copies bound to the same
 * connection and provider. readNullFlag stores the flag from the column description in the isNull
 * field declared in BaseData. Both read methods call it first. A null parameter is recorded in the
 * context's null indicators at this holder's index, not in the query descriptor. copy gives a new
 * holder rather than sharing this one.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DataProvider;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;

public class ProviderDataValue
extends ByteData
implements ValueAccessor {

    public ProviderDataValue(BaseConnection connection, DataProvider provider) {
        super(connection, provider);
    }

    /**
     * Returns a new holder bound to the same connection and provider.
     *
     * @return  CopyableData
     */
    @Override
    public final CopyableData copy() {
        // Only the connection and provider are passed on; the new holder is built by the
        // constructor, so flags and data read by this one are not copied.
        return new ProviderDataValue(((BaseData)this).connection, provider);
    }

    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         ((BaseData)this).isNull = DataTypeUtil.readNullFlag(columnInfo);
         return ((BaseData)this).isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // Runs first on every row so that a flag from the previous row is replaced before it is
        // tested.
        boolean isNull = readNullFlag(columnInfo, context);

        if (!isNull) {
            super.readRowData(reader, columnInfo, context);
        }
    }

    @Override
    public final void readParameterData(DRDAReader reader,
                                        DRDAColumnInfo columnInfo,
                                        DRDAContext context)
    throws SQLException,
           DB2Exception {

        boolean isNull = readNullFlag(columnInfo, context);

        if (isNull) {
            // A null parameter reads no data; the null indicators are marked at this holder's
            // index as held in BaseData.
            context.nullIndicators.markNull(((BaseData)this).index);
        }
        else {
            super.readParameterData(reader, columnInfo, context);
        }
    }

    private static String revision = "$Revision: #1 $";

    @Override
    public final void setNull(boolean isNull) throws SQLException {
        ((BaseData)this).isNull = isNull;
    }
}
