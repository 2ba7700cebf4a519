/*
 * Holds character data in chars and charCount, with a lazily converted byte form kept in bytes and
 * bufferLength. A bufferLength of -1 marks the byte form as absent; setValue, copyFrom, both read
 * methods and flush reset it, so bytes from an earlier value are never sent. load converts once
 * with the given converter and keeps the result. writeParameterData sends the converted bytes when
 * present, otherwise the raw chars for the descriptor to convert.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BaseStringData;

/**
 * String implementation of ColumnData.
 * 
 * 
 * @exclude
 */
public class DB2StringData extends BaseStringData implements
        ColumnData
{
    private static String revision = "$Revision: #1 $";

    /**
     * Starts as the shared default array and is replaced by a larger private array when load needs
     * more room.
     */
    protected byte[] bytes;
    /**
     * Number of converted bytes in bytes, or -1 when there is no converted form for the current
     * chars.
     */
    protected int bufferLength;

    private final void clearLength()
    {
        bufferLength = -1;
    }

    public DB2StringData(BaseConnection conn, int length)
    {
        super(conn, 53, length);
        this.bytes = ConversionTables.DEFAULT_BYTES;
        clearLength();
    }

    public void flush() throws SQLException
    {
        bufferLength = -1;
    }

    @Override
    public final void setValue(int jdbcType, Object value)
            throws SQLException
    {
        clearLength();
        super.setValue(jdbcType, value);
    }

    @Override
    public final void copyFrom(BaseData source) throws SQLException
    {
        clearLength();
        super.copyFrom(source);
    }

    public void readRowData(DRDAReader reader, DRDAColumnInfo column,
            DRDAContext context) throws SQLException, DB2Exception
    {
        clearLength();
        // The length is cleared first so a later write cannot send the converted bytes of the
        // previous value.
        this.charCount = context.typeDescriptor.readChars(column, context, this.chars, 0,
                context.length);
    }

    public void readParameterData(DRDAReader reader, DRDAColumnInfo pinfo,
            DRDAContext context) throws SQLException, DB2Exception
    {

        clearLength();
        this.charCount = context.typeDescriptor.readChars(pinfo, context, this.chars, 0,
                context.length);
        if (context.queryDescriptor.getCachedRow() != this)
        {
            // The descriptor gets a String of only the first charCount chars, not the whole chars
            // array.
            context.queryDescriptor
                    .setValue(new String(this.chars, 0, this.charCount));
        }
    }

    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter,
            DRDAContext context) throws SQLException, DB2Exception
    {
        if (!DataTypeUtil.skipsParameter(parameter, isNull))
        {
            if (this.bufferLength != -1)
            {
                // already converted by load()
                context.typeDescriptor.writeConvertedBytes(out, parameter, context, bytes, 0, bufferLength);
            }
            else
            {
                context.typeDescriptor.writeChars(out, parameter, context, this.chars, 0, this.charCount);
            }
        }
    }

    public final int getLength() throws SQLException
    {
        // Returns -1 until load has converted the current chars.
        return bufferLength;
    }

    public final int load(CharsetConverter converter) throws SQLException
    {

        if (bufferLength == -1)
        {
            // The array is sized for the worst case; e.g. 10 chars with 4 bytes per char need 40
            // bytes. It only grows.
            if (bytes.length < converter.maxBytesPerChar() * this.charCount)
            {
                bytes = new byte[converter.maxBytesPerChar() * this.charCount];
            }
            try
            {

                // convert returns the number of bytes actually produced, which may be less than
                // the array's capacity.
                bufferLength = converter
                        .convert(this.chars, 0, this.charCount, bytes, 0);
            }
            catch (DB2Exception e)
            {
                // The DB2Exception is turned into an SQLException by the connection's exception
                // converter.
                throw this.connection.impl.exceptions
                        .convert(e);
            }
        }
        return bufferLength;
    }

    public final boolean isRewindable()
    {
        return false;
    }

    public void setNull(boolean isNull) throws SQLException
    {
        if (isNull)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(),
                    "null");
    }

    @Override
    public final String getString(int maxLength, ConversionContext exceptions) throws SQLException
    {
        // maxLength and exceptions are ignored; all charCount characters are returned.
        return new String(this.chars, 0, this.charCount);
    }
}
