/*
 * Adds null handling in front of the inherited DB2BinaryData reads. Both read methods first call
 * readNullFlag, which takes the flag from the column description and stores it in the inherited
 * isNull field. Only a non-null value goes on to the superclass. A null parameter is recorded in
 * the query descriptor instead. setNull writes the same field, and the next readNullFlag call
 * replaces whatever it set.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class ByteArrayDataValue
extends DB2BinaryData
implements ValueAccessor {

    public ByteArrayDataValue(BaseConnection connection, int length) {
        super(connection, length);
    }

    /**
     * Determines the null flag for the column from the supplied column info.
     * Flag value is stored internally and returned.
     *
     */
    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         // The flag is derived from the column info alone, so no bytes are taken from the reader
         // at this point.
         isNull = DataTypeUtil.readNullFlag(columnInfo);
         return isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // This runs before any data is read, so a flag left over from the previous row is replaced
        // before it is tested.
        boolean isNull = readNullFlag(columnInfo, context);

        if (!isNull) {
            // Reached only for a non-null value, so the superclass never parses data for an absent
            // column.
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
            // A null parameter reads no data and marks the descriptor null under this holder's
            // inherited type.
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
