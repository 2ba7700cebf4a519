/*
 * Puts a null check in front of the DB2DataDouble reads. readNullFlag stores the flag taken from
 * the column description in the inherited isNull field. readRowData and readParameterData call it
 * first and hand control to the superclass only when the value is present. For a null parameter,
 * the query descriptor is marked null under this holder's type. setNull sets the same field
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

public class ChainedDataValue
extends DB2DataDouble
implements ValueAccessor {

    public ChainedDataValue(BaseConnection connection) {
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
         // The column info alone decides the flag, and the reader is not consulted, so nothing is
         // consumed.
         isNull = DataTypeUtil.readNullFlag(columnInfo);
         return isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The flag is refreshed here for every row before it is tested, so a null from an earlier
        // row cannot suppress this read.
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
            // A null parameter carries no bytes to read, so only the descriptor is told the value
            // is null for this type.
            context.queryDescriptor.setNull(this.type);
        }
        else {
            super.readParameterData(reader, columnInfo, context);
        }
    }

    private static String revision = "$Revision: #1 $";

    @Override
    public final void setNull(boolean isNull) throws SQLException {
        // The flag is set directly, without column info, and stays only until the next
        // readNullFlag call.
        this.isNull = isNull;
    }

}
