/*
 * Guards the inherited DateData reads with the null flag from the column description. readNullFlag
 * stores that flag in the inherited isNull field. readRowData and readParameterData call it before
 * anything else. Present values go on to DateData. A null row is left unread, and a null parameter
 * is marked null in the query descriptor under this holder's type. setNull writes the same field,
 * and the next read overwrites it.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class DateDataValue
extends DateData
implements ValueAccessor {

    public DateDataValue(BaseConnection connection) {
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
         // The flag depends only on the column info, so the reader position does not change here.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // Checked first on every row, so a flag from the previous row is replaced before the
        // branch uses it.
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
            // A null date parameter reads nothing, and the descriptor is marked null for the
            // inherited type instead.
            context.queryDescriptor.setNull(this.type);
        }
        else {
            super.readParameterData(reader, columnInfo, context);
        }
    }

    private static String revision = "$Revision: #1 $";

    @Override
    public final void setNull(boolean isNull) throws SQLException {
        // Sets the flag directly; it lasts only until the next readNullFlag call overwrites it.
        this.isNull = isNull;
    }
}
