/*
 * Writes a decimal parameter as packed decimal bytes of the column's precision and scale, through
 * the session's decimal converter; reading keeps DataTypeUtil's defaults.
 */
package macromedia.jdbc.db2.drda.datatypes;

import java.math.BigDecimal;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of PackedDecimalType: a value is a packed decimal of the column's precision and scale.
 */
public abstract class DecimalType extends DataTypeUtil
{
    protected DecimalType(DRDASession session)
    {
        super(session);
    }

    @Override
    public void writeBigDecimal(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, BigDecimal value)
        throws DB2Exception, SQLException
    {
        // Packed decimal holds two digits a byte plus a sign nibble: precision 5 gives 5/2+1 = 3
        // bytes, and precision 6 gives 4 bytes.
        byte[] bytes = new byte[context.precision / 2 + 1];
        session.decimalConverter.toBytes(value, context.precision, context.scale, bytes, 0);
        parameter.writeBytes(bytes);
    }
}
