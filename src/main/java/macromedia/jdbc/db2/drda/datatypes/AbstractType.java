package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of the type classes that name their DRDA type code, DB2 SQL type, type name and JDBC type.
 */
public abstract class AbstractType extends DataTypeUtil
{
    protected AbstractType(DRDASession session, short drdaType, int sqlType, String typeName, int jdbcType)
    {
        super(session, drdaType, sqlType, typeName, jdbcType);
    }
}
