/*
 * Puts a null check in front of the inherited DB2DataReal reads. readNullFlag takes the flag from
 * the column description and stores it in the inherited isNull field. Both read methods call it
 * first. A null row is left unread. A null parameter is marked null in the query descriptor by
 * type. Present values are handed to DB2DataReal. setNull writes the same field until the next
 * read replaces it.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class IndicatorDataValue
extends DB2DataReal
implements ValueAccessor {

    public IndicatorDataValue(BaseConnection connection) {
        super(connection);
    }

    /**
     * Determines the null flag for the column from the supplied column info.
     * Flag value is stored internally and returned.
     *
     */
    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         // Decided by the column info alone, so nothing is consumed from the reader here.
         isNull = DataTypeUtil.readNullFlag(columnInfo);
         return isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // Evaluated first for each row so that a flag left by the previous row is replaced before
        // use.
        boolean isNull = readNullFlag(columnInfo, context);

        if (!isNull) {
            // Superclass parsing happens only for a present value.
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
            // No data is read for a null parameter; the descriptor records null under this
            // holder's inherited type.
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
