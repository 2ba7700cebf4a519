package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.CharacterDataValue;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2StringData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/** Type for variable character data */
public final class DrdaVarCharType extends DrdaVarCharBase 
{
    static private String revisionTag = "$Revision: #1 $";

    public DrdaVarCharType(DRDASession session){
        
        super(session);
        
    	dataTypeCount++;
        columnCount++;

    	supported = true;
    }

    /////////////////////////////////////////////////////////////
	//
	// FACTORY METHODS
	//
	/////////////////////////////////////////////////////////////

    /** Create a data code of the correct subtype for us */
    @Override
    public final ColumnData createValue( DRDAContext context )
    {
        // Same construction as the fixed char type: connection plus the context's length.
        if ((typeCode & 1) != 0) return new CharacterDataValue(session.connection.sqlConnection, context.length);
        return new DB2StringData( session.connection.sqlConnection, context.length );
    }

}
