/*
 * Holds a DB2DataDecimal value with its precision and scale, and adds a null check ahead of each
 * read. getScaledDecimal reshapes the stored value to a requested scale by truncation.
 * readNullFlag stores the flag from the column description in the inherited isNull field. Both
 * read methods call it first and pass only present values to the superclass. A null parameter is
 * marked null in the query descriptor by type.
 */
package macromedia.jdbc.db2.data;

import java.math.BigDecimal;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.ConversionContext;

public class ScaledDecimalDataValue
extends DB2DataDecimal
implements ValueAccessor {

    public ScaledDecimalDataValue(BaseConnection connection, int precision, int scale) {
        // Precision and scale are passed to DB2DataDecimal unchanged.
        super(connection, precision, scale);
    }

    @Override
    public final BigDecimal getScaledDecimal(int scale, ConversionContext exceptions)
    throws   SQLException {

        // A null result is passed back unchanged, as the check below skips it.
        BigDecimal value = getBigDecimal(exceptions);

        if (value != null) {
            // ROUND_DOWN truncates toward zero: 12.349 at scale 2 gives 12.34 and -12.349 gives
            // -12.34, while 1.5 at scale 3 is padded to 1.500.
            value = value.setScale(scale, BigDecimal.ROUND_DOWN);
        }

        return value;
    }

    /**
     * Determines the null flag for the column from the supplied column info.
     * Flag value is stored internally and returned.
     *
     */
    public final boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context)
    throws   SQLException,
             DB2Exception {
         // The column info alone sets the flag, so no bytes are read here.
         this.isNull = DataTypeUtil.readNullFlag(columnInfo);
         return this.isNull;
    }

    @Override
    public final void readRowData(DRDAReader reader,
                                  DRDAColumnInfo columnInfo,
                                  DRDAContext context)
    throws SQLException,
           DB2Exception {

        // The flag is refreshed first so that a null from an earlier row does not skip this value.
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
            // A null parameter reads nothing, and only the descriptor is marked null for this
            // type.
            context.queryDescriptor.setNull(this.type);
        }
        else {
            super.readParameterData(reader, columnInfo, context);
        }
    }

    private static String revision = "$Revision: #4 $";

    @Override
    public final void setNull(boolean isNull) throws SQLException {
        this.isNull = isNull;
    }
}
