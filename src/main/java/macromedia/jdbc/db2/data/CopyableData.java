package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaOutputStream;
import macromedia.db2util.LobBuffer;
import macromedia.db2util.DrdaLocator;
import macromedia.jdbc.db2.drda.CursorHandle;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;

/**
 * This interface allows CopyableData objects to interact with the
 * CursorHandle in a standard way.  This interface extends the ColumnData
 * interface.
 */

public interface CopyableData extends ColumnData
{
    /**
     * Sets whether this data value is nullable.
     *
     * @param nullable  If true, this data value is nullable. Otherwise, the
     *			data value is non-nullable.
     */
    public void setNullable(boolean nullable);

    /**
     * Returns the flag set by setNullable.
     */
    public boolean  isNullable();

    /**
     * Returns the data in the object as a Java long
     *
     * @return a long representation of the data
     *
     */
    public long     getLong();
    
    /**
     * Stores the Java long into this object
     *
     * @param value the long value to store
     *
     */
    public void     setLong(long value);

    /**
     * Returns the data in the object as a single byte
     *
     * @return a byte representation of the data
     *
     */
    public byte getByte();

    /**
     * Stores a single byte of data into this item
     *
     * @param value the byte to be stored.
     *
     */
    public void setByte(byte value);

    /**
     * Returns the data in the object inside a Java byte array
     *
     * @return a byte array representation of the data
     *
     */
    public byte[]   getBytes();

    /**
     * Stores the Java byte array into this object
     *
     * @param value the array of bytes to be stored
     *
     */
    public void     setBytes(byte[] value);

    /**
     * Returns a duplicate of the current object.
     *
     * @return a duplicate of the current object.
     *
     */
    public CopyableData duplicate();

    /** 
     * Loads the CopyableData from the provided CursorHandle buffer
     *
     * @param row the CursorHandle buffer currently being inititialized
     *
     * @throws SQLException - If an error occurs moving the data from the
     *                        CursorHandle buffer.
     */
    public void loadFrom(CursorHandle row) throws SQLException;

    /**
     * Marks the stream flag so the instance knows that this is a streamed type
     *
     * @param streamed true when this instance is acting as a stream source.
     *                 otherwise false.
     */
    public void setStreamed(boolean streamed);

    /**
     * Returns the binary stream buffer of this value.
     */
    public DrdaDataBuffer getStream() throws SQLException;

    /**
     * Sets the binary stream buffer of this value.
     *
     * @param buffer the stream buffer to store
     */
    public void setStream(DrdaDataBuffer buffer) throws SQLException;

    /**
     * Returns the character stream buffer of this value.
     */
    public LobBuffer getCharStream() throws SQLException;

    /**
     * Sets the character stream buffer of this value.
     *
     * @param charStream the character stream buffer to store
     */
    public void setCharStream(LobBuffer charStream) throws SQLException;

	/**
	 * The chunk type and size are passed in explicitly rather than read from context.
	 * Implementations may raise either a DB2Exception or an SQLException.
	 */
	public void readFieldData(DRDAReader in, DRDAParameterInfo param, DRDAContext context, short chunkType, int chunkSize) throws SQLException, DB2Exception;

	/**
	 * The position is a long, while the offset, maxLen and return value are ints, so the value
	 * can be longer than what a single call returns.
	 */
	public int readChars(long position, char[] buf, int offset, int maxLen) throws DB2Exception, SQLException;
	/**
	 * This is the byte counterpart of readChars, with the same long position and int offset, maxLen
	 * and return value.
	 */
	public int readBytes(long position, byte[] buf, int offset, int maxLen) throws DB2Exception, SQLException;
	/**
	 * Copies at most maxLength bytes into buf from offset on; reset starts again from the first
	 * byte or character.
	 */
	public int writeStream(DrdaOutputStream out, byte[] buf, int offset, int maxLength, boolean reset) throws DB2Exception, SQLException;
	/**
	 * It declares no checked exceptions, so implementations cannot throw SQLException or
	 * DB2Exception from it.
	 */
	void reset();

	/**
	 * It declares no checked exceptions; implementations cannot report a failure through
	 * SQLException here.
	 */
	public DrdaLocator getLocator();
	
}
