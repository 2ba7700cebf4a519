package macromedia.jdbc.db2base;

import java.io.Reader;
import java.sql.SQLException;

/**
 * A parameter value the application gives as a stream of characters.
 */
public abstract class BaseCharacterStreamData extends BaseData
{
    protected Reader reader;
    /** The holder's own type number. */
    public int dataType;

    /**
     * Takes the reader; null is SQL NULL.
     */
    @Override
    public void setValue(int kind, Object value) throws SQLException
    {
        if (value != null && !(value instanceof Reader))
        {
            // BaseData.setValue always throws, so a value that is not a Reader never gets past
            // here.
            super.setValue(kind, value); // not a reader: refused
        }
        isNull = value == null;
        reader = (Reader) value;
    }

    @Override
    public void populate(BaseData source) throws SQLException
    {
        super.populate(source);
        // The reader is shared, not copied: reading it through either holder uses it up for both.
        reader = ((BaseCharacterStreamData) source).reader;
    }

    @Override
    public Object getObject()
    {
        return reader;
    }
}
