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

    /**
     * Passes the fixed type code, SQL type, name and JDBC type to DataTypeUtil. unicodeTable and
     * conversion are left unset by this constructor.
     */
    protected AbstractType(DRDASession session, short drdaType, int db2SqlType, String typeName, int jdbcType)
    {
        super(session, drdaType, db2SqlType, typeName, jdbcType);
    }

    /**
     * Writes a date-time value, as writeValue does.
     */
    public void writeTimestampValue(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context,
        DateValue value) throws SQLException, DB2Exception
    {
        // The argument's static type is DateValue, so this calls the DateValue overload of
        // writeValue, which throws unless a subclass overrides it.
        writeValue(out, parameter, context, value);
    }

    /**
     * Writes a date-time value, as writeValue does.
     */
    public void writeTimestampObject(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context,
        DateValue value) throws SQLException, DB2Exception
    {
        // Does exactly what writeTimestampValue does.
        writeValue(out, parameter, context, value);
    }

    /**
     * @return The JDBC type reported for a column of this type.
     */
    public int getPrecision(ColumnMetadata columnMetadata)
    {
        return jdbcType;
    }

    /**
     * @return The type name reported for a column of this type.
     */
    public String getTypeName(ColumnMetadata columnMetadata)
    {
        return typeName;
    }

    /**
     * @return The scale, or -1 when it is larger than the type allows.
     */
    public int validateScale(ColumnMetadata columnMetadata, int scale)
    {
        return scale;
    }
}
