/*
 * Wraps the inherited DB2DataBigInt reads with a null flag taken from the column description.
 * readNullFlag stores the flag in the inherited isNull field. readRowData and readParameterData
 * call it before reading. Only non-null values reach the superclass. A null parameter is marked in
 * the query descriptor under this holder's type instead. setNull writes the same field, and that
 * value lasts until the next read.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class IndexedDataValue
extends DB2DataBigInt
implements ValueAccessor {

    public IndexedDataValue(BaseConnection connection, int sqlType) {
        // The SQL type code is passed to DB2DataBigInt unchanged.
        super(connection, sqlType);
    }

    /**
     * Determines the null flag for the column from the supplied column info.
     * Flag value is stored internally and returned.
     *
     */
    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         // The flag comes from the column info only, so the reader keeps its position.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The flag is replaced on every row before it is tested, so no stale null skips a present
        // value.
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
            // A null parameter carries no bytes, so only the descriptor is told it is null for
            // this type.
            context.queryDescriptor.setNull(this.type);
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
