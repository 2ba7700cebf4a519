package macromedia.jdbc.db2.drda.datatypes;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.IndexedDataValue;
import macromedia.jdbc.db2.data.DB2DataBigInt;
import macromedia.jdbc.db2.data.DB2DataDecimal;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Bigint (8 byte) type.
 *
 */
public class DrdaBigintType extends AbstractType
{
    static private String revisionTag = "$Revision: #1 $";
    
    public DrdaBigintType(DRDASession session){
        
        super(session, (short)22, 492, "BIGINT", Types.BIGINT );
        
    	length = 8;
    	displaySize = 8;
    }

	/**
	 * Sets the DRDAContext values to the correct values for a BIGINT type.
	 */
	@Override
	public final void setColumnDescriptor( DRDAContext context, int length, int dataLength,
		   int displaySize, long scale )
	{
		// Ignores its arguments, so every BIGINT gets these same fixed values.
		context.displayWidth = 19;
		context.columnIndex = 20;
		context.length = 8;
		context.cursorType = 0;
		context.scale = 0;
	}
    
    /////////////////////////////////////////////////////////////
	//
	// FACTORY METHODS
	//
	/////////////////////////////////////////////////////////////

    /** Create a data value of the correct subtype for us */
    @Override
    public ColumnData createValue( DRDAContext context )
    {
        // A nullable column reads its null indicator in its holder.
        if ((typeCode & 1) != 0) return new IndexedDataValue(session.connection.sqlConnection, 56);
        return new DB2DataBigInt( session.connection.sqlConnection );
    }

    /////////////////////////////////////////////////////////////
    //
    // STRUCTURE-SPECIFIC OVERRIDABLE BEHAVIOR
    //
    /////////////////////////////////////////////////////////////

	/** Read a BigintType into a boolean */
	@Override
	public final boolean readBoolean( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{ return ( column.readLong() != 0 ); }

    /** Write something to an BigintType */
    @Override
    public final void writeBoolean
        ( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, boolean data )
            throws DB2Exception, SQLException
    { writeLong( out, parameter, context, (data ? 1 : 0) ); }

 	/** Read a BigintType into a byte */
	@Override
	public final byte readByte( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{
		// A value outside the byte range is refused rather than cut to its low 8 bits.
		long value = column.readLong();
		if (value != (byte) value)
		    throw session.exceptions.createException(6104, String.valueOf(value));
        return (byte) value;
     }

    /** Write something to an BigintType */
    @Override
    public final void writeByte( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, byte data )
        throws DB2Exception, SQLException
    { writeLong( out, parameter, context, data ); }

 	/** Read a BigintType into a short */
	@Override
	public final short readShort( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{
		// A value outside the short range is refused rather than cut to its low 16 bits.
		long value = column.readLong();
		if (value != (short) value)
		    throw session.exceptions.createException(6104, String.valueOf(value));
        return (short) value;
     }

    /** Write something to an BigintType */
    @Override
    public final void writeShort( DRDAReader out,  DRDAParameterInfo parameter, DRDAContext context, short data )
        throws DB2Exception, SQLException
    { writeLong( out, parameter, context, data ); }

 	/** Read a BigintType into an int */
	@Override
	public final int readInt( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{
		// A value outside the int range is refused rather than cut to its low 32 bits.
		long value = column.readLong();
		if (value != (int) value)
		    throw session.exceptions.createException(6104, String.valueOf(value));
        return (int) value;
     }

    /** Write something to an BigintType */
    @Override
    public final void writeInt( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, int data )
        throws DB2Exception, SQLException
    { writeLong( out, parameter, context, data ); }

 	/** Read a BigintType into a long */
	@Override
	public final long readLong( DRDAColumnInfo column, DRDAContext context ) throws DB2Exception, SQLException
	{ return column.readLong(); }

    /** Write something to an BigintType */
    @Override
    public final void writeLong( DRDAReader out, DRDAParameterInfo parameter,  DRDAContext context, long data )
        throws DB2Exception, SQLException
    { parameter.writeLong(data); }

 	/** Read a BigintType into a float */
	@Override
	public final float readFloat( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{
		// Widening to float can round: values above 2^24 may lose their low digits.
		long value = column.readLong();
        return value;
    }

    /** Write something to an BigintType */
    @Override
    public final void writeFloat( DRDAReader out,  DRDAParameterInfo parameter, DRDAContext context, float data )
        throws SQLException, DB2Exception
    {
        // Long.MAX_VALUE converts to 2^63 as a float, so exactly 2^63 passes and the cast clamps
        // it to Long.MAX_VALUE. A NaN is refused.
        if (
			Float.isNaN(data) ||
			(data < Long.MIN_VALUE ) ||
			(data > Long.MAX_VALUE )
			)
        {
	    throw session.exceptions.createException(6104, String.valueOf(data));         }

        writeLong( out, parameter, context, (long) data );
    }

 	/** Read a BigintType into a double */
	@Override
	public final double readDouble( DRDAColumnInfo column, DRDAContext context ) throws DB2Exception, SQLException
	{ return column.readLong(); }

    /** Write something to an BigintType */
    @Override
    public final void writeDouble( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, double data )
        throws DB2Exception, SQLException
    {
        // Same bounds as writeFloat, and a NaN is refused.
        if (
			Double.isNaN(data) ||
			(data < Long.MIN_VALUE ) ||
			(data > Long.MAX_VALUE )
			)
        {
	    throw session.exceptions.createException(6104, String.valueOf(data));         }

        writeLong( out, parameter, context, (long) data );
    }

 	/** Read a BigintType into a BigDecimal */
	@Override
	public final BigDecimal readBigDecimal( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{ return new BigDecimal( column.readLong() ); }

    /** Write something to an BigintType */
    @Override
    public final void writeBigDecimal( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, BigDecimal data )
        throws SQLException, DB2Exception
    {
        // Values are bounded by the long range. Inside it, longValue drops any fraction, so 12.9
        // is written as 12.
        if (
        	(data.compareTo( DB2DataDecimal.maxLong )  > 0 ) ||
        	(data.compareTo( DB2DataDecimal.minLong ) < 0 )
        	)
        {
	    throw session.exceptions.createException(6104, String.valueOf(data));         }

        writeLong( out, parameter, context, data.longValue() );
    }

 	/** Read a BigintType into a String */
	@Override
	public final String readString( DRDAColumnInfo column, DRDAContext context ) throws SQLException, DB2Exception
	{ return Long.toString( column.readLong() ); }

    /** Write something to an BigintType */
    @Override
    public final void writeString( DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, String data )
        throws SQLException, DB2Exception
	{
		try {
	        // parseLong rejects fractions, surrounding spaces and out-of-range text such as "12.5"
	        // or " 7". Each of these becomes a conversion error.
	        long value = Long.parseLong( data );
	        writeLong( out, parameter, context, value );
		} catch (NumberFormatException nfe)
		{
			throw unsupportedConversion("String", typeName);
		}
    }

}
