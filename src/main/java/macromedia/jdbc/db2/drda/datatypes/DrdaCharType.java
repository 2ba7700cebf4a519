package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.CharacterDataValue;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2StringData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/** Type for fixed character data */
public final class DrdaCharType extends DrdaCharBase 
{
    static private String revisionTag = "$Revision: #3 $";

    public DrdaCharType(DRDASession session){
        super(session);
        
    	dataTypeCount++;
        columnCount++;

    	supported = true;
    }

    /////////////////////////////////////////////////////////////
    //
    // STRUCTURE-SPECIFIC OVERRIDABLE BEHAVIOR
    //
    /////////////////////////////////////////////////////////////

    /** Picks the type to use for bit data or for the given code page */
    @Override
    public final DataTypeUtil resolveType( boolean isBitData, int fieldLength, int codePage )
    {
        // Bit data is checked first, so it overrides any code page.
        if ( isBitData ) { return session.getType( 41 ); }
        else
        {
            // Code pages 1208, 1386 and 943 all choose type 63, and 1200 chooses type 57. Any
            // other code page keeps this type.
            if ( (codePage == 1208) || (codePage == 1386) ) { return session.getType( 63 ); }
            else if ( codePage == 1200 ) { return session.getType( 57 ); }
            else if ( (codePage == 943) || (codePage == 1386) ) { return session.getType( 63 ); }
            else { return this; }
        }
    }
    
    /////////////////////////////////////////////////////////////
	//
	// FACTORY METHODS
	//
	/////////////////////////////////////////////////////////////

    /** Create a data value of the correct subtype for us */
    @Override
    public final ColumnData createValue( DRDAContext context )
    {
        // The value is sized to the context's length.
        if ((typeCode & 1) != 0) return new CharacterDataValue(session.connection.sqlConnection, context.length);
        return new DB2StringData( session.connection.sqlConnection, context.length );
    }
}
