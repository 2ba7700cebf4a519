package macromedia.jdbc.db2base;

import java.util.Arrays;

/**
 * The arguments of a catalog call, in the order of the JDBC method.  c(int) and a(int, String)
 * count from 0, a(int) from 1 (a(1) is the catalog).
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
    public int a()
    {
        return values.length;
    }

    public Object c(int index)
    {
        return values[index];
    }

    public Object a(int position)
    {
        return values[position - 1];
    }

    public void a(int index, String value)
    {
        values[index] = value;
    }

    /**
     * Releases the arguments once the query is built.
     */
    public void c()
    {
        Arrays.fill(values, null);
    }
}
