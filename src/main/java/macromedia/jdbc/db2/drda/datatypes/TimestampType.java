/*
 * Maps a DRDA timestamp column between the wire and the driver. setColumnDescriptor derives
 * length, precision and scale from one descriptor, and createValue picks the holder. Every write
 * ends in writeBytes or writeString, which check the date-time layout, pad a short value with '.'
 * and zeros or cut a long one to context.length, and send a fixed placeholder when the check
 * fails. One lazily allocated buffer per instance, sized by the server-dependent bufferSize, is
 * shared by reads, formatting and padding, so calls on one instance must not overlap.
 */
package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.DB2DataTimestamp;
import macromedia.jdbc.db2.data.NullableTimeData;
import macromedia.jdbc.db2.data.TimestampData;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ColumnMetadata;
import macromedia.jdbc.db2base.DateValue;

public class TimestampType extends AbstractType {

    private static String revision = "$Revision: #2 $";

    /**
     * Placeholder sent for a value that fails the layout check. It holds 32 bytes and writes send
     * its first context.length, so context.length must not exceed 32.
     */
    static byte[] defaultTimestamp = {
        (byte)'x',(byte)'0',(byte)'0',(byte)'0',(byte)'-',(byte)'0',(byte)'0',(byte)'-',
        (byte)'0',(byte)'0',(byte)'-',(byte)'0',(byte)'0',(byte)':',(byte)'0',(byte)'0',
        (byte)':',(byte)'0',(byte)'0',(byte)'.',(byte)'0',(byte)'0',(byte)'0',(byte)'0',
        (byte)'0',(byte)'0',(byte)'0',(byte)'0',(byte)'0',(byte)'0',(byte)'0',(byte)'0'
    };

    /**
     * Scratch space of bufferSize bytes, created on first use and reused, so its contents last
     * only until the next call on this instance.
     */
    private byte[] buffer;

    // Constructor
    public TimestampType(DRDASession session) {
        // Passes fixed codes, the name TIMESTAMP and java.sql.Types.TIMESTAMP to the base, then
        // clears the nullable flag.
        super(session, (short) 36, 392, "TIMESTAMP", java.sql.Types.TIMESTAMP);
        this.nullable = false;

        // Buffer and length limits depend on the server level.
        if (this.session.connection.serverVersion >= 10 && !this.session.extendedSections) {
            // Server version 10 or later without extended sections gets a 32-byte buffer and
            // maximum length 29; any other case gets 26 for both. Padding fills up to
            // context.length bytes of the buffer, so the column length must fit bufferSize.
            bufferSize = 32;
            maxLength = 29;
        }
        else {
            bufferSize = 26;
            maxLength = 26;
        }
        // Copied from the session once; writeString sends through this conversion.
        asciiTable = this.session.asciiTable;
        ebcdicTable = this.session.ebcdicTable;
        unicodeTable = this.session.unicodeTable;
        conversion = this.session.conversion;
    }

    // Set the column descriptor
    @Override
    public final void setColumnDescriptor(DRDAContext context, int descriptor, int
            precision, int scale, long length) {
        // Only descriptor is used; the precision, scale and length arguments are ignored. Scale is
        // descriptor minus 20, the 19 date-time characters plus the '.'. Example: descriptor 26
        // gives scale 6, while 19 has no fraction and gets scale 0.
        context.precision = descriptor;
        context.displayWidth = descriptor;
        context.cursorType = 0;
        context.length = descriptor;
        if (descriptor == 19) {
            context.scale = 0;
        }
        else {
            context.scale = descriptor - 20;
        }
    }

    // Create new value
    @Override
    public ColumnData createValue(DRDAContext context) {
        // A timestamp with a time zone (0xB6, 0xB7) has holders of its own.
        if (typeCode >= 0xB6) return (typeCode & 1) != 0 ? new NullableTimeData(session.connection.sqlConnection) : new DB2DataTimestamp(session.connection.sqlConnection);
        // Type codes below 0xB6 use TimestampData whatever their low bit.
        return new TimestampData(session.connection.sqlConnection);
    }

    // Read the raw bytes in one call
    @Override
    public final int readBytes(DRDAColumnInfo column, DRDAContext context,
        byte[] buf, int offset, int length) throws DB2Exception, java.sql.SQLException {

        // Reads length raw bytes straight from the column, with none of the checking or padding
        // that writes get.
        return column.readBytes(buf, offset, length);
    }

    @Override
    public final void writeBytes(DRDAReader out, DRDAParameterInfo
        parameter, DRDAContext context,byte[] buf, int offset, int length) throws DB2Exception, java.sql.SQLException {

        // Input that fails the format check is replaced by the placeholder at the column length,
        // with no error raised.
        if (!isValidTimestamp(buf, offset, length))
            parameter.writeBytes(defaultTimestamp, 0, context.length);
        else  {
            // diff counts the bytes missing from the column length. Example: 19 bytes into a
            // 26-byte column give diff 7. A '.' goes at index 19, zeros fill 20 to 25, and 26
            // bytes are sent. A diff of zero sends the input as it is.
            int diff = context.length - length;
    
            if (diff > 0) {
                // When a write*Value method calls this, buf already is buffer at offset 0, so the
                // copy below is made in place.
                if (buffer == null) buffer = new byte[bufferSize];
    
                // Copy the input bytes into the formatting buffer.
                System.arraycopy(buf, offset, buffer, 0, length);
    
                // Append ".0...0" to the end of the TIMESTAMP string to
                // bring it up to the proper length.
                if (length == 19) {
                    // A bare 19-byte date-time gets the '.' first, which uses one of the missing
                    // bytes.
                    buffer[19] = (byte) '.';
                    diff--;
                    length++;
                }
    
                for(int i = 0; i < diff; i++) {
                    buffer[length + i] = (byte) '0';
                }
                
                // From here the padded copy is sent instead of the caller's array.
                buf = buffer;
                offset = 0;
                length = context.length;
            } else if (diff < 0) {
                // Only the first context.length bytes are sent, so trailing fraction digits are
                // dropped.
                length = context.length;
            }
            parameter.writeBytes(buf, offset, length);
        }
    }

    @Override
    public final String readString(DRDAColumnInfo column, DRDAContext context)
        throws DB2Exception, java.sql.SQLException {

        // Reads context.length bytes as text in the charset of context.codeTable, which must be
        // set.
        return column.readString(context.length,
                                    context.codeTable.charset);
    }

    @Override
    public final void writeString(DRDAReader out, DRDAParameterInfo parameter,
            DRDAContext context, String value) throws DB2Exception, java.sql.SQLException {
        // A failing value sends the placeholder bytes; a valid one is padded or cut and sent
        // through conversion. Example: 19 characters into a 26-character column append ".000000"
        // (substring 0 to 7), and 21 characters append five zeros (substring 1 to 6). The pad text
        // has 13 characters, so substring throws once diff passes 13 for a 19-character value or
        // 12 for any other.
        int length = value.length();
        
        if (!isValidTimestampChars(value.toCharArray(), 0, length))
            parameter.writeBytes(defaultTimestamp, 0, context.length);
        else {
            int diff = context.length - length;
    
            if (diff > 0) {
                // Append ".0...0" to the end of the TIMESTAMP string to
                // bring it up to the proper length.
                if (length == 19) {
                    value = value + ".000000000000".substring(0, diff);
                }
                else {
                    value = value + ".000000000000".substring(1, diff + 1);
                }
            } else if (diff < 0) {
                // Cuts to context.length, dropping trailing fraction digits.
                value = value.substring(0, context.length);
            }
            parameter.writeString(value, conversion);
        }
    }

    @Override
    public final DateValue readDateValue(DRDAColumnInfo column, DRDAContext context)
        throws DB2Exception, java.sql.SQLException {

        // Reads at most context.length bytes into the shared buffer and parses only the len bytes
        // actually read.
        if (buffer == null) buffer = new byte[bufferSize];
        final int len = column.readBytes(buffer,0, context.length);
        return TimestampData.parseTimestamp(null, buffer, 0, len);
    }

    // Write one timestamp value
    @Override
    public final void writeTimestampValue(DRDAReader out,
        DRDAParameterInfo parameter, DRDAContext context,
        DateValue value) throws SQLException, DB2Exception {
        if (buffer == null) buffer = new byte[bufferSize];
        // Formats the value into the shared buffer, then hands that buffer to writeBytes, which
        // checks it and pads it in place or cuts it to context.length.
        final int length = TimestampData.writeTimestamp(value, buffer, 0, bufferSize);
        writeBytes(out, parameter, context, buffer, 0, length);
    }

    // Write one timestamp value
    @Override
    public final void writeValue(DRDAReader out, DRDAParameterInfo parameter,
        DRDAContext context, DateValue value) throws SQLException, DB2Exception {
        if (buffer == null) buffer = new byte[bufferSize];
        // Same path as writeTimestampValue.
        final int length = TimestampData.writeTimestamp(value, buffer, 0, bufferSize);
        writeBytes(out, parameter, context, buffer, 0, length);
    }

    // Write one timestamp value
    @Override
    public final void writeTimestampObject(DRDAReader out,
        DRDAParameterInfo parameter, DRDAContext context,
        DateValue value) throws SQLException, DB2Exception {
        if (buffer == null) buffer = new byte[bufferSize];
        // Same path as writeTimestampValue.
        final int length = TimestampData.writeTimestamp(value, buffer, 0, bufferSize);
        writeBytes(out, parameter, context, buffer, 0, length);
    }

    // Check the input timestamp is formatted as xxxx-xx-xx xx.xx.xx
    private final boolean isValidTimestamp(byte[] buf, int offset, int length) {
        // Each byte from offset up to offset+length is checked, and the loop stops at the first
        // mismatch. Positions 4 and 7 must hold '-', 10 '-' or a space, 13 and 16 ':' or '.', and
        // 19 '.'. All other positions must be digits 48 to 57. Example: a 26-byte value passes
        // when its '.' sits at 19 and bytes 20 to 25 are digits.
        boolean format_okay = true;
        int offset_stop = offset + length;
        // The switch tests absolute array indices, so the separator positions only line up when
        // offset is 0. Input shorter than the 19 characters of date and time fails, as padding
        // only adds the fraction.
        if (length < 19) return false;
        for (int place_index = offset; place_index < offset_stop; place_index++) {
            switch(place_index) {
                case 4:
                case 7:
                if (buf[place_index] != (byte)'-') { //timestamp format error
                    format_okay = false;
                }
                break;
                case 10:
                if ((buf[place_index] != (byte)'-') && (buf[place_index] != (byte)' ')) {
                    format_okay = false;
                }
                break;
                case 13:
                case 16:
                if ((buf[place_index] != (byte)':') && (buf[place_index] != (byte)'.')) {
                    format_okay = false;
                }
                break;
                case 19:
                if (buf[place_index] != (byte)'.'){
                    format_okay = false;
                }
                break;
                default:
                if ((buf[place_index] < 48) || (buf[place_index] > 57)){                                         
                    format_okay = false;
                }
            }
            if (!format_okay) break;
        }
        return format_okay;
    }

     // Check the input timestamp is formatted as xxxx-xx-xx xx.xx.xx
    private final boolean isValidTimestampChars(char[] buf, int offset, int length) {
        // Same layout check as isValidTimestamp but on characters; writeString passes offset 0, so
        // the absolute positions line up.
        boolean format_okay = true;
        int offset_stop = offset + length;
        if (length < 19) return false;
        for (int place_index = offset; place_index < offset_stop; place_index++) {
            switch(place_index) {
                case 4:
                case 7:
                if (buf[place_index] != '-') { //timestamp format error
                    format_okay = false;
                }
                break;
                case 10:
                if ((buf[place_index] != '-') && (buf[place_index] != ' ')) {
                    format_okay = false;
                }
                break;
                case 13:
                case 16:
                if ((buf[place_index] != ':') && (buf[place_index] != '.')) {
                    format_okay = false;
                }
                break;
                case 19:
                if (buf[place_index] != '.'){
                    format_okay = false;
                }
                break;
                default:
                if ((buf[place_index] < '0') || (buf[place_index] > '9')){                                         
                    format_okay = false;
                }
            }
            if (!format_okay) break;
        }
        return format_okay;
    }

    @Override
    public int getPrecision(ColumnMetadata columnMetadata) {
        // A size of -1 or above 9 reports java.sql.Types.VARCHAR instead of this type's jdbcType.
        // Example: size 6 gives jdbcType, and size 12 gives VARCHAR.
        int length = columnMetadata.getSize();
        if (length == -1 || length > 9)
            return java.sql.Types.VARCHAR;
        return jdbcType;
    }

    @Override
    public String getTypeName(ColumnMetadata columnMetadata) {
        // Same size rule as getPrecision, giving the VARCHAR name from ConversionTables or else
        // typeName.
        int length = columnMetadata.getSize();
        if (length == -1 || length > 9)
            return macromedia.jdbc.db2.drda.ConversionTables.getTypeName(java.sql.Types.VARCHAR);
        return typeName;
    }

    @Override
    public int validateScale(ColumnMetadata columnMetadata, int scale) {
        // A scale above 9 returns -1; any scale up to 9, negatives included, is returned
        // unchanged.
        if (scale > 9)
            return -1; // above maximum scale.
        return scale;
    }
}
