/*
 * Creates a LocatorDataValue holder for every column of this type. The holder converts text
 * through context.codeTable when it is set and through ebcdicTable otherwise.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.LocatorDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

public class LongVarCharType extends LongVarCharBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public LongVarCharType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Public create instance of new value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // The same class is used with or without a context table; only the table passed in
        // differs.
        if (context.codeTable != null)
            return new LocatorDataValue(session.connection.sqlConnection,session,context.codeTable);
        return new LocatorDataValue(session.connection.sqlConnection,session,ebcdicTable);
    }
}
