/*
 * Session-bound BlobData holder that adds a null check before each read and a duplicate method for
 * reuse. readNullFlag takes the flag from the column description and stores it in the inherited
 * isNull field. Both read methods test it before calling BlobData. A null parameter is marked null
 * in the query descriptor instead. duplicate either resets and returns this same holder when fresh
 * is set, or builds a reset copy on the same session.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class SessionDataValue
extends BlobData
implements ValueSource {

    public SessionDataValue(BaseConnection connection, DRDASession session) {
        super(connection, session);
    }

    @Override
    public final CopyableData duplicate() {
        // When fresh is set, the caller gets this same object back after reset, so no allocation
        // happens.
        if (fresh) {
            reset();
            return this;
        }

        // The copy shares the connection and DRDA session; reset is called on it before kind is
        // copied, so kind survives the reset, while this holder is left as it was.
        SessionDataValue copy = new SessionDataValue(this.getConnection(), this.drda);
        copy.reset();
        copy.kind = this.kind;
        return copy;
    }

    /**
     * Determines the null flag for the column from the supplied column info.
     * Flag value is stored internally and returned.
     *
     */
    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         // Uses only the column info, so the reader stays where it is.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // Checked first on each row, so a flag left from the previous row is replaced before the
        // branch.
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
            // A null parameter carries no data; the descriptor records null under this holder's
            // type.
            context.queryDescriptor.setNull(type);
        }
        else {
            super.readParameterData(reader, columnInfo, context);
        }
    }

    private static String revision = "$Revision: #1 $";

    @Override
    public final void setNull(boolean isNull) throws SQLException {
        this.isNull = isNull;
    }

}
