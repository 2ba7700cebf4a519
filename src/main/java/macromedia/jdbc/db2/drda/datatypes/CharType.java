/*
 * Adds nothing to DataTypeUtil, so characters are decoded with the column's code table, or EBCDIC
 * when it has none.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of FixedCharType.
 */
public abstract class CharType extends DataTypeUtil
{
    protected CharType(DRDASession session)
    {
        super(session);
    }
}
