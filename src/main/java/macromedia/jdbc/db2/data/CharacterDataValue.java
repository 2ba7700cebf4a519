/*
 * Wraps DB2StringData reads with a null test driven by the column description. Each read method
 * first calls readNullFlag, which stores the flag in the inherited isNull field. A null row value
 * leaves the holder without calling the superclass. A null parameter is reported to the query
 * descriptor by type. Only present values are read by DB2StringData. setNull writes the same flag,
 * and the next read replaces it.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class CharacterDataValue
extends DB2StringData
implements ValueAccessor {

    public CharacterDataValue(BaseConnection connection, int length) {
        // The length is passed to DB2StringData unchanged.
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
         isNull = DataTypeUtil.readNullFlag(columnInfo);
         return isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The stored flag is overwritten for this row before use, so state from a previous row
        // does not carry over.
        boolean isNull = readNullFlag(columnInfo, context);

        if (!isNull) {
            // Superclass parsing happens only for a non-null string.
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
            // For a null parameter no data is read, and the descriptor records null for the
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
