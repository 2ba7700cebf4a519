/*
 * Adds null handling ahead of the inherited DB2DataInteger reads. readNullFlag derives the flag
 * from the column description and keeps it in the inherited isNull field. readRowData and
 * readParameterData consult it before doing anything else. A null value is not read. For a
 * parameter, the query descriptor is marked null by type instead. setNull sets the same field
 * directly, and the next read overwrites it.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class IntegerDataValue
extends DB2DataInteger
implements ValueAccessor {

    public IntegerDataValue(BaseConnection connection, int sqlType) {
        // The SQL type code is handed to DB2DataInteger unchanged.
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
         // Uses only the column info, so the reader position is unchanged.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The flag is refreshed here for each row, so a null from an earlier row cannot suppress
        // this read.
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
            // A null parameter reads nothing, and the descriptor is marked null for this holder's
            // type.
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
