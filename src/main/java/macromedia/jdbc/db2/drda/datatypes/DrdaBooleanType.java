package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.SessionDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/**
 * Boolean type.
 *
 */
public class DrdaBooleanType extends DrdaBooleanBase
{
    static private String revisionTag = "$Revision: #2 $";
    
    /**
     * Instances are always nullable.
     */
    public DrdaBooleanType(DRDASession session){
        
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
    
    /** Create a data value of the correct subtype for us */
    @Override
    public final ColumnData createValue( DRDAContext context )
    {
        // Ignores the context and builds a session value bound to this type's session.
        return new SessionDataValue( ((ConnectionContext) session.connection).sqlConnection, session );
    }

}
