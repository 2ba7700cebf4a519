/*
 * Sets a session-dependent buffer size and creates every value as DB2StringData sized by
 * context.length, whatever typeCode holds.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2StringData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class FloatType extends FloatBase {

    private static String revision = "$Revision: #1 $";

    // Public constructor
    public FloatType(DRDASession session){
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
        // Legacy sessions get 32700 bytes, others 32767. The assignment runs after super(session),
        // so this value replaces any set there.
        if (this.session.isLegacy())
            bufferSize = 32700;
        else
            bufferSize = 32767;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        return new DB2StringData(session.connection.sqlConnection,context.length);
    }
}
