package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.CharacterData;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

// The type definition
public final class GraphicType extends  GraphicBase {

    private static String revision = "$Revision: #2 $";

    // Public constructor
    public GraphicType(DRDASession session) {
        super(session);
        dataTypeCount++;
        columnCount++;
        supported = true;
    }

    // Resolve the value into another value type based on the CCSID
    @Override
    public final DataTypeUtil resolveType(boolean bitData, int width, int ccsid) {
        // Chosen only by CCSID, with the bit-data flag ignored: 1200 resolves to type 205 and 1208
        // to type 207. Anything else stays graphic.
        switch (ccsid) {
            case 1200:
            return session.getType(205);
            case 1208:
            return session.getType(207);
        }
        return this;
    }

    // Create new instance of value
    @Override
    public final ColumnData createValue(DRDAContext context) {
        // Uses the context code table when set, and the EBCDIC table otherwise.
        if (context.codeTable != null)
            return new CharacterData(session.connection.sqlConnection,session,context.codeTable);
        return new CharacterData(session.connection.sqlConnection,session,ebcdicTable);
    }
}
