/*
 * Holds a JDBC ASCII input stream as a DRDA parameter value that cannot be null. The stream is
 * either handed to the type descriptor directly, or encoded once by load into a byte store;
 * writeParameterData, readBytes, readChars and getLength then read that store. flush decodes a
 * loaded store back into a single-byte stream and clears it. With nothing loaded, readChars and
 * writeStream read the raw stream, track the offset reached in position, and rewind with mark and
 * reset. charBuffer, charOffset and charCount carry leftover characters between writeStream calls,
 * so those calls run in sequence, the first with reset true.
 */
package macromedia.jdbc.db2.data;

import java.io.IOException;
import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaLocator;
import macromedia.db2util.DrdaOutputStream;
import macromedia.db2util.LobBuffer;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.CursorHandle;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseStreamData;

public class AsciiStreamData extends BaseStreamData implements CopyableData {
	private static String revision = "$Revision: #5 $";
	/**
	 * Offset readChars has reached in the raw stream; compared with each requested offset to
	 * choose between reading on, skipping forward or rewinding.
	 */
	private long position = 0;
	/**
	 * Encoded copy built by load; null means not loaded, and most methods branch on that.
	 */
	private DrdaDataBuffer byteStore = null;
	private DRDASession session;
	/**
	 * Both scratch buffers are replaced by new, larger arrays whenever a call needs more room.
	 */
	private byte[] byteBuffer = ConversionTables.DEFAULT_BYTES;
	private char[] charBuffer = ConversionTables.DEFAULT_CHARS;
	/**
	 * Next unread character in charBuffer and how many remain between writeStream calls; a count
	 * of zero makes the next call refill.
	 */
	private int charOffset = 0;
	private int charCount = 0;
	private int streamLength;
	/**
	 * Converter that filled byteStore, kept so flush can decode with the same one; null when
	 * nothing is loaded.
	 */
	private CharsetConverter loadConverter;

	public AsciiStreamData(BaseConnection connection) {
		setConnection(connection);
		session = ((DB2ImplConnection) connection.impl).session;
	}

	public void reset() {
		position = 0;
		charCount = 0;
		charOffset = 0;
		streamLength = -1;
		byteStore = null;
		loadConverter = null;
	}

	public void flush() throws SQLException {
		try {
			if (byteStore == null) {
				// With no store, flush only rewinds the raw stream to its mark.
				stream.reset();
			} else if (loadConverter != null && loadConverter != session.asciiTable) {
				/* Decode the encoded bytes back into a single-byte stream. */
				DrdaDataBuffer tempBuffer = new DrdaDataBuffer();
				// Local write offset into tempBuffer, separate from the position field.
				long position = 0;

				// The whole store is decoded in one pass, so both buffers grow to its full length.
				int length = (int) byteStore.length();
				if (charBuffer.length < length) {
					charBuffer = new char[length];
				}

				if (byteBuffer.length < length) {
					byteBuffer = new byte[length];
				}

				int bytesRead = byteStore.read(position, byteBuffer, 0, length);

				int lengthRead = loadConverter.convert(byteBuffer, 0, bytesRead,
						charBuffer, 0);

				// Each decoded char keeps only its low eight bits as a byte, e.g. char 0x41
				// becomes byte 0x41.
				for (int i = 0; i < lengthRead; i++) {
					tempBuffer.write(position++, (byte) charBuffer[i]);
				}

				stream = tempBuffer.getInputStream();

				// byteStore and loadConverter are cleared, so the next write encodes the stream again.
				reset();
			}
		} catch (Exception e) {
			throw session.exceptions.convert(e);
		}
	}

	@Override
	public final void setValue(int jdbcType, Object value) throws SQLException {
		// A new value makes any store encoded from the old one stale, so state is cleared before
		// the base class takes it.
		reset();
		super.setValue(jdbcType, value);
	}

	@Override
	public final void populate(BaseData source) throws SQLException {
		reset();
		super.populate(source);
	}

	public void readRowData(DRDAReader reader, DRDAColumnInfo column,
			DRDAContext context) throws SQLException, DB2Exception {
		// Reading this type back from a row or parameter is not supported; the descriptor builds
		// the error.
		throw context.typeDescriptor.invalidRequest();
	}

	public void readParameterData(DRDAReader reader, DRDAColumnInfo column,
			DRDAContext context) throws SQLException, DB2Exception {
		throw context.typeDescriptor.invalidRequest();
	}

	public final void writeParameterData(DRDAReader reader, DRDAParameterInfo parameter,
			DRDAContext context) throws SQLException, DB2Exception {
		// Nothing is sent when skipsParameter says so for this parameter and null flag.
		if (DataTypeUtil.skipsParameter(parameter, super.isNull) == false) {
			// With direct streaming this object itself goes to the descriptor and no encoding
			// happens here.
			if (context.typeDescriptor.directStreaming) {
				context.typeDescriptor.writeData(reader, parameter, context, this);
			} else if (byteStore != null) {
				/* The data has already been encoded, so write it from the buffer. */
				context.typeDescriptor.writeBuffer(reader, parameter, context, byteStore);
			} else {
				/* Encode the stream with the context's code table first. */
				load(context.codeTable != null ? context.codeTable : session.conversion);

				// load has just set byteStore, so it is not null here.
				context.typeDescriptor.writeBuffer(reader, parameter, context, byteStore);
			}
		}
	}

	/*
	 * Returns the encoded length, or -1 if the stream has not been loaded yet.
	 */
	public final int getLength() throws SQLException {
		// Before load the length is unknown, because the stream is not read ahead.
		if (byteStore == null) {
			return -1;
		}

		return (int) byteStore.length();
	}

	/*
	 * Encodes the stream into the byte store once and returns the encoded
	 * length.
	 */
	public final int load(CharsetConverter converter) throws SQLException {
		try {
			if (byteStore == null) {
				loadConverter = converter;

				byteStore = new DrdaDataBuffer();

				int byteLen;

				/* These converters keep the stream contents as they are. */
				if ((converter == session.asciiTable) ||
						(converter == session.asciiTable)
				) {
					// The ASCII table keeps bytes unchanged, so the stream is copied as is and its
					// byte count is the length.
					byteStore.writeStream(0, super.stream);
					// After loading the stream is dropped, so isRewindable turns false and reads
					// go to byteStore.
					super.stream = null;

					streamLength = (int) byteStore.length();

					return (int) byteStore.length();
				}

				/*
				 * We save bytes via the intermediate buffer.
				 */
				long position = 0;
				int length = 0;

				// Characters are taken in blocks of 8191, and each block may need maxBytesPerChar
				// bytes per char, e.g. 8191 * 3 = 24573 bytes for a three-byte converter.
				if (charBuffer.length < 8191) {
					charBuffer = new char[8191];
				}
				int lengthByteBuffer = 8191 * converter.maxBytesPerChar();
				if (byteBuffer.length < lengthByteBuffer) {
					byteBuffer = new byte[lengthByteBuffer];
				}

				boolean eofReached = false;

				while (true) {
					while (length < 8191) {
						int returnValue = super.stream.read();

						if (returnValue != -1) {
							// Each stream byte becomes one char in 0-255, so the input is read as
							// one byte per character.
							charBuffer[length++] = (char) returnValue;
							continue;
						}

						eofReached = true;
						break;
					}

					// streamLength begins at -1 after reset, so this total is one below the
					// character count.
					streamLength += length;

					// Each block, including a short or empty last one, is converted and appended
					// at the running offset.
					byteLen = converter.convert(charBuffer, 0, length, byteBuffer, 0);

					byteStore.write(position, byteBuffer, 0, byteLen);

					position += byteLen;

					length = 0;

					// The loop ends only after the block that met end of stream has been written.
					if (eofReached)
						break;
				}

				super.stream = null;

				return (int) byteStore.length();
			}
		} catch (Exception e) {
			throw connection.impl.exceptions.convert(e);
		}

		// Already loaded: the converter argument is ignored and the existing length returned.
		return (int) byteStore.length();
	}

	public void setNull(boolean isNull) throws SQLException {
		if (isNull == true) {
			// This value cannot hold SQL null; setNull(false) does nothing.
			throw DataTypeUtil.unsupportedConversion("ASCIIInputStream", "null");
		}
	}

	public final void setNullable(boolean nullable) {
	}

	public final boolean isNullable() {
		return false;
	}

	public final void setLong(long value) {
	}

	public final long getLong() {
		if (byteStore != null) {
			return byteStore.length();
		}

		return -1;
	}

	/**
	 * These byte, stream and locator accessors ignore their arguments or return fixed values; only
	 * getStream exposes state, the loaded store or null.
	 */
	public final byte[] getBytes() {
		return null;
	}

	public final void setBytes(byte[] value) {
	}

	public final void setStreamed(boolean value) {
	}

	public final void setByte(byte value) {

	}

	public final byte getByte() {
		return 0;
	}

	public final DrdaDataBuffer getStream() {

		return byteStore;
	}

	public final void setStream(DrdaDataBuffer value) {

	}

	public final LobBuffer getCharStream() {

		return null;
	}

	public final void setCharStream(LobBuffer value) {

	}

	public final DrdaLocator getLocator() {

		return null;
	}

	public CopyableData duplicate() {
		// The copy shares only the connection; no stream or encoded data is carried over.
		return new AsciiStreamData(connection);
	}

	public final void readFieldData(DRDAReader reader, DRDAParameterInfo parameter,
			DRDAContext context, short chunkType, int chunkSize) throws SQLException,
			DB2Exception {
		context.typeDescriptor.writeChunk(reader, parameter, context, this, chunkType, chunkSize);
	}

	public final int readBytes(long offset, byte[] targetBuffer,
			int targetOffset, int targetLength) throws DB2Exception,
			SQLException {
		// Reads encoded bytes only after load; otherwise -1.
		if (byteStore != null) {
			return byteStore.read(offset, targetBuffer, targetOffset,
					targetLength);
		}

		return -1;
	}

	public final int readChars(long offset, char[] targetBuffer,
			int targetOffset, int targetLength) throws DB2Exception,
			SQLException {
		try {
			/*
			 * Once the stream has been loaded, read from the encoded bytes.
			 */
			if (byteStore != null) {
				// offset counts bytes in the encoded store; at or past its end the result is -1.
				if (offset >= byteStore.length()) {
					return -1;
				}

				/*
				 * If the buffer has not been used, or is smaller than this
				 * requested data, enforce it to be large enough.
				 */
				if (byteBuffer.length < 32767) {
					byteBuffer = new byte[32767];
				}

				/*
				 * Read in chunks of at most the buffer size.
				 */
				long bufferOffset = offset;

				int remainingToRead = targetLength;

				while (remainingToRead > 0) {
					// Each pass reads at most 32767 bytes, e.g. targetLength 40000 reads 32767 and
					// then 7233.
					long requestedBytesToRead = (32767 < remainingToRead) ? 32767
							: remainingToRead;

					int bytesRead = byteStore.read(bufferOffset,
							byteBuffer, 0, (int) requestedBytesToRead);

					// A zero-byte read stops early and returns the count copied so far.
					if (bytesRead == 0) {
						return targetLength - remainingToRead;
					}

					/* Then transcribe the data to the expected buffer. */
					for (int i = 0; i < bytesRead; i++) {
						// Bytes are taken unsigned, so bytes 0-255 become chars 0-255.
						targetBuffer[targetOffset++] = (char) (byteBuffer[i] & 0xFF);
					}

					bufferOffset += bytesRead;
					remainingToRead -= bytesRead;
				}

				// Return the number of actual characters transfered
				return targetLength - remainingToRead;
			} else {
				/*
				 * If the stream is already where we expect to read from, we
				 * simply read the data in.
				 */
				if (position < offset) {
					stream.skip(offset - position);
				} else if (position != offset) {
					/*
					 * May be rewinding, in which case we need to, if possible,
					 * reset the stream.
					 */
					stream.reset();
					// reset returns to the mark set at position 0 below, so skipping offset lands
					// on the request.
					stream.skip(offset);
				}

				int i = 0;

				boolean finished = false;

				if (position == 0 && stream.markSupported()) {
					// The mark is set only when reading from the start, with an unlimited read
					// limit, so later rewinds can reach offset 0.
					stream.mark(Integer.MAX_VALUE);
				}

				for (i = 0; i < targetLength; i++) {
					int returnValue = stream.read();
					if (returnValue == -1) {
						finished = true;
						break;
					}

					targetBuffer[targetOffset + i] = (char) returnValue;
				}

				/* Update the current stream position */
				position = offset + i;

				// -1 only when end of stream comes before any char; a partial read returns its
				// count.
				if (finished == true && i == 0) {
					return -1;
				}

				return i;
			}
		} catch (IOException e) {
			throw connection.impl.exceptions.convert(e);
		}
	}

	public final boolean isRewindable() {
		if (stream != null && stream.markSupported()) {
			return true;
		}

		return false;
	}

	@Override
	public final boolean supportsType(int type) {
		// Accepts its own type and type code 15.
		return (type == this.type || type == 15) ? true
				: false;
	}

	public void loadFrom(CursorHandle cursor) throws SQLException {
		// Does nothing; no data is taken from the cursor.
		return;
	}

	public int writeStream(DrdaOutputStream targetBuffer, byte[] target,
			int offset, int maxLength, boolean reset) throws DB2Exception,
			SQLException {

		// reset true starts a new pass: the buffer grows to 32767 chars, the stream rewinds if
		// reading has moved on, and leftover chars are dropped.
		if (reset) {
			if (charBuffer.length < 32767) {
				charBuffer = new char[32767];
			}

			if (position != 0) {
				try {
					stream.reset();
					position = 0;
				} catch (java.io.IOException e) {
					throw session.exceptions.convert(e);
				}
			}
			charCount = 0;
		}

		if (charCount == 0) {
			charOffset = 0;
			// Refills only once the previous block is fully consumed, reading from position, which
			// readChars advances.
			charCount = readChars(position, charBuffer, charOffset,
					32767);

			if (charCount == -1) {
				// At end of content a last encode call with no data and the final flag true is
				// made before returning -1.
				targetBuffer.encode(null, 0, 0, null, 0, 0, true);

				/* No more content found */
				return -1;
			}
		}

		int i = targetBuffer.encode(charBuffer, charOffset,
				charCount, target, offset, maxLength, false);
		// The encoder may take fewer chars than offered when maxLength runs out; e.g. 32767 read
		// and 10000 consumed leaves charOffset 10000, charCount 22767.
		int cbTransferred = targetBuffer.getCharsConsumed();

		charCount -= cbTransferred;
		charOffset += cbTransferred;

		return i;
	}
}
