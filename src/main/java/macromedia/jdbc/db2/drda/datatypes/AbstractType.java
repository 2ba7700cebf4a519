package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ColumnMetadata;
import macromedia.jdbc.db2base.DateValue;

/**
 * Base of TimestampType: a type of fixed DRDA type code, DB2 SQL type, name and JDBC type, whose
 * values are read and written in the text form of the session's encodings, through a scratch
 * buffer of bufferSize bytes.
 */
public abstract class AbstractType extends DataTypeUtil
{
    /** The size of the scratch buffer, and the largest length of a value. */
    protected int bufferSize;
    protected int maxLength;
    /** The converters of UTF-16 data and of the data the server sends, from the session. */
    protected CharsetConverter unicodeTable;
    protected CharsetConverter conversion;

    protected AbstractType(DRDASession session, short drdaType, int db2SqlType, String typeName, int jdbcType)
    {
        super(session, drdaType, db2SqlType, typeName, jdbcType);
    }

    /**
     * Sets the precision, display width, length and scale of a column of this type from the
     * length its descriptor gives.
     */
    public abstract void setColumnDescriptor(DRDAContext context, int descriptor, int prec, int scale, long length);

    /**
     * Reads one value as a string.
     */
    public abstract String readString(DRDAColumnInfo columnInfo, DRDAContext context) throws DB2Exception, SQLException;

    /**
     * Writes a string value.
     */
    public abstract void writeString(DRDAReader columnInfo, DRDAParameterInfo paramInfo, DRDAContext context,
        String x) throws DB2Exception, SQLException;

    /**
     * Writes a date-time value, as writeValue does.
     */
    public abstract void writeTimestampValue(DRDAReader paramInfo, DRDAParameterInfo dataInfo, DRDAContext context,
        DateValue x) throws SQLException, DB2Exception;

    /**
     * Writes a date-time value, as writeValue does.
     */
    public abstract void writeTimestampObject(DRDAReader paramInfo, DRDAParameterInfo dataInfo, DRDAContext context,
        DateValue x) throws SQLException, DB2Exception;

    /**
     * @return The JDBC type reported for a column of this type.
     */
    public abstract int getPrecision(ColumnMetadata columnMetadata);

    /**
     * @return The type name reported for a column of this type.
     */
    public abstract String getTypeName(ColumnMetadata columnMetadata);

    /**
     * @return The scale, or -1 when it is larger than the type allows.
     */
    public abstract int validateScale(ColumnMetadata columnMetadata, int scale);
}
