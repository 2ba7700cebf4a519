package macromedia.jdbc.db2base;

import java.util.Arrays;

/**
 * The arguments of a catalog call, in the order of the JDBC method.  get(int) and set(int, String)
 * count from 0, argument(int) from 1 (argument(1) is the catalog).
 */
public class CatalogArguments
{
    private final Object[] values;

    public CatalogArguments(Object... values)
    {
        this.values = values;
    }

    /**
     * @return The number of arguments.
     */
    public int count()
    {
        return values.length;
    }

    public Object get(int index)
    {
        return values[index];
    }

    public Object argument(int position)
    {
        return values[position - 1];
    }

    public void set(int index, String value)
    {
        values[index] = value;
    }

    /**
     * Releases the arguments once the query is built.
     */
    public void release()
    {
        Arrays.fill(values, null);
    }
}
