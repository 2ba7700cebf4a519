package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2BinaryData;
import macromedia.jdbc.db2.data.SessionDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/** Type for fixed binary data */
public final class DrdaBinaryType extends DrdaBinaryBase
{
    static private String revisionTag = "$Revision: #2 $";
    
    public DrdaBinaryType(DRDASession session){
        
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
        // A BLOB type always gets a session value, whether or not a bind converter is set.
        if ( jdbcType == java.sql.Types.BLOB ) { return new SessionDataValue( ((ConnectionContext) session.connection).sqlConnection, session ); }
        else
        {
            // Bit data is held as it is, with or without a converter on the context.
            if ( context.codeTable != null )
            {
                return new DB2BinaryData( ((ConnectionContext) session.connection).sqlConnection, context.length );
            }
            else
            {
                return new DB2BinaryData( ((ConnectionContext) session.connection).sqlConnection, context.length );
            }
        }
    }
}
