/*
 * Adds a null check ahead of the inherited DecimalData reads. readNullFlag takes the flag from the
 * column description and keeps it in the inherited isNull field. Both read methods call it first,
 * and only a present value reaches DecimalData. For a null parameter, the query descriptor records
 * null under this holder's type. setNull sets the same field by hand until the next read replaces
 * it.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class DecimalDataValue
extends DecimalData
implements ValueAccessor {

    public DecimalDataValue(BaseConnection connection)  {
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
         // Uses the column info alone, so no bytes are consumed from the reader.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The flag is refreshed for this row before it is tested, so a null seen earlier does not
        // skip this value.
        boolean isNull = readNullFlag(columnInfo, context);

        if (!isNull) {
            // Decimal parsing runs only for a value that is present.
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
            // A null parameter reads no decimal bytes, and only the descriptor is marked null for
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
