package macromedia.jdbc.db2base;

import java.util.ArrayList;
import java.util.List;

/**
 * The request handle of a catalog call: it carries the values of the query's parameter markers to
 * the statement that runs it.
 */
public class CatalogRequest
{
    public final List<Object> parameters = new ArrayList<>();

    /**
     * @return A parameter marker for value, which the statement is given in this place.
     */
    public String add(Object value)
    {
        parameters.add(value);
        return "?";
    }

    /**
     * Releases the values; a query that needs none is run as it is.
     */
    public void release()
    {
        parameters.clear();
    }
}
