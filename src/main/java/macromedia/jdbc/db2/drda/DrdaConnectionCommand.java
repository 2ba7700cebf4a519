package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.DB2Reply;

/**
 * Builds the commit, rollback, reset and terminate requests for the connection.
 */
public class DrdaConnectionCommand extends DrdaStatementState
{
    static private String footprint = "$Revision: #1 $";
    
	/**
	 * The commit and rollback arrays differ only in their last byte.
	 */
	static private final byte[] commitSection = {
    (byte)0x00,(byte)0x0A,(byte)0xD0,(byte)0x01,(byte)0x00,(byte)0x01,(byte)0x00,(byte)0x04,(byte)0x20,(byte)0x0E
 	};
   	
	static private final byte[] rollbackSection = {
    (byte)0x00,(byte)0x0A,(byte)0xD0,(byte)0x01,(byte)0x00,(byte)0x01,(byte)0x00,(byte)0x04,(byte)0x20,(byte)0x0F
    };

    public DrdaConnectionCommand(DB2ImplConnection connection,
				      DRDASession session,
				      DRDAColumnInfo columnInfo,
                      	DRDAParameterInfo parameterInfo)
	{
        super(connection, session, columnInfo, parameterInfo);
	}

	/**
	 * Sends a commit (mode 1) or a rollback of the current unit of work to the server
	 * and reads the reply.
	 */
	public void endTransaction( int endTranMode )
		throws SQLException
	{

        try
        {					
			beginRequest();				
					
			// An XA connection ends its local unit of work with SYNCCTL.
			if ( super.connection.xaConnection && endTranMode == 1 )
				reset();
			else if ( super.connection.xaConnection )
				terminate();
			else
			{
				// Only mode 1 commits. Every other value sends the rollback bytes.
				if ( endTranMode == 1 ) 
					writer.writeBytes( commitSection );
				else
					writer.writeBytes( rollbackSection );
			}

			// The listener runs before the request is flushed, so it is notified even if sending
			// or receiving fails.
			super.connection.transactionListener.onEndTransaction();

			writer.flush();

            reader.receive();
        }
        catch ( Exception e )
        {
			try
			{
				// A failure while clearing is ignored, so the caught exception is the one that
				// gets rethrown.
				writer.discard();
			}
			catch( DB2Exception ignored )
			{
			}

        	if (e instanceof DB2Exception)
			{
	            throw super.connection.exceptions.convert(e);
			}
			else
			{
				throw (SQLException)e;
			}
        }
	}
	/**
	 * Appends the request with command code 3 to the output buffer.
	 */
	public void reset()
    	throws SQLException
	{
        try
        {
            // Same layout as terminate except for the command byte: 3 here, 4 there.
            int  dssOffset = 0;
            //Append the header to the output buffer and remember where it started
            dssOffset = writer.beginDss((short)1, (short)0,
                                1);
            int objectOffset = writer.beginObject((short)4181);

            //Build the data following the headers
            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(3);
            //
            writer.writeShort(8);
            writer.writeShort(6145);
            // All 32 bits are set, which is -1 as an int.
            writer.writeInt(0xffffffff);
            //
            writer.writeShort(8);
            writer.writeShort(6403);
            writer.writeInt(268435456);

            //Set the length portion of the object
            writer.endObject(objectOffset);
            //Set the length portion of the header
             writer.endDss(dssOffset);

        }
        catch ( DB2Exception e )
        {
			throw super.connection.exceptions.convert(e);
        }
	}



	/**
	 * Appends the request with command code 4 to the output buffer.
	 */
	public void terminate()
		throws SQLException
	{
        try
        {
            int  dssOffset = 0;
            //Append the header to the output buffer and remember where it started
            dssOffset = writer.beginDss((short)1, (short)0,
                                1);
            int objectOffset = writer.beginObject((short)4181);

            //Build the data following the headers
            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(4);
            //
            writer.writeShort(8);
            writer.writeShort(6145);
            writer.writeInt(0xffffffff);
            //
            writer.writeShort(8);
            writer.writeShort(6403);
            writer.writeInt(268435456);

            //Set the length portion of the object
            writer.endObject(objectOffset);
            //Set the length portion of the header
             writer.endDss(dssOffset);
        }
        catch ( DB2Exception e )
        {
			throw super.connection.exceptions.convert(e);
        }
	}
    

    @Override
    public boolean readReply(int    length,
                                    int    codePoint,
                                    DB2Reply  reply) throws SQLException
	{
	    try
	    {
    	    switch (codePoint)
        	{
        	case 8469:
        	    // Reads a single byte and stores it on columnInfo.
        	    columnInfo.setDisposition(reader.readByte());
        	    break;
            case 8716:
        	    break;
	        default:
		        return super.readReply(length, codePoint, reply);
        	}
	    }
		catch ( DB2Exception e )
		{
            throw super.connection.exceptions.convert(e);
		}

        return true;
	}

}
