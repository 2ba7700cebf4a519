/*
 * Supplies the holder for boolean columns and parameters. After the base setup, the constructor
 * increments the inherited count and index and marks the type nullable. toDataValue always returns
 * a session-backed value, whatever the context holds.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.DB2Data;
import macromedia.jdbc.db2.data.DB2DataSessionValue;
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
    
    public DrdaBooleanType(DRDASession session){
        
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
    
    /** Create a data value of the correct subtype for us */
    @Override
    public final DB2Data toDataValue( DRDAContext context )
    {
        // The owner's connection context must be a ConnectionContext, or this cast throws
        // ClassCastException.
        return new DB2DataSessionValue( ((ConnectionContext) owner.connectionContext).connection, owner );
    }

}
