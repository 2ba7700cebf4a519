package macromedia.jdbc.db2;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.data.BlobData;
import macromedia.jdbc.db2.data.CopyableData;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseLocator;

/**
 * DB2 implementation of a LOB Locator.
 * <p>
 * Locators either have local content (values stored with the locator) or
 * remote content (loaded through the DRDA session on demand).
 * </p>
 * 
 */
public class DB2LobLocator extends BaseLocator implements DB2Locator
{
    // Overview:
    //
    // These fields let you determine whether the correct work is:
    // - hitting the memory buffer.
    // - hitting the internal LOB column content buffer.
    // - hitting a streamed reference via the DRDA protocol class.
    //
    // Storage type 1 is the inline buffer, type 3 is remote storage that is
    // loaded on demand.
    //
    private static String footprint = "$Revision: #2 $";

    private DB2ImplConnection connection;

    private DRDASession session;

    private DB2LobLocator parent;

    // Length taken from the connection, reported for remote storage
    private long declaredLength;

    // The data object this locator was loaded from
    private BlobData lobData;

    // Current length of the data in bytes
    private long length;

    private byte[] buffer;

    private DrdaDataBuffer storage;

    private byte storageType;

    /**
     * Build a DB2 Lob Locator.
     * 
     * @param connection
     *            The open connection to the current DB2 database
     * @param source
     *            The source DRDA Database buffer object
     */
    public DB2LobLocator(DB2ImplConnection connection, CopyableData source)
            throws SQLException
    {
        super(connection.exceptions);
        this.connection = connection;
        this.session = connection.session;
        // The declared length is copied once, when the locator is built; getSourceLength reports
        // it only for remote storage.
        declaredLength = this.connection.declaredLobLength;
        loadFrom(source);
    }
    

    /**
     * Return the declared length for remote storage, 0 otherwise.
     * 
     * @return Original length of the byte array
     */
    @Override
    public long getSourceLength()
    {
        if (storageType == 3)
        {
            return declaredLength;
        }
        return 0;
    }

    /**
     * Return the buffer for the object This is normally the inline array for
     * small entries
     * 
     * @return inline array
     */
    public byte[] getBuffer()
    {
        return buffer;
    }

    /**
     * Return the storage.
     * 
     * @return the I/O buffer that can referenced the data for streaming out
     */
    public DrdaDataBuffer getStorage()
    {
        return storage;
    }

    /**
     * Return the length of the long data.
     * 
     * @return the length of the LOB data in bytes
     */
    @Override
    public long getLength() throws SQLException
    {
        // A length of -1 with remote storage means unknown; the data is loaded so its true length
        // can be read.
        if (length == -1 && storageType == 3)
        {
            loadStorage();
            if (storage == null)
            {
                return 0;
            }
            return storage.length();
        }
        return length;
    }

    /**
     * Closes the byte array in use by this object.
     */
    @Override
    public void close() throws SQLException
    {
        // Nothing to release.
    }

    /**
     * Read a number of bytes starting at (position-1) and copying into
     * destination[targetPosition] and going until
     * destination[targetPosition+length-1].
     * 
     * @param destination
     *            Output for value from buffer
     * @param targetPosition
     *            Offset into destination
     * @param position
     *            Offset into the current buffer
     * @param length
     *            The length of the column remaining
     * @return the number of bytes actually read.
     * @throws SQLException
     */
    @Override
    public int readBytes(byte[] destination, int targetPosition,
            long position, int length) throws SQLException
    {
        if (storageType == 3 && storage==null)
        {
            // Remote data that has not been loaded is streamed straight from the data object,
            // without loading it.
            return (int) lobData.streamBytes(position,destination,targetPosition, length);
        }
        if (storageType == 1)
        {
            if (length > 0)
            {
                // Position is 1-based, so byte position-1 of the buffer is copied first.
                System.arraycopy(buffer, (int) position - 1, destination,
                        targetPosition, length);
            }
            return length;
        } else
        {
            return readFromStorage(destination, targetPosition, position,
                    length);
        }
    }
    
    public int readFromStorage(byte[] destination, int targetPosition,
            long position, int length) throws SQLException
    {
        if (storage == null)
        {
            return 0;
        }
        
        try
        {
            // The storage buffer uses 0-based offsets, while callers pass 1-based positions.
            long newPosition = position - 1; // position is 1-based
            return storage.read(newPosition, destination, targetPosition,
                    length);
        } catch (DB2Exception ex)
        {
            throw connection.exceptions.convert(ex);
        }
        
        
    }

    /**
     * Writes bytes at the given 1-based position.
     */
    @Override
    public int writeBytes(long position, byte[] bytes, int offset, int length)
            throws SQLException
    {
        if (storageType == 1)
        {
            if (buffer == null)
            {
                // The array is sized position+length, one byte more than needed, because position
                // is 1-based.
                buffer = new byte[(int) position + length];
            } else if (buffer.length < ((int) position + length))
            {
                byte[] grown = new byte[(int) position + length];
                // Only the first this.length bytes are copied; anything past them in the old array
                // is not carried over.
                System.arraycopy(buffer, 0, grown, 0, (int) this.length);
                buffer = grown;
            }
            System.arraycopy(bytes, offset, buffer, (int) position - 1, length);
            if ((position - 1 + length) > this.length)
            {
                this.length = (int) position - 1 + length;
            }

            return length;
        }

        // Retrieve the LOB from the server.
        if (storageType == 3 && storage == null)
        {
            loadStorage();

            // If storage is still null, then writes are not allowed on this
            // locator.
            if (storage == null)
            {
                String[] args = { "setString" };
                throw super.exceptions.createException(6069, args);
            }
        }
        // The end of the write must fit in an int.
        if ((length + position - 1) > Integer.MAX_VALUE)
        {
            String[] args = { String.valueOf(Integer.MAX_VALUE) };
            throw super.exceptions.createException(7078, args);
        }
        // A write may start at most one byte past the current end, so it can append but cannot
        // leave a gap.
        if ((storage != null) && (position - 1 > storage.length()))
        {
            String[] args = { String.valueOf(position),
                    String.valueOf(storage.length()) };
            throw super.exceptions.createException(7082, args);
        }
        if (storage == null)
        {
            throw super.exceptions.createException(6009);
        }

        try
        {
            // The length is read back from storage after the write, since the write may extend it.
            int written = storage.write(position - 1, bytes, offset, length);
            this.length = storage.length();
            return written;
        } catch (DB2Exception ex)
        {
            throw connection.exceptions.convert(ex);
        }

    }

    /**
     * Locators are always reported as updatable.
     */
    @Override
    public boolean isUpdatable()
    {
        return true;
    }

    /**
     * Returns the byte offset of a binary pattern inside the long data object.
     * 
     * @param pattern
     *            The bit pattern to search for
     * @param start
     *            1-based position to start the search at
     * @return -1 if the pattern is not found, otherwise the 1-based byte
     *         position
     */
    @Override
    public long indexOfPattern(byte[] pattern, long start) throws SQLException
    {
        try
        {
            if (storageType == 1)
            {
                return indexOfInBuffer(pattern, start);
            }
            if (storageType == 3 && storage==null) // retrieve the LOB from the server.
            {
                loadStorage();
            }
            return indexOfInStorage(pattern, start);
        }
        catch (Exception ex)
        {
            throw super.exceptions.convert(ex);
        }
    }

    /**
     * Finds the index of a pattern in the inline buffer.
     */
    private final long indexOfInBuffer(byte[] pattern, long start)
    {
        int current,counter,length;
        int bufferLength = (int) this.length;
        length = pattern.length;

        // start is a 1 based position so adjust
        start = start - 1;
        current = (int) start;
        counter = 0;

        while (counter < length)
        {
            if (current == bufferLength)
            {
                return -1;
            }
            // Bytes match so far; both cursors move on.
            if (pattern[counter++] == buffer[current++])
            {
                continue;
            } 
            else
            {
                // On a mismatch the search restarts one byte after the last start, scanning for
                // pattern[0]; counter 1 means that first byte has already matched.
                counter = 1;
                byte p = pattern[0];
                current = (int) start + 1;
                // look for the next occurrence of the first byte
                do
                {
                    if (current >= bufferLength)
                    {
                        return -1;
                    }
                } while (p != buffer[current++]);
                // Start now points at the matched first byte.
                start = (current - 1);
            }
        }

        // adjust to a 1 based position
        start = start + 1;

        return start;
    }
    
    /**
     * Finds the index of a pattern in the storage buffer.
     */
    private final long indexOfInStorage(byte[] pattern, long start) throws SQLException
    {
        long current,counter,length;
        // May load remote storage when the length is not yet known.
        long dataLength = getLength();
        current = start - 1;
        
        try
        {
            length = pattern.length;
            counter = 0;
            start = current;
            while (counter < length)
            {
                if (current == dataLength)
                {
                    return -1;
                }
                if (pattern[(int) counter++] == storage.byteAt(current++))
                {
                    continue;
                }
    
                counter = 0;
                byte p = pattern[0];
                counter++;
                current = start+1;
                // look for the next occurrence of the first byte
                do
                {
                    if (current == dataLength)
                    {
                        return -1;
                    }
                } while (p != storage.byteAt(current++));
                start = current-1;
            }
        } catch (Exception ex)
        {
            throw super.exceptions.convert(ex);
        }
        return (start + 1);
    }

    /**
     * truncate the blob to a given length, that is flush the rest of the data
     * 
     * @param length
     *            The new length
     */
    @Override
    public void truncate(long length) throws SQLException
    {
        if (storageType == 3 && storage==null) // retrieve the LOB from the server.
        {
            loadStorage();
        }
        // Only shrinks the cached length; a larger value leaves it unchanged, while storage still
        // gets the requested length.
        if (length < this.length)
        {
            this.length = length;
        }
        try
        {
            // For inline storage, storage may be null here, which makes this call throw
            // NullPointerException.
            // The call is therefore made for other storage only; inline data ends at the length set above.
            if (storageType != 1)
            {
                storage.truncate(length);
            }
        } catch (DB2Exception ex)
        {
            throw super.exceptions.convert(ex);
        }
    }

    /**
     * Check on whether the data is loaded and the storage structure.
     * 
     * @return True if the storage is 'loaded.
     */
    public boolean isLoaded()
    {
        // Inline data always counts as loaded; remote data counts only once a buffer exists and
        // the data object reports it can be cached.
        if (storageType != 3 ||
              (storage != null && this.lobData.isCacheable()))
        {
            return true;
        }
        return false;
    }

    /**
     * Ensure data is materialized
     * 
     * @throws SQLException
     */
    public void ensureLoaded() throws SQLException
    {
        if (!isLoaded())
        {
            loadStorage();
        }
    }

    /**
     * Load the storage 'parts'.
     * 
     * @throws SQLException
     */
    public void loadStorage() throws SQLException
    {
        lobData.materialize();
        storage = lobData.getStream();
    }

    /* ========================================= Unique Methods of this class ========================================= */

    /**
     * Returns this object as a DB2 locator.
     */
    public DB2Locator<DB2LobLocator> toLocator()
    {
        return this;
    }
    
    /**
     * Returns this locator.
     */
    public DB2LobLocator unwrap()
    {
        return this;
    }

    /**
     * Get the parent locator.
     * 
     * @return The parent (null if this is the top)
     */
    public DB2LobLocator getParent()
    {
        return parent;
    }

    /**
     * Set the parent locator.
     * 
     * @see #getParent
     * @param parent
     *            The logical parent (expected null if top)
     */
    public void setParent(DB2LobLocator parent)
    {
        this.parent = parent;
    }

    /**
     * Attach the top of this locator's parent chain to the given locator.
     * 
     * @param root
     *            The locator to attach to.
     */
    public void attachToRoot(DB2LobLocator root)
    {
        // Find the top of the parent tree to attach to
        DB2LobLocator top = this;
        // Walks up to the topmost locator, so the root is attached above the whole chain and no
        // link is overwritten.
        while (top.getParent() != null)
        {
            top = top.getParent();
        }

        // Assign the parent
        top.setParent(root);
    }

    /**
     * Load up the current LoB object with data.
     * 
     * @param blobData
     *            The current long data object to pull data from
     * @exception SQLException
     *                if the data cannot be read
     */
    public void loadFrom(CopyableData blobData) throws SQLException
    {
        this.lobData = (BlobData) blobData;
        this.length = this.lobData.getLong();
        this.buffer = this.lobData.getBytes();
        this.storage = this.lobData.getStream();
        // The kind selects inline storage (1) or remote storage (3); it decides which path every
        // read and write takes.
        storageType = this.lobData.getByte();
    }

    /**
     * Write a locator to a file. Used for data serialization
     * <p>
     * Writes the length followed by the contents to the RandomAccessFile,
     * loading remote content first if needed.
     * </p>
     * 
     * @param output
     *            The output for the data
     * @throws SQLException
     *             throws this if there is a problem writing to the file
     */
    public void writeTo(RandomAccessFile output) throws SQLException
    {
        try
        {
            // inline storage
            if (storageType == 1)
            {
                // write out the length
                output.writeLong(this.length);
                // write out the contents
                output.write(this.buffer, 0, (int) this.length);
                return;
            }

            if (storageType == 3 && storage==null) // retrieve the LOB from the server.
            {
                loadStorage();
            }
            if (storage == null)
            {
                output.writeLong(0);
            }
            else
            {
                // write out the length
                long length = storage.length();
                // The layout is a long length followed by exactly that many bytes; readFrom
                // expects the same layout.
                output.writeLong(length);
                // write out the contents
                InputStream input = storage.getInputStream();
                int count = 0;
                int buflen = 16384;
                byte[] chunk = new byte[buflen];
                for (int remaining = (int) length; remaining > 0;)
                {
                    // Assumes the stream never ends early; a read returning -1 would make the
                    // write call fail.
                    count = input.read(chunk, 0, Math.min(buflen, remaining));
                    output.write(chunk, 0, count);
                    remaining -= count;
                }
            }
        } catch (IOException ex)
        {
            throw this.session.exceptions.convert(ex);
        }
    }

    /**
     * Reconstitute a locator from a file. Used for data deserialization
     * <p>
     * This function reads the length and contents off the random access file.
     * </p>
     * 
     * @param stream
     *            The input for the data
     * @return a DB2LobLocator attached to the passed in connection.
     * @throws IOException
     *             throws this if there is a problem reading the stream
     */
    public static DB2LobLocator readFrom(RandomAccessFile stream,
            DB2ImplConnection destination) throws SQLException, IOException
    {
        try
        {
            long length = stream.readLong();
            DrdaDataBuffer buffer = new DrdaDataBuffer();
            byte[] chunk = new byte[32000];
            int buflen = 32000;
            long written = 0;
            // Lengths above Integer.MAX_VALUE do not survive the cast to int. The loop also
            // assumes read never returns -1 before the length is reached.
            for (int remaining = (int) length; remaining > 0;)
            {
                int count = stream.read(chunk, 0, Math.min(buflen, remaining));
                buffer.write(written, chunk, 0, count);
                remaining -= count;
                written += count;
            }
            BlobData blobData = new BlobData(destination.sqlConnection, destination.session);
            blobData.setStream(buffer);
            // The new locator is built over an in-memory buffer attached to the destination
            // connection.
            return new DB2LobLocator(destination, blobData);
        } catch (DB2Exception ex)
        {
            throw destination.exceptions.convert(ex);
        }
    }

    /*
     * ================================= Interface DB2Locator Methods =================================
     */

    /**
     * @see macromedia.jdbc.db2.DB2Locator
     */
    public void attachTo(Object value)
    {
        attachToRoot((DB2LobLocator) value);
    }

}
