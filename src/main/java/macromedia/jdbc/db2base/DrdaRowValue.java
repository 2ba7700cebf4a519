package macromedia.jdbc.db2base;

/**
 * The parameter values of one execution: each value with the java.sql.Types number it was set
 * with.
 */
public class DrdaRowValue
{
    public final int[] types;
    public final Object[] values;
    public final boolean[] set;

    public DrdaRowValue(int count)
    {
        types = new int[count];
        values = new Object[count];
        set = new boolean[count];
    }

    public DrdaRowValue copy()
    {
        DrdaRowValue copy = new DrdaRowValue(values.length);
        System.arraycopy(types, 0, copy.types, 0, types.length);
        System.arraycopy(values, 0, copy.values, 0, values.length);
        System.arraycopy(set, 0, copy.set, 0, set.length);
        return copy;
    }
}
