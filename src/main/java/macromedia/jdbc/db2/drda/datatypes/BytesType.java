/*
 * Adds nothing to DataTypeUtil, so its defaults apply and values travel as raw bytes.
 */
package macromedia.jdbc.db2.drda.datatypes;

import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of BinaryType.
 */
public abstract class BytesType extends DataTypeUtil
{
    protected BytesType(DRDASession session)
    {
        super(session);
    }
}
