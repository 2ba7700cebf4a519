package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2BinaryData;
import macromedia.jdbc.db2.data.SessionDataValue;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConnectionContext;

/** Type for variable binary data */
public class DrdaVarBinaryType extends DrdaVarBinaryBase 
{
    static private String revisionTag = "$Revision: #2 $";
    
    public DrdaVarBinaryType(DRDASession session){
        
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
    
    /**
     * Create a data value of the correct subtype for us
     */
    @Override
    public final ColumnData createValue( DRDAContext context )
    {
        // Decided by the connection-wide long binary setting, not by this type's jdbcType.
        if ( ((ConnectionContext) session.connection).longBinaryType == java.sql.Types.BLOB ) 
        { return new SessionDataValue( ((ConnectionContext) session.connection).sqlConnection, session ); }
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
