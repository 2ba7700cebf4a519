/*
 * Holds a character value supplied as a UCS-2 byte stream, high byte first, and converts it on
 * demand into another encoding. load reads the inherited stream once into a DrdaDataBuffer through
 * the given CharsetConverter, or copies it unchanged for the session's unicode table, and
 * remembers that converter. Later load and getLength calls answer from that buffer. flush either
 * rewinds the unread stream or, for converters other than the ASCII table, rebuilds a UCS-2 stream
 * from the converted bytes and clears the state. setValue and populate clear the same state before
 * storing a new value.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseStreamData;

public class DB2DataUCS2InputStream
  extends BaseStreamData
  implements ColumnData
{
  private static String revision = "$Revision: #1 $";
  /**
   * Null until load has converted the stream; while it is set, load and getLength answer from it
   * and flush rebuilds the stream from it.
   */
  private DrdaDataBuffer buffer = null;
  private DRDASession session;
  private byte[] byteBuffer = ConversionTables.DEFAULT_BYTES;
  private char[] charBuffer = ConversionTables.DEFAULT_CHARS;
  /**
   * The converter used by the last load; flush decodes the buffer back into chars with it.
   */
  private CharsetConverter decoder;
  /**
   * Set to -1 by resetState; load overwrites it for the unicode table and otherwise adds each
   * chunk's char count.
   */
  private int charsWritten;
  
  public DB2DataUCS2InputStream(BaseConnection connection)
  {
    this.connection = connection;
    session = ((DB2ImplConnection)connection.impl).session;
  }
  
  /**
   * Runs before each new value so that load, which skips reading while buffer is set, does not
   * return the previous value's bytes.
   */
  public void resetState()
  {
    charsWritten = -1;
    buffer = null;
    decoder = null;
  }
  
  public void flush()
    throws SQLException
  {
    try
    {
      // Nothing was loaded, so the original stream is rewound; this needs mark support, which
      // isRewindable reports.
      if (buffer == null)
      {
        stream.reset();
      }
      else if ((decoder != null) && (decoder != session.asciiTable))
      {
        // turn the converted bytes back into a UCS-2 stream
        DrdaDataBuffer ucs2Buffer = new DrdaDataBuffer();
        // The whole converted buffer is read back at once, so both work arrays grow to its byte
        // size.
        int size = (int)buffer.length();
        if (charBuffer.length < size) {
          charBuffer = new char[size];
        }
        if (byteBuffer.length < size) {
          byteBuffer = new byte[size];
        }
        long position = 0L;
        int charCount = 0;
        int byteCount = buffer.read(0L, byteBuffer, 0, size);
        charCount = decoder.convert(byteBuffer, 0, byteCount, charBuffer, 0);
        for (int index = 0; index < charCount; index++)
        {
          // Each char becomes two bytes, high byte first, the same order load reads.
          ucs2Buffer.write(position++, (byte)(charBuffer[index] >>> 8));
          ucs2Buffer.write(position++, (byte)(charBuffer[index] & 0xFF));
        }
        stream = ucs2Buffer.getInputStream();
        
        // Clearing buffer and decoder makes the next load convert the rebuilt stream again.
        resetState();
      }
    }
    catch (Exception e)
    {
      throw session.exceptions.convert(e);
    }
  }
  
  @Override
  public final void setValue(int dataType, Object value)
    throws SQLException
  {
    resetState();
    super.setValue(dataType, value);
  }
  
  @Override
  public void populate(BaseData data)
    throws SQLException
  {
    resetState();
    super.populate(data);
  }
  
  public void readRowData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    throw DataTypeUtil.unsupportedOperation("readRowData not yet implemented on DB2DataUCS2InputStream");
  }
  
  public void readParameterData(DRDAReader reader, DRDAColumnInfo columnInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    throw DataTypeUtil.unsupportedOperation("readParameterData not yet implemented on DB2DataUCS2InputStream");
  }
  
  /**
   * Nothing is written for parameters that skipsParameter reports; any other write fails as
   * unsupported.
   */
  public final void writeParameterData(DRDAReader reader, DRDAParameterInfo parameterInfo, DRDAContext context)
    throws SQLException, DB2Exception
  {
    if (!DataTypeUtil.skipsParameter(parameterInfo, isNull))
    {
      throw DataTypeUtil.unsupportedOperation("writeParameterData not yet implemented on DB2DataUCS2InputStream");
    }
  }
  
  public final int getLength()
    throws SQLException
  {
    if (buffer == null) {
      return -1;
    }
    return (int)buffer.length();
  }
  
  public final int load(CharsetConverter charsetConverter)
    throws SQLException
  {
    if (buffer == null) {
      try
      {
        decoder = charsetConverter;
        buffer = new DrdaDataBuffer();
        // The unicode table needs no conversion: the stream bytes are copied as they are, and
        // every 2 bytes count as one char.
        if (charsetConverter == session.unicodeTable)
        {
          buffer.writeStream(0L, stream);
          stream = null;
          
          charsWritten = ((int)buffer.length() >> 1);
          return (int)buffer.length();
        }
        // Chunks hold at most 8191 chars, and the 16382-byte array gives two bytes of room per
        // char.
        if (charBuffer.length < 8191) {
          charBuffer = new char[8191];
        }
        if (byteBuffer.length < 16382) {
          byteBuffer = new byte[16382];
        }
        long position = 0L;
        int charCount = 0;
        boolean endOfStream = false;
        // read the UCS-2 stream in chunks and convert each chunk
        while (true)
        {
          // A full chunk skips reading and goes straight to conversion, so 20000 chars convert as
          // chunks of 8191, 8191 and 3618.
          if (charCount < 8191)
          {
            int high = stream.read();
            if (high != -1)
            {
              int low = stream.read();
              // Each char is read as a high byte followed by a low byte.
              charBuffer[(charCount++)] = ((char)((high << 8 | low) & 0xFFFF));
              continue;
            }
            endOfStream = true;
          }
          charsWritten += charCount;
          int byteCount = charsetConverter.convert(charBuffer, 0, charCount, byteBuffer, 0);
          
          buffer.write(position, byteBuffer, 0, byteCount);
          position += byteCount;
          charCount = 0;
          // The partial last chunk is converted before the loop stops; the stream is then dropped
          // because its content now lives in buffer.
          if (endOfStream)
          {
            stream = null;
            break;
          }
        }
      }
      catch (Exception e)
      {
        throw connection.impl.exceptions.convert(e);
      }
    }
    return (int)buffer.length();
  }
  
  /**
   * Depends on the stream's mark support; after load the stream is null, so this returns false.
   */
  public final boolean isRewindable()
  {
    return (stream != null) && (stream.markSupported());
  }
  
  public void setNull(boolean nullValue)
    throws SQLException
  {
    if (nullValue) {
      throw DataTypeUtil.unsupportedConversion("UCS2InputStream", "null");
    }
  }
  
  /**
   * Accepts the column's own type and type 17.
   */
  @Override
  public final boolean supportsType(int dataType)
  {
    return (dataType == type) || (dataType == 17);
  }
}
