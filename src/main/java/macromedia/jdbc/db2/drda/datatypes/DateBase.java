package macromedia.jdbc.db2.drda.datatypes;

import java.sql.Types;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DateType: a DATE value is 10 characters, yyyy-mm-dd.
 */
public abstract class DateBase extends DataTypeUtil
{
    /**
     * Every DATE type shares this code, SQL type and name; subclasses pass only the session.
     */
    protected DateBase(DRDASession session)
    {
        // The nullable type code: the value holder reads and writes the characters as they are.
        super(session, (short) 0x21, 385, "DATE", Types.DATE);
    }
}
