package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.NullableDecimalData;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/** Type for long variable character data */
public final class DrdaLongVarCharType extends DrdaLongVarCharBase 
{
    static private String revisionTag = "$Revision: #1 $";

    public DrdaLongVarCharType(DRDASession session){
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

	/** Keeps this type for bit data and for any code page */
	@Override
	public final DataTypeUtil resolveType( boolean isBitData, int fieldLength, int codePage )
	{
		// Unlike the fixed char type, neither bit data nor the code page switches to another type.
		return this;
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
        // Built from the context's length and scale.
        return new NullableDecimalData( session.connection.sqlConnection, context.length, context.scale );
    }

}
