/*
 * Holds a character stream value and, on demand, re-encodes it into a growable DrdaDataBuffer for
 * sending. Each block of stream bytes is decoded with the session's ascii table and re-encoded
 * with the converter passed to load. The buffer and the chosen converter are cached until
 * clearState drops them, and setValue and populate call clearState so a new value is never paired
 * with an old buffer. flush either rewinds the original stream or, after a non-ascii load,
 * rebuilds the stream from the buffer in ascii form.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseStreamData;

public class DB2DataUTF8InputStream extends BaseStreamData implements ColumnData
{
	private static String revision = "$Revision: #1 $";
	
	/**
	 * Stays null until load runs; getLength reports -1 while it is null.
	 */
	private macromedia.db2util.DrdaDataBuffer buffer_ = null;

	private macromedia.jdbc.db2.drda.DRDASession session_;

	/**
	 * Scratch arrays shared by load and flush; they only ever grow, so one holder reuses them
	 * across values.
	 */
	private byte bytes_[] = macromedia.jdbc.db2.drda.ConversionTables.DEFAULT_BYTES;

	private char chars_[] = macromedia.jdbc.db2.drda.ConversionTables.DEFAULT_CHARS;

	private int charsWritten_;

	private macromedia.db2util.CharsetConverter ascii_;

	private macromedia.db2util.CharsetConverter codec_;

	public DB2DataUTF8InputStream(BaseConnection connection)
	{
		setConnection(connection);
		DB2ImplConnection impl = (DB2ImplConnection) connection.impl;
		session_ = impl.session;
		ascii_ = session_.asciiTable;
	}

	public void clearState()
	{
		charsWritten_ = -1;

		buffer_ = null;

		codec_ = null;
	}

	public void flush()
		throws SQLException
	{
		try
		{
			// Nothing was loaded, so the original stream is simply reset for another read.
			if (buffer_ == null)
				super.stream.reset();
			else if (codec_ != null && codec_ != session_.asciiTable)
			{
				// convert the loaded data back to the stream's own encoding
				macromedia.db2util.DrdaDataBuffer converted = new macromedia.db2util.DrdaDataBuffer();
				int length = (int) buffer_.length();
				if (chars_.length < length)
					chars_ = new char[length];
				if (bytes_.length < length)
					bytes_ = new byte[length];
				int bytesRead = buffer_.read(0L, bytes_, 0, length);
				int charCount = codec_.convert(bytes_, 0, bytesRead, chars_, 0);
				int byteCount = ascii_.convert(chars_, 0, charCount, bytes_, 0);
				converted.write(0L, bytes_, 0, byteCount);
				// The rebuilt stream replaces the original and clearState drops the buffer, so the
				// next load starts again from this ascii stream.
				super.stream = converted.getInputStream();
				clearState();
			}
		}
		catch (Exception exception)
		{
			// Any failure, including stream I/O errors, is turned into an SQLException by the
			// session's exception converter.
			throw session_.exceptions.convert(exception);
		}
	}

	@Override
	public final void setValue(int jdbcType, Object value)
		throws SQLException
	{
		clearState();
		super.setValue(jdbcType, value);
	}

	@Override
	public void populate(BaseData source)
		throws SQLException
	{
		clearState();
		super.populate(source);
	}

	public void readRowData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedOperation("readRowData not yet implemented on DB2DataUTF8InputStream");
	}

	public void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedOperation("readParameterData not yet implemented on DB2DataUTF8InputStream");
	}

	public final void writeParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		if (!macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.skipsParameter(parameter, super.isNull))
			throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedOperation("writeParameterData not yet implemented on DB2DataUTF8InputStream");
	}

	public final int getLength()
		throws SQLException
	{
		if (buffer_ == null)
			return -1;
		return (int) buffer_.length();
	}

	public final int load(macromedia.db2util.CharsetConverter converter)
		throws SQLException
	{
		// Loading happens once per value: while buffer_ is set, later calls just return its length
		// whatever converter they pass.
		if (buffer_ == null)
			try
			{
				codec_ = converter;
				buffer_ = new macromedia.db2util.DrdaDataBuffer();
				// With the ascii table itself no conversion is needed, so the stream bytes are
				// copied straight into the buffer.
				if (converter == ascii_)
				{
					buffer_.writeStream(0L, super.stream);
					// The stream is consumed and dropped, so isRewindable turns false after a
					// load.
					super.stream = null;
					charsWritten_ = -1;
					return (int) buffer_.length();
				}
				if (chars_.length < 8191)
					chars_ = new char[8191];
				// The byte array must hold a raw block of 8191 bytes and the encoded form of up to
				// 8191 characters; with a converter of 3 bytes per character it grows to 24573
				// bytes.
				int maxEncodedSize = 8191
					* converter.maxBytesPerChar();
				if (bytes_.length < maxEncodedSize)
					bytes_ = new byte[maxEncodedSize];
				int blockSize = 8191;
				long position = 0L;
				do
				{
					// Each pass reads at most one block, decodes it through the ascii table and
					// appends the re-encoded bytes at position, which advances by the encoded
					// count.
					int bytesRead = super.stream.read(bytes_, 0, blockSize);
					if (bytesRead == -1)
						break;
					int charCount = ascii_.convert(bytes_, 0, bytesRead, chars_, 0);
					// charsWritten_ starts at -1 after clearState, so the character count here ends up
					// one less than the number of characters read.
					charsWritten_
						+= charCount;
					int byteCount = converter.convert(chars_, 0, charCount, bytes_, 0);
					buffer_.write(position, bytes_, 0, byteCount);
					position += byteCount;
				} while (true);
				super.stream = null;
			}
			catch (Exception exception)
			{
				throw connection.impl.exceptions.convert(exception);
			}
		return (int) buffer_.length();
	}

	public final boolean isRewindable()
	{
		// True only before load consumes the stream and only if the stream supports mark.
		return super.stream != null && super.stream.markSupported();
	}

	public void setNull(boolean isNull)
		throws SQLException
	{
		// This holder cannot be null: setNull(true) throws an unsupported-conversion error, while
		// false is accepted and ignored.
		if (isNull)
			throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion("UTF8InputStream", "null");
		else
			return;
	}

	@Override
	public final boolean supportsType(int requestedType)
	{
		// Accepts the holder's own type or type code 16.
		return requestedType == type || requestedType == 16;
	}
}
