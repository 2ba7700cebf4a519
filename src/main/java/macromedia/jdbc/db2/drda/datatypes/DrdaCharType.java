package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.DB2Data;
import macromedia.jdbc.db2.data.OffsetDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/** Type for fixed character data */
public final class DrdaCharType extends DrdaCharBase 
{
    static private String revisionTag = "$Revision: #3 $";

    public DrdaCharType(DRDASession session){
        super(session);
        
    	count++;
        index++;

    	nullable = true;
    }

    /////////////////////////////////////////////////////////////
    //
    // STRUCTURE-SPECIFIC OVERRIDABLE BEHAVIOR
    //
    /////////////////////////////////////////////////////////////

    /** Picks the type to use for bit data or for the given code page */
    @Override
    public final DataTypeUtil withCodePage( boolean isBitData, int fieldLength, int codePage )
    {
        // Bit data is checked first, so it overrides any code page.
        if ( isBitData ) { return owner.getDataType( 41 ); }
        else
        {
            // Code pages 1208, 1386 and 943 all choose type 63, and 1200 chooses type 57. Any
            // other code page keeps this type.
            if ( (codePage == 1208) || (codePage == 1386) ) { return owner.getDataType( 63 ); }
            else if ( codePage == 1200 ) { return owner.getDataType( 57 ); }
            else if ( (codePage == 943) || (codePage == 1386) ) { return owner.getDataType( 63 ); }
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
    public final DB2Data toDataValue( DRDAContext context )
    {
        // The value is built with the context's concurrency.
        return new OffsetDataValue( ((ConnectionContext) owner.connectionContext).connection, context.concurrency );
    }
}
