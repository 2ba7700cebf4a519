package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.DB2Reply;
import macromedia.jdbcx.db2.DB2Xid;

/**
 * Builds XA requests into the session writer and collects XA replies. Each request method only
 * appends to the output buffer; none of them flushes it or reads a reply.
 */
public class DrdaXaCommand extends DrdaStatementState
{
    static private String footprint = "$Revision: #1 $";

    /**
     * Filled by readReply: a 6406 entry sizes the array and each later 6145 entry fills the next
     * slot.
     */
    public DB2Xid[] xids;
    private int xidIndex;
    public int reportedCount;

    public DrdaXaCommand(DB2ImplConnection connection,
				      DRDASession        session,
				      DRDAColumnInfo     columnInfo,
                      DRDAParameterInfo  parameterInfo)
	{
        super(connection, session, columnInfo, parameterInfo);
	}

	/**
	 * Appends one start request for the given branch. The request has the same layout as end,
	 * prepare, commit and rollback, and differs only in the command byte and the flag word.
	 */
	public void start(DB2Xid xid, int flags) throws XAException {
	    try {
	        //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss(
                                       (short)1, (short)0,
                                       1);
            //Append the object header and remember where it started
            int objectOffset = writer.beginObject((short)4181);

            //Append the command code (5 bytes)
            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(9);
            // length of structure
            writer.writeShort(xid.formattedLen+4);
            writer.writeShort(6145);
            writer.writeBytes(xid.formatted);

            // 2-byte length plus 2-byte codepoint plus the 4-byte int that follows equals 8.
            writer.writeShort(8);
            writer.writeShort(6403);
            // TMJOIN and TMRESUME send the same value. TMNOFLAGS and any other flag send 0.
            switch(flags) {
	        	case XAResource.TMJOIN:
		            writer.writeInt(XAResource.TMJOIN);
		            break;
		        case XAResource.TMNOFLAGS:
		            writer.writeInt(0);
		            break;
		        case XAResource.TMRESUME:
		            writer.writeInt(XAResource.TMJOIN);
		            break;
		        default:
		            writer.writeInt(0);
            }
            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
            writer.endDss(dssOffset);

        }	catch ( Exception e )
		{

            // The XAException keeps only the message text of the caught exception.
            throw new XAException(e.getMessage());
		}
    }

	public void end(DB2Xid xid, int flags) throws XAException {
	    try {
	        //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss(
                                       (short)1, (short)0,
                                       1);
            //Append the object header and remember where it started
            int objectOffset = writer.beginObject((short)4181);

            //Append the command code (5 bytes)
            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(11);
            // length of structure
            writer.writeShort(xid.formattedLen+4);
            writer.writeShort(6145);
            writer.writeBytes(xid.formatted);

            writer.writeShort(8);
            writer.writeShort(6403);
            // Every flag, including ones not listed, sends the same value here.
            switch(flags) {
	        	case XAResource.TMSUCCESS:
		            writer.writeInt(XAResource.TMSUCCESS);
		            break;
		        case XAResource.TMSUSPEND:
		            writer.writeInt(XAResource.TMSUCCESS);
		            break;
		        default:
		            writer.writeInt(XAResource.TMSUCCESS);
            }
            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
            writer.endDss(dssOffset);

        }	catch ( Exception e )
		{

            throw new XAException(e.getMessage());
		}
    }

    /**
     * Same layout as start, with command byte 1 and a flag word of 0.
     */
    public void prepare(DB2Xid xid) throws XAException
    {
        try
        {
            //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss( (short)1, (short)0,
                               1);
            int objectOffset = writer.beginObject((short)4181);

            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(1);

            // length of structure
            writer.writeShort(xid.formattedLen+4);
            writer.writeShort(6145);
            writer.writeBytes(xid.formatted);

            writer.writeShort(8);
            writer.writeShort(6403);
            writer.writeInt(0);


            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
            writer.endDss( dssOffset );
         }
         catch ( DB2Exception e )
         {
         	throw new XAException(e.getMessage());
         }
     }

    public void commit(DB2Xid xid, boolean onePhase) throws XAException
    {
        try
        {
            //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss( (short)1, (short)0,
                                1);
            int objectOffset = writer.beginObject((short)4181);

            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(3);
            // length of structure
            writer.writeShort(xid.formattedLen+4);
            writer.writeShort(6145);
            writer.writeBytes(xid.formatted);

            writer.writeShort(8);
            writer.writeShort(6403);
            // A one-phase commit sets the flag word. A two-phase commit sends 0.
            if (onePhase)
	            writer.writeInt(XAResource.TMONEPHASE);
	        else
	            writer.writeInt(0);

            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
             writer.endDss(dssOffset);
        }
        catch ( DB2Exception e )
        {
         throw new XAException(e.getMessage());
        }
    }

    public void rollback(DB2Xid xid) throws XAException
    {
      try
        {
            //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss( (short)1, (short)0,
                               1);
            int objectOffset = writer.beginObject((short)4181);

            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(4);
            // length of structure
            writer.writeShort(xid.formattedLen+4);
            writer.writeShort(6145);
            writer.writeBytes(xid.formatted);

            writer.writeShort(8);
            writer.writeShort(6403);
            writer.writeInt(0);

            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
             writer.endDss(dssOffset);
        }
        catch ( DB2Exception e )
        {
          throw new XAException(e.getMessage());
        }
    }

    /**
     * Has no xid or flag fields. The server's reply is read through readReply, which fills xids.
     */
    public void recover() throws XAException
    {
      try
        {
            //Append the header to the output buffer and remember where it started
            int dssOffset = writer.beginDss( (short)1, (short)0,
                                1);
            int objectOffset = writer.beginObject((short)4181);

            writer.writeShort(5);
            writer.writeShort(4487);
            writer.writeByte(12);

            //Set the length portion of the object
            writer.endObject( objectOffset );
            //Set the length portion of the header
             writer.endDss(dssOffset);
        }
        catch ( DB2Exception e )
        {
           throw new XAException(e.getMessage());
        }
    }


    @Override
    public boolean readReply(int    length,
                                    int    codePoint,
                                    DB2Reply  reply) throws SQLException
	{
	    try
		{
    	    // Returning true marks the entry as consumed here. Unknown codepoints go to the
    	    // superclass.
    	    switch (codePoint)
        	{
        	case 4680:
        	    break;
        	case 6405:
        	    break;
        	case 6404:
	            reportedCount = reader.readDdmInt();
    	        break;
        	case 6406:
        		// Must arrive before any 6145 entry, because those store into this array at
        		// xidIndex.
        		xids = new DB2Xid[reader.readDdmShort()];
        		xidIndex = 0;
            	break;
        	case 6145:
	            // Both length ints are read before either body, so the read order must match the
	            // wire order.
	            int formatId = reader.readDdmInt();
	            byte[] gtrid = new byte[reader.readDdmInt()];
	            byte[] bqual = new byte[reader.readDdmInt()];
			    reader.readBytes(gtrid, 0, gtrid.length);
			    reader.readBytes(bqual, 0, bqual.length);
			    xids[xidIndex++] = new DB2Xid(formatId, gtrid, bqual);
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
