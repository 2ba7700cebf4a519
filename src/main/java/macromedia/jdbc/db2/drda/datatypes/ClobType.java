/*
 * Creates CharacterData holders that convert text through a code table: the context's table when
 * it is set, else this type's ebcdicTable. typeCode is not checked.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.CharacterData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class ClobType extends ClobBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public ClobType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // A null context.codeTable falls back to ebcdicTable, so every value gets a converter.
        if (context.codeTable != null)
            return new CharacterData(session.connection.sqlConnection,session,context.codeTable);
        return new CharacterData(session.connection.sqlConnection,session,ebcdicTable);
    }
}
