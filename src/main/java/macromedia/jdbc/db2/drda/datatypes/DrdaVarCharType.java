package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.DB2Data;
import macromedia.jdbc.db2.data.OffsetDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/** Type for variable character data */
public final class DrdaVarCharType extends DrdaVarCharBase 
{
    static private String revisionTag = "$Revision: #1 $";

    public DrdaVarCharType(DRDASession session){
        
        super(session);
        
    	count++;
        index++;

    	nullable = true;
    }

    /////////////////////////////////////////////////////////////
	//
	// FACTORY METHODS
	//
	/////////////////////////////////////////////////////////////

    /** Create a data code of the correct subtype for us */
    @Override
    public final DB2Data toDataValue( DRDAContext context )
    {
        // Same construction as the fixed char type: connection plus the context's concurrency.
        return new OffsetDataValue( ((ConnectionContext) owner.connectionContext).connection, context.concurrency );
    }

}
