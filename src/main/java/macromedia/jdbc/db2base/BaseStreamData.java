package macromedia.jdbc.db2base;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * A parameter value the application gives as a stream of bytes.
 */
public abstract class BaseStreamData extends BaseData
{
    protected InputStream stream;

    /**
     * Takes the stream; null is SQL NULL.
     */
    @Override
    public void setValue(int kind, Object value) throws SQLException
    {
        if (value != null && !(value instanceof InputStream))
        {
            super.setValue(kind, value); // not a stream: refused
        }
        isNull = value == null;
        stream = (InputStream) value;
    }

    @Override
    public void populate(BaseData source) throws SQLException
    {
        super.populate(source);
        stream = ((BaseStreamData) source).stream;
    }

    @Override
    public Object getObject()
    {
        return stream;
    }
}
