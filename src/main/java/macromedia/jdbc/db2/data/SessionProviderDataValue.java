/*
 * Session- and provider-bound ShortDataHolder that adds a null check before each read and a copy
 * method that passes pending data along. readNullFlag stores the flag from the column description
 * in the BaseData isNull field. Both read methods call it first. A null parameter marks the
 * context's null indicators at this holder's index. copy either resets and reuses this holder or
 * builds a reset copy that takes over pendingData.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DataProvider;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;

public class SessionProviderDataValue
extends ShortDataHolder
implements ValueSource {

    public SessionProviderDataValue(BaseConnection connection, DRDASession session, DataProvider provider) {
        super(connection, session, provider);
    }

    @Override
    public final CopyableData copy() {
        // With reusable set, resetState is applied and this same holder is returned, so no new
        // object is made.
        if (reusable) {
            resetState();
            return this;
        }

        SessionProviderDataValue copy = new SessionProviderDataValue(this.getConnection(), this.drda, this.provider);
        // The copy is reset first; kind and pendingData are set afterwards, so whatever resetState
        // does happens before they arrive.
        copy.resetState();
        copy.kind = this.kind;
        // the pending data moves to the copy
        copy.pendingData = this.pendingData;
        // Clearing the field here leaves the copy as the only holder of the pending data.
        this.pendingData = null;
        return copy;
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

        // The flag is refreshed for each row before it is tested.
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
            // BaseData index instead.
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
