/*
 * Builds the data holder for a fixed binary column or parameter, choosing it by this type's JDBC
 * type and by the context's bind converter. After the base setup, the constructor increments the
 * inherited count and index and marks the type nullable.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.DB2Data;
import macromedia.jdbc.db2.data.DB2DataBinary;
import macromedia.jdbc.db2.data.DB2DataSessionValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/** Type for fixed binary data */
public final class DrdaBinaryType extends DrdaBinaryBase
{
    static private String revisionTag = "$Revision: #2 $";
    
    public DrdaBinaryType(DRDASession session){
        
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
        // A BLOB JDBC type gets a session-backed value and skips any converter. The connection
        // comes from casting the owner's connection context, which must be a ConnectionContext or
        // the cast throws.
        if ( jdbcType == java.sql.Types.BLOB ) { return new DB2DataSessionValue( ((ConnectionContext) owner.connectionContext).connection, owner ); }
        else
        {
            // A converter on the context takes precedence over the type's own dataValue.
            if ( context.bindConverter != null )
            {
                return new DB2DataBinary( ((ConnectionContext) owner.connectionContext).connection, owner, context.bindConverter );
            }
            else
            {
                return new DB2DataBinary( ((ConnectionContext) owner.connectionContext).connection, owner, dataValue );
            }
        }
    }
}
